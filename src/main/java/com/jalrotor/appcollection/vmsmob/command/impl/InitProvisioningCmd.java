/*
 * Requests a provisioning token from the box at a given address. execute posts a body with the
 * service name, client id and device type 2 to the box's MOBILITYCHECK path. The reply goes to
 * responseListsner, which reads "Token", stores it and notifies success. onParseSuccess is a
 * second route that takes the token from an InitProvisioningData object instead. The STB id passed
 * in is only held, to be returned by getmStbId.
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
import com.jalrotor.appcollection.vmsmob.data.InitProvisioningData;

import org.json.JSONException;
import org.json.JSONObject;

public class InitProvisioningCmd extends VMSCommand implements JSONParsingListener {

	/** Identifier for the class which is used in the log statements */
	private static final String CLASSTAG = InitProvisioningCmd.class.getSimpleName();

	private String mBoxIpAdrress;

	private String mStbId;

	private String token;

	/**
	 * Sent as DeviceType. ProvisionCEDeviceCmd sends the same value 2 as CEDeviceType.
	 */
	private static final int DEVICE_TYPE_ANDROID=2;

	public InitProvisioningCmd(CommandListener listener, String stbId,String boxAddress) {
		super(listener);
		mBoxIpAdrress=boxAddress;
		mStbId=stbId;
	}

	ResponseListener responseListsner= new ResponseListener() {

		@Override
		public void onSuccess(String result) {

			try {
				JSONObject mainResponse= new JSONObject(result);
				// A reply without a "Token" key throws JSONException, which is reported through
				// notifyError. In that case the token field keeps its earlier value.
				token=mainResponse.getString("Token");
				setToken(token);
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

	@Override
	public void execute(){

		String baseUrl =  "http://" + mBoxIpAdrress + "/MOBILITYCHECK/";
		String msg = getParamsJson();

		// Unlike the unit address lookup, this passes commandName unchanged, so repeated calls use
		// the same name.
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, baseUrl, msg, commandName, 1);

	}

	@Override
	public void onParseSuccess(Object parsedObject) {
		MsvLog.d(CLASSTAG, ": In Parsing success" +parsedObject.toString());
		// The cast assumes the parser built an InitProvisioningData. Any other type throws
		// ClassCastException before success is notified.
		InitProvisioningData provisioningData = (InitProvisioningData)parsedObject;
		setToken(provisioningData.getToken());
		notifySuccess();
		MsvLog.d(CLASSTAG, ": token: " + token);
	}

	@Override
	public void onParseError(Object model, FiOSServiceException error) {
		notifyError(error);
	}

	@Override
	protected String getParamsJson() {

		JSONObject params = new JSONObject();

		// Build parameter string in the desired format
		try {
			String applicationName = FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_initprovisioning);
			params.put("ServiceName", applicationName);
			params.put("ClientID", mClientId);
			// Sent as a number rather than a string.
			params.put("DeviceType", DEVICE_TYPE_ANDROID);

		} catch (Exception exception) {
			MsvLog.d(CLASSTAG, exception.getMessage());
		}

		return params.toString();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getmStbId() {
		return mStbId;
	}
}
