/*
 * Holds the named values that the VMS mobile code passes around: key strings for parameters,
 * preferences and extras, server error and message codes, broadcast action names, and small
 * integer codes for states, notifications and quality levels. Every member is static, so callers
 * reach values through the class name and never need an instance. All fields except
 * ENABLE_VMS_SSL_REQUEST are final compile-time constants, which Java copies into each class that
 * reads them, so editing a value here takes effect in those classes only after they are
 * recompiled. The class has no methods.
 */
package com.jalrotor.appcollection.vmsmob.data;

public class VMSConstants {
	

	/** True- Enable SSL request for un-secured request to VMS, ie it will use SSL requests url to make service call to VMS. Else, false it will use http requests url for VMS */
	public static boolean ENABLE_VMS_SSL_REQUEST = true;

    /**
     * Key strings: Java string equality and hash lookups are case-sensitive, so the lowercase
     * "xmpp_serverip" and the mixed-case "DeviceWANIP" match only when spelled exactly as written
     * here.
     */
    public static final String XMPP_Server_IP = "xmpp_serverip";
    public static final String XMPP_PORT = "xmpp_port";
    public static final String XMPP_USERID = "xmpp_userid";
    public static final String XMPP_PWD = "xmpp_pwd";
    public static final String DEVICEWANIP = "DeviceWANIP";
    public static final String VMS_WAN_IP = "VMSWANIP";
    public static final String CONTENT_PORT = "ContentPort";
    public static final String DTCP_Port = "DTCPPort";
    public static final String WEB_SERVICE_PORT = "WebservicePort";
    public static final String VZ_TOKEN = "VzToken";
    public static final String PRODUCTION = "Production";
    public static final String ADAPTIONENABLED = "AdaptionEnabled";
    public static final String DVSENABLED = "DVSEnabled";
    public static final String AM_I_PROVISIONED = "AmIProvisioned";
    public static final String REMOVED = "Removed";
    public static final String STATUS_CODE = "StatusCode";
    public static final String REASON = "Reason";
    public static final String STREAMINGTYPE = "StreamingType";
    public static final String TRANSCODINGTYPE = "TranscodingType";
    public static final String TARGETRESOLUTION = "TargetResolution";
    public static final String BITRATE = "BitRate";
    public static final String DEVICEID = "DeviceID";
    public static final String CLIENTID = "ClientID";
    /**
     * Stream type codes use 0 and 1, and the transcode codes below reuse 0 to 2, so a bare 0 or 1
     * is ambiguous without knowing which group it belongs to.
     */
    public static final int VZ_STREAM_DLNA = 0;
    public static final int VZ_STREAM_HLS = 1;
    public static final int VZ_TRANSCODE_NONE = 0;
    public static final int VZ_TRANSCODE_MPEG2 = 1;
    public static final int VZ_TRANSCODE_MPEG4 = 2;
    public static final String PUSH_NOTIFICATION_REGISTERED = "PUSH_NOTIFICATION_REG";
    public static final String PUSH_NOTIFICATION_DEREGISTERED = "PUSH_NOTIFICATION_DEREG";

    //////////////////
    //DVR Service Constants
    //////////////////

    public static final String SAVEPAUSEPOSITION = "SavePausePosition";
    public static final String PLAYBACKPOS = "PlaybackPos";
    public static final String DVRID = "DvrID";
    public static final String INHOMEREQ = "InHomeReq";
    public static final String STARTPOS = "StartPos";



    //////////////////////////////
    //Time Shift Buffer Error Code
    /////////////////////////////

    public static final String Live_TV_Single_VMS_NBI_ERR = "9100";
    public static final String Live_TV_Single_NTF_ERR = "9102";
    public static final String Live_Tv_Dual_VMS_NBI_ERR = "9101";
    public static final String Live_Tv_DualVMS_NTF_ERR = "9103";
    public static final String DVR_Stream_Single_VMS_NBI_ERR = "9104";
    public static final String DVR_Stream_Dual_VMS_NBI_ERR = "9105";
    public static final String DVR_Stream_Single_VMS_NTF_ERR = "9106";
    public static final String DVR_Stream_Dual_VMS_NTF_ERR = "9107";
    public static final String VMS_DOWNLOAD_RESTRICTION = "9202";

