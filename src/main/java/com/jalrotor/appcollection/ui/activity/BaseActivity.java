/*
 * Gives every app screen shared lifecycle behavior: on create it records itself as the
 * application's current activity, keeps phones in portrait, builds a Google API client for the
 * credentials API and registers screen broadcast receivers, which onDestroy unregisters before
 * calling the subclass's cleanUpResources. Screen-off and user-present broadcasts stop or schedule
 * the EAS alarm, while onPause and onResume share a static timestamp so that returning after more
 * than a day relaunches the app. Outage callbacks reach whichever activity is resumed, since
 * onResume registers it and onPause clears it. It also answers the offline dialog's buttons and
 * holds the main menu list.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.adobe.mobile.Config;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.mm.msv.detail.MovieDetailsActivity;
import com.jalrotor.appcollection.mm.msv.detail.TvEpisodeDetailsActivity;
import com.jalrotor.appcollection.mm.tvepisodes.TvSeriesDetailsActivity;
import com.jalrotor.appcollection.outage.Outage;
import com.jalrotor.appcollection.outage.OutageManager;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingAPI;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingUtil;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.screens.common.GenericDialogFragment;
import com.jalrotor.tve.screens.startup.ActivityStartup;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Base Activity which is inherits all the activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements  GoogleApiClient.OnConnectionFailedListener,
		OutageManager.OnOutageListener,
		GenericDialogFragment.OnClickListener
{

	/** Log tag */
	private static final String	 TAG					 = "BaseActivity";
	/**
	 * Used both when showing the offline dialog and when recognizing its clicks in onClick.
	 */
	private final String	 TAG_DIALOG_OFFLINE		 = "offlineDialog";
	/**
	 * Static, so all activities share the current tab and child indexes.
	 */
	protected static int		 mCurrentTab 		= 1;
	protected static int		 mCurrentTabChild 	= 0;
	/**
	 * Static and shared by all activities: set on every pause, cleared on resume and destroy, so
	 * the gap is measured from the last pause of any screen.
	 */
	private static long		     mLastUpdatedTimeStamp;
	private Context 			 mContext;
	private String				 keyPollTime;
	// Array list to hold the MainMenuItems
	protected ArrayList<MenuItemsExpandableData> mainMenuList = new ArrayList<>();
	private GenericDialogFragment offlineDialog;
	/**
	 * 24 hours in milliseconds, 86,400,000.
	 */
	private long					mRefreshInterval = 24 * 60 * 60 * 1000;

	String deviceId;

	public BaseActivity() {
	}

	protected GoogleApiClient authClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also set in onResume and onAttachedToWindow, so the application keeps pointing at the
		// most recently shown activity.
		FiosTVApplication.setActivityContext(this);
		 deviceId = StoreHouse.get().getDeviceId();

		MsvLog.v(this.getClass().getSimpleName(), "onCreate():: "+this.getClass().getName());
		mContext = this;
		setTitle("");

		// Only phones are locked to portrait; tablets keep free rotation.
		if(!AppUtils.isTabletDevice(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}


		if (authClient == null) {
			// enableAutoManage ties the client's connection to this activity's lifecycle, and
			// failures arrive at onConnectionFailed, which does nothing here.
			authClient = new GoogleApiClient.Builder(this)
					.enableAutoManage(this, this)
					.addApi(Auth.CREDENTIALS_API)
					.build();
		}
		// Both receivers are registered before the early return, so every activity has the
		// registrations that onDestroy unregisters.
		registerReceiverToActivity();
		offIntent.addAction(Screenoff);
		registerReceiver(screenoff,offIntent);
		// Only the listed detail screens go on to listen for the anim_start and anim_end
		// broadcasts.
		if(!isValidActivity()){
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("anim_start");
		filter.addAction("anim_end");
		// From API 33 a receiver for non-system broadcasts must state whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mScreenReceiver, filter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(mScreenReceiver, filter);

	}

	private boolean isValidActivity() {
		if (this instanceof MovieDetailsActivity || this instanceof TvEpisodeDetailsActivity
				|| this instanceof CastDetailActivity || this instanceof TvSeriesDetailsActivity
		|| this instanceof TvListingDetailActivity) {
			return true;
		}
		return false;
	}

	// Stops the outage timer when the screen turns off.
	public static final String Screenoff = "android.intent.action.SCREEN_OFF";
	BroadcastReceiver screenoff = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The Screenoff constant holds the same action string as Intent.ACTION_SCREEN_OFF.
			if(intent.getAction().equals(Screenoff))
			{
				OutageManager.getInstance().stopTimer();
			}
		}
	};

	private IntentFilter offIntent = new IntentFilter();

	private void registerReceiverToActivity(){
		IntentFilter mScreenIntent = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mScreenIntent.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenIntent.addAction(Intent.ACTION_USER_PRESENT);

		registerReceiver(mScreenReceiver,mScreenIntent);
	}

	/**
	 * Screen off stops the EAS process; user present reschedules the EAS alarm.
	 */
	private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MsvLog.v("BaseActivity", "BroadcastReceiver: onReceive...");
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				MsvLog.v("BaseActivity", "onReceive...ACTION_SCREEN_OFF");
				CommonUtils.stopEASProcess(mContext);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// nothing to do when the screen turns on
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				MsvLog.v("BaseActivity", "onReceive...ACTION_USER_PRESENT");
				// Scheduling happens only on the home network, with a 30 interval in EAS testing
				// mode or the activation's key pool interval otherwise; it is skipped while the
				// app is flagged as backgrounded, because onResume schedules it in that case.
				if(ActivityUtils.isInHomeNetwork()) {
					if (CommonUtils.getEASTestingStatus()) {
						keyPollTime = "30";
					} else {
						keyPollTime = Session.getActivation().getKeyPoolInterval();
					}
					if(!CommonUtils.getAppWasInBackground()) {
						CommonUtils.setAlarmForEAS(mContext, keyPollTime);
					}
				}
			}
		}
	};
	/**
	 * Must override this method in child classes
	 * to releases the views and other resource explicitly.
	 */
	public abstract void cleanUpResources();


	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}


		@Override
	protected void onResume() {
		super.onResume();
			MsvLog.v(this.getClass().getSimpleName(), "onResume():: "+this.getClass().getName());
			OutageManager.getInstance().setOutageListener(this);

		// On a dirty return the screen finishes and the launch intent is started with CLEAR_TOP;
		// the rest of this method still runs afterward.
		if ( isDataDirty() ) {
			// Cleared before the relaunch so the new activity's onResume does not treat the data
			// as dirty again.
			mLastUpdatedTimeStamp = 0;
			finish();
			Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
		}
		mLastUpdatedTimeStamp = 0;
		FiosTVApplication.setActivityContext(this);
		if(CommonUtils.getAppWasInBackground()){
			MsvLog.v("BaseActivity", "wasInBackground......"+CommonUtils.getAppWasInBackground());
			if(ActivityUtils.isInHomeNetwork()) {
				if (CommonUtils.getEASTestingStatus()) {
					keyPollTime = "30";
				} else {
					keyPollTime = Session.getActivation().getKeyPoolInterval();
				}
				CommonUtils.setAlarmForEAS(mContext, keyPollTime);
			}
		}
		checkForDeactivationListUpdate();
		// Cleared only after the EAS alarm and deactivation check, so later broadcasts see the app
		// as being in the foreground.
		CommonUtils.setAppWasinBackground(false);
		Config.collectLifecycleData();
	}

	private void checkForDeactivationListUpdate(){
		try {
			// Skipped for the startup activity and when there is no activation; any exception from
			// the update is logged rather than thrown.
			if (Session.getActivation() != null && ModularPackagingUtil.isMODTVEnabled() && !((Object) this instanceof ActivityStartup)) {
				ModularPackagingAPI mpa = ModularPackagingAPI.getInstance();
				mpa.updateDeactivationList();
			}
		}catch(Exception e){
			MsvLog.e("BaseActivity",e);
		}
	}


	@Override
	protected void onPause() {
			super.onPause();
		MsvLog.v(this.getClass().getSimpleName(), "onPause():: "+this.getClass().getName());
			OutageManager.getInstance().setOutageListener(null);
			// Recorded on every pause and read by the next onResume through isDataDirty.
			mLastUpdatedTimeStamp = System.currentTimeMillis();
			if ( mContext != null ) {
				// When the app goes to the background it stops EAS, starts a fresh session with
				// zeroed live TV and DVR counters, flags the background state and pauses lifecycle
				// data collection.
				if (CommonUtils.isAppSentToBackground(mContext)) {
					MsvLog.v("BaseActivity","background.....");
					CommonUtils.stopEASProcess(this.mContext);
					CommonUtils.setNewSession(true);
					CommonUtils.setLiveTvPlayInSingleSession(0);
					CommonUtils.setDVRRecordingInSingleSession(0);
					CommonUtils.setAppWasinBackground(true);
					Config.pauseCollectingLifecycleData();
				}
			}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MsvLog.v(this.getClass().getSimpleName(), "onSaveInstanceState():: "+this.getClass().getName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		MsvLog.v(this.getClass().getSimpleName(), "onStop():: "+this.getClass().getName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		MsvLog.v(this.getClass().getSimpleName(), "onStart():: "+this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		MsvLog.v(this.getClass().getSimpleName(), "onDestroy():: "+this.getClass().getName());
		// Both receivers were registered in onCreate for every activity, so they are unregistered
		// here before the subclass cleanup runs.
		unregisterReceiver(screenoff);
		unregisterReceiver(mScreenReceiver);
		cleanUpResources();
		mLastUpdatedTimeStamp = 0;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		FiosTVApplication.setActivityContext(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

		@Override
		public void onClick(GenericDialogFragment dialog, int which) {
			// Only the offline dialog is handled: positive switches to offline browsing and opens
			// downloaded content while closing this screen; negative dismisses the dialog only
			// when a connection is available, otherwise it stays open.
			if (TAG_DIALOG_OFFLINE.equals(dialog.getTag())) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						CommonUtils.setBrowseOfflineMode(true);
						Intent downloadedData = new Intent(BaseActivity.this,DownloadedDataActivity.class);
						startActivity(downloadedData);
						finish();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						if ( CommonUtils.isConnectedToInternet() ) {
							dialog.dismiss();
						}
						break;
				}
			}
		}

		/**
		 * Set the Main Menu List
		 */
		public void setMainMenuList(ArrayList<MenuItemsExpandableData> mainMenuList) {
			this.mainMenuList = mainMenuList;
		}

		public ArrayList<MenuItemsExpandableData> getMainMenuList() {
			return mainMenuList;
		}


		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

	public GoogleApiClient getAuthClient() {
		return authClient;
	}

	private boolean isDataDirty() {
		boolean isDirty = false;
		/**
		 * We want to check the timestamp if a new refresh is required or not.
		 */
		if ( mLastUpdatedTimeStamp > 0 ) {
			isDirty =  ((System.currentTimeMillis() - mLastUpdatedTimeStamp) > mRefreshInterval?true:false);
		}
		return isDirty;
	}

	/**
	 * Prefixes a relative network thumbnail path with the network image library base URL.
	 */
	protected String formNtwThumbnailUrl(String url) {

		// Only non-empty strings without "http" are prefixed, for example "/img/a.png" becomes the
		// bootstrap base URL followed by "/img/a.png"; null and empty strings are returned
		// unchanged.
		if ( url!=null && url.length() > 0  && !url.contains("http")) {
			url = CommonUtils.getBootStrapPropertyValue(this.getApplicationContext(), "NETWORK_IMAGE_LIB_BASE_URL")  +  url;
		}
		return url;
	}

	@Override
	public void onOutage(Outage outage) {
		// A null outage is ignored and no outage screen is shown.
		if( outage != null ) {
			OutageManager.getInstance().showOutageScreen(this);
		}
	}

	public String getDeviceId_2() {
		// The device id is read from StoreHouse once in onCreate.
		return deviceId;
	}

	private void showOfflineMessageDialog() {
		// No dialog is shown once the activity is finishing.
		if(isFinishing()){
			return;
		}
		offlineDialog = new GenericDialogFragment.Builder().setMessage(R.string.NO_NETWORK).setPositiveButtonText(R.string.go_to_my_library).setNegativeButtonText(R.string.retry).setCancelable(false).create();
		// Uses the framework fragment manager rather than the support one, with the tag that
		// onClick checks.
		offlineDialog.show(getFragmentManager(), TAG_DIALOG_OFFLINE);
	}


}
