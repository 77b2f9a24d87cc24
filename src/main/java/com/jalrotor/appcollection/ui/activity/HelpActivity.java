/*
 * Shows help for one topic chosen by the "helptitle" extra, a string resource id that sets the
 * title and picks a bundled HTML asset to load in a WebView. An id with no matching asset shows a
 * short inline "no help" page. The current tracking page is set before super.onCreate and again on
 * each resume, along with the Firebase screen name.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Activity that shows a help topic in a web view.
 *
 */
public class HelpActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TrackingUtils.setCurrentPage(new OmniNames("fioshelp"));
		super.onCreate(savedInstanceState);
		// The page load is tracked only on first creation, not when recreated with saved state.
		if (savedInstanceState == null) {
			// Initialize the tracking Call
			TrackingHelper.trackPageLoad();
		}
		if (!AppUtils.isTabletDevice(getApplicationContext())) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.help);
		// A missing extra gives -1, which matches no case and so shows the "no help" page; any
		// other value is passed to setText as a string resource id.
		int whichHelp = getIntent().getIntExtra("helptitle", -1);
		TextView title = (TextView) findViewById(R.id.text_title);
		if (whichHelp != -1)
			title.setText(whichHelp);
		mWebView = (WebView) findViewById(R.id.webkit);
		String strFileName = null;
		switch (whichHelp) {
			case R.string.tvlistings_help_title:
				strFileName = "help_tvlistings.html";
				break;
			case R.string.faq_help_title:
				strFileName = "faq.html";
				break;
			case R.string.dvr_help_title:
				strFileName = "help_dvr.html";
				break;
			case R.string.vod_help_title:
				strFileName = "help_vod.html";
				break;
			case R.string.search_help_title:
				strFileName = "help_search.html";
				break;
			case R.string.mainmenu_help_title:
				strFileName = "help_mainmenu.html";
				break;
			default:
				strFileName = null;
				break;
		}
		// Inline HTML is used here because there is no asset file to point at.
		if (strFileName == null)
			mWebView.loadData("<html><body><h2>No Help Available for this topic</h2></body></html>",
					"text/html", "UTF-8");
		else
			mWebView.loadUrl("file:///android_asset/" + strFileName);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Set again on every resume, including returns from other screens, before super.onResume
		// runs.
		TrackingUtils.setCurrentPage(new OmniNames("fioshelp"));
		super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "fioshelp", this.getClass().getName());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void cleanUpResources() {
		
		
	}

}
