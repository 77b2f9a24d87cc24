/*
 * Gathers string keys, labels, request and dialog codes, and numeric limits as public static
 * fields read through the class name. Most fields are final compile-time constants, which Java
 * copies into every class that reads them, so a changed value reaches other classes only when they
 * are recompiled. Fields declared without final are ordinary mutable statics that any code can
 * reassign while the app runs. Several values are built from others (the default filters, an
 * alias, a directory path and a chain of menu ids), so editing the base value moves the derived
 * ones with it.
 */
package com.jalrotor.appcollection.ui;

/**
 * This class will have all Application constants.
 */
public class AppConstants {

	// Types of filters
	public final static String FILTER_TV_SHOWS = "TV Shows";
	/**
	 * Filters are identified by their text, so callers must compare them with equals rather than
	 * ==; the seven values in this group are all distinct, and FILTER_NO_GENRE and
	 * FILTER_CALL_FROM are lower-case underscore tokens rather than readable phrases.
	 */
	public final static String FILTER_USER_RATING = "User Rating";
	public final static String FILTER_MOST_RECENT = "Most Recent";
	public final static String FILTER_ORIGINAL_RELEASE_DATE = "Original Release Date";
	public final static String FILTER_NO_GENRE = "filter_no_genre";
	public final static String FILTER_A_Z = "A-Z";
	public final static String FILTER_CALL_FROM = "filter_call_from";

	// Default filter and genre
	public final static String DEFAULT_FILTER = FILTER_ORIGINAL_RELEASE_DATE;
	/**
	 * Both defaults take FILTER_ORIGINAL_RELEASE_DATE's value, so each holds "Original Release
	 * Date"; editing that one filter string changes both defaults, and classes already compiled
	 * keep the old inlined text until rebuilt.
	 */
	public final static String DEFAULT_FILTER_CURATED = FILTER_ORIGINAL_RELEASE_DATE;

	// Title of content
	public final static String TITLE_OF_CONTENT = "title of content";

	// Duration of content
	public final static String DURATION_OF_CONTENT = "duration of content";
	public final static String MANAGE_VIDEO = "Manage Video Quality";
	public final static String MORE_SHOWTIMES_FRAGMENT = "more showtimes";

	// Id of content
	public final static String CONTENT_ID = "content id";

	// Id of series
	public final static String SERIES_ID = "seriesid";

	// About String
	public final static String ABOUT = "About";
	/**
	 * Values in this group mix cases (SETTINGS and HELP are lower case, ABOUT and LOGOUT
	 * capitalised), and matching is on exact characters, so code should use these constants rather
	 * than retyped text.
	 */
	public final static String SETTINGS = "settings";
	public final static String DEVICE_MANAGEMENT = "VOD Device Management";
	public final static String PREFERENCES = "Preferences";
	public final static String FEEDBACK = "feedabck";
	public final static String HELP = "help";
	public final static String LOGOUT = "Logout";
	public static final String SETTOPBOX = "My Set-Top Boxes";

	// Favorites List String
	public final static String WHATS_HOT_MOVIES = "What's Hot";
	/**
	 * TV_SHOWS reuses FILTER_TV_SHOWS, so the favorites entry and the filter share the text "TV
	 * Shows", and a string comparison cannot tell which one a value came from.
	 */
	public final static String TV_SHOWS = FILTER_TV_SHOWS;
	public final static String MOVIES = "Movies";
	public final static String FEATURED = "Featured";
	public final static String ON_SALE_RENT_BUY = "On Sale-Rent or Buy";
	public static final String FIOS_MOVIE_NIGHT = "FiOS Movie Night";
	public static final String FAMILY_WEEKEND_NIGHT = "Family Weekend Sale";

	// Parental Control
	public final static String PARENTAL_CONTROL = "Parental Control";
	public final static String PARENTAL_CONTROL_VALUE = "parental control value";
	public final static String ALL = "All";

	// TAB
	public final static String CURRENT_SELCTED_TAB = "current selected tab";
	// Placeholder for the current selected filter
	public final static String CURRENT_SELECTED_FILTER = "current selected filter";

