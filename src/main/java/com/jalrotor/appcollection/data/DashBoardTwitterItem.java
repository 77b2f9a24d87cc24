package com.jalrotor.appcollection.data;

import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;

/**
 * One program of the dashboard twitter row, filled from the "twitterdetails" list of the
 * dashboard response. Field names are the response keys.
 */
public class DashBoardTwitterItem {
    private String title;
    private String channelname;
    private String contenttype;
    private String rating;
    private String starttime;
    private String endtime;
    private String fiosserviceid;
    private String seriesid;
    private String tmsid;
    private String poster_sml;
    private String poster_lrg;
    /**
     * Handed on as the "tvlisting_program_mobflag" extra, which the details screens read as
     * mobile qualifiers.
     */
    private LinearAsset.MobileQualifiers mobflags;

    public String getTitle() {
        return title;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getRating() {
        return rating;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFiosServiceId() {
        return fiosserviceid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public String getTmsId() {
        return tmsid;
    }

    public String getPoster_sml() {
        return poster_sml;
    }

    public String getPoster_lrg() {
        return poster_lrg;
    }

    public LinearAsset.MobileQualifiers getMobflags() {
        return mobflags;
    }
}
