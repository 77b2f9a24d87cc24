/*
 * Models the on-demand dashboard reply: status text, counts, and the list of DashBoardOnDemandItem
 * entries under the JSON key newondemanddetails. Gson fills the fields directly, so a key missing
 * from the reply leaves a String or list null and an int 0. Per-section counts are ints while the
 * matching totals are Strings, so a total must be parsed before any arithmetic.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashBoardOnDemandDetail extends ResponseData {
    /**
     * Capitalized so that, under Gson's default naming, the field names themselves match the
     * reply's Status and StatusDescription keys; the setters assign without this because their
     * parameters are lower-case.
     */
    private String Status;
    private String StatusDescription;
    private int newondemandcount;
    private String totalnewondemandcount;
    private String totalwatchonlatercount;
    private String totalwatchonnowcount;
    private int watchonlatercount;
    private int watchonnowcount;
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    public int getNewondemandcount() {
        return newondemandcount;
    }

    public void setNewondemandcount(int newondemandcount) {
        this.newondemandcount = newondemandcount;
    }

    public String getTotalnewondemandcount() {
        return totalnewondemandcount;
    }

    public void setTotalnewondemandcount(String totalnewondemandcount) {
        this.totalnewondemandcount = totalnewondemandcount;
    }

    public String getTotalwatchonlatercount() {
        return totalwatchonlatercount;
    }

    public void setTotalwatchonlatercount(String totalwatchonlatercount) {
        this.totalwatchonlatercount = totalwatchonlatercount;
    }

    public String getTotalwatchonnowcount() {
        return totalwatchonnowcount;
    }

    public void setTotalwatchonnowcount(String totalwatchonnowcount) {
        this.totalwatchonnowcount = totalwatchonnowcount;
    }

    public int getWatchonlatercount() {
        return watchonlatercount;
    }

    public void setWatchonlatercount(int watchonlatercount) {
        this.watchonlatercount = watchonlatercount;
    }

    public int getWatchonnowcount() {
        return watchonnowcount;
    }

    public void setWatchonnowcount(int watchonnowcount) {
        this.watchonnowcount = watchonnowcount;
    }

    /**
     * Read by Gson from newondemanddetails; an absent key or JSON null leaves this list null, so
     * check before iterating.
     */
    @SerializedName("newondemanddetails")
    private List<DashBoardOnDemandItem> mDashBoardOnDemandList;

    public List<DashBoardOnDemandItem> getmDashBoardOnDemandList() {
        return mDashBoardOnDemandList;
    }

    public void setmDashBoardOnDemandList(List<DashBoardOnDemandItem> mDashBoardOnDemandList) {
        this.mDashBoardOnDemandList = mDashBoardOnDemandList;
    }
}
