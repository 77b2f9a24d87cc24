/*
 * Serializable genre selection made of a display string starting empty, a category id starting
 * null and an enable flag starting false.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;

public class Genre implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String genreString=""; 
	private String categoryId=null;
	private boolean isGenreEnable=false;
	
	public String getGenreString() {
		return genreString;
	}
	public void setGenreString(String genreString) {
		this.genreString = genreString;
	}
	/**
	 * The GenreCategoryId accessors read and write the field categoryId.
	 */
	public String getGenreCategoryId() {
		return categoryId;
	}
	public void setGenreCategoryId(String genreCategory) {
		this.categoryId = genreCategory;
	}
	public boolean isGenreEnable() {
		return isGenreEnable;
	}
	public void setGenreEnable(boolean isGenreEnable) {
		this.isGenreEnable = isGenreEnable;
	}
	

}