	// Rating Prompt
	public final static int RATING_PROMPT_DIALOG = 10;
	public final static int LAUNCH_EULA_DECLINED = 11;
	public final static String PURCHASE = "PURCHASE";

	public final static String OFFER_TYPE_PR = "PR";

	// Feedback Dialog
	public final static int FEEDBACK_DIALOG = 17;

	// DvrTo-Go
	public static final int FIOS_QUANTUM_UPGRADE_DIALOG = 20;

	/**
	 * Fixture for a dummy root directory
	 */
	public static final String DUMMY_ROOT_DIR = "FiOS";

	/**
	 * Fixture for a dummy image directory
	 */
	public static final String DUMMY_DIRECTORY = DUMMY_ROOT_DIR + "/.AppImages";

	/**
	 * Fixture for a temporary file name suffix
	 */
	public static final String TEMPORARY_NAME = "_TEMP_";

	// Selected list data
	public static final String SELF_APP = "self_app";
	public static final String WATCHNOW = "watchnow";
	public static final String ANIMATED_FAVORITES = "Animated Favorites";
	public static final String ORIGINAL_SERIES = "Original Series";
	public static final String MYLIBRARY = "mylibrary";
	public static final String MYBOOKMARK = "mybookmark";
	public static final String FEATURED_MOVIES = "Featured Movies";
	public static final String FEATURED_TV_SHOWS = "Featured TV Shows";
	public static final String DISNEY_MOVIES = "Disney Movies";
	public static final String PREMIUM_NETWORK_DEEPLINK = "odprm";
	public static final String NETWORK_FRAGMENT_DEEPLINK = "odnet";

	// Intent keys
	public static final String RECORD_OPTION_DATA = "record_option_data";
	/**
	 * Request codes are matched by number when a result returns, so codes started from the same
	 * screen need different values; RECORD_OPTION_REQUEST_CODE (1001), UPDATE_ACTIVITY_CODE (1002)
	 * and HELP_DESCRIPTION_ACTIVITY_CODE (1003) are consecutive and distinct.
	 */
	public static final String RECORDTYPE = "record_type";
	public static final int RECORD_OPTION_REQUEST_CODE = 1001;
	public static final int HELP_DESCRIPTION_ACTIVITY_CODE = 1003;

	// SSO Refresh Interval
	public static String SSO_REFRESH_INTERVAL = "SSO_REFRESH_INTERVAL";
	/**
	 * STATUS_CODE_ZERO is the text "0", not the int 0, so it only matches status codes kept as
	 * strings; like SSO_REFRESH_INTERVAL above it has no final and can be reassigned at run time,
	 * after which every reader sees the new value.
	 */
	public static String STATUS_CODE_ZERO = "0";

	// Branding
	public static final String BRANDING_STARZ = "STA";
	public static final String BRANDING_ENCORE = "ENC";

	// Record/Delete dialog options
	public final static int RECORD_SERIES_DIALOG = 7;
	public final static String IS_FIRST_FRAGMENT = "is_first_fragment";
	/**
	 * Together with RECORD_SERIES_DIALOG above, the numeric ids in this group are 3, 5, 6, 7 and
	 * 9, each used once, so a switch over them has no clashes inside the group; IS_FIRST_FRAGMENT
	 * above is a string key, not an id.
	 */
	public final static int DELETE_SERIES = 9;
	public final static int REMOTE_ALERT_DIALOG = 6;
	public final static int DELETE_RECORDING_DIALOG = 5;
	public final static int DEVICE_MANAGER_POPUP = 3;

	// WhatsHot tab position
	public static final int WHATS_HOT_ITEM_POSITION = 5;

	// Record/Delete dialog options
	public final static int SELECTED_RECORD_SERIES_OPTION = 2;

