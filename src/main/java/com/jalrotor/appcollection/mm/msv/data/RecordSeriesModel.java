package com.jalrotor.appcollection.mm.msv.data;

/**
 * Defines the data model for recording series details 
 * 
 */
public class RecordSeriesModel {
	/**
	 * Both fields start null and are plain pairs with no validation.
	 */
	String mKey = null;
	String mValue = null;

	/**
	 * Sets key value
	 * 
	 * @param key
	 * 
	 */
	public void setKey(String key) {
		mKey = key;
	}

	/**
	 * Retrieves Key value from the set value
	 * 
	 * @return Key
	 */
	public String getKey() {
		return mKey;
	}

	/**
	 * Sets Value
	 * 
	 * @param value
	 * 
	 */
	public void setValue(String value) {
		mValue = value;
	}

	/**
	 * Retrieves Value from the set value
	 * 
	 * @return Value
	 */
	public String getValue() {
		return mValue;
	}

}
