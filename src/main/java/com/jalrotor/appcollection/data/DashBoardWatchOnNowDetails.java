/*
 * Models the watch-on-now dashboard reply with the same status and count fields as
 * DashBoardWatchOnLaterDetails, but its list, read from watchonnowdetails, holds
 * DashBoardWatchOnNowItem entries. Gson fills every field by its name, except where
 * @SerializedName names the key.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashBoardWatchOnNowDetails extends ResponseData {
    /**
     * The annotation value, not the field name, is the key Gson reads, so statusCode receives the
     * reply's Status value.
     */
    @SerializedName("Status")
    private String statusCode;

    @SerializedName("StatusDescription")
    private String statusDescription;

    /**
     * The same three counts appear in each dashboard reply class; here they are ints and default
     * to 0 when the key is missing.
     */
    private int totalwatchonnowcount;

    private int totalwatchonlatercount;

    private int newondemandcount;

    /**
     * Null if the key is absent, so check before iterating.
     */
    @SerializedName("watchonnowdetails")
    private List<DashBoardWatchOnNowItem> mDashBoardWatchOnNowItems;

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

    public List<DashBoardWatchOnNowItem> getmDashBoardWatchOnNowItems() {
        return mDashBoardWatchOnNowItems;
    }

    public void setmDashBoardWatchOnNowItems(List<DashBoardWatchOnNowItem> mDashBoardWatchOnNowItems) {
        this.mDashBoardWatchOnNowItems = mDashBoardWatchOnNowItems;
    }
}
