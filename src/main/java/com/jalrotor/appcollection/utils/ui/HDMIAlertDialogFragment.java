package com.jalrotor.appcollection.utils.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Alert telling that playback is blocked while HDMI output is connected. Only one is kept: the
 * static methods let VerizonPlayerDialog close the one on screen before it shows a new one.
 * The result receiver gets 101 on OK and 102 on cancel, like ParentalControlDialogFragment.
 */
public class HDMIAlertDialogFragment extends DialogFragment {
	private static HDMIAlertDialogFragment mShownDialog;
	private ResultReceiver receiver;

	public static boolean isHDMIAlertDialogVisible() {
		return mShownDialog != null && mShownDialog.getDialog() != null && mShownDialog.getDialog().isShowing();
	}

	public static void dismissHDMIAlertDialog() {
		if (mShownDialog != null) {
			try {
				mShownDialog.dismissAllowingStateLoss();
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
			}
			mShownDialog = null;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getArguments().getString("message");
		String positiveBtnText = getArguments().getString("positiveBtnText");
		receiver = getArguments().getParcelable("resultReceiver");

		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
		builder.setMessage(message);
		if (!TextUtils.isEmpty(positiveBtnText)) {
			builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (receiver != null) {
						receiver.send(AppConstants.POSITIVE_BUTTON_CLICKED, null);
					}
					dialog.dismiss();
				}
			});
		}
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (receiver != null) {
			receiver.send(102, null);
		}
		super.onCancel(dialog);
	}

	@Override
	public void onDestroy() {
		if (mShownDialog == this) {
			mShownDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
			mShownDialog = this;
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}
}
