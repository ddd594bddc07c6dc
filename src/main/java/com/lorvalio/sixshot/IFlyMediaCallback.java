/*
 * Receives the engine events that FlyRtmpPlayer relays from its receiver and audio player.
 */
package com.lorvalio.sixshot;

public interface IFlyMediaCallback {
	void engineStart();
	void engineStop();
	void engineError(int code, String message);
	void engineResume();
	void enginePause();
}
