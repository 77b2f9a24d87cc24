/*
 * Response holder for the menu data: one tree of expandable menu items, plus six separate lists of
 * filter menu items. All seven lists start out null and are only filled through their setters or
 * by whatever fills ResponseData subclasses. The class adds no behaviour beyond storing and
 * returning them.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;
import java.util.List;

public class MenuList extends ResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names are used exactly as they stand and have no SerializedName annotation, so
	 * renaming any of them changes how it is matched by name.
	 */
	private List<MenuItemsExpandableData> MenuItem;
	/**
	 * The six filter lists share one element type and differ only in their name suffix.
	 */
	private List<FilterMenuItemData> MenuItemFM;
	private List<FilterMenuItemData> MenuItemFTV;
	private List<FilterMenuItemData> MenuItemODM;
	private List<FilterMenuItemData> MenuItemODTV;
	private List<FilterMenuItemData> MenuItemNTWM;
	private List<FilterMenuItemData> MenuItemNTWTV;
	
	public List<MenuItemsExpandableData> getMenuItem() {
		return MenuItem;
	}

	public void setMenuItem(List<MenuItemsExpandableData> menuItem) {
		MenuItem = menuItem;
	}

	public List<FilterMenuItemData> getMenuItemFM() {
		return MenuItemFM;
	}

	public void setMenuItemFM(List<FilterMenuItemData> menuItemFM) {
		MenuItemFM = menuItemFM;
	}

	public List<FilterMenuItemData> getMenuItemFTV() {
		return MenuItemFTV;
	}

	public void setMenuItemFTV(List<FilterMenuItemData> menuItemFTV) {
		MenuItemFTV = menuItemFTV;
	}

	public List<FilterMenuItemData> getMenuItemODM() {
		return MenuItemODM;
	}

	public void setMenuItemODM(List<FilterMenuItemData> menuItemODM) {
		MenuItemODM = menuItemODM;
	}

	public List<FilterMenuItemData> getMenuItemODTV() {
		return MenuItemODTV;
	}

	public void setMenuItemODTV(List<FilterMenuItemData> menuItemODTV) {
		MenuItemODTV = menuItemODTV;
	}
	
	public List<FilterMenuItemData> getMenuItemNTWM() {
		return MenuItemNTWM;
	}

	public void setMenuItemNTWM(List<FilterMenuItemData> menuItemNTWM) {
		MenuItemNTWM = menuItemNTWM;
	}
	
	public List<FilterMenuItemData> getMenuItemNTWTV() {
		return MenuItemNTWTV;
	}

	public void setMenuItemNTWTV(List<FilterMenuItemData> menuItemNTWTV) {
		MenuItemNTWTV = menuItemNTWTV;
	}

	/**
	 * Static accessor for the serialization version constant; it returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
