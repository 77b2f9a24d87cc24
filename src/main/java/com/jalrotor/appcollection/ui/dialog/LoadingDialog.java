package com.jalrotor.appcollection.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Spinner with a message, shown while a long step (such as pairing a set-top box) runs. It
 * cannot be cancelled by the user; the caller dismisses it when the step ends.
 */
public class LoadingDialog extends DialogFragment {
	public static final String TAG = "LoadingDialog";
	private static final String ARG_MESSAGE = "message";

	public static LoadingDialog newInstance(String message) {
		LoadingDialog dialog = new LoadingDialog();
		Bundle args = new Bundle();
		args.putString(ARG_MESSAGE, message);
		dialog.setArguments(args);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getArguments().getString(ARG_MESSAGE));
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
