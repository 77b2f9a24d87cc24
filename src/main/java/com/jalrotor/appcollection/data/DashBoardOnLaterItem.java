/*
 * Models one entry of the watch-on-later dashboard list, which DashBoardWatchOnLaterDetails holds
 * under watchonlaterdetails. Gson fills the String fields by their names and builds the nested
 * mobflags object as a DashBoardMobFlagItem. Channel fields such as name, number, call sign and
 * logo sit beside programme fields such as title, cast, genres and scores. Every value stays text,
 * including the times and the isnew and ishd flags. The fields are scattered between their
 * accessors, but Gson matches by name, so their order has no effect.
 */
package com.jalrotor.appcollection.data;

/* This is a class for the details response from the dash board
service*/

public class DashBoardOnLaterItem extends ResponseData {
    /**
     * The airing's start and end are kept as unparsed text, and the zone arrives separately in
     * timezone.
     */
    private String callsign;
    private String cast;
    private String channelname;
    private String channelnumber;
    private String contenttype;
    private String desc;
    /**
     * Lower-case endtime, unlike endTime in DashBoardOnDemandItem, so the two classes expect
     * differently cased keys.
     */
    private String endtime;

    public String getPoster_sml() {
        return poster_sml;
    }

    public void setPoster_sml(String poster_sml) {
        this.poster_sml = poster_sml;
    }

    private String poster_sml;

    public String getPoster_lrg() {
        return poster_lrg;
    }

    public void setPoster_lrg(String poster_lrg) {
        this.poster_lrg = poster_lrg;
    }

    public String getPoster_med() {
        return poster_med;
    }

    public void setPoster_med(String poster_med) {
        this.poster_med = poster_med;
    }

    private String poster_lrg;
    private String poster_med;

    public String getEpisodetitle() {
        return episodetitle;
    }

    public void setEpisodetitle(String episodetitle) {
        this.episodetitle = episodetitle;
    }

    private String episodetitle;

    public String getFiosid() {
        return fiosid;
    }

    public void setFiosid(String fiosid) {
        this.fiosid = fiosid;
    }

    /**
     * fiosid and fiosserviceid are separate fields with separate keys; setting one does not touch
     * the other.
     */
    private String fiosid;

    public String getMcmetascore() {
        return mcmetascore;
    }

    public void setMcmetascore(String mcmetascore) {
        this.mcmetascore = mcmetascore;
    }

    public String getMcmetauserscore() {
        return mcmetauserscore;
    }

    public void setMcmetauserscore(String mcmetauserscore) {
        this.mcmetauserscore = mcmetauserscore;
    }

    private String mcmetascore;
    private String mcmetauserscore;
    private String rating;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFiosServiceId() {
        return fiosserviceid;
    }

    public void setFiosServiceId(String fiosserviceid) {
        this.fiosserviceid = fiosserviceid;
    }

    private String fiosserviceid;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }
    public String getChannelnumber() {
        return channelnumber;
    }

    public void setChannelnumber(String channelnumber) {
        this.channelnumber = channelnumber;
    }
    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }
    public String getLogoid() {
        return logoid;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }

    private String logoid;
    public String getPosterid() {
        return posterid;
    }

    public void setPosterid(String posterid) {
        this.posterid = posterid;
    }

    private String posterid;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    private String genres;
    /**
     * The key is language here, not lang as in the on-demand item.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private String language;

    public String getReleaseyear() {
        return releaseyear;
    }

    public void setReleaseyear(String releaseyear) {
        this.releaseyear = releaseyear;
    }

    private String releaseyear;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }



    /**
     * endtime is declared near the top of the class; only starttime is declared below.
     */
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * starttime and endtime are both plain text; comparing them as Strings orders them correctly
     * only if every value uses one fixed-width, sortable format.
     */
    private String starttime;

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    private String seriesid;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private String timezone;

    public String getIshd() {
        return ishd;
    }

    public void setIshd(String ishd) {
        this.ishd = ishd;
    }

    /**
     * The getter and setter spell IsNew, but the field, and so the JSON key, is isnew.
     */
    public String getIsNew() {
        return isnew;
    }

    public void setIsNew(String isnew) {
        this.isnew = isnew;
    }

    private String ishd;
    private String isnew;

    /* Start: DashBoardOnLaterItem :: variable for RTT */
    private String rttaudiencescore;
    private String rttcriticsscore;
    private String rttid;
    /**
     * A nested object rather than a String: Gson builds a DashBoardMobFlagItem from the mobflags
     * key, leaves it null if the key is absent, and fails parsing if the reply gives a plain
     * string there.
     */
    private DashBoardMobFlagItem mobflags;

    /**
     * These RTT score accessors use the field names directly, unlike DashBoardOnDemandItem's
     * getRttAudienceScore, so code shared between the two item types cannot call a single method
     * name.
     */
    public String getRttaudiencescore() {
        return rttaudiencescore;
    }

    public void setRttaudiencescore(String rttaudiencescore) {
        this.rttaudiencescore = rttaudiencescore;
    }

    public String getRttcriticsscore() {
        return rttcriticsscore;
    }

    public void setRttcriticsscore(String rttcriticsscore) {
        this.rttcriticsscore = rttcriticsscore;
    }

    public String getRttid() {
        return rttid;
    }

    public void setRttid(String rttid) {
        this.rttid = rttid;
    }

    /**
     * Returns the held object itself, not a copy, so changes made through it show up on this item.
     */
    public DashBoardMobFlagItem getMobflags() {
        return mobflags;
    }

    public void setMobflags(DashBoardMobFlagItem mobflags) {
        this.mobflags = mobflags;
    }
    /* End: DashBoardOnLaterItem :: variable for RTT */


}
