/*
 * Holds the fixed strings and two integer codes used for analytics reporting. These are dotted key
 * and event names that share one prefix, lowercase screen and action labels, short codes that end
 * in a space, remote-button labels and the names of a hash algorithm and a charset. Each field is
 * public static final and set from a literal, so each is a compile-time constant that the compiler
 * copies into every class that reads it. A changed value reaches a caller only after that caller
 * is recompiled. There is no state and there are no methods, so call order never matters.
 */
package com.jalrotor.appcollection.utils.common;

/**
 * Only static fields live here, so nothing depends on creating an instance. Several names hold the
 * same value, and a receiver sees only the value, so those names cannot be told apart once sent.
 */
public class TrackingConstants {

	/**
	 * Screen and action labels are lowercase words separated by spaces. A receiver that compares
	 * them exactly will treat any change in case or spacing as a new label.
	 */
	public static final String ABOUT_SETTING_PAGE = "about setting";
	public static final String ADD_FAVORITE = "add favorite";

	/**
	 * Lowercase manufacturer label. A case-sensitive equals against a reported manufacturer string
	 * matches only when that string is lowercase too; equalsIgnoreCase would not have that limit.
	 */
	public static final String AMAZON_MANUFACTURER = "amazon";
	/**
	 * Keys and events follow a dotted prefix.area.name form and are case-sensitive. This key sits
	 * under the same app area as the other app-level keys further down.
	 */
	public static final String API_EXECUTION_PROPS = "FiOS.app.apiExecutionTime";
	public static final String APPLICATION_LOGIN_PAGE = "application login";
	public static final String APP_SECTION_EVARKEY = "FiOS.app.appSection";
	/**
	 * Short execution codes such as this one end in a single space. Appending a value leaves a
	 * separator, for example "au " + "120" gives "au 120". The same pattern appears in the other
	 * execution codes below.
	 */
	public static final String APP_UPGRADE_EXECUTION = "au ";
	/**
	 * Differs from the next constant only in the case of the "U", so the two strings are not equal
	 * under equals but are equal under equalsIgnoreCase.
	 */
	public static final String ASSET_DETAILS_INTERACTIONS_EVARKEY = "FiOS.assetDetails.UserAction";
	public static final String ASSET_DETAILS_INTERACTIONS_EVENT = "FiOS.assetDetails.userAction";
	/**
	 * A free-text action label reported under the asset-details interaction key rather than an
	 * event name; it has no dotted prefix.
	 */
	public static final String ASSET_DETAILS_MORE_LIKE_THIS = "movie launched from more like this";

	public static final String ASSET_DETAILS_MOVIE_CAST_CREW = "movie: cast and crew";

	public static final String ASSET_DETAILS_REMEMBER_ME = "purchase/rent: remember me";
	public static final String ASSET_DETAILS_TV_EPISODE_CAST_CREW = "tv episode: cast and crew";
	/**
	 * Event names like this one carry no third segment, while keys like the asset id below add a
	 * field name after the area.
	 */
	public static final String ASSET_DETAIL_LAUNCH_EVENT = "FiOS.assetDetailsLaunched";
	public static final String ASSET_ID = "FiOS.asset.id";
	public static final String AUTHENTICATION_EVARKEY = "FiOS.login.authentication";
	/**
	 * Login event name. The failure event further down starts with this value plus
	 * ".authenticationFailed", so startsWith on this value also matches the failure event and the
	 * authentication key above.
	 */
	public static final String AUTHENTICATION_EVENT = "FiOS.login";
	public static final String AUTHENTICATION_FIOS_LINK = "fios link";
	public static final String AUTHENTICATION_FORGOT_PSWD = "forgot password";
	/**
	 * Result labels for the login flow. Each is a fixed phrase, so a report of one outcome cannot
	 * carry the error details.
	 */
	public static final String AUTHENTICATION_INVALID_CREDENTIALS = "invalid user name or password";
	public static final String AUTHENTICATION_LOGIN_SUCCESS = "login success";
	public static final String AUTHENTICATION_REGISTER_NOW = "register now";
	/**
	 * Another short code ending in a space, like the one above for its own step.
	 */
	public static final String BOOTSTRAP_EXECUTION = "bs ";
	public static final String BUSINESS_CUSTOMER_EVARKEY = "FiOS.app.isBusinessUser";
	public static final String CAST_DETAIL_PAGE = "cast details";
	/**
	 * Both recently-watched keys use plural field names; each key is set separately from the
	 * other.
	 */
	public static final String CHANNEL_NAME_EVARKEY = "FiOS.recentlyWatched.ChannelNames";

