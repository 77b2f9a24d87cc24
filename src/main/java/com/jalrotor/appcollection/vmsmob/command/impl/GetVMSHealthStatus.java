/*
 * Requests a service snapshot from the UTILITY path under mBaseUrl and keeps the raw reply text
 * without parsing it. getResponse returns "{}" until a request succeeds, and the reply string
 * after that.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONObject;

public class GetVMSHealthStatus extends VMSCommand {

	private static final String CLASSTAG = GetVMSHealthStatus.class.getSimpleName();

	private String resp = "{}";

	public GetVMSHealthStatus(CommandListener cl) {
		super(cl);

	}

	@Override
	protected String getParamsJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ServiceName", context.getResources().getString(R.string.vms_method_vmssnapshot));
			obj.put("ClientID", mClientId);
		} catch (Exception ex) {
			// A failure while building the body is logged at debug level, and the partly filled
			// body is still sent.
			MsvLog.d(CLASSTAG, ex.getMessage());
		}

		return obj.toString();
	}

	@Override
	public void execute() {
		String url = mBaseUrl + "UTILITY/";
		String paramsJson = getParamsJson();
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, url, paramsJson, commandName,
				1);
	}

	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(String response) {
			MsvLog.d(CLASSTAG, "Respoonse:" + response);
			// The reply is stored before notifySuccess so the listener can read it through
			// getResponse in its callback; on error the earlier value is kept.
			resp = response;
			notifySuccess();
		}

		@Override
		public void onError(Exception ex) {
			MsvLog.e(CLASSTAG, ": On Error" + ex.getMessage());
			notifyError(ex);
		}
	};

	public String getResponse() {
		return resp;
	}

}
