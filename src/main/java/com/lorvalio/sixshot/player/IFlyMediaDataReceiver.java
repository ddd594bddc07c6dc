package com.lorvalio.sixshot.player;

/**
 * Receives decoded I420 video frames, on the native receiver's thread.
 */
public interface IFlyMediaDataReceiver {
	void onRecvVideoData(byte[] pY, byte[] pCb, byte[] pCr, int w, int h);
}
