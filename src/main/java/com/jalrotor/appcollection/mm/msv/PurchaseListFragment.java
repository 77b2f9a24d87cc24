/*
 * Shows the titles in the user's library as a list and a grid that sit in one ViewFlipper, both
 * bound to a single shared cursor. updateUI builds a SQL WHERE clause from the filter state
 * (content-type code, transaction position, downloads flag, UV flag) and an ORDER BY from the
 * stored sort option, then queries MSVDatabaseAccessLayer and rebinds both adapters. Fresh data
 * arrives in stages: updateList prepares SSO, ssoHandler calls loadPurchaseList, that starts a
 * sync service, and purchaseListSyncCompleteReceiver calls updateUI when the sync broadcast
 * arrives. Filter choices come either from the in-page popup, committed by handleFilterSort, or
 * from FilterActivity through onActivityResult and checkFilterResponse. onActivityCreated must run
 * initComponents, then init, then processData, because each step uses views or helpers the one
 * before set up.
 */
package com.jalrotor.appcollection.mm.msv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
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
import com.jalrotor.appcollection.ui.activity.FilterActivity;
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

/**
 * This fragment class is responsible for showing the user's purchased titles.
 */
public class PurchaseListFragment extends OnDemandBaseFragment implements AbsListView.OnScrollListener,
		View.OnClickListener, ParentalControlPinResponseListener, SwipeRefreshLayout.OnRefreshListener{
    // constants
    private static final String CLASSTAG = PurchaseListFragment.class.getSimpleName();
    /**
     * Action keys for onClick(String, String), which compares them case-insensitively to pick the
     * filter, sort or view-toggle branch.
     */
    public static final String VIEW_OPTION_SELECTED = "VIEW";
    public static final String SORT_OPTION_SELECTED = "SORT";
    public static final String FILTER_OPTION_SELECTED = "FILTER";
    /**
     * Request code passed to startActivityForResult in createFilterRequest; onActivityResult only
     * handles results carrying this code.
     */
    private static final int FILTER_OPTION = 3001;
    /**
     * Message for updating list
     */
    protected static final int UPDATE_MY_LIBRARY_SECTION = 0;
    /**
     * Evaluates to 1800 and is passed with "MY_LIBRARY_REQUEST" to isRefreshRequiredForTableData,
     * which decides in processData whether cached library rows are stale enough to resync.
     */
    private static final int REFRESH_INTERVAL = 30 * 60;

	// private member variables
	private GridView gridview;
    /**
     * Set in init to the same ListView and GridView as mSwipeToRefreshList and
     * mSwipeToRefreshGrid; updateUI binds adapters through these, and onDestroyView nulls them.
     */
    private ListView listview;

    /**
     * Backs the sort dropdown; its selected position is set from the stored sort label each time
     * the sort popup opens.
     */
    private DropDownAdapter mSortFilterAdapter;
    /**
     * Backs the filter dropdown, which holds header rows plus view, transaction and downloaded
     * rows; see initFilterPopup for the header positions.
     */
    private FilterDropDownAdapter mFilterFilterAdapter;

    private SSOWebUtils ssoWebUtils;
    /**
     * Reloaded from R.array.sort_criteria_purchase wherever it is read, so a sort option's index
     * in this array is the position used by setSortParams(int) and getOrderType.
     */
    private String[] arraySortOptions;

    private List<String> mSortCategoryList;
    private List<FilterAdapterModel> mFilterCategoryList;

    private LayoutInflater mLayoutInflater;
    private RelativeLayout mContainerLayout;
    private View mSortView;
    private TextView mSortTextView;
    private ListView mSortListView;
    private View mFilterView;

    private TextView mFilterTextView;
    private LinearLayout mFilterLinearView;
    private ListView mFilterListView;
    /**
     * A single popup shared by the filter and sort dropdowns; whichever showDropDown runs first
     * creates it, and every later call swaps its content view and size.
     */
    private PopupWindow mPurchasePopUpWindow;
    private Button mBtnApply;
    private Button mBtnReset;

    private TextView txtListIsEmpty;
    private View mHeaderLayout;
    private Toolbar mHomeActivityActionBar;

    private LinearLayout loadingAnimation;   	
    
    private FiosPrefManager mPrefs;
    private ControllerCallbacks mControllerCallbacksReference;
    /**
     * Set by each showDropDown and also used by mOnDropDownOutSideTouch as the right edge of the
     * popup when deciding whether a touch fell outside it.
     */
    private int mDropDownItemWidth;   
  
    /**
     * Index of the sort option last chosen through onClick(String, String), or 0 when the label
     * matched none of the options.
     */
    private int m_sortOption;
    protected String mediaType;

    /**
     * Both swipe layouts share this fragment as their refresh listener, so a pull on either one
     * calls the same onRefresh.
     */
    private SwipeRefreshLayout swipeLayoutList;

    private SwipeRefreshLayout swipeLayoutGrid;

	private ImageView mListImageView;
	private ImageView mGridImageView;

	private LinearLayout mToggleLayout;
    private LinearLayout mRefreshLayout;
    private LinearLayout mRefreshLayoutParent;
    private ConnectivityManager connectivityManager;
    private UserPrefManager userPrefManager;

    /**
     * Persisted per-user state: list/grid status (onPause stores 0 when the grid is showing and 1
     * for the list) and the last sort label.
     */
    private MyLibraryUserPreferenceFilter libraryUserPreferenceFilter;

    /**
     * Scroll listeners attach here in initComponents so an unblocked item is reset when it scrolls
     * out of view.
     */
    private ListView mSwipeToRefreshList;
    private GridView mSwipeToRefreshGrid;
    private RelativeLayout mUVErrorLayout;

    /**
     * Obtains the ConnectivityManager from the application context so isOffline works even before
     * the fragment is attached.
     */
    public PurchaseListFragment() {
        super();
        this.connectivityManager = (ConnectivityManager) FiosTVApplication.getAppContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Same as the no-argument constructor, but also passes the action bar overflow flag to the
     * base fragment.
     */
    public PurchaseListFragment(boolean showActionBarOverflow) {
        super(showActionBarOverflow);
        this.connectivityManager = (ConnectivityManager) FiosTVApplication.getAppContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Reports offline when there is no ConnectivityManager or the check throws; with no active
     * network getActiveNetworkInfo returns null, the dereference throws, and the catch makes the
     * method return true.
     */
    public boolean isOffline(){
        try{
            if (connectivityManager != null) {
                return !connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            }
        }catch (Exception e){
           MsvLog.d(CLASSTAG,e.getMessage());
        }
        return true;
    }
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, so the container only supplies layout params; the fragment
        // manager adds the view later.
        View view = inflater.inflate(R.layout.msv_purchase_list_noheader, container, false);

            // hide search icon if feature is not enabled
            if (!Session.getFeatureConfiguration().isSearchEnabled()) {
                ImageView imageView = (ImageView) view.findViewById(R.id.search);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }

            return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // om tracking
        TrackingUtils.setCurrentPage(new OmniNames("my library"));

        super.onActivityCreated(savedInstanceState);

        CommonUtils.setLaunchFromValue("my library");

		userPrefManager = UserPrefManager.getInstance();
		// Preference state slot 0 holds this screen's filter; on first use a default with
		// list/grid status 0 (grid) is created and stored, so later reads never return null.
		libraryUserPreferenceFilter = (MyLibraryUserPreferenceFilter) userPrefManager
				.getUserPreferenceState(0);

		if(libraryUserPreferenceFilter==null){
			libraryUserPreferenceFilter = new MyLibraryUserPreferenceFilter();
			libraryUserPreferenceFilter.setMyLibraryLisGridStatus(0);
			userPrefManager.changeUserPreferenceState(0,libraryUserPreferenceFilter);
		}
		myLibraryListGridStatus = libraryUserPreferenceFilter.getMyLibraryLisGridStatus();
        // Order matters: initComponents finds the views, init creates dbAccess and mediaLib, and
        // setSortParams below writes through dbAccess, so it can only follow init.
        initComponents();
        init();
		if(libraryUserPreferenceFilter.getSortFilter()!=null){
			setSortParams(libraryUserPreferenceFilter.getSortFilter());
		}
		// Pull-to-refresh is disabled offline, because a refresh needs SSO and a network sync.
		swipeLayoutGrid.setEnabled(!isOffline());
		swipeLayoutList.setEnabled(!isOffline());

		// Offline, the flipper advances one child and the list/grid toggle is hidden; onResume
		// then forces list mode for offline use.
		if(isOffline()) {
			flipper.showNext();
			if(mToggleLayout!=null){
				mToggleLayout.setVisibility(View.GONE);
			}
		}

		// The receiver is registered before processData, which may start a sync, so the completion
		// broadcast cannot arrive before anyone is listening.
		registerRecevier();
        processData();
        // On devices that are not extra-large tablets, the filter icon is drawn in its default or
        // active state from the current filter values.
        if (!AppUtils.isTabletXLargeDevice(getActivity())) {
            checkDefaultFilterResponse(null);
        }
		// Message 1 makes mSwipeToRefreshHandler reset any unblocked item and stop both refresh
		// spinners, if adapters already exist.
		mSwipeToRefreshHandler.sendEmptyMessage(1);
    }



	/**
	 * Looks up views: the empty-list text and loading layout come from the fragment's own view,
	 * while the swipe layouts, flipper, toggles and header come from the hosting activity, so the
	 * activity layout must hold those ids.
	 */
	private void initComponents(){

		swipeLayoutList = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_list);
        mUVErrorLayout = (RelativeLayout)getActivity().findViewById(R.id.uv_error_layout);
		 // setColorScheme receives color resource ids, one per progress arc, and the grid layout
		 // gets the same scheme.
		 swipeLayoutList.setColorScheme(R.color.swipe_color1, R.color.swipe_color2,R.color.swipe_color3, R.color.swipe_color4);
	 	 swipeLayoutList.setOnRefreshListener(this);

		 swipeLayoutGrid = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_grid);
		 swipeLayoutGrid.setColorScheme(R.color.swipe_color1,R.color.swipe_color2,R.color.swipe_color3, R.color.swipe_color4);
		 swipeLayoutGrid.setOnRefreshListener(this);

		 flipper = (ViewFlipper)getActivity().findViewById(R.id.details);

		 filterImageView = (ImageView)getActivity().findViewById(R.id.filterPlaceHolder);

		mToggleLayout = (LinearLayout)getActivity().findViewById(R.id.toggleLayout);
		mRefreshLayout = (LinearLayout)getActivity().findViewById(R.id.refresh_layout);
		mRefreshLayoutParent = (LinearLayout)getActivity().findViewById(R.id.searchLayout);
		mContainerLayout =(RelativeLayout)getActivity().findViewById(R.id.container_layout);
		// The refresh row is hidden either way; only when online is it wired to this click
		// handler, where a click calls updateList.
		if(!isOffline()) {
			mRefreshLayout.setVisibility(View.GONE);
			mRefreshLayout.setOnClickListener(this);
		} else {
			mRefreshLayout.setVisibility(View.GONE);
			if(mRefreshLayoutParent!=null){
				mRefreshLayoutParent.setVisibility(View.GONE);
			}
		}
		txtListIsEmpty = (TextView) getView().findViewById(R.id.txt_list_empty);
		mHeaderLayout = getActivity().findViewById(R.id.info_header);
		if(filterImageView!=null) {
			if (isOffline()) {
				filterImageView.setVisibility(View.GONE);
			} else {
				filterImageView.setVisibility(View.VISIBLE);
			}
		}
		if(mHeaderLayout!=null) {
			if (isOffline()) {
				mHeaderLayout.setVisibility(View.GONE);
			} else {
				mHeaderLayout.setVisibility(View.VISIBLE);
			}
		}


		// The toolbar title reads "my downloads" offline and "my library" online, matching the
		// offline-only view of downloaded titles.
		FIOSTextView title = (FIOSTextView)mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		title.setVisibility(View.VISIBLE);
		if(isOffline()){
			title.setText(mContext.getResources().getString(R.string.action_bar_mydownload_title));
		}else {
			title.setText(mContext.getResources().getString(R.string.action_bar_mylibrary_title));
		}

		// loadingAnimation and txtListIsEmpty are used without null checks in
		// showLoadingListIndicator and showEmptyListIndicator, but both catch exceptions and log
		// them.
		loadingAnimation = (LinearLayout) getView().findViewById(R.id.layout_HttpProgress2);
		mSdCardImg = (ImageView)getActivity().findViewById(R.id.img_sdcard);
		mListImageView = (ImageView) getActivity().findViewById(R.id.list_toggle);
		mGridImageView = (ImageView) getActivity().findViewById(R.id.grid_toggle);
		mSwipeToRefreshList = (ListView)mActivity.findViewById(R.id.ptr_listView);
		mSwipeToRefreshList.setOnScrollListener(mListScrollListener);
		mSwipeToRefreshGrid = (GridView)mActivity.findViewById(R.id.ptr_gridview);
		mSwipeToRefreshGrid.setOnScrollListener(mGridScrollListener);

		boolean fromDownloads = getActivity() instanceof DownloadedDataActivity;

		if(filterImageView!=null) {
			filterImageView.setOnClickListener(this);
		}
		if(mListImageView!=null) {
			mListImageView.setOnClickListener(this);
		}
		if(mGridImageView!=null) {
			mGridImageView.setOnClickListener(this);
		}
	}

    /**
     * Creates the helpers the rest of the class depends on: MediaLib gets the ControllerCallbacks,
     * so download events come back into this fragment.
     */
    private void init() {
        mControllerCallbacksReference = new ControllerCallbacks();
        mediaLib = new MediaLib(getActivity(), mControllerCallbacksReference);
        ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
        mPrefs = FiosTVApplication.getInstance().getPrefManager();
        listview = mSwipeToRefreshList;
        gridview = mSwipeToRefreshGrid;
        arraySortOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        // When no user is logged in, cached app data is cleared before any library data is shown.
        if (!FiosTVApplication.isLoggedIn(getActivity()))
			FiosTVApplication.clearAppCache(getActivity());
    }

	/**
	 * Listens for the purchase-list sync action plus three library update actions; from Tiramisu
	 * on, the receiver is registered as not exported, so it only gets broadcasts from this app or
	 * the system. onDestroyView unregisters it.
	 */
	private void registerRecevier() {
		// register broadcast receiver to get notified on purchase list sync intent
		IntentFilter purchaseListSyncCompleted = new IntentFilter(
				"com.jalrotor.appcollection.mm.service.download.action_purchase_list_sync_completed");
		// Broadcasts sent with an explicit category must find it in the filter to match;
		// CATEGORY_DEFAULT is added here.
		purchaseListSyncCompleted.addCategory(Intent.CATEGORY_DEFAULT);
		purchaseListSyncCompleted.addAction("com.pelvatix.msv.update_my_library");
		purchaseListSyncCompleted.addAction("com.jalrotor.appcollection.mm.service.download.action_my_library_rental_list_sync_completed");
		purchaseListSyncCompleted.addAction("com.jalrotor.appcollection.mm.service.download.action_my_library_purchase_list_sync_completed");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(purchaseListSyncCompleteReceiver, purchaseListSyncCompleted, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(purchaseListSyncCompleteReceiver, purchaseListSyncCompleted);
	}

    /**
     * This method processes the data required
     */
    private void processData() {

        // dbAcess is filled from the same getInstance call as dbAccess in init; the sort-label
        // reads go through dbAcess and the queries through dbAccess.
        dbAcess = MSVDatabaseAccessLayer.getInstance();
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A "purchase_filter" argument sets the display label of the content filter (for example
        // "Movies").
        if (getArguments() != null)
        {
            mFilterOption = getArguments().getString("purchase_filter");
        }

        // Maps the code in mFilterText to a display label: "MOV" becomes "Movies", "TVS" becomes
        // "TV Shows", and anything else becomes "ALL". Because mFilterText starts as "ALL", this
        // block runs on first creation too.
        if (!TextUtils.isEmpty(mFilterText)) {
            if (mFilterText.equalsIgnoreCase("MOV")) {
                mFilterOption = "Movies";
            } else if (mFilterText.equalsIgnoreCase("TVS")) {
                mFilterOption = "TV Shows";
            } else {
                mFilterOption = "ALL";
            }

        }
        // Maps the label back to a code, so the two fields agree: "TV Shows" gives "TVS", and an
        // unknown label gives "ALL".
        if (!TextUtils.isEmpty(mFilterOption)) {
            String filterStr = "ALL";
            if (mFilterOption.equalsIgnoreCase("Movies")) {
                filterStr = "MOV";
            } else if (mFilterOption.equalsIgnoreCase("TV Shows")) {
                filterStr = "TVS";
            }
            mFilterText = filterStr;
        }

        // The popups need mLayoutInflater, which is set just above, and updateFilterText needs the
        // sort label view that initSortPopup finds.
        initFilterPopup();
        initSortPopup();
        updateFilterText();
        if (AppUtils.isTabletDevice(getActivity())) {
            mDropDownItemWidth = (int) getResources().getDimension(R.dimen.drop_down_width_tablet);
        } else {
            mDropDownItemWidth = (int) getResources().getDimension(R.dimen.drop_down_width_smartphone);
        }

		// Marks the toggle that matches the flipper's current child, so the selected icon agrees
		// with the view on screen.
		if(flipper!=null) {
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

        // Chooses the data path: offline shows only local downloads; logged out runs SSO first,
        // and ssoHandler continues; logged in resyncs only when the table is stale, and otherwise
        // shows the stored rows at once.
        if (isOffline()) {
			updateUI();
        } else if (!FiosTVApplication.isLoggedIn(getActivity())) {
            ssoWebUtils.prepareSSO(ssoHandler, FiosTVApplication.getInstance(), getActivity());
        } else {
			if (dbAccess.isRefreshRequiredForTableData("MY_LIBRARY_REQUEST", REFRESH_INTERVAL)) {
                updateList();
            } else {
				updateUI();
            }
        }

        IntentFilter loginsuccess = new IntentFilter();
        loginsuccess.addAction("com.pelvatix.msv.loginsuccessforconsume");
        loginsuccess.addAction("com.pelvatix.msv.loginsuccessforretry");

    }

    /**
     * Builds the filter dropdown only when the activity layout has a filter view; otherwise every
     * filter field stays null.
     */
    private void initFilterPopup() {
        mFilterView = getActivity().findViewById(R.id.filter);
        if (null != mFilterView) {
            mFilterTextView = (TextView) getActivity().findViewById(R.id.filter_text_view);
            mFilterView.setOnClickListener(this);

            mFilterLinearView = (LinearLayout) mLayoutInflater.inflate(R.layout.purchase_filter, null);
            mFilterListView = (ListView) mFilterLinearView.findViewById(R.id.list_view);

            mBtnApply = (Button) mFilterLinearView.findViewById(R.id.btn_apply);
            mBtnReset = (Button) mFilterLinearView.findViewById(R.id.btn_reset);
            mBtnApply.setOnClickListener(this);
            mBtnReset.setOnClickListener(this);
            mFilterFilterAdapter = new FilterDropDownAdapter(getActivity(), 2);
            mFilterCategoryList = new ArrayList<FilterAdapterModel>();
            // Rows 0, 4 and 9 are headers with UV on, and 0, 4 and 8 without it. This matches
            // mOnFilterDropDownItemClicked: rows 1–3 pick the view, rows 5–8 (UV) or 5–7 pick the
            // transaction type, and the downloaded row is 10 or 9.
            if (ApiConfig.isUvFlowEnabled()) {
                String[] filterOptionlist = getResources().getStringArray(R.array.filter_option_list_lib_withuv);
                for (int iCount = 0; iCount < filterOptionlist.length; iCount++) {
                    FilterAdapterModel model = new FilterAdapterModel();
                    model.setValue(filterOptionlist[iCount]);
                    if (iCount == 0 || iCount == 4 || iCount == 9) {
                        model.setIsHeader(true);
                    } else {
                        model.setIsHeader(false);
                    }
                    mFilterCategoryList.add(model);
                }
            } else {
                String[] filterOptionlist = getResources().getStringArray(R.array.filter_option_list_lib);
                for (int iCount = 0; iCount < filterOptionlist.length; iCount++) {
                    FilterAdapterModel model = new FilterAdapterModel();
                    model.setValue(filterOptionlist[iCount]);
                    if (iCount == 0 || iCount == 4 || iCount == 8) {
                        model.setIsHeader(true);
                    } else {
                        model.setIsHeader(false);
                    }
                    mFilterCategoryList.add(model);
                }
            }
            mFilterFilterAdapter.setList(mFilterCategoryList);
            mFilterListView.setAdapter(mFilterFilterAdapter);

            // Marks the committed view row, transaction row and downloaded row as checked in the
            // adapter.
            mFilterFilterAdapter.setDefaultPrefsValues(mViewPos, mTransactionPos, mDownloaded);
            mFilterListView.setOnItemClickListener(mOnFilterDropDownItemClicked);

            // Finds the row whose label equals mFilterOption, ignoring case; if several match, the
            // last wins. The label becomes, for example, "Movies, " followed by the label at
            // mTransactionPos.
            String selectedFilter = null;
            for (FilterAdapterModel model : mFilterCategoryList) {
                if (model.getValue().equalsIgnoreCase(mFilterOption)) {
                    selectedFilter = model.getValue() + ", ";
                }
            }
            String filterStr = selectedFilter + mFilterCategoryList.get(mTransactionPos).getValue();
            // Either a download intent (processIntent) or a committed downloads filter appends
            // "Downloaded Titles" to the label.
            if (mIsProcessIntent) {
                filterStr = filterStr + ", " + "Downloaded Titles";
            } else if (mDownloadOption) {
                filterStr = filterStr + ", " + "Downloaded Titles";
            }
            mFilterTextView.setText(filterStr);
            // Offline there is no filtering to offer, so the filter control is hidden.
            if(isOffline()) {
                mFilterView.setVisibility(View.GONE);
            } else {
                mFilterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the sort dropdown from R.array.sort_criteria_purchase; the inflated ListView is
     * itself the popup content, not a child of a wrapper.
     */
    private void initSortPopup() {
        mSortView = getActivity().findViewById(R.id.sort);
        if (null != mSortView) {
            mSortTextView = (TextView) getActivity().findViewById(R.id.sort_text_view);
            mSortView.setOnClickListener(this);

            mSortListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view, null);

            mSortFilterAdapter = new DropDownAdapter(getActivity());
            mSortCategoryList = new ArrayList<String>();
            String[] filterOptionlist = getResources().getStringArray(R.array.sort_criteria_purchase);
            for (int iCount = 0; iCount < filterOptionlist.length; iCount++) {
                mSortCategoryList.add(filterOptionlist[iCount]);
            }
            mSortFilterAdapter.setList(mSortCategoryList);
            mSortListView.setAdapter(mSortFilterAdapter);
            mSortListView.setOnItemClickListener(mOnSortDropDownItemClicked);
            // The label comes from the database's stored sort settings for slot 1, the same slot
            // setSortParams writes, so it survives fragment recreation.
            String sortDisplayString = dbAcess.getSortDisplayString(1);
            mSortTextView.setText(sortDisplayString);
            if(isOffline()) {
                mSortView.setVisibility(View.GONE);
            } else {
                mSortView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        // om tracking
        TrackingUtils.setCurrentPage(new OmniNames("my library"));
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "my library", this.getClass().getName());

		// Brings the flipper in line with the stored status: 0 means grid and 1 means list, and
		// offline always forces list. The grid is taken to come before the list, because showNext
		// moves grid to list and showPrevious moves list to grid.
		myLibraryListGridStatus = libraryUserPreferenceFilter.getMyLibraryLisGridStatus();
		if(isOffline()){
			myLibraryListGridStatus = 1;
		}

		if(flipper!=null) {
			if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
				if(myLibraryListGridStatus==1){
					flipper.showNext();

					if(mListImageView!=null && mGridImageView!=null){
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
					}
				}else {
					if(mListImageView!=null && mGridImageView!=null){
						mListImageView.setSelected(false);
						mGridImageView.setSelected(true);
					}
				}
			} else if (flipper.getCurrentView().getId() == R.id.swipe_container_list) {
				if(myLibraryListGridStatus == 0){
					flipper.showPrevious();
					if(mListImageView!=null && mGridImageView!=null){
						mListImageView.setSelected(false);
						mGridImageView.setSelected(true);
					}
				}else {
					if(mListImageView!=null && mGridImageView!=null){
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
					}
				}
			}
		}
        // The table state is set true in DownloadComplete and false when the sync broadcast
        // arrives, so while it is true a sync is assumed to be running and the loader stays up.
        if (mPrefs.getMyLibraryTableState()){
			showLoadingListIndicator(true);
        }else{
			// Otherwise any item unblocked before the fragment was paused is blocked again and
			// redrawn.
			if(myLibraryListCursorAdapter!=null){
				myLibraryListCursorAdapter.resetUnblockedItemIndex();
				myLibraryListCursorAdapter.notifyDataSetChanged();
			}
			if(gridCursorAdapter!=null){
				gridCursorAdapter.resetUnblockedItemIndex();
				gridCursorAdapter.notifyDataSetChanged();
			}
        }
    }

	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment. Only what == 1
	 * is handled: it resets unblocked items and stops each spinner whose adapter exists.
	 */
	private Handler mSwipeToRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(mSwipeToRefreshList!=null){
					if(myLibraryListCursorAdapter!=null){
						myLibraryListCursorAdapter.resetUnblockedItemIndex();
						myLibraryListCursorAdapter.notifyDataSetChanged();
						swipeLayoutList.setRefreshing(false);
					}
				}
				if(mSwipeToRefreshGrid!=null){
					if(gridCursorAdapter!=null){
						gridCursorAdapter.resetUnblockedItemIndex();
						gridCursorAdapter.notifyDataSetChanged();
						swipeLayoutGrid.setRefreshing(false);
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the result of the SSO preparation before loading the purchase list.
	 */
	private final Handler ssoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsvLog.i(CLASSTAG, "Inside ssoHandler handleMessage..............");
			MsvLog.i(CLASSTAG, "msg.arg1.............." + msg.arg1);
			showLoadingListIndicator(false);
			String errorMessage = null;
			// msg.obj carries an optional error string; instanceof is already false for null, so a
			// missing or non-string obj leaves errorMessage null.
			if (msg.obj != null && msg.obj instanceof String) {
				errorMessage = (String) msg.obj;
			}
			if (msg.arg1 == 0) {
				MsvLog.i(CLASSTAG, "msg.arg1 == SSOWebUtils.SSO_SUCCESS**************************");
				loadPurchaseList();
			} else if (msg.arg1 == 4) {
				mSwipeToRefreshHandler.sendEmptyMessage(1);
				String ssoErrorMessage = AppUtils.getErrorObject("SSO_4").getErrorMessageWithErrorCode();
				showEmptyListIndicator(ssoErrorMessage);
			} else if (msg.arg1 == 1 || msg.arg1 == 564 || msg.arg1 == 565) {
				showEmptyListIndicator(errorMessage);
				showAlert(errorMessage);
			}
		}
	};

	/**
	 * Flips only when the other mode is showing, so tapping the already-selected toggle does
	 * nothing rather than cycling the flipper.
	 */
	private void handleListGridSelection(int viewId ) {

		if(viewId == R.id.list_toggle) {
			if(flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
				mListImageView.setSelected(true);
				mGridImageView.setSelected(false);
				flipper.showPrevious();

			}
		}else if(viewId == R.id.grid_toggle) {
			if(flipper.getCurrentView().getId() == R.id.swipe_container_list) {
				mGridImageView.setSelected(true);
				mListImageView.setSelected(false);
				flipper.showNext();

			}
		}

	}

    /**
     * Despite its name, refreshes the sort label from the stored sort display string; it does
     * nothing before initSortPopup has found the view.
     */
    private void updateFilterText() {
        if (null != mSortTextView) {
            String sortDisplayString = dbAcess.getSortDisplayString(1);
            mSortTextView.setText(sortDisplayString);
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

    /**
     * Saves the list/grid choice only while online, so the list mode forced offline does not
     * overwrite the user's online preference. Clearing mIsProcessIntent stops a download-only view
     * opened by an intent from reapplying on the next rebuild.
     */
    @Override
    public void onPause() {
        super.onPause();
		if(!isOffline()) {
			if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
				libraryUserPreferenceFilter.setMyLibraryLisGridStatus(0);
			} else {
				libraryUserPreferenceFilter.setMyLibraryLisGridStatus(1);
			}
			userPrefManager.saveUserPreference();
		}
        mIsProcessIntent = false;
        MsvLog.v("FiOS"," PurchaseListFragment onPause");
    }

    /**
     * Reloads the purchase list after preparing SSO; shows an alert when
     * there is no internet connection.
     */
    public void updateList() {
    	
    	// Show alert to user if no internet connection
     	if (!CommonUtils.isConnectedToInternet()) {
     		mSwipeToRefreshHandler.sendEmptyMessage(1);
     		if(loadingAnimation!=null){
				loadingAnimation.setVisibility(View.GONE);
     		}
			new AlertUtil().showAlert(1360, getActivity(), false);
			return;
		}
        MsvLog.v("FiOS"," Reload Purchase List");
        // A pull-to-refresh already shows its own spinner, so the full-screen loader is shown only
        // for other reloads.
        showLoadingListIndicator(!isCallFromPTR);
        ssoWebUtils.prepareSSO(ssoHandler, FiosTVApplication.getInstance(),
        					   getActivity());
    }

    /**
     * Starts the metadata or purchase history sync service.
     */
    private void loadPurchaseList() {
		// Clears isCallFromPTR here, so only the reload that a swipe started skips the loader.
		showLoadingListIndicator(!isCallFromPTR);
		isCallFromPTR = false;
        try {
			// A full metadata sync runs until the "all_metadata_sync_completed" pref is set; after
			// that only purchase history is synced. A download already in progress skips the sync
			// with a toast. Results come back through purchaseListSyncCompleteReceiver.
			if (!mPrefs.getPrefBool("all_metadata_sync_completed",	false))
			{
				Intent metaDataSync = AppUtils.getIntentForMetaDataSyncService();
				metaDataSync.setAction("com.jalrotor.appcollection.mm.service.download.action_all_metadata_sync");
				getActivity().startService(metaDataSync);
			}
			else
			{
				if (mPrefs.getPrefBool("my_library_download_in_progress", false))
				{
					Toast.makeText(getActivity(),"My library download in progress", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent metaDataSync = AppUtils.getIntentForMetaDataSyncService();
					metaDataSync.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync");
					getActivity().startService(metaDataSync);
				}
			}
		} 
		catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
        
    }

    /**
     * Rebuilds the library view from the database: closes the old cursor, builds a WHERE and ORDER
     * BY from the current filter and sort state, and binds one new cursor to both the list and
     * grid adapters.
     */
    public void updateUI() {
		// hide loading indicator
		showLoadingListIndicator(false);
		currFilterDisplayStr = mFilterText;
		if (cursor != null){
			cursor.close();
		}

		// Maps the transaction position to a purchaseType condition. With UV, positions 5 and 8
		// allow types 2, 1 and 0, position 7 allows only type 2, and any other position allows
		// only type 1; without UV the same holds with 8 dropped. Only the first term needs a
		// prefix, because the later terms already carry "myLib.".
		String purchaseFilter = "purchaseType = 1";
		if (ApiConfig.isUvFlowEnabled()) {
			if (mTransactionPos == 5 || mTransactionPos == 8) {
				purchaseFilter = "purchaseType = 2 or myLib.purchaseType = 1 or myLib.purchaseType = 0";
			} else if (mTransactionPos == 7) {
				purchaseFilter = "purchaseType = 2";
			}
		} else {
			if (mTransactionPos == 5) {
				purchaseFilter = "purchaseType = 2 or myLib.purchaseType = 1 or myLib.purchaseType = 0";
			} else if (mTransactionPos == 7) {
				purchaseFilter = "purchaseType = 2";
			}
		}
		String whereClause;
		if (!isOffline()) {
			// Online, rows are limited to downloaded media when the downloads filter is on or a
			// download intent arrived; an intent also turns the filter on so its label and empty
			// text match.
			if (mDownloadOption || mIsProcessIntent) {
				if (mIsProcessIntent){
					mDownloadOption = true;
				}
				MediaLibUtils.scanForMedia();
				List<String> downloadedList = new ArrayList<String>();
				downloadedList = MediaLibUtils.getDownloadedMovieIDList();
				// Joins the downloaded ids into a quoted, comma-separated SQL list; for example
				// ids a and b give 'a','b'.
				String idList = "";
				if (downloadedList.size() > 0) {
					for (int i = 0; i < downloadedList.size(); i++) {
						if (TextUtils.isEmpty(idList)) {
							idList = "'" + downloadedList.get(i) + "'";
						} else {
							idList = idList + "," + "'" + downloadedList.get(i) + "'";
						}
					}
				}
				// A downloaded id may match either the row's mediaId or its _id column, so both
				// are tested with the same list.
				whereClause = "WHERE (myLib.mediaId IN (" + idList + ") or myLib._id IN (" + idList + ")) and (myLib." + purchaseFilter + ")";
			} else {
				whereClause = "WHERE (myLib." + purchaseFilter + ")";
			}
		} else {
			MediaLibUtils.scanForMedia();
			List<String> downloadedList = new ArrayList<String>();
			downloadedList = MediaLibUtils.getDownloadedMovieIDList();
			String idList = "";
			if (downloadedList.size() > 0) {
				for (int i = 0; i < downloadedList.size(); i++) {
					if (TextUtils.isEmpty(idList)) {
						idList = "'" + downloadedList.get(i) + "'";
					} else {
						idList = idList + "," + "'" + downloadedList.get(i) + "'";
					}
				}
			}
			whereClause = "WHERE (myLib.mediaId IN (" + idList + ") or myLib._id IN (" + idList + ")) and (myLib." + purchaseFilter + ")";

		}
		// Adds a content-type clause unless the code is "ALL"; for example "MOV" appends AND
		// pd.contentType = 'MOV'.
		if (!currFilterDisplayStr.equalsIgnoreCase(null) && !currFilterDisplayStr.equalsIgnoreCase("ALL")) {
			whereClause = whereClause + " AND pd.contentType = '" + currFilterDisplayStr + "'";
		}
		// Position 8 with UV on also requires the title to be UV-enabled, on top of the
		// purchaseType condition built above.
		if (ApiConfig.isUvFlowEnabled() && mTransactionPos == 8) {
			whereClause = whereClause + " AND myLib.isUVEnabled = 1";
		}
		// The SD-card image shows when DownloadUtils reports no SD card installed.
		if (!DownloadUtils.isSDCardInstalled()) {
			mSdCardImg.setVisibility(View.VISIBLE);
		} else {
			mSdCardImg.setVisibility(View.GONE);
		}

		cursor = dbAccess.getMyLibraryCursor(whereClause, getOrderType());

		// Both adapters wrap the same cursor, so closing it here on the next rebuild or in
		// onDestroyView affects both views at once.
		myLibraryListCursorAdapter = new MyLibraryListCursorAdapter(getActivity(), cursor, mediaLib, true);

		if (listview != null) {
			listview.setAdapter(myLibraryListCursorAdapter);
		}
		if (isOffline()) {
			myLibraryListCursorAdapter.setOfflineMode(isOffline());
		}

		gridCursorAdapter = new CommonGridCursorAdapter(getActivity(), cursor, mediaLib, true);

		if (gridview != null) {
			gridview.setAdapter(gridCursorAdapter);
		}
		if (isOffline()) {
			gridCursorAdapter.setOfflineMode(isOffline());
		}
		// The empty message depends on the downloads filter; showEmptyListIndicator only shows it
		// when the new cursor has no rows.
		if (mDownloadOption) {
			showEmptyListIndicator(getString(R.string.no_download_content_available));
		} else {
			showEmptyListIndicator(AppUtils.getErrorObject("1005").getErrorMessage());
		}

		// Ends a pull-to-refresh once fresh rows are bound, whichever of the two layouts started
		// it.
		if (swipeLayoutList.isRefreshing()) {
			swipeLayoutList.setRefreshing(false);
		}

		if (swipeLayoutGrid.isRefreshing()) {
			swipeLayoutGrid.setRefreshing(false);
		}
		// For a user whose UV profile is not a UV account, the link prompt is shown once: the pref
		// "is uv error message shown" is set first, so later rebuilds skip it. Choosing link
		// returns result code 101 to uvPopupreceiver.
		if (ApiConfig.isUvFlowEnabled() && FiosTVApplication.getInstance().getUserUVProfile() != null &&
				!FiosTVApplication.getInstance().getUserUVProfile().isUvAccount()) {
			if(!isOffline() && !FiosPrefManager.getPreferenceManager(getActivity()).getPrefBool("is uv error message shown",false)){
				FiosPrefManager.getPreferenceManager(getActivity()).setPrefBool("is uv error message shown",true);
				FiosError errorObject = AppUtils.getErrorObject("FM0105");
				CommonUtils.showUVAlertDialog(15, uvPopupreceiver,
						getResources().getString(R.string.uv_string),
						errorObject.getErrorMessage(), -1,
						getResources().getString(R.string.btn_str_link_now),
						getResources().getString(R.string.cap_dismiss), null, false, false, getActivity());
			}

			// In the same case, the UV filter at position 8 shows an explanatory panel whose
			// message is HTML with clickable links, enabled by LinkMovementMethod.
			if (mTransactionPos == 8){
				mUVErrorLayout.setVisibility(View.VISIBLE);
				final FiosError errorObject = AppUtils.getErrorObject(Constants.ULTRA_VIOLET_ACCOUNT_NOT_LINKED);
				TextView uvAccountLinkTextView = (TextView) mUVErrorLayout.findViewById(R.id.uv_not_linked_tv);
				uvAccountLinkTextView.setText(errorObject.getErrorTitle());
				TextView uvAccountErrorTextView = (TextView) mUVErrorLayout.findViewById(R.id.uv_desc_text);
				uvAccountErrorTextView.setText(
						Html.fromHtml(errorObject.getErrorMessage()));
				uvAccountErrorTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
				mUVErrorLayout.setVisibility(View.GONE);
			}
		}
	}
    
    /**
     * Checks whether any activity can handle the given intent.
     */
    public static boolean isAvailable(Context ctx, Intent intent) {
		final PackageManager mgr = ctx.getPackageManager();
		List<ResolveInfo> list = mgr.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

    // handler when a purchase option is selected
    public void onClick(String action, String option) {
        if (action.equalsIgnoreCase(FILTER_OPTION_SELECTED)) {
            mFilterText = option;
            currFilterDisplayStr = mFilterText;
			updateUI();
			if (mDownloadOption) {
				showEmptyListIndicator(getString(R.string.no_download_content_available));
			} else {
				showEmptyListIndicator(AppUtils.getErrorObject("1005").getErrorMessage());
			}
        } else if (action.equalsIgnoreCase(SORT_OPTION_SELECTED)) {
			String sortoptionStr = "";
			int position = 0;
			arraySortOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
			for (int iCount = 0; iCount < arraySortOptions.length; iCount++) {
				if (arraySortOptions[iCount].equalsIgnoreCase(option)) {
					position = iCount;
					sortoptionStr = arraySortOptions[iCount];
					break;
				}
			}
			m_sortOption = position;
			libraryUserPreferenceFilter.setSortFilter(sortoptionStr);
			userPrefManager.saveUserPreference();
			setSortParams(m_sortOption,sortoptionStr);
			updateUI();
       	 } else if (action.equalsIgnoreCase(VIEW_OPTION_SELECTED)) {

			if(flipper.getCurrentView().getId() == R.id.swipe_container_list) {
				flipper.showNext();
			}
			else{
				flipper.showPrevious();
			}
        }
    }

    /**
     * This sets the selected sort option
     * @param  m_sortOption the selected option
     * @param m_sortStr the display string of the selected option
     */
    private void setSortParams(int m_sortOption, String m_sortStr) {
        switch (m_sortOption) {
            case 0:
                dbAccess.setSortOptions("1", "product_consumerTitle", "ASC", m_sortStr);

                break;

            case 1:
                dbAccess.setSortOptions("1", "product_purchasedDate", "DESC", m_sortStr);
                break;

            case 2:
                dbAccess.setSortOptions("1", "product_expiringDate", "ASC", m_sortStr);
                break;

            case 3:
                dbAccess.setSortOptions("1", "product_releaseDate", "DESC", m_sortStr);
                break;

            case 4:
                dbAccess.setSortOptions("1", "product_productRating", "DESC", m_sortStr);
                break;

            default:
        }
    }

    /**
    * This method  is used show empty list indicator.
    */
    private void showEmptyListIndicator(String emptyListMessage) {
        try {
            if(loadingAnimation.getVisibility()!= View.VISIBLE){
                if (cursor != null && (cursor == null || cursor.getCount() > 0)) {
                    txtListIsEmpty.setVisibility(View.GONE);
                } else {
                    txtListIsEmpty.setVisibility(View.VISIBLE);
                    txtListIsEmpty.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
                    // set empty text accordingly for logged in and logged off user
                    if (!FiosTVApplication.isLoggedIn(FiosTVApplication.getAppContext()))
                        txtListIsEmpty.setText(getString(R.string.empty_purchase_signin_reqd));

                    if (ApiConfig.isUvFlowEnabled() && mTransactionPos == 8) {
                        FiosError error = AppUtils.getErrorObject("FM0109");
                        txtListIsEmpty.setText(Html.fromHtml(error.getErrorMessage()));
                        txtListIsEmpty.setMovementMethod(LinkMovementMethod.getInstance());
                        txtListIsEmpty.setCompoundDrawablePadding((int)
                                getActivity().getResources().getDimension(R.dimen.uv_icon_text_apdding));
                        txtListIsEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                                        getActivity().getResources().getDrawable(R.drawable.uv_icon),
                                                            null, null);
                    } else if(!TextUtils.isEmpty(emptyListMessage))
                        txtListIsEmpty.setText(emptyListMessage);

                   txtListIsEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
        }
    }
    
    /**
     * This method  is used show loading list indicator.
     *
     * @param showLoadingIndicator
     *            true to show loading indicator, otherwise false.
     */
    private void showLoadingListIndicator(boolean showLoadingIndicator) {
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
     * Shows the alert
     * @param alertMessage the message to show
     */
    private void showAlert(String alertMessage) {
        new AlertUtil().showAlert(alertMessage, getActivity());
    }

    
    /**
     * Reads element 2 of the stored sort options for slot 1, finds the sort label that matches it
     * (index 0 when none does), and turns that index into an ORDER BY on the cursor's columns. For
     * example index 0 gives title COLLATE NOCASE ASC, which sorts titles case-insensitively.
     */
    private String getOrderType() {
        String sortBy = dbAccess.getSortOptions(1).get(2);
        int position = 0;
        arraySortOptions = getResources().getStringArray(R.array.sort_criteria_purchase);
        for (int iCount = 0; (iCount < arraySortOptions.length); iCount++) {
            if (arraySortOptions[iCount].equalsIgnoreCase(sortBy)) {
                position = iCount;
                break;
            }
        }
        String sortStr = null;
        if (position == 0) {
            sortStr = " ORDER BY " + "title" + " COLLATE NOCASE ASC";
        } else if (position == 1) {
            sortStr = " ORDER BY " + "purchaseDateLong" + " DESC";
        } else if (position == 2) {
            sortStr = " ORDER BY " + "expiryDateLong" + " ASC";
        } else if (position == 3) {
            sortStr = " ORDER BY " + "year" + " DESC";
        } else if (position == 4) {
            sortStr = " ORDER BY " + "userRating" + " DESC";
        }
        return sortStr;
    }


    
	/* implements click event listener for filter and sort in popup */
	@Override
	public void onClick(View button) {
		super.onClick(button);
		switch (button.getId()) {
			case R.id.filter:
				handleFilterClick(button);
				break;
			case R.id.sort:
				handleSortClick(button);
				break;
			case R.id.btn_apply:
				handleFilterSort();
				break;
			case R.id.btn_reset:
				handleReset();
				break;
			case R.id.list_toggle:
			case R.id.grid_toggle:
				// An unblocked item is blocked again before the view changes or the filter screen
				// opens, so it does not stay unblocked in the new view.
				resetUnblockedContent();
				handleListGridSelection(button.getId());
				break;
			case R.id.refresh_layout:
				updateList();
				break;
			case R.id.filterPlaceHolder:
				resetUnblockedContent();
				createFilterRequest();
				break;
		}
	}

	/**
	 * Reset only moves the pending choices back to the defaults (view 1, transaction 5, no
	 * downloads) and redraws the checks; nothing is applied until Apply.
	 */
	private void handleReset() {
		mTempViewValue = 1;
		mTempTransactionTypeValue = 5;
		mTempDownloadTypeValue = false;
		mFilterFilterAdapter.setDefaultPrefsValues(mTempViewValue, mTempTransactionTypeValue, mDownloaded);
		mFilterFilterAdapter.notifyDataSetChanged();
	}


	/**
	 * An unblocked index of -1 means no item is unblocked; adapters are only redrawn when there is
	 * something to reset.
	 */
	public void resetUnblockedContent(){
		if (PurchaseListFragment.this.myLibraryListCursorAdapter != null && PurchaseListFragment.this.myLibraryListCursorAdapter.getUnblockedItemIndex() != -1){
			PurchaseListFragment.this.myLibraryListCursorAdapter.resetUnblockedItemIndex();
			PurchaseListFragment.this.myLibraryListCursorAdapter.notifyDataSetChanged();
		}
		if (PurchaseListFragment.this.gridCursorAdapter != null && PurchaseListFragment.this.gridCursorAdapter.getUnblockedItemIndex() != -1){
			PurchaseListFragment.this.gridCursorAdapter.resetUnblockedItemIndex();
			PurchaseListFragment.this.gridCursorAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Apply: when the pending choices match the committed ones the popup just closes. Otherwise
	 * the pending values are committed and the view label at mViewPos becomes a code (for example
	 * "Movies" gives "MOV"). The list is rebuilt through the FILTER branch, and the label is
	 * redrawn as "view, transaction" plus ", Downloaded Titles" when needed.
	 */
	private void handleFilterSort() {
		if (mDownloadOption == mTempDownloadTypeValue && mViewPos == mTempViewValue
				&& mTransactionPos == mTempTransactionTypeValue) {
			mPurchasePopUpWindow.dismiss();
		} else {
			mDownloadOption = mTempDownloadTypeValue;
			if (!mDownloadOption) {
				mIsProcessIntent = false;
			}
			mViewPos = mTempViewValue;
			mTransactionPos = mTempTransactionTypeValue;
			mPurchasePopUpWindow.dismiss();
			String filterStr = "ALL";
			if (mFilterCategoryList.get(mViewPos).getValue().equalsIgnoreCase("Movies")) {
				filterStr = "MOV";
			} else if (mFilterCategoryList.get(mViewPos).getValue().equalsIgnoreCase("TV Shows")) {
				filterStr = "TVS";
			}
			mFilterText = filterStr;
			onClick(FILTER_OPTION_SELECTED, filterStr);
 			filterStr = mFilterCategoryList.get(mViewPos).getValue() + ", " + mFilterCategoryList.get(mTransactionPos).getValue();
			if (mDownloadOption) {
				filterStr = filterStr + ", " + "Downloaded Titles";
			}
			mFilterTextView.setText(filterStr);
		}
	}
	/**
	 * List position of the "Downloaded Titles" row: 10 with UV and 9 without, one past the last
	 * transaction row in each header layout; onDestroyView restores it.
	 */
	private int mDownloaded = ApiConfig.isUvFlowEnabled()?10:9;
	/**
	 * Copies the committed values into the pending fields each time the popup opens, so edits made
	 * and then dismissed without Apply are dropped. filterPosition ends as the number of rows
	 * whose label equals mFilterOption, ignoring case.
	 */
	private void handleFilterClick(View button) {
		int filterPosition = 0;
		for (FilterAdapterModel model : mFilterCategoryList) {
			if (model.getValue().equalsIgnoreCase(mFilterOption)) {
				filterPosition = filterPosition + 1;
			}
		}

		mFilterFilterAdapter.setSelectedPosition(filterPosition);
		mFilterFilterAdapter.notifyDataSetChanged();
		mTempViewValue = mViewPos;
		mTempTransactionTypeValue = mTransactionPos;
		mTempDownloadTypeValue = mDownloadOption;
		mFilterFilterAdapter.setMapValuesForLib(mTempViewValue, mTempTransactionTypeValue, mDownloaded, mTempDownloadTypeValue);
		if (!mDownloadOption) {
			mIsProcessIntent = false;
		}
		AppUtils.smoothScrollListViewToPosition(mFilterListView,
				mFilterFilterAdapter.getSelectedItemPosition());
		showDropDown(mFilterTextView, mFilterLinearView, mFilterFilterAdapter);
	}

	/**
	 * Filter variant: height is the item height times the row count, with a larger item height on
	 * 10-inch xhdpi tablets, and there is no screen-height limit. The width always uses the
	 * 10-inch xhdpi dimension, whatever the device.
	 */
	private void showDropDown(final View toggleTextView, final LinearLayout dropDownView,
							  final FilterDropDownAdapter adapter) {       
        int viewCount = adapter.getCount();
    	int height = 0;
		if (AppUtils.isTabletDevice(getActivity())&& !AppUtils.isSevenInchTablet(getActivity())) {
			// check for the device density and assign the popup size based on density

			if (CommonUtils.findDeviceDensity(getActivity())) {
				height = (int) ((getActivity().getResources().getDimension(R.dimen.drop_down_item_transcational_height_10_tab_xhdpi)) * viewCount);
			} else {
				height = (int) ((getActivity().getResources().getDimension(R.dimen.drop_down_item_height_10_tab)) * viewCount);
			}
		} else {
			height = (int) ((getActivity().getResources().getDimension(
					R.dimen.drop_down_item_height)) * viewCount);
		}

        mDropDownItemWidth = (int)(getActivity().getResources().getDimension(R.dimen.drop_down_item_width_10_tab_xhdpi));

		// The popup is built once; focus and outside-touch are enabled so taps elsewhere and the
		// back key dismiss it.
		if (null == mPurchasePopUpWindow) {
			mPurchasePopUpWindow = new PopupWindow(getActivity());
			mPurchasePopUpWindow.setFocusable(true);
			mPurchasePopUpWindow.setOutsideTouchable(true);
			mPurchasePopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mPurchasePopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
        mPurchasePopUpWindow.setWidth(mDropDownItemWidth);
        mPurchasePopUpWindow.setContentView(dropDownView);
		mPurchasePopUpWindow.setHeight(height);
		mPurchasePopUpWindow.showAsDropDown(toggleTextView);
	}

	
	/**
	 * indexOf returns -1 when the stored label is not in the sort list, and that value is passed
	 * on as the selected position.
	 */
	private void handleSortClick(View sortview) {
		String sortDisplayString = dbAcess
				.getSortDisplayString(1);

		String sortPosition = sortDisplayString;
		int indexSortCategory = mSortCategoryList.indexOf(sortPosition);
		mSortFilterAdapter.setSelectedPosition(indexSortCategory);
		mSortFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mSortListView,
				mSortFilterAdapter.getSelectedItemPosition());
		showDropDown(mSortTextView, mSortListView, mSortFilterAdapter);
	}

	/**
	 * Sort variant: the height is capped to the screen height minus the header and the toolbar.
	 * For example a 1920 px screen with a 200 px header and a 150 px toolbar gives a 1570 px
	 * limit; a 1800 px list then shrinks to 1570 less the drop_down_pixel margin. mHeaderLayout
	 * must not be null here.
	 */
	private void showDropDown(final View toggleTextView, final ListView dropDownView, final DropDownAdapter adapter) {
		int maxHeight = (int) (AppUtils.getScreenHeight(getActivity())
				- mHeaderLayout.getHeight()
				- getActivity().getResources()
				.getDimension(R.dimen.top_toolbar_view_height));
		int viewCount = adapter.getCount();
		int height = 0;
		if (AppUtils.isTabletDevice(getActivity())
				&& !AppUtils.isSevenInchTablet(getActivity())) {
			if (CommonUtils.findDeviceDensity(mActivity)) {
				height = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
			} else if (CommonUtils.isHighDeviceDensity(mActivity)) {
				height = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
			} else {
				height = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
			}
		} else {
			height = (int) ((getActivity().getResources().getDimension(R.dimen.drop_down_item_height)) * viewCount);
		}

		/**
		 * Check if the dropdown height exceed the pixel limit. i- tablet screen size
		 * and ii- number items in list
		 */
		if (height > maxHeight) {
			MsvLog.v("PurchaseListFragment", "dropDownHeight" + height);
			height = maxHeight - CommonUtils.getPixelsByDp(getActivity()
					.getResources().getDimension(R.dimen.drop_down_pixel),
					getActivity());
		}

		if (AppUtils.isTabletDevice(getActivity())) {
			mDropDownItemWidth = (int) getResources().getDimension(
					R.dimen.drop_down_width_tablet);

		} else {
			mDropDownItemWidth = (int) getResources().getDimension(
					R.dimen.drop_down_width_smartphone);

		}

		if (null == mPurchasePopUpWindow) {
			mPurchasePopUpWindow = new PopupWindow(getActivity());
			mPurchasePopUpWindow.setFocusable(true);
			mPurchasePopUpWindow.setOutsideTouchable(true);
			mPurchasePopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mPurchasePopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mPurchasePopUpWindow.setWidth(mDropDownItemWidth);
		mPurchasePopUpWindow.setContentView(dropDownView);
		mPurchasePopUpWindow.setHeight(height);
		mPurchasePopUpWindow.showAsDropDown(toggleTextView);

	}

    /**
     * Touch coordinates are relative to the popup's view; a touch left of 0, right of
     * mDropDownItemWidth, above 0 or below the view height (held in mPopUpRightSide) dismisses it.
     * Returning false lets the popup still handle the event.
     */
    private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float mPopUpLeftSide = event.getX();
			float mPopUpTopSide = event.getY();
			int mPopUpRightSide = v.getHeight();
			if (mPopUpTopSide < 0
					|| mPopUpTopSide > mPopUpRightSide
					|| mPopUpLeftSide < 0
					|| mPopUpLeftSide > mDropDownItemWidth) {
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

    // resets an unblocked list item once it scrolls out of view
    private AbsListView.OnScrollListener mListScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (myLibraryListCursorAdapter != null) {
                int unblockedIndex = myLibraryListCursorAdapter.getUnblockedItemIndex();
                if (unblockedIndex != -1 && (unblockedIndex < firstVisibleItem
                        || unblockedIndex > firstVisibleItem + visibleItemCount - 1)) {
                    myLibraryListCursorAdapter.resetUnblockedItemIndex();
                    myLibraryListCursorAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    // resets an unblocked grid item once it scrolls out of view
    private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (gridCursorAdapter != null) {
                int unblockedIndex = gridCursorAdapter.getUnblockedItemIndex();
                if (unblockedIndex != -1 && (unblockedIndex < firstVisibleItem
                        || unblockedIndex > firstVisibleItem + visibleItemCount - 1)) {
                    gridCursorAdapter.resetUnblockedItemIndex();
                    gridCursorAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    /**
     * Updates only the pending choices. A view row (1–3) or a transaction row sets the matching
     * pending position, and the downloaded row toggles the pending download flag. Header rows
     * change nothing, since the flag is rewritten unchanged. Apply commits everything through
     * handleFilterSort.
     */
    private AdapterView.OnItemClickListener mOnFilterDropDownItemClicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

			// The adapter's map is keyed by row position; the Boolean at the downloaded row is
			// unboxed, so that key must be present.
			boolean defaultDownloadSelected = mFilterFilterAdapter.getMap().get(mDownloaded);
			if(ApiConfig.isUvFlowEnabled()){
				if (position >=1 && position <=3) {
					mTempViewValue = position;
				}
				else if (position >=5 && position <=8){
					mTempTransactionTypeValue = position;
				}
				else if (position == 10){
					mDownloaded = position;
					defaultDownloadSelected = !defaultDownloadSelected;
				}
			} else {
				if (position >=1 && position <=3) {
					mTempViewValue = position;
				}
				else if (position >=5 && position <=7){
					mTempTransactionTypeValue = position;
				}
				else if (position == 9){
					mDownloaded = position;
					defaultDownloadSelected = !defaultDownloadSelected;
				}
			}
			mTempDownloadTypeValue = defaultDownloadSelected;
			mFilterFilterAdapter.setMapValuesForLib(mTempViewValue, mTempTransactionTypeValue, mDownloaded, defaultDownloadSelected);
        }
    };

    /**
     * Closes the popup, applies the chosen label through the SORT branch, and then shows the label
     * that was actually stored.
     */
    private AdapterView.OnItemClickListener mOnSortDropDownItemClicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

			mPurchasePopUpWindow.dismiss();
			onClick(SORT_OPTION_SELECTED, mSortCategoryList.get(position));
			String sortDisplayString = dbAcess.getSortDisplayString(1);
			mSortTextView.setText(sortDisplayString);
        }
    };

    /**
     * Passed to MediaLib in init; only RefreshUI, DownloadComplete and DownloadItemQueued act, and
     * the other callbacks are empty.
     */
    private class ControllerCallbacks implements UICallbackListener {
		/**
		 * Callback to refresh my library page UI
		 */
		@Override
		public void RefreshUI() {
			// Re-runs the existing cursor's query in place and redraws the list adapter; the grid
			// shares the same cursor.
			cursor.requery();
			myLibraryListCursorAdapter.notifyDataSetChanged();
		}

        @Override
        public void showPurchaseOptionsDialog() {
        }

        @Override
        public void showRentOptionsDialog() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showProgress(String message) {
        }

        @Override
        public void showToast(String title, int duration) {
        }

        @Override
        public void updatePurchaseButton() {
        }

        /**
         * Rebuilds the view only while visible, then marks the library table as syncing so
         * onResume shows the loader until the sync broadcast clears it. While visible the normal
         * sync path runs; otherwise the purchase history sync starts from the application context.
         */
        @Override
        public void DownloadComplete() {

        	if(isVisible()) {
				updateUI();
		    }

			FiosPrefManager.getPreferenceManager(getActivity()).setMyLibraryTableStatus(true);

            if(isVisible()) {

                loadPurchaseList();
            } else {
                Intent metaDataSync =  AppUtils.getIntentForMetaDataSyncService();
                metaDataSync.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync");
                FiosTVApplication.getAppContext().startService(metaDataSync);
            }
        }

        @Override
        public void showDeleteDownloadDialog() {
        }

        @Override
        public void showCancelDownloadDialog() {
        }

        @Override
        public void showAlert(String message) {
        }

        @Override
        public void showAlert(int id) {
        }

        @Override
        public void showAlertHex(String exception) {
        }

        @Override
        public void showNoStarzSubscriptionAlert() {
        }

        @Override
        public void showPurchaseConfirmation(boolean moviePurchase, boolean hd) {

        }

        @Override
        public void showBlackoutConfirmation(boolean moviePurchase, boolean hd) {

        }

        @Override
        public void launchPreview(String assetID) {

        }

        @Override
        public void showAlert(String title, String message) {
        }

        @Override
        public void showAlert(String title, String message, int whichbutton) {
        }

        @Override
        public void showHDAlert(boolean isRentail, boolean isHd) {
        }

        /**
         * A newly queued download changes which rows a downloads-only filter shows, so the whole
         * view is rebuilt.
         */
        @Override
        public void DownloadItemQueued() {
            updateUI();
        }

        @Override
        public void launchEulaAndClose() {

        }
    }

    /**
     * These fragment-level scroll callbacks do nothing; scrolling is handled by
     * mListScrollListener and mGridScrollListener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void cleanUpResources() {
    }

    /**
     * Unless the parental-control fragment is showing, the sort goes back to A-Z and the filters
     * to their defaults for the next visit. The receiver registered in registerRecevier is
     * removed, the cursor closed, the adapters detached and the positions reset. Everything runs
     * in a try, so super.onDestroyView is always reached.
     */
    @Override
    public void onDestroyView() {
        try{

            if (mControllerCallbacksReference != null) {
                mControllerCallbacksReference=null;
            }
            if (!FiosTVApplication.isParentalFragmentShowing()) {
                setSortParams("A-Z");
                mDownloadOption = false;
                mFilterText = "ALL";
            }
            if(getActivity()!=null && purchaseListSyncCompleteReceiver!=null){
                getActivity().unregisterReceiver(purchaseListSyncCompleteReceiver);
            }

            MsvLog.i(CLASSTAG,"cleanup purchase resouces");

            if (cursor != null){
                cursor.close();
                cursor =null;
            }
            if (mFilterListView != null) {
                mFilterListView.setAdapter(null);
            }

            if(mSortListView != null) {
                mSortListView.setAdapter(null);
            }

            mFilterCategoryList = null;
            mSortCategoryList = null;

            if(listview!=null){
                listview.setAdapter(null);
            }
            listview = null;

            if(gridview!=null){
                gridview.setAdapter(null);
            }
            gridview = null;
            mViewPos = 1;
            mTransactionPos = 5;
            mDownloaded = ApiConfig.isUvFlowEnabled()?10:9;
            arraySortOptions = null;
            mSwipeToRefreshList = null;
            mSwipeToRefreshGrid = null;

        }catch (Exception e){
           MsvLog.e(CLASSTAG,"exception occured in clean up resources",e);
        }
        super.onDestroyView();
    }

    /**
     * The adapters and the cursor are replaced together in updateUI; the other callbacks check
     * them for null because they exist only after the first rebuild.
     */
    private MyLibraryListCursorAdapter myLibraryListCursorAdapter =null;
    private CommonGridCursorAdapter gridCursorAdapter = null;
    private Cursor cursor = null;

    /**
     * Content-type code used by updateUI's WHERE clause, copied from mFilterText at the start of
     * each rebuild.
     */
    private String currFilterDisplayStr = "ALL";

    /**
     * Committed filter-popup positions: view row 1 and transaction row 5 are the defaults; the
     * pending versions below hold uncommitted popup edits.
     */
    private int mViewPos = 1;
    private int mTransactionPos = 5;
	private int mTempViewValue = 1;
	private int mTempTransactionTypeValue = 5;
	private boolean mTempDownloadTypeValue = false;

    private MSVDatabaseAccessLayer dbAccess = null;
    private MediaLib mediaLib = null;
	private ImageView mSdCardImg = null;
	/**
	 * mFilterText holds the content code ("ALL", "MOV", "TVS"), while mFilterOption holds the
	 * matching display label used to find rows in the filter list.
	 */
	private String mFilterText = "ALL";
	private String mFilterOption = "ALL";

	private ImageView filterImageView = null;
    private MSVDatabaseAccessLayer dbAcess = null;
	ViewFlipper flipper = null;
	/**
	 * Set by processIntent so the next rebuild shows only downloads; cleared in onPause or
	 * whenever the downloads filter is turned off.
	 */
	private boolean mIsProcessIntent = false;
	/**
	 * True while a pull-to-refresh is in progress, so updateList and loadPurchaseList skip the
	 * full-screen loader.
	 */
	private boolean isCallFromPTR = false;
	/**
	 * The filter model last sent to or returned from FilterActivity; created lazily and compared
	 * against each result to detect changes.
	 */
	private FilterModel currentFilterModel;

    private int myLibraryListGridStatus = 0;


	/**
	 * update_my_library rebuilds only once adapters exist; rental or purchase list completion
	 * always rebuilds. Any other action is the main purchase sync: it clears the syncing flag,
	 * stops the spinners, rebuilds on status_code 0, and otherwise shows the "exception" extra as
	 * empty text and alert when present.
	 */
	private final BroadcastReceiver purchaseListSyncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equalsIgnoreCase("com.pelvatix.msv.update_my_library")){
                if (cursor != null && myLibraryListCursorAdapter != null
                        && gridCursorAdapter != null) {
                    updateUI();
                }

            }else if(action.equalsIgnoreCase("com.jalrotor.appcollection.mm.service.download.action_my_library_rental_list_sync_completed")){
                updateUI();
            }else if(action.equalsIgnoreCase("com.jalrotor.appcollection.mm.service.download.action_my_library_purchase_list_sync_completed")){
                updateUI();
            } else {//Purchase list sync
				FiosPrefManager.getPreferenceManager(getActivity()).setMyLibraryTableStatus(false);
				int statusCode = intent.getIntExtra("status_code", 0);
				mSwipeToRefreshHandler.sendEmptyMessage(1);
				if (statusCode == 0) {
					updateUI();
				} else {
					showLoadingListIndicator(false);
					AlertUtil alert = new AlertUtil();
					String exception = intent.getStringExtra("exception");
					if (exception != null) {
						showEmptyListIndicator(exception);
						alert.showAlert(exception, getActivity());
					}
				}
			}
        }
    };

	/**
	 * After a correct PIN both adapters redraw, so content they show as unblocked appears.
	 */
	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		if (myLibraryListCursorAdapter != null) {
			myLibraryListCursorAdapter.notifyDataSetChanged();
		}

		if (gridCursorAdapter != null) {
			gridCursorAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}

	/**
	 * A ResultReceiver with a null handler runs onReceiveResult directly on the sender's thread.
	 * Code 101 opens the link from the "UV_LINK_NOW" bootstrap property, or the default resource
	 * URL when that is empty, and shows a toast if no activity can open it.
	 */
	private ResultReceiver uvPopupreceiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle bundle) {
			if (resultCode == 101) {
				String urlUV = CommonUtils.getBootStrapPropertyValue(getActivity(), "UV_LINK_NOW");
				if (TextUtils.isEmpty(urlUV)) {
					urlUV = getActivity().getResources().getString(R.string.url_link_uv);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlUV));
                if (isAvailable(getActivity(), intent)) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Can not link now", Toast.LENGTH_SHORT).show();
                }
			}
		}
	};

	/**
	 * With no connection the adapters redraw and a network message shows, with no sync. Otherwise
	 * the reload is flagged as a pull-to-refresh, and both spinners are switched off then on so
	 * they show no matter which layout was pulled; they stop in updateUI or through handler
	 * message 1.
	 */
	@Override
	public void onRefresh() {
		if (!CommonUtils.isConnectedToInternet()) {
			if(myLibraryListCursorAdapter!=null){
				myLibraryListCursorAdapter.notifyDataSetChanged();
			}
			if(gridCursorAdapter!=null){
				gridCursorAdapter.notifyDataSetChanged();
			}
			showEmptyListIndicator(getActivity().getResources().getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE));
			return;
		}

		isCallFromPTR=true;
		updateList();

		swipeLayoutGrid.setRefreshing(false);
		swipeLayoutList.setRefreshing(false);

		swipeLayoutGrid.setRefreshing(true);
		swipeLayoutList.setRefreshing(true);
	}

	/**
	 * The first request builds a model from the current state; FilterActivity counts transactions
	 * one lower than the popup list does, so position 5 is sent as 4. Later requests reuse the
	 * model that came back last.
	 */
	private void createFilterRequest() {

		if (currentFilterModel == null) {
			currentFilterModel = new FilterModel();
			currentFilterModel.setType(3);
			String sortDisplayString = dbAcess.getSortDisplayString(1);
			currentFilterModel.setSortOption(sortDisplayString);

			String filterText = "ALL";
			if (mFilterText.equalsIgnoreCase("MOV")) {
				filterText = "Movies";
			} else if (mFilterText.equalsIgnoreCase("TVS")) {
				filterText = "TV Shows";
			}
			currentFilterModel.setView(filterText);
			currentFilterModel.setSelectedView(filterText);
			currentFilterModel.setSelectedTransaction(mTransactionPos - 1);
			currentFilterModel.setDownloadOption(mDownloadOption);
		}

		Intent iv = new Intent(getActivity(), FilterActivity.class);
		iv.putExtra("filter_option_data", currentFilterModel);
		startActivityForResult(iv, FILTER_OPTION);
	}

	/**
	 * Adopts the returned model only when the view, transaction, downloads or sort differs from
	 * the current one. For example a "TV Shows" view gives mFilterText "TVS", and transaction 4
	 * gives mTransactionPos 5. It then saves and applies the sort and rebuilds. currentFilterModel
	 * must be set, which createFilterRequest does before launching.
	 */
	private void checkFilterResponse(FilterModel filterModel) {

		if (!currentFilterModel.getSelectedView().equalsIgnoreCase(filterModel.getSelectedView())
				|| currentFilterModel.getSelectedTrasnsaction() != filterModel.getSelectedTrasnsaction()
				|| currentFilterModel.getSelectedDownloaded() != filterModel.getSelectedDownloaded()
				|| !currentFilterModel.getSortOption().equalsIgnoreCase(filterModel.getSortOption())) {
			currentFilterModel = filterModel;
			String view = filterModel.getSelectedView();
			mTransactionPos = filterModel.getSelectedTrasnsaction() + 1;

			if (view.contains("Movies")) {
				mFilterText = "MOV";
			} else if (view.contains("TV Shows")) {
				mFilterText = "TVS";
			} else {
				mFilterText = "ALL";
			}

			String sortType = filterModel.getSortOption();
			checkDefaultFilterResponse(currentFilterModel);
			libraryUserPreferenceFilter.setSortFilter(sortType);
			userPrefManager.saveUserPreference();
			setSortParams(sortType);

			mDownloadOption = filterModel.getSelectedDownloaded();

			if (!mDownloadOption) {
				mIsProcessIntent = false;
			}
			updateUI();
		}
	}

	/**
	 * With a null model, builds one from the current state and stores it as currentFilterModel.
	 * The filter icon turns to its active form when anything differs from the defaults (A-Z sort,
	 * ALL view, transaction 5, no downloads), and only on devices that are not extra-large
	 * tablets.
	 */
	private void checkDefaultFilterResponse(FilterModel filterModel) {

		String view = "ALL";
		if (mFilterText.equalsIgnoreCase("MOV")) {
			view = "Movies";
		} else if (mFilterText.equalsIgnoreCase("TVS")) {
			view = "TV Shows";
		}

		if (filterModel == null) {
			filterModel = new FilterModel();
			filterModel.setType(3);
			filterModel.setSortOption(dbAcess.getSortDisplayString(1));
			filterModel.setView(view);
			filterModel.setSelectedView(view);
			filterModel.setSelectedTransaction(mTransactionPos - 1);
			filterModel.setDownloadOption(mDownloadOption);
			currentFilterModel = filterModel;
		}
		if (!"A-Z".equalsIgnoreCase(filterModel.getSortOption()) ||
				!"ALL".equalsIgnoreCase(filterModel.getSelectedView()) ||
				5 != mTransactionPos ||
				filterModel.getSelectedDownloaded()) {
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				if (filterImageView != null) {
					Picasso.with(filterImageView.getContext()).load(R.drawable.filter_icon_set).into(filterImageView);
				}
			}

		} else {
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				if (filterImageView != null) {
					Picasso.with(filterImageView.getContext()).load(R.drawable.filter_icon).into(filterImageView);
				}
			}
		}
	}

	/**
	 * Only a FILTER_OPTION result with RESULT_OK is used; a cancelled result leaves the filters
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILTER_OPTION) {
			if (resultCode == Activity.RESULT_OK) {
				FilterModel filterModel = (FilterModel) data.getSerializableExtra("filter_option_data");
				checkFilterResponse(filterModel);
			}
		}
	}

	/**
	 * Maps a sort label to a column in slot 1. "Purchase Date" and "By Most Recent" both sort by
	 * purchase date, newest first; a label not listed here leaves the stored sort as it was.
	 */
	private void setSortParams(String sortType) {
		if (sortType.equalsIgnoreCase("A-Z")) {
			dbAccess.setSortOptions("1", "product_consumerTitle", "ASC", sortType);
		} else if (sortType.equalsIgnoreCase("Purchase Date")) {
			dbAccess.setSortOptions("1", "product_purchasedDate", "DESC", sortType);
		} else if (sortType.equalsIgnoreCase("User Rating")) {
			dbAccess.setSortOptions("1", "product_productRating", "DESC", sortType);
		} else if (sortType.equalsIgnoreCase("By Most Recent")) {
			dbAccess.setSortOptions("1", "product_purchasedDate", "DESC", sortType);
		} else if (sortType.equalsIgnoreCase("Expiring Soon")) {
			dbAccess.setSortOptions("1", "product_expiringDate", "ASC", sortType);
		}
	}

	private boolean mDownloadOption = false;

	/**
	 * The argument is not read; both flags become true, so the next updateUI shows only downloaded
	 * titles and labels the filter that way.
	 */
	public void processIntent(boolean downloadOption) {
		mIsProcessIntent = true;
		mDownloadOption = true;
	}

	/**
	 * Column count comes from a resource that can differ by configuration; the first visible grid
	 * position is kept across the change, and any UV popup from the list adapter is closed first.
	 * gridview must not be null here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int pos = gridview.getFirstVisiblePosition();
	    if (myLibraryListCursorAdapter != null) {
			myLibraryListCursorAdapter.dismissUVPopup();
		}
        gridview.setNumColumns(getResources().getInteger(R.integer.grid_vod_column_count));
        if (gridCursorAdapter != null) {
            gridCursorAdapter.notifyDataSetChanged();
        }
        gridview.setSelection(pos);
	}
}
