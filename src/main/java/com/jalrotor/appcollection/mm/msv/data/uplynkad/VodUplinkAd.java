/*
 * Describes one ad in the stream: its identifiers, click strings, the id of the slot it belongs to
 * and its duration, start and end times as floats. VodUplynkAdInfo groups ads by that slot id and
 * turns start_time and end_time into whole seconds times 1000 before comparing them with a player
 * position.
 */
package com.jalrotor.appcollection.mm.msv.data.uplynkad;

import java.io.Serializable;

public class VodUplinkAd implements Serializable {

    String Asset_id;
    String ad_id;
    String[] clicks;
    float duration;
    float start_time;
    /**
     * start_time and end_time both count as inside the ad in those lookups, so a position equal to
     * either bound matches.
     */
    float end_time;

    String external_id;
    int index;
    /**
     * Matched with String.equals against a slot's id, so the comparison is exact and
     * case-sensitive.
     */
    String slot;


    public String[] getClicks() {
        return clicks;
    }

    public void setClicks(String[] clicks) {
        this.clicks = clicks;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAsset_id() {
        return Asset_id;
    }

    public void setAsset_id(String asset_id) {
        Asset_id = asset_id;
    }

    public float getDuration() {

        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getEnd_time() {
        return end_time;
    }

    public void setEnd_time(float end_time) {
        this.end_time = end_time;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public float getStart_time() {
        return start_time;
    }

    public void setStart_time(float start_time) {
        this.start_time = start_time;
    }
}
