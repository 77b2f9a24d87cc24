package com.jalrotor.appcollection.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.msv.DownloadListFragment;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.fragment.DVRMobileFragment;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.ui.view.SlidingTabLayout;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FragmentChangeListner;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.listeners.DVRTabFragmentLifecycle;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class hosts two fragments for the Activity.
 * 1. MYLibrary fragment.
 * 2. DVR fragment
 */
public class DownloadedDataActivity extends MenuActionsBaseActivity implements
        FragmentChangeListner, ViewPager.OnPageChangeListener {

    /**
     * Tag used for logging.
     */
    private static final String TAG = "DownloadedDataActivity";
    private static final int WIFI_CONNECTED = 0, WIFI_DISCONNECTED = 1;
    /**
     * Instance of ViewPager.
     */
    private ViewPager mViewPager;
    /**
     * Purchase list fragment shown in the library tab.
     */
    private static DownloadListFragment mPurchaseListFragment;
    /**
     * Instance of SlidingTabLayout.
     */
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Instance of an Activity class.
     */
    private Context mContext;
    /**
     * Toolbar for showing action toolbar in Activity.
     */
    private Toolbar mHomeActivityActionBar;

    /**
     * Tabs shown in the pager.
     */
    private List<PagerItem> mTabs = new ArrayList<PagerItem>();
    /**
     * Offline fragment pager adapter for sliding tab layout.
     */
    private OfflineFragmentPagerAdapter mOfflineFragmentPagerAdapter;
    /**
     * Instrance of fragment manager.
     */
    private FragmentManager mFragmentManager;
    /** Whether the Wi-Fi dialog may be shown */
    private boolean mShowWiFiOnDialog = false;
    /**
     * Set only between onResume and onPause. The Wi-Fi handler uses it to avoid showing the dialog
     * while in the background.
     */
    private boolean mIsActivityResumed = false;
    private FragmentChangeListner mFragmentChangeListner;
    /**
     * Once set, the reconnect dialog is never shown again for this instance.
     */
    private boolean isFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_data);
        mContext = this;
        /**
         * Setting action bar to toolbar.
         */
        mHomeActivityActionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mHomeActivityActionBar);
        ActionBar actionBar = getSupportActionBar();
        // Hide the Back Button
        actionBar.setDisplayHomeAsUpEnabled(false);

        //creating new purchase list fragment and getting fragment manager.
        mPurchaseListFragment = new DownloadListFragment(true);
        Bundle bundle = new Bundle();
        bundle.putInt("request", 708);
        bundle.putString("purchase_filter", "ALL");
        mPurchaseListFragment.setArguments(bundle);
        mFragmentManager = getSupportFragmentManager();

        // With no downloaded programs, only the library fragment is shown in a plain container,
        // and the tabs are not built. mViewPager and mOfflineFragmentPagerAdapter stay null on
        // that path.
        if (VMSDatabaseQueryManager.getInstance().getDownloadedProgramsCount() <= 0) {
            findViewById(R.id.frame_container).setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = mFragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.frame_container,
                    mPurchaseListFragment);
            fragmentTransaction.commit();
        } else {
            VmsMobilityController.getInstance().initSDKFromOffline(this, true);

            /**
             * Inflating views from xml layout.
             */
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setVisibility(View.VISIBLE);
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setVisibility(View.VISIBLE);

            // Tab order fixes the fragment index: 0 is the library and 1 is mobile DVR. update()
            // depends on index 1.
            mTabs.add(new PagerItem(getString(R.string.my_library), getResources()
                    .getColor(R.color.action_bar), Color.GRAY));
            mTabs.add(new PagerItem(getString(R.string.mobile_lbl), getResources()
                    .getColor(R.color.action_bar), Color.GRAY));


            // One offscreen page is kept, so with two tabs both fragments stay alive.
            mViewPager.setOffscreenPageLimit(1);
            mOfflineFragmentPagerAdapter = new OfflineFragmentPagerAdapter(mFragmentManager);
            mViewPager.setAdapter(mOfflineFragmentPagerAdapter);

            mSlidingTabLayout.setViewPager(mViewPager);
            mFragmentChangeListner = this;
            mSlidingTabLayout.setFragmentChangeListner(mFragmentChangeListner);

            // Customize tab color
            mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
                    R.color.action_bar));
        }

        SMDRMManager.getSMDRMManagerInstance(getApplicationContext());
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityResumed = true;
        // The dialog shows only on a resume after a prior one that set mShowWiFiOnDialog, such as
        // a second resume or one after airplane mode is turned off. The first resume only arms the
        // flag.
        if (mShowWiFiOnDialog && !isFirstTime) {
            isFirstTime = true;
            mShowWiFiOnDialog = false;
            // Any visible dialog with id 1 is dismissed first, so two network prompts are never
            // stacked.
            if(FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
                FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
            }
            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, resultReceiver,
                    null, getString(R.string.NETWORK), 0,
                    "Yes", "Cancel", null,
                    false, false, this);
        } else {
            mShowWiFiOnDialog = true;
        }
    }

    @Override
    protected void onPause() {
        // Cleared on pause so a resume must arm the flag again before the dialog can appear.
        mShowWiFiOnDialog = false;
        mIsActivityResumed = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        /** reset the offline browsing flag */
        CommonUtils.setBrowseOfflineMode(false);
        MsvLog.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void cleanUpResources() {

    }

    // ParentalControl Handler for Delete/Add/Change
    @Override
    public void handleParentalControlClick() {
        new ParentalControlPinDialog(this, controlPinResponseListener,
                false).showDialog(2);

    }

    /**
     * Anonymous class for Parental control pin response listener.
     */
    ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {

        @Override
        public void onPinValidationPass() {
            launchParentalSettings();
        }

        @Override
        public void onPinValidationFail() {
            // Do Nothing
        }
    };

    /**
     * PagerItem class for creating tabs fragment page.
     */
    static class PagerItem {
        /**
         * CharSequence, Title for Tabs.
         */
        private final CharSequence mTitle;
        /**
         * Integer type, Indicator color.
         */
        private final int mIndicatorColor, mDividerColor;
        /**
         * Instance for fragements which are with in Sliding Tabs.
         */
        private Fragment[] dvrFragments;

        /**
         * PagerItem constructor.
         *
         * @param title          Title for Tab.
         * @param indicatorColor color for Indicator.
         * @param dividerColor   divider color for Tab.
         */
        PagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;

            /**
             * Adding all the fragments to the array.
             */
            dvrFragments = new Fragment[2];
            // The array has two slots, so the loop index runs over 0 and 1 only. Indexes 2 and 3
            // match no case. Each PagerItem builds both fragments, but the adapter takes only the
            // one matching its own position.
            for (int lIndex = 0; lIndex < 4; lIndex++) {
                switch (lIndex) {
                    case 0:
                        dvrFragments[lIndex] = mPurchaseListFragment;
                        break;

                    case 1:
                        DVRMobileFragment mDVRMobileFragment = new DVRMobileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOfflineMode", true);
                        mDVRMobileFragment.setArguments(bundle);

                        dvrFragments[lIndex] = mDVRMobileFragment;
                        break;
                }
            }
        }

        /**
         * Returns the fragment at the given index.
         *
         * @param lIndex Integer type.
         * @return const Fragment.
         */
        Fragment getFragment(int lIndex) {
            // Valid indexes are 0 and 1. Slot 0 is null if mPurchaseListFragment was not yet
            // created.
            return dvrFragments[lIndex];
        }

        /**
         * CharSequence title.
         *
         * @return final CharSequence.
         */
        CharSequence getTitle() {
            return mTitle;
        }

        /**
         * A method for Indicator Color.
         *
         * @return final Indicator Color.
         */
        int getIndicatorColor() {
            return mIndicatorColor;
        }

        /**
         * A method is used to get divider color from tab.
         *
         * @return final divider color.
         */
        int getDividerColor() {
            return mDividerColor;
        }
    }

    /**
     * A class FragmentPagerAdapter, Helper class to perform all the fragement
     * related task.
     */
    class OfflineFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * A constructor.
         *
         * @param fm fragment manager.
         */
        OfflineFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A method to get Fragment from List.
         * on perticular index based on index we used same index to get
         * fragements from array list.
         *
         * @param position integer type, postion.
         * @return Fragment object.
         */
        @Override
        public Fragment getItem(int position) {
            // Item position p returns the fragment from slot p of tab p.
            return mTabs.get(position).getFragment(position);
        }

        /**
         * Gettins tabs count. Used by sliding tab layout.
         *
         * @return lArrayTabs integer type. size of the array list
         */
        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * A methos to get title of the tab.
         *
         * @param lPosition integer type.
         * @return CharSequence title.
         */
        @Override
        public CharSequence getPageTitle(int lPosition) {
            return mTabs.get(lPosition).getTitle();
        }
    }

    /**
     * Callback invokes when Dialog Fragment button is clicked.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(null) {

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            int dialogId = resultData.getInt("dialogId");
            switch (resultCode) {
                // Code 101 on dialog 1 is the accepted network prompt. It leaves offline mode,
                // clears the VMS services and relaunches, with the flag depending on EULA
                // acceptance.
                case 101:
                    switch (dialogId) {
                        case 1:
                            CommonUtils.setBrowseOfflineMode(false);
                            VMSUtils.clearVMSServices(DownloadedDataActivity.this, false);
                            // isEulaAccepted == true.
                            if (FiosTVApplication.getEULAAccepted(getApplicationContext())) {
                                CommonUtils.relaunchApp(mContext, true);
                                finish();
                            } else {
                                CommonUtils.relaunchApp(mContext, false);
                                finish();
                            }
                            break;
                    }
            }
        }
    };

    private Handler wiFiChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WIFI_CONNECTED:
                    // When it can't show the dialog now, it only arms the flag so the next resume
                    // shows it.
                    if (!mIsActivityResumed || !mShowWiFiOnDialog || isFirstTime) {
                        mShowWiFiOnDialog = true;
                        return;
                    }
                    isFirstTime = true;
                    if(FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
                        FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
                    }
                    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, resultReceiver,
                            null, getString(R.string.NETWORK), 0,
                            "Yes", "Cancel", null,
                            false, false, (Activity) mContext);
                    break;

            }
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (FiosTVApplication.isVASAccount()) {
            return true;
        }

        MenuItem remoteItem = menu.findItem(R.id.menu_remote);
        if (remoteItem != null) remoteItem.setVisible(false);
        return true;
    }


    @Override
    public void airplaneModeEnabled() {
    }

    @Override
    public void airplaneModeDisabled() {
        mShowWiFiOnDialog = true;
        // Waits 3 seconds on a background scheduler, then opens my downloads in HomeActivity on
        // the main thread. The subscription is never disposed.
        Single.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        //Go to my downloads in Home screen
                        Intent intent = new Intent(DownloadedDataActivity.this, HomeActivity.class);
                        intent.putExtra("GoToMyDownload", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * This method is taking user to Parental Settings Page
     */
    protected void launchParentalSettings() {

        // Load Parental Control Screen
        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();

        Intent intent;
        // On large tablets show parental dialog else show full screen
        if (AppUtils.isTabletDevice(FiosTVApplication.getAppContext())
                && !AppUtils.isSevenInchTablet(FiosTVApplication.getAppContext())) {
            intent = new Intent(this, ParentalControlDialog.class);
        } else {
            intent = new Intent(this,
                    ParentalControlPinContainerActivity.class);
        }
        if (prefManager != null) {
            intent.putExtra("parental control value",
                    prefManager.getParentalControlRating());
        }
        // Request code 10 identifies this result.
        startActivityForResult(intent, 10);
    }

    /**
     * Resumes the DVR fragment when its tab is selected.
     */
    @Override
    public void update(int tabIndex) {
        switch (tabIndex) {
            case 1 :
                // Index 1 is the mobile DVR tab, whose fragment must implement
                // DVRTabFragmentLifecycle or this cast fails.
                DVRTabFragmentLifecycle dvrFragment = (DVRTabFragmentLifecycle) mOfflineFragmentPagerAdapter
                        .instantiateItem(mViewPager, tabIndex);
                dvrFragment.onDVRTabResumeFragment();
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // intentionally do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // intentionally do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // intentionally do nothing
    }
}
