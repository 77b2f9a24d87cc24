/*
 * Saves the playback position reported in each broadcast: URLs containing .m3u8 go to
 * StreamingManager's NPT value, others go to the BookMarkData file, and a Reason of end clears the
 * position. It also measures time since the first reported position and, once that passes five
 * minutes, counts one VOD play with ReviewSolicitor. firstNPT and counted are instance fields, so
 * this measurement and the one-time count span only broadcasts delivered to the same receiver
 * instance.
 */
package com.jalrotor.appcollection.mm.drm.sm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.mm.service.streaming.StreamingManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.ReviewSolicitor;

import java.util.Date;

public class SMBookmarkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		deviceID = intent.getExtras().getString("DeviceID");
		videoURL = intent.getExtras().getString("VideoURL");
		startTime = intent.getExtras().getLong("StartTime");
		reason = intent.getExtras().getString("Reason");
		cContext = context;
		// A firstNPT of 0 means not yet set, so the first broadcast seeds it with its own
		// position.
		if(firstNPT == 0){
			firstNPT = startTime;
		}
		MsvLog.d(TAG, "@@@@@@Broadcast received Begin@@@@@@@@@@ -"+new Date(System.currentTimeMillis()));
		MsvLog.d(TAG, "Broadcast received DeviceID: " + deviceID);
		MsvLog.d(TAG, "Broadcast received VideoURL: " + videoURL);
		MsvLog.d(TAG, "Broadcast received startTime: " + startTime);
		MsvLog.d(TAG, "Broadcast received First startTime: " + firstNPT);
		MsvLog.d(TAG, "Broadcast received Reason: " + reason);
		MsvLog.d(TAG, "@@@@@@Broadcast received End@@@@@@@@@@");
		if(deviceID == null){
			MsvLog.d(TAG, "bookmark not supported");
			resetFirstNPT();
		}
		else
		{
			if(reason.compareTo("end")==0){
				resetFirstNPT();
				MsvLog.d(TAG, "*****done watching the movie, delete the bookmark****");
				if(videoURL != null && videoURL.contains(".m3u8")){
					StreamingManager.getInstance().setNPTValue(0);

				}else {
					// Position 0 makes SetBookMarkPos delete the stored entry for this device and
					// URL.
					BookMarkData.SetBookMarkPos(cContext, deviceID, videoURL, 0);
				}
			}else{
				// The difference is treated as milliseconds and turned into minutes: positions of
				// 60000 and 420000 give 6.0, which passes the five-minute check.
				double elapsedTime = ( startTime - firstNPT)/(1000*60.0);
				if(elapsedTime > 5 && !counted) {
					ReviewSolicitor.getInstance().incrementVodPlayingCounter(context);
					counted = true;
				}
			MsvLog.d(TAG, "Broadcast received Elapsed Time: "+ elapsedTime);
				if(videoURL != null && videoURL.contains(".m3u8")) {
					StreamingManager.getInstance().setNPTValue(startTime);
				}else{
					BookMarkData.SetBookMarkPos(cContext, deviceID, videoURL, startTime);
				}
			}

		}	
	}

	public void resetFirstNPT(){
		firstNPT  =0;
	}
	String deviceID;
	String videoURL;
	long startTime;
	long firstNPT;
	String reason;
	Context cContext;
	private final String TAG = "MSC_HLS_VOD_tester:SMBookmarkReceiver";
	boolean counted = false;

}
