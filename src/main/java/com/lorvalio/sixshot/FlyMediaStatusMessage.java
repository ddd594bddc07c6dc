/*
 * Carries one status change from a media component to a Handler. The sender id says which
 * component posted it, the message type says what happened, and the int and string fields carry
 * extra data. Sender ids and message types are plain int constants, so any int can be stored and
 * receivers must test against these values.
 */
package com.lorvalio.sixshot;

import android.annotation.SuppressLint;

public class FlyMediaStatusMessage {
	public static final int ID_VIDEO_RECORDER = 1;
	public static final int ID_AUDIO_RECORDER = 2;
	public static final int ID_PUBLISHER = 3;
	public static final int ID_VIDEO_PLAYER = 11;
	public static final int ID_AUDIO_PLAYER = 12;
	public static final int ID_RECEIVER = 13;
	
	/**
	 * In FlyRtmpReceiver and FlyAudioPlayer, intValue holds the error code for MSG_ERROR and is 0
	 * for every other type. strValue is never set, so it stays null.
	 */
	public static final int MSG_START = 1;
	public static final int MSG_STOP = 2;
	public static final int MSG_ERROR = 3;
	public static final int MSG_PAUSE = 4;
	public static final int MSG_RESUME = 5;
	
	private int senderId = 0;
	private int messageType = 0;
	private int intValue = 0;
	private String strValue = null;
		
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public int getIntValue() {
		return intValue;
	}
	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}
	public String getStrValue() {
		return strValue;
	}
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}
	public int getSenderId() {
		return senderId;
	}
	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}
	
	/**
	 * Only the sender is set here; messageType stays 0, which matches no MSG_ constant until
	 * setMessageType is called.
	 */
	public FlyMediaStatusMessage(int id) {
		senderId = id;
	}
	
	@SuppressLint("DefaultLocale") @Override
	public String toString() {
		// FlyRtmpPlayer logs messages through this; a null strValue prints as "null".
		return String.format("[id=%d, type=%d, int=%d, str=%s]", senderId, messageType, intValue, strValue);
	}
	
}
