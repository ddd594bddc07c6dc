/*
 * Plays 16-bit PCM audio on its own thread through a streaming AudioTrack, pulling each chunk from
 * an IFlyMediaDataProvider and posting start and stop messages to a Handler. initPlayer sets the
 * rate, channel layout and chunk size before startPlay spawns the thread. run() builds the track,
 * posts MSG_START, and keeps writing chunks until stopPlay clears playerRunning. It then releases
 * the track and posts MSG_STOP. Because of the two volatile flags, isRunning stays true until the
 * thread has finished tearing down.
 */
package com.lorvalio.sixshot.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvalio.sixshot.FlyMediaStatusMessage;

public class FlyAudioPlayer implements Runnable,
		 AudioTrack.OnPlaybackPositionUpdateListener {
	private final static int NUM_BUFFER_MARKER = 3;
	private final static int AUDIO_BUFFER_SIZE = 2048;
	private volatile boolean playerRunning = false;
	private volatile boolean threadRunning = false;
	private AudioTrack audioTrack = null;
	private int sampleRate = 11025;
	private int channelFormat = AudioFormat.CHANNEL_OUT_MONO;
	/**
	 * Bytes requested from the provider per write; the track's own buffer is NUM_BUFFER_MARKER
	 * times this.
	 */
	private int bufSize = AUDIO_BUFFER_SIZE;
	private Handler messageHandler = null;
	private IFlyMediaDataProvider dataProvider = null;
	
	public FlyAudioPlayer(Handler handler, IFlyMediaDataProvider provider) {
		messageHandler = handler;
		dataProvider = provider;
	}
	
	public boolean initPlayer(int sr, int nChannel) {
		sampleRate = sr;

        if (nChannel > 1) {
			channelFormat = AudioFormat.CHANNEL_OUT_STEREO;
		}
		else {
			channelFormat = AudioFormat.CHANNEL_OUT_MONO;
		}
		
		int minSize = AudioTrack.getMinBufferSize(sampleRate,
                channelFormat, AudioFormat.ENCODING_PCM_16BIT);
		
		// A 1400-byte minimum becomes 2048 and a 4096-byte minimum stays 4096; a negative error
		// code from getMinBufferSize also becomes 2048.
		minSize = Math.max(AUDIO_BUFFER_SIZE, minSize);
		bufSize = minSize;
		
		Log.i("Init FlyAudioPlayer", String.format("minSize=%d", minSize));
		// There is no failure path, so callers always get true.
		return true;
	}
	
	public boolean isRunning() {
		return (playerRunning || threadRunning );
	}
	
	public void startPlay() {
		// Both flags are checked, so no second thread starts while an earlier one is still
		// releasing its track.
		if ( !isRunning() ) {
			playerRunning = true;
			new Thread(this).start();
		}
	}
	
	public void stopPlay() {
		if ( playerRunning ) {
			playerRunning = false;
		}
	}
	
	public void run() {
		threadRunning = true;
		
		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					sampleRate, channelFormat,
					AudioFormat.ENCODING_PCM_16BIT, bufSize * NUM_BUFFER_MARKER,
					AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("FlyAudioPlayer", e.getMessage());
			// On failure both flags are cleared and no message is posted, so listeners see neither
			// MSG_START nor MSG_STOP.
			playerRunning = false;
			threadRunning = false;
			return;
		}
		
		notifyStatusChange(FlyMediaStatusMessage.MSG_START);
		audioTrack.play();
		
		while ( playerRunning ) {
			// When the track is not playing, the thread sleeps one second per pass instead of
			// spinning.
			if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				fillBuffer(audioTrack);
			}
			else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.w("FlyAudioPlayer", e.getMessage());
				}
			}
		}
		
		// This is reached only after the current write returns, so stopPlay takes effect at the
		// next loop check.
		audioTrack.pause();
		audioTrack.flush();
		audioTrack.release();
		
		// threadRunning is cleared before MSG_STOP is posted, so the handler sees isRunning false
		// when it gets the message.
		threadRunning = false;
		notifyStatusChange(FlyMediaStatusMessage.MSG_STOP);
	}

	private void fillBuffer(AudioTrack track) {
		// In stream mode the write blocks until the data is queued, so the track's playback rate
		// paces this loop.
		byte[] audioData = dataProvider.getAudioData(bufSize);
		int ret = track.write(audioData, 0, audioData.length);
		// A partial write is neither retried nor logged; only these two error codes are reported.
		if ( ret == AudioTrack.ERROR_INVALID_OPERATION || ret == AudioTrack.ERROR_BAD_VALUE) {
			Log.e("FlyAudioPlayer", "write data failed: " + ret);
		}
	}
	
	private void notifyStatusChange(int messageType) {
		if (messageHandler != null) {
			// FlyRtmpPlayer maps messages from this sender to engineStart and engineStop.
			FlyMediaStatusMessage stMessage = new FlyMediaStatusMessage(FlyMediaStatusMessage.ID_AUDIO_PLAYER);
			stMessage.setMessageType(messageType);
			Message msg = messageHandler.obtainMessage();
			msg.obj = stMessage;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		
	}

}
