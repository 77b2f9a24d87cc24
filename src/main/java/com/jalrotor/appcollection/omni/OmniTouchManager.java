/*
 * Builds analytics touch-point events for sign-in, sign-out and streaming failures and sends each
 * one as an HTTP GET to a configured channel URL on a background task. Each public send method
 * fills a fresh OmniTouchModel and passes it to executeOmniTask. That method checks the bootstrap
 * logging switch and connectivity, cancels the previous task and starts a new OmniSendDataTask.
 * The task turns the model into an ordered query string through getNameValuePairs and
 * getEncodedString, issues the request and only logs the response. One shared instance keeps the
 * context and the most recent task.
 */
package com.jalrotor.appcollection.omni;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

public class OmniTouchManager {
    private final String CLASSTAG = OmniTouchManager.class.getSimpleName();

    private static final String TAG = OmniTouchManager.class.getSimpleName();
    private Context mContext;
    private OmniSendDataTask mOmniTouchTask = null;
    private FiosTVApplication mFiOSApp;
    /**
     * The context given on the first getInstance call is the one every later event is built with.
     */
    private static OmniTouchManager mInstance;


    // Private constructor
    private OmniTouchManager(Context context) {
        mContext = context;
        mFiOSApp = FiosTVApplication.getAppInstance();
    }

    public static OmniTouchManager getInstance(Context context) {
        // Created lazily on the first call; later calls ignore their context argument.
        if (mInstance == null) {
            mInstance = new OmniTouchManager(context);
        }

        return mInstance;
    }

    private void executeOmniTask(OmniTouchModel model) {
        MsvLog.d(CLASSTAG, "executeOmniTask(): called.");

        String enableOmni = CommonUtils.getBootStrapPropertyValue(mContext, "ENABLE_OMNI_LOGGING");
        // Sending stops only when the property has a value other than "1", so "0" disables it
        // while a missing or empty property leaves it on.
        if (!TextUtils.isEmpty(enableOmni) && !enableOmni.equals("1")) {
            MsvLog.d(CLASSTAG, "Returned, OMNI TOUCH IS NOT ENABLE.");
            return;
        }

        MsvLog.d(CLASSTAG, "executeOmniTask(): called.");
        if (CommonUtils.isConnectedToInternet()) {
            // Only the latest task is tracked, so a new event asks any earlier, still-running send
            // to cancel before the reference is replaced.
            cancelOmniTouchTask();
            mOmniTouchTask = (OmniSendDataTask) new OmniSendDataTask().execute(model);
        } else {
            // Events raised while offline are dropped, not queued for later.
            MsvLog.d(CLASSTAG, "executeOmniTask(): Failed no internet connectivity.");
        }
    }

    public void cancelOmniTouchTask() {
        MsvLog.d(CLASSTAG, "cancelOmniTouchTask(): called.");

        if (mOmniTouchTask != null) {
            mOmniTouchTask.cancel(true);
        }
    }

    public void sendOmniTouchEventSSOLogin(String userId, boolean isSignIn, boolean isStep1, String errorCode, String errorText) {
        MsvLog.d(CLASSTAG, "sendOmniTouchEventSSOLogin(): called.");
        OmniTouchModel model = new OmniTouchModel(mContext);

        // Sign-in skips setUserData, so region and customer type stay null and are left out of the
        // query. On success the error fields become empty strings, which getNameValuePairs also
        // omits.
        model.setIntent(OmniTouchModel.VALUE_INTENT_SSO_LOGIN)
                .setIntentCategory(OmniTouchModel.VALUE_INTENT_CAT_AUTHENTICATION)
                .setIntentOutcome(isSignIn ? OmniTouchModel.VALUE_INTENT_OUTCOME_SUCCESS : OmniTouchModel.VALUE_INTENT_OUTCOME_FAILURE)
                .setFuncCat(isStep1 ? OmniTouchModel.VALUE_FUN_CAT_STEP1 : OmniTouchModel.VALUE_FUN_CAT_STEP2)
                .setErrorCode(isSignIn ? "" : errorCode)
                .setErrorText(isSignIn ? "" : errorText);

        // A non-empty userId replaces the user name the model read from app data; an empty or null
        // one keeps that value.
        if (!TextUtils.isEmpty(userId)) {
            model.setUserId(userId);
        }
        executeOmniTask(model);
    }

