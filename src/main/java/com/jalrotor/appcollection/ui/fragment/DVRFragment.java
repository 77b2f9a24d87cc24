/*
 * Shows the DVR screen as a tab strip over a ViewPager with pages for recordings, scheduled items,
 * series and, when allowed, mobile. setTabs builds the page list once in onCreate, and the adapter
 * serves pages from that list, swapping in any fragment instance the pager restored. Tab-strip and
 * page callbacks track which page is current, so filter, PIN and activity-result events reach it.
 * Two broadcast receivers, registered while the view exists, and the banner's own buttons drive a
 * shared banner in the activity layout that reports connection, removal and provisioning problems.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.SlidingTabLayout;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FragmentChangeListner;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.StoreHouse;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives tab changes from the SlidingTabLayout through FragmentChangeListner, since it
 * hands itself over as that listener in onViewCreated.
 */
public class DVRFragment extends BaseFragment implements ViewPager.OnPageChangeListener, FragmentChangeListner {

    private static final String TAG = DVRFragment.class.getSimpleName();
    /**
     * Request code matched in onActivityResult; only results with this code and RESULT_OK are
     * passed on to the current page.
     */
    private static final int FILTER_OPTION_RESULT = 1;

    static LocalBroadcastManager broadcastManager;
    private ViewPager mViewPager;
    private DVRFragmentPagerAdapter mDVRFragmentPagerAdapter;

    /**
     * Page list in tab order: index 0 is Recorded, 1 is Scheduled, then Mobile when enabled, with
     * Series always last (index 2 without Mobile, 3 with it).
     */
    private List<DVRPagerItem> mTabs = new ArrayList<>();
    private SlidingTabLayout mSlidingTabLayout;
    private FragmentChangeListner mFragmentChangeListner;
    private Fragment mCurrentFragment;
    /**
     * Index of the last tab reported through update(). onPageSelected only reads it, so a page's
     * onDVRTabResumeFragment runs only when the index differs from the one update() last stored.
     */
    private int mPrevPosition = 0;
    private ImageView btn_close_banner;
    private TextView textview_xampp_error_banner;
    private LinearLayout lLayouXAMPPErrorBanner; // Banner to show Xampp error message
    VmsMobilityController vmsMobilityController;
    private View gap;

    /**
     * Callers set "SCH" or "REC" before the fragment resumes to choose the opening tab. onResume
     * matches them ignoring case and then clears the value to "". null or any other value keeps
     * the restored page.
     */
    public void setSelectedDVRPOsition(String dvrPosition) {
        this.selectedDVRPOsition = dvrPosition;
    }

