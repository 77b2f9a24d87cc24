/*
 * Models one scheduled linear TV airing from the dashboard service, adding channel, timing,
 * series, ratings and stream fields to BaseAsset. Gson fills it from JSON, renaming the timestamp
 * keys. toBundle and fromBundle save and restore it as a positional Bundle whose first slot is
 * BaseAsset's own bundle. Times are kept exactly as received and converted to milliseconds only in
 * the getters.
 */
package com.jalrotor.tve.connectivity.video.dashboard;

import android.os.Bundle;

import com.jalrotor.tve.connectivity.video.Ratings;
import com.jalrotor.tve.models.BaseAsset;
import com.jalrotor.tve.screens.base.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinearAsset extends BaseAsset {
    private String dvrChannelId;
    private String channelId;
    private String language;
    /**
     * Gson maps the JSON keys "startTimestamp" and "endTimestamp" onto these fields without
     * changing their unit.
     */
    @SerializedName("startTimestamp")
    private long startTime;
    @SerializedName("endTimestamp")
    private long endTime;
    private String seriesId;
    private String channelName;
    private Ratings ratings;
    private String streamUrl;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String id) {
        channelId = id;
    }

    /**
     * Returns the same channelId value as getChannelId; no separate service id is stored.
     */
    public String getServiceId() {
        return channelId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String lang) {
        language = lang;
    }

    // timestamps are stored in seconds
    public long getStartTime() {
        // Converts to milliseconds, so a stored 90 becomes 90000. The multiply uses long
        // arithmetic, so it does not overflow as int math would.
        return startTime * 1000L;
    }

    /**
     * Takes the raw seconds value as is; passing a value from getStartTime would scale it by 1000
     * again on the next get.
     */
    public void setStartTime(long ts) {
        startTime = ts;
    }

    public long getEndTime() {
        return endTime * 1000L;
    }

    public void setEndTime(long ts) {
        endTime = ts;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String id) {
        seriesId = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String name) {
        channelName = name;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public void setRatings(Ratings rating) {
        ratings = rating;
    }

    /**
     * Writes the raw second fields rather than the getters, so restoring them through the setters
     * keeps the same unit.
     */
    @Override
    public Bundle toBundle(Bundle bundle) {
        // Positional layout: the super bundle, language, start, end, series id, channel name,
        // ratings, channel id, DVR channel id, stream URL. fromBundle must mirror this order.
        return saveValues(bundle,
            super.toBundle(new Bundle()),
            language,
            startTime,
            endTime,
            seriesId,
            channelName,
            ratings == null ? null : ratings.toBundle(new Bundle()),
            channelId,
            dvrChannelId,
            streamUrl
        );
    }

    @Override
    public LinearAsset fromBundle(Bundle bundle) {
        Unwrapper unwrapper = new Unwrapper(bundle);
        super.fromBundle((Bundle) unwrapper.getValue());
        setLanguage(unwrapper.getStringValue());
        // The cast expects the boxed long that toBundle stored in this slot.
        setStartTime((Long)unwrapper.getValue());
        setEndTime((Long)unwrapper.getValue());
        setSeriesId(unwrapper.getStringValue());
        setChannelName(unwrapper.getStringValue());
        // Ratings arrives as the child Bundle from its own toBundle and is rebuilt into a fresh
        // Ratings instance.
        setRatings(new Ratings().fromBundle((Bundle)unwrapper.getValue()));
        setChannelId(unwrapper.getStringValue());
        setDvrChannelId(unwrapper.getStringValue());
        setStreamUrl(unwrapper.getStringValue());
        return this;
    }

    /**
     * Holds channel attribute flags with plain accessors. Because it is a non-static inner class,
     * each instance needs an enclosing LinearAsset to be created.
     */
    public class MobileQualifiers implements Serializable {
        private String channelType;
        private boolean isHD;
        private boolean isAdult;
        private boolean inHome;
        private String bitmapId;
        private boolean outOfHome;
        private boolean vmsOttChannel;

        public boolean isVmsOttChannel() {
            return vmsOttChannel;
        }

        public void setVmsOttChannel(boolean isVmsOttChannel) {
            this.vmsOttChannel = isVmsOttChannel;
        }

        public boolean isInHome() {
            return inHome;
        }

        public void setInHome(boolean inHome) {
            this.inHome = inHome;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public boolean isOutOfHome() {
            return outOfHome;
        }

        public void setOutOfHome(boolean outOfHome) {
            this.outOfHome = outOfHome;
        }

        public boolean isIsHD() {
            return isHD;
        }

        public void setIsHD(boolean isHD) {
            this.isHD = isHD;
        }

        public boolean isIsAdult() {
            return isAdult;
        }

        public void setIsAdult(boolean isAdult) {
            this.isAdult = isAdult;
        }

        public String getBitmapId() {
            return bitmapId;
        }

        public void setBitmapId(String bitmapId) {
            this.bitmapId = bitmapId;
        }
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getDvrChannelId() {
        return dvrChannelId;
    }

    public void setDvrChannelId(String id) {
        dvrChannelId = id;
    }
}
