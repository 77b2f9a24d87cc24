/*
 * Turns an mmi.Player broadcast into a launch of the MSCPlayer activity, passing the fileName
 * extra through and setting DISABLE_HDMI to true; other actions are ignored.
 */
package com.jalrotor.appcollection.mm.drm.sm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class MSCPlayReceiver extends BroadcastReceiver {
	private static final String logtitle = "MSCPlayerReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		MsvLog.i(logtitle,"MSCPlayReceiver received called");
		if(intent.getAction().equals("mmi.Player")) {
			MsvLog.i(logtitle, "Broadcast receiver to play received.");
			Bundle bundle = intent.getExtras();
			String source = bundle.getString("fileName");

			Intent newintent = new Intent();
			newintent.setClass(context, MSCPlayer.class);
			newintent.putExtra("DISABLE_HDMI", true);
			newintent.putExtra("fileName", source);
			// NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TOP
			// with SINGLE_TOP hands the intent to a running MSCPlayer instead of creating another
			// instance.
			newintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(newintent);

		}
	}
}