    public void sendOmniTouchEventSSOLogout(String userId) {
        MsvLog.d(CLASSTAG, "sendOmniTouchEventSSOLogout(): called.");

        OmniTouchModel model = new OmniTouchModel(mContext);

        model.setUserData()
                .setIntent(OmniTouchModel.VALUE_INTENT_SSO_LOGOUT)
                .setIntentOutcome(OmniTouchModel.VALUE_INTENT_OUTCOME_SUCCESS)
                .setIntentCategory(OmniTouchModel.VALUE_INTENT_CAT_AUTHENTICATION)
                .setFuncCat(OmniTouchModel.VALUE_FUN_CAT_SSO_LOGOUT);
        if(!TextUtils.isEmpty(userId)) {
            model.setUserId(userId);
        }
        executeOmniTask(model);
    }

    public void sendOmniTouchEventStreamingLiveFailure(String errorCode, String point, String errorText) {
        MsvLog.d(CLASSTAG, "sendOmniTouchEventStreaming(): called.");
        OmniTouchModel model = new OmniTouchModel(mContext);

        // The caller's errorCode goes into FuncCat and point into ErrorCode. For example, a call
        // with ("E1", "P2", text) sends FuncCat=E1 and ErrorCode=P2.
        model.setUserData()
                .setIntent(OmniTouchModel.VALUE_INTENT_STREAMING_LIVE)
                .setIntentCategory(OmniTouchModel.VALUE_INTENT_CAT_USAGE)
                .setIntentOutcome(OmniTouchModel.VALUE_INTENT_OUTCOME_FAILURE)
                .setFuncCat(errorCode)
                .setErrorCode(point)
                .setErrorText(errorText);
        executeOmniTask(model);
    }

    public void sendOmniTouchEventStreamingVODFailure(String errorCode, String point, String errorText) {
        MsvLog.d(CLASSTAG, "sendOmniTouchEventStreamingVODFailure(): called.");
        OmniTouchModel model = new OmniTouchModel(mContext);

        // Same field mapping as the live-streaming event; only the intent differs.
        model.setUserData()
                .setIntent(OmniTouchModel.VALUE_INTENT_STREAMING_VOD)
                .setIntentCategory(OmniTouchModel.VALUE_INTENT_CAT_USAGE)
                .setIntentOutcome(OmniTouchModel.VALUE_INTENT_OUTCOME_FAILURE)
                .setFuncCat(errorCode)
                .setErrorCode(point)
                .setErrorText(errorText);
        executeOmniTask(model);
    }

