/*
 * Serializable holder for a stream URL, a channel number, a media play type string and an
 * encoded-stream flag. Each value is exposed through a plain getter and setter that performs no
 * checks.
 */
package com.jalrotor.appcollection.ui.filters.model;

import java.io.Serializable;

/**
 * Does not extend BaseFilterModel, so it cannot be passed where a filter model is expected.
 */
public class CustomCDNUrlModel implements Serializable {
    private String mUrl;
    private int mChannelNumber;
    private String mMediaPlayType;
    /**
     * False until setmEncodedStream changes it; ismEncodedStream reports the current value.
     */
    private boolean mEncodedStream;

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getmChannelNumber() {
        return mChannelNumber;
    }

    public void setmChannelNumber(int mChannelNumber) {
        this.mChannelNumber = mChannelNumber;
    }

    public String getmMediaPlayType() {
        return mMediaPlayType;
    }

    public void setmMediaPlayType(String mMediaPlayType) {
        this.mMediaPlayType = mMediaPlayType;
    }

    public boolean ismEncodedStream() {
        return mEncodedStream;
    }

    public void setmEncodedStream(boolean mEncodedStream) {
        this.mEncodedStream = mEncodedStream;
    }
}
