/*
 * Holds the session's active device in a public field that starts as null.
 */
package com.pelvatix.wifios.kave.db;

public class SessionData {

	/**
	 * This is an active(Primary) device obj
	 */
	public DeviceData dData;
}
