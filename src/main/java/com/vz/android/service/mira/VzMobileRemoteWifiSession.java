package com.vz.android.service.mira;

/**
 * All Event sent from service to application. 
 *
 */
public interface VzMobileRemoteWifiSession {
		
	/**
	 * CallBack by service when remote device is connected to WiFi Network.
	 */
	void onWifiConnected(String ssid);
	
	/**
	 * CallBack by service when remote device is disconnected from WiFi Network.
	 */
	void onWifiDisconnected(String ssid);
	
	
}
