/*
 * Gson model for one page of a season's episode list. Each @SerializedName maps a JSON key to a
 * field, and the getters and setters only pass values through. Page and asset counts are kept as
 * strings and are not parsed here. The "Content" array becomes the list of TVEpisode objects.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeasonEpisodeListMetadata extends ResponseData implements Serializable {
    /**
     * The page number and page count stay as strings; callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName("PageNo")
    private String pageNo;
    @SerializedName("PageCnt")
    private String pageCount;
    @SerializedName("SeasonID")
    private String seasonId;
    @SerializedName("WebMethod")
    private String webMethod;
    /**
     * The JSON key is "Content" but the getter is getSeasonInfo; the field stays null when the key
     * is absent.
     */
    @SerializedName("Content")
    private List<TVEpisode> seasonInfo;
    /**
     * Status code and reason are copied from the response as they are, with no check made here.
     */
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("StatusReason")
    private String statusReason;
    /**
     * The total across all pages, compared with NoOfAssetsInFile, which is the count carried in
     * this response.
     */
    @SerializedName("TotalNoOfAssets")
    private String totalNoOfAssets;
    @SerializedName("NoOfAssetsInFile")
    private String noOfAssetsInFile;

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

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getWebMethod() {
        return webMethod;
    }

    public void setWebMethod(String webMethod) {
        this.webMethod = webMethod;
    }

    public List<TVEpisode> getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(List<TVEpisode> seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }
}
