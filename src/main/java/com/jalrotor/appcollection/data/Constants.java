package com.jalrotor.appcollection.data;

/**
 * Shared keys, flags and the XML request templates posted to the remote environment URL.
 * Each template takes its arguments in the order its builders pass them (String.format
 * fills the slots by position).
 */
public final class Constants {

    private Constants() {
    }

    public enum eDisplayType {
        MINI, FULLSCREEN
    }

    /** Set by AirplaneModeReceiver before it broadcasts the airplane mode change. */
    public static boolean WIFI_OFF_THROUGH_AIRPLANE_MODE = false;
    /** True while the filter options are shown for managing the dashboard. */
    public static boolean IS_MANAGE_DASHBOARD_CALL = false;
    public static boolean ENABLE_DVR_SERIES_SCHEDULE_OPTIONS_IN_SETTINGS = true;

    public static final String ACTION_HDMI = "android.intent.action.HDMI_PLUGGED";
    public static final String MY_LIBRARY_PRODUCT = "MY_LIBRARY_PRODUCT";
    /** Error code looked up in the error table when the ultra violet account is not linked. */
    public static final String ULTRA_VIOLET_ACCOUNT_NOT_LINKED = "UV_ACCOUNT_NOT_LINKED";

    // Bootstrap property ids
    public static final String TROUBLESHOOTING_WIZARD_URL = "TROUBLESHOOTING_WIZARD_URL";
    public static final String ALLOW_DOWNLOAD_NETWORKS = "ALLOW_DOWNLOAD_NETWORKS";

    private static final String XML_HEAD = "<?xml version=\"1.0\"?>";

    /**
     * The box and client fields, embedded in other requests:
     * stbId, stbModel, regionId, vhoId, appId, deviceId, deviceModel, version.
     */
    public static final String SSO_REMOTE_CONTROL_URL_POST_NEW =
            "<stbId>%s</stbId><stbModel>%s</stbModel><regionId>%s</regionId><vhoId>%s</vhoId>"
                    + "<appId>%s</appId><deviceId>%s</deviceId><deviceModel>%s</deviceModel><version>%s</version>";

    /** userId, frontierUsi, deviceModel, version, appId. */
    public static final String GET_SSO_STB = XML_HEAD
            + "<brewPage><opname>getStbList</opname><userId><![CDATA[%s]]></userId><usi>%s</usi>"
            + "<deviceModel><![CDATA[%s]]></deviceModel><version>%s</version><appId>%s</appId></brewPage>";

    /** regionId, deviceId, appId, stbModel, vhoId, stbId, version, deviceModel. */
    public static final String SERIES_URL_POST_NEW = XML_HEAD
            + "<brewPage><opname>getDvrSeriesList</opname><regionId>%s</regionId><deviceId>%s</deviceId>"
            + "<appId>%s</appId><stbModel>%s</stbModel><vhoId>%s</vhoId><stbId>%s</stbId>"
            + "<version>%s</version><deviceModel>%s</deviceModel></brewPage>";

    /** deviceId, deviceModel, version, stbModel, vhoId, regionId, appId, favType, stbId, serviceId. */
    public static final String ADDNDEL_FAV_URL_POST_NEW =
            "<deviceId>%s</deviceId><deviceModel>%s</deviceModel><version>%s</version><stbModel>%s</stbModel>"
                    + "<vhoId>%s</vhoId><regionId>%s</regionId><appId>%s</appId><favType>%s</favType>"
                    + "<stbId>%s</stbId><serviceId>%s</serviceId>";

    /** deviceId, deviceModel, version, stbModel, vhoId, regionId, appId, favType, stbId. */
    public static final String GET_FAV_URL_POST_NEW = XML_HEAD
            + "<brewPage><opname>getFavorites</opname><deviceId>%s</deviceId><deviceModel>%s</deviceModel>"
            + "<version>%s</version><stbModel>%s</stbModel><vhoId>%s</vhoId><regionId>%s</regionId>"
            + "<appId>%s</appId><favType>%s</favType><stbId>%s</stbId></brewPage>";

