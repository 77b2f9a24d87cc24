/*
 * Decodes received GEDP byte arrays into GedpCommandPacket objects. parseGedpPacket checks the
 * length, then copies the header and reserved bytes. setDataPacket then picks a payload decoder by
 * sensor id. Only the keyboard id has a decoder, so every other packet comes back with a null
 * payload.
 */
package com.pelvatix.wifios.kave.gedp;

import java.nio.ByteBuffer;

public class GedpPacketHandler implements IGedpGlobal,IGedpSensorIds {
	/**
	 * Returns null for null input or for fewer than 20 bytes. Longer arrays are accepted, and
	 * anything past index 19 is ignored.
	 */
	public GedpCommandPacket parseGedpPacket(byte[] bytes) {
		// parse the packet and add it into the command packet
		if (null != bytes && bytes.length >= GEDP_COMMAND_HEADERSIZE) {
			GedpCommandPacket gedpPacket = new GedpCommandPacket();
			gedpPacket.setProtocolId(bytes[0]);
			gedpPacket.setProtocolVersion(bytes[1]);
			gedpPacket.setSensorId(bytes[2]);
			gedpPacket.setConsoleId(bytes[3]);
			gedpPacket.setControlId(bytes[4]);
			gedpPacket.setFlag(bytes[5]);

			// j tracks the read position and is passed on, so the payload starts at index 8, right
			// after the two reserved bytes.
			int j = 6, i = 0;
			// reserved bytes
			byte reservedBytes[] = new byte[GEDP_RESERVED_LENGTH];
			for (i = 0; i < GEDP_RESERVED_LENGTH; i++) {
				reservedBytes[i] = bytes[j++];
			}
			gedpPacket.setReservedBytes(reservedBytes);
			// set data bytes based on the sensorId.
			setDataPacket(bytes, gedpPacket.getSensorId(), gedpPacket, j);
			return gedpPacket;
		}
				return null;
	}

	/**
	 * Fills the data part of the packet, starting at the given index, according
	 * to the sensor id.
	 */
	private void setDataPacket(byte[] bytes, byte sensorId,
			GedpCommandPacket gedpPacket, int index) {
		// An unknown sensor id matches no case, which leaves dataBytes null.
		switch (sensorId) {
		case GEDP_KEYBOARD_CONTROL:
			setKeyboardControlData(bytes, gedpPacket, index);
			break;
		}
	}

	private void setKeyboardControlData(byte[] bytes,
			GedpCommandPacket gedpPacket, int index) {
		GedpKeyboardPacket keyboardPacket = new GedpKeyboardPacket();
		keyboardPacket.setKeyValue(bytes[index++]);
		keyboardPacket.setKeyState(bytes[index++]);
		// Twice the reserved length gives the four timestamp bytes, read from indexes 10 to 13.
		// The 20-byte minimum checked earlier keeps these reads in range.
		byte[] timeStamp = new byte[GEDP_RESERVED_LENGTH + GEDP_RESERVED_LENGTH];
		int i = 0;
		for (i = 0; i < GEDP_RESERVED_LENGTH + GEDP_RESERVED_LENGTH; i++) {
			timeStamp[i] = bytes[index++];
		}
		// getInt reads big-endian, which matches how GedpPacket wrote the value, so the bytes 00
		// 0D 05 2A decode to 853290.
		ByteBuffer byteBuffer = ByteBuffer.wrap(timeStamp);
		int intTime = byteBuffer.getInt();
		keyboardPacket.setTimestamp(intTime);
		gedpPacket.setDataBytes(keyboardPacket);
	}
}
