/*
 * Integer and string constants shared by the recording features: recording and tab kinds, task
 * ids, series-option modes, protect and transcode states, rating codes, gateway request settings,
 * API selectors and status bit masks. One helper classifies a set-top box model string. Numbers
 * are unique only inside their own group (0 is both DVR_EPISODE and DVR_RECORDING_TAB, and 2 is
 * DVR_MOBILE_TAB, DVRRECORDINGEPISODE and CURRENT_RECORDING_EPISODE), so compare a value only with
 * constants from the group it came from.
 */
package com.jalrotor.appcollection.data;

public final class DvrConstants {

    //Server generated recording type
    public static final int DVR_EPISODE = 0;
    public static final int DVR_FOLDER = 1;
    public static final int DVR_MOBILE_TAB = 2;
    /**
     * Tab indices run DVR_RECORDING_TAB 0, DVR_RECORDING_FOLDER_TAB 1, DVR_MOBILE_TAB 2 and
     * DVR_DASHBOARD_TAB 3; the last is declared further down among the task ids.
     */
    public static final int DVR_RECORDING_TAB = 0;
    public static final int DVR_RECORDING_FOLDER_TAB = 1;
    /**
     * Episode kinds use 2 to 5, but CURRENT_RECORDING_EPISODE repeats 2, so a stored 2 cannot tell
     * it apart from DVRRECORDINGEPISODE.
     */
    public static final int DVRRECORDINGEPISODE = 2;
    public static final int RECORDING_TRANSCODED_EPISODE = 3;
    public static final int CURRENT_RECORDING_TRANSCODE_EPISODE = 4;
    public static final int RECORDING_TRANSCODING_EPISODE = 5;
    public static final int CURRENT_RECORDING_EPISODE = 2;
    /**
     * These error strings begin with VMS_ERROR_CODE_STRING_PREFIX, unlike VMS_DVR_7010 and
     * ELAPSED_RECORDING, which are bare digits.
     */
    public static final String VMS_DVR_SHCONFLICT_ERROR = "VMS_1019";
    public static final int VMS_DVR_SHCONFLICT_ERROR_TYPE = 18;

    public static final String VMS_DVR_DELETE_CONFLICT_ERROR = "VMS_1009";

    public static final int DVR_SERIES = 6;

    //RECORDING TYPE ONLY USED DEVICE END!!!!
    //DVR TASKS
    public static final int DVR_REFRESH_TASK = 0;
    /**
     * Task ids run consecutively from 0 to 17 and then jump to 19; no task constant here takes 18,
     * and DVR_DASHBOARD_TAB in this block is a tab index, not a task.
     */
    public static final int DVR_SCHEDULE_TASK = 1;
    public static final int DVR_RECORDING_TASK = 2;
    public static final int DVR_CANCEL_SCHEDULE_TASK = 3;
    public static final int DVR_DELETE_RECORDING_TASK = 4;
    public static final int DVR_SERIES_SCHEDULE_TASK = 5;
    public static final int DVR_CANCEL_SERIES_SCHEDULE_TASK = 6;
    public static final int STOP_DVR_RECORDING_TASK = 7;
    public static final int DVR_RECORDING_FILE_TASK = 8;
    public static final int MULTIPLE_RECORD_DELETION = 9;
    public static final int DVR_DELETE_RECORDING_SERIES_TASK = 10;
    public static final int DVR_MODIFY_SERIES = 11;
    public static final int DVR_CANCEL_SERIES_TASK = 12;
    public static final int CREATE_MOBILE_COPY = 13;
    public static final int TRANSFER_SYNC_N_GO_FILE = 14;
    public static final int MODIFY_SERIES_PRIORITY = 15;
    public static final int MODIFY_PROTECT_UNPROTECT_STATUS = 16;
    public static final int PREPARE_FOR_DOWNLOAD = 17;
    public static final int DVR_DASHBOARD_TAB = 3;
    public static final int DVR_SET_SERIES = 19;
    //DVR SERIES OPTIONS
    public static final int VMSSERIESSCHEDULEOPTIONS = 1;
    public static final int LEGACYSERIESSCHEDULEOPTIONS = 0;
    //PROTECT STATE
    public static final int PROTECT = 1;
    public static final int UNPROTECT = 0;
    //TRANSCODE
    public static final int TRNSD_NONE = 0;    //Not Transcoded
    public static final int TRNSD_SCHEDULE = 1;    //Scheduled for transcode
    public static final int TRNSD_SCHEDULE_NOW = 2;    //Immediate transcode
    public static final int TRNSD_TRANSCODING = 3;    //Currently transcoding
    public static final int TRNSD_COMPLETE = 4;
    //Transcoding complete
    public static final int TRNSD_TRANSFER_SCHEDULE = 5;    //Scheduled for transfer
    public static final int TRNSD_TRANSFERRING = 6;    //Currently being inserted into the DTCP socket
    public static final int TRNSD_TRANSFER_COMPLETE = 7;    //Transferred but not downloaded or removed yet
    public static final int TRNSD_SUSPEND = 8;    //Suspend the task
    public static final int TRNSD_FAILED_NO_CCI_INFO = 9;    //Failed to obtain CCI info for file
    public static final int TRNSD_DOWNLOADING_TO_DEVICE = 1000;    //Downloading data to m/d
    public static final int TRNSD_DOWNLOAD_COMPLETE_TO_DEVICE = 1001;
    //RATING ENUM
    public static final int RATING_NONE = 0;
    public static final int RATING_G = 1;
    public static final int RATING_PG = 2;
    public static final int RATING_PG_13 = 3;
    public static final int RATING_R = 4;
    public static final int RATING_NC_17 = 5;
    public static final int RATING_X = 6;
    public static final int RATING_NR = 8;
    public static final int RATING_TV_Y = 10;
    public static final int RATING_TV_Y_7 = 11;
    public static final int RATING_TV_G = 12;
    public static final int RATING_TV_PG = 13;
    public static final int RATING_TV_14 = 14;
    public static final int RATING_TV_MA = 15;


