/*
 * Holds only public static final String values, with no methods or instance state: analytics
 * module names, page-launch messages, dotted action codes, API labels and level tags. Entries for
 * one screen or feature mostly sit together as a module name, a readable message and an action
 * code. Related codes share the number before the dot, such as the 22.x group used by several DVR
 * entries. Each field is a compile-time constant, so the compiler copies its text into every class
 * that reads it, and a changed value reaches a caller only after that caller is recompiled.
 */
package com.jalrotor.appcollection.utils.common;

/**
 * Constants class contains all the Analytics data constants
 */

public class HydraAnalyticsConstants {


    /**
     * The Welcome module, message and action form the pattern most page entries below follow,
     * though the order of the three varies from block to block.
     */
    public static final String WELCOME_MODULE = "Welcome";
    public static final String WELCOME_PAGE_MESSAGE = "Welcome page launched";
    /**
     * Action codes are kept as strings, so the exact text, including the trailing ".0", is what
     * equals() compares; nothing here checks that two codes differ, so search the file before
     * adding one.
     */
    public static final String WELCOME_PAGE_ACTION = "52.0";
    /**
     * Login success has a module and an action code but no message string of its own.
     */
    public static final String LOGIN_MODULE = "Login Success";
    public static final String LOGIN_SUCCESS_ACTION = "27.0";
    /**
     * Part of the 11.x group, which already uses 11.0, 11.1, 11.2, 11.5, 11.6 and 11.7 across the
     * search and TV listings entries, so a new 11.x code must avoid those.
     */
    public static final String LIVETV_SEARCH_TERM_ACTION = "11.1";
    public static final String EULA_MODULE = "Eula";
    public static final String EULA_PAGE_MESSAGE = "Eula page launched";
    public static final String EULA_PAGE_ACTION = "26.0";
    public static final String LIVE_TV_MODULE = "LiveTV";
    /**
     * One of the 5.x streaming codes; the others (5.0, 5.1, 5.2, 5.6, 5.7, 5.9) are spread through
     * the file rather than grouped here.
     */
    public static final String LIVE_TV_ACTION = "5.5";
    public static final String SEARCH_MODULE = "Search";
    /**
     * Ends with a colon and no trailing space, so any text appended to it follows the colon
     * directly.
     */
    public static final String SEARCH_TERM_MESSAGE = "Search Term used for Search functionality:";
    public static final String SEARCH_TERM_ACTION = "11.2";
    public static final String DVR_MODULE = "DVR";
    public static final String RECORDED_PAGE_MESSAGE = "Recorded page launched";
    public static final String RECORDED_PAGE_ACTION = "22.0";
    /**
     * Holds an action code like its neighbours even though the name has no _ACTION suffix.
     */
    public static final String DVR_PULL_TO_REFRESH = "22.2";
    public static final String SCHEDULED_PAGE_MESSAGE = "Scheduled page launched";
    public static final String SCHEDULED_PAGE_ACTION = "23.0";
    public static final String SERIES_PAGE_MESSAGE = "Series page launched";
    public static final String SERIES_PAGE_ACTION = "23.1";
    /**
     * Failure codes in the 22.x group are not in numeric order (22.8 comes before 22.7), and 22.3
     * is declared further down as DVR_SCHEDULED_VARIOUS_ACTIONS_FAILED.
     */
    public static final String DVR_RECORDING_FETCH_FAILED_ACTION = "22.1";
    public static final String DVR_SCHEDULED_FETCH_FAILED_ACTION = "22.4";
    public static final String DVR_RECORDED_VARIOUS_ACTIONS_FAILED = "22.5";
    public static final String DVR_SERIES_FETCH_FAILED_ACTION = "22.8";
    public static final String DVR_SERIES_VARIOUS_ACTIONS_FAILED = "22.7";

    /**
     * These three module names have no message or action code of their own in this class.
     */
    public static final String VOD_MODULE = "VoD";
    public static final String ON_DEMAND_MODULE = "On Demand";
    public static final String MY_FIOS_MODULE = "MyFios";

    public static final String WATCH_NOW_MODULE = "Watch Now";
    public static final String WATCH_NOW_PAGE_MESSAGE = "Watch Now page launched";
    /**
     * Page launch codes run in whole numbers from 14.0 (Watch Now) through 21.0 (TV Listings),
     * each with a .0 minor part.
     */
    public static final String WATCH_NOW_PAGE_ACTION = "14.0";

