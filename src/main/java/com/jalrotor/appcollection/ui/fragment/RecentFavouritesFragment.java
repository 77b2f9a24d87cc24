/*
 * Shows the user's favourite channels as a horizontal row on a dashboard, reading them from a
 * shared dashboard data manager and refetching them on request. When the activity is created the
 * views are wired up and refresh() is called. refresh() either shows an eligibility error, binds
 * the cached list, or asks the manager to fetch. The manager answers through updateDataToDashBoard
 * and the command callbacks, which rebuild the adapter or show an error. The isUpdating and
 * refreshing flags coordinate fetches, and two broadcast receivers trigger refreshes;
 * parental-control unlocking lives in the adapter and is reset on refresh, resume or scrolling
 * away.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.manager.FavoriteDashBoard;
import com.jalrotor.appcollection.manager.RecentFavoriteManager;
import com.jalrotor.appcollection.mm.msv.adapters.FavouritesListAdapter;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own command, data-update, swipe-refresh and PIN listener, so the manager and the PIN
 * flow call straight back into this instance.
 */
public class RecentFavouritesFragment extends Fragment implements CommandListener, DashBoardDataUpdateListener, SwipeRefreshLayout.OnRefreshListener, ParentalControlPinResponseListener, ParentalControlInListRefreshable {

    private static final String TAG = "RecentFavouritesFragment";

    /**
     * Latest channel list, taken from the manager's cache or from a fetch result; when it is
     * non-empty, fetch errors keep showing it and only raise a toast.
     */
    private List<HydraChannel> mFavList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mFavoritesRecyclerView;
    private FavouritesListAdapter mAdapter;
    /**
     * Supplied by the hosting code and handed to every new adapter; scroll code sends it message 1
     * when an unlocked item leaves the screen, and skips that when it is null (no-argument
     * constructor).
     */
    private Handler mPcHandler = null;
    /**
     * Given to the adapter as the unlocked position when a PIN check passes.
     */
    private int assetPosition = -1;
    private Activity mActivity;

    private HydraChannel channelClicked;
    private RelativeLayout mErrorLayout;
    private Button mTvListing;
    private TextView mErrorTitle;
    private TextView mTvErrorMessage;
    private Button mRefreshButton;
    private Button mSeeAllButton;
    private TextView mTitle;
    private ProgressBar mProgressBar;
    /**
     * Obtained lazily from the FavoriteDashBoard singleton; favourite-specific calls run only when
     * it is a RecentFavoriteManager.
     */
    private DashBoard dataManager = null;
    /**
     * When true, refresh() fetches even if a cached list exists; it is passed to fetchFavChannels
     * and cleared right after the request is made.
     */
    private boolean refreshing = false;
    /**
     * True while a fetch is outstanding; set in fetchFavoriteChannels, cleared by
     * updateDataToDashBoard and onCommandError, and checked by onResume and the favourite receiver
     * to avoid starting a duplicate fetch.
     */
    private boolean isUpdating = false;
    /**
     * Set true when a PIN check passes and false when scrolling sends the re-block message.
     */
    private boolean isListCanRefresh;
    protected static final int FILTER_INDEX_FAVORITE = 1;
    private ImageView mVmsHelpIcon;
    private boolean isVmsHelpPopupShowing = false;
    /**
     * Read from the arguments; only the fragment flagged as first may show the streaming help
     * icon.
     */
    private boolean isFirstFragment = false;
    private int fragmentPosition;

    public RecentFavouritesFragment() {
    }

    /**
     * Keeps the handler that receives re-block messages and is passed on to the list adapter.
     */
    public RecentFavouritesFragment(Handler handler) {
        this.mPcHandler = handler;

    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // here; a missing key simply reads as false.
        isFirstFragment = getArguments().getBoolean("is_first_fragment");
        View rootView = inflater.inflate(R.layout.favourites_fragment, container, false);
        // Registered at view creation and unregistered in onDestroy, so streaming-source
        // broadcasts are handled for the fragment's whole life, not just while resumed.
        registerVMSReceiver();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private WeakReference<RecentFavouritesFragment> referenceFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isUpdating = false;
        mActivity = getActivity();
        initComponents();
        // Read by isFragmentVisible; until this runs that check returns false.
        referenceFragment = new WeakReference<>(this);
        // The spinner stays up until refresh binds a list or shows an error.
        setProgressBarVisibility(View.VISIBLE);
        refresh();
    }

