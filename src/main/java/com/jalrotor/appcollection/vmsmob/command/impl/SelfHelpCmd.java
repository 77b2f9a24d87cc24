/*
 * Sends a named self-help command for a given STB to the URL in the bootstrap property
 * TW_SELFHELP_URL. The request is signed with a Hydra token computed over the exact JSON body. The
 * reply's StatusCode and Reason fill the inherited fields, StatusCode is also copied into
 * statusCode, and an optional xmppStatus replaces its default of 4. getStatusCode and
 * getXmppStatus return these values once notifySuccess has run.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfHelpCmd extends VMSCommand {
	private String stbId;
	private String cmdName = null;
	/**
	 * Starts at 1 and changes only when a reply is parsed. onError sets only the inherited
	 * mStatusCode.
	 */
	private int statusCode = 1;
	private int xmppStatus = 4;
	private String transId = null;

	protected LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();

	/** Identifier for the class which is used in the log statements */
	private static final String CLASSTAG = SelfHelpCmd.class.getSimpleName();

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String response) {
			try {

				MsvLog.d(CLASSTAG, "response"+ response);

				JSONObject jObject = new JSONObject(response);

				mStatusCode = jObject.getInt("StatusCode");
				statusCode = mStatusCode;
				mReason = jObject.getString("Reason");
				// xmppStatus is optional. When it is absent, the previous value stays, which is 4
				// on the first reply.
				if (jObject.has("xmppStatus")) {
					xmppStatus = jObject.getInt("xmppStatus");
				}
				notifySuccess();
			} catch (JSONException e) {
				MsvLog.d(CLASSTAG, e.getMessage());
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception exception) {
			mStatusCode = 1;
			MsvLog.e(CLASSTAG, ": On Error", exception);
			notifyError(exception);
		}
	};

	public SelfHelpCmd(CommandListener listener, String cmdName, String stbId) {
		super(listener);
		this.cmdName = cmdName;
		this.stbId = stbId;
	}

	@Override
	protected String getParamsJson() {
		JSONObject params = new JSONObject();

		// Build parameter string in the desired format
		try {
			
			params.put("Command", cmdName);
			// A fresh id is built for each call, "TRSN" plus the current milliseconds, for example
			// "TRSN12345".
			String transId = "TRSN" + System.currentTimeMillis();
			params.put("TransactionId", transId);
			String ssoId = FiosTVApplication.GetMsvAppData().getUserName();
			params.put("SSO", ssoId);
			String mobileId = VmsBlackboard.getInstance().getClientId();
			params.put("MobileId", mobileId);
			String mobileType = FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal();
			params.put("MobileType", mobileType);
			params.put("VMSId", stbId);
			String vmsType = "KreaTV";
			params.put("VMSType", vmsType);
			// Only CMD_XMPP_CREDENTIALS, matched ignoring case, adds the decrypted XMPP user id.
			// If cmdName is null, this line throws after the earlier fields were put, and the
			// exception is only logged.
			if (cmdName.equalsIgnoreCase("CMD_XMPP_CREDENTIALS")){
				String xmppUserId=CommonUtils.getDecryptedXMPPUserId();
				params.put("XMPPUserId", xmppUserId);
			}
			
		} catch (Exception exception) {
			MsvLog.d(CLASSTAG, exception.getMessage());
		}

		return params.toString();
	}

	@Override
	public void execute() {
		String baseUrl=CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(),"TW_SELFHELP_URL");
		
        String msg = getParamsJson();
        
        // The token is computed from msg, so msg must stay unchanged between here and the send for
        // the token to match the body.
        String hydraToken=CommonUtils.generateHydraToken(FiosTVApplication.getAppContext(), msg);
        
        new DownloadJsonTask().processHTTPPostAsyncHydrawithToken(responseListsner, baseUrl, msg, commandName,hydraToken);
        
	}

	public int getStatusCode() {
		return statusCode;
	}
	public int getXmppStatus() {
		return xmppStatus;
	}
	

}
