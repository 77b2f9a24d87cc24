/*
 * Runs the dashboard "on now" section, which shows linear assets in two lists: an on-mobile list
 * and an all list. Each list has its own adapter, layout manager, page counters and progress, list
 * and error views. A flow type, worked out from the user's streaming source and in-home status,
 * decides whether one or both lists are fetched and whether the tab strip shows. Fetches go
 * through a DashBoardOnNowManager that answers through updateDataToDashBoard, which merges pages
 * into the backing lists and switches views with setViewsVisibility. Item clicks pass a
 * parental-control PIN check before live TV plays or program details open.
 */
package com.jalrotor.appcollection.ui.fragment;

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
import com.jalrotor.appcollection.manager.DashBoardOnNowManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.OnNowDashBoard;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DashboardViewAllActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.adapter.DashBoardOnNowAdapter;
import com.jalrotor.appcollection.ui.adapter.DashBoardOnNowAllAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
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
 * WATCHNOW_SELECTED picks which of the two list and adapter pairs most handlers here act on.
 * Manager callbacks are wired to this fragment in onActivityCreated and on every fetch.
 * Home-status and channel-update callbacks are wired in onResume and removed in onPause and
 * onStop.
 */
public class DashboardOnNowFragment extends BaseFragment implements
		DashBoardDataUpdateListener, SwipeRefreshLayout.OnRefreshListener,
		ParentalControlPinResponseListener, BlackboardListener, DVRManagerListener, CommandListener, HdmiActionUpdateListener, OnDBItemClickListener,
        ParentalControlInListRefreshable, TVLChannelManager.TVLChannelUpdateCallback {

    /**
     * These are the six view-state codes that setViewsVisibility accepts. Codes 0, 3 and 4 switch
     * the on-mobile list between its progress bar, list and error layout. Codes 1, 5 and 6 do the
     * same for the all list.
     */
    private static final int ALL_ERROR_LAYOUT = 6;
    private static final int ALL_PROGRESS_BAR = 1;
    private static final int ALL_RECYCLEVIEW = 5;
    private static final int ON_MOBILE_ERROR_LAYOUT = 4;
    private static final int ON_MOBILE_PROGRESS_BAR = 0;
    private static final int ON_MOBILE_RECYCLEVIEW = 3;
    private static final String TAG = "DashboardOnNowFragment";

	private Activity mActivity;
	private RelativeLayout mAllLayout;
    private RelativeLayout mWatchNowLayout;
	private Button mAllViewButton;
	private SwipeRefreshLayout mSwipeWatchNowLayout;
	private SwipeRefreshLayout mSwipeAllLayout;
	private RecyclerView mSwipeWatchNowListView;
	private RecyclerView mSwipeAllListView;
	private ProgressBar mWatchNowProgressBar;
	private RelativeLayout mWatchNowErrorLayout;
	private RelativeLayout mAllErrorLayout;
	private RecyclerView.LayoutManager mWatchNowLayoutManager;
	private RecyclerView.LayoutManager mAllLayoutManager;
	/**
	 * Backing lists for the two adapters. initComponents creates them and onDestroyView sets them
	 * to null, so later callbacks reach them only behind null or visibility checks.
	 */
	private List<LinearAsset> mDashBoardWatchOnNowItems = null;
	private List<LinearAsset> mDashBoardWatchOnNowAllItems = null;
    private DashBoardOnNowAdapter mDashBoardOnNowAdapter;
    private DashBoardOnNowAllAdapter mDashBoardOnNowAllAdapter;
	/**
	 * Reassigned on every fetch from a new OnNowDashBoard's getDashBoard(). Much of the code casts
	 * it to DashBoardOnNowManager without a check.
	 */
	private DashBoard mDashBoardOnNowManager;
	private TextView mTitle;
	private LinearLayout itemLoading;
	private LinearLayout allItemLoading;
    private ProgressBar mAllProgressBar;
    private ImageView mVmsHelpIcon;
    private boolean isVmsHelpPopupShowing = false;
    private LinearLayout mOnNowTabLayout;
    /**
     * Each flag is set true when a PIN unlock succeeds on that list, and set false when the
     * unlocked item scrolls out of view.
     */
    private boolean isAllListCanRefresh;
    private boolean isListCanRefresh;

	/**
	 * Used to hold the value which will decide if the next set of program items
	 * are to be loaded
	 */
	private int mTotalAvailablePages = 10;

	/**
	 * This will hold the page number which is set to the API for fetching data
	 * page wise
	 */
	private int mPageNumber = 1;
    /**
     * Page counter for the all list, the counterpart of mPageNumber. A next page is only requested
     * while the counter is below mTotalAvailablePages, so with the value 10 each list reaches page
     * 10 at most.
     */
    private int mAllPageNumber = 1;
    /**
     * Item count at the moment each list's last page request started. A new request needs the
     * current count to be at least this value. The value -1, restored by resetPaginationFields,
     * lets the first request through.
     */
    private int allPreviousonScrollStart = -1;
    private int previousonScrollStart = -1;
    /**
     * True from the start of a next-page request until updateDataToDashBoard gets its response.
     * This blocks duplicate requests from repeated scrolls. It also keeps the full progress bar
     * hidden while paging, so only the small loading row shows.
     */
    private boolean mLoadingNextPage = false;
    private boolean mAllLoadingNextPage = false;
	/**
	 * For handling the UI elements
	 */
	private Handler mOnNowUIHandler = new Handler();
	/**
	 * This flag is used to check whether the fragment is visible to user
	 */
	private boolean mIsFragmentVisibleToUser = false;
	/**
	 * onDBItemClick reads these from the play and lock icon tags. launchDetailsScreen and
	 * onPinValidationPass use them later, together with assetPosition, the clicked index.
	 */
	protected Boolean isLocked;
	protected Boolean isPlayable;
	int assetPosition;
    /**
     * True while the on-mobile tab is active. It is restored from preferences in
     * onActivityCreated, forced by the quantum flows, and flipped by tab clicks.
     */
    private boolean WATCHNOW_SELECTED = true;
    private Button mTabOneButton;
    private Button mTabTwoButton;
    private DVRManager mDVRManager;
    private DashbaordOnNowFlowType mDashbaordOnNowFlowType;
    private FiosPrefManager prefManager;
    VmsMobilityController vmsMobilityController;
    /**
     * Copied from preferences in onResume. onActivityCreated stores true and onPause stores false,
     * so it is true only on the first resume after the activity is created. The broadcast receiver
     * reads the copy from the last resume.
     */
    private boolean hasSwitchedFragments = false;

    /**
     * Which lists the section shows: the all list alone, the on-mobile list alone, or the normal
     * case where both are loaded.
     */
    public enum DashbaordOnNowFlowType{
        VMS_QUANTOM_CUSTOMER_ON_MOBILE_FLOW,
        VMS_QUANTOM_CUSTOMER_ALL_FLOW,
        NORMAL_FLOW
    }
    /**
     * Needs vmsMobilityController, so it works only from onCreate on. Example: a quantum user
     * whose streamFrom is neither null nor "Cloud" and passes isStbVMSProvisionedAndOnline gets
     * the all flow when in home and not streaming from cloud, and the normal flow otherwise. A
     * quantum user failing that check gets the on-mobile flow when streaming from cloud, else
     * normal. Non-quantum users always get normal.
     */
    public DashbaordOnNowFlowType getDashbaordOnNowFlowType(){
        if (vmsMobilityController.isQuantumUser()){
            FiosTVApplication fiosTVApplication = FiosTVApplication.getInstance();
            String streamFrom = fiosTVApplication.getPrefManager().getStreamFrom();
           if (streamFrom != null && !streamFrom.equals("Cloud") && vmsMobilityController.isStbVMSProvisionedAndOnline(streamFrom)){
               if (Session.isDeviceInHome() && !FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()){
                   return DashbaordOnNowFlowType.VMS_QUANTOM_CUSTOMER_ALL_FLOW;
               }else{
                   return DashbaordOnNowFlowType.NORMAL_FLOW;
               }
           }else{
               if (FiosTVApplication.getVMSUserProfile().isStreamingFromCloud() ){
                   return DashbaordOnNowFlowType.VMS_QUANTOM_CUSTOMER_ON_MOBILE_FLOW;
               }else{
                   return DashbaordOnNowFlowType.NORMAL_FLOW;
               }
           }
        }
        return DashbaordOnNowFlowType.NORMAL_FLOW;
    }
	/**
	 * True when the fragment is shown in view-all mode (grid layout).
	 */
	private boolean mIsViewAllMode = false;
	/**
	 * Read from the "is_first_fragment" argument. The help icon shows only for quantum users when
	 * this is true.
	 */
	private boolean isFirstFragment = false;
    private int fragmentPosition;

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

	/**
	 * This will store the fragment reference, so as to check whether the
	 * fragment is visible while updating data to UI
	 */
	private WeakReference<DashboardOnNowFragment> referenceDashBoardOnNowFragment;
    /**
     * Reads view-all mode before onCreateView needs it and works out the flow type early.
     * resetDashboardData works it out again later, since streaming source and home status can
     * change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vmsMobilityController = StoreHouse.get().getVmsMobilityController();
        if (getArguments() != null) {
            mIsViewAllMode = getArguments().getBoolean("view all mode");
        }
		mDashbaordOnNowFlowType = getDashbaordOnNowFlowType();
        HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.4", "Dashboard On Mobile tab selected");
    }

	/**
	 * Picks the layout by view-all mode. Only the tab controls are looked up here; every other
	 * view is found in initComponents once getView() returns this view. Expects the arguments
	 * bundle to be present.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (mIsViewAllMode) {

		    view = inflater.inflate(R.layout.dashbaord_on_now_view_all_layout, null);

		} else {
		    view = inflater.inflate(R.layout.dashboard_onnow_fragment, null);
		}
        isFirstFragment = getArguments().getBoolean("is_first_fragment");
        mTabOneButton = (Button) view.findViewById(R.id.tab_one);
        mTabTwoButton = (Button) view.findViewById(R.id.tab_two);
        mOnNowTabLayout = (LinearLayout) view.findViewById(R.id.onnow_tab_layout);
		return view;
	}

	/**
	 * Order matters here. initComponents must run before the tab restore below, because it assigns
	 * mWatchNowLayout and mAllLayout. Storing hasSwitchedFragments as true makes the following
	 * onResume do a full load. The receiver registered here is removed in onDestroyView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        registerVMSReceiver();
        manager = LiveTVHydraManager.getInstance(FiosTVApplication.getAppContext());
		initComponents();
        prefManager = FiosTVApplication.getAppInstance().getPrefManager();
        prefManager.setHasSwitchedFragments(true);

		// This manager gets the listener and qualifier but no fetch is made here. It gives
		// onResume a manager to re-attach the listener to before the first fetch replaces it.
		DashBoardDataManager dashBoardManager = new OnNowDashBoard();

		String customerType = FiosTVApplication.getInstance().getUserProfile()
				.getStbModel();

		mDashBoardOnNowManager = dashBoardManager.getDashBoard();

		// Supply a pointer to this activity for callback
		if (mDashBoardOnNowManager instanceof DashBoardOnNowManager) {
			((DashBoardOnNowManager) mDashBoardOnNowManager)
					.setDashBoardDashBoardDataUpdateListener(this);

			// Qualifier 1 is sent when the device is in home and 2 when it is not.
			if (Session.isDeviceInHome()) {
				((DashBoardOnNowManager) mDashBoardOnNowManager)
						.setQualifierParam(1);
			} else if (!Session.isDeviceInHome()) {
				((DashBoardOnNowManager) mDashBoardOnNowManager)
						.setQualifierParam(2);
			} else if (customerType.contains("VMS")){
				((DashBoardOnNowManager) mDashBoardOnNowManager)
						.setQualifierParam(3);
			}
		}
        // Restores the last chosen tab. The layouts start on the on-mobile tab, so only the
        // all-tab case needs changes.
        if (!prefManager.getDashboardWatchNowTabSelected()) {
            mTabTwoButton.setSelected(true);
            mTabOneButton.setSelected(false);
            mWatchNowLayout.setVisibility(View.GONE);
            mAllLayout.setVisibility(View.VISIBLE);
            WATCHNOW_SELECTED = false;
        }
        initDVRManager();
	}

    /**
     * Shows the on-mobile progress bar (0 is ON_MOBILE_PROGRESS_BAR) only for a fresh load. During
     * pull-to-refresh or paging the current rows stay on screen. It then requests page
     * mPageNumber, and the result arrives in updateDataToDashBoard with arg1 101.
     */
    private void fetchDashBoardOnNowDataWatchNow() {
        if ((mSwipeWatchNowLayout == null || !mSwipeWatchNowLayout.isRefreshing()) && !mLoadingNextPage) {
            setViewsVisibility(0);
        }
        DashBoardDataManager dashBoardManager = new OnNowDashBoard();

        String customerType = FiosTVApplication.getInstance().getUserProfile()
                .getStbModel();

        mDashBoardOnNowManager = dashBoardManager.getDashBoard();

        // Supply a pointer to this activity for callback
        if (mDashBoardOnNowManager instanceof DashBoardOnNowManager) {
            ((DashBoardOnNowManager) mDashBoardOnNowManager)
                    .setDashBoardDashBoardDataUpdateListener(this);
            if (Session.isDeviceInHome()) {
                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                        .setQualifierParam(1);
            } else if (!Session.isDeviceInHome()) {
                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                        .setQualifierParam(2);
            } else if (customerType.contains("VMS")) {
                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                        .setQualifierParam(3);
            }
        }
        ((DashBoardOnNowManager) mDashBoardOnNowManager)
                .setPageNumber(mPageNumber);
        ((DashBoardOnNowManager) mDashBoardOnNowManager)
                .fetchDashBoardOnNowData(getContext(), this , WATCHNOW_SELECTED);
    }

    /**
     * Counterpart of the on-mobile fetch for the all list. It requests page mAllPageNumber, and
     * the result arrives in updateDataToDashBoard with arg1 102.
     */
    private void fetchDashBoardOnNowDataAll() {
        if ((mSwipeAllLayout == null || !mSwipeAllLayout.isRefreshing()) && !mAllLoadingNextPage) {
            setViewsVisibility(ALL_PROGRESS_BAR);
        }
        DashBoardDataManager dashBoardManager = new OnNowDashBoard();

        String customerType = FiosTVApplication.getInstance().getUserProfile()
                .getStbModel();

        mDashBoardOnNowManager = dashBoardManager.getDashBoard();

        // Supply a pointer to this activity for callback
        if (mDashBoardOnNowManager instanceof DashBoardOnNowManager) {
            ((DashBoardOnNowManager) mDashBoardOnNowManager)
                    .setDashBoardDashBoardDataUpdateListener(this);

            if (Session.isDeviceInHome()) {
                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                        .setQualifierParam(1);
            } else if (!Session.isDeviceInHome()) {
                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                        .setQualifierParam(2);
            } else if (customerType.contains("VMS")) {
                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                        .setQualifierParam(3);
            }
        }
        ((DashBoardOnNowManager) mDashBoardOnNowManager)
                .setAllPageNumber(mAllPageNumber);
        ((DashBoardOnNowManager) mDashBoardOnNowManager)
                .fetchDashBoardOnNowAllData(getContext(), this);
    }

	/**
	 * Used to initialize the various UI components of the fragment
	 */
	private void initComponents() {

		// Runs from onActivityCreated after the view exists, because every lookup below goes
		// through getView().
		mActivity = getActivity();

		// CopyOnWriteArrayList lets an adapter iterate a list while later pages are appended,
		// because each add replaces the backing array instead of changing it in place.
		mDashBoardWatchOnNowItems = new CopyOnWriteArrayList<LinearAsset>();
		mDashBoardWatchOnNowAllItems = new CopyOnWriteArrayList<LinearAsset>();

		// Preparing the WeakReference to the fragment for future use
		referenceDashBoardOnNowFragment = new WeakReference<DashboardOnNowFragment>(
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
        // The help icon only reacts to clicks outside view-all mode.
        if (!mIsViewAllMode) {
            if (mVmsHelpIcon != null) {
                mVmsHelpIcon.setOnClickListener(mOnClickListener);
            }
        }
        // Without the help icon, the view-all button is pinned to the right edge to take the freed
        // space.
        if (vmsMobilityController.isQuantumUser() && mVmsHelpIcon != null && isFirstFragment) {
            mVmsHelpIcon.setVisibility(View.VISIBLE);
        } else {
            if (mVmsHelpIcon != null) {
                mVmsHelpIcon.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAllViewButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mAllViewButton.setLayoutParams(params);
        }
		mWatchNowErrorLayout = (RelativeLayout) getView().findViewById(
				R.id.watchnow_error_layout);
        mAllErrorLayout = (RelativeLayout) getView().findViewById(
                R.id.all_error_layout);
		mTitle = (TextView) getView().findViewById(R.id.header_title);
		mTitle.setText(getActivity().getResources().getString(
				R.string.dashboard_onnow_title));

		// Both adapters get this fragment and the view-all flag. Clicks on their items come back
		// through onDBItemClick.
		mDashBoardOnNowAdapter = new DashBoardOnNowAdapter(mActivity, this, mIsViewAllMode);
        mDashBoardOnNowAllAdapter = new DashBoardOnNowAllAdapter(mActivity, this, mIsViewAllMode);

		// Pull-to-refresh on the on-mobile list is wired only in view-all mode. Otherwise
		// mSwipeWatchNowLayout stays null, which the fetch and response code check for.
		if (mIsViewAllMode) {
			mSwipeWatchNowLayout = (SwipeRefreshLayout) getView().findViewById(
					R.id.watch_now_swipe_container);
			// Setting the refresh color scheme
			mSwipeWatchNowLayout.setColorScheme(R.color.swipe_orange,
					R.color.swipe_green, R.color.swipe_red, R.color.swipe_blue);
			mSwipeWatchNowLayout.setOnRefreshListener(this);
		}

		mSwipeWatchNowListView = (RecyclerView) getView().findViewById(
				R.id.dashboard_onnow_watch_now_listview);

		// View-all mode uses a grid whose span count comes from resources, and the compact mode
		// uses a horizontal strip. adapterScrollstateChanged and onConfigurationChanged cast these
		// managers to GridLayoutManager, which holds only in view-all mode.
		if (mIsViewAllMode) {
			mWatchNowLayoutManager = new GridLayoutManager(getActivity(),
					getActivity().getResources().getInteger(
							R.integer.dashbaord_viewall_grid_count));
		} else {
			mWatchNowLayoutManager = new LinearLayoutManager(getActivity());
			((LinearLayoutManager) mWatchNowLayoutManager)
					.setOrientation(LinearLayoutManager.HORIZONTAL);
		}

		mSwipeWatchNowListView.setLayoutManager(mWatchNowLayoutManager);

		mSwipeWatchNowListView.setAdapter(mDashBoardOnNowAdapter);

		// Both lists share the same two scroll handlers, which tell the lists apart by view id.
		mSwipeWatchNowListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                adapterOnScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
					adapterScrollstateChanged(recyclerView, dx);
                }

		});

        // Unlike the on-mobile container, this one is looked up in both modes, so it is never null
        // later. It only gets colors and a refresh listener in view-all mode.
        mSwipeAllLayout = (SwipeRefreshLayout) getView().findViewById(
                R.id.all_swipe_container);
        // Setting the refresh color scheme
        if (mIsViewAllMode) {
            mSwipeAllLayout.setColorScheme(R.color.swipe_orange,
                    R.color.swipe_green, R.color.swipe_red, R.color.swipe_blue);
            mSwipeAllLayout.setOnRefreshListener(this);
        }

		mSwipeAllListView = (RecyclerView) getView().findViewById(
                R.id.dashboard_onnow_all_listview);

		if (mIsViewAllMode) {
			mAllLayoutManager = new GridLayoutManager(getActivity(),
					getActivity().getResources().getInteger(
							R.integer.dashbaord_viewall_grid_count));
		} else {
			mAllLayoutManager = new LinearLayoutManager(getActivity());
			((LinearLayoutManager) mAllLayoutManager)
					.setOrientation(LinearLayoutManager.HORIZONTAL);
		}

		mSwipeAllListView.setLayoutManager(mAllLayoutManager);

		mSwipeAllListView.setAdapter(mDashBoardOnNowAllAdapter);

		mSwipeAllListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                adapterOnScrolled(recyclerView, dx, dy);

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                adapterScrollstateChanged(recyclerView, dx);
				}

		});

        mWatchNowLayout = (RelativeLayout) getView().findViewById(R.id.watchnow_layout);
        mAllLayout = (RelativeLayout) getView().findViewById(R.id.all_layout);

		// In view-all mode the header title and view-all button are hidden, and the title is shown
		// in the host activity's toolbar instead.
		if (mIsViewAllMode) {
			mAllViewButton.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);
			FIOSTextView toolbarTitle = (FIOSTextView) mActivity.findViewById(
					R.id.toolbar_id).findViewById(R.id.toolbar_title);
			toolbarTitle.setVisibility(View.VISIBLE);

			toolbarTitle.setText(mContext.getResources().getString(
					R.string.dashboard_onnow_title));
		} else {
			// Opens DashboardViewAllActivity with the "Selected view all" extra set to 0.
			mAllViewButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							DashboardViewAllActivity.class);
					intent.putExtra("Selected view all", 0);
					getActivity().startActivity(intent);
				}
			});

			// Both error-layout refresh buttons reload according to the current flow and selected
			// tab, not only their own list.
			getView().findViewById(R.id.refresh_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							refreshDashboardData();

						}
					});

            getView().findViewById(R.id.all_refresh_btn).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            refreshDashboardData();

                        }
                    });
        }
	}

    /**
     * Public no-argument constructor, which the framework calls when it recreates fragments. It
     * leaves mPcHandler null, so onDBItemClick sends no message.
     */
    public DashboardOnNowFragment()
    {
    }

    /**
     * Stores the handler that onDBItemClick notifies with what = 1.
     */
    public DashboardOnNowFragment(Handler PcHandler) {
        mPcHandler = PcHandler;
    }

    private Handler mPcHandler;


    /**
     * Persists the tab so onActivityCreated can restore it next time.
     */
    private void saveTabInPreferences(boolean tabState) {
        prefManager.isDashboardWatchNowTabSelected(tabState);
    }

    /**
	 * For showing the error message
	 *
	 * @param msg
	 * @param e
	 */
	private void showErrorMessage(final Message msg, final Throwable e) {

        // Service errors with an invalid return code are turned into text through their error
        // code. Other service errors and all other throwables get their text from CommonUtils.
        String errorMessage = "";
		if (e instanceof FiOSServiceException) {
			FiOSServiceException serviceError = (FiOSServiceException) e;
			switch (serviceError.getErrorType()) {
			case INVALID_RETURNCODE:
				FiosError error = AppUtils.getErrorObject(serviceError
						.getErrorCode());
				errorMessage = error.getErrorMessageWithErrorCode();
				break;
			default:
				errorMessage = CommonUtils.getExceptionMessage(mActivity,
						serviceError);
				break;
			}
		} else {
			errorMessage = CommonUtils.getErrorMessage(mActivity, e);
		}

        // arg1 101 marks the on-mobile response, and any other value is handled as the all list.
        // If the list already has rows, a failed page or refresh keeps them on screen and only
        // shows a toast, and only while the user can see the fragment. If the list is empty, the
        // error layout replaces it.
        if (msg.arg1 == 101){
            if (mDashBoardOnNowAdapter != null) {
                if (mDashBoardWatchOnNowItems != null && mDashBoardWatchOnNowItems.size() > 0) {
                    setViewsVisibility(ON_MOBILE_RECYCLEVIEW);

                    if (errorMessage != null) {
                        if (mIsFragmentVisibleToUser) {
                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
            }
            setViewsVisibility(ON_MOBILE_ERROR_LAYOUT);
        }else {
            if (mDashBoardOnNowAllAdapter != null) {
                if (mDashBoardWatchOnNowAllItems != null && mDashBoardWatchOnNowAllItems.size() > 0) {
                    setViewsVisibility(ALL_RECYCLEVIEW);

                   if (errorMessage != null) {
                            if (mIsFragmentVisibleToUser) {
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                    }
                    return;
                }
            }
            setViewsVisibility(ALL_ERROR_LAYOUT);
        }
		}

    /**
     * Requests the next page only in view-all mode, and only when scrolling settles to idle while
     * the fragment is visible. Needs a network connection.
     */
    private void adapterScrollstateChanged(RecyclerView recyclerView, int dx) {
        if (!mIsViewAllMode) {
            return;
        }
        if ((dx == RecyclerView.SCROLL_STATE_IDLE) && isFragmentVisible()) {
            switch (recyclerView.getId()) {
                case R.id.dashboard_onnow_all_listview:
                    final int firstVisibleItem = ((GridLayoutManager) mAllLayoutManager)
                            .findFirstVisibleItemPosition();
                    final int visibleItemCount = recyclerView.getChildCount();
                    if (CommonUtils.isConnectedToInternet()) {
                        final int totalItemCount = mAllLayoutManager.getItemCount();
                        // Example: first visible item 8, 4 children, 12 items. Then 8+4 equals 12
                        // and 4 is less than 12, so the last row is on screen. With mAllPageNumber
                        // at 2, which is below 10, page 3 is requested. A list that fits on screen
                        // never pages, because its visible count equals its total.
                        if ((((firstVisibleItem + visibleItemCount) == totalItemCount)
                                && visibleItemCount < totalItemCount) && mTotalAvailablePages > mAllPageNumber) {
                            // The in-flight flag blocks repeats until the response arrives. The
                            // count check passes only if the list has not shrunk below its size at
                            // the previous request. A refresh resets that size to -1.
                            if (!mAllLoadingNextPage && totalItemCount >= allPreviousonScrollStart) {
                                allItemLoading.setVisibility(View.VISIBLE);
                                allPreviousonScrollStart = totalItemCount;
                                mAllLoadingNextPage = true;
                                // The counter rises before the request is made.
                                // updateDataToDashBoard lowers it by one if the request fails.
                                mAllPageNumber++;
                                ((DashBoardOnNowManager) mDashBoardOnNowManager)
                                        .setAllPageNumber(mAllPageNumber);
                                fetchDashBoardOnNowDataAll();
                            }
                        }
                    }
                    break;
                // Same paging rule for the on-mobile list, using mPageNumber,
                // previousonScrollStart and mLoadingNextPage.
                case R.id.dashboard_onnow_watch_now_listview:
                    final int firstVisibleItemPosition = ((GridLayoutManager) mWatchNowLayoutManager)
                            .findFirstVisibleItemPosition();
                    final int itemCount = recyclerView.getChildCount();
                    if (CommonUtils.isConnectedToInternet()) {
                        final int whichItem = mWatchNowLayoutManager.getItemCount();
                        if ((((firstVisibleItemPosition + itemCount) == whichItem) && itemCount < whichItem)
                                && mTotalAvailablePages > mPageNumber) {
                            if (!mLoadingNextPage && whichItem >= previousonScrollStart ) {
                                itemLoading.setVisibility(View.VISIBLE);
                                previousonScrollStart = whichItem;
                                mLoadingNextPage = true;
                                mPageNumber++;
                                ((DashBoardOnNowManager) mDashBoardOnNowManager).
                                        setPageNumber(mPageNumber);
                                fetchDashBoardOnNowDataWatchNow();

                            }
                        }
		}
		break;
	}
		}
    }

    /**
     * Runs on every scroll movement in both modes. It re-locks an item unblocked by PIN once that
     * item leaves the visible range. Example: unblocked position 2 with first visible 4 and 3
     * children covers 4 to 6, so 2 is outside and refreshPCInList runs. With first visible 1,
     * position 2 stays unlocked.
     */
    private void adapterOnScrolled(RecyclerView pView, int pScrollState,
                                     int pFirstVisibleItem) {
        int container = 0;
        int previous = 0;
        int item = 0;
        int dbVisible = 0;
        switch (pView.getId()) {
            case R.id.dashboard_onnow_all_listview:
                if (mAllLayoutManager instanceof GridLayoutManager) {
                    container = ((GridLayoutManager) mAllLayoutManager).findFirstVisibleItemPosition();
                } else {
                    container = ((LinearLayoutManager) mAllLayoutManager).findFirstVisibleItemPosition();
                }
                dbVisible = pView.getChildCount();
                item = mAllLayoutManager.getItemCount();
                // -1 is treated as no item being unlocked.
                previous = mDashBoardOnNowAllAdapter.getPositionUnblocked();
                if (previous != -1)
                {
                    if (previous < container || previous > (container + dbVisible - 1))
                    {
                        refreshPCInList();// ensures that PC is not by-passed when user scrolls away from video
                        isAllListCanRefresh = false;
                    }
                }
                break;

            case R.id.dashboard_onnow_watch_now_listview:
                if (mWatchNowLayoutManager instanceof GridLayoutManager) {
                    container = ((GridLayoutManager) mWatchNowLayoutManager).findFirstVisibleItemPosition();
                } else {
                    container = ((LinearLayoutManager) mWatchNowLayoutManager).findFirstVisibleItemPosition();
                }
                dbVisible = pView.getChildCount();
                item = mWatchNowLayoutManager.getItemCount();
                previous = mDashBoardOnNowAdapter.getPositionUnblocked();
                if (previous != -1) {
                    if (previous < container || previous > (container + dbVisible - 1)) {
                        refreshPCInList();// ensures that PC is not by-passed when user scrolls away from video
                        isListCanRefresh = false;
                    }
                }
                break;
            default:
                break;

        }
    }

	/**
	 * Pull-to-refresh from either container. It is ignored while the fragment is not visible, and
	 * it reloads according to the current flow.
	 */
	@Override
	public void onRefresh() {
		if(isFragmentVisible())
			refreshDashboardData();
	}

    /**
     * Sets the manager's refresh flag so the next response replaces the list instead of adding to
     * it. resetPaginationFields resets the page counters of both lists, not only this one, before
     * the fetch and the PIN re-lock.
     */
    private void refreshDashboardWatchNowData() {
        ((DashBoardOnNowManager) mDashBoardOnNowManager).setRefresh(true);
        resetPaginationFields();
        fetchDashBoardOnNowDataWatchNow();
        refreshPCInList();
    }

    /**
     * Counterpart for the all list, using the all-refresh flag.
     */
    private void refreshDashboardAllData() {
        ((DashBoardOnNowManager) mDashBoardOnNowManager).setAllRefresh(true);
        resetPaginationFields();
        fetchDashBoardOnNowDataAll();
        refreshPCInList();
    }

	/**
	 * View work is posted to mOnNowUIHandler. A response that arrives while the fragment is not
	 * visible is dropped, leaving the in-flight flag and loading row as they were.
	 */
	@Override
    public void updateDataToDashBoard(final Message msg) {
	        // arg1 is 101 for the on-mobile list response and 102 for the all list response
	        mOnNowUIHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                if (isFragmentVisible()) {
	                    // Clears the in-flight flag and hides the small loading row for the list
	                    // this response belongs to, whether it succeeded or failed.
	                    if(msg.arg1== 101)
	                        mLoadingNextPage =false;
	                    else
	                        mAllLoadingNextPage =false;
	                    if(msg.arg1== 101)
	                        itemLoading.setVisibility(View.GONE);
	                    else
	                        allItemLoading.setVisibility(View.GONE);

	                    if (msg.obj instanceof Throwable) {

	                        // With existing rows the error only shows a toast. With none, the
	                        // error layout appears. The failure is logged under a view-all or
	                        // compact label.
	                        showErrorMessage(msg, (Throwable) msg.obj);
                            if (mIsViewAllMode){
                                HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-OnNow-ViewAll");
                            }
                            else {
                                HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-OnNow");
                            }

	                        if(msg.arg1== 101){
	                            if (mSwipeWatchNowLayout != null)
	                            {
	                                mSwipeWatchNowLayout.setRefreshing(false);
	                            }
	                            // Rolls back the page the failed request asked for. Example: page
	                            // 3 fails, so the counter returns to 2 and the next scroll to the
	                            // end asks for page 3 again. Page 1 stays at 1.
	                            if (mPageNumber > 1) {
	                                mPageNumber -= 1;
	                            }
	                        }else {
	                            if (mSwipeAllLayout != null)
	                            {
	                                mSwipeAllLayout.setRefreshing(false);
	                            }
	                            if (mAllPageNumber > 1) {
	                                mAllPageNumber -= 1;
	                            }

	                        }
	                    } else {
	                        if(msg.arg1== 101){
                                List<LinearAsset> dbItems = new ArrayList<LinearAsset>();
	                            // A payload that is not a List leaves dbItems empty.
	                            // postDataToUIForWatchNow then still shows existing rows, and
	                            // shows the error layout only if the list was already empty.
	                            if (msg.obj instanceof List) {
	                                dbItems.addAll(((List<LinearAsset>) (msg.obj)));
	                            }

	                            // Old rows are cleared only on a refresh or a home-status change,
	                            // and only when new items arrived, so an empty refresh keeps what
	                            // was shown. Otherwise the page is added to the end. Example: 20
	                            // rows plus a second page of 20 gives 40, while a refresh
	                            // returning 20 gives 20.
	                            if ((((DashBoardOnNowManager) (mDashBoardOnNowManager)).isRefresh() ||
	                                    ((DashBoardOnNowManager)(mDashBoardOnNowManager)).isDeviceStatusChanged())
	                                    && dbItems.size() > 0) {
	                                if (mDashBoardWatchOnNowItems != null
	                                        && !mDashBoardWatchOnNowItems.isEmpty()) {
	                                    mDashBoardWatchOnNowItems.clear();
	                                }
	                            }
	                            mDashBoardWatchOnNowItems.addAll(dbItems);
	                            postDataToUIForWatchNow();
	                        }else if (msg.arg1 == 102){

                                List<LinearAsset> allDBItems = new ArrayList<LinearAsset>();

                                allDBItems.addAll(((List<LinearAsset>) (msg.obj)));
	                            if ((((DashBoardOnNowManager) (mDashBoardOnNowManager)).isAllRefresh() ||
	                                    ((DashBoardOnNowManager)(mDashBoardOnNowManager)).isDeviceStatusChanged())
	                                    && allDBItems.size() > 0) {
	                                if (!mDashBoardWatchOnNowAllItems.isEmpty()) {
	                                    mDashBoardWatchOnNowAllItems.clear();
	                                }
	                            }
                                mDashBoardWatchOnNowAllItems.addAll(allDBItems);
                                postDataToUIForAll();
	                        }
	                    }

	                }

	            }
	        });
	    }

	@Override
	public void onDestroyView() {
        // Removes the receiver registered in onActivityCreated and drops the lists and adapters.
        // Callbacks that arrive later reach them only through null checks or isFragmentVisible.
        unRegisterVMSReceiver();
		mDashBoardWatchOnNowAllItems = null;
        mDashBoardWatchOnNowItems = null;

        if (mDashBoardOnNowAdapter != null) {
            mDashBoardOnNowAdapter = null;
        }
        if (mDashBoardOnNowAllAdapter != null) {
            mDashBoardOnNowAllAdapter = null;
        }
		resetPaginationFields();
		super.onDestroyView();
	}

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the true stored in onActivityCreated, so a resume without a new activity
        // reloads only when the refresh check or a missing date calls for it. Also stops the
        // home-status callbacks added in onResume.
        prefManager.setHasSwitchedFragments(false);
        Session.removeDeviceHomeListener(this);
    }

    /*
     * For resetting the pagination parameters
     */
    private void resetPaginationFields() {
        // Resets paging for both lists at once. A -1 start count and cleared in-flight flags let
        // the next end-of-list scroll request page 2.
        mPageNumber = 1;
        mAllPageNumber = 1;
        allPreviousonScrollStart = -1;
        previousonScrollStart = -1;
        mLoadingNextPage = false;
        mAllLoadingNextPage = false;

    }
	/**
	 * Check if the fragment is visible to user or not
	 *
	 * @Return true if visible, false otherwise
	 */
	private boolean isFragmentVisible() {
		// The reference is null until initComponents runs. Fragment.isVisible is true only while
		// the fragment is added, not hidden, and its view is attached and shown, so asynchronous
		// callbacks check this before touching views.
		if (referenceDashBoardOnNowFragment == null) {
			return false;
		}

		final DashboardOnNowFragment fragment = referenceDashBoardOnNowFragment
				.get();
		if ((fragment != null) && (fragment.isVisible())) {
			return true;
		}

		return false;
	}
	@Override
	public void onResume() {
		// Registers for channel updates, removed in onStop, and for home-status changes, removed
		// in onPause. It also points the current manager's callback back at this fragment.
		super.onResume();
        TVLChannelManager.getInstance().registerForTVLChannelUpdateCallBack(DashboardOnNowFragment.class.getSimpleName(), this);
        ((DashBoardOnNowManager) mDashBoardOnNowManager)
				.setDashBoardDashBoardDataUpdateListener(this);
        Session.addDeviceHomeListener(this);
        if(isFragmentVisible())
		initDVRManager();

		if (FiosTVApplication.isRatingUpdated()
				|| FiosTVApplication.isParentalRatingUpdated()) {
			FiosTVApplication.setRatingUpdated(false);
			FiosTVApplication.setParentalControlRatingUpdated(false);
		}
        // When the DVR cache marks active recordings as changed for the dashboard, the selected
        // tab's adapter redraws and the mark is cleared, so the redraw happens once.
        if (FiosTVApplication.getDvrCache().isActiveRecordingDirtyForDashboard()) {
            if (WATCHNOW_SELECTED) {
                mDashBoardOnNowAdapter.notifyDataSetChanged();
            } else {
                mDashBoardOnNowAllAdapter.notifyDataSetChanged();
            }
            FiosTVApplication.getDvrCache().setActiveRecordingDirtyForDashboard(false);
        }
        if (mDashBoardOnNowAdapter != null && mDashBoardOnNowAllAdapter != null) {
            refreshPCInList();
        }

        hasSwitchedFragments = prefManager.getHasSwitchedFragments();

        // A full reload happens when CommonUtils.refreshDashboard asks for it, when no dashboard
        // date is stored (-1), or on the first resume after activity creation.
        if (CommonUtils.refreshDashboard(getActivity())
                || FiosPrefManager.getPreferenceManager(mContext).getLastDBDate() == -1 || hasSwitchedFragments) {
            resetDashboardData();
        }
	}

    /**
     * Works out the flow again and rebuilds for it. Unlike refreshDashboardData, it switches the
     * layouts and hides the tab strip in every flow. In the quantum flows on phones outside
     * view-all mode, it also gives the parent container the updated_dashboard_on_now_height
     * height.
     */
    public void resetDashboardData(){
        mDashbaordOnNowFlowType = getDashbaordOnNowFlowType();
        switch (mDashbaordOnNowFlowType) {
            case VMS_QUANTOM_CUSTOMER_ALL_FLOW:
                WATCHNOW_SELECTED = false;
                mWatchNowLayout.setVisibility(View.GONE);
                mAllLayout.setVisibility(View.VISIBLE);
                mOnNowTabLayout.setVisibility(View.GONE);
                if (!AppUtils.isTabletDevice(mContext) && !mIsViewAllMode && getView() != null && getView().getParent() != null) {
                    ((ViewGroup) getView().getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) mContext.getResources().getDimension(R.dimen.updated_dashboard_on_now_height)));
                    ((ViewGroup) getView().getParent()).invalidate();
                }
                // Setting the progress state after the fetch shows the spinner even when the fetch
                // skipped it because a pull-to-refresh was still running.
                refreshDashboardAllData();
                setViewsVisibility(ALL_PROGRESS_BAR);
                break;

            case VMS_QUANTOM_CUSTOMER_ON_MOBILE_FLOW:
                WATCHNOW_SELECTED = true;
                mWatchNowLayout.setVisibility(View.VISIBLE);
                mAllLayout.setVisibility(View.GONE);
                mOnNowTabLayout.setVisibility(View.GONE);
                if (!AppUtils.isTabletDevice(mContext) && !mIsViewAllMode && getView() != null && getView().getParent() != null) {
                    ((ViewGroup) getView().getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) mContext.getResources().getDimension(R.dimen.updated_dashboard_on_now_height)));
                    ((ViewGroup) getView().getParent()).invalidate();
                }
                refreshDashboardWatchNowData();
                setViewsVisibility(ON_MOBILE_PROGRESS_BAR);
                break;
            // The normal flow loads both lists whatever tab is selected, and shows both progress
            // bars.
            case NORMAL_FLOW:
                mOnNowTabLayout.setVisibility(View.GONE);
                refreshDashboardAllData();
                refreshDashboardWatchNowData();
                setViewsVisibility(ON_MOBILE_PROGRESS_BAR);
                setViewsVisibility(ALL_PROGRESS_BAR);
                break;

        }
    }

    /**
     * A lighter reload than resetDashboardData. Layouts and container size stay as they are, and
     * in the normal flow only the selected tab's list is fetched.
     */
    public void refreshDashboardData() {
        mDashbaordOnNowFlowType = getDashbaordOnNowFlowType();
        switch (mDashbaordOnNowFlowType){
            case VMS_QUANTOM_CUSTOMER_ALL_FLOW:
                WATCHNOW_SELECTED = false;
                mOnNowTabLayout.setVisibility(View.GONE);
                refreshDashboardAllData();
                break;
            case VMS_QUANTOM_CUSTOMER_ON_MOBILE_FLOW:
                WATCHNOW_SELECTED = true;
                mOnNowTabLayout.setVisibility(View.GONE);
                refreshDashboardWatchNowData();
                break;
            case NORMAL_FLOW:
                if (WATCHNOW_SELECTED){
                    refreshDashboardWatchNowData();
                }else {
                    refreshDashboardAllData();
                }
                break;
		}
	}

    /**
     * Marks the DVR manager as used from the dashboard, clears its other source flags and routes
     * its callbacks here. onResume repeats this while visible, so the flags and listener point
     * back at this fragment.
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
     * Clears the refresh and device-status flags so later pages are added, not swapped in. Shows
     * the rows or the error layout and stops the pull-to-refresh spinner. Then requests DVR data
     * of type 6, whose success reaches dvrManagerOnSuccess. The broadcast receiver also calls this
     * method.
     */
    public void postDataToUIForWatchNow() {
		((DashBoardOnNowManager)(mDashBoardOnNowManager)).setRefresh(false);
		((DashBoardOnNowManager)(mDashBoardOnNowManager)).setDeviceStatusChanged(false);
        if (mDashBoardOnNowAdapter != null && mDashBoardWatchOnNowItems != null
                && mDashBoardWatchOnNowItems.size() > 0) {
                mDashBoardOnNowAdapter.setDashboardWatchOnList(mDashBoardWatchOnNowItems);
                setViewsVisibility(ON_MOBILE_RECYCLEVIEW);
		} else {
            setViewsVisibility(ON_MOBILE_ERROR_LAYOUT);
		}

        if (mSwipeWatchNowLayout != null) {
            mSwipeWatchNowLayout.setRefreshing(false);
        }
        if (mDVRManager != null) {
            mDVRManager.setDVRType(6);
            mDVRManager.getDVRData(null);
        }
        }

    /**
     * Counterpart for the all list. It clears the all-refresh flag instead of the on-mobile one
     * and updates the all adapter and views.
     */
    public void postDataToUIForAll() {
        ((DashBoardOnNowManager)(mDashBoardOnNowManager)).setAllRefresh(false);
        ((DashBoardOnNowManager)(mDashBoardOnNowManager)).setDeviceStatusChanged(false);

        if (mDashBoardOnNowAllAdapter != null && mDashBoardWatchOnNowAllItems != null && mDashBoardWatchOnNowAllItems.size() > 0) {
            mDashBoardOnNowAllAdapter.setDashboardWatchOnList(mDashBoardWatchOnNowAllItems);
            setViewsVisibility(ALL_RECYCLEVIEW);
        } else {
            setViewsVisibility(ALL_ERROR_LAYOUT);
        }

        if (mSwipeAllLayout != null) {
            mSwipeAllLayout.setRefreshing(false);
        }

        if (mDVRManager != null) {
            mDVRManager.setDVRType(6);
            mDVRManager.getDVRData(null);
        }
	}

	/**
	 * Runs after the PIN dialog opened by onDBItemClick succeeds. It marks the clicked position as
	 * unblocked on the selected tab's adapter, so the next click on that item skips the dialog.
	 * The item stays unlocked until it scrolls away or refreshPCInList runs.
	 */
	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();

		if (WATCHNOW_SELECTED && mDashBoardOnNowAdapter != null) {
			mDashBoardOnNowAdapter.setPositionUnblocked(assetPosition);
			mDashBoardOnNowAdapter.notifyDataSetChanged();
            isListCanRefresh = true;
		} else if (mDashBoardOnNowAllAdapter != null) {
            mDashBoardOnNowAllAdapter.setPositionUnblocked(assetPosition);
            mDashBoardOnNowAllAdapter.notifyDataSetChanged();
            isAllListCanRefresh = true;
        }
	}

	/**
	 * Uses the state onDBItemClick saved. clickType 0 lets a playable item play, or a locked item
	 * show the unsubscribed message. Any other value skips both. Details open only when start and
	 * end times are positive and the id is not empty, otherwise an error alert shows.
	 */
	private void launchDetailsScreen(int clickType) {

        List<LinearAsset> allDBItems = WATCHNOW_SELECTED ?  mDashBoardWatchOnNowItems : mDashBoardWatchOnNowAllItems;
        Program program = LiveTVUtils.getProgramFromDashboardOnNow(allDBItems.get(assetPosition));
        if (isPlayable && clickType == 0) {
            launchVideo(program);
        } else if (isLocked && clickType == 0) {
            CommonUtils.showUnsubscribedMsg(getActivity());
        } else if (allDBItems.get(assetPosition).getStartTime() > 0 && allDBItems.get(assetPosition).getEndTime() > 0 && !StringUtils.isEmpty(allDBItems.get(assetPosition).getId())) {
            Intent intent = new Intent(FiosTVApplication.getInstance(),
                    TvListingDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("deep_link", true);
            intent.putExtra("launching_from", "Dashboard");
            Bundle bundle = new Bundle();
            bundle.putSerializable("tvlisting_program", program);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        } else {
            showDetailsAlertMsg();
        }
    }

    /**
     * Reads the instant's clock fields in GMT and sets the same fields in the device zone.
     * Example: on a device at GMT-5, an instant that reads 15:00 in GMT becomes 15:00 local time,
     * five hours later in absolute terms.
     */
    private Long removeTimeZone(Long millis) {
        TimeZone tzone = TimeZone.getTimeZone("Etc/GMT");
        Calendar cal = Calendar.getInstance(tzone);
        cal.setTimeInMillis(millis);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));
        return cal2.getTimeInMillis();
    }



	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}

	/**
	 * Marks the device status as changed so the next response replaces the rows, then does a full
	 * reset. Home status feeds the flow type, so the flow is worked out again. Skipped while not
	 * visible.
	 */
	@Override
    public void onDeviceHomeStatusChange(boolean inHomeFlag) {
        if (isFragmentVisible()) {
            ((DashBoardOnNowManager) mDashBoardOnNowManager)
                    .setDeviceStatusChanged(true);
            resetDashboardData();
        }
    }

    /**
     * Starts the HDMI observer, then shows the blocking dialog instead of playing if HDMI is
     * connected.
     */
    void launchVideo(Program program) {
        HDMIObserver.getInstance(mContext).init();

        if (CommonUtils.getHdmiState()) {
            actionOnHdmiPlugged();
        }
        else {
            launchPlayer(program);
        }
    }
    private LiveTVHydraManager manager;

    /**
     * A channel is built only when the program has an actual service id. Without one nothing plays
     * and only a debug line is logged.
     */
    private void launchPlayer(Program program) {
		MsvLog.d("DashboardOnNowFragment", "launchPlayer :: ");

		HydraChannel channel = null;
        if (program != null && program.getActualServiceId() != null) {
            channel = LiveTVUtils.getHydraChannelFromProgram(program);
        }
        if (channel != null) {
			CommonUtils.setRecentlyWatchedChannel(channel);
				StartLiveTV.getInstance().startLiveTV(getActivity(), channel, false, "Dashboard");
		} else {
			MsvLog.d("DashboardOnNowFragment", "Failed to stream program due to insufficient data");
		}
    }

	/**
	 * Takes the message and title from the error entry keyed "3". The title stays "Error" when no
	 * entry exists.
	 */
	private void showDetailsAlertMsg() {
		String errorMessage = CommonUtils.getServerError(mContext, "3", 0);
		FiosError error = AppUtils.getErrorObject(String.valueOf("3"));
		String errorTitle = "Error";
		if (error != null) {
			errorTitle = error.getErrorTitle();
		}
		CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null,
				errorTitle, errorMessage, 0,
				"OK", null, null, false, true, mActivity);
	}

	/**
	 * Refreshes the list of the currently selected tab
	 */
	public void refreshData() {
        // Only redraws the rows from their current data. No fetch is made.
        if (WATCHNOW_SELECTED) {
            if (null != mDashBoardOnNowAdapter) {
                mDashBoardOnNowAdapter.notifyDataSetChanged();
            }
        } else {
            if (null != mDashBoardOnNowAllAdapter) {
                mDashBoardOnNowAllAdapter.notifyDataSetChanged();
            }
        }
	}

    /**
     * Posted to the UI handler, this redraws the selected tab's adapter so its rows pick up the
     * newly loaded DVR data.
     */
    @Override
    public void dvrManagerOnSuccess(int dvrType) {
        mOnNowUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isFragmentVisible()) {
                    if (WATCHNOW_SELECTED) {
                        if (mDashBoardOnNowAdapter != null) {
                            mDashBoardOnNowAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mDashBoardOnNowAllAdapter != null) {
                            mDashBoardOnNowAllAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dvrManagerOnError(Message message) {
        // Only the on-mobile progress bar is hidden here.
        mWatchNowProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Removes the channel callback registered in onResume, under the same key: the class's
        // simple name.
        super.onStop();
        TVLChannelManager.getInstance().removeCallbacks(DashboardOnNowFragment.class.getSimpleName());
    }

    /**
     * These callbacks are left empty, because this fragment takes no action for them.
     */
    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void onCancelStopRecordDialog() {

    }

    @Override
    public void updateDvrSelection(String selectedDvr) {

    }

    @Override
    public void onDvrUsageUpdateSuccess() {

    }

    @Override
    public void onDvrUsageUpdateError() {

    }

    /**
     * Goes through mLiveTVChannelUpdateHandler, which redraws only the on-mobile adapter.
     */
    @Override
    public void onCommandSuccess(Command command) {
        if (isFragmentVisible()) {
            mLiveTVChannelUpdateHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCommandError(Command command, Exception e) {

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

    /**
     * Uses the message from the HDMI_TVOUT_BLOCK error entry, or a string resource when that is
     * missing or empty. Any open default alert is dismissed first, so the dialogs don't stack.
     */
    private void showHdmiAlertDialog() {
        FiosError error = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
        String errMsg = null;
        if (error != null) {
            errMsg = error.getErrorMessage();
        }
        if (TextUtils.isEmpty(errMsg)){
            errMsg = getResources().getString(R.string.msg_hdmi_blocked);
        }
        if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
            FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
        }
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null,
                null, errMsg, -1, getResources().getString(
                        R.string.btn_str_OK), null, null, false, false,
                getActivity());
    }

    /**
     * The play and lock icons carry Boolean tags, read here into isPlayable and isLocked. An item
     * whose rating is blocked by parental control, and which is not the currently unblocked
     * position, opens the PIN dialog. Success then arrives in onPinValidationPass. Any other item
     * goes straight to launchDetailsScreen with fragmentId as the click type.
     */
    @Override
    public void onDBItemClick(int fragmentId, View view, int assetPosition) {
        MsvLog.i("DashboardOnNowFragment", "layoutType... " + fragmentId + "   postion.........." + assetPosition);
        ImageView imgPlay = ((ImageView) view.findViewById(R.id.imgPlay));
        ImageView imgLock = ((ImageView) view.findViewById(R.id.imgLock));

        this.isPlayable = (Boolean) imgPlay.getTag();
        this.isLocked = (Boolean) imgLock.getTag();
        this.assetPosition = assetPosition;
        CommonUtils.setLaunchFromValue("on now");
        List<LinearAsset> allDBItems = WATCHNOW_SELECTED ?  mDashBoardWatchOnNowItems : mDashBoardWatchOnNowAllItems;
        int unBlockedPosition = WATCHNOW_SELECTED ?  mDashBoardOnNowAdapter.getPositionUnblocked() : mDashBoardOnNowAllAdapter.getPositionUnblocked();
        // The block check passes the item's MPAA rating and whether its asset type counts as TV
        // content.
        if (allDBItems != null && (ParentalControlHelper.isLinearContentBlockedGeneric(allDBItems.get(assetPosition).getRatings().getMpaaRating(),ParentalControlHelper.isTVContent(allDBItems.get(assetPosition).getAssetType())))
                && assetPosition != unBlockedPosition) {
            ParentalControlPinDialog mPinDialog =
                    new ParentalControlPinDialog(mActivity, this, false);
            mPinDialog.showDialog(2);
        } else {
            launchDetailsScreen(fragmentId);
        }
        // mPcHandler gets what = 1 whenever the clicked position is not the unblocked one,
        // including clicks that just opened the PIN dialog. Message.obtain only supplies the what
        // value, because sendEmptyMessage builds its own message.
        if (WATCHNOW_SELECTED) {
            // When a non-protected item is selected while some PC is open
            if (assetPosition != mDashBoardOnNowAdapter.getPositionUnblocked() && mPcHandler != null) {
                Message m = Message.obtain();
                m.what = 1;
                mPcHandler.sendEmptyMessage(m.what);
            }
        }else{
            // When a non-protected item is selected while some PC is open
            if (assetPosition != mDashBoardOnNowAllAdapter.getPositionUnblocked() && mPcHandler != null) {
                Message m = Message.obtain();
                m.what = 1;
                mPcHandler.sendEmptyMessage(m.what);
            }
        }

    }

    @Override
    public void refreshPCInList() {

        if (WATCHNOW_SELECTED && mDashBoardOnNowAdapter != null) {
            mDashBoardOnNowAdapter.resetPositionUnblocked();
            mDashBoardOnNowAdapter.notifyDataSetChanged();
        } else {
            if (mDashBoardOnNowAllAdapter != null) {
                mDashBoardOnNowAllAdapter.resetPositionUnblocked();
                mDashBoardOnNowAllAdapter.notifyDataSetChanged();
            }
	}

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility hint that showErrorMessage checks before showing toasts.
        mIsFragmentVisibleToUser = isVisibleToUser;
    }

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that builds the
	 * fragment. Only the on-mobile adapter is redrawn.
	 */
	private final Handler mLiveTVChannelUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isFragmentVisible()) {
				if (mDashBoardOnNowAdapter == null)
					return;
				mDashBoardOnNowAdapter.notifyDataSetChanged();
			}
		}
	};

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the span count again, since that resource can differ by configuration. Setting the
        // layout manager again forces the grid to lay out with the new count.
        if (mIsViewAllMode) {
            ((GridLayoutManager) mWatchNowLayoutManager).setSpanCount(getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
            mSwipeWatchNowListView.setLayoutManager(mWatchNowLayoutManager);
            ((GridLayoutManager) mAllLayoutManager).setSpanCount(getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
            mSwipeAllListView.setLayoutManager(mAllLayoutManager);
        }
        }

    /**
     * Resets both adapters without null checks, so it must be called only while the view exists.
     */
    public void resetPC() {
        mDashBoardOnNowAdapter.resetPositionUnblocked();
        mDashBoardOnNowAdapter.notifyDataSetChanged();
        mDashBoardOnNowAllAdapter.resetPositionUnblocked();
        mDashBoardOnNowAllAdapter.notifyDataSetChanged();
    }

    /**
     * From Android 13 (TIRAMISU), a receiver registered at runtime must declare whether it is
     * exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. It is registered on
     * the activity, so onDestroyView removes it from the same activity.
     */
    private void registerVMSReceiver (){

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Streaming_Source_Changed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsProvisionBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(vmsProvisionBroadcastReceiver, intentFilter);
    }

    private void unRegisterVMSReceiver(){

        getActivity().unregisterReceiver(vmsProvisionBroadcastReceiver);
    }

    /**
     * When Refresh_Dashboard is true, the on-mobile list is posted again from its current rows,
     * which clears the refresh flags and asks for DVR data again, with no fetch. Otherwise a full
     * reset runs under the same conditions onResume uses.
     */
    public BroadcastReceiver vmsProvisionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRefreshUI = false;
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("Streaming_Source_Changed")) {
                    MsvLog.v(TAG, "Received streaming source changed notification >>> ");
                    isRefreshUI = intent.getBooleanExtra("Refresh_Dashboard", false);
                    MsvLog.v(TAG, "Received streaming source changed notification: isRefreshUI: " + isRefreshUI);
                    if(isRefreshUI && mDashBoardOnNowAdapter !=null){
                        postDataToUIForWatchNow();
                        mDashBoardOnNowAdapter.notifyDataSetChanged();
                    }else if (referenceDashBoardOnNowFragment != null
                            && (CommonUtils.refreshDashboard(getActivity())
                            || FiosPrefManager.getPreferenceManager(mContext).getLastDBDate() == -1
                            || hasSwitchedFragments)) {
                        resetDashboardData();
                    }
                }
            }
        }
    };

    /**
     * Only redraws when the on-mobile adapter still exists and the fragment is visible. The work
     * goes through the handler.
     */
    @Override
    public void tvlChannelListUpdated() {
        if (isFragmentVisible() && mDashBoardOnNowAdapter != null) {
            mLiveTVChannelUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Each code switches the progress bar, list and error layout of one list and leaves the other
     * list alone. The error states hide the view-all button only when their own list's tab is
     * selected. The other states show it outside view-all mode. Unknown codes do nothing.
     */
    public void setViewsVisibility (final int param){
        int hide = View.GONE;
        int show = View.VISIBLE;
        switch (param){
            case ON_MOBILE_PROGRESS_BAR:
                mWatchNowProgressBar.setVisibility(show);
                mSwipeWatchNowListView.setVisibility(hide);
                mWatchNowErrorLayout.setVisibility(hide);
                if(!mIsViewAllMode) {
                    mAllViewButton.setVisibility(View.VISIBLE);
                }
            break;
            case ALL_PROGRESS_BAR:
                mAllProgressBar.setVisibility(show);
                mSwipeAllListView.setVisibility(hide);
                mAllErrorLayout.setVisibility(hide);
                if(!mIsViewAllMode) {
                    mAllViewButton.setVisibility(View.VISIBLE);
                }
                break;
            case ON_MOBILE_ERROR_LAYOUT:
                mWatchNowProgressBar.setVisibility(hide);
                mSwipeWatchNowListView.setVisibility(hide);
                mWatchNowErrorLayout.setVisibility(show);
                if (WATCHNOW_SELECTED) {
                    mAllViewButton.setVisibility(View.GONE);
                }
            break;
            case ALL_ERROR_LAYOUT:
                mAllProgressBar.setVisibility(hide);
                mSwipeAllListView.setVisibility(hide);
                mAllErrorLayout.setVisibility(show);
                if (!WATCHNOW_SELECTED) {
                    mAllViewButton.setVisibility(View.GONE);
                }
                break;
            case ON_MOBILE_RECYCLEVIEW:
                mWatchNowProgressBar.setVisibility(hide);
                mSwipeWatchNowListView.setVisibility(show);
                mWatchNowErrorLayout.setVisibility(hide);
                if(!mIsViewAllMode) {
                    mAllViewButton.setVisibility(View.VISIBLE);
                }
                break;
            case ALL_RECYCLEVIEW:
                mAllProgressBar.setVisibility(hide);
                mSwipeAllListView.setVisibility(show);
                mAllErrorLayout.setVisibility(hide);
                if(!mIsViewAllMode) {
                    mAllViewButton.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Streaming from cloud gives the in-home or out-of-home cloud help, depending on home status.
     * Every other case gives the VMS help.
     */
    private void showVmsStreamingHelpPopup(View anchorView) {
        boolean isStreamingfromCloud = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        boolean isDeviceInHome = Session.isDeviceInHome();
        VMSHelpData vmsHelpData = isStreamingfromCloud ? (isDeviceInHome ?
                new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD) : new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD))
                : new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
        VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(mActivity, vmsHelpData, false);
        vmsHelpPopupWindow.createPopUpWindow(anchorView);
        // Dismissing the popup clears the flag, so the next tap opens it again.
        vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isVmsHelpPopupShowing = false;
            }
        });
    }

    /**
     * A second tap on the help icon while the popup shows only clears the flag. Tab clicks call
     * refreshPCInList before WATCHNOW_SELECTED changes, so they re-lock the list being left. Each
     * tab then shows its loading row if its own request is in flight, and hides the view-all
     * button while its own error layout is visible.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vms_help:
                    if(!isVmsHelpPopupShowing) {
                        isVmsHelpPopupShowing = true;
                        showVmsStreamingHelpPopup(v);
                    } else {
                        isVmsHelpPopupShowing = false;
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
                    if (mWatchNowErrorLayout.getVisibility() == View.VISIBLE){
                        mAllViewButton.setVisibility(View.GONE);
                    }
                    else{
                        if (!mIsViewAllMode) {
                        mAllViewButton.setVisibility(View.VISIBLE);
                    }
                    }
                    break;
                case R.id.tab_two:
                    refreshPCInList();
                    HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.4", "Dashboard All tab selected");
                    mTabTwoButton.setSelected(true);
                    mTabOneButton.setSelected(false);
                    mWatchNowLayout.setVisibility(View.GONE);
                    mAllLayout.setVisibility(View.VISIBLE);
                    WATCHNOW_SELECTED = false;
                    itemLoading.setVisibility(View.GONE);
                    if (mAllLoadingNextPage) {
                        allItemLoading.setVisibility(View.VISIBLE);
                    } else {
                        allItemLoading.setVisibility(View.GONE);
                    }
                    if (mAllErrorLayout.getVisibility() == View.VISIBLE){
                        mAllViewButton.setVisibility(View.GONE);
                    }
                    else {
                        if (!mIsViewAllMode) {
                            mAllViewButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            // Any click, including the help icon, marks the fragment as seen by the user and saves
            // the current tab.
            mIsFragmentVisibleToUser = true;
            saveTabInPreferences(WATCHNOW_SELECTED);
        }
    };
}
