/*
 * Holds a content response as three lists: curated category lists, plus two lists of filter menu
 * items, one top-level and one network top-level. Each accessor pair reads or replaces a whole
 * list reference without copying it. Every list is null until its setter runs.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;
import java.util.List;

public class ODBaseContentList extends ResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CuratedCategoryList> ODAssets;
	private List<FilterMenuItemData> TopLevelMenu;
	private List<FilterMenuItemData> NtwTopLevelMenu;
	
	
	public ODBaseContentList() {
		
	}
	
	
	/**
	 * Returns the list stored in ODAssets, which setCategoryList replaces.
	 */
	public List<CuratedCategoryList> getCategoryList() {
		return ODAssets;
	}
	
	
	public void setCategoryList(List<CuratedCategoryList> list) {
		this.ODAssets = list;
	}
	
	
	public List<FilterMenuItemData> getTopLevelMenuList() {
		return TopLevelMenu;
	}
	
	public void setListTopLevelMenuList(List<FilterMenuItemData> list) {
		this.TopLevelMenu = list;
	}


	public List<FilterMenuItemData> getNtwTopLevelMenu() {
		return NtwTopLevelMenu;
	}


	public void setNtwTopLevelMenu(List<FilterMenuItemData> networkMenu) {
		this.NtwTopLevelMenu = networkMenu;
	}
}
