/*
 * Shows on-demand network content sources in a grid that loads one page at a time.
 * onActivityCreated binds the grid, the empty-list text and the loading indicators; onResume then
 * either redraws the items already held or resets paging and calls downloadContent, which posts a
 * GetODNetworksListCmd. The command reports back through onCommandSuccess or onCommandError, where
 * the first category group's content sources are added to mContentItems and shown by populateData.
 * onScrollStateChanged asks for the next page once the last grid cell is on screen, sharing
 * pageNum, mTotalAvailablePages, mLoadingNextPage and previousonScrollStart with the callbacks as
 * paging state.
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
import com.jalrotor.appcollection.command.impl.GetODNetworksListCmd;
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
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class is the placeholder to display the details of the OnDemandNetworks
 * It will get called basing on the tab selection
 */
public class OnDemandNetworksFragment extends OnDemandBaseFragment implements CommandListener, AbsListView.OnScrollListener {

    protected static final String CLASSTAG = "OnDemandNetworksFragment";

    private GridView premiumODContentGrid;
    private OnDemandPremiumGridAdapter mOnDemandPremiumGridAdapter;

    private TextView emtptyList;
    private LinearLayout pBarLoading;

    /**
     * 1-based page sent with the next download; onScrollStateChanged raises it by one per request
     * and onResume sets it back to 1 when it reloads.
     */
    private int pageNum = 1;
    private LinearLayout itemLoading;
    private Activity mActivity;

    // Member Variables
    private List<ContentSource> mContentItems  = null ;
    private int mPageNumber = 1;
    /**
     * Page count from the latest response; paging stops once pageNum reaches it. Because it starts
     * at 1, no second page is requested until a response reports more.
     */
    private int mTotalAvailablePages = 1;
    /**
     * Adapter item count at the last page request; a new request needs the count to be at least
     * this, and the starting -1 lets the first one through.
     */
    private int previousonScrollStart = -1;
    /**
     * Set from a page request until its success or error callback, so another scroll stop cannot
     * queue a second request meanwhile.
     */
    private boolean mLoadingNextPage = false;
    /**
     * Points at this fragment itself; set in onActivityCreated and cleared in cleanUpResources,
     * and the command callbacks drop their results whenever it is null.
     */
    private WeakReference<OnDemandNetworksFragment> referenceOnDemandNetworksFragment;

    public OnDemandNetworksFragment() {
        super();
        setID(AppConstants.FRAGMENT_OD_NETWORK);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The tracking page is set before calling super, so it is already current while the base
        // class runs its own setup.
        TrackingUtils.setCurrentPage(new OmniNames("on demand network"));
        super.onActivityCreated(savedInstanceState);

        CommonUtils.setLaunchFromValue("on demand network");

        MsvLog.i(CLASSTAG, "onActivityCreated called..................");
        referenceOnDemandNetworksFragment = new WeakReference<>(this);
        // Any exception from view binding is logged and swallowed, so creation still completes.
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
        // The grid, empty text and progress bar are looked up in the activity's view tree rather
        // than the fragment's own layout, so they must be present there when this runs.
        mActivity = getActivity();
        FIOSTextView toolbarTitleFIOSTextView = ((FIOSTextView)
                mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title));
        toolbarTitleFIOSTextView.setVisibility(View.VISIBLE);
        toolbarTitleFIOSTextView.setText(mContext.getResources().getString(R.string.action_bar_ondemand_networks_title));
        premiumODContentGrid = (GridView) mActivity.findViewById(R.id.gridViewPremium);
        // Registering as the scroll listener is what drives paging through onScrollStateChanged.
        premiumODContentGrid.setOnScrollListener(this);
        mOnDemandPremiumGridAdapter = new OnDemandPremiumGridAdapter(mActivity, 6);
        premiumODContentGrid.setAdapter(mOnDemandPremiumGridAdapter);

        emtptyList = (TextView) mActivity.findViewById(R.id.txt_list_empty);
        pBarLoading = (LinearLayout) mActivity.findViewById(R.id.pBar_loading);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        itemLoading = (LinearLayout) getView().findViewById(R.id.itemLoading);

