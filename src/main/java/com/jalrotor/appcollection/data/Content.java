package com.jalrotor.appcollection.data;

/**
 * One future airing of a program, as listed by MoreShowTimes. Times are epoch milliseconds as
 * text.
 */
public class Content {
    private String fiosId;
    private String title;
    private String episodeTitle;
    private String seriesID;
    private String channelId;
    private String channelName;
    private String channelNumber;
    private String fiosServiceId;
    private String actualFiosServiceId;
    private String regionId;
    private String startTime;
    private String endTime;

    public String getFiosId() {
        return fiosId;
    }

    public void setFiosId(String fiosId) {
        this.fiosId = fiosId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getFiosServiceId() {
        return fiosServiceId;
    }

    public void setFiosServiceId(String fiosServiceId) {
        this.fiosServiceId = fiosServiceId;
    }

    public String getActualFiosServiceId() {
        return actualFiosServiceId;
    }

    public void setActualFiosServiceId(String actualFiosServiceId) {
        this.actualFiosServiceId = actualFiosServiceId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