	// Bundle keys
	public static final String SELECTED_VIEW = "selected view";
	/**
	 * Each key's string value, not the constant's name, is what gets stored and looked up, so
	 * renaming a constant is harmless but changing its text stops finding entries saved under the
	 * old text; the values must also stay distinct so one entry does not overwrite another in the
	 * same container.
	 */
	public static final String SELECTED_GENRE = "selected genre";
	public static final String SELECTED_RATING = "selected rating";
	public static final String SELECTED_NETWORK = "selected network";
	public static final String SELECTED_TV_RATING = "selcted tv rating";
	public static final String SELECTED_MPA_RATING = "selectde mpa rating";
	public static final String SELECTED_MEDIA_TYPE = "selected media type";
	public static final String SELECTED_FORMAT = "selected format";
	public static final String SELECTED_SORT = "selected sort";
	public static final String SELECTED_REGION = "selected region";
	public static final String SELECTED_POSITION = "selectedposition";
	public static final String KEY_SELECTED_FRAGMNET = "selected_frag";
	public static final String PARENTAL_CONTROL_PIN_FRAGMENT = "parental control pin fragment";
	public static final String VOD_PROGRAM_LIST = "vod list";
	public static final String MORE_LIKE_THIS_FRAGMENT = "more like this fragment";
	public static final String RECOMMENDATION_LIST = "recommendation list";
	public static final String SERIES_PRODUCT = "series product";
	public static final String LIBRARY_PRODUCT = "library product";
	public static final String CHECKBOX_CHECKED = "checkbox_checked";
	public static final String HEADSHOT_URL = "HEADSHOT_URL";
	public static final String CAST_LIST = "cast list";
	public static final String STATUS_SUCCESS_BUT_DATA_ABSENT = "status susccess but data absent";
	public static final String STATUS_CODE = "status_code";
	public static final String is_SAVE_ENABLED = "is save enabled";

	// Tabs in vod
	public static final String DVR = "dvr";

	public static final String CAST_SELECTED = "cast selected";

	public final static String MOVIES_ENCORE = "movies_encore";

	// Collection shelf names
	public final static String ODFEATURED = "featured";
	/**
	 * Shelf names are lower-case tokens, so ODFEATURED ("featured") and FEATURED ("Featured"), or
	 * ODMOVIES and MOVIES, differ only by case: equals tells them apart, equalsIgnoreCase would
	 * not.
	 */
	public final static String ODMOVIES = "movies";
	public final static String ODTVSHOWS = "tvshows";
	public final static String ODPREMIUM = "premium";
	public final static String ONDEMAND = "ondemand";
	public final static String PAID = "paid";

	public final static String STARZ = "STARZ";
	public final static String ENCORE = "ENCORE";
	public final static String RENT = "RENT";
	public final static String RECORDEDDVR = "recordeddvr";
	public final static String SCHEDULEDVR = "scheduledvr";

	/**
	 * 9,999,999,999 exceeds Integer.MAX_VALUE (2,147,483,647), so the literal needs the L suffix
	 * and a long field; casting it to int would silently produce a different number.
	 */
	public static final long EXPIRY_DATE_FOR_PURCHASES = 9999999999L;

	public static final int ALL_CHANNEL_DIALOG = 13;
	public static final int CACHE_LIMIT = 100;
	/**
	 * The four button results are the consecutive codes 101 to 104, and the dialog-type codes
	 * further down continue at 105 to 108, so a handler switching on both groups sees no overlap
	 * between them.
	 */
	public static final int POSITIVE_BUTTON_CLICKED = 101;
	public static final int NEGATIVE_BUTTON_CLICKED = 102;
	public static final int NEUTRAL_BUTTON_CLICKED = 103;
	public static final int CANCEL_CLICKED = 104;

	// PrOVISION
	public final static int PROGRESS_DIALOG_DEFAULT = 2;
	public final static int PROGRESS_DIALOG_LIVETV = 8;
	public final static int PROGRESS_DIALOG_FAV_DEFAULT = 11;
	public final static int PROGRESS_DIALOG_SUB1 = 1001;
	public final static int PROGRESS_DIALOG_SUB2 = 1002;
	public final static int ALERT_DIALOG_DEFAULT = 1;
	public final static int UNPROVISION_DIALOG = 14;
	/**
	 * The settings-page indexes use each value from 0 (ABOUT_FRAGEMENT) to 6
	 * (PREFERENCES_FRAGEMENT) once, while SETTING_FRAGEMENT is -1, below that range, so code that
	 * uses these numbers as array or list indexes must handle -1 before indexing.
	 */
	public final static int DEVICE_FRAGEMENT = 1;
	public final static int NETWORK_FRAGEMENT = 3;
	public final static int QUANTUM_ACCESS_FRAGMENT = 2;
	public final static int SETTOPBOX_FRAGEMENT = 4;
	public final static int MANAGEMENT_FRAGEMENT = 5;
	public final static int PREFERENCES_FRAGEMENT = 6;
	public final static int ABOUT_FRAGEMENT = 0;
	public final static int SETTING_FRAGEMENT = -1;

