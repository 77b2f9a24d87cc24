/*
 * Shared string constants that name user and device properties, followed by two groups of value
 * strings.
 */
package com.jalrotor.tve.util;

/**
 * Holds all the user property constants.
 */
public interface UserPropertyConstants
{
	/**
	 * Fields in an interface are implicitly public, static and final, so code can use them through
	 * the interface name or by implementing the interface.
	 */
	public final static String USER_QUANTUM = "user_quantum";
	public final static String USER_USI = "user_usi";
	public final static String USER_STATUS = "user_status";
	public final static String USER_REGION = "user_region";
	public final static String USER_EPG = "user_epg";
	public final static String USER_TVPLATFORM = "user_tvplatform";
	public final static String DEVICE_ID = "device_id";
	public final static String DEVICE_TYPE_ID = "device_type_id";
	public final static String DEVICE_CARRIER = "device_carrier";
	public final static String ENVIRONMENT = "environment";
	public final static String DEVICE_LATEST_LOGIN = "device_latest_login";

	/**
	 * Two platform value strings, kept apart from the property keys above.
	 */
	public final static String VALUE_FIOS = "fios";
	public final static String VALUE_MEDIAROOM = "mediaroom";

	/**
	 * Four value strings, one per deployment stage from development to production.
	 */
	public final static String VALUE_DEVELOPMENT = "development";
	public final static String VALUE_PTE = "pte";
	public final static String VALUE_STAGING = "staging";
	public final static String VALUE_PRODUCTION = "production";

}
