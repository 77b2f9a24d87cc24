/*
 * Holds the fixed 70-byte header of a command packet as public fields and converts it to and from
 * bytes. The byte-array constructor and getDataAsByteArray share one layout: seven single bytes,
 * then a big-endian timestamp at 7 to 10, and proxy, from and to blocks of six bytes at 11, 17 and
 * 23. After those come 32 auth bytes at 29, subCommand at 61, four reserved bytes at 62 and a
 * big-endian payload length at 66 to 69, so a parsed header serializes back to the same 70 bytes.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;
import java.util.Date;

public class SetpCommandPacket implements SetpGlobal {

	/**
	 * Fills in header defaults; cmdPad, cmd, cmdSeq, subCommand and every byte array stay zero
	 * until set.
	 */
	public SetpCommandPacket() {
		protocolId = 86;
		protocolVersion = 2;
		protocolSubVersion = 2;
		transport = 1;
		timeStamp = 0;
		payloadLen = 0;
	}

	/**
	 * The input must hold at least 70 bytes, or an ArrayIndexOutOfBoundsException is thrown; any
	 * bytes past offset 69 are ignored.
	 */
	public SetpCommandPacket(byte[] data) {
		protocolId = data[0];
		protocolVersion = data[1];
		protocolSubVersion = data[2];
		transport = data[3];
		cmdPad = data[4];
		cmd = data[5];
		cmdSeq = data[6];
		byte tempTime[] = new byte[4];
		tempTime[0] = data[7];
		tempTime[1] = data[8];
		tempTime[2] = data[9];
		tempTime[3] = data[10];
		timeStamp = ByteBuffer.wrap(tempTime).getInt();
		int i = 0;
		for (i = 0; i < 6; i++) {
			proxyInfo[i] = data[i + 11];

		}

		for (i = 0; i < 6; i++) {
			fromInfo[i] = data[i + 17];

		}

		for (i = 0; i < 6; i++) {
			toInfo[i] = data[i + 23];

		}
		
		for (i = 0; i < 32; i++) {
			authInfo[i] = data[i + 29];

		}
		
		i = 62;
		subCommand = data[61];
		for (int j = 0; j < 4; j++, i++) {
			reserved[j] = data[i];
		}

		payloadLen = 0;
		byte tempLen[] = new byte[4];
		tempLen[0] = data[i++];
		tempLen[1] = data[i++];
		tempLen[2] = data[i++];
		tempLen[3] = data[i++];

		payloadLen = ByteBuffer.wrap(tempLen).getInt();

	}

	public byte[] getDataAsByteArray() {

		int i = 0;
		int j = 0;
		byte[] data = new byte[70];
		data[i++] = protocolId;
		data[i++] = protocolVersion;
		data[i++] = protocolSubVersion;
		data[i++] = transport;
		data[i++] = cmdPad;
		data[i++] = cmd;
		data[i++] = cmdSeq;
		byte tempTime[] = new byte[4];

		ByteBuffer bb = ByteBuffer.wrap(tempTime);
		bb.putInt(timeStamp);

		for (j = 0; j < 4; j++, i++) {
			data[i] = tempTime[j];
		}

		for (j = 0; j < 6; j++, i++) {
			data[i] = proxyInfo[j];
		}

		for (j = 0; j < 6; j++, i++) {
			data[i] = fromInfo[j];
		}

		for (j = 0; j < 6; j++, i++) {
			data[i] = toInfo[j];
		}
		
		for (j = 0; j < 32; j++, i++) {
			data[i] = authInfo[j];
		}

		data[i] = subCommand;
		i++;
		for (j = 0; j < 4; j++, i++) {
			data[i] = reserved[j];
		}

		byte tempLen[] = new byte[4];
		bb = ByteBuffer.wrap(tempLen);
		bb.putInt(payloadLen);
		data[i++] = tempLen[0];
		data[i++] = tempLen[1];
		data[i++] = tempLen[2];
		data[i++] = tempLen[3];

		return data;
	}

	/**
	 * Each flag setter ORs one bit into reserved[0] and keeps the others, so flags accumulate:
	 * setting 0x80 and then 0x04 gives 0x84. None of these setters changes how the header is
	 * written, which ByteBuffer does big-endian in every case.
	 */
	void setBroadcastOriginatorFlag() {

		reserved[0] = (byte)(reserved[0] | 0x0080);

	}

	void setContinuationAvailableFlag() {
		reserved[0] = (byte)(reserved[0] | 0x0040);

	}

	void setContinuingFlag() {
		reserved[0] = (byte)(reserved[0] | 0x0020);

	}

	void setProprietaryFlag() {
		reserved[0] = (byte)(reserved[0] | 0x0008);

	}

	void setTcpIntitiationFlag() {
		reserved[0] = (byte)(reserved[0] | 0x0004);

	}

	void setBigendianByteOrder() {
		reserved[0] = (byte)(reserved[0] | 0x0002);

	}

	public void printValues() {

		 System.out.println("protocol Id : " + protocolId + "\n" +
				 "Version : " +  protocolVersion + "\n" +
				 "SubVersion : " +  protocolSubVersion + "\n" +
				 "Command : " +  cmd + "\n" +
				 "Sub Command : " +  subCommand +"\n" +
				 "PayloadLen : " + payloadLen
				 );

	}

	/**
	 * Packs the current local time as the bytes 0, hour, minute, second into an int, so 14:05:09
	 * gives 0x000E0509 = 918793. The result is returned and not stored in timeStamp.
	 */
	public int getTimeStamp() {
		Date d = new Date();
		byte[] tempTime = new byte[4];
		tempTime[0] = 0;
		
		tempTime[1] = (byte) d.getHours();
		tempTime[2] = (byte)d.getMinutes();
		tempTime[3] = (byte)d.getSeconds();

		return ByteBuffer.wrap(tempTime).getInt();

	}

	public byte protocolId;
	public byte protocolVersion;
	public byte protocolSubVersion;
	public byte transport;
	public byte cmdPad;
	public byte cmd;
	public byte cmdSeq;
	public int timeStamp;
	public byte[] proxyInfo = new byte[6];
	public byte[] fromInfo = new byte[6];
	public byte[] toInfo = new byte[6];
	public byte[] authInfo = new byte[32];
	public byte subCommand;
	public byte[] reserved = new byte[4];
	public int payloadLen;

	

}