    /** stbId, stbModel, regionId, vhoId, appId, deviceId, deviceModel, version, recording id or file name. */
    public static final String STOP_DVR_RECORING = XML_HEAD
            + "<brewPage><opname>stopDvrRecording</opname>" + SSO_REMOTE_CONTROL_URL_POST_NEW
            + "<fileName>%s</fileName></brewPage>";

    /** stbId, stbModel, file name or id, vhoId, regionId, appId, deviceId, deviceModel, version. */
    public static final String GET_DVR_RECORDING_FILE_DETAIL = XML_HEAD
            + "<brewPage><opname>getDvrRecordingFileDetail</opname><stbId>%s</stbId><stbModel>%s</stbModel>"
            + "<fileName>%s</fileName><vhoId>%s</vhoId><regionId>%s</regionId><appId>%s</appId>"
            + "<deviceId>%s</deviceId><deviceModel>%s</deviceModel><version>%s</version></brewPage>";

    /** stbId, stbModel, regionId, vhoId, appId, deviceId, version, deviceModel, platform, records. */
    public static final String GET_DELETE_RECORING_NEW_VMS = XML_HEAD
            + "<brewPage><opname>deleteDvrRecording</opname><stbId>%s</stbId><stbModel>%s</stbModel>"
            + "<regionId>%s</regionId><vhoId>%s</vhoId><appId>%s</appId><deviceId>%s</deviceId>"
            + "<version>%s</version><deviceModel>%s</deviceModel><platform>%s</platform>"
            + "<removedFiles>%s</removedFiles></brewPage>";

    /** deviceId, platform, stbId, regionId, version, records, appId, vhoId, deviceModel, stbModel. */
    public static final String GET_DELETE_RECORING_NEW_LEGACY = XML_HEAD
            + "<brewPage><opname>deleteDvrRecording</opname><deviceId>%s</deviceId><platform>%s</platform>"
            + "<stbId>%s</stbId><regionId>%s</regionId><version>%s</version><removedFiles>%s</removedFiles>"
            + "<appId>%s</appId><vhoId>%s</vhoId><deviceModel>%s</deviceModel><stbModel>%s</stbModel></brewPage>";

    private static final String SET_DVR_RECORDING_FIELDS =
            "<appId>%s</appId><deviceId>%s</deviceId><deviceModel>%s</deviceModel><version>%s</version>"
                    + "<stbId>%s</stbId><stbModel>%s</stbModel><regionId>%s</regionId><vhoId>%s</vhoId>"
                    + "<fiosId>%s</fiosId><serviceId>%s</serviceId>"
                    + "<recordDate>%02d%02d%04d</recordDate><recordTime>%02d%02d%02d</recordTime>"
                    + "<recordOption>%s</recordOption><suggestedRecordFiles>%s</suggestedRecordFiles>";

    /**
     * appId, deviceId, deviceModel, version, stbId, stbModel, regionId, vhoId, fiosId, serviceId,
     * month, day, year, hour, minute, second, record option, suggested record files.
     */
    public static final String SET_DVR_RECORDING_URL_POST_NEW = XML_HEAD
            + "<brewPage><opname>setDvrRecording</opname>" + SET_DVR_RECORDING_FIELDS + "</brewPage>";

    /** As SET_DVR_RECORDING_URL_POST_NEW, then the channel number. */
    public static final String SET_DVR_RECORDING_URL_POST_NEW_MEDIA_ROOM = XML_HEAD
            + "<brewPage><opname>setDvrRecording</opname>" + SET_DVR_RECORDING_FIELDS
            + "<channelNumber>%s</channelNumber></brewPage>";

