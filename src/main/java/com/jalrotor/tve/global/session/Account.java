/*
 * Room entity and Gson model for one signed-in account, keyed by the non-null usi string. The
 * Profile, SessionInfo and Activation objects are embedded, so Room flattens their columns into
 * this entity's table. When JSON is parsed, the "hydraData" object fills the Activation. getUserId
 * reads through to that Activation, and isInUS derives a location flag from the stored IP country
 * code.
 */
package com.jalrotor.tve.global.session;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

@Entity
public class Account {

    /**
     * Primary key for the Room table, filled from the JSON key "frontier_usi"; Room needs it
     * non-null to insert a row.
     */
    @SerializedName("frontier_usi")
    @NonNull
    @PrimaryKey
    private String usi;

    @SerializedName("profile")
    @Embedded
    private Profile profile;

    @SerializedName("sessionInfo")
    @Embedded
    private SessionInfo sessionInfo;

    /**
     * Maps the JSON object "hydraData" onto Activation, whose userId getUserId returns.
     */
    @SerializedName("hydraData")
    @NonNull
    @Embedded
    private Activation activation;

    @Ignore
    public String getUserId() {
        return activation.getUserId();
    }

    @SerializedName("ipCountryCode")
    private String ipCountryCode;

    @SerializedName("authz_cache_gz")
    private String authzCacheGz;

    @SerializedName("dst_username")
    private String dstUsername;

    @SerializedName("frontier_mediaroom_id")
    private String mediaRoomId;


    public String getAuthzCacheGz() {
        return authzCacheGz;
    }

    public void setAuthzCacheGz(String authzCacheGz) {
        this.authzCacheGz = authzCacheGz;
    }

    public String getDstUsername() {
        return dstUsername;
    }

    public void setDstUsername(String dstUsername) {
        this.dstUsername = dstUsername;
    }

    public String getMediaRoomId() {
        return mediaRoomId;
    }

    public void setMediaRoomId(String mediaRoomId) {
        this.mediaRoomId = mediaRoomId;
    }

    public String getUsi() {
        return usi;
    }

    public void setUsi(String usi) {
        this.usi = usi;
    }

    public String getIpCountryCode() {
        return ipCountryCode;
    }

    public void setIpCountryCode(String ipCountryCode) {
        this.ipCountryCode =
                ipCountryCode;
    }

    public boolean isInUS() {
        // The comparison ignores case, so "us" and "US" both give true; a null code gives false
        // rather than throwing.
        return StringUtils.equalsIgnoreCase("US", getIpCountryCode());
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public Activation getActivation() {
        return activation;
    }

    public void setActivation(Activation activation) {
        this.activation = activation;
    }
}
