package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the box for the address of its link-speed test file. The caller downloads that file to
 * rate the link between this device and the box.
 */
public class CheckLinkSpeed extends VMSCommand {

	private static final String CLASSTAG = CheckLinkSpeed.class.getSimpleName();

	private String mDownloadUrl;

	public CheckLinkSpeed(CommandListener listener) {
		super(listener);
	}

	@Override
	protected String getParamsJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ServiceName", context.getResources().getString(R.string.vms_method_checklinkspeed));
			obj.put("ClientID", mClientId);
		} catch (Exception ex) {
			MsvLog.d(CLASSTAG, ex.getMessage());
		}
		return obj.toString();
	}

	@Override
	public void execute() {
		String url = mBaseUrl + "UTILITY/";
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, url, getParamsJson(), commandName, 1);
	}

	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(String response) {
			MsvLog.d(CLASSTAG, "Response:" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				mStatusCode = jsonObject.getInt("StatusCode");
				mReason = jsonObject.getString("Reason");
				// The test file's address is required; a reply without it is an error.
				mDownloadUrl = jsonObject.getString("DownloadURL");
				notifySuccess();
			} catch (JSONException e) {
				MsvLog.e(CLASSTAG, e);
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception ex) {
			MsvLog.e(CLASSTAG, ": On Error" + ex.getMessage());
			notifyError(ex);
		}
	};

	public String getDownloadUrl() {
		return mDownloadUrl;
	}
}
