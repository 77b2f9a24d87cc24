/*
 * Asks the tuner service to tune a channel for streaming and keeps the stream URI it returns.
 * getParamsJson builds the tune request from the channel number and the stored HLS bitrate,
 * resolution and ABR preferences, and execute posts it to the TUNER path with call type 1. The raw
 * reply is checked as JSON and handed to ParseJsonTask, which maps it to TuneData and calls
 * onParseSuccess. That callback stores the URI before notifySuccess, so callers read getChannelUri
 * in their success callback.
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
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTuneCmd extends VMSCommand implements JSONParsingListener {
	private static final String CLASSTAG = GetTuneCmd.class.getSimpleName();
	private int channleNo = 0;
	/**
	 * Empty until a tune succeeds; it then takes the URI from TuneData as it is, so it can be null
	 * after a success.
	 */
	private String channelUri = "";

	public GetTuneCmd(CommandListener cl, int channelno) {
		super(cl);
		this.channleNo = channelno;

	}

	@Override
	public void onParseSuccess(Object responseObject) {
		MsvLog.d(CLASSTAG, ": In Parsing success");
		// Tune Response Object
		TuneData tunedata = (TuneData) responseObject;
		// Get the uri
		int numChannel = tunedata.getChNum();
		int pausepostion = tunedata.getPausePosition();
		channelUri = tunedata.getURI();
		// Success is notified whether or not a URI came back; only the logging depends on it.
		if (!(channelUri == null)) {
			MsvLog.d(CLASSTAG, ": TUNE URI : " + channelUri);
			MsvLog.d(CLASSTAG, ": TUNE numChannel : " + numChannel);
		}
		notifySuccess();

	}

	@Override
	public void onParseError(Object errorObject, FiOSServiceException e) {
		notifyError(e);
	}

	@Override
	public void execute() {

		String url = mBaseUrl + "TUNER/";
		String paramsJson = getParamsJson();
		// The call type is always 1 here; the command makes no per-box choice of type.
		new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, url, paramsJson, commandName,
				1);
	}

	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(String response) {
			MsvLog.e(CLASSTAG, ":onSuccess:" + response);
			MsvLog.prodLogging("Tune", "Success.");
			try {
				// Start a Background Process to convert Json to Java Objects
				JSONObject jobject = new JSONObject(response);
				ParseJsonTask xmlParser = new ParseJsonTask(TuneData.class, GetTuneCmd.this);
				// Parse it and send the Object in Call Back
				xmlParser.execute(jobject.toString());

			} catch (JSONException e) {
				MsvLog.e(CLASSTAG, e);
				notifyError(e);
			}

		}

		@Override
		public void onError(Exception ex) {
			MsvLog.e(CLASSTAG, ": On Error: " + ex.getMessage());
			MsvLog.prodLogging("Tune", "Failure. msg: " + ex.getMessage());
			notifyError(ex);

		}

	};

	@Override
	protected String getParamsJson() {

		JSONObject tuneRequestbody = new JSONObject();

		// When VMSUtils reports that a reset is needed, the quality index is reset before the
		// bitrate and resolution preferences are read below.
		if (VMSUtils.isResetRequired()) {
			VMSUtils.resetDefaultQualityIndex();
			VMSUtils.getDefaultQualityIndex();
		}

		// Bitrate
		FiosPrefManager fiosPrefManager = FiosTVApplication.getInstance().getPrefManager();
		int hlsBitrate = fiosPrefManager.getPrefInt("HLS_BITRATE", 1464); // Default selected bitrate
		int hlsResolution = fiosPrefManager.getPrefInt("HLS_RESOLUTION", 4); // Default selected resolution
		boolean BR_Selector = fiosPrefManager.getABRSetting();

		try {

			tuneRequestbody.put("ServiceName",
					context.getResources().getString(R.string.vms_method_tune));
			// Get ClientID
			tuneRequestbody.put("ClientID", mClientId);
			// Channel number
			tuneRequestbody.put("ChannelNumber", channleNo);
			// The pause position and the streaming, transcoding, audio and DVS values are sent as
			// the same constants on every tune; only the channel, bitrate, resolution and adaption
			// flag vary.
			tuneRequestbody.put("SavePausePosition", 0);

			// Create json for Transcoding
			JSONObject transcode = new JSONObject();
			// Streaming type
			transcode.put("StreamingType", 0);
			// Transcoding type
			transcode.put("TranscodingType", 2);
			// Bitrate
			transcode.put("BitRate", hlsBitrate);
			// resolution
			transcode.put("TargetResolution", hlsResolution);
			// Language
			transcode.put("AudioLang", 0);
			// DVS Enabled
			transcode.put("DVSEnabled", false);

			// Adaptive streaming is turned off in home when the ABR setting is on
			if (Session.getActivation().isDeviceInHome() && BR_Selector)
				transcode.put("AdaptionEnabled", false);
			else
				transcode.put("AdaptionEnabled", true);

			// InHomeReq
			transcode.put("InHomeReq", true);

			// Transcoding info
			tuneRequestbody.put("TranscodeInfo", transcode);

		} catch (Exception ex) {
			// A failure while filling the body is only logged, and the body built so far is still
			// returned and sent.
			MsvLog.e(CLASSTAG, ex);
		}
		return tuneRequestbody.toString();

	}

	public String getChannelUri() {
		return channelUri;
	}

	public void setChannelUri(String channelUri) {
		this.channelUri = channelUri;
	}

}
