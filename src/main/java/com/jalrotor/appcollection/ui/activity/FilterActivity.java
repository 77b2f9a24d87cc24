/*
 * Lets the user edit filter and sort choices on a working copy of the FilterModel passed in the
 * launching intent, and returns that copy as the activity result. onCreate restores saved state,
 * copies the incoming model into mTempFilterModel, looks up the views, then processFilterData
 * binds the segmented controls and hides the rows that do not apply to the model's numeric type.
 * Tapping a row fills the shared ListView with a fresh adapter and flips the ViewSwitcher to its
 * list page; onItemClick writes the chosen entry into the temp model, updates that row's summary
 * text and flips back. Apply pulls the segmented selections into the temp model through
 * setFilterData before returning it, and Reset rewrites it with per-type defaults.
 * mSelectedFilterOption tells onItemClick which list is open, and mLayoutClicked is saved so a
 * recreated activity reopens the same list.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.Category;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.mm.msv.data.Genre;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.adapter.FilterOptionsAdapter;
import com.jalrotor.appcollection.ui.adapter.MyLibraryFilterAdapter;
import com.jalrotor.appcollection.ui.view.SegmentedButtonControl;
import com.jalrotor.appcollection.ui.view.SegmentedButtonControlImageView;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the rows and buttons, item clicks in the option list, and the
 * segmented-control callbacks, which are left empty.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SegmentedButtonControl.SegmentButtonClickListener {

	/**
	 * Label of the sort row; for types 5, 10, 11, 13 and 14 initComponents replaces its text with
	 * the dvr_sort string.
	 */
	private TextView mSortTextView;

	private Button mCancelButton;

	private Button mResetButton, mApplyButton;

	/**
	 * Segmented controls are not read when tapped; setFilterData and onSaveInstanceState read
	 * getCurrentSelectedString from them later.
	 */
	private SegmentedButtonControl mFormatSegmentedButton, mMediaTypeSegmentedButton;

	private SegmentedButtonControlImageView mRatingSegmentedButton,
			mTvRatingSegmentedButton,
			mMpaRatingSegmentedButton;

	/**
	 * Summary rows on the first page; each one has this activity as its click listener and opens
	 * its own option list.
	 */
	private RelativeLayout mCategoryRelativeLayout, mNetworkRelativeLayout,
			mSortRelativeLayout, mViewRelativeLayout, mDVRRelativeLayout;

	/**
	 * Value labels beside the rows, refreshed after every list selection and after reset.
	 */
	private TextView mGenreValueTextView, mNetworkValueTextView,
			mSortValueTextView, mViewValueTextView, mDVRValueTextView;

	/**
	 * Each list adapter is null until its row is first tapped and is rebuilt every time that list
	 * opens.
	 */
	private FilterOptionsAdapter<Category> mFilterOptionAdapter = null;
	private FilterOptionsAdapter<String> mNetworkFilterOptionAdapter = null;
	private FilterOptionsAdapter<String> mSortFilterOptionAdapter = null;
	private FilterOptionsAdapter<String> mViewFilterOptionAdapter = null;
	private FilterOptionsAdapter<SettopBox> mDVRFilterOptionAdapter = null;
	/**
	 * Used only for type 3, whose view list keeps several checked entries at once.
	 */
	private MyLibraryFilterAdapter mViewLibFilterOptionAdapter;
	/**
	 * Network display names; mNetworkListValues holds the filter value at the same index, so
	 * position i in one list matches position i in the other.
	 */
	private List<String> mNetworkList = new ArrayList<String>();
	/**
	 * Filled only by getNetworksList, which appends to it without clearing.
	 */
	private List<String> mNetworkListValues = new ArrayList<String>();
	/**
	 * Filled once in initComponents from mSortArray; it stays empty for type 13 or when mSortArray
	 * is null.
	 */
	private List<String> mSortList = new ArrayList<String>();
	/**
	 * Entries of the view list; for type 3 it skips the array's first entry, and for types 5 and
	 * 11 it may leave out "Favorites 2".
	 */
	private List<String> mViewList = new ArrayList<String>();

	private TextView mHeaderTextView, mGenreTextView;
	/**
	 * Holds mFirstView (summary rows) and mSecondView (option list); showNext opens the list and
	 * showPrevious returns to the rows.
	 */
	private ViewSwitcher mViewSwitcher;
	private ListView mFilterOptionListView;

	private String[] mViewArray;
	private String[] mSortArray;

	private RelativeLayout mFirstView;
	private RelativeLayout mSecondView;
	/**
	 * Options shown for the category or genre row; getGenreList never returns null, so this list
	 * is only ever empty, not null.
	 */
	private List<Category> mGenrelist = new ArrayList<Category>();

	/**
	 * Set only by initDVRList, which runs for types 5, 10, 11, 13 and 14.
	 */
	private List<SettopBox> mDVRList;
	/**
	 * Model received from the caller; it is read for type decisions, and only reset writes to it
	 * (setView for type 3).
	 */
	private FilterModel mFilterModel;
	/**
	 * Working copy that every choice goes into; Apply puts it in the result intent and
	 * onSaveInstanceState stores it across recreation.
	 */
	private FilterModel mTempFilterModel;
	/**
	 * Resource id of the row whose list is open, set by the matching process method before the
	 * list is shown.
	 */
	private int mSelectedFilterOption;

	/**
	 * Read from saved state; false means the list page was showing, so processFilterData reopens
	 * the list for mLayoutClicked.
	 */
	private boolean mIsFirstViewVisble = true;
	/**
	 * Last tapped row id, saved so the same list can be reopened; -1 when saved state lacks it.
	 */
	private int mLayoutClicked;

	private LinearLayout mTransLayout;

	// MyLibrary filter
	private int mViewPos = 0;
	/**
	 * For type 3, list position of the checked transaction entry; reset also restores 4.
	 */
	private int mTransactionPos = 4;
	/**
	 * List position of the downloaded-titles entry in the type 3 view list: 10 - 1 = 9 when
	 * ApiConfig.isUvFlowEnabled() is true, otherwise 9 - 1 = 8, the same positions onItemClick
	 * treats as the download toggle.
	 */
	private int mDownloaded = ApiConfig.isUvFlowEnabled() ? 10 - 1 : 9 - 1;

	private FiosTVApplication fiosTvApp;
	private FiosUserProfile userProfile;
    private MSVDatabaseAccessLayer dbAcess;
	
    /**
     * One flag per mViewArray entry for type 3: index 0 is a leading false, and index i is true
     * for i equal to 3 and 8 (or 3 and 7), so the flags run one ahead of mViewList.
     */
    private ArrayList<Boolean> mListHeader = new ArrayList<Boolean>();
    /**
     * Suffix appended to the view summary for type 3, such as ", " plus the transaction label plus
     * ", Downloaded Titles"; it stays empty for other types.
     */
    private String viewFilterText = "";
    

	/**
	 * The order matters: saved state is read before initFilterModel so a restored temp model is
	 * kept rather than rebuilt, and the views are found in initComponents before processFilterData
	 * changes them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_activity);
		getSupportActionBar().hide();
		fiosTvApp = FiosTVApplication.getInstance();
		userProfile = fiosTvApp.getUserProfile();
		dbAcess = MSVDatabaseAccessLayer.getInstance();
		// Uses the same extra key that Apply writes into the result intent.
		mFilterModel = (FilterModel) getIntent().getSerializableExtra(
				"filter_option_data");
		getLastSaveddata(savedInstanceState);
		initFilterModel();
		// Without the extra, initFilterModel has already made a blank temp model, and a blank
		// model here keeps later getType calls from failing on null.
		if (mFilterModel == null) {
			mFilterModel = new FilterModel();
		}
		mGenrelist = getGenreList();

		initComponents();
		processFilterData();
	}

	/**
	 * Does nothing when saved state already supplied a temp model; otherwise it builds a new
	 * FilterModel and fills it field by field from mFilterModel through getter and setter pairs.
	 */
	private void initFilterModel() {
		if (mTempFilterModel == null) {
			mTempFilterModel = new FilterModel();

			// The selected DVR and network value are not among the copied fields, so they keep
			// whatever a new FilterModel holds.
			if (mFilterModel != null) {
				mTempFilterModel.setCategory(mFilterModel.getCategory());
				mTempFilterModel.setCategoryID(mFilterModel.getCategoryID());
				mTempFilterModel.setFilterRatingMPAA(mFilterModel.getFilterRatingMPAA());
				mTempFilterModel.setFilterRatingTV(mFilterModel.getFilterRatingTV());
				mTempFilterModel.setGenre(mFilterModel.getGenre());
				mTempFilterModel.setLiveTvCategoryList(mFilterModel.getLiveTvCategoryList());
				mTempFilterModel.setMediaFormatFilter(mFilterModel.getMediaFormatFilter());
				mTempFilterModel.setNetwork(mFilterModel.getNetwork());
				mTempFilterModel.setNetworkList(mFilterModel.getNetworkList());
				mTempFilterModel.setRatingValue(mFilterModel.getRatingValue());
				mTempFilterModel.setSelectedView(mFilterModel.getSelectedView());
				mTempFilterModel.setSortOption(mFilterModel.getSortOption());
				mTempFilterModel.setType(mFilterModel.getType());
				mTempFilterModel.setView(mFilterModel.getView());
				mTempFilterModel.setSelectedTransaction(mFilterModel.getSelectedTrasnsaction());
				mTempFilterModel.setDownloadOption(mFilterModel.getSelectedDownloaded());
				mTempFilterModel.setSelectedViewIndex(mFilterModel.getSelectedViewIndex());
				
				  // For types 5, 11 and 14 the copied genre is replaced by an enabled Genre whose
				  // text is the category string, so the category row shows the current category.
				  if(mFilterModel.getType() == 5 || mFilterModel.getType() == 11
                          || mFilterModel.getType() == 14) {
			          Genre genre = new Genre();
			          genre.setGenreEnable(true);
			          genre.setGenreString(mFilterModel.getCategory());
			          mTempFilterModel.setGenre(genre);
				  }
		       }
				           
		}
	}

	/**
	 * Types 5, 11 and 14 turn each live TV category name into a Category with a null id, giving an
	 * empty list when there are no names. Types 1, 2, 6 and 7 with a non-empty selected view map
	 * each genre entry's name and filter value into a Category. Every other case returns an empty
	 * list.
	 */
	private List<Category> getGenreList() {
	     
	   if(mFilterModel.getType() == 5 || mFilterModel.getType() == 11 || mFilterModel.getType() == 14
               || mFilterModel.getType() == 14) {
            List<Category> ll = new ArrayList<Category>();
            if (mFilterModel.getLiveTvCategoryList() != null) {
                for (String category : mFilterModel.getLiveTvCategoryList()) {
                    Category cl = new Category();
                    cl.setName(category);
                    cl.setId(null);
                    ll.add(cl);
                }
            }
            return ll;
         }

		List<Category> listgenre = new ArrayList<Category>();

		if ((mFilterModel.getType() == 1
				|| mFilterModel.getType() == 2
				|| mFilterModel.getType() == 6
				|| mFilterModel.getType() == 7)
				&& !TextUtils.isEmpty(mFilterModel.getSelectedView())
				&& mFilterModel.getGenreList() != null) {
			for (FilterMenuItemData genreData : mFilterModel.getGenreList()) {
				Category category = new Category();
				category.setName(genreData.getName());
				category.setId(genreData.getFilterValue());
				listgenre.add(category);
			}
		}
		return listgenre;
	}

	/**
	 * Returns the network names and, in the same order, appends each network's filter value to
	 * mNetworkListValues so that an index picked in the list finds its value; only types 1, 2, 6
	 * and 7 with a selected view produce entries.
	 */
	private List<String> getNetworksList() {
		List<String> networkList = new ArrayList<String>();
		if ((mFilterModel.getType() == 1
				|| mFilterModel.getType() == 2
				|| mFilterModel.getType() == 6
				|| mFilterModel.getType() == 7)
				&& !TextUtils.isEmpty(mFilterModel.getSelectedView())
				&& mFilterModel.getNetworkList() != null) {
			for (FilterMenuItemData network : mFilterModel.getNetworkList()) {
				networkList.add(network.getName());
				mNetworkListValues.add(network.getFilterValue());
			}

		}
		return networkList;
	}

	/**
	 * The keys and defaults here match what onSaveInstanceState writes; when the bundle is null,
	 * field defaults apply and initFilterModel builds the temp model.
	 */
	private void getLastSaveddata(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mIsFirstViewVisble = savedInstanceState.getBoolean(
					"is first view visible", true);
			mLayoutClicked = savedInstanceState.getInt(
					"current selected filter", -1);
			mTempFilterModel = (FilterModel) savedInstanceState
					.getSerializable("temp filter model");
		}
	}

	/**
	 * Runs only from Apply, copying what the segmented controls currently show into the temp model
	 * according to the temp model's type; types with no case change nothing here.
	 */
	private void setFilterData() {
		switch (mTempFilterModel.getType()) {
		case 1:
		case 2:

			// A null format or any casing of "ALL" is stored as "ALL"; for example "all" becomes
			// "ALL", while "HD" is stored unchanged.
			if (mFormatSegmentedButton.getCurrentSelectedString() != null
			&& !"ALL".equalsIgnoreCase(mFormatSegmentedButton.getCurrentSelectedString())) {
				mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setMediaFormatFilter("ALL");
			}
			// Type 1 stores only the MPAA rating and type 2 only the TV rating; the other rating
			// field keeps its copied value.
			if (mTempFilterModel.getType() == 1) {
				mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton.getCurrentSelectedString());
			}
			// A null star rating is stored as the string "0".
			if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
				mTempFilterModel.setRatingValue(mRatingSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setRatingValue("0");
			}

			break;
		case 5:
		case 11:
		case 14:
			if (mTempFilterModel.getGenre() != null) {
				mTempFilterModel.setCategory(mTempFilterModel.getGenre()
						.getGenreString());
			}
			// When a DVR was picked, the profile switches its in-use set-top box both by the box's
			// id and by its index in mDVRList, after VMSUtils.changeDVRLiveStreamingWarning is
			// given the same id.
			if (mTempFilterModel.getSelectedDVR() != -1) {
				int selectedDVR = mTempFilterModel.getSelectedDVR();
				selectedDVR = selectedDVR == -1 ? 0 : selectedDVR;
				VMSUtils.changeDVRLiveStreamingWarning(mDVRList.get(selectedDVR).getStbId(),this);
				userProfile.setSettopBoxinUseByStbId(mDVRList.get(selectedDVR).getStbId());
				userProfile.setSettopBoxinUse(selectedDVR);
			}
			break;
		case 6:
			
		  if(mFormatSegmentedButton.getCurrentSelectedString() != null
            	&& !"ALL".equalsIgnoreCase(mFormatSegmentedButton.getCurrentSelectedString())) { 
				 mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setMediaFormatFilter("ALL");
			}

			// The rating decision reads the selected view before the media-type control overwrites
			// it a few lines below; equalsIgnoreCase is called on it, so it needs a non-null view.
			if (mTempFilterModel.getSelectedView().equalsIgnoreCase("Movies")) {
				mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton.getCurrentSelectedString());
			} else {
			    mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton.getCurrentSelectedString());
			}

			if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
				mTempFilterModel.setRatingValue(mRatingSegmentedButton.getCurrentSelectedString());
			} else {
			  mTempFilterModel.setRatingValue("0");
			}
			// The media-type control sets the temp model's selected view, storing "ALL" when
			// nothing or "ALL" is chosen.
			if (mMediaTypeSegmentedButton.getCurrentSelectedString() != null
			&& !"ALL".equalsIgnoreCase(mMediaTypeSegmentedButton.getCurrentSelectedString())) {
				mTempFilterModel.setSelectedView(mMediaTypeSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setSelectedView("ALL");
			}
            break;
		case 7:
			if (mFormatSegmentedButton.getCurrentSelectedString() != null
			&& !"ALL".equalsIgnoreCase(mFormatSegmentedButton.getCurrentSelectedString())) {
				mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setMediaFormatFilter("ALL");
			}

			// Type 7 decides by the caller's original view, compared null-safely, so a null view
			// stores the TV rating.
			if ("Movies".equalsIgnoreCase(mFilterModel.getSelectedView())) {
				mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton.getCurrentSelectedString());
			}

			if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
				mTempFilterModel.setRatingValue(mRatingSegmentedButton.getCurrentSelectedString());
			} else {
				mTempFilterModel.setRatingValue("0");
			}
			break;
		// Types 10 and 13 change only the in-use box id, not the profile's in-use index.
		case 10:
		case 13:
				if (mTempFilterModel.getSelectedDVR() != -1) {
					int selectedDVR = mTempFilterModel.getSelectedDVR();
					selectedDVR = selectedDVR == -1 ? 0 : selectedDVR;
					VMSUtils.changeDVRLiveStreamingWarning(mDVRList.get(selectedDVR).getStbId(),this);
				    userProfile.setSettopBoxinUseByStbId(mDVRList.get(selectedDVR).getStbId());
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the five segmented controls to the temp model and hides the rows that a type does not
	 * use; reset calls it again after rewriting the temp model.
	 */
	private void processFilterData() {

		// Controls are bound only when the incoming model has a non-empty selected view; the
		// numbers 1 to 5 tell each control which field it edits.
		if (!TextUtils.isEmpty(mFilterModel.getSelectedView())) {
			mFormatSegmentedButton.setFilterModel(mTempFilterModel,
					1, mTempFilterModel.getMediaFormatFilter());
			mRatingSegmentedButton.setFilterModel(mTempFilterModel,
					2,
					mTempFilterModel.getRatingValue() + "");
			mMpaRatingSegmentedButton.setFilterModel(mTempFilterModel,
					3, mTempFilterModel.getFilterRatingMPAA());
			mTvRatingSegmentedButton.setFilterModel(mTempFilterModel,
					4, mTempFilterModel.getFilterRatingTV());
			mMediaTypeSegmentedButton.setFilterModel(mTempFilterModel,
					5, mTempFilterModel.getSelectedView());
		}

		switch (mFilterModel.getType()) {

		case 1:
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			mTvRatingSegmentedButton.setVisibility(View.GONE);
			mViewRelativeLayout.setVisibility(View.GONE);
			break;

		case 2:
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			mMpaRatingSegmentedButton.setVisibility(View.GONE);
			mViewRelativeLayout.setVisibility(View.GONE);
			break;

		case 3:
		case 4:
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			mFormatSegmentedButton.setVisibility(View.GONE);
			mRatingSegmentedButton.setVisibility(View.GONE);
			mMpaRatingSegmentedButton.setVisibility(View.GONE);
			mTvRatingSegmentedButton.setVisibility(View.GONE);
			mNetworkRelativeLayout.setVisibility(View.GONE);
			break;

		case 5:
		case 11:
			mGenreTextView.setText(getResources().getString(R.string.categories));
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			mFormatSegmentedButton.setVisibility(View.GONE);
			mRatingSegmentedButton.setVisibility(View.GONE);
			mMpaRatingSegmentedButton.setVisibility(View.GONE);
			mTvRatingSegmentedButton.setVisibility(View.GONE);
			mNetworkRelativeLayout.setVisibility(View.GONE);

			// The view row appears only while favourites are on, showing the mViewList entry at
			// the saved index, which must be inside the list.
			if (TVListingFavoriteManager.isFavouriteON()) {
				mViewRelativeLayout.setVisibility(View.VISIBLE);
				mViewValueTextView.setText(mViewList.get(mTempFilterModel.getSelectedViewIndex()));
			} else {
				mViewRelativeLayout.setVisibility(View.GONE);
			}

			// Type 11 never shows the DVR row; type 5 shows it only when there are at least two
			// boxes.
			if(mFilterModel.getType() == 11){
				mDVRRelativeLayout.setVisibility(View.GONE);
			} else if(mDVRList.size() == 0 || mDVRList.size() == 1) {
				mDVRRelativeLayout.setVisibility(View.GONE);
			} else {
				mDVRRelativeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 6:
			// Type 6 hides the TV rating for "Movies", the MPAA rating for "TV Shows", and both
			// for any other view; a null view leaves both visible.
			if (mFilterModel.getSelectedView() != null) {
				if (mFilterModel.getSelectedView().equalsIgnoreCase("Movies")) {
					mTvRatingSegmentedButton.setVisibility(View.GONE);
				} else if (mFilterModel.getSelectedView().equalsIgnoreCase("TV Shows")) {
					mMpaRatingSegmentedButton.setVisibility(View.GONE);
				} else {
					mTvRatingSegmentedButton.setVisibility(View.GONE);
					mMpaRatingSegmentedButton.setVisibility(View.GONE);
				}
			}
			mNetworkRelativeLayout.setVisibility(View.GONE);
			mViewRelativeLayout.setVisibility(View.GONE);
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			break;

		case 7:
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			// Any type 7 view other than "Movies", null included, hides the MPAA rating.
			if ("Movies".equalsIgnoreCase(mFilterModel.getSelectedView())) {
				mTvRatingSegmentedButton.setVisibility(View.GONE);
			} else {
				mMpaRatingSegmentedButton.setVisibility(View.GONE);
			}
			mViewRelativeLayout.setVisibility(View.GONE);
			break;

		case 10:
			mMediaTypeSegmentedButton.setVisibility(View.GONE);
			mFormatSegmentedButton.setVisibility(View.GONE);
			mRatingSegmentedButton.setVisibility(View.GONE);
			mMpaRatingSegmentedButton.setVisibility(View.GONE);
			mTvRatingSegmentedButton.setVisibility(View.GONE);
			mNetworkRelativeLayout.setVisibility(View.GONE);
			mViewRelativeLayout.setVisibility(View.GONE);
			if (mDVRList.size() == 0 || mDVRList.size() == 1) {
				mDVRRelativeLayout.setVisibility(View.GONE);
			} else {
				mDVRRelativeLayout.setVisibility(View.VISIBLE);

			}
			break;
			
		case 13:
            mMediaTypeSegmentedButton.setVisibility(View.GONE);
            mFormatSegmentedButton.setVisibility(View.GONE);
            mRatingSegmentedButton.setVisibility(View.GONE);
            mMpaRatingSegmentedButton.setVisibility(View.GONE);
            mTvRatingSegmentedButton.setVisibility(View.GONE);
            mNetworkRelativeLayout.setVisibility(View.GONE);
            mViewRelativeLayout.setVisibility(View.GONE);
            if (mDVRList.size() == 0 || mDVRList.size() == 1) {
                mDVRRelativeLayout.setVisibility(View.GONE);
            } else {
                mDVRRelativeLayout.setVisibility(View.VISIBLE);
            }
            break;
        case 14:
            mGenreTextView.setText(getResources().getString(R.string.categories));
            mMediaTypeSegmentedButton.setVisibility(View.GONE);
            mFormatSegmentedButton.setVisibility(View.GONE);
            mRatingSegmentedButton.setVisibility(View.GONE);
            mMpaRatingSegmentedButton.setVisibility(View.GONE);
            mTvRatingSegmentedButton.setVisibility(View.GONE);
            mNetworkRelativeLayout.setVisibility(View.GONE);
            mViewRelativeLayout.setVisibility(View.GONE);
            if (mDVRList.size() == 0 || mDVRList.size() == 1) {
                mDVRRelativeLayout.setVisibility(View.GONE);
            } else {
                mDVRRelativeLayout.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
		}

		// After recreation with the list page open, the same row handler runs again to rebuild its
		// adapter and show the list.
		if (!mIsFirstViewVisble) {
			if (mLayoutClicked == R.id.category_filter_layout) {
				processCategoryFilterClicked();
			} else if (mLayoutClicked == R.id.network_filter_layout) {
				processNetworkFilterClicked();
			} else if (mLayoutClicked == R.id.sort_filter_layout) {
				processSortFilterClicked();
			} else if (mLayoutClicked == R.id.view_filter_layout) {
				processViewFilterClicked();
			} else if (mLayoutClicked == R.id.dvr_filter_layout) {
				processDVRFilterClicked();
			}
		}
	}

	/**
	 * Looks up the views and decides, by type, which rows are shown, which sort entries are
	 * offered and which view entries are listed, then fills the summary labels. It needs
	 * mFilterModel and mTempFilterModel to be set and must run before processFilterData, which
	 * uses these views.
	 */
	private void initComponents() {

		mGenreTextView = (TextView) findViewById(R.id.genre_textview);
		mFirstView = (RelativeLayout) findViewById(R.id.fragment_container_first);
		mSecondView = (RelativeLayout) findViewById(R.id.fragment_container_second);

		mViewSwitcher = (ViewSwitcher) findViewById(R.id.filter_view_switcher);
		mFormatSegmentedButton = (SegmentedButtonControl) findViewById(R.id.format_segment_control);
		// Button counts per control: 2 for format and media type, 6 for the star and MPAA ratings,
		// and 8 for TV ratings.
		mFormatSegmentedButton.setRequiredButtonCount(2);
		mRatingSegmentedButton = (SegmentedButtonControlImageView) findViewById(R.id.rating_segment_control);
		mRatingSegmentedButton.setRequiredButtonCount(6);
		mMpaRatingSegmentedButton = (SegmentedButtonControlImageView) findViewById(R.id.maprating_segment_control);
		mMpaRatingSegmentedButton.setRequiredButtonCount(6);
		mTvRatingSegmentedButton = (SegmentedButtonControlImageView) findViewById(R.id.tvrating_segment_control);
		mTvRatingSegmentedButton.setRequiredButtonCount(8);
		mMediaTypeSegmentedButton = (SegmentedButtonControl) findViewById(R.id.movie_tvshow_segment_control);
		mMediaTypeSegmentedButton.setRequiredButtonCount(2);
		mCategoryRelativeLayout = (RelativeLayout) findViewById(R.id.category_filter_layout);
		mNetworkRelativeLayout = (RelativeLayout) findViewById(R.id.network_filter_layout);
		mSortRelativeLayout = (RelativeLayout) findViewById(R.id.sort_filter_layout);
		mViewRelativeLayout = (RelativeLayout) findViewById(R.id.view_filter_layout);
		mDVRRelativeLayout = (RelativeLayout) findViewById(R.id.dvr_filter_layout);
		mDVRValueTextView = (TextView) findViewById(R.id.dvr_value_textview);
		mSortTextView = (TextView) findViewById(R.id.sort_textview);
		mHeaderTextView = (TextView) findViewById(R.id.list_header_textview);

		// The category row is always shown for types 5, 11 and 14; for other types it is shown
		// only when the model has a genre that is enabled.
		if(mFilterModel.getType() == 5 
				|| mFilterModel.getType() == 11
				|| mFilterModel.getType() == 14) {
			mCategoryRelativeLayout.setVisibility(View.VISIBLE);
		} else if(mFilterModel.getGenre() != null){
			if(mFilterModel.getGenre().isGenreEnable()){
				mCategoryRelativeLayout.setVisibility(View.VISIBLE);	
			} else {
				mCategoryRelativeLayout.setVisibility(View.GONE);
			}

		} else {
			mCategoryRelativeLayout.setVisibility(View.GONE);
		}


		mCategoryRelativeLayout.setOnClickListener(this);
		mNetworkRelativeLayout.setOnClickListener(this);
		mSortRelativeLayout.setOnClickListener(this);
		mViewRelativeLayout.setOnClickListener(this);
		mDVRRelativeLayout.setOnClickListener(this);
		// Sort entries come from the purchase array for 3, the bookmarks array for 4, sortby_array
		// for 5, 11 and 14, dvr_sortby_array for 10, none for 13 (whose sort row is hidden), and
		// the database for everything else.
		if(mFilterModel.getType() == 3) {
			mSortArray = getResources().getStringArray(R.array.sort_criteria_purchase);
		} else if(mFilterModel.getType() == 4) {
			mSortArray = getResources().getStringArray(R.array.sort_criteria_bookmarks);
		} else if(mFilterModel.getType() == 5
				|| mFilterModel.getType() == 11
				|| mFilterModel.getType() == 14) {
			mSortArray = getResources().getStringArray(R.array.sortby_array);
			initDVRList();
			mSortTextView.setText(getString(R.string.dvr_sort));
			String[] settopNames = userProfile.getSetTopNames();
            if(settopNames != null && settopNames.length > 0) {
            	// The in-use index from the profile is used directly as a position in the names
            	// array.
            	mDVRValueTextView.setText(settopNames[userProfile.getSettopBoxinUse()]);
            } else {
            	mDVRValueTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string));
            }
		} else if(mFilterModel.getType() == 10) {
			initDVRList();
			mSortTextView.setText(getString(R.string.dvr_sort));
			String[] settopNames = userProfile.getSetTopNames();
            if(settopNames != null && settopNames.length > 0) {
            	mDVRValueTextView.setText(settopNames[userProfile.getSettopBoxinUse()]);
            	// Types 10 and 13 preselect the in-use box in the temp model, so the DVR list
            	// opens with it checked and Apply pushes it back; types 5, 11 and 14 do not do
            	// this here.
            	mTempFilterModel.setSelectedDVR(userProfile.getSettopBoxinUse());
            } else {
            	mDVRValueTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string));
            }
			mSortArray = getResources().getStringArray(R.array.dvr_sortby_array);
		} else if(mFilterModel.getType() == 13) {
			initDVRList();
			mSortTextView.setText(getString(R.string.dvr_sort));
			String[] settopNames = userProfile.getSetTopNames();
            if(settopNames != null && settopNames.length > 0) {
            	mDVRValueTextView.setText(settopNames[userProfile.getSettopBoxinUse()]);
            	mTempFilterModel.setSelectedDVR(userProfile.getSettopBoxinUse());
            } else {
            	mDVRValueTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string));
            }
			mSortRelativeLayout.setVisibility(View.GONE);
		} else {
			getOnDemandSortOptions();
		}
		 // Default view entries, which the type 3 and the type 5 or 11 branches below replace.
		 mViewArray = getResources().getStringArray(R.array.filter_option_list);

		
		mFilterOptionListView = (ListView) findViewById(R.id.list_view);

		mFilterOptionListView.setOnItemClickListener(this);
		mFilterOptionListView.setItemsCanFocus(false);

		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mResetButton = (Button) findViewById(R.id.reset_button);
		mResetButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mApplyButton = (Button) findViewById(R.id.apply_button);
		mApplyButton.setOnClickListener(this);

		mGenreValueTextView = (TextView) findViewById(R.id.genre_value_textview);
		mNetworkValueTextView = (TextView) findViewById(R.id.network_value_textview);
		mSortValueTextView = (TextView) findViewById(R.id.sort_value_textview);
		mViewValueTextView = (TextView) findViewById(R.id.view_value_textview);
		if (mTempFilterModel.getGenre() != null) {
			mGenreValueTextView.setText(mTempFilterModel.getGenre()
					.getGenreString());
		}
		mNetworkValueTextView.setText(mTempFilterModel.getNetwork());
		mSortValueTextView.setText(mTempFilterModel.getSortOption());
		mTransLayout = (LinearLayout)findViewById(R.id.trans_layout);
		// The layout may have no trans_layout view, hence the null check before adding a listener.
		if(mTransLayout != null){
			mTransLayout.setOnClickListener(this);
		}

		mNetworkList = getNetworksList();
		// Type 13 gets no sort entries; a null mSortArray, left when getOnDemandSortOptions found
		// no selected view, is skipped as well.
		if(mFilterModel.getType() != 13 && mSortArray != null) {
			for (int i = 0; i < mSortArray.length; i++) {
				mSortList.add(mSortArray[i]);
			}
		}
		// Type 3 builds its list from array index 1 onward, so array entry 3 becomes mViewList
		// position 2 while its header flag sits at mListHeader index 3.
		if(mTempFilterModel.getType() == 3) {
			mListHeader.add(false);
		   if(ApiConfig.isUvFlowEnabled()){
			   mViewArray = getResources().getStringArray(R.array.filter_option_list_lib_withuv);
			   for (int i = 1; i < mViewArray.length; i++) {
				  mViewList.add(mViewArray[i]);
				  if(i == 3 || i == 8) {
					  mListHeader.add(true);
				  } else {
					  mListHeader.add(false);
				  }
			   }
		   } else {
			   mViewArray = getResources().getStringArray(R.array.filter_option_list_lib);
			   for (int i = 1; i < mViewArray.length; i++) {
				   mViewList.add(mViewArray[i]);
				   if(i == 3 || i == 7) {
					  mListHeader.add(true);
				   } else {
					  mListHeader.add(false);
				   }
			   }
		   }
   		   // The first view is used if the saved view text is not in mViewList.
   		   mViewPos = mViewList.indexOf(mTempFilterModel.getSelectedView());
   		   if (mViewPos < 0) {
   			   mViewPos = 0;
   		   }
		   // The stored transaction number is used both as a list position and as an index into
		   // the main_filter_option_list_lib arrays, so it must fit both; the default 4 picks
		   // entry 4.
		   mTransactionPos = mTempFilterModel.getSelectedTrasnsaction();
		   if(ApiConfig.isUvFlowEnabled()) {
		       viewFilterText = ", " + 
				       getResources().getStringArray(R.array.main_filter_option_list_lib_with_uv)[mTempFilterModel.getSelectedTrasnsaction()];
		    } else {
		       viewFilterText = ", " + 
				       getResources().getStringArray(R.array.main_filter_option_list_lib)[mTempFilterModel.getSelectedTrasnsaction()];
		    }
		   if(mTempFilterModel.getSelectedDownloaded()) {
			   viewFilterText +=", Downloaded Titles";
		    }
		} else if (mTempFilterModel.getType() == 5
				|| mTempFilterModel.getType() == 11) {
			// Leaving out "Favorites 2" shifts every later entry down by one, so the selected view
			// index always counts positions in mViewList, not in the resource array.
			mViewArray = getResources().getStringArray(R.array.live_tv_view_array);
			for (int i = 0; i < mViewArray.length; i++) {
				if (TVListingFavoriteManager.isFavorite2ON() || !"Favorites 2".equalsIgnoreCase(mViewArray[i])) {
				  mViewList.add(mViewArray[i]);
				}
			}
		} else {
			 for (int i = 0; i < mViewArray.length; i++) {
				  mViewList.add(mViewArray[i]);
			 }
		}
		// The summary uses getView rather than getSelectedView, followed by any type 3 suffix.
		mViewValueTextView.setText(mTempFilterModel.getView() + viewFilterText);
	}

	/**
	 * Chooses a database collection from the selected view and the type, loads its entries with
	 * getFilterOptions(19, name), and keeps each entry's description as a sort label. A view equal
	 * to "Movies" in any casing uses the movie collections, and any other non-null view uses the
	 * TV ones; types not listed keep the default collection for their branch. A null view leaves
	 * mSortArray unset.
	 */
	private void getOnDemandSortOptions() {

		String collectionName = "MenuItemODM";
		int filterType = mFilterModel.getType();
				
		if(mFilterModel.getSelectedView() != null) {
			ArrayList<FilterMenuItemData> sortOptions = null;
		   
		  if(mFilterModel.getSelectedView().equalsIgnoreCase("Movies")) {
			  
			  switch (filterType) {
			  case 1:
		  		 collectionName = "MenuItemODM";
	  		     break;
			  case 7:
				  collectionName = "MenuItemFM";
				  break;
			  case 6:
      		      collectionName = "MenuItemNTWM";
      		      break;
			  }
			  sortOptions = dbAcess.getFilterOptions(19, collectionName);
		  } else {
			// TV shows selected
			  collectionName = "MenuItemODTV";
			  switch (filterType) {
			  	case 2:
			  		 collectionName = "MenuItemODTV";
		  		     break;
			  	case 7:
				  	collectionName = "MenuItemFTV";
				  	break;
			  	case 6:
	      		    collectionName = "MenuItemNTWTV";
	      		    break;
			  }
			  sortOptions = dbAcess.getFilterOptions(19, collectionName);
		  }
		  
		  // The array is sized from the returned list, so getFilterOptions must not return null
		  // here.
		  mSortArray = new String[sortOptions.size()];
		  for(int i =0; i < sortOptions.size(); i++) {
			  mSortArray[i] = sortOptions.get(i).getDescription();
		  }
		}
	}

	/**
	 * Zero or one box hides the DVR row and also removes its click listener so it cannot be
	 * opened; a null list or two or more boxes leave it visible.
	 */
	private void initDVRList() {
		 	mDVRList = StreamPortal.getInstance().getSetTopBoxes();
			if(mDVRList != null && (mDVRList.size() == 0 || mDVRList.size() == 1)) {
				mDVRRelativeLayout.setVisibility(View.GONE);
				mDVRRelativeLayout.setOnClickListener(null);
			} else {
				mDVRRelativeLayout.setVisibility(View.VISIBLE);
			}
		
	}

	/**
	 * The tapped position indexes the same list that the open adapter was given, and
	 * mSelectedFilterOption picks which field it updates. Afterwards the page flips back to the
	 * summary, except for the type 3 view list, which stays open so the view, transaction and
	 * download entries can all be set.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (mSelectedFilterOption) {
		case R.id.category_filter_layout:
			// The new Genre takes the category's name and, only when present, its id; live TV
			// categories have null ids and so set no category id.
			Category category = mGenrelist.get(position);
			if(category != null) {
				Genre mGenre = new Genre();
				mGenre.setGenreEnable(true);
				mGenre.setGenreString(category.getName());
				if(category.getId() != null) {
				 mGenre.setGenreCategoryId(category.getId());
				}
			    mTempFilterModel.setGenre(mGenre);
			    mTempFilterModel.setCategory(category.getName());
			}
			mFilterOptionAdapter.setSelectedFilterItem(mGenrelist.get(position));
			mFilterOptionAdapter.notifyDataSetChanged();
			if(mTempFilterModel.getGenre() != null) {
			    mGenreValueTextView.setText(mTempFilterModel.getGenre().getGenreString());
			}
			break;
		case R.id.network_filter_layout:
			// Value and name are taken at the same position from the two parallel network lists.
			this.mTempFilterModel.setNetworkValue(mNetworkListValues.get(position));
			this.mTempFilterModel.setNetwork(mNetworkList.get(position));
			mNetworkFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel.getNetwork());
			mNetworkFilterOptionAdapter.notifyDataSetChanged();
			mNetworkValueTextView.setText(mTempFilterModel.getNetwork());
			break;
		case R.id.sort_filter_layout:
			mTempFilterModel.setSortOption(mSortList.get(position));
			mSortFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
					.getSortOption());
			mSortFilterOptionAdapter.notifyDataSetChanged();
			mSortValueTextView.setText(mTempFilterModel.getSortOption());
			break;
		case R.id.view_filter_layout:
		  // Type 3 positions fall into groups: 0 to 2 pick the view, 4 to 7 (4 to 6 without the UV
		  // flow) pick the transaction, and 9 (8) toggles downloaded titles; any other position
		  // changes nothing but the text is still rebuilt. For example, with the UV flow on,
		  // tapping 5 sets mTransactionPos to 5 and the suffix becomes ", " plus entry 5 of
		  // main_filter_option_list_lib_with_uv.
		  if(3 == mFilterModel.getType()) {
			// Reads the current download flag from the adapter's map before a tap on the download
			// row flips it.
			boolean downloadedBoolean = mViewLibFilterOptionAdapter.getMap().get(mDownloaded);
			if(ApiConfig.isUvFlowEnabled()){
			   if(position >= 0 && position <= 2){
					mViewPos = position;
				} else if (position >= 4 && position <= 7) {
					mTransactionPos = position;
				} else if (position == 9) {
					mDownloaded  = position;
					downloadedBoolean =  downloadedBoolean ? false : true;
				}
    			viewFilterText = ", " + 
	    			getResources().getStringArray(R.array.main_filter_option_list_lib_with_uv)[mTransactionPos];
			} else {
				if(position >= 0 && position <= 2){
					mViewPos = position;
				} else if (position >= 4 && position <= 6) {
					mTransactionPos = position;
				} else if (position == 8) {
					mDownloaded  = position;
					downloadedBoolean =  downloadedBoolean ? false : true;
				}
				viewFilterText = ", " + 
	    			getResources().getStringArray(R.array.main_filter_option_list_lib)[mTransactionPos];
			}
			if(downloadedBoolean){
				viewFilterText +=", Downloaded Titles";
			}
				// Both the selected view and the view field are set from the chosen position so
				// that the summary and the result agree.
				this.mTempFilterModel.setSelectedView(mViewList.get(mViewPos));
				this.mTempFilterModel.setView(mViewList.get(mViewPos));
				this.mTempFilterModel.setSelectedTransaction(mTransactionPos);
				this.mTempFilterModel.setDownloadOption(downloadedBoolean);
				// Pushes all three selections back into the adapter so its checkmarks match the
				// temp model.
				mViewLibFilterOptionAdapter.setMapValues(mViewPos,
					mTransactionPos, mDownloaded, downloadedBoolean);
		 } else if(5 == mFilterModel.getType() 
		       || 11 == mFilterModel.getType()) {
			  // Types 5 and 11 also store the position, which processFilterData and
			  // processViewFilterClicked use to find the entry.
			  mTempFilterModel.setSelectedView(mViewList.get(position));
			  mViewFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel.getSelectedView());
		      mTempFilterModel.setSelectedViewIndex(position);
		      mViewFilterOptionAdapter.notifyDataSetChanged();
		 } else {
				this.mTempFilterModel.setSelectedView(mViewList.get(position));
				mViewFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
						.getSelectedView());
				mViewFilterOptionAdapter.notifyDataSetChanged();
			}
			mViewValueTextView.setText(mTempFilterModel.getSelectedView()+viewFilterText);
			break;

		case R.id.dvr_filter_layout:
		   // Only the position is stored; the profile's set-top box changes when Apply runs
		   // setFilterData.
		   mDVRFilterOptionAdapter.setSelectedFilterItem(mDVRList.get(position));
		   mDVRFilterOptionAdapter.notifyDataSetChanged();
		   if(mDVRList.size() > 0) {
			   mDVRValueTextView.setText(mDVRList.get(position).getDisplayName());
		   } else {
			   mDVRValueTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string));
		   }
		   mTempFilterModel.setSelectedDVR(position);
		   break;

		default:
			break;
		}
		// Everything except the type 3 view list returns to the summary page right after a choice.
		if (3 != mFilterModel.getType()
				|| mSelectedFilterOption != R.id.view_filter_layout)
			mViewSwitcher.showPrevious();
	}

	/**
	 * When the type 3 view list is open, rescans the adapter's map and takes the last checked
	 * entry among positions 0 to 2 as the view and among 4 to 6 as the transaction, while position
	 * 8 gives the download flag. It then writes the results into the temp model and back into the
	 * adapter; it runs before each back navigation from the list page.
	 */
	private void setMyLibFilterValues() {
		if (3 == mFilterModel.getType()&& mSelectedFilterOption == R.id.view_filter_layout) {
			boolean downloaded = mViewLibFilterOptionAdapter.getMap().get(mDownloaded);
		 	for (int i = 0; i < mViewLibFilterOptionAdapter.getMap().size(); i++) {
				if (i >= 0 && i <= 2 && mViewLibFilterOptionAdapter.getMap().get(i))
					mViewPos = i;
				else if (i >= 4 && i <= 6 && mViewLibFilterOptionAdapter.getMap().get(i))
					mTransactionPos = i;
				else if (i == 8 && mViewLibFilterOptionAdapter.getMap().get(i)){
					mDownloaded = i;
					downloaded = mViewLibFilterOptionAdapter.getMap().get(mDownloaded);
				}

			}
			this.mTempFilterModel.setSelectedView(mViewList.get(mViewPos));
			this.mTempFilterModel.setSelectedTransaction(mTransactionPos);
			this.mTempFilterModel.setDownloadOption(downloaded);
			mViewLibFilterOptionAdapter.setMapValues(mViewPos, mTransactionPos,
					mDownloaded, downloaded);
		MsvLog.d("FiOS","ViewPos "+mViewPos+" mTransactionPos"+mTransactionPos+" mDownloaded"+mDownloaded+" Boolean "+downloaded);
		}
	}

	/**
	 * Does the same as the back_arrow case in onClick.
	 */
	public void onBackButtonClicked(View v) {
		setMyLibFilterValues();
		mViewSwitcher.showPrevious();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Cancel reports RESULT_CANCELED, while trans_layout below finishes without setting any
		// result.
		case R.id.cancel_button:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.reset_button:
			reset();
			break;
			
		case R.id.trans_layout:
			finish();
			break;
		case R.id.back_arrow:
			setMyLibFilterValues();
			mViewSwitcher.showPrevious();
			break;
		case R.id.apply_button:
			// setFilterData must run first so the segmented selections are in the model that goes
			// into the result intent.
			setFilterData();
			Intent intent = new Intent();
			intent.putExtra("filter_option_data",
					mTempFilterModel);
			setResult(RESULT_OK, intent);
			finish();
			break;

		// Each row records its id in mLayoutClicked before opening, so a recreated activity can
		// reopen the same list.
		case R.id.category_filter_layout:
			mLayoutClicked = R.id.category_filter_layout;
			processCategoryFilterClicked();
			break;

		case R.id.network_filter_layout:
			mLayoutClicked = R.id.network_filter_layout;
			processNetworkFilterClicked();
			break;

		case R.id.sort_filter_layout:
			mLayoutClicked = R.id.sort_filter_layout;
			processSortFilterClicked();
			break;

		case R.id.view_filter_layout:
			mLayoutClicked = R.id.view_filter_layout;
			processViewFilterClicked();
			break;

		case R.id.dvr_filter_layout:
			mLayoutClicked = R.id.dvr_filter_layout;
			processDVRFilterClicked();
			break;

		default:
			break;
		}

	}

	/**
	 * Type 3 uses a MyLibraryFilterAdapter seeded with the current view, transaction and download
	 * positions plus the header flags; other types use a single-choice adapter preselected by
	 * index for types 5 and 11 and by view text for the rest.
	 */
	private void processViewFilterClicked() {
		mHeaderTextView
				.setText(getResources().getString(R.string.view));
		mSelectedFilterOption = R.id.view_filter_layout;
		if(3 == mFilterModel.getType()) {
			mViewLibFilterOptionAdapter = null;
			mViewLibFilterOptionAdapter = new MyLibraryFilterAdapter(this,
					2);
			mViewLibFilterOptionAdapter.setList(mViewList);
			mViewLibFilterOptionAdapter.setMapValues(mViewPos,
					mTransactionPos, mDownloaded,mTempFilterModel.getSelectedDownloaded());
			mViewLibFilterOptionAdapter.setHeaders(mListHeader);
			mFilterOptionListView.setAdapter(mViewLibFilterOptionAdapter);

		} else if(5 == mTempFilterModel.getType() 
		       || 11 == mTempFilterModel.getType()) {
			mViewFilterOptionAdapter = null;
			mViewFilterOptionAdapter = new FilterOptionsAdapter<String>(this);
			mViewFilterOptionAdapter.setFilterOptionList(mViewList);			
			mViewFilterOptionAdapter.setSelectedFilterItem(mViewList.get(mTempFilterModel.getSelectedViewIndex()));
			mFilterOptionListView.setAdapter(mViewFilterOptionAdapter);
		} else {

			mViewFilterOptionAdapter = null;
			mViewFilterOptionAdapter = new FilterOptionsAdapter<String>(this);
			mViewFilterOptionAdapter.setFilterOptionList(mViewList);
			mViewFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
					.getSelectedView());
			mFilterOptionListView.setAdapter(mViewFilterOptionAdapter);
		}

		mViewSwitcher.showNext();
	}

	/**
	 * Types 10, 5 and 11 title the list with the dvr_sort string, and every other type uses the
	 * plain sort title.
	 */
	private void processSortFilterClicked() {
		 if(mFilterModel.getType() == 10 
				     || mFilterModel.getType() == 5
				     || mFilterModel.getType() == 11) {
           mHeaderTextView.setText(getResources().getString(R.string.dvr_sort));
		 } else {
       mHeaderTextView.setText(getResources().getString(R.string.sort));
		 }
		mSelectedFilterOption = R.id.sort_filter_layout;
		mSortFilterOptionAdapter = null;
		mSortFilterOptionAdapter = new FilterOptionsAdapter<String>(this);
		mSortFilterOptionAdapter.setFilterOptionList(mSortList);
		mSortFilterOptionAdapter
				.setSelectedFilterItem(mTempFilterModel.getSortOption());
		mFilterOptionListView.setAdapter(mSortFilterOptionAdapter);
		mViewSwitcher.showNext();
	}
    
    /**
     * A selected DVR of -1 opens the list with nothing checked; any other value must be a valid
     * position in mDVRList.
     */
    private void processDVRFilterClicked() {
		mHeaderTextView.setText(getResources().getString(R.string.filter_dvr));
		mSelectedFilterOption = R.id.dvr_filter_layout;
		mDVRFilterOptionAdapter = null;
		mDVRFilterOptionAdapter = new FilterOptionsAdapter<SettopBox>(this);
		mDVRFilterOptionAdapter.setFilterOptionList(mDVRList);
		if(mTempFilterModel.getSelectedDVR() != -1) {
		mDVRFilterOptionAdapter
				  .setSelectedFilterItem(mDVRList.get(mTempFilterModel.getSelectedDVR()));
		}
		mFilterOptionListView.setAdapter(mDVRFilterOptionAdapter);
        
		mViewSwitcher.showNext();
	}
	

	private void processNetworkFilterClicked() {
		mHeaderTextView.setText(getResources().getString(R.string.network));
		mSelectedFilterOption = R.id.network_filter_layout;
		mNetworkFilterOptionAdapter = null;
		mNetworkFilterOptionAdapter = new FilterOptionsAdapter<String>(this);
		mNetworkFilterOptionAdapter.setFilterOptionList(mNetworkList);
		mNetworkFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
				.getNetwork());
		mFilterOptionListView.setAdapter(mNetworkFilterOptionAdapter);
		mViewSwitcher.showNext();
	}

	/**
	 * Builds a Category that describes the current choice so the adapter can mark it: for types 5,
	 * 11 and 14 it has the category name and a null id, otherwise the genre's name and its id as
	 * text. When neither applies, the Category is left empty.
	 */
	private void processCategoryFilterClicked() {
		if(mFilterModel.getType() == 5
				|| mFilterModel.getType() == 11
				|| mFilterModel.getType() == 14) {
			mHeaderTextView.setText(getResources().getString(R.string.categories_caps));
		} else {
		mHeaderTextView.setText(getResources().getString(R.string.genres_caps));
		}
		
		Category category = new Category();
		if(mTempFilterModel.getType() == 5
		       || mFilterModel.getType() == 11
		       || mTempFilterModel.getType() == 14) {
		   category.setName(mTempFilterModel.getCategory());
		   category.setId(null);
		} else  if(mTempFilterModel.getGenre() != null) {
			category.setName(mTempFilterModel.getGenre().getGenreString());
			category.setId(String.valueOf(mTempFilterModel.getGenre().getGenreCategoryId()));
		} 
		
		mSelectedFilterOption = R.id.category_filter_layout;
		// An empty mGenrelist keeps the list from opening, though mSelectedFilterOption has
		// already been switched.
		if(mGenrelist.size() > 0 && mGenrelist != null) {
			mFilterOptionAdapter = null;
			mFilterOptionAdapter = new FilterOptionsAdapter<Category>(this);
			mFilterOptionAdapter.setFilterOptionList(mGenrelist);
			mFilterOptionAdapter.setSelectedFilterItem(category);
			mFilterOptionListView.setAdapter(mFilterOptionAdapter);
			mViewSwitcher.showNext();
		}
	}

	@Override
	public void cleanUpResources() {

	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Left empty because the selections are read from the controls at Apply and save time.
	 */
	@Override
	public void onSegmentButtonClick(View view, int index) {

	}

	@Override
	public void onSegmentButtonClicked(int index, String selectedPosition) {

	}

	/**
	 * On the list page, back returns to the summary, first saving the type 3 checkmarks; on the
	 * summary page the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (mViewSwitcher.getCurrentView().equals(mSecondView)) {
			if (3 == mTempFilterModel.getType()) {
				setMyLibFilterValues();
			}
			mViewSwitcher.showPrevious();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Copies the segmented selections, only where they are non-null, into the temp model so the
	 * recreated screen shows them, then saves the visible page, the open row id and the model
	 * under the keys getLastSaveddata reads.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mFormatSegmentedButton.getCurrentSelectedString() != null) {
			mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton.getCurrentSelectedString());
		}
		// For type 3 the selected view comes from the view list, so the media-type control does
		// not overwrite it.
		if(mFilterModel.getType() != 3) {
			if (mMediaTypeSegmentedButton.getCurrentSelectedString() != null) {
				mTempFilterModel.setSelectedView(mMediaTypeSegmentedButton.getCurrentSelectedString());
			}
		}
		if (mMpaRatingSegmentedButton.getCurrentSelectedString() != null) {
			mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton.getCurrentSelectedString());
		}
		if (mTvRatingSegmentedButton.getCurrentSelectedString() != null) {
			mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton.getCurrentSelectedString());
		}

		if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
			mTempFilterModel.setRatingValue(mRatingSegmentedButton.getCurrentSelectedString());
		}
		// The ViewSwitcher's current child is compared by reference with mFirstView to decide
		// which page was showing.
		if (mViewSwitcher.getCurrentView() == mFirstView) {
			outState.putBoolean("is first view visible", true);
		} else {
			outState.putBoolean("is first view visible", false);
		}
		outState.putInt("current selected filter",
				mLayoutClicked);
		outState.putSerializable("temp filter model", mTempFilterModel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFormatSegmentedButton = null;
		mRatingSegmentedButton = null;
		mTvRatingSegmentedButton = null;
		mMpaRatingSegmentedButton = null;
		mMediaTypeSegmentedButton = null;
		mNetworkFilterOptionAdapter = null;
		mSortFilterOptionAdapter = null;
		mFilterOptionAdapter = null;
	}

	/**
	 * Builds the genre that reset uses: when mGenrelist has an entry named "ALL" in any casing, it
	 * copies that entry's name and (if non-null) id, with the last match winning. Otherwise it
	 * makes "ALL" with id "0". In both cases the enabled flag comes from the temp model's genre,
	 * which therefore has to be non-null.
	 */
	private Genre getGenreObject() {
		Genre genre = new Genre();
		boolean isAllFound = false;
		if(mGenrelist != null && mGenrelist.size() > 0 && mGenrelist.get(0) != null){
			for(Category cat : mGenrelist) {
               if(cat.getName().equalsIgnoreCase("ALL")){
            	   isAllFound =true;
   				    genre.setGenreEnable(mTempFilterModel.getGenre().isGenreEnable());
   				    if(cat.getId() != null) {
   				      genre.setGenreCategoryId(cat.getId());
   				    }
                    genre.setGenreString(cat.getName());
               }
			} 
		} 
		if(!isAllFound) {
		    genre.setGenreEnable(mTempFilterModel.getGenre().isGenreEnable());
		    genre.setGenreCategoryId("0");
		    genre.setGenreString("ALL");
         }	
		return genre;
	}

	/**
	 * Rewrites the temp model with default values, first for the model's type and then for every
	 * type, then runs processFilterData again and refreshes each summary label.
	 */
	private void reset() {
		if (mFilterModel != null) {
			Genre mGenre = new Genre();
			// An enabled original genre is replaced by the "ALL" genre from getGenreObject; a
			// disabled one is used as it is.
			if (mFilterModel.getGenre() != null) {
				mGenre = mFilterModel.getGenre();
			  if(mFilterModel.getGenre().isGenreEnable()){
              	mGenre = getGenreObject();
			  }
			}
			switch (mFilterModel.getType()) {
			// Type 1 resets the view to "Movies" and type 2 to "TV Shows", both sorted by
			// "Original Release Date".
			case 1:
				mTempFilterModel.setSelectedView("Movies");
				if(!TextUtils.isEmpty(mFilterModel.getNetwork()) &&
						(TextUtils.isEmpty(mFilterModel.getNetwork()) ||
							!mFilterModel.getNetwork().equalsIgnoreCase("ALL"))) {
					mTempFilterModel.setSortOption("Original Release Date");
				} else {
					mTempFilterModel.setSortOption("Original Release Date");
				}
				break;
			case 2:
				mTempFilterModel.setSelectedView("TV Shows");
				if(!TextUtils.isEmpty(mFilterModel.getNetwork()) &&
						(TextUtils.isEmpty(mFilterModel.getNetwork()) ||
							!mFilterModel.getNetwork().equalsIgnoreCase("ALL"))) {
					mTempFilterModel.setSortOption("Original Release Date");
				} else {
					mTempFilterModel.setSortOption("Original Release Date");
				}
				break;
			// Type 3 returns to its first view entry (resource index 1, which is mViewList
			// position 0), transaction 4 and downloaded off, and resets mViewPos and
			// mTransactionPos to match so the adapter shows the same state.
			case 3:
				mTempFilterModel.setSortOption(getResources().getStringArray(
						R.array.sort_criteria_purchase)[0]);
				if(ApiConfig.isUvFlowEnabled()) {
					mTempFilterModel.setSelectedView(getResources().getStringArray(
							R.array.filter_option_list_lib_withuv)[1]);
			     } else {
						mTempFilterModel.setSelectedView(getResources().getStringArray(
								R.array.filter_option_list_lib)[1]);
				 }
				if(ApiConfig.isUvFlowEnabled()) {
					mFilterModel.setView(getResources().getStringArray(
							R.array.filter_option_list_lib_withuv)[1]);
			    } else {
					mFilterModel.setView(getResources().getStringArray(
						 R.array.filter_option_list_lib)[1]);
				}
				mTempFilterModel
						.setSelectedTransaction(4);
				mTempFilterModel.setDownloadOption(false);
				mTempFilterModel.setSortOption(getResources().getStringArray(
						R.array.sort_criteria_purchase)[0]);
				mViewPos = 0;
				mTransactionPos = 4;
				if(ApiConfig.isUvFlowEnabled()) {
				  viewFilterText = ", " + 
					getResources().getStringArray(R.array.main_filter_option_list_lib_with_uv)[mTransactionPos];
			    } else {
			      viewFilterText = ", " + 
				  	getResources().getStringArray(R.array.main_filter_option_list_lib)[mTransactionPos];
					
				}
				break;
			case 4:
				mTempFilterModel
						.setSortOption(getResources().getStringArray(
								R.array.sort_criteria_bookmarks)[1]);
				mTempFilterModel.setSelectedView(getResources()
						.getStringArray(R.array.filter_option_list)[0]);
				break;
			case 5:
			case 11:
				// Types 5 and 11 return to the first live TV view at index 0 and the first sort
				// entry.
				mTempFilterModel.setSelectedView(getResources().getStringArray(R.array.live_tv_view_array)[0]);
				mTempFilterModel.setSelectedViewIndex(0);
				mTempFilterModel.setSortOption(getResources().getStringArray(R.array.sortby_array)[0]);
				mGenre.setGenreString(getString(R.string.all));
				if (!mGenrelist.isEmpty()) {
					mTempFilterModel.setCategory(mGenrelist.get(0).getName());
				}
				break;
			case 6:
			case 7:
				mTempFilterModel.setSortOption("Original Release Date");
				break;
			case 10:
				mTempFilterModel.setSortOption(getResources().getStringArray(
						R.array.dvr_sortby_array)[0]);
				break;
			case 14:
				mTempFilterModel.setSortOption(getResources().getStringArray(R.array.sortby_array)[0]);
				mGenre.setGenreString(getString(R.string.all));
				if (!mGenrelist.isEmpty()) {
					mTempFilterModel.setCategory(mGenrelist.get(0).getName());
				}
				// falls through to restore the selected view
			default:
				mTempFilterModel
						.setSelectedView(mFilterModel.getSelectedView());
				break;
			}
			// For every type with a non-empty genre list, the category becomes the first entry's
			// name.
			if(mGenrelist != null && mGenrelist.size() > 0 
					&& mGenrelist.get(0) != null) {
			   mTempFilterModel.setCategory(mGenrelist.get(0).getName());
			}
			mTempFilterModel.setFilterRatingMPAA("ALL");
			mTempFilterModel.setFilterRatingTV("ALL");
			mTempFilterModel.setGenre(mGenre);
			mTempFilterModel.setLiveTvCategoryList(mFilterModel
					.getLiveTvCategoryList());
			// setFilterData compares the format with equalsIgnoreCase, so "All" here and "ALL"
			// there are treated the same.
			mTempFilterModel.setMediaFormatFilter("All");
			// Network returns to the first name in the list, or "All" when no networks were
			// loaded.
			if ( mNetworkList != null && mNetworkList.size() > 0 && mNetworkList.get(0) != null) {
				mTempFilterModel.setNetwork(mNetworkList.get(0));
			} else {
				mTempFilterModel.setNetwork("All");
			}
			mTempFilterModel.setRatingValue("0");
			mTempFilterModel.setType(mFilterModel.getType());
			mTempFilterModel.setView(mFilterModel.getView());
			
		}
		// Runs even when mFilterModel is null, re-binding the controls to the reset values and
		// reapplying the per-type visibility.
		processFilterData();
		if (mViewValueTextView != null) {
			mViewValueTextView.setText(mTempFilterModel.getSelectedView()+viewFilterText);
		}
		if (mSortValueTextView != null) {
			mSortValueTextView.setText(mTempFilterModel.getSortOption());
		}

		if (mNetworkValueTextView != null) {
			mNetworkValueTextView.setText(mTempFilterModel.getNetwork());
		}

		if (mTempFilterModel.getGenre() != null) {
			if (mGenreValueTextView != null) {
				mGenreValueTextView.setText(mTempFilterModel.getGenre().getGenreString());
			}
		}
		// For every type with known boxes, the selected DVR goes back to the profile's in-use box,
		// so Apply would keep the current box.
		if (mDVRValueTextView != null) {
			String[] settopNames = userProfile.getSetTopNames();
            if(settopNames != null && settopNames.length > 0) {
            	mDVRValueTextView.setText(settopNames[userProfile.getSettopBoxinUse()]);
            	mTempFilterModel.setSelectedDVR(userProfile.getSettopBoxinUse());
            } else {
            	mDVRValueTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string));
            }
		}
	}

}
