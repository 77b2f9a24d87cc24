/*
 * Shows programmes that are on now in two paged lists, an On Mobile tab and an All tab, as
 * horizontal strips or, in view-all mode, as grids. Each fetch builds a DashBoardWatchableManager,
 * sets its qualifier from the in-home state and its page number, and starts a request. Results
 * come back through updateDataToDashBoard, which runs on mOnNowUIHandler. There, Message.arg1 ==
 * 101 marks an On Mobile page and any other value an All page; each page is merged into its own
 * CopyOnWriteArrayList. Item clicks go through a parental-control PIN check and then play the
 * channel, report the asset as unsubscribed, or open the listing detail screen. onActivityCreated
 * must run initComponents before any view is touched, and onResume refetches both tabs when the
 * refresh conditions hold.
 */
package com.jalrotor.tve.linear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.livetv.LiveTVHydraManager;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.DashBoardDataManager;
import com.jalrotor.appcollection.manager.DashBoardWatchableManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.WatchableDashBoard;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.adapter.DashBoardWatchableAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.fragment.BaseFragment;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.utils.ui.StartLiveTV;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment container that will display the 'On Now' TV content
 * 
 */
public class DashboardWatchableFragment extends BaseFragment implements DashBoardDataUpdateListener,
        SwipeRefreshLayout.OnRefreshListener, ParentalControlPinResponseListener, BlackboardListener, DVRManagerListener,
        CommandListener, HdmiActionUpdateListener, OnDBItemClickListener, ParentalControlInListRefreshable,
        TVLChannelManager.TVLChannelUpdateCallback{
    /**
     * Log tag passed to MsvLog.
     */
    private static final String TAG = "DashboardWatchableFragment";
    
    /**
     * View-state codes handled by setViewsVisibility; they only need to be distinct from each
     * other.
     */
    private static final int ON_MOBILE_PROGRESS_BAR = 0;
    private static final int ALL_PROGRESS_BAR = 1;
    private static final int ON_MOBILE_RECYCLEVIEW = 3;
    private static final int ON_MOBILE_ERROR_LAYOUT = 4;
    private static final int ALL_RECYCLEVIEW = 5;
    private static final int ALL_ERROR_LAYOUT = 6;
    /**
     * Pages of On Mobile assets gathered so far; postDataToUIForWatchNow hands this list to the
     * adapter.
     */
    private List<LinearAsset> mDashBoardWatchOnNowItems = null;
    /**
     * Pages of All assets gathered so far; this list only decides whether the All progress bar or
     * error layout shows.
     */
    private List<LinearAsset> mDashBoardWatchOnNowAllItems = null;

    /**
     * A single adapter serves both tabs, and its unblocked position drives the parental-control
     * bypass.
     */
    private DashBoardWatchableAdapter mDashBoardOnNowAdapter;
    private RecyclerView mSwipeWatchNowListView;
    private TextView mTitle;
    private int fragmentPosition;
    private LinearLayout itemLoading;
    private LinearLayout allItemLoading;
    private SwipeRefreshLayout mSwipeWatchNowLayout;
    private SwipeRefreshLayout mSwipeAllLayout;
    private ProgressBar mWatchNowProgressBar;
    private ProgressBar mAllProgressBar;
    private ImageView mVmsHelpIcon;
    private boolean isVmsHelpPopupShowing = false;
    private Button mAllViewButton;
    private RelativeLayout mWatchNowErrorLayout;
    private RelativeLayout mAllErrorLayout;
    private RecyclerView.LayoutManager mWatchNowLayoutManager;
    private RecyclerView.LayoutManager mAllLayoutManager;
    private DVRManager mDVRManager;
    private RelativeLayout mWatchNowLayout;
    private RelativeLayout mAllLayout;
    private Activity mActivity;
    /**
     * Fixed upper bound for paging; once a page counter reaches 10, the check 10 > 10 fails and no
     * further page is requested.
     */
    private int mTotalAvailablePages = 10;
    /**
     * One-based page counters for each tab; they are raised before a next-page fetch and lowered
     * again when that fetch fails.
     */
    private int mPageNumber = 1;
    private int mAllPageNumber = 1;
    /**
     * Item count at the last next-page trigger; the starting value of -1 lets the first trigger
     * pass the itemCount >= check.
     */
    private int allPreviousonScrollStart = -1;
    private int previousonScrollStart = -1;
    /**
     * True while a next-page request is in flight; it blocks a second trigger and keeps the
     * full-screen progress bar hidden.
     */
    private boolean mLoadingNextPage = false;
    private boolean mAllLoadingNextPage = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, and
     * callbacks are posted here to run on that thread.
     */
    private Handler mOnNowUIHandler = new Handler();
    /**
     * Set from setUserVisibleHint and from any click; the error toast in showErrorMessage shows
     * only while this is true.
     */
    private boolean mIsFragmentVisibleToUser = false;
    /**
     * Selected tab; it decides which tab refreshDashboardData reloads, which list
     * launchDetailsScreen indexes, and what is saved to preferences.
     */
    private boolean WATCHNOW_SELECTED = true;
    private boolean hasSwitchedFragments = false;
    /**
     * Adapter position of the last clicked item, kept so onPinValidationPass and
     * launchDetailsScreen can act on it after the PIN dialog.
     */
    int assetPosition;
    /**
     * Copied from the Boolean tags on the clicked item's play and lock icons; launchDetailsScreen
     * unboxes both, so both tags must be set.
     */
    protected Boolean isLocked;
    protected Boolean isPlayable;

    VmsMobilityController vmsMobilityController;
    /**
     * Weak reference to this fragment, assigned in initComponents, that isFragmentVisible checks.
     */
    private WeakReference<DashboardWatchableFragment> referenceDashBoardOnNowFragment;

    /**
     * Read from the "view all mode" argument; it turns on grid layouts, swipe refresh and scroll
     * paging.
     */
    private boolean mIsViewAllMode = false;
    /**
     * Handler supplied by the creator; onDBItemClick sends it what = 1. With the no-argument
     * constructor it stays null and those sends are skipped.
     */
    private Handler mPcHandler;
    private boolean isListCanRefresh;
    private boolean isAllListCanRefresh;
    /**
     * From the "is_first_fragment" argument; the VMS help icon shows only on the first fragment.
     */
    private boolean isFirstFragment = false;
    private Button mTabOneButton;
    private Button mTabTwoButton;
    private LinearLayout mOnNowTabLayout;

    private FiosPrefManager prefManager;
    private LiveTVHydraManager manager;

    public enum DashbaordOnNowFlowType{
        VMS_QUANTOM_CUSTOMER_ON_MOBILE_FLOW,
        VMS_QUANTOM_CUSTOMER_ALL_FLOW,
        NORMAL_FLOW
    }

    /**
     * Takes the handler that receives the parental-control click notice from onDBItemClick.
     */
    public DashboardWatchableFragment(Handler handler) {
        mPcHandler = handler;
    }
    public int getFragmentPosition() {
        return fragmentPosition;
    }
    public void setFragmentPosition(int pos) {
        fragmentPosition = pos;
    }

    public DashboardWatchableFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, view-all mode stays false.
        if (getArguments() != null) {
            mIsViewAllMode = getArguments().getBoolean("view all mode");
        }
        // Logged on every create, even when the saved tab later restores All.
        HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.4","Dashboard On Mobile tab selected");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View inflated = null;
        // View-all mode inflates a grid layout; both layouts must contain the ids that
        // initComponents looks up.
        if (mIsViewAllMode) {
            inflated = inflater.inflate(R.layout.dashbaord_on_now_view_all_layout, null);
        }
        else {
            inflated = inflater.inflate(R.layout.dashboard_onnow_fragment, null);
        }
        Bundle args=getArguments();
        // This read has no null check, unlike the one in onCreate, so an arguments bundle must be
        // set before the view is created.
        isFirstFragment = args.getBoolean("is_first_fragment");
        mTabOneButton = (Button) inflated.findViewById(R.id.tab_one);
        mTabTwoButton = (Button) inflated.findViewById(R.id.tab_two);
        mOnNowTabLayout = (LinearLayout) inflated.findViewById(R.id.onnow_tab_layout);
        return inflated;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller is fetched before initComponents because initComponents calls
        // isQuantumUser on it.
        vmsMobilityController = StoreHouse.get().getVmsMobilityController();
        // Registered here and unregistered in onDestroyView, so each view lifetime holds exactly
        // one registration.
        registerVMSReceiver();
        manager = LiveTVHydraManager.getInstance(FiosTVApplication.getAppContext());
        initComponents();

        prefManager = FiosTVApplication.getAppInstance().getPrefManager();
        // Setting the flag here makes the first onResume after creation call resetDashboardData;
        // onPause clears it again.
        prefManager.setHasSwitchedFragments(true);

        // Set up the model and view
        DashBoardDataManager dashBoardFactory = null;
        dashBoardFactory = new WatchableDashBoard();
        String strSTBModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        // The manager is stored in a field that onResume, the pagination code and the refresh
        // paths all cast back to DashBoardWatchableManager.
        dashBoardWatchableManager = dashBoardFactory.getDashBoard();
        if (dashBoardWatchableManager instanceof DashBoardWatchableManager) {

            ((DashBoardWatchableManager) dashBoardWatchableManager)
                    .setDashBoardDashBoardDataUpdateListener(this);
            // An in-home device requests qualifier 1; any other device requests 2.
            if (Session.isDeviceInHome()) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(1);
            }
            else if (!Session.isDeviceInHome()) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(2);
            }
            else if (strSTBModel.contains("VMS")) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(3);
            }
        }
        // Restores the saved tab; only the All case changes views, so the layout's initial state
        // stands for On Mobile. mWatchNowLayout and mAllLayout exist only after initComponents.
        boolean isWatchNowPreferenceKey = prefManager.getDashboardWatchNowTabSelected();
        if(!isWatchNowPreferenceKey) {
            this.mTabTwoButton.setSelected(true);
            this.mTabOneButton.setSelected(false);
            this.mWatchNowLayout.setVisibility(View.GONE);
            this.mAllLayout.setVisibility(View.VISIBLE);
            WATCHNOW_SELECTED = false;
        }
        // Sets the DVR manager's dashboard flags and makes this fragment its listener.
        initDVRManager();
    }

    private void fetchDashBoardOnNowDataWatchNow() {
        // A swipe refresh or next-page load has its own indicator, so the full progress bar
        // replaces the list only for a plain fetch.
        if ((mSwipeWatchNowLayout == null || !mSwipeWatchNowLayout.isRefreshing())
                && !mLoadingNextPage) {
            setViewsVisibility(ON_MOBILE_PROGRESS_BAR);

        }
        // The manager is rebuilt and re-qualified on every fetch, so a change in in-home state
        // since the last fetch takes effect.
        DashBoardDataManager dashBoardFactory = null;
        dashBoardFactory = new WatchableDashBoard();
        String strSTBModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        dashBoardWatchableManager = dashBoardFactory.getDashBoard();
        if (dashBoardWatchableManager instanceof DashBoardWatchableManager) {

            ((DashBoardWatchableManager) dashBoardWatchableManager)
                    .setDashBoardDashBoardDataUpdateListener(this);
            if (Session.isDeviceInHome()) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(1);
            }
            else if (!Session.isDeviceInHome()) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(2);
            }
            else if (strSTBModel.contains("VMS")) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(3);
            }
        }


        ((DashBoardWatchableManager) dashBoardWatchableManager).setPageNumber(mPageNumber);
        ((DashBoardWatchableManager) dashBoardWatchableManager).fetchDashBoardOnNowData(getContext(), this, WATCHNOW_SELECTED);
    }

    /**
     * Same flow as the On Mobile fetch, but with the All page counter and swipe layout, and
     * without the selected-tab flag.
     */
    private void fetchDashBoardOnNowDataAll() {
        if ((mSwipeAllLayout == null || !mSwipeAllLayout.isRefreshing())
                && !mAllLoadingNextPage) {
            setViewsVisibility(ALL_PROGRESS_BAR);

        }
        DashBoardDataManager dashBoardFactory = null;
        dashBoardFactory = new WatchableDashBoard();
        String strSTBModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        dashBoardWatchableManager = dashBoardFactory.getDashBoard();
        if (dashBoardWatchableManager instanceof DashBoardWatchableManager) {

            ((DashBoardWatchableManager) dashBoardWatchableManager)
                    .setDashBoardDashBoardDataUpdateListener(this);
            if (Session.isDeviceInHome()) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(1);
            }
            else if (!Session.isDeviceInHome()) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(2);
            }
            else if (strSTBModel.contains("VMS")) {
                ((DashBoardWatchableManager) dashBoardWatchableManager)
                        .setQualifierParam(3);
            }
        }


        ((DashBoardWatchableManager) dashBoardWatchableManager).setAllPageNumber(mAllPageNumber);
        ((DashBoardWatchableManager) dashBoardWatchableManager).fetchDashBoardOnNowAllData(getContext(), this);
    }


    /**
     * initializes the form components that need to be initialized
     */
    private void initComponents() {
        mActivity = getActivity();
        // Copy-on-write lists let readers iterate a snapshot while pages are being appended,
        // without ConcurrentModificationException.
        mDashBoardWatchOnNowItems = new CopyOnWriteArrayList<LinearAsset>();
        mDashBoardWatchOnNowAllItems = new CopyOnWriteArrayList<LinearAsset>();
        referenceDashBoardOnNowFragment = new WeakReference<DashboardWatchableFragment>(
                this);
        itemLoading = (LinearLayout) getView().findViewById(
                R.id.watchnow_itemLoading);
        allItemLoading = (LinearLayout) getView().findViewById(
                R.id.all_itemLoading);
        mWatchNowProgressBar = (ProgressBar) getView().findViewById(
                R.id.watchnow_prograssbar);
        mAllProgressBar = (ProgressBar) getView().findViewById(
                R.id.all_prograssbar);
        mVmsHelpIcon = (ImageView) getView().findViewById(R.id.vms_help);
        mAllViewButton = (Button) getView().findViewById(R.id.view_all_btn);
        // The help icon gets a click handler only outside view-all mode.
        if(!mIsViewAllMode ) {
            if(mVmsHelpIcon != null ) {
                mVmsHelpIcon.setOnClickListener(mOnClickListener);
            }
        }
        // The icon shows only for a quantum user on the first fragment; everywhere else it is
        // hidden, provided the layout has it.
        if(vmsMobilityController.isQuantumUser() && mVmsHelpIcon != null && isFirstFragment) {
            mVmsHelpIcon.setVisibility(View.VISIBLE);
        }else{
            if(mVmsHelpIcon != null ) {
                mVmsHelpIcon.setVisibility(View.GONE);
            }
        }
        
        mWatchNowErrorLayout = (RelativeLayout) getView().findViewById(
                R.id.watchnow_error_layout);
        mAllErrorLayout = (RelativeLayout) getView().findViewById(
                R.id.all_error_layout);
        mTitle = (TextView) getView().findViewById(R.id.header_title);
        this.mTitle.setText(getActivity().getResources().getString(
                R.string.dashboard_watchable_title));
        mDashBoardOnNowAdapter = new DashBoardWatchableAdapter(mActivity, this, mIsViewAllMode);
        // Swipe refresh exists only in view-all mode; otherwise mSwipeWatchNowLayout stays null,
        // which is why later code null-checks it.
        if(mIsViewAllMode)
        {
            mSwipeWatchNowLayout = (SwipeRefreshLayout) getView().findViewById(
                    R.id.watch_now_swipe_container);
            mSwipeWatchNowLayout.setColorScheme(R.color.swipe_orange,
                    R.color.swipe_green, R.color.swipe_red, R.color.swipe_blue);
            mSwipeWatchNowLayout
                    .setOnRefreshListener(this);
        }
        
        mSwipeWatchNowListView = (RecyclerView) getView().findViewById(
                R.id.dashboard_onnow_watch_now_listview);
        // View-all uses a grid whose column count comes from a resource; the normal dashboard uses
        // one horizontal row.
        if (mIsViewAllMode) {
            mWatchNowLayoutManager = new GridLayoutManager(getActivity(), getActivity().getResources()
                    .getInteger(R.integer.dashbaord_viewall_grid_count));
        }
        else {
            mWatchNowLayoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) mWatchNowLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        mSwipeWatchNowListView.setLayoutManager(mWatchNowLayoutManager);
        mSwipeWatchNowListView.setAdapter(mDashBoardOnNowAdapter);
        // Both scroll callbacks hand off to helpers: adapterOnScrolled for the parental-control
        // reset, adapterScrollstateChanged for paging.
        mSwipeWatchNowListView
                .setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        adapterOnScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        adapterScrollstateChanged(recyclerView, newState);
                    }
                });

        // ALL SCREEN
        mSwipeAllLayout = (SwipeRefreshLayout) getView().findViewById(
                R.id.all_swipe_container);
        // The All swipe container gets colours and this refresh listener only in view-all mode,
        // matching the On Mobile setup.
        if (mIsViewAllMode) {
            mSwipeAllLayout.setColorScheme(R.color.swipe_orange,
                    R.color.swipe_green, R.color.swipe_red, R.color.swipe_blue);
            mSwipeAllLayout.setOnRefreshListener(this);
        }
        if (mIsViewAllMode) {
            mAllLayoutManager = new GridLayoutManager(getActivity(),
                    getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
        }
        else {
            mAllLayoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager)mAllLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        // These two layouts are the ones switched between by the tab handlers and by the tab
        // restore in onActivityCreated.
        mWatchNowLayout = (RelativeLayout) this.getView().findViewById(R.id.watchnow_layout);
        mAllLayout = (RelativeLayout) this.getView().findViewById(R.id.all_layout);
        mAllViewButton.setVisibility(View.GONE);
        // The retry buttons in both error layouts reload only the selected tab.
        this.getView().findViewById(R.id.refresh_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshDashboardData();
                    }
                });

        this.getView().findViewById(R.id.all_refresh_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshDashboardData();
                    }
                });
    }
    
    /**
     * Reads the instant's wall-clock fields in GMT and sets the same fields in the default zone,
     * shifting the value by that zone's offset. For example, 0 ms (00:00:00 GMT) in a zone at
     * UTC-5 becomes local midnight, which is 18,000,000 ms. set() leaves the MILLISECOND field of
     * cal2 at its current-time value, so that field carries into the result.
     */
    private Long removeTimeZone(Long timeInMilli) {
        long millis = 0;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT"));
        cal.setTimeInMillis(timeInMilli);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        millis = cal2.getTimeInMillis();
        return millis;
    }

    /**
     * Shared click handler; after any branch it marks the fragment visible to the user and saves
     * the selected tab.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // code for performing actions depending on the view id clicked
            switch (v.getId()) {
                case R.id.tab_two:
                    // The parental-control unblock is reset before the tab switch, so a bypass
                    // granted in one tab does not apply to the same position in the other.
                    refreshPCInList();
                    HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.4","Dashboard All tab selected");
                    mTabTwoButton.setSelected(true);
                    mTabOneButton.setSelected(false);
                    mWatchNowLayout.setVisibility(View.GONE);
                    mAllLayout.setVisibility(View.VISIBLE);
                    WATCHNOW_SELECTED = false;
                    itemLoading.setVisibility(View.GONE);
                    // The footer spinner of the tab being shown follows that tab's own next-page
                    // flag, and the other tab's footer is hidden.
                    if (mAllLoadingNextPage) {
                        allItemLoading.setVisibility(View.VISIBLE);
                    }
                    else {
                        allItemLoading.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tab_one:
                    refreshPCInList();
                    HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.4", "Dashboard On Mobile tab selected");
                    mTabOneButton.setSelected(true);
                    mTabTwoButton.setSelected(false);
                    mWatchNowLayout.setVisibility(View.VISIBLE);
                    mAllLayout.setVisibility(View.GONE);
                    WATCHNOW_SELECTED = true;
                    allItemLoading.setVisibility(View.GONE);
                    if (mLoadingNextPage) {
                        itemLoading.setVisibility(View.VISIBLE);
                    } else {
                        itemLoading.setVisibility(View.GONE);
                    }
                    break;
                case R.id.vms_help:
                    // Toggles the flag; a second tap while the popup is open only clears it, and
                    // the popup's dismiss listener also clears it.
                    if(!isVmsHelpPopupShowing) {
                        isVmsHelpPopupShowing = true;
                        showVmsStreamingHelpPopup(v);
                    } else {
                        isVmsHelpPopupShowing = false;
                    }
                    break;
                default:
                    break;
            }
            mIsFragmentVisibleToUser = true;
            // Also runs for help-icon taps, which re-save the tab that is already selected.
            saveTabInPreferences(WATCHNOW_SELECTED);
        }
    };

    private void saveTabInPreferences(boolean isWatchNowSelected) {
        prefManager.isDashboardWatchNowTabSelected(isWatchNowSelected);
    }

    @SuppressWarnings({ "incomplete-switch" })
    private void showErrorMessage(Message msg, Throwable cause) {
        String errorMessage = null;
        if (cause instanceof FiOSServiceException) {
            FiOSServiceException ex = (FiOSServiceException) cause;
            switch (ex.getErrorType()) {
                case INVALID_RETURNCODE:
                    // could not obtain an error message, display couldnt retrieve
                    // error from server
                    final FiosError fiosError = AppUtils.getErrorObject(ex.getErrorCode());
                    // The error entry for the server code is preferred, and the generic exception
                    // text is used when no entry exists.
                    errorMessage = (fiosError != null) ? fiosError.getErrorMessageWithErrorCode()
                            : CommonUtils.getExceptionMessage(mActivity, ex);
                    break;
                default:
                    errorMessage = CommonUtils.getExceptionMessage(mActivity,
                            (FiOSServiceException) cause);
            }
        }
        else {
            // Errors that are not service exceptions get the generic message.
            errorMessage = CommonUtils.getErrorMessage(mActivity, cause);
        }
        if (mDashBoardOnNowAdapter == null 
                || mDashBoardWatchOnNowItems == null
                || mDashBoardWatchOnNowItems.size() <= 0) {
            setViewsVisibility(ON_MOBILE_ERROR_LAYOUT);
        }
        else {
            setViewsVisibility(ON_MOBILE_RECYCLEVIEW);
            if ((errorMessage != null) && mIsFragmentVisibleToUser) {
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * In view-all mode, loads the next page once a list has been scrolled to its end.
     */

    private void adapterScrollstateChanged(RecyclerView recyclerView, int newState) {
        // Paging by scroll happens only in view-all mode.
        if (!mIsViewAllMode) {
            return;
        }
        switch (recyclerView.getId()) {
            case R.id.dashboard_onnow_watch_now_listview:

                // The end check runs only once scrolling stops, so a fling triggers at most one
                // load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isFragmentVisible()) {
                    GridLayoutManager layoutManager = (GridLayoutManager) mWatchNowLayoutManager;
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = recyclerView.getChildCount();

                    if (CommonUtils.isConnectedToInternet()) {
                        // end has been reached
                        int itemCount = mWatchNowLayoutManager.getItemCount();
                        // The end is reached when the first visible position plus the child count
                        // equals the item count. Example: 14 + 6 = 20 items, 6 < 20 and page 1 <
                        // 10, so page 2 loads. The visibleItemCount < itemCount test skips a list
                        // that fits entirely on screen.
                        if ((pastVisiblesItems + visibleItemCount) == itemCount
                                && visibleItemCount <itemCount && mTotalAvailablePages > mPageNumber) {
                            // The count check passes unless the list has shrunk since the last
                            // trigger, so a failed page can be retried at the same count.
                            if (!mLoadingNextPage && itemCount >= previousonScrollStart) {
                                itemLoading.setVisibility(View.VISIBLE);
                                previousonScrollStart = itemCount;

                                mLoadingNextPage = true;
                                // The counter is raised before fetching, and updateDataToDashBoard
                                // lowers it if the request fails.
                                mPageNumber++;

                                ((DashBoardWatchableManager) dashBoardWatchableManager)
                                        .setPageNumber(mPageNumber);
                                fetchDashBoardOnNowDataWatchNow();
                            }
                        }
                    }
                }
                break;
            // The All grid follows the same rule with its own counter, loading flag and footer.
            case R.id.dashboard_onnow_all_listview:

                if (newState == RecyclerView.SCROLL_STATE_IDLE && isFragmentVisible()) {
                    GridLayoutManager layoutManager = (GridLayoutManager) mAllLayoutManager;
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = recyclerView.getChildCount();

                    if (CommonUtils.isConnectedToInternet()) {
                        // end has been reached
                        int itemCount = mAllLayoutManager.getItemCount();
                        if ((pastVisiblesItems + visibleItemCount) == itemCount 
                                && visibleItemCount <itemCount && mTotalAvailablePages > mAllPageNumber) {
                            if (!mAllLoadingNextPage && itemCount >= allPreviousonScrollStart) {
                                allItemLoading.setVisibility(View.VISIBLE);
                                allPreviousonScrollStart = itemCount;
                                mAllLoadingNextPage = true;
                                mAllPageNumber++;

                                ((DashBoardWatchableManager) dashBoardWatchableManager)
                                        .setAllPageNumber(mAllPageNumber);
                                fetchDashBoardOnNowDataAll();
                            }
                        }
                    }
                }
                break;
        }
    }

    /*
     * Resets the parental control unblock once the unblocked item has scrolled out of view.
     */
    private void adapterOnScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the On Mobile list clears the unblock. The cast depends on the layout manager type,
        // which differs between grid and strip mode.
        if(recyclerView.getId() == R.id.dashboard_onnow_watch_now_listview) {
            int pastVisibleItem;
            if(mWatchNowLayoutManager instanceof GridLayoutManager){
                pastVisibleItem = ((GridLayoutManager) mWatchNowLayoutManager).findFirstVisibleItemPosition();
            }
            else{
                pastVisibleItem = ((LinearLayoutManager) mWatchNowLayoutManager).findFirstVisibleItemPosition();
            }
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mWatchNowLayoutManager.getItemCount();
            int unblockedPosition = mDashBoardOnNowAdapter.getPositionUnblocked();
            // The unblock is cleared once its item leaves the visible range. Example: unblocked 7,
            // first visible 3, 4 children gives a range of 3–6; 7 is outside, so the unblock is
            // reset. A value of -1 means nothing is unblocked.
            if (unblockedPosition != -1 &&
                    !((unblockedPosition >= pastVisibleItem) && (unblockedPosition <= ((pastVisibleItem + visibleItemCount) - 1)))) {
                refreshPCInList();
                isListCanRefresh = false;
            }
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // Both swipe layouts share this listener, and a swipe reloads only the selected tab.
        if (!isFragmentVisible()) {
            return;
        }
        refreshDashboardData();
    }

    /**
     * The refresh flag makes the next On Mobile response replace the list instead of appending to
     * it. The pagination reset affects both tabs, not only this one.
     */
    private void refreshDashboardWatchNowData() {
        ((DashBoardWatchableManager) dashBoardWatchableManager).setRefresh(true);
        resetPaginationFields();
        fetchDashBoardOnNowDataWatchNow();
        refreshPCInList();
    }

    /**
     * Same sequence for All, but with the All refresh flag.
     */
    private void refreshDashboardAllData() {
        ((DashBoardWatchableManager) dashBoardWatchableManager).setAllRefresh(true);
        resetPaginationFields();
        fetchDashBoardOnNowDataAll();
        refreshPCInList();
    }

    /**
     * Assigned in onActivityCreated and again by every fetch; the other methods use whichever
     * manager was built last.
     */
    private DashBoard dashBoardWatchableManager;

    @SuppressWarnings("unchecked")
    @Override
    public void updateDataToDashBoard(final Message msg) {
        // The callback may arrive on any thread; the handling runs on mOnNowUIHandler's thread. A
        // response that arrives while the fragment is hidden is dropped before the loading flags
        // are cleared, so they stay set until resetPaginationFields runs.
        mOnNowUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!isFragmentVisible()){
                    return;
                }
                // arg1 == 101 marks an On Mobile response; any other value is treated as All.
                if (msg.arg1 == 101){
                    mLoadingNextPage = false;
                }
                else{
                    mAllLoadingNextPage = false;
                }

                if (msg.arg1 ==  101){
                    itemLoading.setVisibility(View.GONE);
                }
                else{
                    allItemLoading.setVisibility(View.GONE);
                }
                // On failure the page counter goes back one so the next scroll retries the same
                // page. Example: page 3 fails, the counter drops to 2, and the next trigger raises
                // it to 3 again. Page 1 is never lowered.
                if (msg.obj instanceof Throwable) {
                    showErrorMessage(msg, (Throwable) msg.obj);
                    if(mIsViewAllMode) {
                        HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-OnNow-ViewAll");
                    }
                    else{
                        HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-OnNow");
                    }
                    if (msg.arg1 ==  101) {
                        if (mSwipeWatchNowLayout != null) {
                            mSwipeWatchNowLayout.setRefreshing(false);
                        }

                        if (mPageNumber > 1) {
                            mPageNumber = mPageNumber -1;
                        }
                    } else {
                        if (mSwipeAllLayout != null) {
                            mSwipeAllLayout.setRefreshing(false);
                        }

                        if (mAllPageNumber > 1) {
                            mAllPageNumber = mAllPageNumber -1;
                        }

                    }
                    return;
                }
                // A successful On Mobile response is appended to the On Mobile items; an All
                // response is appended to the All items.
                List<LinearAsset> result = new ArrayList<LinearAsset>();
                // A payload that is not a list becomes an empty result.
                if (msg.obj instanceof List<?>) {
                    result.addAll((List<LinearAsset>) msg.obj);
                }
                if (msg.arg1 != 101) {
                    // A non-empty first page replaces the All items; later pages append. An empty
                    // first page keeps the old items, and the error layout shows only if none
                    // remain.
                    if (result.size() > 0 && mAllPageNumber == 1) {
                        mDashBoardWatchOnNowAllItems.clear();
                    }
                    mDashBoardWatchOnNowAllItems.addAll(result);
                    setViewsVisibility(mDashBoardWatchOnNowAllItems.isEmpty() ? ALL_ERROR_LAYOUT : ALL_RECYCLEVIEW);
                    if (mSwipeAllLayout != null) {
                        mSwipeAllLayout.setRefreshing(false);
                    }
                    return;
                }
                // The On Mobile list is replaced only when a refresh or in-home change is pending
                // and the response has items; otherwise pages append. postDataToUIForWatchNow then
                // clears both flags.
                if (((DashBoardWatchableManager) dashBoardWatchableManager).isRefresh()
                        || ((DashBoardWatchableManager) dashBoardWatchableManager).isDeviceStatusChanged()) {
                    if((result.size() > 0)) {
                        if((mDashBoardWatchOnNowItems != null)
                                && (!mDashBoardWatchOnNowItems.isEmpty())) {
                            mDashBoardWatchOnNowItems.clear();
                        }
                    }
                }
                mDashBoardWatchOnNowItems.addAll(result);
                postDataToUIForWatchNow();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated. Lists and adapter are released, and
        // both tabs' paging starts over with the next view.
        unRegisterVMSReceiver();
        mDashBoardWatchOnNowAllItems = null;
        mDashBoardWatchOnNowItems = null;
        if (mDashBoardOnNowAdapter != null) {
            mDashBoardOnNowAdapter = null;
        }
        resetPaginationFields();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, the next onResume reloads only when the flag has been set again or the
        // date-based conditions hold.
        prefManager.setHasSwitchedFragments(false);
        // Undoes the listener added in onResume.
        Session.removeDeviceHomeListener(this);
    }

    /**
     * Resets both tabs at once, whichever tab triggered it.
     */
    private void resetPaginationFields() {
        mPageNumber = 1;
        mAllPageNumber = 1;
        allPreviousonScrollStart = -1;
        previousonScrollStart = -1;
        mLoadingNextPage = false;
        mAllLoadingNextPage = false;
    }

    /**
     * Returns false until initComponents has created the reference, so callbacks gated by this
     * check do nothing before the views exist.
     */
    private boolean isFragmentVisible() {
        DashboardWatchableFragment  fragment;
        boolean isFrgVisible = false;
        if (referenceDashBoardOnNowFragment == null) {
            return false;
        }

        fragment = referenceDashBoardOnNowFragment.get();
        if ((fragment != null) && (fragment.isVisible())) {
            isFrgVisible = true;
        }
        return isFrgVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is keyed by class name and removed with the same key in onStop.
        TVLChannelManager.getInstance().registerForTVLChannelUpdateCallBack(DashboardWatchableFragment.class.getSimpleName(), this);
        ((DashBoardWatchableManager) dashBoardWatchableManager)
                .setDashBoardDashBoardDataUpdateListener(this);
        Session.addDeviceHomeListener(this);
        if (isFragmentVisible()) {
            initDVRManager();
        }
        // Both rating-updated flags are only cleared here; the list itself is reset by
        // refreshPCInList below.
        if (FiosTVApplication.isRatingUpdated() || FiosTVApplication.isParentalRatingUpdated()) {
            FiosTVApplication.setRatingUpdated(false);
            FiosTVApplication.setParentalControlRatingUpdated(false);
        }
        // If the DVR cache reports changed recordings, the list is redrawn once and the mark is
        // cleared.
        if(FiosTVApplication.getDvrCache().isActiveRecordingDirtyForDashboard()) {
            mDashBoardOnNowAdapter.notifyDataSetChanged();
            FiosTVApplication.getDvrCache().setActiveRecordingDirtyForDashboard(false);
        }
        if ((mDashBoardOnNowAdapter != null)) {
            refreshPCInList();
        }
        hasSwitchedFragments = prefManager.getHasSwitchedFragments();
        // Reloads when CommonUtils.refreshDashboard says so, when no last dashboard date is stored
        // (-1), or after a fragment switch.
        if (CommonUtils.refreshDashboard(getActivity()) || FiosPrefManager.getPreferenceManager(mContext).getLastDBDate() == -1
                || hasSwitchedFragments) {
            resetDashboardData();
        }

    }
    /**
     * Hides the tab row and reloads both tabs. It then forces both progress bars on, because the
     * fetch methods skip them while a swipe refresh is running.
     */
    public void resetDashboardData(){

        mOnNowTabLayout.setVisibility(View.GONE);
        refreshDashboardAllData();
        refreshDashboardWatchNowData();
        setViewsVisibility(ON_MOBILE_PROGRESS_BAR);
        setViewsVisibility(ALL_PROGRESS_BAR);
    }

    /**
     * Reloads only the tab that WATCHNOW_SELECTED names.
     */
    public void refreshDashboardData(){

        if(WATCHNOW_SELECTED){
            refreshDashboardWatchNowData();
        } else {
            refreshDashboardAllData();
        }
    }

    /**
     * Clears the other source flags, marks dashboard as the source and makes this fragment the DVR
     * listener; onResume repeats this while visible.
     */
    private void initDVRManager() {
        mDVRManager = DVRManager.getInstance(getActivity());
        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromDVRRecording(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setIsFromDashboard(true);
        mDVRManager.setDVRManagerListener(this);
    }

    /**
     * Common method for updating the data to UI after fetching the data from server and saving to
     * cache
     */
    public void postDataToUIForWatchNow() {
        ((DashBoardWatchableManager) dashBoardWatchableManager).setRefresh(false);
        ((DashBoardWatchableManager) dashBoardWatchableManager).setDeviceStatusChanged(false);

        // Flags are cleared first, so later pages append. An empty or released list shows the
        // error layout; otherwise the adapter gets the full On Mobile list.
        if ((mDashBoardOnNowAdapter == null) 
                || (mDashBoardWatchOnNowItems == null)
                || (mDashBoardWatchOnNowItems.size() <= 0)) {
            setViewsVisibility(ON_MOBILE_ERROR_LAYOUT);
        }
        else {
            mDashBoardOnNowAdapter.setDashboardWatchOnList(mDashBoardWatchOnNowItems);
            setViewsVisibility(ON_MOBILE_RECYCLEVIEW);
        }
        if(mSwipeWatchNowLayout != null) {
            mSwipeWatchNowLayout.setRefreshing(false);
        }
        // After each list update, DVR data of type 6 is requested; dvrManagerOnSuccess then
        // redraws the adapter.
        if(mDVRManager != null ) {
            mDVRManager.setDVRType(6);
            mDVRManager.getDVRData(null);
        }
    }

    @Override
    public void onPinValidationPass() {
        super.onPinValidationPass();
        // Unblocks the position saved by onDBItemClick without launching it; the next tap there
        // matches the unblocked position and skips the PIN.
        mDashBoardOnNowAdapter.setPositionUnblocked(assetPosition);
        this.mDashBoardOnNowAdapter.notifyDataSetChanged();
        isListCanRefresh = true;
    }

    /**
     * Picks the list for the selected tab. With layoutType 0, a playable item plays and a locked
     * one shows the unsubscribed message. Any other case opens details when start and end times
     * are positive and a service id exists, and otherwise shows an alert. Example: layoutType 1
     * with valid times opens details even for a playable item.
     */
    private void launchDetailsScreen(int layoutType) {

        Program mProgram = null ;
        List<LinearAsset> mDashBoardOnNowAllItems;
        if(WATCHNOW_SELECTED) {
            mDashBoardOnNowAllItems = mDashBoardWatchOnNowItems;
        }
        else{
            mDashBoardOnNowAllItems = mDashBoardWatchOnNowAllItems;
        }


        mProgram =LiveTVUtils.getProgramFromDashboardOnNow(mDashBoardOnNowAllItems.get(assetPosition));

        if ((isPlayable) && layoutType == 0) {
            launchVideo(mProgram);
        } else if ((isLocked) && layoutType == 0) {
            CommonUtils.showUnsubscribedMsg(getActivity());
        } else if ((mDashBoardOnNowAllItems.get(assetPosition).getStartTime() > 0) &&
                (mDashBoardOnNowAllItems.get(assetPosition).getEndTime() > 0) &&
                (!StringUtils.isEmpty(mDashBoardOnNowAllItems.get(assetPosition).getServiceId()))) {
            // CLEAR_TOP removes activities above an existing detail screen; the extras mark a
            // dashboard deep link and carry the program.
            Intent tvDetailIntent = new Intent(FiosTVApplication.getInstance(), TvListingDetailActivity.class);
            tvDetailIntent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
            tvDetailIntent.putExtra("deep_link", true);
            tvDetailIntent.putExtra("launching_from", "Dashboard");
            Bundle icicle = new Bundle();
            icicle.putSerializable("tvlisting_program", mProgram);
            tvDetailIntent.putExtras(icicle);
            mActivity.startActivity(tvDetailIntent);
        }
        else {
            showDetailsAlertMsg();
        }
    }

    @Override
    public void onPinValidationFail() {
        super.onPinValidationFail();
        
    }

    /**
     * Marks the status change so the next On Mobile response replaces the list, then reloads both
     * tabs; ignored while hidden.
     */
    @Override
    public void onDeviceHomeStatusChange(boolean isInHome) {
        if (!isFragmentVisible()) {
            return;
        }
        ((DashBoardWatchableManager) dashBoardWatchableManager).setDeviceStatusChanged(true);
        resetDashboardData();
    }

    /**
     * The HDMI observer is initialised first, and with HDMI connected the alert replaces playback.
     */
    void launchVideo(Program program){
        HDMIObserver.getInstance(mContext).init();
        if(CommonUtils.getHdmiState()){
            actionOnHdmiPlugged();
        }else {
            launchPlayer(program);
        }

    }

    private void launchPlayer(Program program) {
        MsvLog.d(TAG, "launchPlayer :: ");
        HydraChannel ch = null;
        // A channel can be built only when the program has an actual service id; otherwise the
        // launch is only logged.
        if(program != null && program.getActualServiceId() != null) {
            ch =LiveTVUtils.getHydraChannelFromProgram(program);
        }
        if(ch != null){
            CommonUtils.setRecentlyWatchedChannel(ch);
            StartLiveTV.getInstance().startLiveTV(getActivity(), ch, false, "Dashboard");
        }
        else{
            MsvLog.d(TAG,"Failed to stream program due to insufficient data");
        }
    }

    private void showDetailsAlertMsg() {
        // Text and title come from the error entry "3"; the title falls back to "Error" when that
        // entry is absent.
        String errorMessage = CommonUtils.getServerError(mContext, "3", 0);
        FiosError errorMsg = AppUtils.getErrorObject(String.valueOf("3"));
        String title = "Error";
        if (errorMsg != null) {
            title = errorMsg.getErrorTitle();
        }
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, title,
                errorMessage, 0, "OK",
                null, null, false,true, mActivity);
    }

    /**
     * Notifies the adapter that its data has changed.
     */
    public void refreshData() {
        if (mDashBoardOnNowAdapter != null) {
            mDashBoardOnNowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * dvr manager on success message
     * 
     * @param msgId Updates UI when the manager responds.
     */
    @Override
    public void dvrManagerOnSuccess(int msgId) {
        mOnNowUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the redraw runs on the handler thread and only while visible.
                if (!isFragmentVisible()) {
                    return;
                }
                if (mDashBoardOnNowAdapter != null) {
                    mDashBoardOnNowAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void dvrManagerOnError(Message msg) {
        // Runs on the caller's thread and only hides the On Mobile progress bar.
        mWatchNowProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the callback registered in onResume under the same key.
        TVLChannelManager.getInstance().removeCallbacks(DashboardWatchableFragment.class.getSimpleName());
    }

    @Override
    public void onCommandSuccess(Command command) {
        if (!isFragmentVisible()) {
            return;
        }
        // The redraw goes through mLiveTVChannelUpdateHandler, which checks visibility again when
        // the message is handled.
        mLiveTVChannelUpdateHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCommandError(Command command, Exception e) {
        //Do Nothing
    }

    /**
     * Bound to the creating thread's looper; any message redraws the adapter while visible.
     */
    private final Handler mLiveTVChannelUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isFragmentVisible()) {
                if (mDashBoardOnNowAdapter != null) {
                    mDashBoardOnNowAdapter.notifyDataSetChanged();
                }
            }
        }
    };

  @Override
    public void cleanUpResources() {
        //UI -> Nothing to do
    }

    // MARK :: Actions on Hdmi plugged/unplugged [START]
    @Override
    public void actionOnHdmiPlugged() {
        showHdmiAlertDialog();
    }

    @Override
    public void actionOnHdmiUnplugged() {
        //UI -> Nothing to do
    }

    private void showHdmiAlertDialog(){
        // The error entry's text is preferred, with a string resource as fallback when it is
        // missing or empty.
        FiosError errorObj = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
        String message = null;
        if (errorObj != null) {
            message = errorObj.getErrorMessage();
        }
        if(TextUtils.isEmpty(message)){
            message = getResources().getString(R.string.msg_hdmi_blocked);
        }
        // An open default alert is dismissed first, so only one dialog with that id is shown.
        if(FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
            FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
        }
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null, message,
                -1, getResources().getString(R.string.btn_str_OK), null, null, false, false,
                getActivity());
    }

    // MARK :: Actions on Hdmi plugged/unplugged [END]

    @Override
    public void onCancelStopRecordDialog() {
        //No action needed
    }

    @Override
    public void updateDvrSelection(String selection) {

    }
    @Override
    public void onDvrUsageUpdateSuccess() {

    }
    @Override
    public void onDvrUsageUpdateError() {

    }


    @Override
    public void onDBItemClick(int layoutType, View view, int postion) {
        MsvLog.i(TAG, "layoutType... " + layoutType + "   postion.........." + postion);
        final ImageView imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
        ImageView imgLock = (ImageView) view.findViewById(R.id.imgLock);
        isPlayable = (Boolean) imgPlay.getTag();
        isLocked = (Boolean) imgLock.getTag();
        assetPosition = postion;
        CommonUtils.setLaunchFromValue("on now");
        List<LinearAsset> mDashBoardOnNowAllItems = mDashBoardWatchOnNowItems;
        int posUnblocked = mDashBoardOnNowAdapter.getPositionUnblocked();
        if ((mDashBoardOnNowAllItems != null) && (ParentalControlHelper.isLinearContentBlockedGeneric(mDashBoardOnNowAllItems.get(postion).getRatings().getMpaaRating(), ParentalControlHelper.isTVContent(mDashBoardOnNowAllItems.get(postion).getAssetType())))
                && postion != posUnblocked) {
            ParentalControlPinDialog pcPinDialog = new ParentalControlPinDialog(
                    mActivity, this, false);
            pcPinDialog.showDialog(2);
        }
        else {
            launchDetailsScreen(layoutType);
        }

        // The handler is sent only the what value 1 when the tapped position is not the unblocked
        // one, including when the PIN dialog was just shown.
        if ((postion != mDashBoardOnNowAdapter.getPositionUnblocked()) && (mPcHandler != null)) {
            Message message = Message.obtain();
            message.what = 1;
            mPcHandler.sendEmptyMessage(message.what);
        }
    }


    /**
     * Clears the unblocked position and redraws; the adapter must exist.
     */
    @Override
    public void refreshPCInList() {
        mDashBoardOnNowAdapter.resetPositionUnblocked();
        this.mDashBoardOnNowAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so showErrorMessage can decide whether to toast.
        mIsFragmentVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same effect as refreshPCInList, for outside callers.
     */
    public void resetPC() {
        mDashBoardOnNowAdapter.resetPositionUnblocked();
        this.mDashBoardOnNowAdapter.notifyDataSetChanged();
    }

    /**
     * On Mobile states switch the progress bar, list and error layout. All states switch only the
     * All progress bar and error layout. Unknown codes change nothing.
     */
    public void setViewsVisibility(int viewType) {
        switch (viewType) {
            case ON_MOBILE_RECYCLEVIEW:
                mWatchNowProgressBar.setVisibility(View.GONE);
                mSwipeWatchNowListView.setVisibility(View.VISIBLE);
                mWatchNowErrorLayout.setVisibility(View.GONE);
                break;
            case ON_MOBILE_ERROR_LAYOUT:
                mWatchNowProgressBar.setVisibility(View.GONE);
                mSwipeWatchNowListView.setVisibility(View.GONE);
                mWatchNowErrorLayout.setVisibility(View.VISIBLE);
                break;

            case ON_MOBILE_PROGRESS_BAR:
                mWatchNowProgressBar.setVisibility(View.VISIBLE);
                mSwipeWatchNowListView.setVisibility(View.GONE);
                mWatchNowErrorLayout.setVisibility(View.GONE);
                break;
            case ALL_PROGRESS_BAR:
                mAllProgressBar.setVisibility(View.VISIBLE);
                mAllErrorLayout.setVisibility(View.GONE);
                break;
            case ALL_RECYCLEVIEW:
                mAllProgressBar.setVisibility(View.GONE);
                mAllErrorLayout.setVisibility(View.GONE);
                break;
            case ALL_ERROR_LAYOUT:
                mAllProgressBar.setVisibility(View.GONE);
                mAllErrorLayout.setVisibility(View.VISIBLE);
                break;
        }

    }
    private void registerVMSReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("Streaming_Source_Changed");
        // API 33 and later take an explicit flag; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this.getActivity().registerReceiver(vmsProvisionBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else this.getActivity().registerReceiver(vmsProvisionBroadcastReceiver, filter);
    }

    private void unRegisterVMSReceiver(){
        // Must pair with registerVMSReceiver; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.getActivity().unregisterReceiver(vmsProvisionBroadcastReceiver);
    }

    /**
     * When Refresh_Dashboard is true, the current On Mobile list is redrawn without a fetch.
     * Otherwise both tabs reload under the same conditions onResume uses.
     */
    public BroadcastReceiver vmsProvisionBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction() != null
                    && intent.getAction().equals("Streaming_Source_Changed")) {
                MsvLog.v(TAG, "Received streaming source changed notification >>> ");

                boolean isRefreshUI = intent.getBooleanExtra("Refresh_Dashboard", false);
                MsvLog.v(TAG, "Received streaming source changed notification: isRefreshUI: "+isRefreshUI);
                if(isRefreshUI && mDashBoardOnNowAdapter != null){
                    postDataToUIForWatchNow();
                    mDashBoardOnNowAdapter.notifyDataSetChanged();
                } else {
                    //refresh the data
                    if (referenceDashBoardOnNowFragment != null
                            &&  (CommonUtils.refreshDashboard(getActivity())
                            || FiosPrefManager.getPreferenceManager(mContext).getLastDBDate() == -1
                            || hasSwitchedFragments)) {
                        resetDashboardData();
                    }
                }
            }
        }
    };

    @Override
    public void tvlChannelListUpdated() {
        if (!isFragmentVisible()) {
            return;
        }
        if (mDashBoardOnNowAdapter != null) {
            mLiveTVChannelUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Not streaming from the cloud selects DS_VMS; streaming from the cloud selects DS_INH_CLD in
     * home and DS_OOH_CLD out of home. The dismiss listener resets the flag that the icon's click
     * toggles.
     */
    private void showVmsStreamingHelpPopup(View anchor){
        VMSHelpData vmsHelpData;
        boolean isInHome;
        boolean cloudProvisioned = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        isInHome = Session.isDeviceInHome();
        if (!cloudProvisioned) {
            //User is un-provisioned.
            vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
        } else {
            //User provisioned
            if (isInHome) {
                //Inhome
                vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD);
            } else {
                vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD);
            }
        }

        VMSHelpPopupWindow vmsHelpPopUp;
        vmsHelpPopUp = new VMSHelpPopupWindow(mActivity, vmsHelpData, false);
        vmsHelpPopUp.createPopUpWindow(anchor);
        vmsHelpPopUp.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isVmsHelpPopupShowing = false;
            }
        });
    }
}
