/*
 * Builds DVR commands for a set-top box and hands them to ExecuteVmsDvrTask for sending. Callers
 * set up the shared instance through its setters (task type, program, series options, protect
 * status) and then call executeDvrTask. That method reads the selected box's model and id, asks
 * DVRUtils whether to send JSON or an XML-wrapped request, and builds the body from
 * getJsonPostData. Cancel and stop tasks that lack a DVR id look one up in the application's DVR
 * cache and write it back into the program. All of this state lives on one instance, and the
 * program and context are static, so the setters must run before executeDvrTask, and every caller
 * shares the values.
 */
package com.jalrotor.appcollection.vmsmob.manager;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.ExecuteVmsDvrTask;
import com.jalrotor.appcollection.vmsmob.command.impl.VMSCommand;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * VmsDvrManager.java
 * <p/>
 * Purpose: this class will communicate with STB through VMS Solution
 */
public class VmsDvrManager {
    /**
     * Set by setProgram and read by every payload branch; the cancel and stop branches may write
     * DvrID and RecDate back into this same object.
     */
    private static Program mProgram;
    /**
     * Replaced on every getInstance and setContext call, so resource strings and
     * DVRManager.getInstance use whichever context was passed last.
     */
    private static Context mContext = null;
    private static VmsDvrManager mVmsDvrManager;
    private int mDVRType;
    /**
     * Selects the branch in getJsonPostData; a value that no case matches yields an empty JSON
     * object.
     */
    private int mDVRTaskType;
    /**
     * Sent only by the protect/unprotect branch, as its DeleteFlag value.
     */
    private int mProtectStatus = 0;
    /**
     * Read only by the series schedule and modify series branches; if it is null there, the
     * exception is caught and a partly filled payload is sent.
     */
    private DvrSeriesDetailsOptionsData dvrSeriesScheduleOptionData;
    /**
     * Overwritten by executeDvrTask before each request, so the initial 1 does not affect the body
     * chosen.
     */
    private int mApiRequestType = 1;// VMS or SRCP, VMS=1 / SRCP=2
    /**
     * Captured in executeDvrTask; the XML path also uses stbId as the ClientID inside the JSON it
     * wraps.
     */
    private String stbName;
    private String stbId;

    private VmsDvrManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the single instance lazily inside a lock on DVRManager.class, but stores the context
     * before the lock even when the instance already exists.
     */
    public static VmsDvrManager getInstance(Context context) {
        mContext = context;
        synchronized (DVRManager.class) {
            if (mVmsDvrManager == null) {
                mVmsDvrManager = new VmsDvrManager(context);
            }
        }
        return mVmsDvrManager;
    }

    public int getDVRType() {
        return mDVRType;
    }

    public void setDVRType(int DVRType) {
        this.mDVRType = DVRType;
    }

    public void setDVRTaskType(int DVRTaskType) {
        this.mDVRTaskType = DVRTaskType;
    }

    public void setProgram(Program program) {
        mProgram = program;
    }

    public void setSeriesScheduleOptionData(DvrSeriesDetailsOptionsData data) {
        dvrSeriesScheduleOptionData = data;
    }

    public void setProtectStatus(int protectStatus) {
        mProtectStatus = protectStatus;
    }

    /**
     * Order matters: the box model and id must be read first, because they decide mApiRequestType,
     * and getRequestBody switches on it.
     */
    public void executeDvrTask() {
        stbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();

        // A result of 1 gives a JSON body and 2 gives an XML body; any other value leaves the body
        // null.
        mApiRequestType = DVRUtils.getDvrApiCallType(stbName, stbId);
        String mPostData = getRequestBody();
        ExecuteVmsDvrTask dvrTask = new ExecuteVmsDvrTask(DVRManager.getInstance(mContext), mPostData, mApiRequestType);
        dvrTask.execute();
    }

    private String getRequestBody() {
        String finalRequestBody = null;
        // No default case, so an unexpected request type passes null post data to
        // ExecuteVmsDvrTask.
        switch (mApiRequestType) {
            case 1:
                finalRequestBody = getJsonPostData(VMSCommand.mClientId).toString();
                break;
            case 2:
                finalRequestBody = generateXmlDvrRequestForVms(null);
                break;
        }
        return finalRequestBody;
    }

