/*
 * Shared values for the TVL channel code.
 */
package com.jalrotor.appcollection.tvlchannel;

/**
 * Constants to be used in TVLChannel Operations
 * 
 *
 */
public final class TVLChannelConstants {
	
	public static final boolean ISENABLED= true;

	/**
	 * The flag value that TVLChannelDBHelper's filters compare columns against.
	 */
	public static String ENABLED = "1"; 
	
	public static final String ETAG = "etag";
	
	public static final String EPGREGIONID = "epg_regionid";

	/**
	 * Values carried in Message.arg2 and copied back by TVLChannelDBUpdateTask.
	 */
	public static final int UPDATE_DB = 1;
	
	public static final int NO_UPDATE_DB = 0;

	
}
