/*
 * Response holder for live-TV IP feed data: a status code, a reason, and a map from string keys to
 * per-channel feed entries. Gson reads the map from the JSON key "IPFeedInfoList" because of the
 * annotation. The nested IPFeedInfo class groups each entry's play mode, override flags, service
 * ids, URL, token, type, expiry and channel id, all kept as strings.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class LiveTVIpFeed extends ResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Without a SerializedName annotation, Gson matches these fields by their exact names, so the
	 * capitalised JSON keys StatusCode and Reason must match them.
	 */
	private String StatusCode;
	private String Reason;
	
	/**
	 * Maps the JSON object under "IPFeedInfoList" onto this field; it stays null when the response
	 * has no such key.
	 */
	@SerializedName("IPFeedInfoList")
	private HashMap<String, IPFeedInfo> ipFeedHashMap;
	
	public HashMap<String, IPFeedInfo> getIpFeedHashMap() {
		return ipFeedHashMap;
	}
	public void setIpFeedHashMap(HashMap<String, IPFeedInfo> ipFeedHashMap) {
		this.ipFeedHashMap = ipFeedHashMap;
	}

	public String getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	/**
	 * One entry of the feed map. Every value, including Expiry and the override flags, is kept as
	 * the raw string from the response, so callers must parse them.
	 */
	public static class IPFeedInfo implements Serializable {
		private String PlayMode;
		private String OverrideOOH;
		private String FiosServiceId;
		private String ActualFiosServiceId;
		private String URL;
		private String Token;
		private String Type;
		private String Expiry;
		private String ChannelId;
		private String OverrideINH;

		public String getPlayMode() {
			return PlayMode;
		}
		public void setPlayMode(String playMode) {
			PlayMode = playMode;
		}
		public String getOverrideOOH() {
			return OverrideOOH;
		}
		public void setOverrideOOH(String overrideOOH) {
			OverrideOOH = overrideOOH;
		}
		public String getFiosServiceId() {
			return FiosServiceId;
		}
		public void setFiosServiceId(String fiosServiceId) {
			FiosServiceId = fiosServiceId;
		}
		public String getActualFiosServiceId() {
			return ActualFiosServiceId;
		}
		public void setActualFiosServiceId(String actualFiosServiceId) {
			ActualFiosServiceId = actualFiosServiceId;
		}
		public String getURL() {
			return URL;
		}
		public void setURL(String uRL) {
			URL = uRL;
		}
		public String getToken() {
			return Token;
		}
		public void setToken(String token) {
			Token = token;
		}
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getExpiry() {
			return Expiry;
		}
		public void setExpiry(String expiry) {
			Expiry = expiry;
		}
		public String getChannelId() {
			return ChannelId;
		}
		public void setChannelId(String channelId) {
			ChannelId = channelId;
		}
		public String getOverrideINH() {
			return OverrideINH;
		}
		public void setOverrideINH(String overrideINH) {
			OverrideINH = overrideINH;
		}
	}
}
