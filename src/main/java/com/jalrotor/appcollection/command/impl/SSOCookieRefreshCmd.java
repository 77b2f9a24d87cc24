/*
 * Refreshes an SSO session off the main thread by posting a remember-me cookie value to a URL
 * built from two bootstrap properties. execute starts SSOCookieRefreshAsyncTask with the cookie,
 * and doInBackground joins SSO_REFRESH_URL and SSO_REFRESH_TARGET_URL and sends the POST.
 * onPostExecute stores the returned Message for getResultMessage. It then notifies the listener of
 * an error when Message.obj is a FiOSServiceException, and of success otherwise.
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

/**
 * Command to refresh SSO token for Hydra Authentication.
 *
 */
public class SSOCookieRefreshCmd extends Command {

    private static final String CLASSTAG = "SSOCookieRefreshCmd";
    private String volRememberMeCookie;
    /**
     * Stays null until onPostExecute runs, so callers should read it only after the listener has
     * been notified.
     */
    private Message resultMessage;

    /**
     * Instantiates a new sSO cookie refresh command.
     *
     * @param listener the listener
     * @param volRememberMeCookie the vol remember me cookie
     */
    public SSOCookieRefreshCmd(CommandListener listener,
            String volRememberMeCookie) {
        super(listener);
        this.volRememberMeCookie = volRememberMeCookie;
    }

    @Override
    public void execute() {
        SSOCookieRefreshAsyncTask ssoCookieRefreshTask = new SSOCookieRefreshAsyncTask();
        // The cookie becomes params[0], the only parameter the task reads.
        ssoCookieRefreshTask.execute(volRememberMeCookie);
    }

    /**
     * The Class SSOCookieRefreshAsyncTask.
     */
    private class SSOCookieRefreshAsyncTask extends
            FiOSBackgroundAsyncTask<String, Void, Message> {

        @Override
        public Message doInBackground(String... params) {
            /*
             * Target URL is composed of two parts: the refresh url (part 1)
             * and the refresh target url (part 2).
             */
            String targetUrlPart1 = CommonUtils
                    .getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
                            "SSO_REFRESH_URL");

            String targetUrlPart2 = CommonUtils
                    .getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
                            "SSO_REFRESH_TARGET_URL");

            FiosPrefManager storeVal = FiosPrefManager.getPreferenceManager(FiosTVApplication
                    .getInstance()
                    .getApplicationContext());

            storeVal.getPrefInt("app_environment", -1);

            // Only the last argument carries data, the cookie, and the body and the two other
            // string arguments are null. Both timeouts use the same configured value, and 3 is
            // passed as given.
            return FiosWebUtils.sendBackgroundHttpPostSSORequest(
                    targetUrlPart1 + targetUrlPart2, null,
                    FiosTVApplication.getConfigNetworkTimeout(),
                    FiosTVApplication.getConfigNetworkTimeout(),
                    3, null, null,
                    params[0]);
        }

        @Override
        public void onPostExecute(Message result) {
            // The message is stored before notifying, so getResultMessage already returns it
            // inside the listener's callback. result is used without a null check, so the web
            // helper must return a Message.
            setMessage(result);
            if (result.obj instanceof FiOSServiceException) {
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
    public Message getResultMessage() {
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