    public static final String MY_LIBRARY_MODULE = "My Library";
    public static final String MY_LIBRARY_PAGE_MESSAGE = "My Library page launched";
    public static final String MY_LIBRARY_PAGE_ACTION = "15.0";

    public static final String MY_BOOKMARKS_MODULE = "My Bookmarks";
    public static final String MY_BOOKMARKS_PAGE_ACTION = "16.0";
    public static final String MY_BOOKMARKS_PAGE_MESSAGE = "My Bookmarks page launched";
    public static final String TV_LISTINGS_MODULE = "TV Listings";
    public static final String TV_LISTINGS_PAGE_ACTION = "21.0";
    public static final String TV_LISTINGS_PAGE_MESSAGE = "TV Listings page launched";
    public static final String SETTINGS_MODULE = "Settings";
    /**
     * Settings uses 9.0; CUSTOMIZE_DASHBOARD_ACTION takes 9.1 in the same major number.
     */
    public static final String SETTINGS_PAGE_ACTION = "9.0";
    public static final String SETTINGS_PAGE_MESSAGE = "Settings page launched";
    public static final String SUPPORT_MODULE = "Support";
    public static final String SUPPORT_PAGE_MESSAGE = "Support page launched";
    public static final String SUPPORT_PAGE_ACTION = "8.0";
    public static final String FAQ_MODULE = "FAQ";
    public static final String FAQ_PAGE_MESSAGE = "FAQ page launched";
    public static final String FAQ_PAGE_ACTION = "7.0";
    /**
     * Featured, Movies, TV Shows, Premium and Network have a message and an action code here but
     * no module constant.
     */
    public static final String FEATURED_PAGE_MESSAGE = "Featured page launched";
    public static final String FEATURED_PAGE_ACTION = "17.0";
    public static final String MOVIES_PAGE_MESSAGE = "Movies page launched";
    public static final String MOVIES_PAGE_ACTION = "18.0";
    public static final String TV_SHOWS_PAGE_MESSAGE = "TV Shows page launched";
    public static final String TV_SHOWS_PAGE_ACTION = "19.0";
    public static final String PREMIUM_PAGE_MESSAGE = "Premium page launched";
    public static final String PREMIUM_PAGE_ACTION = "20.0";
    public static final String NETWORK_PAGE_MESSAGE = "Network page launched";
    public static final String NETWORK_PAGE_ACTION = "30.0";
    public static final String HELP_MODULE = "Help";
    public static final String HELP_PAGE_ACTION = "6.0";
    public static final String HELP_PAGE_MESSAGE = "Help page launched";
    public static final String GUIDE_MODULE = "Guide";
    public static final String GUIDE_PAGE_ACTION = "25.0";
    /**
     * The message text says "Step-by-step Guide" while the module string is just "Guide", so the
     * two texts are not interchangeable.
     */
    public static final String GUIDE_PAGE_MESSAGE = "Step-by-step Guide page launched";

    public static final String FEEDBACK_MODULE = "Feedback";
    /**
     * The feedback page code 10.0 has no message constant; FEEDBACK_ACTION at 10.1 is paired with
     * the feedback email message at the end of the class.
     */
    public static final String FEEDBACK_PAGE_ACTION = "10.0";
    public static final String REMOTE_MODULE = "Remote";
    public static final String REMOTE_CONNECTIVITY_ACTION = "13.0";
    /**
     * Ends with a colon and no trailing space, so text appended to it follows directly.
     */
    public static final String REMOTE_CONNECTIVITY_MESSAGE = "STB used for remote functionality:";
    public static final String REMOTE_USAGE_ACTION = "13.1";
    /**
     * Sits in the Remote block but belongs to the 5.x streaming codes.
     */
    public static final String CSTREAMING_ERROR_ACTION = "5.6";

