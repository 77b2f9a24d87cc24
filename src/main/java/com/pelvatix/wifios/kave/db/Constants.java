/*
 * Shared numeric codes for the kave database and device layer: database types for queries, return
 * codes for download, feedback, pin, clear and upgrade operations, VP session and device errors,
 * search and keypad states, phone event kinds and actions, and STB request errors. Groups reuse
 * the same numbers; SEARCH_START, KEYPAD_STATE_START and PHONEEVENT_ACTION_PAUSE are all 1. A code
 * only has meaning together with the call that returned it.
 */
package com.pelvatix.wifios.kave.db;

public interface Constants {

	/* Database Type- this is for use in query */
	public static final int DB_TYPE_APP_PIN		   = 1;
	/**
	 * Database types run from 1 to 7 without gaps, so each selector has its own value.
	 */
	public static final int DB_TYPE_DEVICE		   = 2;
	public static final int DB_TYPE_ALLCHANNELS	   = 3;
	public static final int DB_TYPE_FAVORITES	   = 4;
	public static final int DB_TYPE_ALL			   = 5;
	public static final int DB_TYPE_STB			   = 6;
	public static final int DB_TYPE_ALLSTB		   = 7;
	
	
	/* Return values of downloadAllChannelList */
	public static final int DOWNLOAD_ALLCHANNELS_SUCCESS = 0;
	/**
	 * Here and for feedback, success is 0 and failure 1, unlike the VP codes, where success values
	 * start at 100.
	 */
	public static final int DOWNLOAD_ALLCHANNELS_FAILURE = 1;
	
	
	/* Return values of sendFeedback */
	public static final int FEEDBACK_SUCCESS = 0;	
	public static final int FEEDBACK_FAILURE = 1;
	
	
	/* Return values of storeAppPin */
	public static final int STORE_APP_PIN_SUCCESS = 0;
	/**
	 * storeAppPin reports an invalid pin (1) apart from any other failure (2).
	 */
	public static final int STORE_APP_PIN_INVALID = 1;
	public static final int STORE_APP_PIN_FAILURE = 2;
	
	
	
	/* Kave VP Success/Error Codes */
	/** Success for general */
	public final static int SUCCESS_GENERAL = 100;
	
	/** Network available */
	public final static int SUCCESS_NETWORK_CONN = 101;
	
	/** Device available */
	public final static int SUCCESS_DEVICE_CONN = 102;
	
	/** General error */
	public final static int ERROR_GENERAL = 1;
	
	/**
	 * Application is not registered for making request through W-ILS
	 */
	public final static int ERROR_APP_NOT_REGISTERED = 2;
	
	/**
	 * Failed to find valid session
	 */
	public final static int ERROR_SESSION_NOT_FOUND = 3;
	
	/**
	 * Session is not active
	 */
	public final static int ERROR_SESSION_NOT_ACTIVE = 4;
	
	/**
	 * N/W connection is not already secure/open/Device is already connected but requested new secure connection
	 */
	public final static int ERROR_INVALID_OPERATION = 5;
	
	/**
	 * Invalid argument passed while initiating the request
	 */
	public final static int ERROR_INVALID_ARGUMENT = 6;
	
	/**
	 *  Null NetworkInfo object passed in constructors
	 */
	public final static int ERROR_INVALID_NETWORK_INFO = 7;
	
	/**
	 *  Null DeviceInfo Object passed in constructors
	 */
	public final static int ERROR_INVALID_DEVICE_INFO = 8;
	
	/**
	 * Network detection failed
	 */
	public final static int ERROR_NETWORK_DETECTION = 9;
	
	/**
	 * No triple play device found during network detection
	 */
	public final static int ERROR_NO_DEVICE_FOUND = 10;
	
	/**
	 * Invalid image type received during getChannelImageURL call
	 */
	public final static int ERROR_INVALID_IMAGE_TYPE = 11;
	
	/**
	 * No resource available for the current location
	 */
	public final static int ERROR_NO_RESOURCE_AVAILABLE = 12;
	
	/**
	 * WiFi is not supported on device
	 */
	public final static int ERROR_WIFI_NOT_SUPPORTED = 13;
	
	/**
	 * W-ILS session invalidated as WiFi got disconnected
	 */
	public final static int ERROR_WIFI_DISCONNECTED = 14;
	