    /** stbModel, deviceId, deviceModel, appId, regionId, stbId, version, vhoId, records. */
    public static final String GET_DEL_SCHEDULED_BY_PVRID_URL_POST_VMS = XML_HEAD
            + "<brewPage><opname>deleteDvrSchedule</opname><stbModel>%s</stbModel><deviceId>%s</deviceId>"
            + "<deviceModel>%s</deviceModel><appId>%s</appId><regionId>%s</regionId><stbId>%s</stbId>"
            + "<version>%s</version><vhoId>%s</vhoId><removedSchedules>%s</removedSchedules></brewPage>";

    /** stbId, stbModel, regionId, records, deviceId, deviceModel, version, vhoId, appId. */
    public static final String GET_DEL_SCHEDULED_BY_PVRID_URL_POST_LEGACY = XML_HEAD
            + "<brewPage><opname>deleteDvrSchedule</opname><stbId>%s</stbId><stbModel>%s</stbModel>"
            + "<regionId>%s</regionId><removedSchedules>%s</removedSchedules><deviceId>%s</deviceId>"
            + "<deviceModel>%s</deviceModel><version>%s</version><vhoId>%s</vhoId><appId>%s</appId></brewPage>";

    /** stbId, stbModel, regionId, vhoId, appId, deviceId, deviceModel, version, records, suggested record files. */
    public static final String GET_DEL_SCHEDULED_URL_POST_NEW = XML_HEAD
            + "<brewPage><opname>deleteDvrSchedule</opname>" + SSO_REMOTE_CONTROL_URL_POST_NEW
            + "<removedSchedules>%s</removedSchedules><suggestedRecordFiles>%s</suggestedRecordFiles></brewPage>";

    /**
     * deviceId, programId, stbId, platform, priority, regionId, seriesId, version, appId, serviceId,
     * deviceModel, vhoId, stbModel.
     */
    public static final String SET_DVR_SERIES_SCHEDULE_PRIORITY = XML_HEAD
            + "<brewPage><opname>setDvrSeriesSchedulePriority</opname><deviceId>%s</deviceId><programId>%s</programId>"
            + "<stbId>%s</stbId><platform>%s</platform><priority>%s</priority><regionId>%s</regionId>"
            + "<seriesId>%s</seriesId><version>%s</version><appId>%s</appId><serviceId>%s</serviceId>"
            + "<deviceModel>%s</deviceModel><vhoId>%s</vhoId><stbModel>%s</stbModel></brewPage>";

    private static final String SERIES_OPTIONS_HEAD =
            "<episodesToRecord>%s</episodesToRecord><autoDelete>%s</autoDelete>";
    private static final String SERIES_OPTIONS_FIELDS =
            "<vhoId>%s</vhoId><lateMinutes>%s</lateMinutes><seriesId>%s</seriesId><version>%s</version>"
                    + "<recordDate>%s</recordDate><platform>%s</platform><matchTimeSlot>%s</matchTimeSlot>"
                    + "<stbModel>%s</stbModel><deviceId>%s</deviceId><deviceModel>%s</deviceModel>"
                    + "<name><![CDATA[%s]]></name><recordChannels>%s</recordChannels>"
                    + "<duplicateShows>%s</duplicateShows><serviceId>%s</serviceId><hdsd>%s</hdsd>"
                    + "<episodesToKeep>%s</episodesToKeep><recordTime>%s</recordTime>"
                    + "<recordOption>%s</recordOption><appId>%s</appId><stbId>%s</stbId>"
                    + "<earlyMinutes>%s</earlyMinutes><regionId>%s</regionId>";

    /**
     * episodesToRecord, autoDelete, vhoId, lateMinutes, seriesId, version, recordDate, platform,
     * matchTimeSlot, stbModel, deviceId, deviceModel, name, recordChannels, duplicateShows,
     * serviceId, hdsd, episodesToKeep, recordTime, recordOption, appId, stbId, earlyMinutes, regionId.
     */
    public static final String SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST = XML_HEAD
            + "<brewPage><opname>setDvrSeriesSchedule</opname>" + SERIES_OPTIONS_HEAD
            + SERIES_OPTIONS_FIELDS + "</brewPage>";

