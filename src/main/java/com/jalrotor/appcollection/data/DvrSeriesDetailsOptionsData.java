/*
 * Serializable holder for one series recording's details. It keeps ten option values as strings,
 * the same set DvrSeriesSchdeuleOptionsData holds, plus numeric and boolean program and rule
 * attributes with capitalised field names. The option constructor fills only the strings and
 * SeriesOrder, and every other field keeps its default (0, false or null) until its setter runs.
 * The no-argument constructor leaves all fields at those defaults, so every value then comes from
 * setters.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

public class DvrSeriesDetailsOptionsData implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after fields are added or removed;
     * Java serialization then gives missing fields their defaults and skips unknown ones instead
     * of rejecting the stream.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Option values are stored as strings with no parsing or checks, so null and empty values pass
     * through unchanged.
     */
    private String  earlyMinutes;
    private String  lateMinutes;
    private String  recordChannels;
    private String eposidesToKeep;
    private String  episodesToRecord;
    private String  matchTimeSlot;
    private String autoDelete;
    private String duplicateShows;
    private String  iPriority;
    private String  hdsd;

    /**
     * Program and rule attributes; neither constructor sets any of them except SeriesOrder.
     */
    private int DvrID;
    private int FiosID;
    private String ProgName;
    private int ChNum;
    private String ChName;
    private int ProgType;
    private int Rating;
    private boolean IsAdultTitle;
    private long RecDate;
    private int RecDuration;
    private int Episodes;
    private int RecQuality;
    private int Keep;
    private int Save;
    private int Channel;
    private int AirTime;
    private int Duplicates;
    private int Resolution;
    private boolean Transcode ;
    private int SeriesOrder;
    private int DayTimes;

    private int StartTime;
    private int EndTime;

    /**
     * Keeps references to the ten option strings as given; only seriesOrder is converted.
     */
    public DvrSeriesDetailsOptionsData(String earlyMinutes, String lateMinutes,
                                       String recordChannels, String eposidesToKeep,
                                       String episodesToRecord, String matchTimeSlot,
                                       String autoDelete, String duplicateShows, String iPriority, String hdsd, String seriesOrder) {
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
        // Integer.parseInt makes construction fail on bad input: "2" gives 2, while null, "", "
        // 2", "two" or an out-of-range "3000000000" throw NumberFormatException and no object is
        // returned.
        this.SeriesOrder = Integer.parseInt(seriesOrder);
    }

    /**
     * Every field stays at its default, so SeriesOrder is 0 here rather than a parsed value.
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

    /**
     * The accessor names keep the field's lower-case i prefix, giving getiPriority and
     * setiPriority.
     */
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

    public void setDvrID(int dvrID) {
        DvrID = dvrID;
    }

    public int getFiosID() {
        return FiosID;
    }

    public void setFiosID(int fiosID) {
        FiosID = fiosID;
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

    /**
     * RecDate is the only long attribute; its accessors keep the full 64-bit value, while the
     * other numeric attributes are int.
     */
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

    /**
     * Returns the int stored either by the option constructor's parse or by the setter below.
     */
    public int getSeriesOrder() { return SeriesOrder; }

    /**
     * Sets the order directly as an int, skipping the string parse, so no NumberFormatException
     * can arise here.
     */
    public void setSeriesOrder(int seriesOrder) { SeriesOrder = seriesOrder; }
}
