/*
 * Posts a username, form-encoded with two fixed flags, to the SSO_STEP1_URL bootstrap property on
 * a background task and reports the outcome to the listener. execute hands the username to
 * SSOUsernameAuthAsyncTask. doInBackground builds the pairs with
 * generateUsernameAuthNameValuePairs, encodes them with FiOSURLComposer and sends them.
 * onPostExecute saves the response Message for getMessage. It then signals an error when the
 * message's obj is a FiOSServiceException, and success otherwise.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

/**
 * The Class SSOUsernameAuthCmd.
 */
public class SSOUsernameAuthCmd extends Command {

    private String username;
    private Message resultMessage;
    private static final String CLASSTAG = "SSOUsernameAuthCmd";

    /**
     * Instantiates a new sSO username auth command.
     *
     * @param listener the listener
     * @param username the username
     */
    public SSOUsernameAuthCmd(CommandListener listener, String username) {
        super(listener);
        this.username = username;
    }

    @Override
    public void execute() {
        SSOUsernameAuthAsyncTask ssoUsernameRefreshAsyncTask = new SSOUsernameAuthAsyncTask();
        ssoUsernameRefreshAsyncTask.execute(username);
    }

    /**
     * Generate username auth name value pairs.
     *
     * @param username the username
     * @return the linked hash map
     */
    private LinkedHashMap<String, Object> generateUsernameAuthNameValuePairs(
            String username) {
        // LinkedHashMap keeps insertion order, so the encoder receives aamAuth, IDToken1 and
        // minimalView in that order.
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        nameValuePairs.put("aamAuth",
                "Y");
        // The username is stored unchanged; a null username is stored as a null value.
        nameValuePairs.put("IDToken1", username);
        nameValuePairs.put("minimalView",
                "Y");
        return nameValuePairs;
    }

    /**
     * The Class SSOUsernameAuthAsyncTask.
     */
    private class SSOUsernameAuthAsyncTask extends
            FiOSBackgroundAsyncTask<String, Void, Message> {

        @Override
        public Message doInBackground(String... params) {
            // Generate NameValuePair
            // Call Hydra Username auth and get response
            FiosPrefManager storeVal = FiosPrefManager.getPreferenceManager(FiosTVApplication
                    .getInstance()
                    .getApplicationContext());

            storeVal.getPrefInt("app_environment", -1);

            // No cookies or extra token are sent, which is what the three trailing nulls mean
            // here. Both timeouts use the same configured value, and 1 is passed through as given.
            return FiosWebUtils
                    .sendBackgroundHttpPostSSORequest(
                            CommonUtils
                                    .getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
                                            "SSO_STEP1_URL"),
                            FiOSURLComposer
                                    .generateNameValuePairStringUsingUriBuilder(generateUsernameAuthNameValuePairs(params[0])),
                            FiosTVApplication.getConfigNetworkTimeout(),
                            FiosTVApplication.getConfigNetworkTimeout(),
                            1, null, null, null);
        }

        @Override
        public void onPostExecute(Message result) {
            // Notify Command Listener based on response message
            setMessage(result);
            // result must be non-null here. Any obj other than a FiOSServiceException, including
            // null, is treated as success.
            if (result.obj instanceof FiOSServiceException) {
                // Error
                FiOSServiceException exception = (FiOSServiceException) result.obj;
                notifyError(exception);
            } else {
                notifySuccess();
            }

        }
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public Message getMessage() {
        // Returns null until onPostExecute has run.
        return resultMessage;
    }

    /**
     * Sets the message.
     *
     * @param result the new message
     */
    private void setMessage(Message result) {
        resultMessage = result;
    }

}
