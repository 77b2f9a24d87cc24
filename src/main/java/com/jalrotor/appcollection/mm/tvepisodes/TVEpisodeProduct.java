/*
 * Holds the fields of a TV episode on top of Product; the SerializedName annotations tell Gson
 * which JSON key fills a field ("SerName", "EpisodeID", "SeasonID", "SeriesID"), while unannotated
 * fields use their own names. It also carries season-selection state (seasonCount,
 * currentlySelectedSeasonNo, seasonIds) through plain accessors.
 */
package com.jalrotor.appcollection.mm.tvepisodes;

import com.jalrotor.appcollection.mm.msv.data.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TVEpisodeProduct extends Product {

	@SerializedName("SerName")
	private String seriesName;
	@SerializedName("EpisodeID")
	private String episodeId;
	private String originalAirDate;
	private String season;
	@SerializedName("SeasonID")
	private String seasonId;
	private String episodeNumber;
	private String seasonSynopsis;
	@SerializedName("SeriesID")
	private String series_id;
	
	// Current season count
	private int seasonCount;
	private int currentlySelectedSeasonNo;
	/**
	 * Starts empty rather than null; getSeasonIds returns this same list, so a caller adding to it
	 * changes this object.
	 */
	private List<String> seasonIds = new ArrayList<>();
	private String episodeName;

	/**
	 * The initializers on productType and ratingTV apply whenever either constructor runs, so
	 * these values stay unless a setter or parsed data replaces them.
	 */
	private String productType = "Movies"; // Default

	private String ratingTV = "UN-RATED";

	public String getSeriesId() {
		return series_id;
	}

	public void setSeriesId(String series_id) {
		this.series_id = series_id;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getEpisodeId() {
		return episodeId;
	}

	public void setEpisodeId(String episodeId) {
		this.episodeId = episodeId;
	}

	public String getOriginalAirDate() {
		return originalAirDate;
	}

	public void setOriginalAirDate(String originalAirDate) {
		this.originalAirDate = originalAirDate;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	public String getEpisodeNumber() {
		return episodeNumber;
	}

	public void setEpisodeNumber(String episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public String getSeasonSynopsis() {
		return seasonSynopsis;
	}

	public void setSeasonSynopsis(String seasonSynopsis) {
		this.seasonSynopsis = seasonSynopsis;
	}

	public int getSeasonCount() {
		return seasonCount;
	}

	public void setSeasonCount(int seasonCount) {
		this.seasonCount = seasonCount;
	}

	public int getCurrentlySelectedSeasonNo() {
		return currentlySelectedSeasonNo;
	}

	public void setCurrentlySelectedSeasonNo(int currentlySelectedSeasonNo) {
		this.currentlySelectedSeasonNo = currentlySelectedSeasonNo;
	}

	public TVEpisodeProduct() {
	}

	/**
	 * Copies the base Product fields through the parent constructor; fields declared here keep
	 * their initial values, such as the empty seasonIds list.
	 */
	public TVEpisodeProduct(Product product) {
		super(product);
	}

	public List<String> getSeasonIds() {
		return seasonIds;
	}

	public void setSeasonIds(List<String> seasonIds) {
		this.seasonIds = seasonIds;
	}

	public void setEpisodeName(String episodeName) {
		this.episodeName = episodeName;
	}

	public String getEpisodeName() {
		return episodeName;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductType() {
		return productType;
	}

	public void setRatingTV(String ratingTV) {
		this.ratingTV = ratingTV;
	}

	public String getRatingTV() {
		return ratingTV;
	}
}
