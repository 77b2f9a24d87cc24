/*
 * Carries one dashboard content item as Gson binds it from JSON, on top of ResponseData. Most
 * fields are matched by their own names; only contenttype and description come from the
 * differently named keys "conttype" and "desc". Values that look numeric, such as count, duration,
 * releaseyear and the scores, are kept as strings, so callers parse them themselves. Keys missing
 * from the JSON leave string fields null and boolean fields false.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

public class DashboardDataModel extends ResponseData {

    /**
     * Kept as text; turning "12" into a number, for example, is left to the caller.
     */
    private String count;
    private String assetid;
    private String id;
    private String title;

    /**
     * The value of the JSON key "conttype" is stored here.
     */
    @SerializedName("conttype")
    private String contenttype;
    /**
     * The value of the JSON key "desc" is stored here.
     */
    @SerializedName("desc")
    private String description;
    private String posterid;
    private String mparating;
    private String directors;
    private String cast;
    private String releaseyear;
    private String seriesid;
    private String videoformat;
    private String audioformat;
    private String tmsid;
    private String pid;
    private String paid;
    private String duration;
    private String starttime;
    /**
     * Bound from a key spelled exactly "endtiime". The getter and setter use the same spelling,
     * and renaming the field would change which JSON key fills it.
     */
    private String endtiime;
    private String lnrvod;
    /**
     * Primitive flags cannot be null, so callers cannot tell a missing key from an explicit false.
     */
    private boolean isadult;
    private boolean cc;
    private boolean ishd;
    private boolean issvod;
    private boolean isfree;
    private boolean isflexview;
    private boolean isflexviewtv;
    /**
     * Rating and score values are strings with no range check; whatever text the server sends is
     * stored unchanged.
     */
    private String  rtrating;
    private String  rtaudscore;
    private String  userrating;
    private String  matchscore;
    private String  mcscore;
    private String  mcuserscore;
    private String  mscore;

    /**
     * Declared apart from the other fields but bound the same way, from the "language" key.
     */
    private String language;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the value received under "conttype", not under a key named contenttype.
     */
    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getReleaseyear() {
        return releaseyear;
    }

    public void setReleaseyear(String releaseyear) {
        this.releaseyear = releaseyear;
    }

    public String getTmsid() {
        return tmsid;
    }

    public void setTmsid(String tmsid) {
        this.tmsid = tmsid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getPosterid() {
        return posterid;
    }

    public void setPosterid(String posterid) {
        this.posterid = posterid;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getMparating() {
        return mparating;
    }

    public void setMparating(String mparating) {
        this.mparating = mparating;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * Keeps the field's spelling, so callers must use getEndtiime.
     */
    public String getEndtiime() {
        return endtiime;
    }

    public void setEndtiime(String endtiime) {
        this.endtiime = endtiime;
    }

    public String getLnrvod() {
        return lnrvod;
    }

    public void setLnrvod(String lnrvod) {
        this.lnrvod = lnrvod;
    }

    /**
     * Returns the raw count text, or null when the response has no count key.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the value received under "desc".
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVideoformat() {
        return videoformat;
    }

    public void setVideoformat(String videoformat) {
        this.videoformat = videoformat;
    }

    public String getAudioformat() {
        return audioformat;
    }

    public void setAudioformat(String audioformat) {
        this.audioformat = audioformat;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getRtrating() {
        return rtrating;
    }

    public void setRtrating(String rtrating) {
        this.rtrating = rtrating;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    /**
     * The boolean getters add an "is" prefix to field names that often already start with "is",
     * giving names such as isIshd.
     */
    public boolean isCc() {
        return cc;
    }

    public void setCc(boolean cc) {
        this.cc = cc;
    }

    public boolean isIshd() {
        return ishd;
    }

    public void setIshd(boolean ishd) {
        this.ishd = ishd;
    }

    public boolean isIsadult() {
        return isadult;
    }

    public void setIsadult(boolean isadult) {
        this.isadult = isadult;
    }

    public boolean isIssvod() {
        return issvod;
    }

    public void setIssvod(boolean issvod) {
        this.issvod = issvod;
    }

    public boolean isIsfree() {
        return isfree;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public boolean isIsflexview() {
        return isflexview;
    }

    public void setIsflexview(boolean isflexview) {
        this.isflexview = isflexview;
    }

    public boolean isIsflexviewtv() {
        return isflexviewtv;
    }

    public void setIsflexviewtv(boolean isflexviewtv) {
        this.isflexviewtv = isflexviewtv;
    }

    public String getRtaudscore() {
        return rtaudscore;
    }

    public void setRtaudscore(String rtaudscore) {
        this.rtaudscore = rtaudscore;
    }

    public String getUserrating() {
        return userrating;
    }

    public void setUserrating(String userrating) {
        this.userrating = userrating;
    }

    public String getMscore() {
        return mscore;
    }

    public void setMscore(String mscore) {
        this.mscore = mscore;
    }

    public String getMcuserscore() {
        return mcuserscore;
    }

    public void setMcuserscore(String mcuserscore) {
        this.mcuserscore = mcuserscore;
    }

    public String getMatchscore() {
        return matchscore;
    }

    public void setMatchscore(String matchscore) {
        this.matchscore = matchscore;
    }

    public String getMcscore() {
        return mcscore;
    }

    public void setMcscore(String mcscore) {
        this.mcscore = mcscore;
    }

    public String getAssetid() {
        return assetid;
    }

    public void setAssetid(String assetid) {
        this.assetid = assetid;
    }

    /**
     * Duration stays in whatever text form the JSON supplied; no unit conversion happens here.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }




}
