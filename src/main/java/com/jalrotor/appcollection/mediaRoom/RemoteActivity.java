/*
 * Hosts the set-top box remote screen and routes its events to the RemoteController singleton.
 * When the manager holds no paired boxes, onCreate starts PairingActivity for a result, and
 * onActivityResult then either finishes or refreshes the selected box. onStart hands the content
 * view and fragment manager to the controller, which binds the buttons. Between onResume and
 * onStop the activity is the manager's listener, so command errors show a toast. The dialog
 * callbacks forward box selection, pairing, managing and renaming to the controller or to other
 * activities.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.ISetTopBoxListener;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;

import java.util.List;

public class RemoteActivity extends Activity implements ISetTopBoxListener,
		PickStbDialog.dialogInteractionListener, NameStbDialog.dialogInteractionListener {

	/* Overridden Activity methods */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairing starts before the layout is set, and its outcome arrives later in
		// onActivityResult.
		if (!isPaired()) {
			pair();
		}
		setContentView(R.layout.activity_remote);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaroomSetTopBoxManager.getInstance(this).setSetTopBoxListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, so handlers are rebound and the selection is re-read after
		// returning from pairing or managing.
		RemoteController.getInstance().initialize(getRootView(), getFragmentManager());
	}

	@Override
	protected void onStop() {
		super.onStop();
		//remove listener on stop
		MediaroomSetTopBoxManager.getInstance(this).setSetTopBoxListener(null);
	}

	/**
	 * Helper methods
	 */
	private boolean isPaired() {
		List<ISetTopBox> boxes = MediaroomSetTopBoxManager.getInstance(this)
				.getSetTopBoxes();
		// A null list and an empty list both count as unpaired.
		return !(boxes == null || boxes.size() == 0);
	}

	private void pair() {
		startActivityForResult(new Intent(this, PairingActivity.class),
				PairingActivity.REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PairingActivity.REQUEST_CODE) {
			// A cancelled pairing exits only when no box is paired; with boxes present, it falls
			// through to the refresh branch.
			if (resultCode == RESULT_CANCELED && !isPaired()) {
				finish();
			} else {
				if (requestCode == PairingActivity.REQUEST_CODE) {
					String name = RemoteController.getInstance().updateSelectedStb(getRootView());
					Toast.makeText(this, String.format(getString(R.string.pairing_successful_notice), name), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == ManageStbActivity.REQUEST_CODE) {
			// After an unpair, the previous current box may be gone, so the selection resets to
			// index 0 when any box remains.
			if (resultCode == ManageStbActivity.RESULT_CODE_UNPAIRED) {
				List<ISetTopBox> boxes = MediaroomSetTopBoxManager.getInstance(this).getSetTopBoxes();
				if (boxes == null || boxes.isEmpty()) {
					//no more boxes, exit
					finish();
				} else {
					//delete's done, take first
					MediaroomSetTopBoxManager.getInstance(this).setCurrentSetTopBox(0);
					RemoteController.getInstance().updateSelectedStb(getRootView());
				}
			} else if (resultCode == ManageStbActivity.RESULT_CODE_ERROR) {
				//exit at user signal
				finish();
			}
		}
	}

	@Override
	public void onSuccess(Object result) {
		//not implemented
	}

	@Override
	public void onError(final String message) {
		// runOnUiThread posts the toast to the UI thread, so this callback works from any thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(RemoteActivity.this, R.string.stb_error_sending_command, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/* Interface from PickStbDialog for other STB picking options */
	@Override
	public void boxSelected(ISetTopBox box) {
		//update current selected
		RemoteController.getInstance().setSTb(box, getRootView());
	}

	@Override
	public void startPairing() {
		pair();
	}

	@Override
	public void startManaging() {
		//open managing activity
		Intent in = new Intent(this, ManageStbActivity.class);
		// The returned name is used to find the box's list index, and the first box with an equal
		// device name wins. If no box matches, the extra is not added.
		String name = RemoteController.getInstance().updateSelectedStb(getRootView());
		//add selected STB to inspect
		List<ISetTopBox> boxes = MediaroomSetTopBoxManager.getInstance(this).getSetTopBoxes();
		for (int i = 0; i < boxes.size(); i++) {
			ISetTopBox box = boxes.get(i);
			if (TextUtils.equals(box.getDeviceName(), name)) {
				in.putExtra("currentStbIndex", i);
				break;
			}
		}
		startActivityForResult(in, ManageStbActivity.REQUEST_CODE);
	}

	/* Interface from dialog for name interactions */
	@Override
	public void nameSelected(String name) {
		RemoteController.getInstance().renameSelectedStb(getRootView(), name);
	}

	/**
	 * @return root layout that contains the remote button widgets
	 */
	private ViewGroup getRootView() {
		// The framework's content container holds the layout set in onCreate.
		return (ViewGroup) findViewById(android.R.id.content);
	}

}