    /** As SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST, then the channel number. */
    public static final String SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST_MEDIA_ROOM = XML_HEAD
            + "<brewPage><opname>setDvrSeriesSchedule</opname>" + SERIES_OPTIONS_HEAD
            + SERIES_OPTIONS_FIELDS + "<channelNumber>%s</channelNumber></brewPage>";

    /** As SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST, then the priority. */
    public static final String MODIFY_DVR_SERIESSCHEDULE_URL_POST = XML_HEAD
            + "<brewPage><opname>modifyDvrSeriesSchedule</opname>" + SERIES_OPTIONS_HEAD
            + SERIES_OPTIONS_FIELDS + "<priority>%s</priority></brewPage>";

    /** As MODIFY_DVR_SERIESSCHEDULE_URL_POST, then the channel number. */
    public static final String MODIFY_DVR_SERIESSCHEDULE_URL_POST_MEDIA_ROOM = XML_HEAD
            + "<brewPage><opname>modifyDvrSeriesSchedule</opname>" + SERIES_OPTIONS_HEAD
            + SERIES_OPTIONS_FIELDS + "<priority>%s</priority><channelNumber>%s</channelNumber></brewPage>";

    /** episodesToRecord, autoDelete, priority, then the fields of SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST. */
    public static final String SET_DVR_SERIESSCHEDULEWITHOPTIONS_URL_POST = XML_HEAD
            + "<brewPage><opname>setDvrSeriesSchedule</opname>" + SERIES_OPTIONS_HEAD
            + "<priority>%s</priority>" + SERIES_OPTIONS_FIELDS + "</brewPage>";

    /** appId, deviceId, deviceModel, version, seriesId, stbModel, regionId, vhoId. */
    public static final String GET_DVR_SERIES_SCHEDULE_OPTIONS = XML_HEAD
            + "<brewPage><opname>getDvrSeriesScheduleOptions</opname><appId>%s</appId><deviceId>%s</deviceId>"
            + "<deviceModel>%s</deviceModel><version>%s</version><seriesId>%s</seriesId><stbModel>%s</stbModel>"
            + "<regionId>%s</regionId><vhoId>%s</vhoId></brewPage>";

    /** As GET_DVR_SERIES_SCHEDULE_OPTIONS, then the program's series id and service id. */
    public static final String GET_DVR_MODIFY_SERIES_SCHEDULE_OPTIONS = XML_HEAD
            + "<brewPage><opname>getDvrSeriesScheduleOptions</opname><appId>%s</appId><deviceId>%s</deviceId>"
            + "<deviceModel>%s</deviceModel><version>%s</version><seriesId>%s</seriesId><stbModel>%s</stbModel>"
            + "<regionId>%s</regionId><vhoId>%s</vhoId><programSeriesId>%s</programSeriesId>"
            + "<serviceId>%s</serviceId></brewPage>";

    /** deviceId, stbId, regionId, version, seriesId, appId, vhoId, serviceId, deviceModel, stbModel. */
    public static final String GET_DVR_SERIES_SCHEDULE_OPTIONS_BODY = XML_HEAD
            + "<brewPage><opname>getDvrSeriesScheduleOptions</opname><deviceId>%s</deviceId><stbId>%s</stbId>"
            + "<regionId>%s</regionId><version>%s</version><seriesId>%s</seriesId><appId>%s</appId>"
            + "<vhoId>%s</vhoId><serviceId>%s</serviceId><deviceModel>%s</deviceModel>"
            + "<stbModel>%s</stbModel></brewPage>";

    /** seriesId, stbModel, deviceId, deviceModel, appId, regionId, stbId, version, vhoId. */
    public static final String GET_DVR_DEL_SERIES = XML_HEAD
            + "<brewPage><opname>deleteDvrSeries</opname><seriesId>%s</seriesId><stbModel>%s</stbModel>"
            + "<deviceId>%s</deviceId><deviceModel>%s</deviceModel><appId>%s</appId><regionId>%s</regionId>"
            + "<stbId>%s</stbId><version>%s</version><vhoId>%s</vhoId></brewPage>";

