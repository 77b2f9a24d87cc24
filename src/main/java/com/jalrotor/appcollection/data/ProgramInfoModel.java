/*
 * Serializable key and value string pair with plain accessors; both start null, and any value,
 * including null, is stored as given.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

public class ProgramInfoModel implements Serializable {
	private String Key;
	private String Value;
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		this.Key = key;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		this.Value = value;
	}
}
