/*
 * Checks whether the user has accepted the terms of service. execute posts request data to the
 * account manager URL from the bootstrap properties, and DownloadXmlTask fills tosXmlHandler and
 * calls responseListener, whose success path defers to getTosHandler. The handler records elapsed
 * time, then chooses between success and a TOS_100 error from the result code, the accepted flag
 * and the profile user type. Callers read the outcome through getTOSAcceptedStatus and
 * getStatusCode after the command finishes.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.TermsOfServiceXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

public class GetUserTOSCmd extends Command {
	protected static final String CLASSTAG = "GetUserTOSCmd";
	private MSVAppData msvAppData = null;
	/**
	 * Holds -1 until getTosHandler reads the parsed result code, so it is still -1 after a failed
	 * request.
	 */
	private int statusCode = -1;
	private TermsOfServiceXMLHandler tosXmlHandler = null;
	/**
	 * Becomes true only when the server reports code 0 and an accepted TOS; every other outcome
	 * leaves it false.
	 */
	private boolean TOSStatus = Boolean.FALSE;
	private long startTime;

	public int getStatusCode() {
		return statusCode;
	}

	public boolean getTOSAcceptedStatus() {
		return TOSStatus;
	}

	public GetUserTOSCmd(CommandListener listener) {
		super(listener);
		msvAppData = FiosTVApplication.GetMsvAppData();
		tosXmlHandler = new TermsOfServiceXMLHandler();
	}

	@Override
	public void execute() {
		startTime = System.currentTimeMillis(); // set the start time
		// The URL comes from the bootstrap properties through the inherited context, not from
		// msvAppData.
		String url = CommonUtils.getBootStrapPropertyValue(context, "ACT_MGR_SRV");
		String postData = UrlComposer.getPostData(19, null);
		MsvLog.v(CLASSTAG, "GetUserTOS url = " + url);
		MsvLog.v(CLASSTAG, "GetUserTOS postData = " + postData);

		new DownloadXmlTask().processHttpPostRequest(responseListener,
				tosXmlHandler, url, postData, false, false, commandName);
	}

	ResponseListener responseListener = new ResponseListener() {
		public void onSuccess(String strResponse) {
			getTosHandler.sendEmptyMessage(0);
		}

		public void onError(Exception exception) {

			if(exception instanceof FiOSServiceException)
			{
				String errorCode = ((FiOSServiceException)exception).getErrorCode();
				// Metrics are logged only for a non-null code other than "-1", but the error is
				// forwarded in every case.
				if(errorCode != null && !errorCode.equals("-1"))
					HydraAnalytics.getInstance().logErrorMetrics("Get TOS", CommonUtils.getHttpAppendedCode(errorCode));
			}
			notifyError(exception);
		}
	};

	/**
	 * Handler that records the request execution time and evaluates the TOS status
	 */
	private final Handler getTosHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			double executionTime;
			FiosError errorObject;
			// Milliseconds since execute become seconds, so 1500 ms is stored as 1.5.
			executionTime = (System.currentTimeMillis() - startTime) / 1000.0;

			// set execution time in tracking Blackboard
			TrackingBlackBoard.getInstance().setTosGetExecutionTime(
					executionTime);

			try {
				statusCode = tosXmlHandler.getResultCode();
				String userType = null;

				MsvLog.i(CLASSTAG, "statusCode is .............."
						+ statusCode);

				if (statusCode == 0) {
					if (tosXmlHandler.getTOSStatus()) {
						MsvLog.i(CLASSTAG,
								"tosXmlHandler.getTOSStatus() is true..............");
						TOSStatus = Boolean.TRUE;
						
						notifySuccess();
					} else {
						MsvLog.i(CLASSTAG,
								"tosXmlHandler.getTOSStatus() is false..............");

						userType = MsvProfileUtils.getMsvProfileUserType();
						// user type "A" succeeds without an accepted TOS
						if (!TextUtils.isEmpty(userType)
								&& userType.equals("A")) {
							TOSStatus = Boolean.FALSE;
							notifySuccess();
						} else {
							errorObject = AppUtils
									.getErrorObject("TOS_100");
							notifyError(errorObject);
						}
					}
				} else {
					// A nonzero result code gets the same TOS_100 error as an unaccepted TOS for a
					// user who is not type "A".
					errorObject = AppUtils
							.getErrorObject("TOS_100");
					notifyError(errorObject);
				}
			} catch (Exception ex) {
				// Any exception while reading the handler or profile ends with a general error
				// instead of TOS_100.
				MsvLog.d(CLASSTAG, ex.getMessage());
				notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL));
			}
		}
	};
}
