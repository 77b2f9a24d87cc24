package com.jalrotor.appcollection;

import com.jalrotor.appcollection.data.HydraActivation;
import com.jalrotor.appcollection.mm.msv.data.Promotion;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Process-wide state holder; the instance fields live only in memory, while the WAN IP, EPG region
 * and promotion flag setters write to preferences instead.
 */
public class Blackboard {

    /**
     * The Constant TAG.
     */
    private static final String TAG = Blackboard.class.getSimpleName();
    /**
     * The private hydra activation.
     */
    private HydraActivation hydraActivation = null;

    /**
     * The instance variable for Blackboard.
     */
    private static Blackboard mBlackboardInstance;

    /**
     * Boolean variable to check if the device is in home.
     */
    private boolean isDeviceInHome;
    private boolean isWatchNowVisible;
    private boolean isAppInBackground = false;


    /**
     * Protected constructor to prevent instances from being created other than from getInstance()
     * method
     */
    protected Blackboard() {

    }

    /**
     * Gets the checks if is app in background.
     *
     * @return the checks if is app in background
     */
    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    /**
     * Sets the app in background.
     *
     * @param isAppInBackground the new app in background
     */
    public void setAppInBackground(boolean isAppInBackground) {
        this.isAppInBackground = isAppInBackground;
    }

    /**
     * Gets the single instance of Blackboard.
     *
     * @return single instance of Blackboard
     */
    public static Blackboard getInstance() {
        // Lazy creation is locked on the class so two threads cannot each build their own
        // instance.
        synchronized (Blackboard.class) {
            if (mBlackboardInstance == null)
                mBlackboardInstance = new Blackboard();
        }
        return mBlackboardInstance;
    }

    /**
     * Return the Wan IP address passed at the time of hydra activation.
     *
     * @return WanIP address of current home network
     */
    public String getWanIp() {
        // Read from the preference that setWanIp writes with the activation's address.
        String WanIp = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("wan_ip_address");

        // Null or empty falls back to the loopback address, so callers never get an empty value.
        if (StringUtils.isEmpty(WanIp)) {
            WanIp = "127.0.0.1";
        }

        return WanIp;
    }

    /**
     * Sets the wan ip.
     *
     * @param wanIp the new wan ip
     */
    public void setWanIp(String wanIp) {
        FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("wan_ip_address", wanIp);
    }

    /**
     * Checks if is watch now visible.
     *
     * @return true, if is watch now visible
     */
    public boolean isWatchNowVisible() {
        return isWatchNowVisible;
    }

    /**
     * Sets the watch now visible.
     *
     * @param isWatchNowVisible the new watch now visible
     */
    public void setWatchNowVisible(boolean isWatchNowVisible) {
        this.isWatchNowVisible = isWatchNowVisible;
    }

    /**
     * Set the hydra activation instance.
     *
     * @param hydraActivation HydraActivation data structure
     */
    public void setHydraActivation(HydraActivation hydraActivation) {
        this.hydraActivation = hydraActivation;
        // The stored argument is not consulted; the in-home state comes from the session
        // activation.
        setDeviceInHome(Session.getActivation().isDeviceInHome());
    }

    /**
     * Set the Device in home flag
     *
     * @param isDeviceInHome Boolean value True if device in home else false
     */
    public void setDeviceInHome(boolean isDeviceInHome) {

        // The last TV channel is reset only when the in-home state actually flips; setting the
        // same value twice keeps it.
        if (this.isDeviceInHome != isDeviceInHome) {
            CommonUtils.setLastTvChannel(null);


        }
        this.isDeviceInHome = isDeviceInHome;
    }

    /**
     * Sets the epg region id.
     *
     * @param epgRegionID the new epg region id
     */
    public void setEPGRegionID(String epgRegionID) {
        FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("hydra_activation_epgregionid", epgRegionID);
    }

    /**
     * Gets the channel logo url suffix.
     *
     * @return the channel logo url suffix
     */
    public String getChannelLogoUrlSuffix() {
        return LiveTVUtils.getChannelLogoUrlSuffix();
    }

    /**
     * this will have list of promotions
     *
     * @param promotionsList the list of promotions
     */
    public void setPromotionsList(List<Promotion> promotionsList) {
        // Cleared first so a null list or a list without the matching id leaves the flag false.
        setFirstTimeRentFree(false);

        if (promotionsList == null) return;

        for (Promotion promotion : promotionsList) {

            MsvLog.i(TAG, "promotion.getId() in PromotionsList............. " + promotion.getId());
            // Case-insensitive match on id "99"; a promotion whose id is null throws here. The
            // loop stops at the first match.
            if (promotion.getId().equalsIgnoreCase("99")) {
                setFirstTimeRentFree(true);
                break;

            }

        }
    }

    /**
     * this will return if promotion id is 99.
     *
     * @return isFirstTimeRentFree
     */
    public boolean isFirstTimeRentFree() {
        return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("user_promotion_isFirstTimeRentFree");
    }

    /**
     * Sets the first time rent free.
     *
     * @param isFirstTimeRentFree the new first time rent free
     */
    public void setFirstTimeRentFree(boolean isFirstTimeRentFree) {
        FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("user_promotion_isFirstTimeRentFree", isFirstTimeRentFree);
    }

    /**
     * The UUID stored inside BlackBoard
     */
    private String uuid;


    /**
     * Store UUID inside BlackBoard
     *
     * @param _uuid the UUID
     */
    public void setUUID(String _uuid) {
        this.uuid = _uuid;
    }

    /**
     * Fetch UUID from BlackBoard
     *
     * @return UUID
     */
    public String getUUID() {
        // An empty UUID is replaced by a generated one, which is stored and returned.
        if (StringUtils.isEmpty(uuid)) {
            uuid = CommonUtils.getUUIDString();
        }

        return uuid;
    }
}
