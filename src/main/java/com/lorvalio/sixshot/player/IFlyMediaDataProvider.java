/*
 * Supplies audio bytes on demand; FlyAudioPlayer writes each returned array to its AudioTrack.
 */
package com.lorvalio.sixshot.player;

public interface IFlyMediaDataProvider {
	byte[] getAudioData(int dataToRead);
}
