package com.vz.android.service.mira.util;

/**
 * This class contain all the commonly used constants
 * 
 */
public interface VzConstants {

	public static final int MAX_STB_SEARCH_RETRY = 3;
	/**
	 * The wait time is in milliseconds, so 600000 is ten minutes.
	 */
	public static final int MAX_STB_SEARCH_WAITING_TIME = 600000;
	 
}
