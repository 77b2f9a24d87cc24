/*
 * Refreshes the token by posting device and user parameters to a URL read from bootstrap
 * properties. The JSON reply is parsed in the background. Back in onTaskPostExecute, the token,
 * session timeout and subscribed channels go into the session activation before the listener is
 * called. One Message carries the result: doTaskInBackground puts the parsed response in obj and
 * the StatusCode in what. The listener is called on every post-execute path without a null check,
 * so it must be non-null.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * VZToken Refresh Task
 */
@Deprecated
public class VZTokenRefreshTask extends FiOSAsyncTask {

    private static final String TAG = VZTokenRefreshTask.class
            .getSimpleName();
    /**
     * These fields hold results between steps. responseCode stays -1 when no body arrives or its
     * status code cannot be read.
     */
    private String responseStr = null;
    private int responseCode = -1;
    private FiosTVApplication mFiOSAppContext = null;
    private VZTokenRefreshListener mVZTokenRefreshListener =null;
   
    public VZTokenRefreshTask(VZTokenRefreshListener vZTokenRefreshListener) {
    	mFiOSAppContext = FiosTVApplication.getAppInstance();
        this.mVZTokenRefreshListener=vZTokenRefreshListener;
    }

    @Override
    public void onTaskPreExecute() {
    }

    @Override
    public Message doTaskInBackground(String... params) {

        // Composing the URL
        Context context = FiosTVApplication.getAppContext();
        FiOSEnvironment environment = FiosTVApplication.getAppInstance()
        		.getFiosEnvironment();

        final LinkedHashMap<String, Object> namevaluePairs = getNamevaluePairs(
                context, environment);

        String postRequestBody = FiOSURLComposer
                .generateNameValuePairStringUsingUriBuilder(namevaluePairs);

        String fiOSURL = CommonUtils.getBootStrapPropertyValue(mFiOSAppContext, "DEV_ACT_SVC_TOKEN_URL");

        // The body carries the user name and mobility token, so only the URL is logged
        MsvLog.i(TAG, " VZToken Refresh URL " + fiOSURL);

        // The returned Message is reused to carry the parsed response and status code to
        // post-execute.
        Message msg = FiosWebUtils.sendHttpPostRequest(fiOSURL, postRequestBody, 0, null, false, false);


        String statusCodeStr;
        try {
            // A non-string obj leaves responseStr null, which skips parsing; the message then
            // returns with obj null and what -1.
            if (msg.obj instanceof String) {
                responseStr = (String) msg.obj;
            }

            VZTokenResponse vZTokenRsp = null;
            if(!TextUtils.isEmpty(responseStr)){
                JSONObject obj = new JSONObject(responseStr);
                // StatusCode must be a JSON string: a numeric value makes the cast throw, and that
                // is caught below. For example, {"StatusCode":"0", ...} gives what 0.
                statusCodeStr = (String) obj.get("StatusCode");
                vZTokenRsp = parseVZTokenResponse(responseStr);
                responseCode =Integer.parseInt(statusCodeStr);
            }

            msg.obj = vZTokenRsp;
            msg.what = responseCode;
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
            // Each throwing step comes before responseCode is assigned, so what is normally -1
            // here and obj may still hold the raw string. Post-execute casts obj only when what is
            // 0.
            msg.what = responseCode; // last known response code
        }
        return msg;
    }

