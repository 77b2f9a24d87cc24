/*
 * Shows on-demand premium content sources in a grid that loads one page at a time, following the
 * same flow as the networks screen but issuing GetODPremiumListCmd. onActivityCreated binds the
 * views; onResume either redraws the items already held or resets paging and schedules a download.
 * The command's result returns through onCommandSuccess or onCommandError, which add the first
 * category group's content sources to mContentItems and call populateCategoriesData.
 * onScrollStateChanged asks for the next page when the grid reaches its last cell, and
 * onDestroyView runs cleanUpLocalResources, after which command callbacks are ignored.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetMsvProfileCmd;
import com.jalrotor.appcollection.command.impl.GetODPremiumListCmd;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.mm.msv.OnDemandBaseFragment;
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.OnDemandPremiumGridAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class is the placeholder to display the details of the OnDemand Premium
 * It will get called basing on the tab selection
 */
public class OnDemandPremiumFragment extends OnDemandBaseFragment implements CommandListener, AbsListView.OnScrollListener {

    protected static final String CLASSTAG = "OnDemandPremiumFragment";

    private GridView premiumODContentGrid;
    private OnDemandPremiumGridAdapter mOnDemandPremiumGridAdapter;

    private TextView emtptyList;
    private LinearLayout pBarLoading;

    /**
     * Page number sent with the next GetODPremiumListCmd; starts at 1, is reset to 1 when onResume
     * reloads, and rises by one per paging request.
     */
    private int pageNum = 1;
    private LinearLayout itemLoading;
    private Activity mActivity;

    // Member Variables
    private List<ContentSource> mContentItems  = null ;
    private int mPageNumber = 1;
    /**
     * Page count from the latest response; no further page is requested once pageNum reaches it.
     */
    private int mTotalAvailablePages = 1;
    /**
     * Item count recorded at the last page request; -1 lets the first request pass the
     * at-least-this check.
     */
    private int previousonScrollStart = -1;
    /**
     * Blocks further page requests from the moment one is made until its result or error arrives.
     */
    private boolean mLoadingNextPage = false;

    /**
     * Self-reference set in onActivityCreated and cleared by cleanUpLocalResources; while it is
     * null, command callbacks return at once.
     */
    private WeakReference<OnDemandPremiumFragment> onDemandPremiumFragmentWeakReference;