	/**
	 * Return if the maximum permissible STB limit per session is reached 
	 */
	public final static int ERROR_MAX_LIMIT_REACHED = 15;
	
	/**
	 * Device got disconnected
	 */
	public final static int ERROR_DEVICE_DISCONNECTED = 16;
	
	/**
	 * Return if we unable to connect/find given STB 
	 */
	public final static int ERROR_CANNOT_CONNECT = 17;
	
	/**
	 * If any STB is not selected during device connect request
	 */
	public final static int ERROR_STB_NOT_SELECTED = 18;
	
	/**
	 * Error device detail not found.
	 */
	public final static int ERROR_DEVICE_DETAIL_NOT_FOUND = 19;
	
	/**
	 * The VP error codes form an unbroken run from 1 to 25, all below SUCCESS_GENERAL at 100. A
	 * caller can therefore tell an error from a success by range as well as by exact value.
	 */
	public final static int ERROR_FAILED_TO_READ_PROFILE = 20;
	
	/**
	 * WILS failed to turn on WiFi while initializing session 
	 */
	public final static int ERROR_FAILED_WIFI_ON = 21;
	
	/**
	 * WILS is not able to register to wifi events
	 */
	public final static int ERROR_FAILED_REGISTER_WIFI_EVENTS = 22;
	
	/**
	 * Sending command to STB failed.
	 */
	 public final static int ERROR_SENDING_COMMAND = 23;
	 
	 public final static int ERROR_ADD_PROFILE_FAILED = 24;
	 
	 /**
	  * Not able to read registry
	  */
	 public final static int ERROR_READ_REGISTRY = 25;
	 
	
	/* Success codes of Send Device Command */
	/**
	 * Search Start
	 */
	public final static int SEARCH_START = 1;
	
	/**
	 * Search Stop
	 */
	public final static int SEARCH_STOP = 2;
	
	/**
	 * Search Keypad Command.
	 */
	public final static int SEARCH_KEYDATA = 3;
	
	/**
	 * Search Control Reset.
	 */
	public final static int SEARCH_RESET = 5;
	
	/**
	 * Keypad states reuse the numbers of SEARCH_START and SEARCH_STOP; the SEARCH values skip 4,
	 * going from KEYDATA at 3 to RESET at 5.
	 */
	public final static int KEYPAD_STATE_START = 1;
	
	public final static int KEYPAD_STATE_STOP = 2;

	/**
	 * The FLAG_ values start at 0 and cover category, channel, program and program detail, in that
	 * order.
	 */
	public final static int FLAG_CATEGORY = 0;
	
	public final static int FLAG_CHANNEL = 1;

	public final static int FLAG_PROGRAM = 2;
	
	public final static int FLAG_PROGRAM_DETAIL = 3;
	

	/* Return values of push notification */
	public final static int PHONEEVENT_RESULT_SUCCESS = 0;
	
	/**
	 * Phone event results follow the same pattern as download and feedback: 0 is success, 1 is
	 * failure.
	 */
	public final static int PHONEEVENT_RESULT_FAILURE = 1;
	
	/* Return value for search Info */
	public final static int SEARCHINFO_STATE_SUCCESS = 1;
	
	public final static int SEARCHINFO_STATE_PASS_REQ = 2;

	
	/* Return value for search type */
	public final static int SEARCHINFO_TYPE_CHANNEL = 1;
	
	public final static int SEARCHINFO_TYPE_WIDGET = 2;
	
	/**
	 * INVALID has its own value, 3, rather than 0 or a negative number.
	 */
	public final static int SEARCHINFO_TYPE_INVALID = 3;


	/**
	 * Phone event kinds are declared as byte, so they can be assigned to byte variables without a
	 * cast. CALL, SMS and EMAIL are 1 to 3.
	 */
	public final static byte EVENT_PHONE_CALL = 1;
	
	public final static byte EVENT_PHONE_SMS = 2;
	
	public final static byte EVENT_PHONE_EMAIL = 3;
	
	/* Phone event type */
	public final static int PHONEEVENT_TYPE_INCOMINGCALL = 1;
	
	
	/* Phone event action */
	public final static int PHONEEVENT_ACTION_PAUSE = 1;
	
	/**
	 * PAUSE_OFF is 0, the counterpart of PHONEEVENT_ACTION_PAUSE at 1.
	 */
	public final static int PHONEEVENT_ACTION_PAUSE_OFF = 0;

