package com.vz.android.service.mira.util;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utilities {

	/*
	 * Builds a Date from a 6 byte array:
	 * first byte returns the day 
	 * second byte returns the month
	 * third and fourth byte returns the year
	 * fifth byte returns the hour 
	 * sixth byte returns the minutes
	 */
	public static Date getDateFromByteArray(byte[] dateBytes) {

		byte dateOfMonth = dateBytes[0];
		byte month = dateBytes[1];

		byte year1 = dateBytes[2];
		byte year0 = dateBytes[3];
		// The year is two big-endian bytes; for example, 0x07 0xE8 gives 2024.
		short shortVal = ByteBuffer.wrap(new byte[] { year1, year0 }).getShort();

		byte hour = dateBytes[4];
		byte minute = dateBytes[5];

		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based and getByteArrayFromDate writes months 1-based, so one is
		// subtracted from the month. Seconds are kept from the current time.
		cal.set(shortVal, month - 1, dateOfMonth, hour, minute);
		return cal.getTime();

	}

	/*
	 * Encodes a Date into 6 bytes: day, month (1-based), year (2 bytes),
	 * hour and minutes.
	 */
	public static byte[] getByteArrayFromDate(Date date) {

		byte[] byteEventDate = new byte[6];
		byteEventDate[0] = (byte) date.getDate();
		// The month is stored 1-based; for example, January is written as 1.
		byteEventDate[1] = (byte) (date.getMonth() + 1);
		ByteBuffer bb = ByteBuffer.wrap(new byte[2]);
		short value = (short) (date.getYear() + 1900);
		byte[] byteYear = bb.putShort(value).array();
		byteEventDate[2] = byteYear[0];
		byteEventDate[3] = byteYear[1];
		byteEventDate[4] = (byte) date.getHours();
		byteEventDate[5] = (byte) date.getMinutes();		
		return byteEventDate;
	}

	/*
	 * This method is used to merge two channels list and return all the unique channels
	 */
	public static ArrayList<ChannelInfo> merge(ArrayList<ChannelInfo> channeslFromDb,
		ArrayList<ChannelInfo> channelsFromSetp) {

		// Channels are keyed by serviceId. A channel from SETP is appended only if no channel from
		// the database has the same serviceId.
		Map<Integer, ChannelInfo> map = new HashMap<Integer, ChannelInfo>();

		for (int i = 0; i < channeslFromDb.size(); i++) {
			map.put(new Integer((int) channeslFromDb.get(i).serviceId), channeslFromDb.get(i));
		}

		for (int i = 0; i < channelsFromSetp.size(); i++) {
			ChannelInfo channel = map.get(new Integer((int) channelsFromSetp.get(i).serviceId));
			if (channel == null) {
				// This changes and returns the database list passed in, not a copy.
				channeslFromDb.add(channelsFromSetp.get(i));
			}

		}

		return channeslFromDb;

	}

	/**
	 * To delete a file from internal memory
	 * 
	 * @param fromPath
	 * @return true if file got deleted. For files not found, true will be
	 *         returned.
	 */

	public static boolean deleteFileFromPhone(String fromPath) {
		File f = new File(fromPath);
		if (f.exists()) {
			return f.delete();
		} else {
			// A missing file counts as deleted and returns true.
			System.out.println("Utilities: deleteFileFromPhone: File not found");
		}

		return true;
	}

	/**
	 * Returns the nonce twice followed by the api key, or null if the input is null.
	 */
	public static String getInputToDigest(String inputForDigest, String nonce,
			int apiKey) {
		if (inputForDigest != null) {
			// The original value is discarded; only whether it is null matters. For example, nonce
			// "ab" and apiKey 7 give "abab7".
			inputForDigest = nonce + nonce + apiKey;
		} else {
			inputForDigest = null;
		}
		
		return inputForDigest;
	}

}
