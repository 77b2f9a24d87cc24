/*
 * Unpacks a device-list-changed broadcast and forwards it to the VmsRecieverAppInterface given at
 * construction. The four values passed on are the VMS IP, the uuid, the registration status and an
 * added flag. A missing string extra arrives as null and a missing boolean extra as false.
 */
package com.jalrotor.appcollection.vmsmob.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.vmsmob.listeners.VmsRecieverAppInterface;

public class DeviceListChangedReceiver extends BroadcastReceiver {
    private VmsRecieverAppInterface vmsRecieverAppInterface;

    public DeviceListChangedReceiver(VmsRecieverAppInterface vmsRecieverAppInterface) {
        this.vmsRecieverAppInterface = vmsRecieverAppInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String vmsIp = intent.getStringExtra("com.vzm.extras.vms.ip");
        String vmsuuId = intent.getStringExtra("com.vzm.extras.vms.uuid");
        boolean isRegistred = intent.getBooleanExtra("com.vzm.extras.vms.reg.status", false);
        boolean isDeviceAdded = intent.getBooleanExtra("com.vzm.extras.vms.added", false);
        // The listener takes the added flag first and the registration status last, which differs
        // from the order the extras are read.
        vmsRecieverAppInterface.onDeviceListChangedReceiver(isDeviceAdded, vmsIp, vmsuuId, isRegistred);

    }
}
