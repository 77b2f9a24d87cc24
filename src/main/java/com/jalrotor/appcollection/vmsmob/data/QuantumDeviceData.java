/*
 * Maps a device list response onto ResponseData. Gson fills deviceList from the JSON key
 * CEDeviceList, and each entry becomes an inner Device holding an id and a name.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuantumDeviceData extends ResponseData implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Makes Gson read and write this field under the JSON name CEDeviceList instead of deviceList,
	 * so renaming the Java field does not change the wire name.
	 */
	@SerializedName("CEDeviceList")
	private List<Device> deviceList;
	
	public List<Device> getDeviceList() {
		return deviceList;
	}
	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}
	/**
	 * A non-static inner class, so each Device keeps an implicit reference to its enclosing
	 * QuantumDeviceData. Its fields are public and also have accessors, and under Gson's default
	 * naming they map to the keys DeviceID and DeviceName.
	 */
	public class Device implements Serializable{
		public String DeviceID;
		public String DeviceName;
		public String getDeviceID() {
			return DeviceID;
		}
		public void setDeviceID(String deviceId) {
			DeviceID = deviceId;
		}
		public String getDeviceName() {
			return DeviceName;
		}
		public void setDeviceName(String deviceName) {
			DeviceName = deviceName;
		}
	
		
	}
	
}
