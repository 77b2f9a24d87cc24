package com.qualelia.client;

/**
 * Splits the two-part strings the IPRM agent returns: "<first>:<second>", split at the first
 * colon. A string without a colon is all first part, with an empty second part.
 */
class MyUtils {

	/**
	 * Splits a rights data file response into the content name and the rights.
	 */
	static String[] splitResponse(String response) {
		return split(response);
	}

	/**
	 * Splits an IPRM error message into the error code and the application response.
	 */
	static String[] splitError(String error) {
		String[] parts = split(error);
		parts[1] = parts[1].trim();
		return parts;
	}

	private static String[] split(String value) {
		int colon = value.indexOf(':');
		if (colon < 0) {
			return new String[] { value, "" };
		}
		return new String[] { value.substring(0, colon), value.substring(colon + 1) };
	}
}