	public static final String CHANNEL_NUMBER_EVARKEY = "FiOS.recentlyWatched.ChannelNumbers";

	/**
	 * Two closed-captioning states reported as the words "on" and "off" under the captioning key
	 * that follows, not as booleans.
	 */
	public static final String CLOSED_CAPTIONING_OFF = "off";
	public static final String CLOSED_CAPTIONING_ON = "on";

	public static final String CLOSED_CAPTIONING_SETTING_PROPS = "FiOS.player.closeCaptioningState";
	public static final String CONTENT_LENGTH_EVARKEY = "FiOS.content.contentLength";
	public static final String CONTENT_TYPE_EVARKEY = "FiOS.content.contentType";
	/**
	 * Upper-case content codes pair with the text forms below. "MOV" goes with "movie" and "TVS"
	 * with "tv Show", and the latter keeps its capital S exactly.
	 */
	public static final String CONTENT_TYPE_MOV = "MOV";
	public static final String CONTENT_TYPE_TEXT_MOVIE = "movie";
	public static final String CONTENT_TYPE_TEXT_TVS = "tv Show";
	public static final String CONTENT_TYPE_TVS = "TVS";
	public static final String COULDNOT_CONNECT_SETTOPBOX = "could not connect to set top box";
	public static final String DASHBOARD_FAVORITES = "favorites";
	public static final String DASHBOARD_MY_RECORDING = "my recordings";
	public static final String DASHBOARD_ON_DEMAND = "on demand";

	public static final String DASHBOARD_ON_NOW = "on now";
	public static final String DASHBOARD_PAGE = "dashboard";
	public static final String DASHBOARD_RECENTLY_WATCHED = "recently watched";
	public static final String DASHBOARD_TWITTER = "twitter";

	/**
	 * Unlike the other dashboard labels, this value is one camelCase word with no spaces.
	 */
	public static final String DASHBOARD_TWITTER_CARD = "trendingOnTwitterCard";
	public static final String DASHBOARD_UP_NEXT = "up next";
	/**
	 * Connection-type values reported under the key defined a few lines down. The set includes
	 * "offline" and "unknown" besides the three generation labels, and there is a separate "wifi"
	 * value at the end of the class.
	 */
	public static final String DATA_CONNECTION_TYPE_2G = "2G";
	public static final String DATA_CONNECTION_TYPE_3G = "3G";
	public static final String DATA_CONNECTION_TYPE_4G = "4G";
	public static final String DATA_CONNECTION_TYPE_EVARKEY = "FiOS.app.dataConnectionType";
	public static final String DATA_CONNECTION_TYPE_OFFLINE = "offline";
	public static final String DATA_CONNECTION_TYPE_UNKNOWN = "unknown";

	public static final String DEVICE_MANAGEMENT_SETTING_PAGE = "device management setting";

	public static final String DEVICE_MANAGER_PAGE = "device manager";

	/**
	 * Platform values reported under the platform key that follows; both are lowercase single
	 * words.
	 */
	public static final String DEVICE_PLATFORM_ANDROID = "android";
	public static final String DEVICE_PLATFORM_EVARKEY = "FiOS.app.devicePlatform";
	public static final String DEVICE_PLATFORM_KINDLE = "kindle";
	public static final String DEVICE_TYPE_EVARKEY = "FiOS.app.deviceType";

	/**
	 * Integer action code. Together with the modify code below (2), it is a constant expression,
	 * so both can be used as switch case labels. They must stay distinct, since two equal case
	 * labels in one switch fail to compile.
	 */
	public static final int DVR_CANCEL_SCHEDULING = 1;

