/*
 * Holds one page of a paged season listing as read by Gson. The @SerializedName keys map the
 * response's capitalised JSON names onto these fields, and the Content array becomes the list of
 * SeasonInfo. Paging figures arrive and stay as strings, so any arithmetic needs parsing by the
 * caller. The accessors only store and return values, with no copying or validation.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and a
 * field change stops older serialized forms from being read.
 */
public class AllSeasonInfoParent extends ResponseData implements Serializable {
    @SerializedName("PageNo")
    private String pageNo;

    @SerializedName("PageCnt")
    private String pageCount;

    @SerializedName("TotalNoOfAssets")
    private String totalNoOfAssets;
    @SerializedName("NoOfAssetsInFile")
    private String noOfAssetsInFile;
    @SerializedName("WebMethod")
    private String webMethod;

    @SerializedName("Content")
    private List<SeasonInfo> seasonInfo;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getTotalNoOfAssets() {
        return totalNoOfAssets;
    }

    public void setTotalNoOfAssets(String totalNoOfAssets) {
        this.totalNoOfAssets = totalNoOfAssets;
    }

    public String getNoOfAssetsInFile() {
        return noOfAssetsInFile;
    }

    public void setNoOfAssetsInFile(String noOfAssetsInFile) {
        this.noOfAssetsInFile = noOfAssetsInFile;
    }

    public String getWebMethod() {
        return webMethod;
    }

    public void setWebMethod(String webMethod) {
        this.webMethod = webMethod;
    }

    public List<SeasonInfo> getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(List<SeasonInfo> seasonInfo) {
        this.seasonInfo = seasonInfo;
    }
}
