/*
 * Holds four lists of filter menu items in one shared instance, which getInstance creates on its
 * first call and returns from then on. Each list starts empty, and each setter replaces the list
 * by reference, so a caller still holding a list from an earlier getter call keeps the old one.
 */
package com.jalrotor.appcollection;

import com.jalrotor.appcollection.data.FilterMenuItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the filter menu item lists
 */
public class FilterMenu {

	private static FilterMenu instance = null;

	private List<FilterMenuItemData> listFilterFM = new ArrayList<FilterMenuItemData>();
	private List<FilterMenuItemData> listFilterFTV = new ArrayList<FilterMenuItemData>();
	private List<FilterMenuItemData> listFilterODM = new ArrayList<FilterMenuItemData>();
	private List<FilterMenuItemData> listFilterODTV = new ArrayList<FilterMenuItemData>();

	/**
	 * Get an instance of the singleton FilterMenu class.
	 */
	public static FilterMenu getInstance() {

		// The instance is built lazily and then reused; the check takes no lock.
		if(null == instance) {
			instance = new FilterMenu();
		}
		return instance;
	}

	/**
	 * The live list is returned, so adding to it changes what every later caller of this getter
	 * sees.
	 */
	public List<FilterMenuItemData> getListFilterFM() {
		return listFilterFM;
	}

	/**
	 * The given list itself is stored, not a copy; a null argument is kept and later returned by
	 * the getter.
	 */
	public void setListFilterFM(List<FilterMenuItemData> listFilterFM) {
		this.listFilterFM = listFilterFM;
	}

	public List<FilterMenuItemData> getListFilterFTV() {
		return listFilterFTV;
	}

	public void setListFilterFTV(List<FilterMenuItemData> listFilterFTV) {
		this.listFilterFTV = listFilterFTV;
	}

	public List<FilterMenuItemData> getListFilterODM() {
		return listFilterODM;
	}

	public void setListFilterODM(List<FilterMenuItemData> listFilterODM) {
		this.listFilterODM = listFilterODM;
	}

	public List<FilterMenuItemData> getListFilterODTV() {
		return listFilterODTV;
	}

	public void setListFilterODTV(List<FilterMenuItemData> listFilterODTV) {
		this.listFilterODTV = listFilterODTV;
	}
}
