/*
 * Shows on-demand TV show items as a paged list or grid, with genre, network, sort and combined
 * filter drop-downs above it. onActivityCreated applies the saved list or grid choice and then
 * either reuses cached items or asks GetODTvShowsListCmd for page one. onCommandSuccess stores the
 * returned categories and menus, and UpdateContentItemsTask appends the first category's items to
 * mContentItems before populateCategoriesData builds or refreshes the adapter of whichever flipper
 * child is showing. Filter choices from the drop-downs or from FilterActivity all reach
 * checkFilterResponse, which compares them with the options stored in the database under "TVS"
 * plus the category id, saves any change, builds mFilterValues and refetches from page one.
 * Scrolling to the last row fetches the next page with the filtered or the unfiltered command,
 * depending on whether mFilterValues is set.
 */
package com.jalrotor.appcollection.mm.tvepisodes;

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
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetMsvProfileCmd;
import com.jalrotor.appcollection.command.impl.GetODTvShowsAssetsByFilterCmd;
import com.jalrotor.appcollection.command.impl.GetODTvShowsListCmd;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.OnDemandBaseFragment;
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
import com.jalrotor.appcollection.mm.msv.data.FilterAdapterModel;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.mm.msv.data.Genre;
import com.jalrotor.appcollection.mm.msv.data.TvShowsPreferenceState;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FilterActivity;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.adapter.FilterDropDownAdapter;
import com.jalrotor.appcollection.ui.adapter.ODMovieTvShowsGridAdapter;
import com.jalrotor.appcollection.ui.adapter.ODMovieTvShowsListAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment is its own listener for list and grid scrolling, view clicks, command results,
 * parental PIN results and swipe-to-refresh, so most state changes below are driven by these
 * callbacks and not by direct calls from outside.
 */