    public OnDemandPremiumFragment() {
        super();
        setID(AppConstants.FRAGMENT_OD_PREMIUM);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TrackingUtils.setCurrentPage(new OmniNames("on demand premium"));
        super.onActivityCreated(savedInstanceState);

        // Reads the tracking page name back instead of repeating the literal, so it reflects
        // whatever is current after super.onActivityCreated.
        CommonUtils.setLaunchFromValue(TrackingUtils.getCurrentPageName());

        MsvLog.i(CLASSTAG, "onActivityCreated called..................");
        onDemandPremiumFragmentWeakReference = new WeakReference<>(this);
        // A binding failure is logged and swallowed so the lifecycle call still completes.
        try {
            initComponents();
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, "exception occured while initilizating the component", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsvLog.i(CLASSTAG, "onCreate called..................");
    }

    private void initComponents() {

        // Grid, empty text and progress bar come from the activity's view tree and must exist
        // there when this runs.
        mActivity = getActivity();

        FIOSTextView toolbarTitleFIOSTextView = ((FIOSTextView)
                mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title));
        toolbarTitleFIOSTextView.setVisibility(View.VISIBLE);
        toolbarTitleFIOSTextView.setText(mContext.getResources().getString(R.string.action_bar_ondemand_premium_title));
        premiumODContentGrid = (GridView) mActivity.findViewById(R.id.gridViewPremium);
        premiumODContentGrid.setOnScrollListener(this);
        mOnDemandPremiumGridAdapter = new OnDemandPremiumGridAdapter(mActivity, 6);
        premiumODContentGrid.setAdapter(mOnDemandPremiumGridAdapter);

        emtptyList = (TextView) mActivity.findViewById(R.id.txt_list_empty);
        pBarLoading = (LinearLayout) mActivity.findViewById(R.id.pBar_loading);
        // itemLoading comes from the fragment's own layout, which exists because onCreateView has
        // already returned it.
        itemLoading = (LinearLayout)getView().findViewById(R.id.itemLoading);

        // The filter bar is hidden when search is turned off or when AppUtils reports an
        // extra-large tablet.
        if (!Session.getFeatureConfiguration().isSearchEnabled() ||
                AppUtils.isTabletXLargeDevice(FiosTVApplication.getAppContext())) {
            mActivity.findViewById(R.id.filterBar).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MsvLog.i(CLASSTAG, "onCreateView called..................");
        return inflater.inflate(R.layout.ondemand_premium_main, container, false);
    }

    private void downloadContent() {
        // Posts to the calling thread's looper after 500 ms; pageNum is read when the runnable
        // runs, so a reset in between changes the page requested.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                GetODPremiumListCmd cmd = new GetODPremiumListCmd(mContext.getString(R.string.od_categoryId_movies), pageNum, OnDemandPremiumFragment.this,"");
                cmd.execute();
            }
        }, 500);
    }


    /**
     * Gives the adapter every item loaded so far, or hides the grid and shows the empty text when
     * there are none; both loading indicators are hidden either way.
     */
    protected void populateCategoriesData() {
        MsvLog.i(CLASSTAG, "Inside  populateCategoriesData .....");
        if (mContentItems != null && mContentItems.size() > 0) {
            mOnDemandPremiumGridAdapter.setContentItems(mContentItems);
            mOnDemandPremiumGridAdapter.notifyDataSetChanged();

        } else {
            premiumODContentGrid.setVisibility(View.GONE);
            emtptyList.setVisibility(View.VISIBLE);
        }
        pBarLoading.setVisibility(View.GONE);
        itemLoading.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        FiosTVApplication.getAppInstance().setChildFragment(false);
        // Cleanup runs before super.onDestroyView, so the adapter is detached and the weak
        // reference cleared; any list command finishing afterwards is discarded.
        cleanUpLocalResources();
        super.onDestroyView();


    }

    @Override
    public void onResume() {
        FiosTVApplication.getAppInstance().setChildFragment(false);
        TrackingUtils.setCurrentPage(new OmniNames("on demand premium"));
        super.onResume();

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "on demand premium",
                getClass().getName());

        // Held items are redrawn unless the base class reports the data dirty; otherwise the list
        // and paging state start again from page 1.
        if(mContentItems != null && !isDataDirty() ) {
            /* Data already loaded ... */
            populateCategoriesData();
        } else {
            /* Loading first set of objects */
            mContentItems = null;
            pageNum = 1;
            previousonScrollStart = -1;
            downloadContent();
        }

        // Parental control messages
        if (FiosTVApplication.isRatingUpdated() ||
                FiosTVApplication.isParentalRatingUpdated()) {
            // A rating or parental-control change makes the adapter rebuild its cells, then both
            // application flags are cleared so the refresh runs once.
            if (mOnDemandPremiumGridAdapter != null) {
                mOnDemandPremiumGridAdapter.notifyDataSetChanged();
            }
            FiosTVApplication.setRatingUpdated(false);
            FiosTVApplication.setParentalControlRatingUpdated(false);
        }

        // The inherited banner layout is hidden every time this screen resumes.
        lLayoutOOHBanner.setVisibility(View.GONE);

    }

    /**
     * Drops the grid's adapter and the view, activity and self references; exceptions are only
     * logged.
     */
    public void cleanUpLocalResources() {
        try {

            if (premiumODContentGrid != null){
                premiumODContentGrid.setAdapter(null);
                premiumODContentGrid = null;
            }
            onDemandPremiumFragmentWeakReference = null;
            pBarLoading = null;
            mActivity = null;
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
    }

    @Override
    public void onCommandSuccess(Command command) {
        // Results are ignored when the reference is null, when it no longer yields the fragment,
        // or when the fragment is not visible.
        if(onDemandPremiumFragmentWeakReference != null) {
            OnDemandPremiumFragment ODPFragment = onDemandPremiumFragmentWeakReference.get();
            if((ODPFragment == null) || !ODPFragment.isVisible()){
                return;
            }
        } else {
            return;
        }
        // Profile and registration results go to the base class; a detached fragment does nothing;
        // only a premium-list result updates the grid.
        if (command instanceof GetMsvProfileCmd
                || command instanceof GetUVRegistrationCommand ) {
            super.onCommandSuccess(command);
        } else if (!isAdded()) {

        } else if (command instanceof GetODPremiumListCmd) {
            //set last updated time       ...
            mLastUpdatedTimeStamp = System.currentTimeMillis();
            mLoadingNextPage = false;
            GetODPremiumListCmd casted = (GetODPremiumListCmd) command;
            List<CategoryGroup> categoryList = casted.getCategoryList();

            // get the total number of pages from the response
            if (categoryList != null && categoryList.size() > 0 && categoryList.get(0).getPageCnt() != null ) {
                // The string page count of the first group is parsed with Integer.valueOf; a
                // non-numeric value throws NumberFormatException from this callback.
                mTotalAvailablePages = Integer.valueOf( categoryList.get(0).getPageCnt() );
            }

            // OK ... populate data
            if (categoryList != null && categoryList.size() > 0) {
                // Only the first category group is used. The first page's list becomes
                // mContentItems and later pages are added to it, so pages of 18 and 12 items give
                // 30.
                if (mContentItems == null) {
                    mContentItems = categoryList.get(0).getContentSources();
                } else {
                    // Copy items to containers ...
                    mContentItems.addAll( categoryList.get(0).getContentSources() );
                }
            }

            // A null or empty response goes to onDataLoadError as ENTITY_IS_NULL with the
            // empty-list view.
            if (categoryList != null && categoryList.size() > 0) {
                emtptyList.setVisibility(View.INVISIBLE);
                populateCategoriesData();
            } else {
                onDataLoadError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL), emtptyList);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception responseException) {


        if(onDemandPremiumFragmentWeakReference != null) {
            OnDemandPremiumFragment ODPFragment = onDemandPremiumFragmentWeakReference.get();
            if((ODPFragment == null) || !ODPFragment.isVisible()){
                return;
            }
        } else {
            return;
        }


        // Only profile errors reach the base class; registration errors are not handled here.
        if(!isAdded()){
            return;
        } else if (command instanceof GetMsvProfileCmd) {
            super.onCommandError(command, responseException);
        } else if (command instanceof GetODPremiumListCmd) {
            // A list failure hides the full-screen loader, reports the error, and clears
            // mLoadingNextPage so a later scroll stop can try again.
            if(pBarLoading != null){
                pBarLoading.setVisibility(View.GONE);
            }

            onDataLoadError(responseException, emtptyList);
            mLoadingNextPage = false;
            itemLoading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


        // Example: 30 items, first visible 24 and 6 children give 24 + 6 = 30; with 6 < 30,
        // pageNum 2 below mTotalAvailablePages 4, no load pending and 30 at least
        // previousonScrollStart, page 3 is requested.
        int firstVisibleItem = view.getFirstVisiblePosition();
        int visibleItemCount = view.getChildCount();
        int totalItemCount = view.getAdapter().getCount();

        // Needing fewer visible cells than items means a fully visible grid never requests another
        // page.
        if (CommonUtils.isConnectedToInternet() && visibleItemCount < totalItemCount && (firstVisibleItem + visibleItemCount) == totalItemCount &&
                mTotalAvailablePages > pageNum && !mLoadingNextPage && (totalItemCount >= previousonScrollStart)) {
            previousonScrollStart = totalItemCount;
            mLoadingNextPage = true;
            itemLoading.setVisibility(View.VISIBLE);
            pageNum++;
            downloadContent();

        }

    }

    /**
     * Required by OnScrollListener and left empty; paging is checked in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
