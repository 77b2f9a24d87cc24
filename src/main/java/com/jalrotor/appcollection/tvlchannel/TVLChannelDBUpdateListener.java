package com.jalrotor.appcollection.tvlchannel;

import android.os.Message;

/**
 * Call Back Listener for TVL Channels
 *  
 */

interface TVLChannelDBUpdateListener {
	
	/**
	 * Gets the operation in msg.obj and the update flag in arg2; the result map is read from the
	 * task.
	 */
	public void onTVLChannelDBUpdate(Message msg,TVLChannelDBUpdateTask tvlChannelDBUpdateTask);

}
