/*
 * Groups nine preference objects, one for each screen or list, into a single holder. Each object
 * is stored and returned only through its own getter and setter pair, with no defaults, copying or
 * cross-field checks. Every field starts as null and stays null until its setter is called, so
 * callers must handle a missing preference object. Getters return the stored reference, so any
 * change made to a returned object is seen by every other holder of this instance. Unlike
 * UpdatedCategoryGroup, this class does not implement Serializable.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class UserPreferences {

	/**
	 * Filter preferences for the library, bookmark, watch-now, TV-listings and the two DVR lists.
	 */
	private MyLibraryUserPreferenceFilter libraryUserPreferenceFilter;
	private MyBookmarkUserPreferenceFilter bookmarkUserPreferenceFilter;
	private WatchNowUserPrefFilter watchNowUserPrefFilter;
	private TVListingsUserPrefFilter tvListingsUserPrefFilter;
	private DVRRecordedUserPrefFilter dvrRecordedUserPrefFilter;
	private DVRScheduledUserPrefFilter dvrScheduledUserPrefFilter;
	/**
	 * Screen-state objects for login, movies and TV shows, kept beside the filters but set
	 * separately.
	 */
	private LoginScreenState loginScreenState;
	private MoviePreferenceState moviePreferenceState;
	private TvShowsPreferenceState tvShowsPreferenceState;
	
	/**
	 * Returns null until setLibraryUserPreferenceFilter has been called.
	 */
	public MyLibraryUserPreferenceFilter getLibraryUserPreferenceFilter() {
		return libraryUserPreferenceFilter;
	}
	/**
	 * Passing null clears this preference; no other field changes.
	 */
	public void setLibraryUserPreferenceFilter(MyLibraryUserPreferenceFilter libraryUserPreferenceFilter) {
		this.libraryUserPreferenceFilter = libraryUserPreferenceFilter;
	}
	public MyBookmarkUserPreferenceFilter getBookmarkUserPreferenceFilter() {
		return bookmarkUserPreferenceFilter;
	}
	public void setBookmarkUserPreferenceFilter(MyBookmarkUserPreferenceFilter bookmarkUserPreferenceFilter) {
		this.bookmarkUserPreferenceFilter = bookmarkUserPreferenceFilter;
	}
	public WatchNowUserPrefFilter getWatchNowUserPrefFilter() {
		return watchNowUserPrefFilter;
	}
	public void setWatchNowUserPrefFilter(WatchNowUserPrefFilter watchNowUserPrefFilter) {
		this.watchNowUserPrefFilter = watchNowUserPrefFilter;
	}
	public TVListingsUserPrefFilter getTvListingsUserPrefFilter() {
		return tvListingsUserPrefFilter;
	}
	public void setTvListingsUserPrefFilter(TVListingsUserPrefFilter tvListingsUserPrefFilter) {
		this.tvListingsUserPrefFilter = tvListingsUserPrefFilter;
	}
	public DVRRecordedUserPrefFilter getDvrRecordedUserPrefFilter() {
		return dvrRecordedUserPrefFilter;
	}
	public void setDvrRecordedUserPrefFilter(DVRRecordedUserPrefFilter dvrRecordedUserPrefFilter) {
		this.dvrRecordedUserPrefFilter = dvrRecordedUserPrefFilter;
	}
	public DVRScheduledUserPrefFilter getDvrScheduledUserPrefFilter() {
		return dvrScheduledUserPrefFilter;
	}
	public void setDvrScheduledUserPrefFilter(DVRScheduledUserPrefFilter dvrScheduledUserPrefFilter) {
		this.dvrScheduledUserPrefFilter = dvrScheduledUserPrefFilter;
	}
	public LoginScreenState getLoginScreenState() {
		return loginScreenState;
	}
	public void setLoginScreenState(LoginScreenState loginScreenState) {
		this.loginScreenState = loginScreenState;
	}
	public MoviePreferenceState getMoviePreferenceState() {
		return moviePreferenceState;
	}
	public void setMoviePreferenceState(MoviePreferenceState moviePreferenceState) {
		this.moviePreferenceState = moviePreferenceState;
	}
	public TvShowsPreferenceState getTvShowsPreferenceState() {
		return tvShowsPreferenceState;
	}
	public void setTvShowsPreferenceState(TvShowsPreferenceState tvShowsPreferenceState) {
		this.tvShowsPreferenceState = tvShowsPreferenceState;
	}
	
	
}