    /**
     * Any exception, such as NumberFormatException from a non-numeric id or a null program or
     * options object, is logged and swallowed. The object is returned with only the keys added
     * before the failure.
     */
    private JSONObject getJsonPostData(String clientId) {
        JSONObject data = new JSONObject();
        long stbGpsTime;
        int duration;
        try {
            switch (mDVRTaskType) {
                case DvrConstants.DVR_RECORDING_TASK: // schedule Program
                    // Converts milliseconds to minutes with integer division. A 30-minute show
                    // gives 1,800,000 / 60 = 30,000, then / 1000 = 30. A 90-second span gives
                    // 1,500 / 1000 = 1, so fractions of a minute are dropped.
                    duration = (int) ((mProgram.getEndTime() - mProgram.getStartTime()) / 60L) / 1000;
                    // The box expects GPS time, so the program's start is converted rather than
                    // sent as is.
                    stbGpsTime = CommonUtils.getStbTimeToGpsTime(mProgram.getStartTime());
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_createschedulefromepg));
                    data.put("ClientID", clientId);
                    // The service id is held as a string and must parse as an int, or the rest of
                    // this payload is skipped.
                    data.put("ServiceID", Integer.parseInt(mProgram.getActualServiceId()));
                    data.put("StartTime", stbGpsTime);
                    data.put("Duration", duration);
                    break;
                case DvrConstants.DVR_SERIES_SCHEDULE_TASK: // schedule Series Program
                    duration = (int) ((mProgram.getEndTime() - mProgram.getStartTime()) / 60L) / 1000;
                    stbGpsTime = CommonUtils.getStbTimeToGpsTime(mProgram.getStartTime());
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_createseries));
                    data.put("ClientID", clientId);
                    data.put("ServiceID", Integer.parseInt(mProgram.getActualServiceId()));
                    data.put("StartTime", stbGpsTime);
                    data.put("Duration", duration);
                    // The series id is parsed as a long, unlike the int fields around it.
                    data.put("SeriesID", Long.parseLong(mProgram.getSeriesID()));
                    data.put("SeriesName", mProgram.getProgName());
                    // Every option string except SeriesOrder is parsed to an int; one non-numeric
                    // value stops the build, and SettingsParam is never added.
                    JSONObject options = new JSONObject();
                    options.put("SeriesOrder", dvrSeriesScheduleOptionData.getSeriesOrder());
                    options.put("Episodes", Integer.parseInt(dvrSeriesScheduleOptionData.getEpisodesToRecord()));
                    options.put("RecQuality", Integer.parseInt(dvrSeriesScheduleOptionData.getHdsd()));
                    options.put("Keep", Integer.parseInt(dvrSeriesScheduleOptionData.getEposidesToKeep()));
                    options.put("Save", Integer.parseInt(dvrSeriesScheduleOptionData.getAutoDelete()));
                    options.put("Channel", Integer.parseInt(dvrSeriesScheduleOptionData.getRecordChannels()));
                    options.put("AirTime", Integer.parseInt(dvrSeriesScheduleOptionData.getMatchTimeSlot()));
                    options.put("Duplicates", Integer.parseInt(dvrSeriesScheduleOptionData.getDuplicateShows()));
                    // Inside SettingsParam, StartTime and EndTime carry the early and late padding
                    // minutes, not clock times.
                    options.put("StartTime", Integer.parseInt(dvrSeriesScheduleOptionData.getEarlyMinutes()));
                    options.put("EndTime", Integer.parseInt(dvrSeriesScheduleOptionData.getLateMinutes()));
                    data.put("SettingsParam", options);
                    break;
                case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:// cancel schedule Program
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_cancelschedule));
                    data.put("ClientID", clientId);
                    // A DvrID of 0 means the id is unknown. It is looked up in the schedule cache,
                    // and the match's DvrID and RecDate are copied onto the program. If nothing
                    // matches, 0 and the existing RecDate are sent.
                    if (mProgram.getDvrID() == 0) {
                        Program temp = getDvrIdFromDvrScheduleList();
                        if (temp != null) {
                            mProgram.setDvrID(temp.getDvrID());
                            mProgram.setRecDate(temp.getRecDate());
                        }
                    }
                    data.put("DvrID", mProgram.getDvrID());
                    data.put("CancelType", 0);
                    data.put("ServiceID", Integer.parseInt(mProgram.getActualServiceId()));
                    // Sends the recording date held on the program, not a GPS-converted start time
                    // as the scheduling branches do.
                    data.put("StartTime", mProgram.getRecDate());
                    break;
                case DvrConstants.STOP_DVR_RECORDING_TASK:// stop Recording
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_stoprecording));
                    data.put("ClientID", clientId);
                    // Falls back to the active-recording lookup, which returns 0 when nothing
                    // matches, so 0 can still be sent.
                    if (mProgram.getDvrID() == 0) {
                        int dvrId = getDvrIdFromRecordingList();
                        mProgram.setDvrID(dvrId);
                    }
                    data.put("DvrID", mProgram.getDvrID());
                    data.put("CancelType", 0);
                    break;
                case DvrConstants.DVR_DELETE_RECORDING_TASK:// delete single Program
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_deleterecording));
                    data.put("ClientID", clientId);
                    data.put("DvrID", mProgram.getDvrID());
                    // A DeleteByFlag of 0 with an empty MatchStr targets only this DvrID; the
                    // series branch below sends 1 and the program name to match on.
                    data.put("DeleteByFlag", 0);
                    data.put("MatchStr", "");
                    break;
                case DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK:// delete multiple Program
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_deleterecording));
                    data.put("ClientID", clientId);
                    data.put("DvrID", mProgram.getDvrID());
                    data.put("DeleteByFlag", 1);
                    data.put("MatchStr", mProgram.getProgName());
                    break;
                // Both cancel task types share this payload; a positive parent id is preferred
                // over the program's own DvrID.
                case DvrConstants.DVR_CANCEL_SERIES_SCHEDULE_TASK:// cancel Series Program
                case DvrConstants.DVR_CANCEL_SERIES_TASK:
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_cancelseries));
                    data.put("ClientID", clientId);
                    if (mProgram.getParentID() > 0) {
                        data.put("DvrID", mProgram.getParentID());
                    } else {
                        data.put("DvrID", mProgram.getDvrID());
                    }
                    break;
                case DvrConstants.DVR_MODIFY_SERIES:// modify Series Program
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_modify_series));
                    data.put("ClientID", clientId);
                    if (mProgram.getParentID() > 0) {
                        data.put("DvrID", mProgram.getParentID());
                    } else {
                        data.put("DvrID", mProgram.getDvrID());
                    }
                    // Reuses the options variable declared in the series schedule case, which a
                    // switch block allows, and fills it with the same field mapping.
                    options = new JSONObject();
                    options.put("SeriesOrder", dvrSeriesScheduleOptionData.getSeriesOrder());
                    options.put("Episodes", Integer.parseInt(dvrSeriesScheduleOptionData.getEpisodesToRecord()));
                    options.put("RecQuality", Integer.parseInt(dvrSeriesScheduleOptionData.getHdsd()));
                    options.put("Keep", Integer.parseInt(dvrSeriesScheduleOptionData.getEposidesToKeep()));
                    options.put("Save", Integer.parseInt(dvrSeriesScheduleOptionData.getAutoDelete()));
                    options.put("Channel", Integer.parseInt(dvrSeriesScheduleOptionData.getRecordChannels()));
                    options.put("AirTime", Integer.parseInt(dvrSeriesScheduleOptionData.getMatchTimeSlot()));
                    options.put("Duplicates", Integer.parseInt(dvrSeriesScheduleOptionData.getDuplicateShows()));
                    options.put("StartTime", Integer.parseInt(dvrSeriesScheduleOptionData.getEarlyMinutes()));
                    options.put("EndTime", Integer.parseInt(dvrSeriesScheduleOptionData.getLateMinutes()));
                    data.put("SettingsParam", options);
                    break;
                case DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS: // change protection status
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_modify_recpgmflag));
                    data.put("ClientID", clientId);
                    data.put("DvrID", mProgram.getDvrID());
                    data.put("DeleteFlag", mProtectStatus);
                    break;
                case DvrConstants.MODIFY_SERIES_PRIORITY: // modify series priority
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_modifyseriespriority));
                    data.put("ClientID", clientId);
                    data.put("DvrID", mProgram.getDvrID());
                    data.put("NewPriority", mProgram.getSeriesPriority());
                    break;
                case DvrConstants.PREPARE_FOR_DOWNLOAD: // prepare for download
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_PrepareForDownload));
                    data.put("ClientID", clientId);
                    data.put("DvrID", mProgram.getDvrID());
                    // The start time is converted to GPS time as in the scheduling branches, while
                    // the padding minutes come from the program itself rather than the series
                    // options.
                    data.put("StartTime", CommonUtils.getStbTimeToGpsTime(mProgram.getStartTime()));
                    data.put("SeriesID", Long.parseLong(mProgram.getSeriesID()));
                    data.put("EarlyMinutes", mProgram.getEarlyMinutes());
                    data.put("LateMinutes", mProgram.getLateMinutes());
                    data.put("Transcode", true);// We are using only true
                    data.put("Resolution", mProgram.getResolution());
                    break;
                case DvrConstants.CREATE_MOBILE_COPY: // create Sync N Go file
                    data.put("ServiceName", mContext.getResources().getString(R.string.vms_method_CreateSyncNGoFile));
                    data.put("ClientID", clientId);
                    data.put("DvrID", mProgram.getDvrID());
                    break;
            }
        } catch (Exception e) {
            MsvLog.d("FiosTV", e.getMessage());
        }
        return data;
    }

    /**
     * generate request body for VMS_SRCP_DVR
     *
     * @return post data
     */
    private String generateXmlDvrRequestForVms(String mClientId) {
        // Builds the same JSON payload, but with the box id as its ClientID, and passes it with
        // VMSCommand.mClientId, the box id and model, 0L and null to DVRUtils for wrapping.
        return DVRUtils.generateVmsSrcpRequestBody(VMSCommand.mClientId, stbId, stbName, 0L, null, getJsonPostData(stbId));
    }

    /**
     * Replaces the shared static context for all later requests, not just this instance's.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Returns the DvrID of the first active recording that matches; if there is none, it returns
     * 0.
     */
    private int getDvrIdFromRecordingList() {
        int dvrId = 0;
        List<? extends Program> recordingList = FiosTVApplication.getDvrCache().getActiveRecordingFileDVRs();
        if (recordingList != null && recordingList.size() > 0) {
            for (Program recDvrTemp : recordingList) {
                // A match needs the same channel and Fios id, and an end no later than the
                // program's end. The recording must also still be in progress. Its start may be up
                // to 100 * 60 * 10 = 60,000 ms before the program's start: for a 10:00:00 program,
                // 9:59:30 matches and 9:58:59 does not.
                if (mProgram.getChannelNumber() == recDvrTemp.getChannelNumber()
                        && mProgram.getFiosId().equals(recDvrTemp.getFiosId()) && recDvrTemp.getStartTime() >= (mProgram.getStartTime() - (100 * 60 * 10))
                        && recDvrTemp.getEndTime() <= mProgram.getEndTime() && recDvrTemp.isRecording()) {
                    dvrId = recDvrTemp.getDvrID();
                    break;
                }
            }
        }
        return dvrId;
    }

    private Program getDvrIdFromDvrScheduleList() {
        Program program;
        // The schedule cache is keyed by start time key, so only entries for the program's slot
        // are searched; the raw cast assumes that slot holds DVRProgram items.
        List<DVRProgram> list = (List) FiosTVApplication.getDvrCache().getScheduleDvrMap().get(mProgram.getStartTimeKey());
        if (list != null) {
            for (DVRProgram dvrTemp : list) {
                program = dvrTemp;
                // Unlike the recording lookup, this one needs an exact start and end match, and it
                // returns the first entry that matches, or null.
                if (mProgram.getChannelNumber() == program.getChannelNumber()
                        && mProgram.getFiosId().equals(program.getFiosId())
                        && mProgram.getStartTime() == program.getStartTime()
                        && mProgram.getEndTime() == program.getEndTime()) {
                    return program;
                }
            }
        }
        return null;
    }
}
