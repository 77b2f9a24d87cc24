/*
 * IP location response holding a status code, a reason, a streamable-IP value, a token and a
 * transaction id. All are strings that stay null until set.
 */
package com.jalrotor.appcollection.data;

public class VmsIPLocationInfoData extends ResponseData{

	private String StatusCode;
	private String Reason;
	private String IsStreamableIP;
	private String SToken;
	private String TransId;

    public VmsIPLocationInfoData() {
		
    }


	public String getStatusCode() {
		return StatusCode;
	}
	
	public void setStatusCode(String StatusCode) {
		this.StatusCode = StatusCode;
	}


	public String getReason() {
		return Reason;
	}

	public void setReason(String Reason) {
		this.Reason = Reason;
	}

	/**
	 * Returned as raw text; nothing here converts it to a boolean.
	 */
	public String getIsStreamableIP() {
		return IsStreamableIP;
	}

	public void setIsStreamableIP(String IsStreamableIP) {
		this.IsStreamableIP = IsStreamableIP;
	}

	public String getSToken() {
		return SToken;
	}

	public void setSToken(String SToken) {
		this.SToken = SToken;
	}

	public String getTransId() {
		return TransId;
	}

	public void setTransId(String TransId) {
		this.TransId = TransId;
	}
	
}