    public static final String START_UP_API_MODULE = "Start Up API";
    /**
     * Start-up API errors use 31.0 and flat file fetch failures 31.1, while DVR API errors (33.0)
     * and favorite fetch errors (34.0) each take their own major number.
     */
    public static final String START_UP_API_ERROR_ACTION = "31.0";
    public static final String DVR_API_ERRORS_ACTION = "33.0";
    public static final String FLAT_FILE_FETCH_FAILURES_ACTION = "31.1";
    public static final String ERROR_REPORTING_MODULE = "ErrorReporting";
    public static final String ERROR_REPORTING_ACTION = "50.0";
    public static final String GET_FAVORITE_ERROR_ACTION = "34.0";

    /**
     * Both variables start with a semicolon and end with a colon, so concatenating one with a
     * value gives a segment such as ";remoteUsage:" plus that value, which can be chained after
     * another segment.
     */
    public static final String REMOTE_USAGE_VARIABLE = ";remoteUsage:";
    public static final String EARLY_ACCESS_VARIABLE = ";earlyAccess:";

    public static final String FEEDBACK_FAILURE = "Web page load failed";

    /**
     * The 4.x DVR action codes run from 4.1 to 4.5 but are declared out of order.
     */
    public static final String DVR_DELETE_RECORDED_ACTION = "4.2";
    public static final String RECORD_EPISODE_ACTION = "4.1";
    public static final String CANCEL_SCHEDULE_ACTION = "4.3";
    public static final String MODIFY_SCHEDULE_ACTION = "4.4";
    public static final String SCHEDULE_SERIES_ACTION = "4.5";
    public static final String DVR_TRANSCODING_ACTION = "43.0";

    public static final String DVR_SCHEDULED_VARIOUS_ACTIONS_FAILED = "22.3";


    /**
     * Two three-letter uppercase level tags; they are plain strings, not an enum, so callers
     * compare them by text.
     */
    public static final String ERR_LEVEL = "ERR";
    public static final String MTR_LEVEL = "MTR";

    public static final String PROGRAM_LIST_FETCH_FAILED = "Program List Fetch Failed";
    public static final String ULTRA_VIOLET_INFO_REQUEST_FAILED = "Ultra Violet Information request failed";
    /**
     * Unlike the spaced failure messages beside it, this text has no spaces and reads like an
     * identifier.
     */
    public static final String TV_LISTING_DVR_FETCH_FAILED = "TVListingDVRListFetch";
    public static final String TVLISTINGS_SEARCH_TERM_ACTION = "11.0";
    public static final String TVLISTINGS_DVR_RESPONSE_FAILED = "11.6";
    public static final String TVLISTINGS_DVR_ACTIONS = "11.7";
    /**
     * "TVListing" is a different module string from TV_LISTINGS_MODULE ("TV Listings"); the two
     * never compare equal.
     */
    public static final String TVLISTING_MODULE = "TVListing";
    public static final String TVLISTING_RESPONSE_FAILED = "11.5";

    /**
     * Module and message hold the same text; the matching action code APP_EXIT_ACTION (28.0) is
     * declared further down.
     */
    public static final String APP_EXIT_MODULE = "App Exit";
    public static final String APP_EXIT_MESSAGE = "App Exit";

