/*
 * Divides the view's height into 27 equal slices, one per label, and maps a touch's y to a slice.
 * choose holds the touched slice: onDraw colours it, and onTouchEvent reports a letter only when
 * the slice differs from it. Lifting or cancelling resets choose and hides the overlay. The
 * listener and the overlay are both optional and are skipped when null.
 */
package com.dralaza.infant.utils.letterorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A–Z and '#' index bar. While a finger is on it the letter under the finger shows in
 * the overlay text view, and each change of letter is reported once.
 */
public class LetterOrderView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int CHOSEN_COLOR = 0xFF3399FF;

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;
    /**
     * The index of the letter under the finger, -1 when untouched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterOrderView(Context context) {
        this(context, null);
    }

    public LetterOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * The overlay that shows the touched letter; it is hidden when the finger lifts.
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets height / 27 pixels: in a 540-pixel view a slice is 20 pixels and letter
        // i is centred at 20i + 10.
        float singleHeight = (float) getHeight() / LETTERS.length;
        float baselineShift = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? CHOSEN_COLOR : TEXT_COLOR);
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight / 2 + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This uses the same slicing as onDraw: y 250 in a 540-pixel view gives 12.5, truncated to
        // 12, "M". The cast truncates toward zero, so y -10 gives -0.5, then 0, and still picks
        // "A"; y at the bottom edge or below gives 27 or more and fails the range check.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the same letter be reported again on the next touch.
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                invalidate();
                break;
            default:
                // Down, move and every other action land here. A position outside the slices
                // leaves the previous letter highlighted.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed so that the view keeps receiving the moves and the up of its
        // gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
