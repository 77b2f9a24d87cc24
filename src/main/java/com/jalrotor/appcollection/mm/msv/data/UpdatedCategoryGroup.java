/*
 * Holds one category of FeaturedAsset items together with its name, description, id, type, paging
 * details and image URLs, and can be serialized. Several accessor pairs share a field:
 * getMoviesList and getContentItems both read ContentItems, getCategoryName and getName both read
 * Name, and getCategoryDescription and getDescription both read Description. A setter through one
 * name therefore changes what the other returns. The item list starts as null and is created only
 * when addAssetToList first runs, so readers must handle a null list. Paging and count values are
 * kept as unparsed strings.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdatedCategoryGroup implements Serializable {
	
	/**
	 * Fixed at 1; if the field layout changes incompatibly without changing this value, objects
	 * serialized earlier may fail to deserialize or lose data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Plain ints that default to 0; the class sets and reads them without any check.
	 */
	private int index;
	private int offSet;
	
	/**
	 * Stays null until setMoviesList, setContentItems or addAssetToList assigns it.
	 */
	private List<FeaturedAsset> ContentItems;
	
	private String Description;
	private String ID;
	private String Type;
	private String Name;
	
	
	
	/**
	 * The counts, page number and page count are stored as given and never parsed, so callers must
	 * convert them and handle null or non-numeric text.
	 */
	private String NoOfAssetsInFile;
	private String NxtPgUrl;
	private String PageCnt;
	private String PageNumber;
	private String Path;
	private String PreviousPageMethod;
	private String PrvPgUr;
	private String TotalNoOfAssets;
	private String WebMethod;
	
	
	/**
	 * Returns the same list reference as getContentItems, not a copy, so changes made through it
	 * show up in this object.
	 */
	public List<FeaturedAsset> getMoviesList() {
		return ContentItems;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list are visible here.
	 */
	public void setMoviesList(List<FeaturedAsset> moviesList) {
		this.ContentItems = moviesList;
	}
	/**
	 * Creates an ArrayList only when no list exists yet, then appends, so the first call on a
	 * fresh object makes a one-element list. After a setter has run, items go into the caller's
	 * list, and an unmodifiable list passed in would make add throw. Duplicates and null items are
	 * accepted.
	 */
	public void addAssetToList(FeaturedAsset faetureAsset){
		if(ContentItems == null){
			ContentItems = new ArrayList<FeaturedAsset>();
		}
		this.ContentItems.add(faetureAsset);
	}
	/**
	 * Shares the Name field with getName and setName.
	 */
	public String getCategoryName() {
		return Name;
	}
	public void setCategoryName(String categoryName) {
		this.Name = categoryName;
	}
	/**
	 * Shares the Description field with getDescription and setDescription.
	 */
	public String getCategoryDescription() {
		return Description;
	}
	public void setCategoryDescription(String categoryDescription) {
		this.Description = categoryDescription;
	}
	public String getId() {
		return ID;
	}
	public void setId(String id) {
		this.ID = id;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public List<FeaturedAsset> getContentItems() {
		return ContentItems;
	}
	public void setContentItems(List<FeaturedAsset> contentItems) {
		ContentItems = contentItems;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getNoOfAssetsInFile() {
		return NoOfAssetsInFile;
	}
	public void setNoOfAssetsInFile(String noOfAssetsInFile) {
		NoOfAssetsInFile = noOfAssetsInFile;
	}
	public String getNxtPgUrl() {
		return NxtPgUrl;
	}
	public void setNxtPgUrl(String nxtPgUrl) {
		NxtPgUrl = nxtPgUrl;
	}
	public String getPageCnt() {
		return PageCnt;
	}
	public void setPageCnt(String pageCnt) {
		PageCnt = pageCnt;
	}
	public String getPageNumber() {
		return PageNumber;
	}
	public void setPageNumber(String pageNumber) {
		PageNumber = pageNumber;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public String getPreviousPageMethod() {
		return PreviousPageMethod;
	}
	public void setPreviousPageMethod(String previousPageMethod) {
		PreviousPageMethod = previousPageMethod;
	}
	public String getPrvPgUr() {
		return PrvPgUr;
	}
	public void setPrvPgUr(String prvPgUr) {
		PrvPgUr = prvPgUr;
	}
	public String getTotalNoOfAssets() {
		return TotalNoOfAssets;
	}
	public void setTotalNoOfAssets(String totalNoOfAssets) {
		TotalNoOfAssets = totalNoOfAssets;
	}
	
	public String getWebMethod() {
		return WebMethod;
	}
	public void setWebMethod(String webMethod) {
		WebMethod = webMethod;
	}
	
	/**
	 * Three image URL strings with no validation; each stays null until its setter is called.
	 */
	private String NTWImgUrl;
	private String NTWSmlImgUrl;
	private String NTWLogoUrl;
	public String getNTWImgUrl() {
		return NTWImgUrl;
	}
	public void setNTWImgUrl(String nTWImgUrl) {
		NTWImgUrl = nTWImgUrl;
	}
	public String getNTWSmlImgUrl() {
		return NTWSmlImgUrl;
	}
	public void setNTWSmlImgUrl(String nTWSmlImgUrl) {
		NTWSmlImgUrl = nTWSmlImgUrl;
	}
	public String getNTWLogoUrl() {
		return NTWLogoUrl;
	}
	public void setNTWLogoUrl(String nTWLogoUrl) {
		NTWLogoUrl = nTWLogoUrl;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getOffSet() {
		return offSet;
	}
	public void setOffSet(int offSet) {
		this.offSet = offSet;
	}
	
	

}