	// dialog type
	public final static int SINGLE_CHOISE_SELECTED = 105;
	/**
	 * These codes cover 105 to 108 but are declared out of order (105, 108, 107, 106), so their
	 * numeric order does not follow the source order.
	 */
	public final static int CANCEL_SERIES_DIALOG = 108;
	public final static int DVR_SERIES_CLICKED = 107;
	public final static int DVR_EPISODE_CLICKED = 106;
	public final static String SYNOPSIS_FRAGMENT = "synopsis fragment";
	public final static String CAST_N_CREW_FRAGMENT = "case n crew fragment";

	public final static int ALERT_DIALOG_MULTIPLE_CHOICE = 16;
	public final static int ALERT_DIALOG_SINGLE_CHOICE = 16;

	// Keys for dialog options
	public final static String DIALOG_ID = "dialogId";
	/**
	 * These are the argument keys for building a dialog; DIALOG_TITLE and DIALOG_MESSAGE use the
	 * plain texts "title" and "message", so no other entry put into the same arguments may use
	 * those texts as keys.
	 */
	public final static String SUB_DIALOG_ID = "subDialogId";
	public final static String DIALOG_TITLE = "title";
	public final static String DIALOG_MESSAGE = "message";
	public final static String DIALOG_POSITIVE_BUTTON_TEXT = "positiveBtnText";
	public final static String DIALOG_NEGATIVE_BUTTON_TEXT = "negativeBtnText";
	public final static String DIALOG_NEUTRAL_BUTTON_TEXT = "neutralBtnText";
	public final static String DIALOG_DRAWABLE_ID = "drawableID";
	public final static String IS_CUSTOM_DIALOG_VIEW = "isCustomView";
	public final static String IS_DIALOG_AUTO_DISMISS = "isAutoDismiss";
	public final static String IS_DIALOG_CANCELLABLE = "isCancellable";
	public final static String IS_DIALOG_INDETERMINATE = "isIndeterminate";
	public final static String IS_DIALOG_CANCEL_ON_OUTSIDE_TOUCH = "isOutsideCancellable";
	public final static String RESULTANT_RECEIVER = "resultReceiver";
	public final static String EXCEPTION = "exception";
	public final static String NIELSEN_METERING = "NIELSEN_METERING_3_6";
	public final static String FLYOUT_ANIM_START = "anim_start";
	public final static String FLYOUT_ANIM_END = "anim_end";

	public static final int SSO_LOGIN_DIALOG = 4;

	public final static String TVLISTING_DETAIL_DATA = "tvlisting_detail_data";
	public final static String FILTER_OPTION_DATA = "filter_option_data";
	

	// temp
	public final static String TEMP_FILTER_MODEl = "temp filter model";
	/**
	 * The temp and plain series-option keys differ only by the " temp" suffix, so both models can
	 * be stored side by side under separate entries.
	 */
	public final static String DVR_SERIES_OPTIONS_DATA_MODEL_TEMP = "dvr series options data model temp";
	public final static String DVR_SERIES_OPTIONS_DATA_MODEL = "dvr series options data model";
	public final static String DEFAULT_FILTER_MODEL = "default_filter_model";

	public static final int EXIT_APP = 10000;

	// Summary
	public final static int TYPE_IPRIORITY = 6;
	/**
	 * The summary option types take each value from 6 to 15 once, in declaration order, so a
	 * switch over them has ten distinct cases.
	 */
	public final static int TYPE_MATCHTIMESLOT = 7;
	public final static int TYPE_RECORDCHANNELS = 8;
	public final static int TYPE_AUTODELETE = 9;
	public final static int TYPE_LATEMINUTES = 10;
	public final static int TYPE_EARLYMINUTES = 11;
	public final static int TYPE_EPISODESTORECORD = 12;
	public final static int TYPE_HDSD = 13;
	public final static int TYPE_EPISODESTOKEEP = 14;
	public final static int TYPE_DUPLICATESHOWS = 15;

