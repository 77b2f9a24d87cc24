/*
 * One node of a menu tree that Gson can read through the SerializedName annotations, each of which
 * matches its field's own name. Nodes nest through SubMenuItem, a list of the same type, so a menu
 * of any depth is a chain of these lists. Two constructors build nodes in code: one with children
 * and one without. Beyond that the class only stores and returns values.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class holds data for an expandable menu item and its sub menu items.
 * 
 */
public class MenuItemsExpandableData implements Serializable{
	/**
	 * Changing this value stops previously serialized nodes from being read back.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("Description")
	private String Description;
	@SerializedName("Id")
	private String Id;
	@SerializedName("Image")
	private String Image;
	@SerializedName("ImageAlign")
	private String ImageAlign;
	@SerializedName("Name")
	private String Name;
	@SerializedName("ActionType")
	private String ActionType;
	@SerializedName("Path")
	private String Path;
	@SerializedName("WebMethod")
	private String WebMethod;
	@SerializedName("BasePathUrl")
	private String BasePathUrl;
	/**
	 * Child nodes of the same type; a leaf may have null here instead of an empty list.
	 */
	@SerializedName("SubMenuItem")
	private List<MenuItemsExpandableData> SubMenuItem;

	
	
	
	
	
	
	/**
	 * Builds a node together with its child list; the list is stored as given, not copied.
	 */
	public MenuItemsExpandableData(String description, String id, String image,
			String imageAlign, String name, String actionType, String path,
			String webMethod, String basePathUrl,
			List<MenuItemsExpandableData> subMenuItem) {
		super();
		Description = description;
		Id = id;
		Image = image;
		ImageAlign = imageAlign;
		Name = name;
		ActionType = actionType;
		Path = path;
		WebMethod = webMethod;
		BasePathUrl = basePathUrl;
		SubMenuItem = subMenuItem;
	}
	/**
	 * Leaves SubMenuItem null, so code that walks the tree has to check for null before iterating
	 * the children.
	 */
	public MenuItemsExpandableData(String description, String id, String image,
			String imageAlign, String name, String actionType, String path,
			String webMethod, String basePathUrl ) {
		super();
		Description = description;
		Id = id;
		Image = image;
		ImageAlign = imageAlign;
		Name = name;
		ActionType = actionType;
		Path = path;
		WebMethod = webMethod;
		BasePathUrl = basePathUrl;
	
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getImageAlign() {
		return ImageAlign;
	}
	public void setImageAlign(String imageAlign) {
		ImageAlign = imageAlign;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getActionType() {
		return ActionType;
	}
	public void setActionType(String actionType) {
		ActionType = actionType;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public String getWebMethod() {
		return WebMethod;
	}
	public void setWebMethod(String webMethod) {
		WebMethod = webMethod;
	}
	public String getBasePathUrl() {
		return BasePathUrl;
	}
	public void setBasePathUrl(String basePathUrl) {
		BasePathUrl = basePathUrl;
	}
	public List<MenuItemsExpandableData> getSubMenuItem() {
		return SubMenuItem;
	}
	public void setSubMenuItem(List<MenuItemsExpandableData> subMenuItem) {
		SubMenuItem = subMenuItem;
	}


}