public class TvEpisodeListFragment extends OnDemandBaseFragment implements
		AbsListView.OnScrollListener,
		View.OnClickListener, CommandListener, ParentalControlPinResponseListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Log tag passed to MsvLog by several methods in this class.
	 */
	private static final String CLASSTAG = "TV_EPISODES_LIST";

	/**
	 * Request code for the FilterActivity launch in createFilterRequest; onActivityResult reacts
	 * only when this code comes back with RESULT_OK.
	 */
	private static final int FILTER_OPTION = 1002;

	private ODMovieTvShowsListAdapter listAdapter;
	private ODMovieTvShowsGridAdapter gridAdapter;
	private GridView gridview;
	private ListView listview;
	private LinearLayout loadingAnimation;
	private TextView txtListIsEmpty;
    // If the regular PTR is triggered (not via the refresh icon in top) then isCallFromPTR will be set as true.
    private boolean isCallFromPTR;

	/**
	 * Genre name shown for the current selection; checkFilterResponse overwrites it with the genre
	 * id when a filter is applied.
	 */
	private String categoryName = null;
	/**
	 * Network currently chosen in the drop-down; it is sent in each FilterModel and reset to "ALL"
	 * in onDestroyView.
	 */
	private String networkName = "ALL";
	/**
	 * Network of the last applied query; checkFilterResponse compares the requested network
	 * against it to decide whether anything changed.
	 */
	private String tmpNetworkName = "ALL";

	/**
	 * Genre id used in database keys ("TVS" + categoryId) and in the Genre part of mFilterValues;
	 * "TVS" and "All" are treated as no particular genre.
	 */
	private String categoryId = null;
	/**
	 * Id passed to GetODTvShowsListCmd; checkFilterResponse sets it together with categoryId, and
	 * downloadContent turns null into an empty string.
	 */
	private  String mCategoryId = null;
	/**
	 * Read from the "viewType" argument (default 2); the value 12 hides the genre drop-down and,
	 * with TYPE 6 or 7, disables the genre part of filter models.
	 */
	private int mViewType = 0;

	/**
	 * Holds the list container and the grid container; its current child decides which adapter is
	 * built, updated or reset.
	 */
	private ViewFlipper flipper = null;

	private ImageView mListImageView;
	private ImageView mGridImageView;
	private ImageView mRatingImageView;
	private ImageView mSearchImageView;
	private View mHeaderLayout;
	private View mDividerView;
	private View mSortView;
	private View mGenreView;
	private View mNetworkView;
	private View mFilterView;
	private LinearLayout mRefreshLayout;

	private FIOSTextView title;
	private TextView mSortTextView;
	private TextView mViewTextView;
	private TextView mGenreTextView;
	private TextView mNetworkTextView;
	private TextView mTVRatingTextView;

	private LinearLayout layout_viewfilter = null;
	private LinearLayout mFilterLinearView;

	/**
	 * Adapters for the three single-choice drop-downs; each is rebuilt from scratch whenever its
	 * init*Popup method runs.
	 */
	private DropDownAdapter mSortFilterAdapter;
	private DropDownAdapter mGenreFilterAdapter;
	private DropDownAdapter mNetworkFilterAdapter;
	
	
	/**
	 * Adapter for the combined filter popup, whose rows mix headers, view options, star ratings
	 * and content ratings.
	 */
	private FilterDropDownAdapter mFilterFilterAdapter;

	/**
	 * One popup window shared by every drop-down; it is created on first use in either
	 * showDropDown and only its content, size and anchor change afterwards.
	 */
	private PopupWindow mTVShowsPopUpWindow;

	private ListView mSortListView;
	private ListView mGenreListView;
	private ListView mNetworkListView;
	private ListView mFilterListView;

	private LayoutInflater mLayoutInflater;
	private UserPrefManager userPrefManager;
	private MSVDatabaseAccessLayer dbAcess = null;

	/**
	 * Popup width in pixels; getDropDownWidth recomputes it on each show, and the outside-touch
	 * listener uses it as the right edge of the popup.
	 */
	private int mDropDownItemWidth;
	/**
	 * Bounds of the three option groups inside mFilterCategoryList; the view and star end indexes
	 * point at the last row of their group, while mTvRatingEndIndex is set to the list size.
	 */
	private int mViewStartIndex;
	private int mViewEndIndex;
	private int mStarsStartIndex;
	private int mStarsEndIndex;
	private int mTvRatingStartIndex;
	private int mTvRatingEndIndex;
	/**
	 * Selections made while the filter popup is open; they become the committed values only when
	 * Apply runs handleFilterSort.
	 */
	private int mTempTVRating;
	private int mTempViewValue;
	private int mTempStarDefault;
	/**
	 * Committed filter selections as indexes into mFilterCategoryList, or -1 when no stored value
	 * matched a row.
	 */
	private int mViewPos = -1;
	private int mStarPos = -1;
	private int mTVRating = -1;
	/**
	 * Highlighted rows of the genre, network and option drop-downs.
	 */
	private int mGenereListItemPosition = 1;
	private int mNetworkListItemPosition = 0;
	private int mOptionListItemPosition = 1;

	protected boolean isPremiumCatSet = false;

	/**
	 * Saved preference holding "list" or "grid"; handleListGridSelection updates it and saves it.
	 */
	private TvShowsPreferenceState tvShowsPreferenceState;
	/**
	 * Lets UpdateContentItemsTask reach this fragment and check that it is still visible before it
	 * touches views.
	 */
	private WeakReference<TvEpisodeListFragment> referenceTvEpisodeListFragment;

	private boolean isChildFragment = false;
	private ImageView filterImageView = null;
	/**
	 * Content type read from the "type" argument; it selects menuID in initFilterOptions, hides
	 * the network drop-down when 6 and shapes the genre rules.
	 */
	private int TYPE = 2;

	public static final String SORT_OPTION_SELECTED = "SORT";
	public static final String FILTER_OPTION_SELECTED = "FILTER";
	public static final String VIEW_OPTION_SELECTED = "VIEW";

	/**
	 * Current view (media format), star rating and content rating filters, and the sort text;
	 * filled from stored options and changed by the drop-downs.
	 */
	private String mMediaFormatFilter = null;
	private String mRatingValue = "0";
	private String mFilterRatingTV = null;
	private String mSortOption = null;
	private String mTitle;

	/**
	 * Rows shown in the combined filter popup, in the order headers and options were added by
	 * initFilterPopup.
	 */
	private List<FilterAdapterModel> mFilterCategoryList;
	private List<String> mSortCategoryList;
	private List<String> mGenreCategoryList;
	/**
	 * Network display names; mNetworkCategoryListValues holds the matching filter values at the
	 * same indexes.
	 */
	private List<String> mNetworkCategoryList;
	private List<String> mNetworkCategoryListValues;

	/**
	 * Categories from the last successful command; only the first element is read for items, page
	 * count, logo and network image.
	 */
	private List<CategoryGroup> mCategoryList = null;
	/**
	 * Genre and network menus taken from the list command's top-level menu; the drop-downs are
	 * built from them.
	 */
	private List<FilterMenuItemData> mGenreList = null;
	private List<FilterMenuItemData> mNetworksList = null;
	/**
	 * Items of all loaded pages, shared by reference with the list and grid adapters.
	 */
	private List<ContentItem> mContentItems = null;
	private List<String> urlList = null;

	/**
	 * Paging state: next page to request, total pages reported by the server, and a guard so one
	 * scroll end starts only one request.
	 */
	private int mPageNumber = 1;
	private int mTotalAvailablePages = 1;
	private boolean mLoadingNextPage = false;
	/**
	 * Footer spinner shown while a further page loads.
	 */
	private LinearLayout itemLoading;
	private Button mBtnApply;
	private Button mBtnReset;
	private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
		}
	};
	// Filter
	private String mFilterValues = null;
	/**
	 * Item count of page one, parsed in UpdateContentItemsTask and used by onDestroyView to trim
	 * mContentItems back to the first page.
	 */
	private int firstPageAssetsCnt = 0;

	/**
	 * The adapter last shown by each showDropDown variant, kept so setFilterPopup can resize the
	 * open popup after a configuration change.
	 */
	private FilterDropDownAdapter mSelectedFilterAdapter;
	private DropDownAdapter mSelectedDropDownAdapter;

	/**
	 * Menu id for the database option lookups; initFilterOptions sets it from TYPE.
	 */
	private String menuID = "MenuItemODTV";
	/**
	 * Option lists read from the database for the filter and sort popups; onDestroyView drops
	 * them.
	 */
	private ArrayList<FilterMenuItemData> filterViewOptions = null;
	private ArrayList<FilterMenuItemData> filterSortOptions = null;
	private ArrayList<FilterMenuItemData> filterStarRatingOptions = null;
	private ArrayList<FilterMenuItemData> filterTVRatingOptions = null;
	/**
	 * mResetFilterRequired is true while a non-default filter is applied; onDestroyView copies it
	 * into mResetFilter so the next onActivityCreated reloads the default query.
	 */
	private boolean mResetFilter = false;
	private boolean mResetFilterRequired = false;
	/**
	 * Category the fragment was opened with; a reset restores categoryId to it and
	 * checkForDefaultFilterChange treats it as the default genre.
	 */
	private String masterCategoryID = "All";
	/**
	 * Values of the previous applied filter, compared only to build the analytics string in
	 * checkFilterResponse.
	 */
	private String orgRatingValue = "all";
	private String orgMediaFormatFilter = "all";
	private String orgTvRating = "all";
	/**
	 * Network id from the arguments, "0" when absent; any other value replaces the network filter
	 * value in mFilterValues.
	 */
	private String mNetworkID = "0";
	private String mBranding = "FXV";

	/**
	 * Tags the fragment with the TV shows fragment id used by the base class.
	 */
	public TvEpisodeListFragment() {
		setID(AppConstants.FRAGMENT_TV_SHOWS);
	}

	/*
	 * OnScrollListener
	 */
	private int previousonScrollStart = -1;
	/**
	 * Option drop-down members; handleOptionClick reads them.
	 */
	private TextView mOptionTextView;
	private DropDownAdapter mOptionFilterAdapter;
	private ListView mOptionListView;
	private ImageView mImgPremiumNetwork;
	/**
	 * Swipe containers for the list and the grid; both get this fragment as refresh listener in
	 * onCreateView.
	 */
	private SwipeRefreshLayout mSwipeListLayout, mSwipeGridLayout;
	private ListView mSwipeToRefreshList;
	private GridView mSwipeToRefreshGrid;
	/**
	 * Message 1 stops the spinner of both swipe containers; it is sent after a load finishes or
	 * fails. The no-argument Handler binds to the looper of the thread that creates the fragment.
	 */
	private Handler mSwipeToRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mSwipeToRefreshList != null) {
					mSwipeListLayout.setRefreshing(false);
				}
				if (mSwipeToRefreshGrid != null) {
					mSwipeGridLayout.setRefreshing(false);
				}
			}
			super.handleMessage(msg);
		}
	};

	protected TvEpisodeListFragment(boolean isChildFragment) {

	}

	/**
	 * onCreate runs once per fragment instance, so arguments are read here and fields such as
	 * mContentItems outlive view recreation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAcess = MSVDatabaseAccessLayer.getInstance();
		init();
		urlList = new ArrayList<String>();

	}

	private void initFilterOptions() {

		// TYPE 2, 7 and 6 pick their menu ids, for example 7 gives "MenuItemFTV"; any other TYPE
		// keeps the previous menuID.
		switch (TYPE) {
		case 2:
			menuID = "MenuItemODTV";
			break;
		case 7:
			menuID = "MenuItemFTV";
			break;
		case 6:
			menuID = "MenuItemNTWTV";
			break;
		}

		// The filter icon is usable only when view options exist and categories have loaded.
		filterViewOptions = dbAcess.getFilterOptions(18, menuID);

		if (filterViewOptions.size() > 0 && mCategoryList != null
				&& mCategoryList.size() > 0) {
			if (filterImageView != null) {
				filterImageView.setEnabled(true);
			}
		} else {
			if (filterImageView != null) {
				filterImageView.setEnabled(false);
			}
		}

		// Sort, star rating and content rating options come from the same lookup with other group
		// numbers and the same menu id.
		filterSortOptions = dbAcess.getFilterOptions(19, menuID);
		filterStarRatingOptions = dbAcess.getFilterOptions(20, menuID);
		filterTVRatingOptions = dbAcess.getFilterOptions(21, menuID);
	}

	private void init() {
		// Reads the launch arguments into fields; any exception is logged and leaves the field
		// defaults in place.
		try {
			if (getArguments() != null) {
				if (getArguments().getString("GenericProdID") != null) {
					mCategoryId = getArguments().getString(
							"GenericProdID");
				}
				this.mTitle = getArguments().getString(
						"title");
				categoryId = getArguments()
						.getString("GenericProdID");
				mNetworkID = getArguments().getString("networkID");

				mBranding = getArguments().getString("branding");
				// A missing or empty network id becomes "0", so the equalsIgnoreCase calls below
				// and in checkFilterResponse have a value.
				if (TextUtils.isEmpty(mNetworkID)) {
					mNetworkID = "0";
				}
				// When a network id is set and the product id equals it, the genre becomes "All".
				// Example: networkID "12" and GenericProdID "12" give categoryId "All" and
				// masterCategoryID "All", while mCategoryId stays "12".
				if (!mNetworkID.equalsIgnoreCase("0")
						&& !TextUtils.isEmpty(categoryId)
						&& categoryId.equalsIgnoreCase(mNetworkID)) {
					categoryId = "All";
				}
				if (categoryId != null) {
					masterCategoryID = categoryId;
				} else {
					masterCategoryID = "All";
				}
				// networkName can be null here; createFilterModel and createFilterRequest turn
				// null or empty into "ALL".
				networkName = getArguments().getString(
						"channelName");
				tmpNetworkName = networkName;
				// Missing "type" and "viewType" arguments both default to 2.
				TYPE = getArguments().getInt("type", 2);
				mViewType = getArguments().getInt("viewType", 2);
			}

		} catch (Exception e) {
			MsvLog.e(CLASSTAG, "Data not loaded from server", e);
		}
	}

	private void initGenrePopup() {
		// Builds the genre drop-down from mGenreList and selects the row whose filter value
		// matches categoryId; the view is hidden for view type 12 or when no genres are loaded.
		mGenreView = getActivity().findViewById(R.id.genre);
		if (null != mGenreView) {
			if (mViewType == 12) {
				mGenreView.setVisibility(View.GONE);
			} else if (null != mGenreList && mGenreList.size() > 0) {
				getActivity().findViewById(R.id.genre).setVisibility(
						View.VISIBLE);
				mGenreTextView = (TextView) getActivity().findViewById(
						R.id.genre_text_view);
				mGenreView.setOnClickListener(this);
				// Inflated with no parent because the list view becomes popup content, not part of
				// the activity layout.
				mGenreListView = (ListView) mLayoutInflater.inflate(
						R.layout.drop_down_list_view, null);

				mGenreFilterAdapter = new DropDownAdapter(getActivity());
				mGenreCategoryList = new ArrayList<String>();
				for (FilterMenuItemData genre : mGenreList) {
					if (mCategoryList != null
							&& mCategoryList.size() > 0
							&& genre.getFilterValue().equalsIgnoreCase(
									mCategoryList.get(0).getId())) {
						genre.getName();
					}
					mGenreCategoryList.add(genre.getName());
				}
				mGenreFilterAdapter.setList(mGenreCategoryList);
				mGenreListView.setAdapter(mGenreFilterAdapter);
				mGenreListView
						.setOnItemClickListener(mOnGenreDropDownItemClicked);
				// Starts at -1 so the check below falls back to row 0 when categoryId is "TVS" or
				// no genre matches. Example: filter values ["a","b","c"] and categoryId "C" select
				// row 2, since the match ignores case.
				mGenereListItemPosition = -1;
				if (!StringUtils.equalsIgnoreCase("TVS", categoryId)) {
					int i = 0;
					for (FilterMenuItemData genre : mGenreList) {
						if (genre.getFilterValue().equalsIgnoreCase(categoryId)) {
							mGenereListItemPosition = i;
							break;
						}
						i++;
					}
				}
				if (mGenereListItemPosition == -1) {
					mGenereListItemPosition = 0;
				}
				mGenreTextView.setText(mGenreCategoryList
						.get(mGenereListItemPosition));
			} else {
				mGenreView.setVisibility(View.GONE);
			}
		}
	}

	private void initFilterPopup() {
		// Builds the combined filter list: a "VIEW" header and view options, a "STAR RATINGS"
		// header and star rows, then an "MPAA RATINGS" header and content rating rows, recording
		// each group's index range and the rows that match the stored options.
		mFilterView = getActivity().findViewById(R.id.filter);
		if (null != mFilterView) {
			if (null != filterViewOptions && filterViewOptions.size() > 0) {
				getActivity().findViewById(R.id.filter).setVisibility(
						View.VISIBLE);
				mViewTextView = (TextView) getActivity().findViewById(
						R.id.view_text_view);
				layout_viewfilter = (LinearLayout) getActivity().findViewById(
						R.id.layout_viewfilter);
				mRatingImageView = (ImageView) getActivity().findViewById(
						R.id.rating_image_view);
				mTVRatingTextView = (TextView) getActivity().findViewById(
						R.id.movie_tv_rating_text_view);
				mFilterView.setOnClickListener(this);
				mFilterLinearView = (LinearLayout) mLayoutInflater.inflate(
						R.layout.purchase_filter, null);
				mFilterListView = (ListView) mFilterLinearView
						.findViewById(R.id.list_view);
				mBtnApply = (Button) mFilterLinearView
						.findViewById(R.id.btn_apply);
				mBtnReset = (Button) mFilterLinearView
						.findViewById(R.id.btn_reset);
				{
					mBtnApply.setOnClickListener(this);
					mBtnReset.setOnClickListener(this);
				}
				mFilterFilterAdapter = new FilterDropDownAdapter(getActivity(),
						3);
				mFilterCategoryList = new ArrayList<FilterAdapterModel>();
				// Reloads the option lists so the rows below match the current menuID.
				initFilterOptions();

				// Stored options for this category: key 4 is the view format and key 5 the star
				// rating; after both assignments mFilterRatingTV holds key 7.
				HashMap<Integer, String> sortOptions = dbAcess
						.getSortOptions("TVS" + categoryId);
				mMediaFormatFilter = sortOptions.get(4);
				mRatingValue = sortOptions.get(5);
				mFilterRatingTV = sortOptions.get(6);

				mFilterRatingTV = sortOptions.get(7);
				FilterAdapterModel mViewCategory = new FilterAdapterModel();
				mViewCategory.setIsHeader(true);
				mViewCategory.setValue(VIEW_OPTION_SELECTED);
				mFilterCategoryList.add(mViewCategory);
				// Row 0 is the header, so view options begin at index 1.
				mViewStartIndex = mFilterCategoryList.size();
				// Counts from 1 so that mViewPos equals the row index in mFilterCategoryList.
				// Example: two view options sit at rows 1 and 2; if the stored format equals the
				// second name, mViewPos is 2.
				int viewPos = 1;
				MsvLog.d("FiOS", (filterViewOptions.size() + " ---- "
						+ filterStarRatingOptions.size() + " ----  " + filterTVRatingOptions
						.size()));
				FilterAdapterModel mStarRateCategory;
				for (FilterMenuItemData filterMenuItemData : filterViewOptions) {
					MsvLog.d("FiOS", "filterViewOptions  "
							+ filterMenuItemData.getName());
					mViewCategory = new FilterAdapterModel();
					mViewCategory.setValue(filterMenuItemData.getName());
					mFilterCategoryList.add(mViewCategory);
					if (mMediaFormatFilter.equalsIgnoreCase(filterMenuItemData
							.getName())) {
						mViewPos = viewPos;
					}
					viewPos++;
				}
				mViewEndIndex = mFilterCategoryList.size() - 1;
				// Star Rating
				mStarRateCategory = new FilterAdapterModel();
				mStarRateCategory.setValue("STAR RATINGS");
				mStarRateCategory.setIsHeader(true);
				mFilterCategoryList.add(mStarRateCategory);
				// Example: with two view options the star header is row 3 and mStarsStartIndex is
				// 4.
				mStarsStartIndex = mFilterCategoryList.size();

				for (FilterMenuItemData filterMenuItemData : filterStarRatingOptions) {
					MsvLog.d("FiOS", "filterStarRatingOptions  "
							+ filterMenuItemData.getFilterValue());
					mStarRateCategory = new FilterAdapterModel();

					mStarRateCategory.setIsStar(true);
					// The "ALL" star option is stored as "0", the same text the stored rating
					// uses, so the comparison below can select it.
					if (filterMenuItemData.getFilterValue()
							.equalsIgnoreCase("ALL")) {
						mStarRateCategory.setValue("0");
					} else {
						mStarRateCategory.setValue(filterMenuItemData
								.getFilterValue());
					}
					mFilterCategoryList.add(mStarRateCategory);
					if (mRatingValue.equalsIgnoreCase(mStarRateCategory
							.getValue())) {
						// Stored as an absolute row index, like mViewPos.
						mStarPos = mFilterCategoryList.size() - 1;
					}
				}

				mStarsEndIndex = mFilterCategoryList.size() - 1;
				// TV RATING
				mStarRateCategory = new FilterAdapterModel();
				mStarRateCategory.setValue("MPAA RATINGS");
				mStarRateCategory.setIsHeader(true);
				mFilterCategoryList.add(mStarRateCategory);
				mTvRatingStartIndex = mFilterCategoryList.size();
				for (FilterMenuItemData filterMenuItemData : filterTVRatingOptions) {
					MsvLog.d("FiOS", "filterMPAARatingOptions  "
							+ filterMenuItemData.getName());
					mStarRateCategory = new FilterAdapterModel();
					mStarRateCategory.setValue(filterMenuItemData.getName());
					mFilterCategoryList.add(mStarRateCategory);
					if (mFilterRatingTV
							.equalsIgnoreCase(filterMenuItemData.getName())) {
						mTVRating = mFilterCategoryList.size() - 1;
					}
				}

				// Set to the list size, one past the last rating row.
				mTvRatingEndIndex = mFilterCategoryList.size();
				mFilterFilterAdapter.setList(mFilterCategoryList);
				mFilterFilterAdapter.setIsPremium(true);
				mFilterListView.setAdapter(mFilterFilterAdapter);
				// Highlights the committed rows when the popup first opens.
				mFilterFilterAdapter.setDefaultPrefsValues(mViewPos, mStarPos,
						mTVRating);
				mFilterListView
						.setOnItemClickListener(mOnFilterDropDownItemClicked);
				String filterTVText = dbAcess.getFilterType("TVS"
						+ categoryId);
				mViewTextView.setText(filterTVText + ", ");
				mRatingImageView.setVisibility(View.GONE);
				// The view text ends with ", ALL"; the content rating appears in its own text
				// view.
				mViewTextView.setText(mMediaFormatFilter
						+ ", " + "ALL");
				mTVRatingTextView
						.setText(", " + mFilterRatingTV);
			} else {
				// With no view options there is nothing to filter, so the control is hidden.
				getActivity().findViewById(R.id.filter).setVisibility(
						View.GONE);
			}

		}
	}

	private void initSortPopup() {
		// Builds the sort drop-down from the option descriptions and shows the sort text stored
		// for this category; the view is hidden when no sort options exist.
		mSortView = getActivity().findViewById(R.id.sort);
		if (null != mSortView) {
			if (null != filterSortOptions && filterSortOptions.size() > 0) {
				getActivity().findViewById(R.id.sort).setVisibility(
						View.VISIBLE);
				mSortTextView = (TextView) getActivity().findViewById(
						R.id.sort_text_view);
				mSortView.setOnClickListener(this);
				mSortListView = (ListView) mLayoutInflater.inflate(
						R.layout.drop_down_list_view, null);

				mSortFilterAdapter = new DropDownAdapter(getActivity());
				mSortCategoryList = new ArrayList<String>();

				for (int i = 0; i < filterSortOptions.size(); i++) {
					mSortCategoryList.add(filterSortOptions.get(i)
							.getDescription());
				}
				mSortFilterAdapter.setList(mSortCategoryList);
				mSortListView.setAdapter(mSortFilterAdapter);
				mSortListView.setOnItemClickListener(mOnSortDropDownItemClicked);
				// mSortOption keeps the displayed text, which createFilterModel later sends as the
				// sort option.
				mSortOption = dbAcess
						.getSortDisplayStringForSortViewInMovieorTVEpisodeList("TVS"
								+ categoryId);
				mSortTextView.setText(mSortOption);
			} else {
				getActivity().findViewById(R.id.sort)
						.setVisibility(View.GONE);
			}
		}
	}

	private void initNetworkPopup() {
		// Builds the network drop-down, hidden for TYPE 6 or when no networks are loaded; names
		// and their filter values go into two lists with matching indexes.
		mNetworkView = getActivity().findViewById(R.id.network);
		if (null != mNetworkView) {
			if (TYPE == 6) {
				mNetworkView.setVisibility(View.GONE);
			} else if (null != mNetworksList && mNetworksList.size() > 0) {
				mNetworkView.setVisibility(View.VISIBLE);
				mNetworkTextView = (TextView) getActivity().findViewById(
						R.id.network_text_view);
				mNetworkView.setOnClickListener(this);
				mNetworkListView = (ListView) mLayoutInflater.inflate(
						R.layout.drop_down_list_view, null);
				mNetworkFilterAdapter = new DropDownAdapter(getActivity());
				mNetworkCategoryList = new ArrayList<String>();
				mNetworkCategoryListValues = new ArrayList<String>();
				for (FilterMenuItemData network : mNetworksList) {
					mNetworkCategoryListValues.add(network.getFilterValue());
					mNetworkCategoryList.add(network.getName());
				}
				mNetworkFilterAdapter.setList(mNetworkCategoryList);
				mNetworkListView.setAdapter(mNetworkFilterAdapter);
				mNetworkListView
						.setOnItemClickListener(mOnNetworkDropDownItemClicked);
				if (mNetworkCategoryList.size() > 0) {
					if(!TextUtils.isEmpty(networkName)) {
						// Tries the name with the first character kept and the rest lower-cased,
						// then the name as given. Example: "HBO" is looked up as "Hbo" first, and
						// "ALL" as "All". With no match the previous position stays.
						String pSortStr = networkName.substring(0, 1)
								+ networkName.substring(1, networkName.length())
								.toLowerCase();
						if(mNetworkCategoryList.indexOf(pSortStr) != -1){
							mNetworkListItemPosition = mNetworkCategoryList.indexOf(pSortStr);
						}else if(mNetworkCategoryList.indexOf(networkName) != -1){
							mNetworkListItemPosition = mNetworkCategoryList
									.indexOf(networkName);
						}
					}
					if (mNetworkListItemPosition == -1) {
						mNetworkListItemPosition = 0;
					}
					// The shown network becomes tmpNetworkName, so checkFilterResponse compares
					// new requests with what the drop-down displays.
					tmpNetworkName = mNetworkCategoryList
							.get(mNetworkListItemPosition);
					mNetworkTextView.setText(tmpNetworkName);
				} else {
					mNetworkView.setVisibility(View.GONE);
				}

			} else {
				mNetworkView.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * @param categoryKey
	 * @return the genre name matching the first category, or "All"
	 */
	private String getCategoryNameFromCategoryID(String categoryKey) {
		// Returns "All" when either list is empty or nothing matches; if several genres match the
		// first category, the last match is kept.
		String selenre = "All";
		if (null != mGenreList && mGenreList.size() > 0 && null != mCategoryList
				&& mCategoryList.size() > 0) {
			for (FilterMenuItemData filterMenuItemData : mGenreList) {
				if (filterMenuItemData.getFilterValue().equalsIgnoreCase(
						mCategoryList.get(0).getId())) {
					selenre = filterMenuItemData.getName();
				}
			}
		}
		return selenre;
	}

	private void createFilterModel() {
		// Builds a FilterModel from the current drop-down state and applies it directly through
		// checkFilterResponse, the same method the FilterActivity result reaches.
		final FilterModel filterModel = new FilterModel();
		final Genre genreModel = new Genre();
		// && binds tighter than ||, so the genre is disabled only when TYPE is 7 or 6 and the view
		// type is 12. Example: TYPE 6 with view type 12 disables it; TYPE 2 with view type 12
		// keeps it.
		if (TYPE != 7
				&& TYPE != 6
				|| mViewType != 12) {
			genreModel.setGenreString(categoryName);
			// The genre id comes from the highlighted genre row when genres exist, otherwise from
			// the current categoryId.
			if (null != mGenreList && mGenreList.size() > 0) {
				genreModel.setGenreCategoryId(mGenreList
						.get(mGenereListItemPosition).getFilterValue());
			} else {
				genreModel.setGenreCategoryId(categoryId);
			}
			genreModel.setGenreEnable(true);
		} else {
			genreModel.setGenreEnable(false);
			genreModel.setGenreString("");
		}

		filterModel.setType(TYPE);
		filterModel.setGenre(genreModel);
		// A "TVS" category is sent as "0" here.
		if (null != categoryId && categoryId.equalsIgnoreCase("TVS")) {
			filterModel.setCategoryID("0");
		} else {
			filterModel.setCategoryID(categoryId);
		}
		filterModel.setSortOption(mSortOption);
		filterModel.setMediaFormatFilter(mMediaFormatFilter);
		filterModel.setRatingValue(mRatingValue);
		// The same content rating value fills both rating fields of the model.
		filterModel.setFilterRatingMPAA(mFilterRatingTV);
		filterModel.setFilterRatingTV(mFilterRatingTV);
		// An empty network is normalised to "ALL" and stored back, so later comparisons see "ALL".
		if (null == networkName || TextUtils.isEmpty(networkName)) {
			networkName = "ALL";
		}
		filterModel.setNetwork(networkName);
		filterModel.setSelectedView("TV Shows");
		checkFilterResponse(filterModel);

	}

	/**
	 * Handler for the filtered response that needs to be handled
	 */
	private Handler handler = new Handler() {
		// Receives the FilterActivity result that onActivityResult posted under the "data" key and
		// applies it.
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			final FilterModel filterModel = (FilterModel) data
					.getSerializable("data");
			checkFilterResponse(filterModel);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflates the layout, wires both swipe containers, list and grid views to this fragment,
		// and finds the spinner, empty text, footer and header image views.
		View view = inflater.inflate(R.layout.msv_movie_list_category_noheader,
				container, false);

		flipper = (ViewFlipper) view.findViewById(R.id.details);

		mSwipeListLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.od_movies_swipe_container_list);
        mSwipeGridLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.od_movies_swipe_container_grid);


        // Swipe progress colours are given as resource ids, red first followed by three white
        // entries.
        mSwipeGridLayout.setColorScheme(com.jalrotor.appcollection.R.color.swipe_red,
                com.jalrotor.appcollection.R.color.white,
                com.jalrotor.appcollection.R.color.white,
                com.jalrotor.appcollection.R.color.white);
        mSwipeListLayout.setColorScheme(com.jalrotor.appcollection.R.color.swipe_red,
                com.jalrotor.appcollection.R.color.white,
                com.jalrotor.appcollection.R.color.white,
                com.jalrotor.appcollection.R.color.white);

		mSwipeToRefreshList = (ListView) view.findViewById(R.id.ptr_listview);
		mSwipeToRefreshGrid = (GridView) view.findViewById(R.id.ptr_gridview);

		mSwipeListLayout.setOnRefreshListener(this);

		// listview and gridview are the same views as the swipe-to-refresh list and grid, so
		// either name reaches them.
		listview=mSwipeToRefreshList;
		listview.setOnScrollListener(this);
		listview.setSmoothScrollbarEnabled(true);
		listview.setScrollingCacheEnabled(true);

		mSwipeGridLayout.setOnRefreshListener(this);
		gridview = mSwipeToRefreshGrid;
		gridview.setOnScrollListener(this);

		loadingAnimation = (LinearLayout) view
				.findViewById(R.id.layout_HttpProgress);
		txtListIsEmpty = (TextView) view.findViewById(R.id.txt_list_empty);

		itemLoading = (LinearLayout) view.findViewById(R.id.itemLoading);
		String loadingText = getResources().getString(
                R.string.loading_tvseries);
		((TextView) view.findViewById(R.id.txt_loadingmore))
				.setText(loadingText);
		mRefreshLayout = ((LinearLayout) view
				.findViewById(R.id.refresh_layout));
		// Starts hidden; a click on it refetches the list through refreshTVEpisodeListFromOutside.
		mRefreshLayout.setVisibility(View.GONE);
		mRefreshLayout.setOnClickListener(this);
		filterImageView = (ImageView) view
                .findViewById(R.id.filterPlaceHolder);
		mImgPremiumNetwork = (ImageView) view
				.findViewById(R.id.img_premium_network);

		// The search icon is hidden when the session's feature configuration disables search.
		if (!Session.getFeatureConfiguration().isSearchEnabled()) {
			ImageView mSearchView = (ImageView) view.findViewById(R.id.search);
			if (mSearchView != null) {
				mSearchView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
        // Listens for the broadcast sent when filter data has been fetched, so the drop-downs can
        // be rebuilt with the new options.
        IntentFilter mIntentFilter = new IntentFilter(
                "com.jalrotor.appcollection.mm.service.download.action_filter_data_fetch_completed");
        mIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // From Android 13 a receiver registered at run time must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(filterDataFetchCompleteReceiver,
                mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(filterDataFetchCompleteReceiver,
                mIntentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// call is wrapped and the error only logged.
		try {
            getActivity().unregisterReceiver(filterDataFetchCompleteReceiver);
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Main setup: toolbar title and icons, saved list or grid choice, then a decision between
		// reusing cached items and starting a download, followed by building the drop-downs. Any
		// exception clears both adapters and shows the empty-list text.
		TrackingUtils.setCurrentPage(new OmniNames("on demand tv shows"));
		super.onActivityCreated(savedInstanceState);
		CommonUtils.setLaunchFromValue("on demand tv shows");
		title = (FIOSTextView) mActivity
                .findViewById(R.id.toolbar).findViewById(
                        R.id.toolbar_title);
		title.setVisibility(View.VISIBLE);
		title.setText(mContext.getResources().getString(
                R.string.action_bar_ondemand_tvshows_title));

		initFilterOptions();
		mHeaderLayout = getActivity().findViewById(R.id.info_header);
		mListImageView = (ImageView) getActivity().findViewById(
                R.id.list_toggle);
		mDividerView = getActivity().findViewById(R.id.divider);
		mGridImageView = (ImageView) getActivity().findViewById(
                R.id.grid_toggle);
		mSearchImageView = (ImageView) getActivity().findViewById(
                R.id.search);

		if (filterImageView != null) {
			filterImageView.setOnClickListener(this);
			if (mResetFilterRequired) {
				filterImageView.setImageResource(R.drawable.filter_icon_set);
			} else {
				filterImageView.setImageResource(R.drawable.filter_icon);
			}
		}

		if (mListImageView != null) {
			mListImageView.setOnClickListener(this);
		}
		if (mGridImageView != null) {
			mGridImageView.setOnClickListener(this);
		}
		if (mSearchImageView != null) {
			mSearchImageView.setOnClickListener(this);
		}

		try {
			if (getArguments() != null) {
				isChildFragment = getArguments().getBoolean("isChildFragment",
						false);
			}
			FiosTVApplication.getAppInstance().setChildFragment(isChildFragment);
			// The inflater must be ready before the init*Popup calls below, which inflate the
			// drop-down list views.
			mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// After a pending reset the old menus are cleared, so the genre and network drop-downs
			// stay hidden until the new download fills them.
			if (mResetFilter) {
				if (mGenreList != null) {
					mGenreList.clear();
				}
				if (mNetworksList != null) {
					mNetworksList.clear();
				}
			}
			// Matches the toggle icons and divider to the flipper child restored with the view.
			if (flipper != null) {
				if (flipper.getCurrentView().equals(
                        getActivity().findViewById(
                                R.id.od_movies_swipe_container_grid))) {
					if (mDividerView != null) {
						mDividerView.setVisibility(View.INVISIBLE);
					}
					if (mGridImageView != null) {
						mGridImageView.setSelected(true);
						mListImageView.setSelected(false);
					}

				} else if (flipper.getCurrentView().equals(
						getActivity()
								.findViewById(
										R.id.od_movies_swipe_container_list))) {
					if (mDividerView != null) {
						mDividerView.setVisibility(View.VISIBLE);
					}
					if (mListImageView != null) {
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
					}
				}

			}
			userPrefManager = UserPrefManager.getInstance();
			// Preference state 8 is created and stored when it does not exist yet, so later calls
			// can read and save it.
			tvShowsPreferenceState = (TvShowsPreferenceState) userPrefManager
					.getUserPreferenceState(8);
			if (null == tvShowsPreferenceState) {
				tvShowsPreferenceState = new TvShowsPreferenceState();
				userPrefManager.changeUserPreferenceState(8,
						tvShowsPreferenceState);
			}
			// With two children both showNext and showPrevious switch to the other view; each
			// branch acts only when the wrong one is showing.
			if (null != tvShowsPreferenceState.getListGridStatus()) {
				if (tvShowsPreferenceState.getListGridStatus()
						.equalsIgnoreCase("list")) {
					if (flipper.getCurrentView().equals(
							getActivity().findViewById(
									R.id.od_movies_swipe_container_grid))) {
						flipper.showNext();
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
					}
				} else if (tvShowsPreferenceState.getListGridStatus()
						.equalsIgnoreCase("grid")) {
					if (flipper.getCurrentView().equals(
							getActivity().findViewById(
									R.id.od_movies_swipe_container_list))) {
						flipper.showPrevious();
						mGridImageView.setSelected(true);
						mListImageView.setSelected(false);
					}
				}
				
			}
			
			// Drops both adapter references so the populate path builds new adapters for the
			// recreated views.
			reload();

			{
				// A fresh download starts when there are no items, the base class reports dirty
				// data or the list is empty. With cached items, a pending reset restores the
				// master category and default sort options and downloads again; otherwise the
				// cached items are shown.
				if (mContentItems == null || isDataDirty()
						|| (mContentItems != null && mContentItems.size() <= 0)) {
					resetData();
					flipper.setVisibility(View.INVISIBLE);
					showLoadingIndicator(true);
					downloadContent();

				} else {
					if (mResetFilter) {
						mFilterValues = null;
						categoryId = masterCategoryID;
						dbAcess.updateDefaultSortOptions("TVS"
								+ masterCategoryID);
						resetData();
						showLoadingIndicator(true);
						flipper.setVisibility(View.INVISIBLE);
						downloadContent();
					} else {
						populateCategoriesData();
					}
				}

			}
			// The drop-downs are built after the data decision; updateFilterText then rebuilds the
			// filter, sort and network ones a second time.
			initGenrePopup();
			initFilterPopup();
			initSortPopup();
			initNetworkPopup();

			// update the text now
			updateFilterText();

			// Device-based default width; getDropDownWidth recomputes it whenever a popup opens.
			if (AppUtils.isTabletDevice(getActivity())) {
				mDropDownItemWidth = (int) getResources()
						.getDimension(R.dimen.drop_down_width_tablet);
			} else {
				mDropDownItemWidth = (int) getResources()
						.getDimension(R.dimen.drop_down_width_smartphone);
			}

		} catch (Exception e) {
			// Falls back to an empty screen with both views detached from their adapters.
			showLoadingIndicator(false);
			listAdapter = null;
			gridAdapter = null;
			listview.setAdapter(null);
			gridview.setAdapter(null);
			txtListIsEmpty.setVisibility(View.VISIBLE);

		}
		// UpdateContentItemsTask reads this reference to check that the fragment is still visible.
		referenceTvEpisodeListFragment = new WeakReference<TvEpisodeListFragment>(this);

		// Stops any swipe spinner left over from before the view was recreated.
		mSwipeToRefreshHandler.sendEmptyMessage(1);


	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Restores the child flag, pushes the cached items into the visible adapter and re-blocks
		// any unblocked row when the screen returns.
		FiosTVApplication.getAppInstance().setChildFragment(isChildFragment);
		if (mContentItems != null && mContentItems.size() > 0) {
			updateViews();
		}
		// Clears the rating, parental rating and bookmark update flags if any of them is set.
		if (FiosTVApplication.isRatingUpdated()
				|| FiosTVApplication.getInstance().isBookmarkStatusUpdated()
				|| FiosTVApplication.isParentalRatingUpdated()) {
			FiosTVApplication.setRatingUpdated(false);
			FiosTVApplication.setParentalControlRatingUpdated(false);
			FiosTVApplication.getInstance().setBookmarkStatusUpdated(false);
		}
		refreshPCInList();
		super.onResume();
		// Reports the screen to Firebase Analytics under the same name used for tracking.
		FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(),
				"on demand tv shows", getClass().getName());
	}

	private void updateViews() {
		// Only the adapter of the visible flipper child gets the item list and a redraw.
		if (listAdapter != null
				&& flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			listAdapter.setmContentItems(mContentItems);
			listAdapter.notifyDataSetChanged();

		}
		if (gridAdapter != null
				&& flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			gridAdapter.setmContentItems(mContentItems);
			gridAdapter.notifyDataSetChanged();
		}
	}

	private void reload() {
		// Both adapter fields are cleared first, so the list view ends up detached from its
		// adapter and the populate path later builds new ones.
		this.listAdapter = null;
		this.gridAdapter = null;
		if (gridAdapter != null) {
			gridview.setAdapter(gridAdapter);
		}
		listview.setOnScrollListener(this);


			if (listAdapter != null) {
				listAdapter.setWatchListIds(dbAcess.getWatchListIDs());
			}
			listview.setAdapter(listAdapter);



	}

	@Override
	public void cleanUpResources() {

	}

	public void refreshTVEpisodeListFromOutside() {
	// Returns to page 1 and shows the spinner but keeps the current items; on a pull-to-refresh
	// onCommandSuccess clears them before the new page is added. The filtered command is used
	// whenever a filter string is set.
	resetCounters();
		if (mFilterValues == null) {
			downloadContent();
		} else {
			downloadContentByFilter();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Each adapter tracks one unblocked row. Once that row is wholly outside the visible range
		// and the adapter allows a refresh, it is reset and redrawn. Example: unblocked row 5 with
		// first visible 7 and count 4 shows rows 7 to 10, so row 5 is reset.
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list
				&& listAdapter != null) {
			int positionUnblocked = listAdapter.getPositionUnblocked();
			boolean listCanRefresh = listAdapter.isListCanRefresh();
			if (positionUnblocked != -1
					&& listCanRefresh
					&& !(firstVisibleItem <= positionUnblocked && firstVisibleItem
							+ visibleItemCount - 1 >= positionUnblocked)) {
				listAdapter.resetPositionUnblocked();
				listAdapter.notifyDataSetChanged();
				listAdapter.setListCanRefresh(false);
			}
		} else if (gridAdapter != null) {
			int positionUnblocked = gridAdapter.getPositionUnblocked();
			boolean listCanRefresh = gridAdapter.isListCanRefresh();
			if (positionUnblocked != -1
					&& listCanRefresh
					&& !(firstVisibleItem <= positionUnblocked && firstVisibleItem
							+ visibleItemCount - 1 >= positionUnblocked)) {
				gridAdapter.resetPositionUnblocked();
				gridAdapter.notifyDataSetChanged();
				gridAdapter.setListCanRefresh(false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Loads the next page when the last row is visible after scrolling stops. Example: 40
		// items, 8 children, first visible 32 gives 32 + 8 = 40; with 3 pages on page 1 and
		// nothing loading, page 2 is requested and previousonScrollStart becomes 40.
		if (CommonUtils.isConnectedToInternet() && absListView != null
				&& absListView.getAdapter()!=null) {
			int firstVisiblePosition = absListView.getFirstVisiblePosition();
			int childCount = absListView.getChildCount();
			int currentTotal = absListView.getAdapter().getCount();

			// Condition to fetch next batch data.
			if ((childCount < currentTotal)
					&& (firstVisiblePosition + childCount == currentTotal)
					&& (mTotalAvailablePages > mPageNumber)
					&& !mLoadingNextPage
					&& (currentTotal >= previousonScrollStart)) {
				// Blocks a second trigger at the same or a smaller total; resetCounters sets it
				// back to -1. Since an equal total still passes, mLoadingNextPage is what stops
				// repeats while a request runs.
				previousonScrollStart = currentTotal;
				mLoadingNextPage = true;
				itemLoading.setVisibility(View.VISIBLE);
				// The page number rises before the request; onCommandError lowers it again when
				// that page fails.
				mPageNumber++;
				if (mFilterValues == null) {
					downloadContent();
				} else {
					downloadContentByFilter();
				}
			}
		} else {
		    // Without a connection or an adapter no page is requested.
		    MsvLog.w("TV::", "View is NULL or No internet.");
		}
	}

	/**
	 * change visibility on current list/grid
	 */
	private void redrawList() {
		// The divider is shown for the list and hidden for the grid; the drop-down texts are then
		// rebuilt.
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			if (null != mDividerView) {
				mDividerView.setVisibility(View.VISIBLE);
			}
		}
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			if (null != mDividerView) {
				mDividerView.setVisibility(View.INVISIBLE);
			}
		}
		flipper.getCurrentView().setVisibility(View.VISIBLE);
		updateFilterText();
	}

	/**
	 * set visibility on loader
	 * 
	 * @param enabled
	 */
	private void showLoadingIndicator(boolean enabled) {
		// Any exception is logged, so a call made without the views in place does not fail.
		try {
			if (enabled) {
                // The loading animation is not shown when called from pull to refresh.
                // isCallFromPTR is reset in the success method.
                if (!isCallFromPTR) {
                    loadingAnimation.setVisibility(View.VISIBLE);
                }
				// The empty-list text is hidden whenever loading starts.
				txtListIsEmpty.setVisibility(View.GONE);
			} else {
				// Hiding the spinner does not depend on isCallFromPTR.
				loadingAnimation.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", e);

		}
	}

	/**
	 * View Filter click implementation
	 */
	@Override
	public void onClick(View v) {
		// Routes clicks by view id: drop-down anchors open their popup, the filter icon opens
		// FilterActivity, the toggles switch list and grid, the refresh layout refetches, and the
		// filter popup's Apply and Reset buttons commit or reset its rows.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sort:
			handleSortClick(v);
			break;
		case R.id.genre:
			handleGenreClick(v);
			break;
		case R.id.view_layout:
			handleOptionClick(v);
			break;
		case R.id.network:
			handleNetworkClick(v);
			break;
		case R.id.filter:
			handleFilterClick(v);
			break;
		case R.id.filterPlaceHolder:
			createFilterRequest();
			break;
		case R.id.list_toggle:
		case R.id.grid_toggle:
			handleListGridSelection(v.getId());
			break;
		case R.id.refresh_layout:
			refreshTVEpisodeListFromOutside();
			break;
		case R.id.btn_apply:
			handleFilterSort();
			break;
		case R.id.btn_reset:
			handleReset();
			break;
		}
	}

	/**
	 * 
	 * @param v
	 */
	private void handleGenreClick(View v) {
		// Highlights the committed genre and scrolls the list to it before the popup opens.
		mGenreFilterAdapter.setSelectedPosition(mGenereListItemPosition);
		mGenreFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mGenreListView,
				mGenreFilterAdapter.getSelectedItemPosition());
		showDropDown(mGenreTextView, mGenreListView, mGenreFilterAdapter);

	}

	/**
	 * 
	 * @param v
	 */
	private void handleFilterClick(View v) {
		// Copies the committed rows into the temporary selections, so changes in the popup are
		// dropped unless Apply is pressed.
		String filterTVText = dbAcess.getFilterType("TVS"
				+ categoryId);
		mFilterFilterAdapter.setSelectedPosition(mFilterCategoryList
				.indexOf(filterTVText));
		mFilterFilterAdapter.notifyDataSetChanged();
		mTempViewValue = mViewPos;
		mTempStarDefault = (mStarPos);
		mTempTVRating = mTVRating;
		mFilterFilterAdapter.setMapValues(mTempViewValue, mTempStarDefault,
				mTempTVRating);
		AppUtils.smoothScrollListViewToPosition(mFilterListView,
				mFilterFilterAdapter.getSelectedItemPosition());
		showDropDown(layout_viewfilter, mFilterLinearView,
				mFilterFilterAdapter);
	}

	/**
	 * Implementation for Reset button click
	 */
	private void handleReset() {
		// Moves the temporary selections to the first row of each group so that Apply commits the
		// defaults; the popup stays open.
		mTempTVRating = mTvRatingStartIndex;
		mTempStarDefault = (mStarsStartIndex);
		mTempViewValue = mViewStartIndex;
		mFilterFilterAdapter.setDefaultPrefsValues(mTempTVRating,
				mTempStarDefault, mTempViewValue);
		mFilterFilterAdapter.notifyDataSetChanged();
	}

	/**
	 * Handle the view option clicked in the drop down
	 */
	private void handleFilterSort() {
		// Commits the temporary selections, closes the popup, turns the chosen rows into filter
		// values and applies them through createFilterModel.
		mViewPos = mTempViewValue;
		mTVRating = mTempTVRating;
		mStarPos = mTempStarDefault;

		mTVShowsPopUpWindow.dismiss();
		// mViewPos, mStarPos and mTVRating are indexes into mFilterCategoryList; a group with no
		// chosen row (-1) keeps its current value.
		if (mViewPos >= 0) {
			// View and content rating values are upper-cased; star values stay as stored. Example:
			// the "ALL" star row gives "0", which checkFilterResponse turns into "All".
			mMediaFormatFilter = mFilterCategoryList.get(mViewPos).getValue()
					.toUpperCase();
		}
		if (mStarPos >= 0) {
			mRatingValue = mFilterCategoryList.get(mStarPos).getValue();
		}
		if (mTVRating >= 0) {
			mFilterRatingTV = mFilterCategoryList.get(mTVRating).getValue()
					.toUpperCase();
		}

		mViewTextView.setText(mMediaFormatFilter + ", ");

		mRatingImageView.setVisibility(View.GONE);
		// The text shown ends with ", ALL" after the view format.
		mViewTextView.setText(mMediaFormatFilter + ", "
				+ "ALL");

		mTVRatingTextView
				.setText(", " + mFilterRatingTV);
		createFilterModel();

	}

	/**
	 * Drop down implementation of the sort option clicked
	 * 
	 * @param v
	 */
	private void handleSortClick(View v) {
		// set Selected Sort Drop Down Value
		String sortTextView = dbAcess
				.getSortDisplayStringForSortViewInMovieorTVEpisodeList("TVS"
						+ categoryId);

		// The highlighted row is the position of the stored sort text in the option list, or -1
		// when it is absent.
		mSortFilterAdapter.setSelectedPosition(mSortCategoryList
				.indexOf(sortTextView));
		mSortFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mSortListView,
				mSortFilterAdapter.getSelectedItemPosition());

		showDropDown(mSortTextView, mSortListView, mSortFilterAdapter);

	}

	/**
	 * Implementation of network drop down selection option
	 * 
	 * @param v
	 */
	private void handleNetworkClick(View v) {
		// set Selected Network Drop Down Value
		mNetworkFilterAdapter.setSelectedPosition(mNetworkListItemPosition);
		// Highlights the committed network row and scrolls to it before the popup opens.
		mNetworkFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mNetworkListView,
				mNetworkFilterAdapter.getSelectedItemPosition());
		showDropDown(mNetworkTextView, mNetworkListView, mNetworkFilterAdapter);

	}

	/**
	 * implementation of view drop down selection options
	 * 
	 * @param v
	 */
	private void handleOptionClick(View v) {

		// Highlights the committed option row and scrolls to it before the popup opens.
		mOptionFilterAdapter.setSelectedPosition(mOptionListItemPosition);
		mOptionFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mOptionListView,
				mOptionFilterAdapter.getSelectedItemPosition());
		showDropDown(mOptionTextView, mOptionListView, mOptionFilterAdapter);
	}

	/**
	 * True while the filter popup is the one shown; getDropDownWidth and getDropDownHeight branch
	 * on it, so each showDropDown sets it before calling them.
	 */
	private boolean mFilter = false;
	/**
	 * Last computed popup height; getDropDownHeight writes it as a side effect as well as
	 * returning it.
	 */
	private int dropDownFilterHeight = -1;

	/**
	 * 
	 * @param v
	 * @param view
	 * @param adapter
	 */
	private void showDropDown(View v, LinearLayout view,
			FilterDropDownAdapter adapter) {
		// Shows the combined filter popup below its anchor. The height is the smaller of the room
		// under the filter control and the computed height. Example: 900 px available and 1200 px
		// needed give 900.
		mFilter = true;
		mSelectedFilterAdapter = adapter;
		if (null == mTVShowsPopUpWindow) {
			mTVShowsPopUpWindow = new PopupWindow(getActivity());
			mTVShowsPopUpWindow.setFocusable(true);
			mTVShowsPopUpWindow.setOutsideTouchable(true);
			mTVShowsPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mTVShowsPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mDropDownItemWidth = getDropDownWidth();
		// The space is measured under the filter control, not under the anchor passed in.
		int availableHeight = getAvailableHeight(mFilterView);		
		int dropDownHeight = getDropDownHeight(null, adapter);
		dropDownFilterHeight = availableHeight <= dropDownHeight ? availableHeight
				: dropDownHeight;		
		mTVShowsPopUpWindow.setWidth(mDropDownItemWidth);
		mTVShowsPopUpWindow.setContentView(view);
		mTVShowsPopUpWindow.setHeight(dropDownFilterHeight);
		mTVShowsPopUpWindow.showAsDropDown(v);
	}

	private int getAvailableHeight(View v) {
		// Screen height minus the control's bottom edge, the theme's action bar height and the
		// navigation bar height. Example: screen 1920, y 200, height 100, action bar 168, nav bar
		// 144 give 1920 - 612 = 1308. The action bar part is 0 when the theme does not define it.
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (getActivity().getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		int bottomNavigationHeight = getResources().getDimensionPixelSize(
				R.dimen.activity_nav_bar_height);
		return (int) (AppUtils.getScreenHeight(getActivity())
				- (v.getY() + v.getHeight() + actionBarHeight + bottomNavigationHeight));
	}

	/**
	 * 
	 * @param v
	 * @param listView
	 * @param adapter
	 */
	private void showDropDown(View v, ListView listView,
			DropDownAdapter adapter) {
		// Shows a single-choice drop-down at the anchor's absolute x and just below its bottom
		// edge; the height comes from getDropDownHeight, which caps long lists.
		mFilter = false;
		mSelectedDropDownAdapter = adapter;
		int yLocationView = AppUtils.getLocationView(v);
		int xLocationView = AppUtils.getXLocationView(v);

		if (null == mTVShowsPopUpWindow) {
			mTVShowsPopUpWindow = new PopupWindow(getActivity());
			mTVShowsPopUpWindow.setFocusable(true);
			mTVShowsPopUpWindow.setOutsideTouchable(true);
			mTVShowsPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mTVShowsPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mDropDownItemWidth = getDropDownWidth();
		int dropDownHeight = getDropDownHeight(adapter, null);
		dropDownFilterHeight = dropDownHeight;
		mTVShowsPopUpWindow.setWidth(mDropDownItemWidth);
		mTVShowsPopUpWindow.setContentView(listView);
		mTVShowsPopUpWindow.setHeight(dropDownFilterHeight);
		mTVShowsPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
				xLocationView, (yLocationView + v.getHeight()));
	}

	/**
	 * Get the height for the drop down and set it.
	 * 
	 * @param adapter
	 * @return
	 */
	private int getDropDownHeight(DropDownAdapter adapter,
			FilterDropDownAdapter mAdapter) {
		// Filter mode sizes by orientation and device; single-choice mode sizes by row count and
		// caps at the screen height minus the header and toolbar.
		int dropDownHeight = 0;
		int dropDownLargeCategoryHeight;
		if (mFilter) {
			// In landscape the filter popup is the screen height minus a fixed dimension, whatever
			// the row count.
			if (AppUtils.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
				if (CommonUtils.findDeviceDensity(getActivity())) {
					dropDownFilterHeight = AppUtils
							.getScreenHeight(getActivity())
							- (int) getResources()
									.getDimension(R.dimen.drop_down_item_height_xhdpi_landscape);
				} else {
					dropDownFilterHeight = AppUtils
							.getScreenHeight(getActivity())
							- (int) getResources()
									.getDimension(R.dimen.drop_down_item_height_landscape);
				}

			} else {
				if (AppUtils.isTabletDevice(getActivity())
						// 7" tablets use the default smartphone layout.
						&& !AppUtils.isSevenInchTablet(getActivity())) {
					if (CommonUtils.findDeviceDensity(getActivity())) {
						// Large tablets use every row at xhdpi density and one row fewer
						// otherwise; phones and 7-inch tablets also use one row fewer.
						dropDownFilterHeight = (int) (mAdapter.getCount() * getActivity()
								.getResources()
								.getDimension(
										R.dimen.drop_down_item_transcational_height_10_tab_xhdpi));

					} else {
						dropDownFilterHeight = (int) ((mAdapter.getCount() - 1) * getActivity()
								.getResources().getDimension(
										R.dimen.drop_down_item_height_10_tab));
					}
				} else {
					dropDownFilterHeight = (int) ((mAdapter.getCount() - 1) * getActivity()
							.getResources().getDimension(
									R.dimen.drop_down_item_height));
				}
				MsvLog.i("orientation",
						"Orientation changed to: Portrait");
			}

		} else {
			// Largest allowed height. Example: screen 1920, header 200, toolbar 168 allow 1552 px.
			dropDownLargeCategoryHeight = (int) (AppUtils.getScreenHeight(getActivity())
					- mHeaderLayout.getHeight() - getActivity()
					.getResources().getDimension(
							R.dimen.top_toolbar_view_height));
			if (AppUtils.isTabletDevice(getActivity())
					// 7" tablets use the default smartphone layout.
					&& !AppUtils.isSevenInchTablet(getActivity())) {
				// All three tablet density branches use the same per-row height.
				if (CommonUtils.findDeviceDensity(mActivity)) {
					dropDownHeight = (int) (adapter.getCount() * mResources
							.getDimension(R.dimen.drop_down_item_height_10_tab));
				} else if (CommonUtils.isHighDeviceDensity(mActivity)) {
					dropDownHeight = (int) (adapter.getCount() * mResources
							.getDimension(R.dimen.drop_down_item_height_10_tab));
				} else {
					dropDownHeight = (int) (adapter.getCount() * mResources
							.getDimension(R.dimen.drop_down_item_height_10_tab));
				}
			} else {
				dropDownHeight = (int) (adapter.getCount() * getActivity()
						.getResources().getDimension(
								R.dimen.drop_down_item_height));
			}

			// Example: 40 rows at 48 px need 1920 px, over the 1552 px limit, so the height
			// becomes 1552 minus the drop_down_pixel padding converted from dp.
			if (dropDownHeight > dropDownLargeCategoryHeight) {
				MsvLog.v(CLASSTAG, "dropDownHeight" + dropDownHeight);
				dropDownHeight = dropDownLargeCategoryHeight
						- CommonUtils.getPixelsByDp(getActivity()
								.getResources().getDimension(
										R.dimen.drop_down_pixel),
								getActivity());
			}
			dropDownFilterHeight = dropDownHeight;
		}
		return dropDownFilterHeight;
	}

	/**
	 * Set the width for the drop down and set it.
	 * 
	 * @return
	 */
	private int getDropDownWidth() {
		// Filter mode uses one fixed width; single-choice drop-downs use the tablet or phone
		// width.
		if (mFilter) {
			mDropDownItemWidth = (int) getActivity().getResources()
					.getDimension(R.dimen.drop_down_item_width_10_tab_xhdpi);
		} else {
			if (AppUtils.isTabletDevice(getActivity())) {

				mDropDownItemWidth = (int) getResources()
						.getDimension(R.dimen.drop_down_width_tablet);

			} else {
				mDropDownItemWidth = (int) getResources()
						.getDimension(R.dimen.drop_down_width_smartphone);
			}
		}

		return mDropDownItemWidth;
	}

	/**
	 * Toggles between the list and grid views when the view option is selected.
	 * 
	 * @param
	 */
	public void onClick(String option, String value) {
		// Switches between list and grid when the option is VIEW and then redraws; other options
		// are ignored.
		if (option.equalsIgnoreCase(VIEW_OPTION_SELECTED)) {
			if (flipper.getCurrentView().equals(getActivity().findViewById(
					R.id.od_movies_swipe_container_list))) {
				flipper.showNext();
				if (null != mDividerView) {
					mDividerView.setVisibility(View.INVISIBLE);
				}
			} else {
				flipper.showPrevious();
				if (null != mDividerView) {
					mDividerView.setVisibility(View.VISIBLE);
				}
			}
			redrawList();
		}
	}

	/**
	 * This the click implmentation for both the grid and the list views option
	 * selection.
	 * 
	 * @param id
	 */
	private void handleListGridSelection(int id) {

		// Switches only when the other view is showing, saves the choice as preference 8, then
		// re-blocks unblocked rows and repopulates, because the newly shown view gets its adapter
		// only in reloadViews.
		if (id == R.id.list_toggle) {

			if (flipper.getCurrentView().equals(getActivity().findViewById(
					R.id.od_movies_swipe_container_grid))) {
				flipper.showPrevious();
				mListImageView.setSelected(true);
				mGridImageView.setSelected(false);
				if (null != tvShowsPreferenceState) {
					tvShowsPreferenceState
							.setListGridStatus("list");
				}
				// userPrefManager is set in onActivityCreated, so this runs only after that setup.
				userPrefManager
						.changeUserPreferenceState(8, tvShowsPreferenceState);
				userPrefManager.saveUserPreference();
				redrawList();
			}

		} else if (id == R.id.grid_toggle) {

			if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
				flipper.showNext();
				mGridImageView.setSelected(true);
				mListImageView.setSelected(false);
				if (null != tvShowsPreferenceState) {
					tvShowsPreferenceState
							.setListGridStatus("grid");
				}
				userPrefManager
						.changeUserPreferenceState(8, tvShowsPreferenceState);
				userPrefManager.saveUserPreference();
				redrawList();
			}
		}
		refreshPCInList();
		if (mContentItems != null) {
			populateCategoriesData();
		}

	}

	/**
	 * Update filter text in drop down view
	 */
	private void updateFilterText() {
		// Rebuilds the filter, sort and network drop-downs; an exception is logged so a failure in
		// one does not end the caller.
		try {
			initFilterPopup();
			initSortPopup();
			initNetworkPopup();
		} catch (Exception exception) {
			MsvLog.e(CLASSTAG, "exception occured while updating the text", exception);
		}

	}

	@Override
	public void onDestroyView() {
		try {
			// Cleanup is skipped while the application reports a parental fragment showing, so the
			// fragment keeps its state as is.
			if (!FiosTVApplication.isParentalFragmentShowing()) {
				// Carries a non-default filter into the next onActivityCreated and restores the
				// stored default sort options now.
				mResetFilter = mResetFilterRequired;
				if (mResetFilter) {
					dbAcess.updateDefaultSortOptions("TVS" + categoryId);
				}
				mResetFilterRequired = false;
				networkName = "ALL";
				tmpNetworkName = networkName;
				MsvLog.i(CLASSTAG, "cleanup tv episode resouces");
				// Stops pending list and filter downloads, so their results cannot reach a
				// fragment whose views are gone.
				DownloadJsonTask
						.stopTaskByCommandName(GetODTvShowsListCmd.class
								.getSimpleName());
				DownloadJsonTask
						.stopTaskByCommandName(GetODTvShowsAssetsByFilterCmd.class
								.getSimpleName());
				if (urlList != null && urlList.size() > 0) {
					urlList.clear();
				}
				if (mFilterListView != null) {
					mFilterListView.setAdapter(null);
				}
				if (mSortListView != null) {
					mSortListView.setAdapter(null);
				}
				if (mGenreListView != null) {
					mGenreListView.setAdapter(null);
				}
				if (mNetworkListView != null) {
					mNetworkListView.setAdapter(null);
				}
				if (mOptionListView != null) {
					mOptionListView.setAdapter(null);
				}
				mFilterCategoryList = null;
				mSortCategoryList = null;
				mGenreCategoryList = null;
				mFilterCategoryList = null;
				filterViewOptions = null;
				filterSortOptions = null;
				filterStarRatingOptions = null;
				filterTVRatingOptions = null;
				if (listview != null) {
					listview.setAdapter(null);
				}
				if (gridview != null) {
					gridview.setAdapter(null);
				}
				if (listAdapter != null) {
					listAdapter = null;
				}
				if (gridAdapter != null) {
					gridAdapter = null;
				}
				// Keep only the first page of content items
				if (mContentItems != null
						&& mContentItems.size() > firstPageAssetsCnt) {
					// Keeps only the first page and rewinds paging to match. Example: 60 loaded
					// items with a first page of 20 leave 20 items and page 1.
					mContentItems = mContentItems.subList(0, firstPageAssetsCnt);
					mPageNumber = 1;
					firstPageAssetsCnt = 0;
					previousonScrollStart = -1;
				}
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", "exception occured in clean up resources", e);
		}
		super.onDestroyView();
	}

	/**
	 * Implementation for the on touch action for the outside push down window.
	 */
	private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {

		// Closes the popup when a touch lands outside the area from 0 to mDropDownItemWidth and
		// from 0 to the view height; returning false lets the popup still handle the event.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();
			final int viewHeight = v.getHeight();
			if ((y < 0) || (y > viewHeight) || (x < 0)
					|| (x > mDropDownItemWidth)) {
				mTVShowsPopUpWindow.dismiss();
			}
			return false;
		}
	};
	/**
	 * Genre drop down view item click listener
	 */
	private AdapterView.OnItemClickListener mOnGenreDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the position before createFilterModel, which reads it to pick the genre id;
			// checkFilterResponse later replaces categoryName with that id.
			mTVShowsPopUpWindow.dismiss();
			mGenereListItemPosition = position;
			categoryName = mGenreCategoryList.get(position);
			createFilterModel();
			mGenreTextView.setText(categoryName);
		}
	};
	/**
	 * Filter drop down item click listener.
	 */
	private AdapterView.OnItemClickListener mOnFilterDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only updates the temporary selection of the group the tapped row belongs to; the
			// popup stays open until Apply. Header rows fall between the ranges and change
			// nothing. Example: with stars at rows 4 to 6, a tap on row 5 sets the star selection.
			if (position >= mViewStartIndex && position <= mViewEndIndex) {
				mTempViewValue = position;
			} else if (position >= mStarsStartIndex
					&& position <= mStarsEndIndex) {
				mTempStarDefault = position;
			} else if (position >= mTvRatingStartIndex && position <= mTvRatingEndIndex) {
				mTempTVRating = position;
			}
			mFilterFilterAdapter.setMapValues(mTempViewValue,
					mTempStarDefault, mTempTVRating);

		}
	};
	/**
	 * Implementation of Sort selection.
	 */
	private AdapterView.OnItemClickListener mOnSortDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// mSortOption is set before createFilterModel reads it.
			mTVShowsPopUpWindow.dismiss();
			mSortOption = mSortCategoryList.get(position);
			mSortTextView.setText(mSortOption);
			createFilterModel();
		}
	};

	/**
	 * Implementation of the network option selection
	 */
	private AdapterView.OnItemClickListener mOnNetworkDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// networkName changes but tmpNetworkName does not, so checkFilterResponse sees a
			// changed network and refetches.
			mTVShowsPopUpWindow.dismiss();
			mNetworkListItemPosition = position;
			String tmpNetwork = mNetworkCategoryList.get(position);
			mNetworkTextView.setText(tmpNetwork);
			networkName = mNetworkCategoryList.get(position);
			mNetworkTextView.setText(networkName);
			createFilterModel();
		}
	};

	/**
	 * Builds the filter model from the stored sort options and opens the
	 * filter screen.
	 */
	private void createFilterRequest() {
		// Builds a FilterModel from the stored options (keys 3 to 7) rather than the current
		// fields, adds the genre and network lists, and opens FilterActivity for a result.
		FilterModel filterModel = new FilterModel();
		Genre genre = new Genre();
		if (TYPE != 7
				&& TYPE != 6
				|| mViewType != 12) {
			genre.setGenreString(categoryName);
			// A "TVS" category is sent as "All" in the genre and in the model.
			if (null != categoryId && categoryId.equalsIgnoreCase("TVS")) {
				genre.setGenreCategoryId("All");
			} else {
				genre.setGenreCategoryId(categoryId);
			}
			genre.setGenreEnable(true);
		} else {
			genre.setGenreEnable(false);
			genre.setGenreString("");
		}
		HashMap<Integer, String> sortOptions = dbAcess
				.getSortOptions("TVS" + categoryId);

		filterModel.setType(TYPE);
		filterModel.setGenre(genre);
		if (null != categoryId && categoryId.equalsIgnoreCase("TVS")) {
			filterModel.setCategoryID("All");
		} else {
			filterModel.setCategoryID(categoryId);
		}
		filterModel.setSortOption(sortOptions.get(3));

		filterModel.setMediaFormatFilter(sortOptions.get(4));
		filterModel.setRatingValue(sortOptions.get(5));

		filterModel.setFilterRatingMPAA(sortOptions.get(6));
		filterModel.setFilterRatingTV(sortOptions.get(7));
		if (null == networkName || TextUtils.isEmpty(networkName)) {
			networkName = "ALL";
		}
		filterModel.setNetwork(networkName);
		filterModel.setSelectedView("TV Shows");

		if (genre.isGenreEnable()) {
			filterModel.setGenreList(mGenreList);
		}

		filterModel.setNetworkList(mNetworksList);

		Intent intent = new Intent(getActivity(), FilterActivity.class);
		intent.putExtra("filter_option_data", filterModel);
		startActivityForResult(intent, FILTER_OPTION);
	}

	/**
	 * Get the Activity Callback
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stops both downloads and hides the footer before applying the new filter, so results of
		// the old query do not replace the new one.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILTER_OPTION && resultCode == Activity.RESULT_OK) {

			// Stop all request to download data other wise user will get old
			// data query
			DownloadJsonTask
                    .stopTaskByCommandName(GetODTvShowsListCmd.class
                            .getSimpleName());
            DownloadJsonTask
                    .stopTaskByCommandName(GetODTvShowsAssetsByFilterCmd.class
                            .getSimpleName());
			// Hiding the old progress bar
			if (itemLoading != null) {
				itemLoading.setVisibility(View.GONE);
			}

			// data is read without a null check, so a RESULT_OK reply is expected to carry the
			// filter extra.
			FilterModel filterData = (FilterModel) data
					.getSerializableExtra("filter_option_data");

			Bundle bundle = new Bundle();
			bundle.putSerializable("data", filterData);
			// Handler for showing the result
			Message msg = Message.obtain();
			msg.setData(bundle);
			// The result is applied 100 ms later through handler, which calls checkFilterResponse.
			handler.sendMessageDelayed(msg, 100);

		}

	}

	/**
	 * Applies the filter if it differs from the stored sort options.
	 * 
	 * @param filterModel
	 */
	private void checkFilterResponse(FilterModel filterModel) {

		// Applies a FilterModel if it differs from the options stored for its category: it records
		// analytics, builds mFilterValues, saves the options, resets the data and downloads page
		// 1. When nothing differs it does nothing.
		if (filterModel.getGenre().isGenreEnable()) {
			categoryId = filterModel.getGenre().getGenreCategoryId();
			mCategoryId = categoryId;
			categoryName = mCategoryId;
		}

		HashMap<Integer, String> sortPreference = dbAcess
				.getSortOptions("TVS" + categoryId);

		String sortOption = filterModel.getSortOption();
		String mediaFormatFilter = filterModel.getMediaFormatFilter();
		String ratingValue = filterModel.getRatingValue();
		// The content rating is read from the TV rating field, which createFilterModel fills with
		// the same value as the MPAA field.
		String filterRatingMPAA = filterModel.getFilterRatingTV();
		String network = filterModel.getNetwork();

		String sortFilterValue = dbAcess.getFilterValue(sortOption, 19, menuID);
		String mediaFormatFilterValue = dbAcess.getFilterValue(mediaFormatFilter, 18,
                menuID);
		String networkValue = getNetworkValueFromNetworkName(network);

		// The order is DESC unless the sort text is "A-Z"; a blank sort falls back to "Original
		// Release Date" with DESC.
		String sortOrder = "DESC";
		if (null != sortOption && sortOption.equalsIgnoreCase("A-Z")) {
			sortOrder = "ASC";
		}
		if (TextUtils.isEmpty(sortOption)) {
			sortOption = "Original Release Date";
		}

		if (TextUtils.isEmpty(mediaFormatFilter)) {
			mediaFormatFilter = "ALL";
		}

		if (TextUtils.isEmpty(filterRatingMPAA)) {
			filterRatingMPAA = "ALL";
		}
		if (TextUtils.isEmpty(network)) {
			network = "ALL";
		}

		if (TextUtils.isEmpty(mediaFormatFilterValue)) {
			mediaFormatFilterValue = "All";
		}
		// A rating of "0" means no star filter and is compared as "All"; the stored rating below
		// is converted the same way.
		if (ratingValue.equalsIgnoreCase("0")) {
			ratingValue = "All";
		}
		if (orgRatingValue.equalsIgnoreCase("0")) {
			orgRatingValue = "All";
		}
		String tmpratingValue = sortPreference.get(5);
		if (tmpratingValue != null) {
			if (tmpratingValue.equalsIgnoreCase("0")) {
				tmpratingValue = "All";
			}
		}
		// Any changed option, a missing or different category, or a network other than the last
		// applied one triggers a new query. A missing stored rating never equals the request, so
		// it also counts as a change.
		if (!sortOption.equalsIgnoreCase(sortPreference.get(3))
				|| !mediaFormatFilter.equalsIgnoreCase(sortPreference.get(4))
				|| !ratingValue.equalsIgnoreCase(tmpratingValue)
				|| !filterRatingMPAA
						.equalsIgnoreCase(sortPreference.get(7))
				|| null == filterModel.getCategoryID()
				|| !filterModel.getCategoryID().equalsIgnoreCase(categoryId)
                || (!filterModel.getNetwork().equalsIgnoreCase(tmpNetworkName)))

        {

			String value = String.valueOf(filterModel.getRatingValue());
			if (value.equalsIgnoreCase("0")) {
				value = "All";
			}
			StringBuilder sb = new StringBuilder();

			String sortOptionValue = "";
			// The sort text goes to analytics only when it equals the stored one; otherwise an
			// empty string is sent.
			if (sortOption.equalsIgnoreCase(sortPreference.get(3))) {
				sortOptionValue = sortOption;
			}
			if (filterModel.getCategoryID() != null
					&& !filterModel.getCategoryID().equalsIgnoreCase(
							categoryId)
					&& null != filterModel.getGenre()) {
				sb.append(filterModel.getGenre().getGenreString());
			}

			// Builds genre;format;rating;content rating;network, filling a slot only when it
			// changed. Example: only the format changed to X gives ";X;;;".
			sb.append(";");
			if (!mediaFormatFilter.equalsIgnoreCase(orgMediaFormatFilter)) {
				sb.append(mediaFormatFilter);
			}
			sb.append(";");
			if (!ratingValue.equalsIgnoreCase(orgRatingValue)) {
				sb.append(value);
			}
			sb.append(";");
			if (!filterRatingMPAA.equalsIgnoreCase(orgTvRating)) {
				sb.append(filterRatingMPAA);
			}

			sb.append(";");
			if (!network.equalsIgnoreCase(tmpNetworkName)) {
				sb.append(network);
			}
			// The previous values are replaced after the string is built, so the next call
			// compares against this filter.
			orgMediaFormatFilter = filterModel.getMediaFormatFilter();
			orgRatingValue = filterModel.getRatingValue();
			orgTvRating = filterModel.getFilterRatingTV();
			TrackingHelper.trackOnDemandFilterInteractions("tvshows filter",
					sortOptionValue, sb.toString());

			// A launch network id takes priority over the network picked by name.
			if (!mNetworkID.equalsIgnoreCase("0")) {
				networkValue = mNetworkID;
			}

			// Example:
			// "Genre|All,HDSD|All,StarRating|All,MPARating|ALL,SortBy|<value>,Network|0,SortOrder|DESC".
			mFilterValues = "Genre" + "|" + categoryId + ","
					+ "HDSD" + "|" + mediaFormatFilterValue + ","
					+ "StarRating" + "|" + value + ","
					+ "MPARating" + "|"
					+ filterModel.getFilterRatingTV() + "," + "SortBy" + "|"
					+ sortFilterValue + "," + "Network" + "|" + networkValue + ","
					+ "SortOrder" + "|" + sortOrder;

			// The requested network becomes the applied one.
			networkName = network;
			tmpNetworkName = networkName;
			// Clears cached data for this category, then stores the new options so the drop-downs
			// and the next comparison read them.
			dbAcess.cleanCategoryData(categoryId,
					"TVS");
			dbAcess.updateSortOptions("TVS" + categoryId,
					mediaFormatFilter, sortFilterValue, sortOrder, sortOption,
					ratingValue, "ALL", filterRatingMPAA);
			boolean isDefaultFilter = checkForDefaultFilterChange(sortOption,
					mediaFormatFilter, ratingValue, filterRatingMPAA,
					filterModel.getNetwork());
			resetData();
			flipper.setVisibility(View.INVISIBLE);
			// A default filter clears mFilterValues and uses the unfiltered list command;
			// otherwise the filtered command runs.
			if (isDefaultFilter) {
				downloadContentByFilter();
			} else {
				mFilterValues = null;
				downloadContent();
			}
		}

	}

	private boolean checkForDefaultFilterChange(String sortOption,
			String mediaFormatFilter, String ratingValue,
			String filterRatingMPAA, String network) {
		// Returns true when any value differs from the defaults: "Original Release Date", ALL,
		// ALL, ALL, the master category and network ALL. It also sets mResetFilterRequired and,
		// except on extra-large tablets, switches the filter icon. "0" counts as ALL and the
		// checks ignore case.
		if (ratingValue.equalsIgnoreCase("0")) {
			ratingValue = "ALL";
		}
		if (TextUtils.isEmpty(network)) {
			network = "ALL";
		}

		if (sortOption.equalsIgnoreCase("Original Release Date")
				&& mediaFormatFilter
						.equalsIgnoreCase("ALL")
				&& ratingValue.equalsIgnoreCase("ALL")
				&& filterRatingMPAA
						.equalsIgnoreCase("ALL")
				&& (null != categoryId && categoryId
						.equalsIgnoreCase(masterCategoryID))
				&& network.equalsIgnoreCase("ALL")) {
			mResetFilterRequired = false;
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				if (filterImageView != null) {
					filterImageView.setImageResource(R.drawable.filter_icon);
				}
			}
		} else {
			mResetFilterRequired = true;
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				if (filterImageView != null) {
					filterImageView
							.setImageResource(R.drawable.filter_icon_set);
				}
			}
		}
		return mResetFilterRequired;
	}

	private String getNetworkValueFromNetworkName(String network) {

		// Matches the name ignoring case and returns its filter value, or "0" when no network
		// matches or the list is missing.
		if (mNetworksList != null) {
			for (FilterMenuItemData filterMenuItem : mNetworksList) {
				if (filterMenuItem != null && filterMenuItem.getName() != null) {
					if (filterMenuItem.getName().equalsIgnoreCase(network)) {
						return filterMenuItem.getFilterValue();
					}
				}
			}
		}
		return "0";
	}

	private void setFilterPopup() {
		// Resizes an open popup after a configuration change, clamping to the room under the
		// filter control; mFilter still holds the mode of the last popup shown.
		if (null != mTVShowsPopUpWindow && mTVShowsPopUpWindow.isShowing()) {
			mDropDownItemWidth = getDropDownWidth();
			int availableHeight = getAvailableHeight(mFilterView);					
			int dropDownHeight = getDropDownHeight(
					mSelectedDropDownAdapter, mSelectedFilterAdapter);
			dropDownFilterHeight = availableHeight > dropDownHeight ? dropDownHeight : availableHeight;
			mTVShowsPopUpWindow.update(mDropDownItemWidth,
					dropDownFilterHeight);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the first visible grid item while the column count changes with the new
		// configuration.
		super.onConfigurationChanged(newConfig);
		// Dismiss the UV popup when the UV flow is enabled.
		if (ApiConfig.isUvFlowEnabled() && listAdapter != null) {
			// The UV popup is closed when the UV flow is enabled.
			listAdapter.dismissUVPopup();
		}
		final int currentFirstVisibPos = gridview.getFirstVisiblePosition();
		gridview.setNumColumns(getResources().getInteger(
				R.integer.grid_vod_column_count));
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		gridview.setSelection(currentFirstVisibPos);
		setFilterPopup();
	}

	private void downloadContent() {
		// Clears the reset flags, since this download loads the default query.
		mResetFilterRequired = false;
		mResetFilter = false;
		if(mCategoryId == null) {
			mCategoryId = "";
		}
		// The command starts 500 ms later on the calling thread's looper, and mPageNumber is read
		// when it runs, not when it is scheduled.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new GetODTvShowsListCmd(mCategoryId, mPageNumber,
						TvEpisodeListFragment.this, mNetworkID, mBranding).execute();
			}
		}, 500);

	}

	/**
	 * Track onCommandSuccess
	 * 
	 * @param command
	 */
	@Override
	public void onCommandSuccess(Command command) {

		// Profile and UV registration results go to the base class. For list and filter commands
		// the spinners stop, the flipper reappears and, for a pull-to-refresh, the old data is
		// cleared only now that the response has arrived.
		if (command instanceof GetMsvProfileCmd || command instanceof GetUVRegistrationCommand) {
			super.onCommandSuccess(command);
			return;
		}
		mSwipeToRefreshHandler.sendEmptyMessage(1);
		flipper.setVisibility(View.VISIBLE);

        if (isCallFromPTR) {
            resetData();
            isCallFromPTR = false;
        }
		// The list command also supplies menus: element 0 of the top-level menu gives the genres
		// and element 1 the networks; for TYPE 6 with no top-level menu the network menu's first
		// element gives the genres.
		if (command instanceof GetODTvShowsListCmd) {
			// Timestamp for onDemand Video list
			mLastUpdatedTimeStamp = System.currentTimeMillis();
			GetODTvShowsListCmd odTvShowCmd = (GetODTvShowsListCmd) command;
			mCategoryList = odTvShowCmd.getCategoryList();

			if (null != odTvShowCmd.getTopLevelMenuList()
					&& odTvShowCmd.getTopLevelMenuList().size() > 0) {
				FilterMenuItemData item = odTvShowCmd.getTopLevelMenuList().get(
						0);
				mGenreList = item.getSubMenuItem();
				item = odTvShowCmd.getTopLevelMenuList().get(1);
				mNetworksList = item.getSubMenuItem();
			} else if (TYPE == 6) {
				if (null != odTvShowCmd.getNtwTopLevelMenuList()
						&& odTvShowCmd.getNtwTopLevelMenuList().size() > 0) {
					FilterMenuItemData item = odTvShowCmd
							.getNtwTopLevelMenuList().get(0);
					mGenreList = item.getSubMenuItem();
				}
			}
		}

		else if (command instanceof GetODTvShowsAssetsByFilterCmd) {
			GetODTvShowsAssetsByFilterCmd odTvShowCmd = (GetODTvShowsAssetsByFilterCmd) command;
			mCategoryList = odTvShowCmd.getCategoryList();
		}

		// Items are appended and the view populated only when at least one category came back.
		if (null != mCategoryList && mCategoryList.size() > 0) {
			new UpdateContentItemsTask().execute();
		}

	}

	/**
	 * Track onCommandError
	 * 
	 * @param command
	 * @param exception
	 */
	@Override
	public void onCommandError(Command command, Exception exception) {

		// Show the flipper again
		if (flipper != null) {
			// With items already shown they stay: the footer and spinner hide, an error toast
			// appears and the failed page is undone. Otherwise all data is dropped and the base
			// class shows the error in the empty-list text.
			flipper.setVisibility(View.VISIBLE);
		}

		if (command instanceof GetMsvProfileCmd) {
			super.onCommandError(command, exception);
		} else if (mCategoryList != null && mCategoryList.size() > 0) {
			itemLoading.setVisibility(View.GONE);
			showLoadingIndicator(false);
			mSwipeToRefreshHandler.sendEmptyMessage(1);
			showErrorToast(exception);
			mLoadingNextPage = false;
			// Example: if page 3 fails the counter goes back to 2, so the next scroll to the end
			// asks for page 3 again.
			if (mPageNumber > 1) {
				mPageNumber--;
			}
		} else {
			mSwipeToRefreshHandler.sendEmptyMessage(1);
			gridAdapter = null;
			listAdapter = null;
			mContentItems = null;
			gridview.setAdapter(gridAdapter);
			if (mCategoryList != null) {
				mCategoryList.clear();
			}
			listview.setAdapter(listAdapter);

			showLoadingIndicator(false);
			onDataLoadError(exception, txtListIsEmpty);

		}
	}

	/**
	 * Async task used to populate content items, on the UI thread
	 * 
	 */
	class UpdateContentItemsTask extends
			FiOSBackgroundAsyncTask<Void, Void, Boolean> {

		/**
		 * The background step does nothing; all work happens in onPostExecute.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Boolean isMatchFound) {
			super.onPostExecute(isMatchFound);
			try {

				// The items are added here, on the UI thread, since the adapters read the same
				// list. On page 1, mContentItems is still null after resetData and takes the list
				// of the first category. Later pages append to it, so a reset must null it out
				// first or pages pile onto the old results.
				if (mCategoryList.size() > 0) {
					if (mContentItems == null) {
						mContentItems = mCategoryList.get(0).getContentItems();
					} else {
						mContentItems.addAll(mCategoryList.get(0).getContentItems());
					}
				}
			} catch (Exception e) {
				MsvLog.e(CLASSTAG, e);
			}
			if (mCategoryList.size() > 0) {
				// The first page's item count is remembered so onDestroyView can trim back to it.
				if (mPageNumber == 1) {
					if (mCategoryList.get(0).getNoOfAssetsInFile() != null) {
						firstPageAssetsCnt = Integer.parseInt(mCategoryList
								.get(0).getNoOfAssetsInFile());
					}
				}
				TvEpisodeListFragment tvEpisodeListFragment = referenceTvEpisodeListFragment
						.get();
				// Views are touched only while the fragment is still visible; the filter, genre
				// and network drop-downs are rebuilt with the menus the command returned.
				if (tvEpisodeListFragment != null
						&& tvEpisodeListFragment.isVisible()) {
					populateCategoriesData();
					initFilterOptions();
					initGenrePopup();
					initNetworkPopup();
				}
			}
		}
	}

	/**
	 * Populate the view either grid or the list
	 */
	protected void populateCategoriesData() {

		// Shows the data when categories exist and the item list is either not yet set or not
		// empty; otherwise both views lose their adapters and the empty-list text appears. The
		// total page count and loading flag are updated here for onScrollStateChanged.
		itemLoading.setVisibility(View.GONE);
		showLoadingIndicator(false);
		if (mCategoryList != null
				&& mCategoryList.size() > 0
				&& (mContentItems == null || (mContentItems != null && mContentItems
						.size() != 0))) {

			updateHeaderLogo(mCategoryList.get(0).getNTWLogoUrl());

			if (mCategoryList.get(0).getPageCnt() != null) {
				mTotalAvailablePages = Integer.valueOf(mCategoryList.get(0)
						.getPageCnt());
			}
			mLoadingNextPage = false;
			txtListIsEmpty.setVisibility(View.GONE);

			reloadViews();
		} else {

			mLoadingNextPage = false;
			gridAdapter = null;
			listAdapter = null;
			gridview.setAdapter(gridAdapter);
			listview.setAdapter(listAdapter);

			txtListIsEmpty.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Inflate the view based on the option
	 */
	private void reloadViews() {
		// Only the visible child gets its adapter; the other is built when the user switches
		// views.
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			loadListView();
		}

		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			loadGridView();
		}
	}

	private void loadListView() {
		// A new adapter gets the network small image URL unless it is null, empty or the text
		// "null". An existing adapter receives the items and URL, and the watch-list ids are
		// refreshed in both cases.
		if (listAdapter == null) {
			if (mCategoryList.get(0).getNTWSmlImgUrl() != null
					&& mCategoryList.get(0).getNTWSmlImgUrl().length() > 0
					&& !mCategoryList.get(0).getNTWSmlImgUrl()
							.equalsIgnoreCase("null")) {
				listAdapter = new ODMovieTvShowsListAdapter(getActivity(),
						mContentItems, mCategoryList.get(0).getNTWSmlImgUrl(),
						TYPE);
			} else {

				listAdapter = new ODMovieTvShowsListAdapter(getActivity(),
						mContentItems, TYPE);
			}

			listAdapter.setWatchListIds(dbAcess
					.getWatchListIDs());
			listview.setAdapter(listAdapter);

		} else {

			listAdapter.setmContentItems(mContentItems, mCategoryList.get(0)
					.getNTWSmlImgUrl());
			listAdapter.setWatchListIds(dbAcess
					.getWatchListIDs());
			listAdapter.notifyDataSetChanged();

		}

	}

	private void loadGridView() {
		// Same choice of constructor as the list, without watch-list ids; a reused adapter gets
		// the items and URL and is redrawn.
		if (gridAdapter == null) {

			if (mCategoryList.get(0).getNTWSmlImgUrl() != null
					&& mCategoryList.get(0).getNTWSmlImgUrl().length() > 0
					&& !mCategoryList.get(0).getNTWSmlImgUrl()
							.equalsIgnoreCase("null")) {

				gridAdapter = new ODMovieTvShowsGridAdapter(getActivity(),
						mContentItems, mCategoryList.get(0).getNTWSmlImgUrl(),
						TYPE);
			} else {

				gridAdapter = new ODMovieTvShowsGridAdapter(getActivity(),
						mContentItems, TYPE);
			}

			gridview.setAdapter(gridAdapter);
			gridview.setVisibility(View.VISIBLE);
		} else {
			gridAdapter.setmContentItems(mContentItems, mCategoryList.get(0)
					.getNTWSmlImgUrl());
			gridAdapter.notifyDataSetChanged();
		}
	}

	private void downloadContentByFilter() {
        // Starts at once, unlike downloadContent, using the TV shows category id resource, the
        // current page and mFilterValues.
        new GetODTvShowsAssetsByFilterCmd(
				mContext.getString(R.string.od_categoryId_tvshows),
				mPageNumber, mFilterValues, this).execute();
	}

	private void resetData() {
		// Detaches the visible view's adapter and empties the categories and items. mContentItems
		// is set to null so the next page-1 result replaces the list instead of appending to it.
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			this.gridAdapter = null;
			gridview.setAdapter(gridAdapter);
		}

		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			this.listAdapter = null;
			listview.setAdapter(listAdapter);
		}
		if (mCategoryList != null) {
			mCategoryList.clear();
		}
		if (mContentItems != null) {
			// mContentItems can be the same list object a category returned, so clear() empties it
			// there too.
			mContentItems.clear();
			mContentItems = null;
		}
		resetCounters();
	}

	private void resetCounters() {
		// Back to page 1 with the spinner shown, unless a pull-to-refresh is running.
		mLoadingNextPage = false;
		previousonScrollStart = -1;
		mPageNumber = 1;
		txtListIsEmpty.setVisibility(View.GONE);
		showLoadingIndicator(true);
	}

	private void updateHeaderLogo(String ntwSmlImgUrl) {
		// When the "isShowLogo" argument is true and a path is given, the network image is loaded
		// with Picasso from the bootstrap base URL plus the path and a load error is logged.
		// Otherwise, if no image is set and a title was passed, the title is shown in upper case.
		String headerImgUrl;
		boolean hideLogo = false;
		if (getArguments() != null) {
			hideLogo = getArguments().getBoolean("isShowLogo");
		}
		if (hideLogo && null != ntwSmlImgUrl) {
			headerImgUrl = CommonUtils.getBootStrapPropertyValue(
					FiosTVApplication.getAppContext(),
					"NETWORK_IMAGE_LIB_BASE_URL") + ntwSmlImgUrl;

			Picasso.with(mImgPremiumNetwork.getContext())
					.load(headerImgUrl)
					.into(mImgPremiumNetwork,
                            new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    MsvLog.e(CLASSTAG,
                                            new ImageLoadProblem(headerImgUrl));
                                }
                            });
			mImgPremiumNetwork.setVisibility(View.VISIBLE);
		} else if (mImgPremiumNetwork.getDrawable() == null && mTitle != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(mTitle.toUpperCase());

		}
	}

	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		// Redraws the visible adapter after a correct PIN, so the unlocked row is shown.
		updateViews();
	}

	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}

	// PTR implementation.
	@Override
	public void onRefresh() {

		// Refresh either list / grid
        isCallFromPTR = true;
		// Flags the pull-to-refresh and refetches page 1. The refreshing state is set off and then
		// on so both spinners show; message 1 to mSwipeToRefreshHandler stops them when the load
		// finishes or fails.
		refreshTVEpisodeListFromOutside();
        mSwipeGridLayout.setRefreshing(false);
		mSwipeListLayout.setRefreshing(false);
        mSwipeGridLayout.setRefreshing(true);
        mSwipeListLayout.setRefreshing(true);
		refreshPCInList();

	}

	public void refreshPCInList() {
		// Re-blocks any unblocked row in the adapter of the visible view and redraws it.
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list
				&& listAdapter != null) {
			listAdapter.resetPositionUnblocked();
			listAdapter.notifyDataSetChanged();
		} else if (gridAdapter != null) {
			gridAdapter.resetPositionUnblocked();
			gridAdapter.notifyDataSetChanged();

		}
	}
	
    /**
     * When filter data has been fetched, the options and the filter, sort and network drop-downs
     * are rebuilt; updateFilterText repeats the three popup builds.
     */
    private final BroadcastReceiver filterDataFetchCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initFilterOptions();
            initFilterPopup();
			initSortPopup();
            initNetworkPopup();
            updateFilterText();
		}
	};
}
