/*
 * Shows an emergency alert passed in the launching intent, with its text in a TextView and its
 * audio stream in an EASPlayerFragment in the fragment container. The message sits in the static
 * mEasMessage, which onNewIntent replaces before pointing the existing fragment at the new stream
 * URL. Between onStart and onStop the outage dialog and outage timer are held off. onPause and
 * onResume share a background flag in CommonUtils: leaving for background stops the alert process,
 * and coming back re-arms the alert alarm when on the home network.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.EASMessage;
import com.jalrotor.appcollection.outage.OutageHelper;
import com.jalrotor.appcollection.outage.OutageManager;
import com.jalrotor.appcollection.ui.fragment.EASPlayerFragment;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;

/**
 * Activity that displays emergency alert (EAS) messages in the foreground
 * and background.
 *
 */
public class EASAlertActivity extends BaseActivity implements HLSVODFragment, View.OnClickListener {
	private static final String TAG= EASAlertActivity.class.getSimpleName();

	private Context mContext;
	private EASPlayerFragment mEASPlayerFragment = null;
	private TextView mEasAlertTextView;
	private ImageView mEasAlertExitImg;
	/**
	 * Static, so every instance shares one message; onCreate must set it before initComponents,
	 * onAttachedToWindow and onStop read it.
	 */
	public static EASMessage mEasMessage;
	private String keyPollTime;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This check is to decide whether to go to Landscape mode for phones.
		this.mContext = this;
		if (!AppUtils.isTabletDevice(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(R.layout.eas_alert_layout);

		mEasMessage = (EASMessage) getIntent().getExtras().getSerializable("com.jalrotor.appcollection.easMessage");
		// Stays false if the extra is absent or the try block throws; it drives both hiding the
		// layout and the fragment's setAlertFromVMS.
		boolean instanceStateSaved = false;
		try {
			instanceStateSaved = this.getIntent().getExtras()
					.getBoolean("KEY_EAS_FROM_VMS");
			// finish() does not return, so the rest of onCreate still runs and builds the views
			// before the activity is destroyed.
			if(getIntent().getExtras().getBoolean("ACTION_TYPE")){
				finish();
			}
		} catch(Exception e){
			MsvLog.d(TAG, e.getMessage());
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initComponents(instanceStateSaved);

		// On recreation the fragment manager restores the old player fragment, so a new one is
		// added only on first creation; otherwise mEASPlayerFragment takes the restored one, which
		// onNewIntent calls.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			mEASPlayerFragment = new EASPlayerFragment();
			mEASPlayerFragment.setAlertFromVMS(instanceStateSaved);
			transaction.replace(R.id.fragment_container,mEASPlayerFragment);
			transaction.commit();
		} else {
			mEASPlayerFragment = (EASPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MsvLog.v(TAG,"onNewIntent");
		if(intent.getExtras().getBoolean("ACTION_TYPE")){
			finish();
		}
		mEasMessage = (EASMessage) intent.getExtras().getSerializable("com.jalrotor.appcollection.easMessage");
		intent.getExtras().getSerializable("com.jalrotor.appcollection.easMessage");
		// Drops any queued message on easTimeRemainingHandler so a finish pending for the old
		// alert cannot close the activity showing the new one.
		easTimeRemainingHandler.removeCallbacksAndMessages(null);
		mEasAlertTextView.setText(mEasMessage.getEasAlertText());
		// Relies on mEASPlayerFragment having been set by onCreate, either new or restored.
		mEASPlayerFragment.updateEasVideoPath(mEasMessage.getiPadAudioStreamURL());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Suppress the outage dialog while the alert is shown
		OutageHelper.canShowOutage=false;
		OutageManager.getInstance().stopTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The alarm is re-armed only after a return from background on the home network, using
		// "30" in EAS testing mode and the activation's key pool interval otherwise.
		if(CommonUtils.getAppWasInBackground()){
			MsvLog.v(TAG,"wasInBackground......"+CommonUtils.getAppWasInBackground());
			if(ActivityUtils.isInHomeNetwork()) {
				if(CommonUtils.getEASTestingStatus()){
					keyPollTime = "30";
				}else {
					keyPollTime = Session.getActivation().getKeyPoolInterval();
				}
				CommonUtils.setAlarmForEAS(mContext, keyPollTime);
			}
		}
		// Cleared on every resume, so the re-arming above happens once per return from background.
		CommonUtils.setAppWasinBackground(false);

	}
	/**
	 * Method to initialize components
	 * 
	 * @param vmsMobility
	 * 
	 */
	private void initComponents(boolean vmsMobility) {
		// INVISIBLE keeps the layout's space, so the rest of the screen does not shift.
		if (vmsMobility) {
			LinearLayout llLayout = (LinearLayout) findViewById(R.id.llayout);
			llLayout.setVisibility(View.INVISIBLE);
		}
		mEasAlertTextView = (TextView) findViewById(R.id.eas_alert_text);
		mEasAlertTextView.setText(mEasMessage.getEasAlertText());
		mEasAlertExitImg = (ImageView) findViewById(R.id.img_exit);
		mEasAlertExitImg.setOnClickListener(this);
	}
	
	@Override
	public void watchOnTV() {
		
		
	}

	@Override
	public void lastChannelClicked() {
		
		
	}

	@Override
	public void cleanUpResources() {
		
		
	}

	@Override
	public void updateMediaControlsInfo() {
		
		
	}

	@Override
	public void notifyError(Exception e, int errType) {
		
		
	}

	@Override
	public void onFragmentEvent(final FragmentEventType event, final View v) {
		
		
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();	
		String iclientDeviceId=FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		
		boolean STBVMSEnabled=VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(iclientDeviceId);
		if(STBVMSEnabled){
			
			// The "IntentInfo" extra is appended to the action name, so only receivers registered
			// for that exact suffix match.
			String strIPAddress=this.getIntent().getExtras().getString(("IntentInfo"));
			Intent broadCastIntent = new Intent();
			broadCastIntent.setAction("com.mmi.VideoInfo"+strIPAddress); 
			broadCastIntent.putExtra("fileName" , mEasMessage.getEasAudioStreamingUrl());
			broadCastIntent.putExtra("deviceId" , "GUEST");
			broadCastIntent.putExtra("startTime" , (long)0);
			broadCastIntent.putExtra("showBitrate" , false);
			// Resends every 300 ms until LocalBroadcastManager reports that at least one receiver
			// matched; interrupts are ignored and the loop keeps going.
			while(true){
				if(LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadCastIntent))
					break;
				try {
					Thread.sleep(300);
				} 
				catch(InterruptedException ie) { }
			}
		}
		
	}

	@Override
	public void showSAPIconsIfSupported(boolean flag) {
		
		
	}

	@Override
	public void updateSwipeChanges(int swappedDirection) {
		
		
	}

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the flag that onResume and onStop later read.
		if(CommonUtils.isAppSentToBackground(mContext)){
			MsvLog.v(TAG,"background.....");
				CommonUtils.stopEASProcess(mContext);
				CommonUtils.setAppWasinBackground(true);
		}
	}
	/**
	 * Built with no looper argument, so it runs on the thread that creates the activity; any
	 * message it gets finishes the activity.
	 */
	private Handler easTimeRemainingHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			MsvLog.v(TAG,"Inside easTimeRemainingHandler..............................");
			super.handleMessage(m);
			finish();
		}
	};


	@Override
	protected void onStop() {
		super.onStop();
		OutageHelper.canShowOutage=true;
		OutageManager.getInstance().startTimer();
		OutageManager.getInstance().requestOutageInfo();
		MsvLog.v(TAG,"onStop() called...");
		// After a trip to background, non-national alerts are closed on stop, while national
		// alerts stay open.
		if(CommonUtils.getAppWasInBackground() && !mEasMessage.getIsNationalAlert()){
			finish();
		}
	}
}
