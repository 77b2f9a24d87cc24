/*
 * Serializable holder for ten series schedule options, each kept as a string, with an isEqual
 * check that compares two option sets field by field. Values come from the ten-argument
 * constructor or from setters after the no-argument one, and nothing is parsed or validated on the
 * way in. The class declares no serialVersionUID, so Java derives one from the class structure,
 * and any change to its members changes that id.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

public class DvrSeriesSchdeuleOptionsData  implements Serializable {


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
     * Compares the ten fields in declaration order with String.equals and stops at the first
     * mismatch. Two sets that differ only in hdsd, "HD" against "SD", pass nine checks and return
     * false at the last. A null field on this object throws NullPointerException once reached, and
     * so does a null argument; a null field on the argument only yields false. Since equals and
     * hashCode are not overridden, hash collections and List.contains still compare by identity.
     */
    public boolean isEqual(DvrSeriesSchdeuleOptionsData dvrSeriesSchdeuleOptionsData){
        return (this.earlyMinutes.equals(dvrSeriesSchdeuleOptionsData.earlyMinutes)&&
                this.lateMinutes.equals(dvrSeriesSchdeuleOptionsData.lateMinutes) &&
                this.recordChannels.equals(dvrSeriesSchdeuleOptionsData.recordChannels) &&
                this.eposidesToKeep.equals(dvrSeriesSchdeuleOptionsData.eposidesToKeep) &&
                this.episodesToRecord.equals(dvrSeriesSchdeuleOptionsData.episodesToRecord) &&
                this.matchTimeSlot.equals(dvrSeriesSchdeuleOptionsData.matchTimeSlot) &&
                this.autoDelete.equals(dvrSeriesSchdeuleOptionsData.autoDelete) &&
                this.duplicateShows.equals(dvrSeriesSchdeuleOptionsData.duplicateShows) &&
                this.iPriority.equals(dvrSeriesSchdeuleOptionsData.iPriority) &&
                this.hdsd.equals(dvrSeriesSchdeuleOptionsData.hdsd)

        );
    }

    /**
     * Stores each argument as given; any null left here makes isEqual throw when it reaches that
     * field on this object.
     */
    public DvrSeriesSchdeuleOptionsData(String earlyMinutes, String lateMinutes,
                                        String recordChannels, String eposidesToKeep,
                                        String episodesToRecord, String matchTimeSlot,
                                        String autoDelete, String duplicateShows, String iPriority,
                                        String hdsd) {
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

    }

    /**
     * All fields stay null, so isEqual called on such an instance throws unless every field is set
     * first.
     */
    public DvrSeriesSchdeuleOptionsData() {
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
}
