/*
 * Shows a welcome page in a WebView and, when asked to, a continue button that records the welcome
 * as seen and closes the screen. The showContinue flag comes from the constructor and is kept
 * across recreation through the saved-state bundle. onActivityCreated reads it back before
 * initComponents runs. initComponents finds the button and WebView in the host activity's layout
 * rather than only in the fragment's own view, wires the button, and then loadUrl picks one URL
 * from the session, the user type and bootstrap settings.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.eum.EUM;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;

public class WelcomeOverlayGragment extends Fragment {

	private final static String TAG = WelcomeOverlayGragment.class.getSimpleName();
	private final static String KEY_SHOW_CONTINUE = "showContinue";
	private Button mGotItButton;
	private Activity mActivity;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	private WebView mWebView;
	private boolean showContinue;
	private RelativeLayout mBottomContainer;

	/**
	 * The flag decides whether initComponents shows and wires the continue button at all.
	 */
	public WelcomeOverlayGragment(final boolean showContinue) {
		this.showContinue = showContinue;
	}

	/**
	 * The framework recreates fragments through this constructor, so after a restore showContinue
	 * starts false until onActivityCreated reads the saved value.
	 */
	public WelcomeOverlayGragment() {
		this(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout's root layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.welcomenew_overlay_fragment, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// The saved value wins over the constructor value; the current field is only the
			// fallback when the key is absent from the bundle.
			showContinue = savedInstanceState.getBoolean(KEY_SHOW_CONTINUE, showContinue);
		}

		initComponents();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so that the no-argument recreation path can get the flag back.
		outState.putBoolean(KEY_SHOW_CONTINUE, showContinue);
	}

	private void initComponents() {
		mActivity = this.getActivity();

		mPrefs = mActivity.getSharedPreferences("fiostv.pref",
				Context.MODE_PRIVATE);
		if (showContinue) {
			// Looked up through the activity, so the continue button must exist in the hosting
			// activity's view tree once this fragment's view is attached.
			mGotItButton = (Button) mActivity
					.findViewById(R.id.whatsnew_button_continue);
			mGotItButton.setVisibility(View.VISIBLE);
			mBottomContainer = (RelativeLayout) this.getView().findViewById(R.id.bottomContainer);

			mGotItButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both preference values are written with a synchronous commit before finish,
					// so they are stored by the time the activity closes.
					editor = mPrefs.edit();
					editor.putBoolean("UpdateWelcomeAlertShown", true);
					editor.putInt("installhandling", 2);
					editor.commit();

					mActivity.finish();

				}
			});

			mGotItButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.onboard_button_bg));
		}
		// Also found through the activity, so the WebView must be in the activity's view tree when
		// this runs.
		mWebView = (WebView) mActivity.findViewById(R.id.webview);
		loadUrl();
	}

	private void loadUrl() {
		// Base URL that is substituted into the string-resource fallbacks below.
		String helpPageUrl = CommonUtils.getBootStrapPropertyValue(mActivity, "HELP_BASE_URL");
		// Early customers are checked first and skip the existing/new and business checks
		// entirely. Each other branch prefers a bootstrap URL property and otherwise falls back to
		// the help guide string formatted with the base URL.
		if (Session.isEarlyCustomer()) {
			if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_EA_USER_URL_2")) {
				mWebView.loadUrl(CommonUtils.getBootStrapPropertyValue(mActivity, "AN_WELCOME_EA_USER_URL_2"));
			} else
				mWebView.loadUrl(getString(R.string.early_access_welcome_url, helpPageUrl));
		} else {
			// A user counts as existing only when both checks pass; for example, an existing user
			// who has never logged in takes the new-user branch.
			if (CommonUtils.isExistingUser() && CommonUtils.getIsApplciationLoggedInOnce()) {
				MsvLog.i(TAG, "loadUrl()::existing User");
				if (EUM.isBusinessUser()) {
					if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_EXISTING_USER_SMB_URL_2")) {
						mWebView.loadUrl(CommonUtils.getBootStrapPropertyValue(mActivity, "AN_WELCOME_EXISTING_USER_SMB_URL_2"));
					} else
						mWebView.loadUrl(getString(R.string.help_guide_url, helpPageUrl));
				} else {
					if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_EXISTING_USER_URL_2")) {
						mWebView.loadUrl(CommonUtils.getBootStrapPropertyValue(mActivity, "AN_WELCOME_EXISTING_USER_URL_2"));
					} else
						mWebView.loadUrl(getString(R.string.help_guide_url, helpPageUrl));
				}
			} else {
				if (EUM.isBusinessUser()) {
					if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_NEW_USER_SMB_URL_2")) {
						mWebView.loadUrl(CommonUtils.getBootStrapPropertyValue(mActivity, "AN_WELCOME_NEW_USER_SMB_URL_2"));
					} else
						mWebView.loadUrl(getString(R.string.help_guide_url, helpPageUrl));
				} else {
					if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_NEW_USER_URL_2")) {
						MsvLog.i(TAG, "loadUrl()::new User");
						mWebView.loadUrl(CommonUtils.getBootStrapPropertyValue(mActivity, "AN_WELCOME_NEW_USER_URL_2"));
					} else
						mWebView.loadUrl(getString(R.string.help_guide_url, helpPageUrl));
				}
			}
		}
	}
}
