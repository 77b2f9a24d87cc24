/*
 * Shows a paged guide overlay: a ViewPager filled by GuideOverlayPagerAdapter from the stored
 * CoachmarksInfo, with a circle indicator that follows the pager. Launch extras set startup mode
 * ("FromStartUp") and an optional toolbar title ("Key"). Each page selection changes the bottom
 * container's visibility and colour. Dismissing through the Get Started button, or through back
 * while in startup mode, writes "UpdateWelcomeAlertShown" and "installhandling" = 2 to the
 * "fiostv.pref" preferences before finishing.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.adapter.GuideOverlayPagerAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.CoachmarksInfo;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Activity to provide the guide overlay alerts on each Activity to the customer on tips while using the application.
 *
 */
@SuppressWarnings("deprecation")
public class GuideOverlayHelpActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Static and read by other classes through isFromStartup(); it keeps its last value after this
     * activity ends and is overwritten only when a launch carries extras.
     */
    private static boolean mIsFromStartUp = false;
    private Toolbar mHomeActivityActionBar;

    private RelativeLayout mBottomContainer;

    private ViewPager mViewPager;
    private CirclePageIndicator mCircleIndicator;
    private GuideOverlayPagerAdapter mGuideOverlayPagerAdapter;
    private Button mGetStartedButton;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;
    /**
     * Fetched before super.onCreate and handed to the pager adapter in initComponents.
     */
    CoachmarksInfo coachmarksInfo ;

    public static boolean isFromStartup() {
        return mIsFromStartUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait before super.onCreate, while tablets keep any orientation.
        if (!AppUtils.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        coachmarksInfo = StoreHouse.get().getCoachmarksInfo();
        // get data from parent intent
        Intent i = getIntent();
        Bundle b = new Bundle();
        // The new Bundle is replaced at once; with no extras b is null, so mIsFromStartUp keeps
        // its earlier value and the title stays empty.
        b = i.getExtras();
        String strTitle="";
        if (null != b) {
            mIsFromStartUp = b.getBoolean("FromStartUp");
            strTitle=b.getString("Key");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_overlay_help_activity);
        // The toolbar is set up only when a title was passed, and the up arrow appears only
        // outside startup mode.
        if(!TextUtils.isEmpty(strTitle)){
            mHomeActivityActionBar = (Toolbar) findViewById(R.id.toolbar_id);
            setSupportActionBar(mHomeActivityActionBar);
            FIOSTextView fiosTextView = (FIOSTextView) mHomeActivityActionBar.findViewById(R.id.toolbar_title);
            fiosTextView.setVisibility(View.VISIBLE);
            fiosTextView.setText(strTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFromStartUp);
        }
        // Page load is tracked only outside startup mode and only on first creation, not after
        // recreation.
        if (!mIsFromStartUp && savedInstanceState == null) {
            // Initialise Omniture tracking
        	 TrackingHelper.trackPageLoad();
        }

        initComponents();
    }

    private void initComponents() {
        // The same preferences file is written by onClick and onBackKeyClick.
        mPrefs = getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
        mBottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
        mGetStartedButton = (Button) findViewById(R.id.getstarted_btn);
        mGetStartedButton.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // This listener is what drives onPageSelected and so the bottom container changes.
        mViewPager.setOnPageChangeListener(this);

        mGuideOverlayPagerAdapter = new GuideOverlayPagerAdapter(
                getSupportFragmentManager(), mIsFromStartUp,getApplicationContext(),coachmarksInfo);
        mViewPager.setAdapter(mGuideOverlayPagerAdapter);


        mCircleIndicator = (CirclePageIndicator) findViewById(R.id.circleIndicator);
        mCircleIndicator.setVisibility(View.VISIBLE);
        mCircleIndicator.setViewPager(mViewPager);
    }
    /**
     * Offset from the current page, for example current page 2 with i = 1 gives 3.
     */
    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    @Override
    public void cleanUpResources() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        resetPageIndicator(position);
        // Only pages 0 and 1 change colour; any later page keeps whatever colour was last set.
        switch (position) {
            case 0:
                mBottomContainer.setBackgroundColor(getResources().getColor(
                        R.color.welcome_red));
                break;
            case 1:
                mBottomContainer.setBackgroundColor(getResources().getColor(
                        R.color.welcome_grey));
                break;
            default:
                break;
        }
    }
    private void resetPageIndicator(int position) {
        MsvLog.i("LOGIN:: ", "========================================== " + position);
        MsvLog.i("LOGIN:: ", "CommonUtils.isExistingUser(): " + CommonUtils.isExistingUser());
        MsvLog.i("LOGIN:: ", "mIsFromStartUp: " + mIsFromStartUp);
        MsvLog.i("LOGIN:: ", "CommonUtils.getIsApplciationLoggedInOnce(): " + CommonUtils.getIsApplciationLoggedInOnce());
        SharedPreferences bootstrapPrefs = CommonUtils.getBootStrapPrefsFile(this);
        int imageCount = bootstrapPrefs.getInt("COACHMARK_IMAGE_COUNT", 0);
        switch (position) {
            case 0:
                // On page 0 the bottom container is hidden only for a startup launch by an
                // existing user who has logged in once; otherwise it shows. The Get Started button
                // stays hidden on pages 0 and 1, and later pages leave both views unchanged.
                if (mIsFromStartUp && CommonUtils.isExistingUser() && CommonUtils.getIsApplciationLoggedInOnce()) {
                    mBottomContainer.setVisibility(View.GONE);
                    mGetStartedButton.setVisibility(View.GONE);
                } else {
                    mBottomContainer.setVisibility(View.VISIBLE);
                    mGetStartedButton.setVisibility(View.GONE);
                }
                break;

            case 1:
                mBottomContainer.setVisibility(View.GONE);
                mGetStartedButton.setVisibility(View.GONE);
                break;

            default:

                break;
        }
    }
    @Override
    protected void onDestroy() {
        // The adapter is detached before the references are dropped so the pager no longer holds
        // it.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        mViewPager = null;
        mGuideOverlayPagerAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // User Comes from Welcome Screen when Clicks on Get Started button,
        // set alert shown value
        if (v.getId() == R.id.getstarted_btn) {
            editor = mPrefs.edit();
            editor.putBoolean("UpdateWelcomeAlertShown", true);
            editor.putInt("installhandling",
                    2);
            // commit() writes at once, so the flags are stored before the activity finishes.
            editor.commit();
        	finish();
        	
        }
    }

    @Override
    public void onBackPressed() {
        // onBackKeyClick already calls finish(); super.onBackPressed then runs the default back
        // handling as well.
        onBackKeyClick();
        super.onBackPressed();
    }

    /**
     * Method to handle hard back key.
     */
    private void onBackKeyClick(){
        // Outside startup mode nothing is written and no result is set, so the caller gets the
        // default RESULT_CANCELED.
        if (mIsFromStartUp) {
            // User Comes from Welcome Screen and if presses back key, then treat as
            // dismissed
            editor = mPrefs.edit();
            editor.putBoolean("UpdateWelcomeAlertShown", true);
            editor.putInt("installhandling",
                    2);
            editor.commit();
        	Intent intent=new Intent();
	        setResult(RESULT_OK, intent);
    	}
		finish();
     }
    @Override
    public boolean onSupportNavigateUp(){
        // Finishes first, then lets the default up navigation run.
        finish();
        return super.onSupportNavigateUp();
    }




}
