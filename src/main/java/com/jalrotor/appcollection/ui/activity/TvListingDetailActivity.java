package com.jalrotor.appcollection.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAssetDetailForTvListing;
import com.jalrotor.appcollection.command.impl.GetTVListingProgramCmd;
import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TvListingInfo;
import com.jalrotor.appcollection.data.TvListingItem;
import com.jalrotor.appcollection.data.parser.ProgramDetailXmlHandler;
import com.jalrotor.appcollection.livetv.LiveTVDataManagerUpdateListener;
import com.jalrotor.appcollection.livetv.LiveTVHydraManager;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.TwitterFeedsManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.CastNCrew;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.TVListingMenuController;
import com.jalrotor.appcollection.tvlisting.TvListingFavoriteTaskCmd;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.tvlisting.migration.EPGManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.AssetsButtonAdapter;
import com.jalrotor.appcollection.ui.fragment.CastNCrewFragment;
import com.jalrotor.appcollection.ui.fragment.MoreShowTimesFragment;
import com.jalrotor.appcollection.ui.view.AssetButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.ui.view.FlowLayout;
import com.jalrotor.appcollection.ui.view.ScrollableTabBarWidget;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.TVListingHelper;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.utils.ui.SSOCookieListener;
import com.jalrotor.appcollection.utils.ui.SSOCookieRefreshTask;
import com.jalrotor.appcollection.utils.ui.StartLiveTV;
import com.jalrotor.appcollection.vmsmob.command.impl.GetActiveRecordingCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetScheduleListWDetailsCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.tve.connectivity.epg.ChannelRepo;
import com.jalrotor.tve.connectivity.epg.EpgChannel;
import com.jalrotor.tve.connectivity.live.Channel;
import com.jalrotor.tve.connectivity.live.WatchNow;
import com.jalrotor.tve.connectivity.live.WatchNowCache;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingUtil;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.Session;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many listener interfaces so that command results, tab clicks, DVR manager callbacks,
 * HDMI changes, SSO cookie refresh results, VMS notifications, live TV data updates, favorite
 * request progress and channel list updates all arrive on this one activity, which must therefore
 * re-register itself with the shared managers in onResume.
 */
