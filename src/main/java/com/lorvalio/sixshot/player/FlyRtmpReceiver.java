/*
 * Java side of a native RTMP player loaded from rtmpPublisher. It holds the native player id,
 * starts and stops playback, and returns audio bytes on request. The private playerEventCallback
 * maps native event codes to status messages posted with sender ID_RECEIVER, and
 * onReceiveVideoFrame passes YUV frames to the data receiver. initReceiver must run first, because
 * every native call passes receiverId.
 */
package com.lorvalio.sixshot.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvalio.sixshot.FlyMediaStatusMessage;

public class FlyRtmpReceiver implements IFlyMediaDataProvider {
	/**
	 * These codes differ from the MSG_ values (PLAYER_STOP is 0, MSG_STOP is 2), so
	 * playerEventCallback translates them.
	 */
	private static final int PLAYER_STOP = 0;
	private static final int PLAYER_START = 1;
	private static final int PLAYER_ERROR = 2;
	private static final int PLAYER_PAUSE = 3;
	private static final int PLAYER_RESUME = 4;
	
	static {
		// A failed load is only logged; the class still loads, and each native method then throws
		// UnsatisfiedLinkError.
		try {
			System.loadLibrary("rtmpPublisher");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.i("FlyRtmpReceiver", "loadLibrary failed: " + e.getMessage());
		}
	}
	
	private native int n_CreatePlayer();
	private native void n_DestroyPlayer(int playerId);
	private native int n_StartPlay(int playerId, String rtmpUrl);
	private native int n_StopPlay(int playerId);
	private native byte[] n_GetAudioData(int playerId, int dataToRead);
	private native void n_SetOutputVideoSize(int playerId, int w, int h);
	private native int[] n_GetAudioVideoInfo(int playerId);
	
	private int receiverId = 0;
	private Handler messageHandler = null;
	private IFlyMediaDataReceiver videoDataHandler = null;
	
	public FlyRtmpReceiver(Handler handler, IFlyMediaDataReceiver dataHandler) {
		messageHandler = handler;
		videoDataHandler = dataHandler;
	}

	/**
	 * value is used only for PLAYER_ERROR, where it becomes the message's intValue.
	 */
	private void playerEventCallback( int evt, int value ) {
		Log.i("FlyRtmpReceiver Callback", "Got me: " + evt + " " + value);
		switch (evt) {
		case PLAYER_STOP:
			onStop();
			break;
		case PLAYER_START:
			onStart();
			break;
		case PLAYER_ERROR:
			onError( value );
			break;
		case PLAYER_PAUSE:
			onPause();
			break;
		case PLAYER_RESUME:
			onResume();
			break;
		default:
			Log.w("FlyRtmpReceiver Callback", "Unhandled player event: " + evt);
			break;
		}
	}
	
	private void onReceiveVideoFrame( byte[] pY, byte[] pCb, byte[] pCr, int w, int h ) {
		// The frame is forwarded on the calling thread with no Handler hop, unlike status events.
		videoDataHandler.onRecvVideoData(pY, pCb, pCr, w, h);
	}
	
	public boolean initReceiver() {
		receiverId = n_CreatePlayer();
		boolean success = true;
		
		// Only a negative id counts as failure, and receiverId keeps that negative value.
		if ( receiverId < 0 ) {
			Log.i(this.toString(), "n_CreatePlayer return: " + receiverId);
			success = false;
		}
		
		return success;
	}
	
	public void setOutputVideoSize( int w, int h ) {
		n_SetOutputVideoSize(receiverId, w, h);
	}
	
	public int[] getAudioVideoInfo() {
		return n_GetAudioVideoInfo(receiverId);
	}
	
	public boolean start(String rtmpUrl) {
		boolean success = true;
		int ret = n_StartPlay(receiverId, rtmpUrl);

		// Any nonzero native return is treated as failure.
		if ( ret != 0 ) {
			Log.e(this.toString(), "start failed: " + ret);
			success = false;
		}
		else {
			Log.i(this.toString(), "start play: " + rtmpUrl);
		}
		
		return success;
	}
	
	public void stop() {
		n_StopPlay(receiverId);
		// MSG_STOP is posted whatever n_StopPlay returns; a later native PLAYER_STOP event would
		// post a second one.
		notifyStatusChange(FlyMediaStatusMessage.MSG_STOP, 0);
	}
	
	public boolean destroyReceiver() {
		// This always returns true, and receiverId is not reset afterwards.
		n_DestroyPlayer(receiverId);
		return true;
	}
	
	private void notifyStatusChange(int messageType, int errCode) {
		// With a null handler, events are dropped without a log.
		if (messageHandler != null) {
			FlyMediaStatusMessage stMessage = new FlyMediaStatusMessage(FlyMediaStatusMessage.ID_RECEIVER);
			stMessage.setMessageType(messageType);
			stMessage.setIntValue(errCode);
			Message msg = messageHandler.obtainMessage();
			msg.obj = stMessage;
			messageHandler.sendMessage(msg);
		}
	}
	
	private void onStart() {
		Log.i(this.toString(), "Event: onStart");
	    notifyStatusChange(FlyMediaStatusMessage.MSG_START, 0);
	}
	
	private void onStop() {
	    Log.i(this.toString(), "Event: onStop");
	    notifyStatusChange(FlyMediaStatusMessage.MSG_STOP, 0);
	}

	private void onError(int errCode) {
		Log.i(this.toString(), "Event: onError");
	    notifyStatusChange(FlyMediaStatusMessage.MSG_ERROR, errCode);
	}

	private void onPause() {
		Log.i(this.toString(), "Event: onPause");
	    notifyStatusChange(FlyMediaStatusMessage.MSG_PAUSE, 0);
	}

	private void onResume() {
	    Log.i(this.toString(), "Event: onResume");
	    notifyStatusChange(FlyMediaStatusMessage.MSG_RESUME, 0);
	}

	public byte[] getAudioData(int dataToRead) {
		// FlyAudioPlayer writes the returned array's full length, which may differ from
		// dataToRead.
		return n_GetAudioData(receiverId, dataToRead);
	}


}
