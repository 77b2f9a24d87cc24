/*
 * Not a Throwable: constructing it only writes a verbose log line, with the given message appended
 * when supplied.
 */
package com.calbevel.dtcp;

import com.calbevel.utils.Logging;

public class DeviceIntegrityException {
	private final String TAG = DeviceIntegrityException.class.getSimpleName();

	public DeviceIntegrityException() {
		Logging.v(TAG, " ERROR DeviceIntegrityException() ");

	}

	public DeviceIntegrityException(String message) {
		Logging.v(TAG, " ERROR DeviceIntegrityException() " + message);
	}
}
