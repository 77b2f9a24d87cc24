/*
 * Pairs a transcode status string with a DVR id on top of ResponseData; both values are only
 * stored and returned unchanged.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class DvrTranscodingStatus extends ResponseData implements Serializable  {

	
	private static final long serialVersionUID = 1L;
	
	private String TranscodeStatus;
	private int DvrID;
	
	public String getTranscodeStatus() {
		return TranscodeStatus;
	}
	public void setTranscodeStatus(String transcodeStatus) {
		TranscodeStatus = transcodeStatus;
	}
	public int getDvrID() {
		return DvrID;
	}
	public void setDvrID(int dvrId) {
		DvrID = dvrId;
	}

}
