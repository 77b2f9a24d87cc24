/*
 * Serializable category record: the constructor fills defaults through Init, setters overwrite
 * them, and productList is attached separately. Field initialisers run before the constructor
 * body, so a new instance starts with id "0", empty strings, false flags, zero count, type MOV, an
 * empty channel name and a null productList.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable 
{
	private static final long serialVersionUID = 1L;
	public static final String ROOT_CATEGORY_DATA = "root_category_data" ;
	/**
	 * Computed as 3600 * 24, giving 86400.
	 */
	public static final int ROOT_CATEGORY_REFRESH_INTERVAL = 3600*24;

    private String category_id;
	private String name;
	private String description;
    private String thumbnailUrl;
	/**
	 * Not tied to productList: it changes only through setItemCount, so it can differ from the
	 * list's size.
	 */
	private int		item_count;
	private boolean has_sub_category;
	private boolean home_category;
	private String categoryType = "MOV";
	private List<Product> productList = null;
	private String channelName = "";
	private boolean isPremium;
	
	public Category() 
	{
		Init();
	}
	
	public List<Product> getProductList() 
	{
		return productList;
	}

	public void setProductList(List<Product> productList) 
	{
		this.productList = productList;
	}

	/**
	 * Package-private; calling it again later resets id, name, description, thumbnail, both flags,
	 * premium and count, but leaves categoryType, channelName and productList unchanged.
	 */
	void Init() 
	{
		category_id		= "0";
		name	= "";
	    description		= "";
		thumbnailUrl = "";
		has_sub_category = false;
		home_category = false;
		isPremium = false;
		item_count	= 0;
	}

	public String getId() {
		return category_id;
	}

	public void setId(String categoryId) {
		this.category_id = categoryId;
	}

    public String getThumbnail() {
        return thumbnailUrl;
    }

    public void setThumbnail(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getItemCount() {
		return item_count;
	}

	public void setItemCount(int itemCount) {
		this.item_count = itemCount;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Reports the has_sub_category flag, which is false unless setContainsSubCategories has set
	 * it.
	 */
	public boolean ContainsSubCategories() 
	{
		return has_sub_category;
	}
	
	public void setContainsSubCategories(boolean has_sub_category) 
	{
		this.has_sub_category = has_sub_category;
	}

	public boolean isHome_category() {
		return home_category;
	}

	public void setHome_category(boolean home_category) {
		this.home_category = home_category;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelName() {
		return channelName;
	}

	public boolean isPremium() {
		return isPremium;
	}

	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}
}
