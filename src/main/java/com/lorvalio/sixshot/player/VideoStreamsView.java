package com.lorvalio.sixshot.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the latest I420 frame of each endpoint: the remote one fitted into the screen size, a
 * local one as a quarter-size inset at the bottom right. The view's own drawing thread converts
 * frames to RGB bitmaps, draws them on the holder's canvas while the surface exists, and runs
 * whatever queueEvent is given.
 */
public class VideoStreamsView extends SurfaceView implements SurfaceHolder.Callback {
	public enum Endpoint { LOCAL, REMOTE }

	private final HandlerThread drawThread = new HandlerThread("VideoStreamsView");
	private final Handler drawHandler;
	private final Object surfaceLock = new Object();
	private boolean surfaceReady = false;
	/**
	 * Copies queued by queueFrame on any thread, taken by the drawing thread. A frame still
	 * waiting is replaced by a newer one of the same endpoint.
	 */
	private final EnumMap<Endpoint, VideoRenderer.I420Frame> pendingFrames =
			new EnumMap<Endpoint, VideoRenderer.I420Frame>(Endpoint.class);
	// Used on the drawing thread only.
	private final Point screenSize;
	private final EnumMap<Endpoint, Bitmap> bitmaps = new EnumMap<Endpoint, Bitmap>(Endpoint.class);
	private int[] argb = new int[0];
	private volatile int frameCount = 0;

	private final Runnable renderFrames = new Runnable() {
		public void run() {
			EnumMap<Endpoint, VideoRenderer.I420Frame> frames;
			synchronized (pendingFrames) {
				frames = new EnumMap<Endpoint, VideoRenderer.I420Frame>(pendingFrames);
				pendingFrames.clear();
			}
			for (Map.Entry<Endpoint, VideoRenderer.I420Frame> entry : frames.entrySet()) {
				VideoRenderer.I420Frame frame = entry.getValue();
				setSize(entry.getKey(), frame.width, frame.height);
				toRgb(frame, bitmaps.get(entry.getKey()));
				frameCount++;
			}
			drawSurface();
		}
	};

	private final Runnable redraw = new Runnable() {
		public void run() {
			drawSurface();
		}
	};

	public VideoStreamsView(Context context, Point screenSize) {
		super(context);
		this.screenSize = new Point(screenSize);
		getHolder().addCallback(this);
		drawThread.start();
		drawHandler = new Handler(drawThread.getLooper());
	}

	public void setScreenSize(final int w, final int h) {
		queueEvent(new Runnable() {
			public void run() {
				screenSize.set(w, h);
				drawSurface();
			}
		});
	}

	public void queueEvent(Runnable r) {
		drawHandler.post(r);
	}

	/**
	 * Runs on the drawing thread, through queueEvent.
	 */
	public void setSize(Endpoint endpoint, int w, int h) {
		Bitmap bitmap = bitmaps.get(endpoint);
		if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
			bitmaps.put(endpoint, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		}
	}

	/**
	 * May be called on any thread. The planes are copied, since the caller may reuse them; a null
	 * frame is ignored.
	 */
	public void queueFrame(Endpoint endpoint, VideoRenderer.I420Frame frame) {
		if (frame == null) {
			return;
		}
		VideoRenderer.I420Frame copy = copyOf(frame);
		synchronized (pendingFrames) {
			if (pendingFrames.isEmpty()) {
				drawHandler.post(renderFrames);
			}
			pendingFrames.put(endpoint, copy);
		}
	}

	/**
	 * The number of frames converted for display so far.
	 */
	public int getFrameCount() {
		return frameCount;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (surfaceLock) {
			surfaceReady = true;
		}
		queueEvent(redraw);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		queueEvent(redraw);
	}

	/**
	 * Waits for a draw in progress, so nothing touches the surface once this returns.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (surfaceLock) {
			surfaceReady = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		drawThread.quit();
	}

	private void drawSurface() {
		synchronized (surfaceLock) {
			if (!surfaceReady) {
				return;
			}
			Canvas canvas = getHolder().lockCanvas();
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.BLACK);
			Bitmap remote = bitmaps.get(Endpoint.REMOTE);
			if (remote != null) {
				canvas.drawBitmap(remote, null, fit(remote, screenSize.x, screenSize.y), null);
			}
			Bitmap local = bitmaps.get(Endpoint.LOCAL);
			if (local != null) {
				Rect inset = fit(local, screenSize.x / 4, screenSize.y / 4);
				inset.offset(screenSize.x - inset.right, screenSize.y - inset.bottom);
				canvas.drawBitmap(local, null, inset, null);
			}
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * The largest rectangle with the bitmap's aspect ratio centred in a boxW x boxH box.
	 */
	private static Rect fit(Bitmap bitmap, int boxW, int boxH) {
		int w = boxW;
		int h = boxW * bitmap.getHeight() / bitmap.getWidth();
		if (h > boxH) {
			h = boxH;
			w = boxH * bitmap.getWidth() / bitmap.getHeight();
		}
		int left = (boxW - w) / 2;
		int top = (boxH - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	private static VideoRenderer.I420Frame copyOf(VideoRenderer.I420Frame frame) {
		ByteBuffer[] planes = new ByteBuffer[3];
		for (int i = 0; i < 3; i++) {
			ByteBuffer src = frame.yuvPlanes[i].duplicate();
			src.rewind();
			planes[i] = ByteBuffer.allocate(src.remaining());
			planes[i].put(src);
		}
		return new VideoRenderer.I420Frame(frame.width, frame.height, frame.yuvStrides.clone(), planes);
	}

	/**
	 * BT.601 limited-range YUV to RGB, in integer arithmetic.
	 */
	private void toRgb(VideoRenderer.I420Frame frame, Bitmap bitmap) {
		int w = frame.width;
		int h = frame.height;
		if (argb.length < w * h) {
			argb = new int[w * h];
		}
		int[] strides = frame.yuvStrides;
		ByteBuffer[] planes = frame.yuvPlanes;
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				int y = 298 * ((planes[0].get(r * strides[0] + c) & 0xff) - 16) + 128;
				int u = (planes[1].get(r / 2 * strides[1] + c / 2) & 0xff) - 128;
				int v = (planes[2].get(r / 2 * strides[2] + c / 2) & 0xff) - 128;
				argb[r * w + c] = 0xff000000 | clamp((y + 409 * v) >> 8) << 16
						| clamp((y - 100 * u - 208 * v) >> 8) << 8 | clamp((y + 516 * u) >> 8);
			}
		}
		bitmap.setPixels(argb, 0, w, 0, 0, w, h);
	}

	private static int clamp(int x) {
		return x < 0 ? 0 : (x > 255 ? 255 : x);
	}
}
