package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One episode of a season, as listed in the "Content" array of a season's episode list.
 */
public class TVEpisode extends ResponseData implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("EpisodeID")
    private String episodeID;
    @SerializedName("Name")
    private String name;
    @SerializedName("Desc")
    private String desription;
    @SerializedName("RunTime")
    private String runTime;
    @SerializedName("StarRating")
    private String starRating;
    @SerializedName("PID")
    private String pid;
    @SerializedName("PAID")
    private String paid;
    @SerializedName("SeriesID")
    private String seriesId;

    public String getId() {
        return id;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public String getName() {
        return name;
    }

    public String getDesription() {
        return desription;
    }

    public String getRunTime() {
        return runTime;
    }

    public String getStarRating() {
        return starRating;
    }

    public String getPid() {
        return pid;
    }

    public String getPaid() {
        return paid;
    }

    public String getSeriesId() {
        return seriesId;
    }
}
