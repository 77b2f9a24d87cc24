/*
 * Holds default series recording settings as typed values: order, episodes, quality, keep, save,
 * channel, air time, duplicates, start and end time, transcode and resolution. Unlike
 * DvrSeriesDetailsOptionsData it has no DayTimes field and does not implement Serializable. It has
 * only the default constructor, so everything starts at 0 or false.
 */
package com.jalrotor.appcollection.vmsmob.data;

public class GetSeriesDefSettingsData {

	/**
	 * Each field is set and read on its own; no range check or cross-field rule, such as StartTime
	 * against EndTime, is applied.
	 */
	private int SeriesOrder;
	private int Episodes;
	private int RecQuality;
	private int Keep;
	private int Save;
	private int Channel;
	private int AirTime;
	private int Duplicates;
	private int StartTime;
	private int EndTime;
	private boolean Transcode;
	private int Resolution;
	public int getSeriesOrder() {
		return SeriesOrder;
	}
	public void setSeriesOrder(int seriesOrder) {
		SeriesOrder = seriesOrder;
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
	

	
}
