package com.vz.android.service.mira.util;

/**
 * A widget (TV app) the set-top box offers, with the category it is filed under.
 */
public class WidgetInfo {

	private int id;
	private int logoId;
	private String name;
	private String description;
	private int isPassWordProtected;
	private int categoryId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsPassWordProtected() {
		return isPassWordProtected;
	}

	public void setIsPassWordProtected(int isPassWordProtected) {
		this.isPassWordProtected = isPassWordProtected;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