	/**
	 * The text label for the same action. Nothing in this class links it to the integer code, so a
	 * change to one does not change the other.
	 */
	public static final String DVR_CANCEL_SCHEDULING_STR = "cancel scheduling";

	public static final String DVR_DELETE_RECORDING_STR = "delete recording";
	public static final String DVR_DELETE_SERIES_STR = "delete series";
	public static final String DVR_DISK_USAGE_PAGE = "dvr disk usage";
	/**
	 * Download-state key under the VOD content area. The event name beside it sits under a
	 * different area and has no field segment.
	 */
	public static final String DVR_DOWNLOAD_INTERACTION_EVARKEY = "FiOS.content.VOD.downloadState";

	public static final String DVR_DOWNLOAD_INTERACTION_EVENT = "FiOS.VMS.download";
	public static final String DVR_DOWNLOAD_PLAYBACK_END_EVENT = "FiOS.VMS.SNGDownloadedContentPlayEnd";
	public static final String DVR_DOWNLOAD_PLAYBACK_EVENT = "FiOS.VMS.SNGDownloadedContentPlayStarted";
	public static final String DVR_ID_EVARKEY = "FiOS.content.dvrId";
	public static final String DVR_INTERACTIONS_EVARKEY = "FiOS.DVR.userAction";
	public static final String DVR_INTERACTIONS_EVENT = "FiOS.DVR";


	/**
	 * Second integer action code; see the first code above for why the two values must differ.
	 */
	public static final int DVR_MODIFY_SCHEDULING = 2;

	/**
	 * The value reads "modify series" although the constant name mentions scheduling; receivers
	 * only ever see the value.
	 */
	public static final String DVR_MODIFY_SCHEDULING_STR = "modify series";

	/**
	 * The page and screen constants here hold the same string, as do the recorded,
	 * recorded-details and series-list pairs that follow. Either name yields an identical report.
	 */
	public static final String DVR_ONMOBILE_PAGE = "dvr on mobile";
	public static final String DVR_ONMOBILE_SCREEN = "dvr on mobile";
	public static final String DVR_RECORDED = "recorded";
	public static final String DVR_RECORDED_DETAILS_PAGE = "dvr recorded details";
	public static final String DVR_RECORDED_DETAILS_SCREEN = "dvr recorded details";
	public static final String DVR_RECORDED_PAGE = "dvr recorded";

	public static final String DVR_RECORDED_SCREEN = "dvr recorded";

	/**
	 * Recording actions started outside the DVR screens use this separate event, so they can be
	 * counted apart from the plain DVR event above.
	 */
	public static final String DVR_RECORDING_EVENT = "FiOS.DVR.userActionFromRestOfApp";
	/**
	 * The evar and props constants hold the same key string, so either name sets the same field.
	 */
	public static final String DVR_RECORDING_TITLE_EVARKEY = "FiOS.content.DVR.contentTitle";
	public static final String DVR_RECORDING_TITLE_PROPS = "FiOS.content.DVR.contentTitle";

	public static final String DVR_REFRESH_RECORDED_DATA_STR = "refresh recorded data";
	public static final String DVR_REFRESH_SCHEDULED_DATA_STR = "refresh scheduled data";
	public static final String DVR_REFRESH_SERIES_DATA_STR = "refresh series data";
	public static final String DVR_SCHEDULED = "scheduled";
	public static final String DVR_SCHEDULED_DETAILS_PAGE = "dvr scheduled details";
	public static final String DVR_SCHEDULED_PAGE = "dvr scheduled";
	public static final String DVR_SERIES_LIST = "dvr series list";
	public static final String DVR_SERIES_PAGE = "dvr series list";

	/**
	 * Start and end events are separate strings, so a stream with no end event shows up as a start
	 * with no matching end.
	 */
	public static final String DVR_STREAMING_END_EVENT = "FiOS.VMS.DVRStreamingEnd";
	public static final String DVR_STREAMING_START_EVENT = "FiOS.VMS.DVRStreamingStarted";
	public static final String DVR_TRANSCODING_EVENT = "FiOS.VMS.transcodingStarted";

