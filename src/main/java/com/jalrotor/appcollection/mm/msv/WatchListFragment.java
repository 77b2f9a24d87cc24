/*
 * Shows the user's bookmarked titles from the local database in a list view and a grid view that
 * share one cursor, with a ViewFlipper switching between the two containers. A load starts with
 * SSO preparation whose reply arrives in ssoHandler; on success the sync service is started, and
 * its broadcast reaches watchListSyncCompleteReceiver, which calls updateUI to requery with the
 * current content-type code. Filter and sort choices come from drop-down popups, from a
 * FilterActivity result or from the bookmark_filter argument, and the sort label and the list/grid
 * choice persist in preference slot 1 of UserPrefManager. initComponents must run in
 * onActivityCreated before any query, because it binds the views and dbAcess; the receiver
 * registered there is unregistered in onDestroyView.
 */
package com.jalrotor.appcollection.mm.msv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.adapters.CommonGridCursorAdapter;
import com.jalrotor.appcollection.mm.msv.adapters.WatchListCursorAdapter;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.mm.msv.data.MyBookmarkUserPreferenceFilter;
import com.jalrotor.appcollection.ui.activity.FilterActivity;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.global.session.Session;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class WatchListFragment extends OnDemandBaseFragment implements AbsListView.OnScrollListener, View.OnClickListener,ParentalControlPinResponseListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared application data: initComponents reads its content type to pick the loading text, and
	 * showEmptyListIndicator reads its login status to pick the empty-list message.
	 */
	protected MSVAppData msvAppData = null;
	// adapter for the list view.
	private WatchListCursorAdapter watchListCursorAdapter = null;

	/**
	 * Grid adapter built over the same cursor as watchListCursorAdapter; updateUI replaces both
	 * together, so they always show the same rows.
	 */
	private CommonGridCursorAdapter gridCursorAdapter = null;

	/**
	 * Current bookmark query result. updateUI closes the previous cursor before requerying, and
	 * onDestroyView closes it and sets it to null.
	 */
	private Cursor cursor = null;
	/**
	 * Set by registerReceivers so that onDestroyView unregisters the receiver only when it was
	 * registered.
	 */
	private boolean isReceiverRegistered = false;
	/**
	 * Assigned in initComponents; every query and every stored sort read goes through it, so
	 * nothing that uses it may run before initComponents.
	 */
	private MSVDatabaseAccessLayer dbAcess = null;

	ViewFlipper flipper = null;
	private int mDropDownItemWidth;
	/**
	 * Content-type code used in the query: "ALL", "MOV" or "TVS". "ALL" in any letter case adds no
	 * WHERE clause.
	 */
	private String mFilterText = "ALL";
	/**
	 * Display label that matches the filter drop-down entries, such as "ALL", "Movies" or "TV
	 * Shows"; the bookmark_filter argument can replace it.
	 */
	private String mFilterOption = "ALL";
	private ImageView filterImageView = null;

	/**
	 * Shows the loading view and starts SSO preparation; the outcome arrives in ssoHandler, which
	 * starts the sync service only when arg1 is 0.
	 */
	public void refreshList() {
		MsvLog.v("FiOS"," Reload Bookmarks ");
		showLoadingListIndicator(true);
		ssoWebUtils.prepareSSO(ssoHandler, FiosTVApplication.getInstance(), getActivity());
	}

	private AlertUtil alert;
	private SSOWebUtils ssoWebUtils;
	/**
	 * Caches the shared app data, an alert helper and the application's SSO helper, which
	 * refreshList and onActivityCreated later use.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msvAppData = FiosTVApplication.GetMsvAppData();
		alert=new AlertUtil();
		ssoWebUtils=FiosTVApplication.getInstance().getSSOWebUtils();
	}

	/**
	 * Inflates the layout and binds the flipper, filter icon and containers. The refresh layout
	 * starts hidden, and clicks on it go to onClick(View), which calls refreshList.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msv_watch_list_noheader, container, false);

		flipper = (ViewFlipper) view.findViewById(R.id.details);
		filterImageView = (ImageView) view.findViewById(R.id.filterPlaceHolder);
		mRefreshLayout = (LinearLayout) view.findViewById(R.id.refresh_layout);
		mRefreshLayout.setVisibility(View.GONE);
		mRefreshLayout.setOnClickListener(this);
		mContainerLayout = (RelativeLayout) view.findViewById(R.id.container_layout);
		
		// Hides the search icon when the session's feature configuration turns search off; the
		// null check allows layouts without that icon.
		if(!Session.getFeatureConfiguration().isSearchEnabled()){
			ImageView searchView = (ImageView)view.findViewById(R.id.search);
			if(searchView != null){
				searchView.setVisibility(View.GONE);
			}
		}

		return view;
	}

	private View mFilterView;
	private View mSortView; 


	private TextView mFilterTextView;
	private TextView mSortTextView;

	private ListView mFilterListView;
	private ListView mSortListView;

	private DropDownAdapter mFilterFilterAdapter;
	private DropDownAdapter mSortFilterAdapter;

	private List<String> mFilterCategoryList;
	private List<String> mSortCategoryList;

	private PopupWindow mWatchPopUpWindow;
	private LayoutInflater mLayoutInflater;

	/**
	 * Builds the filter drop-down only when the hosting activity has a filter view; otherwise the
	 * filter fields stay null. It uses mLayoutInflater, so it runs from initComponents after the
	 * inflater is obtained.
	 */
	private void initFilterPopup()
	{
		mFilterView = getActivity().findViewById(R.id.filter);
		if(mFilterView != null)
		{
			mFilterTextView = (TextView) getActivity().findViewById(R.id.filter_text_view);
			mFilterView.setOnClickListener(this);

			mFilterListView = (ListView)mLayoutInflater.inflate(R.layout.drop_down_list_view, null);

			mFilterFilterAdapter = new DropDownAdapter(getActivity());

			mFilterCategoryList = new ArrayList<String>();

			String[] strArrFilterCategories;
			strArrFilterCategories = getResources().getStringArray(R.array.filter_option_list);
			for (int i = 0; i < strArrFilterCategories.length; i++) {
				mFilterCategoryList.add(strArrFilterCategories[i]);
			}

			mFilterFilterAdapter.setList(mFilterCategoryList);
			mFilterListView.setAdapter(mFilterFilterAdapter);

			mFilterListView.setOnItemClickListener(mOnFilterDropDownItemClicked);

			// mFilterOption must equal an entry of filter_option_list exactly, letter case
			// included; otherwise indexOf returns -1 and get(-1) throws IndexOutOfBoundsException.
			String title = mFilterCategoryList.get(mFilterCategoryList.indexOf(mFilterOption));

			mFilterTextView.setText(title);
		}
	}

	/**
	 * Builds the sort drop-down the same way as the filter one, but only when the activity has a
	 * sort view.
	 */
	private void initSortPopup()
	{
		mSortView = getActivity().findViewById(R.id.sort);
		if(mSortView != null)
		{
			mSortTextView = (TextView) getActivity().findViewById(R.id.sort_text_view);
			mSortView.setOnClickListener(this);

			mSortListView = (ListView)mLayoutInflater.inflate(R.layout.drop_down_list_view, null);

			mSortFilterAdapter = new DropDownAdapter(getActivity());

			mSortCategoryList = new ArrayList<String>();

			String[] strArrSortCategories;
			strArrSortCategories = getResources().getStringArray(R.array.sort_criteria_bookmarks);
			for (int i = 0; i < strArrSortCategories.length; i++) {
				mSortCategoryList.add(strArrSortCategories[i]);
			}

			mSortFilterAdapter.setList(mSortCategoryList);
			mSortListView.setAdapter(mSortFilterAdapter);

			mSortListView.setOnItemClickListener(mOnSortDropDownItemClicked);

			// The title is read back from the sort state that setSortParams stores under key 2, so
			// this popup is built after the saved sort has been applied in initComponents.
			String title = dbAcess.getSortDisplayString(2);
			mSortTextView.setText(title);
		}
	}



	private LinearLayout loadingAnimation;
	private TextView txtListIsEmpty;
	/**
	 * Request code for FilterActivity; onActivityResult handles only replies that carry it.
	 */
	private static final int FILTER_OPTION = 4001;
	private UserPrefManager userPrefManager;
	/**
	 * Bookmark preferences stored in UserPrefManager slot 1. They hold the sort label and the
	 * list/grid status, for which onPause writes 0 for grid and 1 for list.
	 */
	private MyBookmarkUserPreferenceFilter bookUserPreferenceFilter;
	private int myBookmarkListGridStatus;
	/**
	 * Snapshot sent to FilterActivity; checkFilterResponse compares the reply with it to decide
	 * whether anything changed.
	 */
	private FilterModel currentFilterModel;
	/**
	 * Sets the page title, restores preferences, binds everything through initComponents and
	 * registers the receiver. It then either shows data already in the database or starts a
	 * network load.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {

		TrackingUtils.setCurrentPage(new OmniNames("my bookmark"));
		super.onActivityCreated(savedInstanceState);
		CommonUtils.setLaunchFromValue("my bookmark");
		userPrefManager = UserPrefManager.getInstance();
		// On first use, a default preference object is created and stored, so later code reads
		// bookUserPreferenceFilter without null checks.
		bookUserPreferenceFilter = (MyBookmarkUserPreferenceFilter) userPrefManager.getUserPreferenceState(1);
		if (null == bookUserPreferenceFilter) {
			bookUserPreferenceFilter = new MyBookmarkUserPreferenceFilter();
			userPrefManager.changeUserPreferenceState(1, bookUserPreferenceFilter);
		}
		myBookmarkListGridStatus = bookUserPreferenceFilter.getMyBookmarkListGridStatus();
		View actionBar = mActivity.findViewById(R.id.toolbar);
		FIOSTextView mTitleTextView= (FIOSTextView)actionBar.findViewById(R.id.toolbar_title);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText(mContext.getResources().getString(R.string.action_bar_mybookmarks_title));
		// Any exception from setup or from the first query leaves the page empty, with both
		// adapters removed and the empty message visible, instead of crashing.
		try {

			this.initComponents();

			registerReceivers();

			// Offline: stops the swipe spinners, hides the loading view and shows an alert
			// identified by its numeric code; no load is started.
			if (!CommonUtils.isConnectedToInternet()) {
				if(mSwipeToRefreshHandler!=null)
					mSwipeToRefreshHandler.sendEmptyMessage(1);
				if (null != loadingAnimation) {
					loadingAnimation.setVisibility(View.GONE);
				}
				new AlertUtil().showAlert(1360, getActivity(),false);
			} else {
				// A logged-in user sees stored rows at once. A missing or empty cursor afterwards,
				// which includes the logged-out case, starts a reload through SSO.
				if (FiosTVApplication.isLoggedIn(getActivity())) {
					updateUI();
				}

				if (null == cursor || cursor.getCount() == 0) {
					showLoadingListIndicator(true);
					ssoWebUtils.prepareSSO(ssoHandler, FiosTVApplication.getInstance(), getActivity());
				}
			}
		} catch (final Exception ex) {
			showLoadingListIndicator(false);
			listview.setAdapter(null);
			gridview.setAdapter(null);
			txtListIsEmpty.setVisibility(View.VISIBLE);
		}
		// Posted in every path, including after a failed setup, so any adapter that exists is
		// redrawn and its swipe spinner stopped.
		mSwipeToRefreshHandler.sendEmptyMessage(1);


	}

	/**
	 * One receiver handles both the sync-completed action and the show-progress action.
	 */
	private void registerReceivers()
	{
		final IntentFilter filter = new IntentFilter("com.jalrotor.appcollection.mm.service.download.action_watch_list_sync_completed");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addAction("com.pelvatix.msv.showWatchListProgressDialog");
		// From Android 13 (TIRAMISU) the receiver is registered as not exported, so it receives
		// broadcasts only from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(watchListSyncCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(watchListSyncCompleteReceiver, filter);
		isReceiverRegistered = true;
	}

	/**
	 * Sort labels from sort_criteria_bookmarks; the index of a label here is the case number that
	 * onClick passes to setSortParams(int, String).
	 */
	private String[] arraySortOptions;

	private GridView gridview;
	protected ListView listview;

	protected static final int UPDATE_MY_LIBRARY_SECTION = 0;

	/**
	 * Action keys accepted by onClick(String, String); they are compared ignoring letter case.
	 */
	public static final String VIEW_OPTION_SELECTED = "VIEW";
	public static final String SORT_OPTION_SELECTED = "SORT";
	public static final String FILTER_OPTION_SELECTED = "FILTER";

	private ImageView mListImageView;
	private ImageView mGridImageView;


	// Refreshes the adapters and stops the refresh spinners.
	private Handler mSwipeToRefreshHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {

			// Only what == 1 is acted on. A spinner stops only when its view and its adapter both
			// exist, so before the first updateUI a swipe spinner keeps running.
			if (msg.what == 1) {

				if(mSwipeToRefreshList!=null){
					if(watchListCursorAdapter!=null){
						watchListCursorAdapter.resetUnblockedItemIndex();
						watchListCursorAdapter.notifyDataSetChanged();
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
	 * Binds the toggles, swipe containers and list and grid views, then settles the filter and
	 * sort state and builds the drop-downs. The order matters: dbAcess and mLayoutInflater must be
	 * set before onClick runs updateUI and before the popups are built.
	 */
	private void initComponents()
	{
		this.mListImageView = (ImageView)getActivity().findViewById(R.id.list_toggle);
		this.mGridImageView = (ImageView)getActivity().findViewById(R.id.grid_toggle);
		if (this.filterImageView != null) {
			this.filterImageView.setOnClickListener(this);
		}
		if (this.mListImageView != null) {
			this.mListImageView.setOnClickListener(this);
		}
		if (this.mGridImageView != null) {
			this.mGridImageView.setOnClickListener(this);
		}

		// Clears the application cache when no user is logged in.
		if(!FiosTVApplication.isLoggedIn(getActivity())){
			FiosTVApplication.clearAppCache(getActivity());
		}

		// Both swipe containers report to onRefresh, so a pull on either view starts the same
		// refresh.
		swipeLayoutList = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_list);
		swipeLayoutList.setColorScheme(R.color.swipe_red, R.color.white, R.color.white, R.color.white);
		swipeLayoutList.setOnRefreshListener(this);

		swipeLayoutGrid= (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_grid);
		swipeLayoutGrid.setColorScheme(R.color.swipe_red, R.color.white, R.color.white, R.color.white);
		swipeLayoutGrid.setOnRefreshListener(this);


		// The list and grid views get their own scroll listeners, which reset an unblocked item
		// once it scrolls out of view.
		mSwipeToRefreshList=(ListView)getView().findViewById(R.id.ptr_listview);
		mSwipeToRefreshList.setOnScrollListener(mListScrollListener);
		mSwipeToRefreshGrid=(GridView)getView().findViewById(R.id.ptr_gridview);	
		mSwipeToRefreshGrid.setOnScrollListener(mGridScrollListener);


		// listview and gridview alias the two swipe-refresh views; updateUI, the catch branch and
		// onDestroyView work through these aliases.
		this.listview = mSwipeToRefreshList;
		this.gridview = mSwipeToRefreshGrid;

		/*
		 * This check is used to set the message in the list loading screen.
		 */
		if(msvAppData.getContentType().equalsIgnoreCase("ALL"))
		{

			// Loading text for the status view, applied only when the content type is "ALL" in any
			// letter case.
			TextView statusText = (TextView)getView().findViewById(R.id.status_text);
			statusText.setText("Loading Bookmarks...");
		}
		this.arraySortOptions = getResources().getStringArray(R.array.sort_criteria_bookmarks);

		// The database layer is obtained here, before anything below queries it or reads its
		// stored sort.
		dbAcess = MSVDatabaseAccessLayer.getInstance();

		this.loadingAnimation = (LinearLayout) getView().findViewById(R.id.layout_HttpProgress3);
		this.txtListIsEmpty = (TextView) getView().findViewById(R.id.txt_list_empty);

		mLayoutInflater =(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The bookmark_filter argument replaces the default "ALL" label; when the argument is
		// missing, the current value is kept.
		if(getArguments() != null)
		{
			mFilterOption = getArguments().getString("bookmark_filter", mFilterOption);
		}

		// Whenever mFilterText is a code other than ALL, it decides mFilterOption. This replaces the value
		// read from the arguments. A code other than MOV or TVS maps to "ALL".
		if(!TextUtils.isEmpty(mFilterText) && !mFilterText.equalsIgnoreCase("ALL"))
		{
			if(mFilterText.equalsIgnoreCase("MOV"))
			{
				mFilterOption = "Movies";
			}
			else if(mFilterText.equalsIgnoreCase("TVS"))
			{
				mFilterOption = "TV Shows";
			}
			else
			{
				mFilterOption = "ALL";
			}
		}

		// A label other than ALL is turned back into its code and applied through onClick, which
		// runs the first query. Example: the argument "Movies" gives code MOV and the clause WHERE
		// contentType = 'MOV'. An unknown label keeps the code "ALL".
		if(!TextUtils.isEmpty(mFilterOption) && !mFilterOption.equalsIgnoreCase("ALL"))
		{
			String filterText = "ALL";
			if(mFilterOption.equalsIgnoreCase("Movies"))
			{
				filterText = "MOV";
			}
			else if(mFilterOption.equalsIgnoreCase("TV Shows"))
			{
				filterText = "TVS";
			}
			onClick(FILTER_OPTION_SELECTED, filterText);
		}

		// Restores the saved sort label into the database layer before the sort popup reads its
		// title.
		if(bookUserPreferenceFilter.getSortFilter() != null) //here we will get set sort option
		{
			setSortParams(bookUserPreferenceFilter.getSortFilter());
		}


		initFilterPopup();

		initSortPopup();

		updateFilterText();


		Resources resources = getResources();
		// Popup width comes from a tablet or phone dimension; the outside-touch listener also uses
		// this width as the right edge of the popup.
		if(AppUtils.isTabletDevice(getActivity()))
		{
			mDropDownItemWidth = (int) resources.getDimension(R.dimen.drop_down_width_tablet);
		}
		else
		{
			mDropDownItemWidth = (int) resources.getDimension(R.dimen.drop_down_width_smartphone);
		}

		// Syncs the toggle selection with the container the flipper is showing, by comparing it
		// with the grid and list containers found in the activity.
		if (flipper != null) {
			if (flipper.getCurrentView().equals(
					getActivity().findViewById(R.id.swipe_container_grid))) {
				if (mGridImageView != null) {
					mGridImageView.setSelected(true);
					mListImageView.setSelected(false);
				}
			}
			else if (flipper.getCurrentView().equals(
					getActivity().findViewById(R.id.swipe_container_list))) {
				if (mListImageView != null) {
					mListImageView.setSelected(true);
					mGridImageView.setSelected(false);
				}
			}
		}
	}

	/**
	 * Restores tracking and analytics, reapplies the saved list/grid layout and redraws both
	 * adapters each time the page returns to the front.
	 */
	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("my bookmark"));
		super.onResume();
		
		FirebaseAnalytics.getInstance(getActivity())
        .setCurrentScreen(getActivity(), "my bookmark", this.getClass().getName());
		
		// The bookmark table flag is cleared by watchListSyncCompleteReceiver on any broadcast;
		// while it is still set, the loading view is shown again.
		if(FiosPrefManager.getPreferenceManager(getActivity()).getBookmarkTableState()){
			showLoadingListIndicator(true);
		}
		// Status 1 means list and 0 means grid, matching what onPause stores. Example: the grid is
		// showing and the status is 1, so showNext moves the flipper away from the grid and the
		// list toggle is selected.
		myBookmarkListGridStatus = bookUserPreferenceFilter.getMyBookmarkListGridStatus();
		if (flipper != null) {
			if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
				if (myBookmarkListGridStatus == 1) {
					flipper.showNext();
					if (mListImageView != null && mGridImageView != null) {
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
					}
				} else {
					if (mListImageView != null && mGridImageView != null) 
					{
						mListImageView.setSelected(false);
						mGridImageView.setSelected(true);
					}
				}

			} else if (flipper.getCurrentView().getId() == R.id.swipe_container_list) {
				if (myBookmarkListGridStatus == 0) {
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
		// Clears each adapter's unblocked item index and redraws, so rows are bound afresh after
		// the page returns.
		if (watchListCursorAdapter != null) {
			watchListCursorAdapter.resetUnblockedItemIndex();
			watchListCursorAdapter.notifyDataSetChanged();

		}
		if (gridCursorAdapter != null) 
		{
			gridCursorAdapter.resetUnblockedItemIndex();
			gridCursorAdapter.notifyDataSetChanged();
		}
		// On devices other than extra-large tablets, passes null so the filter icon is refreshed
		// from the current sort and filter state.
		if (!AppUtils.isTabletXLargeDevice(getActivity())) {
			checkDefaultFilterResponse(null);
		}
	}


	/**
	 * Flips only when the other container is showing, so tapping the toggle of the current view
	 * does nothing. The flipper and both toggles must exist.
	 */
	private void handleListGridSelection(final int toggleViewId) {


		if(toggleViewId == R.id.list_toggle)
		{
			if(flipper.getCurrentView().equals(getActivity().findViewById(R.id.swipe_container_grid)))
			{
				flipper.showPrevious();
				mListImageView.setSelected(true);
				mGridImageView.setSelected(false);
			}
		}
		else if(toggleViewId == R.id.grid_toggle)
		{
			if(flipper.getCurrentView().equals(getActivity().findViewById(R.id.swipe_container_list)))
			{
				flipper.showNext();
				mGridImageView.setSelected(true);
				mListImageView.setSelected(false);


			}
		}
	}

	// Updates the displayed sort option

	private void updateFilterText() {
		// Sets the sort label from the display string stored under key 2; it does nothing when the
		// activity has no sort view.
		if (this.mSortTextView != null) {
			String strSelectedSort = dbAcess.getSortDisplayString(2);
			this.mSortTextView.setText(strSelectedSort);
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

	/***
	 * Saves the list/grid view preference when the page is leaving.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// With the grid showing it stores 0, and in every other case 1; saveUserPreference
		// persists the value so that onResume can restore the layout.
		if (flipper.getCurrentView().getId() == R.id.swipe_container_grid) {
			bookUserPreferenceFilter.setMyBookmarkListGridStatus(0);
		} else {
			bookUserPreferenceFilter.setMyBookmarkListGridStatus(1);
		}
		userPrefManager.saveUserPreference();
	}



	/***
	 * Starts the watch list sync service.
	 * 
	 */
	private void loadWatchlist() {

		// isFirstTime is set only by onRefresh, so a swipe-started load keeps the full loading
		// view hidden and relies on the swipe spinner, while other loads show it. The flag resets
		// right after.
		showLoadingListIndicator(!isFirstTime);
		isFirstTime = false;
		// The sync result comes back as a broadcast to watchListSyncCompleteReceiver. If starting
		// the service fails, the error is only logged.
		try {
			Intent intentWatchlistIntent = AppUtils.getIntentForMetaDataSyncService();
			intentWatchlistIntent.setAction("com.jalrotor.appcollection.mm.service.download.action_watch_list_sync");
			getActivity().startService(intentWatchlistIntent);
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}

	}

	/**
	 * Reloads the cursor and creates new adapters for the list and grid
	 * views, both sharing the same cursor.
	 * 
	 */
	public void updateUI() {
		showLoadingListIndicator(false);
		String mFilterString = this.mFilterText;
		// The old cursor is closed before it is replaced; the adapters still holding it are
		// replaced below.
		if (this.cursor != null) {
			this.cursor.close();
		}
		// Builds the WHERE clause from the filter code. Example: "TVS" gives WHERE contentType =
		// 'TVS'. "ALL" in any letter case leaves the clause empty, so all bookmarks are returned.
		String Selection = "";
		if ((mFilterString.equalsIgnoreCase(null) == false)
				&& mFilterString.equalsIgnoreCase("ALL") == false) {
			Selection = "WHERE contentType = '" + mFilterString + "'";
		}

		this.cursor = dbAcess.getWatchListCursor(2,Selection, getActivity());


		watchListCursorAdapter = new WatchListCursorAdapter(
				getActivity(), this.cursor, msvAppData);
		listview.setAdapter(this.watchListCursorAdapter);

		// Both adapters are built over the same cursor, so switching between list and grid needs
		// no new query.
		gridCursorAdapter = new CommonGridCursorAdapter(getActivity(), cursor, null, false);
		gridview.setAdapter(this.gridCursorAdapter);

		// Runs after showLoadingListIndicator(false) because showEmptyListIndicator does nothing
		// while the loading view is visible.
		showEmptyListIndicator("");
		mSwipeToRefreshHandler.sendEmptyMessage(1);

	}

	/**
	 * Dispatches a filter, sort or view action. Filter stores the code and requeries. Sort looks
	 * the label up ignoring letter case, saves it, sets the database sort by index and requeries.
	 * View flips the containers. The sort label is refreshed every time.
	 */
	public void onClick(final String sortCriteria, final String criteria) {// Notify Click On Filter
		// Action
		// Item

		if (sortCriteria.equalsIgnoreCase(FILTER_OPTION_SELECTED)) {
			this.mFilterText = criteria;
			this.updateUI();
		} else if (sortCriteria.equalsIgnoreCase(SORT_OPTION_SELECTED)) {
			// A label not found in the array leaves position 0 and sortBy empty, so case 0 (title
			// ascending) is applied and an empty label is saved. Example: a label found at index 3
			// selects release date descending.
			int index = 0;
			int position = 0;
			String sortBy= "";
			arraySortOptions = getResources().getStringArray(R.array.sort_criteria_bookmarks);
			while (index < this.arraySortOptions.length) {
				if (this.arraySortOptions[index].equalsIgnoreCase(criteria)) {
					position = index;
					sortBy = this.arraySortOptions[position];
					break;
				}
				index++;
			}
			m_sortOption = position;
			this.bookUserPreferenceFilter.setSortFilter(sortBy);
			userPrefManager.saveUserPreference();
			setSortParams(m_sortOption,sortBy);
			this.updateUI();
		}
		else if(sortCriteria.equalsIgnoreCase(VIEW_OPTION_SELECTED))
		{
			if(flipper.getCurrentView().equals(getActivity().findViewById(R.id.swipe_container_list)))
			{
				flipper.showNext();
			}
			else
			{
				flipper.showPrevious();
			}
		}

		updateFilterText();
	}

	/**
	 * Maps an index to a column and a direction: 0 sorts by title ascending, 1 by create date
	 * descending, 2 by rating descending and 3 by release date descending. Any other value changes
	 * nothing.
	 */
	private void setSortParams(final int pOption,String sortingText) {

		switch (pOption) {

		case 0: {
			dbAcess.setSortOptions("2", "product_consumerTitle", "ASC",sortingText);
			break;
		}

		case 1: {
			dbAcess.setSortOptions("2","product_dtmcreateDate","DESC",sortingText);
			break;
		}

		case 2: {
			dbAcess.setSortOptions("2","product_productRating","DESC",sortingText);
			break;
		}
		case 3: {
			dbAcess.setSortOptions("2","product_releaseDate","DESC",sortingText);
			break;
		}

		default: {
			break;
		}
		}


	}


	/**
	 * Shows the empty-list message when there is nothing to display.
	 * 
	 * @param msgToDisplay
	 *            message shown instead of the default one, if not empty.
	 */

	private void showEmptyListIndicator(final String msgToDisplay) {

		try{
			// Does nothing while the loading view is visible. With rows it hides the message; with
			// a null or empty cursor it shows the sign-in or empty text, and a non-empty
			// msgToDisplay replaces either text.
			if (this.loadingAnimation.getVisibility() != View.VISIBLE) {
				if ((cursor!=null && (cursor == null || cursor.getCount()> 0))) {
					this.txtListIsEmpty.setVisibility(View.GONE);
				} else {
					this.txtListIsEmpty.setVisibility(View.VISIBLE);
					if(!msvAppData.getLoginStatus())
					{
						txtListIsEmpty.setText(getString(R.string.empty_bookmarks_signin_reqd));
					}
					else
						txtListIsEmpty.setText(getString(R.string.empty_bookmarks));

					if (!TextUtils.isEmpty(msgToDisplay)) {
						txtListIsEmpty.setText(msgToDisplay);
					}
				}
			}
		}catch(Exception e)
		{
			MsvLog.e("FiOS", e);
		}
	}
	/**
	 * This function is used to show loading list indicator.
	 * 
	 * @param show
	 *            if true, show HTTP progress with out message.
	 */

	private void showLoadingListIndicator(final boolean show) {
		try{
			// Showing hides both the empty message and the list container. Hiding brings the
			// container back but leaves the empty message for showEmptyListIndicator to decide.
			if (show) {

				this.loadingAnimation.setVisibility(View.VISIBLE);
				this.txtListIsEmpty.setVisibility(View.GONE);
				this.mContainerLayout.setVisibility(View.GONE);


			} else {

				this.loadingAnimation.setVisibility(View.GONE);
				this.mContainerLayout.setVisibility(View.VISIBLE);

			}
		}catch(Exception e)
		{
			// Before initComponents binds the views they are null, and the resulting exception is
			// logged instead of thrown.
			MsvLog.e("FiOS", e);
		}

	}

	/**
	 * Both toggles first clear any unblocked item and then switch the view. The filter placeholder
	 * icon opens FilterActivity rather than the drop-down, and the refresh layout reloads the
	 * list.
	 */
	@Override
	public void onClick(final View v) {

		super.onClick(v);
		switch (v.getId()) {

		case R.id.grid_toggle:
		case R.id.list_toggle: {
			this.resetUnblockedPosition();
			this.handleListGridSelection(v.getId());
			break;
		}

		case R.id.filter: {
			handleFilterClick(v);
			break;
		}

		case R.id.sort: {
			handleSortClick(v);
			break;
		}
		case R.id.filterPlaceHolder : {
			resetUnblockedPosition();
			createFilterRequest();
			break;
		}
		case R.id.refresh_layout : {
			refreshList();
		}
		default:
			break;
		}
	}

	public void resetUnblockedPosition()
	{
		// Redraws an adapter only when it has an unblocked item, that is when the index is not -1,
		// which avoids needless rebinds.
		if (this.watchListCursorAdapter != null && this.watchListCursorAdapter.getUnblockedItemIndex() != -1) {
			this.watchListCursorAdapter.resetUnblockedItemIndex();
			this.watchListCursorAdapter.notifyDataSetChanged();

		}
		if (this.gridCursorAdapter != null && this.gridCursorAdapter.getUnblockedItemIndex() != -1) {
			this.gridCursorAdapter.resetUnblockedItemIndex();
			this.gridCursorAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Highlights the entry that matches the label currently shown, scrolls to it and opens the
	 * shared popup. It uses the adapter that initFilterPopup builds, so it depends on the filter
	 * view being present.
	 */
	private void handleFilterClick(final View view) {

		this.mFilterFilterAdapter.setSelectedPosition(this.mFilterCategoryList.indexOf(mFilterTextView.getText()));
		mFilterFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mFilterListView, mFilterFilterAdapter.getSelectedItemPosition());
		showDropDown(mFilterTextView, mFilterListView, mFilterFilterAdapter);
	}

	/**
	 * Highlights the entry that matches the stored sort display string, not the text of the label
	 * view, and then opens the popup.
	 */
	private void handleSortClick(final View view) {

		String sortBy = this.dbAcess.getSortDisplayString(2);

		this.mSortFilterAdapter.setSelectedPosition(this.mSortCategoryList.indexOf(sortBy));
		this.mSortFilterAdapter.notifyDataSetChanged();

		AppUtils.smoothScrollListViewToPosition(mSortListView, mSortFilterAdapter.getSelectedItemPosition());

		showDropDown(mSortTextView, mSortListView, mSortFilterAdapter);
	}

	private void showDropDown(View button, ListView listView, DropDownAdapter adapter)
	{
		// Popup height is the item count times one row height, and the row height depends on the
		// device class and density. Example: 4 entries with a 48px row give a 192px popup.
		int listHeight = 0;
		if(AppUtils.isTabletDevice(getActivity()) && !AppUtils.isSevenInchTablet(getActivity()))
		{
			if(CommonUtils.findDeviceDensity(mActivity))
			{
				listHeight = (int)(adapter.getCount()*mResources.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
			}
			else if(CommonUtils.isHighDeviceDensity(mActivity))
			{
				listHeight = (int)(adapter.getCount()*mResources.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
			}
			else
			{
				listHeight = (int)(adapter.getCount()*mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
			}
		}
		else
		{
			listHeight = (int)(adapter.getCount()*getActivity().getResources().getDimension(R.dimen.drop_down_item_height));
		}
		// One PopupWindow is created on first use and shared by both drop-downs; each call swaps
		// in its list and resizes the window.
		if(mWatchPopUpWindow == null)
		{
			mWatchPopUpWindow = new PopupWindow(getActivity());
			mWatchPopUpWindow.setFocusable(true);
			mWatchPopUpWindow.setOutsideTouchable(true);
			mWatchPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mWatchPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mWatchPopUpWindow.setWidth(mDropDownItemWidth);
		mWatchPopUpWindow.setContentView(listView);
		mWatchPopUpWindow.setHeight(listHeight);
		mWatchPopUpWindow.showAsDropDown(button);
	}

	@Override
	public void cleanUpResources() {
	}

	/**
	 * Resets the sort and filter, unregisters the receiver, closes the cursor and detaches every
	 * adapter; super.onDestroyView runs even if a step throws.
	 */
	@Override
	public void onDestroyView() {

		try {

			// Unless the parental control fragment is showing, the sort goes back to the second
			// entry of sort_criteria_bookmarks and the filter code to "All", which updateUI treats
			// like "ALL" because it compares ignoring letter case.
			if(!FiosTVApplication.isParentalFragmentShowing()){

				setSortParams(mContext.getResources().getStringArray(R.array.sort_criteria_bookmarks)[1]);
				mFilterText = "All";
			}

			MsvLog.i("FiOS","cleanup bookmark resouces");

			// The loading view is hidden after the receiver is removed, because no sync result can
			// arrive after this point.
			if (this.isReceiverRegistered) 
			{
				getActivity().unregisterReceiver(watchListSyncCompleteReceiver);
				this.showLoadingListIndicator(false);
			}

			// The cursor is closed and set to null; the list and grid adapters that still refer to
			// it are detached further down.
			if (this.cursor != null) {
				this.cursor.close();
				cursor = null;
			}

			if(mFilterListView != null) {
				mFilterListView.setAdapter(null);
			}

			if(mSortListView != null)
			{
				mSortListView.setAdapter(null);
			}

			mFilterCategoryList = null;

			mSortCategoryList = null;

			if (this.listview != null) 
			{
				listview.setAdapter(null);
			}

			if (this.gridview != null) 
			{
				gridview.setAdapter(null);
			}

			arraySortOptions = null;

		} catch (Exception e) {
			MsvLog.e("FiOS","exception occured in clean up resources", e);
		}
		super.onDestroyView();
	}

	/**
	 * Index of the last sort chosen through onClick.
	 */
	private int m_sortOption;

	/**
	 * Container of the list and grid; it is hidden while the loading view is shown.
	 */
	private RelativeLayout mContainerLayout;

	/**
	 * Views bound in onCreateView and initComponents; the two swipe layouts stop their spinners
	 * through mSwipeToRefreshHandler.
	 */
	private LinearLayout mRefreshLayout;
	private GridView mSwipeToRefreshGrid;
	private ListView mSwipeToRefreshList;
	private SwipeRefreshLayout swipeLayoutList;
	private SwipeRefreshLayout swipeLayoutGrid;

	/**
	 * Required by AbsListView.OnScrollListener. The list and grid are given mListScrollListener
	 * and mGridScrollListener in initComponents.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		//nothing to handle here
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
		//nothing to handle here
	}

	/**
	 * Receives the SSO preparation result that refreshList and onActivityCreated request; arg1
	 * selects the branch.
	 */
	private Handler ssoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsvLog.i("WatchListFragment", "Inside ssoHandler handleMessage...............");
			MsvLog.v("FiOS"," >>>> SSO HANDLER. Response MSG ="+msg.arg1+"/"+msg.arg2);

			// The loading view is hidden first so that the showEmptyListIndicator calls below can
			// take effect.
			showLoadingListIndicator(false);	    	 
			String errorMessage=null;
			// msg.obj carries error text only when it is a String; otherwise errorMessage stays
			// null.
			if(msg.obj!=null && msg.obj instanceof String)
			{
				errorMessage = (String)msg.obj;		    		 
			}

			// arg1 0 starts the sync through loadWatchlist. 4 shows the SSO_4 error text in the
			// empty view and stops the spinners. 1, 564 and 565 show the message in the empty view
			// and as an alert. Any other code only hides the loading view.
			if(msg.arg1 == 0)
			{
				loadWatchlist();
			}
			else if(msg.arg1 ==4)
			{
				mSwipeToRefreshHandler.sendEmptyMessage(1);
				String errorMsg1 = AppUtils.getErrorObject("SSO_4").getErrorMessageWithErrorCode();		    		
				showEmptyListIndicator(errorMsg1);
			}
			else if(msg.arg1 ==1)
			{
				showEmptyListIndicator(errorMessage);
				alert.showAlert(errorMessage, getActivity());
			}
			else if(msg.arg1 ==564)
			{
				showEmptyListIndicator(errorMessage);
				alert.showAlert(errorMessage, getActivity());
			}
			else if(msg.arg1 ==565)
			{
				showEmptyListIndicator(errorMessage);
				alert.showAlert(errorMessage, getActivity());
			}
		};
	};

	/**
	 * Resets the unblocked item of the list when it scrolls out of view.
	 */
	private AbsListView.OnScrollListener mListScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//Nothing to handle here.
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The item is reset once its position falls outside firstVisibleItem to
			// firstVisibleItem + visibleItemCount - 1. Example: first 10 and count 5 show 10 to
			// 14, so index 9 or 15 is reset and 12 is kept.
			if (watchListCursorAdapter != null) {
				final int mPosition = watchListCursorAdapter.getUnblockedItemIndex();
				if (mPosition != -1
						&& (mPosition < firstVisibleItem || mPosition > firstVisibleItem
						+ visibleItemCount - 1)) {
					watchListCursorAdapter.resetUnblockedItemIndex();
					watchListCursorAdapter.notifyDataSetChanged();
				}
			}
		}
	};	

	/**
	 * Resets the unblocked item of the grid when it scrolls out of view.
	 */
	private AbsListView.OnScrollListener mGridScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//nothing to handle here
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Same visible-range test as the list listener, applied to grid positions.
			if (gridCursorAdapter != null) {
				final int mPosition = gridCursorAdapter.getUnblockedItemIndex();
				if (mPosition != -1
						&& (mPosition < firstVisibleItem || mPosition > firstVisibleItem
						+ visibleItemCount - 1)) {
					gridCursorAdapter.resetUnblockedItemIndex();
					gridCursorAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Handles the two actions registered in registerReceivers: a show-progress request or a sync
	 * result.
	 */
	private final BroadcastReceiver watchListSyncCompleteReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Every broadcast clears the bookmark table flag that onResume checks.
			FiosPrefManager.getPreferenceManager(getActivity()).setBookmarkTableStatus(false);
			// The progress action only shows the loading view; every other registered action is
			// treated as a sync result.
			if(intent.getAction()!=null && intent.getAction().equalsIgnoreCase("com.pelvatix.msv.showWatchListProgressDialog")) 
			{
				showLoadingListIndicator(true);
			}
			else
			{
				showLoadingListIndicator(false);
				// A missing status_code extra defaults to 0 and counts as success, which requeries
				// through updateUI. A non-zero code shows the exception extra, if present, in the
				// empty view and as an alert.
				final int statusCode = intent.getIntExtra("status_code", 0);				
				if (statusCode == 0) { //Good case . No status code attached with the intent
					updateUI();
				} 
				else { //There is a status code indicating some error. Update UI with the error message
					showLoadingListIndicator(false);				
					AlertUtil alert = new AlertUtil();
					String errorMessage = intent.getStringExtra("exception");
					if(errorMessage != null)
					{
						showEmptyListIndicator(errorMessage);
						alert.showAlert(errorMessage, getActivity());
					}
				}
				// Sent after either outcome, so the swipe spinners stop once a sync result
				// arrives.
				mSwipeToRefreshHandler.sendEmptyMessage(1);
			}	    
		}
	};


	/**
	 * TOUCH LISTENER IMPLEMENTATION
	 * This listener will close the dropdown on touching outside of the popUp
	 */
	private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {

		// Coordinates are relative to the popup content. A touch above or below it, left of it, or
		// right of the drop-down width dismisses the popup; for example, with width 300 a touch at
		// x = 320 closes it. Returning false lets the touch proceed as usual.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			float xCoordinate = event.getX();
			float yCoordinate	= event.getY();

			int listHeight = v.getHeight();

			if(yCoordinate < 0 || yCoordinate > listHeight || xCoordinate < 0 || xCoordinate >mDropDownItemWidth )
			{
				mWatchPopUpWindow.dismiss();
			}
			return false;
		}
	};	


	/**
	 * DISMISS LISTENER IMPLEMENTATION
	 * Nothing is done on dismiss of the dropdown
	 */
	private PopupWindow.OnDismissListener mPopUpDismissListener =  new PopupWindow.OnDismissListener() 
	{

		@Override
		public void onDismiss() {	

		}
	};	

	/**
	 * ITEM CLICK LISTENER IMPLEMENTATION
	 * This listener will notify the interested class on selection of particular option in Filter item
	 */
	private AdapterView.OnItemClickListener mOnFilterDropDownItemClicked = new AdapterView.OnItemClickListener() {


		// Maps the chosen label to a code (Movies to MOV, TV Shows to TVS, anything else to ALL),
		// requeries through onClick and then shows the chosen label.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mWatchPopUpWindow.dismiss();
			String filter = "ALL";
			if(mFilterCategoryList.get(position).equalsIgnoreCase("Movies"))
			{
				filter = "MOV";
			}
			else if(mFilterCategoryList.get(position).equalsIgnoreCase("TV Shows"))
			{
				filter = "TVS";
			}
			mFilterText = filter;
			WatchListFragment.this.onClick(FILTER_OPTION_SELECTED, filter);

			String filterText = mFilterCategoryList.get(position);
			mFilterTextView.setText(filterText);	
		}
	};

	/**
	 * ITEM CLICK LISTENER IMPLEMENTATION
	 * This listener will notify the interested class on selection of particular option in Sort item
	 */
	private AdapterView.OnItemClickListener mOnSortDropDownItemClicked = new AdapterView.OnItemClickListener() {

		// onClick saves the sort and requeries; the label is then read back from the database
		// layer rather than taken from the tapped entry.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mWatchPopUpWindow.dismiss();

			WatchListFragment.this.onClick(SORT_OPTION_SELECTED, mSortCategoryList.get(position));

			String sortByText = dbAcess.getSortDisplayString(2);
			mSortTextView.setText(sortByText);
		}
	};

	/**
	 * Packs the current sort label and filter label into a FilterModel, keeps it in
	 * currentFilterModel for the later comparison, and starts FilterActivity; the reply returns to
	 * onActivityResult under FILTER_OPTION.
	 */
	private void createFilterRequest()
	{
		currentFilterModel = new FilterModel();

		currentFilterModel.setType(4);

		String sortOption=dbAcess.getSortDisplayString(2);

		currentFilterModel.setSortOption(sortOption);

		String mspMovieFilter = "ALL";
		if(mFilterText.equalsIgnoreCase("MOV"))
		{
			mspMovieFilter = "Movies";

		}
		else if(mFilterText.equalsIgnoreCase("TVS"))
		{
			mspMovieFilter = "TV Shows";
		}
		currentFilterModel.setView(mspMovieFilter);

		currentFilterModel.setSelectedView(mspMovieFilter);

		Intent filterIntent=new Intent(getActivity(),FilterActivity.class);

		filterIntent.putExtra("filter_option_data",currentFilterModel);

		startActivityForResult(filterIntent, FILTER_OPTION);
	}

	/**
	 * Only a RESULT_OK reply to FILTER_OPTION is read; the model comes back as a Serializable
	 * extra under the same key it was sent with.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILTER_OPTION) {
			if (getActivity().RESULT_OK == resultCode) {
				FilterModel filterResponse = (FilterModel) data.getSerializableExtra("filter_option_data");
				checkFilterResponse(filterResponse);
			}
		}
	}

	private void checkFilterResponse(FilterModel filterResponse)
	{
		// Requires currentFilterModel, which createFilterRequest sets. The reply is applied only
		// if its selected view, view or sort label differs, ignoring case. Example: sent Movies
		// and A-Z, got Movies and Date Added, so the code stays MOV, the sort becomes create date
		// descending and the list is requeried.
		if(!currentFilterModel.getSelectedView().equalsIgnoreCase(filterResponse.getSelectedView()) || 
				!currentFilterModel.getView().equalsIgnoreCase(filterResponse.getView()) ||
				!currentFilterModel.getSortOption().equalsIgnoreCase(filterResponse.getSortOption())){


			String selectedView = filterResponse.getSelectedView();

			if(selectedView.equalsIgnoreCase("Movies"))
			{
				mFilterText = "MOV";
			}
			else if(selectedView.equalsIgnoreCase("TV Shows"))
			{
				mFilterText = "TVS";
			}
			else
			{
				mFilterText = "ALL";
			}
			checkDefaultFilterResponse(filterResponse);

			String sorting = filterResponse.getSortOption();

			bookUserPreferenceFilter.setSortFilter(sorting);

			userPrefManager.saveUserPreference();

			setSortParams(sorting);

			updateUI();

		}
	}

	/**
	 * With null, builds the model from the current code and the stored sort label, so onResume can
	 * update the icon without a FilterActivity reply.
	 */
	private void checkDefaultFilterResponse(FilterModel filterResponse)
	{
		if(filterResponse == null)
		{
			filterResponse = new FilterModel();

			filterResponse.setType(4);

			filterResponse.setSortOption(dbAcess.getSortDisplayString(2));

			String mspMovieFilter = "ALL";
			if(mFilterText.equalsIgnoreCase("MOV"))
			{
				mspMovieFilter = "Movies";

			}
			else if(mFilterText.equalsIgnoreCase("TVS"))
			{
				mspMovieFilter = "TV Shows";
			}
			filterResponse.setView(mspMovieFilter);

			filterResponse.setSelectedView(mspMovieFilter);
		}

		// The plain filter icon appears only for the sort Date Added together with the view ALL;
		// any other combination shows the icon marked as set. Extra-large tablets are left as they
		// are.
		if(("Date Added").equalsIgnoreCase(filterResponse.getSortOption()) && ("ALL").equalsIgnoreCase(filterResponse.getSelectedView()) ) {
			if(!AppUtils.isTabletXLargeDevice(getActivity())){
				if(filterImageView != null){
					filterImageView.setImageResource(R.drawable.filter_icon);
				}	
			}
		}else{
			if(!AppUtils.isTabletXLargeDevice(getActivity())){
				if(filterImageView != null){
					filterImageView.setImageResource(R.drawable.filter_icon_set);
				}
			}
		}
	}
	/**
	 * Matches the sort label ignoring case to the same columns as the index-based version; an
	 * unknown label changes nothing.
	 */
	private void setSortParams(String sortingOpton) {
		if(sortingOpton.equalsIgnoreCase("A-Z")){
			dbAcess.setSortOptions("2", "product_consumerTitle", "ASC",sortingOpton);
		}else if(sortingOpton.equalsIgnoreCase("Date Added")){
			dbAcess.setSortOptions("2","product_dtmcreateDate","DESC",sortingOpton);
		}else if(sortingOpton.equalsIgnoreCase("User Rating")){
			dbAcess.setSortOptions("2","product_productRating","DESC",sortingOpton);
		}else if(sortingOpton.equalsIgnoreCase("Release Date")){
			dbAcess.setSortOptions("2","product_releaseDate","DESC",sortingOpton);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(watchListCursorAdapter != null){
			watchListCursorAdapter.dismissUVPopup();
		}
		// The first visible grid position is read before the column count changes and restored
		// after the redraw, so the grid stays near the same item.
		int currentVisisbleItemPosition = gridview.getFirstVisiblePosition();
		gridview.setNumColumns(getResources().getInteger(R.integer.grid_vod_column_count));
		if(gridCursorAdapter != null)
		{
			gridCursorAdapter.notifyDataSetChanged();
		}
		gridview.setSelection(currentVisisbleItemPosition);
	}

	/**
	 * Redraws both adapters after a correct PIN, so rows bound before the PIN was checked are
	 * bound again.
	 */
	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		if(watchListCursorAdapter != null)
		{
			final WatchListCursorAdapter contextMenuAdapter = watchListCursorAdapter;
			contextMenuAdapter.notifyDataSetChanged();
		}
		if(gridCursorAdapter != null)
		{
			final CommonGridCursorAdapter contextMenuAdapter = gridCursorAdapter;
			contextMenuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}

	@Override
	public void onRefresh() {

		// Offline, the handler stops the spinners right away and no load starts.
		if (!CommonUtils.isConnectedToInternet()) {
			mSwipeToRefreshHandler.sendEmptyMessage(1);
		}
		else{
			// isFirstTime makes loadWatchlist leave the full loading view hidden. Both spinners
			// are set to false and then to true, so both containers show one whichever was pulled.
			isFirstTime = true;
			refreshList();

			// logic to start spinner on swipe......

			swipeLayoutGrid.setRefreshing(false);
			swipeLayoutList.setRefreshing(false);
			swipeLayoutGrid.setRefreshing(true);
			swipeLayoutList.setRefreshing(true);
		}

	}

	// set on swipe refresh so the next sync does not show the loading indicator.
	private boolean isFirstTime = false;

}
