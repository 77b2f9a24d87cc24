package com.vz.android.service.mira.util;

/**
 * A channel or widget category of the set-top box; the STB numbers categories with one byte.
 */
public class CategoryInfo {

	public byte id;
	public String name;

	public byte getId() {
		return id;
	}

	public void setId(byte id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
