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
 * Command to authenticate password for Hydra Server.
 *
 */
public class SSOPasswordAuthCmd extends Command {

    /**
     * The log tag is taken from SSOUsernameAuthCmd, so entries from this command appear under that
     * name.
     */
    private static final String CLASSTAG = SSOUsernameAuthCmd.class
            .getSimpleName();
    private String password;
    private String amAuthCookie;
    private String amlbCookie;
    /**
     * Read once at construction and never used afterwards; -1 is the value when no environment is
     * stored.
     */
    private int hydraEnvironment;
    private Message resultMessage;

    /**
     * Instantiates a new sSO password auth command.
     *
     * @param listener the listener
     * @param password the password
     * @param amAuthCookie the am auth cookie
     * @param amlbCookie the amlb cookie
     */
    public SSOPasswordAuthCmd(CommandListener listener, String password,
            String amAuthCookie, String amlbCookie) {
        super(listener);
        this.password = password;
        this.amAuthCookie = amAuthCookie;
        this.amlbCookie = amlbCookie;

        FiosPrefManager stroreVal = FiosPrefManager.getPreferenceManager(FiosTVApplication
                .getInstance().getApplicationContext());
        hydraEnvironment = stroreVal.getPrefInt(
                "app_environment", -1);
    }

    @Override
    public void execute() {
        SSOPasswordAuthAsyncTask ssoUsernameRefreshAsyncTask = new SSOPasswordAuthAsyncTask();
        // Order matters: doInBackground reads params[0] as the password, params[1] and params[2]
        // as the two cookies.
        ssoUsernameRefreshAsyncTask.execute(password, amAuthCookie, amlbCookie);
    }

    /**
     * Generate password auth name value pairs.
     *
     * @param password the password
     * @return the linked hash map
     */
    private LinkedHashMap<String, Object> generatePasswordAuthNameValuePairs(
            String password) {
        // A LinkedHashMap keeps insertion order, so the form fields are encoded in exactly the
        // order put below.
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        nameValuePairs.put("clientId",
                "appcollection");
        nameValuePairs.put(
                "recaptcha_challenge_field",
                "");
        nameValuePairs
                .put("recaptcha_response_field",
                        "");
        nameValuePairs.put("aamAuth",
                "Y");
        nameValuePairs.put("minimalView",
                "Y");
        nameValuePairs.put("RemMe",
                "on");
        // The literal string "null" is sent, not an absent value.
        nameValuePairs.put("showzipcode",
                "null");
        // IDToken1 carries the password in this second step, whereas the username step uses it for
        // the username.
        nameValuePairs.put("IDToken1", password);
        nameValuePairs.put("goto",
                CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
                        "SSO_STEP2_GOTO_URL"));
        nameValuePairs.put("postalcode",
                "");
        return nameValuePairs;
    }

    /**
     * Task that authenticates the password with the given cookies.
     */
    private class SSOPasswordAuthAsyncTask extends
            FiOSBackgroundAsyncTask<String, Void, Message> {

        @Override
        public Message doInBackground(String... params) {
            // Generate NameValuePair

            // Call Hydra Password auth and get response
            return FiosWebUtils.sendBackgroundHttpPostSSORequest(
                    CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
                            "SSO_STEP2_URL"),
                    FiOSURLComposer
                            .generateNameValuePairStringUsingUriBuilder(generatePasswordAuthNameValuePairs(params[0])),
                    FiosTVApplication.getConfigNetworkTimeout(),
                    FiosTVApplication.getConfigNetworkTimeout(),
                    2, params[1], params[2], null);
        }

        @Override
        public void onPostExecute(Message result) {
            // Notify Command Listener based on response message
            setResultMessage(result);
            // Only a FiOSServiceException in obj counts as failure; anything else reports success.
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
     * Gets the result message.
     *
     * @return the result message
     */
    public Message getResultMessage() {
        return resultMessage;
    }

    /**
     * Sets the result message.
     *
     * @param resultMessage the new result message
     */
    private void setResultMessage(Message resultMessage) {
        this.resultMessage = resultMessage;
    }
}
