/*
 * Shows a dashboard card with two tabs of DVR programs, recorded and scheduled, for the chosen STB
 * id, and opens the full DVR screen from the view-all button or any item tap. onCreateView builds
 * the views and registers a broadcast receiver, and onActivityCreated loads the sort filters,
 * shared managers and the saved tab. onResume and the receiver then run refreshUI, which picks the
 * STB id and calls setGUIForRecordedView or setGUIForScheduledView. Those read the shared DVR
 * cache; when it is marked dirty they start a list command whose success or error callback posts a
 * Message to one of two Handlers, which rebuild the adapter or show an error layout. The static
 * RECORDING_SELECTED flag, saved to preferences after each click, decides which tab, error layout
 * and popup menu apply. onActivityCreated must run before refreshUI, because refreshUI
 * dereferences dvrCache, userProfile and mApp, which are assigned there.
 */
package com.jalrotor.appcollection.ui.fragment;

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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.manager.DVRDashBoard;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.RecentlyDVRManager;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.msv.data.DVRRecordedUserPrefFilter;
import com.jalrotor.appcollection.mm.msv.data.DVRScheduledUserPrefFilter;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.adapter.DashboardDVRRecordedListAdapter;
import com.jalrotor.appcollection.ui.adapter.DashboardDVRScheduledListAdapter;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.adapter.DvrOptionPopUpAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.appcollection.vmsmob.command.impl.GetRecordedListCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetScheduleListWDetailsCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.manager.download.VmsDownloadManager;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.sso.SSOUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DashboardDVRFragment extends Fragment implements DVRManagerListener, DvrAdapterListner,
        CommandListener, OnDBItemClickListener, TVLChannelManager.TVLChannelUpdateCallback {
    /**
     * Used as the log tag and also as the key under which this fragment registers, and later
     * removes, its TVL DVR channel callback, so it must stay the same between refreshUI and
     * onPause.
     */
    private static final String TAG = DashboardDVRFragment.class.getSimpleName();
    private Context mContext;
    private DvrOptionPopUpAdapter mOptionAdapter;
    private ListView mOptionList;
    private LayoutInflater mLayoutInflater;
    private PopupWindow mOptionPopUpWindow;
    /**
     * Chooses what the option list built by initComponents does: for 1, position 0 shows episodes
     * and any other position deletes; 2 stops recording; any other value deletes.
     */
    private int type;
    private DVRRecordedUserPrefFilter dvrRecordedUserPrefFilter;
    private DVRScheduledUserPrefFilter dvrScheduledUserPrefFilter;
    private UserPrefManager userPrefManager;
    private Button mTabOneButton;
    private Button mTabTwoButton;
    private ProgressBar mDvrRecProgressBar;
    private ProgressBar mDvrSchProgressBar;
    private RelativeLayout mRecordedLayout;
    private RelativeLayout mScheduleLayout;
    private FiosTVApplication mApp;
    private DVRDataCache dvrCache;
    private FiosUserProfile userProfile;
    private DVRManager mDVRManager;
    private DropDownAdapter mSetTopBoxAdapter;
    private RecyclerView mSwipeRecorded;
    private RecyclerView mSwipeScheduled;
    private Button mViewAllBtn, mRefreshSchBtn, mRefreshRecBtn;
    private ImageView mVmsHelpIcon;
    private DashboardDVRRecordedListAdapter mDvrRecordedAdapter;
    private DashboardDVRScheduledListAdapter mDvrScheduleAdapter;
    private RelativeLayout mDvrSchErrorLayout;
    private RelativeLayout mDvrRecErrorLayout;
    /**
     * Edit mode of the recorded adapter, captured in onPause and handed back to the adapter at the
     * end of refreshUI; onDestroyView clears it so a rebuilt view starts outside edit mode.
     */
    private boolean isEditMode = false;
    private Activity mActivity;
    private RecyclerView.LayoutManager mLayoutRecordedManager;
    private RecyclerView.LayoutManager mLayoutScheduledManager;
    /**
     * STB names from the user profile, in profile order, so an index here is also the index
     * getSetTopBoxId passes to setSettopBoxinUse.
     */
    private List<String> mSetTopBoxList;
    /**
     * Index of the in-use box name in mSetTopBoxList; indexOf yields -1 when the profile's name
     * for the id is not in the list.
     */
    private int mSelectedSetTopbBox = 0;
    private String mStbName;
    /**
     * Id the dashboard is showing; refreshUI writes it back to the application as the dashboard
     * STB id so the next resume can tell whether the profile's box changed.
     */
    private String setTopBoxId = null;
    /**
     * Id taken from the user profile on each refresh; every list command and every tab redraw uses
     * this value.
     */
    private String lastSavedSetupBoxId;
    private int mSelectedRecordedSortBy = 0;
    private int mSelectedScheduledSortBy = 0;
    /**
     * When true, the next rebuild of either tab creates a fresh adapter with the current sort and
     * then resets the flag to false.
     */
    private boolean mIsSortApplied = false;

    /**
     * Static, so the chosen tab outlives this instance and is shared by all instances; true means
     * the recorded tab. It also decides which error layout setErrorMessage fills and which popup
     * menu showPopUp builds.
     */
    private static boolean RECORDING_SELECTED = true;
    private FiosPrefManager prefManager;

    /**
     * Set to MODIFY_PROTECT_UNPROTECT_STATUS by processProtect so that the next DVRManager success
     * or error callback knows it answers a protect toggle; both callbacks reset it to -1 after
     * use.
     */
    private int mProtectUnprotectActionType;
    /**
     * Program whose protect state is being changed; dvrManagerOnSuccess flips its flag locally
     * once the request succeeds.
     */
    private DVRProgram mSelectedProgramInstance;
    /**
     * Weak self reference created in onActivityCreated; until it exists isFragmentVisible returns
     * false, so command and handler results are ignored.
     */
    private WeakReference<DashboardDVRFragment> referenceDVRRecordingFragment;
    private DashboardDVRFragment mDashboardDVRFragment;

    private Fragment mCurrentFragment;
    private boolean hasSwitchedFragments = false;

    /**
     * Last arg1 code taken by either UI handler; inside case 0 it is compared with 0 again before
     * the list is rebuilt.
     */
    int result = -1;
    /**
     * Result of DVRUtils.getDvrApiCallType for the current box model and id; updateProtectedButton
     * shows the protect option only when it is 1 or 2.
     */
    private int mApiRequestType = 0;
    /**
     * Toggled by the help icon and cleared by the popup's dismiss listener, so a tap opens a popup
     * only when the flag is false.
     */
    private boolean isVmsHelpPopupShowing = false;
    /**
     * Read from the arguments; the help icon is shown only on the first fragment.
     */
    private boolean isFirstFragment = false;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The analytics call logs the same event as a tap on the recorded tab, so each view
        // creation counts as a recorded-tab selection.
        super.onCreateView(inflater, container, savedInstanceState);
        HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.6", "Dashboard My Recording tab selected");
        mContext = getActivity();

        // getArguments() must not be null, so the host has to supply a Bundle; getBoolean returns
        // false when the key is missing, which hides the help icon.
        isFirstFragment = getArguments().getBoolean("is_first_fragment");

        View view = inflater.inflate(R.layout.dvr_fragment, container, false);

        TextView mDvrTitle = (TextView) (view.findViewById(R.id.header_title));
        mDvrTitle.setText(getActivity().getResources().getString(R.string.dashboard_my_recordings));
        mActivity = getActivity();

        // Registered once per view creation and unregistered in onDestroy, so the receiver can
        // call refreshUI at any time between those two callbacks.
        registerVMSReceiver();
        // Every view field that onActivityCreated and refreshUI touch is looked up here, so this
        // call must come before either of them.
        initUIComponents(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a box chosen elsewhere or cache changes made on other screens
        // appear when the user comes back.
        refreshUI();
    }

    /**
     * Chooses the STB id, marks both caches dirty when the id changed, shows the saved tab and
     * rebuilds it from the cache or a fresh command. Example: the application remembers "A" and
     * the profile now holds "B"; both dirty flags are set, setTopBoxId becomes "B", and the
     * visible tab starts a new list command for "B".
     */
    private void refreshUI() {
        DashBoard dashBoard = new DVRDashBoard().getDashBoard();
        // Only when the dashboard object is a DVRManager is its manager taken over; in any other
        // case mDVRManager keeps the instance fetched in onActivityCreated.
        if (dashBoard instanceof DVRManager) {
            mDVRManager = ((RecentlyDVRManager) dashBoard).getDVRManager();
        }
        // The manager flags and listener are reapplied only when isFragmentVisible holds;
        // otherwise they stay as onActivityCreated left them.
        if (isFragmentVisible()) {
            initDVRManager();
        }

        MsvLog.v(TAG, "onResume() called.....");

        lastSavedSetupBoxId = FiosTVApplication.userProfile.getStbId();

        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();

        // Recomputed on every refresh so the protect option in showPopUp follows the current box
        // model and id.
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName,
                lastSavedSetupBoxId);

        // Registration is keyed by TAG and undone in onPause, so channel updates reach this
        // fragment only while it is resumed.
        TVLChannelManager.getInstance().registerForTVLDVRChannelUpdateCallBack(TAG, this);

        setTopBoxId = FiosTVApplication.getInstance().getDashboardSTBID();

        if (lastSavedSetupBoxId != null) {

            // A case-insensitive match keeps the cache as it is; any difference, including no
            // remembered id, forces both lists to reload.
            if (setTopBoxId != null && setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)) {
                setTopBoxId = lastSavedSetupBoxId;
            } else {
                dvrCache.setRecordedDirty(true);
                dvrCache.setScheduleDirty(true);
                setTopBoxId = lastSavedSetupBoxId;
            }
            if (RECORDING_SELECTED) {
                mTabOneButton.setSelected(true);
                mTabTwoButton.setSelected(false);
                mSwipeRecorded.setVisibility(View.VISIBLE);
                mRecordedLayout.setVisibility(View.VISIBLE);
                mSwipeScheduled.setVisibility(View.GONE);
                mScheduleLayout.setVisibility(View.GONE);
                setGUIForRecordedView(lastSavedSetupBoxId);
            } else {
                mTabOneButton.setSelected(false);
                mTabTwoButton.setSelected(true);
                mSwipeRecorded.setVisibility(View.GONE);
                mRecordedLayout.setVisibility(View.GONE);
                mSwipeScheduled.setVisibility(View.VISIBLE);
                mScheduleLayout.setVisibility(View.VISIBLE);
                setGUIForScheduledView(lastSavedSetupBoxId);
            }
        } else {
            // With no id in the profile, the first box (index 0) is made the one in use and its id
            // is used; the caches are not marked dirty on this path.
            setTopBoxId = getSetTopBoxId(0);
            lastSavedSetupBoxId = setTopBoxId;
            if (RECORDING_SELECTED) {
                setGUIForRecordedView(lastSavedSetupBoxId);
            } else {
                setGUIForScheduledView(lastSavedSetupBoxId);
            }
        }
        // Saved so the next refreshUI can compare it with the profile's id and decide whether the
        // cache is stale.
        FiosTVApplication.getInstance().setDashboardSTBID(setTopBoxId);//remember the current stbid
        if(mDvrRecordedAdapter!=null) {
            // Tells the recorded adapter that this fragment is current again and restores the edit
            // mode saved in onPause.
            mDvrRecordedAdapter.setCurrentFragment(true,isEditMode);
        }
    }

    /**
     * Sets the shared manager's flags to the DVR recording context and makes this fragment its
     * listener, so dvrManagerOnSuccess and dvrManagerOnError arrive here.
     */
    private void initDVRManager() {
        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsFromDVRRecording(true);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setIsFromDashboard(false);
        mDVRManager.setDVRManagerListener(this);
    }

    /**
     * Shows the recorded tab and fills it from the cache; when the cache is dirty, only the
     * progress bar and a GetRecordedListCmd start here, and the list is built later by
     * refreshRecordedUihandler once onCommandSuccess or onCommandError posts a message.
     */
    private void setGUIForRecordedView(String mSelectedSetBoxId) {
        mTabOneButton.setSelected(true);
        mTabTwoButton.setSelected(false);
        mSwipeScheduled.setVisibility(View.GONE);
        mScheduleLayout.setVisibility(View.GONE);
        mSwipeRecorded.setVisibility(View.VISIBLE);
        mRecordedLayout.setVisibility(View.VISIBLE);
        // With one box or none there is no drop-down to keep in step; mSetTopBoxAdapter exists
        // only when the list is non-empty, and a list longer than one meets that.
        if (mSetTopBoxList != null && mSetTopBoxList.size() > 1) {
            mSelectedSetTopbBox = mSetTopBoxList.indexOf(userProfile
                    .getSetTopName(mSelectedSetBoxId));
            mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
            mSetTopBoxAdapter.notifyDataSetChanged();
        }
        userProfile.setSettopBoxinUseByStbId(mSelectedSetBoxId);
        hideRecErrorText();
        // Resets the group selection kept by the application to -1 before the list is redrawn.
        mApp.setDvrGrpSelected(-1);
        if (dvrCache.isRecordedDirty()) {
            // 0 is View.VISIBLE, which also hides the view-all button while loading.
            dvrRecProgressBar(0);
            // The command takes lastSavedSetupBoxId, the same value every caller passes as the
            // parameter; its result comes back through onCommandSuccess or onCommandError.
            new GetRecordedListCmd(this, 2, lastSavedSetupBoxId).execute();
        } else {
            // An empty cached list removes the adapter and shows the empty-state text (false means
            // not an error), which also hides both refresh buttons and view-all.
            if (dvrCache.getRecordedDvrList().size() == 0) {
                mDvrRecordedAdapter = null;
                mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                showRecErrorText(false);
            } else {
                Vector<DVRProgram> mDvrSeriesList = dvrCache.getRecordedDvrList();
                Vector<DVRProgram> mDvrSeriesList2 = new Vector<DVRProgram>();
                // Vector.clone is a shallow copy, so setSize below shortens only the copy and the
                // cached list keeps all its programs.
                mDvrSeriesList2 = (Vector<DVRProgram>) mDvrSeriesList.clone();

                // Caps the card at the dashboard maximum; for example, with a maximum of 6 and 10
                // cached programs, setSize keeps the first 6.
                if (mDvrSeriesList2.size() > DVRUtils.getDSDVRItemMaxCount()) {
                    mDvrSeriesList2.setSize(DVRUtils.getDSDVRItemMaxCount());
                }

                // A fresh adapter is built when none exists or a new sort was applied; otherwise
                // the existing one only gets the new data, which keeps its state.
                if (mDvrRecordedAdapter == null || mIsSortApplied) {
                    mDvrRecordedAdapter = new DashboardDVRRecordedListAdapter(
                            mActivity, userProfile, mSelectedRecordedSortBy);
                    mDvrRecordedAdapter.setDbItemClickListener(this);
                    mDvrRecordedAdapter.setDvrRecoredeListData(mDvrSeriesList2);
                    mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                    mIsSortApplied = false;
                } else {
                    mDvrRecordedAdapter.setDvrRecoredeListData(mDvrSeriesList2);
                }

                // Listeners and the manager are set on both paths, so a reused adapter also
                // reports to this fragment and the current manager.
                mDvrRecordedAdapter.setDVRAdapterListner(this);
                mDvrRecordedAdapter.setDVRCallbackListener(mDVRDvrCallbackListener);
                mDvrRecordedAdapter.setDVRManager(mDVRManager);
                // Applies the recorded sort read in onActivityCreated from the user preference
                // filter.
                mDvrRecordedAdapter.updateDvrRecordedList(mSelectedRecordedSortBy);
                mDvrRecordedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by the recorded adapter to hand listening back to this fragment: the DVRManager
     * singleton is fetched again, its flags and listener are reapplied, and the adapter gets the
     * fragment and manager anew so later manager results come here.
     */
    private DVRCallbackListener mDVRDvrCallbackListener
            = new DVRCallbackListener() {
        @Override
        public void resetDVRManagerListener() {
            setDVRManagerValues();
            if (mDvrRecordedAdapter != null) {
                mDvrRecordedAdapter.setDVRAdapterListner(DashboardDVRFragment.this);
                mDvrRecordedAdapter.setDVRManager(mDVRManager);
            }
        }
    };

    /**
     * Same flag setup as initDVRManager, but it first fetches the DVRManager instance again
     * instead of reusing the field.
     */
    private void setDVRManagerValues() {
        mDVRManager = DVRManager.getInstance(getActivity());
        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsFromDVRRecording(true);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setIsFromDashboard(false);
        mDVRManager.setDVRManagerListener(this);
    }

    private void initUIComponents(View view) {

        // Grid spans: 3 columns on a tablet in landscape, 2 on a tablet in portrait and 2 on a
        // phone; onConfigurationChanged repeats the same choice.
        if (AppUtils.isTabletDevice(mActivity)) {
            if (AppUtils.isLandscapeMode(mActivity))
                mLayoutRecordedManager = new GridLayoutManager(mActivity, 3);
            else
                mLayoutRecordedManager = new GridLayoutManager(mActivity, 2);
        } else {
            mLayoutRecordedManager = new GridLayoutManager(mActivity, 2);
        }

        if (AppUtils.isTabletDevice(mActivity)) {
            if (AppUtils.isLandscapeMode(mActivity))
                mLayoutScheduledManager = new GridLayoutManager(mActivity, 3);
            else
                mLayoutScheduledManager = new GridLayoutManager(mActivity, 2);
        } else {
            mLayoutScheduledManager = new GridLayoutManager(mActivity, 2);
        }

        mTabOneButton = (Button) view.findViewById(R.id.tab_one);
        mTabOneButton.setText(R.string.dashboard_recorded);

        mTabTwoButton = (Button) view.findViewById(R.id.tab_two);
        mTabTwoButton.setText(R.string.dashboard_schedule);
        // The recorded tab is preselected; onActivityCreated switches to the scheduled tab when
        // the saved preference says so.
        mTabOneButton.setSelected(true);

        mTabOneButton.setOnClickListener(mOnClickListener);

        mTabTwoButton.setOnClickListener(mOnClickListener);

        mScheduleLayout = (RelativeLayout) view.findViewById(R.id.schedule_layout);
        mRecordedLayout = (RelativeLayout) view.findViewById(R.id.recorded_layout);

        mDvrRecProgressBar = (ProgressBar) view.findViewById(R.id.watchnow_prograssbar);
        mDvrSchProgressBar = (ProgressBar) view.findViewById(R.id.all_prograssbar);
        mSwipeRecorded = (RecyclerView) view.findViewById(R.id.dashboard_dvr_recorded);
        mSwipeRecorded.setLayoutManager(mLayoutRecordedManager);
        mSwipeScheduled = (RecyclerView) view.findViewById(R.id.dashboard_dvr_schedule);
        mSwipeScheduled.setLayoutManager(mLayoutScheduledManager);
        mDvrRecErrorLayout = (RelativeLayout) view.findViewById(R.id.dvr_rec_error_layout);
        mDvrSchErrorLayout = (RelativeLayout) view.findViewById(R.id.dvr_sch_error_layout);

        mViewAllBtn = (Button) view.findViewById(R.id.view_all_btn);
        mViewAllBtn.setOnClickListener(mOnClickListener);

        // Both error layouts hold a button with the id refresh_btn, so each is found inside its
        // own layout, and both land in the same refresh_btn case of the click listener.
        mRefreshRecBtn = (Button) mDvrRecErrorLayout.findViewById(R.id.refresh_btn);
        mRefreshRecBtn.setVisibility(View.VISIBLE);
        mRefreshRecBtn.setOnClickListener(mOnClickListener);

        mRefreshSchBtn = (Button) mDvrSchErrorLayout.findViewById(R.id.refresh_btn);
        mRefreshSchBtn.setVisibility(View.VISIBLE);
        mRefreshSchBtn.setOnClickListener(mOnClickListener);

        mVmsHelpIcon = (ImageView) view.findViewById(R.id.vms_help);

        // The help icon appears only for a quantum user on the first fragment; in every other case
        // it is hidden and view_all_btn gets ALIGN_PARENT_RIGHT, which places it against the
        // parent's right edge.
        if (VmsMobilityController.getInstance().isQuantumUser() && mVmsHelpIcon != null && isFirstFragment) {
            mVmsHelpIcon.setVisibility(View.VISIBLE);
            mVmsHelpIcon.setOnClickListener(mOnClickListener);
        } else {
            if (mVmsHelpIcon != null) {
                mVmsHelpIcon.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.id.view_all_btn).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.findViewById(R.id.view_all_btn).setLayoutParams(params);

        }
    }

    // OnClickListener to capture any button click event
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every branch falls through to saveTabInPreferences after the switch, so the current
            // tab is saved even for view-all and help taps.
            switch (v.getId()) {
                case R.id.refresh_btn:
                    // Both dirty flags are set whichever tab is shown, so switching tabs after a
                    // refresh reloads the other list as well; only the shown tab is redrawn now.
                    if (RECORDING_SELECTED) {
                        dvrCache.setRecordedDirty(true);
                        dvrCache.setScheduleDirty(true);
                        setGUIForRecordedView(lastSavedSetupBoxId);
                    } else {
                        dvrCache.setRecordedDirty(true);
                        dvrCache.setScheduleDirty(true);
                        setGUIForScheduledView(lastSavedSetupBoxId);
                    }
                    break;

                case R.id.tab_one:

                    // Before the recorded tab is shown, the schedule adapter's positions are reset
                    // and its progress bar hidden, so nothing from the hidden tab stays visible.
                    refreshSchedulePCInList();
                    dvrSchProgressBar(View.GONE);

                    HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.6", "Dashboard My Recording tab selected");
                    mTabOneButton.setSelected(true);
                    mTabTwoButton.setSelected(false);
                    mSwipeRecorded.setVisibility(View.VISIBLE);
                    mRecordedLayout.setVisibility(View.VISIBLE);
                    mSwipeScheduled.setVisibility(View.GONE);
                    mScheduleLayout.setVisibility(View.GONE);
                    // The flag is set before setGUIForRecordedView, because the error text chosen
                    // during the rebuild depends on it.
                    RECORDING_SELECTED = true;
                    setGUIForRecordedView(lastSavedSetupBoxId);
                    break;
                case R.id.tab_two:
                    // Mirror of tab_one: the recorded adapter is reset and its progress bar hidden
                    // before the scheduled tab is shown.
                    refreshRecordedPCInList();
                    dvrRecProgressBar(View.GONE);

                    HydraAnalytics.getInstance().logTabSelectedOnDashboard("45.6", "Dashboard Scheduled tab selected");
                    mTabTwoButton.setSelected(true);
                    mTabOneButton.setSelected(false);
                    mSwipeRecorded.setVisibility(View.GONE);
                    mRecordedLayout.setVisibility(View.GONE);
                    mSwipeScheduled.setVisibility(View.VISIBLE);
                    mScheduleLayout.setVisibility(View.VISIBLE);
                    RECORDING_SELECTED = false;
                    setGUIForScheduledView(lastSavedSetupBoxId);
                    break;
                case R.id.view_all_btn:
                    launchDVRFragment();
                    break;
                case R.id.vms_help:
                    // A tap while the flag is set only clears it and opens nothing; the popup's
                    // own dismiss listener also clears it.
                    if (!isVmsHelpPopupShowing) {
                        isVmsHelpPopupShowing = true;
                        showVmsStreamingHelpPopup(v);
                    } else {
                        isVmsHelpPopupShowing = false;
                    }
                    break;

                default:
                    break;
            }
            saveTabInPreferences(RECORDING_SELECTED);
        }
    };

    /**
     * Scheduled counterpart of setGUIForRecordedView; it reads the cached schedule map instead of
     * a Vector, and the adapter caps the shown count through setMaxCount instead of a truncated
     * copy.
     */
    private void setGUIForScheduledView(String mSelectedSetBoxId) {

        mTabTwoButton.setSelected(true);
        mTabOneButton.setSelected(false);
        mSwipeRecorded.setVisibility(View.GONE);
        mRecordedLayout.setVisibility(View.GONE);
        mSwipeScheduled.setVisibility(View.VISIBLE);
        mScheduleLayout.setVisibility(View.VISIBLE);
        if (mSetTopBoxList != null && mSetTopBoxList.size() > 1) {
            mSelectedSetTopbBox = mSetTopBoxList.indexOf(userProfile
                    .getSetTopName(mSelectedSetBoxId));
            mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
            mSetTopBoxAdapter.notifyDataSetChanged();
        }
        userProfile.setSettopBoxinUseByStbId(mSelectedSetBoxId);
        hideRecErrorText();
        MsvLog.v(TAG, "DVRProgram.DVR_TYPE_SCHEDULE");

        mApp.setDvrGrpSelected(-1);
        // When dirty, any old error layout is hidden before the progress bar shows, and
        // GetScheduleListWDetailsCmd's result reaches refreshScheduledUihandler through
        // onCommandSuccess or onCommandError.
        if (dvrCache.isScheduleDirty()) {
            hideSchErrorText();
            dvrSchProgressBar(0);
            new GetScheduleListWDetailsCmd(this, lastSavedSetupBoxId).execute();
        } else {
            // An empty map removes the adapter so no old items stay on screen.
            if (dvrCache.getScheduleDvrMap().isEmpty()) {
                mDvrScheduleAdapter = null;
                mSwipeScheduled.setAdapter(mDvrScheduleAdapter);
                showRecErrorText(false);
            } else {
                // As for recordings, a fresh adapter is built only when none exists or a sort was
                // applied; the max count is set on both paths.
                if (mDvrScheduleAdapter == null || mIsSortApplied) {
                    mDvrScheduleAdapter = new DashboardDVRScheduledListAdapter(
                            mActivity, userProfile);
                    mDvrScheduleAdapter.setDbItemClickListener(this);
                    mDvrScheduleAdapter.setMaxCount(DVRUtils.getDSDVRItemMaxCount());
                    mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication
                            .getDvrCache().getScheduleDvrMap());
                    mSwipeScheduled.setAdapter(mDvrScheduleAdapter);
                    mIsSortApplied = false;
                } else {
                    mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication
                            .getDvrCache().getScheduleDvrMap());
                    mDvrScheduleAdapter.setMaxCount(DVRUtils.getDSDVRItemMaxCount());
                    mDvrScheduleAdapter.notifyDataSetChanged();
                }

                mDvrScheduleAdapter.setDVRAdapterListner(this);
                mDvrScheduleAdapter.setDVRManager(mDVRManager);
                hideSchErrorText();
            }
        }
    }

    /**
     * Stores the tab flag; onActivityCreated reads it back through
     * getDashboardDVRRecordedTabSelected to restore the tab.
     */
    private void saveTabInPreferences(boolean mSelectedTab) {
        prefManager.isDashboardDVRRecordedTabSelected(mSelectedTab);
    }

    /**
     * Runs after onCreateView, so the views exist; loads sort filters, the app, cache, profile and
     * manager, builds the box drop-down adapter and restores the saved tab before the first
     * refreshUI.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userPrefManager = UserPrefManager.getInstance();
        // The recorded and scheduled filters live under keys 4 and 3; a missing one is replaced by
        // a default and stored back, so getSelectedSort below never sees null.
        dvrRecordedUserPrefFilter = (DVRRecordedUserPrefFilter) userPrefManager
                .getUserPreferenceState(4);
        dvrScheduledUserPrefFilter = (DVRScheduledUserPrefFilter) userPrefManager
                .getUserPreferenceState(3);
        mActivity = getActivity();
        if (dvrRecordedUserPrefFilter == null) {
            dvrRecordedUserPrefFilter = new DVRRecordedUserPrefFilter();
            userPrefManager.changeUserPreferenceState(4, dvrRecordedUserPrefFilter);
        }
        if (dvrScheduledUserPrefFilter == null) {
            dvrScheduledUserPrefFilter = new DVRScheduledUserPrefFilter();
            userPrefManager.changeUserPreferenceState(3, dvrScheduledUserPrefFilter);
        }
        mSelectedRecordedSortBy = dvrRecordedUserPrefFilter.getSelectedSort();
        mSelectedScheduledSortBy = dvrScheduledUserPrefFilter.getSelectedSort();
        setHasOptionsMenu(true);

        referenceDVRRecordingFragment = new WeakReference<DashboardDVRFragment>(this);
        mActivity = getActivity();
        mApp = (FiosTVApplication) mActivity.getApplication();
        dvrCache = FiosTVApplication.getDvrCache();
        userProfile = FiosTVApplication.userProfile;
        mDVRManager = DVRManager.getInstance(getActivity());
        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setIsFromDashboard(false);
        // At this point the recorded list's visibility still comes from the layout and
        // initUIComponents, so the manager's recording flag follows that initial state.
        if (mSwipeRecorded.getVisibility() == View.VISIBLE) {
            mDVRManager.setIsFromDVRRecording(true);
        } else {
            mDVRManager.setIsFromDVRRecording(false);
        }
        mDVRManager.setDVRManagerListener(this);

        mSetTopBoxList = getSetTopBoxList();
        // The drop-down adapter is built only for a non-empty list; setGUI methods touch it only
        // when the list holds more than one name, so they never meet it as null.
        if (mSetTopBoxList != null && mSetTopBoxList.size() > 0) {
            mSetTopBoxAdapter = new DropDownAdapter(mActivity);
            mSetTopBoxAdapter.setList(mSetTopBoxList);
        }

        // Both adapters are cleared so the first refresh builds new ones with the sort loaded
        // above.
        mDvrRecordedAdapter = null;
        mDvrScheduleAdapter = null;
        CommonUtils.setLaunchFromValue("my recordings");

        prefManager = FiosTVApplication.getAppInstance().getPrefManager();
        // Set true here and false in onPause.
        prefManager.setHasSwitchedFragments(true);
        // Restores the tab saved by saveTabInPreferences; when it is false the scheduled button is
        // selected and the flag cleared before refreshUI runs.
        if (!prefManager.getDashboardDVRRecordedTabSelected()) {
            mTabTwoButton.setSelected(true);
            mTabOneButton.setSelected(false);
            RECORDING_SELECTED = false;
        } else {
            RECORDING_SELECTED = true;
        }
    }

    /**
     * Builds a ListView of options from a string array resource; a tap dismisses
     * mOptionPopUpWindow and acts on the recorded adapter at its current getPostion(), with the
     * action chosen by type and the tapped position.
     */
    private void initComponents() {
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mOptionList = (ListView) mLayoutInflater.inflate(
                R.layout.drop_down_list_view, null);
        mOptionAdapter = new DvrOptionPopUpAdapter(getActivity());

        final ArrayList<String> mOptionsAdapterList = new ArrayList<String>();

        String[] option = getResources().getStringArray(
                R.array.dvr_popup_option_recording_array);

        for (int i = 0; i < option.length; i++) {
            mOptionsAdapterList.add(option[i]);
        }

        mOptionAdapter.setList(mOptionsAdapterList);
        mOptionList.setAdapter(mOptionAdapter);

        mOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mOptionPopUpWindow.dismiss();
                if (type == 1) {
                    if (position == 0) {
                        mDvrRecordedAdapter
                                .showDVRRecordEpisode(mDvrRecordedAdapter
                                        .getPostion());
                    } else {
                        mDvrRecordedAdapter.deleteEpisode(mDvrRecordedAdapter
                                .getPostion());
                    }
                } else if (type == 2) {
                    mDvrRecordedAdapter.stopRecording(mDvrRecordedAdapter
                            .getPostion());
                } else {
                    mDvrRecordedAdapter.deleteEpisode(mDvrRecordedAdapter
                            .getPostion());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Undoes the resume-time setup: hides both progress bars, drops the TVL callback registered
     * under TAG, saves the recorded adapter's edit mode, tells it this fragment is no longer
     * current and cancels its pending delete task.
     */
    @Override
    public void onPause() {
        super.onPause();

        dvrRecProgressBar(View.GONE);
        dvrSchProgressBar(View.GONE);
        TVLChannelManager.getInstance().removeDVRCallbacks(TAG);
        if (mDvrRecordedAdapter != null) {
            isEditMode = mDvrRecordedAdapter.getEditMode();
            mDvrRecordedAdapter.setCurrentFragment(false,isEditMode);
            mDvrRecordedAdapter.cancelDeleteRecordingTask();
        }

        prefManager.setHasSwitchedFragments(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Leaving edit mode on both adapters means a recreated view does not start with edit
        // controls showing.
        super.onDestroyView();
        if (mDvrRecordedAdapter != null) {
            mDvrRecordedAdapter.setEditMode(false);
            isEditMode = false;
        }
        if (mDvrScheduleAdapter != null) {
            mDvrScheduleAdapter.setEditMode(false);
            isEditMode = false;
        }

    }

    /**
     * Changes the profile's in-use box as a side effect, then reads that box's id; callers pass an
     * index into the profile's box order.
     */
    private String getSetTopBoxId(int selectedIndex) {
        userProfile.setSettopBoxinUse(selectedIndex);
        return userProfile.getStbId();
    }

    /**
     * Copies the profile's box names into a new list, which is empty when the profile returns null
     * or no names.
     */
    private List<String> getSetTopBoxList() {
        List<String> mSetTopBoxNameList = new ArrayList<String>();
        String[] mSetTopBoxs = userProfile.getSetTopNames();
        if (mSetTopBoxs != null && mSetTopBoxs.length > 0) {
            for (String mSetBox : mSetTopBoxs) {
                mSetTopBoxNameList.add(mSetBox);
            }
        }

        return mSetTopBoxNameList;
    }

    /**
     * View-all is hidden while the bar is VISIBLE and shown for GONE or INVISIBLE;
     * dvrSchProgressBar applies the same rule to the same button.
     */
    public void dvrRecProgressBar(int visibility) {
        if (mDvrRecProgressBar != null) {
            mDvrRecProgressBar.setVisibility(visibility);
        }
        if (visibility == View.GONE || visibility == View.INVISIBLE)
            mViewAllBtn.setVisibility(View.VISIBLE);
        else if (visibility == View.VISIBLE) {
            mViewAllBtn.setVisibility(View.GONE);
        }
    }

    public void dvrSchProgressBar(int visibility) {
        if (mDvrSchProgressBar != null) {
            mDvrSchProgressBar.setVisibility(visibility);
        }
        if (visibility == View.GONE || visibility == View.INVISIBLE)
            mViewAllBtn.setVisibility(View.VISIBLE);
        else if (visibility == View.VISIBLE) {
            mViewAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * False until onActivityCreated creates the weak reference, and false while the fragment is
     * not visible; command callbacks and both UI handlers use it to drop results that arrive at
     * such times.
     */
    private boolean isFragmentVisible() {
        if (referenceDVRRecordingFragment == null) {
            return false;
        }
        DashboardDVRFragment fragment = referenceDVRRecordingFragment.get();
        return fragment != null && fragment.isVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerVMSReceiver in onCreateView.
        unRegisterVMSReceiver();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carries a FilterModel; anything else leaves the box and caches
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        FilterModel filterModel = ((FilterModel) data
                .getSerializableExtra("filter_option_data"));
        // The filter's selected DVR index is passed to getSetTopBoxId, which makes that box the
        // one in use in the profile.
        int mSelectedSetBoxPos = filterModel.getSelectedDVR();
        setTopBoxId = getSetTopBoxId(mSelectedSetBoxPos);
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle mBundle = new Bundle();
        mBundle.putInt("seletecdSetTopBox", mSelectedSetBoxPos);
        msg.setData(mBundle);
        VMSUtils.changeDVRLiveStreamingWarning(setTopBoxId, mActivity);
        // Ids are compared with surrounding spaces trimmed and case ignored; for example " abc"
        // and "ABC" count as the same box and nothing is marked dirty. A real change marks both
        // caches dirty, and the reload happens on the next refreshUI.
        if (setTopBoxId != null
                && !lastSavedSetupBoxId.trim().equalsIgnoreCase(
                setTopBoxId.trim())) {
            lastSavedSetupBoxId = setTopBoxId;
            dvrCache.setRecordedDirty(true);
            dvrCache.setScheduleDirty(true);
        }
    }

    /**
     * Shows the recorded error layout; true means a failed load, with the error text and a refresh
     * button, and false means the empty-state text without one.
     */
    private void showRecErrorText(boolean isERRORMSG) {
        if (mDvrRecErrorLayout != null) {

            mDvrRecErrorLayout.setVisibility(View.VISIBLE);
            setErrorMessage(isERRORMSG);
            if (isERRORMSG)
                mViewAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Which layout's text views get filled depends on RECORDING_SELECTED, not on which show method
     * called it; in the error case both lists are hidden and only the shown tab's refresh button
     * stays visible.
     */
    private void setErrorMessage(boolean isERRORMSG) {
        FIOSTextView mDvrErrTitle, mDvrErrText;
        if (RECORDING_SELECTED) {
            mDvrErrTitle = (FIOSTextView) mDvrRecErrorLayout.findViewById(R.id.dvr_errTitle);
            mDvrErrText = (FIOSTextView) mDvrRecErrorLayout.findViewById(R.id.dvr_errText);
        } else {
            mDvrErrTitle = (FIOSTextView) mDvrSchErrorLayout.findViewById(R.id.dvr_errTitle);
            mDvrErrText = (FIOSTextView) mDvrSchErrorLayout.findViewById(R.id.dvr_errText);
        }
        if (isERRORMSG) {
            mDvrErrTitle.setText(R.string.dashboard_error);
            mDvrErrText.setText(R.string.dashboard_error_message);
            mSwipeRecorded.setVisibility(View.GONE);
            mSwipeScheduled.setVisibility(View.GONE);
            if (RECORDING_SELECTED) {
                mRefreshRecBtn.setVisibility(View.VISIBLE);
                mRefreshSchBtn.setVisibility(View.GONE);
            } else {
                mRefreshSchBtn.setVisibility(View.VISIBLE);
                mRefreshRecBtn.setVisibility(View.GONE);
            }
            mViewAllBtn.setVisibility(View.GONE);
        } else {
            // Empty-state text: both refresh buttons and view-all are hidden, as there is nothing
            // to retry or open.
            mDvrErrTitle.setText(R.string.ds_dvr_error_header);
            mDvrErrText.setText(R.string.ds_dvr_error_message);
            mRefreshSchBtn.setVisibility(View.GONE);
            mRefreshRecBtn.setVisibility(View.GONE);
            mViewAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Also makes the recorded list and view-all visible again, undoing what the error text hid.
     */
    private void hideRecErrorText() {
        if (mDvrRecErrorLayout != null) {
            mDvrRecErrorLayout.setVisibility(View.GONE);
            mSwipeRecorded.setVisibility(View.VISIBLE);
            mViewAllBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scheduled counterpart of showRecErrorText; the text and refresh buttons are still set by
     * setErrorMessage according to RECORDING_SELECTED.
     */
    private void showSchErrorText(boolean isERRORMSG) {
        if (mDvrSchErrorLayout != null) {
            mDvrSchErrorLayout.setVisibility(View.VISIBLE);
            if (isERRORMSG)
                mViewAllBtn.setVisibility(View.GONE);
            setErrorMessage(isERRORMSG);
        }
    }

    /**
     * Also makes the scheduled list and view-all visible again.
     */
    private void hideSchErrorText() {
        if (mDvrSchErrorLayout != null) {
            mDvrSchErrorLayout.setVisibility(View.GONE);
            mSwipeScheduled.setVisibility(View.VISIBLE);
            mViewAllBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionBarHide() {
        // No action bar edit mode on the dashboard
    }

    /**
     * Builds and shows a popup menu for the program at the current adapter position of the shown
     * tab; menu choices call the matching adapter, manager or download manager action.
     */
    @Override
    public void showPopUp(View view, int id) {
        PopupMenu popupMenu;
        MsvLog.d("FiOS", "showPopUp()  ... ");
        if (RECORDING_SELECTED) {
            DVRProgram program = (DVRProgram) mDvrRecordedAdapter.getItem(mDvrRecordedAdapter.getPostion());

            //popUp menu call
            popupMenu = DVRUtils.getDvrRecordingPopupMenuOptions(getActivity(),view,id,program,mApiRequestType, 3);

            // Initialize Protect menu item
            MenuItem menuItemProtect = popupMenu.getMenu().findItem(R.id.menu_dvr_protected);
            // The protect item exists only in some menus; when present, its title and visibility
            // follow the program's state and mApiRequestType.
            if (menuItemProtect != null)
                updateProtectedButton(program.isProtected(), menuItemProtect);
        } else {
            DVRProgram program = (DVRProgram) mDvrScheduleAdapter.getItem(mDvrScheduleAdapter.getPostion());
            boolean cloud = true;
            // The scheduled menu computes its api call type from the profile model and the DVR STB
            // id held in the preference manager, not from mApiRequestType; cloud is always passed
            // as true.
            int apiCallType = DVRUtils.getDvrApiCallType(FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
            popupMenu = DVRUtils.getDvrSchedulePopupMenuOptions(getActivity(), view, program, cloud, apiCallType);
        }

        if (popupMenu != null) {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    MsvLog.d("FiOS", "showPopUp()  ... ");
                    DVRProgram mDvrProgram = null;
                    // mDvrProgram is set only on the recorded tab; the synced-content and protect
                    // cases read it, and those items come from the recorded menu.
                    if (RECORDING_SELECTED) {
                        mDvrProgram = (DVRProgram) mDvrRecordedAdapter.getItem(mDvrRecordedAdapter.getPostion());
                    }
                    switch (item.getItemId()) {
                        case R.id.menu_dvr_stop_rec:
                            // Recorded actions set DVR type 2 on the shared manager and schedule
                            // cancellations set type 1 before calling their adapter.
                            mDVRManager.setDVRType(2);
                            mDvrRecordedAdapter.stopRecording(mDvrRecordedAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_play:
                            mDvrRecordedAdapter.playDvrRecording(mDvrRecordedAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_view_rec_episode:
                            mDvrRecordedAdapter.showDVRRecordEpisode(mDvrRecordedAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_delete:
                        case R.id.menu_dvr_deletefolder:
                            mDVRManager.setDVRType(2);
                            mDvrRecordedAdapter.deleteEpisode(mDvrRecordedAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_cancel_schedule:
                            mDVRManager.setDVRType(1);
                            // The listener is set again so the manager's answer to this
                            // cancellation comes back to this fragment rather than to another
                            // listener.
                            mDVRManager.setDVRManagerListener(DashboardDVRFragment.this);
                            mDvrScheduleAdapter.deleteEpisode(mDvrScheduleAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_modify_series:
                            mDvrScheduleAdapter.showSeriesOptionsScreen(mDvrScheduleAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_cancel_series:
                            mDVRManager.setDVRType(1);
                            mDVRManager.setDVRManagerListener(DashboardDVRFragment.this);
                            mDvrScheduleAdapter.deleteEpisode(mDvrScheduleAdapter.getPostion());
                            break;
                        case R.id.menu_dvr_play_synced_content:
                            DVRUtils.playDvrRecording(mDvrProgram, mContext);
                            break;
                        case R.id.menu_dvr_delete_synced_content:
                            TrackingHelper.trackDVRDownloadInteractionsEvent(mDvrProgram, "download content delete");
                            TrackingHelper.trackDVRDownloadInteractionsEvent(mDvrProgram, "download content delete");
                            VmsDownloadManager.getInstance().deleteProgramFromSDK(mDvrProgram, true);
                            break;
                        case R.id.menu_dvr_cancel_syncing_content:
                            VmsDownloadManager.getInstance().cancelDownload(mDvrProgram);
                            HydraAnalytics.getInstance().logVMSDownloadEvents(mDvrProgram, "download cancel");
                            TrackingHelper.trackDVRDownloadInteractionsEvent(mDvrProgram, "download cancel");
                            break;
                        case R.id.menu_dvr_retry_syncing_content: {
                            // status 1: download already in progress
                            if (mDvrProgram.getVMSContentDownloadStatus() != 1) {
                                VmsDownloadManager.getInstance().retryDownload(mDvrProgram);
                                HydraAnalytics.getInstance().logVMSDownloadEvents(mDvrProgram, "download retry");
                                TrackingHelper.trackDVRDownloadInteractionsEvent(mDvrProgram, "download retry");
                            }
                            break;
                        }
                        case R.id.menu_dvr_protected:
                            // processProtect sends the opposite of the current state; the outcome
                            // arrives in dvrManagerOnSuccess or dvrManagerOnError.
                            processProtect(mDvrProgram.isProtected(), mDvrProgram);
                            break;
                    }
                    // Returning false reports the click as not consumed by this listener.
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Turns a finished list command into arg1 0 for the matching handler, which rebuilds that tab
     * from the cache; results that arrive while the fragment is not visible are dropped.
     */
    @Override
    public void onCommandSuccess(Command command) {
        if (isFragmentVisible()) {
            if (command instanceof GetRecordedListCmd) {
                Message currentMsg = new Message();
                currentMsg.arg1 = 0;
                refreshRecordedUihandler.sendMessage(currentMsg);
            } else if (command instanceof GetScheduleListWDetailsCmd) {
                Message message = new Message();
                message.arg1 = 0;
                refreshScheduledUihandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        if (isFragmentVisible()) {
            Message msg = new Message();
            msg.arg1 = -1;
            // Every error is marked with arg1 -1, so the handlers show the error text with refresh.
            // Known service errors are also carried in obj, which the handlers check first.
            if ((exception instanceof FiosError)
                    || (exception instanceof FiOSServiceException)) {
                msg.obj = exception;
            }
            // The failure is logged before routing, even when neither known command type matches.
            HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-MyRecordings");
            if (command instanceof GetRecordedListCmd) {
                // All messages still queued for that handler are dropped first, so a queued
                // success cannot replace the error on screen.
                refreshRecordedUihandler.removeCallbacksAndMessages(null);
                refreshRecordedUihandler.sendMessage(msg);
            } else if (command instanceof GetScheduleListWDetailsCmd) {
                refreshScheduledUihandler.removeCallbacksAndMessages(null);
                refreshScheduledUihandler.sendMessage(msg);
            }
        }
    }

    /**
     * Redraws the scheduled tab from a posted result: arg1 0 rebuilds from the cache, -1 or a
     * service exception in obj shows the error text with refresh, 1 dismisses the SSO password
     * dialog, and other codes leave the empty-state text.
     */
    private final Handler refreshScheduledUihandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFragmentVisible()) {
                // The empty-state text is set first as the default; each branch below then
                // replaces it, hides it or leaves it.
                showSchErrorText(false);
                // A service exception in obj takes priority over arg1, so such a message always
                // ends with the error text and refresh button.
                if (msg.obj instanceof FiOSServiceException
                        || msg.obj instanceof FiosError) {
                    dvrSchProgressBar(View.GONE);
                    mDvrScheduleAdapter = null;
                    mSwipeScheduled.setAdapter(mDvrScheduleAdapter);

                    showSchErrorText(true);

                } else {

                    // Saved before the switch, so the result == 0 check in case 0 sees this
                    // message's code.
                    result = msg.arg1;
                    switch (msg.arg1) {

                        case -1:
                            dvrSchProgressBar(View.GONE);
                            mDvrScheduleAdapter = null;
                            mSwipeScheduled.setAdapter(mDvrScheduleAdapter);
                            showSchErrorText(true);
                            break;
                        case 1:

                            dvrSchProgressBar(View.GONE);
                            // Code 1 only hides the bar and dismisses the password-changed dialog;
                            // the list and empty-state text are left as they are.
                            SSOUtils.dismissPasswordChangedDialog(mActivity);
                            break;
                        case 0:
                            try {
                                if (result == 0) {
                                    dvrSchProgressBar(View.GONE);

                                    // Rebuild as in setGUIForScheduledView: an empty map detaches
                                    // the adapter and shows the empty-state text, otherwise the
                                    // adapter is built or refreshed with the max count and the
                                    // error layout is hidden.
                                    if (dvrCache.getScheduleDvrMap().isEmpty()) {
                                        mDvrScheduleAdapter = null;
                                        mSwipeScheduled.setAdapter(mDvrScheduleAdapter);
                                        showSchErrorText(false);
                                    } else {
                                        if (mDvrScheduleAdapter == null || mIsSortApplied) {
                                            mDvrScheduleAdapter = new DashboardDVRScheduledListAdapter(
                                                    mActivity, userProfile);
                                            mDvrScheduleAdapter.setDbItemClickListener(DashboardDVRFragment.this);
                                            mDvrScheduleAdapter.setMaxCount(DVRUtils.getDSDVRItemMaxCount());
                                            mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication
                                                    .getDvrCache().getScheduleDvrMap());
                                            mSwipeScheduled.setAdapter(mDvrScheduleAdapter);
                                            mIsSortApplied = false;
                                        } else {
                                            mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication
                                                    .getDvrCache().getScheduleDvrMap());
                                            mDvrScheduleAdapter.setMaxCount(DVRUtils.getDSDVRItemMaxCount());
                                            mDvrScheduleAdapter.notifyDataSetChanged();
                                        }
                                        mDvrScheduleAdapter.setDVRAdapterListner(DashboardDVRFragment.this);
                                        mDvrScheduleAdapter.setDVRManager(mDVRManager);
                                        hideSchErrorText();
                                    }
                                } else {
                                    MsvLog.d(
                                            "FiosTV",
                                            "Server Error ["
                                                    + result
                                                    + "] while retrieving Recorded DVRs");
                                    dvrCache.setRecordedDirty(true);
                                    mDvrRecordedAdapter = null;
                                    mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                                    showSchErrorText(true);
                                }
                            } catch (Exception e) {
                                MsvLog.e("FiosTV",
                                        "Failed parsing DVR Recorded items", e);
                            }
                            break;
                        // 3, 408 and any unlisted code end with the empty-state text instead of
                        // the error text, so no refresh button appears.
                        case 3:
                        case 408:
                            dvrSchProgressBar(View.GONE);
                            mDvrRecordedAdapter = null;
                            mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                            showSchErrorText(false);
                            break;
                        default:
                            dvrSchProgressBar(View.GONE);
                            mDvrRecordedAdapter = null;
                            mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                            showSchErrorText(false);
                            break;
                    }
                }
            }
        }
    };
    /**
     * Recorded counterpart of refreshScheduledUihandler with the same code handling; a successful
     * rebuild also leaves edit mode on a reused adapter and reapplies the sort.
     */
    private final Handler refreshRecordedUihandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFragmentVisible()) {
                // The empty-state text is the default; the branches below replace or hide it.
                showRecErrorText(false);
                if (msg.obj instanceof FiOSServiceException
                        || msg.obj instanceof FiosError) {
                    dvrRecProgressBar(View.GONE);
                    mDvrRecordedAdapter = null;
                    mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                    showRecErrorText(true);
                } else {

                    result = msg.arg1;
                    switch (msg.arg1) {

                        case -1:
                            dvrRecProgressBar(View.GONE);
                            mDvrRecordedAdapter = null;
                            mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                            showRecErrorText(true);
                            break;
                        case 1:

                            dvrRecProgressBar(View.GONE);
                            SSOUtils.dismissPasswordChangedDialog(mActivity);
                            break;
                        case 0:
                            try {
                                if (result == 0) {
                                    dvrRecProgressBar(View.GONE);

                                    // An empty cached list detaches the adapter and keeps the
                                    // empty-state text.
                                    if (dvrCache.getRecordedDvrList().size() == 0) {

                                        mDvrRecordedAdapter = null;
                                        mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                                        showRecErrorText(false);
                                    } else {
                                        Vector<DVRProgram> mDvrSeriesList = dvrCache.getRecordedDvrList();
                                        Vector<DVRProgram> mDvrSeriesList2 = new Vector<DVRProgram>();
                                        // Shallow copy, truncated below so the card shows at most
                                        // the dashboard maximum while the cached list stays whole.
                                        mDvrSeriesList2 = (Vector<DVRProgram>) mDvrSeriesList.clone();
                                        if (mDvrSeriesList2.size() > DVRUtils.getDSDVRItemMaxCount()) {
                                            mDvrSeriesList2.setSize(DVRUtils.getDSDVRItemMaxCount());
                                        }
                                        // Unlike setGUIForRecordedView, the adapter is rebuilt
                                        // here only when it is null; mIsSortApplied is not
                                        // checked.
                                        if (mDvrRecordedAdapter == null) {
                                            mDvrRecordedAdapter = new DashboardDVRRecordedListAdapter(
                                                    mActivity, userProfile, mSelectedRecordedSortBy);
                                            mDvrRecordedAdapter.setDbItemClickListener(DashboardDVRFragment.this);
                                            mDvrRecordedAdapter.setDvrRecoredeListData(mDvrSeriesList2);
                                            mSwipeRecorded.setAdapter(mDvrRecordedAdapter);

                                        } else {
                                            // A reload leaves edit mode, so selection controls
                                            // from before the fetch are dropped.
                                            mDvrRecordedAdapter.setEditMode(false);
                                            mDvrRecordedAdapter.setDvrRecoredeListData(mDvrSeriesList2);
                                            mDvrRecordedAdapter.notifyDataSetChanged();
                                        }
                                        mDvrRecordedAdapter.setDVRAdapterListner(DashboardDVRFragment.this);
                                        mDvrRecordedAdapter.setDVRManager(mDVRManager);
                                        mDvrRecordedAdapter.setDVRCallbackListener(mDVRDvrCallbackListener);
                                        mDvrRecordedAdapter.updateDvrRecordedList(mSelectedRecordedSortBy);
                                        hideRecErrorText();
                                    }
                                } else {
                                    MsvLog.d(
                                            "FiosTV",
                                            "Server Error ["
                                                    + result
                                                    + "] while retrieving Recorded DVRs");
                                    dvrCache.setRecordedDirty(true);
                                    mDvrRecordedAdapter = null;
                                    mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                                    showRecErrorText(true);
                                }
                            } catch (Exception e) {
                                MsvLog.e("FiosTV",
                                        "Failed parsing DVR Recorded items", e);
                            }
                            break;
                        // Like the scheduled handler, these codes end with the empty-state text
                        // and no refresh button.
                        case 3:
                        case 408:
                            dvrRecProgressBar(View.GONE);
                            mDvrRecordedAdapter = null;
                            mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                            showRecErrorText(false);
                            break;
                        default:
                            dvrRecProgressBar(View.GONE);
                            mDvrRecordedAdapter = null;
                            mSwipeRecorded.setAdapter(mDvrRecordedAdapter);
                            showRecErrorText(false);
                            break;
                    }
                }
            }
        }
    };

    /**
     * When the pending action is a protect toggle, marks the recorded and on-mobile caches dirty,
     * flips the program's local flag and shows a toast; in every case it then posts arg1 0 so
     * refreshRecordedUihandler redraws from the current cache without fetching. Example: an
     * unprotected program becomes protected and "Protected succesfully" appears.
     */
    @Override
    public void dvrManagerOnSuccess(int option) {
        if (mProtectUnprotectActionType == DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS) {
            FiosTVApplication.getDvrCache().setRecordedDirty(true);
            FiosTVApplication.getDvrCache().setOnMobileDirty(true);
            if (!mSelectedProgramInstance.isProtected()) {
                mSelectedProgramInstance.setProtected(true);
                Toast.makeText(mContext, "Protected succesfully", Toast.LENGTH_SHORT).show();
            } else {
                mSelectedProgramInstance.setProtected(false);
                Toast.makeText(mContext, "UnProtected succesfully", Toast.LENGTH_SHORT).show();
            }
            // Reset so a later success from another manager action does not flip the flag again.
            mProtectUnprotectActionType = -1;
        }
        Message message = new Message();
        message.arg1 = 0;
        refreshRecordedUihandler.sendMessage(message);
    }

    @Override
    public void onDvrUsageUpdateSuccess() {

    }

    /**
     * For a protect toggle, the toast follows the unchanged local flag: an unprotected program
     * reports a failed protect. The manager's arg1 and obj are then forwarded, so the recorded
     * handler's obj check and code switch decide what is shown.
     */
    @Override
    public void dvrManagerOnError(Message msgDetails) {
        if (mProtectUnprotectActionType == DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS) {
            if (!mSelectedProgramInstance.isProtected()) {
                Toast.makeText(mContext, "Failed to Protect", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Failed to UnProtect", Toast.LENGTH_SHORT).show();
            }
            mProtectUnprotectActionType = -1;
        }
        Message message = new Message();
        message.arg1 = msgDetails.arg1;
        message.obj = msgDetails.obj;
        // Queued messages are cleared so the manager's error is the last thing the recorded
        // handler shows.
        refreshRecordedUihandler.removeCallbacksAndMessages(null);
        refreshRecordedUihandler.sendMessage(message);
    }

    @Override
    public void onDvrUsageUpdateError() {

    }

    /**
     * The option is shown only when mApiRequestType is 1 or 2, titled by state: a protected
     * program shows unprotect, an unprotected one shows protect; for any other type it is hidden.
     */
    private void updateProtectedButton(boolean isProtected, MenuItem protectOption) {
        if (mApiRequestType == 1
                || mApiRequestType == 2) {
            if (isProtected) {
                protectOption.setVisible(true);
                protectOption.setTitle(getString(R.string.unprotect));
            } else {
                protectOption.setVisible(true);
                protectOption.setTitle(getString(R.string.protect));
            }
            mDvrRecordedAdapter.notifyDataSetChanged();
        } else {
            protectOption.setVisible(false);
        }
    }

    /**
     * Sends 0 for a protected program and 1 for an unprotected one; with a null program nothing is
     * sent and the action type stays unset, so the manager callbacks show no toast.
     */
    private void processProtect(boolean isProtected, DVRProgram dvrProgram) {
        mSelectedProgramInstance = dvrProgram;
        // The listener is set again before the request so the result reaches dvrManagerOnSuccess
        // or dvrManagerOnError here.
        mDVRManager.setDVRManagerListener(this);
        if (isProtected) {
            if (dvrProgram != null) {
                mProtectUnprotectActionType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
                mDVRManager.processModifyProtectUnprotectStatus(dvrProgram, 0);
            }
        } else {
            if (dvrProgram != null) {
                mProtectUnprotectActionType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
                mDVRManager.processModifyProtectUnprotectStatus(dvrProgram, 1);
            }
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showLoadingIndicator() {

    }

    /**
     * Recomputes grid spans for the new orientation, attaches new layout managers and refills the
     * existing adapter of the shown tab from the cache without fetching; a tab without an adapter
     * stays as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppUtils.isTabletDevice(mActivity)) {
            if (AppUtils.isLandscapeMode(mActivity))
                mLayoutRecordedManager = new GridLayoutManager(mActivity, 3);
            else
                mLayoutRecordedManager = new GridLayoutManager(mActivity, 2);
        } else {
            mLayoutRecordedManager = new GridLayoutManager(mActivity, 2);
        }

        if (AppUtils.isTabletDevice(mActivity)) {
            if (AppUtils.isLandscapeMode(mActivity))
                mLayoutScheduledManager = new GridLayoutManager(mActivity, 3);
            else
                mLayoutScheduledManager = new GridLayoutManager(mActivity, 2);
        } else {
            mLayoutScheduledManager = new GridLayoutManager(mActivity, 2);
        }

        mSwipeRecorded.setLayoutManager(mLayoutRecordedManager);
        mSwipeScheduled.setLayoutManager(mLayoutScheduledManager);

        if (RECORDING_SELECTED) {
            Vector<DVRProgram> mDvrSeriesList = dvrCache.getRecordedDvrList();
            Vector<DVRProgram> mDvrSeriesList2 = new Vector<DVRProgram>();
            // Same shallow copy and cap as in setGUIForRecordedView, so rotating never shows more
            // than the dashboard maximum.
            mDvrSeriesList2 = (Vector<DVRProgram>) mDvrSeriesList.clone();
            if (mDvrSeriesList2.size() > DVRUtils.getDSDVRItemMaxCount()) {
                mDvrSeriesList2.setSize(DVRUtils.getDSDVRItemMaxCount());
            }
            if (mDvrRecordedAdapter != null) {
                mDvrRecordedAdapter.setDvrRecoredeListData(mDvrSeriesList2);
                mDvrRecordedAdapter.notifyDataSetChanged();
            }
        } else {
            if (mDvrScheduleAdapter != null) {
                mDvrScheduleAdapter.setMaxCount(DVRUtils.getDSDVRItemMaxCount());
                mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication
                        .getDvrCache().getScheduleDvrMap());
                mDvrScheduleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateDvrSelection(String actionType) {
    }

    /**
     * Any item opens the full DVR screen; the arg, view and position are not used.
     */
    @Override
    public void onDBItemClick(int arg, View v, int position) {
        launchDVRFragment();
    }

    /**
     * Opens the DVRMobile fragment on the matching tab, REC for recordings and SCH for the
     * schedule; nothing happens when the host is not a HomeActivity.
     */
    private void launchDVRFragment() {
        if (mActivity != null && mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).launchFragmentBasedOnKey("DVRMobile",RECORDING_SELECTED?"REC":"SCH");
        }
    }

    @Override
    public void onCancelStopRecordDialog() {

    }

    /**
     * Picks help content by streaming source and location: not streaming from cloud gives DS_VMS;
     * from cloud in home gives DS_INH_CLD; from cloud out of home gives DS_OOH_CLD.
     */
    private void showVmsStreamingHelpPopup( View v) {
        boolean isStreamingFromCloud = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        boolean isDeviceInHome = Session.isDeviceInHome();
        VMSHelpData vmsHelpData = null;
        if (!isStreamingFromCloud) {
            vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
        } else {
            if (isDeviceInHome) {
                vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD);
            } else {
                vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD);
            }
        }
        VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(mActivity, vmsHelpData, false);
        vmsHelpPopupWindow.createPopUpWindow(v);
        // Clearing the flag on dismiss lets the next tap on the icon open a popup again.
        vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isVmsHelpPopupShowing = false;
            }
        });
    }

    /**
     * Redraws the recorded list when the channel list changes so items pick up the new channel
     * data; skipped while the fragment is not visible.
     */
    @Override
    public void tvlChannelListUpdated() {
        if (isFragmentVisible()) {
            if (mDvrRecordedAdapter != null) {
                mDvrRecordedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the recorded adapter's unblocked positions and redraws; used before switching to the
     * scheduled tab.
     */
    public void refreshRecordedPCInList() {
        if (mDvrRecordedAdapter != null) {
            mDvrRecordedAdapter.resetPositionUnblocked();
            mDvrRecordedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the schedule adapter's unblocked positions and redraws; used before switching to the
     * recorded tab.
     */
    public void refreshSchedulePCInList() {
        if (mDvrScheduleAdapter != null) {
            mDvrScheduleAdapter.resetPositionUnblocked();
            mDvrScheduleAdapter.notifyDataSetChanged();
        }
    }

    private void registerVMSReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Streaming_Source_Changed");
        intentFilter.addAction("com.vms.status.notification");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsProvisionBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(vmsProvisionBroadcastReceiver, intentFilter);
    }

    private void unRegisterVMSReceiver() {
        getActivity().unregisterReceiver(vmsProvisionBroadcastReceiver);
    }

    /**
     * A source change only runs refreshUI; a status notification first recomputes the api type
     * from the stored model and id, passes it to the recorded adapter and marks the recorded cache
     * dirty, so refreshUI fetches recordings again when that tab is shown.
     */
    public BroadcastReceiver vmsProvisionBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("Streaming_Source_Changed")) {
                MsvLog.v(TAG, "Received streaming source changed notification >>> ");
                refreshUI();
            } else if (intent.getAction() != null && intent.getAction().equals("com.vms.status.notification")) {
                MsvLog.v(TAG, "VMS_STATUS_NOTIFICATION_EVT_BROADCAST_ACTION notification >>> ");
                mApiRequestType = DVRUtils.getDvrApiCallType(mStbName,
                        lastSavedSetupBoxId);
                if (mDvrRecordedAdapter != null) {
                    mDvrRecordedAdapter.setmApiRequestType(mApiRequestType);
                }
                FiosTVApplication.getDvrCache().setRecordedDirty(true);
                refreshUI();
            }
        }
    };
}
