/*
 * Reads a short in-home status code from a broadcast, shows a toast and logs a line for each of
 * the three known codes. It then tells the VmsRecieverAppInterface whether the device is in home.
 * Codes 2000 and 2001 count as in home. Code 2002, any other code and a missing extra all report
 * false.
 */
package com.jalrotor.appcollection.vmsmob.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.listeners.VmsRecieverAppInterface;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;

public class InHomeStatusBroadcastRcv extends BroadcastReceiver {
    private final String TAG = InHomeStatusBroadcastRcv.class.getName();
    private VmsRecieverAppInterface vmsRecieverAppInterface;

    public InHomeStatusBroadcastRcv(VmsRecieverAppInterface vmsRecieverAppInterface) {
        this.vmsRecieverAppInterface = vmsRecieverAppInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is missing, the 2002 default sends the intent down the "not found"
        // branch.
        short inHomeStatus = intent.getShortExtra("com.vz.inhome.extra", (short) 2002);
        MsvLog.d(TAG, "InHomeStatusBroadcastRcv: onReceived()" + inHomeStatus);
        boolean isInHome = false;

        switch (inHomeStatus) {
            case 2000:
                VMSUtils.showToastMessage("Registered VMS Found");
                MsvLog.d(TAG, " Registered VMS found");
                isInHome = true;
                break;
            case 2001:
                VMSUtils.showToastMessage("VMS in proximity found");
                MsvLog.d(TAG, " VMS in proximity found");
                isInHome = true;
                break;
            // This case falls through to the default's break, leaving isInHome false.
            case 2002:
                VMSUtils.showToastMessage("VMS not found");
                MsvLog.d(TAG, " VMS not found");
            default:
                break;
        }

    // Every received intent reaches the listener, including those with unknown codes.
    vmsRecieverAppInterface.onInHomeReceiver(isInHome);   }
}