    /**
     * Step labels for a two-step sign-in plus a cookie refresh, with a fixed error message for the
     * refresh case.
     */
    public static final String LOGIN_SSO_STEP_ONE = "SSO_Step1";
    public static final String LOGIN_SSO_STEP_TWO = "SSO_Step2";
    public static final String LOGIN_SSO_COOKIE_REFRESH = "SSO_Cookie_Refresh";
    public static final String LOGIN_SSO_COOKIE_REFRESH_ERROR_MSG = "No dotComSid Cookie";
    /**
     * Activation appears in three spellings here and at HYDRA_ACTIVATION_MODULE and
     * HYDRA_ACTIVATION_API_NAME, so pick the exact constant the reader expects.
     */
    public static final String HYDRA_ACTIVATION = "HYDRA ACTIVATION";
    /**
     * Streaming stopped (5.0) and streaming error (5.2) share the 5.x group with
     * STREAMING_STARTED_ACTION (5.1).
     */
    public static final String STREAMING_STOPPED_ACTION = "5.0";
    public static final String STREAMING_ERROR_ACTION = "5.2";
    /**
     * These DVR API labels share one prefix, but the case of their suffixes varies (setDvrSchedule
     * versus deleterecording), so they must be matched by exact text.
     */
    public static final String DVR_SET_SCHEDULE = "SSOFOTG-setDvrSchedule";
    public static final String DVR_DELETE_SCHEDULE = "SSOFOTG-deleteDvrSchedule";
    public static final String DVR_GET_SCHEDULE = "SSOFOTG-getDvrSchedule";
    public static final String DVR_DELETE_RECORDING = "SSOFOTG-deleterecording";
    public static final String DVR_GET_DISK_INFO = "SSOFOTG-getDvrHardDiskInfo";
    public static final String DVR_GET_RECORDING = "SSOFOTG-getDvrRecording";
    public static final String DVR_GET_RECORDING_WET = "SSOFOTG-getDvrRecordingWet";
    public static final String DVR_STOP_RECORDING = "SSOFOTG-stopdvrrecording";
    public static final String DVR_GET_RECORDING_FILE = "SSOFOTG-getdvrrecordingfile";
    public static final String DVR_SET_SCHEDULE_OPTIONS = "SSOFOTG-setdvrseriesschedulewithoptions";
    /**
     * Cancel series has its own major number, 41, separate from the 4.x DVR action codes.
     */
    public static final String DVR_CANCEL_SERIES_ACTION = "41.0";
    public static final String DVR_GET_FAVORITE = "SSOFOTG-getFavorite";
    public static final String HYDRA_ACTIVATION_MODULE = "HydraActivation";
    public static final String HYDRA_ACTIVATION_API_NAME = "Hydra Activation";
    /**
     * Activation actions use 47.x: 47.0 for sending the region id and 47.1 for the
     * transaction-locked case.
     */
    public static final String HYDRA_ACTIVATION_TRANS_LOCKED_ACTION = "47.1";
    public static final String SEND_REGION_ID_ACTION = "47.0";

    public static final String UV_INFO_REQUEST_ACTION = "48.1";

    /**
     * Each XMPP failure pairs an API name with a 51.x code, numbered 51.1 to 51.3 in declaration
     * order.
     */
    public static final String XMPP_CREDENTIALS_FAILED_API_NAME = "XMPP Credentials";
    public static final String XMPP_CREDENTIALS_FAILED_ACTION = "51.1";
    public static final String XMPP_DISCOVERY_FAILED_API_NAME = "XMPP Discovery";
    public static final String XMPP_DISCOVERY_FAILED_ACTION = "51.2";
    public static final String XMPP_OPEN_PORT_FAILED_API_NAME = "XMPP Open Port";
    public static final String XMPP_OPEN_PORT_FAILED_ACTION = "51.3";

    /**
     * Identifier-like labels for the TV listings channel and program fetches.
     */
    public static final String TV_LISTING_CHANNEL_INFO = "fetchTvlChannelInfo";
    public static final String TV_LISTING_PROGRAMME_INFO = "fetchTvlProgramInfo";

    /**
     * Modular package failures pair a message with a 49.x code: deactivation list 49.1, activation
     * 49.2.
     */
    public static final String MODULE_PACKAGE_DEACTIVATION_FAILED = "Modular Package Deactivated list fetch failed";
    public static final String MODULE_PACKAGE_ACTIVATION_FAILED = "Modular Package Activation failed";
    public static final String MODULAR_PKG_DEACT_LIST_FETCH_FAILED_ACTION = "49.1";
    public static final String MODULAR_PKG_ACT_FAILED_ACTION = "49.2";

    public static final   String TUNE_TO_CHANNEL_ACTION      = "37.0";
    public static final   String WATCH_HERE_ACTION      = "38.0";

    public static final   String DVR_STREAMING_MODULE      = "DVR Streaming";
    /**
     * DVR streaming uses 36.0 for start, 36.1 for end and 36.2 for error.
     */
    public static final   String DVR_STREAMING_START_ACTION      = "36.0";
    public static final   String DVR_STREAMING_END_ACTION      = "36.1";
    public static final   String DVR_STREAMING_ERROR_ACTION      = "36.2";

    public static final   String DEVICE_REGISTRATION_FAILURE_ACTION      = "29.1";
    public static final   String APP_EXIT_ACTION      = "28.0";

