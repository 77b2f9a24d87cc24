/*
 * Shows a horizontal list of recently watched channels on a dashboard, with a progress bar, an
 * empty-state panel and an error panel. After the activity is created it binds the views, builds
 * the adapter and gets a dashboard manager, then fetchCachedData either reuses the manager's
 * cached list or shows the progress bar and asks the manager to fetch, with the result arriving in
 * updateDataToDashBoard. That callback reads msg.arg1 to choose between showing the list, the
 * no-recent panel, a toast or the error panel. Parental-control unblocking is tracked through the
 * adapter's unblocked position: it is reset on refresh and resume, and the PIN handler is sent
 * message 1 once that row scrolls out of view. While registered, from onResume until onDestroy, a
 * home-network change triggers a fresh fetch.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.manager.RecentWatchedDashBoard;
import com.jalrotor.appcollection.manager.RecentWatchedDataManager;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.adapter.RecentlyWatchedListAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Session;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Acts as the manager's data callback, a pull-to-refresh target, a home-network listener and a
 * parental-control PIN listener.
 */
public class RecentlyWatchedFragment extends Fragment implements DashBoardDataUpdateListener, SwipeRefreshLayout.OnRefreshListener, BlackboardListener,
        ParentalControlPinResponseListener, ParentalControlInListRefreshable {

    protected static final String TAG = "RecentlyWatchedFragment";
    private RecyclerView recentlyWatchedListView;
    private RecentlyWatchedListAdapter mRecentlyWatchedListAdapter;
    private HydraChannel channelClicked;
    private int fragmentPosition;
    private Activity mActivity;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressBar mProgressBar;
    private RelativeLayout mErrorLayout;
    private TextView mErrTextView;
    private TextView mTitle;
    private Button mSeeAllBtn;
    private Button mWatchNow;
    /**
     * Row index that onPinValidationPass hands to the adapter as the unblocked row.
     */
    private int assetPosition;
    /**
     * Receives message 1 when an unblocked row leaves the screen; it is null when the no-argument
     * constructor is used, so every send is guarded.
     */
    private Handler mPcHandler;
    /**
     * Set to true after a correct PIN and back to false once the unblocked row is scrolled off
     * screen.
     */
    private boolean isListCanRefresh;
    /**
     * Holds the last list taken from the cache or delivered by the manager; whether it is empty
     * decides between a toast and the error panel when a fetch fails.
     */
    List<HydraChannel> updatedHydraChannelrogramList;
    VmsMobilityController vmsMobilityController;
    private TextView mErrorTitle;
    /**
     * Declared as DashBoard, but every use casts it to RecentWatchedDataManager.
     */
    private DashBoard mRecentWatchedDataManager;
    private ImageView mVmsHelpIcon;
    private TextView mRefreshButton;
    /**
     * Toggled by taps on the help icon and cleared when the popup is dismissed.
     */
    private boolean isVmsHelpPopupShowing = false;
    /**
     * Read from the arguments; only the fragment flagged as first can show the help icon.
     */
    private boolean isFirstFragment =false;

    public RecentlyWatchedFragment() {
    }

    public RecentlyWatchedFragment(Handler mPcHandler) {
        this.mPcHandler = mPcHandler;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments bundle must be set or this line throws; a missing key reads as false,
        // which hides the help icon.
        isFirstFragment = getArguments().getBoolean("is_first_fragment");
        return inflater.inflate(R.layout.recently_watched_fragment, container, false);
    }

    /**
     * Returns true when the channel's DVR channel id is absent from the session's subscribed ids;
     * ArrayUtils.contains returns false for a null array, so with no ids every channel counts as
     * unsubscribed.
     */
    public boolean isUnSubscribedChannel(HydraChannel channelProgram) {

        final String[] channelIds = Session.getActivation().getSubscribedChannelIds();
        if (!ArrayUtils.contains(channelIds, channelProgram.getDvrChannelId())) {
            return true;
        }
        return false;
    }

    private void showUnsubscribedMsg() {

        String errTitle = null;
        String errMsg = null;
        String errorCode = "FM0125";
        // Looks up title and message for a fixed error code; the dialog has one OK button that
        // only dismisses it.
        final FiosError error = AppUtils.getErrorObject(errorCode);

        if (error != null) {
            errTitle = error.getErrorTitle();
            errMsg = error.getErrorMessage();
        }
        // Instantiate an AlertDialog.Builder with its constructor
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());

        // Chain together various setter methods to set the dialog
        // characteristics
        builder.setTitle(errTitle.toUpperCase());
        builder.setMessage(errMsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });

        FiOSAlertDialog alert = builder.create();

        // Display the alert dialog
        alert.show();
        // Returns true for every key, so the dialog consumes all key events; only Back dismisses
        // it.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public void refreshPCInList() {

        // Clearing the unblocked position and redrawing makes every row apply parental blocking
        // again.
        if (mRecentlyWatchedListAdapter != null) {
            mRecentlyWatchedListAdapter.resetPositionUnblocked();
            mRecentlyWatchedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored here because the click handlers and startPlayVideo cast it to HomeActivity, so
        // the host activity must be a HomeActivity.
        mActivity = getActivity();
        vmsMobilityController = StoreHouse.get().getVmsMobilityController();
        initComponents();
    }

    protected void startPlayVideo(HydraChannel liveGuideProgram) {
        ((HomeActivity) mActivity).watchHere(liveGuideProgram, false);

    }

    /**
     * Get the data and update the corresponding views with'em
     */
    private void initComponents() {
        mSeeAllBtn = (Button) getView().findViewById(R.id.view_all_btn);
        // See all and Watch now both open the screen registered under the key "WN".
        mSeeAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) mActivity).launchFragmentBasedOnKey("WN", null);
            }
        });

        mProgressBar = (ProgressBar) getView().findViewById(R.id.prograssbar);
        mErrorLayout = (RelativeLayout) getView().findViewById(R.id.errorLayout_lay);
        mErrorLayout.setVisibility(View.GONE);
        mSeeAllBtn.setVisibility(View.VISIBLE);
        mWatchNow = (Button) getView().findViewById(R.id.tvlisting);
        mWatchNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) mActivity).launchFragmentBasedOnKey("WN", null);
            }
        });

        mErrorTitle = (TextView) getView().findViewById(R.id.onnow_errTitle);
        mErrTextView = (TextView) getView().findViewById(R.id.onnow_errText);
        recentlyWatchedListView = (RecyclerView) getView().findViewById(R.id.recently_watched_listview_id);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recentlyWatchedListView.setLayoutManager(mLinearLayoutManager);
        // Horizontal orientation gives a single scrolling row of items.
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTitle = (TextView) getView().findViewById(R.id.header_title);
        mTitle.setText(getActivity().getResources().getString(R.string.recently_watched_title));
        mRecentlyWatchedListAdapter = new RecentlyWatchedListAdapter(mActivity, mPcHandler);
        recentlyWatchedListView.setAdapter(mRecentlyWatchedListAdapter);
        recentlyWatchedListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The visible range is first to first + childCount - 1; with first = 2 and 4
                // children that is 2..5, so an unblocked row at 1 or 6 counts as off screen and
                // message 1 is sent. A position of -1 means no row is unblocked.
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int mPos = mRecentlyWatchedListAdapter.getPositionUnblocked();
                if (mPos != -1) {
                    if ((mPos < firstVisibleItemPosition) || (mPos > (firstVisibleItemPosition + visibleItemCount - 1))) {
                        if (mPcHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            // Only the what code reaches the handler; the obtained Message is used
                            // just to carry that value.
                            mPcHandler.sendEmptyMessage(msg.what);
                            isListCanRefresh = false;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs the same off-screen check when a drag starts, but leaves isListCanRefresh
                // unchanged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int mPos = mRecentlyWatchedListAdapter.getPositionUnblocked();
                    if (mPos != -1) {
                        if ((mPos < firstVisibleItemPosition) || (mPos > (firstVisibleItemPosition + visibleItemCount - 1))) {
                            if (mPcHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                mPcHandler.sendEmptyMessage(msg.what);
                            }
                        }
                    }
                }
            }
        });
        mVmsHelpIcon = (ImageView) getView().findViewById(R.id.vms_help);


        // The help icon appears only for quantum users on the first fragment; otherwise it is
        // hidden and the See all button is aligned to the parent's right edge in its place.
        if (vmsMobilityController.isQuantumUser() && mVmsHelpIcon != null && isFirstFragment) {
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

        // The adapter is created before this call because fetchCachedData may push data into it
        // straight away.
        mRecentWatchedDataManager = new RecentWatchedDashBoard().getDashBoard();
        fetchCachedData();
    }

    private void fetchCachedData() {
        if (mRecentWatchedDataManager instanceof RecentWatchedDataManager) {
            updatedHydraChannelrogramList = ((RecentWatchedDataManager) mRecentWatchedDataManager).getUpdatedHydraChannelrogramList();
        }

        // The cached list is reused only when the manager reports no pending update; otherwise a
        // fetch is started and the update flag is cleared, with the result arriving through
        // updateDataToDashBoard.
        if (updatedHydraChannelrogramList != null && !((RecentWatchedDataManager) mRecentWatchedDataManager).isRecentWatchedDataUpdated()) {
            postDataToUI(Session.isDeviceInHome());
        } else {
            // Stays visible until updateDataToDashBoard hides it.
            mProgressBar.setVisibility(View.VISIBLE);

            if (mRecentWatchedDataManager instanceof RecentWatchedDataManager) {
                ((RecentWatchedDataManager) mRecentWatchedDataManager).fetchUpdatedChannelProgramList(mActivity, this);
                ((RecentWatchedDataManager) mRecentWatchedDataManager).setRecentWatchedDataUpdated(false);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so coming back to the fragment either re-reads the cache or
        // starts a new fetch.
        fetchCachedData();
        // Registered on each resume and removed only in onDestroy.
        Session.addDeviceHomeListener(this);
        if (mRecentlyWatchedListAdapter != null) {
            refreshPCInList();
        }
    }


    @Override
    public void updateDataToDashBoard(Message msg) {
        recentlyWatchedListView.setVisibility(View.VISIBLE);
        // arg1 codes: 0 means success with the list in obj, 2 means no data, and 1 means failure
        // with an Exception in obj. Any other value only hides the progress bar. For example, arg1
        // = 0 with an empty list shows the no-recent panel.
        if (msg.arg1 == 0) {
            hideErrorLayout();
            updatedHydraChannelrogramList = (List<HydraChannel>) msg.obj;
            if (updatedHydraChannelrogramList != null && updatedHydraChannelrogramList.size() > 0) {
                postDataToUI(Session.isDeviceInHome());
            } else {
                showNoRecentWatchError();
            }
        } else if (msg.arg1 == 2) {
            showNoRecentWatchError();
        } else if (msg.arg1 == 1) {
            String errorMessage = CommonUtils.getErrorMessage(mActivity, (Exception) msg.obj);
            // If a list is already on screen it stays there and the failure is only toasted; with
            // no list, the error panel replaces it.
            if (updatedHydraChannelrogramList != null && updatedHydraChannelrogramList.size() > 0) {
                showErrorToast(errorMessage);
            } else {
                showErrorMessage(errorMessage);
            }
        }

        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Posts the updated recently watched list to the UI
     *
     * @param isHomeNetwork
     */
    private void postDataToUI(boolean isHomeNetwork) {

        // Gives a non-empty list to the adapter and restores See all; a null or empty list falls
        // back to the no-recent panel.
        if (updatedHydraChannelrogramList != null && updatedHydraChannelrogramList.size() > 0) {
            mRecentlyWatchedListAdapter.setRecentWatchedList(updatedHydraChannelrogramList);
            mErrorLayout.setVisibility(View.GONE);
            mSeeAllBtn.setVisibility(View.VISIBLE);
        } else {
            showNoRecentWatchError();
        }
    }

    @Override
    public void onRefresh() {

        // Starts the same fetch as fetchCachedData but does not show the progress bar, and then
        // resets parental unblocking.
        if (mRecentWatchedDataManager instanceof RecentWatchedDataManager) {
            ((RecentWatchedDataManager) mRecentWatchedDataManager).fetchUpdatedChannelProgramList(mActivity, this);
            ((RecentWatchedDataManager) mRecentWatchedDataManager).setRecentWatchedDataUpdated(false);
        }
        refreshPCInList();
    }

    @Override
    public void onDeviceHomeStatusChange(boolean deviceHomeNetwork) {
        // Any home-network change re-fetches the list.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Session.removeDeviceHomeListener(this);
    }

    @Override
    public void onPinValidationPass() {
        if (mRecentlyWatchedListAdapter != null) {
            // Marks the stored row as unblocked after a correct PIN and redraws it.
            mRecentlyWatchedListAdapter.setPositionUnblocked(assetPosition);
            mRecentlyWatchedListAdapter.notifyDataSetChanged();
            isListCanRefresh = true;
        }
    }

    @Override
    public void onPinValidationFail() {
    }

    private void showErrorMessage(String errorMessage) {
        // Hides the list, progress bar, Watch now and See all, and fills the panel with the
        // generic dashboard error strings.
        recentlyWatchedListView.setVisibility(View.GONE);
        mErrTextView.setText(mActivity.getResources().getString(R.string.dashboard_error_message));
        mProgressBar.setVisibility(View.GONE);
        mErrorTitle.setText(mActivity.getResources().getString(R.string.dashboard_error));
        mWatchNow.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mSeeAllBtn.setVisibility(View.GONE);
    }


    private void showNoRecentWatchError() {
        recentlyWatchedListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // Unlike the error panel, this state keeps Watch now visible as a way to reach the "WN"
        // screen.
        mWatchNow.setVisibility(View.VISIBLE);
        mErrorTitle.setText(mActivity.getResources().getString(R.string.no_recent_watched_error_title));
        mErrTextView.setText(mActivity.getResources().getString(R.string.no_recent_watched_error_msg));
        mErrorLayout.setVisibility(View.VISIBLE);
        mSeeAllBtn.setVisibility(View.GONE);
    }


    private void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorToast(String errorMessage) {
        // A null or empty message, or no attached activity, shows no toast.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            if (mActivity != null) {
                Toast toast = Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    public void refreshData() {
        // Redraws the current rows without fetching new data.
        if (mRecentlyWatchedListAdapter != null)
            mRecentlyWatchedListAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vms_help) {
                // The first tap opens the popup; a tap while the flag is set only clears the flag.
                // The popup's dismiss listener also clears it.
                if (!isVmsHelpPopupShowing) {
                    isVmsHelpPopupShowing = true;
                    showVmsStreamingHelpPopup(v);
                } else {
                    isVmsHelpPopupShowing = false;

                }
            }

        }
    };


    private void showVmsStreamingHelpPopup(View view) {

        boolean isStreamingFromCloud = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        boolean isDeviceInHome = Session.isDeviceInHome();

        VMSHelpData vmsHelpData;

        // Picks the help content: not streaming from the cloud gives DS_VMS; cloud while in home
        // gives DS_INH_CLD; cloud while out of home gives DS_OOH_CLD.
        if (!isStreamingFromCloud) {
            vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
        } else {
            if (isDeviceInHome) {
                vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD);
            } else {
                vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD);
            }
        }

        final VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(mActivity, vmsHelpData, false);
        vmsHelpPopupWindow.createPopUpWindow(view);
        // Resetting the flag on dismiss lets the next tap open the popup again.
        vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isVmsHelpPopupShowing = false;
            }
        });

    }

}
