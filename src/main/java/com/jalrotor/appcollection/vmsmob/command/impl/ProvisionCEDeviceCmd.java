/*
 * Registers this device with a box by posting its SSL and DTCP ids, user id, device type and name
 * to the box's PROVISION path. execute chooses https or http from
 * VMSConstants.ENABLE_VMS_SSL_REQUEST and sends the body from getParamsJson. responseListsner
 * checks that the reply is JSON and hands it to a ParseJsonTask, which calls back onParseSuccess
 * or onParseError. On success the parsed ProvisionCEDeviceData is stored first, so
 * getProvisionCEDeviceResponseData returns it by the time listeners are notified.
 * isSelectionRequired and uuid are only carried, for callers to read.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.ProvisionCEDeviceData;
import com.jalrotor.appcollection.vmsmob.data.VMSConstants;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvisionCEDeviceCmd extends VMSCommand implements JSONParsingListener {

	/** Identifier for the class which is used in the log statements */
	private static final String CLASSTAG = ProvisionCEDeviceCmd.class.getSimpleName();

	private String mBoxIpAdrress;

	private String sslId;

	private String dtcpId;

	private static final int DEVICE_TYPE_ANDROID=2;

	private ProvisionCEDeviceData provisionCEDeviceData;

	/**
	 * Held only for callers to read. The request body never includes it.
	 */
	private boolean isSelectionRequired;

	private String uuid;

	public ProvisionCEDeviceCmd(CommandListener listener, String mBoxIpAdrress,String sslId, String dtcpId, boolean isSelectionRequired, String uuid) {
		super(listener);
		this.sslId=sslId;
		this.dtcpId=dtcpId;
		this.mBoxIpAdrress=mBoxIpAdrress;
		this.isSelectionRequired=isSelectionRequired;
		setUuid(uuid);
	}

	ResponseListener responseListsner= new ResponseListener() {

		@Override
		public void onSuccess(String result) {
			MsvLog.d(CLASSTAG, "success:"+result);
			try {
				JSONObject mainResponse= new JSONObject(result);
				// The reply is first parsed into a JSONObject as a validity check. It is then
				// serialised again and parsed into ProvisionCEDeviceData by ParseJsonTask, so
				// success is reported later, from onParseSuccess.
				new ParseJsonTask(ProvisionCEDeviceData.class, ProvisionCEDeviceCmd.this).execute(mainResponse.toString());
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

		String baseUrl;
		// The flag is read on each execute, so the scheme follows its value at the time the
		// request is sent.
		if (VMSConstants.ENABLE_VMS_SSL_REQUEST) {
			baseUrl =  "https://" + mBoxIpAdrress + "/PROVISION/";
		} else {
			baseUrl =  "http://" + mBoxIpAdrress + "/PROVISION/";
		}
		String msg = getParamsJson();
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, baseUrl, msg, commandName, 1);

	}

	@Override
	public void onParseSuccess(Object parsedObject) {
		// The cast relies on ParseJsonTask building the class it was given, ProvisionCEDeviceData.
		provisionCEDeviceData = (ProvisionCEDeviceData) parsedObject;
		notifySuccess();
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
			String userID= CommonUtils.getPrimaryUserID();
			String applicationName = FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_provisioncedevice);
			params.put("ServiceName", applicationName);
			params.put("ClientID", mClientId);
			params.put("SSOId", userID);
			params.put("SSLId", sslId);
			params.put("DTCPId", dtcpId);
			// CEDeviceType is the fixed number 2, while CEDevTypeStr carries the environment's
			// device type string.
			params.put("CEDeviceType", DEVICE_TYPE_ANDROID);
			params.put("CEDevTypeStr", FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());
			params.put("CEDeviceName", VMSUtils.getDeviceNameForVmsProvisioning());
		} catch (Exception exception) {
			// Only logged. Fields put before the failing call stay in the body and are still sent.
			MsvLog.d(CLASSTAG, exception.getMessage());
		}

		return params.toString();
	}

	public boolean isSelectionRequired() {
		return isSelectionRequired;
	}

	public void setSelectionRequired(boolean isSelectionRequired) {
		this.isSelectionRequired = isSelectionRequired;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public ProvisionCEDeviceData getProvisionCEDeviceResponseData() {
		return provisionCEDeviceData;
	}

}
