/*
 * Carries what a playback request returns: the play URL, an interstitial URL, a prefix, a sid
 * string and, in ad_info, the ad layout of the stream. Every field starts null until set. ad_info
 * is the object whose methods find the ad that covers a player position, so callers go through it
 * rather than this class for ad timing.
 */
package com.jalrotor.appcollection.mm.msv.data.uplynkad;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class VodPlayUrlObj extends ResponseData implements Serializable {

    VodUplynkAdInfo ad_info;
    String interstitialURL;
    String playURL;
    String prefix;
    String sid;

    public VodPlayUrlObj() {
        super();
    }

    public VodUplynkAdInfo getAd_info() {
        return ad_info;
    }

    public void setAd_info(VodUplynkAdInfo ad_info) {
        this.ad_info = ad_info;
    }

    public String getInterstitialURL() {
        return interstitialURL;
    }

    public void setInterstitialURL(String interstitialURL) {
        this.interstitialURL = interstitialURL;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
