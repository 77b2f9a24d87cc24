package com.jalrotor.appcollection.mm.msv.data;

/**
 * Lists the response data for each license record.
 */
public class MyLibraryLicenseInformation {
	/**
	 * Access point and device id of one license record; both stay null until set.
	 */
	private String accessPoint;
	private String deviceId;
	
	/**
	 * @return the accessPoint
	 */
	public String getAccessPoint() {
		return accessPoint;
	}
	/**
	 * @param accessPoint the accessPoint to set
	 */
	public void setAccessPoint(String accessPoint) {
		this.accessPoint = accessPoint;
	}
	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}
	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
