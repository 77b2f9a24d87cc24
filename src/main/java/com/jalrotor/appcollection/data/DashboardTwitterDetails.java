/*
 * Models the twitter dashboard reply: status, the shared three counts plus totaltwittercount, and
 * a list of DashBoardTwitterItem entries read from the twitterdetails key. Gson maps Status and
 * StatusDescription onto statusCode and statusDescription through @SerializedName; every other
 * field takes its own name as its key.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardTwitterDetails extends ResponseData{
    @SerializedName("Status")
    private String statusCode;

    @SerializedName("StatusDescription")
    private String statusDescription;

    private int totalwatchonnowcount;

    private int totalwatchonlatercount;

    private int newondemandcount;

    /**
     * Only this reply class has a twitter total; as an int it reads 0 when the key is missing.
     */
    private int totaltwittercount;
    /**
     * Left null when twitterdetails is absent.
     */
    @SerializedName("twitterdetails")
    private List<DashBoardTwitterItem> mDashBoardTwitterItems;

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

    public List<DashBoardTwitterItem> getmDashBoardTwitterItems() {
        return mDashBoardTwitterItems;
    }

    /**
     * Despite its name, this setter stores the twitter list and is the counterpart of
     * getmDashBoardTwitterItems; Gson does not call it, since Gson sets fields directly.
     */
    public void setmDashBoardWatchOnNowItems(List<DashBoardTwitterItem> mDashBoardTwitterItems) {
        this.mDashBoardTwitterItems = mDashBoardTwitterItems;
    }

    public int getTotaltwittercount() {
        return totaltwittercount;
    }

    public void setTotaltwittercount(int totaltwittercount) {
        this.totaltwittercount = totaltwittercount;
    }
}
