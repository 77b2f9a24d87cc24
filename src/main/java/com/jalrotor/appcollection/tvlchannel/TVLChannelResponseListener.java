package com.jalrotor.appcollection.tvlchannel;

import android.os.Message;

/**
 * Reports a channel request result; the same callback carries both outcomes.
 */
interface TVLChannelResponseListener {

    /**
     * Called when the response is received.
     * It gets called for both the success and the failure cases.
     * @param message the response message
     * @param hasSucceeded true if the request has been successfully completed.
     */
    void onTVLChannelResponseUpdate(Message message, boolean hasSucceeded);
}
