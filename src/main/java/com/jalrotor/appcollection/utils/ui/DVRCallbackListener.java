package com.jalrotor.appcollection.utils.ui;

/**
 * @file DVRCallbackListener
 * @brief Callback for resetting the DVR manager listener
 */
public interface DVRCallbackListener {

	/**
	 * Lets the implementer clear the listener it registered with the DVR manager.
	 */
	public void resetDVRManagerListener();
}
