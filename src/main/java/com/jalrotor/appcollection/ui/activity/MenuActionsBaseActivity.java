package com.jalrotor.appcollection.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.pelvatix.argon.rem.RemoteControlBlackBoard;
import com.pelvatix.argon.rem.RemoteController;
import com.pelvatix.argon.rem.SetTopBoxConnectivityListener;

/**
 * Base of the detail and library screens that share the action bar items: search (opens the home
 * screen's search), remote, parental control (handleParentalControlClick) and up. It also follows
 * airplane mode for them (airplaneModeEnabled / airplaneModeDisabled) and holds the remote
 * controller that "watch on TV" tunes the set-top box through.
 */
public abstract class MenuActionsBaseActivity extends BaseActivity implements SetTopBoxConnectivityListener {
	private static final String TAG = "MenuActionsBaseActivity";

	protected RemoteController remoteController;

	private final BroadcastReceiver mAirplaneModeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("state", false)) {
				airplaneModeEnabled();
			} else {
				airplaneModeDisabled();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		remoteController = new RemoteController(this, RemoteControlBlackBoard.getInstance().getDeviceId(),
				getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE), this);
		registerReceiver(mAirplaneModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mAirplaneModeReceiver);
		super.onDestroy();
	}

	/**
	 * Called when airplane mode is switched on while the screen exists.
	 */
	public abstract void airplaneModeEnabled();

	/**
	 * Called when airplane mode is switched off while the screen exists.
	 */
	public abstract void airplaneModeDisabled();

	/**
	 * Called when the parental control item of the action bar is chosen.
	 */
	public abstract void handleParentalControlClick();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_menu_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_search) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(HomeActivity.EXTRA_OPEN_SEARCH, true);
			startActivity(intent);
			return true;
		} else if (itemId == R.id.menu_remote) {
			startActivity(new Intent(this, NewRemoteActivity.class));
			return true;
		} else if (itemId == R.id.menu_parental_control) {
			handleParentalControlClick();
			return true;
		} else if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tunes the set-top box to the program's channel.
	 */
	public void watchOnTVForProgram(Program program) {
		remoteController.watchOnTVForProgram(program);
	}

	@Override
	public void onSetTopBoxConnected() {
		MsvLog.d(TAG, "set-top box connected");
	}

	@Override
	public void onSetTopBoxDisconnected() {
		MsvLog.d(TAG, "set-top box disconnected");
	}

	@Override
	public void onConnectionFailedToSetTopBox() {
		MsvLog.d(TAG, "connection to set-top box failed");
	}

	@Override
	public void onSetTopBoxConnecting() {
		MsvLog.d(TAG, "connecting to set-top box");
	}
}
