package com.pelvatix.wifios.kave.gedp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The GEDP keyboard event packet as built for and read from the set-top box. */
public class GedpPacketTest {

	@Test
	public void keyboardPacketRoundTrip() {
		byte[] bytes = new Gedp().getGEDPPacket(IGedpSensorIds.GEDP_KEYBOARD_CONTROL, (byte) 'q',
				IGedpKeyboardControl.GEDP_KEY_PRESSED, 0x00112233);
		assertEquals(IGedpGlobal.GEDP_COMMAND_HEADERSIZE, bytes.length);
		assertEquals(IGedpGlobal.GEDP_PROTOCOL_ID, bytes[0]);
		assertEquals(0x22, bytes[12]);

		GedpCommandPacket packet = new Gedp().parseGedpPacket(bytes);
		assertEquals(IGedpGlobal.GEDP_PROTOCOL_VERSION, packet.getProtocolVersion());
		assertEquals(IGedpSensorIds.GEDP_KEYBOARD_CONTROL, packet.getSensorId());
		GedpKeyboardPacket key = (GedpKeyboardPacket) packet.getDataBytes();
		assertEquals('q', key.getKeyValue());
		assertEquals(IGedpKeyboardControl.GEDP_KEY_PRESSED, key.getKeyState());
		assertEquals(0x00112233, key.getTimestamp());
	}

	@Test
	public void headerFieldsAndRejectedPackets() {
		byte[] bytes = new byte[IGedpGlobal.GEDP_COMMAND_HEADERSIZE];
		bytes[0] = IGedpGlobal.GEDP_PROTOCOL_ID;
		bytes[2] = IGedpSensorIds.GEDP_GYRO_CONTROL;
		bytes[3] = 5;
		bytes[4] = 9;
		bytes[5] = 1;
		bytes[7] = 4;
		GedpCommandPacket packet = new Gedp().parseGedpPacket(bytes);
		assertEquals(5, packet.getConsoleId());
		assertEquals(9, packet.getControlId());
		assertEquals(1, packet.getFlag());
		assertEquals(4, packet.getReservedBytes()[1]);
		// only keyboard data is decoded
		assertNull(packet.getDataBytes());

		assertNull(new Gedp().parseGedpPacket(new byte[IGedpGlobal.GEDP_COMMAND_HEADERSIZE - 1]));
		assertNull(new Gedp().parseGedpPacket(null));
	}
}
