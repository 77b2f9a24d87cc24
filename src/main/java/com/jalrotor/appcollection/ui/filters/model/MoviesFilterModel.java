/*
 * Filter state for the movie catalogue: sort option, genre, an MPAA rating filter with a separate
 * rating value, media format, network, category ID and the lists that the genre and network
 * choices come from. The type code is inherited from ODBaseFilterModel. Every accessor reads or
 * writes one field with no checks.
 */
package com.jalrotor.appcollection.ui.filters.model;

import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.mm.msv.data.Genre;

import java.util.List;

public class MoviesFilterModel extends ODBaseFilterModel {

	/**
	 * Defaults to an empty string, like the rating, media format and network filters, so those
	 * getters return null only if null is set.
	 */
	private String mSortOption = "";
	/**
	 * Null until setGenre is called.
	 */
	private Genre mGenre;
	private String mFilterRatingMPAA = "";
	/**
	 * Kept apart from mFilterRatingMPAA and null until setRatingValue is called; neither setter
	 * touches the other field.
	 */
	private String mRatingValue;
	private String mMediaFormatFilter = "";
	private String mNetwork = "";
	/**
	 * Null until setNetworkList is called; the caller's list is kept as given.
	 */
	private List<FilterMenuItemData> mNetworkList;
	/**
	 * Null until setGenreList is called; the caller's list is kept as given.
	 */
	private List<FilterMenuItemData> mGenreList;
	/**
	 * Null until setCategoryID is called.
	 */
	private String mCategoryID;

	public String getSortOption() {
		return mSortOption;
	}

	public void setSortOption(String selectedSortOption) {
		this.mSortOption = selectedSortOption;
	}

	public String getFilterRatingMPAA() {
		return mFilterRatingMPAA;
	}

	public void setFilterRatingMPAA(String mFilterRatingMPAA) {
		this.mFilterRatingMPAA = mFilterRatingMPAA;
	}

	public String getRatingValue() {
		return mRatingValue;
	}

	public void setRatingValue(String mRatingValue) {
		this.mRatingValue = mRatingValue;
	}

	public String getNetwork() {
		return mNetwork;
	}

	public void setNetwork(String mNetwork) {
		this.mNetwork = mNetwork;
	}

	public List<FilterMenuItemData> getNetworkList() {
		return mNetworkList;
	}

	public void setNetworkList(List<FilterMenuItemData> mNetworkList) {
		this.mNetworkList = mNetworkList;
	}

	public Genre getGenre() {
		return mGenre;
	}

	public void setGenre(Genre mGenre) {
		this.mGenre = mGenre;
	}

	public List<FilterMenuItemData> getGenreList() {
		return mGenreList;
	}

	public void setGenreList(List<FilterMenuItemData> mGenreList) {
		this.mGenreList = mGenreList;
	}

	public String getMediaFormatFilter() {
		return mMediaFormatFilter;
	}

	public void setMediaFormatFilter(String mMediaFormatFilter) {
		this.mMediaFormatFilter = mMediaFormatFilter;
	}

	public String getCategoryID() {
		return mCategoryID;
	}

	public void setCategoryID(String mCategoryID) {
		this.mCategoryID = mCategoryID;
	}
}
