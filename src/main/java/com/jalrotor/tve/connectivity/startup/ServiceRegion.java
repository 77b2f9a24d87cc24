/*
 * Holds one service region record that Gson fills from JSON. The SerializedName annotations map
 * the keys serviceregion, regionID and USI onto the three fields, and the getters and setters only
 * read and write those fields.
 */
package com.jalrotor.tve.connectivity.startup;

import com.google.gson.annotations.SerializedName;

public class ServiceRegion {
    @SerializedName("serviceregion") private String serviceRegion;
    @SerializedName("regionID") private String regionId;
    @SerializedName("USI") private String usi;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getServiceRegion() {
        return serviceRegion;
    }

    public void setServiceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
    }

    public String getUsi() {
        return usi;
    }

    public void setUsi(String usi) {
        this.usi = usi;
    }
}
