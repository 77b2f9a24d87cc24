/*
 * Sends a request to the VMS tuner endpoint that sets how a channel's stream is transcoded. The
 * request is built from the saved bitrate, resolution, audio language and ABR preferences, plus
 * whether the device is in the home. execute builds the body with getParamsJson and posts it
 * asynchronously to the base URL plus "TUNER/". The response listener parses the reply into
 * VmsResponseMetaData on a ParseJsonTask, whose callbacks on this object become notifySuccess or
 * notifyError for the CommandListener.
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
import com.jalrotor.appcollection.vmsmob.data.VmsResponseMetaData;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class SetStreamingResolutionCmd extends VMSCommand implements
		JSONParsingListener {
	private static final String CLASSTAG = "SetStreamingResolutionCmd";
	/**
	 * Channel number written to ChannelNumber in the request body.
	 */
	private int channleNo = 0;
	private int dvrId = 0;
	private boolean isLiveTVPlayback = false;

	public SetStreamingResolutionCmd(CommandListener listener, int channleNo,
			int dvrId, boolean isLiveTVPlayback) {
		super(listener);
		this.channleNo = channleNo;
		this.dvrId = dvrId;
		this.isLiveTVPlayback = isLiveTVPlayback;
	}

	@Override
	public void onParseSuccess(Object obj) {
		MsvLog.d(CLASSTAG, ": In Parsing success");
		notifySuccess();
	}

	@Override
	public void onParseError(Object object, FiOSServiceException exception) {
		notifyError(exception);
	}
	
	@Override
	protected String getParamsJson() {
		
		JSONObject jsonObject = new JSONObject();

		VMSUtils.getDefaultQualityIndex();
		
		// Get the Saved Settings
		FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
		// Unset preferences fall back to 1464 for bitrate, 4 for resolution and 0 for audio
		// language.
		int bitRate = prefManager.getPrefInt("HLS_BITRATE", 1464);
		int resolution = prefManager.getPrefInt("HLS_RESOLUTION", 4);
		int audioLang = prefManager.getPrefInt("AUDIO_LANG", 0);
		boolean isAdaptive = prefManager.getABRSetting();
		
		try {
			jsonObject.put("ServiceName", context.getResources().getString(R.string.vms_method_setstreamingresolution));
			jsonObject.put("ClientID", mClientId);
			jsonObject.put("ChannelNumber", channleNo);
			JSONObject transcodeData = new JSONObject();
			// StreamingType is 1 outside the home and 0 inside; the same activation check is made
			// again for each field below.
			if(!Session.getActivation().isDeviceInHome())
				transcodeData.put("StreamingType", 1);
			else {
				transcodeData.put("StreamingType", 0);
			}

			transcodeData.put("TranscodingType", 2);
			transcodeData.put("BitRate", bitRate);
			transcodeData.put("TargetResolution", resolution);
			transcodeData.put("AudioLang", audioLang);
			transcodeData.put("DVSEnabled", false);
			
			// Adaption is off only when the device is in the home and the ABR setting is on: out
			// of home with either setting gives true, in home with ABR off gives true, in home
			// with ABR on gives false.
			if(!Session.getActivation().isDeviceInHome() || !isAdaptive)
				transcodeData.put("AdaptionEnabled", true);
			else 
				transcodeData.put("AdaptionEnabled", false);

			// InHomeReq is true exactly when the device is in the home.
			if (!Session.getActivation().isDeviceInHome()) {
				transcodeData.put("InHomeReq", false);
			} else {
				transcodeData.put("InHomeReq", true);
			}
			
			// Every transcoding field sits under this one TranscodeInfo key of the top-level
			// object.
			jsonObject.put("TranscodeInfo", transcodeData);

		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
		}
		return jsonObject.toString();
	}

	@Override
	public void execute() {
		
		// The result arrives later on responseListsner, not as a return value.
		String strUrl = mBaseUrl + "TUNER/";
		String data = getParamsJson();
		DownloadJsonTask asyncTask = new DownloadJsonTask();
		asyncTask.processVMSDvrHTTPPostAsync(responseListsner, strUrl,
				data,commandName,1);
	}
	
	/**
	 * Valid JSON is handed to a ParseJsonTask with this command as listener, so success is
	 * reported only after that second asynchronous step; malformed JSON or a transport error goes
	 * straight to notifyError.
	 */
	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String jsonString) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);

				ParseJsonTask asyncTask = new ParseJsonTask(
						VmsResponseMetaData.class,
						SetStreamingResolutionCmd.this);

				// The parser receives the JSON re-serialised from the parsed object rather than
				// the raw reply text.
				asyncTask.execute(jsonObj.toString());

			} catch (JSONException jsonException) {
				MsvLog.d(CLASSTAG, jsonException.getMessage());
				SetStreamingResolutionCmd.this.notifyError(jsonException);
			}
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG, ": On Error", e);
			SetStreamingResolutionCmd.this.notifyError(e);
		}
	};
}
