package com.calbevel.playerapi;

/**
 * @brief contain the constant values for <code>onPlayerEventListener</code>
 */
public interface PlayerEventType {
	/**
	 * @Event type for error
	 */
	int EVENTTYPE_ERROR = 0;
	/**
	 * @Event type for Prepared
	 */
	int EVENTTYPE_PREPARED = 1;
	/**
	 * @Event type for Video size changed
	 */
	int EVENTTYPE_VIDEOSIZECHANGED = 2;
	/**
	 * @Event type for seek complete
	 */
	int EVENTTYPE_SEEKCOMPLETE = 3;
	/**
	 * @Event type for info
	 */
	int EVENTTYPE_INFO = 4;
	/**
	 * @Event type for completion
	 */
	int EVENTTYPE_COMPLETION = 5;

	/************************ CUSTOM ERROR MESSAGE ************************/
	/**
	 * @brief CUSTOM EVENTTYPE FOR ERROR_DRM_FAIL
	 */
	int EVENTTYPE_ERROR_DRM_FAIL = 1001;
	/**
	 * @brief CUSTOM EVENTTYPE FOR EVENTTYPE_CONNECTION_LOST
	 */
	int EVENTTYPE_CONNECTION_LOST = 1002;

	/**
	 * @brief CUSTOM EVENTTYPE FOR EVENTTYPE_BUFFER_EMPTY
	 */
	int EVENTTYPE_BUFFER_EMPTY = 1003;
	/**
	 * @brief CUSTOM EVENTTYPE FOR EVENTTYPE_BUFFER_FULL
	 */
	int EVENTTYPE_BUFFER_FULL = 1004;

	/**
	 * @brief CUSTOM EVENTTYPE FOR EVENTTYPE_UNKNOWN_ERROR
	 */
	int EVENTTYPE_UNKNOWN_ERROR = 1005;

	/**
	 * @brief CUSTOM EVENTTYPE FOR EVENTTYPE_BITRATE_CHANGE
	 */
	int EVENTTYPE_BITRATE_CHANGE = 101;

	/**
	 * @brief CUSTOM EVENTTYPE EVENTTYPE_MEDIATYPE_CHANGED
	 */
	int EVENTTYPE_MEDIATYPE_CHANGED = 102;
	
	
	/**
	 * @brief EVENTTYPE EVENTTYPE_AVAILABLE_PUREAUDIO
	 */
	int EVENTTYPE_AVAILABLE_PUREAUDIO = 103;

	/**
	 * @brief EVENTTYPE EVENTTYPE_AVAILABLE_PUREVIDEO
	 */
	int EVENTTYPE_AVAILABLE_PUREVIDEO = 104;

	/**
	 * @brief EVENTTYPE EVENTTYPE_AVAILABLE_AUDIOVIDEO
	 */
	int EVENTTYPE_AVAILABLE_AUDIOVIDEO = 105;
	
	/**
	 * @brief EVENTTYPE EVENTTYPE_BUFFER_STATUS
	 */
	int EVENTTYPE_BUFFER_STATUS = 106;
	
	/**
	 * @brief EVENTTYPE EVENTTYPE_VIDEORENDERSTART
	 */
	int EVENTTYPE_VIDEORENDERSTART = 107;
	
	/**
	 * @brief EVENTTYPE EVENTTYPE_VIDEOSTOPBUFF
	 */
	int EVENTTYPE_VIDEOSTOPBUFF = 108;
	
	/**
	 * @brief EVENTTYPE EVENTTYPE_VIDEOSTARTBUFF
	 */
	int EVENTTYPE_VIDEOSTARTBUFF = 109;
	
	/**
	 * @brief EVENTTYPE EVENTTYPE_DOWNLOADOK
	 */
	int EVENTTYPE_DOWNLOADOK = 110;
	/**
	 * @brief EVENTTYPE EVENTTYPE_SM_HTTP_START_DOWNLOAD
	 */
	int EVENTTYPE_SM_HTTP_START_DOWNLOAD = 111;
	
	/**
	 * These continue the 101+ sequence; a new code should take the next free number, which is 114.
	 */
	int EVENTTYPE_HTTP_DOWNLOAD_FAILED = 112;

	int EVENTTYPE_CAPTION_LANG_CHANGED = 113;
	
}
