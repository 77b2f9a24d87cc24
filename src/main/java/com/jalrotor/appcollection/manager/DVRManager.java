/*
 * Runs DVR actions on the selected set-top box (record, stop, delete, cancel, series schedule and
 * modify, series priority, download preparation, file transfer, protect status) and reports their
 * outcome to the screen that asked. A process method stores the program and a DvrConstants task
 * code in the single shared instance, often behind a confirmation dialog whose ResultReceiver
 * later calls executeDvrTask. executeDvrTask sends the task either to VmsDvrManager, whose
 * ExecuteVmsDvrTask result arrives in onCommandSuccess/onCommandError, or to DvrAPI as an Rx
 * single. Either way the outcome goes through afterSucessfulDVRTask or afterFailedDvrTask, which
 * patch the DVR cache and post a Message to dvrTaskHandler for toasts, alerts, analytics and the
 * DVRManagerListener callback. Because all task state lives in fields, one task must finish before
 * the next one starts.
 */
package com.jalrotor.appcollection.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetDvrDiskUsageCmd;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.instantactivation.ReactivationListener;
import com.jalrotor.appcollection.tvlisting.migration.EPGManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRDetailsActivity;
import com.jalrotor.appcollection.ui.activity.DVRRecordedFolderLevelActivity;
import com.jalrotor.appcollection.ui.activity.DVRSettingsPreferencesActivity;
import com.jalrotor.appcollection.ui.activity.FiosPlayerActivity;
import com.jalrotor.appcollection.ui.fragment.DVRRecordingFragment;
import com.jalrotor.appcollection.ui.fragment.DVRScheduledFragment;
import com.jalrotor.appcollection.ui.fragment.LiveTVFragment;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.command.impl.ExecuteVmsDvrTask;
import com.jalrotor.appcollection.vmsmob.command.impl.GetStbSeriesScheduleOptionsCmd;
import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;
import com.jalrotor.appcollection.vmsmob.manager.VmsDvrManager;
import com.jalrotor.tve.connectivity.dvr.DvrAPI;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingAPI;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingUtil;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shared singleton; it implements CommandListener so it can take results from ExecuteVmsDvrTask,
 * GetStbSeriesScheduleOptionsCmd and GetDvrDiskUsageCmd.
 */
public class DVRManager implements CommandListener {
    private static final String TAG = DVRManager.class.getSimpleName();
	/**
	 * Static and overwritten by every getInstance call, so dialogs, strings and the many
	 * (Activity) casts always use the context of the most recent caller.
	 */
	private static Context mContext;
	/**
	 * Program the current task acts on; each process method sets it and dvrTaskHandler sets it
	 * back to null once the result has been handled.
	 */
	private Program mProgram;
    /**
     * Programs of a batch deletion, walked in order with mDeleteRecordingCounter as the index of
     * the item being processed.
     */
    private List<Program> mProgramList;
	private boolean mIsFromTVListing = false;
    private boolean mIsFromLiveTV = false;
	private static DVRManager mDVRManager;
	/**
	 * DvrConstants task code that selects the request body, the cache update and the result
	 * message; showToast can replace it with DVR_REFRESH_TASK after a task.
	 */
	private int mDVRTaskType;
	/**
	 * Set to 6 when a program starts at or before the current STB time and to 1 when it starts
	 * later; stop and delete use 6 from TV listing or live TV and 2 otherwise, and series cancel
	 * uses 7. The handler reads 6 and 2 to pick its message.
	 */
	private int mDVRType;
	private String mProgramName;
	/**
	 * Request body prepared ahead of time for series schedule and modify tasks, stored through
	 * setProgramSeriesScheduleOptionData.
	 */
	private String mProgramSeriesScheduleBody;

	/**
	 * Screen that receives progress, success and error callbacks; several paths call it without a
	 * null check, so it must be set before those tasks run.
	 */
	private DVRManagerListener mDVRManagerListener;
    private boolean mIsActiveRecording = true;
    private boolean mRefreshDvrData = false;
    private boolean mDvrTaskFlag = false;
    private boolean mIsProgramSeriesFlag= false;
    /**
     * Index of the current batch item; when the batch ends it equals the number of items tried,
     * the denominator of the "Successfully deleted x/y" message.
     */
    private int mDeleteRecordingCounter = 0;
    /**
     * Count of batch items that succeeded; sent as arg2 of the final message, for example 2 when
     * two of three deletions worked.
     */
    private int mDeleteRecordingSuccessCounter = 0;
    /**
     * True from the batch confirmation until dvrTaskHandler handles the final message, and it
     * switches both result paths into batch mode.
     */
    private boolean mMultipleRecordDelete = false;
    /**
     * Set by stopDvrRecording so that, in batch mode, a success is handled as a stop that must be
     * followed by deleting the same item.
     */
    private boolean mStopRecordingFlag = false;
    /**
     * Deletion type passed to the delete body and to analytics; a value of 1 selects the series
     * wording in delete confirmations.
     */
    private int delType=0;
    /**
     * When true, cache updates use the recorded list and showToast reports DVR_REFRESH_TASK to the
     * listener instead of the real task code.
     */
    private boolean isFromDVRRecording=false;

	private FiosPrefManager mFiosPref;
    private VmsDvrManager mVmsDvrManager;
    /**
     * Records which route the last executeDvrTask used; showDetailsAlertMsg reads it to choose how
     * to map error codes.
     */
    private boolean mIsVmsRequest = false;
    private String mRecordingConfirmationMsg;
    /**
     * Set by the handler after a successful schedule cancel so that the next getDVRData call skips
     * the loading indicator once; getDVRData clears it again.
     */
    private boolean isCancelSchedule = false;
	/**
	 * Series options passed to DvrAPI and, on non-zero API types, to VmsDvrManager.
	 */
	private DvrSeriesDetailsOptionsData dvrSeriesScheduleOptionData;
	/**
	 * Request code used when DVRSettingsPreferencesActivity is opened for a result from
	 * processDVRSeriesSchedule.
	 */
	public static final int DVR_SERIES_DETAIL = 101;
	private boolean mIsFromDashboard = false;
	
	/**
	 * Constructor
	 */
	private DVRManager(Context context) {
        mContext = context;
        // Preferences hold the selected STB id and the saved series options that the task methods
        // read.
        mFiosPref = FiosTVApplication.getInstance().getPrefManager();
        mVmsDvrManager = VmsDvrManager.getInstance(mContext);
	}
	
	/**
	 * The context is replaced before the lock is taken, on every call, even when the instance
	 * already exists.
	 */
	public static DVRManager getInstance(Context context) {
		mContext = context;
		// Only creation is synchronized; every later call returns the same instance and shares all
		// of its task fields.
		synchronized (DVRManager.class) {
			if(mDVRManager == null) {
				mDVRManager = new DVRManager(context);
			}
		}
		return mDVRManager;
	}

    public void setIsFromDVRRecording(boolean isFromDVRRecording){
        this.isFromDVRRecording=isFromDVRRecording;
    }

	/**
	 * if it is from TV listing set it as true
	 */
	public void setIsFromTVListing(boolean isFromTVListing) {
		mIsFromTVListing = isFromTVListing;
	}

    public void setIsFromDashboard(boolean isFromDashboard) {
        mIsFromDashboard = isFromDashboard;
    }

    /**
     * if it is from live TV set it as true
     */
    public void setIsFromLiveTVFragment(boolean isFromLiveTV) {
        mIsFromLiveTV = isFromLiveTV;
    }

	public void setIsProgramSeriesFlag(boolean isProgramSeries) {
		mIsProgramSeriesFlag = isProgramSeries;
    }
	
	/**
	 * Use this to set listener
	 * @param dvrManagerListener
	 */
	public void setDVRManagerListener(DVRManagerListener dvrManagerListener) {
		this.mDVRManagerListener = dvrManagerListener;
	}
	
	/**
	 * Prepares the loading state for DVR data
     * @param name
	 */
	public void getDVRData(String name) {
        // Only stores the name and the loading state; no request is made here.
        mProgramName = name;
        // Calls coming from TV listing, live TV or the dashboard count as active recordings and
        // show no loading indicator.
        if(mIsFromTVListing || mIsFromLiveTV || mIsFromDashboard) {
            mIsActiveRecording = true;
        } else {
            // The indicator is skipped right after a successful schedule cancel, which
            // dvrTaskHandler marks through isCancelSchedule.
            if(mDVRManagerListener != null && !isCancelSchedule) {
                mDVRManagerListener.showLoadingIndicator();
            }
            mIsActiveRecording = false;
        }
        // Reset on every call so the suppression covers a single call only.
        isCancelSchedule = false;
    }

    /**
     * Picks the STB in this order: the saved selected id, then the profile's in-use index, then
     * the first box in the portal list; then it starts one disk usage command whose result goes to
     * the given listener.
     */
    public void getDvrDiskUsage(CommandListener listener)
    {
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        SettopBox selectedSetTopBox = null;
        List<SettopBox> settopBoxList = StreamPortal.getInstance().getSetTopBoxes();
        if (stbId == null){
            if (settopBoxList != null && settopBoxList.size() > 0){
                // Any index above -1 is used directly as a position in the box list.
                if(FiosTVApplication.userProfile!=null&&FiosTVApplication.userProfile.getSettopBoxinUse()>-1) {
                    selectedSetTopBox=settopBoxList.get(FiosTVApplication.userProfile.getSettopBoxinUse());
                }
                else{
                    selectedSetTopBox=settopBoxList.get(0);
                }
            }
        } else{
            // With a saved id the box comes from the user profile rather than the portal list.
            selectedSetTopBox = FiosTVApplication.getInstance().getUserProfile().getSetTopBoxInstance(stbId);
        }
        if(selectedSetTopBox != null ) {
            // The same preference as stbId is read again and passed as the command's name
            // argument.
            String selectedSTBName = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
            if (mDVRManagerListener != null) {
                mDVRManagerListener.showProgressDialog();
            }
            // Any disk usage task already registered under this command's class name is stopped
            // before the new one is started.
            DownloadXmlTask.stopTaskByCommandName(GetDvrDiskUsageCmd.class.getSimpleName());
            GetDvrDiskUsageCmd dvrDiskUsageCmd = new GetDvrDiskUsageCmd(listener, selectedSetTopBox, selectedSTBName);
            dvrDiskUsageCmd.execute();
        } else {
            if (mDVRManagerListener != null) {
                mDVRManagerListener.onDvrUsageUpdateError();
            }
        }
    }

