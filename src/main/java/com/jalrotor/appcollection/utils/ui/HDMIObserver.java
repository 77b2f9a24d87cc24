package com.jalrotor.appcollection.utils.ui;

import android.content.Context;
import android.content.IntentFilter;

import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.receivers.HdmiListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Registers HdmiListener once for the HDMI plug broadcast. The broadcast is sticky, so the
 * registration at once delivers the current plug state, which HdmiListener saves in CommonUtils
 * before the callers read CommonUtils.getHdmiState().
 */
public class HDMIObserver {
	private static final String TAG = "HDMIObserver";
	private static HDMIObserver mInstance;
	private final Context mContext;
	private HdmiListener mHdmiListener;

	private HDMIObserver(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized HDMIObserver getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HDMIObserver(context);
		}
		return mInstance;
	}

	/**
	 * Starts listening; later calls do nothing, as the one receiver stays registered.
	 */
	public synchronized void init() {
		if (mHdmiListener != null) {
			return;
		}
		MsvLog.v(TAG, "registering HDMI listener");
		mHdmiListener = new HdmiListener();
		mContext.registerReceiver(mHdmiListener, new IntentFilter(Constants.ACTION_HDMI));
	}
}
