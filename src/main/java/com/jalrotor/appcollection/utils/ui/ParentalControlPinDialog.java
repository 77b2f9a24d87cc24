package com.jalrotor.appcollection.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.fragment.ParentalControlSettingFragment;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Asks for the parental control PIN (4 digits, stored by FiosPrefManager) and reports to the
 * listener.
 * showDialog(DIALOG_VALIDATE_PIN): the PIN is checked; the right PIN calls onPinValidationPass, a
 * wrong or empty one is refused with a message and the dialog stays; cancelling calls
 * onPinValidationFail. When no PIN is stored yet, a new PIN is asked twice and saved instead, and
 * that also counts as a pass.
 * showDialog(DIALOG_CHANGE_PIN): the current PIN and a new PIN (twice) are asked; the listener is
 * not called.
 */
public class ParentalControlPinDialog {
	private static final String TAG = "ParentalControlPinDialog";
	public static final int DIALOG_CREATE_PIN = 1;
	public static final int DIALOG_VALIDATE_PIN = 2;
	public static final int DIALOG_CHANGE_PIN = 3;
	private static final int PIN_LENGTH = 4;

	private final Context mContext;
	private final ParentalControlPinResponseListener mListener;
	private final boolean mCanceledOnTouchOutside;
	private AlertDialog mDialog;
	private int mMode;
	private EditText mCurrentPin, mNewPin, mConfirmPin;
	private TextView mMessage;

	/**
	 * @param canceledOnTouchOutside whether a touch outside the dialog cancels it
	 */
	public ParentalControlPinDialog(Context context, ParentalControlPinResponseListener listener,
			boolean canceledOnTouchOutside) {
		mContext = context;
		mListener = listener;
		mCanceledOnTouchOutside = canceledOnTouchOutside;
	}

	/**
	 * Shows the dialog in the given mode (DIALOG_VALIDATE_PIN or DIALOG_CHANGE_PIN); a dialog
	 * already on screen is closed first.
	 */
	public void showDialog(int mode) {
		dismiss();
		boolean pinIsSet = getPrefManager().getParentalControlPin() != -1;
		mMode = (mode == DIALOG_VALIDATE_PIN && !pinIsSet) ? DIALOG_CREATE_PIN : mode;

		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, 0);
		mMessage = new TextView(mContext);
		content.addView(mMessage);
		mCurrentPin = mMode == DIALOG_CREATE_PIN ? null : addPinField(content, R.string.pc_pin_hint_current);
		mNewPin = mMode == DIALOG_VALIDATE_PIN ? null : addPinField(content, R.string.pc_pin_hint_new);
		mConfirmPin = mMode == DIALOG_VALIDATE_PIN ? null : addPinField(content, R.string.pc_pin_hint_confirm);
		mMessage.setText(mMode == DIALOG_CREATE_PIN ? R.string.pc_pin_msg_create : R.string.pc_pin_msg_enter);

		int title = mMode == DIALOG_CHANGE_PIN ? R.string.pc_pin_title_change : R.string.pc_pin_title;
		mDialog = new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setView(content)
				.setPositiveButton(R.string.btn_str_OK, null)
				.setNegativeButton(R.string.btn_str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ParentalControlSettingFragment.setParentalPinDialogShownFlag(false);
						if (mMode != DIALOG_CHANGE_PIN) {
							mListener.onPinValidationFail();
						}
					}
				})
				.create();
		mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
		mDialog.show();
		ParentalControlSettingFragment.setParentalPinDialogShownFlag(true);
		// Set after show, so that a refused entry keeps the dialog open.
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClicked();
			}
		});
	}

	private EditText addPinField(LinearLayout content, int hint) {
		EditText field = new EditText(mContext);
		field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
		field.setHint(hint);
		content.addView(field);
		return field;
	}

	private void onOkClicked() {
		FiosPrefManager prefManager = getPrefManager();
		if (mCurrentPin != null && !isStoredPin(mCurrentPin.getText().toString(), prefManager)) {
			MsvLog.i(TAG, "wrong parental control PIN entered");
			refuse(R.string.pc_pin_msg_wrong);
			return;
		}
		if (mNewPin != null) {
			String newPin = mNewPin.getText().toString();
			if (!isPinFormat(newPin)) {
				refuse(R.string.pc_pin_msg_format);
				return;
			}
			if (!newPin.equals(mConfirmPin.getText().toString())) {
				refuse(R.string.pc_pin_msg_mismatch);
				return;
			}
			prefManager.setParentalControlPin(Integer.parseInt(newPin));
			if (mMode == DIALOG_CREATE_PIN) {
				TrackingHelper.trackParentalPinCreation();
				HydraAnalytics.getInstance().logParentalPinCreated();
			} else {
				HydraAnalytics.getInstance().logParentalPinModified();
			}
		}
		mDialog.dismiss();
		ParentalControlSettingFragment.setParentalPinDialogShownFlag(false);
		if (mMode != DIALOG_CHANGE_PIN) {
			mListener.onPinValidationPass();
		}
	}

	private void refuse(int message) {
		mMessage.setText(message);
		if (mCurrentPin != null) {
			mCurrentPin.setText("");
		}
	}

	private static boolean isPinFormat(String pin) {
		return pin.length() == PIN_LENGTH && pin.matches("[0-9]+");
	}

	private static boolean isStoredPin(String pin, FiosPrefManager prefManager) {
		return isPinFormat(pin) && Integer.parseInt(pin) == prefManager.getParentalControlPin();
	}

	private FiosPrefManager getPrefManager() {
		return FiosPrefManager.getPreferenceManager(mContext);
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public boolean isVisible() {
		return isShowing();
	}

	/**
	 * Closes the dialog without telling the listener.
	 */
	public void dismiss() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
			ParentalControlSettingFragment.setParentalPinDialogShownFlag(false);
		}
	}

	/**
	 * Closes the dialog without telling the listener, as when its screen goes away.
	 *
	 * @param reason logged only
	 */
	public void dismissPinDialog(int reason) {
		MsvLog.v(TAG, "dismissPinDialog reason " + reason);
		dismiss();
	}
}