        // The filter bar is hidden whenever the session's feature configuration turns search off.
        if (!Session.getFeatureConfiguration().isSearchEnabled()) {
            mActivity.findViewById(R.id.filterBar).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MsvLog.i(CLASSTAG, "onCreateView called..................");
        return inflater.inflate(R.layout.ondemand_networks_main, container, false);
    }

    private void downloadContent() {
        // new Handler() binds to the calling thread's looper, the main thread for lifecycle and
        // scroll callbacks. The command is built when the 500 ms delay ends, so it uses pageNum as
        // it stands then, not when the runnable was posted.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Every page uses the od_categoryId_movies string as category and this fragment as
                // the listener that receives the result.
                GetODNetworksListCmd cmd = new GetODNetworksListCmd(
                        mContext.getString(R.string.od_categoryId_movies), pageNum,
                        OnDemandNetworksFragment.this,"");
                cmd.execute();
            }
        }, 500);
    }




    /**
     * Hands the adapter the whole accumulated list, holding every page loaded so far, and
     * refreshes it; with no items the grid is hidden and the empty message shown. In both cases
     * the full-screen and next-page loading indicators are hidden.
     */
    protected void populateData() {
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
        super.onDestroyView();


    }

    @Override
    public void onResume() {
        FiosTVApplication.getAppInstance().setChildFragment(false);
        TrackingUtils.setCurrentPage(new OmniNames("on demand network"));
        super.onResume();

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "on demand network",
                getClass().getName());

        // Held items are reused unless the base class reports the data dirty; otherwise the list
        // and paging state are reset so the download starts again from page 1.
        if(mContentItems != null && !isDataDirty() ) {
            /* Data already loaded ... */
            populateData();
        } else {
            /* Loading first set of obejects */
            mContentItems = null;
            pageNum = 1;
            previousonScrollStart = -1;
            downloadContent();
        }

        // Parental control messages
        if (FiosTVApplication.isRatingUpdated() ||
                FiosTVApplication.isParentalRatingUpdated()) {
            // After a rating or parental-control change the adapter is notified so its cells are
            // rebuilt, then both application flags are cleared so this happens once.
            if (mOnDemandPremiumGridAdapter != null) {
                mOnDemandPremiumGridAdapter.notifyDataSetChanged();
            }
            FiosTVApplication.setRatingUpdated(false);
            FiosTVApplication.setParentalControlRatingUpdated(false);
        }

        // lLayoutOOHBanner is inherited; this screen hides it on every resume.
        lLayoutOOHBanner.setVisibility(View.GONE);

    }

    /**
     * Detaches the adapter and drops the view and activity references; clearing the weak reference
     * also makes later command callbacks return early. Exceptions are only logged.
     */
    @Override
    public void cleanUpResources() {
        try {
            if (premiumODContentGrid != null) {
                premiumODContentGrid.setAdapter(null);
                premiumODContentGrid = null;
            }
            referenceOnDemandNetworksFragment = null;
            pBarLoading = null;
            mActivity= null;
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
    }

    @Override
    public void onCommandSuccess(Command command) {
        // Reading the field once into a local means the null check and get() work on the same
        // reference.
        WeakReference<OnDemandNetworksFragment> referenceOnDemandNetworksFragmentTemp = referenceOnDemandNetworksFragment;
        if (referenceOnDemandNetworksFragmentTemp != null) {
            OnDemandNetworksFragment ODNFragment = referenceOnDemandNetworksFragmentTemp.get();
            // Results that arrive after cleanup, after the fragment is collected, or while it is
            // not visible are discarded.
            if ((ODNFragment == null) || !ODNFragment.isVisible()) {
                return;
            }
        } else {
            return;
        }
        // Profile and registration results go to the base class; a detached fragment does nothing;
        // only a networks-list result updates this screen.
        if (command instanceof GetMsvProfileCmd
                || command instanceof GetUVRegistrationCommand ) {
            super.onCommandSuccess(command);
        } else if (!isAdded()) {

        } else if (command instanceof GetODNetworksListCmd) {
            //set last updated time       ...
            mLastUpdatedTimeStamp = System.currentTimeMillis();
            mLoadingNextPage = false;
            GetODNetworksListCmd casted = (GetODNetworksListCmd) command;
            List<CategoryGroup> categoryList = casted.getCategoryList();

            // get the total number of pages from the response
            if (categoryList != null && categoryList.size() > 0 && categoryList.get(0).getPageCnt() != null ) {
                // The page count arrives as a string on the first category group and is parsed
                // with Integer.valueOf, which throws NumberFormatException out of this callback
                // for a non-numeric value.
                mTotalAvailablePages = Integer.valueOf( categoryList.get(0).getPageCnt() );
            }

            // OK ... populate data
            if (categoryList != null && categoryList.size() > 0) {
                // Only the first category group is read. The first response's list becomes
                // mContentItems and later pages are added to it, so pages of 20 and 20 items leave
                // the adapter with 40.
                if (mContentItems == null) {
                    mContentItems = categoryList.get(0).getContentSources();
                } else {
                    // Copy items to containers ...
                    mContentItems.addAll( categoryList.get(0).getContentSources() );
                }
            }

            // A null or empty category list is reported as ENTITY_IS_NULL through onDataLoadError
            // with the empty-list view; mLoadingNextPage was already cleared above.
            if (categoryList != null && categoryList.size() > 0) {
                emtptyList.setVisibility(View.INVISIBLE);
                populateData();
            } else {
                onDataLoadError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL), emtptyList);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception responseException) {
        WeakReference<OnDemandNetworksFragment> referenceOnDemandNetworksFragmentLoc = referenceOnDemandNetworksFragment;
        if (referenceOnDemandNetworksFragmentLoc != null) {
            OnDemandNetworksFragment ODNFragment = referenceOnDemandNetworksFragmentLoc.get();
            if ((ODNFragment == null) || !ODNFragment.isVisible()) {
                return;
            }
        } else {
            return;
        }
        // Only profile errors are forwarded to the base class; a registration error falls through
        // with no action.
        if(!isAdded()){
            return;
        } else if (command instanceof GetMsvProfileCmd) {
            super.onCommandError(command, responseException);
        } else if (command instanceof GetODNetworksListCmd) {
            // On a list failure the full-screen loader is hidden, the error is shown, and clearing
            // mLoadingNextPage lets the next scroll stop request again.
            if(pBarLoading != null){
                pBarLoading.setVisibility(View.GONE);
            }

            onDataLoadError(responseException, emtptyList);
            mLoadingNextPage = false;
            itemLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Paging is checked only when the scroll state changes. Example: 24 items, first visible 18
     * and 6 children give 18 + 6 = 24, the total; with 6 < 24, pageNum 1 below
     * mTotalAvailablePages 3 and no load pending, page 2 is requested and previousonScrollStart
     * becomes 24.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int firstVisibleItem = view.getFirstVisiblePosition();
        // getChildCount counts only the cell views laid out on screen, so it serves as the visible
        // item count.
        int visibleItemCount = view.getChildCount();
        int totalItemCount = view.getAdapter().getCount();

        // Requiring fewer visible cells than items means a grid whose items all fit on screen
        // never pages.
        if (CommonUtils.isConnectedToInternet()
                && visibleItemCount < totalItemCount
                && ((firstVisibleItem + visibleItemCount) == totalItemCount &&
                mTotalAvailablePages > pageNum && !mLoadingNextPage && (totalItemCount >= previousonScrollStart))) {
            previousonScrollStart = totalItemCount;
            mLoadingNextPage = true;
            itemLoading.setVisibility(View.VISIBLE);
            pageNum++;
            downloadContent();

        }

    }

    /**
     * Required by OnScrollListener and left empty; paging is handled in onScrollStateChanged
     * instead.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }



}
