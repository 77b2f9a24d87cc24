/*
 * Names the table and the columns of the stored downloads. VMSDatabaseHelper implements this
 * interface to use the names without qualification, and it sets each column's SQL type in its
 * create statement. Changing a string here changes the schema only for newly created databases, so
 * existing installs need DATABASE_VERSION raised, which drops their data.
 */
package com.jalrotor.appcollection.vmsmob.data.database;

public interface VMSDatabaseFields
{

	public static final String TABLE_DOWNLOADED_PROGRAMS_INFO = "vms_downloads";
	/**
	 * Android's cursor adapters expect a column named "_id", and the helper makes it the integer
	 * primary key.
	 */
	public static final String _ID = "_id";
	public static final String DVR_ID = "dvr_id";
	public static final String FIOS_ID = "fios_id";
	public static final String PROGRAM_NAME = "program_name";
	public static final String EPISODE_NAME = "episode_name";
	public static final String IS_ADULT_TITLE = "is_adult_title";
	public static final String DOWNLOAD_ERROR_MSG = "error_msg";
	public static final String CHANNEL_NUMBER = "channel_number";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String REC_DATE = "rec_date";
	public static final String REC_DURATION = "rec_duration";
	public static final String DOWNLOADREQUEST_TIME = "download_requested_time";
	public static final String PROG_DESC = "prog_desc";

	public static final String DOWNLOADING_STATUS = "downloading_status";
	public static final String TRANSCODE_STATUS = "transcode_status";
	public static final String STB_IP = "stb_ip";
	public static final String USER_NAME = "user_name";
	public static final String PROG_DOWNLOAD_FILE_NAME = "download_file_name";
	public static final String IS_DELETED = "delete_status";
	public static final String PERCENTAGE_WATCHED = "watched_percentage";
	public static final String ASSET_CHECKIN_STATUS = "checkin_status";
	public static final String STB_ID  = "stb_id";

	

	
}