	public final static int NETWORK_LIMIT = 8;

	public final static int TYPE_FAVORITES = 14;

	public static final String CHANNEL_BITMAP = "channel bitmap";

	/**
	 * Fixed animation duration.
	 */
	public static final int ANIMATION_DURATION = 400;

	// Resolution Constants
	public static final int MAX_PIXEL_LIMIT = 2000000;
	/**
	 * PIXEL_LIMIT (360,000) is below MAX_PIXEL_LIMIT (2,000,000), about 5.6 times smaller.
	 */
	public static final int PIXEL_LIMIT = 360000;
	public static final long UPDATE_THUMBNAIL_FREQUENCY = 8000L;

	// Search view id
	public static final int SEARCH_ID = 1;

	/**
	 * Sort choices are 0 for date and 1 for name, so a sort field left at Java's int default of 0
	 * means sort by date.
	 */
	public final static int SORTBY_DATE = 0;
	public final static int SORTBY_NAME = 1;
	public final static int TYPE_HD_SD = 1;

	/**
	 * KEY_SELECTED_TAB, like the fragment tags below, has no final, so it is an ordinary static
	 * that any code can reassign, and it is read on each access rather than inlined into callers.
	 */
	public static String KEY_SELECTED_TAB = "selected_tab";

	// /////// FRAGMENT TAGS ////////

	public static String FRAGMENT_WHATS_HOT = "wht_fragment";
	/**
	 * A fragment added under one tag value is found only with that same text, so reassigning one
	 * of these non-final fields at run time would stop lookups of fragments added earlier under
	 * the old tag.
	 */
	public static String FRAGMENT_SETTING = "setting_fragment";
	public static String FRAGMENT_DVR = "dvr_fragment";
	public static String FRAGMENT_LIVE_TV = "ltv_fragment";
	public static String FRAGMENT_TV_LISTING = "tvl_fragment";
	public static String FRAGMENT_VOD = "vod_fragment";
	public static String FRAGMENT_DVR_SETTING_PREFERENCES = "dvr_preferences_setting";
	public static String FRAGMENT_MOVIES = "movies_fragment";
	public static String FRAGMENT_TV_SHOWS = "tv_shows_fragment";
	public static String FRAGMENT_SETTINGS = "settings_fragment";
	public static String FRAGMENT_SETTING_PARENTAL_CONTROL = "parental_control_setting";
	public static String FRAGMENT_SETTING_PREFERENCES = "preferences_setting";
	public static String FRAGMENT_BASE_SETTING = "setting_base";
	public static String FRAGMENT_MEDIA_MANAGER = "mm_fragment";
	public static String FRAGMENT_OD_PREMIUM = "od_premium";
	public static String FRAGMENT_OD_NETWORK = "od_network";
	public static String FRAGMENT_OD_FEATURED = "od_featured";
    public static String FRAGMENT_FIOS_QUANTUM_ACCESS = "fios_quantum_access";

	// ////////////////////////////////
	// ////////// LIVETV //////////////
	// ////////////////////////////////

	// TV Listing detail id change
	public static final String TV_LISTING_DETAILS_SLOT_CHANGE = "com.jalrotor.appcollection.ui.activity.tvl_details_slot_change";
	// TV Listing search notification
	public static final String TV_LISTING_SEARCH_RESULT_KEY = "search_result_receiver";
	public static final int TV_LISTING_SEARCH_RESULT_NOTIFICATION_KEY = 200;
	public static final String TVLIST = "tvlist";

	// LiveTv
	public static String LTV_PLAY_SOURCE = "ltv_play_src";
	/**
	 * SEARCH_DELAY_DURATION is a long (2000L), so it passes to long parameters without a cast,
	 * while the int refresh rate below widens to long automatically.
	 */
	public static final long SEARCH_DELAY_DURATION = 2000L;
	public final static int TYPE_TV_GUIDE = 8;

