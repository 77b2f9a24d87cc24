/*
 * Hosts video playback in one of four modes, chosen from the launching intent's PlayerType
 * ordinal: HLS_PLAYER streaming items, VMS_HLS_PLAYER recordings, VMS_DOWNLODED_PLAYER recordings
 * and NATIVE_PLAYER content. onCreate attaches either a VODStreamingPlayerFragment or a
 * NativePlayerFragment. For recordings it obtains a playback URL, through an open-playback command
 * or from the intent, and hands it to the player in a local broadcast sent by
 * playVideofromVMSRunnable. Command results, XMPP event broadcasts and VMS notifications post
 * their UI work to the main-thread handler and turn errors into dialogs or analytics reports.
 * Lifecycle callbacks register and release receivers, schedule SSO cookie alarms, close playback,
 * save bookmarks and pause outage polling while the player is visible.
 */
package com.telvinex.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.mm.drm.DRMTool;
import com.jalrotor.appcollection.mm.drm.sm.BookMarkData;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.outage.OutageHelper;
import com.jalrotor.appcollection.outage.OutageManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.BaseActivity;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.ui.fragment.NativePlayerFragment;
import com.jalrotor.appcollection.ui.fragment.VODStreamingPlayerFragment;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ConvivaUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.utils.ui.SSOCookieListener;
import com.jalrotor.appcollection.utils.ui.SSOCookieRefreshTask;
import com.jalrotor.appcollection.vmsmob.command.impl.ClosePlaybackCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetOpenPlaybackUriCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for its fragments, commands, the VMS controller, the HDMI observer
 * and the SSO refresh task, so the same instance receives all of their events.
 */
