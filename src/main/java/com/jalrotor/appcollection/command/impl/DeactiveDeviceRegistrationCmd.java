/*
 * Deactivates a device registration: execute builds post data from only the device ID, posts it to
 * the AUTH_DEVICE_SRV bootstrap URL, and the response listener reads the code parsed by the shared
 * DeviceXmlHandler into statusCode before notifying the listener.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.mm.msv.data.Device;
import com.jalrotor.appcollection.mm.msv.data.DeviceXmlHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;

public class DeactiveDeviceRegistrationCmd extends Command {
	/**
	 * Remains -1 unless the response code parses as an integer.
	 */
	private int statusCode = -1;
	private Device mDevice = null;
	private DeviceXmlHandler m_XmlHandler = null;

	public DeactiveDeviceRegistrationCmd(CommandListener listener, 	Device device) {
		super(listener);
		mDevice = device;
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String filePath) {
			try {
				// parseInt throws NumberFormatException on a null or non-numeric code, which turns
				// the response into an error notification.
				statusCode = Integer.parseInt(m_XmlHandler.getCode());
				notifySuccess();
			}  catch (NumberFormatException nfe) {
				notifyError(nfe);
			} catch (Exception e) {
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception je) {
			notifyError(je);
		}
	};

	private String[] getParams() {
	    // One-element array; mDevice and its ID must be non-null, or new String throws
	    // NullPointerException.
	    String aryPostData[] = new String[1];
	    int index = 0;

	    aryPostData[index] = new String(mDevice.getDeviceID());
	    return aryPostData;
	}

	@Override
	public void execute() {
		m_XmlHandler = DeviceXmlHandler.getInstance();
		String deviceSrvUrl = CommonUtils.getBootStrapPropertyValue(context,
				"AUTH_DEVICE_SRV");
		String postData = UrlComposer.getPostData(13, getParams());
		new DownloadXmlTask().processHttpPostRequest(responseListsner, m_XmlHandler, deviceSrvUrl, postData, false, true, commandName);
		
	}

	public int getResponseStatusCode() {
		return statusCode;
	}

}