	/**
	 * Early-access state is reported as one of four strings: "true", "false", "pending exceeded"
	 * and "unavailable". Boolean.parseBoolean would read only "true" as true and collapse the
	 * other three to false.
	 */
	public static final String EARLY_ACCESS_PROPS = "FiOS.app.earlyAccessUserState";
	public static final String EA_FLAG_FALSE = "false";
	public static final String EA_FLAG_PENDING_EXCEEDED = "pending exceeded";
	public static final String EA_FLAG_TRUE = "true";
	public static final String EA_FLAG_UNAVAILABLE = "unavailable";
	public static final String EPISODE_DETAILS_PAGE = "episode details";

	public static final String EPISODE_TITLE_EVARKEY = "FiOS.content.episodeTitle";
	public static final String ERROR_CODES_PROPS = "FiOS.error.description";

	public static final String ERROR_CODE_FETCH_EXECUTION = "eum ";
	public static final String EULA_CHECK_EXECUTION = "ec ";
	public static final String EULA_DECLINE_PAGE = "eula decline";
	public static final String EULA_PAGE = "eula";
	public static final String EULA_SET_EXECUTION = "es ";
	public static final String FIOS_ID_EVARKEY = "FiOS.content.fiosId";
	public static final String FIOS_PLAYER_PAGE = "fios player";
	public static final String FIOS_QUANTUM_SETTING_PAGE = "fios quantum setting";
	/**
	 * Asset-type label compared or reported as exactly "transactional".
	 */
	public static final String FLEX_VIEW_ASSETTYPE_TRANSACTIONAL = "transactional";
	public static final String FLEX_VIEW_BOOKMARK_EVENT = "FiOS.VOD.bookmark";
	public static final String FLEX_VIEW_DOWNLOAD_EVENT = "FiOS.VOD.download";
	public static final String FLEX_VIEW_PREVIEW_EVENT = "FiOS.VOD.preview";
	/**
	 * Unlike the other event constants here, this value is a bare word with no dotted prefix, so
	 * filtering on the common prefix leaves it out.
	 */
	public static final String FLEX_VIEW_PURCHASE_EVENT = "purchase";
	public static final String FLEX_VIEW_RENT_EVENT = "FiOS.VOD.rent";
	public static final String FLEX_VIEW_STREAMING_EVENT = "FiOS.VOD.stream";
	/**
	 * Same key string under two names, as with the DVR title pair above.
	 */
	public static final String FLEX_VIEW_TITLE_EVARKEY = "FiOS.content.VOD.contentTitle";
	public static final String FLEX_VIEW_TITLE_PROPS = "FiOS.content.VOD.contentTitle";

	public static final String FLEX_VIEW_VIDEO_TYPE_EVARKEY = "FiOS.content.VOD.videoType";

	/**
	 * Short code ending in a space, like the other execution codes.
	 */
	public static final String GET_REGION_ID_EXECUTION = "re ";

	/**
	 * Picture-quality labels are lowercase; the "sd" value appears further down.
	 */
	public static final String HD = "hd";
	public static final String HELP_INTERACTIONS_EVARKEY = "FiOS.help.userAction";
	public static final String HELP_INTERACTIONS_EVENT = "FiOS.help";
	public static final String HELP_OPTION_PAGE = "fios help option";
	public static final String HELP_PAGE = "fioshelp";
	public static final String HELP_SEND_FEEDBACK = "send feedback";
	public static final String HELP_SUPPORT = "fios mobile support";
	public static final String HELP_TROUBLESHOOT = "troubleshooting";
	public static final String HELP_WHATS_NEW = "what's new";
	public static final String HYDRA_ACTIVATION_ERROR = "hydra activation error";
	public static final String HYDRA_ACTIVATION_EXECUTION = "ha ";
	/**
	 * User-state key; the "in home" and "out home" labels are the values sent under it.
	 */
	public static final String INHOME_OUTHOME_EVARKEY = "FiOS.app.userState";
	public static final String IN_HOME_TEXT = "in home";
	public static final String IS_VMS_PROVISIONED_EVARKEY = "FiOS.app.isVMSProvisioned";
	public static final String LAUNCHING_FROM_EVARKEY = "FiOS.launchedFromScreen";
	/**
	 * Fixed label sent when the sixty-second mark is reached, with the number written into the
	 * text.
	 */
	public static final String LIVE_TV_60_SEC_REACHED = "60 seconds reached";
	public static final String LIVE_TV_PAGE = "live tv";
	/**
	 * The two watched-time keys sit under different areas, so the stream-duration key and the app
	 * player key are separate fields.
	 */
	public static final String LIVE_TV_TIME_WATCHED = "FiOS.liveTv.streamDuration";

