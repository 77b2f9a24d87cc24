package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a downloaded recording back in to the box's DVR, so the box can release the copy. Only a
 * StatusCode of 0 counts as checked in; any other code is reported as an error.
 */
public class AssetCheckInCmd extends VMSCommand {
	private static final String CLASSTAG = "AssetCheckInCmd";
	private DVRProgram program;
	private int dvrID;

	public AssetCheckInCmd(DVRProgram program, CommandListener listener) {
		super(listener);
		this.program = program;
		this.dvrID = program.getDvrID();
	}

	@Override
	public void execute() {
		String strUrl = mBaseUrl + "DVR/";
		String data = getParamsJson();
		MsvLog.d(CLASSTAG, "AssetCheckInCmd Request Data ::  " + data);
		DownloadJsonTask asyncTask = new DownloadJsonTask();
		asyncTask.processVMSDvrHTTPPostAsync(responseListsner, strUrl, data, commandName, 1);
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String jsonString) {
			try {
				MsvLog.i(CLASSTAG, jsonString);
				JSONObject jsonObj = new JSONObject(jsonString);
				mStatusCode = jsonObj.getInt("StatusCode");
				mReason = jsonObj.getString("Reason");
				if (mStatusCode == 0) {
					notifySuccess();
				} else {
					notifyError(new Exception(mReason));
				}
			} catch (JSONException jsonException) {
				MsvLog.d(CLASSTAG, jsonException.getMessage());
				notifyError(jsonException);
			}
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, ": On Error", e);
			AssetCheckInCmd.this.notifyError(e);
		}
	};

	public DVRProgram getDVRProgram() {
		return program;
	}

	@Override
	protected String getParamsJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ServiceName", context.getResources().getString(R.string.vms_method_AssetCheckIn));
			jsonObject.put("ClientID", VMSCommand.mClientId);
			jsonObject.put("DvrID", dvrID);
			jsonObject.put("FileName", "");
		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
		}
		return jsonObject.toString();
	}
}