    /** The fields of SSO_REMOTE_CONTROL_URL_POST_NEW. */
    public static final String GET_DVR_HARD_DISK_INFO_URL_POST_NEW = XML_HEAD
            + "<brewPage><opname>getDvrHardDiskInfo</opname>" + SSO_REMOTE_CONTROL_URL_POST_NEW + "</brewPage>";

    /**
     * stbModel, deviceId, platform, deviceModel, appId, regionId, start index, entry count, stbId,
     * version, vhoId.
     */
    public static final String GET_DVR_VIEWSCHEDULE_PAGING_URL_POST = XML_HEAD
            + "<brewPage><opname>getDvrSchedule</opname><stbModel>%s</stbModel><deviceId>%s</deviceId>"
            + "<platform>%s</platform><deviceModel>%s</deviceModel><appId>%s</appId><regionId>%s</regionId>"
            + "<startIndex>%s</startIndex><numEntries>%s</numEntries><stbId>%s</stbId><version>%s</version>"
            + "<vhoId>%s</vhoId></brewPage>";

    /** stbModel, deviceId, deviceModel, appId, regionId, stbId, version, vhoId. */
    public static final String GET_DVR_ACTIVE_RECORINGS = XML_HEAD
            + "<brewPage><opname>getDvrActiveRecordings</opname><stbModel>%s</stbModel><deviceId>%s</deviceId>"
            + "<deviceModel>%s</deviceModel><appId>%s</appId><regionId>%s</regionId><stbId>%s</stbId>"
            + "<version>%s</version><vhoId>%s</vhoId></brewPage>";

    /** stbModel, deviceId, deviceModel, appId, regionId, stbId, version, vhoId. */
    public static final String GET_DVR_SERIES_SCHEDULE = XML_HEAD
            + "<brewPage><opname>getDvrSeriesSchedule</opname><stbModel>%s</stbModel><deviceId>%s</deviceId>"
            + "<deviceModel>%s</deviceModel><appId>%s</appId><regionId>%s</regionId><stbId>%s</stbId>"
            + "<version>%s</version><vhoId>%s</vhoId></brewPage>";

    /**
     * stbId, regionId, vhoId, deviceId, deviceModel, version, start index, entry count, platform,
     * file name, appId, stbModel.
     */
    public static final String GET_DVR_RECORDING_FILE = XML_HEAD
            + "<brewPage><opname>getDvrRecordingFile</opname><stbId>%s</stbId><regionId>%s</regionId>"
            + "<vhoId>%s</vhoId><deviceId>%s</deviceId><deviceModel>%s</deviceModel><version>%s</version>"
            + "<startIndex>%s</startIndex><numEntries>%s</numEntries><platform>%s</platform>"
            + "<fileName>%s</fileName><appId>%s</appId><stbModel>%s</stbModel></brewPage>";

    /**
     * fiosLoginId, message type, session expiry, client transaction id, regionId, payload type,
     * json body, appId, vhoId, version, response type, deviceModel, payload, operation.
     */
    public static final String GET_VMS_XML_BODY_DATA = XML_HEAD
            + "<brewPage><opname>vmsSrcp</opname><fiosLoginId>%s</fiosLoginId><messageType>%s</messageType>"
            + "<sessionExp>%s</sessionExp><clientTransactionId>%s</clientTransactionId><regionId>%s</regionId>"
            + "<payloadType>%s</payloadType><jsonBody><![CDATA[%s]]></jsonBody><appId>%s</appId>"
            + "<vhoId>%s</vhoId><version>%s</version><responseType>%s</responseType>"
            + "<deviceModel>%s</deviceModel><payload>%s</payload><requestOp>%s</requestOp></brewPage>";
}
