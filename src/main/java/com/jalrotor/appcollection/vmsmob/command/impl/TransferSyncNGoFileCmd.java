/*
 * Asks the VMS DVR endpoint for a transfer of one recorded program and keeps the transfer URI and
 * size from the reply. execute posts the body from getParamsJson to the base URL plus "DVR/". On
 * success the listener reads StatusCode, Reason, TransferURI and Size from the reply itself and
 * then calls notifySuccess. After that, callers read the values through getDownloadURL and
 * getDownloadFileSize.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferSyncNGoFileCmd extends VMSCommand {
	private static final String CLASSTAG = "TransferSyncNGoFileCmd";
	private DVRProgram program;
	private int downloadFileSize;
	private String mTransferURI;
	private int dvrID;

	public TransferSyncNGoFileCmd(DVRProgram program, CommandListener listener) {
		super(listener);
		this.program = program;
		// program must be non-null; its DVR id is copied here as an int, so later changes to the
		// program do not alter the request.
		this.dvrID = program.getDvrID();
	}

	@Override
	public void execute() {
		String strUrl = mBaseUrl + "DVR/";
		String data = getParamsJson();
		MsvLog.e(CLASSTAG, "TransferSyncNGoFileCmd Request Data ::  "
				+ data);
		DownloadJsonTask asyncTask = new DownloadJsonTask();
		asyncTask.processVMSDvrHTTPPostAsync(responseListsner, strUrl, data,commandName,1);
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String jsonString) {
			try {
				MsvLog.i(CLASSTAG, jsonString);

				JSONObject jsonObj = new JSONObject(jsonString);
				// getInt and getString throw JSONException when a key is missing, so a reply
				// lacking any of the four keys goes to notifyError, while fields assigned before
				// the missing key keep their new values.
				mStatusCode = jsonObj.getInt("StatusCode");
				mReason = jsonObj.getString("Reason");
				mTransferURI = jsonObj
						.getString("TransferURI");
				downloadFileSize = jsonObj
						.getInt("Size");
				 notifySuccess();

			} catch (JSONException jsonException) {
				MsvLog.d(CLASSTAG, jsonException.getMessage());
				notifyError(jsonException);
			}

		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, ": On Error", e);
			TransferSyncNGoFileCmd.this.notifyError(e);
		}
	};

	public DVRProgram getDVRProgram() {
		return program;
	}

	/**
	 * Null until a reply has been handled successfully.
	 */
	public String getDownloadURL() {
		return mTransferURI;
	}

	public int getDownloadFileSize() {
		return downloadFileSize;
	}

	@Override
	protected String getParamsJson() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("ServiceName", context.getResources().getString(R.string.vms_method_TransferSyncNGoFile));
			jsonObject.put("ClientID", VMSCommand.mClientId);
			jsonObject.put("DvrID", dvrID);
			jsonObject.put("FileName", "");
			// This request always asks for in-home transfer, whatever the activation state.
			jsonObject.put("InHomeReq", true);

		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
		}
		return jsonObject.toString();
	}
}
