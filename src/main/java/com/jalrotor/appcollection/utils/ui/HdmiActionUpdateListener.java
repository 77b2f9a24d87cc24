package com.jalrotor.appcollection.utils.ui;

/**
 * Listens for the "hdmi_plugged" and "hdmi_unplugged" broadcasts that HdmiListener sends.
 */
public interface HdmiActionUpdateListener {

	/**
	 * Called when an HDMI cable is connected; playback must be blocked.
	 */
	void actionOnHdmiPlugged();

	/**
	 * Called when the HDMI cable is removed.
	 */
	void actionOnHdmiUnplugged();
}
