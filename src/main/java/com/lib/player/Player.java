/*
 * Wraps a native stream player as one shared instance and keeps decoded video frames in a
 * lock-guarded queue. play resets the Java-side clock, empties the queue and marks a new stream,
 * then calls into native code. onFrame appends each frame, first trimming frames that have fallen
 * more than VIDEO_BUFFER_TIME behind the clock that onTimestamp moves. renderFrame decides which
 * bitmap to show by comparing the held frame's timestamp with that clock. stop and release tear
 * this state down; after release the health, timestamp and FPS getters stop reading stream state.
 */
package com.lib.player;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Player {

	/**
	 * Single shared instance, created on first getInstance call.
	 */
	private static Player sPlayer = null;

	private int mNativePlayer;

	private String mLogTag = "Playlib::Player";

	private Object object = new Object();

	private Bitmap bitmap = null;

	Bitmap mBackgroundBitmap;

	private boolean mIsPlaying = false;
	/**
	 * Starts at 0 and becomes 1 once SetRtppParams runs.
	 */
	private int mProtocolType = 0;

	/**
	 * Set by release; from then on getHealth, getTimestamp and getFps return values that do not
	 * depend on the stream.
	 */
	private boolean mReleased = false;

	boolean mDebug;

	/**
	 * Lazily creates the instance, so initNative runs once, on the first call.
	 */
	public static Player getInstance() {
		if (sPlayer == null)
			sPlayer = new Player();
		return sPlayer;
	}

	private Player() {
		initNative();
	}

	private native int initNative();

	private native int initRtppNative(int ranid, int userID, int userroomID,
			int serverID, String filepath, String token, String folder);

	private native void releaseNative();

	private native int playNative(String url, Map<String, String> headers,
			boolean renderVideo, int type);

	private native int stopNative();

	private native int getHealthNative();

	private native int setLogPrintState(String filepath, int writelog);

	/**
	 * Marks protocol type 1 and then hands every parameter to the native init; the native return
	 * value is discarded.
	 */
	public void SetRtppParams(int ranid, int userID, int userroomID,
			int serverID, String filepath, String token, String folder) {

		mProtocolType = 1;

		initRtppNative(ranid, userID, userroomID, serverID, filepath, token,
				folder);

	}

	public boolean isPlay() {
		return mIsPlaying;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Area "1" and "2" each choose their own RTMP host; any other value, null included, falls
	 * through to a third. mediaurl becomes the stream name under /live/ on port 1935, and playback
	 * starts with no headers and with video rendering on.
	 */
	public int startPlay(String area, String mediaurl, int type) {

		String url = "";
		if ((null != area) && area.equals("1")) {
			url = "rtmp://stream-a.media.example:1935/live/" + mediaurl;
		} else if ((null != area) && area.equals("2")) {
			url = "rtmp://stream-b.media.example:1935/live/" + mediaurl;
		} else {
			url = "rtmp://stream-c.media.example:1935/live/" + mediaurl;
		}

		
		return play(url, type);

	}

	public void stopPlay() {
		stop();
	}

	public int play(String url, Map<String, String> headers, boolean renderVideo,int type) {
		// Java-side state is reset before the native call so no frame or timestamp from a previous
		// stream survives: the clock returns to 0, the queue is emptied, and the held frame keeps
		// its image but its timestamp drops to 0.
		mTimestamp = 0;

		clearBuffer();

		if (mPreFrame != null)
			mPreFrame.timestamp = 0;
		Log.e(mLogTag, "bitmap is start play");
		// While true, renderFrame shows only the held frame or the background; onFrame clears it
		// when the first frame of this stream arrives.
		this.mNewStream = true;
		mIsPlaying = true;

		return playNative(url, headers, renderVideo,type);
	}

	public int play(String url,int type) {
		System.gc();
		return play(url, null, true,type);
	}

	/**
	 * Stops natively first, then drops queued and held frames so renderFrame falls back to the
	 * background bitmap; returns the native result.
	 */
	public int stop() {
		int ret = stopNative();

		clearBuffer();

		if (mPreFrame != null) {
			Log.e(mLogTag, "bitmap is stop " + "player ");
			mPreFrame = null;
		}
		mIsPlaying = false;
		return ret;
	}

	public int setLogState(String path, int writelog) {
		return setLogPrintState(path, writelog);
	}

	public void release() {
		Log.i("ffmpegplayer", "release");
		// Stops before the native release and sets mReleased ahead of it, so the getters stop
		// consulting native state.
		this.stop();
		mReleased = true;
		releaseNative();
	}

	/**
	 * After release this returns the current time in whole seconds, e.g. 5,432 ms gives 5;
	 * otherwise it returns the native health value.
	 */
	public int getHealth() {
		if (mReleased) {
			final Date now = new Date();
			return (int) (now.getTime() / 1000);
		} else {
			return getHealthNative();
		}
	}

	public double getTimestamp() {
		if (mReleased) {
			return 0.0;
		} else {
			return mTimestamp;
		}
	}

	/**
	 * 设置背景框
	 */
	public void setBackgroundBitmap(Bitmap bmp) {
		this.mBackgroundBitmap = bmp;
	}

	public double getFps() {
		return mReleased ? 0.0 : mFps;
	}

	/**
	 * In timestamp units: a queued frame is dropped once its timestamp plus 1.0 is no longer above
	 * the current clock.
	 */
	static final double VIDEO_BUFFER_TIME = 1.0;
	/**
	 * onFrame and pollFrame hold this lock while changing the queue, since frames are added and
	 * removed through separate methods.
	 */
	Lock queueLock = new ReentrantLock();
	Queue<Frame> mFrameQueue = new LinkedList<Frame>();
	/**
	 * Current playback clock, set by onTimestamp and reset to 0 by play.
	 */
	double mTimestamp = 0.0;

	boolean mNewStream = true;
	double mFps = 0.0;
	private int mFpsCounter = 0;
	private double mFpsStart = System.nanoTime();

	private double mMaxFps = 8.0;
	/**
	 * Nanoseconds between draws for the max FPS: 8 fps gives 1e9 / 8 = 125,000,000 ns, which
	 * View.draw waits for between draws.
	 */
	private double mMaxFpsTime = 1000.0 * 1000.0 * 1000.0 / mMaxFps;

	public double getMaxFps() {
		return mMaxFps;
	}

	public double getMaxFpsTime() {
		return mMaxFpsTime;
	}

	public void setMaxFps(double fps) {

		mMaxFps = fps;
		// Plain double division, so an fps of 0 gives an infinite interval.
		mMaxFpsTime = 1000.0 * 1000.0 * 1000.0 / mMaxFps;
	}

	public void debug(boolean onoff) {
		mDebug = onoff;
	}

	/**
	 * Frame currently on screen; renderFrame keeps it until the clock reaches its timestamp. stop
	 * and the ending draw thread set it to null.
	 */
	Frame mPreFrame;

	/**
	 * Advances by at most one queued frame per call. Example: held frame at 2.0 and clock at 1.5
	 * returns the held frame; at 2.1 the next frame is polled, and if the queue is empty the held
	 * frame is shown again.
	 */
	Bitmap renderFrame() {

		// Until the new stream's first frame arrives, show the last image kept from a previous
		// stream, or the background if there is none.
		if (mNewStream) {
			if (mPreFrame == null) {
				return mBackgroundBitmap;
			} else {
				Log.i("renderFrame*********", "renderFrame 2");
				return mPreFrame.bitmap;
			}
		} else if (mPreFrame == null) {
			mPreFrame = pollFrame();
			if (mPreFrame == null) {
				Log.i("renderFrame*********", "renderFrame 3");
				return mBackgroundBitmap;
			} else {
				Log.i("renderFrame*********", "renderFrame 4");
				return mPreFrame.bitmap;
			}
		}

		// The held frame is still ahead of the clock, so it stays.
		if (mPreFrame.timestamp > mTimestamp) {
			Log.i("renderFrame*********", "renderFrame 5");
			return mPreFrame.bitmap;
		}

		final Frame frame = pollFrame();
		if (frame == null) {
			Log.i("renderFrame*********", "renderFrame 6");
			return mPreFrame.bitmap;
		}

		mPreFrame = frame;
		Log.i("renderFrame*********", "renderFrame 7");

		return mPreFrame.bitmap;
	}

	/**
	 * Maps a channel count to an output channel mask; 7 or any other unlisted count gets the
	 * stereo mask but keeps its count for the buffer size. On IllegalArgumentException it retries
	 * with 2 channels, then with 1, and after that rethrows.
	 */
	private static AudioTrack prepareAudioTrack(int sampleRateInHz,
			int numberOfChannels) {
		Log.i("ffmpegplayer", "prepareAudioTrack begin");
		Log.i("ffmpegplayer", "sampleRateInHz value is " + sampleRateInHz);
		Log.i("ffmpegplayer", "numberOfChannels value is " + numberOfChannels);
		int channelConfig;
		while (true) {
			if (numberOfChannels == 1) {
				channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			} else if (numberOfChannels == 2) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			} else if (numberOfChannels == 3) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO
						| AudioFormat.CHANNEL_OUT_FRONT_CENTER;
			} else if (numberOfChannels == 4) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO
						| AudioFormat.CHANNEL_OUT_BACK_LEFT
						| AudioFormat.CHANNEL_OUT_BACK_RIGHT;
			} else if (numberOfChannels == 5) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO
						| AudioFormat.CHANNEL_OUT_LOW_FREQUENCY
						| AudioFormat.CHANNEL_OUT_BACK_LEFT
						| AudioFormat.CHANNEL_OUT_BACK_RIGHT;
			} else if (numberOfChannels == 6) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO
						| AudioFormat.CHANNEL_OUT_FRONT_CENTER
						| AudioFormat.CHANNEL_OUT_BACK_LEFT
						| AudioFormat.CHANNEL_OUT_BACK_RIGHT
						| AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
			} else if (numberOfChannels == 8) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO
						| AudioFormat.CHANNEL_OUT_FRONT_CENTER
						| AudioFormat.CHANNEL_OUT_FRONT_LEFT_OF_CENTER
						| AudioFormat.CHANNEL_OUT_FRONT_RIGHT_OF_CENTER
						| AudioFormat.CHANNEL_OUT_BACK_LEFT
						| AudioFormat.CHANNEL_OUT_BACK_RIGHT
						| AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
			} else {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			}

			try {
				// Get minimum buffer size
				int minSize = AudioTrack.getMinBufferSize(sampleRateInHz,
						channelConfig, AudioFormat.ENCODING_PCM_16BIT);

				// One second of 16-bit audio, but never below the minimum buffer size
				int bitrate = sampleRateInHz * numberOfChannels * 2;
				// For example 44,100 Hz stereo gives 44,100 * 2 * 2 = 176,400 bytes.
				if (bitrate < minSize)
					bitrate = minSize;

				Log.e("ffmpegplayer", "minBufferSize = " + minSize);

				// Allocate AudioTrack
				final AudioTrack audioTrack = new AudioTrack(
						AudioManager.STREAM_MUSIC, sampleRateInHz,
						channelConfig, AudioFormat.ENCODING_PCM_16BIT,
						bitrate, AudioTrack.MODE_STREAM);

				// Start playback
				audioTrack.play();

				Log.i("ffmpegplayer", "prepareAudioTrack end");
				return audioTrack;
			} catch (IllegalArgumentException e) {
				if (numberOfChannels > 2) {
					numberOfChannels = 2;
					continue;
				}
				if (numberOfChannels > 1) {
					numberOfChannels = 1;
					continue;
				}
				throw e;
			}
		}
	}

	/**
	 * Allocates a single RGB_565 bitmap on the first call and returns that same bitmap afterwards,
	 * whatever width and height are passed; if allocation throws, it returns null and tries again
	 * on the next call.
	 */
	private Bitmap prepareFrame(final int width, final int height) {
		if (bitmap == null) {
			try {
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	private void onFrame(Bitmap bmp, int width, int height, double timestamp) {
		// Ends the new-stream phase, so renderFrame starts pulling from the queue.
		mNewStream = false;
		final Frame frame = new Frame();
		frame.bitmap = bmp;
		frame.timestamp = timestamp;

		queueLock.lock();
		try {
			// Drop queued frames that are older than the buffer window
			while (true) {
				final Frame oFrame = mFrameQueue.peek();

				if (oFrame == null) {
					Log.i("onFrame", "&&&&&&&&& onFrame peek null");
					break;
				}

				Log.i("player******", "oFrame.timestamp: " + oFrame.timestamp
						+ "this.mTimestamp" + mTimestamp);
				// Only the head is checked. Example with the clock at 5.0: a head at 3.8 gives
				// 4.8, not above 5.0, so it is removed; a head at 4.2 gives 5.2, so trimming stops
				// there.
				if ((oFrame.timestamp + VIDEO_BUFFER_TIME) > mTimestamp) {
					Log.i("onFrame", "&&&&&&&&& onFrame video buffer");
					break;
				}
				mFrameQueue.remove();
			}

			mFrameQueue.offer(frame);
		} finally {
			queueLock.unlock();
		}
		Log.i("onFrame", "&&&&&&& queue : " + mFrameQueue.size());
		mFpsCounter++;
		final double now = System.nanoTime();
		// Once more than one second has passed, FPS is count * 1e9 / elapsed ns; for example 9
		// frames over 1.2e9 ns gives 7.5.
		if ((mFpsStart + 1000 * 1000 * 1000) < now) {
			mFps = 1000.0 * 1000.0 * 1000.0 * mFpsCounter
					/ (now - mFpsStart);
			mFpsStart = now;
			mFpsCounter = 0;
		}
	}

	/**
	 * Moves the clock that renderFrame and onFrame compare frame timestamps against.
	 */
	private void onTimestamp(double timestamp) {
		Log.i("timestamp", "&&&&&&&&&&" + timestamp);
		this.mTimestamp = timestamp;
	}

	private Frame pollFrame() {
		queueLock.lock();
		try {
			return mFrameQueue.poll();
		} finally {
			queueLock.unlock();
		}
	}

	/**
	 * Polls until the queue is empty; the lock is taken once per poll, so frames offered in
	 * between are drained as well.
	 */
	private void clearBuffer() {
		for (;;) {
			Frame frame = pollFrame();
			if (frame == null)
				break;
		}
	}

	static {

		// Loaded when the class initialises, before any native method can run.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("rtpp");
		System.loadLibrary("player");
	}
}
