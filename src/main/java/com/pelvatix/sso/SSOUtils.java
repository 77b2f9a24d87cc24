/*
 * Helpers for single sign-on. Error dialogs look up their text by the key "SSO_" plus the error
 * code, and on dismissal they either sign the user out and restart login or report the code to the
 * caller's Handler. Other helpers refresh a cookie's expiry, read stored credentials and
 * preferences, and decide whether the user counts as logged in. Login status is broadcast through
 * an Intent, and set-top boxes with an empty display name get a numbered default. Each dialog is
 * marked non-cancelable and is closed by its own button handlers.
 */
package com.pelvatix.sso;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.SendErrorEmail;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StoredCredentials;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.jalrotor.tve.screens.startup.ActivityStartup;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * @description The following class provides util methods required for the
 *              SSO functionality.
 */

public class SSOUtils {

	private static final String TAG = "CommonSSO";
	public static final int UPDATE_CACHE_SUCCESS = 0;

	/*
	 * ----------------- START PASSWORD CHANGED DIALOGUE RELATED METHODS
	 * ---------
	 */

	/**
	 * Throws an error dialog informing the user that their password has
	 * changed.
	 * 
	 * @param context
	 * @param errorCode
	 * @param h
	 */
	public static void showPasswordChangedDialog(final Context context,
			final int errorCode, Message h) {
		// With a null context nothing happens: no dialog is shown and no sign-out takes place.
		if (context == null)
			return;
		// Get error message from error code
		String err_key = "SSO_" + String.valueOf(errorCode);
		// For example, code 401 looks up "SSO_401"; when there is no entry, the message is empty
		// and the title is "ERROR".
		final FiosError errorObj = AppUtils.getErrorObject(err_key);
		final String errorMessage = (errorObj != null) ? errorObj
				.getErrorMessageWithErrorCode() : "";
		final String title = (errorObj != null) ? errorObj.getErrorTitle()
				: "ERROR";

		final Message msg = Message.obtain();

		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(context);

		LayoutInflater inflater = LayoutInflater
				.from(context);
		// The view is inflated with no parent because the builder takes it as the dialog's content
		// view.
		View view = inflater.inflate(R.layout.login_error_dialog, null);
		builder.setContentView(view);
		builder.setTitle(title);

		final Dialog alertDialog = builder.create();
		// Back-button and outside-touch dismissal are blocked, so the OK button is the usual way
		// out.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		TextView message_field = (TextView) view
				.findViewById(R.id.login_error_message);
		message_field.setText(errorMessage);
		((TextView) view.findViewById(R.id.login_error_link))
				.setVisibility(View.GONE);

		// Both the cancel path and the OK path dismiss the dialog first, then sign out and restart
		// login.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alertDialog.dismiss();

				dismissPasswordChangedDialog(context);
			}
		});

		Button okButton = (Button) view.findViewById(R.id.ok_btn);
		if (okButton != null) {
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					dismissPasswordChangedDialog(context);
				}
			});
		}

		// show() can throw when the context's window is no longer valid; the failure is only
		// logged, and no sign-out happens then.
		try {
			alertDialog.show();
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * The sign-out runs even when context is null, but the flag reset and logoutAndLogin run only
	 * with a non-null context.
	 */
	public static void dismissPasswordChangedDialog(final Context context) {
		SSOWebUtils ssoWebUtils = FiosTVApplication.getInstance()
				.getSSOWebUtils();

		FiosTVApplication.userSignOut(context, true);
		if (context != null) {
			// The SSO web helper may be null, and then only the logout and re-login run.
			if (ssoWebUtils != null) {
				ssoWebUtils.resetSSOCookieRefreshCallInProgressFlag();
			}
			Session.logoutAndLogin(context);
		}
	}

	/*
	 * ----------------- END PASSWORD CHANGED DIALOGUE RELATED METHODS
	 * ---------
	 */


	/**
	 * update the expiration time for the given cookie
	 * 
	 * @param cookieStore
	 * @param name
	 */
	public static boolean updateExpirationTime(CookieStore cookieStore,
			String name) {
		// Only the first cookie whose name matches is changed, in place, and is not re-added to
		// the store. Its expiry becomes now plus Biscuit.getCookieExpirationTime() minutes, so 30
		// gives now + 30 min. The cast throws ClassCastException if that cookie is not a
		// BasicClientCookie.
		List<Cookie> cookieList = cookieStore.getCookies();
		for (Cookie cookie : cookieList) {
			if (cookie.getName().equals(name)) {
				Calendar calendar = Calendar.getInstance();

				calendar.add(Calendar.MINUTE,
						Biscuit.getCookieExpirationTime());

				((BasicClientCookie) cookie).setExpiryDate(calendar.getTime());

				return true;
			}
		}
		// Returns false when no cookie has that name.
		return false;
	}

	/**
	 * @description Retrieves the stored user data for the given key
	 */
	public static String getUserData(final Context context, String strKey) {
		return SsoPersistance.getUserData(context, strKey);
	}

	/**
	 * @description This is to set the user data for encrypted values
	 */
	public static void updateUserData(final Context context,
			final String strUsername, final String strPassword) {
		SsoPersistance.updateUserData(context, strUsername, strPassword);
	}

	/**
	 * @description This is to get cookie
	 */
	public static String getCookieString(final Context context) {
		Cookie cookie = Biscuit.getCookie(context);

		if (cookie != null) {
			// Returns an empty string when no cookie is stored, so callers never receive null from
			// this method.
			return cookie.getValue();
		} else
			return "";
	}

	/**
	 * @description This is to get remember me value from preferences
	 */
	public static boolean getRememberMe(final Context context) {
		// Returns false when the remember-me preference has never been written.
		return context.getSharedPreferences("fiostv.pref",
				Context.MODE_PRIVATE).getBoolean("sso_remember_id", false);
	}

	/**
	 * This method returns decrypted password
	 * 
	 * @param context
	 * @return
	 */
	public static String getPassword(Context context) {
		// Calls getId and discards its return value before reading the decrypted password.
		DeviceIdentity.getId(FiosTVApplication.getInstance()
				.getApplicationContext());
		return StoredCredentials
				.getPassword(StoredCredentials.Flag.DECRYPTED);
	}
	/**
	 * This method returns decrypted UserName
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		// Calls getId and discards its return value before reading the decrypted username, as
		// getPassword does.
		DeviceIdentity.getId(FiosTVApplication.getInstance()
				.getApplicationContext());
		return StoredCredentials
				.getUserName(StoredCredentials.Flag.DECRYPTED);
	}

	/**
	 * @description - This method shall get error message from stored data
	 *              * @return
	 */
	public static String getSSOErrorMessage(Context mothis, int error_code) {
		final FiosError errorObj = AppUtils
				.getErrorObject("SSO_" + error_code);
		// Returns an empty string when no error entry exists for the code.
		if (null != errorObj)
			return errorObj.getErrorMessageWithErrorCode();
		else
			return "";
	}

	/**
	 * @description - This method shall display the message as per error_message
	 *              and error_code returned from SDK
	 * @return
	 */
	public static void showLoginErrorDialog(final int error_code,
			final Handler handler, final Context context, final String username,
			final String error_message, final String uuid) {

		if (context == null)
			return;

		// Get error message from error code
		final String err_key = "SSO_" + String.valueOf(error_code);
		final FiosError errorObj = AppUtils.getErrorObject(err_key);
		// Unlike showPasswordChangedDialog, this falls back to the caller's error_message when the
		// lookup finds nothing.
		final String errorMessage = (errorObj != null) ? errorObj
				.getErrorMessageWithErrorCode() : error_message;
		final String title = (errorObj != null) ? errorObj.getErrorTitle()
				: "ERROR";

		// This one Message is shared by the cancel, OK and help paths; it carries the code in
		// arg1, and what stays 0.
		final Message msg = Message.obtain();

		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(context);

		LayoutInflater inflater = LayoutInflater
				.from(context);
		final View loginErrorView = inflater.inflate(
				R.layout.login_error_dialog, null);
		builder.setContentView(loginErrorView);
		builder.setTitle(title);

		final Dialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		TextView message_field = (TextView) loginErrorView
				.findViewById(R.id.login_error_message);
		message_field.setText(errorMessage);
		((TextView) loginErrorView.findViewById(R.id.login_error_link))
				.setVisibility(View.GONE);

		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (handler != null) {
					msg.arg1 = error_code;
					handler.sendMessage(msg);
				}
				alertDialog.dismiss();
			}
		});

		// The separator is shown because this dialog also shows the help button.
		View lineSeparatorView = loginErrorView
				.findViewById(R.id.email_btn_seperator);
		if (lineSeparatorView != null) {
			lineSeparatorView.setVisibility(View.VISIBLE);
		}

		Button okButton = (Button) loginErrorView.findViewById(R.id.ok_btn);
		if (okButton != null) {
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						msg.arg1 = error_code;
						handler.sendMessage(msg);
					}
					alertDialog.dismiss();
				}
			});
		}

		Button sendErrorEmailButton = (Button) loginErrorView
				.findViewById(R.id.send_email_btn);

		if (sendErrorEmailButton != null) {
			sendErrorEmailButton.setText(context.getResources().getString(
					R.string.str_get_help));
			sendErrorEmailButton.setVisibility(View.VISIBLE);
			// A null or empty error_message becomes "" before it goes into the email.
			final String otherInfo = (StringUtils.isEmpty(error_message) ? ""
					: error_message);

			sendErrorEmailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's context is cast to Activity, so the dialog must be built from an
					// Activity context.
					SendErrorEmail.sendEmail(
							(Activity) loginErrorView.getContext(),
							err_key, username, null, otherInfo, uuid);

					if (handler != null) {
						msg.arg1 = error_code;
						handler.sendMessage(msg);
					}
					alertDialog.dismiss();
				}
			});
		}

		try {
			alertDialog.show();
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/* Display the alert message - user name and password combination is invalid */
	public static void showAlertMsg(final int error_code,
			final String error_message, final Handler handler,
			final Context context, final String username, final String uuid) {

		// A null context returns before the progress dialog is touched.
		if (context == null)
			return;

		final Message msg = Message.obtain();

		// Closes any visible default progress dialog before the error dialog appears.
		if (FiOSDialogFragment
				.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT))
			FiOSDialogFragment
					.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);

		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(context);

		LayoutInflater inflater = LayoutInflater
				.from(context);
		final View loginErrorView = inflater.inflate(
				R.layout.login_error_dialog, null);
		builder.setContentView(loginErrorView);
		// The title is fixed and the caller's text is shown as given, with no lookup by error
		// code.
		builder.setTitle("ERROR");

		final Dialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		TextView message_field = (TextView) loginErrorView
				.findViewById(R.id.login_error_message);
		message_field.setText(error_message);
		((TextView) loginErrorView.findViewById(R.id.login_error_link))
				.setVisibility(View.GONE);

		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (handler != null) {
					// Unlike showLoginErrorDialog, this path sets both what and arg1 to the error
					// code.
					msg.what = error_code;
					msg.arg1 = error_code;
					handler.sendMessage(msg);
				}
				alertDialog.dismiss();
			}
		});

		View lineSeparatorView = loginErrorView
				.findViewById(R.id.email_btn_seperator);
		if (lineSeparatorView != null) {
			lineSeparatorView.setVisibility(View.VISIBLE);
		}

		Button okButton = (Button) loginErrorView.findViewById(R.id.ok_btn);
		if (okButton != null) {
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						msg.what = error_code;
						msg.arg1 = error_code;
						handler.sendMessage(msg);
					}
					alertDialog.dismiss();
				}
			});
		}

		// The help button is set up only when the context is an ActivityStartup; otherwise it
		// keeps the layout's visibility.
		if (context instanceof ActivityStartup) {
			Button sendErrorEmailButton = (Button) loginErrorView
					.findViewById(R.id.send_email_btn);
			if (sendErrorEmailButton != null) {
				sendErrorEmailButton.setVisibility(View.VISIBLE);
				sendErrorEmailButton.setText(context.getResources().getString(
						R.string.str_get_help));
				final String errorMessage = (StringUtils
						.isEmpty(error_message) ? "" : error_message);
				sendErrorEmailButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The error code goes through CommonUtils.getHttpAppendedCode before it is
						// passed to the email.
						SendErrorEmail.sendEmail(
								(Activity) v.getContext(),
								CommonUtils.getHttpAppendedCode(error_code),
								username, errorMessage, uuid);
						// handler is null-checked here, like the cancel and OK paths.
						if (handler != null) {
							// This path sets only arg1, so a handler that switches on what sees 0
							// here.
							msg.arg1 = error_code;
							handler.sendMessage(msg);
						}
						alertDialog.dismiss();
					}
				});
			}
		}
		try {
			alertDialog.show();
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * Reads the decrypted username and stores it through SsoPersistance only when it is non-null
	 * and non-empty.
	 */
	public static void updateCacheUserName(final Context context) {
		// Read User name data
		final String strUser = getUserName(context);

		if (strUser != null && !strUser.equals("")) {
			// Update the same to preference
			SsoPersistance.updateUserData(context, "username", strUser);
		}
	}

	/**
	 * @function - This method is used to check whether the user is logged in
	 *           FiosTVApplication
	 * @param context
	 * @return true - If the user has successfully logged in FiosTVApplication
	 *         false - If the user has not logged in FiosTVApplication
	 */
	public static boolean isLoggedIn(final Context context) {
		// All three values are read on every call. In DOMAIN_PRE_SIT only the stored login flag
		// counts. Otherwise a valid cookie or remember-me is also needed: logged in with an
		// expired cookie and remember-me off gives false.
		final boolean isUserLogin = SsoPersistance
				.getIsUserLoggedIn(context);
		final boolean isValidCookie = Biscuit.hasValidCookie(context);
		final boolean isRemember = getRememberMe(context);

		if( SSOLogin.getEnvironment() == SSOLogin.Environment.DOMAIN_PRE_SIT) {
			return isUserLogin;
		}
		else
			return isUserLogin && (isValidCookie || isRemember);
	}

	/**
	 * @function - This method will send a broadcast to other activities with
	 *           particular type.
	 * @param context
	 * @param status
	 *            - Type of message which has been broadcast by SDK
	 * @param mesg_contents
	 *            - Actual message which is returned by SDK
	 * 
	 */
	public static void sendMessage(Context context, int status,
			String mesg_contents) {
		sendBroadcastMessage(context, status, mesg_contents);
	}

	/**
	 * @function - This method broadcasts the login status and message
	 * 
	 */
	private static void sendBroadcastMessage(Context context, int status,
			String mesg_contents) {

		// With a null context nothing is broadcast. Receivers must read the int extra
		// "LOGIN_STATUS" and the String extra "LOGIN_MESSAGE".
		if (null != context) {
			Intent intent = new Intent("com.jalrotor.appcollection.sso.SSO_ACTION");
			intent.putExtra("LOGIN_STATUS", status);
			intent.putExtra("LOGIN_MESSAGE", mesg_contents);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * @function - This method gives set-top boxes with an empty display
	 *           name a numbered default name
	 * 
	 */
	public static void setDVRFormattedNames() {
		// The counter advances only for renamed boxes. Boxes named "", "Den", "" with models "X",
		// "Y", "" become "STB X-1", "Den" and "STB 2".
		int DefSTBnum = 1;
		final List<SettopBox> mSetTopboxList = com.jalrotor.tve.global.session.StreamPortal
				.getInstance().getSetTopBoxes();

		if (mSetTopboxList != null && mSetTopboxList.size() > 0) {
			for (int i = 0; i < mSetTopboxList.size(); i++) {

				// Boxes with a null display name are left unchanged; only empty names are
				// replaced.
				if (mSetTopboxList.get(i).getDisplayName() != null
						&& mSetTopboxList.get(i).getDisplayName().isEmpty()) {
					String localModel = mSetTopboxList.get(i).getModel();
					// getModel() must not return null here, or isEmpty throws
					// NullPointerException.
					if (!localModel.isEmpty()) {
						mSetTopboxList
								.get(i)
								.setDisplayName(
										"STB "
												+ localModel + "-" + DefSTBnum);
					} else {
						mSetTopboxList.get(i).setDisplayName(
								"STB " + DefSTBnum);
					}

					DefSTBnum++;
				}
			}
		}
	}
}