public class TvListingDetailActivity extends MenuActionsBaseActivity implements CommandListener,
        ScrollableTabBarWidget.ScrollableTabBarListener, View.OnClickListener, DVRManagerListener,
        HdmiActionUpdateListener, SSOCookieListener, VmsNotificationListener, LiveTVDataManagerUpdateListener,
        TVListingFavoriteManager.RequestListener, TVLChannelManager.TVLChannelUpdateCallback {

    /**
     * Recording states that updateButton stores in m_progStatus and that checkForRecording reads
     * to relabel the record button; only their distinctness matters, the values are never shown.
     */
    private static final int BTN_ADD_RECORDING = 0;
    private static final int BTN_CANCEL_RECORDING = 1;
    private static final int BTN_DELETE_RECORDED_PROGRAM = 2;
    private static final int BTN_DELETE_RECORDING_PROGRAM = 3;
    private static final String CLASSTAG = "TvListingDetailActivity";
    /**
     * Pattern used by parseStringDateToLong: 14 digits from year down to seconds, so 14:05:09 on
     * any day ends in 140509.
     */
    private static final String DT_FORMAT = "yyyyMMddHHmmss";
    private List<AssetButton> assetButtonList;
    /**
     * Calendar set to the program start in onClickAction and handed on to
     * handleRecordSeriesBtnClick later from updateDvrSelection and the modular packaging prompt,
     * so it holds the last grid click's values.
     */
    private Calendar cal;
    private MSVDatabaseAccessLayer dbAccess;
    private FiosTVApplication fiosTvApp;
    /**
     * True when the intent carried deep_link; then the program comes from the intent, a network
     * reload runs, onResume skips its own button refresh and favorite list 1 is handled through
     * mHydraChannel.
     */
    private boolean isDeepLinking;
    private LinearLayout layout_HttpProgress;
    private AssetsButtonAdapter mAssetButtonAdapter;
    private GridView mButtonGrid;
    private List<CastNCrew> mCastList;
    private TextView mChannelTextView;
    private TextView mChannelValueTextView;
    private List<Content> mContentList;
    private Context mContext;
    private DVRManager mDVRManager;
    private ImageView mDVRSelectionIcon;
    private LinearAsset.MobileQualifiers mDashBoardMobFlagItem;
    private TextView mDateTextView;
    private TextView mDateValueTextView;
    /**
     * Program length in whole minutes computed in onClickAction and onClick, or -1 when there is
     * no program.
     */
    private int mDuration;
    private TVListingFavoriteManager mFavoriteManager;
    private FiosPrefManager mFiosPref;
    private boolean mFlagFavorite;
    private Fragment mFragment;
    private FragmentManager mFragmentManager;
    private Toolbar mHomeActivityActionBar;
    private HydraChannel mHydraChannel;
    private Dialog mOfflineModeAlertDialog;
    private ParentalControlPinDialog mPinDialog;
    private TextView mPosterTitle;
    private TextView mProgDesc;
    private TextView mProgEpisodeTitle;
    private TextView mProgTitle;
    private String mProgramDescpUrl;
    private Program mProgramDetail;
    private ImageView mProgramThumbnail;
    private TextView mTimeTextView;
    private TextView mTimeValueTextView;
    private TvListingInfo mTvListInfo;
    private TvListingItem mTvListItem;
    /**
     * Weak self-reference read in onCommandSuccess so that an asset detail result arriving while
     * the activity is finishing does not touch its views.
     */
    private WeakReference<TvListingDetailActivity> mWekReferenceTvListingDetailActivity;
    private int m_dvrType;
    /**
     * One of the BTN_ constants, written by updateButton and passed by refreshButtons into
     * checkForRecording.
     */
    private int m_progStatus;
    private FlowLayout ratingsLayout;
    private ScrollableTabBarWidget scrollableTabBarWidget;
    private SSOCookieRefreshTask ssoCookieRefreshTask;
    private String[] tabArray;
    private List<String> tabList;
    private TVLChannelManager tvlChannelManager;
    private FiosUserProfile userProfile;
    private VmsMobilityController vmsMobilityController;
    /**
     * Tab index remembered across reloads: setText hands it to the tab bar and onTaskUpdate
     * reopens the matching fragment, 0 for cast and crew, 1 for more showtimes.
     */
    private int mCurrentSelectedScrollableTab = 0;
    private TvListingDetailActivity.ProgrameTask mProgrameTask = null;
    /**
     * Which favorite handler a command result is sent to: 9 for the list refresh, 10 for add or
     * delete, -1 when idle. It is set to 10 before a favorite request and overwritten from the
     * result message's arg2 in onCommandSuccess, so onCommandError routes an error to the handler
     * of the last request.
     */
    private int mFavoriteTaskType = -1;
    private HandleFavoriteChannelListTask mHandleFavoriteChannelListTask = null;
    private boolean mIsOfflineModeAlertDialogShown = false;
    private boolean mIsOfflineMsgDialogVisible = false;
    private boolean mIsAirplaneDisabled = false;
    private boolean mIsActivityVisible = false;
    private boolean isSeriesRecording = false;
    private boolean isButtonGridClickAction = false;
    /**
     * Filled from the tms_id extra only when the launch-from value is twitter, and sent with the
     * tune usage metric when Watch is pressed.
     */
    private String mTmsId = "";
    /**
     * Armed after a recording or series schedule succeeds for a program that has already started;
     * while true, the schedule and active recording results keep polling until the cache shows the
     * program recording.
     */
    private boolean mIsDvrTaskSuccess = false;
    private boolean isFromWN = false;
    /**
     * Counts polling rounds: a schedule result that still lists the program raises it from 0 to 1
     * with a retry after 15 s; an active recording miss at 1 raises it to 2 with a retry after 45
     * s; a miss at 2 fetches the schedule once more and resets it to 0.
     */
    private int mActiveRecordingCallCounter = 0;
    /**
     * Receives the broadcast fired by the alarm from setRefreshProgrameAlarm and rebuilds the
     * buttons, since watch buttons depend on whether the program is airing and record buttons on
     * whether it has ended.
     */
    private BroadcastReceiver mSlotChangeReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // The filter registered in onStart lists only this action, so this check just guards
            // against other broadcasts.
            if (intent.getAction().equals("com.jalrotor.appcollection.ui.activity.tvl_details_slot_change")) {
                refreshButtons();
            }
        }
    };
    /**
     * onClickAction switches on string resource ids, so the adapter must report each AssetButton's
     * resource id as the item id.
     */
    private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id is a long from the adapter; the int cast keeps resource ids intact because
            // they fit in an int.
            onClickAction((int) id);
        }
    };
    /**
     * Parser shared between ProgrameTask, which creates and fills it on a background thread, and
     * pgmDescpHandler, which reads it on the main thread after the task posts its result.
     */
    private ProgramDetailXmlHandler pgmDetailXmlHandler = null;
    /**
     * Receives ProgrameTask's response; arg1 holds the HTTP status or, for a service exception,
     * its numeric error code, and arg2 feeds the code shown by httpErrorHanding.
     */
    private Handler pgmDescpHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            // Any status other than 200, including error codes parsed from a service exception,
            // ends with the not available text; only 408 also opens a dialog inside
            // httpErrorHanding.
            if (message.arg1 != 200) {

                httpErrorHanding(message.arg1, this, message);

                // now description is not valid, so display the text not available;
                mProgDesc.setText(R.string.PGM_DESCP_NOT_AVAIL);
            }
            else {
                try {
                    // A non-empty episode description takes precedence; otherwise the general
                    // description is used, which may itself be null and is checked again below.
                    if (pgmDetailXmlHandler.getEpisodeDescription() != null
                            && pgmDetailXmlHandler.getEpisodeDescription().length() > 0) {
                        mProgramDetail.setDescription(pgmDetailXmlHandler
                                .getEpisodeDescription());
                    }
                    else {
                        mProgramDetail.setDescription(pgmDetailXmlHandler
                                .getDescription());
                    }
                    // The episode title in mProgramDetail was already set from the parser in
                    // doTaskInBackground, so here it is only shown when the parser produced a
                    // non-empty one; the description goes with it.
                    if (pgmDetailXmlHandler.getEpisodeTitle() != null
                            && pgmDetailXmlHandler.getEpisodeTitle().length() > 0) {
                        mProgEpisodeTitle.setText(mProgramDetail.getEpisodeTitle());
                        mProgEpisodeTitle.setVisibility(View.VISIBLE);
                        mProgDesc.setText(mProgramDetail.getDescription());
                    }
                    else {
                        if (mProgramDetail.getDescription() != null) {
                            mProgDesc.setText(mProgramDetail.getDescription());
                        }
                        else {
                            mProgDesc.setText(R.string.PGM_DESCP_NOT_AVAIL);
                        }

                    }

                } catch (Exception e) {
                    // Any failure while reading the parser is only logged, and the description
                    // view keeps whatever text it had.
                    MsvLog.e(CLASSTAG, CLASSTAG
                            + ": Parsing Failed", e);
                }

            }
        }
    };
    /**
     * Passed to the PIN dialog in handleParentalControlClick; a correct PIN opens the parental
     * settings screen and a wrong one has no effect here.
     */
    private ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {

        @Override
        public void onPinValidationPass() {
            launchParentalSettings();
        }

        @Override
        public void onPinValidationFail() {
        }
    };
    /**
     * Last arg1 seen by favoritRefreshHandler; 0 means the favorite list reload succeeded, any
     * other value is only logged.
     */
    int refreshResult = -1;
    /**
     * Handles the end of a favorite add or remove, which onCommandSuccess or onCommandError
     * deliver here when mFavoriteTaskType is 10; it closes the progress dialog, reports the
     * outcome and then reloads the favorite list.
     */
    private Handler favoritAddDelHandler = new Handler() {
        public void handleMessage(Message msg) {

            cancelProgressDialog();
            MsvLog.i(CLASSTAG,
                    "Inside favoritAddDelHandler handleMessage.....................");
            try {
                // onCommandError puts the exception in obj; a successful command's message instead
                // carries a Boolean in obj that is true for an add and false for a removal.
                if (msg.obj instanceof Exception) {
                    TrackingHelper.trackDVRInteractions("add favorite", CommonUtils.getErrorMessage(mContext,
                            (Exception) msg.obj));
                    handleError((Exception) msg.obj);
                }
                else {

                    int responseCode = msg.arg1;
                    // 5003 is the list id getFavtype returns for favorite list 1 (dvrType 7); a
                    // mFavListType in the message data replaces it through getCurrentFavorite, and
                    // the result chooses which list is reloaded at the end.
                    int result = 5003;

                    Bundle data = msg.getData();
                    if (data != null) {
                        int progType = data.getInt("mFavListType", -1);
                        if (progType != -1) {
                            result = TVLisitngUtils.getCurrentFavorite(progType);
                        }
                    }

                    // Only response code 0 counts as success; any other code leaves the screen as
                    // it was, apart from the closed progress dialog.
                    if (responseCode == 0) {

                        // When the guide's selected filter is that same list id, its program grid
                        // and channel list are cleared because their contents depend on the
                        // favorites that just changed.
                        if (EPGManager.getInstance().getSelectedFilter() == 5003) {
                            EPGManager.getInstance().getProgramGrid().clearGrid();
                            EPGManager.getInstance().getProgramGrid().clearChannelList();
                        }

                        String message = "";
                        // A missing channel name is reported to analytics as None; the channel
                        // number defaults to 0 when the data holds none.
                        String channmName = data.getString("channelName");
                        if(TextUtils.isEmpty(channmName)) {
                            channmName = "None";
                        }
                        int channelNum = data.getInt("channelNumber");
                        if (!(Boolean) msg.obj) {
                            message = getString(R.string.status_pgm_detail_success_favdel);
                            TrackingHelper.trackDVRInteractions("remove favorite", null);
                            HydraAnalytics.getInstance().logRemoveFavorite(channmName, channelNum);
                        }
                        else {
                            message = getString(R.string.status_pgm_detail_success_favadd);
                            TrackingHelper.trackDVRInteractions("add favorite", null);
                            HydraAnalytics.getInstance().logAddToFavorite(channmName, channelNum);
                        }

                        // Show Toast message
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        // Reloads the chosen favorite list for the set-top box in the user
                        // profile, so the add and delete labels can follow the new state once the
                        // reload reports back.
                        executeFavoriteChannelTask(result);
                    }
                }
            } catch (Exception e) {
                MsvLog.e(CLASSTAG,
                        "Favorite Add/Del Handler: Parsing Failed", e);
            }
        }
    };

    /**
     * Handles the end of a favorite list reload (task type 9); on success it restarts
     * HandleFavoriteChannelListTask, whose completion rebuilds the buttons, and sets
     * mFavoriteTaskType back to idle.
     */
    private Handler favoritRefreshHandler = new Handler() {
        public void handleMessage(Message message) {
            // Stored before anything else, so refreshResult reflects the latest reload even when
            // the handling below throws.
            refreshResult = message.arg1;
            cancelProgressDialog();
            MsvLog.i(CLASSTAG,
                    "Inside favoritRefreshHandler handleMessage.....................");
                try {
                    if (!(message.obj instanceof Exception)) {

                        if (refreshResult == 0) {
                            MsvLog.i(CLASSTAG,
                                    "Inside favoritRefreshHandler == Constants.SUCCESS.....................");
                            int result = 5003;
                            Bundle data = message.getData();

                            if (data != null) {
                                int progType = data.getInt("mFavListType", -1);
                                if (progType != -1) {
                                    result = TVLisitngUtils.getCurrentFavorite(progType);
                                }

                            }
                            // The computed list id is passed to the task, but the task's only
                            // effect is calling refreshButtons once it completes.
                            executeHandleFavTask(result);
                            mFavoriteTaskType = -1;

                        } else {
                            MsvLog.v(CLASSTAG,
                                    "Favorite Refresh Handler: Parsing Failed");
                        }
                    }
                    else {
                        // An exception from the reload opens the server error dialog instead of
                        // refreshing the buttons.
                        handleError((Exception) message.obj);
                    }
                } catch (Exception e) {
                    MsvLog.e(CLASSTAG,
                            "Favorite Refresh Handler: Parsing Failed", e);
                }
                finally {
                    // Closing the progress dialog again in finally keeps it from staying up when
                    // the handling above throws.
                    cancelProgressDialog();
                }

        }

    };

    /**
     * Delayed what-1 messages from scheduleActiveRecordingDataCall land here and start another
     * active recording fetch; onDestroy removes pending messages and nulls the field, after which
     * scheduling falls back to an immediate fetch.
     */
    public Handler activeRecordingDataCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fetchActiveRecordingData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking page is set before the layout loads so events raised during setup are
        // attributed to this screen.
        TrackingUtils.setCurrentPage(new OmniNames("tv listing details"));
        setContentView(R.layout.tvlisting_detailed_program_desc);
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        mHomeActivityActionBar = ((Toolbar) findViewById(R.id.toolbar_id));
        setSupportActionBar(mHomeActivityActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Page load tracking here and the launch analytics further down run only on a fresh start,
        // not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            TrackingHelper.trackPageLoad();
        }
        mContext = this;
        // mContext and the weak reference both point at this activity; the weak one is what
        // onCommandSuccess checks before using an asset detail result.
        mWekReferenceTvListingDetailActivity = new WeakReference<TvListingDetailActivity>(this);
        fiosTvApp = (FiosTVApplication) getApplication();

        userProfile = fiosTvApp.getUserProfile();

        // The managers are set up before any program data is read, so DVR and favorite callbacks
        // already reach this activity when updateProgram triggers the first requests.
        initDVRManager();

        initFavoriteManager();

        initTVLManager();

        Intent intent = getIntent();
        // The tms_id extra is read only when the launch-from value equals twitter, ignoring case;
        // other launches leave mTmsId empty.
        if(!TextUtils.isEmpty(CommonUtils.getLaunchFromValue()) && CommonUtils.getLaunchFromValue()
                .equalsIgnoreCase("twitter")) {
            mTmsId = intent.getExtras().getString("tms_id");
        }
        isDeepLinking = intent.getBooleanExtra("deep_link", false);
        isFromWN = intent.getBooleanExtra(AppConstants.LTV_PLAY_SOURCE, false);

        // A deep link carries the Program and optional mobile qualifiers in the extras and also
        // starts GetTVListingProgramCmd, whose answer reaches onTaskUpdate; otherwise the Program
        // shared through the application object is used, and a missing one closes the screen
        // before any view is touched.
        if (isDeepLinking) {

            mProgramDetail = (Program) intent.getExtras().get("tvlisting_program");
            if(intent.getExtras().getSerializable("tvlisting_program_mobflag") != null){
                mDashBoardMobFlagItem=
                        (LinearAsset.MobileQualifiers)intent.getExtras().getSerializable("tvlisting_program_mobflag");
            }
            initComponents();
            // The progress layout shown here is hidden again inside updateProgram, and for a deep
            // link once more by onTaskUpdate.
            layout_HttpProgress.setVisibility(View.VISIBLE);
            updateProgram();
            downloadProgramData();
        } else {

            mProgramDetail = fiosTvApp.getProgram();
            if (mProgramDetail == null){
                finish();
                return;
            }
            initComponents();
            layout_HttpProgress.setVisibility(View.VISIBLE);
            updateProgram();
        }

        // Analytics need mProgramDetail, so they run after both branches have set it.
        if (savedInstanceState == null) {
            HydraAnalytics.getInstance().logTVListingDetailsPageLaunch(mProgramDetail);
            TrackingHelper.trackTvListingDetailLaunchEvent(mProgramDetail);
        }
        // VMS notifications are wanted only while visible: the listener added here is removed in
        // onPause and added again in onResume.
        vmsMobilityController = VmsMobilityController.getInstance();
        vmsMobilityController.addListener(this);
    }

    private void initTVLManager() {
        tvlChannelManager = TVLChannelManager.getInstance();
    }

    /**
     * Formats a time in milliseconds as yyyyMMddHHmmss.
     *
     * @param startTime time in milliseconds
     * @return the formatted date
     */
    private String parseStringDateToLong(Long startTime) {
        // SimpleDateFormat formats in the device's default time zone, so the digits are local
        // time, and the object is created per call because it is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(DT_FORMAT);
        Date date = new Date(startTime); // Date
        return sdf.format(date);

    }

    /**
     * Download program details by Api call
     */
    private void downloadProgramData() {
        // The result comes back through onTaskUpdate, registered here as the command's update
        // listener.
        GetTVListingProgramCmd comm = new GetTVListingProgramCmd(mProgramDetail);
        comm.setLiveTVDataManagerUpdateListener(this);
        comm.execute();
    }

    private String getTemporaryURL() {

        // Prefers the FSID service URL from the bootstrap properties; without it, the general
        // listing URL is turned into the FSID variant by replacing GetTVListingInfoJson with
        // GetTVListingInfoByFSIDJson.
        String serviceUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication
                .getAppInstance().getApplicationContext(), "TVLISTING_FSID_SERVICE_URL");

        if (serviceUrl == null) {
            serviceUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication
                    .getAppInstance().getApplicationContext(), "TVLISTING_SERVICE_URL");
            return serviceUrl.replace("GetTVListingInfoJson",
                    "GetTVListingInfoByFSIDJson");
        }
        else {
            return serviceUrl;
        }

    }

    private void initFavoriteManager() {
        // The manager comes from getInstance, so this activity registers as both command and
        // request listener again in onResume to take the callbacks back after another screen used
        // it.
        mFavoriteManager = TVListingFavoriteManager.getInstance();
        mFavoriteManager.setCommandListener(this);
        mFavoriteManager.setRequestListener(this);
    }

    private void initDVRManager() {
        // Resets DVRManager's source flags to the TV listing case and makes this activity its
        // listener; onResume repeats this because the instance comes from getInstance and other
        // screens may have changed the flags.
        mDVRManager = DVRManager.getInstance(this);
        mDVRManager.setIsFromTVListing(true);
        mDVRManager.setIsFromDVRRecording(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setIsFromDashboard(false);
        mDVRManager.setDVRManagerListener(this);
    }

    private void downLoadContent() {

        // The start time goes out in whole seconds, so a start of 90,500 ms is sent as 90; the
        // result arrives in onCommandSuccess and fills the poster and text through setData.
        GetAssetDetailForTvListing comm = new GetAssetDetailForTvListing(String.valueOf(mProgramDetail.getStartTime()/1000L),
                mProgramDetail.getChannelId(), mProgramDetail.getFiosId(), mProgramDetail.getSeriesID(),  this);
        comm.execute();

    }

    /**
     * To update current button view with updated ButtonIds
     */
    private void refreshButtons() {
        // The adapter is emptied and refilled in a fixed order: resolve conflict, watch buttons
        // for subscribed programs, recording buttons, then favorite list 1 and list 2. Buttons
        // appear in the grid in that order.
        if (mAssetButtonAdapter != null) {
            mAssetButtonAdapter.removeAll();

        }
        checkForConflict();
        // Tune and watch buttons are offered only for a channel the account subscribes to,
        // according to the channel repository.
        boolean isSubscribed = ChannelRepo.getInstance().isSubscribed(mProgramDetail);
        if(isSubscribed) {
            checkForWatchNow();
        }
        // Recording buttons need DVR enabled; favorite list 1 (type 7) also needs favorites
        // enabled, and list 2 (type 8) needs isFavorite2ON on top of both.
        if (Session.getFeatureConfiguration().isDvrEnabled()) {
            checkForRecording(m_progStatus);
            if(Session.getFeatureConfiguration().isFavoritesEnabled()) {
                checkForFavorite(7);
            }
        }

        if (TVListingFavoriteManager.isFavorite2ON() && Session.getFeatureConfiguration().isDvrEnabled()
                && Session.getFeatureConfiguration().isFavoritesEnabled()) {
            checkForFavorite(8);
        }

        // Notifying once after all additions redraws the grid a single time.
        mAssetButtonAdapter.notifyDataSetChanged();
    }

    /**
     * Derives the recording, conflict and scheduled flags from the DVR cache, then picks
     * m_progStatus with precedence recording, recorded, scheduled, none; isRecorded is not touched
     * here and keeps the value the Program already had.
     */
    private void updateButton() {

        DVRDataCache dvrDataCache = FiosTVApplication.getDvrCache();

        if (dvrDataCache.isProgramRecording(mProgramDetail)) {
            mProgramDetail.setRecording(true);
        }
        else {
            mProgramDetail.setRecording(false);
        }
        // A conflicting program is marked scheduled too, and the next check clears both flags when
        // the cache does not list it as scheduled, so a conflict survives only when the program is
        // also scheduled.
        if (dvrDataCache.isProgramConflicting(mProgramDetail)) {
            mProgramDetail.setConflict(true);
            mProgramDetail.setScheduled(true);

        }
        if (dvrDataCache.isProgramScheduled(mProgramDetail)) {
            mProgramDetail.setScheduled(true);

        }
        else {
            mProgramDetail.setConflict(false);
            mProgramDetail.setScheduled(false);

        }
        MsvLog.i(CLASSTAG, "isProgramRecording.........."
                + mProgramDetail.isRecording());

        MsvLog.i(CLASSTAG, "isProgramRecorded.........."
                + mProgramDetail.isRecorded());
        MsvLog.i(CLASSTAG, "isProgramScheduled........."
                + mProgramDetail.isScheduled());

        // check if the program is being recording, if no, then check if it is recorded already
        if (mProgramDetail.isRecording()) {
            m_progStatus = BTN_DELETE_RECORDING_PROGRAM;
            MsvLog.i(CLASSTAG, "BTN_DELETE_RECORDING_PROGRAM");
        }
        else if (mProgramDetail.isRecorded())
        {
            // so the program has been recorded already we should see a delete option
            m_progStatus = BTN_DELETE_RECORDED_PROGRAM;
            MsvLog.i(CLASSTAG, "BTN_DELETE_RECORDED_PROGRAM");
        }
        else if (mProgramDetail.isScheduled()) {
            m_progStatus = BTN_CANCEL_RECORDING;
            MsvLog.i(CLASSTAG, "BTN_CANCEL_RECORDING");
        }
        else {
            m_progStatus = BTN_ADD_RECORDING;
            MsvLog.i(CLASSTAG, "BTN_ADD_RECORDING");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver lives only between onStart and onStop, matching the alarm set below, so
        // refreshes reach the screen only while it is started.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.jalrotor.appcollection.ui.activity.tvl_details_slot_change");
        // The RECEIVER_NOT_EXPORTED flag exists only from API 33, so older releases use the plain
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mSlotChangeReceiver, mFilter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(mSlotChangeReceiver, mFilter);
        // The alarm needs the program's times, so it is skipped when no program is loaded.
        if (mProgramDetail != null) {
            setRefreshProgrameAlarm();
        }
    }

    private void setRefreshProgrameAlarm() {
        // Targets the start time of an upcoming program and the end time of one that has started;
        // a show from 20:00 to 20:30 opened at 20:10 is refreshed at 20:30, and opened at 19:50 at
        // 20:00.
        long time = mProgramDetail.getStartTime() <= System.currentTimeMillis()
                ? mProgramDetail.getEndTime() : mProgramDetail.getStartTime();
        MsvLog.i(CLASSTAG, "Alarm Scheduled AT Time"
                + CommonUtils.convertTimeToFormat(time));
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("com.jalrotor.appcollection.ui.activity.tvl_details_slot_change");
        // Request code 10005 with the same action makes this PendingIntent match the one built in
        // cancelRefreshProgrameAlarm; since alarms are matched by PendingIntent, setting it again
        // replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                10005, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (am != null) {
            // From KitKat, plain set may be deferred and batched by the system, so setExact is
            // used to fire at the boundary itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }

    private void cancelRefreshProgrameAlarm() {
        // AlarmManager cancels by PendingIntent equality, so an identical one is rebuilt here
        // rather than kept in a field.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("com.jalrotor.appcollection.ui.activity.tvl_details_slot_change");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                10005, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(pendingIntent);

    }

    @Override
    protected void onResume() {
        // The page is set before super.onResume so anything tracked during resume belongs to this
        // screen.
        TrackingUtils.setCurrentPage(new OmniNames("tv listing details"));
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "tv listing details", this.getClass().getName());
        mIsActivityVisible = true;
        // The channel callback is registered under CLASSTAG here and removed under the same tag in
        // onStop.
        initTVLManager();
        tvlChannelManager.registerForTVLChannelUpdateCallBack(CLASSTAG, this);
        initFavoriteManager();
        // Active recordings and the schedule are refetched only when the DVR cache marks them
        // dirty; their results rebuild the buttons in onCommandSuccess.
        if (FiosUserProfile.isDVRAvailable) {
            if (FiosTVApplication.getDvrCache().isActiveRecordingDirty()) {
                fetchActiveRecordingData();
            }
        }

        if (FiosUserProfile.isDVRAvailable) {
            if (FiosTVApplication.getDvrCache().isScheduleDirty()) fetchDvrScheduleData();
        }

        // For a deep link the buttons are left to updateProgram and onTaskUpdate, which run with
        // the intent's program and the reloaded data.
        if (!isDeepLinking) {
            updateButton();
            refreshButtons();
        }

        // To handle offline message alert dialog can be held on onResume
        if (mIsOfflineMsgDialogVisible) {
            // The flag keeps a second offline dialog from stacking on one already open.
            if(!mIsOfflineModeAlertDialogShown) {
                showOfflineMessageDialog();
            }
        } else {
            // After airplane mode was switched off while the screen was hidden, the still-open
            // offline dialog is closed on return.
            if(mIsAirplaneDisabled) {
                if (mOfflineModeAlertDialog != null && mIsOfflineModeAlertDialogShown) {
                    mOfflineModeAlertDialog.dismiss();
                    mIsOfflineModeAlertDialogShown = false;
                }
            }
        }

        initDVRManager();
        if(vmsMobilityController != null) {
            vmsMobilityController.addListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityVisible = false;
        // removeListener takes no argument, so it clears the controller's listener regardless of
        // which screen set it.
        if(vmsMobilityController != null) {
            vmsMobilityController.removeListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes onStart and the channel registration from onResume: the receiver, the channel
        // update callback under CLASSTAG, and the alarm.
        unregisterReceiver(mSlotChangeReceiver);
        tvlChannelManager.removeCallbacks(CLASSTAG);
        cancelRefreshProgrameAlarm();
    }

    /**
     * Initialize XML and other component
     */
    private void initComponents() {
        // Seed buttons for the adapter; refreshButtons clears and refills the adapter, so these
        // are replaced on the first refresh.
        final int[] idBtnArray = {
                R.string.resolve_conflict,
                R.string.tune_tv,
                R.string.watch,
                R.string.record_episode,
                R.string.record_series,
                R.string.add_to_favorites_1,
                R.string.add_to_favorites_2_dvr,
        };
        assetButtonList = new ArrayList<AssetButton>();
        AssetButton aButton;
        for (int i = 0; i < idBtnArray.length; i++) {
            aButton = new AssetButton(this, idBtnArray[i]);
            assetButtonList.add(aButton);
        }

        mButtonGrid = (GridView) findViewById(R.id.asset_button_grid);
        mAssetButtonAdapter = new AssetsButtonAdapter(this, assetButtonList);
        if (mButtonGrid != null) {
            // Seven-inch tablets get 7 columns in landscape and 5 in portrait, phones always 5,
            // and larger tablets keep the layout's own count; onConfigurationChanged repeats this
            // choice after rotation.
            if (AppUtils.isSevenInchTablet(this)) {
                mButtonGrid.setNumColumns(7);
                if (!AppUtils.isLandscapeMode(this)) {
                    mButtonGrid.setNumColumns(5);
                }
            } else if (!AppUtils.isTabletDevice(this)) {
                mButtonGrid.setNumColumns(5);
            }
            mButtonGrid.setAdapter(mAssetButtonAdapter);
            mButtonGrid.setOnItemClickListener(mGridItemClickListener);
        }
        if (mProgramDetail == null) {
            MsvLog.v(CLASSTAG, "mProgramDetail==null");
        }

        else {
            MsvLog.v(CLASSTAG, "mProgramDetail not null"
                    + mProgramDetail.getDescription()
                    + " "
                    + mProgramDetail.getEpisodeTitle());
        }
        // The grid stays hidden until setText shows it together with the other program fields.
        mButtonGrid.setVisibility(View.GONE);
        mFragmentManager = getSupportFragmentManager();

        ratingsLayout = (FlowLayout) findViewById(R.id.pgm_ratings_layout);
        mProgramThumbnail = (ImageView) findViewById(R.id.prog_img);
        mPosterTitle = (TextView) findViewById(R.id.poster_title);
        mProgTitle = (TextView) findViewById(R.id.prog_title);
        mProgEpisodeTitle = (TextView) findViewById(R.id.prog_short_desc);

        mChannelTextView = (TextView) findViewById(R.id.channel_textview);
        mChannelValueTextView = (TextView) findViewById(R.id.channel_detail_textview);
        mDateTextView = (TextView) findViewById(R.id.date_textview);
        mDateValueTextView = (TextView) findViewById(R.id.date_text_textview);
        mTimeTextView = (TextView) findViewById(R.id.time_textview);
        mTimeValueTextView = (TextView) findViewById(R.id.time_text_textview);
        mProgDesc = (TextView) findViewById(R.id.long_desc);
        scrollableTabBarWidget = (ScrollableTabBarWidget) findViewById(R.id.seasonCountWidget);
        scrollableTabBarWidget.registerForClickEvents(this);
        layout_HttpProgress = (LinearLayout) findViewById(R.id.layout_HttpProgress);
        tabArray = getResources().getStringArray(R.array.tvlisting_details_tabs_array);
        mDVRSelectionIcon = (ImageView) findViewById(R.id.dvr_selection_icon);

        tabList = new ArrayList<String>();
        // The tab titles are copied into a list because the tab bar's setSeasonIds takes a List.
        for (int tabCount = 0; tabCount < tabArray.length; tabCount++) {
            tabList.add(tabArray[tabCount]);
        }
        // The poster stays hidden until setText reveals it with the rest of the details.
        if (mProgramThumbnail != null) {
            mProgramThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the program detail download when online, otherwise shows the network message once.
     * 
     * @param TVDetailQueryString
     */
    private void downloadChannelDescp(String TVDetailQueryString) {
        // Without a connection the network message appears only once, because
        // mIsOfflineModeAlertDialogShown is set after showing it.
        if (CommonUtils.isConnectedToInternet()) {
            executeProgramDetailTask(TVDetailQueryString);
        } else {
            if(!mIsOfflineModeAlertDialogShown) {
                CommonUtils.displayNetworkMsgNotExit(this);
                mIsOfflineModeAlertDialogShown = true;
                MsvLog.i("alert", "No Internet Available");
            }
        }

    }

    private void onClickAction(int actionId) {

        // Marks the request as grid-started so a later updateDvrSelection callback takes the grid
        // path for series recordings.
        isButtonGridClickAction = true;
        mDuration = -1;
        cal = CommonUtils.GetSTBTime(0);
        // When checkForAllSTB is false the calendar is moved to the time zone built from the
        // offset returned by getTzOffsetValueFromHydra.
        if (!CommonUtils.checkForAllSTB()) {
            int offset = CommonUtils.getTzOffsetValueFromHydra();
            TimeZone customTimeZone = CommonUtils.getTimeZone(offset);
            cal.setTimeZone(customTimeZone);
        }
        if (mProgramDetail != null) {
            cal.setTimeInMillis(mProgramDetail.getStartTime());
            // Milliseconds to minutes: a program from 1,000,000 to 2,800,000 ms gives 1,800,000 /
            // 60 = 30,000, then / 1000 = 30 minutes.
            mDuration = (int)((mProgramDetail.getEndTime() - mProgramDetail.getStartTime()) / 60) / 1000;
        }

        LiveTVHydraManager mHydraManager = LiveTVHydraManager.getInstance(TvListingDetailActivity.this);

        switch (actionId) {

            case R.string.tune_tv:
                watchOnTVForProgram(mProgramDetail);
                break;
            case R.string.delete_recording:
                mDVRManager.processDVRRecord(mProgramDetail);
                break;

            case R.string.watch:

                // HDMI observation starts before the state is read, so getHdmiState below sees the
                // current connection.
                HDMIObserver.getInstance(this).init();
                // The usage metric goes out only for twitter launches and is sent before the
                // player starts or the HDMI alert appears.
                if(CommonUtils.getLaunchFromValue().equalsIgnoreCase("twitter")
                        && mTmsId != null) {
                    TwitterFeedsManager.getInstance().sendTwitterUsageMetrics(
                            mTmsId, "tune_event");
                }
                // With an HDMI output connected the player is not started; actionOnHdmiPlugged
                // shows the blocking alert instead.
                if (CommonUtils.getHdmiState()) {
                    actionOnHdmiPlugged();
                }
                else {
                    launchPlayer();
                }

                break;

            case R.string.cancel_recording:
                mDVRManager.processDVRRecord(mProgramDetail);
                break;

            // Add and delete for list 2 share one path: processFavorites is called for list 5004,
            // and mFavoriteTaskType 10 routes the outcome to favoritAddDelHandler.
            case R.string.add_to_favorites_2_dvr:
            case R.string.delete_favorites_2:
                mFavoriteTaskType = 10;
                TVListingMenuController.processFavorites(TvListingDetailActivity.this, mProgramDetail,
                        this, 5004);
                break;

            case R.string.add_to_favorites_1:
            case R.string.delete_favorites_1:
                mFavoriteTaskType = 10;
                // List 1 needs a set-top box; a deep link converts mHydraChannel from onTaskUpdate
                // and passes its DVR channel id, while a normal launch passes the program itself.
                if (CommonUtils.checkForSTB()) {
                    if(isDeepLinking) {
                        EPGChannel epgChannel = LiveTVUtils.getChannelFromHydraChannel(mHydraChannel);
                        if(epgChannel!= null) {
                            mFavoriteManager.processFavoritechannel(TvListingDetailActivity.this, epgChannel,
                                    5003, mHydraChannel.getDvrChannelId());
                        }
                    }
                    else {
                        TVListingMenuController.processFavorites(TvListingDetailActivity.this,
                                mProgramDetail, this, 5003 );
                    }
                }
                else {
                    showNoSTBAlert();
                }

                break;

            case R.string.resolve_conflict:
                // Selects tab 1 of the tab bar, which click maps to the more showtimes fragment
                // where conflicts are handled.
                scrollableTabBarWidget.updateTabs(1);

                break;

            case R.string.record:
            case R.string.record_episode:
                // Recording is offered until the program's end time in STB time; a program that
                // has already ended shows error 9116 instead.
                Calendar c = CommonUtils.GetSTBTime(System.currentTimeMillis());
                if (mProgramDetail.getEndTime() >= c.getTimeInMillis()) {
                    // Clearing the series flag makes a later updateDvrSelection repeat an episode
                    // recording, not a series schedule.
                    isSeriesRecording = false;
                    mDVRManager.processDVRRecord(mProgramDetail);
                }
                else {
                    showDetailsAlertMsg("9116");
                }
                break;
            case R.string.stop_recording:
                // Stopping needs the file name of the active recording, so it is copied from the
                // DVR cache entry when one exists before the request goes out.
                Program activeProgram = FiosTVApplication.getDvrCache().getActiveProgram(mProgramDetail);
                if (activeProgram != null) {
                    mProgramDetail.setFileName(activeProgram.getFileName());
                }
                mDVRManager.processDVRRecord(mProgramDetail);
                break;
            case R.string.record_series:
                // The series flag is set before the request so updateDvrSelection can repeat a
                // series schedule if a box has to be chosen first.
                isSeriesRecording = true;
                handleRecordSeriesBtnClick(cal, mDuration);
                break;

            default:
                break;
        }
    }

    private void showNoSTBAlert() {
        // Alert type 1 is shared by every alert in this class; an open one is dismissed first so
        // only one shows.
        final int DIALOG_TYPE = 1;
        // Title and text come from error FM0093, with Error as the title when no error object is
        // found.
        FiosError fiosError = AppUtils.getErrorObject("FM0093");
        String errorMsg = fiosError.getErrorMessage();
        FiosError errorObject = AppUtils.getErrorObject(String.valueOf("FM0093"));
        String errorTitle = "Error";
        if (errorObject != null) {
            errorTitle = errorObject.getErrorTitle();
        }

        if (FiOSDialogFragment.isAlertDialogVisible(DIALOG_TYPE)) {
            FiOSDialogFragment.dismissAlertDialog(DIALOG_TYPE);
        }
        CommonUtils.showFiOSAlertDialog(
                DIALOG_TYPE,
                null,
                errorTitle,
                errorMsg,
                0,
                getString(R.string.ok),
                null,
                null,
                false,
                true,
                this);
    }

    private void showHdmiAlertDialog()
    {
        final int DIALOG_TYPE = 1;
        // The message comes from the HDMI_TVOUT_BLOCK error, falling back to msg_hdmi_blocked when
        // that error is missing or its text is empty.
        FiosError fiosError = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
        String errorMsg = null;
        if(fiosError != null)
        {
            errorMsg = fiosError.getErrorMessage();
        }

        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getResources().getString(R.string.msg_hdmi_blocked);
        }
        if (FiOSDialogFragment.isAlertDialogVisible(DIALOG_TYPE)) {
            FiOSDialogFragment.dismissAlertDialog(DIALOG_TYPE);
        }
        CommonUtils.showFiOSAlertDialog(
                DIALOG_TYPE,
                null,
                null,
                errorMsg,
                -1,
                getResources().getString(R.string.btn_str_OK),
                null,
                null,
                false,
                false,
                this);
    }

    /**
     * Schedules the series recording, asking for confirmation first when the activation prompt is enabled.
     */
    private void handleRecordSeriesBtnClick(final Calendar c, final int duration) {
        // With the activation prompt enabled, the series schedule is sent only when the
        // confirmation dialog returns result code 101; any other code just closes the dialog.
        if (Session.getFeatureConfiguration().isActivationPromptEnabled()) {
            FiosError error = AppUtils.getErrorObject("FM0200");
            ModularPackagingUtil.showConfirmationDialog(mProgramDetail.getChannelNumber(), this, error, new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    FiOSDialogFragment.dismissAlertDialog(1);
                    switch (resultCode) {
                        case 101:
                            mDVRManager.processDVRSeriesSchedule(mProgramDetail);
                            break;
                         default:
                            break;
                    }
                }
            });
        } else {
            mDVRManager.processDVRSeriesSchedule(mProgramDetail);
        }
    }

    private void executeProgramDetailTask(String queryString) {
        // An invalid SSO cookie starts a refresh instead of the download; onSSOSuccess starts the
        // task after a successful refresh, using mProgramDescpUrl.
        if (!Biscuit.hasValidCookie(FiosTVApplication.getActivityContext())) {
            ssoCookieRefreshTask = new SSOCookieRefreshTask(FiosTVApplication.
                    getActivityContext(), this);
            ssoCookieRefreshTask.validate();
        }
        else {
            // An earlier task is cancelled before a new one starts, since both would write the
            // shared pgmDetailXmlHandler.
            cancelProgramDetailTask();
            mProgrameTask = (TvListingDetailActivity.ProgrameTask)
                    new TvListingDetailActivity.ProgrameTask().execute(queryString);
        }
    }


    /**
     * Fetches the program detail XML on a background thread and forwards the response Message to
     * pgmDescpHandler when it completes.
     */
    private class ProgrameTask extends FiOSAsyncTask {

        @Override
        public void onTaskPreExecute() {

        }

        @Override
        public Message doTaskInBackground(String... params) {
            Message response;

            // A fresh parser per request bound to the current program; after a successful request
            // the field is replaced by the handler returned in response.obj.
            pgmDetailXmlHandler = new ProgramDetailXmlHandler(mProgramDetail);
            response = FiosWebUtils.sendHttpGetRequest(params[0], 1,
                    pgmDetailXmlHandler, false);

            try {
                // Service failures carry their error code as text; parsing it into arg1 makes
                // pgmDescpHandler treat it like a non-200 status, and a code that is not a number
                // is only logged, leaving arg1 unchanged.
                if (response.obj instanceof FiOSServiceException) {
                    FiOSServiceException fiosError = (FiOSServiceException) response.obj;
                    response.arg1 = Integer.parseInt(fiosError.getErrorCode());
                } else {
                    pgmDetailXmlHandler = (ProgramDetailXmlHandler) response.obj;
                    mProgramDetail.setEpisodeTitle(pgmDetailXmlHandler.getEpisodeTitle());
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            return response;
        }

        @Override
        public void onTaskPostExecute(Message result) {
            // what 999 tags the message; pgmDescpHandler does not read it, it branches on arg1
            // alone.
            result.what = 999;
            pgmDescpHandler.sendMessage(result);
        }

    }

    private void cancelProgramDetailTask() {
        if (mProgrameTask != null) {
            mProgrameTask.cancel(true);
        }
    }

    private void displayRatingsAndFlags() {
        // The row is cleared first so repeated calls from setText don't stack badges.
        ratingsLayout.removeAllViews();

        if (mProgramDetail.isSeries()) {
            String rating = mProgramDetail.getTvpg();

            ParentalControlHelper.getRatingImageId(rating, "TVS");

        }
        else {
            String rating = mProgramDetail.getRating();

            ParentalControlHelper.getRatingImageId(rating, "MOV");
        }

        int resId = 0;

        // Rating choice: a rated TV value wins, then a rated movie value; when neither is rated, a
        // non-series program with no type or a movie type uses the movie rating, anything else the
        // TV one.
        if (!ParentalControlHelper.isContentNotRated(mProgramDetail.getTvpg())) {
            resId = ParentalControlHelper.getRatingImageId(mProgramDetail.getTvpg(), "TVS");
        }
        else if (!ParentalControlHelper.isContentNotRated(mProgramDetail.getRating())) {
            resId = ParentalControlHelper.getRatingImageId(mProgramDetail.getRating(), "MOV");
        }
        else {
            if (!mProgramDetail.isSeries() &&
                    (mProgramDetail.getType() == null ||
                            mProgramDetail.getType().isEmpty() || ParentalControlHelper
                            .checkifConTentTypeIsMovie(mProgramDetail.getType()))) {
                resId = ParentalControlHelper.getRatingImageId(mProgramDetail.getRating(), "MOV");
            }
            else {
                resId = ParentalControlHelper.getRatingImageId(mProgramDetail.getTvpg(), "TVS");
            }
        }
        MsvLog.i(CLASSTAG, "resId......... " + resId);
        // Both 0 and -1 mean there is no image for the rating, so no rating badge is added.
        if (!(resId == 0 || resId == -1)) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(resId);
            imageview.setPadding(0, 2, 4, 0);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ratingsLayout.addView(imageview);
        }
        // One badge per flag follows in a fixed order: CC, Dolby, DTS, HD, SAP, stereo, new, each
        // with the same padding.
        if (mProgramDetail.isCc()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.cc);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }

        if (mProgramDetail.isFlagDolby()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.dolby);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }

        if (mProgramDetail.isFlagDts()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.dts);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }

        if (mProgramDetail.isFlagHdtv()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.hd);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }

        if (mProgramDetail.isFlagSap()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.sap);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }

        if (mProgramDetail.isFlagStereo()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.stereo);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }

        if (mProgramDetail.isNew()) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.icn_new);
            imageview.setPadding(0, 2, 4, 0);
            ratingsLayout.addView(imageview);
        }
    }

    @Override
    public void click(int selectedPosition) {
        // The selected tab is stored first so onTaskUpdate and setText restore it after a reload;
        // position 0 shows cast and crew, 1 more showtimes, others are ignored.
        mCurrentSelectedScrollableTab = selectedPosition;
        switch (selectedPosition) {
            case 0:

                launchFragment("case n crew fragment", false);
                break;
            case 1:
                launchFragment("more showtimes", false);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the cast or more showtimes fragment in the fragment container.
     *
     * @param fragmentTag which fragment to show
     * @param addToStackFlag whether to add the transaction to the back stack
     */
    private void launchFragment(String fragmentTag, boolean addToStackFlag) {
        try {
            FragmentTransaction fragmentTransaction;

            int container = R.id.fragment_container;
            if (mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            // A fragment of the requested kind already in the container returns early, so
            // selecting the same tab does not rebuild it.
            Fragment frag = mFragmentManager.findFragmentById(container);
            if ("more showtimes".equalsIgnoreCase(fragmentTag)) {
                if (frag instanceof MoreShowTimesFragment) {
                    return;
                }
                mFragment = new MoreShowTimesFragment();
                if (mFragment != null && mFragment instanceof MoreShowTimesFragment
                        && mFragment.isVisible()) {
                    MoreShowTimesFragment moreShowTimesFragment = (MoreShowTimesFragment) mFragment;
                    moreShowTimesFragment.setDVRManagerListener(mDVRManager);
                }
            }
            else if ("case n crew fragment".equalsIgnoreCase(fragmentTag)) {
                if (frag instanceof CastNCrewFragment) {
                    return;
                }
                // Cast and crew are loaded for the program's own id, taken from getFiosId.
                mFragment = new CastNCrewFragment( mProgramDetail.getFiosId());
            }
            fragmentTransaction = mFragmentManager.beginTransaction();

            // replace drops whatever the container held; tab switches pass false, so they skip the
            // back stack and Back leaves the screen instead of stepping through tabs.
            fragmentTransaction.replace(container, mFragment);
            if (addToStackFlag) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();

        } catch (Exception ex) {
            MsvLog.e(CLASSTAG, ex);
        }
    }

    @Override
    public void onRequestSend(int requestId, String message) {
        // The progress dialog for a favorite request is skipped while finishing; the favorite
        // handlers and refreshDvrData close it.
        if (!isFinishing()) {
            CommonUtils.showFiOSProgressDialog(
                    AppConstants.PROGRESS_DIALOG_DEFAULT,
                    message,
                    null,
                    true,
                    true,
                    false,
                    0,
                    null,
                    this);

        }
    }

    @Override
    public void tvlChannelListUpdated() {
        // Rebuilds the buttons through a message on a Handler bound to the calling thread's
        // looper, and only while the screen is resumed; an update arriving while paused is not
        // replayed here.
        if(mIsActivityVisible) {
            Handler tvListingDetailHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    refreshButtons();
                }
            };
            tvListingDetailHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Handle Http error
     * 
     * @param status
     * @param handler
     * @param pMessage
     */
    void httpErrorHanding(int status, Handler handler, Message pMessage) {
        // Maps a status to a message: 408 is a request timeout and opens the dialog, 300 an
        // unresolved host, anything else a general error; arg2 of the message supplies the code
        // placed inside the exception.
        boolean showDialog = false;

        String status_code = Integer.toString(pMessage.arg2);
        String errorMesage = null;

        switch (status) {

            case 408:
                FiOSServiceException requestTimeoutException = new FiOSServiceException(
                        FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, status_code);
                errorMesage = CommonUtils.getExceptionMessage(mContext,
                        requestTimeoutException);
                showDialog = true;
                break;
            case 300:
                FiOSServiceException e = new FiOSServiceException(
                        FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED,
                        status_code);
                errorMesage = CommonUtils.getExceptionMessage(mContext, e);
                break;

            default:

                FiOSServiceException defaultException = new FiOSServiceException(
                        FiOSServiceException.ServiceErrorType.ERROR_GENERAL, status_code);
                errorMesage = CommonUtils.getExceptionMessage(mContext, defaultException);
                break;

        }

        // Only the timeout case shows this dialog; its FAQ button opens HelpActivity with the FAQ
        // title and closes this screen.
        if (showDialog) {
            FiOSAlertDialog dialog = new FiOSAlertDialog.Builder(this)
                    .setMessage(errorMesage)
                    .setTitle("ERROR")
                    .setPositiveButton(
                            "OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            })
                    .setNegativeButton(
                            "FAQ", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    Intent intent = new Intent(
                                            TvListingDetailActivity.this, HelpActivity.class);
                                    intent.putExtra("helptitle", R.string.faq_help_title);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                    .create();

            dialog.setOnKeyListener(CommonUtils.SearchKeyListener);
            dialog.show();
        }

    }

    public List<Content> getmContentList() {
        return mContentList;
    }

    public void setmContentList(List<Content> mContentList) {
        this.mContentList = mContentList;
    }

    private void launchParentalSettings() {
        Intent intent;

        if (mFiosPref == null) {
            mFiosPref = FiosTVApplication.getInstance().getPrefManager();
        }
        // Large tablets get the dialog-style parental control screen, while phones and seven-inch
        // tablets get the PIN container activity; the current rating goes along when preferences
        // are available.
        if (AppUtils.isTabletDevice(this) && !AppUtils.isSevenInchTablet(this)) {
            intent = new Intent(this, ParentalControlDialog.class);
        }
        else {
            intent = new Intent(this, ParentalControlPinContainerActivity.class);
        }
        if (mFiosPref != null) {
            intent.putExtra("parental control value",
                    mFiosPref.getParentalControlRating());
        }
        startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View v) {

        // Clears the grid flag so updateDvrSelection takes the direct path, where a series is
        // scheduled without the confirmation prompt, and recomputes mDuration as onClickAction
        // does.
        isButtonGridClickAction = false;
        mDuration = -1;
        Calendar c = CommonUtils.GetSTBTime(0L);
        if (mProgramDetail != null) {
            c.setTimeInMillis(mProgramDetail.getStartTime());
            mDuration = (int)((mProgramDetail.getEndTime() - mProgramDetail.getStartTime()) / 60) / 1000;
        }

    }

    private void cancelProgressDialog() {
        // Dismisses only the default progress dialog and only when it is showing, so it can be
        // called freely from every result path.
        if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
            FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
        }
    }

    @Override
    public void onCommandSuccess(Command command) {

        if(command instanceof GetAssetDetailForTvListing){
            if (mWekReferenceTvListingDetailActivity != null) {
                TvListingDetailActivity activity = mWekReferenceTvListingDetailActivity.get();
                // A result arriving after the activity started finishing is dropped, so a late
                // asset detail response does not touch views.
                if (activity != null && !activity.isFinishing()) {
                    mTvListInfo = ((GetAssetDetailForTvListing) command).getmTvListingItem();
                    if (mTvListInfo != null) {
                        mTvListItem = mTvListInfo.getTvListItem();
                        setData();
                    }
                }
            }
        }
        else if (command instanceof TvListingFavoriteTaskCmd) {

            Message msg = ((TvListingFavoriteTaskCmd) command).getMessage();
            // arg2 of the command's message picks the handler, 9 for refresh and 10 for add or
            // delete; other values are dropped, and mFavoriteTaskType remembers the choice for a
            // later onCommandError.
            mFavoriteTaskType = msg.arg2;
            switch (mFavoriteTaskType) {
                case 9:
                    favoritRefreshHandler.sendMessage(msg);
                    break;

                case 10:
                    favoritAddDelHandler.sendMessage(msg);
                    break;
            }
        }
        else if (command instanceof GetActiveRecordingCmd) {
            // After any DVR fetch the button state is rebuilt first; the polling described at
            // mActiveRecordingCallCounter continues only while mIsDvrTaskSuccess is set.
            refreshDvrData();
            if (mIsDvrTaskSuccess) {
                if(mProgramDetail != null)
                    if (FiosTVApplication.getDvrCache().isProgramRecording(mProgramDetail)) {
                        mIsDvrTaskSuccess = false;
                        mActiveRecordingCallCounter = 0;
                        if (activeRecordingDataCallHandler != null) {
                            activeRecordingDataCallHandler.removeMessages(1);
                        }
                    } else {
                        // Counter 1 waits 45 s for another active recording fetch; counter 2 falls
                        // back to one schedule fetch and ends polling; any other count ends
                        // polling at once.
                        switch (mActiveRecordingCallCounter) {
                            case 1:
                                scheduleActiveRecordingDataCall(45000);
                                mActiveRecordingCallCounter ++;
                                break;
                            case 2:
                                fetchDvrScheduleData();
                                mIsDvrTaskSuccess = false;
                                mActiveRecordingCallCounter = 0;
                                break;
                            default:
                                mIsDvrTaskSuccess = false;
                                mActiveRecordingCallCounter = 0;
                                break;
                        }
                    }
            }
        }
        else if (command instanceof GetScheduleListWDetailsCmd) {
            refreshDvrData();
            if (mIsDvrTaskSuccess) {
                if(mProgramDetail != null)
                if (!FiosTVApplication.getDvrCache().isProgramScheduled(mProgramDetail)) {
                    fetchActiveRecordingData();
                    mIsDvrTaskSuccess = false;
                } else {
                    mActiveRecordingCallCounter ++;
                    scheduleActiveRecordingDataCall(15000);
                }
            }
        }
        // The status icon follows every command result, including favorite ones, which leave the
        // DVR flags unchanged.
        updateDvrRecordingStatusIcon();
    }

    /**
     * Set data to ElementWiget
     */
    private void setData() {
        String imageUrl = null;
        // Relative EPG image paths get IMAGE_LIB_BASE_URL prepended; a path that already contains
        // http is used as given.
        if (mTvListItem.getEPGImgUrl() != null
                && mTvListItem.getEPGImgUrl().length() > 0) {
            imageUrl = mTvListItem.getEPGImgUrl();

            if (!imageUrl.contains("http")) {
                imageUrl = CommonUtils.getBootStrapPropertyValue
                        (mContext, "IMAGE_LIB_BASE_URL")
                        + mTvListItem.getEPGImgUrl();
            }
        }

        // Asset details supply the episode title only when the program has none, but their
        // description replaces the shown text whenever present; the program's own description is
        // the fallback for an empty view.
        if (mProgramDetail != null && TextUtils.isEmpty(mProgramDetail.getEpisodeTitle())
                && mProgEpisodeTitle != null) {
            if (mTvListItem != null && !TextUtils.isEmpty(mTvListItem.getEpisodeTitle())) {
                mProgEpisodeTitle.setText(mTvListItem.getEpisodeTitle());
                mProgEpisodeTitle.setVisibility(View.VISIBLE);
            }
        }
        if (mProgDesc != null) {
            if (mTvListItem != null && !TextUtils.isEmpty(mTvListItem.getDesc())) {
                mProgDesc.setText(mTvListItem.getDesc());
                mProgDesc.setVisibility(View.VISIBLE);
            }
        }
        if (mProgDesc != null && TextUtils.isEmpty(mProgDesc.getText()) &&
                !TextUtils.isEmpty(mProgramDetail.getDescription())) {
            mProgDesc.setText(mProgramDetail.getDescription());
            mProgDesc.setVisibility(View.VISIBLE);
        }

        // With an EPG image the title overlay hides once it loads and shows the listing title if
        // it fails; without one a poster URL is built by getTVPosterUrl, with the same fallback on
        // error.
        if (!TextUtils.isEmpty(imageUrl)) {
            final String posterUrl = imageUrl;
            Picasso.with(mProgramThumbnail.getContext())
                    .load(imageUrl)
                    .error(R.drawable.poster_image)
                    .placeholder(R.drawable.large_poster)
                    .into(mProgramThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            mPosterTitle.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            MsvLog.e(CLASSTAG, new ImageLoadProblem(posterUrl));
                            mPosterTitle.setVisibility(View.VISIBLE);
                            mPosterTitle.setText(mTvListItem.getTitle());
                        }
                    });
        }
        else {
            String tvPosterUrl = getTVPosterUrl(mProgramDetail);
            final String tvURL = tvPosterUrl;
            Picasso.with(mProgramThumbnail.getContext())
                    .load(tvPosterUrl)
                    .placeholder(R.drawable.poster_image)
                    .error(R.drawable.poster_image)
                    .into(mProgramThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            MsvLog.e(CLASSTAG, new ImageLoadProblem(tvURL));
                            mPosterTitle.setVisibility(View.VISIBLE);
                            mPosterTitle.setText(mTvListItem.getTitle());
                        }
                    });
        }
    }

    private void setText() {
        // Makes the detail views visible and fills them from mProgramDetail; updateProgram and
        // onTaskUpdate call it once the program data is in place.
        mButtonGrid.setVisibility(View.VISIBLE);
        scrollableTabBarWidget.setVisibility(View.VISIBLE);
        // Passing mCurrentSelectedScrollableTab keeps the earlier tab selection after a reload.
        scrollableTabBarWidget.setSeasonIds(tabList, mCurrentSelectedScrollableTab);
        if (mProgramThumbnail != null) {
            mProgramThumbnail.setVisibility(View.VISIBLE);
        }
        if (mProgTitle != null) {
            mProgTitle.setVisibility(View.VISIBLE);
            // The toolbar title shows the program name in upper case, set only when a name exists.
            if (mProgramDetail.getName() != null) {
                mProgTitle.setText(mProgramDetail.getName());
                FIOSTextView mHomeActionBarTextView = (FIOSTextView)
                        mHomeActivityActionBar.findViewById(R.id.toolbar_title);
                mHomeActionBarTextView.setVisibility(View.VISIBLE);
                mHomeActionBarTextView.setText(mProgramDetail.getName().toUpperCase());
            }
        }

        if (mChannelTextView != null && mChannelValueTextView != null) {
            mChannelTextView.setText(R.string.channel);
            mChannelTextView.setVisibility(View.VISIBLE);
            mChannelValueTextView.setVisibility(View.VISIBLE);
            mChannelValueTextView.setText(String.valueOf(mProgramDetail.getChannelNumber())+" "+
                    mProgramDetail.getChannelName());
        }
        // Times are shown in STB time and, when checkForAllSTB is false, in the time zone from the
        // offset, matching onClickAction.
        Calendar c = CommonUtils.GetSTBTime(0);
        if (!CommonUtils.checkForAllSTB()) {
            int offset = CommonUtils.getTzOffsetValueFromHydra();
            TimeZone customTimeZone = CommonUtils.getTimeZone(offset);
            c.setTimeZone(customTimeZone);
        }
        if (mTimeValueTextView != null) {
            mTimeValueTextView.setVisibility(View.VISIBLE);
            c.setTimeInMillis(mProgramDetail.getStartTime());
            // %tl:%tM %Tp prints the hour without a leading zero, minutes and upper-case AM or PM,
            // so 21:05 becomes 9:05 PM; the same calendar is reused for start, end and date.
            String sTime = String.format("%tl:%tM %Tp", c, c, c);
            c.setTimeInMillis(mProgramDetail.getEndTime());
            String eTime = String.format("%tl:%tM %Tp", c, c, c);
            mTimeValueTextView.setText(sTime + " - " + eTime);
            mTimeTextView.setVisibility(View.VISIBLE);
        }
        if (mDateValueTextView != null && mDateTextView != null) {
            c.setTimeInMillis(mProgramDetail.getStartTime());
            c.setTimeInMillis(mProgramDetail.getStartTime());
            String dateText = DVRUtils.getFormattedDateForDvrProgram(c);
            mDateValueTextView.setVisibility(View.VISIBLE);
            mDateValueTextView.setText(dateText);
            mDateTextView.setVisibility(View.VISIBLE);
        }
        displayRatingsAndFlags();
        if (!TextUtils.isEmpty(mProgramDetail.getEpisodeTitle())) {
            mProgEpisodeTitle.setText(mProgramDetail.getEpisodeTitle());
            mProgEpisodeTitle.setVisibility(View.VISIBLE);
        }
        else {
            mProgEpisodeTitle.setVisibility(View.GONE);
        }

        // The description is only replaced when non-empty, so text set earlier by setData or
        // pgmDescpHandler survives an empty one.
        if (mProgramDetail.getDescription() != null
                && mProgramDetail.getDescription().length() > 0) {
            String desc = mProgramDetail.getDescription();
            mProgDesc.setText(desc);
        }
        // The description starts collapsed to five lines with an ellipsis at the end.
        mProgDesc.setMaxLines(5);
        mProgDesc.setLines(5);
        mProgDesc.setEllipsize(TextUtils.TruncateAt.END);
        // Tapping the description toggles between the collapsed and the full text
        mProgDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than 5 laid-out lines means the text is expanded, so a tap collapses it;
                // otherwise the tap lifts the limit to 1000 lines and drops the ellipsis.
                if (mProgDesc.getLineCount() > 5) {
                    mProgDesc.setMaxLines(5);
                    mProgDesc.setLines(5);
                    mProgDesc.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mProgDesc.setMaxLines(1000);
                    mProgDesc.setEllipsize(null);
                }
            }
        });

        updateDvrRecordingStatusIcon();
    }


    @Override
    public void onCommandError(Command command, Exception e) {

        // A favorite error goes to the handler chosen by mFavoriteTaskType with the exception in
        // obj; the handler then shows the error dialog.
        if (command instanceof TvListingFavoriteTaskCmd) {
            Message message = Message.obtain();
            message.obj = e;
            switch (mFavoriteTaskType) {
                case 9:
                    favoritRefreshHandler.sendMessage(message);
                    break;
                case 10:
                    favoritAddDelHandler.sendMessage(message);
                    break;
            }

        }

        else if (command instanceof GetActiveRecordingCmd) {
            // A failed DVR fetch ends polling and drops any scheduled retry.
            mIsDvrTaskSuccess = false;
            if (activeRecordingDataCallHandler != null) {
                activeRecordingDataCallHandler.removeMessages(1);
            }
        }else if(command instanceof GetScheduleListWDetailsCmd) {
            mIsDvrTaskSuccess = false;
            if (activeRecordingDataCallHandler != null) {
                activeRecordingDataCallHandler.removeMessages(1);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the same column rules as initComponents for the new orientation.
        if (mButtonGrid != null) {
            if (AppUtils.isSevenInchTablet(this)) {
                mButtonGrid.setNumColumns(7);
                if (!AppUtils.isLandscapeMode(this)) {
                    mButtonGrid.setNumColumns(5);
                }
            } else if (!AppUtils.isTabletDevice(this)) {
                mButtonGrid.setNumColumns(5);
            }
        }
        mProgDesc.setMaxLines(5);

        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {

        // Nulling the handler makes scheduleActiveRecordingDataCall fall back to an immediate
        // fetch for any late callback after this point.
        if (activeRecordingDataCallHandler != null) {
            activeRecordingDataCallHandler.removeMessages(1);
            activeRecordingDataCallHandler = null;
        }
        FiosTVApplication.setUnblockedLiveTVProgram(null);
        // The asset detail download is stopped by its command name so its result no longer arrives
        // for this screen.
        DownloadJsonTask.stopTaskByCommandName(GetAssetDetailForTvListing.class.getSimpleName());
        cancelProgressDialog();
        cancelProgramDetailTask();
        super.onDestroy();
    }

    /**
     * Its background step returns at once; its only effect is refreshButtons on the main thread
     * when it completes, and cancelling it drops a pending refresh.
     */
    private class HandleFavoriteChannelListTask extends
            FiOSBackgroundAsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            refreshButtons();

        }
    }

    public void setCastList(List<CastNCrew> mCastList) {
        this.mCastList = mCastList;
    }

    public List<CastNCrew> getCastList() {
        return mCastList;
    }

    /**
     * checkForWatchNow
     */
    private void checkForWatchNow() {
        // Only a program airing now gets these buttons: tune on TV needs Wi-Fi and DVR enabled,
        // watch needs the channel repository to report the program as streamable.
        if (LiveTVUtils.isCurrentlyRunningProgram(mProgramDetail)) {
            if (CommonUtils.isConnectedToWiFi() && Session.getFeatureConfiguration().isDvrEnabled()) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.tune_tv));
            }
            if (ChannelRepo.getInstance().canStream(mProgramDetail)) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.watch));
            }
        }
    }

    /**
     * Adds the add or delete favorite button for the given favorite list.
     * 
     * @param dvrType
     */
    private void checkForFavorite(int dvrType) {
        // Type 7 maps to list 5003 and its add or delete pair; any other type maps to 5004 and
        // adds its pair only when isFavorite2ON.
        mFlagFavorite = mFavoriteManager.isFavourite(mProgramDetail.getChannelNumber(), getFavtype(dvrType));
        if (mFlagFavorite) {
            if (dvrType == 7) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.delete_favorites_1));
            }
            else if (TVListingFavoriteManager.isFavorite2ON()) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.delete_favorites_2));
            }
        }
        else {
            if (dvrType == 7) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.add_to_favorites_1));
            }
            else if (TVListingFavoriteManager.isFavorite2ON()) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.add_to_favorites_2_dvr));
            }
        }
    }

    private void launchPlayer() {
        MsvLog.d("Test","launchPlayer :: ");
        HydraChannel channel = null;
        // The channel is looked up from the service id when there is one; a selected box that is
        // VMS provisioned and online gets a channel built from the program when none was found,
        // and the result may still be null when passed on.
        if (mProgramDetail.getActualServiceId() != null) {
            channel = LiveTVUtils.getHydraChannelFromProgram(mProgramDetail);
        }
        String savedStbId = FiosTVApplication.getInstance().getPrefManager()
                .getDvrSelectedSTBId();
        boolean isVmsProvisioned = VmsMobilityController.getInstance()
                .isStbVMSProvisionedAndOnline(savedStbId);
        if (isVmsProvisioned && channel == null) {
            channel = TVListingHelper.getLiveTVObjectFromProgram(mProgramDetail);
        }
        CommonUtils.setRecentlyWatchedChannel(channel);
        StartLiveTV.getInstance().startLiveTV(TvListingDetailActivity.this, channel,  isFromWN,
                CommonUtils.getCategoryForAssetDetails(CommonUtils.getLaunchFromValue()));
    }

    /**
     * cancelHandleFavoriteChannelListTask
     */
    private void cancelHandleFavoriteChannelListTask() {
        if (mHandleFavoriteChannelListTask != null) {
            mHandleFavoriteChannelListTask.cancel(true);
        }
    }

    /**
     * Show server error Dialog
     * 
     * @param error
     */
    protected void handleError(Exception error) {
        // The dialog title is the error's own title for a FiosError and the generic error string
        // for any other exception.
        String errorMesage = CommonUtils.getErrorMessage(mContext, error);
        int dialogType = 1;
        CommonUtils.showFiOSAlertDialog(
                dialogType,
                null,
                error instanceof FiosError ? ((FiosError)error).getErrorTitle()
                        : mContext.getResources().getString(R.string.error_string),
                errorMesage,
                0,
                getResources().getString(R.string.btn_str_OK),
                null,
                null,
                false,
                true,
                this);
    }

    private void showDetailsAlertMsg(String errorCode) {
        final int DIALOG_TYPE = 1;
        // Message text comes from the server error table for the code, while the title falls back
        // to Error when no error object exists.
        String errorMsg = CommonUtils.getServerError(mContext, errorCode,0);

        FiosError errorObject = AppUtils.getErrorObject(String.valueOf(errorCode));
        String errorTitle = "Error";
        if (errorObject != null) {
            errorTitle = errorObject.getErrorTitle();
        }

        CommonUtils.showFiOSAlertDialog(
                DIALOG_TYPE,
                null,
                errorTitle,
                errorMsg,
                0,
                "OK",
                null,
                null,
                false,
                true,
                this);
    }

    /**
     * Restarts the task that refreshes the buttons after a favorite list change.
     *
     * @param progrmeType
     */
    private void executeHandleFavTask(int progrmeType) {

        // An earlier task is cancelled before starting a new one, so only one button refresh is
        // pending at a time.
        cancelHandleFavoriteChannelListTask();
        mHandleFavoriteChannelListTask = (HandleFavoriteChannelListTask) new HandleFavoriteChannelListTask()
                .execute(progrmeType);
    }

    /**
     * Method to execute the Favorite Channel list List
     */
    private void executeFavoriteChannelTask(int mProgramType) {
        // Uses the STB id from the static user profile, not the DVR box chosen in preferences.
        String stbid = FiosTVApplication.userProfile.getStbId();

        mFavoriteManager.loadFavotrites(mProgramType, stbid);
    }

    /**
     * Method to check for conflict
     */
    private void checkForConflict() {
        // A conflict error always shows the resolve button; a plain conflict shows it only for a
        // program that was not deep-linked, is scheduled, and is neither recording nor recorded.
        if (mProgramDetail.isInConflictError()) {
            mAssetButtonAdapter.addItem(new AssetButton(this, R.string.resolve_conflict));
            MsvLog.i(CLASSTAG, " isInConflictError ");
        }
        else {
            if (!isDeepLinking && mProgramDetail.isInConflict() && !mProgramDetail.isRecorded()
                    && !mProgramDetail.isRecording() && mProgramDetail.isScheduled()) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.resolve_conflict));
                MsvLog.i(CLASSTAG, " isInConflict ");
            }
        }

    }

    /**
     * Adds the recording buttons and relabels them for the program's recording state.
     *
     * @param dvrType
     */
    private void checkForRecording(int dvrType) {

        Calendar c = CommonUtils.GetSTBTime(0L);
        // record_episode is added while the program has not ended and relabelled to record for a
        // non-series program; after the end no record button exists, so none of the relabels below
        // apply.
        if (mProgramDetail.getEndTime() > c.getTimeInMillis()) {
            mAssetButtonAdapter.addItem(new AssetButton(this, R.string.record_episode));
            if (!mProgramDetail.isSeries()) {
                mAssetButtonAdapter.getItemById(R.string.record_episode).setId(R.string.record);
            }
        }

        if (mProgramDetail.isSeries()) {

            // A series with no recording, recorded copy or schedule also gets record_series.
            if (!mProgramDetail.isRecorded() && !mProgramDetail.isRecording()
                    && !mProgramDetail.isScheduled()) {
                mAssetButtonAdapter.addItem(new AssetButton(this, R.string.record_series));
                MsvLog.i(CLASSTAG,
                        "seriesID = " + mProgramDetail.getSeriesID());
            }
        }

        // Handle Cancel, DeleteR, Delete
        if (dvrType == BTN_DELETE_RECORDING_PROGRAM) {

            if (mAssetButtonAdapter.getItemById(R.string.record_episode) != null) {
                mAssetButtonAdapter.getItemById(R.string.record_episode)
                        .setId(R.string.stop_recording);
            }
            else if (mAssetButtonAdapter.getItemById(R.string.cancel_recording) != null) {
                mAssetButtonAdapter.getItemById(R.string.cancel_recording)
                        .setId(R.string.stop_recording);
            }
            else if (mAssetButtonAdapter.getItemById(R.string.record) != null) {
                mAssetButtonAdapter.getItemById(R.string.record)
                        .setId(R.string.stop_recording);
            }
        }
        else if (dvrType == BTN_DELETE_RECORDED_PROGRAM) {

            if (mAssetButtonAdapter.getItemById(R.string.record_episode) != null) {
                mAssetButtonAdapter.getItemById(R.string.record_episode)
                        .setId(R.string.delete_recording);
            }
            else if (mAssetButtonAdapter.getItemById(R.string.cancel_recording) != null) {
                mAssetButtonAdapter.getItemById(R.string.cancel_recording)
                        .setId(R.string.delete_recording);
            }
            else if (mAssetButtonAdapter.getItemById(R.string.record) != null) {
                mAssetButtonAdapter.getItemById(R.string.record)
                        .setId(R.string.delete_recording);
            }
        }
        else if (dvrType == BTN_CANCEL_RECORDING) {

            if (mAssetButtonAdapter.getItemById(R.string.record_episode) != null) {
                mAssetButtonAdapter.getItemById(R.string.record_episode)
                        .setId(R.string.cancel_recording);
            }
            else if (mAssetButtonAdapter.getItemById(R.string.delete_recording) != null) {
                mAssetButtonAdapter.getItemById(R.string.delete_recording)
                        .setId(R.string.cancel_recording);
            }
            else if (mAssetButtonAdapter.getItemById(R.string.record) != null) {
                mAssetButtonAdapter.getItemById(R.string.record)
                        .setId(R.string.cancel_recording);
            }
        }
    }

    @Override
    public void airplaneModeEnabled() {
        MsvLog.d(CLASSTAG , "airplaneModeEnabled()");
        // The flag is stored first so onResume can still show the dialog when the event arrives
        // while hidden.
        mIsOfflineMsgDialogVisible = true;
        if(mIsActivityVisible) {
            if(!mIsOfflineModeAlertDialogShown) {
                showOfflineMessageDialog();
            }
        }
    }

    @Override
    public void airplaneModeDisabled() {
        MsvLog.d(CLASSTAG , "airplaneModeDisabled()");
        mIsOfflineMsgDialogVisible = false;
        // mIsAirplaneDisabled stays true afterwards, which lets onResume close a dialog that
        // remained open.
        mIsAirplaneDisabled = true;
        if(mIsActivityVisible && mOfflineModeAlertDialog != null && mIsOfflineModeAlertDialogShown) {
            mOfflineModeAlertDialog.dismiss();
            mIsOfflineModeAlertDialogShown = false;
        }
    }

    /**
     * Method to display Offline mode alert dialog
     */
    private void showOfflineMessageDialog() {
        // Go to my library broadcasts close requests to the home and product detail screens and
        // opens downloaded content; Retry reopens the dialog while still offline.
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(this);
        String errorMessage = getResources().getString(R.string.NO_NETWORK);
        builder.setMessage(errorMessage);

        builder.setPositiveButton(getString(R.string.go_to_my_library), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.setBrowseOfflineMode(true);
                Intent intent=new Intent("CLOSEHOMEACTIVITY");
                intent.putExtra("FINISH", true);
                sendBroadcast(intent);
                Intent intent1 = new Intent("CLOSEPRODUCTDETAILSACTIVITY");
                intent1.putExtra("FINISH", true);
                sendBroadcast(intent1);
                ActivityUtils.launchDownloadedDataActivity(TvListingDetailActivity.this);
            }
        });

        builder.setNegativeButton(getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!CommonUtils.isConnectedToInternet()) {
                            mOfflineModeAlertDialog.dismiss();
                            showOfflineMessageDialog();
                        } else {
                            mOfflineModeAlertDialog.dismiss();
                        }
                    }
                });
        mOfflineModeAlertDialog = builder.create();
        mOfflineModeAlertDialog.setCancelable(true);
        mOfflineModeAlertDialog.show();
        mOfflineModeAlertDialog.setOnKeyListener(CommonUtils.SearchKeyListener);
        // Marked as shown so airplaneModeDisabled and onResume know there is a dialog to dismiss.
        mIsOfflineModeAlertDialogShown = true;
    }

    @Override
    public void handleParentalControlClick() {
        // The PIN dialog is created once and reused on later parental control clicks.
        if (mPinDialog == null) {
            mPinDialog = new ParentalControlPinDialog(this,
                    controlPinResponseListener, false);
        }
        mPinDialog.showDialog(2);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void dvrManagerOnSuccess(int opType) {
        // Every DVR success restarts the polling count from 0.
        mActiveRecordingCallCounter = 0;
        switch (opType) {
            case DvrConstants.DVR_RECORDING_TASK:
                Calendar cal = CommonUtils.GetSTBTime(0L);
                // A recording requested for a program that has already started arms
                // mIsDvrTaskSuccess, so the schedule fetch result begins polling; a future program
                // just refreshes from the schedule.
                if(mProgramDetail != null && mProgramDetail.getStartTime() <= cal
                        .getTimeInMillis()) {
                    mIsDvrTaskSuccess = true;
                } else {
                    mIsDvrTaskSuccess = false;
                }
                fetchDvrScheduleData();
                break;
            case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:
                mIsDvrTaskSuccess = false;
                fetchDvrScheduleData();
                break;
            case DvrConstants.DVR_SERIES_SCHEDULE_TASK:
                Calendar calendar = CommonUtils.GetSTBTime(0L);
                if(mProgramDetail != null && mProgramDetail.getStartTime() <= calendar
                        .getTimeInMillis()) {
                    mIsDvrTaskSuccess = true;
                } else {
                    mIsDvrTaskSuccess = false;
                }
                fetchDvrScheduleData();
                break;
            case DvrConstants.DVR_CANCEL_SERIES_SCHEDULE_TASK:
                mIsDvrTaskSuccess = false;
                fetchDvrScheduleData();
                break;
            case DvrConstants.STOP_DVR_RECORDING_TASK:
                mIsDvrTaskSuccess = false;
                if (activeRecordingDataCallHandler != null) {
                    activeRecordingDataCallHandler.removeMessages(1);
                }
                fetchActiveRecordingData();
                break;
            // A schedule conflict error marks the program and the guide grid, rebuilds the buttons
            // at once so resolve appears, and then refetches the schedule.
            case DvrConstants.VMS_DVR_SHCONFLICT_ERROR_TYPE:
                mIsDvrTaskSuccess = false;
                mProgramDetail.setConflict(true);
                mProgramDetail.setConflictError(true);
                EPGManager.getInstance().getProgramGrid().updateConflictErrorState(mProgramDetail);
                refreshButtons();
                fetchDvrScheduleData();
                break;
            default:
                break;
        }
    }

    @Override
    public void dvrManagerOnError(Message pMessage) {
    }

    @Override
    public void actionOnHdmiPlugged() {

        showHdmiAlertDialog();

    }

    @Override
    public void actionOnHdmiUnplugged() {

    }

    @Override
    public void cleanUpResources() {
    }

    @Override
    public void onCancelStopRecordDialog() {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void onSSOSuccess(boolean isRefreshSuccess) {
        // Only a successful cookie refresh with a stored description URL restarts the detail
        // download, cancelling any earlier task first.
        if (isRefreshSuccess) {
            if (!TextUtils.isEmpty(mProgramDescpUrl)) {
                cancelProgramDetailTask();
                mProgrameTask = (ProgrameTask)
                        new ProgrameTask().execute(mProgramDescpUrl);
            }
        }
    }
    @Override
    public void onDvrUsageUpdateSuccess() {
    }

    @Override
    public void onDvrUsageUpdateError() {
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void updateDvrSelection(String stbId) {
        // Repeats the pending request once a box is chosen: a grid-started series goes through
        // handleRecordSeriesBtnClick with its confirmation prompt, other series requests are
        // scheduled directly, and episodes are recorded either way.
        if (isButtonGridClickAction) {
            if(!isSeriesRecording) {
                mDVRManager.processDVRRecord(mProgramDetail);
            } else {
                handleRecordSeriesBtnClick(cal, mDuration);
            }
        } else {
            if(!isSeriesRecording) {
                mDVRManager.processDVRRecord(mProgramDetail);
            } else {
                mDVRManager.processDVRSeriesSchedule(mProgramDetail);
            }
        }
    }

    @Override
    public void onVmsNotificationProcessed(Object notification, int notificationType) {
        MsvLog.d(CLASSTAG, CLASSTAG + ":: notificationData Processed" );
        // Type 1 refetches active recordings; type 3 refetches the schedule only when its
        // GuideTime, converted by getGpsToCalenderTime, lies after the current STB time.
        switch (notificationType) {
            case 1:
                fetchActiveRecordingData();
                break;
            case 3:
                if (notification != null) {
                    JSONObject itemsObj = (JSONObject) notification;
                    if (itemsObj != null) {
                        try {
                            int streamStartTime = (Integer) itemsObj.get("GuideTime");
                            long datCalTime = CommonUtils.getGpsToCalenderTime(streamStartTime);
                            if (datCalTime > CommonUtils.GetSTBTime(0).getTimeInMillis()) {
                                fetchDvrScheduleData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * fetch active recordings data from server.
     */
    private void fetchActiveRecordingData() {
        String savedStbId = FiosTVApplication.getInstance().getPrefManager()
                .getDvrSelectedSTBId();
        // Skipped when no box is selected, so no request goes out and no result arrives.
        if (!TextUtils.isEmpty(savedStbId)) {
            new GetActiveRecordingCmd(this, savedStbId, 6).execute();
        }

    }

    /**
     * fetch schedule list data from server.
     */
    private void fetchDvrScheduleData() {
        String savedStbId = FiosTVApplication.getInstance().getPrefManager()
                .getDvrSelectedSTBId();
        // Unlike the active recording fetch, this runs even when the stored box id is empty.
        new GetScheduleListWDetailsCmd(this, savedStbId).execute();
    }

    private void refreshDvrData() {
        // Once finishing nothing happens; otherwise a visible more showtimes fragment is refreshed
        // too before the buttons are rebuilt.
        if (!isFinishing()) {
            if(mFragment != null && mFragment instanceof MoreShowTimesFragment
                    && mFragment.isVisible()) {
                MoreShowTimesFragment moreShowTimesFragment = (MoreShowTimesFragment) mFragment;
                moreShowTimesFragment.refreshMoreShowTimeData();
            }
            cancelProgressDialog();
            updateButton();
            refreshButtons();
        }
    }

    @Override
    public void onTaskUpdate(int reqCode, Message message) {
        // A HydraChannel result merges its program into mProgramDetail, shares it through the
        // application object and reruns the rendering steps of updateProgram; any other result
        // shows an error toast and closes the screen.
        if(message != null && message.obj instanceof HydraChannel) {
            mHydraChannel = (HydraChannel) message.obj;
            mProgramDetail = LiveTVUtils.mergePrograms(mProgramDetail ,
                    LiveTVUtils.getProgramFromHydraChannel(mHydraChannel));
            layout_HttpProgress.setVisibility(View.GONE);
            fiosTvApp.setProgram(mProgramDetail);
            // Mobile qualifiers from the intent set the out-of-home flag: in home it is isInHome
            // alone, out of home it is isInHome and isOutOfHome together.
            if(mDashBoardMobFlagItem != null){
                if(Session.getActivation().isDeviceInHome()){
                    mProgramDetail.setOutOfHome(mDashBoardMobFlagItem.isInHome());
                }else {
                    mProgramDetail.setOutOfHome(mDashBoardMobFlagItem.isInHome()
                            && mDashBoardMobFlagItem.isOutOfHome());
                }
            }
            setText();
            downLoadContent();
            updateButton();
            refreshButtons();
            // Reopens the fragment for the remembered tab, since the first open happened with the
            // intent's partial program.
            switch (mCurrentSelectedScrollableTab) {
                case 0:
                    launchFragment("case n crew fragment", false);
                    break;
                case 1:
                    launchFragment("more showtimes", false);
                    break;
                default:
                    break;
            }
        } else {
            Exception e = null;
            if(message.obj instanceof Exception || message.obj instanceof FiosError
                    || message.obj instanceof FiOSServiceException) {
                e = (Exception) message.obj;
            }
            String errorMesage = CommonUtils.getErrorMessage(mContext, e);
            Toast.makeText(mContext, errorMesage, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @SuppressLint("CheckResult")
    private void updateProgram() {
        Single<WatchNow> singleNetwork;
        WatchNowParam param = new WatchNowParam();
        // Request settings: char T, up to 999 channels, device location IH and subscribed false,
        // passed to the cache unchanged.
        param.setCharOnly('T');
        param.setLimit(999);
        param.getFilters().setDeviceLocation("IH");
        param.setSubscribed(false);
        singleNetwork = WatchNowCache.getWatchNow(param);
        EpgChannel channel = ChannelRepo.getInstance().getChannelById(mProgramDetail.getChannelId());
        if (channel != null) {
            mProgramDetail.setChannelNumber(channel.getPositionNumber());
            mProgramDetail.setDvrChannelId(channel.getDvrChannelId());
            mProgramDetail.setChannelId(channel.getId());
            boolean inHome = Session.getAccount().getActivation().isDeviceInHome();
            // Streamability uses the channel's in-home qualifier when the device is in home and
            // its out-of-home qualifier otherwise.
            boolean streamable = inHome ?
                    channel.getMobileQualifier().getInHome() :
                    channel.getMobileQualifier().getOutOfHome();
            mProgramDetail.setStreamable(streamable);
        }
        layout_HttpProgress.setVisibility(View.GONE);
        fiosTvApp.setProgram(mProgramDetail);
        // The returned disposable is not kept, which the CheckResult suppression on this method
        // allows.
        singleNetwork.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<WatchNow>() {
                    @Override
                    public void onSuccess(WatchNow watchNow) {
                        // The first channel whose DVR channel id or id matches the program's
                        // channel id, ignoring case, supplies the stream URL; with no match it
                        // stays unset.
                        for (Channel chnl : watchNow.getChannels()) {
                            if(StringUtils.equalsIgnoreCase(mProgramDetail.getChannelId(), chnl.getDvrChannelId())
                                    || StringUtils.equalsIgnoreCase(mProgramDetail.getChannelId(), chnl.getId())) {
                                mProgramDetail.setStreamUrl(chnl.getDmurl());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MsvLog.e(CLASSTAG, e);
                    }
                });

        // Views are filled right away from the repository data without waiting for the WatchNow
        // request.
        setText();
        // Shows the selected tab's content, as onTaskUpdate does after a reload; a tap on the tab
        // that is already selected is ignored by the tab bar.
        scrollableTabBarWidget.updateTabs(mCurrentSelectedScrollableTab);
        downLoadContent();
        updateButton();
        refreshButtons();
        // With DVR available, active recordings are fetched so the recording icon and buttons
        // reflect what is recording now.
        if (FiosUserProfile.isDVRAvailable) {
            fetchActiveRecordingData();
        }
    }

    private void scheduleActiveRecordingDataCall(int delay) {
        // Replaces any pending retry with one after delay ms; once onDestroy has nulled the
        // handler it fetches at once and ends polling.
        if(activeRecordingDataCallHandler != null) {
            activeRecordingDataCallHandler.removeMessages(1);
            activeRecordingDataCallHandler.sendEmptyMessageDelayed(
                    1, delay);
        } else {
            fetchActiveRecordingData();
            mIsDvrTaskSuccess = false;
        }
    }

    public void updateDvrRecordingStatusIcon() {

        // Icon precedence is recording, then conflict, then scheduled or series scheduled,
        // otherwise hidden.
        if (mProgramDetail != null && mProgramDetail.isRecording()) {
            mDVRSelectionIcon.setVisibility(View.VISIBLE);
            mDVRSelectionIcon.setImageResource(R.drawable.tvlisting_icon_record);
        } else if(mProgramDetail.isInConflict()) {
            mDVRSelectionIcon.setImageResource(R.drawable.icon_dvr_conflict);
            mDVRSelectionIcon.setVisibility(View.VISIBLE);
        }else if(mProgramDetail.isScheduled() || mProgramDetail.isScheduledSeries()) {
            mDVRSelectionIcon.setImageResource(R.drawable.icon_dvr_scheduled);
            mDVRSelectionIcon.setVisibility(View.VISIBLE);
        } else {
            mDVRSelectionIcon.setVisibility(View.GONE);
        }
    }

    private String getTVPosterUrl(Program program)
    {
        String result = "";
        String posterUrlTemplate;

        // Category movies, in any case, selects Movies; any other or empty category selects
        // TVShows.
        String programCategoryOrType="TVShows";
        String category = program.getCategory();
        if (!TextUtils.isEmpty(category))
            programCategoryOrType = category.equalsIgnoreCase("movies") ? "Movies" : "TVShows";

        String seriesID = program.getSeriesID();
        String programID;
        // The series id wins over getFiosID, which wins over getId; a series SH123 with category
        // movies gives the template formatted with Movies, V and Lrg followed by SH123.jpg.
        if (StringUtils.isEmpty(program.getFiosID()))
        {
            programID = program.getId();
        }
        else
        {
            programID = program.getFiosID();
        }
        if (!TextUtils.isEmpty(seriesID))
        {
            MsvLog.d(TvListingItem.class.getSimpleName(), "channel serid for poster URL = " + seriesID);
            programID = seriesID;
        }
        else
        {
            MsvLog.d(TvListingItem.class.getSimpleName(), "Channel serid not available,channel fid for poster URL = " + programID);
        }
        String url = programID;
        if (!TextUtils.isEmpty(url))
            url = String.format("%s%s", programID, ".jpg");

        posterUrlTemplate = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "POSTER_BASE_URL_4_1");

        // Without a POSTER_BASE_URL_4_1 template only the file name is returned, and Picasso's
        // error placeholder covers a failed load.
        if (!TextUtils.isEmpty(posterUrlTemplate))
            result = String.format( posterUrlTemplate,programCategoryOrType,"V","Lrg");

        return result + url ;

    }

    private void showModularPackagingPrompt(final boolean scheduledRecording) {
        FiosError error = AppUtils.getErrorObject("FM0200");
        // On result code 101 it records the chosen mode in isSeriesRecording and either goes
        // through handleRecordSeriesBtnClick or records the episode; other codes only close the
        // dialog.
        ModularPackagingUtil.showConfirmationDialog(mProgramDetail.getChannelNumber(), this, error,
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        FiOSDialogFragment.dismissAlertDialog(1);
                        switch (resultCode) {
                            case 101:
                                isSeriesRecording = scheduledRecording;
                                if(scheduledRecording) {
                                    handleRecordSeriesBtnClick(cal, mDuration);
                                } else {
                                    mDVRManager.processDVRRecord(mProgramDetail);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private int getFavtype(int dvrType) {
        // Type 7 maps to list 5003; every other type, 8 in refreshButtons, maps to 5004.
        if(7 == dvrType ){
            return 5003;
        }else{
            return 5004;
        }
        
    }

}
