/*
 * Holds one decoded GEDP packet as GedpPacketHandler fills it: the six single header bytes in wire
 * order, the reserved bytes, and a payload object chosen by sensor id. It is a plain mutable
 * holder with no checks, so each field is whatever the parser last set.
 */
package com.pelvatix.wifios.kave.gedp;

/**
 * 
 * Contains the control bytes that helps to navigate to the structure of the
 * data.
 * 
 */
public class GedpCommandPacket implements  IGedpSensorIds
{
	private byte protocolId;
	private byte protocolVersion;
	private byte sensorId;
	private byte consoleId;

	private byte controlId;
	private byte flag;
	/**
	 * Copy of bytes 6 and 7 of the received packet; the getter hands back the stored array itself.
	 */
	private byte[] reservedBytes;
	/**
	 * A GedpKeyboardPacket when the sensor id is the keyboard id, and null for every other id, so
	 * callers must check the id or use instanceof before casting.
	 */
	private IGedpSensorType dataBytes;

	public byte getProtocolId()
	{
		return protocolId;
	}

	public void setProtocolId(byte protocolId)
	{
		this.protocolId = protocolId;
	}

	public byte getProtocolVersion()
	{
		return protocolVersion;
	}

	public void setProtocolVersion(byte protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}

	public byte getSensorId()
	{
		return sensorId;
	}

	public void setSensorId(byte sensorId)
	{
		this.sensorId = sensorId;
	}

	public byte getConsoleId()
	{
		return consoleId;
	}

	public void setConsoleId(byte consoleId)
	{
		this.consoleId = consoleId;
	}

	public byte getControlId()
	{
		return controlId;
	}

	public void setControlId(byte controlId)
	{
		this.controlId = controlId;
	}

	public byte getFlag()
	{
		return flag;
	}

	public void setFlag(byte flag)
	{
		this.flag = flag;
	}

	public byte[] getReservedBytes()
	{
		return reservedBytes;
	}

	public void setReservedBytes(byte[] reservedBytes)
	{
		this.reservedBytes = reservedBytes;
	}

	public IGedpSensorType getDataBytes()
	{
		return dataBytes;
	}

	public void setDataBytes(IGedpSensorType iDataBytes)
	{
		this.dataBytes = iDataBytes;
	}
}
