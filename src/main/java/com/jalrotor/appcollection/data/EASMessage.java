/*
 * Serializable record for one EAS alert: text, priority, audio stream links, a national flag, a
 * sequence number, event start and end times, time remaining and exception channels, all filled
 * through setters. Three string getters turn a null field into an empty string and store it, and
 * the other getters return fields as stored.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

public class EASMessage implements Serializable {

    private String easAlertText;
    private int easAlertPriority;
    private String easAudioStreamingUrl;
    private Boolean IsNationalAlert;
    private int sequenceNum;
    private long easEventStartTime;
    private long easEventEndTime;
    private int easTimeRemaining;
    private String iPadAudioStreamURL;
    private String easExceptionChannels;
    /**
     * Replaces a null text with "" and writes it back, so after the first read the field stays
     * non-null until setEasAlertText(null) is called.
     */
    public String getEasAlertText() {
        if(easAlertText == null){
            easAlertText = "";
        }
        return easAlertText;
    }

    public void setEasAlertText(String easAlertText) {
        this.easAlertText = easAlertText;
    }


    public int getEasAlertPriority() {
        return easAlertPriority;
    }

    public void setEasAlertPriority(int easAlertPriority) {
        this.easAlertPriority = easAlertPriority;
    }

    /**
     * Same null-to-empty write-back as the alert text getter.
     */
    public String getEasAudioStreamingUrl() {
        if(easAudioStreamingUrl == null){
            easAudioStreamingUrl = "";
        }
        return easAudioStreamingUrl;
    }

    public void setEasAudioStreamingUrl(String easAudioStreamingUrl) {
        this.easAudioStreamingUrl = easAudioStreamingUrl;
    }


    /**
     * Returns a Boolean that stays null until set; assigning that null to a boolean unboxes it and
     * throws NullPointerException.
     */
    public Boolean getIsNationalAlert() {
        return IsNationalAlert;
    }

    public void setIsNationalAlert(Boolean isNationalAlert) {
        IsNationalAlert = isNationalAlert;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public long getEasEventStartTime() {
        return easEventStartTime;
    }

    public void setEasEventStartTime(long easEventStartTime) {
        this.easEventStartTime = easEventStartTime;
    }

    public long getEasEventEndTime() {
        return easEventEndTime;
    }

    public void setEasEventEndTime(long easEventEndTime) {
        this.easEventEndTime = easEventEndTime;
    }

    public int getEasTimeRemaining() {
        return easTimeRemaining;
    }

    public void setEasTimeRemaining(int easTimeRemaining) {
        this.easTimeRemaining = easTimeRemaining;
    }

    /**
     * Same null-to-empty write-back as the other two string getters.
     */
    public String getiPadAudioStreamURL() {
        if(iPadAudioStreamURL == null){
            iPadAudioStreamURL = "";
        }
        return iPadAudioStreamURL;
    }

    public void setiPadAudioStreamURL(String iPadAudioStreamURL) {
        this.iPadAudioStreamURL = iPadAudioStreamURL;
    }
    /**
     * Unlike the text and link getters, this returns null when nothing was set.
     */
    public String getEasExceptionChannels() {
        return easExceptionChannels;
    }

    public void setEasExceptionChannels(String easExceptionChannels) {
        this.easExceptionChannels = easExceptionChannels;
    }

}
