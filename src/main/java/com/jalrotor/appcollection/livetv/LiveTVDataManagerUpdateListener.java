/*
 * Callback receiving a task's result Message with the slot number it belongs to.
 */
package com.jalrotor.appcollection.livetv;

import android.os.Message;

public interface LiveTVDataManagerUpdateListener {
	public void onTaskUpdate(int slotNumber, Message message);
}
