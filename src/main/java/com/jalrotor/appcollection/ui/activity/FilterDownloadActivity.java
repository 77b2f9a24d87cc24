/*
 * Runs a filter-options screen that takes a FilterModel from the "filter_option_data" intent
 * extra, edits a working copy in mTempFilterModel, and on Apply returns that copy in the same
 * extra with RESULT_OK. A ViewSwitcher flips between a summary page of rows (category, network,
 * sort, view, DVR) and one shared ListView page; the row tapped picks which adapter fills the
 * list, and onItemClick writes the chosen item into the copy and the row's value text. The model's
 * numeric type decides which rows and segmented controls are shown, which sort and view lists are
 * loaded, and what setFilterData and reset write. onCreate must restore saved state, build the
 * copy, build the lists, bind views and only then call processFilterData, which sets visibility
 * and reopens the list page after recreation.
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
 * Activity that is its own click, list-item and segment listener; every row, button and the list
 * route back into this class, and the intended result is mTempFilterModel, while mFilterModel is
 * mostly read as the starting point and the per-type switch key.
 */
public class FilterDownloadActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SegmentedButtonControl.SegmentButtonClickListener {

    private RelativeLayout mCategoryRelativeLayout;
    private RelativeLayout mNetworkRelativeLayout;
    private RelativeLayout mSortRelativeLayout;
    private RelativeLayout mViewRelativeLayout;
    private RelativeLayout mDVRRelativeLayout;
    private ListView mFilterOptionListView;
    private Button mCancelButton;
    private Button mApplyButton;
    private Button mResetButton;
    private ViewSwitcher mViewSwitcher;
    private FilterModel mFilterModel;
    private TextView mGenreTextView;
    private TextView mGenreValueTextView;
    private TextView mNetworkValueTextView;
    private TextView mSortValueTextView;
    private TextView mViewValueTextView;
    private RelativeLayout mFirstView;
    private RelativeLayout mSecondView;
    /**
     * Layout id of the row whose options are currently in the list page; onItemClick switches on
     * it, and it is set only by the process*FilterClicked methods.
     */
    private int mSelectedFilterOption;
    /**
     * One adapter field per row kind; each is rebuilt from scratch every time its row is opened,
     * so onItemClick must use the one matching mSelectedFilterOption.
     */
    private FilterOptionsAdapter<Category> mFilterOptionAdapter = null;
    private FilterOptionsAdapter<String> mNetworkFilterOptionAdapter = null;
    private FilterOptionsAdapter<String> mSortFilterOptionAdapter = null;
    private FilterOptionsAdapter<String> mViewFilterOptionAdapter = null;
    private MyLibraryFilterAdapter mViewLibFilterOptionAdapter;
    private FilterOptionsAdapter<SettopBox> mDVRFilterOptionAdapter = null;
    /**
     * Display names of networks; mNetworkListValues holds the matching filter values at the same
     * index, and the network pick reads both lists with one position.
     */
    private List<String> mNetworkList = new ArrayList<String>();
    private List<String> mNetworkListValues = new ArrayList<String>();
    private List<String> mSortList = new ArrayList<String>();
    private List<String> mViewList = new ArrayList<String>();
    private List<Category> mGenrelist = new ArrayList<Category>();
    /**
     * Set only by initDVRList, which runs for types 5, 11, 14, 10 and 13; for other types it stays
     * null, so DVR code paths must not be reached for them.
     */
    private List<SettopBox> mDVRList;
    private SegmentedButtonControl mFormatSegmentedButton;
    private SegmentedButtonControlImageView mMpaRatingSegmentedButton;
    private SegmentedButtonControlImageView mRatingSegmentedButton;
    private SegmentedButtonControlImageView mTvRatingSegmentedButton;
    private SegmentedButtonControl mMediaTypeSegmentedButton;
    private String[] mSortArray;
    private String[] mViewArray;
    /**
     * False when the list page was showing at save time; read from the bundle so processFilterData
     * can reopen the same list after recreation.
     */
    private boolean mIsFirstViewVisble = true;
    /**
     * Row id last tapped on the summary page, saved and restored with the bundle; defaults to -1
     * when the bundle lacks it, which matches no row.
     */
    private int mLayoutClicked;
    private FiosTVApplication fiosTvApp;
    private FiosUserProfile userProfile;
    private TextView mDVRValueTextView;
    private MSVDatabaseAccessLayer dbAcess;
    private TextView mHeaderTextView;
    /**
     * Working copy of the filter; every edit goes here and only Apply hands it back, so Cancel and
     * back leave the caller's model as passed in.
     */
    private FilterModel mTempFilterModel;
    private TextView mSortTextView;
    /**
     * Header flags for the type 3 view list, indexed like the raw resource array: a leading false
     * stands for array index 0, which is skipped when filling mViewList.
     */
    private ArrayList<Boolean> mListHeader = new ArrayList<Boolean>();
    /**
     * Type 3 selection state: mViewPos is the view pick, mTransactionPos the transaction pick,
     * mDownloaded the list position of the downloaded toggle. With the UV flow enabled mDownloaded
     * starts at 10 - 1 = 9, otherwise 9 - 1 = 8, matching the position ranges checked in
     * onItemClick.
     */
    private int mViewPos = 0;
    private int mTransactionPos = 4;
    private int mDownloaded = (ApiConfig.isUvFlowEnabled() ? 10 : 9) - 1;
    /**
     * Suffix appended to the view value text; stays empty except for type 3, where it becomes ",
     * <transaction>" and optionally ", Downloaded Titles".
     */
    private String viewFilterText = "";
    private LinearLayout mTransLayout;
    @Override
    protected void onCreate(Bundle bundle) {
        // Layout inflation must precede initComponents, whose findViewById calls depend on it.
        super.onCreate(bundle);
        setContentView(R.layout.filter_activity);
        getSupportActionBar().hide();
        fiosTvApp = FiosTVApplication.getInstance();
        userProfile = fiosTvApp.getUserProfile();
        dbAcess = MSVDatabaseAccessLayer.getInstance();
        // May be null when the caller sent no extra; later steps read it, so the null check below
        // must stay ahead of getGenreList.
        mFilterModel = (FilterModel) getIntent().getSerializableExtra(
                "filter_option_data");

        // Restores mTempFilterModel first, so initFilterModel sees a non-null copy and keeps the
        // user's unsaved edits instead of recopying the caller's model.
        getLastSaveddata(bundle);
        initFilterModel();
        // A missing intent extra gets an empty model here, before getGenreList() reads
        // mFilterModel.getType().
        if (mFilterModel == null) {
            mFilterModel = new FilterModel();
        }
        // Builds the category list before initComponents and processFilterData, which size-check
        // and index it.
        mGenrelist = getGenreList();
        initComponents();
        // Runs after initComponents because it sets visibility on views bound there and may reopen
        // a list page using lists built there.
        processFilterData();
    }

