package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One season of a series, as listed in the "Content" array of the all-seasons response.
 */
public class SeasonInfo extends ResponseData implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("SeasonID")
    private String seasonId;
    @SerializedName("SeriesID")
    private String seriesId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeriesId() {
        return seriesId;
    }
}