	public static final String LIVE_TV_TIME_WATCHED_PROPS = "FiOS.app.player.liveTVContentStreamed";
	public static final String LOGIN_TASK_EXECUTION = "log ";

	/**
	 * Player name string with a capital letter and a space, sent exactly as written.
	 */
	public static final String MEDIA_PLAYER_NAME = "Secure Media";
	public static final String MORE_LIKE_THIS_PAGE = "more like this";
	public static final String MORE_SHOW_TIMES_PAGE = "more show times";

	public static final String MOVIE_DETAILS_PAGE = "movie details";
	public static final String MY_BOOKMARK_PAGE = "my bookmark";
	public static final String MY_DOWNLOADS_PAGE = "my downloads";
	public static final String MY_FIOS_CLICK = "FiOS.myFiOS";
	public static final String MY_LIBRARY_PAGE = "my library";
	public static final String NETWORK_SETTING_PAGE = "network setting";
	/**
	 * This value begins with the login event's text, so any prefix match on that event also
	 * matches this one.
	 */
	public static final String NO_LOGIN_EVENT = "FiOS.login.authenticationFailed";
	public static final String OD_FEATURED_PAGE = "on demand featured";
	public static final String OD_MOVIES_PAGE = "on demand movies";
	public static final String OD_NETWORK_PAGE = "on demand network";
	public static final String OD_PREMIUM_NETWORKS_PAGE = "on demand premium networks";
	public static final String OD_PREMIUM_PAGE = "on demand premium";
	public static final String OD_TV_SHOWS_PAGE = "on demand tv shows";
	public static final String OFFLINE_ASSETS_PLAYED_EVENT = "FiOS.content.VOD.downloadedPlay";
	public static final String ONDEMAND_INTERACTIONS_EVARKEY = "FiOS.onDemand.userAction";
	public static final String ONDEMAND_INTERACTIONS_EVENT = "FiOS.onDemand";
	public static final String ON_DEMAND_MOVIES_FILTER = "movies filter";
	public static final String ON_DEMAND_TV_SHOWS_FILTER = "tvshows filter";
	/**
	 * The value ends in a colon with no space. Appending a value joins it directly, for example
	 * "view all:" + "movies" gives "view all:movies".
	 */
	public static final String ON_DEMAND_VIEW_ALL = "view all:";
	public static final String OUT_HOME_TEXT = "out home";
	/**
	 * Parental-control strings: an event for PIN creation, an event for state changes and the key
	 * carrying the state itself.
	 */
	public static final String PARENTALPIN_CREATION_EVENT = "FiOS.PC.pinCreated";
	public static final String PARENTAL_CONTROL_PAGE = "parental control";
	public static final String PARENTAL_CONTROL_SETTING_PAGE = "parental control setting";
	public static final String PARENTAL_PIN_SETTING = "FiOS.PC.stateChanged";
	public static final String PARENTAL_PIN_SETTING_EVARKEY = "FiOS.PC.state";
	public static final String PROGRAM_RECORDING_TEXT = "program recording";
	public static final String PROVISION_ERROR_MESSAGE = "provision error";
	public static final String PROVISION_SUCCESSFUL_MESSAGE = "provision successful";
	/**
	 * Provisioning user-action key; the success and error labels just above are the fixed phrases
	 * available for it.
	 */
	public static final String PROVISION_USER_ACTION_EVARKEY = "FiOS.VMS.provisioning.userAction";
	public static final String PURCHASE_SCREEN_EVARKEY = "FiOS.content.VOD.purchaseLocation";
	public static final String QUANTUM_USER_EVARKEY = "FiOS.app.isQuantumUser";
	public static final String RECENTLY_WATCHED_CHANNEL_EVENT = "FiOS.recentlyWatched";
	public static final String RECORDING_TEXT = "recording";
	public static final String REGISTRATION_PAGE = "registration";
	/**
	 * Remote labels for the digits 0 to 9 and the letters a to d are one-character strings, not
	 * numbers, so they compare with equals and not ==-on-int.
	 */
	public static final String REMOTE_0 = "0";
	public static final String REMOTE_1 = "1";
	public static final String REMOTE_2 = "2";
	public static final String REMOTE_3 = "3";
	public static final String REMOTE_4 = "4";
	public static final String REMOTE_5 = "5";
	public static final String REMOTE_6 = "6";
	public static final String REMOTE_7 = "7";
	public static final String REMOTE_8 = "8";
	public static final String REMOTE_9 = "9";
	public static final String REMOTE_A = "a";
	public static final String REMOTE_B = "b";
	public static final String REMOTE_C = "c";

