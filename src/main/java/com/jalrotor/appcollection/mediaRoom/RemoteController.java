/*
 * Binds each remote-control view in a supplied layout to a key command, which is sent through
 * MediaroomSetTopBoxManager to the box held in the box field. The class is a single shared
 * instance, and initialize must run before any click or other instance method because it sets
 * stbManager and fManager. setButtonHandlers attaches one listener per button group.
 * updateSelectedStb keeps box in step with the manager's current selection, shows its name on the
 * picker view and stores its device id in shared preferences. getCurrentOrLastStb reads that id
 * back to restore a selection when the manager has none.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.ISetTopBoxManager.STBRemoteKey;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;

import java.util.ArrayList;

public class RemoteController {

	/**
	 * This is the preferences key under which saveCurrentStb stores the device id, in the
	 * "fiostv.pref" file.
	 */
	public static final String PREFS_LAST_STB = "last_used_stb";

	public static final String TAG = "RemoteController";
	/**
	 * The instance is created eagerly and outlives any one activity. Views are passed into each
	 * call instead of being stored, while the manager, box and fragment manager fields persist
	 * between calls.
	 */
	private static RemoteController instance = new RemoteController();

	private MediaroomSetTopBoxManager stbManager;
	/**
	 * Target of every key command: the manager's current box, taken again whenever the selection
	 * is shown (updateSelectedStb).
	 */
	private ISetTopBox box;
	/**
	 * The fragment manager is used only to show the box picker dialog.
	 */
	private FragmentManager fManager;

	// top bar buttons listener
	private OnClickListener topBarListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each listener switches on the clicked view's id and sends one key to box; an id not
			// listed is ignored.
			switch (v.getId()) {
			case R.id.remote_button_record:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_RECORD);
				break;
			case R.id.remote_button_power:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_POWER);
				break;
			case R.id.remote_button_dvr:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_RECORDEDTV);
				break;
			// The picker view opens a dialog instead of sending a key. RemoteActivity implements
			// the dialog's listener and answers through boxSelected, startPairing or
			// startManaging.
			case R.id.remote_stb_picker:
				// show the set-top box picker
				PickStbDialog.Builder pickerBuilder = new PickStbDialog.Builder();
				PickStbDialog dialog = (PickStbDialog) pickerBuilder.create();
				dialog.show(fManager, PickStbDialog.TAG);
				break;
			}

		}
	};

	private OnClickListener optionButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remote_button_menu:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_MENU);
				break;
			case R.id.remote_button_guide:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_GUIDE);
				break;
			case R.id.remote_button_info:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_INFO);
				break;
			}
		}
	};

	private OnClickListener leftPaneListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remote_button_volume_up:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_VOLUMEUP);
				break;
			case R.id.remote_button_volume_down:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_VOLUMEDOWN);
				break;
			case R.id.remote_button_mute:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_MUTE);
				break;
			case R.id.remote_button_back:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_BACK);
				break;
			}
		}
	};

	private OnClickListener rightPaneListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The "last" button maps to REMOTE_RECENT, so the view id and the key name differ.
			case R.id.remote_button_last:
				stbManager
						.sendCommand(box, STBRemoteKey.REMOTE_RECENT);
				break;
			case R.id.remote_button_exit:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_EXIT);
				break;
			case R.id.remote_button_channel_up:
				stbManager
						.sendCommand(box, STBRemoteKey.REMOTE_CHANNELUP);
				break;
			case R.id.remote_button_channel_down:
				stbManager.sendCommand(box,
						STBRemoteKey.REMOTE_CHANNELDOWN);
				break;
			}
		}
	};

	private OnClickListener centerPadListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remote_pad_up:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_UP);
				break;
			case R.id.remote_pad_down:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_DOWN);
				break;
			case R.id.remote_pad_left:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_LEFT);
				break;
			case R.id.remote_pad_right:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_RIGHT);
				break;
			case R.id.remote_pad_ok:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_SELECT);
				break;
			}
		}
	};

	private OnClickListener mediaControlsListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remote_button_play:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_PLAY);
				break;
			case R.id.remote_button_pause:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_PAUSE);
				break;
			case R.id.remote_button_stop:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_STOP);
				break;
			// The prev and next buttons map to the skip keys, while rew and ff map to the rewind
			// and fast-forward keys.
			case R.id.remote_button_prev:
				stbManager
						.sendCommand(box, STBRemoteKey.REMOTE_SKIPBACK);
				break;
			case R.id.remote_button_rew:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_RWD);
				break;
			case R.id.remote_button_ff:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_FFWD);
				break;
			case R.id.remote_button_next:
				stbManager
						.sendCommand(box, STBRemoteKey.REMOTE_SKIPFWD);
				break;
			}
		}
	};

	private OnClickListener numericButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.num_pad_zero:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_ZERO);
				break;
			case R.id.num_pad_one:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_ONE);
				break;
			case R.id.num_pad_two:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_TWO);
				break;
			case R.id.num_pad_three:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_THREE);
				break;
			case R.id.num_pad_four:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_FOUR);
				break;
			case R.id.num_pad_five:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_FIVE);
				break;
			case R.id.num_pad_six:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_SIX);
				break;
			case R.id.num_pad_seven:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_SEVEN);
				break;
			case R.id.num_pad_eight:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_EIGHT);
				break;
			case R.id.num_pad_nine:
				stbManager.sendCommand(box, STBRemoteKey.REMOTE_NINE);
				break;
			}
		}
	};

	public static RemoteController getInstance() {
		return instance;
	}

	private RemoteController() {
	}

	public void initialize(ViewGroup rootView, FragmentManager fmanager) {
		// The fragment manager is replaced on each call, so the picker shows in the most recently
		// initialized activity.
		fManager = fmanager;
		// initialize STB manager
		stbManager = MediaroomSetTopBoxManager.getInstance(rootView
				.getContext());
		// get saved stb
		box = getCurrentOrLastStb(rootView.getContext());
		// initialize
		setButtonHandlers(rootView);
		// getCurrentOrLastStb may have made a restored box current through setCurrentSetTopBox.
		// This call reads that selection back, labels the picker and saves it again.
		updateSelectedStb(rootView);
	}

	public void setSTb(ISetTopBox box, ViewGroup rootView) {
		// determine index of selected box
		ArrayList<ISetTopBox> boxes = stbManager.getSetTopBoxes();
		// -1 marks "not found". Boxes are matched by device id, not by object identity, and a box
		// absent from the manager's list leaves the selection unchanged.
		int boxIndex = -1;
		for (int i = 0; i < boxes.size(); i++) {
			if (TextUtils.equals(boxes.get(i).getDeviceId(), box.getDeviceId())) {
				boxIndex = i;
				break;
			}
		}
		// update if found
		if (boxIndex >= 0) {
			// The manager's current index is the source of truth, and updateSelectedStb then
			// copies it into box.
			stbManager.setCurrentSetTopBox(boxIndex);
			updateSelectedStb(rootView);
		}
	}

	public void renameSelectedStb(ViewGroup rootView, String name) {
		// This renames whichever box was last synced into the field and sets the label directly,
		// without rereading the manager's selection.
		stbManager.renameSetTopBox(box, name);
		TextView stbPicker = (TextView) rootView
				.findViewById(R.id.remote_stb_picker);
		stbPicker.setText(name);
	}

	public String updateSelectedStb(ViewGroup rootView) {
		String name = null;
		// box is overwritten even when the manager has no current box, which leaves it null. In
		// that case the label and preferences stay untouched and null is returned.
		box = stbManager.getCurrentSetTopBox();
		if (stbManager.getCurrentSetTopBox() != null) {
			name = stbManager.getCurrentSetTopBox().getDeviceName();
			TextView stbPicker = (TextView) rootView
					.findViewById(R.id.remote_stb_picker);
			stbPicker.setText(name);
			//setup saved stb
			saveCurrentStb(stbManager.getCurrentSetTopBox(), rootView.getContext());
		}
		return name;
	}

	private void setButtonHandlers(ViewGroup rootView) {
		// Every id below must exist in the layout, because findViewById returns null for a missing
		// view and setOnClickListener would then throw.
		rootView.findViewById(R.id.remote_button_power).setOnClickListener(
				topBarListener);
		rootView.findViewById(R.id.remote_button_record).setOnClickListener(
				topBarListener);
		rootView.findViewById(R.id.remote_button_dvr).setOnClickListener(
				topBarListener);
		rootView.findViewById(R.id.remote_stb_picker).setOnClickListener(
				topBarListener);

		rootView.findViewById(R.id.remote_button_menu).setOnClickListener(
				optionButtonListener);
		rootView.findViewById(R.id.remote_button_info).setOnClickListener(
				optionButtonListener);
		rootView.findViewById(R.id.remote_button_guide).setOnClickListener(
				optionButtonListener);

		rootView.findViewById(R.id.remote_button_back).setOnClickListener(
				leftPaneListener);
		rootView.findViewById(R.id.remote_button_mute).setOnClickListener(
				leftPaneListener);
		rootView.findViewById(R.id.remote_button_volume_up).setOnClickListener(
				leftPaneListener);
		rootView.findViewById(R.id.remote_button_volume_down)
				.setOnClickListener(leftPaneListener);

		rootView.findViewById(R.id.remote_button_exit).setOnClickListener(
				rightPaneListener);
		rootView.findViewById(R.id.remote_button_last).setOnClickListener(
				rightPaneListener);
		rootView.findViewById(R.id.remote_button_channel_up).setOnClickListener(
				rightPaneListener);
		rootView.findViewById(R.id.remote_button_channel_down)
				.setOnClickListener(rightPaneListener);

		rootView.findViewById(R.id.remote_pad_ok).setOnClickListener(
				centerPadListener);
		rootView.findViewById(R.id.remote_pad_up).setOnClickListener(
				centerPadListener);
		rootView.findViewById(R.id.remote_pad_down).setOnClickListener(
				centerPadListener);
		rootView.findViewById(R.id.remote_pad_left).setOnClickListener(
				centerPadListener);
		rootView.findViewById(R.id.remote_pad_right).setOnClickListener(
				centerPadListener);

		rootView.findViewById(R.id.remote_button_play).setOnClickListener(
				mediaControlsListener);
		rootView.findViewById(R.id.remote_button_pause).setOnClickListener(
				mediaControlsListener);
		rootView.findViewById(R.id.remote_button_stop).setOnClickListener(
				mediaControlsListener);
		rootView.findViewById(R.id.remote_button_prev).setOnClickListener(
				mediaControlsListener);
		rootView.findViewById(R.id.remote_button_rew).setOnClickListener(
				mediaControlsListener);
		rootView.findViewById(R.id.remote_button_ff).setOnClickListener(
				mediaControlsListener);
		rootView.findViewById(R.id.remote_button_next).setOnClickListener(
				mediaControlsListener);

		rootView.findViewById(R.id.num_pad_one).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_two).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_three).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_four).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_five).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_six).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_seven).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_eight).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_nine).setOnClickListener(
				numericButtonListener);
		rootView.findViewById(R.id.num_pad_zero).setOnClickListener(
				numericButtonListener);
	}

	/* STB Selection from preferences */
	public static ISetTopBox getCurrentOrLastStb(Context context) {
		// The manager's current box is preferred. Otherwise the device id saved in preferences is
		// looked up in the manager's list, and a match is also made current. For example, if the
		// saved id matches the box at index 2, setCurrentSetTopBox(2) runs and that box is
		// returned. The method returns null when nothing was saved or no box matches.
		int index = 0;
		ISetTopBox box;
		MediaroomSetTopBoxManager stbManager = MediaroomSetTopBoxManager
				.getInstance(context);
		//check if there is a current selected STB
		if ((box = stbManager.getCurrentSetTopBox()) != null) {
			return box;
		} else {
			//read last saved device id, if any
			SharedPreferences prefs = context.getSharedPreferences(
					"fiostv.pref", Context.MODE_PRIVATE);
			String lastStb = prefs.getString(PREFS_LAST_STB, null);
			// A missing value and an empty saved id are both treated as no previous box.
			if (TextUtils.isEmpty(lastStb)) {
				return null;
			}
			//find box with same device id
	        for (index = 0; index<stbManager.getSetTopBoxes().size(); index++) {
	            box = stbManager.getSetTopBoxes().get(index);
	            if (TextUtils.equals(box.getDeviceId(), lastStb)) {
	                // Making the found box current lets a later getCurrentSetTopBox call return it
	                // without another preferences lookup.
	                stbManager.setCurrentSetTopBox(index);
	                return box;
	            }
	        }
		}
		return null;
	}

	/* save the currently used STB */
	public static void saveCurrentStb(ISetTopBox box, Context context) {
		// The device id is written under PREFS_LAST_STB in the same file that getCurrentOrLastStb
		// reads. box must be non-null, and updateSelectedStb calls this only after checking the
		// current box.
		SharedPreferences preferences = context.getSharedPreferences(
				"fiostv.pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREFS_LAST_STB, box.getDeviceId());
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

}