    /**
     * The dashboard group uses 45.x (45.0, 45.1 for asset details, 45.2, 45.4, 45.5, 45.6, 45.8),
     * while favorites use 39.0 and 40.0 and dashboard customising uses 9.1.
     */
    public static final   String DASH_BOARD_PAGE_ACTION      = "45.0";
    public static final   String REMOVE_FAVORITE_ACTION      = "40.0";
    public static final   String CUSTOMIZE_DASHBOARD_ACTION      = "9.1";
    public static final   String ADD_TO_FAVORITE_ACTION      = "39.0";
    public static final   String DASH_BOARD_MODULE = "Dashboard";
    public static final   String DASH_BOARD_PAGE_MESSAGE = "Dashboard page launched";
    public static final   String CUSTOMIZE_DASHBOARD = "Customize Dashboard launched";


    public static final   String DVR_DOWNLOAD  = "DVR Download";
    /**
     * DVR download events use 35.0 with 35.1 and 35.2 for playback start and end.
     */
    public static final   String DVR_DOWNLOAD_EVENTS  = "35.0";
    public static final   String DVR_DOWNLOAD_PLAY_STARTED  = "35.1";
    public static final   String DVR_DOWNLOAD_PLAY_ENDED  = "35.2";


    public static final   String VMS_PROVISION_MODULE = "Provision";
    /**
     * Provisioning states use 42.0 to 42.3, and certificate results use 44.0 for success and 44.1
     * for failure.
     */
    public static final   String  VMS_PROVISIONED_ACTION       = "42.0";
    public static final   String  VMS_PROVISIONING_ERROR_ACTION       = "42.1";
    public static final   String  VMS_UNPROVISIONED_ACTION       = "42.2";
    public static final   String  VMS_REMOVED_ACTION       = "42.3";

    public static final   String  VMS_OPUS_CERTIFICATES_SUCCESS_ACTION       = "44.0";
    public static final   String  VMS_OPUS_CERTIFICATES_FAILURE_ACTION       = "44.1";

    /**
     * Plain message texts for the two certificate download outcomes, matching the 44.x codes
     * above.
     */
    public static final   String  CERTIFICATES_DOWNLOADED_FAILURE_STRING       = "certificate download from Opus failed";
    public static final   String  CERTIFICATES_DOWNLOADED_SUCCESS_STRING       = "certificate downloaded from Opus successfully";

    public static final   String  ASSET_DETAILS_MODULE       = "Asset Details";
    /**
     * Asset details launch takes 45.1 inside the dashboard's 45.x range.
     */
    public static final   String  ASSET_DETAIL_LAUNCH_ACTION       = "45.1";

    // Dashboard components error actions :
    public static final   String  TWITTER_CARD_API_FAILURE_ACTION       = "45.8";
    public static final   String  DASHBOARD_API_FAILURES_ACTION       = "45.5";

    // Dashboard List Response actions
    public static final   String  DASHBOARD_RECORDED_SCHEDULED_ACTION       = "45.6";
    public static final   String  DASHBOARD_ON_MOBILE_MESSAGE       = "Dashboard On Mobile tab selected";
    /**
     * The On Mobile tab has its own code; the other tab messages below have no action constant.
     */
    public static final   String  DASHBOARD_ON_MOBILE_ALL_ACTION       = "45.4";

    public static final   String  DASHBOARD_RECORDED       = "Dashboard My Recording tab selected";
    public static final   String  DASHBOARD_SCHEDULED       = "Dashboard Scheduled tab selected";
    public static final   String  DASHBOARD_ALL_MESSAGE       = "Dashboard All tab selected";

    //Dashboard tiles
    public static final   String  DASHBOARD_AUTHENTICATION_TWITTER       = "Authentication";
    /**
     * Labels for dashboard tile steps, used as plain text values.
     */
    public static final   String  DASHBOARD_HASHTAG_TWITTER       = "Hashtag";
    public static final   String  DASHBOARD_TMSID_TWITTER       = "Get TMS ID";

    //Dashboard components
    public static final   String  DASHBOARD_FAVORITES       = "Dashboard-Favorites";
    /**
     * Component names carry a "Dashboard-" prefix, except DASHBOARD_RECENTLY_WATCHED, whose text
     * is just "RecentlyWatched".
     */
    public static final   String  DASHBOARD_MY_RECORDINGS       = "Dashboard-MyRecordings";

