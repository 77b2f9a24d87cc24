/*
 * Holds a content item's rental rules, which jAgentHN passes to and from its native rights calls.
 * It logs those rules next to the current time, turning epoch seconds into ISO 8601 text with a
 * colon in the zone offset.
 */
package com.calbevel.iprm;

import com.calbevel.dtcp.DtcpAgent;
import com.calbevel.utils.Logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMVODRules {

	private final static String TAG = DtcpAgent.class.getSimpleName();
	private static String MYISO8601FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	public boolean rentalFlag = false;
	public long playStartTime = 0;
	public long playWindow = 0;
	public long expiryTime = 0;

	public void display() {
		Logging.v(TAG, "rentalflag  = " + rentalFlag);
		Logging.v(TAG, "start time  = " + playStartTime);
		Logging.v(TAG, "play window = " + playWindow);
		Logging.v(TAG, "expiry time = " + getTimeInMYISO8601FromSec(expiryTime));
		long nowTimeSec = System.currentTimeMillis() / 1000;

		Logging.v(TAG, "NOW time = " + getTimeInMYISO8601FromSec(nowTimeSec));
	}

	public String getTimeInMYISO8601FromSec(long timeinSec) {

		String isodate = "";
		// Seconds are multiplied by 1000 because Date takes milliseconds.
		Date date = new Date(timeinSec * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat(MYISO8601FORMAT);
		isodate = sdf.format(date);
		StringBuffer sb = new StringBuffer(isodate);
		// The Z pattern gives an offset such as +0530; putting a colon two characters from the end
		// turns it into +05:30.
		sb.insert(isodate.length() - 2, ':');
		return sb.toString();
	}
}
