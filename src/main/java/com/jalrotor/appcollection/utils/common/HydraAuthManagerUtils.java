/*
 * Reads and writes activation values through the application's preference manager. Subscribed
 * channels are stored as one pipe-delimited string and split into a list when read.
 */
package com.jalrotor.appcollection.utils.common;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HydraAuthManagerUtils{

    private static String TAG = "HydraAuthManagerUtils";

    public static void setSubscribedChannelList(String subscribedChannelList) {
        FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("hydra_activation_subscribedChannelList",
                subscribedChannelList);
    }

    public static List<String> getSubscribedChannelList() {
        String channelList = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("hydra_activation_subscribedChannelList");
        if (!TextUtils.isEmpty(channelList)) {
            // "|" is escaped because split takes a regex; "a|b|" gives [a, b] since trailing
            // empties drop, and "a||b" keeps an empty middle item.
            String[] chans = channelList.split("\\|");
            // Arrays.asList gives a fixed-size list, so add or remove throws, unlike the empty
            // ArrayList returned for a null or empty string.
            return Arrays.asList(chans);
        } else {
            return new ArrayList<>();
        }
    }

    public static String getSubscribedChannelString() {
        String channelList = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("hydra_activation_subscribedChannelList");
        return channelList;
    }

    /**
     * Check if the device is in home.
     *
     * @return Status of isDeviceInHome
     */
    @SuppressWarnings("ConstantConditions")
    @Deprecated
    public static boolean isDeviceInHome(){

        boolean isDeviceInHome = FiosTVApplication.getInstance().getPrefManager().
                getBooleanPrefValue("hydra_activation_IsDeviceInHome");

        boolean isVMSEnabled = FiosTVApplication.getInstance().getPrefManager().getEnforcedVmsSetting();
        boolean isOohSettingEnabled = FiosTVApplication.getInstance().getPrefManager().getOOHSettingStatus();

        // either setting overrides the stored in-home flag
        if(isVMSEnabled||isOohSettingEnabled){
            // With VMS on and OOH off this returns true; with OOH on it returns false whatever the
            // VMS flag.
            return !isOohSettingEnabled;
        }
        return isDeviceInHome;
    }


}
