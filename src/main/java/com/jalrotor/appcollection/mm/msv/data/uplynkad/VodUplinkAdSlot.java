package com.jalrotor.appcollection.mm.msv.data.uplynkad;

import java.io.Serializable;

/**
 * One ad break of a VOD asset; ads name it through their slot field. Times are in seconds.
 */
public class VodUplinkAdSlot implements Serializable {

    /**
     * Field names mirror payload keys, as in VodUplinkAd.
     */
    String id;
    float start_time;
    float end_time;

    public String getId() {
        return id;
    }

    public float getStart_time() {
        return start_time;
    }

    public float getEnd_time() {
        return end_time;
    }
}
