package com.jalrotor.appcollection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.fragment.HLSPlayerFragment;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.pelvatix.argon.rem.RemoteControlBlackBoard;
import com.pelvatix.argon.rem.RemoteController;
import com.pelvatix.argon.rem.SetTopBoxConnectivityListener;

/**
 * Live TV player (StartLiveTV opens it): HLSPlayerFragment plays the channel given as JSON in
 * the extra AppConstants.LIVE_TV_DATA. The video information arrives later by local broadcast
 * under "com.mmi.VideoInfo" + the extra "IntentInfo". The full screen button switches between
 * the small and the full screen player.
 */
public class FiosPlayerActivity extends BaseActivity implements HLSVODFragment, SetTopBoxConnectivityListener {
	private static final String TAG = "FiosPlayerActivity";

	public static Constants.eDisplayType mDisplayType = Constants.eDisplayType.MINI;
	/**
	 * True while the channel's program may not be shown to this user; the PIN is asked before
	 * this screen opens, so it starts false.
	 */
	public static boolean isBlocked = false;
	/** Channel list that the full screen player may show; the header follows its visibility. */
	public ListView mListView;

	private HLSPlayerFragment mPlayerFragment;
	private HydraChannel mChannel;
	private TextView mHeader;
	private RemoteController mRemoteController;

	public static boolean IsFullscreen() {
		return mDisplayType == Constants.eDisplayType.FULLSCREEN;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_player);
		isBlocked = false;
		mHeader = findViewById(R.id.player_header_title);
		mListView = findViewById(R.id.player_channel_list);
		mRemoteController = new RemoteController(this, RemoteControlBlackBoard.getInstance().getDeviceId(),
				getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE), this);
		mChannel = new Gson().fromJson(getIntent().getStringExtra(AppConstants.LIVE_TV_DATA), HydraChannel.class);
		if (savedInstanceState == null) {
			mPlayerFragment = new HLSPlayerFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mPlayerFragment).commitNow();
		} else {
			mPlayerFragment = (HLSPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		mPlayerFragment.setLiveTVData(mChannel);
		updateMediaControlsInfo();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The player's views exist from here on; a recreated player restores its own state.
		if (savedInstanceState == null) {
			mPlayerFragment.updateLiveTVChannel();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mChannel = new Gson().fromJson(intent.getStringExtra(AppConstants.LIVE_TV_DATA), HydraChannel.class);
		mPlayerFragment.setLiveTVData(mChannel);
		updateMediaControlsInfo();
		mPlayerFragment.updateLiveTVChannel();
	}

	public void setHeaderVisibility(int visibility) {
		mHeader.setVisibility(visibility);
	}

	@Override
	public void updateMediaControlsInfo() {
		if (mChannel != null) {
			mHeader.setText(mChannel.getNumber() + " " + mChannel.getCallSign());
		}
	}

	@Override
	public void watchOnTV() {
		mRemoteController.watchOnTVForHydraChannel(mChannel);
	}

	@Override
	public void lastChannelClicked() {
		MsvLog.d(TAG, "last channel");
	}

	@Override
	public void notifyError(Exception exception, int epgProgramId) {
		MsvLog.e(TAG, "player error for program " + epgProgramId, exception);
	}

	@Override
	public void updateSwipeChanges(int command) {
	}

	@Override
	public void showSAPIconsIfSupported(boolean visible) {
	}

	@Override
	public void onFragmentEvent(FragmentEventType eventType, View view) {
		if (eventType == FragmentEventType.FULLSCREEN) {
			if (IsFullscreen()) {
				mDisplayType = Constants.eDisplayType.MINI;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setHeaderVisibility(View.VISIBLE);
			} else {
				mDisplayType = Constants.eDisplayType.FULLSCREEN;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setHeaderVisibility(View.GONE);
			}
		}
	}

	@Override
	public void cleanUpResources() {
		mDisplayType = Constants.eDisplayType.MINI;
	}

	@Override
	public void onSetTopBoxConnected() {
	}

	@Override
	public void onSetTopBoxDisconnected() {
	}

	@Override
	public void onConnectionFailedToSetTopBox() {
	}

	@Override
	public void onSetTopBoxConnecting() {
	}
}
