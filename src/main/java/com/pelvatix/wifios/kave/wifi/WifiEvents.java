package com.pelvatix.wifios.kave.wifi;

// Callback listeners for the Wi-Fi module
public interface WifiEvents {

	// Called when there is a disconnect from the current network
	void onWifiDisconnected(String ssid);
}
