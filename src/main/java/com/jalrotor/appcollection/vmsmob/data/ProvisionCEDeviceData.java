/*
 * Carries a status code, a reason and a provisioned-client count on top of ResponseData; every
 * value is stored and returned unchanged with no checks.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

public class ProvisionCEDeviceData extends ResponseData {
	private int StatusCode;
	private String Reason;
	private int NumOfProvClts;
	public int getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public int getNumOfProvClts() {
		return NumOfProvClts;
	}
	public void setNumOfProvClts(int numOfProvClts) {
		NumOfProvClts = numOfProvClts;
	}
	
	
}