    /**
     * Shares the value 7 with TRNSD_TRANSFER_COMPLETE, so the field it is compared with decides
     * which meaning applies.
     */
    public static final int RECORDING_TRANSCODED_BUT_NOTDOWNLOADABLE = 7;

    //GENERIC CONSTANTS
    public static final String VMS_ERROR_CODE_STRING_PREFIX = "VMS_";
    public static final String VMS_SRCP_API_HEADER_NAME = "AM_DOTNET_VZID";
    public static final String VMS_SRCP_API_COOKIE_HEADER_NAME = "Cookie";
    public static final String VMS_SRCP_INPUTFORMAT = "JSON";
    public static final String VMS_SRCP_OUTPUTFORMAT = "JSON";
    public static final String VMS_SRCP_INPUTDATA_JSON_TAG = "json";
    public static final String VMS_SRCP_OPNAME = "JSONNotification";
    public static final String VMS_SRCP_URL = "https://dvr-gateway.example/dvr/sso.aspx";
    public static final String VMS_DVR_7010 = "7010";
    public static final String VMS_DVR_VMS_9207 = "VMS_9207";
    public static final String VMS_STB_NAME_CONSTANT="VMS";
    public static final String FMS_STB_NAME_CONSTANT="FMS";
    //API CALLS
    public static final int NON_VMS_API = 0;
    public static final int VMS_NB_API = 1;
    public static final int VMS_SRCP_API = 2;
    public static final int FETCH_ACTIVE_RECORDING_DATA = 1;
    public static final int FETCH_ACTIVE_RECORDING_DATA_INITIAL_INTERVAL = 15000;
    public static final int FETCH_ACTIVE_RECORDING_DATA_FINAL_INTERVAL = 45000;
    /**
     * Each mask is a single bit (0x2, 0x4, 0x8, 0x40, 0x80), so several can be set in one status
     * word and tested with a bitwise AND. For status 0x48, AND with FLAGMASK_STATUS_IS_PLAYING
     * gives 0x08 and AND with FLAGMASK_STATUS_IS_RECORDING gives 0x40, both non-zero, so both
     * flags are set.
     */
    public static final int FLAGMASK_STATUS_IS_PLAYING = 0x000000008;
    public static final int FLAGMASK_STATUS_IS_RECORDING = 0x000000040;
    public static final int FLAGMASK_STATUS_IS_BUMPED = 0x000000080;
    public static final int FLAGMASK_STATUS_HAS_PLAYED = 0x000000002;
    public static final int FLAGMASK_STATUS_PROTECTED = 0x000000004;

    /**
     * Returns true when the model contains VMS_STB_NAME_CONSTANT or FMS_STB_NAME_CONSTANT anywhere
     * in it. The match is case-sensitive, so "ABC-VMS1" gives true and "abc-vms1" gives false. A
     * null model throws NullPointerException.
     */
    public static boolean isVMS_OR_FMS2(String stbModel) {

        return(stbModel.contains(VMS_STB_NAME_CONSTANT)||stbModel.contains(FMS_STB_NAME_CONSTANT));

    }

    public static final String ELAPSED_RECORDING = "9116";
    public static final String UPDATE_SCHEDULE_BROADCAST = "update_schedule_broadcast";

    public static final String CATEGORY_MOVIE="Movies";
    public static final String CATEGORY_SHOWS="Shows";


}
