package com.pelvatix.wifios.kave.setp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/** The SETP header, payload, init data and GTP layouts sent to and read from the set-top box. */
public class SetpPacketTest {

	@Test
	public void headerRoundTripKeepsEveryFieldAtItsOffset() {
		SetpPacket packet = new SetpPacket();
		packet.cmd = 34;
		packet.cmdSeq = 7;
		packet.subCommand = 5;
		packet.timeStamp = 0x01020304;
		packet.fromInfo = new byte[] { 1, 2, 3, 4, 5, 6 };
		packet.toInfo = new byte[] { 9, 8, 7, 6, 5, 4 };
		packet.authInfo[31] = 0x55;
		packet.setBigendianByteOrder();
		packet.setProprietaryFlag();
		packet.setProprietaryFlag();
		packet.payload = new byte[] { 10, 20, 30 };
		packet.payloadLen = packet.payload.length;

		byte[] bytes = packet.getDataAsByteArray();
		assertEquals(73, bytes.length);
		assertEquals(86, bytes[0]);
		assertEquals(34, bytes[5]);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Arrays.copyOfRange(bytes, 7, 11));
		assertEquals(5, bytes[61]);
		assertEquals(0x0A, bytes[62]);
		assertArrayEquals(new byte[] { 0, 0, 0, 3 }, Arrays.copyOfRange(bytes, 66, 70));
		assertArrayEquals(packet.payload, Arrays.copyOfRange(bytes, 70, 73));

		SetpPacket parsed = new SetpPacket(bytes);
		assertEquals(packet.protocolVersion, parsed.protocolVersion);
		assertEquals(packet.cmd, parsed.cmd);
		assertEquals(packet.cmdSeq, parsed.cmdSeq);
		assertEquals(packet.subCommand, parsed.subCommand);
		assertEquals(packet.timeStamp, parsed.timeStamp);
		assertArrayEquals(packet.fromInfo, parsed.fromInfo);
		assertArrayEquals(packet.toInfo, parsed.toInfo);
		assertArrayEquals(packet.authInfo, parsed.authInfo);
		assertArrayEquals(packet.reserved, parsed.reserved);
		assertEquals(3, parsed.payloadLen);

		// without a payload only the 70 byte header goes out
		assertEquals(70, new SetpPacket().getDataAsByteArray().length);
	}

	@Test
	public void initDataCarriesTheKeyDigestWhereTheParserReadsIt() {
		byte[] key = new byte[32];
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) (i * 7 + 1);
		}
		byte[] stream = new SetpInitData("Living Room Phone", key).getDataAsByteArray();
		assertEquals(106 + "Living Room Phone".length(), stream.length);
		assertEquals(1, stream[4]);
		assertEquals("Living Room Phone".length(), stream[6]);

		SetpInitData parsed = new SetpInitData(stream);
		assertArrayEquals(Arrays.copyOf(key, 20), parsed.digest);
	}

	@Test
	public void gtpRequestsAreLengthPrefixedAndResponsesParsed() {
		SetpGtpDataPacket request = new SetpGtpDataPacket((byte) 3, "ESPN".getBytes());
		request.cmdId = 9;
		byte[] bytes = request.getDataAsByteArray();
		// command, reserved, 4 byte length, then tag, 2 byte length, the text and its terminator
		assertArrayEquals(new byte[] { 9, 0, 0, 0, 0, 8, 3, 0, 5, 'E', 'S', 'P', 'N', 0 }, bytes);

		byte[] response = new byte[13 + 2 + 2 * (1 + 2) + 6 + 5];
		response[7] = 2;
		int i = 13;
		response[i++] = 0;
		response[i++] = 2;
		response[i++] = 11;
		response[i++] = 0;
		response[i++] = 6;
		for (byte b : "Sport\0".getBytes()) {
			response[i++] = b;
		}
		response[i++] = 12;
		response[i++] = 0;
		response[i++] = 5;
		for (byte b : "News\0".getBytes()) {
			response[i++] = b;
		}
		SetpGtpDataPacket parsed = new SetpGtpDataPacket(response);
		assertArrayEquals(new byte[] { 11, 12 }, parsed.categoryId);
		assertArrayEquals(new String[] { "Sport", "News" }, parsed.categoryName);
	}

	@Test
	public void anImageGoesOutWithTheSenderBoxAndDigestInItsHeader() throws Exception {
		Setp.getSetpObject(0, null, null);
		Setp.digest = new byte[20];
		Setp.digest[0] = 0x33;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		try (ServerSocket box = new ServerSocket(0, 1, loopback);
				Socket phone = new Socket(loopback, box.getLocalPort());
				Socket accepted = box.accept()) {
			new SetpDevice(null, null, phone, "127.0.0.1", box.getLocalPort(), null, null)
					.sendDisplayImageOnTvCmd(new byte[] { 1, 2, 3 }, 1);
			byte[] header = new byte[70];
			new DataInputStream(accepted.getInputStream()).readFully(header);
			SetpPacket sent = new SetpPacket(header);
			assertEquals(19, sent.cmd);
			assertArrayEquals(new byte[] { 127, 0, 0, 1, 0, 0 }, sent.fromInfo);
			assertArrayEquals(new byte[] { 127, 0, 0, 1, 0, 0 }, sent.toInfo);
			assertEquals(0x33, sent.authInfo[0]);
		}
	}
}
