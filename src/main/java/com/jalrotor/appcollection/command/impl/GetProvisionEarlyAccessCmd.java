/*
 * Sends an account-manager profile request and reports whether its result code signals success.
 * execute records the start time and posts the body from UrlComposer.getPostData to the account
 * manager URL, with provisionXmlHandler as the parser. On success the listener posts an empty
 * message to getProvisionHandler, which stores the elapsed time in TrackingBlackBoard and reads
 * the result code from the parser. Code 0 sets provisionEAStatus and notifies success; any other
 * code, or an exception while reading it, notifies an error.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.MsvProfileXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

@Deprecated
public class GetProvisionEarlyAccessCmd extends Command {

	protected static final String CLASSTAG = "GetProvisionEarlyAccessCmd";

	/**
	 * msvAppData is instance of MSVAppData.
	 */
	private MSVAppData msvAppData = null;

	/**
	 * provisionXmlHandler is instance of MsvProfileXMLHandler.
	 */
	private MsvProfileXMLHandler provisionXmlHandler = null;

	/**
	 * Set in execute and read in the Handler, so the measured time spans from execute to the
	 * Handler running.
	 */
	private long startTime;
	/**
	 * Stays -1 until a response has been handled; after that it holds the parser's result code.
	 */
	private int statusCode = -1;
	private boolean provisionEAStatus = false;
	/**
	 * <code>Constructor</code>
	 * 
	 * 
	 * @param commandListener
	 *            is used to update the calling class.<br/>
	 *<br/>
	 */
	public GetProvisionEarlyAccessCmd(CommandListener commandListener) {
		super(commandListener);
		this.msvAppData = FiosTVApplication.GetMsvAppData();
		this.provisionXmlHandler = new MsvProfileXMLHandler();
	}

	public int getStatusCode()
	{
		return statusCode;
	}
	public boolean getProvisionEAStatus()
	{
		return provisionEAStatus;
	}

	@Override
	public void execute() {
		startTime = System.currentTimeMillis();

		String accountMgrUrl = this.msvAppData.getEnv().getUrlAccountMgrSrv();
		String url = accountMgrUrl;
		String authnStr = null;

		String body = UrlComposer.getPostData(30, null, false, authnStr);
		MsvLog.v(CLASSTAG, "fetchUserProfile() :: url = " + url);
		MsvLog.v(CLASSTAG, "fetchUserProfile() :: postData = " + body);

		DownloadXmlTask serviceTask = new DownloadXmlTask();
		serviceTask.processHttpPostRequest(responseListener, this.provisionXmlHandler, url, body, false, true, commandName);
	}

	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onSuccess(String param) {
			getProvisionHandler.sendEmptyMessage(0);
		}

		@Override
		public void onError(Exception e) {
			notifyError(e);
		}
	};
	/**
	 * Built without a Looper argument, so it runs on the Looper of the thread that creates the
	 * command; that thread must have one.
	 */
	private final Handler getProvisionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			double executionTime;
			// Milliseconds become seconds as a double; 2350 ms gives 2.35.
			executionTime = (System.currentTimeMillis() - startTime);
			executionTime = executionTime / 1000;
			TrackingBlackBoard.getInstance().setTosGetExecutionTime(executionTime);
			// Any exception from reading the result code or building the error is reported as
			// ERROR_GENERAL instead of propagating.
			try {
				// Read the statusCode from the xml stream
				statusCode = provisionXmlHandler.getResultCode();
				MsvLog.i(CLASSTAG, "statusCode is .............." + statusCode);

				if (statusCode == 0) {
					provisionEAStatus = true;
					notifySuccess();
				} else {
					provisionEAStatus = false;
					// The nonzero code is turned into its string form, so 7 becomes "7", to look
					// up a FiosError.
					FiosError error = AppUtils.getErrorObject(String.valueOf(statusCode));
					notifyError(error);
				}
			} catch (Exception ex) {
				MsvLog.d(CLASSTAG, ex.getMessage());
				FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL);
				notifyError(error);
			}
		}
	};
}
