/*
 * Filter state for bookmarks: a sort option and a selected view, both defaulting to empty strings.
 * The type code is inherited from ODBaseFilterModel.
 */
package com.jalrotor.appcollection.ui.filters.model;

public class MyBookmarksFilterModel extends ODBaseFilterModel {
	private String mSortOption = "";
	private String mSelectedView = "";

	public String getSortOption() {
		return mSortOption;
	}

	public void setSortOption(String selectedSortOption) {
		this.mSortOption = selectedSortOption;
	}

	public String getSelectedView() {
		return mSelectedView;
	}

	public void setSelectedView(String selectedView) {
		this.mSelectedView = selectedView;
	}
}
