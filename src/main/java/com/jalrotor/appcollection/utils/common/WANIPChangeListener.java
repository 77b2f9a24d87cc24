/*
 * Callback that receives the new WAN IP address when a change is reported.
 */
package com.jalrotor.appcollection.utils.common;

public interface WANIPChangeListener {
	public void onWANIPChange(String wanipAddress);
}
