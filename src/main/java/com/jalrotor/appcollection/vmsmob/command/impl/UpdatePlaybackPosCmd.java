/*
 * Reports a recording's playback position to the VMS DVR endpoint as a one-way update. execute
 * posts the body from getParamsJson, carrying the DVR id and position, to the base URL plus
 * "DVR/". A reply is only logged, and a failure is logged, including to the production log. None
 * of this class's methods calls notifySuccess or notifyError, and the parsing callbacks stay empty
 * because no parse is started.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import org.json.JSONObject;

public class UpdatePlaybackPosCmd extends VMSCommand implements JSONParsingListener {
	private static final String CLASSTAG = "UpdatePlaybackPosCmd";
	private static final String CLASSTAG_PROD = "UpdatePlaybackPosCmd";
	private int mDvrID;
	/**
	 * Sent as PlaybackPos exactly as the caller passed it, with no range check.
	 */
	private int mPlayBackPos = 0;
	
	public UpdatePlaybackPosCmd(CommandListener listener, int dvrID, int playBackPos) {
		super(listener);
		this.mDvrID = dvrID;
		this.mPlayBackPos = playBackPos;
		System.out.println("playBackPos Cmd ======== " +playBackPos);
	}

	@Override
	public void onParseSuccess(Object paramObject) {
		//nothing
	}

	@Override
	public void onParseError(Object paramObject, FiOSServiceException paramFiOSServiceException) {
		//nothing
	}

	@Override
	protected String getParamsJson() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("ServiceName", context.getResources().getString(R.string.vms_method_updateplaybackpos));
			jsonObject.put("ClientID", mClientId);
			jsonObject.put("DvrID", mDvrID);
			jsonObject.put("PlaybackPos", mPlayBackPos);
			
		} catch (Exception e) {
			// A failure while building is logged and the partly filled object is still returned
			// and sent.
			MsvLog.e(CLASSTAG, e);
		}
		return jsonObject.toString();
	}

	@Override
	public void execute() {
		String strUrl = mBaseUrl + "DVR/";
		String data = getParamsJson();
		DownloadJsonTask asyncTask = new DownloadJsonTask();
		asyncTask.processVMSDvrHTTPPostAsync(responseListsner, strUrl, data,commandName,1);
	}
	
	/**
	 * Neither callback notifies the CommandListener, so callers get no completion signal from this
	 * command.
	 */
	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String jsonString) {
			MsvLog.e(CLASSTAG, ":onSuccess:"+jsonString);
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, ": On Error: "+e.getMessage());
			MsvLog.prodLogging(CLASSTAG_PROD, "Failure. msg: " + e.getMessage());
		}
	};
}
