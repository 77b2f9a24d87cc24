/*
 * Submits the user's terms-of-service status by posting data from UrlComposer to the ACT_MGR_SRV
 * bootstrap URL and parsing the XML reply with a TermsOfServiceXMLHandler. On success the response
 * listener only posts an empty message to SetUserTOSCmdHandler, and the result is read from the
 * XML handler in handleMessage. There the elapsed time goes to TrackingBlackBoard and the result
 * code becomes statusCode. A code of 0 sets TOSStatus and notifies success, while any other code
 * or an exception notifies an error. Transport errors bypass the handler and go straight to
 * notifyError, after optional analytics logging.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.mm.msv.data.TermsOfServiceXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.lang.ref.WeakReference;

/**
 * This command is used to set the TOS status for the given user
 *
 */
public class SetUserTOSCmd extends Command {

	private static final String CLASSTAG = "SetUserTOSCmd";
	private long startTime;
    private TermsOfServiceXMLHandler tosXmlHandler;
    /**
     * Stays -1 until handleMessage reads the XML result, and remains -1 when the request fails in
     * transport.
     */
    private int statusCode = -1;
    private boolean TOSStatus = false;

    /**
     * Instantiates a new sets the user tos cmd.
     *
     * @param listener the listener
     */
    public SetUserTOSCmd(CommandListener listener) {
        super(listener);
        // The same handler instance is given to DownloadXmlTask and read later in handleMessage,
        // so it must not be replaced between execute and the reply.
        tosXmlHandler = new TermsOfServiceXMLHandler();
    }

    /**
     * @return retrieves the status code returned from HG
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @return the status of the TOS which the user has submitted to
     */
    public boolean getTOSAcceptedStatus() {
        return TOSStatus;
    }

    @Override
    public void execute() {
    	// Timing starts before the URL and post data are built, so that work is included in the
    	// recorded response time.
    	startTime = System.currentTimeMillis();

        String setUserTOSUrl = CommonUtils.getBootStrapPropertyValue(context,
                "ACT_MGR_SRV");

        String postData = UrlComposer.getPostData(20, null);

        MsvLog.v(CLASSTAG, "Updating TOS url = " +setUserTOSUrl);
        MsvLog.v(CLASSTAG, "Updating TOS postData = " + postData);

        new DownloadXmlTask().processHttpPostRequest(responseListener,
                tosXmlHandler,setUserTOSUrl,postData,false, false,
                commandName);
    }


    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String data) {
            // Process the data
            setTosHandler.sendEmptyMessage(0);
        }

        @Override
        public void onError(Exception exception) {
            // Error happened in the process of downloading data
        	if (exception instanceof FiOSServiceException){
        		String errorCode = ((FiOSServiceException)exception).getErrorCode();
        		if(errorCode != null && !errorCode.equals("-1"))
        		{
        			HydraAnalytics.getInstance().logErrorMetrics("Set TOS", CommonUtils.getHttpAppendedCode(errorCode));
        		}
        	}
            notifyError(exception);
        }
    };

    /**
     * Handler() without a Looper binds to the Looper of the thread that constructs the command.
     * That thread must have a Looper, and handleMessage runs there.
     */
    private SetUserTOSCmdHandler setTosHandler = new SetUserTOSCmdHandler(this);

    static class SetUserTOSCmdHandler extends Handler {

        /**
         * The weak reference lets the command be garbage-collected while a message is pending. In
         * that case handleMessage does nothing and no listener is notified.
         */
        private final WeakReference<SetUserTOSCmd> weakReferenceToSetUserTOSCmdHandler;

        SetUserTOSCmdHandler(SetUserTOSCmd setUserTOSCmd) {
            weakReferenceToSetUserTOSCmdHandler = new WeakReference<SetUserTOSCmd>(
                    setUserTOSCmd);
        }

        @Override
		public void handleMessage(Message msg) {

        	SetUserTOSCmd setUserTOSCmdHandler = weakReferenceToSetUserTOSCmdHandler
                    .get();
            if (setUserTOSCmdHandler != null) {
            	// Example: a message handled 800 ms after execute records 0.8 seconds.
            	double respTime = (System.currentTimeMillis() - setUserTOSCmdHandler.startTime) / 1000.0;
                TrackingBlackBoard.getInstance().setTosSetExecutionTime(respTime);

                try {
                    setUserTOSCmdHandler.statusCode = setUserTOSCmdHandler.tosXmlHandler.getResultCode();
                    MsvLog.i(CLASSTAG, "statusCode is .............." + setUserTOSCmdHandler.statusCode);
                    if (setUserTOSCmdHandler.statusCode == 0) {
                        setUserTOSCmdHandler.TOSStatus = true;
                        setUserTOSCmdHandler.notifySuccess();
                    } else {
                        // Any non-zero code maps to the TOS_101 error object, and TOSStatus stays
                        // false.
                        setUserTOSCmdHandler.notifyError(AppUtils.getErrorObject("TOS_101"));
                    }
                } catch (Exception e) {
                    MsvLog.e(CLASSTAG, e);
                    // The try block also covers notifySuccess, so an exception thrown inside a
                    // listener's success callback also leads to this general error.
                    setUserTOSCmdHandler.notifyError(
                            new FiOSServiceException(
                                    FiOSServiceException.ServiceErrorType.ERROR_GENERAL));
                }
            }
        }
    }

}
