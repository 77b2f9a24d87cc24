/*
 * Shows a help or service desk web page in a WebView, choosing the URL from the title passed in
 * the starting intent's "Key" extra. The title selects the FAQ, the getting-started guide, the
 * troubleshooting wizard, or a service desk page for feedback or issue reporting. Each URL comes
 * from a bootstrap property when one is present, otherwise from a string resource formatted with
 * the HELP_BASE_URL value. initComponant sets the page-kind flags and serviceDeskHost before
 * installing the nested client, which reads them on every link click and finished load to route
 * links and to push device data and a log URL into the page through JavaScript calls. When the
 * screen was opened from startup, leaving it records in shared preferences that the welcome screen
 * was shown.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.manager.ServiceDeskManager;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.mm.msv.data.eum.EUM;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.JavaScriptUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StoredCredentials;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Host screen for the help WebView; it also serves as the target object of the JavaScriptUtils
 * bridge added for troubleshooting and service desk pages.
 */
public class HelpDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private Resources mResources;
    private WebView mDescription;
    private Button mDismissButton;
    /**
     * Read from the "FromStartUp" extra; when true, the Get Started button is shown and leaving
     * the screen writes the welcome flags to preferences.
     */
    private boolean mIsFromStartUp = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences mPrefs;
    /**
     * True for both feedback and report pages; enables host-based link routing and the device data
     * push after each load.
     */
    private boolean isFiOSSupportPage = false;
    private boolean isFromReportAndTrack = false;
    private boolean isFeedbackPage = false;
    /**
     * Taken from the "logurl" extra and sent to the report page at most once.
     */
    private String logUrl = "";
    /**
     * Host of the built service desk URL; clicked links whose host equals it stay inside the
     * WebView.
     */
    private String serviceDeskHost;
    private String header;
    /**
     * Taken from the "content" extra and placed at the front of the data string built by
     * requestServiceDeskData.
     */
    private String params;
    /**
     * Guards the one-time log URL push on report pages.
     */
    private boolean isLogNameSent = false;

    private Toolbar mHomeActivityActionBar;
    private View mContext;
    /**
     * When true, the activity finishes in onPause and the client flips isDVRListCreated once on
     * the first finished load.
     */
    private boolean isTroubleshoot;
    private boolean isDVRListCreated;

    /**
     * Reads the extras and sets the title before initComponant, which needs header to be non-null
     * because it calls equalsIgnoreCase on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help_description);

        mHomeActivityActionBar = findViewById(R.id.toolbar_id);
        setSupportActionBar(mHomeActivityActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isDVRListCreated = false;
        isLogNameSent = false;
        Bundle passedInParams;
        Intent startingIntent = getIntent();
        passedInParams = new Bundle();
        Bundle idsFromStartUpPage = startingIntent.getExtras();
        if (idsFromStartUpPage != null) {
            mIsFromStartUp = idsFromStartUpPage.getBoolean("FromStartUp");
        }

        header = startingIntent.getStringExtra("Key");

        if (!TextUtils.isEmpty(header)) {
            TrackingUtils.setCurrentPage(new OmniNames(header.toLowerCase()));
        }

        // Page load is tracked only on first creation, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            TrackingHelper.trackPageLoad();
        }
        FIOSTextView textView = mHomeActivityActionBar.findViewById(R.id.toolbar_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(header);
        initComponant();
    }

    private void initComponant() {
        // Same preference file that onDismissButtonClick and onBackKeyClick write the welcome
        // flags to.
        mPrefs = getSharedPreferences("fiostv.pref", FiosTVApplication.MODE_PRIVATE);
        mResources = this.getApplicationContext().getResources();
        mDismissButton = (Button) this.findViewById(R.id.btn_dismiss);
        mDescription = (WebView) findViewById(R.id.help_description);
        mDescription.getSettings().setJavaScriptEnabled(true);
        isFiOSSupportPage = false;
        isFromReportAndTrack = false;
        isFeedbackPage = false;
        params = "";
        logUrl = "";

        if (mIsFromStartUp) {
            String mGetStartedText = mResources.getString(R.string.get_started);
            mDismissButton.setVisibility(View.VISIBLE);
            mDismissButton.setText(mGetStartedText);
        } else {
            mDismissButton.setVisibility(View.GONE);
        }
        // Base URL used as the format argument for every fallback string resource below.
        String helpUrl = CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "HELP_BASE_URL");
        // Every title comparison is case-insensitive, so uppercasing the resource strings in later
        // branches does not change which branch matches.
        if (header.equalsIgnoreCase(getResources().getString(R.string.str_help_faq_only))) {
            isTroubleshoot = false;
            // faq url
            if (EUM.isBusinessUser()) {
                if (CommonUtils.isPropertyIdPresentInBootStrap("FAQ_SMB_USER_URL_2")) {
                    mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "FAQ_SMB_USER_URL_2"));
                } else {
                    mDescription.loadUrl(getString(R.string.help_troubleshooting_url, helpUrl));
                }
            } else {
                if (CommonUtils.isPropertyIdPresentInBootStrap("FAQ_URL_2")) {
                    mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "FAQ_URL_2"));
                } else {
                    mDescription.loadUrl(getString(R.string.help_troubleshooting_url, helpUrl));
                }
            }
        } else if (header.equalsIgnoreCase(getResources().getString(R.string.guide))) {// getting started
            isTroubleshoot = false;
            // Early customers get their own welcome page before the existing or new user split is
            // checked.
            if (Session.isEarlyCustomer()) {
                if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_EA_USER_URL_2")) {
                    mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "AN_WELCOME_EA_USER_URL_2"));
                } else {
                    mDescription.loadUrl(getString(R.string.early_access_welcome_url, helpUrl));
                }
            } else {
                // A user counts as existing only if both checks pass; otherwise the new-user
                // welcome page is loaded.
                if (CommonUtils.isExistingUser() && CommonUtils.getIsApplciationLoggedInOnce()) {
                    //getting started for existing user
                    if (EUM.isBusinessUser()) {
                        if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_EXISTING_USER_SMB_URL_2")) {
                            mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "AN_WELCOME_EXISTING_USER_SMB_URL_2"));
                        } else {
                            mDescription.loadUrl(getString(R.string.help_guide_url, helpUrl));
                        }
                    } else {
                        if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_EXISTING_USER_URL_2")) {
                            mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "AN_WELCOME_EXISTING_USER_URL_2"));
                        } else {
                            mDescription.loadUrl(getString(R.string.help_guide_url, helpUrl));
                        }
                    }
                } else {
                    //getting started for a new user
                    if (EUM.isBusinessUser()) {
                        if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_NEW_USER_SMB_URL_2")) {
                            mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "AN_WELCOME_NEW_USER_SMB_URL_2"));
                        } else {
                            mDescription.loadUrl(getString(R.string.help_guide_url, helpUrl));
                        }
                    } else {
                        if (CommonUtils.isPropertyIdPresentInBootStrap("AN_WELCOME_NEW_USER_URL_2")) {
                            mDescription.loadUrl(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "AN_WELCOME_NEW_USER_URL_2"));
                        } else {
                            mDescription.loadUrl(getString(R.string.help_guide_url, helpUrl));
                        }
                    }
                }
            }
        } else if (header.equalsIgnoreCase(getResources().getString(R.string.vms_troubleshooting).toUpperCase())) {
            //Load the web view with the url from the bootstrap property list
            isTroubleshoot = true;
            // If this property is null or empty, nothing is loaded, but the JavaScript interface
            // is still added.
            String trble_shooting_url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), Constants.TROUBLESHOOTING_WIZARD_URL);
            if (trble_shooting_url != null && !TextUtils.isEmpty(trble_shooting_url)) {
                MsvLog.d("HelpDescriptionActivity", "trble_shooting_url:" + trble_shooting_url);
                mDescription.loadUrl(trble_shooting_url);
            }

            mDescription.getSettings().setJavaScriptEnabled(true);
            // Exposes a JavaScriptUtils bound to this activity under the name JSInterface, so page
            // scripts can call back into it.
            mDescription.addJavascriptInterface(new JavaScriptUtils(this), JavaScriptUtils.JSInterface);
        } else if (header.equalsIgnoreCase(getResources().getString(R.string.feedback).toUpperCase())
                || (header.equalsIgnoreCase(getResources().getString(R.string.report_a_bug_n_track_issue).toUpperCase()))) {
            // With no extras, no URL is loaded and the service desk flags stay false, so the
            // client treats the page like a plain help page.
            Bundle mBundle = getIntent().getExtras();
            String url = "";
            if (mBundle != null) {
                params = mBundle.getString("content");
                logUrl = mBundle.getString("logurl");
                // Flow 2 views issues, 1 creates one; any other value, such as the default 0,
                // leaves the property empty and falls through to the view-issues URL below.
                int serviceFlow = mBundle.getInt("serviceflow", 0);
                String userName;
                String bootStrapProperty = "";
                // A null stored email becomes an empty string, so the URL then ends with
                // "?emailId=".
                String trimmedUserName = FiosTVApplication.getInstance().getPrefManager().getUserEmailAddress();
                if (trimmedUserName != null) {
                    userName = trimmedUserName;
                } else {
                    userName = "";
                }
                isFiOSSupportPage = true;
                if (header.equalsIgnoreCase(getResources().getString(R.string.feedback).toUpperCase())) {
                    bootStrapProperty = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "SERVICE_DESK_URL");
                    isFeedbackPage = true;
                    url = bootStrapProperty + "?emailId=" + userName;
                } else {
                    isFromReportAndTrack = true;
                    if (serviceFlow == 2) {
                        bootStrapProperty = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "VIEW_SERVICE_DESK_ISSUES_URL");
                    } else if (serviceFlow == 1) {
                        bootStrapProperty = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "CREATE_SERVICE_DESK_ISSUE_URL");
                    }

                    if (TextUtils.isEmpty(bootStrapProperty)) {
                        bootStrapProperty = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "VIEW_SERVICE_DESK_ISSUES_URL");
                    }

                    // Report URLs add the device ID, for example property +
                    // "?emailId=a@b&deviceId=X".
                    url = bootStrapProperty + "?emailId=" + userName + "&deviceId=" + CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
                }
                MsvLog.d("URL: ", url);
                // Host is read from the final URL, so it includes the query-string-free host of
                // the chosen property.
                serviceDeskHost = Uri.parse(url).getHost();
                mDescription.loadUrl(url);
                mDescription.getSettings().setJavaScriptEnabled(true);
                mDescription.getSettings().setDomStorageEnabled(true);
                mDescription.addJavascriptInterface(new JavaScriptUtils(this), JavaScriptUtils.JSInterface);
            }
        }
        // Installed after the load call; shouldOverrideUrlLoading and onPageFinished depend on the
        // flags set above.
        mDescription.setWebViewClient(new FiOSWebViewClient());
    }

    /**
     * Posting to the WebView's queue lets callers on any thread run script; loading a
     * "javascript:" URL runs it in the current page.
     */
    public void callJavaScriptFunction(final String callBackValue) {
        if (mDescription != null) {
            mDescription.post(new Runnable() {
                @Override
                public void run() {
                    MsvLog.d("callJavaScriptFunctionAndGetResultBack", "Am here: message: " + callBackValue);
                    mDescription.loadUrl(callBackValue);

                }
            });
        }
    }

    /**
     * Always returns RESULT_OK; the welcome flags are committed synchronously only when opened
     * from startup.
     */
    public void onDismissButtonClick(View view) {

        if (mIsFromStartUp) {
            editor = mPrefs.edit();
            editor.putBoolean("UpdateWelcomeAlertShown", true);
            editor.putInt("installhandling", 2);
            editor.commit();
        }
        setResult(RESULT_OK, new Intent());
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        // Restores the tracking page name each time the screen returns to the foreground.
        if (!TextUtils.isEmpty(header)) {
            TrackingUtils.setCurrentPage(new OmniNames(header.toLowerCase()));
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void cleanUpResources() {
        // Called from onDestroy to drop the resources reference.
        this.mResources = null;

    }

    /**
     * loadingFinished and redirect track whether a load ended on its own page or was redirected,
     * so the progress bar is hidden only after the final page.
     */
    private class FiOSWebViewClient extends WebViewClient {

        boolean loadingFinished = true;
        boolean redirect = false;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error returns result code 1026 to the caller and closes the screen.
            setResult(1026);
            HelpDescriptionActivity.this.finish();


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

            // A URL override that arrives while a load is still running is treated as a redirect.
            if (!loadingFinished) {
                redirect = true;
            }

            // Plain help pages hand every link to an external app via ACTION_VIEW; only links on
            // the service desk host keep navigation inside this WebView. Returning true in both
            // cases stops the WebView's default handling.
            if ((!isFiOSSupportPage && !isFromReportAndTrack)
                    || !TextUtils.equals(Uri.parse(urlNewString).getHost(), serviceDeskHost)) {
                // Marks loading as unfinished so a further override before the next page finishes
                // also counts as a redirect.
                loadingFinished = false;
                Uri uri = Uri.parse(urlNewString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MsvLog.e("HelpDescriptionActivity", "No activity to handle link", e);
                }
            } else {
                view.loadUrl(urlNewString);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            loadingFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Trace: a plain load sets loadingFinished false on start and true here, so the bar
            // hides; after a redirect, the first finish keeps it false and clears redirect, and
            // the next finish hides the bar.
            if (!redirect) {
                loadingFinished = true;
            }

            // Clears the cache, including disk files, and the back history after every page, so
            // pages are fetched fresh and in-view back navigation has no entries.
            mDescription.clearCache(true);
            mDescription.clearHistory();

            if (loadingFinished && !redirect) {
                //HIDE LOADING IT HAS FINISHED
                (findViewById(R.id.progressBar)).setVisibility(View.GONE);
            } else {
                redirect = false;
            }

            // The flag flips only once per activity; later troubleshooting loads skip this block.
            if (isTroubleshoot && !isDVRListCreated) {
                MsvLog.d("Browser.onPageFinished called", "Creating options list");
                isDVRListCreated = true;
            }
            // Runs after every finished page on feedback and report pages, so each new page
            // receives the device data.
            if (isFiOSSupportPage) {
                MsvLog.d("Browser.onPageFinished called", "Sending Device Details");
                final String data = requestServiceDeskData();
                // quote the value so it cannot break out of the JavaScript string literal
                callJavaScriptFunction("javascript: loadUserData(" + JSONObject.quote(data) + ")");
            }
            if (isFeedbackPage) {
                // Feedback pages always receive the literal "None" instead of a log URL.
                callJavaScriptFunction("javascript: loadLogUrl(\"" + "None" + "\")");
            }
            // Marked as sent even when logUrl is empty, so later pages never receive it.
            if (isFromReportAndTrack && !isLogNameSent) {
                MsvLog.d("Browser.onPageFinished called", "Sending Log Name");
                if (!TextUtils.isEmpty(logUrl)) {
                    callJavaScriptFunction("javascript: loadLogUrl(" + JSONObject.quote(logUrl) + ")");
                }
                isLogNameSent = true;
            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @Override

    public void onClick(View v) {
        // Only the back_arrow view is handled; clicks on other views do nothing.
        int id = v.getId();
        if (id == R.id.back_arrow) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Records the welcome flags via onBackKeyClick before the default back handling runs.
        onBackKeyClick();
        super.onBackPressed();
    }

    /**
     * Unlike onDismissButtonClick, RESULT_OK is set only for the startup case; otherwise the
     * caller gets the default result.
     */
    private void onBackKeyClick() {
        if (mIsFromStartUp) {
            editor = mPrefs.edit();
            editor.putBoolean("UpdateWelcomeAlertShown", true);
            editor.putInt("installhandling", 2);
            editor.commit();
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes any service desk progress dialog before the resources reference is dropped.
        ServiceDeskManager.getInstance().dismissProgressDialog();
        cleanUpResources();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackKeyClick();
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds a pipe-delimited key=value string where every pair ends with "|"; for params "a=1" it
     * yields
     * "a=1|userid=…|deviceid=…|wanip=…|appversion=…|osversion=…|devicemodel=…|devicetype=…|".
     */
    private String requestServiceDeskData() {
        String strDataFormat = "";
        try {
            String strDeviceModel = Build.MODEL;
            // The model is URL-encoded, so "Pixel 7" becomes "Pixel+7"; other values are appended
            // as is.
            strDeviceModel = URLEncoder.encode(strDeviceModel);

            StringBuilder strAttachData = new StringBuilder();
            if (!TextUtils.isEmpty(params)) {
                strAttachData.append(params).append("|");
            }

            // Skips the stored user name when params already contains "userid", so that key
            // appears only once.
            if (!params.contains("userid")) {
                DeviceIdentity.getId(FiosTVApplication.getAppContext());
                strAttachData.append("userid=").append(StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED)).append("|");
            }
            String strDeviceID = CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
            strAttachData
                    .append("deviceid=").append(strDeviceID).append("|")
                    .append("wanip=").append(Blackboard.getInstance().getWanIp()).append("|")
                    .append("appversion=").append(FiosTVApplication.getAppVersion()).append("|")
                    .append("osversion=").append(Build.VERSION.RELEASE).append("|")
                    .append("devicemodel=").append(strDeviceModel).append("|")
                    .append("devicetype=").append(CommonUtils.getDeviceType(FiosTVApplication.getAppContext())).append("|");

            strDataFormat = strAttachData.toString();
        } catch (Exception e) {
            MsvLog.e("HelpDescriptionActivity", "Some arguments are missing", e);
        }

        return strDataFormat;
    }


    /**
     * Public entry point for closing the screen from outside the activity.
     */
    public void closeDescriptionActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The troubleshooting page never survives leaving the foreground; it finishes on every
        // pause.
        if (isTroubleshoot) {
            finish();
        }
    }
}
