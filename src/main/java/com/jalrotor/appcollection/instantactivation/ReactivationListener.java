/*
 * Callback contract for a channel's reactivation outcome: success with a response value, or
 * failure with a status code and an exception.
 */
package com.jalrotor.appcollection.instantactivation;

import com.jalrotor.appcollection.data.HydraChannel;

public interface ReactivationListener {

    void onReactivationSuccess(HydraChannel channelItem, String responseValue);

    public void onReactivationFailed(HydraChannel channelItem, String statusCode, Exception exc);
}
