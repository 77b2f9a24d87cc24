/*
 * Records whether airplane mode is now on in the shared Constants flag and rebroadcasts the change
 * as "airplane_mode_on" or "airplane_mode_off". The state is read again through CommonUtils rather
 * than taken from the intent's extras.
 */
package com.jalrotor.appcollection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.utils.common.CommonUtils;

@SuppressWarnings({"PMD.SingularField", "AbcComplexityCriteria"})
public class AirplaneModeReceiver extends BroadcastReceiver {

    private boolean mIsAirplaneEnabled = false;

    @SuppressWarnings("checkstyle:FinalClassCheck")
    @Override
    public void onReceive(Context context, Intent intent) {

        mIsAirplaneEnabled = CommonUtils.isAirplaneModeON(context);
        if (mIsAirplaneEnabled) {
            // The flag is set before the broadcast goes out, so receivers of it see the new value.
            Constants.WIFI_OFF_THROUGH_AIRPLANE_MODE = true;
            context.sendBroadcast(new Intent("airplane_mode_on"));
        } else {
            Constants.WIFI_OFF_THROUGH_AIRPLANE_MODE = false;
            context.sendBroadcast(new Intent("airplane_mode_off"));
        }
    }
}
