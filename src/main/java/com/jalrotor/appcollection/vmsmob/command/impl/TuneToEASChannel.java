/*
 * Asks the VMS tuner endpoint to tune to the EAS channel with the saved streaming preferences, and
 * exposes the returned stream URI. execute posts getParamsJson's body to the base URL plus
 * "TUNER/". The listener parses the reply into TuneData on a ParseJsonTask, and onParseSuccess
 * stores its URI in mEASChannelUrl before notifying success. getmEASChannelUrl is therefore
 * meaningful only after the CommandListener hears of success.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.TuneData;
import com.jalrotor.tve.global.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class TuneToEASChannel extends VMSCommand implements JSONParsingListener {
	private static final String CLASSTAG = "TuneToEASChannel";
	/**
	 * Starts as an empty string rather than null; after a parse it holds whatever URI TuneData
	 * returned, which may be null.
	 */
	private String mEASChannelUrl = "";

	public TuneToEASChannel(CommandListener listener) {
		super(listener);
	}

	@Override
	public void onParseSuccess(Object obj) {
		MsvLog.d(CLASSTAG, ": In Parsing success");

		// The cast relies on ParseJsonTask delivering an instance of the TuneData class passed to
		// it in the listener below.
		TuneData mTuneData = (TuneData) obj;
		int numChannel = mTuneData.getChNum();
		mTuneData.getPausePosition();
		mEASChannelUrl = mTuneData.getURI();

		// A null URI only skips the logging; success is still notified, so callers must check
		// getmEASChannelUrl themselves.
		if(mEASChannelUrl!=null)
		{
			MsvLog.d(CLASSTAG, ": TUNE URI : "+mEASChannelUrl);
			MsvLog.d(CLASSTAG, ": TUNE numChannel : "+numChannel);

		}
		  notifySuccess();
	}

	public String getmEASChannelUrl() {
		return mEASChannelUrl;
	}

	public void setmEASChannelUrl(String mEASChannelUrl) {
		this.mEASChannelUrl = mEASChannelUrl;
	}

	@Override
	protected String getParamsJson() {

		JSONObject jsonObject = new JSONObject();

		// Get the Saved Settings
		FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
		// Unset preferences fall back to 488 for bitrate, 8 for resolution and 0 for audio
		// language.
		int bitRate = prefManager.getPrefInt("HLS_BITRATE", 488);
		int resolution = prefManager.getPrefInt("HLS_RESOLUTION", 8);
		int audioLang = prefManager.getPrefInt("AUDIO_LANG", 0);
		boolean isAdaptive = prefManager.getABRSetting();
		
		try {
			jsonObject.put("ServiceName", context.getResources().getString(R.string.vms_method_tunetoeas));
			jsonObject.put("ClientID", mClientId);
			
			JSONObject transcodeData = new JSONObject();
			// StreamingType and InHomeReq are fixed here at 0 and true whatever the activation
			// state, while AdaptionEnabled still depends on it.
			transcodeData.put("StreamingType", 0);

			transcodeData.put("TranscodingType", 2);
			transcodeData.put("BitRate", bitRate);
			transcodeData.put("TargetResolution", resolution);
			transcodeData.put("AudioLang", audioLang);
			transcodeData.put("DVSEnabled", false);
			
			// Adaption is turned off only for an in-home device with ABR on; every other
			// combination sends true.
			if(!Session.getActivation().isDeviceInHome() || !isAdaptive)
				transcodeData.put("AdaptionEnabled", true);
			else 
				transcodeData.put("AdaptionEnabled", false);
			
			transcodeData.put("InHomeReq", true);
			
			jsonObject.put("TranscodeInfo", transcodeData);

		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
		}
		return jsonObject.toString();
	}

	@Override
	public void execute() {

		String strUrl = mBaseUrl + "TUNER/";
		String data = getParamsJson();
		DownloadJsonTask asyncTask = new DownloadJsonTask();
		asyncTask.processVMSDvrHTTPPostAsync(responseListsner, strUrl, data,commandName,1);
	}

	/**
	 * Malformed JSON or a transport error reaches notifyError directly; valid JSON takes a second
	 * asynchronous parsing step before onParseSuccess or onParseError runs.
	 */
	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String jsonString) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);

				ParseJsonTask asyncTask = new ParseJsonTask(TuneData.class,TuneToEASChannel.this);

				asyncTask.execute(jsonObj.toString());

			} catch (JSONException jsonException) {
				MsvLog.d(CLASSTAG, jsonException.getMessage());
				TuneToEASChannel.this.notifyError(jsonException);
			}
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, ": On Error", e);
			TuneToEASChannel.this.notifyError(e);
		}
	};

	@Override
	public void onParseError(Object object, FiOSServiceException exception) {
		notifyError(exception);
	}
}