    public static final String VMS_SDK_UNKNOWN_ERROR = "9107";
    /**
     * Unlike the bare codes just above, these keep the "VMS_" prefix, so a code must be compared
     * with it included, e.g. "VMS_9011" and not "9011".
     */
    public static  final String VMS_USER_OUTOF_US = "VMS_9011";
    public static  final String VMS_USER_BEHIND_ANONUMOUS_PROXY = "VMS_1070";

    //////////////////////////////
    //Tuner Moduel Error Messages
    /////////////////////////////

    public static final String NBI_DVR_TRNSD_FILE_NOT_FOUND = "VMS_1032";
    public static final String NBI_TUNER_MOBILITY_NOT_ENABLED = "VMS_5006";
    public static final String NBI_DVR_STREAMING_NOT_ALLOWED = "VMS_1023";
    /**
     * This value uses the "FM" message-id form rather than a "VMS_" error code, so a check written
     * for one form does not match it.
     */
    public static final String VMS_REMOVED_MSG_FOR_STREAMING= "FM0048";
    public static final String VZM_ROOTED_JAIL_EXCEPTION="VMS_1050";
    public static final String VZM_PROV_SERVER_UNAVAILABLE_EXCEPTION="VMS_1051";
    public static final String VZM_PROV_SERVER_FAILURE_EXCEPTION="VMS_1052";
    public static final String VZM_NO_RIGHTS_AVAILABLE_EXCEPTION="VMS_1053";
    public static final String VZM_RIGHTS_EXPIRED_EXCEPTION="VMS_1054";
    public static final String VZM_REGISTER_PLAYER_EXCEPTION="VMS_1055";
    public static final String VZM_PLAYER_CONNECTION_ERROR="VMS_1061";
    public static final String VMS_SDK_DRM_ERROR ="VMS_1065" ;
    public static final String VMS_SDK_CONNECTION_ERROR = "9107";
    /**
     * VZM_EAS_IN_PROGRESS starts with this prefix, so a startsWith test against it matches that
     * value as well as any other text beginning with "VZM_".
     */
    public static final String VMS_SDK_EXCEPTION_PREFIX_STRING = "VZM_";
    public static final String VMS_EVT_TYPE = "evt_type";
    public static final String VMS_NOTIFICATION_DATA = "notification_data";


    //....for internal prefs
    public final static String PREFKEY_ON_MOBILE_STATUS = "prefOnMobileStatus";
    public final static String PREFKEY_LOGGING_STATUS = "prefLoggingStatus";
    public final static String PREFKEY_EMAIL_FEEDBACK= "prefEmailFeedback";
    public final static String PREFKEY_ENABLE_TOAST = "prefEnableToast";
    public final static String PREFKEY_ENFORCED_VMS_STATUS = "prefEnforcedVmsStatus";
    public final static String PREFKEY_OOH_STATUS = "prefOOHStatus";
    public final static String PREFKEY_DISABLE_ABR = "prefDisableAbr";
    public final static String PREFKEY_LIST_OF_STB_ID ="PREFKEY_LIST_OF_STB_ID";

    /**
     * Tuner codes in the 5000 range are spread across this class, e.g. VMS_5006 above and VMS_5005
     * and VMS_5007 to VMS_5011 below, so searching by value finds them all.
     */
    public final static String TUNER_TUNE_IN_PROGRESS="VMS_5001";
    public final static String TUNER_UNSUBSCRIBED_CHANNEL="VMS_5003";
    public final static String TUNER_UNAVAILABLE_CHANNEL="VMS_5004";
    public static final String VMS_OPEN_PORT_GENERAL_ERROR = "VMS_1071";
    public static final String VMS_OPEN_PORT_STATUS_CODE = "vms_open_status_code";

    //Login constants for the SIT VMS testing
    public static final String SSO_SIT = "SSO SIT";
    public static final String SSO_SIT_LOGIN_STEP1="http://login.sso-portal.example:8081/amserver/UI/Login?realm=dotcom&clientId=appcollection&module=AIAW";


    /**
     * The .p12 extension marks the PKCS#12 keystore format, which is normally opened with a
     * password.
     */
    public static final String VMS_AUTHENTICATION_CERTIFICATE_FILE_NAME = "SSLDeviceCert.p12";
    public static final String VMS_ROOT_CERTIFICATE_PSWD = "CERTIFICATE_PASSWORD_PLACEHOLDER";
    public static final String VMS_PROVISION_INITIATED_ONCE = "vms_provision_initiated";

