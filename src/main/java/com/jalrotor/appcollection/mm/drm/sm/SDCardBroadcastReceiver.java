/*
 * Only logs the action of each broadcast it receives; it does no other work.
 */
package com.jalrotor.appcollection.mm.drm.sm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class SDCardBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MsvLog.d("MSC_HLS_VOD_tester", "receive " + intent.getAction());
	}

}
