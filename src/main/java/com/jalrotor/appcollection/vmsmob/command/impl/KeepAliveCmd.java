/*
 * Posts a keep-alive request to the UTILITY path under mBaseUrl. It copies the reply's StatusCode
 * and Reason into the inherited mStatusCode and mReason, then notifies success. If the reply is
 * not JSON or lacks either key, the error goes to notifyError. A missing Reason can leave
 * mStatusCode already updated.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveCmd extends VMSCommand {

	/** Identifier for the class which is used in the log statements */
	private static final String CLASSTAG = KeepAliveCmd.class.getSimpleName();
	
	

	ResponseListener responseListsner= new ResponseListener() {
		
		@Override
		public void onSuccess(String result) {
			
			try {
				JSONObject mainResponse= new JSONObject(result);
				mStatusCode=mainResponse.getInt("StatusCode");
				mReason=mainResponse.getString("Reason");
				notifySuccess();
			} catch (JSONException e) {

				MsvLog.d(CLASSTAG, e.getMessage());
				notifyError(e);
			}
		}
		
		@Override
		public void onError(Exception exception) {
			
			MsvLog.e(CLASSTAG, ": On Error", exception);
			notifyError(exception);
		}
	};
	
	public KeepAliveCmd(CommandListener listener) {
		super(listener);
	}

	@Override
	protected String getParamsJson() {

		JSONObject params = new JSONObject();
		
		// Build parameter string in the desired format
		try {
			// Uses the inherited context rather than the application singleton. If that fails, for
			// example because the context is null, the exception is only logged and the body goes
			// out without ServiceName and ClientID.
			String applicationName = context.getResources().getString(R.string.vms_method_keepalive);
			
			params.put("ServiceName", applicationName);
			params.put("ClientID", mClientId);
		} catch (Exception exception) {
			MsvLog.d(CLASSTAG, exception.getMessage());
		}

		return params.toString();
	}

	@Override
	public void execute() {

		String baseUrl = mBaseUrl + "UTILITY/";
		String msg = getParamsJson();
		
		
		
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, baseUrl, msg, commandName,1);
	}

}