    //MOCK xmpp broadcast messages
    public static final String NOTIFY_VMS_ONLINE = "NotifyVMSOnline";
    public static final String NOTIFY_OOH_TUNER_SESSION_TERMINATED = "NotifyOOHTunerSessionTerminated";
    public static final String NOTIFY_OOH_TEARDOWN = "NotifyOOHTearDown";
    public static final String SERVICENAME = "ServiceName";
    public static final String OPEN_REMOTE_SERVICE_SESSION = "OpenRemoteServiceSession";


   public static final String CHANNELNUMBER = "ChannelNumber";
   public static final String HLS_QUALITY_SELECTION = "HLS_QUALITY_SELECTION";
   public static final String HLS_BITRATE = "HLS_BITRATE";
   public static final String HLS_RESOLUTION = "HLS_RESOLUTION";
   /**
    * At -1 this lies outside the 0 to 2 range of the bandwidth levels below, so it cannot clash
    * with LOW_BANDWIDTH or any other level.
    */
   public static final int DEFAULT_QUALITY_SELECTION = -1;
    public static final int LOW_BANDWIDTH = 0;
    public static final int MED_BANDWIDTH = 1;
    public static final int HIGH_BANDWIDTH = 2;


 	/**
 	 * JSON template with two %s slots for String.format: the first fills UnitAdress and the second
 	 * fills DeviceID, e.g. format(REMOVE_NOTIFICATION, "U1", "D1") gives "UnitAdress": "U1",
 	 * "DeviceID": "D1". Its field names StatusCode, Reason, DeviceID and ServiceName equal
 	 * STATUS_CODE, REASON, DEVICEID and SERVICENAME, and its Reason value equals XMPP_API_SUCCESS.
 	 * Any literal percent sign added to the text must be written as %% or formatting fails.
 	 */
 	public static final String REMOVE_NOTIFICATION = "{\"ClientId\": \"0\", \"NotificationType\": \"APP_EVENT\", \"NotificationId\": \"NTFY_CE_DEVICE_REMOVED\", \"NotificationData\": {\"UnitAdress\": \"%s\", \"DeviceID\": \"%s\"}, \"ServiceName\": \"NotifyCEDeviceRemoved\", \"StatusCode\": 0, \"Reason\": \"XMPP_API_SUCCESS\"}";
 	public static final String XMPP_API_SUCCESS = "XMPP_API_SUCCESS";
    //VMS provision Status
    
    public static final String VMS_STREAMABLE_SUCCESS = "0";
    public static final String VMS_STREAMABLE_FAILED = "1";
    
    public static final String IS_PROVISIONED="is_provisioned";
    /**
     * A broadcast receiver matches only a sender using the identical action string; these values
     * mix a short com.vms prefix with the app's package prefix.
     */
    public static final String VMS_STATUS_NOTIFICATION_EVT_BROADCAST_ACTION = "com.vms.status.notification";
    public static final String VMS_MANUAL_PROVISION_MSG = "FM0035";
    public static final String VMS_OFFLINE_MSG = "FM0034";
    /**
     * Message ids here come in two forms, "FM" ids such as VMS_OFFLINE_MSG and "VMS_" codes such
     * as VMS_REMOVED_MSG, so a check for one form does not catch the other.
     */
    public static final String VMS_REMOVED_MSG = "VMS_9208";
    public static final String VMS_REMOVED_NOTIFICATION = "removed_notification";
    public static final String VMS_UNAUTHORIZED_MSG = "FM0047";
    public static final String VMS_PROVISIONING_FAIL_MSG = "VMS_9209";
    public static final String VZM_EAS_IN_PROGRESS="VZM_REGISTER_PLAYER";
    public static final String VMS_XMPP_ERROR = "VMS_1058";
    /**
     * Unlike the short codes around it, this value is a whole status text containing a colon, so
     * it matches only that full string.
     */
    public static final String ERR_VMS_PROVISION_MAX_LIMIT_STRING = "NB_VMS_FAILURE:MAX_CE_CLIENTS_PROVISIONED";
    public static final String INVALID_CHANNEL = "VMS_1012";
    public static final String NBI_DVR_RECORD_NOTFOUND = "VMS_1005";
    public static final String NBI_TUNER_TRNSD_OUT_OF_RESOURCE = "VMS_5009";
    public static final String NBI_TUNER_MAX_MOBILE_CLIENT_REACHED = "VMS_5008";
    public static final String NBI_TUNER_STREAMING_NOT_ALLOWED = "VMS_5007";
    public static final String NBI_DVR_HD_ERROR = "VMS_1006";
    public static final String NBI_TUNER_CONFLICT_ERROR = "VMS_5010";
    public static final String NBI_TUNER_OUT_OF_MEDIA_SESSIONS = "VMS_5011";
    public static final String NBI_DVR_TRNSD_OUT_OF_RESOURCE = "VMS_1016";
    public static final String VZ_NB_UNPAIRED_CLIENT_REJECTED = "VMS_9010";

