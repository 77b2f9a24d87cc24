package com.jalrotor.appcollection.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.pelvatix.argon.rem.MiraController;
import com.pelvatix.argon.rem.RemoteControlBlackBoard;
import com.pelvatix.argon.rem.RemoteController;
import com.pelvatix.argon.rem.SetTopBoxConnectivityListener;

/**
 * Remote control of the connected set-top box through the remote service: mute and pause toggle
 * keys, and the number pad, whose digits tune the box to that channel once no digit follows for
 * a moment.
 */
public class NewRemoteActivity extends BaseActivity implements SetTopBoxConnectivityListener {
	private static final String TAG = "NewRemoteActivity";
	private static final int KEY_MUTE_TOGGLE = 1;
	private static final int KEY_PAUSE_TOGGLE = 30;
	private static final long CHANNEL_ENTRY_DELAY_MS = 1500;
	private static final int[] NUMBER_PAD_IDS = {R.id.num_pad_zero, R.id.num_pad_one, R.id.num_pad_two,
			R.id.num_pad_three, R.id.num_pad_four, R.id.num_pad_five, R.id.num_pad_six, R.id.num_pad_seven,
			R.id.num_pad_eight, R.id.num_pad_nine};

	private RemoteController mRemoteController;
	private final Handler mHandler = new Handler();
	private final StringBuilder mChannelDigits = new StringBuilder();
	private final Runnable mTuneRunnable = new Runnable() {
		@Override
		public void run() {
			int channel = Integer.parseInt(mChannelDigits.toString());
			mChannelDigits.setLength(0);
			MiraController.getInstance().tuneToChannel(channel, "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
		mRemoteController = new RemoteController(this, RemoteControlBlackBoard.getInstance().getDeviceId(),
				getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE), this);
		findViewById(R.id.remote_button_mute).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiraController.getInstance().sendRemoteCommand(KEY_MUTE_TOGGLE);
			}
		});
		findViewById(R.id.remote_button_pause).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiraController.getInstance().sendRemoteCommand(KEY_PAUSE_TOGGLE);
			}
		});
		for (int digit = 0; digit < NUMBER_PAD_IDS.length; digit++) {
			final int value = digit;
			findViewById(NUMBER_PAD_IDS[digit]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mChannelDigits.append(value);
					mHandler.removeCallbacks(mTuneRunnable);
					mHandler.postDelayed(mTuneRunnable, CHANNEL_ENTRY_DELAY_MS);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRemoteController.addListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRemoteController.removeListener();
	}

	@Override
	public void cleanUpResources() {
		mHandler.removeCallbacks(mTuneRunnable);
	}

	@Override
	public void onSetTopBoxConnected() {
		MsvLog.d(TAG, "set-top box connected");
	}

	@Override
	public void onSetTopBoxDisconnected() {
		// The remote has nothing to control without a box.
		finish();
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
