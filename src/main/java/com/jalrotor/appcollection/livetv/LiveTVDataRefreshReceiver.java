/*
 * Turns live TV refresh broadcasts into calls on a LiveTVDataRefreshListener. Only the
 * UPDATE_LIVETV action is handled, and its REQUEST_TYPE extra picks which one of the three
 * listener methods runs; a null listener makes every broadcast a no-op.
 */
package com.jalrotor.appcollection.livetv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class LiveTVDataRefreshReceiver extends BroadcastReceiver {

	private static final String TAG = LiveTVDataRefreshReceiver.class.getCanonicalName();
	private LiveTVDataRefreshListener mListener;
	
	public LiveTVDataRefreshReceiver(LiveTVDataRefreshListener liveTVDataRefreshListener) {
		mListener = liveTVDataRefreshListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MsvLog.i(TAG, "AutoRefreshReceiver onReceive.............");
		String action= intent.getAction();
		// A missing extra yields null, which matches no branch below, so the broadcast is ignored
		// just like an unknown request type.
		String request_type = intent.getStringExtra("REQUEST_TYPE");
		// Exceptions thrown by the listener are logged and swallowed, so they never propagate out
		// of onReceive.
		try {
			if (null != mListener) {
				if ("com.jalrotor.appcollection.UPDATE_LIVETV".equals(action)) {
					// By the code, SECOND_SLOT goes to the fetch callback, MULTIPLE_PROGRAM to the
					// program refresh, and THUMBNAILS to the EPG refresh.
					if ("com.jalrotor.appcollection.UPDATE_SECOND_SLOT".equals(request_type)) {
						mListener.onEPGDataFetchReqReceived();
					} else if ("com.jalrotor.appcollection.UPDATE_MULTIPLE_PROGRAM".equals(request_type)) {
						mListener.onProgRefreshReqReceived();
					} else if ("com.jalrotor.appcollection.UPDATE_THUMBNAILS".equals(request_type)) {
						mListener.onEPGDataRefreshReqReceived();
					}
			        
		        }
			}
		} catch (Exception e) {
        	MsvLog.e(TAG, e);
        }
	}

}
