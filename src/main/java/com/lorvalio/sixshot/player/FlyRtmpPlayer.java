/*
 * Ties an RTMP receiver, an audio player and a video view together, and turns their status
 * messages into IFlyMediaCallback calls. The constructor makes one Handler on this object and
 * hands it to both components, so their messages reach handleMessage on the constructing thread's
 * looper. start() only asks the receiver to connect. The receiver's MSG_START runs
 * doPublisherStart, which reads the stream info, sizes the video and starts audio. The audio
 * player's start and stop then become engineStart and engineStop. Decoded frames arrive through
 * onRecvVideoData. getVideoView must be called before a stream starts, because the size,
 * background and frame paths all use videoView.
 */
package com.lorvalio.sixshot.player;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.lorvalio.sixshot.FlyMediaStatusMessage;
import com.lorvalio.sixshot.IFlyMediaCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FlyRtmpPlayer implements Handler.Callback, IFlyMediaDataReceiver {
	private boolean playerRunning = false;
	private FlyAudioPlayer audioPlayer = null;
	private FlyRtmpReceiver audioReceiver = null;
	private Handler messageHandler = null;
	private IFlyMediaCallback statusCallback = null;
	private Activity mainActivity = null;
	private VideoStreamsView videoView = null;
	/**
	 * Starting at 0x0 means the first nonzero stream size always counts as a change and builds the
	 * black image.
	 */
	private Point frameSize = new Point( 0, 0 );
	private VideoRenderer.I420Frame blackImage = null;
	
	public FlyRtmpPlayer(Activity activity) {
		mainActivity = activity;
		messageHandler = new Handler(this);
		// The receiver is also the audio player's data source, so audio bytes come straight from
		// it.
		audioReceiver = new FlyRtmpReceiver(messageHandler, this);
		audioPlayer = new FlyAudioPlayer(messageHandler, audioReceiver);
	}
	
	public void setStatusCallback(IFlyMediaCallback cb) {
		statusCallback = cb;
	}
	
	public boolean initPlayer() {
		return audioReceiver.initReceiver();
	}
	
	public void destroyPlayer() {
		if ( audioReceiver != null ) {
			audioReceiver.destroyReceiver();
		}
	}
	
	public boolean isRunning() {
		return (playerRunning || audioPlayer.isRunning() );
	}
	
	/**
	 * Playback does not begin here. The audio player starts only when the receiver later posts
	 * MSG_START. Returns false, and changes nothing, when the receiver cannot start.
	 */
	public boolean start(String rtmpUrl) {
		if ( !audioReceiver.start(rtmpUrl) ) {
			return false;
		}
		playerRunning = true;
		return true;
	}
	
	public boolean stop() {
		// The audio thread is told to end first, then the receiver stops. The receiver's stop
		// posts MSG_STOP, which draws the black frame.
		playerRunning = false;
		audioPlayer.stopPlay();
		audioReceiver.stop();
		return true;
	}

	public boolean handleMessage(Message msg) {
		boolean handled = false;

		if ( msg.obj instanceof FlyMediaStatusMessage ) {
			Log.i("FlyRtmpPlayer", msg.obj.toString());
			FlyMediaStatusMessage fmsMessage = (FlyMediaStatusMessage) msg.obj;
			
			if (fmsMessage.getSenderId() == FlyMediaStatusMessage.ID_RECEIVER) {
				// With no callback, receiver messages are dropped and false is returned, even for
				// MSG_START, so playback never begins.
				if ( statusCallback == null ) {
					Log.e("FlyRtmpPlayer", "statusCallback == null!");
					return handled;
				}
				
				switch (fmsMessage.getMessageType()) {
				case FlyMediaStatusMessage.MSG_START:
					doPublisherStart();
					break;
				case FlyMediaStatusMessage.MSG_STOP:
					// A receiver stop does not call engineStop; that comes only from the audio
					// player's MSG_STOP.
					drawBackground();
					break;
				case FlyMediaStatusMessage.MSG_ERROR:
					// The receiver never sets strValue, so the message passed here is null.
					statusCallback.engineError(fmsMessage.getIntValue(), fmsMessage.getStrValue());
					break;
				case FlyMediaStatusMessage.MSG_PAUSE:
					statusCallback.enginePause();
					break;
				case FlyMediaStatusMessage.MSG_RESUME:
					statusCallback.engineResume();
					break;
				default:
					Log.e("FlyRtmpPlayer", "Message not implemented: " + fmsMessage.getMessageType());
					break;
				}
			}
			else if (fmsMessage.getSenderId() == FlyMediaStatusMessage.ID_AUDIO_PLAYER) {
				switch ( fmsMessage.getMessageType() ) {
				case FlyMediaStatusMessage.MSG_START:
					// Unlike the receiver branch, this one does not check statusCallback for null.
					statusCallback.engineStart();
					break;
				case FlyMediaStatusMessage.MSG_STOP:
					statusCallback.engineStop();
					break;
				default:
					Log.e("FlyRtmpPlayer", "Message not implemented: " + fmsMessage.getMessageType());
					break;
				}
			}

			// This is true for any status message, including one from an unmatched sender id.
			handled = true;
		}
		else {
			Log.e("FlyRtmpPlayer", "Unknown message received!");
		}
		
		return handled;
	}
	
	private boolean doPublisherStart() {
		boolean started = false;
		// Read as sample rate, channel count, video width and video height; the array must hold at
		// least four values.
		int[] avInfo = audioReceiver.getAudioVideoInfo();
		Log.i("FlyRtmpPlayer", "AudioVideoInfo: " + Arrays.toString(avInfo));
		
		// initPlayer always returns true, so the else branch always runs.
		if ( ! audioPlayer.initPlayer(avInfo[0], avInfo[1]) ) {
			Log.e("FlyRtmpPlayer", "initPlayer falied!");
		}
		else {
			setSourceVideoSize(avInfo[2], avInfo[3]);
			audioPlayer.startPlay();
			started = true;
		}
		return started;
	}
	
	/**
	 * dispSize is used only on the first call; later calls return the same view.
	 */
	public SurfaceView getVideoView( Point dispSize ) {
		if ( videoView == null ) {
			videoView = new VideoStreamsView(mainActivity, dispSize);
		}
		return videoView;
	}
	
	public void setVideoViewSize( int w, int h ) {
		if ( videoView != null ) {
			videoView.setScreenSize(w, h);
		}
	}
	
	private void setSourceVideoSize( int w, int h ) {
		// Going from 640x480 to 640x480 does nothing. Going to 320x240 rebuilds the black image
		// and queues a resize.
		if ( w != frameSize.x || h != frameSize.y ) {
			frameSize.x = w;
			frameSize.y = h;
			blackImage = VideoRenderer.I420Frame.createBlackImage(w, h);
			
			videoView.queueEvent(new Runnable() {
				public void run() {
					// The runnable reads frameSize when it runs, not when it is queued.
					videoView.setSize(VideoStreamsView.Endpoint.REMOTE, frameSize.x, frameSize.y);
				}
			});
		}
	}
	
	private void drawBackground() {
		Log.i("FlyRtmpPlayer", "drawBackground called.");
		// blackImage is still null if no stream size has been set yet.
		videoView.queueFrame(VideoStreamsView.Endpoint.REMOTE, blackImage);
	}

	public void onRecvVideoData(byte[] pY, byte[] pCb, byte[] pCr, int w,
			int h) {
		
		// ByteBuffer.wrap shares the arrays without copying, so the caller must not reuse them
		// while the frame is queued.
		ByteBuffer[] yuvPlanes = new ByteBuffer [] { ByteBuffer.wrap(pY), 
                ByteBuffer.wrap(pCb), ByteBuffer.wrap(pCr) };
		// I420 chroma planes are half width: w=640 gives strides 640, 320 and 320, and an odd
		// width rounds the chroma stride down.
		int yuvStrides[] = new int[] { w, w / 2, w / 2};
		
		VideoRenderer.I420Frame frame = new VideoRenderer.I420Frame(w, h, yuvStrides, yuvPlanes);
		videoView.queueFrame(VideoStreamsView.Endpoint.REMOTE, frame);
	}
}
