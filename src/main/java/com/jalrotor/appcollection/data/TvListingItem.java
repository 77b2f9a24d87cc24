/*
 * Plain mutable record of one TV listing. It holds program metadata (titles, description, cast and
 * crew, ratings and scores, genres, release year, image and preview links) plus the channel the
 * listing airs on. Every program field is a string, including the HD and Dolby values and the
 * numeric-looking scores and year, and is returned exactly as stored. The only non-string field is
 * channelId, an int. Getters return null, or 0 for channelId, until the matching setter runs. No
 * method checks or converts its input.
 */
package com.jalrotor.appcollection.data;

public class TvListingItem {
	
	/**
	 * Listing identifier, kept apart from SeriesID, FiosID and channelId, which each have their
	 * own field.
	 */
	private String Id;
	private String Actors;
	private String AudRating;
	private String Awards;
	private String BoxOffInfo;
	private String CritRating;
	/**
	 * Stored as text like the other scores and ratings, so no numeric range is enforced.
	 */
	private String CritScore;
	private String Desc;
	private String Directors;
	private String Dolby;
	private String EPGImgUrl;
	private String EpisodeTitle;
	private String FiosID;
	private String Genres;
	private String MPAARating;
	private String PrevURL;
	private String RTAudScore;
	private String ReleaseYear;
	private String SeriesID;
	private String Title;
	private String TvRating;
	private String Writer;
	/**
	 * Held as a string rather than a boolean, so any text, or null, comes back unchanged from
	 * getIsHD.
	 */
	private String isHD ;
	/**
	 * The only numeric field; it stays 0 until setChannelId runs, so an unset id reads the same as
	 * an id of 0.
	 */
	private int channelId;
	/**
	 * The channel number is text, separate from the int channelId.
	 */
	private String channelNumber;
	private String channelName;
	private String channelCallLetters;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getActors() {
		return Actors;
	}
	public void setActors(String actors) {
		Actors = actors;
	}
	public String getAudRating() {
		return AudRating;
	}
	public void setAudRating(String audRating) {
		AudRating = audRating;
	}
	public String getAwards() {
		return Awards;
	}
	public void setAwards(String awards) {
		Awards = awards;
	}
	public String getBoxOffInfo() {
		return BoxOffInfo;
	}
	public void setBoxOffInfo(String boxOffInfo) {
		BoxOffInfo = boxOffInfo;
	}
	public String getCritRating() {
		return CritRating;
	}
	public void setCritRating(String critRating) {
		CritRating = critRating;
	}
	public String getCritScore() {
		return CritScore;
	}
	public void setCritScore(String critScore) {
		CritScore = critScore;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public String getDirectors() {
		return Directors;
	}
	public void setDirectors(String directors) {
		Directors = directors;
	}
	public String getDolby() {
		return Dolby;
	}
	public void setDolby(String dolby) {
		Dolby = dolby;
	}
	public String getEPGImgUrl() {
		return EPGImgUrl;
	}
	/**
	 * The parameter shadows the field, so this. is needed for the assignment to reach the field.
	 */
	public void setEPGImgUrl(String EPGImgUrl) {
		this.EPGImgUrl = EPGImgUrl;
	}
	public String getEpisodeTitle() {
		return EpisodeTitle;
	}
	public void setEpisodeTitle(String episodeTitle) {
		EpisodeTitle = episodeTitle;
	}
	public String getFiosID() {
		return FiosID;
	}
	public void setFiosID(String fiosID) {
		FiosID = fiosID;
	}
	public String getGenres() {
		return Genres;
	}
	public void setGenres(String genres) {
		Genres = genres;
	}
	public String getMPAARating() {
		return MPAARating;
	}
	public void setMPAARating(String mPAARating) {
		MPAARating = mPAARating;
	}
	public String getPrevURL() {
		return PrevURL;
	}
	public void setPrevURL(String prevURL) {
		PrevURL = prevURL;
	}
	public String getRTAudScore() {
		return RTAudScore;
	}
	public void setRTAudScore(String rTAudScore) {
		RTAudScore = rTAudScore;
	}
	public String getReleaseYear() {
		return ReleaseYear;
	}
	public void setReleaseYear(String releaseYear) {
		ReleaseYear = releaseYear;
	}
	public String getSeriesID() {
		return SeriesID;
	}
	public void setSeriesID(String seriesID) {
		SeriesID = seriesID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTvRating() {
		return TvRating;
	}
	public void setTvRating(String tvRating) {
		TvRating = tvRating;
	}
	public String getWriter() {
		return Writer;
	}
	public void setWriter(String writer) {
		Writer = writer;
	}
	public String getIsHD() {
		return isHD;
	}
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}
	/**
	 * For the channel fields the setter comes before its getter, unlike the program fields above.
	 */
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}
	public String getChannelNumber() {
		return channelNumber;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelCallLetters(String channelCallLetters) {
		this.channelCallLetters = channelCallLetters;
	}
	public String getChannelCallLetters() {
		return channelCallLetters;
	}
	
	
	
}
