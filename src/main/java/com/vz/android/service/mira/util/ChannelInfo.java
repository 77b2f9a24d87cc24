package com.vz.android.service.mira.util;

/**
 * One channel of the set-top box's line-up, as the STB sends it and as it is kept in the local
 * store.
 */
public class ChannelInfo {

	public String name;
	public short number;
	public short serviceId;
	public int logoId;
	public int categoryId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getNumber() {
		return number;
	}

	public void setNumber(short number) {
		this.number = number;
	}

	public void setServiceId(short serviceId) {
		this.serviceId = serviceId;
	}

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
