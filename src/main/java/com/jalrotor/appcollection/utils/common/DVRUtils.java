/*
 * Builds the request strings for DVR actions by filling Constants format templates with set-top
 * box and device values from the application's user profile. The actions are stopping, deleting,
 * scheduling and cancelling recordings, series options, disk usage and list fetches. Most builders
 * pick one of two templates, either by set-top model through DvrConstants.isVMS_OR_FMS2 or by
 * whether getMediaroomId is empty, and the arguments must follow that template's order. The stop,
 * detail and delete builders first replace a Program that has no file name, or has id "0", with
 * its cached DVR entry from getDVRFileProgram. The other static helpers launch playback or details
 * screens, decode flags, genres and ratings, and trim popup menus by the type getProgramType
 * derives.
 */
package com.jalrotor.appcollection.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRDetailsActivity;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.telvinex.player.VODPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DVRUtils {

    /**
     * Log tag for the MsvLog calls in playback, JSON building and the DVR API type checks.
     */
    private static final String TAG = DVRUtils.class.getSimpleName();

    /**
     * Builds the stop-recording request. A program with an empty file name or an id of "0" is
     * first replaced by its cached DVR entry. That entry is searched in the active-recording list
     * when either flag is true, and in the recorded list otherwise. The replacement happens only
     * if the entry has a non-empty file name; otherwise the passed program is sent unchanged. The
     * program and its id must be non-null, since both are read before any check.
     */
    public static String getDvrStopRecordingBody(Program program, boolean isDVRDisabledSTBEnabled, boolean fromPlayerScreen) {
        String body = null;
        // The model read here decides whether the recording is named by id or by file name below.
        String mStbModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
            Program currentProgram = program;
            if (TextUtils.isEmpty(program.getFileName()) || program.getId().equalsIgnoreCase("0")) {
                Program recFile = getDVRFileProgram(currentProgram, isDVRDisabledSTBEnabled, fromPlayerScreen);
                if (null != recFile && !TextUtils.isEmpty(recFile.getFileName())) {
                    currentProgram = recFile;
                }
            }
            if (null != currentProgram) {
                // For models accepted by DvrConstants.isVMS_OR_FMS2 the recording is named by its
                // id, and for all others by its file name. The first eight arguments, including
                // the fixed "13", are the same in both branches and must stay in this order for
                // the STOP_DVR_RECORING template.
                if (DvrConstants.isVMS_OR_FMS2(mStbModel)) {
                    body = String.format(Constants.STOP_DVR_RECORING,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            "13",
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getAppVersion(),
                            currentProgram.getId());
                } else {
                    // Same template and argument order as the branch above; only the final value
                    // differs, the file name instead of the id.
                    body = String.format(Constants.STOP_DVR_RECORING,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            "13",
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getAppVersion(),
                            currentProgram.getFileName());
                }
            }
        return body;
    }


    /**
     * Builds the request for one recording's details. It uses the same cache swap as the stop
     * builder but always searches the recorded list, since both lookup flags are passed as false.
     */
    public static String getDvrRecordingDetailBody(Program program) {
        String body = null;
        String mStbModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
            Program currentProgram = program;
            if (TextUtils.isEmpty(program.getFileName()) || program.getId().equalsIgnoreCase("0")) {
                Program recFile = getDVRFileProgram(currentProgram, false, false);
                if (null != recFile && !TextUtils.isEmpty(recFile.getFileName())) {
                    currentProgram = recFile;
                }
            }
            // Unlike the stop builder, both branches require a non-empty file name. A program with
            // no file name and no cached match that has one therefore yields null.
            if (null != currentProgram && !TextUtils.isEmpty(currentProgram.getFileName())) {
                if (DvrConstants.isVMS_OR_FMS2(mStbModel)) {
                    // In this template the identifier is the third argument, between the model and
                    // getVhoId, and the region id comes after getVhoId. This order differs from
                    // the stop template, so argument lists must not be copied between the two.
                    body = String.format(Constants.GET_DVR_RECORDING_FILE_DETAIL,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            currentProgram.getId(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            "13",
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getAppVersion());
                } else {
                    // Legacy models send the file name in the same slot; everything else matches
                    // the branch above.
                    body = String.format(Constants.GET_DVR_RECORDING_FILE_DETAIL,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            currentProgram.getFileName(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            "13",
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getAppVersion());
                }
            }
        return body;
    }

    /**
     * A null program, or one without the HDTV flag, falls back to 1; only isFlagHdtv() switches
     * the default to 0.
     */
    public static int getDefaultRecHDSDType(final Program mProgram) {
        // 1 = SD recording, 0 = HD recording
        int recordingHSSDValue = 1;
        if (null != mProgram && mProgram.isFlagHdtv()) {
            recordingHSSDValue = 0;
        }
        return recordingHSSDValue;
    }


    /**
     * Builds a delete request whose payload is one <record>…</record> element with mDeleteType
     * first. With a file name, the other two fields follow the set-top model's layout. Without
     * one, the program is first swapped for its cached recorded entry.
     */
    public static String getDvrDeleteRecordingBody(Program currentProgram, int mDeleteType) {
        String body = null;
        String mStbModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        // In the file-name path the time field is always sent as "0"; the fallback path below
        // carries no time field at all.
        String currentTime = "0";
            if (!TextUtils.isEmpty(currentProgram.getFileName())) {
                if (DvrConstants.isVMS_OR_FMS2(mStbModel)) {
                    // Record layout for models accepted by isVMS_OR_FMS2 is type, id, time. For
                    // example, delete type 1 and id "55" give <record>1,55,0</record>.
                    String mRemovedFilesData = String.format("<record>%s,%s,%s</record>",
                            mDeleteType,
                            currentProgram.getId(),
                            currentTime);

                    body = String.format(Constants
                                    .GET_DELETE_RECORING_NEW_VMS,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            "13",
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getAppVersion(),
                            FiosTVApplication.getDeviceModel(),
                            "Android",
                            mRemovedFilesData);
                } else {
                    // The legacy layout puts the time before the file name. For example, delete
                    // type 1 and file name "abc" give <record>1,0,abc</record>.
                    String mRemovedFilesData = String.format("<record>%s,%s,%s</record>",
                            mDeleteType,
                            currentTime,
                            currentProgram.getFileName());
                    // Argument order is specific to GET_DELETE_RECORING_NEW_LEGACY: device id,
                    // platform, STB id, region, version, then the record element sixth and the
                    // set-top model last. Moving any value shifts every later slot.
                    body = String.format(Constants.GET_DELETE_RECORING_NEW_LEGACY,
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            "Android",
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            FiosTVApplication.getAppVersion(),
                            mRemovedFilesData,
                            "13",
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getInstance().getUserProfile().getStbModel());
                }
            } else {
                // The program has no file name, so it is looked up among recorded entries by Fios
                // id. If a cached entry has a file name, that entry is deleted instead.
                Program currentProgramData = currentProgram;
                String stbModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
                Program recFile = getDVRFileProgram(currentProgram, false, false);
                if (null != recFile && !TextUtils.isEmpty(recFile.getFileName())) {
                    currentProgramData = recFile;
                }
                // currentProgramData starts as the passed program, so a body is still built when
                // no cached entry matches. In that case it uses that program's own id and missing
                // file name.
                if (currentProgramData != null) {
                    // In this path the record holds type, id and file name for both templates, for
                    // example <record>1,55,abc</record>. In the first path the layout depends on
                    // the model.
                    String removedFilesData = String.format("<record>%s,%s,%s</record>",
                            mDeleteType,
                            currentProgramData.getId(),
                            currentProgramData.getFileName());
                    if (DvrConstants.isVMS_OR_FMS2(stbModel)) {
                        // Same template and argument order as the isVMS_OR_FMS2 branch of the
                        // first path; only the record element differs.
                        body = String.format(Constants
                                        .GET_DELETE_RECORING_NEW_VMS,
                                FiosTVApplication.getInstance().getUserProfile().getStbId(),
                                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                                "13",
                                FiosTVApplication.GetMsvAppData().getDeviceID(),
                                FiosTVApplication.getAppVersion(),
                                FiosTVApplication.getDeviceModel(),
                                "Android",
                                removedFilesData);
                    } else {
                        body = String.format(Constants.GET_DELETE_RECORING_NEW_LEGACY,
                                FiosTVApplication.GetMsvAppData().getDeviceID(),
                                "Android",
                                FiosTVApplication.getInstance().getUserProfile().getStbId(),
                                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                                FiosTVApplication.getAppVersion(),
                                removedFilesData,
                                "13",
                                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                                FiosTVApplication.getDeviceModel(),
                                FiosTVApplication.getInstance().getUserProfile().getStbModel());
                    }
                }
            }
        return body;
    }

    /**
     * Builds the request to record one airing. The values are collected in a list rather than
     * passed straight to String.format so that the media-room template can receive one extra
     * trailing argument. The list order must match the template's slots.
     */
    public static String getDVRRecordingBody(Program program, Calendar mProgramTime,
                                       int mSelectedItem) {

        String mRequest = null;
        String mRecordingProgramURL;

        // Month is Calendar.MONTH + 1 because Calendar months count from 0, so a March time yields
        // 2 + 1 = 3. The date fields are raw ints, so the template decides any padding.
        // mSelectedItem and an empty string close the list.
        ArrayList<Object> list = new ArrayList<>(Arrays.asList("13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(), FiosTVApplication.getAppVersion(),
                FiosTVApplication.getInstance().getUserProfile().getStbId(),
                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                program.getFiosId(), program.getActualServiceId(),
                mProgramTime.get(Calendar.MONTH) + 1,
                mProgramTime.get(Calendar.DATE),
                mProgramTime.get(Calendar.YEAR),
                mProgramTime.get(Calendar.HOUR_OF_DAY),
                mProgramTime.get(Calendar.MINUTE),
                mProgramTime.get(Calendar.SECOND),
                mSelectedItem, ""));

        // An empty getMediaroomId, null included, selects the plain template. Otherwise the
        // media-room template is used and the channel number is appended after the empty string.
        if(StringUtils.isEmpty(FiosTVApplication.getAppInstance().
                getFiosEnvironment().getMediaroomId())) {
            mRecordingProgramURL = Constants.SET_DVR_RECORDING_URL_POST_NEW;
        }else {
            mRecordingProgramURL = Constants.SET_DVR_RECORDING_URL_POST_NEW_MEDIA_ROOM;
            list.add(program.getChannelNumber());
        }

        // Converting to an array makes String.format spread the values across the template's
        // slots. Passing the list object itself would fill only the first slot, with the list's
        // text.
        Object[] arr = list.toArray(new Object[list.size()]);

        mRequest = String.format(mRecordingProgramURL, arr);

        return mRequest;
    }

    /**
     * Builds the cancel request for one scheduled airing, identified by service and start time. A
     * null program returns null.
     */
    public static String getDvrScheduleCancelBody(Program currentProgram) {
        String body = null;
        // Only the Calendar object is kept from GetSTBTime(0). Its time is replaced by the program
        // start time just below, and its time-zone settings decide the date and time fields read
        // from it.
        Calendar timeInstance = CommonUtils.GetSTBTime(0);
        if (currentProgram != null) {
            timeInstance.setTimeInMillis(currentProgram.getStartTime());
            // This check tests the model with a plain contains("VMS") rather than
            // DvrConstants.isVMS_OR_FMS2 as the other builders do. The model must be non-null.
            if(FiosTVApplication.getInstance().getUserProfile().getStbModel().contains("VMS")) {
                // Date is MMddyyyy and time is HHmmss, both zero-padded. A start at 09:07:03 on
                // day 5 of the third month gives 0305yyyy and 090703, where yyyy is the four-digit
                // year. Service id, program id, Fios id and channel number come before them.
                String recordParam = String.format("<record>%s,%s,%s,%s,%02d%02d%04d,%02d%02d%02d</record>",
                        currentProgram.getActualServiceId(),
                        currentProgram.getId(),
                        currentProgram.getFiosId(),
                        String.valueOf(currentProgram.getChannelNumber()),
                        timeInstance.get(Calendar.MONTH) + 1,
                        timeInstance.get(Calendar.DAY_OF_MONTH),
                        timeInstance.get(Calendar.YEAR),
                        timeInstance.get(Calendar.HOUR_OF_DAY),
                        timeInstance.get(Calendar.MINUTE),
                        timeInstance.get(Calendar.SECOND)
                );
                // This template puts the model first and the record element last, an order that
                // differs from the legacy template below.
                body = String.format(Constants.GET_DEL_SCHEDULED_BY_PVRID_URL_POST_VMS,
                        FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                        FiosTVApplication.GetMsvAppData().getDeviceID(),
                        FiosTVApplication.getDeviceModel(),
                        "13",
                        FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                        FiosTVApplication.getInstance().getUserProfile().getStbId(),
                        FiosTVApplication.getAppVersion(),
                        FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                        recordParam);
            }else {
                // The legacy record carries only the service id plus the same date and time, with
                // no program id or channel.
                String recordParam = String.format("<record>%s,%02d%02d%04d,%02d%02d%02d</record>",
                        currentProgram.getActualServiceId(),
                        timeInstance.get(Calendar.MONTH) + 1,
                        timeInstance.get(Calendar.DAY_OF_MONTH),
                        timeInstance.get(Calendar.YEAR),
                        timeInstance.get(Calendar.HOUR_OF_DAY),
                        timeInstance.get(Calendar.MINUTE),
                        timeInstance.get(Calendar.SECOND)
                );
                // The legacy template starts with STB id, model and region, places the record
                // element fourth, and ends with the fixed "13".
                body = String.format(Constants.GET_DEL_SCHEDULED_BY_PVRID_URL_POST_LEGACY,
                        FiosTVApplication.getInstance().getUserProfile().getStbId(),
                        FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                        FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                        recordParam,
                        FiosTVApplication.GetMsvAppData().getDeviceID(),
                        FiosTVApplication.getDeviceModel(),
                        FiosTVApplication.getAppVersion(),
                        FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                        "13");
            }
        }

        return body;
    }

    /**
     * Builds the request that sets a series' recording priority from the program's id, series
     * priority, series id and service id. There is no null check, so the program must be non-null.
     */
    public static String getDvrSeriesSchedulepriority(Program currentProgram) {
        return String.format(Constants.SET_DVR_SERIES_SCHEDULE_PRIORITY,
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                currentProgram.getId(),
                FiosTVApplication.getInstance().getUserProfile().getStbId(),
                "Android",
                currentProgram.getSeriesPriority(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                currentProgram.getSeriesID(),
                FiosTVApplication.getAppVersion(),
                "13",
                currentProgram.getActualServiceId(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                FiosTVApplication.getInstance().getUserProfile().getStbModel());
    }

    /**
     * Wraps a cancel payload the caller has already formatted, inserted unchanged. The trailing
     * empty string fills the template's final slot, and a null payload returns null.
     */
    public static String getDvrScheduleMultipleItemCancelBody(String cancelReq) {
        String body = null;
        if (cancelReq != null) {
            body = String.format(Constants.GET_DEL_SCHEDULED_URL_POST_NEW,
                    FiosTVApplication.getInstance().getUserProfile().getStbId(),
                    FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                    FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                    "13",
                    FiosTVApplication.GetMsvAppData().getDeviceID(),
                    FiosTVApplication.getDeviceModel(),
                    FiosTVApplication.getAppVersion(),
                    cancelReq, "");
        }
        return body;
    }

    /**
     * Finds the cached DVR entry whose Fios id equals the program's, ignoring case, and returns
     * the first match in list order or null. Either flag switches the search to the
     * active-recording list; with both false the recorded list is used. An entry with a null Fios
     * id never matches, and neither does a program with one.
     */
    public static Program getDVRFileProgram(final Program program, boolean isDVRDisabledSTBEnabled, boolean fromPlayerScreen) {
        DVRDataCache dvrDataCache = FiosTVApplication.getDvrCache();
        Vector<DVRProgram> dvrDataList = null;
        if(isDVRDisabledSTBEnabled || fromPlayerScreen){
            dvrDataList = dvrDataCache.getActiveRecordingFileDVRs();
        }else{
            dvrDataList = dvrDataCache.getRecordedDvrList();
        }
        // A null list returns null without searching.
        if (null != dvrDataCache && null != dvrDataList) {
            for (final DVRProgram dvrProgram : dvrDataList) {
                if (null != program.getFiosId() && null != dvrProgram.getFiosId()) {
                    if (program.getFiosId().equalsIgnoreCase(dvrProgram.getFiosId())) {
                        // The cached DVRProgram itself is returned as a Program, so callers read
                        // its file name and id straight from the cache entry.
                        return dvrProgram;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Genre names indexed by DVRProgram.getProgType() in setDVRRecordedGenreAndHDFlag. Index 0
     * gives an empty genre and 1 gives "Movies"; a value outside 0 to 6 is never looked up.
     */
    public static final String[] DVR_GENRE = {"", "Movies", "General", "Kids", "Sports", "News", "Information"};

    /**
     * Adds one to ReviewSolicitor's DVR recording counter for the activity; no dialog is created
     * here.
     */
    public static void setRatingPromptDialogDetails(final Activity mParentActivity) {
        ReviewSolicitor.getInstance().increaseDvrRecordingCounter(mParentActivity);
    }

    /**
     * Builds a series-recording request: a new series when isReschedule is false, a modify request
     * when it is true. Both forms share the same first 24 values in the same order. The modify
     * form adds getiPriority as the 25th value, and either form appends the channel number last
     * when getMediaroomId is non-empty.
     */
    public static String getDvrSeriesScheduleBody(Program currentProgram,
                                            Calendar mProgramTime, int mRecordingOption,
                                            final DvrSeriesDetailsOptionsData dvrSeriesDetailsOptionsData,
                                            boolean isReschedule, boolean isFromSchduledItem, boolean fromRecordList) {
        String body = null;
        String suggestedRecordFiles;
        String GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST;

        // Month adds 1 because Calendar months start at 0, so day 5 of the third month becomes
        // 0305 followed by the four-digit year. The time uses the same zero padding as HHmmss.
        String recordingDate = String.format("%02d%02d%04d",
                mProgramTime.get(Calendar.MONTH) + 1, mProgramTime.get(Calendar.DAY_OF_MONTH),
                mProgramTime.get(Calendar.YEAR));
        String recordingTime = String.format("%02d%02d%02d", mProgramTime.get(Calendar.HOUR_OF_DAY),
                mProgramTime.get(Calendar.MINUTE), mProgramTime.get(Calendar.SECOND));
        // programId only reaches the modify request. fromRecordList takes priority and uses the
        // id, then isFromSchduledItem uses the series id, and any other case uses the id.
        String programId = null;
        if (fromRecordList){
            programId = currentProgram.getId();
        }else if (isFromSchduledItem) {
            programId = currentProgram.getSeriesID();
        } else {
            programId = currentProgram.getId();
        }
        String mediaRoomId = FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId();
        // In a new series request the fifth value is always the program's series id, not
        // programId.
        if (!isReschedule) {
            ArrayList<Object> list = new ArrayList<>(Arrays.asList(
                    dvrSeriesDetailsOptionsData.getEpisodesToRecord(),
                    dvrSeriesDetailsOptionsData.getAutoDelete(),
                    FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                    dvrSeriesDetailsOptionsData.getLateMinutes(),
                    currentProgram.getSeriesID(),
                    FiosTVApplication.getAppVersion(), recordingDate,
                    "Android",
                    dvrSeriesDetailsOptionsData.getMatchTimeSlot(),
                    FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    FiosTVApplication.GetMsvAppData().getDeviceID(),
                    FiosTVApplication.getDeviceModel(),
                    currentProgram.getName(),
                    dvrSeriesDetailsOptionsData.getRecordChannels(),
                    dvrSeriesDetailsOptionsData.getDuplicateShows(),
                    currentProgram.getActualServiceId(),
                    dvrSeriesDetailsOptionsData.getHdsd(),
                    dvrSeriesDetailsOptionsData.getEposidesToKeep(),
                    recordingTime,
                    mRecordingOption,
                    "13",
                    FiosTVApplication.getInstance().getUserProfile().getStbId(),
                    dvrSeriesDetailsOptionsData.getEarlyMinutes(),
                    FiosTVApplication.getInstance().getUserProfile().getRegionId()));

            // An empty getMediaroomId keeps the plain template. Otherwise the media-room template
            // is used, which takes the channel number as its 25th value.
            if(StringUtils.isEmpty(mediaRoomId)) {
                GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST = Constants.SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST;
            }else{
                GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST = Constants.SET_DVR_SERIESSCHEDULEOPTIONS_URL_POST_MEDIA_ROOM;
                list.add(currentProgram.getChannelNumber());
            }

            Object[] arr = list.toArray(new Object[list.size()]);

            body = String.format(GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST, arr);

        } else {
            // In the modify request the series priority goes last, after the region id.
            suggestedRecordFiles = dvrSeriesDetailsOptionsData.getiPriority();

            ArrayList<Object> list = new ArrayList<>(Arrays.asList(
                    dvrSeriesDetailsOptionsData.getEpisodesToRecord(),
                    dvrSeriesDetailsOptionsData.getAutoDelete(),
                    FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                    dvrSeriesDetailsOptionsData.getLateMinutes(),
                    programId,
                    FiosTVApplication.getAppVersion(),
                    recordingDate,
                    "Android",
                    dvrSeriesDetailsOptionsData.getMatchTimeSlot(),
                    FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    FiosTVApplication.GetMsvAppData().getDeviceID(),
                    FiosTVApplication.getDeviceModel(),
                    currentProgram.getName(),
                    dvrSeriesDetailsOptionsData.getRecordChannels(),
                    dvrSeriesDetailsOptionsData.getDuplicateShows(),
                    currentProgram.getActualServiceId(),
                    dvrSeriesDetailsOptionsData.getHdsd(),
                    dvrSeriesDetailsOptionsData.getEposidesToKeep(),
                    recordingTime,
                    mRecordingOption,
                    "13",
                    FiosTVApplication.getInstance().getUserProfile().getStbId(),
                    dvrSeriesDetailsOptionsData.getEarlyMinutes(),
                    FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                    suggestedRecordFiles));

            // The modify request uses the same media-room test and appends the channel number as
            // the 26th value.
            if(StringUtils.isEmpty(mediaRoomId)) {
                GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST = Constants.MODIFY_DVR_SERIESSCHEDULE_URL_POST;
            }else{
                GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST = Constants.MODIFY_DVR_SERIESSCHEDULE_URL_POST_MEDIA_ROOM;
                list.add(currentProgram.getChannelNumber());
            }

            Object[] arr = list.toArray(new Object[list.size()]);

            body = String.format(GET_DVR_SERIESSCHEDULEOPTIONS_URL_POST, arr);

        }

        return body;
    }

    /**
     * Builds a series request with options in one fixed template. Priority sits third, after
     * auto-delete, and the series id is always used. No channel number is appended, whatever
     * getMediaroomId holds. Date and time use the same MMddyyyy and HHmmss forms as
     * getDvrSeriesScheduleBody.
     */
    public static String getDvrSeriesScheduleWithOptionsBody(Program currentProgram, Calendar mProgramTime,
                                                             int mRecordingOption, final DvrSeriesDetailsOptionsData mDvrSeriesDetailsOptionsData,
                                                             boolean isReschedule) {
        String recordingDate = String.format("%02d%02d%04d",
                mProgramTime.get(Calendar.MONTH) + 1, mProgramTime.get(Calendar.DAY_OF_MONTH),
                mProgramTime.get(Calendar.YEAR));
        String recordingTime = String.format("%02d%02d%02d", mProgramTime.get(Calendar.HOUR_OF_DAY),
                mProgramTime.get(Calendar.MINUTE), mProgramTime.get(Calendar.SECOND));

        return String.format(Constants.SET_DVR_SERIESSCHEDULEWITHOPTIONS_URL_POST,
                mDvrSeriesDetailsOptionsData.getEpisodesToRecord(),
                mDvrSeriesDetailsOptionsData.getAutoDelete(),
                mDvrSeriesDetailsOptionsData.getiPriority(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                mDvrSeriesDetailsOptionsData.getLateMinutes(),
                currentProgram.getSeriesID(),
                FiosTVApplication.getAppVersion(),
                recordingDate,
                "Android",
                mDvrSeriesDetailsOptionsData.getMatchTimeSlot(),
                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                currentProgram.getName(),
                mDvrSeriesDetailsOptionsData.getRecordChannels(),
                mDvrSeriesDetailsOptionsData.getDuplicateShows(),
                currentProgram.getActualServiceId(),
                mDvrSeriesDetailsOptionsData.getHdsd(),
                mDvrSeriesDetailsOptionsData.getEposidesToKeep(),
                recordingTime,
                mRecordingOption,
                "13",
                FiosTVApplication.getInstance().getUserProfile().getStbId(),
                mDvrSeriesDetailsOptionsData.getEarlyMinutes(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId());
    }


    /**
     * Builds the request for a series' stored options from the given series id; all other values
     * come from the profile and the app.
     */
    public static String getDvrSeriesScheduleOptionsBody(String seriesID) {
        return String.format(Constants.GET_DVR_SERIES_SCHEDULE_OPTIONS,
                "13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion(),
                seriesID,
                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId());
    }

    /**
     * Builds the legacy request for modifying series options. It uses the same first eight values
     * as getDvrSeriesScheduleOptionsBody but a different template, and adds the program's series
     * id and service id at the end, so the program must be non-null.
     */
    public static String getDvrSeriesScheduleOptionsLegacyBody(String seriesID, Program currentProgram) {
        return String.format(Constants.GET_DVR_MODIFY_SERIES_SCHEDULE_OPTIONS,
                "13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion(),
                seriesID,
                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                currentProgram.getSeriesID(), currentProgram.getActualServiceId());
    }

    /**
     * Formats the same template with the same arguments as getDvrSeriesScheduleOptionsBody, so
     * both return identical strings for one series id.
     */
    public static String getDvrSeriesScheduleBody(String seriesID) {
        return String.format(Constants.GET_DVR_SERIES_SCHEDULE_OPTIONS,
                "13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion(),
                seriesID,
                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId());
    }

    /**
     * Builds the delete-series request. The STB id is the DVR box picked in preferences, with the
     * profile's STB id used only when that preference is null. An empty stored id is kept as it
     * is.
     */
    public static String getDVRDeleteSeriesBody(final Program currentProgram, boolean isFromDVRDetails) {
        String body = null;
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();

        if (stbId == null) {
            stbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        }

        String seriesId;
        // From the DVR details screen the series id field is used; from anywhere else the
        // program's own id serves as the series id. The two calls are otherwise identical.
        if (isFromDVRDetails) {
            seriesId = currentProgram.getSeriesID();
            body = String.format(Constants.GET_DVR_DEL_SERIES,
                    seriesId,
                    FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    FiosTVApplication.GetMsvAppData().getDeviceID(),
                    FiosTVApplication.getDeviceModel(),
                    "13",
                    FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                    stbId,
                    FiosTVApplication.getAppVersion(),
                    FiosTVApplication.getInstance().getUserProfile().getVhoId());
        } else {
            seriesId = currentProgram.getId();
            body = String.format(Constants.GET_DVR_DEL_SERIES,
                    seriesId,
                    FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    FiosTVApplication.GetMsvAppData().getDeviceID(),
                    FiosTVApplication.getDeviceModel(),
                    "13",
                    FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                    stbId,
                    FiosTVApplication.getAppVersion(),
                    FiosTVApplication.getInstance().getUserProfile().getVhoId());
        }
        return body;
    }

    /**
     * Builds the disk-usage request for a given set-top box. Its id, model, region and getVho come
     * from stbData rather than the user profile, so a box other than the profile's can be queried.
     */
    public static String getDiskUsageURL(SettopBox stbData) {
        String body = String.format(Constants.SSO_REMOTE_CONTROL_URL_POST_NEW,
                stbData.getStbId(),
                stbData.getModel(),
                stbData.getRegionId(),
                stbData.getVho(),
                "13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion());

        String mRequest = String.format(Constants.GET_DVR_HARD_DISK_INFO_URL_POST_NEW,
                stbData.getStbId(),
                stbData.getModel(),
                stbData.getRegionId(),
                stbData.getVho(),
                "13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion());

        // The full request is written to the verbose log under the tag "FiosTV".
        MsvLog.v("FiosTV", "load DVR disk info :" + mRequest);
        return mRequest;
    }

    /**
     * Builds the request that fetches one DVR list, chosen by mDVRtype: 1 for the schedule, 2 and
     * 6 for recordings, 5 for recordings tied to fileName, and 7 for series. Any other type
     * returns null. The SSO fragment is always built first but only the legacy schedule branch
     * embeds it.
     */
    public static String generateDvrRequest(int mDVRtype, boolean fromRecordList, String fileName) {
        String mDvrRequest = null;
        String ssoResponse = String.format(Constants.SSO_REMOTE_CONTROL_URL_POST_NEW,
                FiosTVApplication.getInstance().getUserProfile().getStbId(),
                FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                "13",
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion());
        switch (mDVRtype) {
            case 1:
                // Models accepted by isVMS_OR_FMS2 use the paging template with two zero values.
                // Other models wrap the SSO fragment in a getDvrSchedule brewPage envelope.
                if (DvrConstants.isVMS_OR_FMS2(FiosTVApplication.getInstance().getUserProfile().getStbModel())) {
                    mDvrRequest = String.format(Constants.GET_DVR_VIEWSCHEDULE_PAGING_URL_POST,
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            "Android",
                            FiosTVApplication.getDeviceModel(),
                            "13",
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            0, 0,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getAppVersion(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId());
                } else {
                    mDvrRequest = String.format("<?xml version=\"1.0\"?><brewPage><opname>getDvrSchedule</opname>%s</brewPage>",
                            ssoResponse);
                }

                MsvLog.i("GetDvrDataCmd",
                        "DVR_TYPE_SCHEDULE .........................."
                                + mDvrRequest);
                break;

            case 2:
            case 6:
                // From the recorded list screen, active recordings are requested for the STB
                // picked in preferences, falling back to the profile's STB id when none is stored.
                // Otherwise the recording-file template is filled with zeros and an empty file
                // name.
                if (fromRecordList) {
                    String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                    if (stbId == null) {
                        stbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
                    }
                    mDvrRequest = String.format(Constants.GET_DVR_ACTIVE_RECORINGS,
                            FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            "13",
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            stbId,
                            FiosTVApplication.getAppVersion(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId());

                } else {
                    mDvrRequest = String.format(Constants.GET_DVR_RECORDING_FILE,
                            FiosTVApplication.getInstance().getUserProfile().getStbId(),
                            FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                            FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                            FiosTVApplication.GetMsvAppData().getDeviceID(),
                            FiosTVApplication.getDeviceModel(),
                            FiosTVApplication.getAppVersion(),
                            0, 0,
                            "Android", "",
                            "13",
                            FiosTVApplication.getInstance().getUserProfile().getStbModel());
                }
                MsvLog.i("GetDvrDataCmd",
                        "DVR_TYPE_RECORDED .........................."
                                + mDvrRequest);
                break;
            // Same template as the non-list recorded request, but fileName goes where that request
            // passes the empty string.
            case 5:
                mDvrRequest = String.format(Constants.GET_DVR_RECORDING_FILE,
                        FiosTVApplication.getInstance().getUserProfile().getStbId(),
                        FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                        FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                        FiosTVApplication.GetMsvAppData().getDeviceID(),
                        FiosTVApplication.getDeviceModel(),
                        FiosTVApplication.getAppVersion(),
                        0, 0,
                        "Android",
                        fileName, "13",
                        FiosTVApplication.getInstance().getUserProfile().getStbModel());
                MsvLog.i("GetDvrDataCmd",
                        "DVR_TYPE_RECORDED_FILE_SERIES .........................."
                                + mDvrRequest);
                break;

            // Requests the series list for the STB picked in preferences, again falling back to
            // the profile's STB id when the preference is null.
            case 7:
                String stbId1 = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                if (stbId1 == null) {
                    stbId1 = FiosTVApplication.getInstance().getUserProfile().getStbId();
                }
                mDvrRequest = String.format(Constants.GET_DVR_SERIES_SCHEDULE,
                        FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                        FiosTVApplication.GetMsvAppData().getDeviceID(),
                        FiosTVApplication.getDeviceModel(),
                        "13",
                        FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                        stbId1,
                        FiosTVApplication.getAppVersion(),
                        FiosTVApplication.getInstance().getUserProfile().getVhoId());
                MsvLog.i("GetDvrDataCmd",
                        "DVR_TYPE_SERIES .........................."
                                + mDvrRequest);
                break;

            // Unknown types leave the request null, so callers must check the result before
            // sending it.
            default:
                break;
        }

        return mDvrRequest;
    }

    /**
     * Starts playback of a recording in VODPlayerActivity after two gates. A rooted device gets
     * error VMS_1050 and nothing plays. An out-of-home stream with a streamable status other than
     * "0" is refused unless the mobility controller reports enforced VMS. Any exception is logged
     * and swallowed, so the caller gets no sign of failure.
     */
    public static void playDvrRecording(Program mProgram, Context context) {
        try {
            if (CommonUtils.isDeviceRooted()) {
                FiosError fiosError = AppUtils.getErrorObject("VMS_1050");
                // Falls back to the title "Error" when the error object has none; the message
                // shown includes the error code.
                String title = !TextUtils.isEmpty(fiosError.getErrorTitle()) ? fiosError.getErrorTitle() : "Error";
                showErrorAlert(fiosError.getErrorMessageWithErrorCode(), title);
                return;
            }
            String streamableStatusCode = VmsBlackboard.getInstance().getIsStreamableStatusCode();
            // Playback is blocked only when all four hold: streamable flag set, device not in
            // home, a status code present and not "0", and no enforcement. For example, status "1"
            // away from home shows VMS_9011, and any other non-"0" code shows VMS_1070.
            if (((StreamPortal.getStreamableFlag() && !Session.getActivation().isDeviceInHome()) && (streamableStatusCode != null && !streamableStatusCode.equals("0")) && (!VmsMobilityController.getInstance().isEnforcedVms()))) {
                showUnableToPlayMessage(streamableStatusCode);
            } else {
                // Only a program with a download file name and status 4 plays from that local file
                // with the downloaded-player type. Any other program streams with the HLS player
                // type.
                Intent player = new Intent(Intent.ACTION_VIEW);
                // Download status 4 means the recording is synced to the device
                if ((null != mProgram.getVMSDownloadFileName()) && (mProgram.getVMSContentDownloadStatus() == 4)) {
                    player.putExtra("dvrDownloadedURL", mProgram.getVMSDownloadFileName());
                    // The player type is sent as the enum's ordinal, so reordering ePlayerType
                    // changes the value the player receives.
                    player.putExtra("PlayerType", HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER.ordinal());
                } else {
                    player.putExtra("PlayerType", HLSVODFragment.ePlayerType.VMS_HLS_PLAYER.ordinal());
                }
                player.putExtra("program", mProgram);
                player.setClass(context, VODPlayerActivity.class);
                player.putExtra("DISABLE_HDMI", true);
                // Attaches the current time in milliseconds, as a string, to each launch.
                player.putExtra("IntentInfo", Long.toString(System.currentTimeMillis()));
                // NEW_TASK lets a non-activity context start the player. CLEAR_TOP with SINGLE_TOP
                // delivers the intent to an existing player instance through onNewIntent instead
                // of stacking a new one.
                player.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(player);
            }
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }
    }

    /**
     * Shows a single "Ok" dialog on the context from FiosTVApplication.getActivityContext().
     */
    private static void showErrorAlert(String errorMassage, String title) {
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null,
                title, errorMassage, 0, "Ok", null, null, true, true, FiosTVApplication.getActivityContext());
    }

    /**
     * Status "1" selects VMS_9011, and any other value, null included, selects VMS_1070. The
     * dialog shows the plain message without the error code that showErrorAlert adds, and passes
     * false where showErrorAlert passes true.
     */
    public static void showUnableToPlayMessage(String statusCode) {
        boolean iStreamError = (statusCode != null && statusCode.equals("1"));
        FiosError fiosError;
        if (iStreamError) {
            fiosError = AppUtils.getErrorObject("VMS_9011");
        } else {
            fiosError = AppUtils.getErrorObject("VMS_1070");
        }
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null,
                fiosError.getErrorTitle(), fiosError.getErrorMessage(), 0, "Ok", null, null,
                false, true, FiosTVApplication.getActivityContext());
    }

    /**
     * Opens the DVR details screen for a program, with flags telling it whether it came from the
     * recorded list or the recorded-series screen. NEW_TASK lets a non-activity context start it.
     */
    public static void launchProgramDetailActivity(Program program, Context context, String channelName, boolean isFromRecoredList, boolean isFromRecordedSeriesScreen) {
        Intent intentDVRDetails = new Intent(context, DVRDetailsActivity.class);
        intentDVRDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDVRDetails.putExtra("program", program);
        intentDVRDetails.putExtra("service_name", channelName);
        intentDVRDetails.putExtra("dvr_is_from_recorded_screen",isFromRecoredList);
        intentDVRDetails.putExtra("dvr_is_from_recorded_series_screen",isFromRecordedSeriesScreen);
        context.startActivity(intentDVRDetails);

    }

    /**
     * Each flag bit is tested on its own. For example, flags 0x46 set recording, protected and
     * played, and clear playing and bumped. Recording and recorded are always opposite, and the
     * same object is changed in place and returned.
     */
    public static DVRProgram setDVRRecordedDataStatus(DVRProgram dvrProgram) {
        // Flag bits: 0x40 recording, 0x04 protected, 0x02 played, 0x08 playing, 0x80 bumped
        if ((dvrProgram.getFlags() & 0x40) == 0x40) {
            dvrProgram.setRecording(true);
            dvrProgram.setRecorded(false);
        } else {
            dvrProgram.setRecording(false);
            dvrProgram.setRecorded(true);
        }
        if ((dvrProgram.getFlags() & 4) == 4) {
            dvrProgram.setProtected(true);
        } else {
            dvrProgram.setProtected(false);
        }
        if ((dvrProgram.getFlags() & 2) == 2) {
            dvrProgram.setHasPlayedOnce(true);
        } else {
            dvrProgram.setHasPlayedOnce(false);
        }
        if ((dvrProgram.getFlags() & 8) == 8) {
            dvrProgram.setPlaying(true);
        } else {
            dvrProgram.setPlaying(false);
        }
        if ((dvrProgram.getFlags() & 0x80) == 0x80) {
            dvrProgram.setBumped(true);
        } else {
            dvrProgram.setBumped(false);
        }
        return dvrProgram;
    }

    /**
     * Maps a numeric rating code to its badge drawable. Null or empty gives nr, codes 0 and 8 also
     * give nr, and an unknown number gives -1, which is not a drawable id and must be checked by
     * callers. For example, " 13 " trims to 13 and yields tv_pg.
     */
    public static int getRatingImageId(String programRating) {
        int mRatingImageId = R.drawable.nr;
        if (programRating == null || programRating.length() == 0) {
            return R.drawable.nr;
        }
        programRating = programRating.trim();
        // The code is trimmed but must then be digits; a value such as "PG" makes parseInt throw
        // NumberFormatException out of this method.
        int rating = Integer.parseInt(programRating);
        switch (rating) {
            case 10://TV-Y
                mRatingImageId = R.drawable.tv_y;
                break;
            case 11://TV-Y7
                mRatingImageId = R.drawable.tv_y7;
                break;
            case 12://TV-G
                mRatingImageId = R.drawable.tv_g;
                break;
            case 13://TV-PG
                mRatingImageId = R.drawable.tv_pg;
                break;
            case 14://TV-14
                mRatingImageId = R.drawable.tv_14;
                break;
            case 15://TV-MA
                mRatingImageId = R.drawable.tv_ma;
                break;
            case 0:
            case 8:
                mRatingImageId = R.drawable.nr;
                break;
            case 1://G
                mRatingImageId = R.drawable.g;
                break;
            case 2: //PG
                mRatingImageId = R.drawable.pg;
                break;
            case 3://PG-13
                mRatingImageId = R.drawable.pg_13;
                break;
            case 4://R
                mRatingImageId = R.drawable.r;
                break;
            case 5://NC-17
                mRatingImageId = R.drawable.nc_17;
                break;
            case 6://X
                mRatingImageId = R.drawable.x;
                break;
            default:
                mRatingImageId = -1;
                break;
        }
        return mRatingImageId;
    }

    /**
     * Maps the same numeric codes to label text; null, empty, non-numeric and unknown codes all
     * return "". No trimming is done, so " 13" counts as non-numeric and returns "", while "13"
     * returns "TV-PG".
     */
    public static String getRatingValueInStringFormat(String programRating) {

        String ratingValue = "";
        if (TextUtils.isEmpty(programRating)) {
            return ratingValue;
        }
        boolean isNumeric = false;
        try {
            // Parsing once as a test lets a non-numeric rating return "" instead of throwing; the
            // value is parsed again below for the switch.
            Integer.parseInt(programRating);
            isNumeric = true;
        } catch (Exception ex) {
        }

        if (isNumeric) {

            int rating = Integer.parseInt(programRating);

            switch (rating) {
                case 10: //TV-Y
                    ratingValue = "TV-Y";
                    break;
                case 11: //TV-Y7
                    ratingValue = "TV-Y7";
                    break;
                case 12: //TV-G
                    ratingValue = "TV-G";
                    break;
                case 13: //TV-PG
                    ratingValue = "TV-PG";
                    break;
                case 14: //TV-14
                    ratingValue = "TV-14";
                    break;
                case 15: //TV-MA
                    ratingValue = "TV-MA";
                    break;
                case 0:
                case 8:
                    ratingValue = "NR";
                    break;
                case 1://G
                    ratingValue = "G";
                    break;
                case 2: //PG
                    ratingValue = "PG";
                    break;
                case 3: //PG-13
                    ratingValue = "PG-13";
                    break;
                case 4://R
                    ratingValue = "R";
                    break;
                case 5://NC-17
                    ratingValue = "NC-17";
                    break;
                case 6://X
                    ratingValue = "X";
                    break;
                default:
                    ratingValue = "";
                    break;
            }
        }
        return ratingValue;
    }

    /**
     * Wraps a JSON notification in the GET_VMS_XML_BODY_DATA envelope, nesting jsonObject under
     * the key "json". An empty jsonPayload is replaced by today's date and a zero sessionExp by
     * the current time, both read from the STB clock.
     */
    public static String generateVmsSrcpRequestBody(String fiosLoginId, String clientTransactionId,String requestOP,long sessionExp, String jsonPayload,JSONObject jsonObject) {

        String xmlBody = "";
        Calendar nowTime = CommonUtils.GetSTBTime(0);
        // The STB time is converted by getStbTimeToGpsTime and is used only when sessionExp is 0.
        long time = CommonUtils.getStbTimeToGpsTime(nowTime.getTimeInMillis());
        Date date = new Date(nowTime.getTimeInMillis());
        // SimpleDateFormat formats in the device's default time zone, not the STB Calendar's zone,
        // giving eight digits as MMddyyyy.
        String systime = new SimpleDateFormat("MMddyyyy").format(date);

        if (TextUtils.isEmpty(jsonPayload)) {
            jsonPayload = systime;
        }

        if (sessionExp == 0) {
            sessionExp = time;
        }

        String jsonBody;
        try {
            JSONObject mainObject = new JSONObject();
            // In org.json, putting a null value removes the key, so a null jsonObject produces
            // "{}". If building fails, the error is logged and jsonBody stays null, but the
            // envelope is still formatted.
            mainObject.put("json", jsonObject);
            jsonBody = mainObject.toString();
        }catch (Exception ex){
            MsvLog.e(TAG, ex);
            jsonBody = null;
        }

        // The argument order follows the template exactly. Login id, the fixed "JSONNotification",
        // session expiry, transaction id and region come first. "JSON" then appears at two
        // separate slots, and requestOP comes last.
        xmlBody = String.format(Constants.GET_VMS_XML_BODY_DATA,
                fiosLoginId, "JSONNotification", sessionExp,
                clientTransactionId,
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                "JSON",
                jsonBody,
                "13",
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                FiosTVApplication.getAppVersion(),"JSON",
                FiosTVApplication.getDeviceModel(),
                jsonPayload,
                requestOP);

        return xmlBody;
    }

    /**
     * Reads the "RDVR_URL" bootstrap property through the application context and returns whatever
     * CommonUtils gives for that key.
     */
    public static String getVmsSrcpApiUrl() {
       return CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "RDVR_URL");
    }

    /**
     * Classifies the DVR API path for a set-top box. An empty model or STB id, or a model not
     * accepted by isVMS_OR_FMS2, gives 0. An accepted model gives 1 only when the mobility
     * controller reports the STB provisioned and the blackboard base URL is non-empty; otherwise
     * it gives 2.
     */
    public static int getDvrApiCallType(String stbModel, String stbId) {
        MsvLog.d(TAG, "getDvrApiCallType: stbId: " + stbId);
        MsvLog.d(TAG, "getDvrApiCallType: stbName: " + stbModel);
        // 0 = legacy DVR, 1 = VMS DVR, 2 = FMS DVR
        int type = 0;
        if (!TextUtils.isEmpty(stbModel) && !TextUtils.isEmpty(stbId)) {
            if (DvrConstants.isVMS_OR_FMS2(stbModel)) {
                MsvLog.d(TAG, "getDvrApiCallType: stbName contains VMS");
                String baseUrl = VmsBlackboard.getInstance().getBaseUrl();
                MsvLog.d(TAG, "getDvrApiCallType: VmsBlackboard.getInstance().getBaseUrl(): " + VmsBlackboard.getInstance().getBaseUrl());
                // Both conditions are required, so a provisioned box with a null or empty base URL
                // still gets 2.
                if (VmsMobilityController.getInstance().isStbVMSProvisioned(stbId) && null != baseUrl && !baseUrl.isEmpty()) {
                    type = 1;
                } else {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * Uses the same model and id checks as getDvrApiCallType but skips the provisioning test, so
     * it returns only 0 or 2, never 1.
     */
    public static int getDvrDiskUsageCmdType(String stbModel, String stbId) {
        MsvLog.d(TAG, "getDvrDiskUsageCmdType: stbId: " + stbId);
        MsvLog.d(TAG, "getDvrDiskUsageCmdType: stbName: " + stbModel);
        int type = 0;
        if (!TextUtils.isEmpty(stbModel) && !TextUtils.isEmpty(stbId)) {
            if (DvrConstants.isVMS_OR_FMS2(stbModel)) {
                MsvLog.d(TAG, "getDvrDiskUsageCmdType: stbName contains VMS");
                type = 2;
            }
        }
        return type;
    }

    /**
     * Formats the Calendar's time as MM/dd/yyyy. setCalendar makes the formatter use that
     * Calendar's time zone, so the day shown matches the Calendar rather than the device default.
     * A new formatter is created on each call.
     */
    public static String getFormattedDateForDvrProgram(Calendar dvrProgram) {
        String dateString = null;
        String DVR_PROGRAM_DATE_FORMAT = "MM/dd/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(DVR_PROGRAM_DATE_FORMAT);
        dateFormat.setCalendar(dvrProgram);
        dateString = dateFormat.format(dvrProgram.getTimeInMillis());
        return dateString;
    }

    /**
     * Inflates the full recorded-item menu, removes the entries that do not fit the type from
     * getProgramType, then trims again by playerType. Nothing is ever added, so any item kept must
     * already be in the menu resource.
     */
    public static PopupMenu getDvrRecordingPopupMenuOptions(Context context, View view, int programType, DVRProgram program, int playerType, int viewMode) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater()
                .inflate(R.menu.dvr_recorded_popup_action_menu, popup.getMenu());
        Menu menu = popup.getMenu();

        // Program types as returned by getProgramType; 1000 = syncing or queued, 1001 = synced
        switch (programType) {

            // Type 1: of the items named here, only menu_dvr_view_rec_episode and
            // menu_dvr_deletefolder stay.
            case 1:
                menu.removeItem(R.id.menu_dvr_stop_rec);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_play_synced_content);
                menu.removeItem(R.id.menu_dvr_delete);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                menu.removeItem(R.id.menu_dvr_protected);
                menu.removeItem(R.id.menu_dvr_details);
                break;
            // Type 2, a recording whose transcode status is not 3 or 4: menu_dvr_stop_rec,
            // menu_dvr_protected and menu_dvr_details stay.
            case 2:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_play_synced_content);
                menu.removeItem(R.id.menu_dvr_delete);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                menu.removeItem(R.id.menu_dvr_play);
                break;
            // Type 3, a non-recording transcode with status 4: menu_dvr_delete, menu_dvr_protected
            // and menu_dvr_details stay.
            case 3:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_stop_rec);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_play_synced_content);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                break;
            // Type 4, a recording with transcode status 3 or 4, keeps the same items as type 2:
            // menu_dvr_stop_rec, menu_dvr_protected and menu_dvr_details.
            case 4:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_play_synced_content);
                menu.removeItem(R.id.menu_dvr_delete);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                break;
            // Type 5, a non-recording transcode with status 3: menu_dvr_play_synced_content,
            // menu_dvr_delete, menu_dvr_protected and menu_dvr_details stay.
            case 5:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_stop_rec);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                break;
            // Type 1000: synced play, cancel syncing, retry syncing, menu_dvr_protected and
            // menu_dvr_details stay.
            case 1000:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_stop_rec);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_delete);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                // Retry is also removed for download status 1 or 2, so it remains only for other
                // statuses.
                if (program != null && ((program.getVMSContentDownloadStatus() == 2)
                        || program.getVMSContentDownloadStatus() == 1)) {
                    menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                }

                break;
            // Type 1001: menu_dvr_delete_synced_content, menu_dvr_protected and menu_dvr_details
            // stay.
            case 1001:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_stop_rec);
                menu.removeItem(R.id.menu_dvr_play_synced_content);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_delete);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                break;
            // Types 7 and 0, and any other value, keep the same items as type 3: menu_dvr_delete,
            // menu_dvr_protected and menu_dvr_details.
            case 7:
            default:
                menu.removeItem(R.id.menu_dvr_view_rec_episode);
                menu.removeItem(R.id.menu_dvr_deletefolder);
                menu.removeItem(R.id.menu_dvr_stop_rec);
                menu.removeItem(R.id.menu_dvr_play_synced_content);
                menu.removeItem(R.id.menu_dvr_delete_synced_content);
                menu.removeItem(R.id.menu_dvr_play);
                menu.removeItem(R.id.menu_dvr_cancel_syncing_content);
                menu.removeItem(R.id.menu_dvr_retry_syncing_content);
                menu.removeItem(R.id.menu_dvr_sync_all_to_mobile);
                menu.removeItem(R.id.menu_dvr_delete_all);
                break;
        }

        // playerType 2 removes play, and 0 removes play and protect; any other value keeps the
        // result of the switch.
        if (menu != null && playerType == 2) {
            menu.removeItem(R.id.menu_dvr_play);
        } else if (menu != null && playerType == 0) {
            menu.removeItem(R.id.menu_dvr_play);
            menu.removeItem(R.id.menu_dvr_protected);
        }

        return popup;
    }


    /**
     * Inflates the schedule menu and hides cancel series and modify series when the item is not in
     * a series. For types 1 and 2 that is a parent id of 0 or less; for type 0 it is a null or
     * empty series schedule id. Other types, or a null program, keep both items.
     */
    public static PopupMenu getDvrSchedulePopupMenuOptions(Context mContext, View view, DVRProgram program, boolean isFromDVRDetails, int programType) {
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.getMenuInflater()
                .inflate(R.menu.dvr_schedule_popup_action_menu, popup.getMenu());
        Menu menu = popup.getMenu();
        try {
            switch (programType) {
                case 1:
                    if (program != null && program.getParentID() <= 0) {
                        menu.removeItem(R.id.menu_dvr_cancel_series);
                        menu.removeItem(R.id.menu_dvr_modify_series);
                    }
                    break;

                case 2:
                    if (program != null && program.getParentID() <= 0) {
                        menu.removeItem(R.id.menu_dvr_cancel_series);
                        menu.removeItem(R.id.menu_dvr_modify_series);
                    }
                    break;
                case 0:
                    if (program != null && StringUtils.isEmpty(program.getSeriesScheduleId())) {
                        menu.removeItem(R.id.menu_dvr_cancel_series);
                        menu.removeItem(R.id.menu_dvr_modify_series);
                    }
                    break;
            }
        } catch (Exception e) {
            // Hide the series options when they cannot be evaluated
            menu.removeItem(R.id.menu_dvr_cancel_series);
            menu.removeItem(R.id.menu_dvr_modify_series);
        }
        return popup;
    }


    /**
     * Derives the menu type of a program. A recording gives 4 with transcode status 3 or 4, else
     * 2. A non-recording transcode gives 5 for status 3, 3 for status 4 and 7 for status 9; any
     * other status stays 0. For example, not recording, transcode, status 4 gives 3. A null
     * program gives 0.
     */
    public static int getProgramType(Program program) {
        int type = 0;
        if (program != null) {
            if (program.isRecording()) {
                if (program.getTrnsdStatus() == 4 || program.getTrnsdStatus() == 3) {
                    type = 4;
                } else {
                    type = 2;
                }
            } else if (program.isTranscode()) {
                if (program.getTrnsdStatus() == 3) {
                    type = 5;
                } else if (program.getTrnsdStatus() == 4) {
                    type = 3;
                } else if (program.getTrnsdStatus() == 9) {
                    type = 7;
                }
            }

            // Sync state is checked last and overrides the type above. Synced gives 1001,
            // otherwise syncing or queued gives 1000, so a synced recording still ends as 1001.
            if (VMSDownloadUtils.isSyncedProgram(program)) {
                type = 1001;
            } else if (VMSDownloadUtils.isSyncingOrQueuedProgram(program)) {
                type = 1000;
            }

        }
        return type;
    }

    /**
     * Builds the series options request for a caller-chosen STB id; region, getVhoId and model
     * still come from the profile.
     */
    public static String getProgramSeriesScheduleOptionsBody(String stbId, Program program) {
        return String.format(Constants.GET_DVR_SERIES_SCHEDULE_OPTIONS_BODY,
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                stbId,
                FiosTVApplication.getInstance().getUserProfile().getRegionId(),
                FiosTVApplication.getAppVersion(),
                program.getSeriesID(),
                "13",
                FiosTVApplication.getInstance().getUserProfile().getVhoId(),
                program.getActualServiceId(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getInstance().getUserProfile().getStbModel()
        );
    }

    /**
     * Sets genre, category and the HD flag from raw fields. Genre and category change only for
     * folder count 0 or 1 and a program type inside DVR_GENRE. Type 1 becomes a movie and any
     * other in-range type a show, so type 4 gets genre "Sports" and category "Shows". Out-of-range
     * types leave both untouched. HD is set for any requested quality of 1 or more.
     */
    public static void setDVRRecordedGenreAndHDFlag(DVRProgram dvrProgram) {
        if (0 == dvrProgram.getFolderCount() || 1 == dvrProgram.getFolderCount()) {
            if (dvrProgram.getProgType() >= 0 && (dvrProgram.getProgType() < DVRUtils.DVR_GENRE.length)) {
                dvrProgram.setDvrGenre(DVRUtils.DVR_GENRE[dvrProgram.getProgType()]);
                if (1 == dvrProgram.getProgType()) {
                    dvrProgram.setCategory("Movies");
                    dvrProgram.setIsTvShowProg(false);
                } else {
                    dvrProgram.setCategory("Shows");
                    dvrProgram.setIsTvShowProg(true);
                }
            }
        }
        if (dvrProgram.getReqQuality() >= 1) {
            dvrProgram.setHDContent(true);
        } else {
            dvrProgram.setHDContent(false);
        }
    }

    /**
     * Treats everything except a "Movies" genre as a TV show. A null program defaults to "Shows"
     * and a null genre also counts as a show, so only a genre equal to "Movies", ignoring case,
     * returns false.
     */
    public static boolean isScheduledDVRTVShowProgram(DVRProgram program) {
        String s = "Shows";
        if (program != null) {
            s = program.getDvrGenre();
        }
        if (s == null || !s.equalsIgnoreCase("Movies")) {
            return true;
        }
        return false;
    }

    /**
     * Returns how many DVR items to show: 12 on a tablet in any orientation other than portrait,
     * and 8 on a tablet in portrait and on any phone. The orientation is read from the application
     * context's current configuration on each call.
     */
    public static int getDSDVRItemMaxCount() {
        final Context mContext = FiosTVApplication.getAppContext();
        int maxItemCount;
        final boolean tabletSize = AppUtils.isTabletDevice(mContext);
        if (tabletSize) {
            final int currentOrientation = mContext.getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                maxItemCount = 8;
            } else {
                maxItemCount = 12;
            }
        } else {
            maxItemCount = 8;
        }
        return maxItemCount;
    }

    /**
     * Decides whether a scheduled item belongs to a series, using the API type for the STB picked
     * in preferences. Types 1 and 2 check for a positive parent id, and type 0 needs a series id
     * that is neither empty nor "0". A null stored STB id makes getDvrApiCallType return 0, so the
     * series-id test applies. A null program gives false.
     */
    public static boolean isScheduledProgramSeriesPart(DVRProgram program) {
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        int dvrApiCallType = DVRUtils.getDvrApiCallType(FiosTVApplication.getInstance().getUserProfile().getStbModel(), stbId);
        boolean result = true;
        if (program != null) {
            switch (dvrApiCallType) {
                case 2:
                case 1:
                    result = program.getParentID() > 0;
                    break;
                case 0:
                    result = !TextUtils.isEmpty(program.getSeriesID()) && !program.getSeriesID().equalsIgnoreCase("0");
                    break;
                default:
                    result = false;
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

}
