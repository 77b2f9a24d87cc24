/*
 * Shows an error alert for the session's Hydra activation status and reacts to the button the user
 * presses. The constructor reads the status code once and prefixes it with "HBA_"; that string
 * picks the dialog title and message, falling back to the title "ERROR" when no error object
 * exists. showError switches to the logout variant when the session reports the
 * account-pending-exceeded state. The two ResultReceiver fields handle the dialog result: one
 * finishes the activity if asked or sends an error e-mail, the other logs out or sends the e-mail.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;

import java.util.UUID;

public class HydraActivationErrorHandler {

	private String screenName ="";
	private Activity mActivity;
	private String mHydraErrorCode;
	private boolean isActivityFinishOnDialogClose;

	public HydraActivationErrorHandler(Activity activity) {
		mActivity = activity;
		// The code is read once here, so a later status change is not seen; e.g. status 5 gives
		// "HBA_5", used for the error lookup, the server message and the e-mail.
		mHydraErrorCode = "HBA_" + Session.getHydraActivationStatusCode();
	}

	public void showError(boolean checkFinish, String pageTag) {


		// The account-pending case takes precedence and ignores both checkFinish and pageTag.
		if(Session.isERR_ACCOUNT_PENDING_EXCEEDED_21()){

			showErrorAndLogout();

		}else {
			// A null or empty tag keeps the previous screenName, which starts as "".
			if(pageTag != null && !pageTag.isEmpty()){
				screenName = pageTag;
			}
			String mTitle = "ERROR";
			if (AppUtils.getErrorObject(mHydraErrorCode) != null) {
				mTitle = AppUtils.getErrorObject(mHydraErrorCode).getErrorTitle();
			}

			String campaignPromoErrorText = CommonUtils.getServerError(mActivity.getApplicationContext(), mHydraErrorCode, 0);
			// Stored before the dialog is shown so the receiver can read it when the dialog
			// closes; a later showError call overwrites it.
			isActivityFinishOnDialogClose = checkFinish;
			CommonUtils.showFiOSAlertDialog(1, messageResultReceiver, mTitle, campaignPromoErrorText, 0,
					mActivity.getString(R.string.ok),  mActivity.getString(R.string.str_get_help), null, false, true, mActivity);
		}
	}

	public void showErrorAndLogout() {
		String mTitle = "ERROR";
		if (AppUtils.getErrorObject(mHydraErrorCode) != null) {
			mTitle = AppUtils.getErrorObject(mHydraErrorCode).getErrorTitle();
		}

		String campaignPromoErrorText = CommonUtils.getServerError(mActivity.getApplicationContext(),mHydraErrorCode, 0);
		CommonUtils.showFiOSAlertDialog(1,blockErrorResultReceiver, mTitle, campaignPromoErrorText, 0,
				mActivity.getString(R.string.ok),  mActivity.getString(R.string.str_get_help), null, false, true, mActivity);
	}

	/**
	 * Reads the session's current code, not the one captured by an instance, so it can differ from
	 * mHydraErrorCode.
	 */
	public static boolean isHydraActivationError(){

		if(Activation.HYDRA_ERROR_CODE_LIST.contains(Session.getHydraActivationStatusCode())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Finishes the activity if requested when the dialog closes
	 */
	private void checkAndFinishActivity(){
		if(isActivityFinishOnDialogClose){
			mActivity.finish();
		}}

	private void logout(){
		Session.logoutAndLogin(mActivity);
	}

	/**
	 * Handles the error dialog buttons: OK finishes, get help sends an error e-mail
	 */
	private ResultReceiver messageResultReceiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Dialog id 1 matches the first argument passed to showFiOSAlertDialog; for codes 101
			// and 102 other ids are ignored.
			int dialogId = resultData.getInt("dialogId");

			switch (resultCode) {

				case 101: {

					if (dialogId == 1) {
						checkAndFinishActivity();
					}

				}
				break;

				case 102: {

					if (dialogId == 1) {
						String uniqueId = UUID.randomUUID().toString();
						MsvLog.e(HydraActivationErrorHandler.class.getName(), uniqueId);
						SendErrorEmail.sendEmail(mActivity, mHydraErrorCode,screenName ,true, uniqueId );
					}
				}
				break;

				// Any other result code finishes the activity, if requested, whatever the dialog
				// id.
				default : {

					checkAndFinishActivity();

				}

			}

		}
	};

	/**
	 * Used only by showErrorAndLogout: code 101 with dialog id 1, or any unrecognised code, logs
	 * out; 102 sends the e-mail without a screen name.
	 */
	private ResultReceiver blockErrorResultReceiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			int dialogId = resultData.getInt("dialogId");

			switch (resultCode) {

				case 101: {

					if (dialogId == 1) {
						logout();
					}

				}
				break;

				case 102: {

					if (dialogId == 1) {
						String uniqueId = UUID.randomUUID().toString();
						MsvLog.e(HydraActivationErrorHandler.class.getName(), uniqueId);
						SendErrorEmail.sendEmail(mActivity, mHydraErrorCode, uniqueId );
					}
				}
				break;

				default : {
					logout();
				}
			}
		}
	};
}
