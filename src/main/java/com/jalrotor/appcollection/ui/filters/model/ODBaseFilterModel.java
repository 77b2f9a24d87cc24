/*
 * Adds an integer type code to the filter base for the on-demand filter models.
 */
package com.jalrotor.appcollection.ui.filters.model;

public class ODBaseFilterModel extends BaseFilterModel {

	private int mType;

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}
}
