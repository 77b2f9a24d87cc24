/*
 * Forwards video details from a broadcast to receivers inside the app through
 * LocalBroadcastManager. The outgoing action is com.mmi.VideoInfo followed by the suffix given to
 * the constructor or to setStrIntentInfo. The file name, device ID, start time and EncryptedNonSM
 * flag are passed on, and bitrate and thumbnail display are always requested off.
 */
package com.jalrotor.appcollection.mm.drm.sm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class VOReceiver extends BroadcastReceiver {
	private final String TAG = "MSC_HLS_VOD_tester:VOReceiver";
	/**
	 * Appended to the outgoing action; if neither the one-argument constructor nor the setter has
	 * supplied it, the action ends in the text null.
	 */
	private String strIntentInfo;	
	
	public VOReceiver() {
		super();
	}
	
	public VOReceiver( String intentInfo ) {
		super();
		strIntentInfo = intentInfo;
	}
	
	public void setStrIntentInfo( String intentInfo ) {
		strIntentInfo = intentInfo;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		MsvLog.i(TAG,"VOReceiver received called");
		
		Bundle bundle = intent.getExtras();
		String fileName = bundle.getString("fileName");
		String deviceId = bundle.getString("deviceId");
		// Missing extras read as 0 and false here.
		long startTime  = bundle.getLong("startTime");
		boolean encryptedNonSmVideo  = bundle.getBoolean("EncryptedNonSM");
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		Intent intentSend = new Intent();
		intentSend.setAction("com.mmi.VideoInfo"+strIntentInfo);
		intentSend.putExtra("fileName", fileName);
		intentSend.putExtra("deviceId", deviceId);
		intentSend.putExtra("startTime", startTime);
		intentSend.putExtra("EncryptedNonSM", encryptedNonSmVideo);
		intentSend.putExtra("showBitrate", false);
		intentSend.putExtra("showThumbnails", false);
		
		// Sends once. If no local receiver is registered, the info is dropped so that onReceive
		// does not block the main thread.
		if( false == mLocalBroadcastManager.sendBroadcast(intentSend) )
		{
			MsvLog.d(TAG, "sendBroadcast() - no receiver, dropped");
			return;
		}
		
		MsvLog.d(TAG, "sendBroadcast() - done");
	}

}
