/*
 * Filter state for the TV listing: type code, jump-to channel, guide and view indexes, the listing
 * date and hour, a city list with selected and default indexes, and a category given both as an
 * index and as a name. It sits on top of the inherited set-top box index. TimeGridAdapter reads
 * getCalendar for its slot count, labels and selection.
 */
package com.jalrotor.appcollection.ui.filters.model;

import java.util.ArrayList;
import java.util.Calendar;

public class TVListingFilterModel extends LinearBaseFilterModel {

	private int mType;
	private String mJumpToChannel;
	/**
	 * Like the other index fields here, this stays -1 until its setter is called.
	 */
	private int mSelectedGuideForIndex = -1;
	private int mSelectedViewIndex = -1;
	/**
	 * Null until setCalendar is called, and TimeGridAdapter dereferences it, so it must be set
	 * before the time grid is shown. The object is stored as given, so later changes made through
	 * the caller's reference show up here.
	 */
	private Calendar mCalendar;
	/**
	 * Null until setCityList is called; the caller's list is kept as given.
	 */
	private ArrayList<String> mCityList;
	private int mSelectedCategoryIndex = -1;
	private int mSelectedCityIndex = -1;
	private String mSelectedCategory;
	/**
	 * Stored separately from mSelectedCityIndex; setting one leaves the other unchanged.
	 */
	private int defaultCityIndex = -1;

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public void setChannel(String name) {
		this.mJumpToChannel = name;
	}

	public String getChannel() {
		return mJumpToChannel;
	}

	public void setFromReset(boolean fromReset) {
	}

	public void setSelectedGuideFor(int selectedGuide) {
		this.mSelectedGuideForIndex = selectedGuide;
	}

	public int getSelectedGuideFor() {
		return mSelectedGuideForIndex;
	}

	public void setSelectedViewIndex(int selectedView) {
		this.mSelectedViewIndex = selectedView;
	}

	public int getSelectedViewIndex() {
		return mSelectedViewIndex;
	}

	public void setCalendar(Calendar calendar) {
		this.mCalendar = calendar;
	}

	public Calendar getCalendar() {
		return mCalendar;
	}

	public void setCityList(ArrayList<String> cityList) {
		this.mCityList = cityList;
	}

	public ArrayList<String> getCityList() {
		return this.mCityList;
	}

	public void setSelectedCityIndex(int index) {
		this.mSelectedCityIndex = index;
	}

	public int getSelectedCityIndex() {
		return mSelectedCityIndex;
	}

	public void setDefaultCityIndex(int index) {
		this.defaultCityIndex = index;
	}

	public int getDefaultCityIndex() {
		return this.defaultCityIndex;
	}

	public int getSelectedCategoryIndex() {
		return mSelectedCategoryIndex;
	}

	public void setSelectedCategoryIndex(int index) {
		this.mSelectedCategoryIndex = index;
	}

	public String getSelectedCategory() {
		return mSelectedCategory;
	}

	public void setSelectedCategory(String mSelectedCategory) {
		this.mSelectedCategory = mSelectedCategory;
	}
}
