/*
 * Holds remote-control flags shared across the process in a lazily created singleton.
 * MiraController writes the STB connected state and the connecting-to-default flag here; the
 * device id and STB-list-fetch flag are plain values set and read through it.
 */
package com.pelvatix.argon.rem;

public class RemoteControlBlackBoard 
{
	private String deviceId=null;
	private boolean connectingtoDefaultStb = false;
	private static RemoteControlBlackBoard m_Instance;
	private boolean fetchingSTBListInProgress = false;
	private boolean isConnectedToSTB=false;

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String passDeviceID) {
		deviceId =passDeviceID;
	}
	
	public boolean isFetchingSTBListInProgress() {
		return fetchingSTBListInProgress;
	}
	public void setFetchingSTBListInProgress(boolean fetchingSTBListInProgress) {
		this.fetchingSTBListInProgress = fetchingSTBListInProgress;
	}
	
	
	public boolean isConnectingtoDefaultStb() {
		return connectingtoDefaultStb;
	}
	public void setConnectingtoDefaultStb(boolean connectingToDeaultStb) {
		this.connectingtoDefaultStb = connectingToDeaultStb;
	}
	/**
	 * Created on first call without locking; afterwards every caller shares the same object.
	 */
	public static RemoteControlBlackBoard getInstance()
	{
		if(m_Instance==null)
			m_Instance=new RemoteControlBlackBoard();
		
		return m_Instance;
	}

	public boolean isConnectedToSTB() {
		return isConnectedToSTB;
	}

	public void setConnectedToSTB(boolean connected) {
		this.isConnectedToSTB = connected;
	}
}
