/*
 * Declares one callback that receives the device's new in-home flag.
 */
package com.jalrotor.appcollection;

public interface BlackboardListener {

	void onDeviceHomeStatusChange(boolean isDeviceInHome);
}
