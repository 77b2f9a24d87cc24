/*
 * Adds a set-top box index to the filter base. The index stays -1 until setSelectedSetTopBox is
 * called, and the linear TV filter models extend this class.
 */
package com.jalrotor.appcollection.ui.filters.model;

public class LinearBaseFilterModel extends BaseFilterModel {

	private int mSelectedSetTopBoxIndex = -1;
	
	public void setSelectedSetTopBox(int setTopBox) {
		this.mSelectedSetTopBoxIndex = setTopBox;
	}

	public int getSelectedSetTopBox() {
		return this.mSelectedSetTopBoxIndex;
	}
}
