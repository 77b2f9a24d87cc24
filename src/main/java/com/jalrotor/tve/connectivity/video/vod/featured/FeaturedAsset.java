/*
 * Holds one featured video-on-demand asset as a Room row in the "featured" table and converts it
 * to and from an Android Bundle. Ratings and episode details are stored through @Embedded as extra
 * columns of that same row. toBundle passes the parent asset's bundle first and then each field in
 * a fixed order to saveValues. fromBundle reads the values back through an Unwrapper in that same
 * order, so the two lists must always change together. The nested Ratings and EpisodeInfo types
 * follow the same paired pattern and are written as nested bundles.
 */
package com.jalrotor.tve.connectivity.video.vod.featured;

import android.os.Bundle;

import androidx.room.Embedded;
import androidx.room.Entity;

import com.jalrotor.tve.models.BaseAsset;
import com.jalrotor.tve.screens.base.ModelBase;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "featured")
public class FeaturedAsset extends BaseAsset {

    private boolean isHD;

    private String branding;

    private String cid;

    private boolean isUVEnable;

    private String metadataId;

    /**
     * Because this is embedded, the fields of Ratings become columns of the featured table rather
     * than a separate table.
     */
    @Embedded
    private Ratings ratings;

    private String runTime;

    @Embedded
    private EpisodeInfo episodeInfo;

    public boolean isHD() {
        return isHD;
    }

    public void setHD(boolean HD) {
        this.isHD = HD;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String id) {
        this.cid = id;
    }

    public boolean isUVEnable() {
        return isUVEnable;
    }

    public void setUVEnable(boolean UVEnable) {
        this.isUVEnable = UVEnable;
    }

    public String getMetadataId() {
        return metadataId;
    }

    public void setMetadataId(String id) {
        this.metadataId = id;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public void setRatings(Ratings ratings) {
        this.ratings = ratings;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public EpisodeInfo getEpisodeInfo() {
        return episodeInfo;
    }

    public void setEpisodeInfo(EpisodeInfo episodeInfo) {
        this.episodeInfo = episodeInfo;
    }

    /**
     * The parent's values go into a fresh Bundle that becomes the first item. A null ratings or
     * episodeInfo is passed as null rather than skipped, which keeps the argument list the same
     * length that fromBundle expects.
     */
    @Override
    public Bundle toBundle(Bundle bundle) {

        return saveValues(bundle,
                super.toBundle(new Bundle()),
                isHD,
                branding,
                cid,
                isUVEnable,
                metadataId,
                (ratings == null) ? null : ratings.toBundle(new Bundle()),
                runTime,
                (episodeInfo != null) ? episodeInfo.toBundle(new Bundle()) : null
        );
    }

    @Override
    public FeaturedAsset fromBundle(Bundle bundle) {
        // Values are read in this order: 1 parent bundle, 2 isHD, 3 branding, 4 cid, 5 isUVEnable,
        // 6 metadataId, 7 ratings bundle, 8 runTime, 9 episodeInfo bundle. This is exactly the
        // sequence of toBundle's arguments.
        Unwrapper bundleUnwrapper = new Unwrapper(bundle);
        super.fromBundle((Bundle) bundleUnwrapper.getValue());
        // The value at this position is cast to Boolean and then unboxed by setHD.
        setHD((Boolean) bundleUnwrapper.getValue());
        setBranding(bundleUnwrapper.getStringValue());
        setCid(bundleUnwrapper.getStringValue());
        setUVEnable((Boolean) bundleUnwrapper.getValue());
        setMetadataId(bundleUnwrapper.getStringValue());
        // A fresh Ratings object is always built and filled from the nested bundle; the current
        // ratings object is not reused.
        setRatings((new Ratings()).fromBundle((Bundle) bundleUnwrapper.getValue()));
        setRunTime(bundleUnwrapper.getStringValue());
        setEpisodeInfo((new EpisodeInfo()).fromBundle((Bundle) bundleUnwrapper.getValue()));
        return this;
    }

    /**
     * Extends the shared video Ratings with a TV rating string. Its bundle holds the parent's
     * bundle first and tvRatings second, and fromBundle reads them in that order.
     */
    public static class Ratings extends com.jalrotor.tve.connectivity.video.Ratings {

        private String tvRatings;

        public String getTvRatings() {
            return tvRatings;
        }

        public void setTvRatings(String tvRatings) {
            this.tvRatings = tvRatings;
        }

        @Override
        public Bundle toBundle(Bundle bundle) {
            return saveValues(bundle,
                    super.toBundle(new Bundle()),
                    tvRatings);
        }

        @Override
        public Ratings fromBundle(Bundle bundle) {
            Unwrapper bundleUnwrapper = new Unwrapper(bundle);
            super.fromBundle((Bundle) bundleUnwrapper.getValue());
            setTvRatings(bundleUnwrapper.getStringValue());
            return this;
        }
    }

    /**
     * Season and episode numbers are plain ints, so Gson leaves them at 0 when the JSON omits
     * them. The episode title is filled from the JSON key "title".
     */
    public static class EpisodeInfo extends ModelBase {
        private String seriesId;

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        @SerializedName("title")
        private String episodeTitle;

        public String getEpisodeTitle() {
            return episodeTitle;
        }

        public void setEpisodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
        }

        private int seasonId;

        public int getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        private int episodeId;

        public int getEpisodeId() {
            return episodeId;
        }

        public void setEpisodeId(int episodeId) {
            this.episodeId = episodeId;
        }

        /**
         * Unlike the other two types, there is no parent bundle here. Only four values are
         * written, and fromBundle reads them back as string, string, int, int.
         */
        @Override
        public Bundle toBundle(Bundle bundle) {
            return saveValues(bundle,
                    seriesId,
                    episodeTitle,
                    seasonId,
                    episodeId
            );
        }

        @Override
        public EpisodeInfo fromBundle(Bundle bundle) {
            Unwrapper bundleUnwrapper = new Unwrapper(bundle);
            setSeriesId(bundleUnwrapper.getStringValue());
            setEpisodeTitle(bundleUnwrapper.getStringValue());
            setSeasonId(bundleUnwrapper.getIntValue());
            setEpisodeId(bundleUnwrapper.getIntValue());
            return this;
        }
    }
}
