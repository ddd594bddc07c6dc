/*
 * A SurfaceView that draws the shared Player's current frame. When the surface is created, a
 * DrawThread calls draw repeatedly. Each call waits for the player's frame interval, then clears
 * the canvas to black, scales the frame to fill the surface and centre-crop it, and can add a
 * debug overlay. A Timer reads the player's health every 5 seconds and is cancelled when the view
 * is detached.
 */
package com.lib.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class View extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Adds anti-aliasing and bitmap filtering to each canvas that draw locks.
	 */
	private PaintFlagsDrawFilter pfd = null;
	private Paint mPaint = new Paint();
	private Player mPlayer = null;
	private Timer mTimer = new Timer();
	private int mHealth = 0;
	private double mFps = 0.0;
	private int mFpsCounter = 0;
	private double mFpsStart = 0.0;
	/**
	 * nanoTime of the last draw, starting at 0; draw compares it with the player's frame interval.
	 */
	private double mPreDraw = 0.0;

	/**
	 * Surface size used for scaling, 320x240 until surfaceChanged reports the real size.
	 */
	private int mWidth;
	private int mHeight;
	private DrawThread mDrawThread = null;
	private SurfaceHolder mSurfaceHolder = null;

	public View(Context context) {
		super(context);
		mWidth = 320;
		mHeight = 240;
		init();
		Log.i("FFMpegPlayer", "View(Context context)");
	}

	public View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWidth = 320;
		mHeight = 240;
		init();
		Log.i("FFMpegPlayer", "View(Context context, AttributeSet attrs)");
	}

	public View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mWidth = 320;
		mHeight = 240;
		init();
		Log.i("FFMpegPlayer",
				"View(Context context, AttributeSet attrs, int defStyle)");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.i("FFMpegPlayer", "surfaceChanged w:" + w + ", h: " + h + ", f: "
				+ format);
		mWidth = w;
		mHeight = h;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("FFMpegPlayer", "surfaceCreated");
		mSurfaceHolder = holder;
		// Each new surface gets a new draw thread. surfaceDestroyed clears its running flag and
		// waits for it to end.
		mDrawThread = new DrawThread(this);
		mDrawThread.mRunning = true;
		mDrawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("FFMpegPlayer", "surfaceDestroyed");
		mDrawThread.mRunning = false;
		try {
			mDrawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i("FFMpegPlayer", "onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("FFMpegPlayer", "onDetachedFromWindow");
		// The view is done with: its health timer stops with it.
		mTimer.cancel();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Log.i("FFMpegPlayer", "onWindowVisibilityChanged " + visibility);
	}

	/**
	 * Draws at most one frame per call, sleeping in 10 ms steps until the interval has passed.
	 * mPreDraw is updated even when no canvas is available, so that interval is used up without
	 * drawing.
	 */
	void draw() {
		final double maxFpsTime = mPlayer.getMaxFpsTime();

		while (true) {
			final double now = System.nanoTime();
			// Wait until the frame interval for the max FPS has passed
			if (!(mPreDraw + maxFpsTime < now)) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				continue;
			}

			mPreDraw = now;
			// Returns null when the surface is not ready; the frame is then skipped.
			final Canvas canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null) {
				if (pfd != null)
					canvas.setDrawFilter(pfd);
				canvas.drawRGB(0x00, 0x00, 0x00);

				try {
					Bitmap bmp = mPlayer.renderFrame();
					if (bmp != null) {
						canvas.save();

						final int w = mWidth;
						final int h = mHeight;
						final float bw = bmp.getWidth();
						final float bh = bmp.getHeight();

						// Scale to fill the surface and center the overflow
						final float sw = w / bw;
						final float sh = h / bh;
						float sm = sw > sh ? sw : sh ;
						// Example: a 1280x720 surface and a 640x480 bitmap give sw 2 and sh 1.5,
						// so sm is 2; the bitmap becomes 1280x960, tx is 0 and ty is 120, which
						// crops 120 px from the top and from the bottom.
						final float tx = (bw * sm - w) / 2;
						final float ty = (bh * sm - h) / 2;

						canvas.translate(-tx, -ty);
						canvas.scale(sm, sm);

						canvas.drawBitmap(bmp, 0, 0, null);
						canvas.restore();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

				// Counts only frames that reached a canvas, so this FPS can be lower than the
				// player's decode FPS.
				mFpsCounter++;
				if ((mFpsStart + 1000 * 1000 * 1000) < now) {
					mFps = 1000.0 * 1000.0 * 1000.0 * mFpsCounter
							/ (now - mFpsStart);
					mFpsStart = now;
					mFpsCounter = 0;
				}
				// Draws three lines in 24 px red text at y 32, 64 and 96: view and player FPS,
				// last polled health, and the player clock.
				if (mPlayer.mDebug) {
					{
						String s = String.format("FPS: %.2f/%.2f", this.mFps,
								mPlayer.getFps());
						canvas.drawText(s, 5, 32, mPaint);
					}
					{
						String s = "HLT: " + mHealth;
						canvas.drawText(s, 5, 64, mPaint);
					}
					{
						String s = String.format("TSP: %.3f",
								mPlayer.getTimestamp());
						canvas.drawText(s, 5, 96, mPaint);
					}
				}
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
			break;
		}
	}

	/**
	 * Shared by every constructor, so each view uses the same Player; the health task runs at once
	 * and then every 5000 ms.
	 */
	private void init() {

		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		mPaint.setTextSize(24);
		mPaint.setColor(0xFFFF0000);

		mPlayer = Player.getInstance();

		mFpsStart = System.nanoTime();

		// Poll the player's health every 5 seconds
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mHealth = mPlayer.getHealth();
			}
		}, 0, 5000);

		getHolder().addCallback(this);
	}

	/**
	 * Calls draw while mRunning is set. On exit it clears the player's held frame, so the next
	 * render shows the background or the next queued frame.
	 */
	class DrawThread extends Thread {
		/**
		 * Volatile so a false written from the UI thread's surfaceDestroyed is seen by this loop.
		 */
		volatile boolean mRunning = true;
		View mView;

		public DrawThread(View v) {
			super("Video DrawThread");
			mView = v;
		}

		@Override
		public void run() {
			while (mRunning) {
				mView.draw();
			}

			Player.getInstance().mPreFrame = null;
		}
	}
}
