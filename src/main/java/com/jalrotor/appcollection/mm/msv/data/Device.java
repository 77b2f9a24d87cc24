/*
 * Describes a device as a serializable record whose constructor fills defaults from application
 * state. These defaults are the device ID from the app data, the description from DeviceIdentity,
 * type "AND", location "mobile", portable true and an all-zero expiry timestamp. Setters replace
 * any of them afterwards. createFiosTVDevice builds a non-portable record with a fixed ID,
 * description and type on top of those defaults.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;

import java.io.Serializable;

public class Device implements Serializable {
	/**
	 * Fixed value, so serialized instances stay readable across builds while the field layout
	 * remains compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String device_id;
	private String descr;
	private String type;
	private String loc;
	private boolean isPortable;
	private String expireDate;
	public Device() {
		Init();
	}
	/**
	 * Package-private; calling it again resets every field to its default.
	 */
	void Init() {
		device_id =FiosTVApplication.GetMsvAppData().getDeviceID();
		descr = DeviceIdentity.getDeviceLabel(FiosTVApplication.getAppInstance());
		type="AND";
		loc="mobile";
		isPortable = true;
		expireDate = "0000-00-00T00:00:00";
	}

	public String getDeviceID() {
		return device_id;
	}

	public void setDeviceID(String device_id) {
		this.device_id = device_id;
	}

	public String getDescription() {
		return descr;
	}

	public void setDescription(String descr ) {
		this.descr = descr;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String transcoded) {
		this.loc = transcoded;
	}

	public boolean getPortable() {
		return this.isPortable;
	}
	/**
	 * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed.
	 */
	public void setPortable(Boolean is_portable) {
		this.isPortable = is_portable;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expiration_date) {
		this.expireDate = expiration_date;
	}

	/**
	 * Runs the normal constructor first, so application state is still read, then overwrites four
	 * fields; loc and expireDate keep "mobile" and the all-zero date.
	 */
	public static Device createFiosTVDevice() {
		Device device1;
		device1 = new Device();
		device1.setDeviceID("1234512345");
		device1.setDescription("FiOS TV");
		device1.setPortable(false);
		device1.setType("FiOS TV");
		return device1;
	}

}
