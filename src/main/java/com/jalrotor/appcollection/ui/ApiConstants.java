/*
 * Holds the string keys used when building service requests and reading pushed messages:
 * header-style names, short query parameter names, and push notification fields and extras keys.
 * Nothing here is computed; each value is sent or matched exactly as written, so changing one
 * changes what the server or the receiving code sees. Several constants differ only by letter case
 * or share a value, so pick the one the target call already uses.
 */
package com.jalrotor.appcollection.ui;

public class ApiConstants {
    /**
     * Common
     */
    public static final String ACCESSPOINT = "AccessPoint";
    public static final String AppVersion = "AppVersion";
    public static final String OSVersion = "OSVersion";
    /**
     * TOKEN is "Token" while Token further down is "token"; the two are not interchangeable where
     * names are matched exactly.
     */
    public static final String TOKEN = "Token";
    public static final String REGION_ID = "RegionID";
    public static final String REQUEST_TYPE = "RequestType";
    public static final String TRANS = "Trans";
    public static final String FIOS_ID = "FiOSID";
    /**
     * A string "0", for comparing against text result codes; RESULT_CODE_0 holds the integer form.
     */
    public static final String SUCCESS_CODE = "0";


    /**
     * Request Param
     */
    public static final String REGION_ID_TEMP = "regid";


    /**
     * Short device keys; DeviceID, DEVICE_ID and DeviceType below carry the same ideas under other
     * spellings.
     */
    public static final String DEV_ID = "devid";
    public static final String DEV_TYPE = "devtype";

    /**
     * Channel guide request parameters: channel count, channel-only flag, date and time, duration,
     * location and start channel.
     */
    public static final String CHANNEL_COUNT = "chcount";
    public static final String CHANNEL_ONLY = "chonly";
    public static final String DATE_TIME = "dt";
    public static final String DURATION= "dur";
    public static final String LOCATION = "loc";
    public static final String START_CHANNEL = "stch";

    public static final String CAT_ID = "CatID";
    public static final String NETWORK_ID = "NtwID";
    public static final String GEO_VZ_TOKEN = "vztoken";
    public static final String GEO_VMS_ID = "vmsid";
    public static final String GEO_WAN_IP = "wanip";


    public static final int RESULT_CODE_0 = 0;

    public static final String CATEGORY = "cat";

    public static final String DeviceID = "DeviceId";
    public static final String DeviceModel = "DeviceModel";
    public static final String DeviceTypeID = "DeviceTypeId";
    public static final String PlatformDevid = "platformdevid";
    public static final String PlatformDevType = "platformdevtype";
    /**
     * APP_VERSION is the short "appver" parameter, distinct from AppVersion above.
     */
    public static final String APP_VERSION = "appver";

    public static final String PID = "PID";
    public static final String PERSON_ID = "PersonID";
    public static final String PAID = "PAID";
    public static final String SSO_ID = "SSOID";
    public static final String SERIES_ID = "SeriesID";
    public static final String SEASON_NUMBER = "SeasonNumber";
    public static final String CID = "CID";
    public static final String ACCOUNT_ID = "accountid";
    public static final String Token = "token";
    public static final String Transid = "transid";
    public static final String Sig = "sig";
    public static final String DeviceType = "devicetype";
    public static final String COMPVER = "compver";
    public static final String DEVICE_ID = "deviceid";
    public static final String FILTER = "filter";
    public static final String PAGE_NUMBER = "pgno";
    public static final String PAGE_SIZE = "pagesize";
    /**
     * Same value, "type", as TYPE_SMALL; TYPE is the capitalised "Type".
     */
    public static final String PUSH_NOTIFICATION_TYPE = "type";

    public static final String ACCOUNT_STATUS = "status";
    public static final String USERID = "UserId";

    public static final String PageNumber = "PageNumber";
    public static final String PageIndex = "PageIndex";
    public static final String CONTENT_TYPE = "ContentType";

    public static final String FILTERSORTVALUES = "FilterSortValues";

    public static final String VIEW = "view";

    public static final String BRANDING = "brnd";

    public static final String SORT = "sort";
    public static final String PAGE_START = "pagestart";

    /**
     * Request parameter names for the subscription, recommendation, personalisation and safe-mode
     * options.
     */
    public static final String SUBSCRIPTION = "subscription";
    public static final String RECOMMEND = "recommend";
    public static final String PERSONALIZE = "personalize";
    public static final String SAFE_MODE = "safemode";

    public static final String OPT_IN = "optin";

    public static final String VHOID = "vhoid";

    /**
     * "regionid" for search requests, as opposed to "RegionID" and "regid" used elsewhere.
     */
    public static final String SEARCH_REGION_ID = "regionid";

    public static final String SEARCH_KEYWORD = "searchkeyword";
    public static final String SEARCH_KEYWORD_TYPE = "keywordtype";

    public static final String VOD_TYPE = "vod_type";

    public static final String NETWORK = "Network";
    public static final String TYPE = "Type";
    public static final String CHANNEL_LIST = "chlist";


    public static final String TYPE_SMALL = "type";

    public static final String PUSH_NOTIFICATION_TITLE = "title";
    public static final String PUSH_NOTIFICATION_URL = "url";
    public static final String PUSH_NOTIFICATION_SCREEN = "screen";
    /**
     * Value strings for the type field, not keys, unlike the push field names above.
     */
    public static final String PUSH_NOTIFICATION_TYPE_WEB_VIEW = "webview";
    public static final String PUSH_NOTIFICATION_TYPE_DEEP_LINK = "deeplink";

    /**
     * Upper-case names used as keys, unlike the lower-case field names above.
     */
    public static final String PUSH_NOTIFICATION_EXTERNAL = "PUSH_NOTIFICATION_EXTERNAL";

    public static final String PUSH_NOTIFICATION_DESTINATION = "PUSH_NOTIFICATION_DESTINATION";
}
