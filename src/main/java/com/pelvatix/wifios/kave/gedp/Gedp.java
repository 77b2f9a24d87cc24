/*
 * Facade over the GEDP encoder and decoder. Each getGEDPPacket overload builds a fresh GedpPacket
 * and returns its byte array, and parseGedpPacket hands the received bytes to a fresh
 * GedpPacketHandler, so no state is kept between calls.
 */
package com.pelvatix.wifios.kave.gedp;

/**
 * Helper classes to parse GEDP packet and Publish GEDP packet.
 *
 */
public class Gedp {

	public byte[] getGEDPPacket(byte sensorType,byte keyValue,byte keyState,int timeStamp )
	{
		// keyValue and keyState end up at bytes 8 and 9 and the timestamp at bytes 10 to 13; a
		// timeStamp of 0 is replaced by the current time of day.
		return new GedpPacket().getGEDPPacket(sensorType,keyValue,keyState,timeStamp);
	}
	public byte[] getGEDPPacket(byte sensorType,byte v1,byte v2)
	{
		return new GedpPacket().getGEDPPacket(sensorType,v1,v2);
	}
	public byte[] getGEDPPacket(byte sensorType,float AxisX,float AxisY,float AxisZ)
	{
		return new GedpPacket().getGEDPPacket(sensorType,AxisX,AxisY,AxisZ);
	}
	public byte[] getGEDPPacket(byte sensorType,float v1, int v2)
	{
		return new GedpPacket().getGEDPPacket(sensorType,v1,v2);
	}
	
	public byte[] getGEDPPacket(byte sensorType,float v1) {
		return new GedpPacket().getGEDPPacket(sensorType,v1);
	}
	
	public byte[] getGEDPPacket(byte sensorType,int v1,int v2,byte d1,byte d2){
		return new GedpPacket().getGEDPPacket(sensorType,v1,v2,d1,d2);
	}
	
	/**
	 * 
	 * @param bytes
	 *            - Received array of bytes.
	 * @return GedpCommandPacket - returns the processed Command Packet.
	 */
	public GedpCommandPacket parseGedpPacket(byte[] bytes)
	{
		// Gives null when bytes is null or shorter than the 20-byte header size.
		return new GedpPacketHandler().parseGedpPacket(bytes);
	}
}