    /**
     * Checks run in a fixed order: early-customer error first, then the STB check, and only then
     * cache versus fetch. Example: with 3 cached channels and refreshing false the list is bound
     * directly; with refreshing true a fetch starts even though the cache holds 3 items.
     */
    public void refresh() {
        // use the cached favorites if available, otherwise fetch them
        if (dataManager == null)
            dataManager = FavoriteDashBoard.getInstance().getDashBoard();

        if (dataManager instanceof RecentFavoriteManager) {
            // Cache is keyed by the current profile's STB id and may be null, which the checks
            // below treat like an empty list.
            mFavList = ((RecentFavoriteManager) dataManager).getmFavoriteList(FiosTVApplication.userProfile.getStbId());
        }

        if (Session.isEarlyCustomer()) {
            showError(mActivity.getString(R.string.err_ea), null);
        } else if (!CommonUtils.checkForSTB()) {
            // The link inside this text is tappable only because initComponents gives the message
            // view a LinkMovementMethod.
            Spanned text = Html.fromHtml("This is only available with DVR service. Tap <b><a href='" + mActivity.getString(R.string.url_verizon_myservices) + "'> here </a></b>to learn more and upgrade your equipment.");
            showError(text, null);
        } else {
            if (this.mFavList != null && this.mFavList.size() > 0 && !refreshing) {
                updateAdaptersWithList(this.mFavList);
            } else {
                refreshing = true;
                fetchFavoriteChannels();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so favourite updates are handled only
        // while the fragment is resumed; from API 33 the not-exported flag limits it to broadcasts
        // from this app.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_favorite");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mActivity.registerReceiver(mFavBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else mActivity.registerReceiver(mFavBroadcastReceiver, filter);

        MsvLog.d(TAG, "onResume isUpdating : " + isUpdating);

        // The cache is re-read here because the manager may have changed it while the fragment was
        // paused.
        if (dataManager == null)
            dataManager = FavoriteDashBoard.getInstance().getDashBoard();

        if (dataManager instanceof RecentFavoriteManager) {
            mFavList = ((RecentFavoriteManager) dataManager).getmFavoriteList(FiosTVApplication.userProfile.getStbId());
        }


        // Refreshes when nothing is cached, or when CommonUtils reports dashboard favourites are
        // due and no fetch is outstanding; refreshing is forced so refresh() fetches instead of
        // rebinding the cache.
        if (this.mFavList == null || (CommonUtils.refreshDashboardFavData(getActivity()) && !isUpdating)) {
            refreshing = true;
            refresh();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();

            ((RecentFavoriteManager) dataManager).setisUpdated(false);
        }

        // Re-blocks any item the user unlocked with a PIN each time the fragment comes back to the
        // foreground.
        if (mAdapter != null)
            refreshPCInList();


    }

    /**
     * Acts only when the fragment is visible and no fetch is outstanding, so hidden fragments or
     * in-flight requests do not start another fetch.
     */
    BroadcastReceiver mFavBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MsvLog.d(TAG, "onReceive isUpdating : " + isUpdating);
            if (isFragmentVisible() && !isUpdating) {
                refreshing = true;
                refresh();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                ((RecentFavoriteManager) dataManager).setisUpdated(false);
            }
        }
    };


    /**
     * Locking on this together with the isUpdating check lets only one fetch start at a time.
     * Listeners are set before fetchFavChannels so results reach this instance, and the result
     * later clears isUpdating.
     */
    private void fetchFavoriteChannels() {
        synchronized (this) {
            if (!isUpdating) {
                isUpdating = true;
                if (dataManager instanceof RecentFavoriteManager) {
                    // The list is hidden while loading and reappears when updateAdaptersWithList
                    // binds the result.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mFavoritesRecyclerView.setVisibility(View.INVISIBLE);
                    hideErrorLayout();
                    ((RecentFavoriteManager) dataManager).setCommandListener(this);
                    ((RecentFavoriteManager) dataManager).setDataupdateListener(this);
                    ((RecentFavoriteManager) dataManager).fetchFavChannels(refreshing);
                    ((RecentFavoriteManager) dataManager).setisUpdated(false);
                    refreshing = false;
                }
            }
        }
    }