    public static final   String  DASHBOARD_ONDEMAND       = "Dashboard-OnDemand";
    public static final   String  DASHBOARD_ONDEMAND_VIEW_ALL       = "Dashboard-OnDemand-ViewAll";
    public static final   String  DASHBOARD_ON_NOW       = "Dashboard-OnNow";
    public static final   String  DASHBOARD_ON_NOW_VIEW_ALL       = "Dashboard-OnNow-ViewAll";
    public static final   String  DASHBOARD_RECENTLY_WATCHED       = "RecentlyWatched";

    public static final   String  DASHBOARD_TWITTER       = "Dashboard-Twitter";

    public static final   String  DASHBOARD_UP_NEXT       = "Dashboard-UpNext";
    public static final   String  DASHBOARD_UP_NEXT_VIEW_ALL       = "Dashboard-UpNext-ViewAll";
    /**
     * Recently watched updates use 45.2 in the dashboard range.
     */
    public static final   String RECENTLY_WATCHED_UPDATE_ACTION   = "45.2";
    // DEVICE store actions:
    public static final   String  DEVICE_AUTHORIZATION_FAILED       = "DEVICE_AUTHORIZATION_FAILED";
    /**
     * Each device store failure text equals its constant name, while SECURE_MEDIA_FAILURE holds a
     * readable message.
     */
    public static final   String  DEVICE_TRANSFER_FAILED       = "DEVICE_TRANSFER_FAILED";
    public static final   String  DEVICE_REMOVE_FAILED       = "DEVICE_REMOVE_FAILED";
    public static final   String  SECURE_MEDIA_FAILURE       = "Registration Failed";

    // device closed caption and parental pin settings:
    public static final   String PARENTAL_PIN_ACTION = "3.0";
    /**
     * Creating and modifying the PIN share action 3.0 and are told apart only by message.
     */
    public static final   String PARENTAL_PIN_CREATED_MESSAGE = "Parental Control PIN created";
    public static final   String PARENTAL_PIN_MODIFIED_MESSAGE = "Parental Control PIN modified";
    public static final   String PARENTAL_PIN_OFF_MESSAGE = "Parental Control PIN set OFF";
    /**
     * Toggle codes put OFF on .0 and ON on .1, as with the PIN (1.0/1.1) and closed captions
     * (2.0/2.1).
     */
    public static final   String PARENTAL_PIN_OFF_ACTION = "1.0";
    public static final   String PARENTAL_PIN_ON_MESSAGE = "Parental Control PIN set ON";
    public static final   String PARENTAL_PIN_ON_ACTION = "1.1";
    public static final   String CLOSED_CAPTION_OFF_MESSAGE = "Closed Captioning set OFF";
    public static final   String CLOSED_CAPTION_OFF_ACTION = "2.0";
    public static final   String CLOSED_CAPTION_ON_MESSAGE = "Closed Captioning set ON";
    public static final   String CLOSED_CAPTION_ON_ACTION = "2.1";

    /**
     * Disk Usage has a launch message but no action code here.
     */
    public static final   String DISK_USAGE_PAGE_MESSAGE = "Disk Usage page launched";

    public static final   String STARTUP_SCREEN_IN_HOME = "In-Home-Startup launched";
    public static final   String STARTUP_SCREEN_OU_OF_HOME = "Out-Of-Home-Startup launched";
    /**
     * The startup customisation module has the same text as SETTINGS_MODULE, so by value the two
     * are indistinguishable.
     */
    public static final   String CUSTOMIZE_IN_OUT_STARTUP_MODULE = "Settings";

    // DVR side analytics
    public static final   String SOURCE_OF_STREAMING_OTT = "OTT";
    /**
     * Short labels for the streaming source and video format.
     */
    public static final   String SOURCE_OF_STREAMING_VMS = "VMS";
    public static final   String FLEV_VIEW_SD_FORMAT = "SD";


