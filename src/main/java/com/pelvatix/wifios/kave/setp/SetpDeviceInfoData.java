/*
 * Parses up to seven tagged records into deviceName, macAddress, softwareVersion, deviceModel, the
 * internal and external storage strings, and deviceType. Each record is a one-byte name, a
 * two-byte big-endian length and that many value bytes. Records map to fields by position alone:
 * the name byte is stored but not checked, so a record missing from the middle shifts every later
 * value one field down. Parsing stops when fewer than three bytes remain, leaving the rest null or
 * 0.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

public class SetpDeviceInfoData {

	public SetpNlvData[] nlvData = null;
	String deviceName = null;
	String macAddress = null;
	String softwareVersion = null;
	String deviceModel = null;
	String internalStorage = null;
	String externalStorage = null;
	int deviceType = 0;

	public SetpDeviceInfoData(byte[] data) {

		nlvData = new SetpNlvData[7];
		byte[] lenBytes = new byte[2];

		int start = 0;

		// Every slot gets a record before parsing, so each nlvData entry is non-null even after an
		// early return, though its value may be null.
		for (int i = 0; i < nlvData.length; i++) {

			nlvData[i] = new SetpNlvData();

		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[0].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		// availableLength trims the declared length to the bytes left. A record of length 0 gets
		// no value array, keeps its string field null and leaves start unchanged, so the next
		// header is read right after this one.
		nlvData[0].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		if (nlvData[0].length != 0) {
			nlvData[0].value = new byte[nlvData[0].length];

			for (int i = 0; i < nlvData[0].length; i++) {

				nlvData[0].value[i] = data[start + i];

			}
			deviceName = new String(nlvData[0].value);
			start = start + nlvData[0].length;
		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[1].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[1].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		if (nlvData[1].length != 0) {
			nlvData[1].value = new byte[nlvData[1].length];

			for (int i = 0; i < nlvData[1].length; i++) {

				nlvData[1].value[i] = data[start + i];

			}

			macAddress = new String(nlvData[1].value);

			start = start + nlvData[1].length;

		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[2].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[2].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		if (nlvData[2].length != 0) {
			nlvData[2].value = new byte[nlvData[2].length];

			for (int i = 0; i < nlvData[2].length; i++) {

				nlvData[2].value[i] = data[start + i];

			}

			softwareVersion = new String(nlvData[2].value);

			start = start + nlvData[2].length;

		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[3].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[3].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		if (nlvData[3].length != 0) {
			nlvData[3].value = new byte[nlvData[3].length];

			for (int i = 0; i < nlvData[3].length; i++) {

				nlvData[3].value[i] = data[start + i];

			}

			deviceModel = new String(nlvData[3].value);

			start = start + nlvData[3].length;

		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[4].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[4].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		if (nlvData[4].length != 0) {
			nlvData[4].value = new byte[nlvData[4].length];

			for (int i = 0; i < nlvData[4].length; i++) {

				nlvData[4].value[i] = data[start + i];

			}

			internalStorage = new String(nlvData[4].value);

			start = start + nlvData[4].length;

		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[5].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[5].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		if (nlvData[5].length != 0) {
			nlvData[5].value = new byte[nlvData[5].length];

			for (int i = 0; i < nlvData[5].length; i++) {

				nlvData[5].value[i] = data[start + i];

			}

			externalStorage = new String(nlvData[5].value);
			start = start + nlvData[5].length;

		}

		if (data.length - start < 3) {
			return;
		}
		nlvData[6].name = data[start++];
		lenBytes[0] = data[start++];
		lenBytes[1] = data[start++];
		nlvData[6].length = availableLength(ByteBuffer.wrap(lenBytes).getShort(), start, data.length);
		// Only the first value byte is kept, whatever the declared length, and it is
		// sign-extended: 0x05 gives deviceType 5 and 0xFF gives -1. value then holds one byte
		// while length may say more.
		if (nlvData[6].length != 0) {
			nlvData[6].value = new byte[1];

			nlvData[6].value[0] = data[start];

			deviceType = nlvData[6].value[0];

		}

	}

	/**
	 * Same clamp as in SetpDeviceInfo. It returns 0 for a negative length or when start is at or
	 * past the end, and otherwise the smaller of the length and the remaining byte count; for
	 * example, 50 declared with 12 bytes left gives 12.
	 */
	private static short availableLength(short length, int start, int dataLength) {
		if (length < 0 || start >= dataLength) {
			return 0;
		}
		return (short) Math.min(length, dataLength - start);
	}

}
