/*
 * Platform information response: a numeric release plus string fields for the middleware, UI,
 * software and app launcher versions, the build number, the region id and the VHOID. Only the
 * release goes through conversion; every other setter stores its text as given.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * VMS platform information data object.
 *
 */
public class VMSPlatformInformationData extends ResponseData{
	
	private float Release;
	private String MiddlewareVersion;
	private String RegionID;
	private String VHOID;
	private String UIVersion;
	private String SWVersion;
	private String BuildNumber;
	private String AppLauncherVersion;
	
	/**
	 * Returns 0 until setRelease succeeds, since the float field starts at 0.
	 */
	public float getRelease() {
		return Release;
	}
	
	/**
	 * Parses the text as a float, so "12.5" yields 12.5f. On any failure, such as null
	 * (NullPointerException) or "abc" (NumberFormatException), it logs the exception and stores 0.
	 * A stored 0 can therefore mean either a release of 0 or unparseable input.
	 */
	public void setRelease(String rel) {
		try {
			this.Release = Float.parseFloat(rel);
		} catch (Exception e) {
			MsvLog.e("VMSPlatformInformationData", e);
			this.Release = 0;
		}
	}
	
	public String getMiddlewareVersion() {
		return MiddlewareVersion;
	}
	
	public void setMiddlewareVersion(String middlewareVersion) {
		this.MiddlewareVersion = middlewareVersion;
	}
	
	public String getRegionID() {
		return RegionID;
	}
	
	public void setRegionID(String regId) {
		this.RegionID = regId;
	}
	
	public String getVHOID() {
		return VHOID;
	}
	
	public void setVHOID(String vhoID) {
		this.VHOID = vhoID;
	}
	
	public String getUIVersion() {
		return UIVersion;
	}
	
	public void setUIVersion(String UIVer) {
		this.UIVersion = UIVer;
	}
	
	public String getSWVersion() {
		return SWVersion;
	}
	
	public void setSWVersion(String SWVer) {
		this.SWVersion = SWVer;
	}
	
	public String getBuildNumber() {
		return BuildNumber;
	}
	
	public void setBuildNumber(String buildNumber) {
		this.BuildNumber = buildNumber;
	}
	
	public String getAppLauncherVersion() {
		return AppLauncherVersion;
	}
	
	public void setAppLauncherVersion(String appLauncherVersion) {
		this.AppLauncherVersion = appLauncherVersion;
	}
}
