/*
 * Serializable Gson model of one featured title: ids, names, ratings, image URLs and several
 * flags. Fields without an annotation map to JSON keys spelled exactly like the field, which is
 * why most names are capitalized. Four fields take an explicit key: contentId, Id, MedImgUrl and
 * isUVEnabled. All accessors only read or write a field, except getIsUVEnabled, which turns the
 * stored text into a boolean.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeaturedMovie implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The JSON key "CID" fills contentId, because the field name differs from the key.
     */
    @SerializedName("CID")
    private String contentId;
    /**
     * With no annotation Gson matches the key by field name, so this reads "Branding"; renaming
     * the field would break the mapping.
     */
    private String Branding;
    private String Duration;
    private String Genres;
    private String Type;
    /**
     * The JSON key "ID" fills the field Id.
     */
    @SerializedName("ID")
    private String Id;
    private String Name;
    private String RatingMPAA;
    private String ThumbnailURL;
    private String LrgImgUrl;
    /**
     * The annotation repeats the field name, so it names the same key that plain field matching
     * would use.
     */
    @SerializedName("MedImgUrl")
    private String MedImgUrl;
    private String SmlImgUrl;
    /**
     * Not annotated, so Gson fills it only from an "isBookmarked" key; setBookmarked can change it
     * after parsing.
     */
    private boolean isBookmarked;
    private String Title;
    private String OrgRelDate;
    private String PAID;
    private String PID;
    private String SeriesID;
    private String TVRating;
    private String StarRating;
    /**
     * Primitive flags stay false when their key is absent.
     */
    private boolean isHD;
    private boolean isDolby;
    private String NTWSmlImgUrl;
    private String NTWSmlLogoUrl;
    private String titleForView;
    /**
     * Kept as the raw text from "IsUVEnabled"; getIsUVEnabled converts it on each call.
     */
    @SerializedName("IsUVEnabled")
    private String isUVEnabled;

    public String getTitleForView() {
        return titleForView;
    }

    public void setTitleForView(String titleForView) {
        this.titleForView = titleForView;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getBranding() {
        return Branding;
    }

    public void setBranding(String branding) {
        Branding = branding;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getGenres() {
        return Genres;
    }

    public void setGenres(String genres) {
        Genres = genres;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRatingMPAA() {
        return RatingMPAA;
    }

    public void setRatingMPAA(String ratingMPAA) {
        RatingMPAA = ratingMPAA;
    }

    public String getThumbnailURL() {
        return ThumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        ThumbnailURL = thumbnailURL;
    }

    public String getLrgImgUrl() {
        return LrgImgUrl;
    }

    public void setLrgImgUrl(String lrgImgUrl) {
        LrgImgUrl = lrgImgUrl;
    }

    public String getMedImgUrl() {
        return MedImgUrl;
    }

    public void setMedImgUrl(String medImgUrl) {
        MedImgUrl = medImgUrl;
    }

    /**
     * getSmallImgUrl/setSmallImgUrl and getSmlImgUrl/setSmlImgUrl all use the one field SmlImgUrl,
     * so either pair changes the same value.
     */
    public String getSmallImgUrl() {
        return SmlImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        SmlImgUrl = smallImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getOrgRelDate() {
        return OrgRelDate;
    }

    public void setOrgRelDate(String orgRelDate) {
        OrgRelDate = orgRelDate;
    }

    public String getPAID() {
        return PAID;
    }

    public void setPAID(String pAID) {
        PAID = pAID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String pID) {
        PID = pID;
    }

    public String getTVRating() {
        return TVRating;
    }

    public void setTVRating(String tVRating) {
        TVRating = tVRating;
    }

    public String getStarRating() {
        return StarRating;
    }

    public void setStarRating(String starRating) {
        StarRating = starRating;
    }

    public boolean isHD() {
        return isHD;
    }

    public void setHD(boolean isHD) {
        this.isHD = isHD;
    }

    public boolean isDolby() {
        return isDolby;
    }

    public void setDolby(boolean isDolby) {
        this.isDolby = isDolby;
    }

    public String getSeriesID() {
        return SeriesID;
    }

    public void setSeriesID(String seriesID) {
        SeriesID = seriesID;
    }

    /**
     * Same field as getSmallImgUrl.
     */
    public String getSmlImgUrl() {
        return SmlImgUrl;
    }

    public void setSmlImgUrl(String smlImgUrl) {
        SmlImgUrl = smlImgUrl;
    }

    public String getNTWSmlImgUrl() {
        return NTWSmlImgUrl;
    }

    public void setNTWSmlImgUrl(String nTWSmlImgUrl) {
        NTWSmlImgUrl = nTWSmlImgUrl;
    }

    public String getNTWSmlLogoUrl() {
        return NTWSmlLogoUrl;
    }

    public void setNTWSmlLogoUrl(String nTWSmlLogoUrl) {
        NTWSmlLogoUrl = nTWSmlLogoUrl;
    }

    /**
     * Only "Y", in any case, gives true; null, "N", "yes" or "true" give false.
     */
    public boolean getIsUVEnabled() {
        if ("Y".equalsIgnoreCase(isUVEnabled)) {
            return true;
        }
        return false;
    }

    public void setIsUVEnabled(String isUVEnabled) {
        this.isUVEnabled = isUVEnabled;
    }
}