	public final static int PHONEEVENT_ACTION_NOACTION = 1;
	
	public final static int PHONEEVENT_ACTION_MUTE = 2;
	
	public final static int PHONEEVENT_ACTION_DISPLAY_CALLERID = 3;
	

	/* Phone event result*/
	public final static byte PHONE_EVENT_CALL_INCOMING = 1;
	
	/**
	 * Call states are bytes from 1 to 4: incoming, ongoing, missed, end.
	 */
	public final static byte PHONE_EVENT_CALL_ONGOING = 2;
	
	public final static byte PHONE_EVENT_CALL_MISSED = 3;

	public final static byte PHONE_EVENT_CALL_END = 4;

	
	/**
	 * STB request errors are multiples of 100: general 100, timeout 200, unknown host 300, cookie
	 * expired 400, parse failure 500. The STB success codes below are 0.
	 */
	public static final int STB_ERROR_TIMEOUT = 200;
	public static final int STB_ERROR_UNKNOWN_HOST = 300;
	public static final int STB_ERROR_PARSE_EXCEPTION = 500;
	public static final int STB_ERROR_COOKIE_EXP = 400;
	public static final int STB_ERROR_GENERAL = 100;
	
	/* Return values of QueryFavourites */
	public static final int STB_SUCCESS = 0; 
	
	/* Return values of QueryRecordedList */
	public static final int STB_XML_SUCCESS = 0;
	public static final int STB_XML_INVALID_USER_CREDENTIAL = 1;
	
	
	/**
	 * Each WIFIOS_ group counts from 1, so the value 1 means network, new session, open network,
	 * device search or STB, depending on the field it is read from.
	 */
	public static final byte WIFIOS_TYPE_NETWORK = 1;
	public static final byte WIFIOS_TYPE_DEVICE = 2;
	public static final byte WIFIOS_TYPE_PIN = 3;
	
	public static final byte WIFIOS_SESSION_NEW = 1;
	public static final byte WIFIOS_SESSION_PREVIOUS = 2;
	
	public static final byte WIFIOS_NETWORK_OPEN = 1;
	public static final byte WIFIOS_NETWORK_SECURE = 2;
	
	public static final byte WIFIOS_DEVICE_SEARCH = 1;
	public static final byte WIFIOS_DEVICE_GETLIST = 2;
	public static final byte WIFIOS_DEVICE_CONNECT_PREVIOUS = 3;
	public static final byte WIFIOS_DEVICE_CONNECT_SELECTED = 4;
	

	public static final byte WIFIOS_STATUS_DEVICE_STB = 1;
	public static final byte WIFIOS_STATUS_DEVICE_MEDIAMANAGER = 2;
	
	/**
	 * Upgrade results: 0 not available, 1 mandatory, 2 available but optional, 3 failure.
	 */
	public static final int APP_UPGRADE_NOT_AVAILABLE = 0;
	public static final int APP_UPGRADE_MANDATORY = 1;
	public static final int APP_UPGRADE_AVAILABLE_NOT_MANDATORY = 2;
	public static final int APP_UPGRADE_FAILURE = 3;
	
	/**
	 * Clearing the database reports 0 for success, 2 for failure and 1 when no database is found.
	 */
	public static final int DB_NOT_FOUND = 1;
	public static final int DB_CLEAR_SUCCESS = 0;
	public static final int DB_CLEAR_FAILURE = 2;
	
	/**
	 * Log levels rise from debug at 0 to error at 2.
	 */
	public static final int LOG_LEVEL_DEBUG = 0;
	public static final int LOG_LEVEL_INFO = 1;
	public static final int LOG_LEVEL_ERROR = 2;
	
	/**
	 * These WiFiOS errors take values 50 to 56 and are declared out of numeric order. They stay
	 * clear of the VP error codes 1 to 25.
	 */
	public static final int ERROR_WIFIOS_SESSION_NOT_CLOSED = 55;
	public static final int ERROR_INVALID_APPLICATION_ID = 50; 
	public static final int ERROR_INVALID_SESSION_ID = 51;
	public static final int ERROR_INVALID_WIFIOS_DEVICE_OPTION = 52; 
	public static final int ERROR_INVALID_WIFIOS_SESSION_EVENT = 53; 
	public static final int ERROR_STB_INFO_NOT_AVAILABLE = 54; 
	public static final int ERROR_FAVOURITES_NOT_AVAILABLE = 56; 
}