    //Task that sends the touch point data to the omni channel URL.
    private class OmniSendDataTask extends FiOSBackgroundAsyncTask<OmniTouchModel, Void, Message> {
        /**
         * Holds the response body when the request returns a String. A new task is created per
         * event, so this starts null on every send.
         */
        String responseStr = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Message doInBackground(OmniTouchModel... params) {
            Message msg = null;
            // Only the first model passed to execute is sent; with none, no request is made and
            // null is returned.
            OmniTouchModel model = (params != null && params.length >= 1) ? params[0] : null;
            if (model == null) {
                MsvLog.d(CLASSTAG, "OmniSendDataTask Request: OmniChannelTouchPoints is null");
                return null;
            }

            // With no channel URL configured, nothing is sent and the returned message stays null.
            if (!TextUtils.isEmpty(model.getChannelUrl())) {
                String encodedQueryStr = FiOSURLComposer.generateNameValuePairString(getNameValuePairs(model));
                // Yields a URL of the form channelUrl?appName=…&Intent=SSO_LOGIN…, with the query
                // passed through getEncodedString.
                String url = model.getChannelUrl() + "?" + getEncodedString(encodedQueryStr);
                MsvLog.d(CLASSTAG, "OmniSendDataTask Request: " + url);

                msg = FiosWebUtils.sendHttpGetRequest(url, 0, null, false);
                try {
                    if (msg.obj instanceof String)
                        responseStr = (String) msg.obj;

                    // arg1 is set to 0 only when a String body came back; onPostExecute ignores
                    // the returned message either way.
                    if (responseStr != null) {
                        MsvLog.d(CLASSTAG, "OmniSendDataTask Response: " + responseStr);
                        msg.arg1 = 0;
                    }
                }
                catch (Exception e) {
                    // On an exception the response object is cleared and the error logged rather
                    // than letting it escape the task.
                    msg.obj = null;
                    MsvLog.e("FiOS", e);
                }
            }
            else {

                MsvLog.d(CLASSTAG, "OmniSendDataTask Request: URL is null");
            }

            return msg;
        }

        @Override
        public void onPostExecute(Message result) {
        }
    }

    /**
     * Replaces each "+" in the whole query with "%20". For example, "Network+error" becomes
     * "Network%20error".
     */
    private String getEncodedString(String url) {
        return url.replace("+", "%20");
    }

    private LinkedHashMap<String, Object> getNameValuePairs(OmniTouchModel model) {
        // LinkedHashMap keeps insertion order: appName, CustType, DEVICEID, Intent,
        // IntentCategory, IntentOutcome, GSID, SessionID, USERID, REGIONID, FuncCat, ErrorCode,
        // ErrorText. Any entry whose value is null or empty is skipped.
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        if (!TextUtils.isEmpty(model.getAppName())) {
            nameValuePairs.put(model.KEY_APP_NAME, model.getAppName());
        }
        if (!TextUtils.isEmpty(model.getCustType())) {
            nameValuePairs.put(model.KEY_CUST_TYPE , model.getCustType());
        }
        if (!TextUtils.isEmpty(model.getDeviceID())) {
            nameValuePairs.put(model.KEY_DEVICE_ID, model.getDeviceID());
        }
        if (!TextUtils.isEmpty(model.getIntent())) {
            nameValuePairs.put(model.KEY_INTENT, model.getIntent());
        }
        if (!TextUtils.isEmpty(model.getIntentCategory())) {
            nameValuePairs.put(model.KEY_INTENT_CATEGORY, model.getIntentCategory());
        }
        if (!TextUtils.isEmpty(model.getIntentOutcome())) {
            nameValuePairs.put(model.KEY_INTENT_OUTCOME, model.getIntentOutcome());
        }
        if (!TextUtils.isEmpty(model.getGSID())) {
            nameValuePairs.put(model.KEY_GSID, model.getGSID());
        }
        if (!TextUtils.isEmpty(model.getSessionID())) {
            nameValuePairs.put(model.KEY_SESSION_ID, model.getSessionID());
        }
        if (!TextUtils.isEmpty(model.getUserID())) {
            nameValuePairs.put(model.KEY_USER_ID, model.getUserID());
        }
        if (!TextUtils.isEmpty(model.getRegionID())) {
            nameValuePairs.put(model.KEY_REGION_ID, model.getRegionID());
        }
        if(!TextUtils.isEmpty(model.getFuncCat())) {
            nameValuePairs.put(model.KEY_FUNC_CAT, model.getFuncCat());
        }
        if(!TextUtils.isEmpty(model.getErrorCode())) {
            nameValuePairs.put(model.KEY_ERROR_CODE, model.getErrorCode());
        }
        if(!TextUtils.isEmpty(model.getErrorText())) {
            nameValuePairs.put(model.KEY_ERROR_TEXT, model.getErrorText());
        }
        MsvLog.i(TAG, "nameValuePairs: " + nameValuePairs);
        return nameValuePairs;
    }
}
