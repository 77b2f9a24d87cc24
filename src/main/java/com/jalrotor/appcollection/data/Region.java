/*
 * Serializable region record holding a city, a vho value and a region id as strings.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

public class Region implements Serializable {
	/**
	 * The fields are public, so callers can change them without going through the setters.
	 */
	public String city;
	public String vho;
	public String regionId;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVho() {
		return vho;
	}

	public void setVho(String vho) {
		this.vho = vho;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	/**
	 * Sets all three fields to null, the same as their defaults, so each getter returns null until
	 * its field is set.
	 */
	public Region() {
		this.city = null;
		this.vho = null;
		this.regionId = null;
	}

	public Region(String city, String vho, String regionId) {
		this.city = city;
		this.vho = vho;
		this.regionId = regionId;
	}
}