    /**
     * Builds the request parameters from the environment and the app data
     *
     * @param context
     * @return
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(Context context,
            FiOSEnvironment environment) {
        String userName;
        // Insertion order is kept, so the encoded body lists parameters in the order they are put
        // below.
        final LinkedHashMap<String, Object> namevaluePairs = new LinkedHashMap<String, Object>();

        namevaluePairs.put(environment.getHydraDeviceIdStr(),
                CommonUtils.getDeviceID(mFiOSAppContext));
        namevaluePairs.put(environment.getHydraDeviceTypeStr(),
                environment.getHydraDeviceTypeVal());
        namevaluePairs.put(environment.getHydraDeviceAppVersionStr(),
                mFiOSAppContext.GetAppVersion());
        userName = FiosTVApplication.GetMsvAppData().getUserName();
        namevaluePairs.put(
                mFiOSAppContext.getString(R.string.hydra_user_id_str),
                userName);
        namevaluePairs.put(environment.getHydraOSVersionStr(),
                String.valueOf(Build.VERSION.SDK_INT));
        namevaluePairs.put("DeviceModel",  FiosTVApplication.getDeviceModel());
        // The mobility token is derived from the same user name that is sent as the user ID
        // parameter.
        String mobilityToken = CommonUtils.generateMobilityToken(userName);
        namevaluePairs.put(environment.getMobilityTokenStr(), mobilityToken);

        return namevaluePairs;
    }

    @Override
    public void onTaskPostExecute(Message msg) {
        VZTokenResponse vZTokenRsp = null;

        MsvLog.i(TAG, "onTaskPostExecute  "+msg.what);
        // The live TV progress dialog is dismissed whatever the outcome, before the listener runs.
        if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_LIVETV)) {
            FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_LIVETV);
        }
        // Only status 0 counts as success. When the response object is null at status 0, the
        // listener is told the refresh failed.
        if (msg.what == 0) {
            vZTokenRsp = (VZTokenResponse) msg.obj;
            if (vZTokenRsp != null) {
                // The session is updated before the listener is told, so the listener already sees
                // the new token.
                setResponseToHydra(vZTokenRsp);
                mVZTokenRefreshListener.onVZTokenUpdate(true, msg.what);
            } else {
                mVZTokenRefreshListener.onVZTokenUpdate(false, msg.what);
            }
        } else {
        	mVZTokenRefreshListener.onVZTokenUpdate(false, msg.what);
        }
    }

    /**
     * Parse the VZToken response; returns null when the status code is not 0
     * or the response cannot be parsed
     * 
     * @param result
     * @return
     */
    private VZTokenResponse parseVZTokenResponse(final String result) {
        JSONObject hydraJSONResponseStr;
        VZTokenResponse vZTokenRsp = new VZTokenResponse();
        try {

            hydraJSONResponseStr = new JSONObject(result);

            // The response is parsed a second time here. StatusCode must be a string holding an
            // integer, so "abc" raises NumberFormatException and the method returns null.
            final int statusCode = Integer.parseInt((String) hydraJSONResponseStr
                    .get("StatusCode"));

            // All four keys, Reason included, must be present: a missing key throws JSONException
            // and gives null. A non-string value throws ClassCastException, which is not caught
            // here and reaches the catch in doTaskInBackground.
            if (statusCode == 0) {

                final String reason = (String) hydraJSONResponseStr
                        .get("Reason");
                final String vzTokenStr = (String) hydraJSONResponseStr
                        .get("VZ-Token");
                final String subscribedChannelsStr = (String) hydraJSONResponseStr
                        .get("SubscribedChannels");
                final String sessionTimeOutStr = (String) hydraJSONResponseStr
                        .get("SessionTimeout");

                vZTokenRsp.setSessionTimeout(sessionTimeOutStr);
                vZTokenRsp.setStatusCode(0);
                vZTokenRsp.setVzToken(vzTokenStr);
                vZTokenRsp.setSubscribedChannelList(subscribedChannelsStr);
            } else {
                MsvLog.e(TAG ," Failed VZToken Refresh"+result);
                vZTokenRsp =null;
            }

        } catch (JSONException e) {
            MsvLog.e(TAG, e);
            vZTokenRsp =null;
        } catch (NumberFormatException e) {
            MsvLog.e(TAG, e);
            vZTokenRsp =null;
        }
        return vZTokenRsp;
    }

    private void setResponseToHydra(final VZTokenResponse vZTokenRsp) {

        if (vZTokenRsp != null) {
            Session.getActivation().setVzToken(
                    vZTokenRsp.getVzToken());

            Session.getActivation().setSessionTimeOut(
                    vZTokenRsp.getSessionTimeout());

            Session.getActivation()
                    .setSubscribedChannels(vZTokenRsp.getSubscribedChannelList());
            Session.getActivation().setSubscribedChannels(vZTokenRsp.getSubscribedChannelList());
            
            
        }
    }

    /**
     * Holds the parsed reply. The parser creates an instance only for status 0; until it is
     * filled, statusCode is -1 and the strings are null.
     */
    private class VZTokenResponse {
        private int statusCode = -1;
        private String vzToken = null;
        private String subscribedChannelList = null;
        private String sessionTimeout = null;

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getVzToken() {
            return vzToken;
        }

        public void setVzToken(String vzToken) {
            this.vzToken = vzToken;
        }

        public String getSubscribedChannelList() {
            return subscribedChannelList;
        }

        public void setSubscribedChannelList(String subscribedChannelList) {
            this.subscribedChannelList = subscribedChannelList;
        }

        public String getSessionTimeout() {
            return sessionTimeout;
        }

        public void setSessionTimeout(String sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
        }

    }
}