    private String selectedDVRPOsition = null;
    private ImageView not_provisioned_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setTabs(), which asks this controller whether the Mobile tab may be
        // added.
        vmsMobilityController = StoreHouse.get().getVmsMobilityController();
        setTabs();
        // Stored so onViewCreated can pass this fragment to the tab strip as its change listener.
        mFragmentChangeListner = this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Undoes both registrations made in onCreateView. It runs from onDestroyView, so each view
     * creation and destruction registers and unregisters once.
     */
    private void unRegisterReceivers() {
        if (vmsStatusUpdateBroadcastRecever != null) {
            getActivity().unregisterReceiver(vmsStatusUpdateBroadcastRecever);
        }
        if (vmsXMPPEvtBroadcastRecever != null) {
            getActivity().unregisterReceiver(vmsXMPPEvtBroadcastRecever);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceivers();
    }

    private void registerVMSStatusUpdateReceiver() {
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        IntentFilter intentFilter = new IntentFilter("com.vms.status.notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsStatusUpdateBroadcastRecever, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(vmsStatusUpdateBroadcastRecever, intentFilter);
    }

    /**
     * Refreshes the activity banner when a VMS status broadcast arrives. The action is compared
     * ignoring case.
     */
    BroadcastReceiver vmsStatusUpdateBroadcastRecever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equalsIgnoreCase("com.vms.status.notification")) {
                boolean isRemoved = intent.getBooleanExtra("removed_notification", false);
                MsvLog.d(TAG, TAG + "::vmsStatusUpdateBroadcastRecever: isRemoved: " + isRemoved);
                // A removal notification refreshes the banner in place. Any other status first
                // hides it, which also sets the dismissed flag, and then lets
                // updateXAMPPErrorBanner show it again if one of its cases applies.
                if (isRemoved) {
                    MsvLog.d(TAG, TAG + "::vmsStatusUpdateBroadcastRecever: Update XMPP Banner");
                    updateXAMPPErrorBanner();
                } else {
                    MsvLog.d(TAG,
                            TAG + "::vmsStatusUpdateBroadcastRecever: Hide and Update XMPP Banner");
                    hideXAMPPErrorBannerView();
                    updateXAMPPErrorBanner();
                }
            }
        }

    };

    public BroadcastReceiver vmsXMPPEvtBroadcastRecever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equalsIgnoreCase("com.jalrotor.appcollection.vms.xmpp.action.evt")) {
                // A missing extra gives -1. Only type 5 acts, by hiding the banner; every other
                // type is ignored.
                int eventID = intent.getIntExtra("evt_type", -1);
                if (eventID == 5) {
                    MsvLog.d(TAG, "VMS xmpp BroadcastRecever: For Discovery");
                    hideXAMPPErrorBannerView();
                }
            }
        }

    };

    /**
     * Same registration pattern as the status receiver, for the XMPP event action.
     */
    private void registerXMPPReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalrotor.appcollection.vms.xmpp.action.evt");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsXMPPEvtBroadcastRecever, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(vmsXMPPEvtBroadcastRecever, intentFilter);
    }

    /**
     * Serves pages from mTabs, so its count and titles follow the list built by setTabs.
     */
    class DVRFragmentPagerAdapter extends FragmentPagerAdapter {

        DVRFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance held in mTabs. instantiateItem() replaces it with the
            // instance the pager actually shows, including copies the pager restored.
            return mTabs.get(position).getFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment already held by the child FragmentManager, for
            // example one restored after recreation, rather than the instance from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            DVRPagerItem item = mTabs.get(position);
            // When the pager shows a different instance, its mTabs entry is replaced with the same
            // title and colours. Later getItem calls then return the live fragment, and instanceof
            // checks and calls on it reach the page actually on screen.
            if (item.getFragment() != fragment) {
                // If the current page still points to the stale instance, it is moved to the new
                // one so filter, PIN and result calls are not lost.
                if (mCurrentFragment == item.getFragment()) {
                    mCurrentFragment = fragment;
                }
                mTabs.set(position, new DVRPagerItem(fragment, item.getTitle(),
                        item.getIndicatorColor(), item.getDividerColor()));
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

    }

    /**
     * Clears and rebuilds the page list with new fragment instances. It calls getString and
     * getResources, so the fragment must already be attached.
     */
    public void setTabs() {
        mTabs.clear();
        DVRRecordingFragment mRecordingFragment = new DVRRecordingFragment();
        mTabs.add(new DVRPagerItem(mRecordingFragment, getString(R.string.dvr_recorded_lbl),
                getResources().getColor(R.color.sliding_tab_bar_indicator_color), Color.GRAY));

        DVRScheduledFragment mScheduledFragment = new DVRScheduledFragment();
        mTabs.add(new DVRPagerItem(mScheduledFragment, getString(R.string.scheduled_lbl),
                getResources().getColor(R.color.sliding_tab_bar_indicator_color), Color.GRAY));
        // The Mobile tab is added only when the STB chosen for DVR is VMS-provisioned and online
        // and the on-mobile preference is enabled. It goes after Scheduled, so Scheduled stays at
        // index 1 either way.
        String stbID = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        if (vmsMobilityController.isStbVMSProvisionedAndOnline(stbID) &&
                FiosTVApplication.getInstance().getPrefManager().getOnMobileSetting()) {
            DVRMobileFragment mMobileFragment = new DVRMobileFragment();
            mTabs.add(new DVRPagerItem(mMobileFragment, getString(R.string.mobile_lbl),
                    getResources().getColor(R.color.sliding_tab_bar_indicator_color), Color.GRAY));
        }
        DVRSeriesFragment mDvrSeriesFragment = new DVRSeriesFragment();
        mTabs.add(new DVRPagerItem(mDvrSeriesFragment, getString(R.string.dvr_series_lbl),
                getResources().getColor(R.color.sliding_tab_bar_indicator_color), Color.GRAY));
    }

    /**
     * Immutable entry pairing a page fragment with its tab title and colours. instantiateItem
     * replaces an entry instead of changing it.
     */
    static class DVRPagerItem {
        private final Fragment fragment;
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        DVRPagerItem(Fragment fragment, CharSequence title, int indicatorColor, int dividerColor) {
            this.fragment = fragment;
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        Fragment getFragment() {
            return fragment;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILTER_OPTION_RESULT:
                // Forwarded only on success. mCurrentFragment is set in onViewCreated, so a result
                // with this code is expected after the view exists.
                if (resultCode == Activity.RESULT_OK) {
                    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the receivers live exactly as long
        // as the view.
        registerVMSStatusUpdateReceiver();
        registerXMPPReceiver();
        return inflater.inflate(R.layout.dvr_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar and the banner views below belong to the activity layout, not this
        // fragment's view. That is why the banner code checks them for null before use.
        FIOSTextView toolbarTitle = getActivity().findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getString(R.string.action_bar_dvr_title));
        mViewPager = view.findViewById(R.id.viewpager);
        // Keep one page on each side of the current one in memory
        mViewPager.setOffscreenPageLimit(1);
        mDVRFragmentPagerAdapter = new DVRFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mDVRFragmentPagerAdapter);

        // Starts on the first entry, Recorded. If the pager later shows a restored instance,
        // instantiateItem moves this reference to it.
        mCurrentFragment =  mDVRFragmentPagerAdapter.getItem(0);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setFragmentChangeListner(mFragmentChangeListner);
        textview_xampp_error_banner = (TextView) getActivity().findViewById(R.id.textview_ooh_banner);
        lLayouXAMPPErrorBanner = (LinearLayout) getActivity().findViewById(R.id.ooh_banner);
        lLayouXAMPPErrorBanner.setOnClickListener(this);
        btn_close_banner = (ImageView) getActivity().findViewById(R.id.close_ooh);
        btn_close_banner.setOnClickListener(this);
        btn_close_banner.setVisibility(View.VISIBLE);

        not_provisioned_img = (ImageView)getActivity().findViewById(R.id.vms_status);
        not_provisioned_img.setVisibility(View.GONE);
        gap = getActivity().findViewById(R.id.close_btn_gap);

        updateXAMPPErrorBanner();
    }

    /**
     * Any message, whatever its content, selects index 1. That is always the Scheduled tab,
     * because setTabs puts Scheduled second.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(1);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // This runs first, so the "REC" selection below and the delayed "SCH" jump both win
        // over the restored position.
        mViewPager.setCurrentItem(mPrevPosition);
        if ("SCH".equalsIgnoreCase(selectedDVRPOsition)) {
            // The jump to the Scheduled tab is posted with a 300 ms delay so that it runs after
            // the setCurrentItem(mPrevPosition) call above. Clearing the value to "" makes the
            // request one-shot.
            Message message = Message.obtain();
            // Select the scheduled tab after a short delay
            mHandler.sendMessageDelayed(message, 300);
            selectedDVRPOsition = "";
        } else if ("REC".equalsIgnoreCase(selectedDVRPOsition)) {
            // "REC" selects Recorded at once with no delay, then clears the request like the "SCH"
            // branch.
            mViewPager.setCurrentItem(0);
            selectedDVRPOsition = "";
        }
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    private boolean isActive = false;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks up the page through the adapter, so it gets the instance swapped in by
        // instantiateItem. The Mobile page becomes current but gets no resume or listener calls
        // here.
        mCurrentFragment = mDVRFragmentPagerAdapter.getItem(position);
        if (mCurrentFragment instanceof DVRRecordingFragment) {
            // Compares against the index update() last stored. This method does not change
            // mPrevPosition.
            if (mPrevPosition != position) {
                ((DVRRecordingFragment) mCurrentFragment).onDVRTabResumeFragment();
            }
            ((DVRRecordingFragment) mCurrentFragment).updateNotificationListeners();
        } else if (mCurrentFragment instanceof DVRScheduledFragment) {
            if (mPrevPosition != position) {
                ((DVRScheduledFragment) mCurrentFragment).onDVRTabResumeFragment();
            }
            ((DVRScheduledFragment) mCurrentFragment).updateNotificationListeners();
        } else if (mCurrentFragment instanceof DVRSeriesFragment) {
            if (mPrevPosition != position) {
                ((DVRSeriesFragment) mCurrentFragment).onDVRTabResumeFragment();
            }
            ((DVRSeriesFragment) mCurrentFragment).updateNotificationListeners();
        }
    }

    /**
     * Tab-strip callback. It does what onPageSelected does, and also refreshes parental-control
     * state in the Recorded and Scheduled lists. It is the only place that records the previous
     * index.
     */
    @Override
    public void update(int position) {
        mCurrentFragment = mDVRFragmentPagerAdapter.getItem(position);
        if (mCurrentFragment instanceof DVRRecordingFragment) {
            if (mPrevPosition != position) {
                ((DVRRecordingFragment) mCurrentFragment).onDVRTabResumeFragment();
            }
            ((DVRRecordingFragment) mCurrentFragment).refreshPCInList();
            ((DVRRecordingFragment) mCurrentFragment).updateNotificationListeners();
        } else if (mCurrentFragment instanceof DVRScheduledFragment) {
            if (mPrevPosition != position) {
                ((DVRScheduledFragment) mCurrentFragment).onDVRTabResumeFragment();
            }
            ((DVRScheduledFragment) mCurrentFragment).refreshPCInList();
            ((DVRScheduledFragment) mCurrentFragment).updateNotificationListeners();
        } else if (mCurrentFragment instanceof DVRSeriesFragment) {
            if (mPrevPosition != position) {
                ((DVRSeriesFragment) mCurrentFragment).onDVRTabResumeFragment();
            }
            ((DVRSeriesFragment) mCurrentFragment).updateNotificationListeners();
        }
        // Recorded after the calls, so each comparison above is against the tab shown before this
        // one. Example: moving from 0 to 1 calls Scheduled's onDVRTabResumeFragment; tapping 1
        // again does not.
        mPrevPosition = position;
    }

    /**
     * Chooses at most one of three banner states, tested in priority order: connection error code,
     * VMS removed from the STB, then provisioning not finished. When none matches, the banner's
     * visibility is left as it was.
     */
    private void updateXAMPPErrorBanner() {
        /**
         * The banner is only shown for quantum users.
         */
        if (!vmsMobilityController.isQuantumUser()) {
            return;
        }

        if (lLayouXAMPPErrorBanner == null) {
            return;
        }

        // Read up front but used only by the third case, which shows the provisioning banner only
        // for an STB where provisioning was started at least once.
        String currentSTBID = FiosTVApplication.getVMSUserProfile().getActiveDVRId();
        boolean isProvisioningInitiatedOnce = FiosTVApplication.getInstance().getPrefManager()
                .isProvisioingInitiatedOnce(currentSTBID);

        // A non-zero error code wins over the other states. This branch returns early, so the bold
        // styling at the end is not applied to its text.
        if (VMSUtils.getXAMPPErrorCode() != 0) {
            lLayouXAMPPErrorBanner.setVisibility(View.VISIBLE);
            lLayouXAMPPErrorBanner.setBackgroundColor(getResources().getColor(R.color.bg_vms_removed_banner));
            FiosError error = AppUtils.getErrorObjectForVMSRequest("VMS_1058");
            if (textview_xampp_error_banner != null) {
                textview_xampp_error_banner.setText(error.getErrorMessage());
            }
            if (btn_close_banner != null) {
                btn_close_banner.setImageResource(R.drawable.vms_close);
                btn_close_banner.setVisibility(View.VISIBLE);
            }
            if (gap != null)
                gap.setVisibility(View.GONE);
            return;
        } else if (VMSUtils.isStbVMSRemoved()) {
            // Removal state: the banner shows the VMS_9208 message and the status image. Unlike
            // the error case, it does not force the close button visible.
            lLayouXAMPPErrorBanner.setVisibility(View.VISIBLE);
            lLayouXAMPPErrorBanner.setBackgroundResource(R.color.bg_vms_removed_banner);
            if (not_provisioned_img != null) {
                not_provisioned_img.setVisibility(View.VISIBLE);
            }
            if (gap != null)
                gap.setVisibility(View.GONE);
            FiosError error = AppUtils.getErrorObject("VMS_9208");
            String errorMessage = error.getErrorMessage();
            if (textview_xampp_error_banner != null) {
                textview_xampp_error_banner.setText(errorMessage);
            }
            if (btn_close_banner != null) {
                btn_close_banner.setImageResource(R.drawable.vms_close);
            }
        } else if (!VMSUtils.isStbVMSProvisioned() && "".equals(VMSUtils.provsioningInProgress())
                && isProvisioningInitiatedOnce) {
            // Provisioning state: reached only when the STB is not provisioned, no provisioning is
            // in progress (empty string) and provisioning was initiated before. It shows the
            // VMS_9209 message with the STB error image.
            lLayouXAMPPErrorBanner.setVisibility(View.VISIBLE);
            lLayouXAMPPErrorBanner.setBackgroundResource(R.color.bg_vms_provision_banner);
            if (not_provisioned_img != null) {
                not_provisioned_img.setImageResource(R.drawable.stb_error);
                not_provisioned_img.setVisibility(View.VISIBLE);
            }
            if (gap != null)
                gap.setVisibility(View.GONE);
            FiosError error = AppUtils.getErrorObject("VMS_9209");
            String errorMessage = error.getErrorMessage();
            if (textview_xampp_error_banner != null) {
                textview_xampp_error_banner.setText(errorMessage);
            }
            if (btn_close_banner != null) {
                btn_close_banner.setImageResource(R.drawable.vms_close);
            }
        }

        // Runs after the removal and provisioning cases, and also when nothing matched.
        if (textview_xampp_error_banner != null) {
            textview_xampp_error_banner.setTypeface(textview_xampp_error_banner.getTypeface(),
                    Typeface.BOLD);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both views get this fragment as their click listener in onViewCreated. Other ids only
        // reach the super call.
        switch (v.getId()) {
            case R.id.close_ooh:
                MsvLog.d(TAG, "Close button on banner clicked");
                hideXAMPPErrorBannerView();
                break;
            // Tapping the banner body retries the connection, hides the banner and clears the
            // discovery-sent flag in the shared blackboard.
            case R.id.ooh_banner:
                VMSUtils.showToastMessage("Retry XMAPP Connection");
                VMSUtils.retryXAMPPConnection();
                hideXAMPPErrorBannerView();
                VmsBlackboard.getInstance().setXmppDiscoverySent(false);
                break;
        }
    }

    /**
     * The null check covers calls that arrive before onViewCreated has found the banner. The
     * blackboard flag is set even then.
     */
    private void hideXAMPPErrorBannerView() {
        if (lLayouXAMPPErrorBanner != null)
            lLayouXAMPPErrorBanner
                    .setVisibility(View.GONE);
        VmsBlackboard.getInstance().setDVRXAMPPBannerDismissed(true);
    }

    /**
     * Only the Recorded and Scheduled pages have a filter. Any other current page, or none,
     * reports false.
     */
    public boolean isFilterPoppedUp() {
        if (mCurrentFragment instanceof DVRRecordingFragment) {
            return ((DVRRecordingFragment)mCurrentFragment).isFilterPoppedUp();
        } else if (mCurrentFragment instanceof DVRScheduledFragment){
            return ((DVRScheduledFragment)mCurrentFragment).isFilterPoppedUp();
        }
        return false;
    }

    @Override
    public void cleanUpResources() {

    }

    @Override
    public void onPinValidationPass() {
        super.onPinValidationPass();
        // After a successful PIN check, only the Scheduled or Recorded page refreshes its list.
        // Other pages are left unchanged.
        if (mCurrentFragment instanceof DVRScheduledFragment) {
            ((DVRScheduledFragment) mCurrentFragment).refreshPCInList();
        } else if (mCurrentFragment instanceof DVRRecordingFragment) {
            ((DVRRecordingFragment) mCurrentFragment).refreshPCInList();
        }
    }

    @Override
    public void onPinValidationFail() {
        super.onPinValidationFail();
    }

}
