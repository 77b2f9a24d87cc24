/*
 * Shows the user's downloaded library titles in a swipe-to-refresh list and a grid that share one
 * database cursor, with filter and sort drop-downs, a separate filter screen and offline handling.
 * On start it reads the saved list/grid preference, wires views found in the host activity and
 * registers a receiver for sync broadcasts. It then either queries the local table or, when online
 * and the data is stale, runs sign-on; ssoHandler then calls loadPurchaseList, which starts a sync
 * service whose completion broadcast calls updateUI. updateUI is where the WHERE and ORDER BY
 * clauses are built from mFilterText, mTransactionPos and the stored sort option, and it replaces
 * the cursor and both adapters. Filter choices are staged in the mTemp fields and committed only
 * on Apply, while sort choices are written through MSVDatabaseAccessLayer and the user preference.
 */
package com.jalrotor.appcollection.mm.msv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.adapters.CommonGridCursorAdapter;
import com.jalrotor.appcollection.mm.msv.adapters.MyLibraryListCursorAdapter;
import com.jalrotor.appcollection.mm.msv.data.FilterAdapterModel;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.mm.msv.data.MyLibraryUserPreferenceFilter;
import com.jalrotor.appcollection.mm.msv.detail.UICallbackListener;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.activity.DownloadedDataActivity;
import com.jalrotor.appcollection.ui.activity.FilterDownloadActivity;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.adapter.FilterDropDownAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MediaLib;
import com.jalrotor.appcollection.utils.mm.MediaLibUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.global.session.Session;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DownloadListFragment extends OnDemandBaseFragment implements AbsListView.OnScrollListener,
        View.OnClickListener, ParentalControlPinResponseListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String CLASSTAG = "PurchaseListFragment";
    public static final String SORT_OPTION_SELECTED = "SORT";
    public static final String FILTER_OPTION_SELECTED = "FILTER";
    public static final String VIEW_OPTION_SELECTED = "VIEW";
    /**
     * Filter state last sent to or returned from the filter screen. It is created lazily by
     * createFilterRequest or checkDefaultFilterResponse, and checkFilterResponse compares it field
     * by field to decide whether a requery is needed.
     */
    private FilterModel currentFilterModel;

    /**
     * Passed to isRefreshRequiredForTableData with the MY_LIBRARY_REQUEST key; processData
     * refetches from the server only when that check says the interval has passed.
     */
    private static final int REFRESH_INTERVAL = 1800;
    /**
     * Request code for the filter screen; onActivityResult reads a FilterModel back only for this
     * code together with RESULT_OK.
     */
    private static final int FILTER_OPTION = 3001;
    private LinearLayout loadingAnimation;
    private LinearLayout mRefreshLayout;
    private LinearLayout mRefreshLayoutParent;
    private TextView txtListIsEmpty;
    private UserPrefManager userPrefManager;
    private ListView listview;
    private ListView mSwipeToRefreshList;
    private GridView mSwipeToRefreshGrid;
    private GridView gridview;
    private MyLibraryListCursorAdapter myLibraryListCursorAdapter = null;
    private CommonGridCursorAdapter gridCursorAdapter = null;
    private MyLibraryUserPreferenceFilter libraryUserPreferenceFilter;
    private FiosPrefManager mPrefs;
    private SSOWebUtils ssoWebUtils;
    /**
     * Single cursor shared by both the list and grid adapters; updateUI closes the previous one
     * before replacing it, and onDestroyView closes and clears it.
     */
    private Cursor cursor = null;
    private String currFilterDisplayStr = "ALL";
    private ImageView mListImageView;
    private ImageView mGridImageView;
    private View mHeaderLayout;
    /**
     * Index into sort_criteria_purchase picked in the sort drop-down; it stays 0 when no entry
     * matches the chosen text.
     */
    private int m_sortOption;

    // ---------- Header View-----------

    private LayoutInflater mLayoutInflater;
    private View mFilterView;
    private View mSortView;
    private TextView mFilterTextView;
    private TextView mSortTextView;
    private ListView mFilterListView;

    /**
     * Committed filter positions, as indexes into mFilterCategoryList. View rows are 1 to 3 and
     * transaction rows 5 to 7, or 5 to 8 with UV. The downloaded toggle row is 9, or 10 with UV,
     * matching the header rows placed at 0, 4 and 8 (or 9) in initFilterPopup. onDestroyView
     * restores these defaults.
     */
    private int mViewPos = 1;
    private int mTransactionPos = 5;
    private int mDownloaded = ApiConfig.isUvFlowEnabled() ? 10 : 9;

    private Button mBtnApply;
    private Button mBtnReset;

    private List<FilterAdapterModel> mFilterCategoryList;
    private FilterDropDownAdapter mFilterFilterAdapter;
    private List<String> mSortCategoryList;

    private PopupWindow mPurchasePopUpWindow;
    private DropDownAdapter mSortFilterAdapter;
    private int mDropDownItemWidth;
    private LinearLayout mFilterLinearView;
    private RelativeLayout mContainerLayout;
    private LinearLayout mToggleLayout;
    private ListView mSortListView;
    private MSVDatabaseAccessLayer dbAccess = null;
    private MediaLib mediaLib = null;
    private SwipeRefreshLayout swipeLayoutList;
    private SwipeRefreshLayout swipeLayoutGrid;

    private ImageView mSdCardImg = null;

    private ControllerCallbacks mControllerCallbacksReference;
    private ConnectivityManager connectivityManager;
    private String mFilterText = "ALL";
    private String mFilterOption = "ALL";
    private String[] arraySortOptions;
    private ImageView filterImageView = null;
    private MSVDatabaseAccessLayer dbAcess = null;
    ViewFlipper flipper = null;
    /**
     * Set by processIntent; while true the filter label gets the Downloaded Titles suffix. It is
     * cleared in onPause and whenever the download option is turned off.
     */
    private boolean mIsProcessIntent = false;
    /**
     * Staged choices while the filter drop-down is open. handleFilterClick copies the committed
     * values in, item clicks and handleReset change them, and handleFilterSort copies them back
     * only when Apply is pressed.
     */
    private int mTempViewValue = 1;
    private int mTempTransactionTypeValue = 5;
    private boolean mTempDownloadTypeValue = false;
    /**
     * Set by onRefresh so the next loading phase relies on the swipe spinner instead of the
     * full-screen loading view; loadPurchaseList clears it again.
     */
    private boolean isCallFromPTR = false;
    /**
     * 0 means grid and 1 means list, mirroring what onPause stores from the flipper's current
     * child.
     */
    private int myLibraryListGridStatus = 0;
    private RelativeLayout mUVErrorLayout;
    private Toolbar mHomeActivityActionBar;
    protected String mediaType;

    /**
     * The connectivity service is fetched from the application context, so isOffline works even
     * before the fragment is attached.
     */
    public DownloadListFragment() {
        connectivityManager = (ConnectivityManager) FiosTVApplication.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    public DownloadListFragment(boolean onBackStack) {
        super(onBackStack);
        connectivityManager = (ConnectivityManager) FiosTVApplication.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true when there is no connectivity service or the active network is neither
     * connected nor connecting. If getActiveNetworkInfo returns null, the dereference throws; the
     * exception is logged and the method falls through to true, so having no active network counts
     * as offline.
     */
    public boolean isOffline() {
        try {
            NetworkInfo manager;
            if (connectivityManager != null) {

                manager = connectivityManager.getActiveNetworkInfo();
                return !manager.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            MsvLog.d(CLASSTAG, e.getMessage());

        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.msv_purchase_list_noheader, container, false);
        // The search icon lives in this fragment's layout and is removed when the session's
        // feature configuration disables search.
        if (!Session.getFeatureConfiguration().isSearchEnabled()) {
            ImageView searchImage = (ImageView) view.findViewById(R.id.search);
            if (searchImage != null)
                searchImage.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String pageTitle = "my downloads";
        TrackingUtils.setCurrentPage(new OmniNames(pageTitle));
        // The tracking page is set before the superclass runs its own creation logic, and the
        // launch-from value uses the same title.
        super.onActivityCreated(savedInstanceState);
        CommonUtils.setLaunchFromValue(pageTitle);
        userPrefManager = UserPrefManager.getInstance();
        // Preference slot 0 holds this screen's filter. On first use a default with grid status 0
        // (grid) is created and stored, so later reads in onResume and onPause find an object.
        libraryUserPreferenceFilter = (MyLibraryUserPreferenceFilter) userPrefManager
                .getUserPreferenceState(0);
        if (libraryUserPreferenceFilter == null) {
            libraryUserPreferenceFilter = new MyLibraryUserPreferenceFilter();
            libraryUserPreferenceFilter.setMyLibraryLisGridStatus(0);
            userPrefManager.changeUserPreferenceState(0, libraryUserPreferenceFilter);
        }
        myLibraryListGridStatus = libraryUserPreferenceFilter.getMyLibraryLisGridStatus();
        // Order matters here. initComponents finds the swipe list and grid that init aliases into
        // listview and gridview, and both must run before processData, which may call updateUI and
        // attach adapters to those views.
        initComponents();
        init();
        // A saved sort name is pushed into the database access layer before any query, so
        // getOrderType reflects it on the first updateUI.
        if (libraryUserPreferenceFilter.getSortFilter() != null) {
            setSortParams(libraryUserPreferenceFilter.getSortFilter());
        }
        swipeLayoutGrid.setEnabled(!isOffline());
        swipeLayoutList.setEnabled(!isOffline());
        // When offline, the flipper advances one child and the list/grid toggle is hidden;
        // onResume then forces list mode.
        if (isOffline()) {
            flipper.showNext();
            if (mToggleLayout != null)
                mToggleLayout.setVisibility(View.GONE);
        }
        // The receiver is registered before processData may start a sync, so that sync's
        // completion broadcast reaches this fragment; onDestroyView unregisters it.
        registerRecevier();
        processData();

        // On devices that are not extra-large tablets, the filter icon shows whether the current
        // state is the default. Passing null makes checkDefaultFilterResponse build
        // currentFilterModel from the current fields.
        if (!AppUtils.isTabletXLargeDevice(getActivity())) {
            checkDefaultFilterResponse(null);
        }
        // Message 1 stops any refresh spinners and redraws whichever adapters already exist.
        mSwipeToRefreshHandler.sendEmptyMessage(1);
    }

    /**
     * Instantiate the View
     */
    private void initComponents() {

        // Almost all views are looked up on the activity rather than on this fragment's view, so
        // this must run after the activity's content is in place. Only the empty-text and loading
        // views come from getView().
        swipeLayoutList = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_list);
        mUVErrorLayout = (RelativeLayout) getActivity().findViewById(R.id.uv_error_layout);
        swipeLayoutList.setColorScheme(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        swipeLayoutList.setOnRefreshListener(this);
        swipeLayoutGrid = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_grid);
        swipeLayoutGrid.setColorScheme(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        swipeLayoutGrid.setOnRefreshListener(this);

        flipper = (ViewFlipper) getActivity().findViewById(R.id.details);
        filterImageView = (ImageView) getActivity().findViewById(R.id.filterPlaceHolder);
        mToggleLayout = (LinearLayout) getActivity().findViewById(R.id.toggleLayout);
        mRefreshLayout = (LinearLayout) getActivity().findViewById(R.id.refresh_layout);
        mRefreshLayoutParent = (LinearLayout) getActivity().findViewById(R.id.searchLayout);
        mContainerLayout = (RelativeLayout) getActivity().findViewById(R.id.container_layout);

        if (!isOffline()) {
            mRefreshLayout.setVisibility(View.GONE);
            mRefreshLayout.setOnClickListener(this);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            if (mRefreshLayoutParent != null)
                mRefreshLayoutParent.setVisibility(View.GONE);
        }

        txtListIsEmpty = (TextView) getView().findViewById(R.id.txt_list_empty);

        mHeaderLayout = getActivity().findViewById(R.id.info_header);

        // The filter icon and info header follow connectivity: hidden when offline, shown when
        // online.
        if (filterImageView != null) {
            if (isOffline()) {
                filterImageView.setVisibility(View.GONE);
            } else {
                filterImageView.setVisibility(View.VISIBLE);
            }
        }
        if (mHeaderLayout != null) {
            if (isOffline()) {
                mHeaderLayout.setVisibility(View.GONE);
            } else {
                mHeaderLayout.setVisibility(View.VISIBLE);
            }
        }

        // The title lookup chains two findViewById calls, so both the toolbar and its title view
        // must exist in the host activity.
        FIOSTextView mToolbarTextView = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(
                R.id.toolbar_title);
        mToolbarTextView.setVisibility(View.VISIBLE);
        mToolbarTextView.setText(mContext.getResources().getString(R.string.action_bar_mydownload_title));

        loadingAnimation = (LinearLayout) getView().findViewById(R.id.layout_HttpProgress2);
        mSdCardImg = (ImageView) getActivity().findViewById(R.id.img_sdcard);

        mListImageView = (ImageView) getActivity().findViewById(R.id.list_toggle);
        mGridImageView = (ImageView) getActivity().findViewById(R.id.grid_toggle);
        // Each scroll listener collapses an unblocked item once it scrolls out of view; see
        // mListScrollListener and mGridScrollListener.
        mSwipeToRefreshList = (ListView) mActivity.findViewById(R.id.ptr_listView);
        mSwipeToRefreshList.setOnScrollListener(mListScrollListener);
        mSwipeToRefreshGrid = (GridView) mActivity.findViewById(R.id.ptr_gridview);
        mSwipeToRefreshGrid.setOnScrollListener(mGridScrollListener);
        boolean activityType = getActivity() instanceof DownloadedDataActivity;
        // The toggle and filter icons may be absent from the layout, so listeners are set only
        // when they exist; onClick(View) dispatches by view id.
        if (filterImageView != null) {
            filterImageView.setOnClickListener(this);
        }
        if (mListImageView != null) {
            mListImageView.setOnClickListener(this);
        }
        if (mGridImageView != null) {
            mGridImageView.setOnClickListener(this);
        }

    }

    /**
     * Initialize all resources
     */
    private void init() {

        mControllerCallbacksReference = new ControllerCallbacks();
        mediaLib = new MediaLib(getActivity(), mControllerCallbacksReference);
        ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
        mPrefs = FiosTVApplication.getInstance().getPrefManager();
        // listview and gridview alias the swipe views found in initComponents; onDestroyView nulls
        // both pairs.
        listview = mSwipeToRefreshList;
        gridview = mSwipeToRefreshGrid;
        arraySortOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        // When no user is logged in, the application cache is cleared before any data is shown.
        if (!FiosTVApplication.isLoggedIn(getActivity())) {
            FiosTVApplication.clearAppCache(getActivity());
        }
    }

    @Override
    public void cleanUpResources() {
    }
    private void registerRecevier() {

        // One receiver handles four actions: the generic purchase list sync, a library update, and
        // completion of the rental and purchase list syncs. The added category lets intents
        // carrying CATEGORY_DEFAULT still match.
        final IntentFilter filter = new IntentFilter(
                "com.jalrotor.appcollection.mm.service.download.action_purchase_list_sync_completed");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction("com.pelvatix.msv.update_my_library");
        filter.addAction("com.jalrotor.appcollection.mm.service.download.action_my_library_rental_list_sync_completed");
        filter.addAction("com.jalrotor.appcollection.mm.service.download.action_my_library_purchase_list_sync_completed");
        // From API 33 registerReceiver needs an export flag, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(purchaseListSyncCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(purchaseListSyncCompleteReceiver, filter);

    }

    private void processData() {

        dbAcess = MSVDatabaseAccessLayer.getInstance();
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The purchase_filter argument seeds mFilterOption. The two blocks below keep the display
        // name and the content-type code in step: MOV maps to Movies, TVS to TV Shows and anything
        // else to ALL, and back again. When mFilterText is non-empty, the first block sets
        // mFilterOption from it.
        if (getArguments() != null)
            mFilterOption = getArguments().getString("purchase_filter");

        if (!TextUtils.isEmpty(mFilterText)) {
            if (mFilterText.equalsIgnoreCase("MOV")) {
                mFilterOption = "Movies";
            } else if (mFilterText.equalsIgnoreCase("TVS")) {
                mFilterOption = "TV Shows";

            } else {
                mFilterOption = "ALL";
            }

        }
        if (!TextUtils.isEmpty(mFilterOption)) {
            if (mFilterOption.equalsIgnoreCase("Movies")) {
                mFilterText = "MOV";
            } else if (mFilterOption.equalsIgnoreCase("TV Shows")) {
                mFilterText = "TVS";

            } else {
                mFilterText = "ALL";
            }

        }

        initFilterPopup();
        initSortPopup();
        updateFilterText();

        // The drop-down width depends on the device class; showDropDown recomputes it before each
        // display.
        if (AppUtils.isTabletDevice(getActivity())) {
            mDropDownItemWidth = (int) getResources().getDimension(R.dimen.drop_down_width_tablet);
        } else {
            mDropDownItemWidth = (int) getResources().getDimension(R.dimen.drop_down_width_smartphone);
        }
        // The toggle icons' selected state is matched to whichever flipper child is showing: the
        // grid container selects the grid icon, and the list container selects the list icon.
        if (flipper != null) {
            if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {

                if (mGridImageView != null) {

                    mGridImageView.setSelected(true);
                    mListImageView.setSelected(false);
                }
            } else if (flipper.getCurrentView().getId() == R.id.swipe_container_list) {

                if (mListImageView != null) {

                    mListImageView.setSelected(true);
                    mGridImageView.setSelected(false);
                }
            }
        }
        // There are three paths. Offline shows whatever is in the local table. Signed out runs
        // sign-on first, and its handler loads the list. Signed in refetches through updateList
        // only when the refresh interval has passed, and otherwise shows local data.
        if (isOffline()) {

            updateUI();

        } else if (!FiosTVApplication.isLoggedIn(getActivity())) {
            ssoWebUtils.prepareSSO(ssoHandler, FiosTVApplication.getInstance(), getActivity());
        } else {
            if (dbAccess.isRefreshRequiredForTableData("MY_LIBRARY_REQUEST", REFRESH_INTERVAL)) {
                updateList();
            } else
                updateUI();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelvatix.msv.loginsuccessforconsume");
        intentFilter.addAction("com.pelvatix.msv.loginsuccessforretry");

    }

    private void initFilterPopup() {

        mFilterView = getActivity().findViewById(R.id.filter);
        if (mFilterView != null) {
            mFilterTextView = (TextView) getActivity().findViewById(R.id.filter_text_view);
            mFilterView.setOnClickListener(this);
            // The filter content is inflated once with no parent and reused as the popup's content
            // each time the drop-down opens.
            mFilterLinearView = (LinearLayout) mLayoutInflater.inflate(R.layout.purchase_filter, null);
            mFilterListView = (ListView) mFilterLinearView.findViewById(R.id.list_view);
            mBtnApply = (Button) mFilterLinearView.findViewById(R.id.btn_apply);
            mBtnReset = (Button) mFilterLinearView.findViewById(R.id.btn_reset);
            mBtnApply.setOnClickListener(this);
            mBtnReset.setOnClickListener(this);
            mFilterFilterAdapter = new FilterDropDownAdapter(getActivity(), 2);
            mFilterCategoryList = new ArrayList<FilterAdapterModel>();
            // Rows at indexes 0, 4 and 9 (UV) or 0, 4 and 8 become section headers. Row positions
            // here are the same numbers used by mViewPos, mTransactionPos and mDownloaded and by
            // the item click listener's ranges.
            if (ApiConfig.isUvFlowEnabled()) {
                String[] filterOptions = getResources().getStringArray(R.array.filter_option_list_lib_withuv);
                for (int counter = 0; counter < filterOptions.length; counter++) {
                    FilterAdapterModel adapterModel = new FilterAdapterModel();
                    adapterModel.setValue(filterOptions[counter]);
                    if (counter == 0 || counter == 4 || counter == 9)
                        adapterModel.setIsHeader(true);
                    else
                        adapterModel.setIsHeader(false);
                    mFilterCategoryList.add(adapterModel);
                }
            } else {
                String[] filterOptions = getResources().getStringArray(R.array.filter_option_list_lib);
                for (int counter = 0; counter < filterOptions.length; counter++) {
                    FilterAdapterModel adapterModel = new FilterAdapterModel();
                    adapterModel.setValue(filterOptions[counter]);
                    if (counter == 0 || counter == 4 || counter == 8)
                        adapterModel.setIsHeader(true);
                    else
                        adapterModel.setIsHeader(false);
                    mFilterCategoryList.add(adapterModel);
                }
            }
            mFilterFilterAdapter.setList(mFilterCategoryList);

            mFilterListView.setAdapter(mFilterFilterAdapter);
            // The adapter marks the committed view row, transaction row and downloaded row as
            // selected.
            mFilterFilterAdapter.setDefaultPrefsValues(mViewPos, mTransactionPos, mDownloaded);
            mFilterListView.setOnItemClickListener(mOnFilterDropDownItemClicked);
            String textToShow = null;
            // The label starts with the row whose text equals mFilterOption, followed by the
            // transaction row's text. For example, with mFilterOption Movies and mTransactionPos 5
            // it reads Movies, a comma, then the text of row 5.
            for (FilterAdapterModel filterAdapterModel : mFilterCategoryList) {
                if (filterAdapterModel.getValue().equalsIgnoreCase(mFilterOption))
                    textToShow = filterAdapterModel.getValue() + ", ";
            }
            textToShow = textToShow + mFilterCategoryList.get(mTransactionPos).getValue();

            // Either the intent flag or the committed download option appends Downloaded Titles to
            // the label.
            if (mIsProcessIntent) {
                textToShow = textToShow + ", " + "Downloaded Titles";

            } else if (mDownloadOption) {
                textToShow = textToShow + ", " + "Downloaded Titles";

            }
            mFilterTextView.setText(textToShow);
            if (isOffline()) {
                mFilterView.setVisibility(View.GONE);
            } else {

                mFilterView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initSortPopup() {

        mSortView = getActivity().findViewById(R.id.sort);

        if (mSortView != null) {
            mSortTextView = (TextView) getActivity().findViewById(R.id.sort_text_view);
            mSortView.setOnClickListener(this);
            // The sort list view itself is the popup content and is passed to the ListView
            // overload of showDropDown.
            mSortListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view, null);
            mSortFilterAdapter = new DropDownAdapter(getActivity());

            mSortCategoryList = new ArrayList<String>();

            String[] filterOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
            for (int counter = 0; counter < filterOptions.length; counter++) {
                mSortCategoryList.add(filterOptions[counter]);
            }

            mSortFilterAdapter.setList(mSortCategoryList);
            mSortListView.setAdapter(mSortFilterAdapter);
            mSortListView.setOnItemClickListener(mOnSortDropDownItemClicked);
            // The current sort label comes from the stored sort setting for key 1, the same key
            // getOrderType reads.
            String sortText = dbAcess.getSortDisplayString(1);

            mSortTextView.setText(sortText);
            if (isOffline()) {
                mSortView.setVisibility(View.GONE);
            } else {

                mSortView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        String pageTitle = "";
        pageTitle = "my downloads";
        TrackingUtils.setCurrentPage(new OmniNames(pageTitle));
        super.onResume();

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), pageTitle, this.getClass().getName());
        // List/grid state is reread from the preference and applied to the flipper. From the grid
        // child, status 1 moves to the other child (the list); from the list child, status 0 moves
        // back to the grid. When offline, status is forced to 1, so list mode is always used.
        myLibraryListGridStatus = libraryUserPreferenceFilter.getMyLibraryLisGridStatus();
        if (isOffline()) {
            myLibraryListGridStatus = 1;
        }
        if (flipper != null) {
            if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {

                if (myLibraryListGridStatus == 1) {
                    flipper.showNext();
                    if (mListImageView != null && mGridImageView != null) {
                        mListImageView.setSelected(true);
                        mGridImageView.setSelected(false);
                    }
                } else {
                    if (mListImageView != null && mGridImageView != null) {
                        mListImageView.setSelected(false);
                        mGridImageView.setSelected(true);
                    }
                }
            } else if (flipper.getCurrentView().getId() == R.id.swipe_container_list) {
                if (myLibraryListGridStatus == 0) {
                    flipper.showPrevious();
                    if (mListImageView != null && mGridImageView != null) {
                        mListImageView.setSelected(false);
                        mGridImageView.setSelected(true);
                    }
                } else {
                    if (mListImageView != null && mGridImageView != null) {
                        mListImageView.setSelected(true);
                        mGridImageView.setSelected(false);
                    }
                }
            }
        }
        // While the library table is flagged as syncing, the loading view is shown; otherwise any
        // unblocked item is collapsed and both adapters redraw.
        if (mPrefs.getMyLibraryTableState()) {
            showLoadingListIndicator(true);
        } else {
            if (myLibraryListCursorAdapter != null) {
                myLibraryListCursorAdapter.resetUnblockedItemIndex();
                myLibraryListCursorAdapter.notifyDataSetChanged();
            }
            if (gridCursorAdapter != null) {
                gridCursorAdapter.resetUnblockedItemIndex();
                gridCursorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles between the list and grid views
     */

    private void handleListGridSelection(int buttonID) {
        // With two children, showPrevious from the grid reaches the list and showNext from the
        // list reaches the grid. Pressing the already-selected mode does nothing.
        if (buttonID == R.id.list_toggle) {
            if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
                mListImageView.setSelected(true);
                mGridImageView.setSelected(false);
                flipper.showPrevious();
            }
        } else if (buttonID == R.id.grid_toggle) {
            if (flipper.getCurrentView().getId() == R.id.swipe_container_list) {
                mGridImageView.setSelected(true);
                mListImageView.setSelected(false);
                flipper.showNext();
            }
        }

    }

    /**
     * Refreshes the sort label from the stored sort setting for key 1; it does nothing until
     * initSortPopup has found the sort text view.
     */
    private void updateFilterText() {
        if (mSortTextView != null) {
            String sortText = dbAcess.getSortDisplayString(1);
            mSortTextView.setText(sortText);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list/grid choice is saved only when online, so the list mode forced while offline
        // does not overwrite the user's preference. Grid is stored as 0 and anything else as 1.
        if (!isOffline()) {
            if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
                libraryUserPreferenceFilter.setMyLibraryLisGridStatus(0);
            } else {
                libraryUserPreferenceFilter.setMyLibraryLisGridStatus(1);
            }
            userPrefManager.saveUserPreference();
        }
        mIsProcessIntent = false;

        MsvLog.v("FiOS", " PurchaseListFragment onPause");

    }

    /**
     * Offline, it stops the spinners, hides the loading view and shows alert 1360 without
     * contacting the server. Online, it shows the full loading view unless pull-to-refresh
     * triggered it, then runs sign-on; ssoHandler continues with loadPurchaseList on success.
     */
    public void updateList() {

        if (!CommonUtils.isConnectedToInternet()) {
            mSwipeToRefreshHandler.sendEmptyMessage(1);
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(View.GONE);
            }
            AlertUtil alertUtil = new AlertUtil();
            alertUtil.showAlert(1360, getActivity(), false);
            return;
        }

        MsvLog.v("FiOS", " Reload Purchase List");
        showLoadingListIndicator(!isCallFromPTR);
        ssoWebUtils.prepareSSO(ssoHandler, FiosTVApplication.getInstance(), getActivity());
    }

    /**
     * loads purchase list from web service and saves in data base
     */
    private void loadPurchaseList() {
        // The pull-to-refresh flag is consumed here, so only the refresh that set it skips the
        // full loading view.
        showLoadingListIndicator(!isCallFromPTR);
        isCallFromPTR = false;
        try {

            // Until a full metadata sync has completed, that sync is started instead. While a
            // library download is in progress, only a toast is shown. Otherwise a purchase history
            // sync starts, and its results arrive as broadcasts handled by
            // purchaseListSyncCompleteReceiver.
            if (!mPrefs.getPrefBool("all_metadata_sync_completed", false)) {
                Intent intent = AppUtils.getIntentForMetaDataSyncService();
                intent.setAction("com.jalrotor.appcollection.mm.service.download.action_all_metadata_sync");
                getActivity().startService(intent);
            } else if (mPrefs.getPrefBool("my_library_download_in_progress", false)) {
                Toast.makeText(getActivity(), "My library download in progress", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = AppUtils.getIntentForMetaDataSyncService();
                intent.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync");
                getActivity().startService(intent);
            }
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
        }

    }

    protected static final int UPDATE_MY_LIBRARY_SECTION = 0;
    /**
     * Message 1 is the only handled code: it collapses any unblocked item, redraws each adapter
     * that exists and stops that view's refresh spinner. Every message then goes to the default
     * Handler processing.
     */
    private Handler mSwipeToRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (mSwipeToRefreshList != null && myLibraryListCursorAdapter != null) {
                    myLibraryListCursorAdapter.resetUnblockedItemIndex();
                    myLibraryListCursorAdapter.notifyDataSetChanged();
                    swipeLayoutList.setRefreshing(false);
                }
                if (mSwipeToRefreshGrid != null && gridCursorAdapter != null) {
                    gridCursorAdapter.resetUnblockedItemIndex();
                    gridCursorAdapter.notifyDataSetChanged();
                    swipeLayoutGrid.setRefreshing(false);
                }
            }
            super.handleMessage(msg);
        }
    };
    private final BroadcastReceiver purchaseListSyncCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A library update rebuilds the list only when a cursor and both adapters already
            // exist, whereas rental and purchase list completions always rebuild.
            if (action.equalsIgnoreCase("com.pelvatix.msv.update_my_library")) {
                if (cursor != null && myLibraryListCursorAdapter != null && gridCursorAdapter != null) {
                    updateUI();

                }
            } else if (action.equalsIgnoreCase("com.jalrotor.appcollection.mm.service.download.action_my_library_rental_list_sync_completed")) {

                updateUI();
            } else if (action.equalsIgnoreCase("com.jalrotor.appcollection.mm.service.download.action_my_library_purchase_list_sync_completed")) {

                updateUI();
            } else {
                // Remaining actions, including the generic purchase list sync, clear the
                // table-syncing flag so onResume stops showing the loading view. A status_code of
                // 0, which is also the default when the extra is absent, rebuilds the list. Any
                // other code hides loading and, if an exception message is present, shows it both
                // as empty text and as an alert.
                FiosPrefManager preferenceManager = FiosPrefManager.getPreferenceManager(getActivity());
                preferenceManager.setMyLibraryTableStatus(false);
                int statusCode = intent.getIntExtra("status_code", 0);
                mSwipeToRefreshHandler.sendEmptyMessage(1);
                if (statusCode == 0) {
                    updateUI();
                } else {
                    showLoadingListIndicator(false);
                    AlertUtil alertUtil = new AlertUtil();
                    String msg = intent.getStringExtra("exception");
                    if (msg != null) {

                        showEmptyListIndicator(msg);

                        alertUtil.showAlert(msg, getActivity());
                    }
                }

            }

        }
    };
    public void updateUI() {
        // Rebuilds the query from current state and replaces the cursor and both adapters; the old
        // cursor is closed first because both adapters read it.
        showLoadingListIndicator(false);
        currFilterDisplayStr = mFilterText;
        if (cursor != null) {
            cursor.close();
        }
        // The transaction row decides purchaseType. Row 5 (and row 8 with UV) matches types 0, 1
        // and 2, row 7 matches 2, and any other row, such as 6, keeps purchaseType = 1. The text
        // is appended after myLib., so its first term becomes myLib.purchaseType.
        String transCondition = "purchaseType = 1";

        if (ApiConfig.isUvFlowEnabled()) {
            if (mTransactionPos == 5 || mTransactionPos == 8) {
                transCondition = "purchaseType = 2 or myLib.purchaseType = 1 or myLib.purchaseType = 0";
            } else if (mTransactionPos == 7) {
                transCondition = "purchaseType = 2";

            }
        } else {
            if (mTransactionPos == 5) {
                transCondition = "purchaseType = 2 or myLib.purchaseType = 1 or myLib.purchaseType = 0";
            } else if (mTransactionPos == 7) {
                transCondition = "purchaseType = 2";

            }
        }

        String where = "";
        // Both branches build the same clause: the media library is rescanned, and each downloaded
        // ID is SQL-quoted and joined with commas. For IDs a and b with row 7 this gives WHERE
        // (myLib.mediaId IN ('a','b') or myLib._id IN ('a','b')) and (myLib.purchaseType = 2).
        // With no downloads, both IN lists are empty.
        if (!isOffline()) {
            MediaLibUtils.scanForMedia();
            List<String> assetIDList = new ArrayList<String>();
            assetIDList = MediaLibUtils.getDownloadedMovieIDList();
            String assetIDListDownloadedContent = "";
            if (assetIDList.size() > 0) {
                for (int i = 0; i < assetIDList.size(); i++) {
                    if (TextUtils.isEmpty(assetIDListDownloadedContent))
                        assetIDListDownloadedContent = DatabaseUtils.sqlEscapeString(String.valueOf(assetIDList.get(i)));
                    else
                        assetIDListDownloadedContent += "," + DatabaseUtils.sqlEscapeString(String.valueOf(assetIDList.get(i)));
                }
            }
            where = "WHERE (myLib.mediaId IN (" + assetIDListDownloadedContent + ") or myLib._id IN ("
                    + assetIDListDownloadedContent + ")) and (myLib." + transCondition + ")";
        } else {
            MediaLibUtils.scanForMedia();
            List<String> assetIDList = new ArrayList<String>();
            assetIDList = MediaLibUtils.getDownloadedMovieIDList();
            String assetIDListDownloadedContent = "";
            if (assetIDList.size() > 0) {
                for (int i = 0; i < assetIDList.size(); i++) {
                    if (TextUtils.isEmpty(assetIDListDownloadedContent))
                        assetIDListDownloadedContent = DatabaseUtils.sqlEscapeString(String.valueOf(assetIDList.get(i)));
                    else
                        assetIDListDownloadedContent += "," + DatabaseUtils.sqlEscapeString(String.valueOf(assetIDList.get(i)));
                }
            }
            where = "WHERE (myLib.mediaId IN (" + assetIDListDownloadedContent + ") or myLib._id IN ("
                    + assetIDListDownloadedContent + ")) and (myLib." + transCondition + ")";
        }
        // A content-type code other than ALL is quoted and added as a condition; for example, MOV
        // adds AND pd.contentType = 'MOV'.
        if (!(currFilterDisplayStr.equalsIgnoreCase(null)) && (!currFilterDisplayStr.equalsIgnoreCase("ALL"))) {
            where += " AND pd.contentType = " + DatabaseUtils.sqlEscapeString(currFilterDisplayStr);
        }

        // With UV enabled, row 8 additionally restricts results to UV-enabled rows, on top of the
        // broad purchaseType match.
        if (ApiConfig.isUvFlowEnabled() && mTransactionPos == 8) {
            where = where + " AND myLib.isUVEnabled = 1";
        }

        // The SD card icon is shown when DownloadUtils reports that no card is installed.
        if (!DownloadUtils.isSDCardInstalled()) {
            mSdCardImg.setVisibility(View.VISIBLE);
        } else {
            mSdCardImg.setVisibility(View.GONE);
        }

        // The order clause comes from getOrderType, which reads the sort name stored by
        // setSortParams.
        cursor = dbAccess.getMyLibraryCursor(where, getOrderType());

        // Both adapters wrap the same cursor and media library, and offline mode is set on each
        // only when offline.
        myLibraryListCursorAdapter = new MyLibraryListCursorAdapter(getActivity(), cursor, mediaLib, true);

        if (listview != null) {
            listview.setAdapter(myLibraryListCursorAdapter);
        }
        if (isOffline())
            myLibraryListCursorAdapter.setOfflineMode(isOffline());

        gridCursorAdapter = new CommonGridCursorAdapter(getActivity(), cursor, mediaLib, true);
        if (gridview != null) {
            gridview.setAdapter(gridCursorAdapter);
        }
        if (isOffline())
            gridCursorAdapter.setOfflineMode(isOffline());
        // The empty message depends on the download option: a no-download text when it is set,
        // otherwise error 1005's message. showEmptyListIndicator displays it only when the cursor
        // is empty.
        if (mDownloadOption == true)
            showEmptyListIndicator(getString(R.string.no_download_content_available));
        else
            showEmptyListIndicator(AppUtils.getErrorObject("1005").getErrorMessage());

        if (swipeLayoutList.isRefreshing()) {
            swipeLayoutList.setRefreshing(false);
        }
        if (swipeLayoutGrid.isRefreshing()) {
            swipeLayoutGrid.setRefreshing(false);
        }
        // UV handling runs only when the flow is enabled and a profile exists that is not a UV
        // account. The link alert appears once, guarded by a stored flag that is set before
        // showing it. Row 8 also shows the not-linked layout with an HTML message whose links are
        // clickable.
        if (ApiConfig.isUvFlowEnabled()
                && FiosTVApplication.getInstance().getUserUVProfile() != null
                && !FiosTVApplication.getInstance().getUserUVProfile().isUvAccount()) {

            if (!isOffline()) {

                if (!FiosPrefManager.getPreferenceManager(getActivity()).getPrefBool("is uv error message shown", false)) {
                    FiosPrefManager.getPreferenceManager(getActivity()).setPrefBool("is uv error message shown", true);
                    FiosError unLinkedAccount = AppUtils.getErrorObject("FM0105");

                    CommonUtils.showUVAlertDialog(15, uvPopupreceiver,
                            getResources().getString(R.string.uv_string),
                            unLinkedAccount.getErrorMessage(), -1,
                            getResources().getString(R.string.btn_str_link_now),
                            getResources().getString(R.string.cap_dismiss),
                            null, false, false, getActivity());

                }
            }


            if (mTransactionPos == 8) {

                mUVErrorLayout.setVisibility(View.VISIBLE);
                FiosError unLinkedAccount = AppUtils.getErrorObject(Constants.ULTRA_VIOLET_ACCOUNT_NOT_LINKED);
                ((TextView) mUVErrorLayout.findViewById(R.id.uv_not_linked_tv)).setText(unLinkedAccount.getErrorTitle());
                ((TextView) mUVErrorLayout.findViewById(R.id.uv_desc_text))
                        .setText(Html.fromHtml(unLinkedAccount.getErrorMessage()));

                ((TextView) mUVErrorLayout.findViewById(R.id.uv_desc_text))
                        .setMovementMethod(LinkMovementMethod.getInstance());


            } else {

                mUVErrorLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Result code 101 opens the link-now address from the bootstrap property, or the resource
     * fallback when that is empty, provided some activity can view it; otherwise a toast reports
     * the failure. Other result codes are ignored.
     */
    private ResultReceiver uvPopupreceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 101) {
                String linkNowUrl = CommonUtils.getBootStrapPropertyValue(getActivity(), "UV_LINK_NOW");
                if (TextUtils.isEmpty(linkNowUrl))
                    linkNowUrl = getActivity().getResources().getString(R.string.url_link_uv);


                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(linkNowUrl));
                if (isAvailable(getActivity(), viewIntent))
                    startActivity(viewIntent);
                else
                    Toast.makeText(getActivity(), "Can not link now", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Returns true when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, the
     * flag that implicit startActivity calls rely on.
     */
    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Applies one of three changes by tag. FILTER sets the content-type code and rebuilds. SORT
     * looks the text up in sort_criteria_purchase, saves it and sets the sort parameters before
     * rebuilding. VIEW flips to the other flipper child.
     */
    public void onClick(String filterToApply, String text) {

        if (filterToApply.equalsIgnoreCase(FILTER_OPTION_SELECTED)) {

            this.mFilterText = text;
            currFilterDisplayStr = text;
            updateUI();
            if (mDownloadOption == true)
                showEmptyListIndicator(getString(R.string.no_download_content_available));
            else
                showEmptyListIndicator(AppUtils.getErrorObject("1005")
                        .getErrorMessage());

        } else if (filterToApply.equalsIgnoreCase(SORT_OPTION_SELECTED)) {
            String sortOption = "";
            int sortOptionInInt = 0;
            arraySortOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
            // Unmatched text leaves index 0 and an empty name, so setSortParams applies the
            // title-ascending column while storing an empty sort name.
            for (int counter = 0; counter < arraySortOptions.length; counter++) {
                if (arraySortOptions[counter].equalsIgnoreCase(text)) {

                    sortOption = arraySortOptions[counter];
                    sortOptionInInt = counter;
                    break;
                }
            }
            m_sortOption = sortOptionInInt;
            libraryUserPreferenceFilter.setSortFilter(sortOption);
            userPrefManager.saveUserPreference();
            setSortParams(m_sortOption, sortOption);
            updateUI();
        } else if (filterToApply.equalsIgnoreCase(VIEW_OPTION_SELECTED)) {

            if (flipper.getCurrentView().getId() == R.id.swipe_container_list) {
                flipper.showNext();
            } else {
                flipper.showPrevious();
            }
        }
    }

    /**
     * Maps a sort index to a column and direction and stores them with the display name: 0 is
     * title ascending, 1 purchase date descending, 2 expiry ascending, 3 release date descending
     * and 4 rating descending. Any other index stores nothing.
     */
    private void setSortParams(int sortOption, String sortBy) {
        String whereClause = "1";
        String columnName;
        String orderByKey;
        switch (sortOption) {
        case 0:
            whereClause = "1";
            columnName = "product_consumerTitle";
            orderByKey = "ASC";
            dbAccess.setSortOptions(whereClause, columnName, orderByKey, sortBy);
            break;
        case 1:
            whereClause = "1";
            columnName = "product_purchasedDate";
            orderByKey = "DESC";
            dbAccess.setSortOptions(whereClause, columnName, orderByKey, sortBy);
            break;
        case 2:
            whereClause = "1";
            columnName = "product_expiringDate";
            orderByKey = "ASC";
            dbAccess.setSortOptions(whereClause, columnName, orderByKey, sortBy);

            break;
        case 3:
            whereClause = "1";
            columnName = "product_releaseDate";
            orderByKey = "DESC";
            dbAccess.setSortOptions(whereClause, columnName, orderByKey, sortBy);
            break;
        case 4:
            whereClause = "1";
            columnName = "product_productRating";
            orderByKey = "DESC";
            dbAccess.setSortOptions(whereClause, columnName, orderByKey, sortBy);
            break;
        default:
            break;
        }

    }

    /**
     * Acts only while the loading view is hidden, and shows the text only when the cursor is null
     * or empty, otherwise hiding it. When signed out, the sign-in text is set first. UV row 8 then
     * replaces it with the FM0109 message and icon; otherwise a non-empty messageString replaces
     * it, so the sign-in text survives only with an empty message.
     */
    private void showEmptyListIndicator(String messageString) {
        try {
            if (loadingAnimation.getVisibility() != View.VISIBLE) {
                if (cursor == null || (cursor != null && cursor.getCount() <= 0)) {
                    txtListIsEmpty.setVisibility(View.VISIBLE);
                    txtListIsEmpty.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    if (!FiosTVApplication.isLoggedIn(FiosTVApplication.getAppContext())) {
                        txtListIsEmpty.setText(getString(R.string.empty_purchase_signin_reqd));
                    }

                    if (ApiConfig.isUvFlowEnabled() && mTransactionPos == 8) {

                        FiosError unLinkedAccount = AppUtils.getErrorObject("FM0109");
                        txtListIsEmpty.setText(Html.fromHtml(unLinkedAccount.getErrorMessage()));
                        txtListIsEmpty.setMovementMethod(LinkMovementMethod.getInstance());
                        txtListIsEmpty.setCompoundDrawablePadding((int) getActivity().getResources().getDimension(
                                R.dimen.uv_icon_text_apdding));
                        txtListIsEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getResources()
                                        .getDrawable(R.drawable.uv_icon),
                                null, null);

                    } else if (!TextUtils.isEmpty(messageString))
                        txtListIsEmpty.setText(messageString);

                    txtListIsEmpty.setVisibility(View.VISIBLE);
                } else {
                    txtListIsEmpty.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
        }
    }

    /**
     * Show and hide loading indicator and list indicator
     */

    private void showLoadingListIndicator(boolean showLoadingIndicator) {
        // Showing loading hides both the empty text and the list container. Hiding it restores the
        // container but leaves the empty text as it was, for showEmptyListIndicator to decide.
        try {
            if (showLoadingIndicator) {
                loadingAnimation.setVisibility(View.VISIBLE);
                txtListIsEmpty.setVisibility(View.GONE);
                mContainerLayout.setVisibility(View.GONE);
            } else {
                loadingAnimation.setVisibility(View.GONE);
                mContainerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
        }
    }

    /**
     * show alert on failure
     * 
     * @param messageString
     *            message to show
     */
    private void showAlert(String messageString) {
        // Shows the message through AlertUtil on the host activity; ssoHandler uses it for sign-on
        // failures.
        AlertUtil alertUtil = new AlertUtil();
        alertUtil.showAlert(messageString, getActivity());
    }

    /**
     * Builds the ORDER BY clause for the stored sort option.
     */
    private String getOrderType() {
        // Reads element 2 of the stored options for key 1, finds that name's index in
        // sort_criteria_purchase and returns the matching clause; for example, index 2 gives
        // expiryDateLong ASC. An unknown name falls back to index 0, title ascending without case,
        // and an index above 4 yields null.
        int sortOption = 0;
        String sortBy = dbAccess.getSortOptions(1).get(2);
        arraySortOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
        for (int counter = 0; counter < arraySortOptions.length; counter++) {
            if (arraySortOptions[counter].equalsIgnoreCase(sortBy)) {
                sortOption = counter;
                break;
            }
        }
        if (sortOption == 0) {
            return " ORDER BY title COLLATE NOCASE ASC";

        } else if (sortOption == 1) {
            return " ORDER BY purchaseDateLong DESC";
        }

        else if (sortOption == 4) {
            return " ORDER BY userRating DESC";
        }

        else if (sortOption == 3) {
            return " ORDER BY year DESC";

        } else if (sortOption == 2) {
            return " ORDER BY expiryDateLong ASC";

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first. Toggle and filter-icon clicks also collapse any
        // unblocked item before acting.
        super.onClick(v);
        switch (v.getId()) {

        case R.id.grid_toggle:
            resetUnblockedContent();
            handleListGridSelection(v.getId());// List Grid Toggle Button
            break;
        case R.id.list_toggle:
            resetUnblockedContent();
            handleListGridSelection(v.getId());// List Grid Toggle Button
            break;
        case R.id.filterPlaceHolder:
            resetUnblockedContent();
            createFilterRequest();
            break;
        case R.id.refresh_layout:
            updateList();
            break;
        case R.id.filter: {
            handleFilterClick(v);
            break;
        }
        case R.id.sort: {
            handleSortClick(v);
            break;
        }

        case R.id.btn_apply:
            handleFilterSort();
            break;
        case R.id.btn_reset:
            handleReset();
            break;
        default:
            break;

        }

    }

    /**
     * Only the staged values are reset, to view 1, transaction 5 and downloads off, and nothing is
     * applied until Apply. The downloaded row position is passed unchanged.
     */
    private void handleReset() {
        mTempViewValue = 1;
        mTempTransactionTypeValue = 5;
        mTempDownloadTypeValue = false;
        mFilterFilterAdapter.setDefaultPrefsValues(mTempViewValue, mTempTransactionTypeValue, mDownloaded);
        mFilterFilterAdapter.notifyDataSetChanged();

    }

    /**
     * An index of -1 means no item is unblocked, so each adapter redraws only when it holds one.
     */
    public void resetUnblockedContent() {
        if (myLibraryListCursorAdapter != null) {
            if (myLibraryListCursorAdapter.getUnblockedItemIndex() != -1) {
                myLibraryListCursorAdapter.resetUnblockedItemIndex();
                myLibraryListCursorAdapter.notifyDataSetChanged();
            }
        }
        if (gridCursorAdapter != null) {
            if (gridCursorAdapter.getUnblockedItemIndex() != -1) {
                gridCursorAdapter.resetUnblockedItemIndex();
                gridCursorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * If the staged values equal the committed ones, the popup just closes. Otherwise they are
     * committed, the view row's text is mapped to MOV, TVS or ALL and applied through the FILTER
     * path, and the label is rebuilt. For example, view row Movies with transaction row text T and
     * downloads on gives Movies, T, Downloaded Titles.
     */
    private void handleFilterSort() {
        if (mDownloadOption == mTempDownloadTypeValue && mViewPos == mTempViewValue
                && mTransactionPos == mTempTransactionTypeValue) {
            mPurchasePopUpWindow.dismiss();
            return;
        }
        mDownloadOption = mTempDownloadTypeValue;
        if (!mDownloadOption)
            mIsProcessIntent = false;
        mViewPos = mTempViewValue;
        mTransactionPos = mTempTransactionTypeValue;
        mPurchasePopUpWindow.dismiss();
        String toShowOnFilter = "ALL";
        if (mFilterCategoryList.get(mViewPos).getValue()
                .equalsIgnoreCase("Movies"))
            toShowOnFilter = "MOV";
        else if (mFilterCategoryList.get(mViewPos).getValue()
                .equalsIgnoreCase("TV Shows"))
            toShowOnFilter = "TVS";

        mFilterText = toShowOnFilter;
        onClick(FILTER_OPTION_SELECTED, toShowOnFilter);

        String textToShow = mFilterCategoryList.get(mViewPos).getValue() + ", "
                + mFilterCategoryList.get(mTransactionPos).getValue();
        if (mDownloadOption)
            textToShow = textToShow + ", " + "Downloaded Titles";

        mFilterTextView.setText(textToShow);
    }

    private void handleFilterClick(View v) {
        int checkedItemPos = 0;
        for (FilterAdapterModel filterAdapterModel : mFilterCategoryList) {
            if (filterAdapterModel.getValue().equalsIgnoreCase(mFilterOption))
                checkedItemPos = checkedItemPos + 1;
        }
        mFilterFilterAdapter.setSelectedPosition(checkedItemPos);
        mFilterFilterAdapter.notifyDataSetChanged();
        // The staged values start from the committed ones, so dismissing the popup without Apply
        // leaves the committed filter untouched.
        mTempViewValue = mViewPos;
        mTempTransactionTypeValue = mTransactionPos;
        mTempDownloadTypeValue = mDownloadOption;
        mFilterFilterAdapter.setMapValuesForLib(mViewPos, mTransactionPos, mDownloaded, mDownloadOption);
        if(!mDownloadOption)
            mIsProcessIntent = false;
        AppUtils.smoothScrollListViewToPosition(mFilterListView, mFilterFilterAdapter.getSelectedItemPosition());
        showDropDown(mFilterTextView, mFilterLinearView, mFilterFilterAdapter);
    }

    /**
     * Filter overload: the height is the row count times a per-row dimension chosen by device
     * class and density, with no cap; for instance, 11 rows of 40 pixels give 440. Width comes
     * from a fixed dimension. The single popup window is shared with the sort drop-down and gets
     * its listeners only when first created.
     */
    private void showDropDown(View view, LinearLayout linearLayout, FilterDropDownAdapter dropDownAdapter) {
        int dropDownHeight = 0;
        if (AppUtils.isTabletDevice(getActivity()) && !AppUtils.isSevenInchTablet(getActivity())) {

            if (CommonUtils.findDeviceDensity(getActivity())) {

                dropDownHeight = (int) (dropDownAdapter.getCount() * getActivity().getResources().getDimension(
                        R.dimen.drop_down_item_transcational_height_10_tab_xhdpi));
            } else {

                dropDownHeight = (int) (dropDownAdapter.getCount() * getActivity().getResources().getDimension(
                        R.dimen.drop_down_item_height_10_tab));
            }

        } else {
            dropDownHeight = (int) (dropDownAdapter.getCount() * getActivity().getResources().getDimension(
                    R.dimen.drop_down_item_height));
        }

        mDropDownItemWidth = (int) getActivity().getResources().getDimension(
                R.dimen.drop_down_item_width_10_tab_xhdpi);
        if (mPurchasePopUpWindow == null) {
            mPurchasePopUpWindow = new PopupWindow(getActivity());
            mPurchasePopUpWindow.setFocusable(true);
            mPurchasePopUpWindow.setOutsideTouchable(true);
            mPurchasePopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
            mPurchasePopUpWindow.setOnDismissListener(mPopUpDismissListener);
        }

        mPurchasePopUpWindow.setWidth(mDropDownItemWidth);

        mPurchasePopUpWindow.setContentView(linearLayout);
        mPurchasePopUpWindow.setHeight(dropDownHeight);
        mPurchasePopUpWindow.showAsDropDown(view);

    }

    private void handleSortClick(View v) {
        // The stored sort label's position in the list selects its row; indexOf gives -1 when the
        // label is not in the list.
        String sortText = dbAcess.getSortDisplayString(1);
        mSortFilterAdapter.setSelectedPosition(mSortCategoryList.indexOf(sortText));
        mSortFilterAdapter.notifyDataSetChanged();

        AppUtils.smoothScrollListViewToPosition(mSortListView, mSortFilterAdapter.getSelectedItemPosition());
        showDropDown(mSortTextView, mSortListView, mSortFilterAdapter);
    }

    /**
     * Sort overload: the height is rows times a row dimension, capped at the screen height minus
     * the header and toolbar heights, less a drop_down_pixel margin converted from dp. For
     * instance, 5 rows of 48 pixels give 240, which is kept when the cap is larger.
     */
    private void showDropDown(View v, ListView listView, DropDownAdapter dropDownAdapter) {
        int maximumListHeight = (int) (AppUtils.getScreenHeight(getActivity())
                - mHeaderLayout.getHeight() - getActivity().getResources().getDimension(
                        R.dimen.top_toolbar_view_height));
        int dropDownHeight = 0;
        if (AppUtils.isTabletDevice(getActivity()) && !AppUtils.isSevenInchTablet(getActivity())) {
            if (CommonUtils.findDeviceDensity(mActivity)) {
                dropDownHeight = (int) (dropDownAdapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
            } else {
                if (CommonUtils.isHighDeviceDensity(mActivity)) {
                    dropDownHeight = (int) (dropDownAdapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
                } else {
                    dropDownHeight = (int) (dropDownAdapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
                }
            }
        } else {
            dropDownHeight = (int) (dropDownAdapter.getCount() * getActivity().getResources().getDimension(
                    R.dimen.drop_down_item_height));
        }
        if (dropDownHeight > maximumListHeight) {
            MsvLog.v(CLASSTAG, "dropDownHeight" + dropDownHeight);
            dropDownHeight = maximumListHeight - CommonUtils.getPixelsByDp(getActivity().getResources()
                    .getDimension(R.dimen.drop_down_pixel), getActivity());
        }
        if (AppUtils.isTabletDevice(getActivity())) {
            mDropDownItemWidth = (int) getResources().getDimension(R.dimen.drop_down_width_tablet);
        } else {
            mDropDownItemWidth = (int) getResources().getDimension(R.dimen.drop_down_width_smartphone);
        }
        if (mPurchasePopUpWindow == null) {
            mPurchasePopUpWindow = new PopupWindow(getActivity());
            mPurchasePopUpWindow.setFocusable(true);
            mPurchasePopUpWindow.setOutsideTouchable(true);
            mPurchasePopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
            mPurchasePopUpWindow.setOnDismissListener(mPopUpDismissListener);
        }

        mPurchasePopUpWindow.setWidth(mDropDownItemWidth);

        mPurchasePopUpWindow.setContentView(listView);
        mPurchasePopUpWindow.setHeight(dropDownHeight);
        mPurchasePopUpWindow.showAsDropDown(v);

    }

    private AdapterView.OnItemClickListener mOnSortDropDownItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id) {
            // The popup closes before the sort is applied, and the label is then reread from the
            // stored setting, so it shows what was actually saved.
            mPurchasePopUpWindow.dismiss();
            onClick(SORT_OPTION_SELECTED, mSortCategoryList.get(position));
            String sortText = dbAcess.getSortDisplayString(1);
            mSortTextView.setText(sortText);

        }
    };
    private AdapterView.OnItemClickListener mOnFilterDropDownItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id) {
            // Clicks only stage values. Rows 1 to 3 set the view, and rows 5 to 7 (5 to 8 with UV)
            // set the transaction. The downloaded row, 9 or 10 with UV, flips the toggle read from
            // the adapter's map. Header rows change nothing but still refresh the map; for
            // example, with UV, clicking row 10 while the map shows it off stages downloads on.
            boolean isDownloadedSelected = mFilterFilterAdapter.getMap().get(mDownloaded);
            if (ApiConfig.isUvFlowEnabled()) {
                if (position >= 1 && position <= 3) {
                    mTempViewValue = position;
                } else if (position >= 5 && position <= 8) {
                    mTempTransactionTypeValue = position;
                } else if (position == 10) {
                    mDownloaded = position;
                    isDownloadedSelected = !isDownloadedSelected;

                }

            } else {
                if (position >= 1 && position <= 3) {
                    mTempViewValue = position;
                } else if (position >= 5 && position <= 7) {
                    mTempTransactionTypeValue = position;
                } else if (position == 9) {
                    mDownloaded = position;
                    isDownloadedSelected = !isDownloadedSelected;
                }
            }
            mTempDownloadTypeValue = isDownloadedSelected;

            mFilterFilterAdapter.setMapValuesForLib(mTempViewValue, mTempTransactionTypeValue, mDownloaded, isDownloadedSelected);
        }
    };

    private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches outside the popup, with x beyond 0 to mDropDownItemWidth or y beyond 0 to
            // the view height, dismiss it. Returning false lets the popup process the event as
            // usual.
            float x = event.getX();
            float y = event.getY();
            int height = v.getHeight();
            if (y < 0 || y > height || x < 0 || x > mDropDownItemWidth) {
                mPurchasePopUpWindow.dismiss();
            }
            return false;
        }
    };
    private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };
    /**
     * Committed download-only option. It is set by processIntent, the filter popup and the filter
     * screen result, and reset in onDestroyView unless the parental fragment is showing.
     */
    private boolean mDownloadOption = false;

    @Override
    public void onDestroyView() {
        // Teardown releases the cursor, adapters, lists and receiver and returns the filter
        // positions to their defaults. Any failure is logged, so super.onDestroyView still runs.
        try {
            if (null != mControllerCallbacksReference) {
                mControllerCallbacksReference = null;

            }
            // The download option and filter code are kept while the parental fragment is showing,
            // so the same filter applies when the view is rebuilt.
            if (!FiosTVApplication.isParentalFragmentShowing()) {
                mDownloadOption = false;
                mFilterText = "ALL";

            }

            if (getActivity() != null && purchaseListSyncCompleteReceiver != null) {
                getActivity().unregisterReceiver(purchaseListSyncCompleteReceiver);
            }
            MsvLog.i(CLASSTAG, "cleanup purchase resouces");

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            if (mFilterListView != null)
                mFilterListView.setAdapter(null);
            if (mSortListView != null)
                mSortListView.setAdapter(null);
            mFilterCategoryList = null;

            mSortCategoryList = null;

            if (listview != null)
                listview.setAdapter(null);
            listview = null;

            if (gridview != null)
                gridview.setAdapter(null);
            gridview = null;
            mViewPos = 1;
            mTransactionPos = 5;
            mDownloaded = ApiConfig.isUvFlowEnabled() ? 10 : 9;
            arraySortOptions = null;
            mSwipeToRefreshList = null;
            mSwipeToRefreshGrid = null;

        } catch (Exception e) {
            MsvLog.e(CLASSTAG, "exception occured in clean up resources", e);
        }
        super.onDestroyView();
    }

    /**
     * Opens the filter screen with the current filter state
     */

    private void createFilterRequest() {

        // The model is built from current state only the first time; later launches resend the
        // stored model, which checkFilterResponse replaces when the screen returns changes. The
        // selected transaction is stored as mTransactionPos minus one, so 5 becomes 4.
        if (currentFilterModel == null) {
            currentFilterModel = new FilterModel();
            currentFilterModel.setType(3);
            String sortText = dbAcess.getSortDisplayString(1);
            currentFilterModel.setSortOption(sortText);
            String viewOption = "ALL";
            if (mFilterText.equalsIgnoreCase("MOV")) {
                viewOption = "Movies";
            } else if (mFilterText.equalsIgnoreCase("TVS")) {
                viewOption = "TV Shows";

            }
            currentFilterModel.setView(viewOption);
            currentFilterModel.setSelectedView(viewOption);
            currentFilterModel.setSelectedTransaction(mTransactionPos - 1);
            currentFilterModel.setDownloadOption(mDownloadOption);
        }
        Intent intent = new Intent(getActivity(), FilterDownloadActivity.class);
        intent.putExtra("filter_option_data", currentFilterModel);
        startActivityForResult(intent, FILTER_OPTION);

    }

    private void checkFilterResponse(FilterModel filterModel) {
        // Applies the returned model only when the view, transaction, downloaded flag or sort name
        // differs. The transaction index is shifted back by one (4 becomes 5), and the view text
        // is mapped to MOV, TVS or ALL by containment. The sort is saved before updateUI
        // requeries.
        if (!currentFilterModel.getSelectedView().equalsIgnoreCase(filterModel.getSelectedView())
                || currentFilterModel.getSelectedTrasnsaction() != filterModel.getSelectedTrasnsaction()
                || currentFilterModel.getSelectedDownloaded() != filterModel.getSelectedDownloaded()
                || (!currentFilterModel.getSortOption().equalsIgnoreCase(filterModel.getSortOption()))) {

            currentFilterModel = filterModel;
            String downloadFilter = currentFilterModel.getSelectedView();
            mTransactionPos = currentFilterModel.getSelectedTrasnsaction() + 1;
            if (downloadFilter.contains("Movies"))
                mFilterText = "MOV";
            else if (downloadFilter.contains("TV Shows"))
                mFilterText = "TVS";
            else
                mFilterText = "ALL";
            String sortOption = currentFilterModel.getSortOption();
            checkDefaultFilterResponse(currentFilterModel);
            libraryUserPreferenceFilter.setSortFilter(sortOption);
            userPrefManager.saveUserPreference();
            setSortParams(sortOption);
            mDownloadOption = filterModel.getSelectedDownloaded();
            if (!mDownloadOption)
                mIsProcessIntent = false;
            updateUI();
        }

    }

    /**
     * The icon shows the plain filter image only for the default state (sort A-Z, view ALL,
     * transaction 5) and the set variant otherwise; extra-large tablets skip this. With a null
     * model, one is built from the current fields and becomes currentFilterModel.
     */
    private void checkDefaultFilterResponse(FilterModel filterModel) {
        String viewOption = "ALL";
        if (mFilterText.equalsIgnoreCase("MOV")) {
            viewOption = "Movies";
        } else if (mFilterText.equalsIgnoreCase("TVS")) {
            viewOption = "TV Shows";

        }
        if (filterModel == null) {
            filterModel = new FilterModel();
            filterModel.setType(3);
            String sortText = dbAcess.getSortDisplayString(1);
            filterModel.setSortOption(sortText);

            filterModel.setView(viewOption);
            filterModel.setSelectedView(viewOption);
            filterModel.setSelectedTransaction(mTransactionPos - 1);
            filterModel.setDownloadOption(mDownloadOption);
            currentFilterModel = filterModel;

        }

        if ("A-Z".equalsIgnoreCase(filterModel.getSortOption())
                && "ALL".equalsIgnoreCase(filterModel.getSelectedView())
                && (5 == mTransactionPos)) {
            if (!AppUtils.isTabletXLargeDevice(getActivity())) {
                if (filterImageView != null) {
                    Picasso.with(filterImageView.getContext()).load(R.drawable.filter_icon)
                            .into(filterImageView);

                }
            }

        } else {
            if (!AppUtils.isTabletXLargeDevice(getActivity())) {
                if (filterImageView != null) {
                    Picasso.with(filterImageView.getContext()).load(R.drawable.filter_icon_set)
                            .into(filterImageView);

                }
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case FILTER_OPTION:
            // RESULT_OK from the filter screen carries the serialized model under
            // filter_option_data.
            if (resultCode == getActivity().RESULT_OK) {
                FilterModel filterModel = (FilterModel) data.getSerializableExtra("filter_option_data");
                checkFilterResponse(filterModel);
            }

            break;

        default:
            break;
        }

    }

    /**
     * Maps a sort name to a column and direction: A-Z is title ascending; Purchase Date and By
     * Most Recent are purchase date descending; User Rating is rating descending; Expiring Soon is
     * expiry ascending. Any other name returns without storing anything.
     */
    private void setSortParams(String sortBy) {

        String whereClause = "1";
        String columnName;
        String orderByKey;
        if (sortBy.equalsIgnoreCase("A-Z")) {
            whereClause = "1";
            columnName = "product_consumerTitle";
            orderByKey = "ASC";

        } else if (sortBy.equalsIgnoreCase("Purchase Date")) {
            whereClause = "1";
            columnName = "product_purchasedDate";
            orderByKey = "DESC";

        }

        else if (sortBy.equalsIgnoreCase("User Rating")) {
            whereClause = "1";
            columnName = "product_productRating";
            orderByKey = "DESC";

        }

        else if (sortBy.equalsIgnoreCase("By Most Recent")) {
            whereClause = "1";
            columnName = "product_purchasedDate";
            orderByKey = "DESC";

        } else if (sortBy.equalsIgnoreCase("Expiring Soon")) {
            whereClause = "1";
            columnName = "product_expiringDate";
            orderByKey = "ASC";

        } else
            return;

        dbAccess.setSortOptions(whereClause, columnName, orderByKey, sortBy);

    }

    /**
     * Receives sign-on results, hiding loading first for every result. arg1 0 starts the library
     * sync. 4 shows the SSO_4 message with its code and stops the spinners. 1, 564 and 565 show
     * the String carried in obj as empty text and as an alert. Other codes do nothing further.
     */
    private final Handler ssoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MsvLog.i(CLASSTAG, "Inside ssoHandler handleMessage..............");
            MsvLog.i(CLASSTAG, "msg.arg1.............." + msg.arg1);
            showLoadingListIndicator(false);

            String errorMessage = null;
            if (msg.obj != null && msg.obj instanceof String) {
                errorMessage = (String) msg.obj;
            }

            if (msg.arg1 == 0) {
                MsvLog.i(CLASSTAG, "msg.arg1 == SSOWebUtils.SSO_SUCCESS**************************");
                loadPurchaseList();

            }

            else if (msg.arg1 == 4) {
                mSwipeToRefreshHandler.sendEmptyMessage(1);
                FiosError fiosError = AppUtils.getErrorObject("SSO_4");
                String messageString = fiosError.getErrorMessageWithErrorCode();
                showEmptyListIndicator(messageString);

            } else if (msg.arg1 == 1) {
                showEmptyListIndicator(errorMessage);
                showAlert(errorMessage);
            } else if (msg.arg1 == 564) {
                showEmptyListIndicator(errorMessage);
                showAlert(errorMessage);
            } else if (msg.arg1 == 565) {
                showEmptyListIndicator(errorMessage);
                showAlert(errorMessage);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The first visible position is kept across the column-count change so the grid returns to
        // the same item, and an open UV popup in the list is dismissed.
        int currPosition = gridview.getFirstVisiblePosition();
        if (myLibraryListCursorAdapter != null) {
            myLibraryListCursorAdapter.dismissUVPopup();
        }
        gridview.setNumColumns(getResources().getInteger(R.integer.grid_vod_column_count));
        if (gridCursorAdapter != null) {
            gridCursorAdapter.notifyDataSetChanged();
        }
        gridview.setSelection(currPosition);
    }

    @Override
    public void onPinValidationPass() {
        super.onPinValidationPass();
        // After a valid PIN, both adapters redraw so their rows can reflect the new state.
        if (myLibraryListCursorAdapter != null)
            myLibraryListCursorAdapter.notifyDataSetChanged();
        if (gridCursorAdapter != null)
            gridCursorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPinValidationFail() {
        super.onPinValidationFail();

    }

    /**
     * This class is responsible for updating the UI and states of the UI after
     * the network/playback callbacks are executed.
     */
    private class ControllerCallbacks implements UICallbackListener {

        @Override
        public void showProgress(final String message) {
        }

        @Override
        public void launchPreview(String previewUrl) {
        }

        @Override
        public void showAlert(final int messageId) {

        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void RefreshUI() {
            // Requeries the shared cursor and redraws only the list adapter; the grid adapter is
            // not notified here.
            cursor.requery();
            myLibraryListCursorAdapter.notifyDataSetChanged();

        }

        @Override
        public void launchEulaAndClose() {
        }

        @Override
        public void showToast(String message, int length) {
        }

        @Override
        public void showAlert(final String messageString) {
        }

        @Override
        public void showAlert(String title, String msg) {

        }

        @Override
        public void showAlert(String title, String msg, int errorCode) {

        }

        @Override
        public void showPurchaseOptionsDialog() {

        }

        @Override
        public void showPurchaseConfirmation(boolean inHex, boolean isDRM) {

        }

        @Override
        public void updatePurchaseButton() {

        }

        @Override
        public void DownloadComplete() {
            // Rebuilds the list if visible and flags the library table as syncing. It then syncs
            // the purchase history: through loadPurchaseList when visible, or otherwise by
            // starting the sync service on the application context.
            if (isVisible())
                updateUI();
            // Sync the purchase list after a download completes
            FiosPrefManager preferenceManager = FiosPrefManager.getPreferenceManager(getActivity());
            preferenceManager.setMyLibraryTableStatus(true);
            if (isVisible())
                loadPurchaseList();
            else {
                Intent intent = AppUtils.getIntentForMetaDataSyncService();
                intent.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync");
                FiosTVApplication.getAppContext().startService(intent);
            }
        }

        @Override
        public void showDeleteDownloadDialog() {

        }

        @Override
        public void showNoStarzSubscriptionAlert() {

        }

        @Override
        public void showAlertHex(String msg) {

        }

        @Override
        public void showRentOptionsDialog() {

        }

        @Override
        public void DownloadItemQueued() {
            // Rebuilds the cursor and both adapters after an item is queued.
            updateUI();

        }

        @Override
        public void showBlackoutConfirmation(boolean isBlackout, boolean isAlreadyPlayed) {

        }

        @Override
        public void showCancelDownloadDialog() {

        }

        @Override
        public void showHDAlert(boolean isHDMovie, boolean networkAvailable) {

        }
    }

    @Override
    public void onRefresh() {

        // Offline, the adapters redraw and a network error shows as empty text, with no request
        // made.
        if (!CommonUtils.isConnectedToInternet()) {
            if (myLibraryListCursorAdapter != null)
                myLibraryListCursorAdapter.notifyDataSetChanged();
            if (gridCursorAdapter != null)
                gridCursorAdapter.notifyDataSetChanged();
            showEmptyListIndicator(getActivity().getResources().getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE));
            return;

        }
        // Online, the flag keeps the full loading view hidden. Both spinners are then turned off
        // and on again, so they show until message 1 or updateUI stops them.
        isCallFromPTR = true;
        updateList();
        swipeLayoutGrid.setRefreshing(false);
        swipeLayoutList.setRefreshing(false);
        swipeLayoutGrid.setRefreshing(true);
        swipeLayoutList.setRefreshing(true);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private AbsListView.OnScrollListener mListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The unblocked row collapses once it leaves the visible window, firstVisibleItem to
            // firstVisibleItem plus visibleItemCount minus one. For example, with first 10 and
            // count 6, rows 10 to 15 keep it, while index 9 or 16 resets it.
            if (myLibraryListCursorAdapter != null) {
                int unBlockedItemposition = myLibraryListCursorAdapter.getUnblockedItemIndex();
                if (unBlockedItemposition != -1) {
                    if ((unBlockedItemposition < firstVisibleItem)
                            || (unBlockedItemposition > (firstVisibleItem + visibleItemCount - 1))) {
                        myLibraryListCursorAdapter.resetUnblockedItemIndex();
                        myLibraryListCursorAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };
    private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Same rule as the list listener, applied to the grid adapter: an unblocked cell
            // outside the visible range is collapsed and the grid redraws.
            if (gridCursorAdapter != null) {
                int unBlockedItemposition = gridCursorAdapter.getUnblockedItemIndex();
                if (unBlockedItemposition != -1) {
                    if ((unBlockedItemposition < firstVisibleItem)
                            || (unBlockedItemposition > (firstVisibleItem + visibleItemCount - 1))) {
                        gridCursorAdapter.resetUnblockedItemIndex();
                        gridCursorAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    /**
     * Marks the screen as opened for downloaded titles: the filter label gains Downloaded Titles,
     * and the empty text uses the no-download message until the option is turned off.
     */
    public void processIntent(boolean isProcessIntent) {
        mIsProcessIntent = true;
        mDownloadOption = true;
    }
}