	/**
	 * Remaining remote labels are lowercase phrases; the d-pad ones use a hyphen, such as "d-pad
	 * up".
	 */
	public static final String REMOTE_CHANNELDOWN = "channel down";

	public static final String REMOTE_CHANNELUP = "channel up";
	public static final String REMOTE_D = "d";
	public static final String REMOTE_DPAD_DOWN = "d-pad down";
	public static final String REMOTE_DPAD_LEFT = "d-pad left";
	public static final String REMOTE_DPAD_RIGHT = "d-pad right";
	public static final String REMOTE_DPAD_UP = "d-pad up";
	public static final String REMOTE_DVR = "dvr";
	public static final String REMOTE_GUIDE = "guide";
	public static final String REMOTE_INFO = "info";
	/**
	 * Key that carries the pressed-button label; the usage-duration key below is a separate field
	 * under the same remote area.
	 */
	public static final String REMOTE_INTERACTIONS_EVARKEY = "FiOS.remote.keyPressed";

	public static final String REMOTE_INTERACTIONS_EVENT = "FiOS.remote";
	public static final String REMOTE_MENU = "menu";
	public static final String REMOTE_OK = "ok";

	public static final String REMOTE_PAGE = "tv remote";

	public static final String REMOTE_POWER = "power";
	public static final String REMOTE_STBLIST = "stb list";
	public static final String REMOTE_USAGE_EVARKEY = "FiOS.remote.usageDuration";
	public static final String REMOTE_VOLUMEDOWN = "volume down";
	public static final String REMOTE_VOLUMEUP = "volume up";
	public static final String REMOVE_FAVORITE = "remove favorite";
	/**
	 * Screen-name key; the page labels above are the kind of value it carries.
	 */
	public static final String SCREEN_INFO_EVARKEY = "FiOS.screenName";

	public static final String SD = "sd";
	/**
	 * Search strings share one area. Among the keys, the result count uses an underscore name
	 * ("hit_count") while the filter and sort keys sit under a separate filter area.
	 */
	public static final String SEARCH_ERROR_EVENT = "FiOS.search_error";
	public static final String SEARCH_EVENT = "FiOS.search";
	public static final String SEARCH_FILTER_TYPE = "FiOS.filter.filterBy";
	public static final String SEARCH_PAGE = "search";
	public static final String SEARCH_QUERY = "FiOS.search.query";
	public static final String SEARCH_RESULT_COUNT = "FiOS.search.hit_count";
	public static final String SEARCH_SORT_TYPE = "FiOS.filter.sortBy";

	public static final String SEARCH_TERM_EVARKEY = "FiOS.search.criteria";

	/**
	 * Same value as the search event above, so the two names are interchangeable.
	 */
	public static final String SEARCH_TERM_EVENT = "FiOS.search";

	/**
	 * The prefix here is written with a lowercase "s". A case-sensitive match on the common prefix
	 * does not match this key, while equalsIgnoreCase does.
	 */
	public static final String SEARCH_USING_VOICE = "FiOs.search.using_voice";
	public static final String SELECTED_CHANNEL_EVARKEY = "FiOS.content.channelName";
	public static final String SERIES_RECORDING_TEXT = "series recording";

