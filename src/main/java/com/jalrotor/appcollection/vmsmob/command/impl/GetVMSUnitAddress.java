/*
 * Asks the box at a given IP address for its unit address and keeps the answer as the STB id.
 * execute builds a JSON body with getParamsJson, makes commandName unique for the call, and hands
 * the POST to DownloadJsonTask. The reply goes to responseListsner, which stores the "UnitAddress"
 * value through setStbId before it notifies success. getStbId therefore only holds a value after a
 * successful reply.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVMSUnitAddress extends VMSCommand implements JSONParsingListener {
	
	/** Identifier for the class which is used in the log statements */
	private static final String CLASSTAG = GetVMSUnitAddress.class.getSimpleName();
	private String mBoxIpAdrress;
	private String stbId;
	private String mBoxuuid;
	
	/**
	 * Callback for the async POST. If the reply is not valid JSON or has no "UnitAddress" key,
	 * getString throws JSONException, and the command reports that through notifyError instead of
	 * success.
	 */
	ResponseListener responseListsner = new ResponseListener() {
		
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject mainResponse = new JSONObject(result);
				setStbId(mainResponse.getString("UnitAddress"));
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

	public GetVMSUnitAddress(CommandListener listener, String mBoxIpAdrress, String uuid ) {
		super(listener);
		this.mBoxIpAdrress = mBoxIpAdrress;
		setBoxuuid(uuid);
	}

	@Override
	public void execute(){

		String baseUrl =  "http://" + mBoxIpAdrress + "/MOBILITYCHECK/";
		String msg = getParamsJson();
		// Appends the box uuid and the current time in milliseconds, so "name" with uuid "abc"
		// becomes "nameabc12345". Each call to execute appends again to the previous value rather
		// than starting from the base name.
		commandName = commandName + mBoxuuid + System.currentTimeMillis();
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, baseUrl, msg, commandName, 1);
	}

	@Override
	protected String getParamsJson() {

		JSONObject params = new JSONObject();
		// Build parameter string in the desired format
		try {
			// If the resource lookup or a put fails, the error is only logged. The body is then
			// sent without some fields, and can be as small as "{}".
			String applicationName = FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getunitaddress);
			params.put("ServiceName", applicationName);
			params.put("ClientID", mClientId);
		} catch (Exception exception) {
			MsvLog.d(CLASSTAG, exception.getMessage());
		}

		return params.toString();
	}	

	@Override
	public void onParseSuccess(Object parsedObject) {

	}

	@Override
	public void onParseError(Object model, FiOSServiceException error) {

	}

	public String getStbId() {
		return stbId;
	}

	public void setStbId(String stbId) {
		this.stbId = stbId;
	}

	public String getBoxuuid() {
		return mBoxuuid;
	}

	public void setBoxuuid(String mBoxuuid) {
		this.mBoxuuid = mBoxuuid;
	}
}
