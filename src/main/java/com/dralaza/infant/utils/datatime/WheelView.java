/*
 * Draws a column of adapter items around a middle band and turns touch drags and flings into
 * changes of the current item. The exact position is currentItem plus scrollingOffset pixels;
 * doScroll folds each whole item height of offset into currentItem. A Scroller drives both flings
 * and the settling animation through computeScroll, which feeds each frame's step to doScroll. A
 * fling that ends leads to justify, and a settle that ends leads to finishScrolling. Changing
 * listeners hear every item change, from code or from a drag, and scrolling listeners hear one
 * start and one finish per gesture.
 */
package com.dralaza.infant.utils.datatime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current one in the middle band. Dragging or
 * flinging turns it, and it settles on the nearest item. A cyclic wheel wraps around its ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 300;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean isCyclic;
    private String label;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * The number of pixels per item, at least 1 so that the divisions in doScroll and the
     * arithmetic in justify never use zero.
     */
    private int itemHeight;

    /**
     * How far the items are drawn below their rest position, always less than one item.
     */
    private int scrollingOffset;
    /**
     * True from a touch down until finishScrolling. It limits the start and finish events to one
     * pair per gesture and tells computeScroll whether anything is still left to settle.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while the settling animation runs, so computeScroll finishes the gesture when it ends
     * instead of settling again.
     */
    private boolean isJustifying;
    /**
     * Keeps computeScroll from settling the wheel while a finger rests on it without moving.
     */
    private boolean isTouching;
    private float lastTouchY;
    /**
     * The Scroller reports positions from 0, so this holds the previous one and computeScroll
     * passes only the change to doScroll.
     */
    private int lastScrollY;
    private final Scroller scroller;
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemPaint.setColor(TEXT_COLOR);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(TEXT_COLOR);
        linePaint.setColor(LINE_COLOR);
        // 16sp converted to pixels; this also sets a nonzero itemHeight before any draw or scroll.
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * A current item beyond the new adapter's end moves to its last item.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A day index of 30 with a new 28-item adapter becomes 27. currentItem is set directly
        // here, so no changing listener hears of it.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(adapter.getItemsCount() - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is kept within the adapter's items. A change is reported to the changing
     * listeners.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamping comes before the comparison, so setCurrentItem(-1) while on item 0 changes
        // nothing and fires no listener.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run at once, with currentItem already updated; WheelMain's listener uses
            // this to call setAdapter on the day wheel.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * Text drawn after the current item, such as a unit.
     */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /**
     * The text size in pixels; an item is twice as high.
     */
    public void setTextSize(int size) {
        itemPaint.setTextSize(size);
        labelPaint.setTextSize(size);
        itemHeight = Math.max(size * 2, 1);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float getItemsWidth() {
        return adapter == null ? 0 : Math.max(adapter.getMaximumLength(), 0) * itemPaint.measureText("0");
    }

    private float getLabelWidth() {
        // The quarter-item gap before the label is the same gap onDraw leaves before drawing it.
        return label == null ? 0 : itemHeight / 4f + labelPaint.measureText(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(getItemsWidth() + getLabelWidth());
        // Five items tall: 32-pixel text gives 64-pixel items and 320 pixels plus padding.
        int height = getPaddingTop() + getPaddingBottom() + VISIBLE_ITEMS * itemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The item's text, or null where a wheel that isn't cyclic has no item.
     */
    private String getItemText(int index) {
        int count = adapter.getItemsCount();
        if (isCyclic) {
            // The double modulo keeps negative indexes in range: -1 with 12 items gives (-1 % 12 +
            // 12) % 12 = 11.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        float itemsWidth = getItemsWidth();
        // Centres the item column and the label together as one block.
        float left = (getWidth() - itemsWidth - getLabelWidth()) / 2;
        // Shifting the baseline by half of -(descent + ascent) centres the glyphs vertically on y.
        float baselineShift = -(itemPaint.descent() + itemPaint.ascent()) / 2;
        // half is 3, one more than the two items shown on each side, so an item sliding in during
        // a scroll is drawn too; i runs from -3 to 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // items fade out towards the top and bottom edges
            float distance = Math.abs(y - centerY) / centerY;
            // Opacity falls to 0 at the top and bottom edges: in a 320-pixel view, an item 80
            // pixels off centre gets 255 * 0.5, which gives 127.
            itemPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(text, left + itemsWidth / 2, y + baselineShift, itemPaint);
        }
        if (label != null) {
            canvas.drawText(label, left + itemsWidth + itemHeight / 4f, centerY + baselineShift, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent, such as a list, from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new touch halts any fling or settle at its current offset.
                scroller.forceFinished(true);
                isJustifying = false;
                isTouching = true;
                lastTouchY = event.getY();
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are used, and lastTouchY moves by that same whole number, so
                // the fraction carries over to the next move instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                lastTouchY += delta;
                doScroll(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // The velocity is in pixels per second, capped at the system's maximum fling
                // speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // The fling starts from 0 with very wide bounds so the Scroller never clamps
                    // it; doScroll enforces the wheel's own ends.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // This is true while a fling or settle is still moving, and each frame hands the step
        // since the previous frame to doScroll.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && !isTouching) {
            // Once the animation has ended, a finished settle ends the gesture and a finished
            // fling starts the settle. With isScrollingPerformed false, later redraws do nothing
            // here.
            if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }

    /**
     * Moves the items by delta pixels, down when positive. Each whole item passed changes the
     * current item; a wheel that isn't cyclic stops at its first and last items.
     */
    private void doScroll(int delta) {
        int itemsCount = adapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero, giving the whole items passed in either
        // direction. An offset of 130 with 64-pixel items gives count 2 and leaves an offset of 2.
        // The index drops by 2, because dragging down brings earlier items into the band.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        if (isCyclic) {
            pos = (pos % itemsCount + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // On a wheel that isn't cyclic, count is cut to the items that actually lie before or
            // after the current one.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        scrollingOffset -= count * itemHeight;
        // At an end, any offset pulling past it is dropped and a running fling is stopped, so the
        // wheel cannot be dragged beyond its first or last item.
        if (!isCyclic && (pos == 0 && scrollingOffset > 0 || pos == itemsCount - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        setCurrentItem(pos);
        invalidate();
    }

    /**
     * Settles on the item nearest the middle band.
     */
    private void justify() {
        int delta;
        // Past half an item the wheel completes the move to the neighbour, and otherwise it
        // springs back. With 64-pixel items an offset of 40 scrolls 24 further, which doScroll
        // folds into the next item, while an offset of 20 goes back 20.
        if (scrollingOffset > itemHeight / 2) {
            delta = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            delta = -itemHeight - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        // With nothing to animate, the gesture ends at once.
        if (delta == 0) {
            finishScrolling();
            return;
        }
        isJustifying = true;
        // The settle starts at Scroller y 0, so the last position is reset to match.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        // Drops any leftover offset so the wheel rests exactly centred.
        scrollingOffset = 0;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
