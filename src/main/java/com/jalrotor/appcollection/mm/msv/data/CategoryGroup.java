/*
 * Holds one category page from a Gson-parsed response, plus content lists derived from it. Gson
 * fills the capitalised fields from keys of the same name and puts the ContentItems array into
 * featuredMovies. A caller then runs the two convert methods, which build contentItems and
 * contentSources from those movies through ContentItemConverter and ContentSourceConverter. In
 * this class only those methods and setContentSources assign the derived lists.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.tve.models.ContentItem;
import com.jalrotor.tve.models.ContentItemConverter;
import com.jalrotor.tve.models.ContentSource;
import com.jalrotor.tve.models.ContentSourceConverter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Name;

    private String Description;

    private String ID;

    private String Path;

    private String Type;

    private String NoOfAssetsInFile;

    /**
     * Paging values such as NxtPgUrl, PageCnt and PageNumber are stored as received strings; no
     * method here follows or parses them.
     */
    private String NxtPgUrl;

    private String PageCnt;

    private String PageNumber;

    private String PreviousPageMethod;

    private String PrvPgUr;

    private String TotalNoOfAssets;

    private String WebMethod;

    private String NTWImgUrl;

    private String NTWSmlImgUrl;

    private String NTWLogoUrl;

    /**
     * The JSON key ContentItems lands here, not in contentItems; in this class only
     * convertFeaturedMoviesToContentItems assigns contentItems.
     */
    @SerializedName("ContentItems")
    private List<FeaturedMovie> featuredMovies;

    /**
     * Set either by convertFeatureMoviesToContentSources or through setContentSources; whichever
     * runs later overwrites the other's result.
     */
    private List<ContentSource> contentSources;

    private List<ContentItem> contentItems;

    /**
     * Both default to 0 and are only stored and returned here.
     */
    private int index;
    private int offSet;


    /**
     * Alias of getName: both read and write the same Name field, and the Description pairs share
     * Description the same way.
     */
    public String getCategoryName() {
        return Name;
    }

    public void setCategoryName(String name) {
        this.Name = name;
    }

    public String getCategoryDescription() {
        return Description;
    }

    public void setCategoryDescription(String description) {
        this.Description = description;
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
        this.Type = type;
    }

    /**
     * Gson assigns fields by reflection, not through setters, so the ignored setter below only
     * affects callers in code, not Gson.
     */
    public List<ContentItem> getContentItems() {
        return contentItems;
    }

    // Intentionally ignored; items are built from the featured movies instead.
    public void setContentItems(List<ContentItem> contentItems) {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getNoOfAssetsInFile() {
        return NoOfAssetsInFile;
    }

    public void setNoOfAssetsInFile(String noOfAssetsInFile) {
        this.NoOfAssetsInFile = noOfAssetsInFile;
    }

    public String getNxtPgUrl() {
        return NxtPgUrl;
    }

    public void setNxtPgUrl(String nxtPgUrl) {
        this.NxtPgUrl = nxtPgUrl;
    }

    public String getPageCnt() {
        return PageCnt;
    }

    public void setPageCnt(String pageCnt) {
        this.PageCnt = pageCnt;
    }

    public String getPageNumber() {
        return PageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.PageNumber = pageNumber;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public String getPreviousPageMethod() {
        return PreviousPageMethod;
    }

    public void setPreviousPageMethod(String previousPageMethod) {
        this.PreviousPageMethod = previousPageMethod;
    }

    public String getPrvPgUr() {
        return PrvPgUr;
    }

    public void setPrvPgUr(String prvPgUr) {
        this.PrvPgUr = prvPgUr;
    }

    public String getTotalNoOfAssets() {
        return TotalNoOfAssets;
    }

    public void setTotalNoOfAssets(String totalNoOfAssets) {
        this.TotalNoOfAssets = totalNoOfAssets;
    }

    public String getWebMethod() {
        return WebMethod;
    }

    public void setWebMethod(String webMethod) {
        this.WebMethod = webMethod;
    }

    public String getNTWImgUrl() {
        return NTWImgUrl;
    }

    public void setNTWImgUrl(String NTWImgUrl) {
        this.NTWImgUrl = NTWImgUrl;
    }

    public String getNTWSmlImgUrl() {
        return NTWSmlImgUrl;
    }

    public void setNTWSmlImgUrl(String NTWSmlImgUrl) {
        this.NTWSmlImgUrl = NTWSmlImgUrl;
    }

    public String getNTWLogoUrl() {
        return NTWLogoUrl;
    }

    public void setNTWLogoUrl(String NTWLogoUrl) {
        this.NTWLogoUrl = NTWLogoUrl;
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

    public List<ContentSource> getContentSources() {
        return contentSources;
    }

    public void setContentSources(List<ContentSource> contentSources) {
        this.contentSources = contentSources;
    }

    public void convertFeaturedMoviesToContentItems() {
        // Returns early on null, so an absent ContentItems key leaves contentItems as it was
        // instead of replacing it; an empty array still produces a fresh conversion result.
        if (featuredMovies == null) return;
        contentItems = ContentItemConverter.convertFeaturedMovies(featuredMovies);
    }

    public void convertFeatureMoviesToContentSources() {
        // Unlike the item conversion, no null check precedes this call, so a missing ContentItems
        // key passes null straight to ContentSourceConverter, whose handling decides the outcome;
        // each call replaces contentSources.
        contentSources = ContentSourceConverter.convertFeaturedMovies(featuredMovies);
    }
}
