/*
 * Shared constants for EPG listing requests: public values for app version, timestamp pattern,
 * region, channel status and location codes, the channel list separator, and EPG window and cache
 * sizes. It also holds package-private keys for request parameters.
 */
package com.jalrotor.appcollection.tvlisting.migration;

public final class Constants {
    public static final int APP_VERSION_CODE = 2;
    /**
     * Pattern that EPGCommand.setStartDateTime parses in GMT: fourteen digits running from
     * four-digit year down to two-digit seconds.
     */
    public static final String DATE_FORMATTER = "yyyyMMddHHmmss";
    public static final String REGION_ID_VALUE = "3415";
    public static final String STATUS_REG = "REG";
    public static final String STATUS_TVC = "TVC";
    public static final String STATUS_EA = "EA";
    public static final String STATUS_VMS = "VMS";
    public static final String LOCATION_IH = "IH";
    public static final String LOCATION_OH = "OH";
    /**
     * A literal pipe; StringUtils.split treats it as a set of separator characters, not as a
     * regex.
     */
    public static final String SEPARATOR = "|";
    public static final int EPG_DURATION = 240;
    public static final int EPG_MAX_PROGRAM_CACHE_SIZE = 5000;
    public static final String EPG_BASE_URL_KEY = "HYDRA_TVL_BASE_URL";

    static final String APP_VERSION = "AppVersion";
    static final String CHANNEL_ONLY = "ChannelOnly";
    static final String CHANNEL_COUNT = "ChannelCount";
    static final String DEVICE_ID = "DeviceId";
    static final String DEVICE_TYPE = "DeviceType";
    static final String LOCATION = "Location";
    static final String REGION_ID = "RegionId";
    static final String START_DATE_TIME = "StartDateTime";
    static final String VIEW = "View";
    static final String DURATION = "Duration";
    static final String PAGE_NUMBER = "PageNo";
    static final String STATUS = "Status";
    static final String START_CHANNEL = "StartChannel";
    static final String SORT = "Sort";
    static final String CHANNEL_LIST = "ChannelList";
    static final String TRANS = "Trans";
    static final String TRUE = "true";
    static final String FALSE = "false";
    /**
     * Seven days of 1440 minutes each.
     */
    static final int MINS_IN_ONE_WEEKS = 10080;

    /**
     * Private so the class is used only through its static fields.
     */
    private Constants() {
    }
}
