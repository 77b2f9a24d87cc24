package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the box's playback session of a streamed DVR recording, handing over the position the
 * player stopped at so the box keeps it as the recording's bookmark.
 */
public class ClosePlaybackCmd extends VMSCommand {
	private static final String CLASSTAG = "ClosePlaybackCmd";
	private static final String CLASSTAG_PROD = "ClosePlaybackCmd";
	private int mDvrID;
	private long mPlayBackPos;

	public ClosePlaybackCmd(CommandListener listener, int dvrID, long playBackPos) {
		super(listener);
		this.mDvrID = dvrID;
		this.mPlayBackPos = playBackPos;
	}

	@Override
	protected String getParamsJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ServiceName", context.getResources().getString(R.string.vms_method_ClosePlayback));
			jsonObject.put("ClientID", mClientId);
			jsonObject.put("DvrID", mDvrID);
			jsonObject.put("PlaybackPos", mPlayBackPos);
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		}
		return jsonObject.toString();
	}

	@Override
	public void execute() {
		String strUrl = mBaseUrl + "DVR/";
		String data = getParamsJson();
		DownloadJsonTask asyncTask = new DownloadJsonTask();
		asyncTask.processVMSDvrHTTPPostAsync(responseListsner, strUrl, data, commandName, 1);
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String jsonString) {
			MsvLog.d(CLASSTAG, ":onSuccess:" + jsonString);
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				mStatusCode = jsonObj.getInt("StatusCode");
				mReason = jsonObj.getString("Reason");
				notifySuccess();
			} catch (JSONException e) {
				MsvLog.e(CLASSTAG, e);
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, ": On Error: " + e.getMessage());
			MsvLog.prodLogging(CLASSTAG_PROD, "Failure. msg: " + e.getMessage());
			notifyError(e);
		}
	};
}
