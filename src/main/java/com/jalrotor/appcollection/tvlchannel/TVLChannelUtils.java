package com.jalrotor.appcollection.tvlchannel;

import android.text.TextUtils;

import com.jalrotor.tve.global.session.Session;

import org.apache.commons.lang3.ArrayUtils;

public class TVLChannelUtils {

    /**
     * This method will check the channel is supported for DashBoard access or not
     *
     * @param channelId String Channel Id
     * @return boolean If The channel is supported No - FALSE Else TRUE
     */
    public static boolean isLiveTVForDashboard(String channelId) {
        // Looks up by map key only (flag false), so channelId must match the stored key, not the
        // afsid.
        return TVLChannelManager.getInstance().checkForLTV(channelId, false);
    }

    /**
     * @param channelId String Channel id
     * @return true if channel subscribed false otherwise.
     */
    public static boolean isChannelSubscribed(String channelId) {
        // Returns false when the channel is not cached yet, or when it has no afsid.
        TVLChannel channel = TVLChannelManager.getInstance().getChannel(channelId);
        if (null != channel) {
            String afsId = channel.getAfsid();
            if (!TextUtils.isEmpty(afsId)) {
                String[] subscribedChannelIds = Session.getActivation().getSubscribedChannelIds();
                // Compares the channel's afsid against the session's subscribed ids; a null array
                // gives false.
                if (ArrayUtils.contains(subscribedChannelIds, afsId)) {
                    // channel exists
                    return true;
                }
            }
        }
        return false;
    }
}
