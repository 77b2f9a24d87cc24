package com.jalrotor.appcollection.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrotor.appcollection.utils.common.CommonUtils;

/**
 * The audience measurement opt-out page (About > privacy, shown only while measurement is on).
 * The page's address is the bootstrap property NIELSEN_OPTOUT_URL; the user makes the choice on
 * that page. Without an address the screen closes at once.
 */
public class OptOutActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String optOutUrl = CommonUtils.getBootStrapPropertyValue(this, "NIELSEN_OPTOUT_URL");
		if (TextUtils.isEmpty(optOutUrl)) {
			finish();
			return;
		}
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		mWebView.loadUrl(optOutUrl);
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void cleanUpResources() {
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}
}
