/*
 * Asks the user, after a single sign-on hand-off, whether to continue with one account or switch
 * to another. The arguments supply the SSO user name and password and the locally stored user
 * name; comparing the two names decides the message and button labels, which are rendered as HTML
 * with the names coloured. Tapping switch clears either the local account's preferences or the
 * saved credentials, depending on that case. The observe helpers subscribe on the IO scheduler and
 * deliver results on the main thread.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.msv.data.LoginScreenState;
import com.jalrotor.appcollection.ui.view.FIOSButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class SSOLoginFragment extends BaseFragment implements View.OnClickListener {

	private FIOSTextView mSwitchUserMessage;
	private FIOSButton mContinueLoginButton;
	private FIOSButton mSwitchUserButton;
	private String mSSOPassword, mSSOUserName, mLocalUserName;
	private boolean mIsMultipleUser;
	private FIOSTextView mFiosVersion;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initialiseComponents(View view) {
		mSwitchUserMessage = (FIOSTextView) view.findViewById(R.id.switch_message);
		mContinueLoginButton = (FIOSButton) view.findViewById(R.id.continueUser_btn);
		mContinueLoginButton.setOnClickListener(this);
		mSwitchUserButton = (FIOSButton) view.findViewById(R.id.switchUser_btn);
		mSwitchUserButton.setOnClickListener(this);
		mFiosVersion = (FIOSTextView) view.findViewById(R.id.fios_version_textview);
		mFiosVersion.setText(FiosTVApplication.getAppVersion());

		Bundle mBoundle = this.getArguments();
		String message = "", leftBtnLabel = "", rightBtnLabel = "";

		if (mBoundle != null) {
			mSSOUserName = mBoundle.getString("sso_uname");
			mSSOPassword = mBoundle.getString("sso_pwd");
			mLocalUserName = mBoundle.getString("local_uname");
		}

		// Example: local "a" and SSO "b" is the multiple-user case; local null and SSO "b" is the
		// single-user case; equal names or a null SSO name match neither branch and leave the
		// message and labels empty.
		if (mLocalUserName != null && mSSOUserName != null && !mSSOUserName.equals(mLocalUserName)) {
			mIsMultipleUser = true;
		} else {
			mIsMultipleUser = false;
		}

		if (mIsMultipleUser) {
			// Names are wrapped in font colour tags, and newlines become <br> before Html.fromHtml
			// so that line breaks survive.
			message = mActivity.getString(R.string.switch_user_message_1, "<font color='#49BCF2'>" + mLocalUserName + "</font>", "<font color='#49BCF2'>" + mSSOUserName + "</font>");
			leftBtnLabel = mActivity.getString(R.string.continue_as, mLocalUserName);
			rightBtnLabel = mActivity.getString(R.string.switch_user_button_1, mSSOUserName);
		} else {
			if (mLocalUserName == null && mSSOUserName != null) {
				// The local name is always null here, so a null is passed as the second format
				// argument.
				message = mActivity.getString(R.string.switch_user_message_2, "<font color='#49BCF2'>" + mSSOUserName + "</font>", mLocalUserName);
				leftBtnLabel = mActivity.getString(R.string.continue_as, mSSOUserName);
				rightBtnLabel = mActivity.getString(R.string.switch_user_button_2);
			}
		}

		message = message.replace("\n", "<br>");
		mSwitchUserMessage.setText(Html.fromHtml(message));
		mSwitchUserButton.setText(rightBtnLabel);
		mContinueLoginButton.setText(leftBtnLabel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_sso_user_layout, container, false);
		mActivity = getActivity();
		initialiseComponents(view);
		return view;
	}

	@Override
	public void cleanUpResources() {

	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first; the continue button gets no further handling
		// here.
		super.onClick(view);

		int id = view.getId();
		if (id == R.id.switchUser_btn) {
			// Multiple users: clear the local account's preferences and user data. Single user:
			// clear the stored credentials, blank the SSO entries, turn off remember-me and empty
			// the login screen's saved name and password.
			if (mIsMultipleUser) {
				// clear the local account's preferences
				FiosTVApplication.getInstance().getPrefManager().clearSharedPrefOnLogout(mActivity.getApplicationContext(), true);
				CommonUtils.clearUserPrefDataOnDifferentUserLogin();
			} else {
				// clear the saved credentials
				UserPrefManager.getInstance().clearUserCredentials();
				saveCredentials("", "", false);
				UserPrefManager pref = UserPrefManager.getInstance();
				FiosTVApplication.getInstance().getPrefManager().setRememberMe(false);
				LoginScreenState loginScreenState = (LoginScreenState) pref.getUserPreferenceState(6);
				if (loginScreenState != null) {
					loginScreenState.setUserNameFull("");
					loginScreenState.setPasswordFull("");
				}
			}
		}
	}

	private void observe(Single<Boolean> observable) {
		observe(observable, getDefaultObserver());
	}

	private void observe(Single<Boolean> observable, DisposableSingleObserver observer) {
		// Does the work on the IO scheduler and delivers the result on the main thread.
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
	}

	private DisposableSingleObserver getDefaultObserver() {
		// The default observer ignores both success and error.
		return new DisposableSingleObserver<Boolean>() {
			@Override public void onSuccess(Boolean flightPlanEnabled) {

			}

			@Override public void onError(Throwable e) {

			}
		};
	}

	/**
	 * method to save credentials value to preferences file
	 *
	 * @param feedid
	 * @param passwd
	 * @param rememberId
	 */
	public void saveCredentials(String feedid, String passwd, boolean rememberId) {
		try {
			// Writes to the private "fiostv.pref" file and sets the provisioning method to 1;
			// commit writes synchronously, and any exception is only printed.
			SharedPreferences mSharedPreferences =
					mActivity.getApplicationContext().getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putInt("prov_method", 1);
			editor.putString("sso_userid", feedid);
			editor.putString("sso_password", passwd);
			editor.putBoolean("sso_remember_id", rememberId);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
