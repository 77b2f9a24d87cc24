/*
 * Registers a device with the device service: execute posts five device fields to the
 * AUTH_DEVICE_SRV bootstrap URL using the shared DeviceXmlHandler, and the response listener turns
 * the handler's parsed code into statusCode before notifying the command's listener.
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

public class AddDeviceRegistrationCmd extends Command {

	private Device mDevice = null;
	/**
	 * Stays -1 until a response code parses; read it through getResponseStatusCode after
	 * onCommandSuccess.
	 */
	private int statusCode = -1;
	private DeviceXmlHandler m_XmlHandler = null;

	public AddDeviceRegistrationCmd(CommandListener listener, Device device) {
		super(listener);
		mDevice = device;
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String filePath) {
			try {
				// A null or non-numeric code makes parseInt throw NumberFormatException, which is
				// reported as an error instead of a success.
				statusCode = Integer.parseInt(m_XmlHandler.getCode());
				notifySuccess();
			} catch (NumberFormatException nfe) {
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

		// Order matters to UrlComposer: device ID, description, type, location, then portable as
		// "true" or "false"; a null getter result throws NullPointerException from new String.
		String aryPostData[] = new String[5];
		int index = 0;

		aryPostData[index] = new String(mDevice.getDeviceID());

		index++;
		aryPostData[index] = new String(mDevice.getDescription());

		index++;
		aryPostData[index] = new String(mDevice.getType());

		index++;
		aryPostData[index] = new String(mDevice.getLoc());

		index++;
		aryPostData[index] = new String(mDevice.getPortable() ? "true"
				: "false");

		return aryPostData;
	}

	@Override
	public void execute() {
		m_XmlHandler = DeviceXmlHandler.getInstance();
		String deviceSrvUrl = CommonUtils.getBootStrapPropertyValue(context,
				"AUTH_DEVICE_SRV");
		String postData = UrlComposer.getPostData(
				12, getParams());
		new DownloadXmlTask().processHttpPostRequest(responseListsner,
				m_XmlHandler, deviceSrvUrl, postData, false, true, commandName);
	}

	public int getResponseStatusCode() {
		return statusCode;
	}

}