	public static final String SERIES_TITLE_EVARKEY = "FiOS.content.seriesTitle";
	/**
	 * Prefix label ending in a colon. Appended text follows it directly, as with the view-all
	 * label.
	 */
	public static final String SETTINGS_INTERACTIONS = "settings section:";
	public static final String SETTINGS_INTERACTIONS_EVARKEY = "FiOS.settings.userActionScreen";
	public static final String SETTINGS_INTERACTIONS_EVENT = "FiOS.settings";
	public static final String SETTINGS_MYSETTOPBOX_RENAME = "rename set top box";
	public static final String SETTINGS_OPTION_PAGE = "settings option";
	public static final String SETTINGS_SCREEN = "settings";
	/**
	 * Another colon-ended prefix, for the set-top-box label; the key and event after it sit under
	 * different areas.
	 */
	public static final String SETTOPBOX_INTERACTIONS = "set top box in use:";
	public static final String SETTOPBOX_INTERACTIONS_EVARKEY = "FiOS.DVR.stbDetails";

	public static final String SETTOPBOX_INTERACTIONS_EVENT = "FiOS.STBConnection";
	public static final String SET_TOP_BOX_SETTING_PAGE = "settopbox setting";
	/**
	 * "ASCII" is a charset alias that Java's Charset.forName accepts for US-ASCII. Characters
	 * outside that range are not kept as themselves when a string is encoded with it.
	 */
	public static final String SHA_HASH_ENCODING = "ASCII";

	/**
	 * "SHA-1" is a standard algorithm name that MessageDigest.getInstance accepts; it produces a
	 * 20-byte digest.
	 */
	public static final String SHA_HASH_TYPE = "SHA-1";
	public static final String SOCIAL_SHARE_EVENT = "FiOS.share";
	public static final String SOCIAL_SHARE_SUCCESS = "FiOS.share.success";

	/**
	 * Execution codes for the startup config and the terms get/set steps all end in a space like
	 * the others.
	 */
	public static final String STARTUP_CONFIG_EXECUTION = "sc ";
	public static final String TIMESPENT_VIDEO_EVENT = "FiOS.media.timePlayed";
	public static final String TMS_ID_EVARKEY = "FiOS.content.tmsId";
	public static final String TOS_GET_EXECUTION = "tg ";
	public static final String TOS_SET_EXECUTION = "ts ";
	public static final String TRACKING_SERVER = "analytics-tracking.example";
	public static final String TRACKING_SID_DEV = "REPORT_SUITE_ID_PLACEHOLDER";
	public static final String TRACKING_SID_PROD = "REPORT_SUITE_ID_PLACEHOLDER";
	/**
	 * Holds the same string as the help troubleshooting label, so both names produce the same
	 * value.
	 */
	public static final String TROUBLESHOOTING_PAGE = "troubleshooting";
	public static final String TVLISTING_FILTERS = "tv listing filters";
	public static final String TVLISTING_INTERACTIONS_EVARKEY = "FiOS.tvListing.userAction";

	public static final String TVLISTING_INTERACTIONS_EVENT = "FiOS.tvListing";
	public static final String TV_LISTING_DETAIL_PAGE = "tv listing details";
	public static final String TV_LISTING_PAGE = "tv listing";
	public static final String TV_LISTING_SEARCH_PAGE = "tv listing search";
	public static final String TV_LISTING_SELECTED_CHANNEL_EVARKEY = "FiOS.tvListingContent.channelName";
	public static final String TV_SERIES_DETAIL_PAGE = "tv series details";
	public static final String UPDATE_PAGE = "update";

	/**
	 * User-level keys under the app area; each is a separate field.
	 */
	public static final String USER_ACCOUNT_EVARKEY = "FiOS.app.userName";
	public static final String USER_IP_ADDRESS_EVARKEY = "FiOS.app.userIPAddress";
	public static final String USER_VZID_EVARKEY = "FiOS.app.vzId";
	public static final String VHO_PROPS = "FiOS.app.vhoId";