    // Secure media related :
    public static final   String FLEX_VIEW_HD_PURCHASE_MODULE = "Flex View HD Video Purchased";
    /**
     * Each Flex View feature pairs a 29.x success code with a 32.x error code having the same
     * minor digit, for example HD purchase 29.0/32.0 and SD rent 29.3/32.3; streaming stopped
     * (29.9) has no 32.x partner.
     */
    public static final   String FLEX_VIEW_HD_PURCHASE_ACTION = "29.0";
    public static final   String FLEX_VIEW_HD_PURCHASE_ERROR_ACTION = "32.0";
    public static final   String FLEX_VIEW_HD_RENT_MODULE = "Flex View HD Video Rented";
    public static final   String FLEX_VIEW_HD_RENT_ACTION = "29.2";
    public static final   String FLEX_VIEW_HD_RENT_ERROR_ACTION = "32.2";
    public static final   String FLEX_VIEW_SD_PURCHASE_MODULE = "Flex View SD Video Purchased";
    public static final   String FLEX_VIEW_SD_PURCHASE_ACTION = "29.1";
    public static final   String FLEX_VIEW_SD_PURCHASE_ERROR_ACTION = "32.1";
    public static final   String FLEX_VIEW_SD_RENT_MODULE = "Flex View SD Video Rented";
    public static final   String FLEX_VIEW_SD_RENT_ACTION = "29.3";
    public static final   String FLEX_VIEW_SD_RENT_ERROR_ACTION = "32.3";
    public static final   String FLEX_VIEW_STREAMING_MODULE = "Flex View Streaming";
    public static final   String FLEX_VIEW_STREAMING_ACTION = "29.4";
    public static final   String FLEX_VIEW_STREAMING_STOPPED_ACTION = "29.9";
    public static final   String FLEX_VIEW_STREAMING_ERROR_ACTION = "32.4";
    public static final   String FLEX_VIEW_DOWNLOAD_MODULE = "Flex View Downloaded";
    public static final   String FLEX_VIEW_DOWNLOAD_ACTION = "29.5";
    public static final   String FLEX_VIEW_DOWNLOAD_ERROR_ACTION = "32.5";
    public static final   String FLEX_VIEW_PREVIEW_MODULE = "Flex View Preview";
    public static final   String FLEX_VIEW_PREVIEW_ACTION = "29.6";
    public static final   String FLEX_VIEW_PREVIEW_ERROR_ACTION = "32.6";
    public static final   String FLEX_VIEW_BOOKMARK_MODULE = "Flex View Bookmark";
    public static final   String FLEX_VIEW_BOOKMARK_ACTION = "29.7";
    public static final   String FLEX_VIEW_BOOKMARK_ERROR_ACTION = "32.7";
    public static final   String FLEX_VIEW_DOWNLOADED_PLAYBACK_MODULE = "Flex View Downloaded Playback";
    public static final   String FLEX_VIEW_DOWNLOADED_PLAYBACK_ACTION = "29.8";
    public static final   String FLEX_VIEW_DOWNLOADED_PLAYBACK_ERROR_ACTION = "32.8";


    /**
     * Lowercase download state labels.
     */
    public static final   String VMS_DOWNLOAD_INITIATED = "download initiated";
    public static final   String VMS_DOWNLOAD_SUCCESFULL = "download successful";
    public static final   String VMS_DOWNLOAD_CANCEL = "download cancel";
    public static final   String VMS_DOWNLOAD_DELETE = "download content delete";
    public static final   String VMS_DOWNLOAD_RETRY = "download retry";
    public static final   String VMS_DOWNLOAD_ERROR = "download error";

    /**
     * Plain label for flat file fetches, distinct from the 31.1 failure code.
     */
    public static final   String FLAT_FILE_FETCH = "Flat File Fetch";

    // DAI analytics
    public static final   String NBCU_DAI_ERROR_ACTION = "5.7";
    /**
     * Ad insertion errors use 5.7 and program refresh failures 5.9 within the 5.x streaming group.
     */
    public static final   String PROGRAM_REFRESH_FAILURE_ACTION = "5.9";
    public static final   String NBCU_DAI_FAILURES           = "NBCU DAI FAILURES";
    /**
     * Streaming started takes 5.1, between stopped (5.0) and error (5.2).
     */
    public static final   String STREAMING_STARTED_ACTION = "5.1";
    // region id not received from server.
    public static final   String REGION_ID_NOT_RECIEVED           = "not received";


    // Feature analytics constants:
    public static final   String FEEDBACK_EMAIL_MESSAGE = "Feedback email submitted";
    /**
     * Uses 10.1 next to the feedback page code 10.0.
     */
    public static final   String FEEDBACK_ACTION = "10.1";

}