	public static final String UPDATE_IPG_TASK = "update_ipg_task";
	public static final String UPDATE_IPG_VIEW = "update_ipg_view";
	public static final int CHANNEL_LOGO_IMAGE_QUALITY = 60;
	public static final String CONVIVA_IDENTIFIER = "CONVIVA_IDENTIFIER";
	/**
	 * Has no initializer and no final, so it starts at Java's int default of 0 and is shared by
	 * the whole process; every reader sees whatever value was last written.
	 */
	public static int CONVIVA_SESSION_ID;

	/**
	 * LIVETV_AUTO_REFRESH_RATE is 10,000 while UPDATE_LIVETV_LIST_INTERVAL at the end of the class
	 * is 1,800,000, so the list interval is 180 times this value.
	 */
	public static final int LIVETV_AUTO_REFRESH_RATE = 10000;

	// LiveTv saving ltv listing
	/**
	 * key for livetv data
	 */
	public static String LIVE_TV_DATA = "live_tv";
	/**
	 * key for vod data
	 */
	public static String VOD_DATA = "vod_data";
	/**
	 * key for livetv current view
	 */
	public static String KEY_LIVE_TV_CURRENTVIEW = "liveTvCurrentView";
	// key for livetv list
	public static String KEY_LIVE_TV_LIST = "liveTvList";

	/**
	 * The filter-type codes from TYPE_TV_RATING to TYPE_TV_SHOWS take the values 1 to 5, one each,
	 * though declared out of order.
	 */
	public static final int TYPE_TV_RATING = 4;
	public final static int TYPE_MPA_RATING = 3;
	public final static int TYPE_MEDIA_TYPE = 5;
	public final static int TYPE_MOVIES = 1;
	public final static int TYPE_TV_SHOWS = 2;

	public final static int TYPE_RATING = 2;
	public final static int TYPE_DVR_SERIES = 13;

	public final static int TYPE_BOOKMARKS = 4;

	public final static int TYPE_DVR_RECORDED = 10;

	public final static int TYPE_WATCH_NOW = 5;
	public final static int TYPE_MY_LIBRARY = 3;
	public final static int TYPE_PREMIUM = 6;
	public final static int TYPE_FEATURED = 7;

	public final static int TYPE_WHATS_HOT = 9;
	public final static int TYPE_SPLIT_VIEW = 11;
	public final static int TYPE_VIEW_ALL = 12;
	/**************************************************************/

	public final static String CONTENT_TYPE = "content type";
	// Transfer options
	public final static String TRANSFER_WARNING_PREF = "transferWarningPref";
	public final static String WIFI_ONLY_PREF = "wifiOnlyPref";
	public final static String VIDEO_PLAYBACK_PREF = "videoPlaybackPref";

	// Warning shows for over Wi-Fi or 3G connection
	public final static int TRANSFER_OPTIONS_WIFI_ONLY = 0;
	public final static int TRANSFER_OPTIONS_WIFI_3G = 1;

	// Transfer warning visibility
	public final static int TRANSFER_WARNING_SHOW = 0;
	/**
	 * A stored 0 shows the transfer warning and 1 hides it, matching the 0/1 layout of the Wi-Fi
	 * options above, where 0 is Wi-Fi only.
	 */
	public final static int TRANSFER_WARNING_HIDE = 1;

	// Preference values for video quality
	public final static String VIDEO_PLAYBACK_PREF_VALUE_LOW_ONLY = "1";
	/**
	 * Video quality choices are stored as the strings "1", "2" and "3", so they must be compared
	 * as text with equals; an int 1 or the string " 1" will not match.
	 */
	public final static String VIDEO_PLAYBACK_PREF_VALUE_HIGH_LOW = "2";
	public final static String VIDEO_PLAYBACK_PREF_VALUE_HIGH_ONLY = "3";

