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
import com.pelvatix.wifios.kave.setp.SetpRemoteControlCommands;

/**
 * Remote control of the connected set-top box through the remote service: the box picker, the
 * keys of the remote, and the number pad, whose digits tune the box to that channel once no digit follows for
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
	/** The other buttons and the keys they send (SetpRemoteControlCommands). */
	private static final int[][] KEY_BUTTONS = {
			{R.id.remote_button_power, SetpRemoteControlCommands.RC_KEY_POWER},
			{R.id.remote_button_menu, SetpRemoteControlCommands.RC_KEY_MENU},
			{R.id.remote_button_guide, SetpRemoteControlCommands.RC_KEY_GUIDE},
			{R.id.remote_button_info, SetpRemoteControlCommands.RC_KEY_INFO},
			{R.id.remote_pad_up, SetpRemoteControlCommands.RC_CONTROL_UP},
			{R.id.remote_pad_down, SetpRemoteControlCommands.RC_CONTROL_DOWN},
			{R.id.remote_pad_left, SetpRemoteControlCommands.RC_CONTROL_LEFT},
			{R.id.remote_pad_right, SetpRemoteControlCommands.RC_CONTROL_RIGHT},
			{R.id.remote_pad_ok, SetpRemoteControlCommands.RC_CONTROL_OK},
			{R.id.remote_button_exit, SetpRemoteControlCommands.RC_KEY_EXIT},
			{R.id.remote_button_last, SetpRemoteControlCommands.RC_KEY_JUMP},
			{R.id.remote_button_channel_up, SetpRemoteControlCommands.RC_KEY_CHANNELUP},
			{R.id.remote_button_channel_down, SetpRemoteControlCommands.RC_KEY_CHANNELDOWN},
			{R.id.remote_button_volume_up, SetpRemoteControlCommands.RC_KEY_VOLUMEUP},
			{R.id.remote_button_volume_down, SetpRemoteControlCommands.RC_KEY_VOLUMEDOWN},
			{R.id.remote_button_dvr, SetpRemoteControlCommands.RC_KEY_DVR},
			{R.id.remote_button_prev, SetpRemoteControlCommands.RC_KEY_SKIPBACK},
			{R.id.remote_button_next, SetpRemoteControlCommands.RC_KEY_SKIPFORWARD},
			{R.id.remote_button_play, SetpRemoteControlCommands.RC_KEY_PLAY},
			{R.id.remote_button_stop, SetpRemoteControlCommands.RC_KEY_STOP},
			{R.id.remote_button_ff, SetpRemoteControlCommands.RC_KEY_FORWARD},
			{R.id.remote_button_rew, SetpRemoteControlCommands.RC_KEY_BACKWARD},
			{R.id.remote_button_record, SetpRemoteControlCommands.RC_KEY_REC}};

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
		for (final int[] button : KEY_BUTTONS) {
			findViewById(button[0]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MiraController.getInstance().sendRemoteCommand(button[1]);
				}
			});
		}
		// the box name opens the list of the account's boxes to connect to
		findViewById(R.id.remote_stb_picker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRemoteController.showSTBList();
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
