package com.cytetor.core.settopbox;

import java.io.Serializable;

/**
 * MediaroomSetTopBox is an implementation of the Mediaroom based SetTopBox.
 * It is used as a wrapper around the details needed to control a device.
 * 
 * @see ISetTopBox
 */
public class MediaroomSetTopBox implements ISetTopBox, Serializable{
	
	private static final long serialVersionUID = -496248638020155138L;
	private String mDeviceKey;
	private String mTargetIPAddr;
	private String mDeviceId;
	private String mDeviceName;
	private int mPort;
	
	/**
	 * Constructor for the device.
	 * 
	 * @param strIP
	 * 			the IP address of the device
	 * @param strDeviceID
	 * 			the device identifier 
	 * @param strDeviceKey
	 * 			the device key
	 */
	public MediaroomSetTopBox(String strIP, String strDeviceID, String strDeviceKey) {
		mDeviceKey = strDeviceKey;
		mTargetIPAddr = strIP;
		mDeviceId = strDeviceID;
	}
	
	public MediaroomSetTopBox(String strIP, int port,
			String strDeviceKey) {
		mDeviceKey = strDeviceKey;
		mTargetIPAddr = strIP;
		mPort = port;
		mDeviceId = "E7AAEC8C-F035-488A-AB39-C9A40547459F";
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBox#getDeviceKey()
	 */
	@Override
	public String getDeviceKey() {
		return mDeviceKey;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBox#setDeviceKey(java.lang.String)
	 */
	@Override
	public void setDeviceKey(String key) {
		mDeviceKey = key;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBox#getTargetIPAddr()
	 */
	@Override
	public String getTargetIPAddr() {
		return mTargetIPAddr;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBox#setTargetIPAddr(java.lang.String)
	 */
	@Override
	public void setTargetIPAddr(String mTargetIPAddr) {
		this.mTargetIPAddr = mTargetIPAddr;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBox#getDeviceId()
	 */
	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.settopbox.ISetTopBox#setDeviceId(java.lang.String)
	 */
	@Override
	public void setDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}

	@Override
	public String getDeviceName() {
		return mDeviceName;
	}

	@Override
	public void setDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}

	@Override
	public int getPort() {
		return mPort;
	}

	@Override
	public void setPort(int mPort) {
		this.mPort = mPort;
	}

}
