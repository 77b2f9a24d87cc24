package com.jalrotor.tve.connectivity.search;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One entry of a search answer, live airing or on-demand title, in the form the search screens
 * show it. Times are in milliseconds and the duration in minutes.
 */
public class SearchResult {

    private String brnd;
    private String cid;
    private String title;
    private String description;
    private String contentType;
    private boolean movie;
    private boolean onDemand;
    private String channelId;
    private String channelNumber;
    private String channelName;
    private long startTime;
    private long endTime;
    private int duration;
    private String genre;
    private String preferredItemId;
    private String providerId;
    private String providerAssetId;
    private String rating;
    private String postUrl;
    private int releaseYear;
    private String seriesId;
    private String seasonId;
    private String episodeId;
    private String episodeName;
    private String language;
    private String startDisplay;
    private String dayShowing;
    private boolean showingNow;
    private List<String> cast;

    public String getBrnd() {
        return brnd;
    }

    public void setBrnd(String brnd) {
        this.brnd = brnd;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isMovie() {
        return movie;
    }

    public void setMovie(boolean movie) {
        this.movie = movie;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getPreferredItemId() {
        return preferredItemId;
    }

    public void setPreferredItemId(String preferredItemId) {
        this.preferredItemId = preferredItemId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderAssetId() {
        return providerAssetId;
    }

    public void setProviderAssetId(String providerAssetId) {
        this.providerAssetId = providerAssetId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public int getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(int releaseYear) {
        this.releaseYear = releaseYear;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStartDisplay() {
        return startDisplay;
    }

    public void setStartDisplay(String startDisplay) {
        this.startDisplay = startDisplay;
    }

    public String getDayShowing() {
        return dayShowing;
    }

    public void setDayShowing(String dayShowing) {
        this.dayShowing = dayShowing;
    }

    public void setShowingNow(boolean showingNow) {
        this.showingNow = showingNow;
    }

    public List<String> getCast() {
        return cast;
    }

    public void setCast(List<String> cast) {
        this.cast = cast;
    }

    /**
     * The cast names joined for display, for example "Ann Lee, Bo Chan"; null when there is no cast.
     */
    public String getCastList() {
        return StringUtils.join(cast, ", ");
    }
}
