/*
 * Sends the user either to a service desk page or to a feedback form. Callers first set the flow
 * flags, category, screen, user and origin on the shared instance, then call execute. execute
 * shows a progress dialog, optionally starts a log upload, and checks on a background thread
 * whether the configured service desk URL answers with HTTP 200. On success startHelpDescActivity
 * builds a pipe-separated content string for HelpDescriptionActivity; otherwise
 * startFeedbackFormActivity opens FeedbackFormActivity. Flags set through the setters stay on the
 * instance across calls, while screenName and userName are cleared after each desk launch.
 */
package com.jalrotor.appcollection.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.FeedbackFormActivity;
import com.jalrotor.appcollection.ui.activity.HelpDescriptionActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FileUploadUtil;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceDeskManager {

    /**
     * Values sent as the serviceflow extra to HelpDescriptionActivity.
     */
    public static final int CREATE_ISSUE = 1;
    public static final int REPORT_TRACK = 2;
    private static final String TAG = "ServiceDeskManager";
    private static ServiceDeskManager serviceDeskManager;
    private ProgressDialog pd = null;
    private FEEDBACK mSelectedCategory;
    private String screenName;
    private boolean isServiceDeskUrlOk = false;
    private int responseCode;
    private String userName;
    private boolean isUploadLogs = false;
    private Context mContext;
    /**
     * Stays "None" until the upload listener reports a name; execute resets it on each call.
     */
    private String mFileName = "None";
    private String mErrorCode = "";
    private boolean isFromReportAndTrack = false, isFromCreateIssue = false;
    private String origin = "";


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public static ServiceDeskManager getInstance() {
        synchronized (ServiceDeskManager.class) {
            if (serviceDeskManager == null) {
                serviceDeskManager = new ServiceDeskManager();
            }
        }
        return serviceDeskManager;
    }

    /**
     * The name returned by getFileUrl is ignored here; the name used later arrives through
     * onResult, which overwrites mFileName.
     */
    private void uploadLogs() {
        MsvLog.d("HelpFragment", "FILE-UPLOAD:: uploadLogs()::");
        getFileUrl(new FileUploadUtil.OnResultListener() {
            @Override
            public void onResult(String fileName) {
                mFileName = fileName;
                MsvLog.d("helpFragment", "FILE-UPLOAD:: uploadLogs()::onResult(): fileName: " + fileName);
            }
        });
    }


    /**
     * Starts a FileUploadUtil and returns whatever name it reports right after execute, or "None"
     * if creating or starting it throws, in which case the progress dialog is also dismissed.
     */
    private String getFileUrl(FileUploadUtil.OnResultListener listener) {
        MsvLog.d("HelpFragment", "FILE-UPLOAD:: getFileUrl():");
        String FILE_ID = "None";
        try {
            FileUploadUtil fileLoader = new FileUploadUtil(mContext, listener, false);
            fileLoader.execute();
            FILE_ID = fileLoader.getFileName();
        } catch (Exception exception) {
            MsvLog.d("HelpFragment", "FILE-UPLOAD:: Exception while loading file: " + exception);
            dismissProgressDialog();
        }
        MsvLog.v(TAG, "Loaded File Name .... " + FILE_ID);
        return FILE_ID;
    }

    public void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            // The context is cast to Activity, so execute must be given an Activity; the dialog is
            // left showing if that activity is finishing.
            if (null != mContext && !((Activity) mContext).isFinishing()) {
                pd.dismiss();
                pd = null;
            }
        }
    }

    private void showProgressDialog() {
        pd = null;
        pd = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("Please wait..");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

    }

    /**
     * Chooses the URL property by flow: report-and-track wins over create-issue, and with neither
     * flag set the general desk URL is used. The check opens a network connection, which is why it
     * runs inside doInBackground.
     */
    private boolean isServiceDeskUrlWorking() {
        try {
            isServiceDeskUrlOk = false;
            String serviceDeskUrl = "";

            if (isFromReportAndTrack) {
                serviceDeskUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "VIEW_SERVICE_DESK_ISSUES_URL");

            } else if (isFromCreateIssue) {
                serviceDeskUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "CREATE_SERVICE_DESK_ISSUE_URL");

            } else {
                serviceDeskUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "SERVICE_DESK_URL");

            }

            // An empty property value means there is no desk, so no connection is attempted.
            if (TextUtils.isEmpty(serviceDeskUrl)) {
                isServiceDeskUrlOk = false;
                return isServiceDeskUrlOk;
            }
            URL url = new URL(serviceDeskUrl);
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            responseCode = urlc.getResponseCode();
            // Only 200 counts as working; a 404 or a redirect code such as 302 gives false, as
            // does any exception such as a malformed URL.
            if (responseCode == 200) {
                isServiceDeskUrlOk = true;
                return isServiceDeskUrlOk;
            }
        } catch (Exception e) {
            isServiceDeskUrlOk = false;
        }

        return isServiceDeskUrlOk;
    }

    private void startHelpDescActivity() {

        Intent mHelpIntent = new Intent(mContext, HelpDescriptionActivity.class);
        // Both issue flows share the report title and pass the log name; if both flags are set,
        // serviceflow is REPORT_TRACK.
        if (isFromReportAndTrack || isFromCreateIssue) {
            mHelpIntent.putExtra("Key", mContext.getResources().getString(R.string.report_a_bug_n_track_issue).toUpperCase());
            mHelpIntent.putExtra("logurl", mFileName);
            mHelpIntent.putExtra("serviceflow", isFromReportAndTrack ? REPORT_TRACK : CREATE_ISSUE);
        } else {
            mHelpIntent.putExtra("Key", mContext.getResources().getString(R.string.feedback).toUpperCase());

        }
        // A non-empty screenName wins over the selected category; when screenName is empty,
        // setFeedbackCategory must have been called first.
        String category = TextUtils.isEmpty(screenName) ? mSelectedCategory.getValue() : screenName;
        if (!TextUtils.isEmpty(screenName))
            screenName = "";


        // For example, category DASHBOARD, no log, an empty error code and origin "help" give
        // "selected=Dashboard|logurl=None|errorcode=|origin=help".
        String contenturl = "selected=" + category + "|logurl=" + mFileName + "|errorcode=" + mErrorCode + "|" + "origin=" + origin;
        // The user id is appended only when the name is non-empty and is not the text "null".
        if (userName != null && !TextUtils.isEmpty(userName) && !userName.equalsIgnoreCase("null"))
            contenturl = contenturl + "|" + "userid=" + userName;


        MsvLog.v(TAG, "startHelpDescActivity():: category = " + category);
        mHelpIntent.putExtra("content", contenturl);
        mContext.startActivity(mHelpIntent);
        // Cleared after launch so a later call does not reuse this screen or user.
        screenName = "";
        userName = "";
    }

    private void startFeedbackFormActivity() {

        // Analytics and tracking for the feedback action are logged only on this fallback path.
        Intent mFeedbackFormIntent = new Intent(FiosTVApplication.getAppContext(), FeedbackFormActivity.class);
        mFeedbackFormIntent.putExtra("logurl", mFileName);
        mContext.startActivity(mFeedbackFormIntent);

        HydraAnalytics.getInstance().logFeedbackAction();
        TrackingHelper.trackHelpOptionClick("send feedback");
    }

    /**
     * Resets the log name and stores the error code on every call; the flow flags, category and
     * upload choice keep their earlier values until set again.
     */
    public void execute(Context context, String errorCode) {

        mContext = context;
        mFileName = "None";
        mErrorCode = errorCode;
        showProgressDialog();
        if (isUploadLogs)
            uploadLogs();
        // The desk page opens when its URL answers; otherwise the feedback form takes the request.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return isServiceDeskUrlWorking();
            }

            @Override
            protected void onPostExecute(Boolean working) {
                // The dialog opened before the check is dismissed before either activity starts.
                dismissProgressDialog();
                if (working) {
                    startHelpDescActivity();
                } else {
                    startFeedbackFormActivity();
                }
            }
        }.execute();
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;

    }

    public void setIsFromReportAndTrack(boolean isReportAndTrack) {
        isFromReportAndTrack = isReportAndTrack;
    }

    public void setIsFromCreateIssue(boolean isFromCreateIssue) {
        this.isFromCreateIssue = isFromCreateIssue;
    }

    public void setUploadLogs(boolean isUploadLogs) {
        this.isUploadLogs = isUploadLogs;
    }

    public void setFeedbackCategory(FEEDBACK category) {
        mSelectedCategory = category;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * getValue supplies the selected label when no screen name is set; REPORT_A_BUG gives "None".
     */
    public enum FEEDBACK {
        SEND_GENERAL_FEEDBACK("General App Feedback"),
        REPORT_A_BUG("None"),
        LOGIN_OR_HBA_ISSUE("Login or Account Issues"),
        DASHBOARD("Dashboard"),
        WATCH_NOW("Watch Now"),
        TV_LISTING("TV Listing");

        private final String value;

        FEEDBACK(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }
    }

}