	// Broadcast actions
	public static final String ACTION_UPDATE_MY_LIBRARY = "com.pelvatix.msv.update_my_library";
	/**
	 * Unlike the action above, this action has no dotted prefix, so it is matched only by the
	 * short text "hideRentalPromotion" and must not share that text with another action.
	 */
	public static final String ACTION_HIDE_RENTAL_PROMOTION = "hideRentalPromotion";

	// Cache limits
	public static final int ICON_CACHE_LIMIT = 0;

	// Constants Screen Appearance
	public static final double SCREEN_INCH_MIN = 6.2;
	/**
	 * The minimum and maximum screen sizes bound a 0.3 band (6.2 to 6.5); the four width
	 * percentages below are whole-number percents from 30 up to 90.
	 */
	public static final double SCREEN_INCH_MAX = 6.5;
	public static final int SCREEN_WIDTH_PERCENT = 40;
	public static final int SCREEN_WIDTH_PERCENT_XHDPI = 30;
	public static final int SCREEN_WIDTH_PERCENT_PHONE_XHDPI = 75;
	public static final int SCREEN_WIDTH_PERCENT_PHONE = 90;
	// Tablet Types
	public static final String KINDLE_FIRST_GENRATION_DEVICE = "Kindle Fire";
	public static final String KINDLE_SECOND_GENRATION_DEVICE = "KFOT";
	public static final String KINDLE_HD_SEVEN_INCH = "KFTT";
	public static final String KINDLE_HD_NINE_INCH = "KFJWI";
	public static final String KINDLE_HD_NINE_INCH_WAN = "KFJWA";
	public static final String SAMSUNG_SIX_INCH = "SAMSUNG-SGH-I";

	// Customer Education Strings
	public static String CUSTOMER_EDUCATION_POPOVER_MSG = "CUSTOMER_EDUCATION_POPOVER_MSG";

	// Is From Hydra API
	public static final boolean IS_FROM_HYDRA_API = true;

	// IP With Disney Enable
	public static final boolean IP_FEED_WITH_DISNEY_ENABLE = true;

	// IP With ESPN Enable
	public static final boolean IP_FEED_WITH_ESPN_ENABLE = true;

	// GO TO MYLIBRARY AND MYDOWNLOAD
	public static final String GO_TO_MYLIBRARY = "GoToMyLibrary";
	public static final String GO_TO_MYDOWNLOAD = "GoToMyDownload";

	// DVR SETTINGS..
	public static final String IS_OFFLINE_MODE = "is offline mode";
	public static final String DISKUSAGEDVR = "diskusagedvr";
	public static final String IS_PARENTAL_RATING_CHANGED = "parental rating changed";
	public static final String QUANTUM_TV = "DVR-to-Go";
	// Manage DVR REQUEST CODE
	public static final int UPDATE_ACTIVITY_CODE = 1002;

	// Default download options
	public static final int DowndloadDefault = 9;
	/**
	 * The two download defaults are consecutive ints, 9 and 10, and the option default below
	 * starts as false.
	 */
	public static final int DowndloadDefaultUV = 10;
	public static final boolean DowndloadOptionDefault = false;

	// Default transaction and view options
	public static final int TransactionDefault = 5;
	public static final int ViewDefault = 1;

	public static final int MAX_DVR_CANCEL_DELETE_SIZE = 5;

	// Invalid error code or empty code
	public static final String ERROR_CODE_DEFAULT = "-1";

	public static final String MOV = "MOV";

	// DVR menu items
	public static final int MENU_ITEM_FIRST = 0x1;
	/**
	 * Each menu id is the previous one plus 1, starting from MENU_ITEM_FIRST = 1, so SECOND is 2
	 * and TEN is 10; changing MENU_ITEM_FIRST shifts all ten ids by the same amount.
	 */
	public static final int MENU_ITEM_SECOND = MENU_ITEM_FIRST + 1;
	public static final int MENU_ITEM_THIRD = MENU_ITEM_SECOND + 1;
	public static final int MENU_ITEM_FOURTH = MENU_ITEM_THIRD + 1;
	public static final int MENU_ITEM_FIFTH = MENU_ITEM_FOURTH + 1;
	public static final int MENU_ITEM_SIXTH = MENU_ITEM_FIFTH + 1;
	public static final int MENU_ITEM_SEVENTH = MENU_ITEM_SIXTH + 1;
	public static final int MENU_ITEM_EIGHT = MENU_ITEM_SEVENTH + 1;
	public static final int MENU_ITEM_NINE = MENU_ITEM_EIGHT + 1;
	public static final int MENU_ITEM_TEN = MENU_ITEM_NINE + 1;

