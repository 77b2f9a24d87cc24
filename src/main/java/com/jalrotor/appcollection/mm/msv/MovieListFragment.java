/*
 * Shows a paged on-demand movie catalogue in a list or a grid, with genre, network, sort and
 * filter drop-downs above it; a ViewFlipper switches between the two views. Arguments read in init
 * set the category, network and type, and onActivityCreated then either downloads page one with
 * GetODMovieListCmd or rebinds data kept from an earlier view. Each successful command passes
 * through onCommandSuccess into UpdateContentItemsTask, which appends the page to mContentItems
 * and calls populateCategoriesData to bind the adapter of whichever view the flipper shows.
 * Drop-down picks and FilterActivity results both end in checkFilterResponse, which stores the
 * sort options in the database, builds mFilterValues and restarts paging, either unfiltered or
 * through GetODMovieAssetsByFilterCmd. Scrolling to the end requests the next page while
 * mPageNumber is below mTotalAvailablePages.
 */
package com.jalrotor.appcollection.mm.msv;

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
import com.jalrotor.appcollection.command.impl.GetODMovieAssetsByFilterCmd;
import com.jalrotor.appcollection.command.impl.GetODMovieListCmd;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
import com.jalrotor.appcollection.mm.msv.data.FilterAdapterModel;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.mm.msv.data.Genre;
import com.jalrotor.appcollection.mm.msv.data.MoviePreferenceState;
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
 * Fragment listing on-demand movies in a list or grid view.
 */
