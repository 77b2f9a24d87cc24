/*
 * Turns the system HDMI state broadcast into a stored state plus one of two app broadcasts,
 * "hdmi_plugged" or "hdmi_unplugged". Intents with any other action are ignored.
 */
package com.jalrotor.appcollection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class HdmiListener extends BroadcastReceiver {
    private static final String TAG = "HdmiListener";

    String toastMessage = "Event Received,state ..........";
    boolean HDMIPlugState = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Constants.ACTION_HDMI)) {
            MsvLog.v(TAG, "HDMI Action received");
             // A missing "state" extra counts as unplugged; the value is stored through
             // CommonUtils before the follow-up broadcast is sent.
             HDMIPlugState = intent.getBooleanExtra("state", false);
            CommonUtils.setHdmiState(HDMIPlugState);
            MsvLog.i(TAG, "HDMI:: HDMIPlugState" + HDMIPlugState);

            // If HDMIPlugState is true, HDMI is connected, if false, it's disconnected
            if (HDMIPlugState) {
                Intent hdmiPluggedIntent = new Intent("hdmi_plugged");
                context.sendBroadcast(hdmiPluggedIntent);
            } else {
                Intent hdmiUnPluggedIntent = new Intent("hdmi_unplugged");
                context.sendBroadcast(hdmiUnPluggedIntent);
            }
        }
    }

}
