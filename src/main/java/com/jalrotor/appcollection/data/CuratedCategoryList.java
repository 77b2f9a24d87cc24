/*
 * Carries one curated category response: a list of category groups with network image and logo
 * URLs, a name, a title, and a status code with its reason. It is serializable and extends
 * ResponseData, and its setters store exactly what they are given.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;

import java.io.Serializable;
import java.util.List;

/**
 * This is representation of Curated Category List
 * 
 */
@SuppressWarnings("serial")
public class CuratedCategoryList extends ResponseData implements Serializable
{
	/**
	 * Fixed at 1L, so changing the fields can break reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A mapper that binds by field name, as Gson does by default, reads these capitalized
	 * spellings, so renaming a field changes that mapping even when the accessors keep their
	 * names.
	 */
	private List<CategoryGroup> Category;
	private String NTWImgUrl;
	private String NTWSmlImgUrl;
	private String LrgImgUrl;
	private String MedImgUrl;
	/**
	 * Kept as text, so compare it as a string, not as a number.
	 */
	private String StatusCode;
	private String Name;
	private String Title;
	private String StatusReason;
	private String NTWLogoUrl;

	/**
	 * Returns the stored list itself, so changes a caller makes to it reach this object.
	 */
	public List<CategoryGroup> getCategoryList()
	{
		return Category;
	}

	public void setCategoryList( List<CategoryGroup> categoryList )
	{
		this.Category = categoryList;
	}

	public String getNTWImgUrl()
	{
		return NTWImgUrl;
	}

	public void setNTWImgUrl( String nTWImgUrl )
	{
		NTWImgUrl = nTWImgUrl;
	}

	public String getNTWSmlImgUrl()
	{
		return NTWSmlImgUrl;
	}

	public void setNTWSmlImgUrl( String sNTWSmlImgUrl )
	{
		NTWSmlImgUrl = sNTWSmlImgUrl;
	}

	public String getLrgImgUrl()
	{
		return LrgImgUrl;
	}

	public void setLrgImgUrl( String lrgImgUrl )
	{
		LrgImgUrl = lrgImgUrl;
	}

	public String getMedImgUrl()
	{
		return MedImgUrl;
	}

	public void setMedImgUrl( String medImgUrl )
	{
		MedImgUrl = medImgUrl;
	}

	public String getStatusCode()
	{
		return StatusCode;
	}

	public void setStatusCode( String statusCode )
	{
		this.StatusCode = statusCode;
	}

	public String getName()
	{
		return Name;
	}

	public void setName( String name )
	{
		this.Name = name;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle( String title )
	{
		this.Title = title;
	}

	public String getStatusReason()
	{
		return StatusReason;
	}

	public void setStatusReason( String statusReason )
	{
		this.StatusReason = statusReason;
	}

	public String getNTWLogoUrl()
	{
		return NTWLogoUrl;
	}

	public void setNTWLogoUrl( String nTWLogoUrl )
	{
		this.NTWLogoUrl = nTWLogoUrl;
	}
}// end class CuratedCategoryList