    //RMT_1007
    public static final String VMS_REMOTE_CONTROL_NOT_CONNECTED = "RMT_1007";
    public static final String NBI_DVR_NOT_A_VALID_REMOTE_CLIENT = "VMS_1037";
    public static final String NBI_DVR_RL_CHANNEL_STREAMING_NOT_ALLOWED = "VMS_1039";
    public static final String NBI_DVR_RL_PER_CH_MAX_REACHED = "VMS_1040";
    public static final String NBI_DVR_RL_STREAMING_FOR_REC_NOT_ALLOWED = "VMS_1041";
    public static final String NBI_DVR_RL_PER_REC_MAX_REACHED = "VMS_1042";
    public static final String VZ_NB_PPV_CHANNEL = "VMS_5005";
    public static final String VMS_LOW_BANDWIDTH_DETECTED = "VMS_1066";
    
    
    //Push Notification
    public static final String NTFY_TUNER_UNAVAILABLE = "NTFY_CHANNEL_NOTAVAILABLE";
    public static final String NTFY_TUNER_UNSUBSCRIBED = "NTFY_CHANNEL_NOTSUBSCRIBED";
    public static final String IS_APP_BACKGROUND_EVT_BROADCAST_ACTION = "com.jalrotor.appcollection.isappbackground.action.evt";

    /**
     * These event codes 1 and 2 overlap with other int groups here, such as VMS_PROVISIONED_STATE
     * and VMS_PROVISIONING_INPROGRESS_STATE, so an int alone does not tell which group it came
     * from.
     */
    public static final int VMS_INHOME_DISCOVERY_EVT = 1;
    public static final int VMS_OFFLINE_EVT = 2;

    //Field Trail Transcoding RESOLUTION

    public static final int VMS_RESOLUTION_LOW_RESOLUTION = 4;
    public static final int VMS_BITRATE_LOW_RESOLUTION = 1464;

    /**
     * These are lookup key names, not addresses; the credentials key ends in _V2, so it names a
     * different entry than an unsuffixed key would.
     */
    public static final String GET_XMPP_CREDENTIALS_URL = "GET_XMPP_CREDENTIALS_URL_V2";
    public static final String VMS_PLATFORMINFO_URL = "VMS_PLATFORMINFO_URL";

    //XMPP SERVER MESSAGES
    public static final String VMS_NOTIFICATION_EVT_BROADCAST_ACTION = "com.vms.notification";
    public static final String VMS_XMPP_EVT_BROADCAST_ACTION = "com.jalrotor.appcollection.vms.xmpp.action.evt";

    public static final String VMS_DISCOVERY = "VMSDiscovery";
    /**
     * VMS states run 0 to 5 but are declared out of order: not provisioned 0, provisioned 1,
     * provisioning in progress 2, removed 3, offline 4, cloud 5. Each value is distinct, so a
     * switch over them needs one case per state.
     */
    public static final int VMS_OFFLINE_STATE = 4;
    public static final int VMS_REMOVED_STATE= 3;
    public static final int VMS_NOT_PROVISIONED_STATE=0;
    public static final int VMS_PROVISIONED_STATE=1;
    public static final int VMS_PROVISIONING_INPROGRESS_STATE=2;
    public static final int VMS_CLOUD_STATE=5;

