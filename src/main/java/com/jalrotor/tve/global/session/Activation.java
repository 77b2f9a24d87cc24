/*
 * Activation data parsed by Gson from the activation response and stored inside Account. Most
 * members are plain fields and accessors. The derived checks read those fields. Session timing
 * parses SessionTimeout as GPS time, converts it to Unix seconds and compares it with the clock.
 * isExpired and shouldRefreshVZToken then apply 20-second and 300-second thresholds to that
 * result. Channel IDs are split from one pipe-separated string and cached on first use. Status
 * codes are checked against a fixed error list, and checkIfDeviceInHome lets app preferences
 * override the server's in-home flag.
 */
package com.jalrotor.tve.global.session;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.GPSUnixTimeConversion;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.dvr.DvrProfile;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Activation {

    /**
     * Log tag used when splitting the channel list fails.
     */
    private static final String TAG = Activation.class.getName();
    @SerializedName("AccessToken")
    private String accessToken;

    @SerializedName("BootStrapUrl")
    private String bootStrapUrl;

    @SerializedName("ConfigOverride")
    private String configOverride;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("DeviceType")
    private String deviceType;

    @SerializedName("EASTimeSlot")
    private int easTimeSlot;

    @SerializedName("EASUrl")
    private String easUrl;

    @SerializedName("EPGRegion")
    private String epgRegion;

    @SerializedName("FipsCode")
    private String fipsCode;

    /**
     * Filled from the JSON key "KeyPollInterval".
     */
    @SerializedName("KeyPollInterval")
    private String keyPoolInterval;

    @SerializedName("MasterPlaylistURL")
    private String masterPlaylistUrl;

    @SerializedName("IsModTV")
    private String modTV;

    @SerializedName("IsNewEULA")
    private String newEULA;

    @SerializedName("Reason")
    private String reason;

    /**
     * Holds a number as text; getSessionTimeOutInGPSUnixTime parses it with Long.parseLong, so a
     * null or non-numeric value makes every timing method throw.
     */
    @SerializedName("SessionTimeout")
    private String sessionTimeOut;

    /**
     * isHydraActivationError matches this against HYDRA_ERROR_CODE_LIST; a missing JSON value
     * leaves the int at 0, which is not in the list.
     */
    @SerializedName("StatusCode")
    private int statusCode;

    @SerializedName("SubscribedChannels")
    private String subscribedChannels;

    @SerializedName("UserId")
    @NonNull
    private String userId;

    @SerializedName("VMSDevices")
    private String vmsDevices;

    @SerializedName("VZ-Token")
    private String vzToken;

    @SerializedName("ZipCode")
    private String zipCode;

    @SerializedName("SubscriberStatus")
    private String subscriberStatus;
 
    @SerializedName("IsQuantumUser")
    private boolean quantumUser;
    
    @SerializedName("IsDeviceInHome")
    private boolean deviceInHome;

    @SerializedName("MarketType")
    private String marketType;

    @SerializedName("SubscriberRegion")
    private String regionId;

    @SerializedName("WanIp")
    private String wanIp;

    @SerializedName("DeviceProfile")
    @Ignore
    private List<DvrProfile> dvrProfiles;

    private String TZOffset;


    /**
     * Cache for getSubscribedChannelIds. Once it is filled it is returned as is;
     * setSubscribedChannels does not reset it.
     */
    @Ignore
    String[] subscribedChannelIds = null;

    /**
     * These public codes sit outside the error list, except 21, so isHydraActivationError returns
     * false for 14, 20, 23 and 26.
     */
    public static final int ERR_WANIP_CHANGED_14 = 14;
    public static final int ERR_ACCOUNT_PENDING_INSTALL_20 = 20;
    public static final int ERR_ACCOUNT_PENDING_EXCEEDED_21 = 21;
    public static final int ERR_ACCOUNT_VIDEO_COMPLETER_23 = 23;
    public static final int ERR_LOCAL_FRANCHISE_ACCOUNT_26 = 26;
    /**
     * Codes that isHydraActivationError treats as activation errors, including 21 and -1.
     */
    private static final Integer[] HYDRA_ERROR_CODES = new Integer[]{-1, 1, 3, 7, 9, 10, 11, 12, 13, 17, 18, 19, ERR_ACCOUNT_PENDING_EXCEEDED_21, 22};
    /**
     * Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<Integer> HYDRA_ERROR_CODE_LIST = Arrays.asList(HYDRA_ERROR_CODES);

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBootStrapUrl() {
        return bootStrapUrl;
    }

    public void setBootStrapUrl(String bootStrapUrl) {
        this.bootStrapUrl = bootStrapUrl;
    }

    public String getConfigOverride() {
        return configOverride;
    }

    public void setConfigOverride(String configOverride) {
        this.configOverride = configOverride;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInHome(boolean deviceInHome) {
        this.deviceInHome = deviceInHome;
    }

    public boolean isDeviceInHome() {
        return this.deviceInHome;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getEasTimeSlot() {
        return easTimeSlot;
    }

    public void setEasTimeSlot(int easTimeSlot) {
        this.easTimeSlot = easTimeSlot;
    }

    public String getEasUrl() {
        return easUrl;
    }

    public void setEasUrl(String easUrl) {
        this.easUrl = easUrl;
    }

    public String getEpgRegion() {
        return epgRegion;
    }

    public void setEpgRegion(String epgRegion) {
        this.epgRegion = epgRegion;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getFipsCode() {
        return fipsCode;
    }

    public void setFipsCode(String fipsCode) {
        this.fipsCode = fipsCode;
    }

    public String getKeyPoolInterval() {
        return keyPoolInterval;
    }

    public void setKeyPoolInterval(String keyPoolInterval) {
        this.keyPoolInterval = keyPoolInterval;
    }

    public String getMasterPlaylistUrl() {
        return masterPlaylistUrl;
    }

    public void setMasterPlaylistUrl(String masterPlaylistUrl) {
        this.masterPlaylistUrl = masterPlaylistUrl;
    }

    public String getModTV() {
        return modTV;
    }

    public void setModTV(String modTV) {
        this.modTV = modTV;
    }

    public String getNewEULA() {
        return newEULA;
    }

    public void setNewEULA(String newEULA) {
        this.newEULA = newEULA;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSessionTimeOut() {
        return sessionTimeOut;
    }

    public void setSessionTimeOut(String sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSubscribedChannels() {
        return subscribedChannels;
    }

    public void setSubscribedChannels(String subscribedChannels) {
        this.subscribedChannels = subscribedChannels;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVmsDevices() {
        return vmsDevices;
    }

    public void setVmsDevices(String vmsDevices) {
        this.vmsDevices = vmsDevices;
    }

    public String getVzToken() {
        return vzToken;
    }

    public void setVzToken(String vzToken) {
        this.vzToken = vzToken;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTZOffset() {
        return TZOffset;
    }

    public void setTZOffset(String TZOffset) {
        this.TZOffset = TZOffset;
    }

    public String getSubscriberStatus() {
        return subscriberStatus;
    }

    public void setSubscriberStatus(String subscriberStatus) {
        this.subscriberStatus = subscriberStatus;
    }

    public boolean isQuantumUser() {
        return quantumUser;
    }

    public void setQuantumUser(boolean quantumUser) {
        this.quantumUser = quantumUser;
    }

    public boolean isSubscriber() {
        // Subscriber status "A" counts as subscribed, in any case; null or any other value gives
        // false.
        return StringUtils.equalsIgnoreCase("A", getSubscriberStatus());
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getWanIp() {
        return wanIp;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }

    public List<DvrProfile> getDvrProfiles() {
        return dvrProfiles;
    }

    public void setDvrProfiles(List<DvrProfile> dvrProfiles) {
        this.dvrProfiles = dvrProfiles;
    }

    /**
     * Returns whether the device counts as in home. When the VMS setting is
     * enforced or the out-of-home setting is on, the out-of-home setting
     * decides; otherwise the activation's IsDeviceInHome value is used.
     */
    public boolean checkIfDeviceInHome() {
        boolean enforcedVmsSetting = FiosTVApplication.getInstance().getPrefManager().getEnforcedVmsSetting();
        boolean ooh = FiosTVApplication.getInstance().getPrefManager()
                .getOOHSettingStatus();

        // ooh wins. When ooh is true the result is false, whatever the enforced setting is. When
        // only the enforced setting is true, the result is true. Only when both are false is the
        // server's deviceInHome value returned.
        if (enforcedVmsSetting || ooh) {
            if (ooh) {
                return false;
            } else {
                return true;
            }
        } else {
            return this.isDeviceInHome();
        }
    }

    /**
     * Splits on a literal '|' (escaped because split takes a regex), e.g. "5|7|12" gives
     * ["5","7","12"] and "5||7" gives ["5","","7"]; trailing empty parts are dropped by
     * String.split.
     */
    public String[] getSubscribedChannelIds() {
        try {
            if (subscribedChannelIds == null) {
                subscribedChannelIds = getSubscribedChannels().split("\\|");
                return subscribedChannelIds;
            }
        } catch (Exception e) {
            MsvLog.e(TAG, e);
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }
        return subscribedChannelIds;
    }

    public boolean isHydraActivationError() {
        // The int status code is autoboxed to Integer, so contains matches by value, e.g. 21 gives
        // true and 0 gives false.
        if (HYDRA_ERROR_CODE_LIST.contains(getStatusCode())) {
            return true;
        }
        return false;
    }

    public long getSessionTimeOutInGPSUnixTime() {
        // Parses the stored GPS time and converts it to Unix time; the timing methods below depend
        // on this result.
        return GPSUnixTimeConversion.gpsToUnixTimeConversion(Long.parseLong(getSessionTimeOut()));
    }

    public long getSecondsUntilTimeOut() {
        // Subtracts the current Unix time in seconds. For example, a converted timeout of
        // 1,000,300 at a current time of 1,000,000 gives 300; a past timeout gives a negative
        // value.
        return getSessionTimeOutInGPSUnixTime() - System.currentTimeMillis() / 1000;
    }

    public boolean isExpired() {
        // Keeps a 20-second margin: 20 seconds left already counts as expired, 21 does not.
        return getSecondsUntilTimeOut() - 20 <= 0;
    }

    public boolean shouldRefreshVZToken() {
        // Refresh is due once fewer than 300 seconds remain: 299 gives true, 300 gives false, and
        // any expired session also gives true.
        return getSecondsUntilTimeOut() < 300;
    }
}