	// Child Item
	public static final String GROUP_POSITION = "group_position";
	public static final String CHILD_POSITION = "child_position";
	public static final String FILTER_INFO_FRAGMENT = "filter info fragment";
	public static final String STRING_ARRAY_DATA = "straingarraylist";
	public static final String FILTER_OPTIONS_FRAGMENT = "filter options fragment";

	public static final String IS_FIRST_VIEW_VISIBLE = "is first view visible";
	public static final String CONVIVA_METERING = "CONVIVA_METERING";

	public static final String TVS = "TVS";

	public static final String FXV = "FXV";

	// Ltv -s Fragments
	public static final String SEASON_FRAGMENT = "season fragment";

	// Ltv -s Fragments
	public static final String BOOKMARKS_FRAGMENT = "bookmarks_fragment";
	public static final String PURCHASES_FRAGMENT = "purchases_fragment";

	public static final String AVERAGE_USER_RAING = "average_user_rating";

	// Parental control result codes
	public final static int PARENTAL_CONTROL_SUCCESS_RESULT_CODE = 101;
	/**
	 * Success and failure are reported as 101 and 102, so callers test a returned code against
	 * these two to learn the outcome.
	 */
	public final static int PARENTAL_CONTROL_FAILED_RESULT_CODE = 102;
	public final static int LAUNCH_PARENTAL_CONTROL_FROM_DETAILS = 10;

	public final static String PID = "pid";

	public final static int DVR_MANAGER_POPUP = 12;

	// Page locations
	public final static int FEATURED_PAGE_LOC = 0;
	public final static int WHATSHOT_PAGE_LOC = 1;

	/**
	 * FONTS ends with a slash so a file name can be appended directly, e.g. FONTS + "a.ttf" gives
	 * "fonts/a.ttf".
	 */
	public final static String FONTS = "fonts/";

	// Asset details products string constants
	public final static String ASSET_DETAILS_PRODUCT = "product";

	public static final int UV_PROMPT_DIALOG = 15;

	/**
	 * ERR_NO_CAST_DETAILS is the text "1004", so it matches error codes kept as strings, like
	 * ERROR_CODE_DEFAULT ("-1") above.
	 */
	public static final String ERR_NO_CAST_DETAILS = "1004";

	public static final String LANDING_PAGE_INHOME = "landingpageinhome";

	/**
	 * These settings-page tags, like the other fragment tags, lack final, so they are read at run
	 * time rather than inlined and can be reassigned by any code.
	 */
	public static String FRAGMENT_SETTING_SETTOPBOX = "settop_box_fragment";

	public static String FRAGMENT_SETTING_ABOUT = "about_setting_fragment";

	public static String FRAGMENT_SETTING_DEVICEMANAGEMENT = "device_management_fragment";

	public static String FRAGMENT_SETTING_NETWORK = "network_setting";

	public static String FRAGMENT_SETTING_MYACCOUNT = "my_account_fragment";

	public static String FRAGMENT_SETTING_PURCHASEPINSETTING = "purchase_pin_setting";

	public static final String ABOUT_FRAGMENT = "about fragment";

	public static final String MOVIES_STARZ = "movies_starz";
	public static final String ORIGINAL_SERIES_STARZ = "original_series_starz";

	/**
	 * Holds an application package name in dotted form; as a compile-time constant it is copied
	 * into every class that uses it.
	 */
	public static final String VZ_MOBILE_PACKAGE_NAME = "com.jalrotor.selfserve";

	/**
	 * The compiler evaluates 30 * 60 * 1000 to 1,800,000 in int arithmetic; larger factors must
	 * keep the product below Integer.MAX_VALUE (2,147,483,647) or switch to long arithmetic.
	 */
	public final static int UPDATE_LIVETV_LIST_INTERVAL = 30 * 60 * 1000;

}
