/*
 * Describes one set-top box as a Room entity keyed by stbId, with Gson names mapping several JSON
 * keys onto fields. A box can be built empty with empty strings, copied from another box, or
 * filled from a DvrProfile. None of these constructors carries the selected flag. Setting the time
 * offset also pushes it into the shared user profile.
 */
package com.jalrotor.tve.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.tve.connectivity.dvr.DvrProfile;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.BooleanUtils;

@Entity
public class SettopBox {

    /**
     * Room needs a non-null primary key; the no-arg constructor starts it as an empty string.
     */
    @NonNull
    @PrimaryKey
    private String stbId;
    private String model;
    private String regionId;
    private int timeOffset;
    @SerializedName("vhoId")
    private String vho;
    @SerializedName("display")
    private String displayName;
    private String status;
    @SerializedName("circuitID")
    private String circuitId;
    @SerializedName("SerialNum")
    private String stbSerialNum;
    /**
     * This annotation applies to dVREnabled below, which is read from the JSON key isDVR.
     */
    @SerializedName("isDVR")

    private boolean dVREnabled ;

    private boolean isCloudDVR;

    private String modelType;

    private String ProvFeature;

    private boolean selected;

    public SettopBox() {

        stbId = "";
        model = "";
        regionId = "";
        timeOffset = 0;
        vho = "";
        displayName = "";
        status = "";
        circuitId = "";
        stbSerialNum = "";
        dVREnabled = false;
        isCloudDVR = false;
        modelType = "";
        ProvFeature = "";
    }

    /**
     * A null argument leaves every field at its Java default (null strings, offset 0, false flags)
     * instead of the empty strings the no-arg constructor sets.
     */
    public SettopBox(SettopBox stb) {
        if (stb != null) {
            stbId = stb.getStbId();
            regionId = stb.getRegionId();
            timeOffset = stb.getTimeOffset();
            vho = stb.getVho();
            displayName = stb.getDisplayName();
            status = stb.getStatus();
            circuitId = stb.getCircuitId();
            stbSerialNum = stb.getStbSerialNum();
            dVREnabled = stb.getDVREnabled();
            model = stb.getModel();
            isCloudDVR = stb.isCloudDVR();
            modelType = stb.getModelType();
            ProvFeature = stb.getProvFeature();
        }
    }

    /**
     * dvrProfile is dereferenced straight away, so it must not be null.
     */
    public SettopBox(DvrProfile dvrProfile) {

        stbId = dvrProfile.getStbId();

        regionId = dvrProfile.getRegionId();

        // The field is assigned directly, so unlike setTimeOffset this does not update the user
        // profile. A value that fails to parse, such as null or "5.5", leaves the offset at 0,
        // while "-300" gives -300.
        try {
            timeOffset = Integer.parseInt(dvrProfile.getTimeOffset());
        }catch (Exception e){}

        vho = dvrProfile.getVhoId();
        displayName = dvrProfile.getDisplay();
        status = dvrProfile.getStatus();
        circuitId = dvrProfile.getCircuitId();
        stbSerialNum = dvrProfile.getSerialNum();
        // BooleanUtils.toBoolean turns a null flag into false.
        dVREnabled = BooleanUtils.toBoolean(dvrProfile.isDvr());
        model = dvrProfile.getDeviceModel();
        isCloudDVR = BooleanUtils.toBoolean(dvrProfile.isCloudDvr());
        modelType = dvrProfile.getDeviceModelType();
        ProvFeature = dvrProfile.getProvFeature();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setStbSerialNum(String stbSerialNum) {
        this.stbSerialNum = stbSerialNum;
    }

    public String getStbSerialNum() {
        return stbSerialNum;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }

    public String getStbId() {
        return stbId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setVho(String vho) {
        this.vho = vho;
    }

    public String getVho() {
        return vho;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Writes through to the static FiosTVApplication.userProfile, which must already be set when
     * this is called.
     */
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
        FiosTVApplication.userProfile.setTimeOffset(this.timeOffset);
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setCircuitId(String circuitId) {
        this.circuitId = circuitId;
    }

    public String getCircuitId() {
        return circuitId;
    }

    public void setDVREnabled(boolean dVREnabled) {
        this.dVREnabled = dVREnabled;
    }

    public boolean getDVREnabled() {
        return dVREnabled;
    }

    public boolean isCloudDVR() {
        return isCloudDVR;
    }

    public void setCloudDVR(boolean cloudDVR) {
        isCloudDVR = cloudDVR;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getProvFeature() {
        return ProvFeature;
    }

    public void setProvFeature(String provFeature) {
        ProvFeature = provFeature;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Only the id, the DVR flag and ProvFeature are printed; a no-arg instance gives [stbId:,
     * isDvr:false, ProvFeature:].
     */
    @Override
    public String toString() {
        return String.format("[stbId:%s, isDvr:%s, ProvFeature:%s]",
                stbId, dVREnabled, ProvFeature);
    }
}