public class MovieListFragment extends OnDemandBaseFragment implements AbsListView.OnScrollListener,
		View.OnClickListener, CommandListener, ParentalControlPinResponseListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Request code passed to startActivityForResult in createFilterRequest; onActivityResult acts
	 * only on results that carry this code.
	 */
	private static final int FILTER_OPTION = 1001;

	public static final String FILTER_OPTION_SELECTED = "FILTER";

	public static final String SORT_OPTION_SELECTED = "SORT";

	public static final String VIEW_OPTION_SELECTED = "VIEW";

	/*Drop-down list related fields */
	private DropDownAdapter mGenreFilterAdapter;

	private DropDownAdapter mSortFilterAdapter;

	private DropDownAdapter mNetworkFilterAdapter;

	private DropDownAdapter mOptionFilterAdapter;

	private FilterDropDownAdapter mFilterFilterAdapter;

	/**
	 * Set to null whenever the data is reset, so that loadListView builds a fresh adapter;
	 * onScroll, updateViews and refreshPCInList check it for null before use.
	 */
	private ODMovieTvShowsListAdapter listAdapter;

	/**
	 * Grid counterpart of listAdapter, with the same null-means-rebuild rule, handled by
	 * loadGridView.
	 */
	private ODMovieTvShowsGridAdapter gridAdapter;

	/**
	 * Same object as mSwipeToRefreshList once onCreateView has run; the alias is the one that
	 * adapters are set on and cleared from.
	 */
	private ListView listview = null;

	private GridView gridview = null;

	/**
	 * Footer shown while a next page is loading; it is hidden again in populateCategoriesData,
	 * onCommandError and onActivityResult.
	 */
	private LinearLayout itemLoading;

	/**
	 * Each drop-down list view is inflated in its init*Popup method and becomes the content of the
	 * one shared mMoviePopUpWindow when opened.
	 */
	private ListView mGenreListView;

	private ListView mFilterListView;

	private ListView mSortListView;

	private ListView mNetworkListView;

	private ListView mOptionListView;

	/**
	 * Root of the filter drop-down, holding mFilterListView together with the Apply and Reset
	 * buttons.
	 */
	private LinearLayout mFilterLinearView;

	/**
	 * Assigned in onActivityCreated before any init*Popup call, which all inflate with it; calling
	 * those methods earlier would throw on a null inflater.
	 */
	private LayoutInflater mLayoutInflater;

	private static final String CLASSTAG = "MovieListFragment";

	/**
	 * Read from the "isShowLogo" argument in updateHeaderLogo; it also decides whether the footer
	 * says "Loading..." during paging.
	 */
	private boolean isShowLogo = false;

	private String mTitle = null;

	/**
	 * Name of the selected genre, passed into the Genre model; checkFilterResponse overwrites it
	 * with the genre's category id.
	 */
	private String categoryName = null;

	/**
	 * Display name of the selected network, "ALL" by default; onDestroyView sets it back to "ALL".
	 */
	private String networkName = "ALL";

	/**
	 * Network that was last applied; checkFilterResponse compares the incoming network against it
	 * to detect a change.
	 */
	private String tmpNetworkName = "ALL";

	/**
	 * Current category id. With the "MOV" prefix it forms the database key for the stored sort
	 * options. The value "MOV" itself is sent as category "0".
	 */
	private String categoryId = null;

	/**
	 * Row positions in mFilterCategoryList of the applied view, star and MPAA choices, or -1 when
	 * no row matched the stored value.
	 */
	private int mViewPos = -1;

	private int mStarPos = -1;

	private int mMpaaRating = -1;

	/**
	 * Set at the end of onActivityCreated; UpdateContentItemsTask reaches the fragment through it
	 * and skips the UI update when the reference is cleared or the fragment is not visible.
	 */
	private WeakReference<MovieListFragment> referenceMovieListFragment;

	private ImageView searchImageView;

	/**
	 * Start and end indexes of each option group inside the flat mFilterCategoryList, with a
	 * header row just before each start index. With 3 view, 4 star and 5 MPAA options: view rows
	 * 1-3, star rows 5-8, MPAA rows 10-14.
	 */
	private int mViewStartIndex = -1;

	private int mViewEndIndex = -1;

	private int mStarsStartIndex = -1;

	private int mStarsEndIndex = -1;

	private int mMpaaStartIndex = -1;

	private int mMpaaEndIndex = -1;

	/**
	 * Choices pending in the open filter drop-down; they are copied into mViewPos, mStarPos and
	 * mMpaaRating only when Apply is pressed.
	 */
	private int mTempViewValue;

	private int mTempStarDefault;

	private int mTempMpaaRating;

	/**
	 * Item count at the time the last page request was triggered. A new request needs at least
	 * this many items; the value is reset to -1 whenever paging restarts.
	 */
	private int previousonScrollStart = -1;

	/**
	 * Holds the grid container and the list container; getCurrentView decides which adapter is
	 * built, refreshed or cleared.
	 */
	private ViewFlipper flipper = null;

	/**
	 * Singleton obtained in onCreate. It supplies the menu options and stores the sort options per
	 * "MOV" + category key.
	 */
	private MSVDatabaseAccessLayer dbAcess = null;

	private View mGenreView = null;

	private View mFilterView = null;

	private View mSortView = null;

	private View mNetworkView = null;

	private TextView mGenreTextView = null;

	private TextView mViewTextView = null;

	private TextView mMovieRatingTextView = null;

	private ImageView mRatingImageView = null;

	private TextView mSortTextView = null;

	private TextView mNetworkTextView = null;

	private TextView mOptionTextView = null;

	private TextView mTxtLoadMore = null;

	private LinearLayout layout_viewfilter = null;

	/**
	 * Selected row in the genre drop-down. createFilterModel indexes mGenreList with it, so it
	 * must stay within that list.
	 */
	private int mGenereListItemPosition = 1;

	private int mNetworkListItemPosition = 0;

	private int mOptionListItemPosition = 0;

	protected boolean isPremiumCatSet = false;

	private ImageView mListImageView;

	private ImageView mGridImageView;

	private ImageView mImgPremiumNetwork;

	/** Whether this fragment is shown as a child fragment. */
	private boolean isChildFragment = false;

	/** Filter option icon that opens the filter screen. */
	private ImageView filterImageView = null;

	/**
	 * Header view whose height is subtracted from the screen height when capping the height of
	 * non-filter drop-downs.
	 */
	private View mHeaderLayout;

	private int dropDownFilterHeight;

	private int dropDownLargeCategoryHeight;

	private View mDividerView;

	/**
	 * From the "type" argument, default 1. It picks menuID in initFilterOptions and chooses which
	 * top-level menu list in a GetODMovieListCmd result provides the genres.
	 */
	private int TYPE = 1;

	/**
	 * From the "viewType" argument, default 1. The value 12 hides the genre drop-down and, when
	 * TYPE is 6, also the network drop-down.
	 */
	private int mViewType;

	/**
	 * True during a pull-to-refresh. It keeps the full-screen loader hidden, and onCommandSuccess
	 * clears the old data before the new page is added.
	 */
	private boolean isCallFromPTR;

	private SwipeRefreshLayout mSwipeListLayout;

	private SwipeRefreshLayout mSwipeGridLayout;

	private GridView mSwipeToRefreshGrid;

	private ListView mSwipeToRefreshList;

	private LinearLayout loadingAnimation;

	private TextView txtListIsEmpty;

	private LinearLayout mRefreshLayout;

	/**
	 * Preference store. moviePreferenceState is kept under key 7 and records the list or grid
	 * choice between sessions.
	 */
	private UserPrefManager userPrefManager;

	private MoviePreferenceState moviePreferenceState;

	/**
	 * Applied media format, star rating and MPAA filter, read from the stored sort options in
	 * initFilterPopup and replaced on Apply in handleFilterSort.
	 */
	private String mMediaFormatFilter = null;

	private String mRatingValue = "0";

	private String mFilterRatingMPAA = null;

	private String mSortOption = null;

	/**
	 * One popup reused for every drop-down; each showDropDown call only swaps its content, width
	 * and height.
	 */
	private PopupWindow mMoviePopUpWindow;

	/**
	 * Adapter of the last opened drop-down; setFilterPopup uses it to resize an open popup after a
	 * configuration change.
	 */
	private DropDownAdapter mSelectedDropDownAdapter;

	private FilterDropDownAdapter mSelectedFilterAdapter;

	private List<String> mGenreCategoryList;

	private List<FilterAdapterModel> mFilterCategoryList;

	private List<String> mSortCategoryList;

	private List<String> mNetworkCategoryList;

	private List<String> mNetworkCategoryListValues;

	/**
	 * True when the filter drop-down was opened last and false for the plain list drop-downs. It
	 * chooses the width and height rules used when sizing the popup.
	 */
	private boolean mFilter = false;

	/**
	 * Result of the latest list or filter command. Element 0 carries the content items, page
	 * count, asset count and network logo URLs read elsewhere.
	 */
	private List<CategoryGroup> mCategoryList = null;

	// Stores the list of movies and TV Shows assets.
	private List<ContentItem> mContentItems = null;

	/**
	 * Paging state: the page being requested, the page count reported by the service, and a guard
	 * that blocks a second request while one is in flight.
	 */
	private int mPageNumber = 1;

	private int mTotalAvailablePages = 1;

	private boolean mLoadingNextPage = false;

	/**
	 * Null while paging the unfiltered list; otherwise the query string passed to
	 * GetODMovieAssetsByFilterCmd for every page.
	 */
	private String mFilterValues = null;

	/**
	 * Number of items on page 1, taken from the first page's response; onDestroyView trims
	 * mContentItems back to this size.
	 */
	private int firstPageAssetsCnt = 0;

	/**
	 * Menu id used in every database option lookup, chosen from TYPE in initFilterOptions.
	 */
	private String menuID = "MenuItemODM";

	private ArrayList<FilterMenuItemData> filterViewOptions = null;

	private ArrayList<FilterMenuItemData> filterSortOptions = null;

	private ArrayList<FilterMenuItemData> filterStarRatingOptions = null;

	private ArrayList<FilterMenuItemData> filterMPAARatingOptions = null;

	/**
	 * Genre and network menus taken from the GetODMovieListCmd result; onActivityCreated empties
	 * them after a filter reset.
	 */
	private List<FilterMenuItemData> mGenreList = null;

	private List<FilterMenuItemData> mNetworksList = null;

	/**
	 * Id sent to GetODMovieListCmd. It becomes "" when null, and checkFilterResponse updates it
	 * whenever the genre changes.
	 */
	private String mCategoryId;

	/**
	 * Sort row chosen last; sort tracking is sent only when a different row is picked.
	 */
	private int lastSelectedSortFilter = 0;
	/**
	 * Keeps track of whether filter is reset.
	 */
	private boolean mResetFilter = false;
	/**
	 * Keeps track of whether we need to reset filter to default values.
	 */
	private boolean mResetFilterRequired = false;

	/**
	 * Category the fragment was opened with. A reset returns categoryId to it, and
	 * checkForDefaultFilterChange treats any other category as a non-default filter.
	 */
	private String masterCategoryID = "All";

	/**
	 * Values last sent to tracking by checkFilterResponse; a tracking slot is filled only when its
	 * new value differs from these.
	 */
	private String orgRatingValue = "all";

	private String orgMediaFormatFilter = "all";

	private String orgMpaaRating = "all";

	/**
	 * "0" means the list is not tied to a network. Any other value replaces the network value sent
	 * in mFilterValues.
	 */
	private String mNetworkID = "0";

	/**
	 * Passed to GetODMovieListCmd. init replaces it with the "branding" argument whenever
	 * arguments exist.
	 */
	private String mBranding = "FXV";

	/**
	 * Width of the open drop-down; mOnDropDownOutSideTouch dismisses the popup on touches to the
	 * right of it.
	 */
	private int mDropDownItemWidth;

	public MovieListFragment() {
		// Registers this fragment's id with the base class; the protected constructor below does
		// not make this call.
		setID(AppConstants.FRAGMENT_MOVIES);
	}

	protected MovieListFragment(boolean z) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database handle and the parsed arguments are both ready before any view is created,
		// because onActivityCreated relies on them.
		dbAcess = MSVDatabaseAccessLayer.getInstance();
		init();
	}

	/**
	 * Maps TYPE to a menu id (1 to MenuItemODM, 7 to MenuItemFM, 6 to MenuItemNTWM; other values
	 * keep the current id), then loads the four option groups with the query keys 18 to 21.
	 */
	private void initFilterOptions() {

		switch (TYPE) {

		case 1:
			menuID = "MenuItemODM";
			break;
		case 7:
			menuID = "MenuItemFM";
			break;
		case 6:
			menuID = "MenuItemNTWM";
			break;
		default:
			break;
		}
		filterViewOptions = dbAcess.getFilterOptions(18, menuID);
		// The filter icon needs both view options and a loaded category list, so it stays disabled
		// until a download completes.
		if (filterViewOptions.size() > 0 && mCategoryList != null && mCategoryList.size() > 0) { // Enable filterimage only if viewall option is availble in filter
			if(filterImageView != null)
				filterImageView.setEnabled(true);
		} else {
			if(filterImageView != null)
				filterImageView.setEnabled(false);
			}
		filterSortOptions = dbAcess.getFilterOptions(19, menuID);
		filterStarRatingOptions = dbAcess.getFilterOptions(20, menuID);
		filterMPAARatingOptions = dbAcess.getFilterOptions(21, menuID);
	}

	/**
	 * Builds the genre drop-down from mGenreList. categoryName comes from the entry whose filter
	 * value equals the first category's id, and the row selected is the one whose filter value
	 * equals categoryId.
	 */
	private void initGenrePopup() {
		mGenreView = getActivity().findViewById(R.id.genre);
		if (mGenreView != null) {
			// The same view is looked up several times through getActivity(), so these views
			// belong to the host activity's layout, not to this fragment's view.
			if (mViewType == 12) {
				getActivity().findViewById(R.id.genre).setVisibility(View.GONE);
			} else {
				if (mGenreList != null && mGenreList.size() > 0) {
					getActivity().findViewById(R.id.genre).setVisibility(View.VISIBLE);
					mGenreTextView = (TextView) getActivity().findViewById(R.id.genre_text_view);
					mGenreView.setOnClickListener(this);

					mGenreListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view, null);

					mGenreFilterAdapter = new DropDownAdapter(getActivity());

					mGenreCategoryList = new ArrayList<String>();

					for (FilterMenuItemData itemList : mGenreList) {
						if (mCategoryList != null && mCategoryList.size() > 0) {
							if (itemList.getFilterValue().equalsIgnoreCase(mCategoryList.get(0).getId())) {
								categoryName = itemList.getName();
							}
						}
						mGenreCategoryList.add(itemList.getName());
					}

					mGenreFilterAdapter.setList(mGenreCategoryList);
					mGenreListView.setAdapter(mGenreFilterAdapter);
					mGenreListView.setOnItemClickListener(mOnGenreDropDownItemClicked);

					// Position -1 marks "not found". The value "MOV" skips the search, so the
					// first genre row is selected; for example, categoryId "MOV" shows
					// mGenreCategoryList.get(0).
					mGenereListItemPosition = -1;
					if (!StringUtils.equalsIgnoreCase("MOV", categoryId)) {
						int genreItemPos = 0;
						for (FilterMenuItemData itemList : mGenreList) {
							if (itemList.getFilterValue().equalsIgnoreCase(categoryId)) {
								mGenereListItemPosition = genreItemPos;
								break;
							}
							genreItemPos++;
						}
					}
					if (mGenereListItemPosition == -1)
						mGenereListItemPosition = 0;
					mGenreTextView.setText(mGenreCategoryList.get(mGenereListItemPosition));
				} else {
					getActivity().findViewById(R.id.genre).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Builds the filter drop-down as one flat list: a VIEW header and its options, a STAR RATINGS
	 * header and its options, then an MPAA RATINGS header and its options. It records each group's
	 * index range and the rows that match the stored values.
	 */
	private void initFilterPopup() {
		mFilterView = getActivity().findViewById(R.id.filter);
		if (mFilterView != null) {
			if (filterViewOptions != null && filterViewOptions.size() > 0) {
				getActivity().findViewById(R.id.filter).setVisibility(View.VISIBLE);
				mViewTextView = (TextView) getActivity().findViewById(R.id.view_text_view);
				mRatingImageView = (ImageView) getActivity().findViewById(R.id.rating_image_view);
				mMovieRatingTextView = (TextView) getActivity().findViewById(R.id.movie_tv_rating_text_view);
				layout_viewfilter = (LinearLayout) getActivity().findViewById(R.id.layout_viewfilter);
				mFilterView.setOnClickListener(this);

				mFilterLinearView = (LinearLayout) mLayoutInflater.inflate(R.layout.purchase_filter, null);
				mFilterListView = (ListView) mFilterLinearView.findViewById(R.id.list_view);
				mBtnApply = (Button) mFilterLinearView.findViewById(R.id.btn_apply);
				mBtnReset = (Button) mFilterLinearView.findViewById(R.id.btn_reset);
				mBtnApply.setOnClickListener(this);
				mBtnReset.setOnClickListener(this);

				mFilterFilterAdapter = new FilterDropDownAdapter(getActivity(), 3);

				mFilterCategoryList = new ArrayList<FilterAdapterModel>();

				initFilterOptions();

				// Keys 4, 5 and 6 of the stored sort options hold the media format, star rating
				// and MPAA value; createFilterRequest reads the same keys. A missing key gives
				// null, and the equalsIgnoreCase calls below would then throw.
				HashMap<Integer, String> sortOptionsHashMap = dbAcess.getSortOptions("MOV" + categoryId);

				mMediaFormatFilter = sortOptionsHashMap.get(4);
				mRatingValue = sortOptionsHashMap.get(5);
				mFilterRatingMPAA = sortOptionsHashMap.get(6);
				FilterAdapterModel mediamodel = new FilterAdapterModel();
				mediamodel.setIsHeader(true);
				mediamodel.setValue("VIEW");
				mFilterCategoryList.add(mediamodel);
				mViewStartIndex = mFilterCategoryList.size();

				MsvLog.d("FiOS", filterViewOptions.size() + " ---- " + filterStarRatingOptions.size() + " ----  "
						+ filterMPAARatingOptions.size());

				// The counter starts at 1 because row 0 is the VIEW header, so i equals the list
				// position. With options "All" and "HD" and a stored "HD", mViewPos becomes 2.
				int i = 1;
				for (FilterMenuItemData menuItemData : filterViewOptions) {
					MsvLog.d("FiOS", "filterViewOptions  " + menuItemData.getName());
					mediamodel = new FilterAdapterModel();
					mediamodel.setValue(menuItemData.getName());
					mFilterCategoryList.add(mediamodel);
					if (mMediaFormatFilter.equalsIgnoreCase(menuItemData.getName())) {
						mViewPos = i;
					}
					i++;
				}
				mViewEndIndex = mFilterCategoryList.size() - 1;

				FilterAdapterModel starRatingModel = new FilterAdapterModel();
				starRatingModel.setValue("STAR RATINGS");
				starRatingModel.setIsHeader(true);

				mFilterCategoryList.add(starRatingModel);
				mStarsStartIndex = mFilterCategoryList.size();
				for (FilterMenuItemData menuItemData : filterStarRatingOptions) {
					MsvLog.d("FiOS", "filterStarRatingOptions  " + menuItemData.getFilterValue());
					starRatingModel = new FilterAdapterModel();
					starRatingModel.setIsStar(true);
					// An "ALL" star option is stored as "0", the same value checkFilterResponse
					// later turns into "All", so a stored "0" selects this row.
					if (menuItemData.getFilterValue().equalsIgnoreCase("ALL")) {
						starRatingModel.setValue("0");
					} else {
						starRatingModel.setValue(menuItemData.getFilterValue());
					}
					mFilterCategoryList.add(starRatingModel);
					if (mRatingValue.equalsIgnoreCase(starRatingModel.getValue())) {
						mStarPos = mFilterCategoryList.size() - 1;
					}
				}
				mStarsEndIndex = mFilterCategoryList.size() - 1;

				FilterAdapterModel mpaaRatingModel = new FilterAdapterModel();
				mpaaRatingModel.setValue("MPAA RATINGS");
				mpaaRatingModel.setIsHeader(true);

				mFilterCategoryList.add(mpaaRatingModel);
				mMpaaStartIndex = mFilterCategoryList.size();
				for (FilterMenuItemData menuItemData : filterMPAARatingOptions) {
					MsvLog.d("FiOS", "filterMPAARatingOptions  " + menuItemData.getName());
					mpaaRatingModel = new FilterAdapterModel();
					mpaaRatingModel.setValue(menuItemData.getName());
					mFilterCategoryList.add(mpaaRatingModel);
					if (mFilterRatingMPAA.equalsIgnoreCase(menuItemData.getName())) {
						mMpaaRating = mFilterCategoryList.size() - 1;
					}
				}
				// Set to the list size, one past the last MPAA row. Clicks only report existing
				// rows, so the range test in mOnFilterDropDownItemClicked still covers exactly the
				// MPAA rows.
				mMpaaEndIndex = mFilterCategoryList.size();

				mFilterFilterAdapter.setList(mFilterCategoryList);
				mFilterFilterAdapter.setIsPremium(true);
				mFilterListView.setAdapter(mFilterFilterAdapter);

				// Marks the applied row of each group; a -1 position leaves that group unmarked.
				mFilterFilterAdapter.setDefaultPrefsValues(mViewPos, mStarPos, mMpaaRating);
				mFilterListView.setOnItemClickListener(mOnFilterDropDownItemClicked);

				String mediaFormat = dbAcess.getFilterType("MOV" + categoryId);
				mViewTextView.setText(mediaFormat + ", ");
				// The label ends up as the media format followed by ", ALL", with the MPAA value
				// after a comma in the next view; for example "All, ALL" and ", ALL" for a fully
				// default filter.
				String mRating = mRatingValue;
				mRatingImageView.setVisibility(View.GONE);
				mViewTextView.setText(mMediaFormatFilter + ", ALL");
				mMovieRatingTextView.setText(", " + mFilterRatingMPAA);

			} else {
				getActivity().findViewById(R.id.filter).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the sort drop-down with option descriptions and shows the description stored for the
	 * current category; the same text is matched again in handleSortClick.
	 */
	private void initSortPopup() {
		mSortView = getActivity().findViewById(R.id.sort);
		if (mSortView != null) {
			if (filterSortOptions != null && filterSortOptions.size() > 0) {
				getActivity().findViewById(R.id.sort).setVisibility(View.VISIBLE);
				mSortTextView = (TextView) getActivity().findViewById(R.id.sort_text_view);

				mSortView.setOnClickListener(this);

				mSortListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view, null);

				mSortFilterAdapter = new DropDownAdapter(getActivity());

				mSortCategoryList = new ArrayList<String>();

				for (int i = 0; i < filterSortOptions.size(); i++) {
					mSortCategoryList.add(filterSortOptions.get(i).getDescription());
				}

				mSortFilterAdapter.setList(mSortCategoryList);
				mSortListView.setAdapter(mSortFilterAdapter);
				mSortListView.setOnItemClickListener(mOnSortDropDownItemClicked);

				mSortOption = dbAcess.getSortDisplayStringForSortViewInMovieorTVEpisodeList("MOV"
						+ categoryId);
				mSortTextView.setText(mSortOption);
			} else {
				getActivity().findViewById(R.id.sort).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Initializes the Network pop-up
	 */
	private void initNetworkPopup() {
		// Shows the network drop-down unless the list is of type 6 with view type 12 or no
		// networks are loaded, and selects the row matching networkName.
		mNetworkView = getActivity().findViewById(R.id.network);
		if (mNetworkView != null) {
			if (TYPE == 6 && mViewType == 12) {
				mNetworkView.setVisibility(View.GONE);
			} else {
				if (mNetworksList != null && mNetworksList.size() > 0) {
					mNetworkView.setVisibility(View.VISIBLE);
					mNetworkTextView = (TextView) getActivity().findViewById(R.id.network_text_view);
					mNetworkView.setOnClickListener(this);

					mNetworkListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view, null);

					mNetworkFilterAdapter = new DropDownAdapter(getActivity());

					mNetworkCategoryList = new ArrayList<String>();
					mNetworkCategoryListValues = new ArrayList<String>();

					for (FilterMenuItemData itemList : mNetworksList) {
						mNetworkCategoryListValues.add(itemList.getFilterValue());
						mNetworkCategoryList.add(itemList.getName());
					}

					mNetworkFilterAdapter.setList(mNetworkCategoryList);
					mNetworkListView.setAdapter(mNetworkFilterAdapter);
					mNetworkListView.setOnItemClickListener(mOnNetworkDropDownItemClicked);

					// The match is tried with only the first letter kept upper case, then as
					// written; the default "ALL" therefore selects a row named "All". If neither
					// form matches, the previous position is kept.
					if (mNetworkCategoryList.size() > 0) {
						if (!TextUtils.isEmpty(networkName)) {
							// substring(0, 1) needs at least one character, which the isEmpty
							// check above guarantees.
							String network = networkName.substring(0, 1);
							network += networkName.substring(1, networkName.length()).toLowerCase();
							if (mNetworkCategoryList.indexOf(network) != -1) {
								mNetworkListItemPosition = mNetworkCategoryList.indexOf(network);
							} else if (mNetworkCategoryList.indexOf(networkName) != -1) {
								mNetworkListItemPosition = mNetworkCategoryList.indexOf(networkName);
							}
						}
						if (mNetworkListItemPosition == -1)
							mNetworkListItemPosition = 0;
						tmpNetworkName = mNetworkCategoryList.get(mNetworkListItemPosition);
						mNetworkTextView.setText(tmpNetworkName);
					} else {
						mNetworkView.setVisibility(View.GONE);
					}
				} else {
					mNetworkView.setVisibility(View.GONE);
				}
			}
		}

	}

	private String getCategoryNameFromCategoryID(String categoryID) {
		String catName = "All";
		if (mGenreList != null && mGenreList.size() > 0) {
			for (FilterMenuItemData itemList : mGenreList) {
				if (mCategoryList != null && mCategoryList.size() > 0) {
					if (itemList.getFilterValue().equalsIgnoreCase(mCategoryList.get(0).getId())) {
						catName = itemList.getName();
					}
				}
			}
		}
		return catName;
	}

	/**
	 * Builds a filter model from the current drop-down selections and applies it.
	 */
	private void createFilterModel() {
		FilterModel filterModel = new FilterModel();
		Genre genre = new Genre();
		// For types 7 and 6 with view type 12 the genre is switched off, so checkFilterResponse
		// keeps the current categoryId.
		if ((TYPE == 7 || TYPE == 6) && mViewType == 12) {
			genre.setGenreEnable(false);
			genre.setGenreString("");
		} else {
			genre.setGenreString(categoryName);
			if (mGenreList != null && mGenreList.size() > 0) {
				genre.setGenreCategoryId(mGenreList.get(mGenereListItemPosition).getFilterValue());
			} else {
				genre.setGenreCategoryId("0");
			}
			genre.setGenreEnable(true);
		}
		filterModel.setType(TYPE);
		filterModel.setGenre(genre);
		// The value "MOV" is not a real category id, so it is sent as "0"; createFilterRequest
		// applies the same mapping.
		if (categoryId != null && categoryId.equalsIgnoreCase("MOV")) {
			filterModel.setCategoryID("0");
		} else {
			filterModel.setCategoryID(categoryId);
		}
		filterModel.setSortOption(mSortOption);
		filterModel.setMediaFormatFilter(mMediaFormatFilter);
		filterModel.setRatingValue(mRatingValue);
		filterModel.setFilterRatingMPAA(mFilterRatingMPAA);
		// checkFilterResponse calls equalsIgnoreCase on the network, so a null or empty name is
		// replaced by "ALL" first.
		if (networkName == null || TextUtils.isEmpty(networkName)) {
			networkName = "ALL";
		}
		filterModel.setNetwork(networkName);
		filterModel.setSelectedView("Movies");
		checkFilterResponse(filterModel);
	}

	private AdapterView.OnItemClickListener mOnGenreDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup closes first, then the new genre is applied, which starts a new download
			// through createFilterModel.
			mMoviePopUpWindow.dismiss();

			categoryName = mGenreCategoryList.get(position);
			// Tracking is sent only for a real change. The genre fills the first of the
			// semicolon-separated slots.
			if (mGenereListItemPosition != position) {
				TrackingHelper.trackOnDemandFilterInteractions("movies filter", "", categoryName
						+ ";;;;");
			}
			mGenereListItemPosition = position;
			createFilterModel();
			mGenreTextView.setText(categoryName);

		}
	};

	private Button mBtnApply;

	private Button mBtnReset;

	/**
	 * A click only records which group's pending choice it belongs to by range and re-marks the
	 * rows; nothing is applied until Apply. Header rows fall in no range, so clicking one changes
	 * nothing but the re-mark.
	 */
	private AdapterView.OnItemClickListener mOnFilterDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (position >= mViewStartIndex && position <= mViewEndIndex) {
				mTempViewValue = position;
			} else if (position >= mStarsStartIndex && position <= mStarsEndIndex) {
				mTempStarDefault = position;
			} else if (position >= mMpaaStartIndex && position <= mMpaaEndIndex) {
				mTempMpaaRating = position;
			}
			mFilterFilterAdapter.setMapValues(mTempViewValue, mTempStarDefault, mTempMpaaRating);

		}
	};

	/**
	 * Applies the picked sort description at once and reloads through createFilterModel.
	 */
	private AdapterView.OnItemClickListener mOnSortDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mMoviePopUpWindow.dismiss();

			mSortOption = mSortCategoryList.get(position);
			mSortTextView.setText(mSortOption);
			createFilterModel();
			if (lastSelectedSortFilter != position) {
				lastSelectedSortFilter = position;
				TrackingHelper.trackOnDemandFilterInteractions("movies filter", mSortOption, ";;;;");
			}
		}
	};

	/**
	 * Stores the picked display name; checkFilterResponse later turns it into a filter value
	 * through getNetworkValueFromNetworkName.
	 */
	private AdapterView.OnItemClickListener mOnNetworkDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mMoviePopUpWindow.dismiss();

			networkName = mNetworkCategoryList.get(position);
			if (mNetworkListItemPosition != position) {
				TrackingHelper.trackOnDemandFilterInteractions("movies filter", "", ";;;" + networkName);
			}
			mNetworkListItemPosition = position;
			mNetworkTextView.setText(networkName);
			createFilterModel();

		}
	};

	private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {

		}
	};

	/**
	 * Receives what == 1 from onActivityCreated, onCommandSuccess and onCommandError, and stops
	 * both refresh spinners whose list or grid view was found.
	 */
	private Handler mSwipeToRefreshHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (mSwipeToRefreshList != null)
					mSwipeListLayout.setRefreshing(false);
				if (mSwipeToRefreshGrid != null)
					mSwipeGridLayout.setRefreshing(false);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * The touch coordinates are relative to the popup content. A touch above or below it, or left
	 * of it or past mDropDownItemWidth, dismisses the popup; for example x = 320 with a width of
	 * 300. Returning false lets the popup handle the event as usual.
	 */
	private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			float pointX = event.getX();
			float pointY = event.getY();
			int videHeight = v.getHeight();
			if ((pointY < 0) || (pointY > videHeight)) {
				mMoviePopUpWindow.dismiss();
			} else if ((pointX < 0) || (pointX > mDropDownItemWidth)) {
				mMoviePopUpWindow.dismiss();
			}
			return false;
		}
	};

	/**
	 * Receives the FilterModel that onActivityResult bundles under "data" and posts 100 ms later.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			FilterModel filterModelObj = (FilterModel) data.getSerializable("data");
			/**
			 * Need to process the Filtering response upon Filter UI dismissed.
			 */
			checkFilterResponse(filterModelObj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both swipe containers live inside the flipper. Which one is current decides the list or
		// grid mode everywhere else in the fragment.
		View view = inflater.inflate(R.layout.msv_movie_list_category_noheader, container, false);
		flipper = (ViewFlipper) view.findViewById(R.id.details);

		mSwipeListLayout = (SwipeRefreshLayout) view.findViewById(R.id.od_movies_swipe_container_list);
		mSwipeListLayout.setColorScheme(R.color.swipe_red, R.color.white, R.color.white, R.color.white);

		mSwipeGridLayout = (SwipeRefreshLayout) view.findViewById(R.id.od_movies_swipe_container_grid);
		mSwipeGridLayout.setColorScheme(R.color.swipe_red, R.color.white, R.color.white, R.color.white);

		mSwipeToRefreshList = (ListView) view.findViewById(R.id.ptr_listview);
		mSwipeToRefreshGrid = (GridView) view.findViewById(R.id.ptr_gridview);

		mSwipeListLayout.setOnRefreshListener(this);
		// Scroll events from either view reach onScroll and onScrollStateChanged, which work out
		// the active adapter from the flipper.
		listview = mSwipeToRefreshList;
		listview.setOnScrollListener(this);
		mSwipeGridLayout.setOnRefreshListener(this);
		gridview = mSwipeToRefreshGrid;
		gridview.setOnScrollListener(this);

		loadingAnimation = (LinearLayout) view.findViewById(R.id.layout_HttpProgress);
		txtListIsEmpty = (TextView) view.findViewById(R.id.txt_list_empty);
		itemLoading = (LinearLayout) view.findViewById(R.id.itemLoading);
		mTxtLoadMore = (TextView) view.findViewById(R.id.txt_loadingmore);

		mRefreshLayout = (LinearLayout) view.findViewById(R.id.refresh_layout);
		mRefreshLayout.setVisibility(View.GONE);
		mRefreshLayout.setOnClickListener(this);

		filterImageView = (ImageView) view.findViewById(R.id.filterPlaceHolder);
		mImgPremiumNetwork = (ImageView) view.findViewById(R.id.img_premium_network);
		searchImageView = (ImageView) view.findViewById(R.id.search);
		// The search icon is hidden when the session's feature configuration turns search off.
		if (!Session.getFeatureConfiguration().isSearchEnabled()) {
			if (searchImageView != null) {
				searchImageView.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs the view setup in an order that matters. The inflater is assigned before any popup
		// is built, the flipper is switched to the saved list or grid mode, then the data is
		// downloaded again, reset or rebound. The drop-downs are built last.
		TrackingUtils.setCurrentPage(new OmniNames("on demand movies"));
		super.onActivityCreated(savedInstanceState);
		CommonUtils.setLaunchFromValue("on demand movies");
		FIOSTextView ab = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		ab.setVisibility(View.VISIBLE);
		ab.setText(mContext.getResources().getString(R.string.action_bar_ondemand_movies_title));
		initFilterOptions();
		mHeaderLayout = getActivity().findViewById(R.id.info_header);
		mListImageView = (ImageView) getActivity().findViewById(R.id.list_toggle);
		mGridImageView = (ImageView) getActivity().findViewById(R.id.grid_toggle);
		mDividerView = getActivity().findViewById(R.id.divider);
		if (filterImageView != null) {
			filterImageView.setOnClickListener(this);
		// The icon shows whether a non-default filter was active when the previous view was
		// destroyed.
		if (mResetFilterRequired) {
			filterImageView.setImageResource(R.drawable.filter_icon_set);
		} else {
			filterImageView.setImageResource(R.drawable.filter_icon);
		}
		}

		if (searchImageView != null) {
			searchImageView.setOnClickListener(this);
		}
		if (mListImageView != null) {
			mListImageView.setOnClickListener(this);
		}
		if (mGridImageView != null) {
			mGridImageView.setOnClickListener(this);
		}

		try {
			if (getArguments() != null) {
				isChildFragment = getArguments().getBoolean("isChildFragment", false);
			}
			FiosTVApplication.getAppInstance().setChildFragment(isChildFragment);

			mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// After a filter reset the old menus are emptied, so the genre and network drop-downs
			// stay hidden until the new download supplies menus.
			if (mResetFilter) {
				if (mGenreList != null) {
					mGenreList.clear();
				}
				if (mNetworksList != null) {
					mNetworksList.clear();
				}
			}

			// The toggle buttons and the divider are matched to whichever container the flipper
			// currently shows.
			if (flipper != null) {
				if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_grid))) {
					if (mDividerView != null)
						mDividerView.setVisibility(View.INVISIBLE);
					if (mGridImageView != null) {
						mGridImageView.setSelected(true);
						mListImageView.setSelected(false);
					}
				} else if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_list))) {
					if (mDividerView != null)
						mDividerView.setVisibility(View.VISIBLE);
					if (mListImageView != null) {
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
					}
				}
			}
			userPrefManager = UserPrefManager.getInstance();
			// If no state is stored under key 7, a new one is registered so later list or grid
			// toggles have somewhere to save.
			moviePreferenceState = (MoviePreferenceState) userPrefManager.getUserPreferenceState(7);
			if (moviePreferenceState == null) {
				moviePreferenceState = new MoviePreferenceState();
				userPrefManager.changeUserPreferenceState(7, moviePreferenceState);
			}
			// The flipper is switched only when the saved mode differs from the one shown; with
			// two children, showNext and showPrevious both swap them.
			if (moviePreferenceState.getListGridStatus() != null) {
				if (moviePreferenceState.getListGridStatus().equalsIgnoreCase("list")) {
					if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_grid))) {
						flipper.showNext();
						mListImageView.setSelected(true);
						mGridImageView.setSelected(false);
						redrawList();
					}
				} else if (moviePreferenceState.getListGridStatus().equalsIgnoreCase("grid")) {
					if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_list))) {
						flipper.showPrevious();
						mGridImageView.setSelected(true);
						mListImageView.setSelected(false);
						redrawList();
					}
				}
			}
			// Both adapters are cleared so that the branch below binds new ones to the restored
			// views.
			reset();
			// A missing, empty or dirty item list triggers a new download of page 1, for example
			// on first entry. A pending filter reset goes back to masterCategoryID with default
			// sort options. Otherwise the kept items are rebound without a request.
			if (mContentItems == null || isDataDirty() || (mContentItems != null && mContentItems.size() <= 0)) {
				resetData();
				showLoadingIndicator(true);
				flipper.setVisibility(View.INVISIBLE);
				downloadContent();
			} else if (mResetFilter) {
				mFilterValues = null;
				categoryId = masterCategoryID;
				dbAcess.updateDefaultSortOptions("MOV" + masterCategoryID);
				resetData();
				showLoadingIndicator(true);
				flipper.setVisibility(View.INVISIBLE);
				downloadContent();
			} else { // In case of all other navigations this code will be called.
				populateCategoriesData();
			}
			initGenrePopup();
			initFilterPopup();
			initSortPopup();
			initNetworkPopup();
			updateFilterText();

			if (AppUtils.isTabletDevice(getActivity())) {
				mDropDownItemWidth = (int) (getResources().getDimension(R.dimen.drop_down_width_tablet));
			} else {
				mDropDownItemWidth = (int) (getResources().getDimension(R.dimen.drop_down_width_smartphone));
			}
		} catch (Exception e) {
			showLoadingIndicator(false);
			listAdapter = null;
			gridAdapter = null;
			listview.setAdapter(null);
			gridview.setAdapter(null);
			txtListIsEmpty.setVisibility(View.VISIBLE);
		}
		referenceMovieListFragment = new WeakReference<MovieListFragment>(this);
		/**
		 * Stops the swipe refresh indicators.
		 */
		mSwipeToRefreshHandler.sendEmptyMessage(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		/** Listens for completion of the filter data fetch. */
		IntentFilter intentFilter = new IntentFilter("com.jalrotor.appcollection.mm.service.download.action_filter_data_fetch_completed");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(filterDataFetchCompleteReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(filterDataFetchCompleteReceiver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Unregistering a receiver that is not registered throws, so the call is wrapped and
			// the failure is only logged.
			getActivity().unregisterReceiver(filterDataFetchCompleteReceiver);
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reads the arguments once from onCreate. Exceptions are logged, so a bad bundle leaves the
	 * field defaults in place.
	 */
	private void init() {
		try {
			if (getArguments() != null) {
				if (getArguments().getString("GenericProdID") != null)
					mCategoryId = getArguments().getString("GenericProdID");
				mTitle = getArguments().getString("title");
				categoryId = getArguments().getString("GenericProdID");
				mNetworkID = getArguments().getString("networkID");
				mBranding =  getArguments().getString("branding");
				if(TextUtils.isEmpty(mNetworkID)){
					mNetworkID = "0";
				}
				// A category id equal to the network id is replaced by "0". For example networkID
				// "55" with GenericProdID "55" gives categoryId "0" and masterCategoryID "0",
				// while mCategoryId stays "55" for the list command.
				if(!mNetworkID.equalsIgnoreCase("0") && !TextUtils.isEmpty(categoryId) && categoryId.equalsIgnoreCase(mNetworkID)){
					categoryId = "0";
				}
				if (categoryId != null) {
					masterCategoryID = categoryId;
				} else {
					masterCategoryID = "All";
				}
				networkName = getArguments().getString("channelName");
				tmpNetworkName = networkName;
				TYPE = getArguments().getInt("type", 1);
				mViewType = getArguments().getInt("viewType", 1);
			}

		} catch (Exception e) {
			MsvLog.e(CLASSTAG, "Data not loaded from server", e);
		}
	}

	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("on demand movies"));
		FiosTVApplication.getAppInstance().setChildFragment(isChildFragment);
		// Refreshes the visible adapter only when items are already loaded. The three global flags
		// below are cleared here, and the list is refreshed by updateViews and refreshPCInList
		// whatever their values.
		if (!(mContentItems == null || mContentItems.size() <= 0)) {
			updateViews();
		}
		if (FiosTVApplication.isRatingUpdated() || FiosTVApplication.getInstance().isBookmarkStatusUpdated() || FiosTVApplication.isParentalRatingUpdated()) {
			FiosTVApplication.setRatingUpdated(false);
			FiosTVApplication.setParentalControlRatingUpdated(false);
			FiosTVApplication.getInstance().setBookmarkStatusUpdated(false);
		}
		refreshPCInList();
		super.onResume();
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		mFirebaseAnalytics.setCurrentScreen(getActivity(), "on demand movies", getClass().getName());
	}

	/**
	 * Only the adapter of the view the flipper currently shows is given mContentItems and redrawn;
	 * the hidden one waits until the view is switched.
	 */
	private void updateViews() {
		if (listAdapter != null && (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list)) {
			listAdapter.setmContentItems(mContentItems);
			listAdapter.notifyDataSetChanged();
		}
		if (gridAdapter != null && (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid)) {
			gridAdapter.setmContentItems(mContentItems);
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the list and grid adapters.
	 */
	private void reset() {
		listAdapter = null;
		gridAdapter = null;
	}

	/**
	 * Updates the divider and shows the selected screen.
	 */
	private void redrawList() {
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			if (mDividerView != null) {
				mDividerView.setVisibility(View.VISIBLE);
			}
		}
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			if (mDividerView != null) {
				mDividerView.setVisibility(View.INVISIBLE);
			}
		}

		flipper.getCurrentView().setVisibility(View.VISIBLE);
		updateFilterText();
	}

	private void showLoadingIndicator(boolean isVisible) {
		try {
			if (isVisible) {
				// During a pull-to-refresh the swipe spinner is the only progress shown, so the
				// full-screen loader stays hidden.
				if(!isCallFromPTR){
				loadingAnimation.setVisibility(View.VISIBLE);
				}
				txtListIsEmpty.setVisibility(View.GONE);
			} else {
				loadingAnimation.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}

	/**
	 * Event handler for list view or grid view scroll: resets the unblocked item once it is scrolled out of view.
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			if (listAdapter != null) {
				int index = listAdapter.getPositionUnblocked();
				boolean isListCanRefresh = listAdapter.isListCanRefresh();
				if (index != -1 && isListCanRefresh) {
					if (index < firstVisibleItem || index > firstVisibleItem + visibleItemCount - 1) {
						listAdapter.resetPositionUnblocked();
						listAdapter.notifyDataSetChanged();
						listAdapter.setListCanRefresh(false);
					}
				}
				// With a list adapter present in list mode the grid adapter is not checked.
				return;
			}
		}
		if (gridAdapter != null) {
			int index = gridAdapter.getPositionUnblocked();
			boolean isListCanRefresh = gridAdapter.isListCanRefresh();
			if (index != -1 && isListCanRefresh) {
				if (index < firstVisibleItem || index > firstVisibleItem + visibleItemCount - 1) {
					gridAdapter.resetPositionUnblocked();
					gridAdapter.notifyDataSetChanged();
					gridAdapter.setListCanRefresh(false);
				}
			}
		}

	}

	/**
	 * Event handler for list view or grid view scroll : to load the next page when user scrolls the list or grid view
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(!CommonUtils.isConnectedToInternet()){
			return;
		}
		if (view == null || view.getAdapter() == null) {
			return;
		}

		int firstVisibleItem = view.getFirstVisiblePosition();
		int lastVisibleItem = firstVisibleItem + view.getChildCount();
		int totalItemCount = view.getAdapter().getCount();
		if ((view.getChildCount() < totalItemCount) && (lastVisibleItem == totalItemCount) && (mTotalAvailablePages > mPageNumber) && (!mLoadingNextPage)
				&& (totalItemCount >= previousonScrollStart)) {
			previousonScrollStart = totalItemCount;
			mLoadingNextPage = true;
			itemLoading.setVisibility(View.VISIBLE);
            if (isShowLogo) mTxtLoadMore.setText("Loading...");
			// The page number is raised before the request; onCommandError lowers it again if the
			// request fails.
			mPageNumber++;

			// Paging follows the current mode: with no filter values the plain list command is
			// used, otherwise the filter command with the same mFilterValues.
			if (mFilterValues == null) {
				downloadContent();
			} else {
				downloadContentByFilter();
			}

		}
	}

	/**
	 * Restarts at page 1 in the current mode and shows the loader; it is used by the refresh
	 * layout and by pull-to-refresh.
	 */
	public void refreshMovieListFromOutside() {
		resetCounters();
		if (mFilterValues == null) {
			downloadContent();
		} else {
			downloadContentByFilter();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch then handles the ids this fragment
		// owns.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.grid_toggle:
		case R.id.list_toggle:
			handleListGridSelection(v.getId());
			break;
		case R.id.view_layout:
			handleOptionClick(v);
			break;
		case R.id.genre:
			handleGenreClick(v);
			break;
		case R.id.network:
			handleNetworkClick(v);
			break;
		case R.id.filter:
			handleFilterClick(v);
			break;
		case R.id.sort:
			handleSortClick(v);
			break;
		case R.id.btn_reset:
			handleReset();
			break;
		case R.id.btn_apply:
			handleFilterSort();
			break;
		case R.id.filterPlaceHolder:
			createFilterRequest();
			break;
		case R.id.refresh_layout: // Refresh
			refreshMovieListFromOutside();
			break;
		case R.id.search:
			getActivity().onSearchRequested();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the applied genre row, scrolls it into view, then opens the drop-down under the genre
	 * text.
	 */
	private void handleGenreClick(View v) {
		mGenreFilterAdapter.setSelectedPosition(mGenereListItemPosition);
		mGenreFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mGenreListView, mGenreFilterAdapter.getSelectedItemPosition());
		showDropDown(mGenreTextView, mGenreListView, mGenreFilterAdapter);
	}

	/**
	 * Seeds the pending choices from the applied ones, so dismissing without Apply leaves the
	 * filter unchanged.
	 */
	private void handleFilterClick(View v) {
		String imgResID = dbAcess.getFilterType("MOV" + categoryId);
		mFilterFilterAdapter.setSelectedPosition(mFilterCategoryList.indexOf(imgResID));
		mFilterFilterAdapter.notifyDataSetChanged();
		mTempViewValue = mViewPos;
		mTempStarDefault = mStarPos;
		mTempMpaaRating = mMpaaRating;
		mFilterFilterAdapter.setMapValues(mTempViewValue, mTempStarDefault, mTempMpaaRating);
		AppUtils.smoothScrollListViewToPosition(mFilterListView, mFilterFilterAdapter.getSelectedItemPosition());
		showDropDown(layout_viewfilter, mFilterLinearView, mFilterFilterAdapter);
	}

	/**
	 * Marks the first option of each group, the row right after its header, as pending; nothing
	 * changes until Apply.
	 */
	private void handleReset() {
		mTempMpaaRating = mMpaaStartIndex;
		mTempStarDefault = mStarsStartIndex;
		mTempViewValue = mViewStartIndex;
		mFilterFilterAdapter.setDefaultPrefsValues(mTempViewValue, mTempStarDefault, mTempMpaaRating);
		mFilterFilterAdapter.notifyDataSetChanged();
	}

	private void handleFilterSort() {
		// Tracking is sent only when the applied selection differs from the previous one and every
		// group has a chosen row.
		if ((mViewPos != mTempViewValue || mMpaaRating != mTempMpaaRating || mStarPos != mTempStarDefault)
				&& mTempViewValue >= 0 && mTempStarDefault >= 0 && mTempMpaaRating >= 0) {
			TrackingHelper.trackOnDemandFilterInteractions("movies filter", "", ";"
					+ mFilterCategoryList.get(mTempViewValue).getValue() + ";" + mFilterCategoryList.get(mTempStarDefault).getValue()
					+ ";" + mFilterCategoryList.get(mTempMpaaRating).getValue() + ";");

		}
		mViewPos = mTempViewValue;
		mMpaaRating = mTempMpaaRating;
		mStarPos = mTempStarDefault;
		mMoviePopUpWindow.dismiss();

		// Media format and MPAA values are upper-cased to match the "ALL" defaults they are
		// compared against. A group with no chosen row (-1) keeps its current value.
		if (mViewPos >= 0) {
			// A star value of "0" comes from an "ALL" option row, so it stands for all ratings
			// when the query is built.
			mMediaFormatFilter = mFilterCategoryList.get(mViewPos).getValue().toUpperCase();
		}
		if (mStarPos >= 0) {
			mRatingValue = mFilterCategoryList.get(mStarPos).getValue();
		}
		if (mMpaaRating >= 0) {
			mFilterRatingMPAA = mFilterCategoryList.get(mMpaaRating).getValue().toUpperCase();
		}
		mViewTextView.setText(mMediaFormatFilter + ", ");
		String mRating = mRatingValue;
		mRatingImageView.setVisibility(View.GONE);
		mViewTextView.setText(mMediaFormatFilter + ", ALL");
		mMovieRatingTextView.setText(", " + mFilterRatingMPAA);

		// The new values go through createFilterModel, which reloads only if they differ from the
		// stored sort options.
		createFilterModel();

	}

	/**
	 * The current sort description is looked up again in the database so the mark matches what is
	 * stored, not only what was last picked.
	 */
	private void handleSortClick(View v) {
		String mediaFormatStr = dbAcess.getSortDisplayStringForSortViewInMovieorTVEpisodeList("MOV" + categoryId);
		mSortFilterAdapter.setSelectedPosition(mSortCategoryList.indexOf(mediaFormatStr));
		mSortFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mSortListView, mSortFilterAdapter.getSelectedItemPosition());
		showDropDown(mSortTextView, mSortListView, mSortFilterAdapter);
	}

	private void handleNetworkClick(View v) {
		mNetworkFilterAdapter.setSelectedPosition(mNetworkListItemPosition);
		mNetworkFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mNetworkListView, mNetworkFilterAdapter.getSelectedItemPosition());
		showDropDown(mNetworkTextView, mNetworkListView, mNetworkFilterAdapter);
	}

	private void handleOptionClick(View v) {
		mOptionFilterAdapter.setSelectedPosition(mOptionListItemPosition);
		mOptionFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mOptionListView, mOptionFilterAdapter.getSelectedItemPosition());
		showDropDown(mOptionTextView, mOptionListView, mOptionFilterAdapter);
	}

	/**
	 * Positions the popup just below the anchor's on-screen location. The popup is created once
	 * and reused, with its touch interceptor and dismiss listener set only at creation.
	 */
	private void showDropDown(View textView, ListView listView, DropDownAdapter dropDownAdapter) {
		mSelectedDropDownAdapter = dropDownAdapter;
		mFilter = false;
		// Width and height are worked out after mFilter is set to false, because both sizing
		// methods branch on it.
		int y = AppUtils.getLocationView(textView);
		int x = AppUtils.getXLocationView(textView);
		mDropDownItemWidth = getDropDownWidth();
		dropDownFilterHeight = getDropDownHeight(mSelectedDropDownAdapter, null);
		if (mMoviePopUpWindow == null) {
			mMoviePopUpWindow = new PopupWindow(getActivity());
			mMoviePopUpWindow.setFocusable(true);
			mMoviePopUpWindow.setOutsideTouchable(true);
			mMoviePopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mMoviePopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mMoviePopUpWindow.setWidth(mDropDownItemWidth);
		mMoviePopUpWindow.setContentView(listView);
		mMoviePopUpWindow.setHeight(dropDownFilterHeight);
		mMoviePopUpWindow.showAtLocation(textView, Gravity.TOP | Gravity.LEFT, x, y + textView.getHeight());
	}

	/**
	 * Filter variant: it sets mFilter before sizing and anchors the popup with showAsDropDown
	 * instead of screen coordinates.
	 */
	private void showDropDown(View textView, LinearLayout listView, FilterDropDownAdapter dropDownAdapter) {
		mFilter = true;
		mSelectedFilterAdapter = dropDownAdapter;
		if (mMoviePopUpWindow == null) {
			mMoviePopUpWindow = new PopupWindow(getActivity());
			mMoviePopUpWindow.setFocusable(true);
			mMoviePopUpWindow.setOutsideTouchable(true);
			mMoviePopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mMoviePopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mDropDownItemWidth = getDropDownWidth();
		dropDownFilterHeight = getDropDownHeight(null, mSelectedFilterAdapter);
		mMoviePopUpWindow.setWidth(mDropDownItemWidth);
		mMoviePopUpWindow.setContentView(listView);
		mMoviePopUpWindow.setHeight(dropDownFilterHeight);
		mMoviePopUpWindow.showAsDropDown(textView);
	}

	/**
	 * Tag "VIEW" swaps between list and grid and updates the divider; unlike
	 * handleListGridSelection it does not save the choice.
	 */
	public void onClick(String tag, String buttonTitle) {
		if (tag.equalsIgnoreCase("VIEW")) {
			if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_list))) {
				flipper.showNext();
				if (mDividerView != null) {
					mDividerView.setVisibility(View.INVISIBLE);
				}

			} else {
				flipper.showPrevious();
				if (mDividerView != null) {
					mDividerView.setVisibility(View.VISIBLE);
				}
			}
			redrawList();
		}
		updateFilterText();

	}

	/**
	 * Switches only when the other mode is shown, then saves the choice under key 7. Because each
	 * mode has its own adapter, the items are bound again for the newly shown view.
	 */
	private void handleListGridSelection(int buttonId) {

		if (buttonId == R.id.list_toggle) {
			if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_grid))) {
				flipper.showPrevious();
				mListImageView.setSelected(true);
				mGridImageView.setSelected(false);

				if (moviePreferenceState != null) {
					moviePreferenceState.setListGridStatus("list");
				}
				userPrefManager.changeUserPreferenceState(7, moviePreferenceState);
				userPrefManager.saveUserPreference();
				redrawList();
			}
		} else if (buttonId == R.id.grid_toggle) {
			if (flipper.getCurrentView().equals(getActivity().findViewById(R.id.od_movies_swipe_container_list))) {
				flipper.showNext();
				mGridImageView.setSelected(true);
				mListImageView.setSelected(false);

				if (moviePreferenceState != null) {
					moviePreferenceState.setListGridStatus("grid");
				}
				userPrefManager.changeUserPreferenceState(7, moviePreferenceState);
				userPrefManager.saveUserPreference();
				redrawList();
			}
		}
		if (mContentItems != null) {
			populateCategoriesData();
		}
		refreshPCInList();

	}

	/**
	 * Exceptions from rebuilding the three drop-downs are logged rather than passed on, so callers
	 * such as redrawList always finish.
	 */
	private void updateFilterText() {
		try {
			initFilterPopup();
			initSortPopup();
			initNetworkPopup();
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, "exception occured while updating the text", e);
		}
	}

	/**
	 * Skipped while the parental-control fragment is showing. Otherwise it carries a pending
	 * filter reset into the next onActivityCreated, restores the default sort options, stops
	 * running downloads, detaches every adapter and trims the items back to page 1.
	 */
	@Override
	public void onDestroyView() {
		try {
			if (!FiosTVApplication.isParentalFragmentShowing()) {
			mResetFilter = mResetFilterRequired;
			if (mResetFilter) {
					dbAcess.updateDefaultSortOptions("MOV" + categoryId);
			}
			mResetFilterRequired = false;
			networkName = "ALL";
			tmpNetworkName = networkName;

			MsvLog.i(CLASSTAG, "cleanup movie list resouces");

				DownloadJsonTask.stopTaskByCommandName(GetODMovieAssetsByFilterCmd.class.getSimpleName());
				DownloadJsonTask.stopTaskByCommandName(GetODMovieListCmd.class.getSimpleName());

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
			filterMPAARatingOptions = null;

			if (listview != null) {
				listview.setAdapter(null);
			}
			if (gridview != null) {
				gridview.setAdapter(null);
			}
			// With three pages of 20 loaded and firstPageAssetsCnt 20, the list is cut to its
			// first 20 items and paging restarts at page 1.
			if (mContentItems != null && mContentItems.size() > firstPageAssetsCnt) {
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
	 * Opens FilterActivity with the stored sort options (keys 3 to 7) rather than the drop-down
	 * state. It also passes the genre list, only when the genre is enabled, and the network list.
	 */
	private void createFilterRequest() {

		FilterModel filterModel = new FilterModel();
		Genre model = new Genre();
		if ((TYPE == 7 || TYPE == 6) && mViewType == 12) {
			model.setGenreEnable(false);
			model.setGenreString("");
		} else {
			model.setGenreString(categoryName);
			if (categoryId != null && categoryId.equalsIgnoreCase("MOV")) {
				model.setGenreCategoryId("0");
			} else {
				model.setGenreCategoryId(categoryId);
			}
			model.setGenreEnable(true);
		}
		HashMap<Integer, String> sortOptionsHashMap = dbAcess.getSortOptions("MOV" + categoryId);

		filterModel.setType(TYPE);
		filterModel.setGenre(model);
		if (categoryId != null && categoryId.equalsIgnoreCase("MOV")) {
			filterModel.setCategoryID("0");
		} else {
			filterModel.setCategoryID(categoryId);
		}
		filterModel.setSortOption(sortOptionsHashMap.get(3));
		filterModel.setMediaFormatFilter(sortOptionsHashMap.get(4));
		filterModel.setRatingValue(sortOptionsHashMap.get(5));
		filterModel.setFilterRatingMPAA(sortOptionsHashMap.get(6));
		filterModel.setFilterRatingTV(sortOptionsHashMap.get(7));
		if (networkName == null || TextUtils.isEmpty(networkName)) {
			networkName = "ALL";
		}

		tmpNetworkName = networkName;
		filterModel.setNetwork(networkName);
		filterModel.setSelectedView("Movies");
		if (model.isGenreEnable()) {
			filterModel.setGenreList(mGenreList);
		}
		filterModel.setNetworkList(mNetworksList);

		Intent intent = new Intent(getActivity(), FilterActivity.class);
		intent.putExtra("filter_option_data", filterModel);
		startActivityForResult(intent, FILTER_OPTION);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (CommonUtils.isConnectedToInternet()) {
			if ((requestCode == FILTER_OPTION) && (resultCode == Activity.RESULT_OK)) {

				DownloadJsonTask.stopTaskByCommandName(GetODMovieListCmd.class.getSimpleName());
				DownloadJsonTask.stopTaskByCommandName(GetODMovieAssetsByFilterCmd.class.getSimpleName());
				/**
				 * In case the apply has tapped we need to dismiss the progress-bar for category refresh.
				 */
				if (itemLoading != null)
					itemLoading.setVisibility(View.GONE);
				FilterModel filter = (FilterModel) data.getSerializableExtra("filter_option_data");
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", filter);
				msg.setData(bundle);
				// The result is processed through handler 100 ms later instead of inside this
				// callback.
				handler.sendMessageDelayed(msg, 100);
			}
		}

	}

	/**
	 * Process the filter response and need to download the content based on the filter applied.
	 */
	private void checkFilterResponse(FilterModel filterModel) {

		// Make sure genre is set
		if (filterModel.getGenre().isGenreEnable()) {
			// With the genre enabled the fragment switches to that genre's category, so the stored
			// options below are read for the new category.
			categoryId = filterModel.getGenre().getGenreCategoryId();
			mCategoryId = categoryId;
			categoryName = categoryId;
		}
		HashMap<Integer, String> sortOptionsHashMap = dbAcess.getSortOptions("MOV" + categoryId);

		String sortOption = filterModel.getSortOption();
		String mediaFormatFilter = filterModel.getMediaFormatFilter();
		String ratingValue = filterModel.getRatingValue();
		String filterRatingMPAA = filterModel.getFilterRatingMPAA();

		String networkFilter = filterModel.getNetwork();

		// Sort and media names are turned into filter values with the same group keys (19 and 18)
		// that loaded the sort and view options.
		String sort = dbAcess.getFilterValue(sortOption, 19, menuID);
		String media = dbAcess.getFilterValue(mediaFormatFilter, 18, menuID);
		String networkFilterValue = getNetworkValueFromNetworkName(networkFilter);

		String sortOrder;

		// Only "A-Z" sorts ascending; any other option, including null, sorts descending.
		if (null != sortOption && sortOption.equalsIgnoreCase("A-Z")) {
			sortOrder = "ASC";
		} else {
			sortOrder = "DESC";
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
		if (TextUtils.isEmpty(networkFilter)) {
			networkFilter = "ALL";
		}

		if (TextUtils.isEmpty(media)) {
			media = "All";
		}

		// The rating value must not be null here; "0" is turned into "All" before it is compared
		// with the stored value.
		if (ratingValue.equalsIgnoreCase("0")) {
			ratingValue = "All";
		}

		if (orgRatingValue.equalsIgnoreCase("0")) {
			orgRatingValue = "All";
		}

		String sortStarRating = sortOptionsHashMap.get(5);

		if (sortStarRating != null && sortStarRating.equalsIgnoreCase("0")) {
			sortStarRating = "All";
		}

		// A genre change shows up as a category mismatch: categoryId was just replaced by the
		// genre's id while the model still holds the old one. For example, old "10" and genre "20"
		// differ.
		if (!sortOption.equalsIgnoreCase(sortOptionsHashMap.get(3))
				|| !mediaFormatFilter.equalsIgnoreCase(sortOptionsHashMap.get(4))
				|| !ratingValue.equalsIgnoreCase(sortStarRating)
				|| !filterRatingMPAA.equalsIgnoreCase(sortOptionsHashMap.get(6)) || filterModel.getCategoryID() == null
				|| !filterModel.getCategoryID().equalsIgnoreCase(categoryId) || !filterModel.getNetwork().equalsIgnoreCase(tmpNetworkName)) {
			String ratingstring = String.valueOf(filterModel.getRatingValue());
			if (ratingstring.equalsIgnoreCase("0")) {
				ratingstring = "All";
			}

			// Tracking is skipped on extra-large tablets.
			if (!AppUtils.isTabletXLargeDevice(mActivity)) {

				// Builds five semicolon-separated slots (genre, media, star rating, MPAA,
				// network), leaving a slot empty when that value did not change; for example
				// ";HD;;;" when only the media format changed.
				StringBuilder mPreferenceBuffer = new StringBuilder();
				String sortValue = "";
				if (sortOption.equalsIgnoreCase(sortOptionsHashMap.get(3))) {
					sortValue = sortOption;
				}
				if (filterModel.getCategoryID() != null && !filterModel.getCategoryID().equalsIgnoreCase(categoryId) && filterModel.getGenre() != null) {
					mPreferenceBuffer.append(filterModel.getGenre().getGenreString());
				}
				mPreferenceBuffer.append(";");
				if (!mediaFormatFilter.equalsIgnoreCase(orgMediaFormatFilter)) {
					mPreferenceBuffer.append(filterModel.getMediaFormatFilter());
				}
				mPreferenceBuffer.append(";");
				if (!ratingValue.equalsIgnoreCase(orgRatingValue)) {
					mPreferenceBuffer.append(ratingstring);
				}
				mPreferenceBuffer.append(";");
				if (!filterRatingMPAA.equalsIgnoreCase(orgMpaaRating)) {
					mPreferenceBuffer.append(filterRatingMPAA);
				}
				mPreferenceBuffer.append(";");
				if (!networkFilter.equalsIgnoreCase(tmpNetworkName)) {
					mPreferenceBuffer.append(networkFilter);
				}
				orgMediaFormatFilter = filterModel.getMediaFormatFilter();
				orgRatingValue = filterModel.getRatingValue();
				orgMpaaRating = filterModel.getFilterRatingMPAA();

				TrackingHelper.trackOnDemandFilterInteractions("movies filter", sortValue, mPreferenceBuffer.toString());
			}

			// A list tied to a network always queries its own network id, whatever network was
			// picked.
			if(!mNetworkID.equalsIgnoreCase("0")){
				networkFilterValue = mNetworkID;
			}

			// For a default-looking request this reads like
			// "Genre|0,HDSD|All,StarRating|All,MPARating|ALL,SortBy|<value>,Network|0,SortOrder|DESC".
			mFilterValues = "Genre|" + categoryId + ",HDSD|" + media
					+ ",StarRating|" + ratingstring + ",MPARating|" + filterModel.getFilterRatingMPAA()
					+ ",SortBy|" + sort + ",Network|" + networkFilterValue + ",SortOrder|" + sortOrder;

			networkName = networkFilter;
			tmpNetworkName = networkName;
			// The cached category data is dropped and the new options are stored before reloading,
			// so the next getSortOptions call for this category returns them.
			dbAcess.cleanCategoryData(categoryId, "MOV");
			dbAcess.updateSortOptions("MOV" + categoryId, mediaFormatFilter, sort, sortOrder, sortOption, ratingstring,
					filterRatingMPAA, "ALL");

			// A request equal to the defaults goes back to plain paging with mFilterValues null;
			// any other request pages through the filter command.
			boolean isdefautFiterReset = checkForDefaultFilterChange(sortOption, mediaFormatFilter, ratingValue, filterRatingMPAA, filterModel.getNetwork());
			resetData();
			flipper.setVisibility(View.INVISIBLE);
			if (!isdefautFiterReset) {
				mFilterValues = null;
				downloadContent();
			} else {
				downloadContentByFilter();
			}
		}
	}

	/**
	 * Returns whether default filter is active .
	 * 
	 * @param sortOption
	 * @param mediaFormatFilter
	 * @param ratingValue
	 * @param filterRatingMPAA
	 * @param networkFilter
	 * @return true on default filer in-active and false for default filter active.
	 */

	private boolean checkForDefaultFilterChange(String sortOption, String mediaFormatFilter, String ratingValue, String filterRatingMPAA, String networkFilter) {

		if (ratingValue.equalsIgnoreCase("0")) {
			ratingValue = "ALL";
		}
		if (TextUtils.isEmpty(networkFilter)) {
			networkFilter = "ALL";
		}

		if (sortOption.equalsIgnoreCase("Original Release Date") && mediaFormatFilter.equalsIgnoreCase("ALL") && ratingValue.equalsIgnoreCase("ALL")
				&& filterRatingMPAA.equalsIgnoreCase("ALL") && categoryId != null && categoryId.equalsIgnoreCase(masterCategoryID) && networkFilter.equalsIgnoreCase("ALL")) {
			mResetFilterRequired = false;
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				if (filterImageView != null)
					filterImageView.setImageResource(R.drawable.filter_icon);
			}
		} else {
			mResetFilterRequired = true;
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				if (filterImageView != null)
					filterImageView.setImageResource(R.drawable.filter_icon_set);
			}
		}
		return mResetFilterRequired;
	}

	/**
	 * Matches the display name case-insensitively and returns its filter value, or "0" when no
	 * network matches or none are loaded.
	 */
	private String getNetworkValueFromNetworkName(String networkFilter) {
		if (mNetworksList != null) {
			for (FilterMenuItemData filterMenuItemData : mNetworksList) {
				if (filterMenuItemData != null && filterMenuItemData.getName() != null && filterMenuItemData.getName().equalsIgnoreCase(networkFilter)) {
					return filterMenuItemData.getFilterValue();
				}
			}
		}
		return "0";
	}

	/**
	 * Resizes an open popup after a configuration change using the adapter that was opened last.
	 */
	private void setFilterPopup() {
		if (mMoviePopUpWindow != null && mMoviePopUpWindow.isShowing()) {
			mDropDownItemWidth = getDropDownWidth();
			dropDownFilterHeight = getDropDownHeight(mSelectedDropDownAdapter, mSelectedFilterAdapter);
			mMoviePopUpWindow.update(mDropDownItemWidth, dropDownFilterHeight);
		}
	}

	private int getDropDownHeight(DropDownAdapter dropDownAdapter, FilterDropDownAdapter filterDropDownAdapter) {
		// Filter drop-down: in landscape, the screen height minus a fixed dimension. In portrait,
		// row count times row height, using the count minus one except on large tablets with high
		// density.
		if (mFilter) {
			if (AppUtils.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
				if (CommonUtils.findDeviceDensity(getActivity())) {
					dropDownFilterHeight = AppUtils.getScreenHeight(getActivity())
							- (int) getResources().getDimension(R.dimen.drop_down_item_height_xhdpi_landscape);
				} else {
					dropDownFilterHeight = AppUtils.getScreenHeight(getActivity())
							- (int) getResources().getDimension(R.dimen.drop_down_item_height_landscape);
				}
			} else {
				if (AppUtils.isTabletDevice(getActivity()) && !AppUtils.isSevenInchTablet(getActivity())) {
					if (CommonUtils.findDeviceDensity(getActivity())) {
						dropDownFilterHeight = (int) (filterDropDownAdapter.getCount() * getActivity().getResources().getDimension(
								R.dimen.drop_down_item_transcational_height_10_tab_xhdpi));
					} else {
						dropDownFilterHeight = (int) ((filterDropDownAdapter.getCount() - 1) * getActivity().getResources().getDimension(
								R.dimen.drop_down_item_height_10_tab));
					}

				} else {
					dropDownFilterHeight = (int) ((filterDropDownAdapter.getCount() - 1) * getActivity().getResources().getDimension(R.dimen.drop_down_item_height));
				}
				MsvLog.i("orientation", "Orientation changed to: Portrait");
			}
		} else {
			dropDownLargeCategoryHeight = (int) (AppUtils.getScreenHeight(getActivity()) - mHeaderLayout.getHeight() - getActivity().getResources().getDimension(
					R.dimen.top_toolbar_view_height));
			if (AppUtils.isTabletDevice(getActivity()) && !AppUtils.isSevenInchTablet(getActivity())) {
				if (CommonUtils.findDeviceDensity(mActivity)) {
					dropDownFilterHeight = (int) (dropDownAdapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
				} else if (CommonUtils.isHighDeviceDensity(mActivity)) {
					dropDownFilterHeight = (int) (dropDownAdapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
				} else {
					dropDownFilterHeight = (dropDownAdapter.getCount() * mResources.getDimensionPixelSize(R.dimen.drop_down_item_height_10_tab));
				}

			} else {
				dropDownFilterHeight = (int) (dropDownAdapter.getCount() * getActivity().getResources().getDimension(R.dimen.drop_down_item_height));
			}

			if (dropDownFilterHeight > dropDownLargeCategoryHeight) {
				MsvLog.v(CLASSTAG, "dropDownHeight" + dropDownFilterHeight);
				dropDownFilterHeight = dropDownLargeCategoryHeight
						- (CommonUtils.getPixelsByDp(getActivity().getResources().getDimension(R.dimen.drop_down_pixel), getActivity()));
			}
		}
		return dropDownFilterHeight;
	}

	/**
	 * The filter drop-down uses a fixed width; other drop-downs use the tablet or phone width.
	 */
	private int getDropDownWidth() {
		if (mFilter) {
			mDropDownItemWidth = (int) (getActivity().getResources().getDimension(R.dimen.drop_down_item_width_10_tab_xhdpi));
		} else if (AppUtils.isTabletDevice(getActivity())) {
			mDropDownItemWidth = (int) (getResources().getDimension(R.dimen.drop_down_width_tablet));
		} else {
			mDropDownItemWidth = (int) (getResources().getDimension(R.dimen.drop_down_width_smartphone));
		}
		return mDropDownItemWidth;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The first visible grid position is saved before the column count changes for the new
		// orientation and restored after the grid is redrawn.
		int index = gridview.getFirstVisiblePosition();
		if (ApiConfig.isUvFlowEnabled()) {
			if (listAdapter != null) {
				listAdapter.dismissUVPopup();
			}
		}
		gridview.setNumColumns(getResources().getInteger(R.integer.grid_vod_column_count));

		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		gridview.setSelection(index);
		// An open drop-down is resized for the new screen size.
		setFilterPopup();
	}

	/**
	 * Requests the current page of the movie list from the service.
	 */
	private void downloadContent() {
		mResetFilterRequired = false;
		mResetFilter = false;
		if (mCategoryId == null) {
			mCategoryId = "";
		}
		new GetODMovieListCmd(mCategoryId, mPageNumber, this,mNetworkID,mBranding).execute();
	}

	@Override
	public void onCommandSuccess(Command command) {
		// Profile and UV registration results are left to the base class; everything else is a
		// list page.
		if (command instanceof GetMsvProfileCmd || command instanceof GetUVRegistrationCommand) {
			super.onCommandSuccess(command);
		} else {
			mSwipeToRefreshHandler.sendEmptyMessage(1);
			flipper.setVisibility(View.VISIBLE);
			// A pull-to-refresh clears the old items only now, once the new page has arrived.
			if (isCallFromPTR) {
				resetData();
				isCallFromPTR = false;
			}
			if (command instanceof GetODMovieListCmd) {
				mLastUpdatedTimeStamp = System.currentTimeMillis();
				GetODMovieListCmd getODMovieListCmd = (GetODMovieListCmd) command;
				mCategoryList = getODMovieListCmd.getCategoryList();
				// Outside type 6, element 0 of the top-level menus gives the genres and element 1
				// the networks, so the service must return both. Type 6 takes its genres from the
				// network menu list.
				if(TYPE != 6 && getODMovieListCmd.getTopLevelMenuList() != null && getODMovieListCmd.getTopLevelMenuList().size()>0){
				mGenreList = getODMovieListCmd.getTopLevelMenuList().get(0).getSubMenuItem();
				mNetworksList = getODMovieListCmd.getTopLevelMenuList().get(1).getSubMenuItem();
				}else if(TYPE == 6 && getODMovieListCmd.getNtwTopLevelMenuList() != null && getODMovieListCmd.getNtwTopLevelMenuList().size()>0){
				mGenreList = getODMovieListCmd.getNtwTopLevelMenuList().get(0).getSubMenuItem();
				}
			} else if (command instanceof GetODMovieAssetsByFilterCmd) {
				GetODMovieAssetsByFilterCmd getODMovieAssetsByFilterCmd = (GetODMovieAssetsByFilterCmd) command;
				mCategoryList = getODMovieAssetsByFilterCmd.getCategoryList();
			}

			// UpdateContentItemsTask runs only when the response contains at least one category.
			if (mCategoryList != null && mCategoryList.size() > 0) {
				new UpdateContentItemsTask().execute();
			}
		}
	}

	/**
	 * Shows the network logo when the "isShowLogo" argument is set and a URL exists; load failures
	 * are only logged. Otherwise, if no logo is shown, the toolbar shows the upper-cased title.
	 */
	private void updateHeaderLogo(String network_image) {
		if (getArguments() != null) {
			isShowLogo = getArguments().getBoolean("isShowLogo");
		}

		if (isShowLogo && network_image != null) {
			Picasso.with(mImgPremiumNetwork.getContext()).load(network_image).into(mImgPremiumNetwork,
					new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
							MsvLog.e(CLASSTAG, new ImageLoadProblem(network_image));
						}
					});
			mImgPremiumNetwork.setVisibility(View.VISIBLE);
		} else {
			if (mImgPremiumNetwork.getDrawable() == null && mTitle != null) {
				FIOSTextView ab = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
				ab.setVisibility(View.VISIBLE);
				ab.setText(mTitle.toUpperCase());
			}
		}
	}

	@Override
	public void onCommandError(Command command, Exception e) {
		// Ignored once the fragment is detached, since the views used below may be gone.
		if(isAdded() ){
			flipper.setVisibility(View.VISIBLE);
			if (command instanceof GetMsvProfileCmd) {
				super.onCommandError(command, e);
			} else {
				// With data already shown, the list is kept and a toast is shown; the page counter
				// is lowered so the failed page can be asked for again on the next scroll.
				if (mCategoryList != null && mCategoryList.size() > 0) {
					showLoadingIndicator(false);
					mLoadingNextPage = false;
	
					itemLoading.setVisibility(View.GONE);
					mSwipeToRefreshHandler.sendEmptyMessage(1);
					showErrorToast(e);
					if (mPageNumber > 1) {
						mPageNumber--;
					}
	
				} else {
					// With no data, every adapter and list is cleared and the base class shows the
					// error in the empty-list text.
					if (mPageNumber > 1) {
						mPageNumber--;
					}
					mSwipeToRefreshHandler.sendEmptyMessage(1);
					gridAdapter = null;
					listAdapter = null;
					mContentItems = null;
					gridview.setAdapter(null);
					if (mCategoryList != null)
						mCategoryList.clear();
					listview.setAdapter(null);
					showLoadingIndicator(false);
					onDataLoadError(e, txtListIsEmpty);
				}
			}

		}
	}

	/**
	 * Populate categories data into List and Grid View Adapter on successful fetching from service.
	 */
	protected void populateCategoriesData() {
		itemLoading.setVisibility(View.GONE);
		showLoadingIndicator(false);
		if ((mCategoryList == null || mCategoryList.size() <= 0) || (mContentItems != null && mContentItems.size() == 0)) {
			mLoadingNextPage = false;
			gridAdapter = null;
			listAdapter = null;
			gridview.setAdapter(null);
			listview.setAdapter(null);
			txtListIsEmpty.setVisibility(View.VISIBLE);
		} else {
			updateHeaderLogo(mCategoryList.get(0).getNTWLogoUrl());
			if(mCategoryList.get(0).getPageCnt() != null){
			// The page count is parsed as an integer; a non-numeric value throws.
			mTotalAvailablePages = Integer
					.valueOf(mCategoryList.get(0).getPageCnt());
			}
			mLoadingNextPage = false;
			txtListIsEmpty.setVisibility(View.GONE);
			reloadViews();
		}
	}

	/**
	 * reloads the current view i.e. Grid View or List View after newly fetched data is added to adapter.
	 */
	private void reloadViews() {
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			loadListView();
		}
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			loadGridView();
		}
	}

	private void loadListView() {
		if (listAdapter == null) {
			// The small network image URL is passed only when it is non-empty and not the literal
			// text "null".
			if (mCategoryList.get(0).getNTWSmlImgUrl() != null && mCategoryList.get(0).getNTWSmlImgUrl().length() > 0
					&& !(mCategoryList.get(0).getNTWSmlImgUrl().equalsIgnoreCase("null"))) {
				listAdapter = new ODMovieTvShowsListAdapter(getActivity(), mContentItems, mCategoryList.get(0).getNTWSmlImgUrl(), TYPE);
			} else {
				listAdapter = new ODMovieTvShowsListAdapter(getActivity(), mContentItems, TYPE);
			}
			// Watch-list ids are reloaded on every bind so the list marks stay current.
			listAdapter.setWatchListIds(dbAcess.getWatchListIDs());
			listview.setAdapter(listAdapter);
		} else {
			listAdapter.setmContentItems(mContentItems, mCategoryList.get(0).getNTWSmlImgUrl());
			listAdapter.setWatchListIds(dbAcess.getWatchListIDs());
			listAdapter.notifyDataSetChanged();

		}

	}

	private void loadGridView() {
		if (gridAdapter == null) {
			if (mCategoryList.get(0).getNTWSmlImgUrl() != null && mCategoryList.get(0).getNTWSmlImgUrl().length() > 0
					&& !(mCategoryList.get(0).getNTWSmlImgUrl().equalsIgnoreCase("null"))) {
				gridAdapter = new ODMovieTvShowsGridAdapter(getActivity(), mContentItems, mCategoryList.get(0).getNTWSmlImgUrl(), TYPE);
			} else {
				gridAdapter = new ODMovieTvShowsGridAdapter(getActivity(), mContentItems, TYPE);
			}
			gridview.setAdapter(gridAdapter);
			gridview.setVisibility(View.VISIBLE);

		} else {
			gridAdapter.setmContentItems(mContentItems, mCategoryList.get(0).getNTWSmlImgUrl());
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetch filtered data from server by using the query filter in form of query parameters.
	 */
	private void downloadContentByFilter() {
		new GetODMovieAssetsByFilterCmd(mContext.getString(R.string.od_categoryId_movies), mPageNumber, mFilterValues, this).execute();
	}

	/**
	 * Reset the data and update the views before starting downloading again from service.
	 */
	private void resetData() {
		// Only the visible view's adapter is dropped here; the hidden one is rebuilt when the view
		// is switched, because handleListGridSelection binds the items again.
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_grid) {
			gridAdapter = null;
			gridview.setAdapter(null);
			
		}
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			listAdapter = null;
			listview.setAdapter(null);
		}

		if (mCategoryList != null) {
			mCategoryList.clear();
		}
		// Cleared in place rather than set to null, so the next UpdateContentItemsTask appends
		// into the existing mContentItems list.
		if (mContentItems != null) {
			mContentItems.clear();
		}

		resetCounters();
	}

	/**
	 * Reset Counters related to Paging.
	 */
	private void resetCounters() {
		mLoadingNextPage = false;
		previousonScrollStart = -1;
		mPageNumber = 1;
		txtListIsEmpty.setVisibility(View.GONE);
		showLoadingIndicator(true);

	}

	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		// After a correct PIN the visible adapter is redrawn.
		updateViews();

	}

	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}

	/**
	 * Re-initializes the filter, sort and network options once the filter data fetch completes.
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

	@Override
	public void cleanUpResources() {
	}

	@Override
	public void onRefresh() {
		// The flag keeps the full-screen loader hidden. Both spinners are left running and are
		// stopped through mSwipeToRefreshHandler when the command succeeds or fails.
		isCallFromPTR = true;
		refreshMovieListFromOutside();
		mSwipeGridLayout.setRefreshing(false);
		mSwipeListLayout.setRefreshing(false);
		mSwipeGridLayout.setRefreshing(true);
		mSwipeListLayout.setRefreshing(true);
		refreshPCInList();
	}
	/**
	 * Resets the unblocked item in the visible view's adapter, falling back to the grid adapter
	 * when no list adapter exists.
	 */
	public void refreshPCInList() {
		if (flipper.getCurrentView().getId() == R.id.od_movies_swipe_container_list) {
			if (listAdapter != null) {
				listAdapter.resetPositionUnblocked();
				listAdapter.notifyDataSetChanged();
				return;
			}
		}
		if (gridAdapter != null) {
			gridAdapter.resetPositionUnblocked();
			gridAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Creates a task that updates content items, on the UI thread, based on retrieved Categories information.
	 */
	class UpdateContentItemsTask extends FiOSBackgroundAsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... voids) {
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// The latest page's items are appended to mContentItems here, on the UI thread,
				// since the adapters read that same list. When mContentItems is null, the
				// category's own list is adopted, so later pages are added to that same list
				// object.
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
				// Only page 1 records the asset count that onDestroyView later trims back to.
				if (mPageNumber == 1) {
					if (mCategoryList.get(0).getNoOfAssetsInFile() != null) {
						firstPageAssetsCnt = Integer.parseInt(mCategoryList.get(0).getNoOfAssetsInFile());
					}
				}
				MovieListFragment fragment = referenceMovieListFragment.get();
				if (fragment != null) {
					// The genre and network drop-downs are rebuilt after binding, because their
					// menus may have come with this response.
					if (fragment.isVisible()) {
						fragment.populateCategoriesData();
						fragment.initFilterOptions();
						fragment.initGenrePopup();
						fragment.initNetworkPopup();
					}
				}
			}
		}
	}
}
