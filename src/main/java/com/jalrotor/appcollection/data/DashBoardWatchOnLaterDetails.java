/*
 * Models the watch-on-later dashboard reply: status, three counts and the list of
 * DashBoardOnLaterItem entries. @SerializedName maps the reply's Status and StatusDescription keys
 * onto statusCode and statusDescription, so those fields can be renamed freely as long as the
 * annotations stay.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashBoardWatchOnLaterDetails extends ResponseData {
    @SerializedName("Status")
    private String statusCode;

    @SerializedName("StatusDescription")
    private String statusDescription;

    /**
     * These counts are ints, unlike DashBoardOnDemandDetail's String totals; a missing key leaves
     * 0, so a zero count does not show whether the key was sent.
     */
    private int totalwatchonnowcount;

    private int totalwatchonlatercount;

    private int newondemandcount;

    /**
     * Null when watchonlaterdetails is absent; a present but empty array gives an empty list.
     */
    @SerializedName("watchonlaterdetails")
    private List<DashBoardOnLaterItem> mDashBoardLaterItems;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public int getTotalwatchonnowcount() {
        return totalwatchonnowcount;
    }

    public void setTotalwatchonnowcount(int totalwatchonnowcount) {
        this.totalwatchonnowcount = totalwatchonnowcount;
    }

    public int getTotalwatchonlatercount() {
        return totalwatchonlatercount;
    }

    public void setTotalwatchonlatercount(int totalwatchonlatercount) {
        this.totalwatchonlatercount = totalwatchonlatercount;
    }

    public int getNewondemandcount() {
        return newondemandcount;
    }

    public void setNewondemandcount(int newondemandcount) {
        this.newondemandcount = newondemandcount;
    }

    public List<DashBoardOnLaterItem> getmDashBoardLaterItems() {
        return mDashBoardLaterItems;
    }

    public void setmDashBoardLaterItems(List<DashBoardOnLaterItem> mDashBoardLaterItems) {
        this.mDashBoardLaterItems = mDashBoardLaterItems;
    }
}
