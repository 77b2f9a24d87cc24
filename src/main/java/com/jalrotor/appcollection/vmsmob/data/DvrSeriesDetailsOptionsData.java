/*
 * Holds one series recording's options in two sets. One set is string settings filled by the
 * 11-argument constructor. The other is typed fields such as channel, keep, duplicates and times,
 * filled only through setters. No code links the two sets: setting Keep does not change
 * eposidesToKeep, and setting Channel does not change recordChannels. The only conversion is
 * SeriesOrder, which is parsed from a string at construction.
 */
package com.jalrotor.appcollection.vmsmob.data;

import java.io.Serializable;

public class DvrSeriesDetailsOptionsData  implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * String settings are stored exactly as the constructor or setters receive them. They are
	 * never parsed or trimmed, and null is kept.
	 */
	private String earlyMinutes;
	private String lateMinutes;
	private String recordChannels;
	private String eposidesToKeep;
	private String episodesToRecord;
	private String matchTimeSlot;
	private String autoDelete;
	private String duplicateShows;
	private String iPriority;
	private String hdsd;
	private int DvrID;
	/**
	 * An int here, while the recording and schedule entry classes hold FiosID as long, so copying
	 * a value from them needs a narrowing cast.
	 */
	private int FiosID;
	private String ProgName;
	private int ChNum;
	private String ChName;
	private int ProgType;
	private int Rating;
	private boolean IsAdultTitle;
	/**
	 * A long here, whereas RecDate is an int in the recording and schedule entry classes.
	 */
	private long RecDate;

	private int RecDuration;
	private int Episodes;
	private int RecQuality;
	private int Keep;
	private int Save;
	/**
	 * These typed option fields have no constructor parameters, so after either constructor they
	 * stay 0 or false until their setters are called.
	 */
	private int Channel;
	private int AirTime;
	private int Duplicates;
	private int StartTime;
	private int EndTime;
	private int DayTimes;
	private boolean Transcode;
	private int Resolution;
	private int SeriesOrder;
	/**
	 * Copies the ten string settings unchanged and converts only seriesOrder. All other fields
	 * keep their defaults.
	 */
	public DvrSeriesDetailsOptionsData(String earlyMinutes,
			String lateMinutes, String recordChannels,
			String eposidesToKeep, String episodesToRecord,
			String matchTimeSlot, String autoDelete,
			String duplicateShows, String iPriority, String hdsd, String seriesOrder) {
		super();
		this.earlyMinutes = earlyMinutes;
		this.lateMinutes = lateMinutes;
		this.recordChannels = recordChannels;
		this.eposidesToKeep = eposidesToKeep;
		this.episodesToRecord = episodesToRecord;
		this.matchTimeSlot = matchTimeSlot;
		this.autoDelete = autoDelete;
		this.duplicateShows = duplicateShows;
		this.iPriority = iPriority;
		this.hdsd = hdsd;
		// Integer.parseInt throws NumberFormatException for null, an empty string or a non-numeric
		// string such as "2a", so construction fails. A string like "3" gives SeriesOrder 3, and
		// "-1" gives -1.
		this.SeriesOrder = Integer.parseInt(seriesOrder);
	}
	/**
	 * Leaves every string null and every number 0, SeriesOrder included, for callers that fill the
	 * object through setters.
	 */
	public DvrSeriesDetailsOptionsData() {
	}
	
	public String getEarlyMinutes() {
		return earlyMinutes;
	}
	public void setEarlyMinutes(String earlyMinutes) {
		this.earlyMinutes = earlyMinutes;
	}
	public String getLateMinutes() {
		return lateMinutes;
	}
	public void setLateMinutes(String lateMinutes) {
		this.lateMinutes = lateMinutes;
	}
	
	public String getRecordChannels() {
		return recordChannels;
	}

	public void setRecordChannels(String recordChannels) {
		this.recordChannels = recordChannels;
	}
	public String getEposidesToKeep() {
		return eposidesToKeep;
	}
	public void setEposidesToKeep(String eposidesToKeep) {
		this.eposidesToKeep = eposidesToKeep;
	}
	public String getEpisodesToRecord() {
		return episodesToRecord;
	}
	public void setEpisodesToRecord(String episodesToRecord) {
		this.episodesToRecord = episodesToRecord;
	}
	public String getMatchTimeSlot() {
		return matchTimeSlot;
	}
	public void setMatchTimeSlot(String matchTimeSlot) {
		this.matchTimeSlot = matchTimeSlot;
	}
	public String getAutoDelete() {
		return autoDelete;
	}
	public void setAutoDelete(String autoDelete) {
		this.autoDelete = autoDelete;
	}
	public String getDuplicateShows() {
		return duplicateShows;
	}
	public void setDuplicateShows(String duplicateShows) {
		this.duplicateShows = duplicateShows;
	}
	public String getiPriority() {
		return iPriority;
	}
	public void setiPriority(String iPriority) {
		this.iPriority = iPriority;
	}
	public String getHdsd() {
		return hdsd;
	}
	public void setHdsd(String hdsd) {
		this.hdsd = hdsd;
	}
	public int getDvrID() {
		return DvrID;
	}
	public void setDvrID(int dvrId) {
		DvrID = dvrId;
	}
	public int getFiosID() {
		return FiosID;
	}
	public void setFiosID(int fiosId) {
		FiosID = fiosId;
	}
	public String getProgName() {
		return ProgName;
	}
	public void setProgName(String progName) {
		ProgName = progName;
	}
	public int getChNum() {
		return ChNum;
	}
	public void setChNum(int chNum) {
		ChNum = chNum;
	}
	public String getChName() {
		return ChName;
	}
	public void setChName(String chName) {
		ChName = chName;
	}
	public int getProgType() {
		return ProgType;
	}
	public void setProgType(int progType) {
		ProgType = progType;
	}
	public int getRating() {
		return Rating;
	}
	public void setRating(int rating) {
		Rating = rating;
	}
	public boolean isIsAdultTitle() {
		return IsAdultTitle;
	}
	public void setIsAdultTitle(boolean isAdultTitle) {
		IsAdultTitle = isAdultTitle;
	}
	public long getRecDate() {
		return RecDate;
	}
	public void setRecDate(long recDate) {
		RecDate = recDate;
	}
	
	public int getRecDuration() {
		return RecDuration;
	}
	public void setRecDuration(int recDuration) {
		RecDuration = recDuration;
	}
	public int getEpisodes() {
		return Episodes;
	}
	public void setEpisodes(int episodes) {
		Episodes = episodes;
	}
	public int getRecQuality() {
		return RecQuality;
	}
	public void setRecQuality(int recQuality) {
		RecQuality = recQuality;
	}
	public int getKeep() {
		return Keep;
	}
	public void setKeep(int keep) {
		Keep = keep;
	}
	public int getSave() {
		return Save;
	}
	public void setSave(int save) {
		Save = save;
	}
	public int getChannel() {
		return Channel;
	}
	public void setChannel(int channel) {
		Channel = channel;
	}
	public int getAirTime() {
		return AirTime;
	}
	public void setAirTime(int airTime) {
		AirTime = airTime;
	}
	public int getDuplicates() {
		return Duplicates;
	}
	public void setDuplicates(int duplicates) {
		Duplicates = duplicates;
	}
	public int getStartTime() {
		return StartTime;
	}
	public void setStartTime(int startTime) {
		StartTime = startTime;
	}
	public int getEndTime() {
		return EndTime;
	}
	public void setEndTime(int endTime) {
		EndTime = endTime;
	}
	public int getDayTimes() {
		return DayTimes;
	}
	public void setDayTimes(int dayTimes) {
		DayTimes = dayTimes;
	}
	public boolean isTranscode() {
		return Transcode;
	}
	public void setTranscode(boolean transcode) {
		Transcode = transcode;
	}
	public int getResolution() {
		return Resolution;
	}
	public void setResolution(int resolution) {
		Resolution = resolution;
	}
	public int getSeriesOrder() {
		return SeriesOrder;
	}
	public void setSeriesOrder(int seriesOrder) {
		SeriesOrder = seriesOrder;
	}
	
	
	

	

}