    /**
     * Notification type codes: 0 for tuner error, 1 to 5 for DVR, device and PPV events, then 9 to
     * 12. The values 6 to 8 are not used in this class, and all ten values are distinct.
     */
    public static final int NTFY_DVR_RECSTATUS = 1;
    public static final int NTFY_DVR_SYNC_STATUS = 2;
    public static final int NTFY_DVR_SCHEDSTATUS = 3;
    public static final int NTFY_CE_DEVICE_UNPROVISIONED = 4;
    public static final int NTFY_PPV_STATUS = 5;
    public static final int NTFY_TUNER_ERROR = 0;
    public static final int NTFY_TNR_SESSION_TERMINATED = 9;
    public static final int NTFY_DVR_SESSION_TERMINATED = 10;
    public static final int NTFY_TEARDOWN_CLIENT = 11;
    public static final int NTFY_TUNER_TUNE_COMPLETE = 12;
    
    //Message Boxes to be shown at specfic cases

    public static final String VMS_BOX_POWEROFF_MSG_SINGLE="FM0045";
    public static final String VMS_BOX_POWEROFF_MSG_DUAL="FM0046";

    ///////////Messages Notifcaion Congrate
//Congratulations:
    public static final String FM_CONGRATS_FM_0037 = "FM0037";
    public static final String FM_CONGRATS_FM_0038 = "FM0038";
    public static final String FM_CONGRATS_FM_0039 = "FM0039";
    public static final String FM_CONGRATS_FM_0040 = "FM0040";
    public static final String FM_CONGRATS_FM_0041 = "FM0041";
    public static final String FM_CONGRATS_FM_0042 = "FM0042";
    public static final String FM_CONGRATS_FM_0043 = "FM0043";
    public static final String FM_CONGRATS_FM_0044 = "FM0044";

	public static final int ANY_MSG = 0;
    public static final int NOT_SUBSCRIBE_MSG = 1;
    public static final int NTFY_TUNER_UNAVAILABLE_MSG = 2;

    //Check the quantum pop state

	public static final String QUANTUM_GRID_STATUS_PREF_POSTFIX_STRING = "_quantumgridstatus";
	public static final String VMS_PROVISION_STATUS_FOR_STB = "_vms_provision_status";
	public static final String VMS_QUANTUM_GRID_SHOWN_STATUS_FOR_STB = "_vms_quantum_grid_shown_status";

    /** Constants used to put Transcode Info (type and information) in intent from Stream Hub
     */


	public static final String VMS_STB_ID_FROM_SETTINGS = "stb_id_settings";

    public static final String TRANSCODEINFO = "TranscodeInfo";

    /**
     * Holds the same text as DEVICEWANIP, so either constant reads and writes the same entry.
     */
    public static final String DEVICE_WAN_IP = "DeviceWANIP";


    //VMS Users Quantum ststus on the DVS capable box

    public static final int NON_VMS_NON_QUANTUM_USER = 0;
    public static final int VMS_QUANTUM_USER = 1;
    public static final int VMS_NON_QUANTUM_USER = 2;
    public static final int QUANTUM_NON_VMS_USER = 3;

    /**
     * AUDIOLANG ("AudioLang") and AUDIO_LANG ("AUDIO_LANG") are different keys; under either one,
     * English is 0 and Spanish is 1.
     */
    public static final String AUDIOLANG = "AudioLang";
    public static final int AUDIO_SPANISH = 1;
    public static final int AUDIO_ENGLISH = 0;
    public static final String AUDIO_LANG = "AUDIO_LANG";
	
	public static final String APP_TRANSITIONING_EVT_BROADCAST_ACTION = "com.jalrotor.appcollection.apptransitioning.action.evt";
	public static final String APP_TRANSITION_START_MSG = "FM0128";
	public static final String APP_TRANSITION_COMPLETE_MSG = "FM0129";
	
	/**
	 * The foreground and background states use 0 and 1, and the XMPP start and stop codes continue
	 * with 2 and 3, so those four never collide; the transition codes below reuse 1 and 2, so they
	 * must be read in their own context.
	 */
	public static final int APP_IS_IN_BACKGROUND = 0;
	public static final int APP_IS_IN_FOREGROUND = 1;
	
	public static final int APP_START_XMPP = 2;
	public static final int APP_STOP_XMPP = 3;
	
	public static final int APP_TRANSITION_START = 1;
	public static final int APP_TRANSITION_COMPLETE = 2;
}
