/*
 * Requests a playback URI for a DVR recording from the VMS, starting at a given position.
 * Transcoding settings come from preferences and from whether the device is at home. execute posts
 * the body from getParamsJson to the DVR path on mBaseUrl. responseListsner reads StatusCode,
 * Reason and PlaybackURI, logs the outcome and calls notifySuccess, after which getPlaybackURI
 * returns the URI. The JSONParsingListener callbacks are empty because replies are decoded
 * directly in responseListsner.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenPlaybackUriCmd extends VMSCommand implements JSONParsingListener {
	private static final String CLASSTAG_PROD = "GetOpenPlaybackUriCmd";
    private static final String CLASSTAG = GetOpenPlaybackUriCmd.class.getSimpleName();
	
    private int mDvrID;
    private String mPlaybackURI;
    private int mStartPos = 0;

	public GetOpenPlaybackUriCmd(CommandListener commandListener, int dvrID, long startPos) {
        super(commandListener);
        mDvrID = dvrID;
        // startPos is narrowed from long to int, so values outside the int range wrap.
        mStartPos = (int) startPos;
    }
    
    
    public int getmStartPos() {
		return mStartPos;
	}


	public void setmStartPos(int mStartPos) {
		this.mStartPos = mStartPos;
	}


	ResponseListener responseListsner =  new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            MsvLog.e(CLASSTAG, ":onSuccess:" + response );
            
            try {
                // A reply missing StatusCode, Reason or PlaybackURI throws JSONException and ends
                // in notifyError, and any fields read before the failure stay set.
                JSONObject jsonObject = new JSONObject(response);
                mStatusCode = jsonObject.getInt("StatusCode");
                mReason = jsonObject.getString("Reason");
                mPlaybackURI = jsonObject.getString("PlaybackURI");
                MsvLog.e(CLASSTAG, ": mPlaybackURI: " + mPlaybackURI);
                MsvLog.prodLogging(CLASSTAG_PROD, "OPB Success. mReason: " + mReason + ";statusCode:" + mStatusCode);
                notifySuccess();
            } catch (JSONException e) {
                MsvLog.e(CLASSTAG, e);
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            MsvLog.e(CLASSTAG, ": On Error: " + e.getMessage());
            MsvLog.prodLogging(CLASSTAG_PROD, "OPB Failure. msg: " + e.getMessage());
            notifyError(e);
        }
    };

	@Override
    public void onParseSuccess(Object object) {
    }

	@Override
	public void onParseError(Object object, FiOSServiceException exception) {
	}
	
	@Override
	protected String getParamsJson() {
		JSONObject params = new JSONObject();
		// When VMSUtils reports that a reset is required, the default quality index is reset
		// before the bitrate and resolution preferences are read.
		if (VMSUtils.isResetRequired()) {
			VMSUtils.resetDefaultQualityIndex();
			VMSUtils.getDefaultQualityIndex();
		}

		FiosPrefManager prefrenceManager = FiosTVApplication.getInstance()
				.getPrefManager();
		// Missing preferences fall back to 1464 for HLS_BITRATE and 4 for HLS_RESOLUTION.
		int bitRate = prefrenceManager.getPrefInt("HLS_BITRATE", 1464);
		int resolution = prefrenceManager.getPrefInt("HLS_RESOLUTION", 4);
		boolean isABREnabled = prefrenceManager.getABRSetting();
		try {
			params.put("ServiceName", context.getResources()
					.getString(R.string.vms_method_OpenPlayback));
			params.put("ClientID", mClientId);
			params.put("DvrID", mDvrID);
			params.put("StartPos", mStartPos);
			JSONObject transcodeObject = new JSONObject();
			// StreamingType is 1 when the device is outside the home and 0 inside it.
			if(!Session.getActivation().isDeviceInHome()){
				transcodeObject.put("StreamingType", 1);
			}else{
				transcodeObject.put("StreamingType", 0);
			}
			transcodeObject.put("TranscodingType", 2);
			transcodeObject.put("BitRate",bitRate);
			transcodeObject.put("TargetResolution",resolution);
			transcodeObject.put("AudioLang", 0);
			transcodeObject.put("DVSEnabled", false);
			// ABR is ON by default. When device is In Home ABR is configurable.
			if (Session.getActivation().isDeviceInHome() && isABREnabled) {
				// Only an in-home device with the ABR preference on sends AdaptionEnabled false.
				// In home with the preference off, or any request from outside the home, sends
				// true.
				transcodeObject.put("AdaptionEnabled", false);
			}else{
				transcodeObject.put("AdaptionEnabled", true);
			}
			// InHomeReq mirrors the in-home state: true at home, false away.
			if(!Session.getActivation().isDeviceInHome()){
				transcodeObject.put("InHomeReq", false);
			}else{
				transcodeObject.put("InHomeReq", true);
			}
			params.put("TranscodeInfo", transcodeObject);
			
		} catch (Exception e) {
			// A failing put is logged, and the body is sent with the fields set so far.
			MsvLog.e(CLASSTAG, e);
		}
		return params.toString();
	}

	@Override
	public void execute() {
        String mDvrUrl = mBaseUrl + "DVR/";
        String params = getParamsJson();
        new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner,
                mDvrUrl, params, commandName, 1);
		
	}
	public String getPlaybackURI() {
	    return mPlaybackURI;
	}
}