    /**
     * The title may be null, as refresh() passes, leaving the title empty; this error offers the
     * refresh button rather than the TV listing button.
     */
    private void showError(CharSequence errText, String title) {
        setProgressBarVisibility(View.GONE);
        mErrorTitle.setText(title);
        mTvErrorMessage.setText(errText);
        mTvListing.setVisibility(View.GONE);
        mRefreshButton.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mSeeAllButton.setVisibility(View.GONE);
    }

    /**
     * Clears the adapter's unlocked position and redraws, so every restricted item shows as
     * blocked again.
     */
    @Override
    public void refreshPCInList() {
        if (mAdapter != null) {
            mAdapter.resetPositionUnblocked();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on getView() being non-null, which is why it runs from onActivityCreated, after
     * onCreateView has inflated the layout.
     */
    private void initComponents() {
        mTvListing = (Button) getView().findViewById(R.id.tvlisting);
        mTvListing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) mActivity).launchFragmentBasedOnKey("TVL", null);
            }
        });


        mFavoritesRecyclerView = (RecyclerView) getView().findViewById(R.id.favourites_listview_id);
        mFavoritesRecyclerView.setVisibility(View.VISIBLE);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the favourites a sideways-scrolling row; the scroll
        // listener's visible-range maths uses this same manager.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFavoritesRecyclerView.setLayoutManager(mLinearLayoutManager);

        mErrorLayout = (RelativeLayout) getView().findViewById(R.id.errorLayoutFav_lay);
        mErrorLayout.setVisibility(View.GONE);
        mErrorTitle = (TextView) getView().findViewById(R.id.onnow_errTitle);
        mTvErrorMessage = (TextView) getView().findViewById(R.id.onnow_errText);
        // Required for the link in the STB error text to respond to taps.
        mTvErrorMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mTitle = (TextView) getView().findViewById(R.id.header_title);
        mTitle.setText(getActivity().getResources().getString(R.string.favorite_title));
        mSeeAllButton = (Button) getView().findViewById(R.id.view_all_btn);
        mSeeAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the TV listings filter before opening the listings screen, so See all opens
                // it pre-filtered.
                TVLisitngUtils.setTvListingsFilter(5003);
                ((HomeActivity) mActivity).launchFragmentBasedOnKey("TVL", null);
            }
        });


        mRefreshButton = (Button) getView().findViewById(R.id.refresh_btn);
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A manual retry always refetches and also re-blocks unlocked items.
                refreshing = true;
                refresh();
                refreshPCInList();
            }
        });

        mProgressBar = (ProgressBar) getView().findViewById(R.id.pBar);

        mVmsHelpIcon = getView().findViewById(R.id.vms_help);
        // The help icon appears only for users VmsMobilityController reports as quantum, and only
        // in the first fragment. Otherwise the icon is hidden and the See all button is pinned to
        // the parent's right edge.
        if (VmsMobilityController.getInstance().isQuantumUser() && mVmsHelpIcon != null && isFirstFragment) {
            mVmsHelpIcon.setVisibility(View.VISIBLE);
            mVmsHelpIcon.setOnClickListener(mOnClickListener);
        } else {
            if (mVmsHelpIcon != null) {
                mVmsHelpIcon.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().findViewById(R.id.view_all_btn).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            getView().findViewById(R.id.view_all_btn).setLayoutParams(params);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; it needs the activity to still be attached.
        unRegisterVMSReceiver();
    }

    /**
     * A new adapter is built on every call, so any unlocked position from the previous adapter is
     * dropped along with it.
     */
    protected void updateAdaptersWithList(List<HydraChannel> favList) {

        MsvLog.i(TAG, "favList.size().................. " + favList.size());
        mAdapter = new FavouritesListAdapter(mActivity, favList, mPcHandler);
        mFavoritesRecyclerView.setAdapter(mAdapter);
        mFavoritesRecyclerView.setVisibility(View.VISIBLE);
        mFavoritesRecyclerView.setOnScrollListener(onScrollListener);
        setProgressBarVisibility(View.GONE);
        hideErrorLayout();
        mSeeAllButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sends message 1 to the handler when the unlocked item is outside the visible window.
     * Example: first visible 4 and 3 children give positions 4 to 6; an unlocked position of 2 or
     * 7 sends the message, 5 does not.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            // Counts the attached child views, including partly visible ones, so the window can be
            // a little wider than what is fully on screen.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLinearLayoutManager.getItemCount();

            if (mAdapter != null) {
                int unblockedPosition = mAdapter.getPositionUnblocked();

                if (unblockedPosition != -1) {
                    if (unblockedPosition < firstVisibleItem || unblockedPosition > firstVisibleItem + visibleItemCount - 1) {
                        if (mPcHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mPcHandler.sendEmptyMessage(msg.what);
                            isListCanRefresh = false;
                        }
                    }
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs the same out-of-window check when a drag starts, without changing
            // isListCanRefresh.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();


                int unblockedPosition = mAdapter.getPositionUnblocked();

                if (unblockedPosition != -1) {
                    if (unblockedPosition < firstVisibleItem || unblockedPosition > firstVisibleItem + visibleItemCount - 1) {

                        if (mPcHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mPcHandler.sendEmptyMessage(msg.what);
                        }
                    }
                }


            }
        }
    };

    private void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }


    /**
     * Only clears the loading and error state; the channel list itself arrives through
     * updateDataToDashBoard.
     */
    @Override
    public void onCommandSuccess(Command command) {
        setProgressBarVisibility(View.GONE);
        hideErrorLayout();
    }

    /**
     * Clearing isUpdating lets later refreshes fetch again; a non-empty earlier list stays on
     * screen with a toast, otherwise the full dashboard error replaces it.
     */
    @Override
    public void onCommandError(Command command, Exception exception) {

        isUpdating = false;

        String msg = CommonUtils.getErrorMessage(mActivity, exception);

        if (mFavList != null && mFavList.size() > 0) {
            updateAdaptersWithList(mFavList);
            showErrorToast(msg);
        } else {
            showError(mActivity.getResources().getString(R.string.dashboard_error_message), mActivity.getResources().getString(R.string.dashboard_error));
        }
    }

    /**
     * Returns false before onActivityCreated has set the reference, after the reference is
     * cleared, or while the fragment is not visible.
     */
    public boolean isFragmentVisible() {
        if (referenceFragment == null) {
            return false;
        }
        RecentFavouritesFragment fragment = referenceFragment.get();
        return !(fragment == null || !fragment.isVisible());
    }

    /**
     * Swipe-to-refresh forces a fetch and re-blocks unlocked items, the same as the refresh
     * button.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        refresh();
        refreshPCInList();
    }

    /**
     * Marks the asset position as unlocked in the adapter and redraws so that item shows
     * unblocked.
     */
    @Override
    public void onPinValidationPass() {
        if (mAdapter != null) {
            mAdapter.setPositionUnblocked(assetPosition);
            mAdapter.notifyDataSetChanged();
            isListCanRefresh = true;
        }
    }

    @Override
    public void onPinValidationFail() {
    }

    /**
     * arg1 of 0 means success with the channel list in obj; any other arg1 is a failure, handled
     * only when obj is an Exception. Either way isUpdating is cleared first. The fetch time is
     * recorded only when a non-empty list arrives.
     */
    @Override
    public void updateDataToDashBoard(Message message) {

        isUpdating = false;

        if (message.arg1 == 0) {
            mFavList = (List<HydraChannel>) message.obj;

            if (mFavList != null && mFavList.size() > 0) {
                CommonUtils.setDashboardFavoriteFetchTime();
                updateAdaptersWithList(mFavList);
                hideErrorLayout();
            } else {
                if (mAdapter != null) {
                    // Detaching the adapter removes stale rows before the no-favourites message is
                    // shown.
                    mAdapter = null;
                    mFavoritesRecyclerView.setAdapter(mAdapter);
                    mFavoritesRecyclerView.setVisibility(View.VISIBLE);
                }
                showNoFavError();
            }
        } else if (message.arg1 != 0) {
            if (message.obj instanceof java.lang.Exception) {
                String errorMessage;

                errorMessage = CommonUtils.getErrorMessage(mActivity, (Exception) message.obj);

                if (mFavList != null && mFavList.size() > 0) {
                    updateAdaptersWithList(mFavList);
                    showErrorToast(errorMessage);
                } else {
                    showError(mActivity.getResources().getString(R.string.dashboard_error_message), mActivity.getResources().getString(R.string.dashboard_error));
                }
            }
        }
    }

    /**
     * Unlike showError, this offers the TV listing button instead of refresh, because an empty
     * list is not a failure to retry.
     */
    private void showNoFavError() {
        setProgressBarVisibility(View.GONE);
        mTvListing.setVisibility(View.VISIBLE);
        mRefreshButton.setVisibility(View.GONE);
        mErrorTitle.setText(mActivity.getResources().getString(R.string.no_recent_watched_error_title));
        mTvErrorMessage.setText(mActivity.getResources().getString(R.string.err_no_favorite));
        mErrorLayout.setVisibility(View.VISIBLE);
        mSeeAllButton.setVisibility(View.GONE);
    }

    /**
     * Hiding the error also brings back See all, which every error view hides.
     */
    private void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
        mSeeAllButton.setVisibility(View.VISIBLE);
    }

    /**
     * Skips a null or empty message, or an activity that is no longer stored, since a toast needs
     * both.
     */
    private void showErrorToast(String errorMessage) {
        if (errorMessage == null || errorMessage.isEmpty() || mActivity == null) {
            return;
        }
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; skipping either side would leave the receiver
        // unbalanced.
        mActivity.unregisterReceiver(mFavBroadcastReceiver);
    }


    /**
     * Redraws current rows from the existing adapter without refetching anything.
     */
    public void refreshData() {

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The flag makes a tap open the help popup only when it is not marked as showing; a tap while
     * it is marked just clears the flag, and dismissal clears it too.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.vms_help:
                    if(!isVmsHelpPopupShowing) {
                        isVmsHelpPopupShowing = true;
                        showVmsStreamingHelpPopup(view);
                    } else {
                        isVmsHelpPopupShowing = false;
                    }
                    break;
                default:
            }
        }
    };


    /**
     * Content depends on streaming source and location: not streaming from cloud gives DS_VMS;
     * from cloud and in home gives DS_INH_CLD; from cloud out of home gives DS_OOH_CLD.
     */
    private void showVmsStreamingHelpPopup(View view) {
        boolean streaminngFromCloud = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        boolean isDeviceInHome = Session.isDeviceInHome();
        VMSHelpData data;
        if (!streaminngFromCloud) {
            data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
        } else if (isDeviceInHome) {
            data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD);
        } else {
            data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD);
        }
        VMSHelpPopupWindow cpw = new VMSHelpPopupWindow(mActivity, data, false);
        cpw.createPopUpWindow(view);
        // Resetting the flag on dismissal lets the next tap open the popup again.
        cpw.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isVmsHelpPopupShowing = false;
            }
        });
    }

    private void registerVMSReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Streaming_Source_Changed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsProvisionBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(vmsProvisionBroadcastReceiver, intentFilter);
    }

    private void unRegisterVMSReceiver() {
        getActivity().unregisterReceiver(vmsProvisionBroadcastReceiver);
    }

    /**
     * A streaming-source change runs the same forced refresh as a swipe, refetching and
     * re-blocking the list.
     */
    public BroadcastReceiver vmsProvisionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("Streaming_Source_Changed")) {
                MsvLog.v(TAG, "Received streaming source changed notification >>> ");
                onRefresh();
            }
        }

    };

}
