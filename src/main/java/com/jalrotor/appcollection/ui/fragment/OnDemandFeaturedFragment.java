/*
 * Shows featured On-Demand assets as two rows, movies and TV shows, in a swipe-to-refresh list fed
 * by the shared featured repository. onActivityCreated gets the repository, binds the views and
 * observes the repository's asset value. The observer ignores LOADING and sends errors either to a
 * toast or to the empty-state text. It passes data to downloadSuccess, which builds the groups and
 * gives them to a new adapter. Sending message 1 to the handler stops the refresh spinner, and
 * that happens after each result, at start and on pause. onResume and swipe-to-refresh observe
 * again to reload, and scrolling or a PIN change resets the adapter's unlocked item.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetMsvProfileCmd;
import com.jalrotor.appcollection.command.impl.GetODContentListCmd;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.mm.msv.OnDemandBaseFragment;
import com.jalrotor.appcollection.mm.msv.data.UpdatedCategoryGroup;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.UpdatedMultidirectionalAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.viewModel.ValueObject;
import com.jalrotor.tve.viewModel.ValueStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the featured On-Demand movies and TV shows in a swipe-to-refresh list.
 */
public class OnDemandFeaturedFragment extends OnDemandBaseFragment implements CommandListener, ParentalControlPinResponseListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Tag passed to every MsvLog call in this class.
     */
    protected static final String CLASSTAG = "OnDemandFeaturedFragment";
    /**
     * Assigned in onActivityCreated, so downloadContent and onRefresh need that call to have run
     * first.
     */
    FeaturedRepo featuredRepo;
    private int pageNum = 1;
    private UpdatedMultidirectionalAdapter mCuratedListAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Only message what 1 is handled: it stops the spinner. The guard tests the list view, which
     * cleanUpLocalResources nulls, so a message arriving after the view is torn down leaves the
     * layout alone.
     */
    private Handler mSwipeToRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if ((mSwipeToRefreshListView != null)) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ListView mSwipeToRefreshListView;
    private Activity mActivity;
    private TextView mErrorTextView;
    /**
     * Checked by both command callbacks; it is null before onActivityCreated and after
     * cleanUpLocalResources, and both states make those callbacks return early.
     */
    private WeakReference<OnDemandFeaturedFragment> onDemandFeaturedFragmentWeakReference;
    private LinearLayout pBarLoading;
    /**
     * The ID is set at construction so the fragment is tagged with
     * AppConstants.FRAGMENT_OD_FEATURED before any lifecycle call.
     */
    public OnDemandFeaturedFragment() {
        this.setID(AppConstants.FRAGMENT_OD_FEATURED);
    }
    /**
     * Null until the first successful load. When an error arrives, a non-empty list means a toast
     * is shown over the existing rows instead of the empty-state text.
     */
    private List<UpdatedCategoryGroup> mCategoryList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TrackingUtils.setCurrentPage(new OmniNames("on demand featured"));

        super.onActivityCreated(savedInstanceState);

        // The repository must be taken before the observe call below.
        featuredRepo = StoreHouse.get().getFeaturedRepo();

        CommonUtils.setLaunchFromValue("on demand featured");
        MsvLog.i(CLASSTAG, "onActivityCreated called..................");

        onDemandFeaturedFragmentWeakReference = new WeakReference<>(OnDemandFeaturedFragment.this);
        // A failure here is only logged, so the lifecycle call still finishes and observation
        // still starts.
        try {
            /**
             * Initilizating the component variable for list view.
             */
            initComponents();
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, "exception occured while initilizating the component", e);
        }
        // Clears any spinner left showing before the first result arrives.
        mSwipeToRefreshHandler.sendEmptyMessage(1);
        // Observation is tied to the activity's lifecycle owner, not to the fragment's view, so
        // results keep arriving while the activity is active.
        featuredRepo.getAssets().observe(getActivity(), featuredObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsvLog.i(CLASSTAG, "onCreate called..................");
    }

    /**
     * Method to initilize the components for the activity.
     */
    private void initComponents() {

        // Views are looked up through the activity, so this must run after the fragment's layout
        // is attached, which is why it is called from onActivityCreated.
        mActivity = getActivity();
        View toolbar = mActivity.findViewById(R.id.toolbar);
        FIOSTextView ftv = ((FIOSTextView) toolbar.findViewById(R.id.toolbar_title));
        ftv.setVisibility(View.VISIBLE);
        ftv.setText(mContext.getResources().getString(R.string.action_bar_ondemand_featured_title));
        mSwipeLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.od_swipe_container);
        // Colours used at start; onRefresh swaps in a four-colour scheme.
        mSwipeLayout.setColorScheme(R.color.swipe_red, R.color.white, R.color.white, R.color.white);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeToRefreshListView = (ListView) mActivity.findViewById(R.id.ptr_list);
        mErrorTextView = (TextView) mActivity.findViewById(R.id.txt_list_empty);
        mSwipeToRefreshListView.setOnScrollListener(this);

        pBarLoading = (LinearLayout) mActivity.findViewById(R.id.pBar_loading);
        // Hide the filter bar on large tablets or when search is disabled
        if ((!AppUtils.isTabletDevice(mActivity) || (AppUtils.isSevenInchTablet(mActivity)))
                && Session.getFeatureConfiguration().isSearchEnabled()) {
        } else {
            mActivity.findViewById(R.id.filterBar).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MsvLog.i(CLASSTAG, "onCreateView called..................");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ondemand_featured_list, container, false);
    }


    /**
     * Method to launch command to download the data from server.
     */
    private void downloadContent() {
        // No command is launched here: it observes the repository again, and the observer then
        // runs downloadSuccess or the error path once a non-loading value arrives.
        featuredRepo.getAssets().observe(getActivity(), featuredObserver);
    }

    Observer<ValueObject<List<FeaturedAsset>>> featuredObserver = new Observer<ValueObject<List<FeaturedAsset>>>() {
        @Override
        public void onChanged(ValueObject<List<FeaturedAsset>> listValueObject) {
            if(listValueObject != null){
                // While loading, nothing changes and the spinner keeps running.
                if(listValueObject.getValueStatus() == ValueStatus.LOADING){
                    // still loading, nothing to do yet
                }else{
                    if(listValueObject.getValueStatus() == ValueStatus.ERROR){
                        Throwable throwable = listValueObject.getThrowable();
                        // A result that arrives after the fragment is detached is dropped before
                        // any view is touched.
                        if (!isAdded()) {
                            return;
                        }
                        if (pBarLoading != null) {
                            pBarLoading.setVisibility(View.GONE);
                        }
                        mSwipeToRefreshHandler.sendEmptyMessage(1);
                        // Rows already shown stay in place and only a toast reports the failure;
                        // with nothing shown, onDataLoadError fills the empty-state text view.
                        if (mCategoryList != null && mCategoryList.size() > 0
                        ) {
                            showErrorToast(throwable);
                        } else {
                            onDataLoadError(throwable, mErrorTextView);
                        }
                    }else{
                        // Data may be null here; downloadSuccess then builds two empty groups.
                        downloadSuccess(listValueObject.getData());
                    }
                }
            }
        }
    };

    /**
     * Splits the downloaded assets into movie and TV show groups and shows them.
     */
    private void downloadSuccess(List<FeaturedAsset> data) {
        if (!isAdded()) {
            return;
        }
        // Stops the spinner and shows the list, which onResume had hidden while loading.
        mSwipeToRefreshHandler.sendEmptyMessage(1);
        mSwipeToRefreshListView.setVisibility(View.VISIBLE);
        // Records the load time in the base-class field.
        mLastUpdatedTimeStamp = System.currentTimeMillis();

        // The list is always rebuilt with two groups, movies first and TV shows second, whose
        // order sets the row order.
        mCategoryList = new ArrayList<>();
        UpdatedCategoryGroup featuredMovies = new UpdatedCategoryGroup();
        featuredMovies.setId("");
        featuredMovies.setCategoryName("Featured Movies");
        featuredMovies.setType("MOV");
        UpdatedCategoryGroup featuredTV = new UpdatedCategoryGroup();
        featuredTV.setId("");
        featuredTV.setCategoryName("Featured TV Shows");
        featuredTV.setType("TVS");
        if ((null != data)) {
            for (int i = 0; i < data.size(); i++) {
                // Only an exact "MOVIE" type goes to the movie group; any other type, null
                // included, goes to TV. For example, types MOVIE, SERIES and null give 1 movie and
                // 2 TV assets.
                if ("MOVIE".equals(data.get(i).getAssetType())) {
                    featuredMovies.addAssetToList(data.get(i));
                } else {
                    featuredTV.addAssetToList(data.get(i));
                }
            }
        }
        mCategoryList.add(featuredMovies);
        mCategoryList.add(featuredTV);

        // If removeNullUpdatedContentList leaves nothing, an ENTITY_IS_NULL service exception
        // drives the empty-state text instead.
        mCategoryList = removeNullUpdatedContentList(mCategoryList);
        if (mCategoryList != null && mCategoryList.size() > 0) {
            mErrorTextView.setVisibility(View.INVISIBLE);
            populateCategoriesData(mCategoryList);
        } else {
            FiOSServiceException serviceException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL);
            onDataLoadError(serviceException, mErrorTextView);
        }
    }

    /**
     * This method will populate the list of categories after successful download
     */
    protected void populateCategoriesData(List<UpdatedCategoryGroup> categorylist) {
        MsvLog.i(CLASSTAG,"Inside  populateCategoriesData .....");
        if (categorylist != null && categorylist.size() > 0) {
            mErrorTextView.setVisibility(View.INVISIBLE);
            // A new adapter is built on each call, so the unlocked item that the old adapter
            // tracked is discarded.
            mCuratedListAdapter = new UpdatedMultidirectionalAdapter(mActivity, categorylist, 7);
            mSwipeToRefreshListView.setAdapter(mCuratedListAdapter);
        } else {
            // With no groups, the list is hidden and the empty-state text is shown.
            mSwipeToRefreshListView.setVisibility(View.GONE);
            mErrorTextView.setVisibility(View.VISIBLE);
        }
        // The loading bar is hidden on both branches.
        if (pBarLoading != null) {
            pBarLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        FiosTVApplication.getAppInstance().setChildFragment(false);
        // Stops any download task named after GetODContentListCmd before the views are released.
        DownloadJsonTask.stopTaskByCommandName(GetODContentListCmd.class.getSimpleName());
        cleanUpLocalResources();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        FiosTVApplication.getAppInstance().setChildFragment(false);
        TrackingUtils.setCurrentPage(new OmniNames("on demand featured"));
        super.onResume();
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "on demand featured", getClass().getName());
        // Reload when nothing has been loaded or the base class reports the data dirty; the list
        // stays invisible until downloadSuccess shows it.
        if (mCategoryList == null || isDataDirty()) {
            mSwipeToRefreshListView.setVisibility(View.INVISIBLE);
            // Checking if need to get new data
            downloadContent();
        } else {
            // Groups cached from an earlier view without an adapter, as after onDestroyView, are
            // bound again without a download.
            if (mCuratedListAdapter == null) {
                populateCategoriesData(mCategoryList);
            }
        }
        // Setting the category group to adapter
        if ((mCuratedListAdapter != null)
                && (mCategoryList != null) && (mCategoryList.size() > 0)) {
            mCuratedListAdapter.setCategoryList(mCategoryList);
            mCuratedListAdapter.notifyDataSetChanged();
        }

        /*
         * Clear the rating-changed flags and reset the unlocked item in the list.
         */
        if (FiosTVApplication.isRatingUpdated() || FiosTVApplication.isParentalRatingUpdated()) {
            FiosTVApplication.setRatingUpdated(false);
            FiosTVApplication.setParentalControlRatingUpdated(false);
        }
        refreshPCInList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Makes sure no spinner is still showing when the fragment is paused.
        mSwipeToRefreshHandler.sendEmptyMessage(1);
        super.onPause();
    }

    /**
     * Method to de-allocate all the resource and variables.
     */
    public void cleanUpLocalResources() {
        try {
            if (mSwipeToRefreshListView != null) {
                mSwipeToRefreshListView.setAdapter(null);
                mSwipeToRefreshListView = null;
            }

            onDemandFeaturedFragmentWeakReference = null;
            mCuratedListAdapter = null;

            pBarLoading = null;
            mActivity = null;

        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
    }

    @Override
    public void onCommandSuccess(Command command) {
        // When the fragment is not visible, or its reference was cleared, only the base class
        // handles the result.
        if (onDemandFeaturedFragmentWeakReference == null || !onDemandFeaturedFragmentWeakReference.get().isVisible()) {
            super.onCommandSuccess(command);
            return;
        }
        // Profile and UV registration results are handled only by the base class.
        if (command instanceof GetMsvProfileCmd || command instanceof GetUVRegistrationCommand) {
            super.onCommandSuccess(command);
            return;
        }
        if (!isAdded()) {
            super.onCommandSuccess(command);
            return;
        }
        // For any other command, the spinner stops and the list is shown again.
        mSwipeToRefreshHandler.sendEmptyMessage(1);
        mSwipeToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommandError(Command command, Exception e) {
        // Errors are ignored while the fragment is hidden or detached; only GetMsvProfileCmd
        // errors go on to the base class.
        if (onDemandFeaturedFragmentWeakReference == null || !onDemandFeaturedFragmentWeakReference.get().isVisible()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        mSwipeToRefreshListView.setVisibility(View.VISIBLE);
        if (command instanceof GetMsvProfileCmd) {
            super.onCommandError(command, e);
        }
    }

    @Override
    public void onPinValidationPass() {
        super.onPinValidationPass();
        // Redraws the rows so the item unlocked by a valid PIN is shown.
        if (null != mCuratedListAdapter) {
            mCuratedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPinValidationFail() {
        super.onPinValidationFail();
    }

    @Override
    public void onRefresh() {
        // The repository is reset so that the following observe fetches fresh assets instead of
        // delivering the cached value.
        featuredRepo.reset();

        mSwipeLayout.setRefreshing(false);
        downloadContent();
        mSwipeLayout.setColorScheme(R.color.swipe_orange,
                R.color.swipe_green, R.color.swipe_red, R.color.swipe_blue);
        // The spinner stays on until the observer's result sends handler message 1.
        mSwipeLayout.setRefreshing(true);
        refreshPCInList();
    }

    public void refreshPCInList() {
        // Clears the adapter's unlocked position so a PIN-unlocked item is locked again and
        // redrawn.
        if (mCuratedListAdapter != null) {
            mCuratedListAdapter.resetPositionUnblocked();
            mCuratedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Reset the unlocked item once it has scrolled out of view
        if (mCuratedListAdapter != null) {
            final int adapterPos = mCuratedListAdapter.getUnLockedParentPos();
            // For example, with unlocked row 5, first visible 0 and 4 visible rows, the visible
            // range is 0 to 3, so 5 is outside it and the item is reset. Setting the flag to false
            // stops repeated resets until the adapter enables it again.
            if (adapterPos != -1 && mCuratedListAdapter.isListCanRefresh()) {
                if ((adapterPos < firstVisibleItem)
                        || (adapterPos > (firstVisibleItem + visibleItemCount - 1))) {
                    mCuratedListAdapter.resetPositionUnblocked();
                    mCuratedListAdapter.notifyDataSetChanged();
                    mCuratedListAdapter.setListCanRefresh(false);
                }
            }
        }
    }

    /**
     * Scroll state is not used; resetting happens in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