    /**
     * Sends the result to this instance, so onCommandSuccess stores the computed percentage in
     * preferences.
     */
    public void getDvrDiskUsage()
    {
        getDvrDiskUsage(this);
    }

	/**
	 * Use to get DVR type like record, series, schedule and scheduledSeries
	 * @return mDVRType
	 */
	public int getDVRType() {
		return mDVRType;
	}

	/**
	 * Use to set DVR type like record, series, schedule and scheduledSeries
	 * @param dvrType
	 */
	public void setDVRType(int dvrType) {
		mDVRType = dvrType;
	}

	/**
	 * Use this method to set dvr task type like record, schedule series, record series, delete SDR, delete HDR
	 * cancel recording, cancel alternative, pause, stop recording
	 * @param dvrTaskType
	 */
	public void setDVRTaskType(int dvrTaskType) {
		mDVRTaskType = dvrTaskType;
	}
	
	/**
	 * Use this method to get dvr task type like record, schedule series, record series, delete SDR, delete HDR
	 * cancel recording, cancel alternative, pause, stop recording
	 */
	public int getDVRTaskType() {
		return mDVRTaskType;
	}

	/**
	 * Sends mDVRTaskType for mProgram down one of two routes chosen by the STB model and id; the
	 * process methods must set both fields before calling.
	 */
	public void executeDvrTask() {
        String stbId = mFiosPref.getDvrSelectedSTBId();
        String stbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        int api_call_type = DVRUtils.getDvrApiCallType(stbName, stbId);
        // 1: task goes through the VMS DVR manager
        if (api_call_type == 1){
            // Set before dispatch so that a later error alert maps codes the VMS way.
            mIsVmsRequest = true;
            // The VMS manager receives task type, program and context; its ExecuteVmsDvrTask
            // result comes back through this class's onCommandSuccess and onCommandError.
            mVmsDvrManager.setDVRTaskType(mDVRTaskType);
            mVmsDvrManager.setProgram(mProgram);
            mVmsDvrManager.setContext(mContext);
            mVmsDvrManager.executeDvrTask();
        } else {
            mIsVmsRequest = false;
            // The body is only tested for emptiness here; DvrAPI.getAPICall receives the program,
            // task type and series options, not this string.
            String postDataBody = getPostDataBodyForDvrAction();
            if(!TextUtils.isEmpty(postDataBody)) {
                DvrAPI.getAPICall(mProgram, mDVRTaskType, getDvrSeriesScheduleOptionData())
	                    .subscribeOn(Schedulers.io())
	                    .observeOn(AndroidSchedulers.mainThread())
	                    .subscribeWith(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            cancelProgressDialog();
                            afterSucessfulDVRTask();
                        }
                        @Override
                        public void onError(Throwable error) {
                            cancelProgressDialog();
                            afterFailedDvrTask(error);
                        }
		            });
            } else {
                // Task types without a case in getPostDataBodyForDvrAction get a null body and end
                // here on this route, with the text shown as is through showDetailsAlertMsg.
                cancelProgressDialog();
                showDetailsAlertMsg(mContext.getResources().getString(R.string.err_dvr_delete_filename_not_found), false, false, false);
            }

        }
	}

    /**
     * Builds the request body for mDVRTaskType and returns null for any task type that has no case
     * below.
     */
    private String getPostDataBodyForDvrAction() {
        String requestBody = null;
        Calendar startTimeCal = CommonUtils.GetSTBTime(mProgram.getStartTime());
        // Get duration
        int duration = -1;
        if (mProgram != null) {
            startTimeCal.setTimeInMillis(mProgram.getStartTime());
	        // The millisecond span is divided by 60 and then by 1000, giving whole minutes:
	        // 1,800,000 ms gives 30,000 and then 30.
	        duration = (int) ((mProgram.getEndTime() - mProgram.getStartTime()) / 60L) / 1000;
        }
        switch (mDVRTaskType){
            case DvrConstants.DVR_RECORDING_TASK:
				requestBody = DVRUtils.getDVRRecordingBody(mProgram, startTimeCal, duration);
				MsvLog.i(TAG, "---- record dvr body:" + requestBody);
                break;
            // Series schedule and modify reuse the body prepared earlier; an empty one stays null
            // and is reported as not found.
            case DvrConstants.DVR_SERIES_SCHEDULE_TASK:
                if(!TextUtils.isEmpty(mProgramSeriesScheduleBody)){
                    requestBody = mProgramSeriesScheduleBody;
                    MsvLog.i(TAG, "---- schedule series body :" + requestBody);
                }
                break;
            case DvrConstants.DVR_MODIFY_SERIES:
                if(!TextUtils.isEmpty(mProgramSeriesScheduleBody)){
                    requestBody = mProgramSeriesScheduleBody;
                    MsvLog.i(TAG, "---- Modify Series Priority body:" + requestBody);
                }
                break;
            case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:
            	requestBody = DVRUtils.getDvrScheduleCancelBody(mProgram);
            	MsvLog.i(TAG, "---- cancel recording body:" + requestBody);
            	break;
            case DvrConstants.DVR_DELETE_RECORDING_TASK:
            case DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK:
            	requestBody = DVRUtils.getDvrDeleteRecordingBody(mProgram, delType);
            	MsvLog.i(TAG, "---- delete recording body:" + requestBody);
            	break;
            case DvrConstants.STOP_DVR_RECORDING_TASK:
            	requestBody = DVRUtils.getDvrStopRecordingBody(mProgram, mIsFromTVListing, mIsFromLiveTV);
            	MsvLog.i(TAG, "---- stop recording body:" + requestBody);
            	break;
            case DvrConstants.DVR_CANCEL_SERIES_TASK:
                boolean isSeries = false;
                // The delete series body is built with isSeries true only for the scheduled list
                // screen and the details screen.
                if(mDVRManagerListener != null && (mDVRManagerListener instanceof DVRScheduledFragment
                		|| mDVRManagerListener instanceof DVRDetailsActivity)){
                    isSeries = true;
                }
                requestBody = DVRUtils.getDVRDeleteSeriesBody(mProgram, isSeries);
                MsvLog.i(TAG, "---- delete series body:" + requestBody);
                break;
            case DvrConstants.MODIFY_SERIES_PRIORITY:
                requestBody = DVRUtils.getDvrSeriesSchedulepriority(mProgram);
                MsvLog.i(TAG, "---- Modify Series Priority body:" + requestBody);
                break;
            default:
                break;
        }
        return requestBody;
    }

    /**
     * In batch mode it counts the result and starts the next item, or posts the final tally;
     * otherwise it patches the cache for the finished task and posts a success message.
     */
    private void afterSucessfulDVRTask() {
        // A new Message has arg1 0, so when the batch ends the handler treats it as success and
        // reads arg2 as the success count.
        Message failureMessage = new Message();
        if(mMultipleRecordDelete){
            // The batch item was stopped, not deleted: the active list is marked dirty and the
            // cached entry is marked as recorded.
            if(mStopRecordingFlag){
                FiosTVApplication.getDvrCache().setActiveRecordingDirty(true);
                mStopRecordingFlag = false;
                updateDvrRecordedDataCache(true, mProgramList.get(mDeleteRecordingCounter));
                // The counter is not advanced, so the same item goes back to
                // deleteMultipleRecording, whose deleteRecording checks its state again.
                if(mProgramList != null && mDeleteRecordingCounter < mProgramList.size()) {
                    deleteMultipleRecording(mProgramList.get(mDeleteRecordingCounter));
                } else{
                    if(mDeleteRecordingSuccessCounter > 0 && failureMessage.arg1 != 0) {
                        failureMessage.arg1 = 0;
                    }
                    // all tasks are done
                    failureMessage.arg2 = mDeleteRecordingSuccessCounter;
                    dvrTaskHandler.sendMessage(failureMessage);
                }
            } else {
                if(failureMessage.arg1 == 0){
                    if(mProgramList != null && mDeleteRecordingCounter < mProgramList.size()) {
                        updateDvrRecordedDataCache(false, mProgramList.get(mDeleteRecordingCounter));
                    }
                    // Counted as a success before the index moves on; for three items with two
                    // successes the tally ends at 2.
                    mDeleteRecordingSuccessCounter++;
                }
                // The index moves on after each finished item and ends equal to the batch size.
                ++mDeleteRecordingCounter;
                if(mProgramList != null && mDeleteRecordingCounter < mProgramList.size()) {
                    deleteMultipleRecording(mProgramList.get(mDeleteRecordingCounter));
                } else{
                    if(mDeleteRecordingSuccessCounter > 0 && failureMessage.arg1 != 0) {
                        failureMessage.arg1 = 0;
                    }
                    // all tasks are done
                    failureMessage.arg2 = mDeleteRecordingSuccessCounter;
                    dvrTaskHandler.sendMessage(failureMessage);
                }
            }
        } else {
            // Single task: the cache is patched here, before the handler runs, so screens that
            // refresh from the cache see the change at once.
            Message msg = new Message();
            msg.arg1 = 0;
            if (mProgram != null && (mDVRTaskType == DvrConstants.DVR_DELETE_RECORDING_TASK || mDVRTaskType == DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK)) {
                // A deleted recording is taken out of the cached recorded list; a stopped one
                // stays there with its flags set to recorded.
                updateDvrRecordedDataCache(false, mProgram);
            } else if (mProgram != null && mDVRTaskType == DvrConstants.STOP_DVR_RECORDING_TASK) {
                updateDvrRecordedDataCache(true, mProgram);
            } else if (mProgram != null && mDVRTaskType == DvrConstants.DVR_CANCEL_SERIES_TASK) {
                FiosTVApplication.getDvrCache().getSeriesList().remove(mProgram);
            } else if (mProgram != null && mDVRTaskType == DvrConstants.DVR_CANCEL_SCHEDULE_TASK) {
                // The schedule map is keyed by the program's STB-time start date in %tD form,
                // month/day/two-digit year, and the program is removed from that day's list if it
                // is there.
                Calendar calendar = CommonUtils.GetSTBTime(0);
                calendar.setTimeInMillis(mProgram.getStartTime());
                String timeKey = String.format("%tD", calendar);
                if(FiosTVApplication.getDvrCache().getScheduleDvrMap() != null && FiosTVApplication.getDvrCache().getScheduleDvrMap().size() > 0){
                    if(FiosTVApplication.getDvrCache().getScheduleDvrMap().get(timeKey) != null && FiosTVApplication.getDvrCache().getScheduleDvrMap().get(timeKey).indexOf(mProgram) != -1){
                        FiosTVApplication.getDvrCache().getScheduleDvrMap().get(timeKey).remove(FiosTVApplication.getDvrCache().getScheduleDvrMap().get(timeKey).indexOf(mProgram));
                    }
                }
            } else if (mDVRManagerListener != null && mProgram != null && mDVRTaskType == DvrConstants.DVR_CANCEL_SERIES_TASK) {
                FiosTVApplication.getDvrCache().getSeriesList().remove(mProgram);
                FiosTVApplication.getDvrCache().setSeriesDirty(true);
                FiosTVApplication.getDvrCache().setScheduleDirty(true);
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
                HydraAnalytics.getInstance().logDVRCancelSeries();
                TrackingHelper.trackDVRInteractions("delete series",null);
            } else if (mProgram != null && mDVRTaskType == DvrConstants.DVR_DELETE_RECORDING_TASK && mIsProgramSeriesFlag) {
                if(FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(mProgram) != -1){
                    FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().remove(FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(mProgram));
                }
            } else if(mDVRManagerListener != null && mDVRTaskType == DvrConstants.DVR_MODIFY_SERIES){
				TrackingHelper.trackDVRInteractions("modify series",null);
				HydraAnalytics.getInstance().logModifyScheduling();
				FiosTVApplication.getDvrCache().setScheduleDirty(true);
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            }else {
                // A set series task is reported to the listener here, before the handler runs.
                if(mDVRManagerListener != null && mDVRTaskType == DvrConstants.DVR_SET_SERIES){
                    mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
                }
            }
            // The Handler was created with no looper argument, so it runs on the looper of the
            // thread that built this instance.
            dvrTaskHandler.sendMessage(msg);
        }
    }


    /**
     * What a failure message carries: a FiosError or FiOSServiceException as it is, any other
     * throwable as a general FiOSServiceException.
     */
    private static Object failureOf(Throwable exception) {
        return exception instanceof FiosError || exception instanceof FiOSServiceException ? exception
                : new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, exception);
    }

    /**
     * Handles a failed task: arg1 = -1, with the exception attached through failureOf.
     */
    private void afterFailedDvrTask(Throwable exception) {
        // arg1 -1 marks failure; obj holds the error in the form failureOf returns.
        Message failureMessage = new Message();
        MsvLog.e(TAG, exception);
        failureMessage.arg1 = -1;
        failureMessage.obj = failureOf(exception);
        // For protect status changes the error is logged to analytics as a FiOSServiceException;
        // if obj is a FiosError the cast fails and the error is logged instead.
        if(mDVRTaskType == DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS) {
			try {
				HydraAnalytics.getInstance().logDvrOptionsFailed((FiOSServiceException)failureMessage.obj);
			} catch (Exception e) {
				if (failureMessage.obj instanceof Exception) {
					MsvLog.e(TAG, (Exception)failureMessage.obj);
				}
			}
		}
        // In batch mode a failure moves the index on without raising the success count, so the
        // remaining items are still processed.
        if(mMultipleRecordDelete){
            ++mDeleteRecordingCounter;
            if(mProgramList != null && mDeleteRecordingCounter < mProgramList.size()) {
                deleteMultipleRecording(mProgramList.get(mDeleteRecordingCounter));
                // Track failure for multiple recoding delete or cancel recording
                String errorCode = "";
                if (failureMessage.obj != null) {
                    if (failureMessage.obj instanceof FiosError) {
                        errorCode = ((FiosError) failureMessage.obj).getErrorCode();
                    } else if (failureMessage.obj instanceof FiOSServiceException) {
                        errorCode = ((FiOSServiceException) failureMessage.obj).getErrorCode();
                    }
                }
                switch (mDVRTaskType) {
                    case DvrConstants.DVR_DELETE_RECORDING_TASK:
                    case DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK:
                        HydraAnalytics.getInstance().logDVRDeleteRecordingError(mProgram, errorCode);
                        break;
                    case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:
                        HydraAnalytics.getInstance().logDVRCancelRecordingError(mProgram, errorCode);
                        break;
                    default:
                        break;
                }
            } else{
                // On the last item a batch with at least one success is turned into a success
                // message; with none it stays -1 and shows an error. For example, 1 of 3
                // succeeding gives arg1 0 and arg2 1.
                if(mDeleteRecordingSuccessCounter > 0 && failureMessage.arg1 != 0) {
                    failureMessage.arg1 = 0;
                }
                // all tasks are done
                failureMessage.arg2 = mDeleteRecordingSuccessCounter;
                dvrTaskHandler.sendMessage(failureMessage);
            }
        } else{
            FiosError fiosError = null;
            // obj is the exception itself when it is a FiosError, so the cast of exception matches
            // obj.
            if (failureMessage.obj instanceof FiosError) {
                fiosError = (FiosError) exception;
            }
            if (mDVRTaskType == DvrConstants.DVR_RECORDING_TASK) {
                // For a record task, code or message VMS_1019 bypasses the handler: live TV and
                // the player get dvrManagerOnError with the FiosError, and any other listener gets
                // VMS_DVR_SHCONFLICT_ERROR_TYPE through addDVRScheduleProgramInCache.
                if (fiosError != null && ((fiosError.getErrorCode() != null && fiosError.getErrorCode().equalsIgnoreCase("VMS_1019")) || (fiosError.getMessage() != null && fiosError.getMessage().equalsIgnoreCase("VMS_1019")))) {
                    if ((mDVRManagerListener != null) && (mDVRManagerListener instanceof LiveTVFragment || mDVRManagerListener instanceof FiosPlayerActivity)) {
                        failureMessage.obj = fiosError;
                        cancelProgressDialog();
                        mDVRManagerListener.dvrManagerOnError(failureMessage);
                    } else {
                        addDVRScheduleProgramInCache();
                    }
                } else {
                    dvrTaskHandler.sendMessage(failureMessage);
                }
            } else {
                dvrTaskHandler.sendMessage(failureMessage);
            }
        }
    }

    /**
     * A VMS task result joins the same success path as the DvrAPI route; a disk usage result is
     * turned into a stored percentage.
     */
    @Override
    public void onCommandSuccess(Command command) {
        if(command instanceof ExecuteVmsDvrTask) {
            afterSucessfulDVRTask();
        } else if (command instanceof GetDvrDiskUsageCmd) {
            MsvLog.v(TAG, "OnCommandsuccess of DVRManager and instance is :" + command.toString());
            saveDiskUsageToPref(((GetDvrDiskUsageCmd) command).getDVRDiskUsageData());
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        if(command instanceof ExecuteVmsDvrTask) {
            afterFailedDvrTask(exception);
        } else if (command instanceof GetStbSeriesScheduleOptionsCmd) {
            // A series options failure is shown at once and does not go through dvrTaskHandler.
            Message failureMessage = new Message();
            MsvLog.e(TAG, exception);
            failureMessage.arg1 = -1;
            failureMessage.obj = failureOf(exception);
            cancelProgressDialog();
            if (failureMessage.obj instanceof FiosError) {
                String seriesErrorCode = ((FiosError) failureMessage.obj).getErrorCode();
                // Numeric codes pass through Integer.parseInt, which drops leading zeros: "0042"
                // is shown as "42".
                showDetailsAlertMsg(StringUtils.isNumeric(seriesErrorCode) ? String.valueOf(Integer.parseInt(seriesErrorCode)) : seriesErrorCode, false, true, true);
            } else if (((FiOSServiceException) failureMessage.obj).getErrorCode() != null) {
                showFiosServiceExceptionAlertMsg(failureMessage, false, true);
            }
        } else if (command instanceof GetDvrDiskUsageCmd) {
            // The dashboard gets no usage error callback; the error is logged in every case.
            if(!mIsFromDashboard) {
                if (mDVRManagerListener != null) {
                    mDVRManagerListener.onDvrUsageUpdateError();
                }
            }
            MsvLog.e(TAG, exception);
        }
    }

	
	/**
     * Handler for DVR task results, like record/delete DVR
     */
    private Handler dvrTaskHandler = new Handler() {

        /**
         * Handler for DVR record, schedule, series, scheduled series
         */
        @Override
        public void handleMessage(Message msg) {
            String errorCode = null;
            // Progress dialogs are dismissed and isCancelSchedule cleared before branching; the
            // cancel case sets the flag again.
            cancelProgressDialog();
            isCancelSchedule = false;
            String message = null;
            if (msg.arg1 == 0) {
                if(mDVRTaskType != DvrConstants.DVR_CANCEL_SCHEDULE_TASK)
                {
                    cancelProgressDialog();
                }
                // Any successful task marks the program grid dirty so the EPG is reloaded.
                EPGManager.getInstance().getProgramGrid().setDirty(true);

                boolean toastFlag = true;
                switch (mDVRTaskType) {
                    case DvrConstants.DVR_RECORDING_TASK: // record program
                        // Casts the shared context to Activity, so a record task needs an Activity
                        // as the latest context.
                        DVRUtils.setRatingPromptDialogDetails((Activity) mContext);
                        // mDVRType 6, set when the program has already started, gives the record
                        // message and marks recorded lists dirty; any other value gives the
                        // schedule message.
                        if(mDVRType == 6) {
                            FiosTVApplication.getDvrCache().setRecordedDirty(true);
                            message = mContext.getString(R.string.status_pgm_detail_success_record);
                            FiosTVApplication.getDvrCache().setActiveRecordingDirtyForDashboard(true);
                        } else{
                            FiosTVApplication.getDvrCache().setScheduleDirty(true);
                            message = mContext.getString(R.string.status_pgm_detail_success_schedule);
                        }
                        // Live TV recordings with a known channel use watch-now tracking; every
                        // other source uses the TV listing tracker.
                        if (mIsFromTVListing) {
                            TrackingHelper.trackDVRRecordingFromTVListing(mProgram, "program recording", null);
                        } else if(mIsFromLiveTV && mLiveTVDataItem != null) {
                            TrackingHelper.trackDVRRecordingFromWatchNow(mLiveTVDataItem, "program recording", null);
                        }
                        else {
                            TrackingHelper.trackDVRRecordingFromTVListing(mProgram, "program recording", null);
                        }
	                    if (mIsFromLiveTV && mLiveTVDataItem != null) {
		                    HydraAnalytics.getInstance().logRecordEpisodeFromLiveTV(mLiveTVDataItem);
	                    } else{
		                    HydraAnalytics.getInstance().logRecordEpisode(mProgram);
	                    }

                        break;
                    case DvrConstants.DVR_SET_SERIES: // record series
                        // mDVRType 2 selects the record series text and any other value the
                        // schedule series text.
                        message = mContext.getString(mDVRType == 2 ? R.string.status_pgm_detail_success_record_series :
                                R.string.status_pgm_detail_success_schedule_series);
                        TrackingHelper.trackDVRSeriesRecording(mProgram, "series recording", null);
                        HydraAnalytics.getInstance().logRecordSeries(mProgram);
                        break;
                    case DvrConstants.DVR_DELETE_RECORDING_TASK: // delete recording
                    case DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK:
                        FiosTVApplication.getDvrCache().setRecordedDirty(true);
                        HydraAnalytics.getInstance().logDVRDeleteRecording(delType);
                        TrackingHelper.trackDVRInteractions("delete recording", null);
                        // Disk usage is refreshed after deletes made from the recording, scheduled
                        // or folder screens, matched by class simple name.
                        if(mDVRManagerListener != null && (mDVRManagerListener.getClass().getSimpleName().equalsIgnoreCase(DVRRecordingFragment.class.getSimpleName()) || mDVRManagerListener.getClass().getSimpleName().equalsIgnoreCase(DVRScheduledFragment.class.getSimpleName()) || mDVRManagerListener.getClass().getSimpleName().equalsIgnoreCase(DVRRecordedFolderLevelActivity.class.getSimpleName()))) {
                            getDvrDiskUsage();
                        }
                        if(mMultipleRecordDelete){
                            mMultipleRecordDelete = false;
                            // With arg2 0 the message stays null and showToast shows nothing; with
                            // 2 of 3 the text is "Successfully deleted 2/3 recordings."
                            if (msg.arg2 > 0) {// Atleast one delete was done.
                                message = "Successfully deleted " + msg.arg2 + "/" + mDeleteRecordingCounter + " recordings.";
                            }
                        } else {
                            message = mContext.getString(R.string.status_pgm_detail_success_delete);
                        }
                        break;
                    case DvrConstants.DVR_CANCEL_SCHEDULE_TASK: // cancel scheduled recording
                        FiosTVApplication.getDvrCache().setScheduleDirty(true);
                        HydraAnalytics.getInstance().logCancelScheduling();
						isCancelSchedule = true;
                        TrackingHelper.trackDVRInteractions("cancel scheduling", null);
                        if((mDVRManagerListener != null) && (mDVRManagerListener.getClass().getSimpleName().equalsIgnoreCase(DVRRecordingFragment.class.getSimpleName()) || mDVRManagerListener.getClass().getSimpleName().equalsIgnoreCase(DVRScheduledFragment.class.getSimpleName()) || mDVRManagerListener.getClass().getSimpleName().equalsIgnoreCase(DVRRecordedFolderLevelActivity.class.getSimpleName()))) {
                        }
                        if(mMultipleRecordDelete){
                            mMultipleRecordDelete = false;
                            if (msg.arg2 > 0) {// Atleast one delete was done.
                                message = "Successfully deleted " + msg.arg2 + "/" + mDeleteRecordingCounter + " recordings.";
                            }
                        } else {
                            message = mContext.getString(R.string.status_pgm_detail_success_cancel);
                        }
                        break;
                    case DvrConstants.DVR_CANCEL_SERIES_SCHEDULE_TASK:
                        FiosTVApplication.getDvrCache().setScheduleDirty(true);
                        message = mContext.getString(R.string.status_pgm_detail_success_cancel);
                        break;
                    case DvrConstants.DVR_MODIFY_SERIES: // modify series schedule
                        message = mContext.getResources().getString(R.string.status_pgm_detail_success_modify_series);
                        break;
                    case DvrConstants.MODIFY_SERIES_PRIORITY: // modify series priority
                        message = mContext.getResources().getString(R.string.status_pgm_detail_success_modify_series_priority);
                        break;
                    case DvrConstants.DVR_SERIES_SCHEDULE_TASK: // schedule series
                        FiosTVApplication.getDvrCache().setScheduleDirty(true);
                        FiosTVApplication.getDvrCache().setSeriesDirty(true);


                        // Same rule as single recordings: 6 means the series has an episode
                        // already airing, so the active list is marked dirty.
                        if(mDVRType == 6) {
                            FiosTVApplication.getDvrCache().setActiveRecordingDirty(true);
                            message = mContext.getString(R.string.status_pgm_detail_success_record_series);
                        } else{
                            FiosTVApplication.getDvrCache().setScheduleDirty(true);
                            message = mContext.getString(R.string.status_pgm_detail_success_schedule_series);
                        }
                        TrackingHelper.trackDVRSeriesRecording(mProgram, "series recording", null);
                        HydraAnalytics.getInstance().logRecordSeries(mProgram);
                        break;
                    case DvrConstants.DVR_CANCEL_SERIES_TASK: // delete series
                        TrackingHelper.trackDVRInteractions("delete series",null);
                        HydraAnalytics.getInstance().logDVRCancelSeries();
                        FiosTVApplication.getDvrCache().setSeriesDirty(true);
                        FiosTVApplication.getDvrCache().setScheduleDirty(true);
                        break;
                    case DvrConstants.STOP_DVR_RECORDING_TASK: // stop recording
                        // Update UI without refersh
                        mStopRecordingFlag = false;
	                    FiosTVApplication.getDvrCache().setRecordedDirty(true);
	                    FiosTVApplication.getDvrCache().setActiveRecordingDirty(true);
                        message = mContext.getString(R.string.status_pgm_detail_success_stop);
                        getDvrDiskUsage();
                        FiosTVApplication.getDvrCache().setActiveRecordingDirtyForDashboard(true);
                        break;
                    case DvrConstants.PREPARE_FOR_DOWNLOAD: // prepare for download
                        message = mContext.getString(R.string.status_pgm_detail_success_prepapre_for_download);
                        break;
                    case DvrConstants.TRANSFER_SYNC_N_GO_FILE: // transfer sync and go file
                        message=mContext.getString(R.string.status_pgm_detail_success_transfer_copy);
                        ((List)FiosTVApplication.getDvrCache().getOnMobileDVRMap().get(4)).remove(mProgram);
                        mProgram.setTrnsdStatus(1000);
                        FiosTVApplication.getDvrCache().saveOnMobileSyncDataCache(mProgram);
                        break;
                    case DvrConstants.CREATE_MOBILE_COPY: // mobile copy
                        message = mContext.getString(R.string.status_pgm_detail_success_mobile_copy);
                        TrackingHelper.trackDVRTranscodingEvent(mProgram,null);
						HydraAnalytics.getInstance().logDVRTranscodingAction(mProgram);
                        break;
                    default:
                        // Unlisted task types show no toast, but showToast still notifies the
                        // listener.
                        toastFlag = false;
                        break;
                }
                // Task state is cleared after success so that the next process call begins with a
                // new program.
                mProgram = null;
                mProgramList = null;
                if (toastFlag)
                    showToast(message, true);
                else
                    showToast(null, true);
            } else {
                cancelProgressDialog();
                String screenName = TrackingUtils.getCurrentPageName();
                if (msg.obj instanceof FiosError) {
                    errorCode = ((FiosError) msg.obj).getErrorCode();
                } else {
                    // Anything that is not a FiosError is cast to FiOSServiceException, which is
                    // what failureOf produces.
                    FiOSServiceException exceptionMsg = (FiOSServiceException) msg.obj;
                    if (exceptionMsg.getErrorCode() != null) {
                        errorCode = ((FiOSServiceException) msg.obj).getErrorCode();
                    }
                }
							
				// When no code was found, the lookup key is the string "null".
				String trackError = CommonUtils.getServerError(mContext, String.valueOf(errorCode),0);
                String trackingErrorMessage = "";

                switch (mDVRTaskType) {
                    case DvrConstants.DVR_RECORDING_TASK:
                        if(mIsFromLiveTV) {
                            if(mLiveTVDataItem != null) {
                                TrackingHelper.trackDVRRecordingFromWatchNow(mLiveTVDataItem, "program recording", trackError);
                                HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                            }
                        } else {
                            if(mProgram != null) {
                                TrackingHelper.trackDVRRecordingFromTVListing(mProgram, "program recording", trackError);
                                HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                            }
                        }
                        if(mProgram != null)
                            trackingErrorMessage = ";fiosId:"+mProgram.getFiosId();
                        HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-setDvrSchedule", trackingErrorMessage, String.valueOf(errorCode));
                        break;
                    case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:
                        TrackingHelper.trackDVRInteractions("cancel scheduling", trackError);
                        HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        HydraAnalytics.getInstance().logDVRCancelRecordingError(mProgram, String.valueOf(errorCode));
                        break;
                    case DvrConstants.DVR_DELETE_RECORDING_TASK:
                    case DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK:
                        TrackingHelper.trackDVRInteractions("delete recording", trackError);
                        HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        HydraAnalytics.getInstance().logDVRDeleteRecordingError(mProgram, String.valueOf(errorCode));
                        break;
                    case DvrConstants.DVR_SERIES_SCHEDULE_TASK:
                        if(mProgram != null)
                            trackingErrorMessage = ";seriesId:"+mProgram.getSeriesID();
                        TrackingHelper.trackDVRSeriesRecording(mProgram, "series recording", trackError);
                        HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-setdvrseriesschedulewithoptions", trackingErrorMessage, String.valueOf(errorCode));
                        break;
                    case DvrConstants.DVR_MODIFY_SERIES:
                        // Modify failures show a short toast, report to the listener and return
                        // early, which leaves mProgram set and shows no alert dialog.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.status_pgm_detail_failed_modify_series_settings), Toast.LENGTH_SHORT).show();
                        mDVRManagerListener.dvrManagerOnError(msg);
                        TrackingHelper.trackDVRInteractions("modify series", trackError);
						HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        return;
                    case DvrConstants.MODIFY_SERIES_PRIORITY:
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.status_pgm_detail_failed_modify_series_priority), Toast.LENGTH_SHORT).show();
						HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        mDVRManagerListener.dvrManagerOnError(msg);
                        return;
                    case DvrConstants.DVR_CANCEL_SERIES_TASK:
                        TrackingHelper.trackDVRInteractions("delete series",trackError);
                        HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        break;
                    case DvrConstants.STOP_DVR_RECORDING_TASK:
                        mStopRecordingFlag = false;
                        HydraAnalytics.getInstance().logDVRStopRecordingError(mProgram, mIsFromTVListing, mIsFromLiveTV, String.valueOf(errorCode));
                        HydraAnalytics.getInstance().logDvrActionFailed((Exception) msg.obj, screenName);
                        break;
                    case DvrConstants.PREPARE_FOR_DOWNLOAD: {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.status_pgm_detail_failed_prepapre_for_download), Toast.LENGTH_SHORT).show();
                        break;
                    }
					case DvrConstants.CREATE_MOBILE_COPY: {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.status_pgm_detail_failed_mobile_copy), Toast.LENGTH_SHORT).show();
                        TrackingHelper.trackDVRTranscodingEvent(mProgram,trackError);
                        break;
                    }
                    default:
                        break;
                }
                // The batch flag is cleared on failure as well, so the next confirmation starts
                // from a clean state.
                mProgram = null;
                mProgramList = null;
                mMultipleRecordDelete = false;
                // FiosError codes go through the server error text lookup; service exceptions get
                // the generic error dialog.
                if (msg.obj instanceof FiosError) {
                    showDetailsAlertMsg(String.valueOf(errorCode), false, true, true);
                } else {
                    showFiosServiceExceptionAlertMsg(msg, false, true);
                }
            }
        }

        /**
         * Displays Toast message to user specifying success of DVR task <p>
         * and notifies caller listener about successful completion of task.
         */
        private void showToast(final String message, final boolean isSuccess) {

            // The branches are checked in order: the program series screen, then the recording
            // screen (reported as DVR_REFRESH_TASK), then series schedule, modify tasks, other
            // tasks, and finally stop, which also dismisses the progress dialog.
            if (message != null) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
            if (mIsProgramSeriesFlag && mDVRManagerListener != null) {
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            } else if (isFromDVRRecording && mDVRManagerListener != null) {
                // The new code is written back to mDVRTaskType, so it stays in force until the
                // next process call sets a task.
                mDVRTaskType = DvrConstants.DVR_REFRESH_TASK;
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            } else if ((mDVRTaskType == DvrConstants.DVR_SERIES_SCHEDULE_TASK) && mDVRManagerListener != null) {
                FiosTVApplication.getDvrCache().setScheduleDirty(true);
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            } else if (mDVRTaskType == DvrConstants.DVR_MODIFY_SERIES || mDVRTaskType == DvrConstants.MODIFY_SERIES_PRIORITY) {
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            }else if (mDVRTaskType != DvrConstants.STOP_DVR_RECORDING_TASK) {
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            } else {
                cancelProgressDialog();
                mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
            }
        }

        /**
         * Added this method if manual refresh is required from caller
         */
        public void refreshData() {
            mDVRManagerListener.dvrManagerOnSuccess(mDVRTaskType);
        }
    };

    /**
     * Dismisses progress and reports VMS_DVR_SHCONFLICT_ERROR_TYPE as a success code, so the
     * screen handles that case itself.
     */
    private void addDVRScheduleProgramInCache(){
        cancelProgressDialog();
        mDVRManagerListener.dvrManagerOnSuccess(DvrConstants.VMS_DVR_SHCONFLICT_ERROR_TYPE);
    }

    /**
     * Turns a disk usage result into a percentage stored under "dvr_disk_usage_" plus the STB id;
     * API type 0 uses used/(used+free) and other types sum the SD, HD and TC space.
     */
    private void saveDiskUsageToPref(DVRDiskUsageData dvrDiskUsage) {
        int diskUsage = 0;
        String stbId = null;
        if (dvrDiskUsage != null) {
            int api_call_type = DVRUtils.getDvrApiCallType(dvrDiskUsage.getStbName(), dvrDiskUsage.getStbId());
            if (api_call_type == 0){
                long used = dvrDiskUsage.getUsedSpace();
                long free = dvrDiskUsage.getFreeSpace();
                stbId = dvrDiskUsage.getStbId();
                long total = free + used;
                if (total != 0) {
                    // Integer math truncates: 300 used and 700 free gives 300*100/1000 = 30. A
                    // total of 0 leaves the value at 0.
                    diskUsage = (int) (used * 100 / total);
                }
                if (diskUsage >= 0) {
                    FiosPrefManager prefmanager = FiosPrefManager.getPreferenceManager(mContext);
                    prefmanager.setPrefInt("dvr_disk_usage_" + stbId, diskUsage);
                }
            } else {
                float used =dvrDiskUsage.getUsedSDSpace()+ dvrDiskUsage.getUsedHDSpace()+ dvrDiskUsage.getUsedTCSpace();
                float total=dvrDiskUsage.getUsedHDSpace()+ dvrDiskUsage.getUsedSDSpace()+dvrDiskUsage.getUsedTCSpace()+dvrDiskUsage.getFreeSpace();
                stbId = dvrDiskUsage.getStbId();
                if (used != 0) {
                    // Float math with rounding: 35.5 used out of 100 total gives 35.5, which
                    // rounds to 36; zero used stays 0, which also avoids dividing 0 by 0.
                    diskUsage = Math.round((used/total)*100);
                }

                if (diskUsage >= 0) {
                    FiosPrefManager prefmanager = FiosPrefManager.getPreferenceManager(mContext);
                    prefmanager.setPrefInt("dvr_disk_usage_" + stbId , diskUsage);
                }
            }

            // Only non-dashboard callers get a last-updated stamp in "MM-dd-yyyy hh:mm a" form and
            // the success callback.
            if (mDVRManagerListener != null && !mIsFromDashboard) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
                String dateText = dateFormat.format(date);
                FiosPrefManager prefmanager = FiosPrefManager.getPreferenceManager(mContext);
                prefmanager.setPrefString("dvr_disk_usage_last_updated" , dateText);
                mDVRManagerListener.onDvrUsageUpdateSuccess();
            }
        }
    }

    /**
     * Channel for a live TV recording, set by processRecordForLiveTV and used only for tracking
     * and analytics.
     */
    private HydraChannel mLiveTVDataItem;

    /**
     * Returns -1 for a null program or when DVR is not available, otherwise 1 recording, 2
     * recorded, 3 scheduled or 0 none; the flags are checked in that order, so a program both
     * recording and recorded gives 1.
     */
    public static int getProgramState(Program program) {
        if (program == null) {
            return -1;
        }
        int action_type = -1;
        MsvLog.i(TAG, "isProgramRecording.........." + program.isRecording());
        MsvLog.i(TAG, "isProgramRecorded.........." + program.isRecorded());
        MsvLog.i(TAG, "isProgramScheduled........." + program.isScheduled());

        if (FiosUserProfile.isDVRAvailable) {
            if (program.isRecording()) {
                action_type = 1;
                MsvLog.i(TAG, "BTN_STOP_RECORDING_PROGRAM");
            } else if (program.isRecorded()) {
                action_type = 2;
                MsvLog.i(TAG, "BTN_DELETE_RECORDED_PROGRAM");
            } else if (program.isScheduled()) {
                action_type = 3;
                MsvLog.i(TAG, "BTN_CANCEL_SCHEDULED_PROGRAM");
            } else {
                action_type = 0;
                MsvLog.i(TAG, "BTN_ADD_RECORDING");
            }
        }
        return action_type;
        
    }

    public void setDelType(int type) {
    	delType=type;
    }
    
    /**
     * Handles add, stop, delete and cancel actions for a program
     */
    public void processDVRRecord(final Program program) {
        mProgram = program;
        int button_state = getProgramState(program);

        // With no STB the "FM0093" alert is shown and no state change is requested.
        if (CommonUtils.checkForSTB()) {
            switch (button_state) {
                case 0: // add recording
                    // Channel activation starts in the background; the record request does not
                    // wait for it.
                    this.activateChannel();
                    Calendar calendar = CommonUtils.GetSTBTime(0);
                    // Compares against STB time: a program that has started gives mDVRType 6 and
                    // one still to come gives 1.
                    if (program.getStartTime() <= calendar.getTimeInMillis())
                        mDVRType = 6;
                    else
                        mDVRType = 1;

                    CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_schedule_recording), null,
                            true, true, false, 0, null, (Activity) mContext);
                    // Adding a recording runs at once with no confirmation dialog.
                    mDVRTaskType = DvrConstants.DVR_RECORDING_TASK;
                    executeDvrTask();
                    break;
                case 1: // stop recording
                    if (mIsFromTVListing || mIsFromLiveTV) {
                        mDVRType = 6;
                    } else {
                        mDVRType = 2;
                    }

                    mRecordingConfirmationMsg = String.format(mContext.getResources().getString(R.string.dvr_stop_recording_confirmation), mProgram.getName());
                    mDVRTaskType = DvrConstants.STOP_DVR_RECORDING_TASK;
                    // State 1 comes only from isRecording(), so this branch always runs and the
                    // dialog shows the delete confirmation text with the program name.
                    if (program.isRecording()) {
                        mRecordingConfirmationMsg = String.format(mContext.getResources().getString(R.string.dvr_delete_confirmation), mProgram.getName());
                    } else {
                        if(delType==1){
                            mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_series_confirmation);
                        } else{
                            mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_confirmation);
                        }
                    }
                    // The user's answer arrives at mDeleteRecordResultReceiver, which checks the
                    // program state again and calls deleteRecording.
                    CommonUtils.showFiOSAlertDialog(AppConstants.DELETE_RECORDING_DIALOG, mDeleteRecordResultReceiver, mContext.getResources().getString(R.string.stop_conformation), mRecordingConfirmationMsg, 0,
                            null, null, null, true, true, (Activity) mContext);
                    break;
                case 2: // delete recorded program
                    if (mIsFromTVListing || mIsFromLiveTV) {
                        mDVRType = 6;
                    } else {
                        mDVRType = 2;
                    }
                    // delType 1 gives the series deletion wording.
                    if(delType==1){
                        mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_series_confirmation);
                    } else{
                        mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_confirmation);
                        if(delType==1){
                            mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_series_confirmation);
                        } else{
                            mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_confirmation);
                        }
                    }
                    mDVRTaskType = DvrConstants.DVR_DELETE_RECORDING_TASK;
                    CommonUtils.showFiOSAlertDialog(AppConstants.DELETE_RECORDING_DIALOG, mDeleteRecordResultReceiver, mContext.getResources().getString(R.string.delete_conformation), mRecordingConfirmationMsg, 0,
                            null, null, null, true, true, (Activity) mContext);
                    break;
                case 3: // cancel scheduled program
                    mDVRType = 1;
                    mRecordingConfirmationMsg = mContext.getResources().getString(R.string.dvr_delete_schedule_confirmation);

                    // A caller that set DVR_CANCEL_SERIES_TASK beforehand through setDVRTaskType
                    // is sent to series cancel instead.
                    if (getDVRTaskType() == DvrConstants.DVR_CANCEL_SERIES_TASK) {
                        processDvrSeriesCancel(mProgram);
                    } else {
                        CommonUtils.showFiOSAlertDialog(AppConstants.DELETE_RECORDING_DIALOG, mDeleteRecordResultReceiver, mContext.getResources().getString(R.string.cancel_recording_title), mRecordingConfirmationMsg, 0,
                                null, null, null, true, true, (Activity) mContext);
                        // Set after the dialog is shown but before the user can answer, since the
                        // receiver runs later.
                        mDVRTaskType = DvrConstants.DVR_CANCEL_SCHEDULE_TASK;
                    }
                    break;
            }

        } else {
            showDetailsAlertMsg("FM0093", false, true, false);
        }

    }
    /**
     * mDVRType 7 and the task code are set before any answer; the receiver sees
     * DVR_CANCEL_SERIES_TASK and runs the task directly.
     */
    public void processDvrSeriesCancel(Program program) {
		mProgram = program;
		mDVRType = 7;
		CommonUtils.showFiOSAlertDialog(
				AppConstants.CANCEL_SERIES_DIALOG, mDeleteRecordResultReceiver,
				mContext.getResources().getString(R.string.cancel_series_conformation),
				mContext.getResources().getString(R.string.dvr_cancel_series_confirmation), 0,
				null, null, null, true, true, (Activity) mContext);
		mDVRTaskType = DvrConstants.DVR_CANCEL_SERIES_TASK;
	}

    /**
     * With the settings flag on, the saved or default options are used to schedule at once;
     * otherwise DVRSettingsPreferencesActivity opens so the user can pick options, with
     * DVR_SERIES_DETAIL as request code when the context is an Activity.
     */
    public void processDVRSeriesSchedule(Program program) {
    	mProgram = program;
    	this.activateChannel();
        if (CommonUtils.checkForSTB()) {
            mProgram = program;
            CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_schedule_recording_series), null,
                    true, true, false, 0, null, (Activity) mContext);
            if(Constants.ENABLE_DVR_SERIES_SCHEDULE_OPTIONS_IN_SETTINGS) {
                // Options are stored per STB id as JSON and fall back to AppUtils defaults when
                // none are saved.
                String scheduleData = mFiosPref.getStbSeriesScheduleOptionsData(FiosTVApplication.getInstance().getUserProfile().getStbId());
                DvrSeriesDetailsOptionsData dvrSeriesDefaultOptions = null;
                if (!TextUtils.isEmpty(scheduleData)) {
                    dvrSeriesDefaultOptions = new Gson().fromJson(scheduleData, DvrSeriesDetailsOptionsData.class);
                } else {
                    dvrSeriesDefaultOptions = AppUtils.getStbSeriesScheduleDefaultOptions();
                }
                if (dvrSeriesDefaultOptions != null) {
                    scheduleDvrSeriesSchedule(dvrSeriesDefaultOptions, mProgram);
                } else {
                    // Without options nothing is scheduled and the progress dialog is removed.
                    cancelProgressDialog();
                }
            } else{
                String stbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
                String stbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
                Intent intent = new Intent(mContext, DVRSettingsPreferencesActivity.class);
                intent.putExtra("dvr_settings_load_series_options_details", false);
                intent.putExtra("STB_NAME", stbName);
                intent.putExtra("is-for_schedule_series_option", true);
                intent.putExtra("STB_ID", stbId);
                intent.putExtra("dvr_settings_program", mProgram);
                if(mContext instanceof Activity)
                    ((Activity)mContext).startActivityForResult(intent, DVR_SERIES_DETAIL);
                else
                    mContext.startActivity(intent);
            }
        } else {
            showDetailsAlertMsg("FM0093", false, true, false);
        }
    }

    /**
     * Builds a series schedule body from the given options, stores it, and runs
     * DVR_SERIES_SCHEDULE_TASK, with mDVRType from start time as in single recordings.
     */
    public void scheduleDvrSeriesSchedule(DvrSeriesDetailsOptionsData dvrSeriesDefaultOptions, Program program) {
        mProgram = program;
        Calendar startTimeCal = CommonUtils.GetSTBTime(mProgram.getStartTime());
        Calendar calendar = CommonUtils.GetSTBTime(0);
        int duration = -1;

        if (mProgram != null) {
            startTimeCal.setTimeInMillis(mProgram.getStartTime());
	        duration = (int) ((mProgram.getEndTime() - mProgram.getStartTime()) / 60L) / 1000;
        }

        if (mProgram.getStartTime() <= calendar.getTimeInMillis()) {
            mDVRType = 6;
        } else {
            mDVRType = 1;
        }

        // The three false flags separate a new schedule from processDvrSeriesModify, which passes
        // true, allowRecordButton and modify.
        String recordDataBody = DVRUtils.getDvrSeriesScheduleBody(mProgram, startTimeCal,duration ,dvrSeriesDefaultOptions,false ,false, false);

        if (recordDataBody != null) {
            MsvLog.i(TAG, "---- recordDataBody:" + recordDataBody);
            setProgramSeriesScheduleOptionData(recordDataBody);
            mDVRTaskType = DvrConstants.DVR_SERIES_SCHEDULE_TASK;
            executeDvrTask();

            // Show progress dialog while the series schedule request runs
            CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_schedule_recording_series), null,
                    true, true, false, 0, null, (Activity) mContext);
        } else {
            cancelProgressDialog();
        }
    }

    /**
     * Handles program series screens: states 1 and 2 both ask to stop if the program is recording
     * and to delete otherwise, differing only in dialog title; states 0 and 3 do nothing.
     */
    public void processDVRRecordDeletionForProgramSeries(Program program) {
        mProgram = program;
        Calendar calendar = CommonUtils.GetSTBTime(0);
        if (program != null)
            calendar.setTimeInMillis(program.getStartTime());


        int button_state = getProgramState(program);

        if (CommonUtils.checkForSTB()) {
            switch (button_state) {
                case 1:
                    if (program.isRecording()) {
                        mRecordingConfirmationMsg = String.format(mContext.getString(R.string.dvr_stop_recording_confirmation), mProgram.getName());
                        mDVRTaskType = DvrConstants.STOP_DVR_RECORDING_TASK;
                    } else {
                        mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_confirmation);
                        mDVRTaskType = DvrConstants.DVR_DELETE_RECORDING_TASK;
                    }
                    CommonUtils.showFiOSAlertDialog(AppConstants.DELETE_RECORDING_DIALOG, mDeleteRecordResultReceiver, mContext.getResources().getString(R.string.stop_conformation), mRecordingConfirmationMsg, 0,
                            null, null, null, true, true, (Activity) mContext);
                    break;
                case 2:
                    if (program.isRecording()) {
                        mRecordingConfirmationMsg = String.format(mContext.getString(R.string.dvr_stop_recording_confirmation), mProgram.getName());
                        mDVRTaskType = DvrConstants.STOP_DVR_RECORDING_TASK;
                    } else {
                        mRecordingConfirmationMsg = mContext.getString(R.string.dvr_delete_old_rec_confirmation);
                        mDVRTaskType = DvrConstants.DVR_DELETE_RECORDING_TASK;
                    }
                    CommonUtils.showFiOSAlertDialog(AppConstants.DELETE_RECORDING_DIALOG, mDeleteRecordResultReceiver, mContext.getResources().getString(R.string.delete_conformation), mRecordingConfirmationMsg, 0,
                            null, null, null, true, true, (Activity) mContext);
            }

        } else {
            showDetailsAlertMsg("FM0093", false, true, false);
        }

    }

    /**
     * Deletes/Cancel recording program and related data from server
     *
     */
    private void deleteRecording() {
        if (mProgram != null) {
            if (mProgram.isScheduled()) {
                mDVRTaskType = DvrConstants.DVR_CANCEL_SCHEDULE_TASK;
                executeDvrTask();
            } else if (mProgram.isRecording() && (mProgram.getFolderCount() == 1 || mProgram.getFolderCount() == 0)) {
                stopDvrRecording(mProgram);
            } else {
                int folder = mProgram.getFolderCount();
                if (mProgram.isRecorded() || folder != 1 || folder != 0) {
                    if(folder>1){
                        mDVRTaskType = DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK;
                    } else {
                        mDVRTaskType = DvrConstants.DVR_DELETE_RECORDING_TASK;
                    }
                    executeDvrTask();
                }
            }
        } else {
            // With no program an error alert is shown instead of a request, and in batch mode the
            // batch does not continue.
            cancelProgressDialog();
            showDetailsAlertMsg(mContext.getResources().getString(R.string.err_dvr_delete_filename_not_found), false, false, false);
        }
    }

    private void stopDvrRecording(Program program) {
        if (program!=null) {
        	// The flag tells afterSucessfulDVRTask in batch mode to follow the stop with a delete
        	// of the same item.
        	mStopRecordingFlag = true;
    		mDVRTaskType = DvrConstants.STOP_DVR_RECORDING_TASK;
            executeDvrTask();
        } else {
            cancelProgressDialog();
            showDetailsAlertMsg(mContext.getResources().getString(R.string.err_dvr_delete_filename_not_found), false, false, false);
        }

    }
    

    /**
     * Cancel progress dialog
     */
    private void cancelProgressDialog() {
        // Dismisses both the default and the favorite progress dialogs, each only if visible, so
        // calling it several times per task does no harm.
        if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT))
            FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);

		if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_FAV_DEFAULT)) {
			FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_FAV_DEFAULT);
		}
    }

    /**
     * Dialog for showing error
     *
     */
    private void showDetailsAlertMsg(String msgCode, boolean isZeroResult, boolean showAlertMsgFlag, boolean isServerError) {

        String errorTitle = "";
        String alertMessage = "";
        FiosError fiosError;
        String errorCode = "";
        if (showAlertMsgFlag) {
            if (mIsVmsRequest) {
	            // On the VMS route the code maps to an error object; if none is found, no dialog
	            // is shown.
	            fiosError = AppUtils.getErrorObjectForVMSRequest(msgCode);
                if (fiosError != null) {
                    errorTitle = fiosError.getErrorTitle();
                    alertMessage = fiosError.getErrorMessageWithErrorCode();
	                ResultReceiver errorReceiver = null;
	                // VMS_1009 attaches a receiver whose OK asks the screen to refresh.
	                if (msgCode.equalsIgnoreCase("VMS_1009")) {
		                errorReceiver = mOnErrorResultReceiver;
	                }
                    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, errorReceiver, errorTitle, alertMessage, 0,
                            "OK", null, null, false, true, (Activity) mContext);

                }
            } else {
                String stbModel = null;
                if (FiosTVApplication.getInstance().getUserProfile() != null) {
                    stbModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
                }
                // For a profile model containing "VMS", codes 9114, 9120 and 9121 get the "VMS_"
                // prefix before lookup, so "9120" becomes "VMS_9120".
                if(stbModel != null && stbModel.contains("VMS")){
                    if(msgCode.equalsIgnoreCase("9114") || msgCode.equalsIgnoreCase("9120") || msgCode.equalsIgnoreCase("9121"))
                        errorCode = "VMS_"+msgCode;
                    else
                        errorCode = msgCode;
                } else {
                    errorCode = msgCode;
                }
                // isServerError picks the server error text; otherwise the message comes from the
                // error object, which must exist for that code.
                if (isServerError)
                    alertMessage = CommonUtils.getServerError(mContext, errorCode,0);
                else
                    alertMessage = AppUtils.getErrorObject(errorCode).getErrorMessage();

	            fiosError = AppUtils.getErrorObject(String.valueOf(errorCode));
	            // "ERROR" is the title when the code has no error object.
	            errorTitle = fiosError != null ? fiosError.getErrorTitle(): "ERROR";
                // Code 9110 during a schedule cancel attaches receiver, whose OK starts a data
                // refresh.
                if(errorCode != null && errorCode.equalsIgnoreCase("9110") && mDVRTaskType == DvrConstants.DVR_CANCEL_SCHEDULE_TASK){
                    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, receiver, errorTitle, alertMessage, 0, "OK",
                            null, null, false, true, (Activity) mContext);
                } else{
                CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, errorTitle, alertMessage, 0, "OK",
                        null, null, false, true, (Activity) mContext);
            }
            }
        } else {
            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, mSuccessResultReciever, null, msgCode, 0, "OK",
                    null, null, false, true, (Activity) mContext);
        }
    }


    /**
     * Built with a null Handler, so onReceiveResult runs on whatever thread sends the result; OK
     * only dismisses progress dialogs.
     */
    public ResultReceiver mSuccessResultReciever = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case AppConstants.POSITIVE_BUTTON_CLICKED:
                    cancelProgressDialog();
                    break;
            }
        }
    };

	public ResultReceiver mOnErrorResultReceiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			switch (resultCode) {
				case AppConstants.POSITIVE_BUTTON_CLICKED:
					// OK after a VMS_1009 alert asks the screen to reload with DVR_REFRESH_TASK.
					if (mDVRManagerListener != null)
						mDVRManagerListener.dvrManagerOnSuccess(DvrConstants.DVR_REFRESH_TASK);
					cancelProgressDialog();
					break;
			}
		}
	};

    ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case AppConstants.POSITIVE_BUTTON_CLICKED:
                    // After a failed cancel with 9110, OK switches to the refresh task and calls
                    // getDVRData, which shows the loading indicator unless one of the source flags
                    // is set.
                    if(mDVRTaskType == DvrConstants.DVR_CANCEL_SCHEDULE_TASK){
                    	isCancelSchedule = false;
                    	mDVRTaskType = DvrConstants.DVR_REFRESH_TASK;
                    	getDVRData(null);
                    }
                    break;
            }
        }
    };

    private void showFiosServiceExceptionAlertMsg(Message msg, boolean isZeroResult, boolean showAlertMsgFlag) {
    	// Title is fixed to "Error" and msg.obj must be a FiOSServiceException for the message
    	// lookup.
    	CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null,
                "Error", CommonUtils.getErrorMessage(mContext, (FiOSServiceException) msg.obj), 0, "OK", null, null, false, true,
                (Activity) mContext);
    }

    public void processRecordForLiveTV(Program program, final HydraChannel liveTVDataItem) {
        mProgram = program;
        // A missing or "0" program id is replaced with the channel id so the request can identify
        // the program.
        if(StringUtils.isEmpty(mProgram.getId()) || StringUtils.equalsIgnoreCase(mProgram.getId(),"0"))
            mProgram.setId(liveTVDataItem.getId());
        mLiveTVDataItem = liveTVDataItem;
        int button_state = getProgramState(program);

        if (CommonUtils.checkForSTB()) {
            // States 0 to 2 go to processDVRRecord, which checks the STB again; state 3 and -1 do
            // nothing here.
            switch (button_state) {
                case 0:
                    processDVRRecord(program);
                    break;
                case 1:
                    processDVRRecord(program);
                    break;
                case 2:
                    processDVRRecord(program);
                    break;
            }

        } else {
            showDetailsAlertMsg("FM0093", false, true, false);
        }
    }

    /**
     * Resets the batch counters before showing the confirmation; the multiple-delete path turns
     * on when the user confirms. An empty or null list shows nothing.
     */
    public void processMultipleRecordDeletion(List<Program> programList) {
        mProgramList = programList;
        mDeleteRecordingCounter = 0;
        mDeleteRecordingSuccessCounter = 0;
        mMultipleRecordDelete = false;
        if (programList != null && programList.size() > 0) {
            CommonUtils.showFiOSAlertDialog(AppConstants.DELETE_RECORDING_DIALOG, mDeleteMultipleRecordResultReceiver, mContext.getResources().getString(R.string.delete_conformation),
                    mContext.getResources().getString(R.string.dvr_delete_old_rec_confirmation), 0,
                    null, null, null, true, true, (Activity) mContext);
        }
    }

    /**
     * Handler for multiple DVR items delete
     */
    private ResultReceiver mDeleteMultipleRecordResultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case AppConstants.POSITIVE_BUTTON_CLICKED:
                    if (mProgramList != null && mProgramList.size() > 0) {
                        if(mDeleteRecordingCounter == 0) {
                            // The progress text depends only on the first item: cancel wording if
                            // it is scheduled, delete wording otherwise.
                            if (mProgramList.get(mDeleteRecordingCounter).isScheduled())
                                CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_cancel_recording), null,
                                    true, true, false, 0, null, (Activity) mContext);
                            else
                                CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_delete_recording), null,
                                        true, true, false, 0, null, (Activity) mContext);
                            // The flag is set before the first item so that both result paths run
                            // in batch mode.
                            mMultipleRecordDelete = true;
                            deleteMultipleRecording(mProgramList.get(mDeleteRecordingCounter));
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Handler for DVR delete from server
     */
    private ResultReceiver mDeleteRecordResultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {
                case AppConstants.POSITIVE_BUTTON_CLICKED:

                    int programState = getProgramState(mProgram);
                    if(mDVRTaskType == DvrConstants.DVR_CANCEL_SERIES_TASK) {
                        CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT,mContext.getString(R.string.series_cancel_dialog), null,
                                true, true, false, 0, null, (Activity) mContext);
                        executeDvrTask();
                    } else {
                        switch (programState) {
                            case 1:
                            case 2:
                                // The stop wording uses the same condition as deleteRecording's
                                // stop branch: recording with folder count 0 or 1.
                                CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mProgram != null && mProgram.isRecording() && (mProgram.getFolderCount() == 1 || mProgram.getFolderCount() == 0) ? mContext.getString(R.string.status_pgm_detail_stop_recording) :
                                        mContext.getString(R.string.status_pgm_detail_delete_recording), null,
                                        true, true, false, 0, null, (Activity) mContext);
                                deleteRecording();
                                break;
                            case 3:
                                CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_cancel_recording), null,
                                        true, true, false, 0, null, (Activity) mContext);
                                // Scheduled programs skip deleteRecording and go straight to a
                                // schedule cancel.
                                mDVRTaskType = DvrConstants.DVR_CANCEL_SCHEDULE_TASK;
                                executeDvrTask();
                                break;
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Makes the batch item the current program so that deleteRecording and the result paths act on
     * it.
     */
    private void deleteMultipleRecording(Program program) {
        mProgram = program;
        deleteRecording();
    }

    private void showDeactivationErrorDialog(Context context, String errorCode) {
        // Shown only while alert dialog 1 is not visible, so repeated calls do not stack dialogs.
        if (!FiOSDialogFragment.isAlertDialogVisible(1)) {
            FiosError error = AppUtils.getErrorObject(errorCode);
            ModularPackagingUtil.showConfirmationDialog((Activity) context, error, mDeactivationreceiver);
        }
    }

    ResultReceiver mDeactivationreceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // Result 101 dismisses the dialog and reactivates mProgram's channel; 102 only
                // dismisses it.
                case 101:
                    FiOSDialogFragment.dismissAlertDialog(1);
                    ModularPackagingAPI.getInstance().activate(String.valueOf(mProgram.getChannelNumber()));
                    break;
                case 102:
                    FiOSDialogFragment.dismissAlertDialog(1);
                    break;
            }
        }
    };

    ReactivationListener reactivationListener = new ReactivationListener() {
        @Override
        public void onReactivationSuccess(HydraChannel hydraChannel, String from) {
            // Success and failure show different error-object dialogs, keyed "FM0006" and
            // "FM0007".
            showAlertForReactivation(mContext, "FM0006");
        }

        @Override
        public void onReactivationFailed(HydraChannel hydraChannel, String from, Exception e) {
            showAlertForReactivation(mContext, "FM0007");
        }
    };


    ResultReceiver mReactivationResponseReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 101:
                    FiOSDialogFragment.dismissAlertDialog(1);
                    break;
            }
        }
    };

    /**
     * Like showDeactivationErrorDialog, skipped while alert dialog 1 is visible.
     */
    private void showAlertForReactivation(Context context, String errorCodeImpartial) {
        if (!FiOSDialogFragment.isAlertDialogVisible(1)) {
            FiosError error = AppUtils.getErrorObject(errorCodeImpartial);
            ModularPackagingUtil.showReactivationResponseDialog((Activity) context, error, mReactivationResponseReceiver);
        }
    }

    public void setSeriesScheduleOptionData(DvrSeriesDetailsOptionsData optionsData) {
        dvrSeriesScheduleOptionData = optionsData;
        String stbId = mFiosPref.getDvrSelectedSTBId();
        String stbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        int api_call_type = DVRUtils.getDvrApiCallType(stbName, stbId);
        // Options also go to VmsDvrManager for every non-zero API type, while executeDvrTask
        // routes to VMS only for type 1.
        if(api_call_type != 0){
            mVmsDvrManager.setSeriesScheduleOptionData(dvrSeriesScheduleOptionData);
        }
    }

    public DvrSeriesDetailsOptionsData getDvrSeriesScheduleOptionData() {
        return dvrSeriesScheduleOptionData;
    }

    /**
     * Same flow as scheduleDvrSeriesSchedule but runs DVR_MODIFY_SERIES with a body built for
     * modification.
     */
    public void processDvrSeriesModify(DvrSeriesDetailsOptionsData dvrSeriesDefaultOptions, Program program, boolean modify) {
        mProgram = program;
        this.activateChannel();
        Calendar startTimeCal = CommonUtils.GetSTBTime(mProgram.getStartTime());
        Calendar calendar = CommonUtils.GetSTBTime(0);
        int duration = -1;

        if (mProgram != null) {
            startTimeCal.setTimeInMillis(mProgram.getStartTime());
	        duration = (int)((mProgram.getEndTime() - mProgram.getStartTime()) / 60L) / 1000;
        }

        if (mProgram.getStartTime() <= calendar.getTimeInMillis()) {
            mDVRType = 6;
        } else {
            mDVRType = 1;
        }

        // The record button option is turned off only when the request comes from the scheduled
        // list screen.
        boolean allowRecordButton = !(mDVRManagerListener instanceof DVRScheduledFragment);

        String recordDataBody = DVRUtils.getDvrSeriesScheduleBody(mProgram, startTimeCal,duration ,dvrSeriesDefaultOptions,true ,allowRecordButton, modify);

        if (recordDataBody != null) {
            MsvLog.i(TAG, "---- recordDataBody:" + recordDataBody);
            setProgramSeriesScheduleOptionData(recordDataBody);
            mDVRTaskType = DvrConstants.DVR_MODIFY_SERIES;
            executeDvrTask();

            // Show progress dialog while the series modify request runs
            CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, mContext.getString(R.string.status_pgm_detail_schedule_recording_series), null,
                    true, true, false, 0, null, (Activity) mContext);
        } else {
            cancelProgressDialog();
        }
    }

    /**
     * Runs at once, with no confirmation or progress dialog.
     */
    public void processPrepareForDownload(Program program) {
        mDVRTaskType = DvrConstants.PREPARE_FOR_DOWNLOAD;
        mProgram=program;
        executeDvrTask();
    }


    public void processTransferSyncNGoFile(Program program){
        mDVRTaskType=DvrConstants.TRANSFER_SYNC_N_GO_FILE;
        mProgram=program;
        executeDvrTask();
    }

    public void processModifySeriesPriority(Program program) {
        mDVRTaskType=DvrConstants.MODIFY_SERIES_PRIORITY;
        mProgram=program;
        executeDvrTask();
    }

	public void processModifyProtectUnprotectStatus(Program program,int status) {

        // The progress text reflects the change being made: unprotect wording when the program is
        // protected now.
        CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, program.isProtected() ? mContext.getString(R.string.status_pgm_detail_program_unprotect) :
                mContext.getString(R.string.status_pgm_detail_program_protect), null,
                true, true, false, 0, null, (Activity) mContext);
        mDVRTaskType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
        mProgram=program;
		// The target status goes only to VmsDvrManager, before the task runs.
		mVmsDvrManager.setProtectStatus(status);
        executeDvrTask();
    }

    /**
     * Finds the program with indexOf, so it relies on Program equality; true marks the cached
     * entry as recorded and not recording, and false removes it. Outside the recording screen the
     * series list is touched only when mIsProgramSeriesFlag is set.
     */
    private void updateDvrRecordedDataCache(boolean isRecorded, Program program){
        if(isFromDVRRecording){
            if (FiosTVApplication.getDvrCache().getRecordedDvrList().indexOf(program) != -1) {
                if (isRecorded) {
                    FiosTVApplication.getDvrCache().getRecordedDvrList().get(FiosTVApplication.getDvrCache().getRecordedDvrList().indexOf(program)).setRecording(false);
                    FiosTVApplication.getDvrCache().getRecordedDvrList().get(FiosTVApplication.getDvrCache().getRecordedDvrList().indexOf(program)).setRecorded(true);

                } else {
                    FiosTVApplication.getDvrCache().getRecordedDvrList().remove(FiosTVApplication.getDvrCache().getRecordedDvrList().indexOf(program));

                }
            }
        } else {
            if(mIsProgramSeriesFlag) {
                if (FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(program) != -1) {
                    if (isRecorded) {
                        FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().get(FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(program)).setRecording(false);
                        FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().get(FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(program)).setRecorded(true);

                    } else {
                        if (FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(program) != -1) {
                            FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().remove(FiosTVApplication.getDvrCache().getRecordedProgramSeriesDvrList().indexOf(program));
                        }
                    }
                }
            }
        }
    }

    public void setProgramSeriesScheduleOptionData(String postDataBody)
    {
        this.mProgramSeriesScheduleBody=postDataBody;
    }

    /**
     * Runs only when modular packaging is on, the channel is in a module and the STB is connected;
     * the check runs on an IO thread, activate is called on both success and error whatever the
     * status, and the caller does not wait.
     */
    private void activateChannel() {
        if (mProgram != null && ModularPackagingUtil.isMODTVEnabled() && ModularPackagingAPI.getInstance().isInModule(mProgram.getChannelNumber()) && ModularPackagingUtil.isConnectedToSTB()) {
            final String channelNumber = String.valueOf(mProgram.getChannelNumber());
            ModularPackagingAPI.getInstance().checkChannelDeactivated(channelNumber).subscribeOn(Schedulers.io()).subscribeWith(new DisposableSingleObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean status) {
                    ModularPackagingAPI.getInstance().activate(channelNumber);
                }
                @Override
                public void onError(Throwable error) {
                    ModularPackagingAPI.getInstance().activate(channelNumber);

                }
            });
        }
    }
}
