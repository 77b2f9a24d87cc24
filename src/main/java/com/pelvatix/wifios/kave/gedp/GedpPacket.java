/*
 * Encodes outgoing GEDP packets into 20-byte arrays. setSensorId writes the common header into
 * bytes 0 to 7, and the keyboard overload then adds the key value, the key state and a big-endian
 * timestamp. getTimeStamp supplies a time-of-day value when the caller passes 0. Bytes 14 to 19
 * are never written, so they keep Java's default 0.
 */
package com.pelvatix.wifios.kave.gedp;

import java.nio.ByteBuffer;
import java.util.Date;

public class GedpPacket implements IGedpGlobal, IGedpSensorIds, IGedpKeyboardControl
{

	public byte[] getGEDPPacket(byte sensorType, byte keyValue, byte keyState, int timeStamp)
	{
		byte[] gedpKeyPacket = new byte[GEDP_COMMAND_HEADERSIZE];
		setSensorId(gedpKeyPacket,sensorType);
		gedpKeyPacket[8] = keyValue;
		gedpKeyPacket[9] = keyState;
		byte[] tempTimeStamp = new byte[4];
		
		ByteBuffer byteBuffer = ByteBuffer.wrap(tempTimeStamp);
		
		// 0 means no timestamp was given, so a real timestamp of 0 can't be sent; the current time
		// is packed instead.
		if( 0 != timeStamp)
			byteBuffer.putInt(timeStamp);
		else
			byteBuffer.putInt(getTimeStamp());
		// ByteBuffer writes big-endian, so the most significant byte of the timestamp lands at
		// index 10.
		int j = 10;
		for( int i=0; i<4; i++)
		{
			gedpKeyPacket[j] = tempTimeStamp[i];
			j++;
		}
		return gedpKeyPacket;
	}
	/**
	 * Fills bytes 0 to 7: protocol id, version and sensor type, then zero for the console, control
	 * and flag bytes and for both reserved bytes.
	 */
	private static void setSensorId( byte[] array, byte sensorType ){
		
		array[0] = GEDP_PROTOCOL_ID;
		array[1] = GEDP_PROTOCOL_VERSION;
		array[2] = sensorType;
		array[3] = GEDP_DEFAULT_BYTE;
		array[4] = GEDP_DEFAULT_BYTE;
		array[5] = GEDP_DEFAULT_BYTE;
		int j = 6;
		for( int i=0; i< GEDP_RESERVED_LENGTH; i++)
			array[j++] = GEDP_DEFAULT_BYTE;
		
	}

	/**
	 * Packs the local hour, minute and second into the low three bytes of an int. At 13:05:42 the
	 * bytes are 00 0D 05 2A, which gives 853290.
	 */
	public int getTimeStamp(){
		Date datetime = new Date();
		byte[] tempTime = new byte[4];
		tempTime[0] = 0x00;
		tempTime[1] = (byte)datetime.getHours();
		tempTime[2] = (byte)datetime.getMinutes();
		tempTime[3] = (byte)datetime.getSeconds();
		
		ByteBuffer byteBuffer = ByteBuffer.wrap(tempTime);
		return byteBuffer.getInt();
	}
	public byte[] getGEDPPacket(byte sensorType,float AxisX,float AxisY,float AxisZ) {
		return null;
	}
	public byte[] getGEDPPacket(byte sensorType, byte v1, byte v2) {
		return null;
	}
	public byte[] getGEDPPacket(byte sensorType, float v1) {
		return null;
	}
	public byte[] getGEDPPacket(byte sensorType, float v1, int v2) {
		return null;
	}
	public byte[] getGEDPPacket(byte sensorType, int v1, int v2, byte d1, byte d2) {
		return null;
	}
}