	/**
	 * Media event and key strings. The name key here and the segment name key below hold the same
	 * string, and the segment content-type key repeats the content-type key defined near the top.
	 */
	public static final String VIDEO_COMPLETE_EVENT = "FiOS.media.complete";
	public static final String VIDEO_GENRE_EVARKEY = "FiOS.content.genre";

	public static final String VIDEO_NAME_EVARKEY = "FiOS.media.name";
	public static final String VIDEO_NETWORK_EVARKEY = "FiOS.content.VOD.networkName";
	public static final String VIDEO_SEGMENT_CONTENT_TYPE_EVAR = "FiOS.content.contentType";

	public static final String VIDEO_SEGMENT_EVAR = "FiOS.media.segment";
	public static final String VIDEO_SEGMENT_NAME_EVAR = "FiOS.media.name";
	public static final String VIDEO_SEGMENT_VIEW_EVENT = "FiOS.media.segmentView";
	public static final String VIDEO_START_EVENT = "FiOS.media.view";
	public static final String VIEW_ALL_TEXT = "all";
	/**
	 * Download status labels as fixed lowercase phrases, one per outcome.
	 */
	public static final String VMS_DOWNLOAD_CANCEL = "download cancel";
	public static final String VMS_DOWNLOAD_DELETE = "download content delete";
	public static final String VMS_DOWNLOAD_ERROR = "download error";
	public static final String VMS_DOWNLOAD_INITIATED = "download initiated";
	public static final String VMS_DOWNLOAD_RETRY = "download retry";
	public static final String VMS_DOWNLOAD_SUCCESFULL = "download successful";

	/**
	 * Streaming error events for DVR and live TV differ in case ("dvr" against "liveTv") as well
	 * as in name, so exact matching is required.
	 */
	public static final String VMS_DVR_STREAMING_ERROR_EVENT = "FiOS.VMS.dvrStreamingError";
	public static final String VMS_LIVETV_STREAMING_END_EVENT = "FiOS.VMS.liveTVStreamingEnd";

	public static final String VMS_LIVETV_STREAMING_START_EVENT = "FiOS.VMS.liveTVStreamingStarted";
	public static final String VMS_LIVE_TV_STREAMING_ERROR_EVENT = "FiOS.VMS.liveTvStreamingError";
	public static final String VMS_PROVISIONING_EVENT = "FiOS.VMS.provisioning";
	/**
	 * Provisioning API-name and set-top-box id keys sit under the app area, while the provisioning
	 * event itself sits under its own area.
	 */
	public static final String VMS_PROVISION_API_NAME_EVARKEY = "FiOS.app.vmsProvision.apiName";
	public static final String VMS_REMOVED_EVENT = "FiOS.VMS.removed";

	public static final String VMS_STBID_EVARKEY = "FiOS.app.vmsStbId";
	public static final String VMS_STREAMING_ERROR_GENERATOR_EVARKEY = "FiOS.app.vmsStreaming.errorGenerator";
	public static final String VMS_UNPROVISIONED_EVENT = "FiOS.VMS.unprovisioned";
	/**
	 * Watch-now event and button-click events. The button events are single camelCase names with
	 * no field segment.
	 */
	public static final String WATCHNOW_INTERACTIONS_EVENT = "FiOS.watchNow";
	public static final String WATCH_HERE_EVENT = "FiOS.watchHereButtonClicked";
	/**
	 * The watch-now label and the watch-now screen name hold the same string.
	 */
	public static final String WATCH_NOW = "watch now";
	public static final String WATCH_NOW_FILTER = "watch now filters";
	public static final String WATCH_NOW_INTERACTIONS_EVARKEY = "FiOS.watchNow.userAction";
	public static final String WATCH_NOW_PROMO_POSTER = "promo poster";
	public static final String WATCH_NOW_SCREEN = "watch now";
	public static final String WATCH_NOW_STREAMING = "watch now streaming";
	public static final String WATCH_ON_TV_EVENT = "FiOS.watchOnTVButtonClicked";
	public static final String WHATS_NEW_PAGE = "what's new";
	/**
	 * Connection label sent exactly as "wifi", alongside the generation labels above.
	 */
	public static final String WIFI_CONNECTION = "wifi";

}
