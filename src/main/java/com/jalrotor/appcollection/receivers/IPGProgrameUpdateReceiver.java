package com.jalrotor.appcollection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class IPGProgrameUpdateReceiver extends BroadcastReceiver {
    /**
     * Constant variable for storing TAG.
     */
    private static final String TAG =
            "com.jalrotor.appcollection.receivers.IPGProgrameUpdateReceiver";
    /**
     * Intent to hold notification receiver intent file.
     */
    private Intent mIntent;
    /**
     * Context for receiver.
     */
    private Context mContext;
    /**
     * Received request type.
     */
    private int requestType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {

        mIntent = intent;
        mContext = context;
        // A missing "requestType" gives -1; only the value 3 triggers the program guide update.
        requestType = mIntent.getIntExtra("requestType", -1);
        if (requestType == 3) {
            getAllChannelsRequest();
        }
    }

    /**
     * To start the scheduled task for updating ipg program guide.
     */
    private void getAllChannelsRequest() {
        MsvLog.d(TAG, "get all channels request");
        Intent localIntent = new Intent("update_ipg_task");
        // The context is kept from onReceive, so this must only run after onReceive has set
        // mContext.
        mContext.sendBroadcast(localIntent);

    }

}