public class VODPlayerActivity extends BaseActivity implements HLSVODFragment, SSOCookieListener, HdmiActionUpdateListener,
        CommandListener, BlackboardListener, VmsNotificationListener {
    private static final String TAG = VODPlayerActivity.class.getSimpleName();
    /**
     * Literal tag used only for MsvLog.prodLogging; unlike TAG it does not come from the class
     * name.
     */
    private static final String TAG_PROD = "VODPlayerActivity";
    private Context mContext;
    private String mProgTitle, mProgSubTitle;
    /**
     * Static, so the value that ProcessIntent set for the latest launch is what every instance
     * reads, and every later branch on it in onPause, onDestroy and the HDMI handling depends on
     * it.
     */
    public static HLSVODFragment.ePlayerType mPlayerType = HLSVODFragment.ePlayerType.NONE;
    private NativePlayerFragment mNativeFragment = null;
    private VODStreamingPlayerFragment mVodPlayerFragment = null;
    /**
     * Static display mode, read and written through getmDisplayType and setmDisplayType; setViews
     * writes it before applying a layout.
     */
    public static Constants.eDisplayType mDisplayType = Constants.eDisplayType.MINI;
    /**
     * Records which layout setViews applied last; ToggleFullScreen reads it to decide which way to
     * switch.
     */
    private boolean mbFullScreen = false;
    private StreamingItem mVODObject = null;
    private Program program;
    private ContentDetail downloadedContentObject;
    private DRMTool drmTool = DRMTool.getDRMTool();
    /**
     * Action of the alarm broadcast: mPendingIntent fires it at cookie expiry, and
     * mBroadCastReceiver, registered for it only between onResume and onPause, answers by
     * revalidating the SSO cookie.
     */
    private final String BROADCAST_RECEIVER_PACKAGE = "com.telvinex.player.broadcast";
    private SSOCookieRefreshTask ssoCookieRefreshTask = null;
    AlarmManager mAlarmManger;
    PendingIntent mPendingIntent;
    /**
     * Set in onCreate and cleared in onDestroy; the VMS error and bump-off dialogs are built on
     * it.
     */
    private Activity mActivity = null;
    /**
     * Start position for recorded playback. processVMS_OH_FLOW, the resume dialog and the
     * downloaded-bookmark lookup write it, and playVideofromVMSRunnable sends it and then zeroes
     * it.
     */
    private long mStartTime = 0;
    /**
     * Bookmark the recording had when it was opened; onPause uses it in place of the fragment's
     * offset when that offset is still -1.
     */
    private long mLastBookMarkPosrion = 0;
    /**
     * Delay in milliseconds before the out-of-home exit timer fires: 10 * 1000 = 10000 ms, which
     * is ten seconds.
     */
    private int timerInterval = 10 * 1000;
    /**
     * Playback URL. For streamed recordings it comes from the open-playback command; for
     * downloaded ones it comes from the dvrDownloadedURL extra, where it also keys the local
     * bookmark.
     */
    private String mDvrUrl;
    private int mDvrId;
    private int mDvrProgramDuration = 0;
    /**
     * Suffix appended to the VideoInfo action in playVideofromVMSRunnable, read from the
     * IntentInfo extra.
     */
    private String strIntentInfo;
    private VodPlayUrlObj vodPlayUrlObj = null;
    /**
     * Last known in-home state; onDeviceHomeStatusChange compares against it to detect a move from
     * in home to out of home.
     */
    private boolean isInHome = false;
    /**
     * Label derived in onCreate from the purchaseType extra for HLS_PLAYER launches and passed to
     * the fragment and to analytics.
     */
    public String purchaseType;
    public String transactionId;

    /**
     * Dispatches XMPP event broadcasts on the int evt_type extra, which reads as -1 when absent
     * and falls to default. Event 5 replies with XMPP message 7, event 7 requests the playback URI
     * and event 8 reports an open failure; events 7 and 8 post their work to handler.
     */
    public BroadcastReceiver vmsxmppBroadcastRecever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // registerVmsReceiver's filter admits only this action; the action is compared here
            // with equalsIgnoreCase.
            if (intent != null && intent.getAction().equalsIgnoreCase("com.jalrotor.appcollection.vms.xmpp.action.evt")) {
                int event = intent.getIntExtra("evt_type", -1);
                switch (event) {
                    case 5:
                        VmsMobilityController.getInstance().sendXmppMessage(7);
                        break;
                    case 7:
                        handler.post(new Runnable() {
                            public void run() {
                                // A repeated event 7 while the fragment is already playing does
                                // not reopen playback.
                                if (mVodPlayerFragment != null && mVodPlayerFragment.isVideoPlaying) {
                                    return;
                                }
                                // mStartTime carries the position chosen earlier by the resume
                                // dialog or processVMS_OH_FLOW; the command's success arrives in
                                // onCommandSuccess.
                                GetOpenPlaybackUriCmd cmd = new GetOpenPlaybackUriCmd(VODPlayerActivity.this, mDvrId, mStartTime);
                                cmd.execute();
                            }
                        });
                        break;
                    case 8:
                        handler.post(new Runnable() {
                            public void run() {
                                // Skipped when the fragment already shows an inline message or
                                // when no streaming fragment exists, so no second error is shown
                                // over the first.
                                if (mVodPlayerFragment != null && !mVodPlayerFragment.isInlineMsgShown()) {
                                    String reason = "";
                                    String errorMsg = "";
                                    String errorTitle = "Error";
                                    // Status code "1" is remapped to VMS_1071 before the lookup,
                                    // and any other code is looked up as sent. Without the extra,
                                    // reason stays empty.
                                    if (intent.hasExtra("vms_open_status_code")) {
                                        reason = intent.getStringExtra("vms_open_status_code");
                                        if (reason.equalsIgnoreCase("1")) {
                                            reason = "VMS_1071";
                                        }
                                    }
                                    FiosError error = AppUtils.getErrorObject(reason);
                                    // When no error object exists for the code, the dialog keeps
                                    // the "Error" title and an empty message.
                                    if (error != null) {
                                        errorTitle = error.getErrorTitle();
                                        errorMsg = error.getErrorMessage() + "\nError Code: " + reason;
                                    }
                                    // The network error dialog is removed first, so only the VMS
                                    // error dialog remains.
                                    mVodPlayerFragment.removeNetworkErrorDialog();
                                    VMSUtils.showVmsError(mActivity, errorTitle, errorMsg);

                                    // log the playback errors to conviva analytics
                                    ConvivaUtils.reportConvivaError(" API: Openplayback ,ErrorCode :" + errorTitle + " ,RSN:" + reason);
                                    // Ends the analytics session after the error is reported;
                                    // processVMS_OH_FLOW opens a new one on the next attempt.
                                    ConvivaUtils.cleanupConvivaSession();
                                }
                            }
                        });
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = getApplicationContext();

        // Must run before the fragment switch below, which branches on the mPlayerType this call
        // sets.
        ProcessIntent(getIntent());

        setContentView(R.layout.player_main);
        // The HDMI and XMPP event receivers live for the whole activity and are released in
        // onDestroy; the alarm receiver is tied to onResume and onPause instead.
        registerReceiver();
        registerVmsReceiver();

        // The bookmark receiver is registered locally, in process only; onDestroy resets its first
        // NPT and unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(drmTool.getBookMarkReceiver(), drmTool.getBookMarkIntentFilter());
        // The refresh task reports back through onSSOSuccess, which schedules the next expiry
        // alarm.
        ssoCookieRefreshTask = new SSOCookieRefreshTask(this, this);
        Intent intentRecieverIntent = new Intent(BROADCAST_RECEIVER_PACKAGE);
        // Broadcast PendingIntent used by the cookie alarm; onPause cancels the alarm with this
        // same object.
        mPendingIntent = PendingIntent.getBroadcast(this, 0, intentRecieverIntent, 0);
        mAlarmManger = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Seeds isInHome so that the first onDeviceHomeStatusChange can tell whether the device
        // has just left home.
        isInHome = Session.isDeviceInHome();

        // Read for every player type; the VMS branches call methods on it, so recording launches
        // must carry a program extra.
        program = (Program) getIntent().getExtras().getSerializable("program");

        // Fragments are created only on a fresh start; after recreation only the recording's id
        // and duration are re-read from program.
        if (savedInstanceState == null) {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Each case builds its fragment and adds it with replace, and all of them share the
            // single commit below.
            switch (mPlayerType) {
                case HLS_PLAYER:
                    mVodPlayerFragment = new VODStreamingPlayerFragment();
                    mVodPlayerFragment.setHdmiListner(this);
                    ft.replace(R.id.fragment_container, mVodPlayerFragment);
                    Intent intent = this.getIntent();
                    mVODObject = (StreamingItem) intent.getSerializableExtra(AppConstants.VOD_DATA);
                    this.vodPlayUrlObj = (VodPlayUrlObj) intent.getSerializableExtra("vodPlayUrlObj");
                    if (null != this.vodPlayUrlObj) {
                        mVodPlayerFragment.setVodPlayUrlObj(vodPlayUrlObj);
                    }
                    mVodPlayerFragment.setVODObject(mVODObject);
                    mVodPlayerFragment.setPlayfromVMS(false);
                    mVodPlayerFragment.setPlayVODContent(true);
                    // Purchase type maps 1 to Rented, 2 to Purchased, and anything else, including
                    // the default 0 when the extra is missing, to None; for example purchaseType=2
                    // yields Purchased.
                    transactionId = intent.getStringExtra("transactionId");
                    int purchase = intent.getIntExtra("purchaseType", 0);
                    purchaseType = "None";
                    if (purchase == 1) {
                        purchaseType = "Rented";
                    } else if (purchase == 2) {
                        purchaseType = "Purchased";
                    }
                    mVodPlayerFragment.setTransactionId(transactionId);
                    mVodPlayerFragment.setPurchaseType(purchaseType);
                    // Streaming analytics are logged only when a StreamingItem came with the
                    // intent.
                    if (null != mVODObject) {
                        HydraAnalytics.getInstance().logFlexViewStreaming(mVODObject, transactionId, purchaseType);
                    }


                    break;

                case VMS_HLS_PLAYER:
                    mVodPlayerFragment = new VODStreamingPlayerFragment();
                    mVodPlayerFragment.setHdmiListner(this);
                    mVodPlayerFragment.setPlayfromVMS(true);
                    mVodPlayerFragment.setPlayVODContent(false);
                    ft.replace(R.id.fragment_container, mVodPlayerFragment);
                    // Removes any pending play runnable, so a start scheduled earlier cannot run
                    // before this recording's fields are set.
                    handler.removeCallbacks(playVideofromVMSRunnable);
                    strIntentInfo = getIntent().getExtras().getString("IntentInfo");
                    mDvrId = program.getDvrID();
                    mDvrProgramDuration = program.getRecDuration();
                    mProgSubTitle = program.getEpisodeTitle();
                    mProgTitle = program.getName();
                    // A positive saved bookmark brings up the resume or start-over dialog;
                    // otherwise playback is requested at once from position 0.
                    mStartTime = program.getBookmark();
                    mLastBookMarkPosrion = mStartTime;
                    mVodPlayerFragment.setDVRProgramDetails(program);
                    VMSUtils.setResetRequired(true);
                    if (mStartTime > 0) {
                        showResumeDlg();
                    } else {
                        processVMS_OH_FLOW(0);
                    }
                    break;
                case VMS_DOWNLODED_PLAYER:
                    mVodPlayerFragment = new VODStreamingPlayerFragment();
                    mVodPlayerFragment.setHdmiListner(this);
                    mVodPlayerFragment.setPlayfromVMS(true);
                    mVodPlayerFragment.setPlayVODContent(false);
                    ft.replace(R.id.fragment_container, mVodPlayerFragment);
                    handler.removeCallbacks(playVideofromVMSRunnable);
                    strIntentInfo = getIntent().getExtras().getString("IntentInfo");
                    mDvrId = program.getDvrID();
                    mDvrProgramDuration = program.getRecDuration();
                    mProgSubTitle = program.getEpisodeTitle();
                    mProgTitle = program.getName();
                    // Downloaded recordings skip the open-playback request. The URL comes from the
                    // intent and the start position from the local bookmark keyed by that URL, so
                    // playback is simply posted after 10 ms.
                    mDvrUrl = getIntent().getExtras().getString("dvrDownloadedURL");
                    mStartTime = 0;
                    mStartTime = BookMarkData.GetBookMarkPos(getApplicationContext(), "local", mDvrUrl);
                    mVodPlayerFragment.setDVRProgramDetails(program);
                    handler.postDelayed(playVideofromVMSRunnable, 10);
                    break;
                case NATIVE_PLAYER:

                    // The native player path passes this activity to the fragment's constructor
                    // and plays the ContentDetail from VOD_DATA.
                    mNativeFragment = new NativePlayerFragment(this);
                    ft.replace(R.id.fragment_container, mNativeFragment);
                    downloadedContentObject = (ContentDetail) getIntent().getSerializableExtra(AppConstants.VOD_DATA);
                    mNativeFragment.setMediaObject(downloadedContentObject);
                    break;
                default:
                    break;
            }
            // Single commit for whichever fragment was chosen; for an unmatched player type the
            // transaction adds nothing.
            ft.commit();
        } else if (program != null) {
            mDvrId = program.getDvrID();
            mDvrProgramDuration = program.getRecDuration();
        }
        // Screen orientation
        Configuration config = getResources().getConfiguration();

        // The layout follows the current orientation, so a start or recreation in landscape keeps
        // full screen.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setmDisplayType(Constants.eDisplayType.FULLSCREEN);
        else
            setmDisplayType(Constants.eDisplayType.MINI);

        setViews(getmDisplayType());

        HDMIObserver.getInstance(this).init();

        // Covers a display that was already connected at launch, before any plug broadcast could
        // arrive.
        if (CommonUtils.getHdmiState()) {
            actionOnHdmiPlugged();
        }
        // Registers for the home-status changes handled by onDeviceHomeStatusChange; onDestroy
        // removes it.
        Session.addDeviceHomeListener(this);
    }

    private void registerVmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalrotor.appcollection.vms.xmpp.action.evt");
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it;
        // older releases use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(vmsxmppBroadcastRecever, intentFilter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(vmsxmppBroadcastRecever, intentFilter);
    }

    /**
     * this method will send open playback to get the playback url
     */
    public void processVMS_OH_FLOW(long startTime) {
        // Stored before anything else, so playVideofromVMSRunnable later sends this position as
        // dvr_bookmark.
        mStartTime = startTime;
        try {
            // A failure to create the analytics session is only logged and does not stop the
            // request.
            ConvivaUtils.createConvivaMonitoringSessionForDvr(program, "");
        } catch (Exception e) {
            MsvLog.e(TAG, "Exception = " + e.getMessage());
        }
        if (mVodPlayerFragment != null) {
            mVodPlayerFragment.startTimeOutDialog();
        }
        // In home, the open-playback command goes out at once and its result returns through
        // onCommandSuccess or onCommandError. Out of home only an XMPP session is started, and
        // vmsxmppBroadcastRecever sends the command when event 7 arrives.
        if (Session.getActivation().isDeviceInHome()) {
            MsvLog.d("XMPP", "processVMS_OH_FLOW: Sending Open Play Back Cmd");
            MsvLog.prodLogging(TAG_PROD, "MS_OH_FLOW 1");
            GetOpenPlaybackUriCmd cmd = new GetOpenPlaybackUriCmd(this, mDvrId, startTime);
            cmd.execute();
        } else {
            MsvLog.d("XMPP", "processVMS_OH_FLOW: Calling XMPP to get Open Port");
            MsvLog.prodLogging(TAG_PROD, "MS_OH_FLOW 2");
            VmsMobilityController.getInstance().startXMPPSessionInOOH();
        }
    }

    private void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        // Custom action names; hdmiReceiver ignores both when the bootstrap property enables HDMI
        // support.
        intentFilter.addAction("hdmi_plugged");
        intentFilter.addAction("hdmi_unplugged");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(hdmiReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(hdmiReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for VMS notifications, which arrive in onVmsNotificationProcessed.
        VmsMobilityController.getInstance().addListener(this);
        MsvLog.d(TAG, "--- onResume() ---");
        // The receiver becomes null only in onDestroy.
        if (null != mBroadCastReceiver) {
            IntentFilter filter = new IntentFilter(BROADCAST_RECEIVER_PACKAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mBroadCastReceiver, filter, RECEIVER_NOT_EXPORTED);
            else registerReceiver(mBroadCastReceiver, filter);
        }
    }


    /**
     * Schedules the refresh alarm for the cookie's expiry. dateDiff = expiry - now and the trigger
     * is now + dateDiff, which is the expiry time itself; an expiry five minutes ahead gives a
     * dateDiff of 300000 ms. An expiry already past gives a trigger time in the past, which
     * AlarmManager delivers at once.
     */
    private void CalculateCookieExpirationTime() {

        Date mCookieDate = Biscuit.getCookie(this).getExpiryDate();
        MsvLog.d(TAG, "Cooke Date - " + mCookieDate + " Date in Millis " + mCookieDate.getTime() + " System.currentTimeMillis()- "
                + System.currentTimeMillis() + " System.currentTimeMillis() Date -" + new Date(System.currentTimeMillis()));
        long cookieDateinMillis = mCookieDate.getTime();
        //Calculate Difference between current time and Cookie expiration time
        long dateDiff = cookieDateinMillis - System.currentTimeMillis();
        MsvLog.d(TAG, "Diff in Millis " + dateDiff);

        if (null != mAlarmManger) {
            // From API 19 plain set may be delivered late, so setExact keeps the alarm on time
            // there; on older releases set is already exact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManger.setExact(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + (dateDiff)), mPendingIntent);
            } else {
                mAlarmManger.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + (dateDiff)), mPendingIntent);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MsvLog.d(TAG, "--- onPause() ---");

        // Cancels the alarm and unregisters its receiver, matching the registration in onResume,
        // so cookie refresh runs only while the activity is in the foreground.
        mAlarmManger.cancel(mPendingIntent);

        unregisterReceiver(mBroadCastReceiver);

        // In the recording modes the video is stopped only when the activity is finishing, not on
        // a plain pause.
        if ((this.isFinishing()) && (mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER || mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER)) {
            if (null != mVodPlayerFragment) {
                mVodPlayerFragment.stopCurrentVideo();
            }
        }
        // On leaving a streamed recording, the recorded, on-mobile and folder caches are marked
        // dirty, and ClosePlaybackCmd sends the final offset.
        if (mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER && isFinishing()) {
            FiosTVApplication.getDvrCache().setRecordedDirty(true);
            FiosTVApplication.getDvrCache().setOnMobileDirty(true);
            FiosTVApplication.getDvrCache().setRecordedFolderDataDirty(true);
            // An offset of -1 is replaced by the opening bookmark when that bookmark is nonzero,
            // so the close command receives that position instead.
            if (mLastBookMarkPosrion != 0 && com.jalrotor.appcollection.ui.fragment.VODStreamingPlayerFragment.mCurrentOffset == (-1)) {
                VODStreamingPlayerFragment.mCurrentOffset = mLastBookMarkPosrion;
            }
            ClosePlaybackCmd closePlaybackCmd = new ClosePlaybackCmd(null, mDvrId, VODStreamingPlayerFragment.mCurrentOffset);
            closePlaybackCmd.execute();
        }
        if (mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER) {
            // Watched share is offset divided by duration, stored as a percentage: offset 1800
            // with duration 3600 gives 0.5, stored as 50. Casting to double avoids integer
            // division; with a duration of 0 the result is Infinity, or NaN for offset 0, rather
            // than an exception. It runs on every pause of a downloaded recording.
            double watchedPercentage = (double) com.jalrotor.appcollection.ui.fragment.VODStreamingPlayerFragment.mCurrentOffset / (double) mDvrProgramDuration;
            VMSDatabaseQueryManager.getInstance().updateWatchedPercentage(program.getDvrID(), watchedPercentage * 100);
        }
    }

    private void ProcessIntent(Intent intent) {

        // Maps the PlayerType ordinal onto ePlayerType. Out-of-range values such as -1, or one
        // equal to the number of constants, leave the static mPlayerType as the previous launch
        // set it; a missing key reads as 0 and selects the first constant.
        Bundle bundle = intent.getExtras();
        int nChoice = bundle.getInt("PlayerType");
        if (nChoice >= 0 && nChoice < HLSVODFragment.ePlayerType.values().length)
            mPlayerType = HLSVODFragment.ePlayerType.values()[nChoice];
    }

    /**
     * Sets view types according to whether the Display is mini view or Full Screen
     */
    private boolean setViews(Constants.eDisplayType dimension) {

        // Records the mode before applying it. Every path returns true.
        setmDisplayType(dimension);

        Window win = getWindow();
        switch (dimension) {
            case MINI:
                // Sensor portrait still lets the device turn between the two portrait
                // orientations.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mbFullScreen = false;
                break;

            case FULLSCREEN:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                mbFullScreen = true;
                // The streaming fragment is adjusted when it exists, and the native fragment only
                // otherwise. Phones update the settings view and tablets the controller view, each
                // told whether on-screen soft keys are present.
                if (null != mVodPlayerFragment) {
                    boolean hasSoftKeys = AppUtils.hasSoftKeys(this.getWindowManager());
                    if (!AppUtils.isTabletDevice(mContext)) {

                        if (hasSoftKeys)
                            mVodPlayerFragment.updatePlayerSettingsView(true);
                        else
                            mVodPlayerFragment.updatePlayerSettingsView(false);

                    } else {
                        if (hasSoftKeys) {
                            mVodPlayerFragment.updatePlayerControllerViewForTablet(true);

                        } else {
                            mVodPlayerFragment.updatePlayerControllerViewForTablet(false);
                        }
                    }

                } else if (null != mNativeFragment) {
                    boolean hasSoftKeys = AppUtils.hasSoftKeys(this.getWindowManager());
                    if (!AppUtils.isTabletDevice(mContext)) {
                        if (hasSoftKeys)
                            mNativeFragment.updatePlayerSettingsView(true);
                        else
                            mNativeFragment.updatePlayerSettingsView(false);
                    } else {
                        if (hasSoftKeys) {
                            mNativeFragment.updatePlayerControllerViewForTablet(true);
                        } else {
                            mNativeFragment.updatePlayerControllerViewForTablet(false);
                        }
                    }
                }
                break;

            default:
                break;
        }
        return true;

    }

    @Override
    public void onFragmentEvent(HLSVODFragment.FragmentEventType eEventType, View view) {
        switch (eEventType) {
            case FULLSCREEN:
                // A FULLSCREEN event from the fragment toggles the mode rather than forcing full
                // screen.
                ToggleFullScreen();
                break;

            case VIDEOSIZE_CHANGED:
                // A video size change re-applies the current mode, so the fragment's control
                // layout is recomputed.
                HandleVideoSizeChangedEvent();
                break;

            default:
                break;
        }
    }

    private void HandleVideoSizeChangedEvent() {

        setViews(getmDisplayType());
    }

    /**
     * The fixed orientation requested first is then replaced inside setViews, so the final request
     * is sensor landscape or sensor portrait.
     */
    public void ToggleFullScreen() {

        if (!mbFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setViews(Constants.eDisplayType.FULLSCREEN);
        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setViews(Constants.eDisplayType.MINI);
        }


    }

    @Override
    protected void onDestroy() {
        MsvLog.d(TAG, " --- onDestroy() ---");
        // Bookmark receiver state is reset before the receiver is unregistered.
        drmTool.getBookMarkReceiver().resetFirstNPT();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(drmTool.getBookMarkReceiver());
        unregisterReceiver(hdmiReceiver);
        unregisterReceiver(vmsxmppBroadcastRecever);
        ssoCookieRefreshTask = null;
        mAlarmManger = null;
        mPendingIntent = null;
        // mBroadCastReceiver was already unregistered in onPause; with it null, onResume skips
        // registering it.
        mBroadCastReceiver = null;
        mActivity = null;
        Session.removeDeviceHomeListener(this);
        // Stops a pending out-of-home exit timer, so it cannot run after the activity is
        // destroyed.
        cancelTimer();
        super.onDestroy();

        // Downloaded recordings save the fragment's static offset under the local URL key, and
        // GetBookMarkPos in onCreate reads it back on the next launch.
        if (mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER) {
            SaveBookmark();
        }
    }

    @Override
    public void updateMediaControlsInfo() {

        Intent intent = getIntent();
        String subTittle = intent.getStringExtra("proSubTitle");
        intent.getStringExtra("progName");
        // VOD_DATA may be a StreamingItem, whose product is used, or a ContentDetail cast
        // directly; a null extra gives a null result, and any other type throws
        // ClassCastException.
        Serializable object = intent.getSerializableExtra(AppConstants.VOD_DATA);
        ContentDetail result = null;
        if (object instanceof StreamingItem) {
            result = ((StreamingItem) object).product;
        } else {
            result = (ContentDetail) object;
        }

        switch (mPlayerType) {

            case NATIVE_PLAYER:
                if (null != mNativeFragment) {
                    mNativeFragment.setProgramDetailsOnMediaController(CommonUtils.getVODProgramDetailsOnMediaController(result), subTittle);
                }
                break;

            case HLS_PLAYER:
                if (null != mVodPlayerFragment) {
                    mVodPlayerFragment.setProgramDetailsOnMediaController(CommonUtils.getVODProgramDetailsOnMediaController(result), subTittle);
                }
                break;
            // The two VMS cases share one body, using titles taken from the Program in onCreate
            // rather than from the intent.
            case VMS_HLS_PLAYER:

            case VMS_DOWNLODED_PLAYER:
                if (null != mVodPlayerFragment) {
                    mVodPlayerFragment.setProgramDetailsOnMediaController(mProgTitle, mProgSubTitle);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The interface callbacks below are left empty because this player takes no action for them.
     */
    @Override
    public void notifyError(Exception ex, int id) {
    }

    @Override
    public void watchOnTV() {
    }

    @Override
    public void updateSwipeChanges(int patternID) {
    }

    @Override
    public void cleanUpResources() {
    }

    @Override
    public void showSAPIconsIfSupported(boolean shouldSup) {
    }

    @Override
    public void lastChannelClicked() {
    }

    /**
     * Static accessor pair, so other classes can read or set the mode without an instance.
     */
    public static Constants.eDisplayType getmDisplayType() {
        return mDisplayType;
    }

    public static void setmDisplayType(Constants.eDisplayType mDisplayType) {
        VODPlayerActivity.mDisplayType = mDisplayType;
    }

    @Override
    public void onSSOSuccess(boolean status) {
        MsvLog.d(TAG, "-- onSSOSuccess Cookie status - " + status);

        // Only a successful refresh schedules the next alarm; after a failure none is set.
        if (status)
            CalculateCookieExpirationTime();
    }


    private void showHdmiAlertDialog() {

        String message = getResources()
                .getString(R.string.msg_hdmi_blocked);

        // Any alert already visible in the default slot is dismissed first, so the HDMI message
        // replaces it.
        if (FiOSDialogFragment
                .isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT))
            FiOSDialogFragment
                    .dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);

        // The result arrives in hdmiResultReceiver, where OK or cancel finishes the activity.
        CommonUtils.showFiOSAlertDialog(
                AppConstants.ALERT_DIALOG_DEFAULT,
                hdmiResultReceiver, null, message, -1, getResources()
                        .getString(R.string.btn_str_OK), null, null, false, true,
                this);
    }


    @Override
    public void actionOnHdmiPlugged() {

        // Only NATIVE_PLAYER and HLS_PLAYER stop their video here, but every mode shows the
        // dialog.
        switch (mPlayerType) {
            case NATIVE_PLAYER:
                if (null != mNativeFragment) {
                    mNativeFragment.stopCurrentVideo();
                }
                break;

            case HLS_PLAYER:
                if (null != mVodPlayerFragment) {
                    mVodPlayerFragment.stopCurrentVideo();
                }
                break;

            default:
                break;
        }
        showHdmiAlertDialog();
    }


    @Override
    public void actionOnHdmiUnplugged() {
        // Unplugging closes the player outright.
        finish();
    }

    private BroadcastReceiver hdmiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The bootstrap property is read on every broadcast, so a change to it takes effect
            // without re-registering.
            String enableHdmiSupport = CommonUtils.getBootStrapPropertyValue
                    (FiosTVApplication.getInstance().getApplicationContext(), "ENABLE_HDMI_SUPPORT");

            // HDMI output is allowed when the bootstrap property enables it
            if ("1".equalsIgnoreCase(enableHdmiSupport)) {
                return;
            }

            if (intent.getAction().equals("hdmi_plugged")) {
                actionOnHdmiPlugged();
            } else if (intent.getAction().equals("hdmi_unplugged")) {
                actionOnHdmiUnplugged();
            }
        }
    };

    /**
     * Built with a null Handler, so onReceiveResult runs on whichever thread sends the result.
     */
    private ResultReceiver hdmiResultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            if (resultCode == AppConstants.POSITIVE_BUTTON_CLICKED
                    || resultCode == AppConstants.CANCEL_CLICKED) {
                finish();
            }
        }
    };


    @Override
    public void onCommandSuccess(Command command) {
        // Any successful command posts playback, but only GetOpenPlaybackUriCmd updates mDvrUrl
        // first. The 10 ms delay places the start behind work already queued on the main thread.
        if (command instanceof GetOpenPlaybackUriCmd) {
            mDvrUrl = ((GetOpenPlaybackUriCmd) command).getPlaybackURI();
        }
        handler.postDelayed(playVideofromVMSRunnable, 10);
    }

    @Override
    public void onCommandError(Command command, Exception e) {
        // Three groups of codes: seven VMS codes show a VMS error dialog and are tracked, three
        // codes bring up the bump-off dialog, and the rest are only reported. A service exception
        // shows an inline message, and other exception types are ignored.
        if (e instanceof FiosError) {
            FiosError err = (FiosError) e;
            if (err != null) {

                String errorCode = err.getErrorCode();
                if (errorCode.equalsIgnoreCase("VMS_1041") ||
                        errorCode.equalsIgnoreCase("VMS_1042") ||
                        errorCode.equalsIgnoreCase("VMS_1040") ||
                        errorCode.equalsIgnoreCase("VMS_1039") ||
                        errorCode.equalsIgnoreCase("VMS_1023") ||
                        errorCode.equalsIgnoreCase("VMS_1005") ||
                        errorCode.equalsIgnoreCase("VMS_1037")) {

                    // Clear the cached DTCP and HLS ports of the selected box.
                    if (errorCode.equalsIgnoreCase("VMS_1037")) {
                        String selectedSTB = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                        VmsBlackboard.getInstance().setDTCPPort(selectedSTB, "");
                        VmsBlackboard.getInstance().setHLSPort(selectedSTB, "");
                    }
                    //remove the vms xmpp dialog if it was showed up
                    handler.post(new Runnable() {
                        public void run() {

                            if (mVodPlayerFragment != null) {
                                mVodPlayerFragment.removeNetworkErrorDialog();
                            }
                            VMSUtils.showVmsError(mActivity, err.getErrorTitle(), err.getErrorMessage());
                        }
                    });

                    // Four of the seven codes are reported with a fixed content-restricted
                    // message, and the others with the error's reason.
                    if (errorCode.equalsIgnoreCase("VMS_1042") ||
                            errorCode.equalsIgnoreCase("VMS_1039") ||
                            errorCode.equalsIgnoreCase("VMS_1040") ||
                            errorCode.equalsIgnoreCase("VMS_1041")) {
                        // log the playback errors to conviva analytics
                        ConvivaUtils.reportConvivaError(" API: Openplayback ,ErrorCode :" + err.getErrorCode() + " ,ErrorMessage:Content Restricted");

                    } else {
                        // log the playback errors to conviva analytics
                        ConvivaUtils.reportConvivaError(" API: Openplayback ,ErrorCode :" + errorCode + " ,RSN:" + err.getReason());
                    }
                    TrackingHelper.trackDVRStreamingErrors("OpenPlayback", errorCode + ":" + err.getErrorMessage());
                    HydraAnalytics.getInstance().logDVRStreamingErrors("OpenPlayback", errorCode, err.getErrorMessage());
                } else if (errorCode.equalsIgnoreCase("VMS_9010") ||
                        errorCode.equalsIgnoreCase("VMS_1016") ||
                        errorCode.equalsIgnoreCase("VMS_1032")) {
                    // These codes bring up the bump-off dialog with isNBI true.
                    handler.post(bumpofNBIErrdialog);
                    // log the playback errors to conviva analytics
                    ConvivaUtils.reportConvivaError(" API: Openplayback ,ErrorCode :" + errorCode + " ,RSN:" + err.getReason());
                } else {
                    // log the playback errors to conviva analytics
                    ConvivaUtils.reportConvivaError(" API: Openplayback ,ErrorCode :" + errorCode + " ,RSN:" + err.getReason());
                }

            }
            // The analytics session ends after every error of this type, whichever group it fell
            // in.
            ConvivaUtils.cleanupConvivaSession();

        } else if (e instanceof FiOSServiceException) {
            handler.post(new Runnable() {
                public void run() {
                    if (mVodPlayerFragment != null && mContext != null) {
                        mVodPlayerFragment.showMessage(mContext.getResources().getString(R.string.secure_media_error_other));
                    }
                }
            });
            // Tracking uses the same resource string that the fragment shows.
            TrackingHelper.trackDVRStreamingErrors("OpenPlayback", mContext.getResources().getString(R.string.secure_media_error_other));
            // log the playback errors to conviva analytics
            ConvivaUtils.reportConvivaError(" API: Openplayback ,ErrorCode :Http Error");
            ConvivaUtils.cleanupConvivaSession();
        }
    }

    /**
     * Shows the bumped-off dialog. When another provisioned box exists (a non-null STB id), the
     * user may switch to it or dismiss; otherwise the user can only dismiss. The error code
     * depends on isNBI and on that box check, the title and message come from its error object,
     * and every exit finishes the activity.
     */
    private void ShowBumpOffMessage(boolean isNBI) {
        if (isFinishing())
            return;
        if (null != mVodPlayerFragment)
            mVodPlayerFragment.setBumpOff(true);
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(mActivity);
        String errorCode = "";
        final String stbId = VmsMobilityController.getInstance().getNextProvisionedBox_STBID();
        boolean hasProvBoxes = stbId == null ? false : true;
        if (hasProvBoxes) {
            if (isNBI)
                errorCode = "9105";
            else
                errorCode = "9107";
            builder.setPositiveButton(mActivity.getResources().getString(R.string.select_other__box),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishes first, then moves the streaming source, the user profile
                            // and the selected VMS box to the other box, and reopens the home
                            // screen on the DVRMobile key.
                            dialog.dismiss();
                            finish();
                            VMSUtils.changeStreamingSourceToProvisionedBox(stbId, true);
                            FiosTVApplication.getInstance().getUserProfile().setSettopBoxinUseByStbId(stbId);
                            VmsMobilityController.getInstance().updateSelectedVmsBox(stbId, true);
                            CommonUtils.launchHomeActivityOnKey(VODPlayerActivity.this, "DVRMobile");
                        }
                    });

            builder.setNegativeButton(mActivity.getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });

        } else {

            if (isNBI)
                errorCode = "9104";
            else
                errorCode = "9107";
            builder.setPositiveButton(mActivity.getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        FiosError error = AppUtils.getErrorObjectForVMSRequest(errorCode);
        builder.setTitle(error.getErrorTitle());
        builder.setMessage(error.getErrorMessage());
        FiOSAlertDialog dialog = builder.create();
        dialog.show();
        // Outside touches are ignored. The key listener dismisses and finishes on Back, and it
        // returns true, so every other key is consumed as well.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                }
                return true;
            }
        });
        TrackingHelper.trackDVRStreamingErrors("Bumped Off", errorCode + ":" + error.getErrorMessage());
        HydraAnalytics.getInstance().logDVRStreamingErrors("Bumped Off", errorCode, error.getErrorMessage());
    }

    /**
     * Built during construction on the main thread, so every runnable posted to it runs on the
     * main looper.
     */
    private Handler handler = new Handler();
    /**
     * Shared runnables: onVmsNotificationProcessed posts the non-NBI one and onCommandError the
     * NBI one, and each removes the network error dialog before the bump-off dialog.
     */
    private Runnable bumpofErrdialog = new Runnable() {
        public void run() {
            if (mVodPlayerFragment != null) {
                mVodPlayerFragment.removeNetworkErrorDialog();
            }
            ShowBumpOffMessage(false);
        }
    };

    private Runnable bumpofNBIErrdialog = new Runnable() {
        public void run() {
            if (mVodPlayerFragment != null) {
                mVodPlayerFragment.removeNetworkErrorDialog();
            }
            ShowBumpOffMessage(true);
        }
    };

    /**
     * Offers to resume from mStartTime or start over from 0, and each choice is posted to a new
     * Handler after the dialog is dismissed. Back cancels the dialog and finishes the activity,
     * while outside touches do nothing. With HDMI connected it returns without a dialog, so no
     * open-playback request is made.
     */
    public void showResumeDlg() {

        if (CommonUtils.getHdmiState()) return;
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.player_resume_dialog));
        builder.setMessage(getString(R.string.str_resume_msg));
        builder.setPositiveButton(getString(R.string.btn_resume), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                new Handler().post(new Runnable() {
                    public void run() {
                        processVMS_OH_FLOW(mStartTime);
                    }
                });
            }
        });
        builder.setNegativeButton(getString(R.string.btn_startover), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                new Handler().post(new Runnable() {
                    public void run() {
                        mStartTime = 0;
                        processVMS_OH_FLOW(mStartTime);
                    }
                });

            }
        });
        Dialog dailog = builder.create();
        dailog.setCancelable(true);
        dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dailog.show();
        dailog.setCanceledOnTouchOutside(false);
    }

    /**
     * Fired by the cookie alarm; validate() runs the refresh, whose result returns to
     * onSSOSuccess.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MsvLog.d(TAG, "onreceive");
            if (null != ssoCookieRefreshTask)
                ssoCookieRefreshTask.validate();
        }
    };

    /**
     * Stores the fragment's static offset under the local bookmark key for mDvrUrl.
     */
    private void SaveBookmark() {
        BookMarkData.SetBookMarkPos(getApplicationContext(), "local", mDvrUrl, VODStreamingPlayerFragment.mCurrentOffset);
    }

    /**
     * Hands the stream to the player in a local broadcast on the VideoInfo action plus the
     * IntentInfo suffix, always typed as HLS_PLAYER. The position travels in dvr_bookmark while
     * startTime is 0; mStartTime is then zeroed, so a later run starts from the beginning unless
     * something sets it again.
     */
    private Runnable playVideofromVMSRunnable = new Runnable() {
        public void run() {
            Intent intent = new Intent();
            intent.setAction("com.mmi.VideoInfo" + strIntentInfo);
            intent.putExtra("PlayerType", HLSVODFragment.ePlayerType.HLS_PLAYER.ordinal());
            intent.putExtra("fileName", mDvrUrl);
            intent.putExtra("program_duration", mDvrProgramDuration);
            intent.putExtra("progName", mProgTitle);
            intent.putExtra("progSubTitle", mProgSubTitle);
            intent.putExtra("startTime", 0);
            intent.putExtra("dvr_bookmark", mStartTime);
            mStartTime = 0;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    };

    @Override
    public void onUserInteraction() {
        // Only VMS_HLS_PLAYER resets the fragment's inactivity handler and passes the event to the
        // superclass; other modes ignore user interaction entirely.
        switch (mPlayerType) {
            case VMS_HLS_PLAYER:
                if (mVodPlayerFragment != null) {
                    mVodPlayerFragment.resetUserInactivityHandlerInstance();
                }
                super.onUserInteraction();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVmsNotificationProcessed(Object data, int type) {
        MsvLog.d(TAG, TAG + ":: notificationData Processed");
        // In the recording modes, type 4 shows inline message FM0048 and stops the video when the
        // fragment plays from VMS, and types 10 and 11 bring up the non-NBI bump-off dialog.
        switch (type) {
            case 4:
                if (mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER || mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER) {
                    handler.post(new Runnable() {
                        public void run() {
                            if (mVodPlayerFragment != null && mVodPlayerFragment.isPlayfromVMS()) {
                                FiosError error = AppUtils.getErrorObject("FM0048");
                                String message = error.getErrorMessage();
                                mVodPlayerFragment.showInlineStringOnPlayer(message, true);
                                mVodPlayerFragment.stopCurrentVideo();


                            }
                        }
                    });
                }
                break;
            case 10:
            case 11:
                if (mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER || mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER) {
                    handler.post(bumpofErrdialog);
                }
                break;
            default:
                break;
        }
    }

    private void showUnprovisionedPopUp(String message) {
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(this);
        // The Close button finishes the activity, while Back dismisses and re-applies the current
        // layout instead. The key listener returns true, so all keys are consumed.
        builder.setMessage(R.string.msg_device_unprovision);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        FiOSAlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    setViews(mDisplayType);
                }
                return true;
            }
        });
    }

    @Override
    public void onDeviceHomeStatusChange(boolean isInHome) {
        // The timer starts only on a change from in home to out of home while the fragment plays
        // from VMS; staying out or returning home starts nothing.
        if (null != mVodPlayerFragment && mVodPlayerFragment.isPlayfromVMS() && !isInHome && this.isInHome) {
            startTimer();
        }
        this.isInHome = isInHome;
    }

    private Timer timer;

    private void cancelTimer() {
        MsvLog.i(TAG, "Cancel timer");
        if (null != timer) {
            // cancel stops the pending task, purge drops it from the queue, and nulling the field
            // lets startTimer create a new timer.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void startTimer() {
        MsvLog.i(TAG, "Start the timer");
        // Starts a one-shot timer only when none is pending, so repeated calls do not stack. After
        // timerInterval (10 s) the task moves to the UI thread, shows the exit toast, stops the
        // video and finishes.
        if (null == timer) {
            timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    VODPlayerActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (null != mVodPlayerFragment) {
                                Toast.makeText(FiosTVApplication.getInstance().getApplicationContext(),
                                        FiosTVApplication.getAppContext().getResources().getString(R.string.player_exit_msg), Toast.LENGTH_LONG).show();
                            }
                            mVodPlayerFragment.stopCurrentVideo();
                            finish();
                        }
                    });
                }
            }, timerInterval);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Outage prompts and polling are suspended while the player is visible and resumed in
        // onStop.
        OutageHelper.canShowOutage = false;
        OutageManager.getInstance().stopTimer();

    }

    @Override
    protected void onStop() {
        super.onStop();
        OutageHelper.canShowOutage = true;
        // On stop the outage timer restarts and outage info is requested at once.
        OutageManager.getInstance().startTimer();
        OutageManager.getInstance().requestOutageInfo();
    }

}
