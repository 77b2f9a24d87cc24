/*
 * Decoded keyboard payload of a GEDP packet: the key code from byte 8, its state from byte 9, and
 * the big-endian int read from bytes 10 to 13.
 */
package com.pelvatix.wifios.kave.gedp;

class GedpKeyboardPacket implements IGedpSensorType{
	private byte keyValue;
	private byte keyState;
	private int timestamp;
	
	public byte getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(byte keyValue) {
		this.keyValue = keyValue;
	}
	public byte getKeyState() {
		return keyState;
	}
	public void setKeyState(byte keyState) {
		this.keyState = keyState;
	}
	public int getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}	
}
