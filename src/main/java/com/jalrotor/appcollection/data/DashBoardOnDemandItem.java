/*
 * Holds one on-demand title from the dashboard reply, built by Gson as an element of
 * DashBoardOnDemandDetail's list; unlike the other item classes here it does not extend
 * ResponseData. Gson reads and writes the fields, not the accessors, so each JSON key follows the
 * field name even where the getter spells it differently, as with rttaudiencescore behind
 * getRttAudienceScore. All values, including scores, years and times, are kept as Strings and stay
 * null when their key is absent.
 */
package com.jalrotor.appcollection.data;

public class DashBoardOnDemandItem {
    /**
     * Field order does not matter to Gson, which matches by name; several fields are declared
     * further down beside their accessors.
     */
    private String seriesid;
    private String assetid;
    private String cast;
    private String contenttype;
    private String desc;
    private String duration;

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }


    public String getEpisodetitle() {
        return episodetitle;
    }

    public void setEpisodetitle(String episodetitle) {
        this.episodetitle = episodetitle;
    }

    private String episodetitle;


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

    public String getPoster_sml() {
        return poster_sml;
    }

    public void setPoster_sml(String poster_sml) {
        this.poster_sml = poster_sml;
    }

    /**
     * The three poster sizes come from separate keys, so any one of them can be null while the
     * others are set.
     */
    private String poster_lrg;
    private String poster_med;
    private String poster_sml;
    /**
     * Scores arrive as text, so an empty or non-numeric value is stored unchanged; guard any parse
     * before comparing.
     */
    private String rttaudiencescore;
    private String rttcriticsscore;

    /**
     * The accessor name differs from the field: renaming this getter changes nothing in the JSON,
     * but renaming rttaudiencescore changes the key Gson expects.
     */
    public String getRttAudienceScore() {
        return rttaudiencescore;
    }

    public void setRttAudienceScore(String mRttAudienceScore) {
        this.rttaudiencescore = mRttAudienceScore;
    }
    public String getRttCriticsScore() {
        return rttcriticsscore;
    }

    public void setRttCriticsScore(String mRttCriticsScore) {
        this.rttcriticsscore = mRttCriticsScore;
    }

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Backed by endTime with a capital T, so under default naming this maps the key endTime, not
     * the lower-case endtime that DashBoardOnLaterItem uses.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getIshd() {
        return ishd;
    }

    public void setIshd(String ishd) {
        this.ishd = ishd;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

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

    /**
     * Here mobflag is a plain String, whereas DashBoardOnLaterItem holds a nested
     * DashBoardMobFlagItem under mobflags; a reply that sends an object for this key does not fit
     * a String field, and Gson parsing fails.
     */
    public String getMobflag() {
        return mobflag;
    }

    public void setMobflag(String mobflag) {
        this.mobflag = mobflag;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }



    public String getPosterid() {
        return posterid;
    }

    public void setPosterid(String posterid) {
        this.posterid = posterid;
    }


    public String getReleaseyear() {
        return releaseyear;
    }

    public void setReleaseyear(String releaseyear) {
        this.releaseyear = releaseyear;
    }

    public String getSeasontitle() {
        return seasontitle;
    }

    public void setSeasontitle(String seasontitle) {
        this.seasontitle = seasontitle;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String endTime;
    private String genres;
    private String ishd;
    /**
     * Named lang here but language in DashBoardOnLaterItem, so the two item classes read different
     * keys.
     */
    private String lang;
    private String mcmetascore;
    private String mcmetauserscore;
    private String mobflag;
    private String rating;
    private String paid;
    private String pid;
    private String posterid;
    private String releaseyear;
    private String seasontitle;
    private String starttime;
    private String title;

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    private String branding;

    /**
     * The getter capitalizes Service and Id but the field is all lower-case, so the JSON key is
     * fiosserviceid.
     */
    public String getFiosServiceId() {
        return fiosserviceid;
    }

    public void setFiosServiceId(String fiosserviceid) {
        this.fiosserviceid = fiosserviceid;
    }

    private String fiosserviceid;

    public String getLogoid() {
        return logoid;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }

    private String logoid;

}