    /**
     * Builds the working copy field by field from the caller's model, only when no copy was
     * restored from the bundle; with a null caller model the copy is an empty FilterModel.
     */
    private void initFilterModel() {
        if (mTempFilterModel == null) {
            mTempFilterModel = new FilterModel();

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

				// For types 5, 11 and 14 the current selection is kept as a category string, so an
				// enabled Genre is built from it; the category row and
				// processCategoryFilterClicked then show that name.
				if(mFilterModel.getType() == 5 || 
						mFilterModel.getType() == 11 || mFilterModel.getType() == 14){
					Genre genre = new Genre();
					genre.setGenreEnable(true);
					genre.setGenreString(mFilterModel.getCategory());
					mTempFilterModel.setGenre(genre);
				}
            }
        }
    }

    /**
     * Returns a fresh list: types 5, 11 and 14 map live TV category names with a null id; types 1,
     * 2, 6 and 7 map genre menu items (name plus filter value as id) only when a selected view is
     * set and a genre list exists; any other case returns an empty list.
     */
    private List<Category> getGenreList() {

        List<Category> genre = new ArrayList<Category>();

        if (mFilterModel.getType() == 5 || mFilterModel.getType() == 11
                || mFilterModel.getType() == 14
                || mFilterModel.getType() == 14) {

            // A null category list leaves the result empty, which later keeps the category list
            // page from opening.
            if (mFilterModel.getLiveTvCategoryList() != null) {
                for (String categoryName : mFilterModel.getLiveTvCategoryList()) {
                    Category category = new Category();
                    category.setName(categoryName);
                    category.setId(null);
                    genre.add(category);
                }
            }
        } else if (mFilterModel.getType() == 1
                || mFilterModel.getType() == 2
                || mFilterModel.getType() == 6
                || mFilterModel.getType() == 7) {
            if ((mFilterModel.getType() == 1
                    || mFilterModel.getType() == 2
                    || mFilterModel.getType() == 6
                    || mFilterModel.getType() == 7)
                    && !TextUtils.isEmpty(mFilterModel.getSelectedView())
                    && mFilterModel.getGenreList() != null) {
                for (FilterMenuItemData filterSubMenuItem : mFilterModel
                        .getGenreList()) {
                    Category category = new Category();
                    category.setName(filterSubMenuItem.getName());
                    category.setId(filterSubMenuItem.getFilterValue());
                    genre.add(category);
                }
            }
        }
        return genre;
    }

    /**
     * Returns network names for types 1, 2, 6 and 7 when a view is selected and a network list
     * exists, otherwise an empty list. As a side effect each item's filter value is appended to
     * mNetworkListValues at the same index as its name.
     */
    private List<String> getNetworksList() {
        List<String> networks = new ArrayList<String>();
        if ((mFilterModel.getType() == 1
                || mFilterModel.getType() == 2
                || mFilterModel.getType() == 6
                || mFilterModel.getType() == 7)
                && !TextUtils.isEmpty(mFilterModel.getSelectedView())
                && mFilterModel.getNetworkList() != null) {
            for (FilterMenuItemData filterSubMenuItem : mFilterModel
                    .getNetworkList()) {
                networks.add(filterSubMenuItem.getName());
                mNetworkListValues.add(filterSubMenuItem.getFilterValue());
            }
        }

        return networks;
    }

    /**
     * Reads the three keys written by onSaveInstanceState; the key strings must match exactly. A
     * null bundle leaves the field defaults (first page visible, no restored copy).
     */
    private void getLastSaveddata(Bundle bundle) {
        if (bundle != null) {
            mIsFirstViewVisble = bundle
                    .getBoolean("is first view visible", true);
            mLayoutClicked = bundle.getInt("current selected filter", -1);
            mTempFilterModel = (FilterModel) bundle.getSerializable("temp filter model");
        }
    }

    /**
     * populates filter data into filter model object based on type
     */
    private void setFilterData() {
        switch (mTempFilterModel.getType()) {
            case 1:
            case 2:
                // A null or "ALL" format pick (any case) is stored as "ALL"; any other pick is
                // stored as returned.
                if (mFormatSegmentedButton.getCurrentSelectedString() != null
                        && !"ALL"
                        .equalsIgnoreCase(
                                mFormatSegmentedButton
                                        .getCurrentSelectedString())) {
                    mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setMediaFormatFilter("ALL");
                }
                // Type 1 stores the MPAA pick, type 2 the TV rating pick; the other rating field
                // keeps its earlier value.
                if (mTempFilterModel.getType() == 1) {
                    mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton
                            .getCurrentSelectedString());
                }
                // No rating pick is stored as the string "0".
                if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
                    mTempFilterModel.setRatingValue(mRatingSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setRatingValue(("0"));
                }
                break;

            case 7:
                if (mFormatSegmentedButton.getCurrentSelectedString() != null
                        && !"ALL"
                        .equalsIgnoreCase(
                                mFormatSegmentedButton
                                        .getCurrentSelectedString())) {
                    mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setMediaFormatFilter("ALL");
                }

                // Type 7 picks the rating kind from the caller's selected view: "Movies" (any
                // case) stores MPAA, anything else, null included, stores the TV rating.
                if ("Movies"
                        .equalsIgnoreCase(mFilterModel.getSelectedView())) {
                    mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton
                            .getCurrentSelectedString());
                }
                if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
                    mTempFilterModel.setRatingValue(mRatingSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setRatingValue(("0"));
                }
                break;

            case 6:
                if (mFormatSegmentedButton.getCurrentSelectedString() != null
                        && !"ALL"
                        .equalsIgnoreCase(
                                mFormatSegmentedButton
                                        .getCurrentSelectedString())) {
                    mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setMediaFormatFilter("ALL");
                }
                // Type 6 reads the copy's selected view instead, and calls equalsIgnoreCase on it,
                // so that view must be non-null here.
                if (mTempFilterModel.getSelectedView().equalsIgnoreCase(
                        "Movies")) {
                    mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton
                            .getCurrentSelectedString());
                }
                if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
                    mTempFilterModel.setRatingValue(mRatingSegmentedButton
                            .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setRatingValue(("0"));
                }
                // Type 6 also stores the media-type pick as the selected view, with null or "ALL"
                // stored as "ALL".
                if (mMediaTypeSegmentedButton.getCurrentSelectedString() != null
                        && !"ALL"
                        .equalsIgnoreCase(
                                mMediaTypeSegmentedButton
                                        .getCurrentSelectedString())) {
                    mTempFilterModel
                            .setSelectedView(mMediaTypeSegmentedButton
                                    .getCurrentSelectedString());
                } else {
                    mTempFilterModel.setSelectedView("ALL");
                }
                break;

            case 5:
            case 11:
            case 14:
                // The category string is taken from the genre built by onItemClick or
                // initFilterModel.
                if (mTempFilterModel.getGenre() != null) {
                    mTempFilterModel.setCategory(mTempFilterModel.getGenre()
                            .getGenreString());
                }
                // -1 means no box was picked; otherwise the index selects a box in mDVRList, whose
                // id goes to the streaming warning and to the profile. Types 5, 11 and 14 also
                // store the index as the box in use.
                if (mTempFilterModel.getSelectedDVR() != -1) {
                	int k = mTempFilterModel.getSelectedDVR();
                	if (k == -1) {
						k = 0;
					}
                    VMSUtils.changeDVRLiveStreamingWarning(
                    		mDVRList.get(k).getStbId(),this);
                    userProfile.setSettopBoxinUseByStbId(mDVRList
                            .get(k).getStbId());
                    userProfile.setSettopBoxinUse(k);
                }
                break;

            case 10:
            case 13:
                // Types 10 and 13 update the box in use by id only; the index was seeded from the
                // profile in initComponents or reset.
                if (mTempFilterModel.getSelectedDVR() != -1) {
                	int k = mTempFilterModel.getSelectedDVR();
                	if (k == -1) {
						k = 0;
					}
                    VMSUtils.changeDVRLiveStreamingWarning(
                    		mDVRList.get(k).getStbId(),this);
                    userProfile.setSettopBoxinUseByStbId(mDVRList
                            .get(k).getStbId());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Pushes the copy's values into the five segmented controls, hides rows and controls that do
     * not apply to the type, and, after recreation, reopens the list page for the last tapped row.
     * It runs from onCreate and again from reset.
     */
    private void processFilterData() {
        // The controls are seeded only when the caller's model has a selected view; the second
        // argument (1 to 5) tells each control which filter field it shows.
        if (!TextUtils.isEmpty(mFilterModel.getSelectedView())) {
            mFormatSegmentedButton.setFilterModel(mTempFilterModel,
                    1,
                    mTempFilterModel.getMediaFormatFilter());
            mRatingSegmentedButton.setFilterModel(mTempFilterModel,
                    2,
                    "" + mTempFilterModel.getRatingValue());
            mMpaRatingSegmentedButton.setFilterModel(mTempFilterModel,
                    3,
                    mTempFilterModel.getFilterRatingMPAA());
            mTvRatingSegmentedButton.setFilterModel(mTempFilterModel,
                    4,
                    mTempFilterModel.getFilterRatingTV());
            mMediaTypeSegmentedButton.setFilterModel(mTempFilterModel,
                    5,
                    mTempFilterModel.getSelectedView());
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

            // Types 5 and 11 relabel the genre row as categories and hide all segmented controls
            // and the network row.
            case 5:
            case 11:
                mGenreTextView.setText(getResources().getString(
                        R.string.categories));
                mMediaTypeSegmentedButton.setVisibility(View.GONE);
                mFormatSegmentedButton.setVisibility(View.GONE);
                mRatingSegmentedButton.setVisibility(View.GONE);
                mMpaRatingSegmentedButton.setVisibility(View.GONE);
                mTvRatingSegmentedButton.setVisibility(View.GONE);
                mNetworkRelativeLayout.setVisibility(View.GONE);
                // The view row shows only while favourites are on; its text comes from mViewList
                // at the copy's selected view index, so that index must be in range of the
                // filtered list built in initComponents.
                if (TVListingFavoriteManager.isFavouriteON()) {
                    mViewRelativeLayout.setVisibility(View.VISIBLE);
                    mViewValueTextView.setText(mViewList.get(mTempFilterModel.getSelectedViewIndex()));
                } else {
                    mViewRelativeLayout.setVisibility(View.GONE);
                }
                // Type 11 never shows the DVR row; type 5 shows it only with two or more boxes.
                // For example, one box hides it and three boxes show it.
                if(mFilterModel.getType() == 11){
                	mDVRRelativeLayout.setVisibility(View.GONE);
                } else if (mDVRList.size() != 0 && mDVRList.size() !=1) {
                    mDVRRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mDVRRelativeLayout.setVisibility(View.GONE);
                }                
                break;
            case 6:
                // "Movies" hides the TV rating control, "TV Shows" hides the MPAA control, and any
                // other view hides both; a null view hides neither.
                if (mFilterModel.getSelectedView() != null) {
                    if (mFilterModel.getSelectedView().equalsIgnoreCase(
                            "Movies")) {
                        mTvRatingSegmentedButton.setVisibility(View.GONE);
                    } else if (mFilterModel.getSelectedView().equalsIgnoreCase(
                            "TV Shows")) {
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
                // Type 7 treats any view other than "Movies", null included, as TV and hides the
                // MPAA control.
                if ("Movies"
                        .equalsIgnoreCase(mFilterModel.getSelectedView())) {
                    mTvRatingSegmentedButton.setVisibility(View.GONE);
                } else {
                    mMpaRatingSegmentedButton.setVisibility(View.GONE);
                }
                mViewRelativeLayout.setVisibility(View.GONE);
                break;

			// Type 14 hides the same controls as 5 and 11 and also the view row; the DVR row shows
			// only with two or more boxes.
			case 14:
				mGenreTextView.setText(getResources().getString(
                        R.string.categories));
				mMediaTypeSegmentedButton.setVisibility(View.GONE);
                mFormatSegmentedButton.setVisibility(View.GONE);
                mRatingSegmentedButton.setVisibility(View.GONE);
                mMpaRatingSegmentedButton.setVisibility(View.GONE);
                mTvRatingSegmentedButton.setVisibility(View.GONE);
                mNetworkRelativeLayout.setVisibility(View.GONE);
                mViewRelativeLayout.setVisibility(View.GONE);
                if (mDVRList.size() != 0 && mDVRList.size() !=1) {
                    mDVRRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mDVRRelativeLayout.setVisibility(View.GONE);
                }
				break;
            // Types 10 and 13 keep only the DVR and sort rows, with the DVR row needing two or
            // more boxes; for 13 the sort row was already hidden in initComponents.
            case 10:
            	mMediaTypeSegmentedButton.setVisibility(View.GONE);
                mFormatSegmentedButton.setVisibility(View.GONE);
                mRatingSegmentedButton.setVisibility(View.GONE);
                mMpaRatingSegmentedButton.setVisibility(View.GONE);
                mTvRatingSegmentedButton.setVisibility(View.GONE);
                mNetworkRelativeLayout.setVisibility(View.GONE);
                mViewRelativeLayout.setVisibility(View.GONE);
                if (mDVRList.size() != 0 && mDVRList.size() !=1) {
                    mDVRRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mDVRRelativeLayout.setVisibility(View.GONE);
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
                if (mDVRList.size() != 0 && mDVRList.size() !=1) {
                    mDVRRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mDVRRelativeLayout.setVisibility(View.GONE);
                }
            	break;
            default:
                break;
        }
        // Calls the same handler a tap would, which rebuilds the adapter and calls showNext, so
        // the list page comes back after recreation.
        if (mIsFirstViewVisble == false) {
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
     * Initializes all components.
     */
    private void initComponents() {
        mGenreTextView = (TextView) findViewById(R.id.genre_textview);
        mFirstView = (RelativeLayout) findViewById(R.id.fragment_container_first);
        mSecondView = (RelativeLayout) findViewById(R.id.fragment_container_second);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.filter_view_switcher);
        mFormatSegmentedButton = (SegmentedButtonControl) findViewById(R.id.format_segment_control);
        // Each control is told how many buttons it needs: 2 for format and media type, 6 for
        // rating and MPAA, 8 for TV rating.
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
        // The DVR row and its text are bound here, before initDVRList below sets the row's
        // visibility.
        mDVRRelativeLayout = (RelativeLayout) findViewById(R.id.dvr_filter_layout);
        mDVRValueTextView = (TextView) findViewById(R.id.dvr_value_textview);
        mSortTextView = (TextView) findViewById(R.id.sort_textview);
        mHeaderTextView = (TextView) findViewById(R.id.list_header_textview);
        // Types 5, 11 and 14 always show the category row; others show it only when the caller's
        // genre exists and is enabled.
        if (mFilterModel.getType() == 5
                || mFilterModel.getType() == 11
                || mFilterModel.getType() == 14) {
            mCategoryRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            if (mFilterModel.getGenre() != null
                    && mFilterModel.getGenre().isGenreEnable()) {
                mCategoryRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mCategoryRelativeLayout.setVisibility(View.GONE);
            }
        }

        mCategoryRelativeLayout.setOnClickListener(this);
        mNetworkRelativeLayout.setOnClickListener(this);
        mSortRelativeLayout.setOnClickListener(this);
        mViewRelativeLayout.setOnClickListener(this);
        mDVRRelativeLayout.setOnClickListener(this);

        // Sort options come from a resource array for types 3, 4, 5, 11, 14 and 10, are absent for
        // 13, and come from the database for every other type.
        if (mFilterModel.getType() == 3) {
            mSortArray = getResources().getStringArray(
                    R.array.sort_criteria_purchase);

        } else if (mFilterModel.getType() == 4) {
            mSortArray = getResources().getStringArray(
                    R.array.sort_criteria_bookmarks);
        } else if (mFilterModel.getType() == 5
                || mFilterModel.getType() == 11
                || mFilterModel.getType() == 14) {
            mSortArray = getResources().getStringArray(R.array.sortby_array);
            initDVRList();
            mSortTextView.setText(getString(R.string.dvr_sort));
            // The DVR text indexes the profile's set-top names by the box in use, so that index
            // must be within the names array; without names a no-box message is shown.
            String[] setTopNames = userProfile.getSetTopNames();
            if (setTopNames != null && setTopNames.length > 0) {
                mDVRValueTextView.setText(setTopNames[userProfile
                        .getSettopBoxinUse()]);
            } else {
                mDVRValueTextView.setText(getResources().getString(
                        R.string.no_dvr_set_top_box_detected_string));
            }
        } else if (mFilterModel.getType() == 10) {
        	initDVRList();
        	mSortTextView.setText(getString(R.string.dvr_sort));
            String[] setTopNames = userProfile.getSetTopNames();
            if (setTopNames != null && setTopNames.length > 0) {
                mDVRValueTextView.setText(setTopNames[userProfile
                        .getSettopBoxinUse()]);
                // Types 10 and 13 also seed the copy's selected DVR from the profile, which
                // setFilterData uses on Apply.
                mTempFilterModel.setSelectedDVR(userProfile
                        .getSettopBoxinUse());
            } else {
                mDVRValueTextView.setText(getResources().getString(
                        R.string.no_dvr_set_top_box_detected_string));
            }
            this.mSortArray = getResources().getStringArray(R.array.dvr_sortby_array);
        } else if (mFilterModel.getType() == 13) {
        	initDVRList();
        	mSortTextView.setText(getString(R.string.dvr_sort));
            String[] setTopNames = userProfile.getSetTopNames();
            if (setTopNames != null && setTopNames.length > 0) {
                mDVRValueTextView.setText(setTopNames[userProfile
                        .getSettopBoxinUse()]);
                mTempFilterModel.setSelectedDVR(userProfile
                        .getSettopBoxinUse());
            } else {
                mDVRValueTextView.setText(getResources().getString(
                        R.string.no_dvr_set_top_box_detected_string));
            }
            // Type 13 has no sort row and leaves mSortArray null, so mSortList stays empty.
            mSortRelativeLayout.setVisibility(View.GONE);
        } else {
            getOnDemandSortOptions();
        }
        // Default view options, replaced below for types 3, 5 and 11.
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
        mTransLayout = (LinearLayout) findViewById(R.id.trans_layout);
	    if(mTransLayout!=null){
	    	mTransLayout.setOnClickListener(this);
	    }
        mNetworkList = getNetworksList();
        // Copies the sort array into mSortList, which onItemClick indexes by list position.
        if (mFilterModel.getType() != 13 && mSortArray != null) {
        	for (int i = 0; i < mSortArray.length; i++) {
                mSortList.add(mSortArray[i]);
            }
        }
        // Type 3 skips array index 0 and flags header rows at array indices 3 and 8 with the UV
        // flow or 3 and 7 without. For example, mViewArray[3] becomes mViewList item 2 and
        // mListHeader entry 3 is true.
        if (mTempFilterModel.getType() == 3) {
        	mListHeader.add(false);
        	if (ApiConfig.isUvFlowEnabled()){
        		mViewArray = getResources().getStringArray(R.array.filter_option_list_download_withuv);	
        		for (int i = 1; i < mViewArray.length; i++) {
        			mViewList.add(mViewArray[i]);
        			if (i == 3 || i == 8) {
        				mListHeader.add(true);
        			} else {
        				mListHeader.add(false);
        			}
        		}	
        	}else{
        		mViewArray = getResources().getStringArray(R.array.filter_option_list_download);
        		for (int i = 1; i < mViewArray.length; i++) {
        			mViewList.add(mViewArray[i]);
        			if (i == 3 || i == 7) {
        				mListHeader.add(true);
        			} else {
        				mListHeader.add(false);
        			}
        		}	
        	}
        	// The first view is used when the saved view is not in the list.
        	mViewPos = mViewList.indexOf(mTempFilterModel.getSelectedView());
        	if (mViewPos < 0) {
        		mViewPos = 0;
        	}
        	// The stored transaction value is used both as a list position and as a direct index
        	// into the main option arrays, so it must be valid for both.
        	mTransactionPos = mTempFilterModel.getSelectedTrasnsaction();
        	if (ApiConfig.isUvFlowEnabled()){
        		viewFilterText = ", "+getResources().getStringArray(R.array.main_filter_option_list_lib_with_uv)[mTempFilterModel.getSelectedTrasnsaction()];	
        	} else {
        		viewFilterText = ", "+getResources().getStringArray(R.array.main_filter_option_list_lib)[mTempFilterModel.getSelectedTrasnsaction()];	
        	}
        	// The downloaded flag adds a fixed ", Downloaded Titles" suffix to the view text.
        	if (mTempFilterModel.getSelectedDownloaded() == true){
        		viewFilterText = viewFilterText + ", Downloaded Titles";
        	}
        } else if (mTempFilterModel.getType() == 5
                || mTempFilterModel.getType() == 11) {
            // The "Favorites 2" entry is dropped unless that favourite is on, so list positions
            // and the stored selected view index refer to the filtered list.
            mViewArray = getResources().getStringArray(R.array.live_tv_view_array);

	    	for (int i = 0; i < mViewArray.length; i++) {
	    		if (TVListingFavoriteManager.isFavorite2ON()) {
	    			mViewList.add(mViewArray[i]);
				} else if (!"Favorites 2".equalsIgnoreCase(mViewArray[i])) {
					mViewList.add(mViewArray[i]);
				} 
	    	}    	
        }
        else {
	    	for (int i = 0; i < mViewArray.length; i++) {
	    		mViewList.add(mViewArray[i]);
	    	}    	
        }
        // The view text is the copy's view name plus the suffix, which is empty for every type but
        // 3.
        mViewValueTextView.setText(mTempFilterModel.getView()+viewFilterText);
    }

    /**
     * Loads on-demand sort options from the database. The flag string depends on whether the
     * caller's view is "Movies" (any case) and on the type: 1, 6 or 7 pick distinct movie flags,
     * 2, 6 or 7 distinct TV flags, and other types fall back to the on-demand defaults. A null
     * selected view leaves mSortArray unset, so the sort list stays empty.
     */
    private void getOnDemandSortOptions() {
        int filterType = mFilterModel.getType();
        if (mFilterModel.getSelectedView() != null) {
            List<FilterMenuItemData> filterSubMenuList = null;
            if (mFilterModel.getSelectedView().equalsIgnoreCase(
                    "Movies")) {
                String flagfiler = "MenuItemODM";
                switch (filterType) {
                    case 1:
                        flagfiler = "MenuItemODM";
                        break;
                    case 6:
                        flagfiler = "MenuItemNTWM";
                        break;
                    case 7:
                        flagfiler = "MenuItemFM";
                        break;
                    default:
                        break;
                }
                filterSubMenuList = dbAcess.getFilterOptions(
                        19,
                        flagfiler);

            } else {
                String flagfiler = "MenuItemODTV";
                switch (filterType) {
                    case 2:
                        flagfiler = "MenuItemODTV";

                        break;
                    case 6:
                        flagfiler = "MenuItemNTWTV";
                        break;
                    case 7:
                        flagfiler = "MenuItemFTV";
                        break;
                    default:
                        break;
                }
                filterSubMenuList = dbAcess.getFilterOptions(
                        19,
                        flagfiler);

            }
            // The sort array holds each option's description in query order, and onItemClick saves
            // the description as the sort option.
            mSortArray = new String[filterSubMenuList.size()];
            for (int i = 0; i < filterSubMenuList.size(); i++) {
                mSortArray[i] = filterSubMenuList.get(i).getDescription();
            }
        }
    }

    /**
     * Initilaizes the dvr list.
     */
    private void initDVRList() {
        mDVRList = StreamPortal.getInstance().getSetTopBoxes();
        if (mDVRList != null && (mDVRList.size() == 0 || mDVRList.size() ==1)) {
            mDVRRelativeLayout.setVisibility(View.GONE);
            mDVRRelativeLayout.setOnClickListener(null);
        } else {
            mDVRRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a pick from the list page to the copy according to which row opened it, updates that
     * row's value text and adapter highlight, then returns to the summary page except in the type
     * 3 view list.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
                            long id) {
        switch (mSelectedFilterOption) {
            case R.id.category_filter_layout:
                // Builds an enabled Genre from the picked category; the id is set only when
                // present, which is never for the live TV categories built in getGenreList.
                Category category = mGenrelist.get(position);
                if (category != null) {
                    Genre genre = new Genre();
                    genre.setGenreEnable(true);
                    genre.setGenreString(category.getName());
                    if (category.getId() != null) {
                        genre.setGenreCategoryId(category.getId());
                    }
                    mTempFilterModel.setGenre(genre);
                    mTempFilterModel.setCategory(category.getName());
                }
                mFilterOptionAdapter.setSelectedFilterItem(mGenrelist
                        .get(position));
                mFilterOptionAdapter.notifyDataSetChanged();
                if (mTempFilterModel.getGenre() != null) {
                    mGenreValueTextView.setText(mTempFilterModel.getGenre()
                            .getGenreString());
                }
                break;

            case R.id.network_filter_layout:
                // Name and filter value are read at the same position, relying on getNetworksList
                // having filled both lists in step.
                mTempFilterModel.setNetworkValue(mNetworkListValues
                        .get(position));
                mTempFilterModel.setNetwork(mNetworkList.get(position));
                mNetworkFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
                        .getNetwork());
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
            case R.id.dvr_filter_layout:
                mDVRFilterOptionAdapter.setSelectedFilterItem(mDVRList
                        .get(position));
                mDVRFilterOptionAdapter.notifyDataSetChanged();
                // The position indexes mDVRList, and the copy keeps that index for setFilterData.
                if (mDVRList.size() > 0) {
                    mDVRValueTextView.setText(mDVRList.get(position)
                            .getDisplayName());
                } else {
                    mDVRValueTextView.setText(getResources().getString(
                            R.string.no_dvr_set_top_box_detected_string));
                }
                mTempFilterModel.setSelectedDVR(position);
                break;

            case R.id.view_filter_layout:
                // Type 3 allows several choices in one list: positions 0 to 2 pick the view, 4 to
                // 7 (UV) or 4 to 6 pick the transaction, and 9 (UV) or 8 toggles downloaded. Any
                // other position leaves all three unchanged. For example, with UV on, tapping 5
                // sets mTransactionPos to 5 and the suffix to ", " plus entry 5 of the UV main
                // option array.
                if (3 == mFilterModel.getType()) {
                	// The current downloaded state is read from the adapter's map at mDownloaded
                	// before any toggle.
                	boolean check = mViewLibFilterOptionAdapter.getMap().get(mDownloaded);
                	if (ApiConfig.isUvFlowEnabled()) {
                		if (position >= 0 && position <= 2) {
                			mViewPos = position;
                		} else if (position >= 4 && position <= 7) {
                			mTransactionPos = position;		
                		} else if (position == 9) {
                			mDownloaded = position;
                			if (check) {
                				check = false;
							} else {
								check = true;
							}
                		}
                		viewFilterText = ", "+getResources().getStringArray(R.array.main_filter_option_list_lib_with_uv)[mTransactionPos];
                	} else {
                		if (position >= 0 && position <= 2) {
                			mViewPos = position;
                		} else if (position >= 4 && position <= 6) {
                			mTransactionPos = position;		
                		} else if (position == 8) {
                			mDownloaded = position;
                			if (check) {
                				check = false;
							} else {
								check = true;
							}
                		}
                		viewFilterText = ", "+getResources().getStringArray(R.array.main_filter_option_list_lib)[mTransactionPos];
                	}
        			if (check == true){
        				viewFilterText = viewFilterText + ", Downloaded Titles";
        			}
                    // The copy's view, transaction and download flag are updated on every tap, and
                    // the adapter map is re-set so its checks match the new positions.
                    mTempFilterModel.setSelectedView(mViewList.get(mViewPos));  
                    mTempFilterModel.setView(mViewList.get(mViewPos));  
                    mTempFilterModel.setSelectedTransaction(mTransactionPos); 
                    mTempFilterModel.setDownloadOption(check);
                    mViewLibFilterOptionAdapter.setMapValues(mViewPos, mTransactionPos, mDownloaded,check);
                }
                else if ((5 == mFilterModel.getType()) || (11 == mFilterModel.getType())) {
                    // Types 5 and 11 also store the position, which processFilterData and
                    // processViewFilterClicked use to index mViewList.
                    mTempFilterModel.setSelectedView(mViewList.get(position));
                    mViewFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
                            .getSelectedView());
                    mTempFilterModel.setSelectedViewIndex(position);
                    mViewFilterOptionAdapter.notifyDataSetChanged();
                } else {
                    mTempFilterModel.setSelectedView(mViewList.get(position));
                    mViewFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
                            .getSelectedView());
                    mViewFilterOptionAdapter.notifyDataSetChanged();
                }
                // The row text uses the copy's selected view plus the suffix.
                mViewValueTextView.setText(mTempFilterModel.getSelectedView()+viewFilterText);
                break;

            default:
                break;
        }
        // The list page stays open after a type 3 view pick so more choices can be made; the back
        // arrow, back button or onBackButtonClicked return from it.
        if (3 != mFilterModel.getType()|| mSelectedFilterOption != R.id.view_filter_layout) {
            mViewSwitcher.showPrevious();
        }

    }

    /**
     * sets the values from map to model object
     */
    private void setMyLibFilterValues() {
        if (3 == mFilterModel.getType()&& mSelectedFilterOption == R.id.view_filter_layout) {
        	
        	boolean check;
        	check = mViewLibFilterOptionAdapter.getMap().get(mDownloaded);
        	for (int i = 0; i < mViewLibFilterOptionAdapter.getMap().size(); i++){
        		
        		if (i >= 0 && i <= 2 &&  mViewLibFilterOptionAdapter.getMap().get(i)) {
        			mViewPos = i;
        		} else if (i >= 4 && i <= 6 &&  mViewLibFilterOptionAdapter.getMap().get(i) ) {
        			mTransactionPos = i;		
        		} else if (i == 8 && mViewLibFilterOptionAdapter.getMap().get(i)) {
        			mDownloaded = i;
        			check = mViewLibFilterOptionAdapter.getMap().get(mDownloaded);
        		}
        	}
            mTempFilterModel.setSelectedView(mViewList.get(mViewPos));
            mTempFilterModel.setSelectedTransaction(mTransactionPos); 
            mTempFilterModel.setDownloadOption(check);
            mViewLibFilterOptionAdapter.setMapValues(mViewPos, mTransactionPos, mDownloaded, check);
        	MsvLog.d("FiOS", "ViewPos "+mViewPos+" mTransactionPos"+mTransactionPos +" mDownloaded"+mDownloaded+" Boolean "+check);
         }
    	
    }
    /**
     * Does the same as the back arrow branch of onClick: commit type 3 view choices, then return
     * to the summary page.
     */
    public void onBackButtonClicked(View v) {
        setMyLibFilterValues();
        mViewSwitcher.showPrevious();
    }

    @Override
    public void cleanUpResources() {
    }

    @Override
    public void onSegmentButtonClick(View v, int noOfSelected) {
    }

    @Override
    public void onSegmentButtonClicked(int buttonType, String buttonText) {
    }

    /**
     * Rows record mLayoutClicked so the open list can be restored after recreation, then open
     * their list page. Cancel returns RESULT_CANCELED, the trans_layout area finishes without
     * setting a result, and Apply fills the copy from the controls and returns it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.cancel_button:
                setResult(RESULT_CANCELED);
                finish();
                break;
                case R.id.trans_layout:
                finish();
                break;
            case R.id.reset_button:
                reset();
                break;
            case R.id.apply_button:

                // Must run before the copy is put into the intent so the segmented-control picks
                // are included.
                setFilterData();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("filter_option_data", mTempFilterModel);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.back_arrow:
            	setMyLibFilterValues();
                mViewSwitcher.showPrevious();
                break;
            default:
                break;
        }
    }

    /**
     * processes view layout related data
     */
    private void processViewFilterClicked() {
        mHeaderTextView.setText(getResources().getString(R.string.view));
        mSelectedFilterOption = R.id.view_filter_layout;
        if (3 == mFilterModel
                .getType()) {
            mViewLibFilterOptionAdapter = null;
            mViewLibFilterOptionAdapter = new MyLibraryFilterAdapter(this, 2);
            mViewLibFilterOptionAdapter.setList(mViewList);
            mViewLibFilterOptionAdapter.setMapValues(mViewPos, mTransactionPos, mDownloaded, mTempFilterModel.getSelectedDownloaded());
            mViewLibFilterOptionAdapter.setHeaders(mListHeader);
            mFilterOptionListView.setAdapter(mViewLibFilterOptionAdapter);

        } else if ((5 == mTempFilterModel.getType()) || (11 == mTempFilterModel.getType())) {
            mViewFilterOptionAdapter = null;
            mViewFilterOptionAdapter = new FilterOptionsAdapter<String>(
                    this);
            mViewFilterOptionAdapter.setFilterOptionList(mViewList);
            mViewFilterOptionAdapter.setSelectedFilterItem(mViewList
                    .get(mTempFilterModel.getSelectedViewIndex()));
            mFilterOptionListView.setAdapter(mViewFilterOptionAdapter);        	
        } 
        else {
            mViewFilterOptionAdapter = null;
            mViewFilterOptionAdapter = new FilterOptionsAdapter<String>(
                    this);
            mViewFilterOptionAdapter.setFilterOptionList(mViewList);
            mViewFilterOptionAdapter.setSelectedFilterItem(mTempFilterModel
                    .getSelectedView());
            mFilterOptionListView.setAdapter(mViewFilterOptionAdapter);
        }
        mViewSwitcher.showNext();
    }

    /**
     * processes sort layout related data.
     */
    private void processSortFilterClicked() {
        // Types 5, 11 and 10 title the list with the DVR sort string; every other type, 14
        // included, uses the plain sort title.
        if ((mFilterModel.getType() == 5)|| 
        		(mFilterModel.getType() == 11)||
        			(mFilterModel.getType() == 10)) {
            mHeaderTextView
                    .setText(getResources().getString(R.string.dvr_sort));
        } else {
            mHeaderTextView.setText(getResources().getString(R.string.sort));
        }
        mSelectedFilterOption = R.id.sort_filter_layout;
        mSortFilterOptionAdapter = null;
        mSortFilterOptionAdapter = new FilterOptionsAdapter<String>(this);
        mSortFilterOptionAdapter.setFilterOptionList(mSortList);
        mSortFilterOptionAdapter.setSelectedFilterItem((mTempFilterModel
                .getSortOption()));
        mFilterOptionListView.setAdapter(mSortFilterOptionAdapter);
        mViewSwitcher.showNext();
    }

    /**
     * processes dvr layout related data.
     */
    private void processDVRFilterClicked() {
        mHeaderTextView.setText(getResources().getString(R.string.filter_dvr));
        mSelectedFilterOption = R.id.dvr_filter_layout;
        mDVRFilterOptionAdapter = null;
        mDVRFilterOptionAdapter = new FilterOptionsAdapter<SettopBox>(this);
        mDVRFilterOptionAdapter.setFilterOptionList(mDVRList);
        // With no DVR picked (-1) nothing is highlighted; any other value indexes mDVRList.
        if (mTempFilterModel.getSelectedDVR() != -1) {
            mDVRFilterOptionAdapter.setSelectedFilterItem(mDVRList
                    .get(mTempFilterModel.getSelectedDVR()));
        }
        mFilterOptionListView.setAdapter(mDVRFilterOptionAdapter);
        mViewSwitcher.showNext();
    }

    /**
     * processes network layout related data.
     */
    private void processNetworkFilterClicked() {
        mHeaderTextView.setText(getResources().getString(R.string.network));
        mSelectedFilterOption = R.id.network_filter_layout;
        mNetworkFilterOptionAdapter = null;
        mNetworkFilterOptionAdapter = new FilterOptionsAdapter<String>(this);
        mNetworkFilterOptionAdapter.setFilterOptionList(mNetworkList);
        mNetworkFilterOptionAdapter.setSelectedFilterItem((mTempFilterModel
                .getNetwork()));
        mFilterOptionListView.setAdapter(mNetworkFilterOptionAdapter);
        mViewSwitcher.showNext();
    }

    /**
     * processes category related data.
     */
    private void processCategoryFilterClicked() {
        // The title reads categories for types 5, 11 and 14 and genres otherwise.
        if (mFilterModel.getType() == 5
                || mFilterModel.getType() == 11
                || mFilterModel.getType() == 14) {
            mHeaderTextView.setText(getResources().getString(
                    R.string.categories_caps));
        } else {
            mHeaderTextView.setText(getResources().getString(
                    R.string.genres_caps));
        }
        Category category = new Category();
        // The highlight is a new Category built from the copy: for category types the name with a
        // null id, otherwise the genre's name and its id turned into a string. With no genre the
        // highlight Category stays empty.
        if (mTempFilterModel.getType() == 5
                || mFilterModel.getType() == 11
                || mTempFilterModel.getType() == 14) {
            category.setName(mTempFilterModel.getCategory());
            category.setId(null);
        } else {
            if (mTempFilterModel.getGenre() != null) {
                category.setName(mTempFilterModel.getGenre().getGenreString());
                category.setId(""
                        + mTempFilterModel.getGenre().getGenreCategoryId());
            }
        }
        mSelectedFilterOption = R.id.category_filter_layout;
        // The list page opens only when there are categories; with an empty list the tap only
        // changes the title and mSelectedFilterOption.
        if (mGenrelist.size() > 0 && mGenrelist != null) {
            mFilterOptionAdapter = null;
            mFilterOptionAdapter = new FilterOptionsAdapter<Category>(this);
            mFilterOptionAdapter.setFilterOptionList(mGenrelist);
            mFilterOptionAdapter.setSelectedFilterItem(category);
            mFilterOptionListView.setAdapter(mFilterOptionAdapter);
            mViewSwitcher.showNext();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On the list page, back returns to the summary (committing type 3 choices first); on the
     * summary page it falls through to the normal back behaviour, which sets no result here.
     */
    @Override
    public void onBackPressed() {
        if (mViewSwitcher.getCurrentView().equals(mSecondView)) {
        	if (3 == mTempFilterModel
                    .getType()) {
        		setMyLibFilterValues();
        	}
            mViewSwitcher.showPrevious();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies non-null segmented-control picks into the copy so they survive recreation, then saves
     * which page was visible, the last tapped row and the copy. The media-type pick is skipped for
     * type 3, whose selected view comes from the view list.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFormatSegmentedButton.getCurrentSelectedString() != null) {
            mTempFilterModel.setMediaFormatFilter(mFormatSegmentedButton
                    .getCurrentSelectedString());
        }
        if (mFilterModel.getType() != 3 &&
        		mMediaTypeSegmentedButton.getCurrentSelectedString() != null) {
            mTempFilterModel.setSelectedView(mMediaTypeSegmentedButton
                    .getCurrentSelectedString());
        }
        if (mMpaRatingSegmentedButton.getCurrentSelectedString() != null) {
            mTempFilterModel.setFilterRatingMPAA(mMpaRatingSegmentedButton
                    .getCurrentSelectedString());
        }
        if (mTvRatingSegmentedButton.getCurrentSelectedString() != null) {
            mTempFilterModel.setFilterRatingTV(mTvRatingSegmentedButton
                    .getCurrentSelectedString());
        }
        if (mRatingSegmentedButton.getCurrentSelectedString() != null) {
            mTempFilterModel.setRatingValue(mRatingSegmentedButton
                    .getCurrentSelectedString());
        }
        // Reference comparison against the first page decides which page getLastSaveddata will
        // restore.
        if (mViewSwitcher.getCurrentView() == mFirstView) {
            outState.putBoolean("is first view visible", true);
        } else {
            outState.putBoolean("is first view visible", false);
        }
        outState.putInt("current selected filter", mLayoutClicked);
        outState.putSerializable("temp filter model", mTempFilterModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to controls and adapters once the activity is destroyed.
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
     * Builds the "ALL" genre used by reset: a category named "ALL" (any case) supplies its id and
     * name, the last such match winning; otherwise the id is "0" and the name "ALL". The enable
     * flag is copied from the copy's genre, so that genre must be non-null.
     */
    private Genre getGenreObject() {
        Genre genre = new Genre();
        boolean isAllContains = false;
        if (mGenrelist != null && mGenrelist.size() > 0
                && mGenrelist.get(0) != null) {
            for (Category category : mGenrelist) {
                if (category.getName().equalsIgnoreCase("ALL")) {
                    isAllContains = true;
                    genre.setGenreEnable(mTempFilterModel.getGenre()
                            .isGenreEnable());
                    if (category.getId() != null) {
                        genre.setGenreCategoryId(category.getId());
                    }
                    genre.setGenreString(category.getName());
                }
            }
        }
        if (isAllContains == false) {
            genre.setGenreEnable(mTempFilterModel.getGenre().isGenreEnable());
            genre.setGenreCategoryId(("0"));
            genre.setGenreString("ALL");
        }
        return genre;
    }

    /**
     * resets filter to default settings.
     */
    private void reset() {
        if (mFilterModel != null) {
            Genre genre = new Genre();
            if (mFilterModel.getGenre() != null) {
                genre = mFilterModel.getGenre();
                if (mFilterModel.getGenre().isGenreEnable()) {
                    genre = getGenreObject();
                }
            }

            switch (mFilterModel.getType()) {
                case 1:
                    mTempFilterModel.setSelectedView("Movies");
                    // Both branches store the same sort option, so types 1 and 2 reset to
                    // "Original Release Date" whatever the network.
                    if (TextUtils.isEmpty(mFilterModel.getNetwork())
                            || (!TextUtils.isEmpty(mFilterModel.getNetwork()) && mFilterModel
                            .getNetwork().equalsIgnoreCase(
                                    "ALL"))) {
                        mTempFilterModel.setSortOption("Original Release Date");
                    } else {
                        mTempFilterModel.setSortOption("Original Release Date");
                    }
                    break;

                case 2:
                    mTempFilterModel.setSelectedView("TV Shows");

                    if (TextUtils.isEmpty(mFilterModel.getNetwork())
                            || (!TextUtils.isEmpty(mFilterModel.getNetwork()) && mFilterModel
                            .getNetwork().equalsIgnoreCase(
                                    "ALL"))) {
                        mTempFilterModel.setSortOption("Original Release Date");
                    } else {
                        mTempFilterModel.setSortOption("Original Release Date");
                    }
                    break;

                // Type 3 resets the view to item 1 of the library list, transaction to position 4
                // and downloaded to false, and rebuilds the suffix without the downloaded part. It
                // also writes the view name into the caller's model, which the later setView from
                // that model copies back.
                case 3:
                    mTempFilterModel.setSortOption(getResources()
                            .getStringArray(R.array.sort_criteria_purchase)[0]);
                    if (ApiConfig.isUvFlowEnabled()){
                    	 mTempFilterModel.setSelectedView(getResources().getStringArray(R.array.filter_option_list_lib_withuv)[1]);
                    }else{
                    	mTempFilterModel.setSelectedView(getResources().getStringArray(R.array.filter_option_list_lib)[1]);
                    }

                   if (ApiConfig.isUvFlowEnabled()){
                	   mFilterModel.setView(getResources().getStringArray(R.array.filter_option_list_lib_withuv)[1]);
                    }else{
                    	mFilterModel.setView(getResources().getStringArray(R.array.filter_option_list_lib)[1]);
                    }
                    mTempFilterModel.setSelectedTransaction(4);
                    mTempFilterModel.setDownloadOption(false);
                    mTempFilterModel.setSortOption(getResources()
                            .getStringArray(R.array.sort_criteria_purchase)[0]);
                    mViewPos = 0;
                    mTransactionPos = 4;
                    if (ApiConfig.isUvFlowEnabled()){
                    	viewFilterText = ", "+getResources().getStringArray(R.array.main_filter_option_list_lib_with_uv)[mTransactionPos];
                    }else{
                    	viewFilterText = ", "+getResources().getStringArray(R.array.main_filter_option_list_lib)[mTransactionPos];
                    }                    
                    break;

                case 4:
                    // Type 4 resets to the second bookmark sort criterion and the first view
                    // option.
                    mTempFilterModel.setSortOption(getResources()
                            .getStringArray(R.array.sort_criteria_bookmarks)[1]);
                    mTempFilterModel.setSelectedView(getResources()
                            .getStringArray(R.array.filter_option_list)[0]);
                    break;

                case 6:
                case 7:
                    mTempFilterModel.setSortOption("Original Release Date");
                    break;

                case 5:
                case 11:
                	// Types 5 and 11 reset to the first live TV view at index 0, the first sort
                	// option, an "all" genre label and the first category when one exists.
                	mTempFilterModel.setSelectedView(getResources()
                			.getStringArray(R.array.live_tv_view_array)[0]);
                	mTempFilterModel.setSelectedViewIndex(0);
                	mTempFilterModel.setSortOption(getResources().
                			getStringArray(R.array.sortby_array)[0]);
                	genre.setGenreString(getString(R.string.all));
                	if (!mGenrelist.isEmpty()) {
                		mTempFilterModel.setCategory(mGenrelist.get(0).getName());
                	}
                	break;
                case 10:
                	mTempFilterModel.setSortOption(getResources()
                			.getStringArray(R.array.dvr_sortby_array)[0]);
                	break;
                // Type 14 has no break, so after setting sort, genre label and category it also
                // runs the default branch and copies the caller's selected view.
                case 14:
                	mTempFilterModel.setSortOption(getResources()
                			.getStringArray(R.array.sortby_array)[0]);
                	genre.setGenreString(getString(R.string.all));
                	if (!mGenrelist.isEmpty()) {
                		mTempFilterModel.setCategory(mGenrelist.get(0).getName());
                	}
                default:
                    mTempFilterModel.setSelectedView(mFilterModel
                            .getSelectedView());
                    break;
            }
		   // Any non-empty category list whose first entry is non-null sets the category to that
		   // first name, whatever the type.
		   if (mGenrelist != null && mGenrelist.size() > 0
                    && mGenrelist.get(0) != null) {
                mTempFilterModel.setCategory(mGenrelist.get(0).getName());
            }
            // Ratings reset to "ALL", format to "All" and rating value to "0"; network becomes the
            // first network name or "All" when there are none.
            mTempFilterModel.setFilterRatingMPAA(("ALL"));
            mTempFilterModel.setFilterRatingTV(("ALL"));
            mTempFilterModel.setGenre(genre);
            mTempFilterModel.setLiveTvCategoryList(mFilterModel
                    .getLiveTvCategoryList());
            mTempFilterModel.setMediaFormatFilter(("All"));
            if (mNetworkList != null && mNetworkList.size() > 0
                    && mNetworkList.get(0) != null) {
                mTempFilterModel.setNetwork(mNetworkList.get(0));
            } else {
                mTempFilterModel.setNetwork(("All"));
            }
            mTempFilterModel.setRatingValue("0");
            mTempFilterModel.setType(mFilterModel.getType());
            mTempFilterModel.setView(mFilterModel.getView());

        }
        // Re-seeds the segmented controls from the reset copy and reapplies visibility.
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
        if (mTempFilterModel.getGenre() != null
                && mGenreValueTextView != null) {
            mGenreValueTextView.setText(mTempFilterModel.getGenre().getGenreString());
        }
        // The DVR text and the copy's selected DVR are reset to the profile's box in use, indexing
        // the set-top names array by it; without names a no-box message is shown and the selection
        // is left as it was.
        if (mDVRValueTextView != null) {
            String[] setTopNames = userProfile.getSetTopNames();
            if (setTopNames != null && setTopNames.length > 0) {
                mDVRValueTextView.setText(setTopNames[userProfile
                        .getSettopBoxinUse()]);
                mTempFilterModel.setSelectedDVR(userProfile
                        .getSettopBoxinUse());
            } else {
                mDVRValueTextView.setText(getResources().getString(
                        R.string.no_dvr_set_top_box_detected_string));
            }
        }
    }
}
