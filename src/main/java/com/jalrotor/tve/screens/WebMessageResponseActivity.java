/*
 * Shows one web page in a WebView under a toolbar, taking the address from the intent's "url"
 * extra and the toolbar text from an optional "title" extra. onCreate must build things in order:
 * initialiseComponents finds the WebView and the progress bar, and registerListeners attaches the
 * client that drives the progress bar. Only then is the URL loaded, so the client sees the first
 * page start. Links tapped inside the page do not navigate.
 */
package com.jalrotor.tve.screens;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.BaseActivity;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import org.apache.commons.lang3.StringUtils;

public class WebMessageResponseActivity extends BaseActivity {

    public static final String TAG = WebMessageResponseActivity.class.getCanonicalName();

    private String messageURL;
    private WebView webView;
    private ProgressBar mProgress;
    private Toolbar activityActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.message_response_activity);

        messageURL = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");


        activityActionBar = findViewById(R.id.toolbar_id);
        setSupportActionBar(activityActionBar);

        // Phones are locked to portrait; tablets keep their own orientation handling.
        if(!AppUtils.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without a non-empty title the toolbar title view is left as the layout defines it.
        if(!StringUtils.isEmpty(title)) {
            FIOSTextView mToolbarTitle = activityActionBar.findViewById(R.id.toolbar_title);
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.setText(title);
        }

        // getSupportActionBar is non-null here because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initialiseComponents();
        registerListeners();
        webView.loadUrl(messageURL);
    }


    private void initialiseComponents() {
        webView = (WebView) findViewById(R.id.webview_welcome );

        // Passing true also clears disk-cached files, so the page is fetched again.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate calls registerListeners.
     */
    private WebViewClient mWebClient = new WebViewClient(){

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // When offline the progress bar is hidden rather than shown at page start.
            if (CommonUtils.isConnectedToInternet()) {
                showProgress(true);
            } else {
                showProgress(false);
            }
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url) {
            showProgress(false);
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            showProgress(false);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Returning true tells the WebView not to load the new URL itself, and nothing here loads
        // it, so links in the page have no effect.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }
    };

    private void registerListeners() {
        if(webView != null) {
            webView.setWebViewClient(mWebClient);
        }
    }

    private void reload() {
        webView.clearCache(true);
        webView.loadUrl(messageURL);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        onBackKeyClick();
        super.onBackPressed();
    }

    @Override
    public void cleanUpResources() {
        // Nothing to do.
    }

    /**
     * Method handles Back Key Click Event.
     */
    private void onBackKeyClick() {
        finish();
    }

    /**
     * Finishes the activity when the toolbar's up arrow is pressed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * mProgress is assigned in initialiseComponents, so this must not run before that.
     */
    private void showProgress(boolean show) {
        mProgress.setVisibility( show ? View.VISIBLE : View.GONE );
    }

}
