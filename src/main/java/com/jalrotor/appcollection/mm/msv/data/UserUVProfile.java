/*
 * Carries the result of a profile lookup: a result code and message, an account flag, two purchase
 * counts, and whether the data came from the server.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class UserUVProfile {
	
	/**
	 * Starts at -1 so that a profile whose code was never set can be told apart from one given any
	 * non-negative code.
	 */
	private int resultCode = -1;
	private String resultMessage;
	private boolean isUvAccount;
	private int uvPurchaseCount;
	private int uvFiosPurchaseCount;
	/**
	 * Stays false until a caller sets it, so a new object means values were not loaded from the
	 * server.
	 */
	private boolean dataObtainedFromServer = false;
	
	
	
	
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public boolean isUvAccount() {
		return isUvAccount;
	}
	public void setUvAccount(boolean isUvAccount) {
		this.isUvAccount = isUvAccount;
	}
	public int getUvPurchaseCount() {
		return uvPurchaseCount;
	}
	public void setUvPurchaseCount(int uvTotalPurchaseCount) {
		this.uvPurchaseCount = uvTotalPurchaseCount;
	}
	public int getUvFiosPurchaseCount() {
		return uvFiosPurchaseCount;
	}
	public void setUvFiosPurchaseCount(int uvFiosTotalPurchaseCount) {
		this.uvFiosPurchaseCount = uvFiosTotalPurchaseCount;
	}
	public boolean isDataObtainedFromServer() {
		return dataObtainedFromServer;
	}
	public void setDataObtainedFromServer(boolean dataObtainedFromServer) {
		this.dataObtainedFromServer = dataObtainedFromServer;
	}
	
	
}
