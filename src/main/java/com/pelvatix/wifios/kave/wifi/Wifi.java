package com.pelvatix.wifios.kave.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/*
 * Main class to identify the Wi-Fi status
 */

public class Wifi {

	/**
	 * Handles two broadcasts: a network state change that reaches DISCONNECTED, and Wi-Fi being
	 * switched off. Both report the same event, so the listener can't tell which one it was.
	 */
	private class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo info = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info.getDetailedState().equals(
						NetworkInfo.DetailedState.DISCONNECTED)) {
					System.out
							.println("Wifi: WifiReceiver: Wifi Network Is Disconnected");
					// The SSID is read from WifiManager at delivery time, not from the broadcast,
					// so it shows whatever the connection info holds once the link has dropped.
					evts.onWifiDisconnected(getSSID());
				}
			} else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// A missing extra defaults to WIFI_STATE_UNKNOWN. That value never matches
				// DISABLED, so no event fires.
				int currentState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				if (currentState == WifiManager.WIFI_STATE_DISABLED) {
					System.out
							.println("Wifi: WifiReceiver: Wifi is Turned Off");
					evts.onWifiDisconnected(getSSID());
				}
			}
		}

	}

	// Default listener used until real events are registered
	private class DummyWifiEvents implements WifiEvents {

		@Override
		public void onWifiDisconnected(String ssid) {
		}

	}

	public WifiEvents evts;
	private WifiManager mWifiManager;
	private WifiManager.WifiLock wifiLock;
	private WifiReceiver receiver;

	private Context mContext;
	/**
	 * This is the process-wide singleton. unregisterReceiver() clears it, so the next
	 * getWifiObject() builds a fresh instance, with a new lock and a new receiver.
	 */
	static Wifi mWifi;

	/**
	 * There is no synchronization. Two threads making the first call together could each construct
	 * an instance, and each of those would take a lock and register a receiver.
	 */
	public static Wifi getWifiObject(Context context) {

		if (mWifi == null) {
			mWifi = new Wifi(context);
		}
		return mWifi;
	}

	private Wifi(Context context) {
		// A no-op listener is installed so that broadcasts arriving before registerEvents() have a
		// non-null target.
		evts = new DummyWifiEvents();
		mWifiManager = null;
		mContext = null;

		receiver = new WifiReceiver();
		System.out.println("Wifi: Wifi : Constructor is called");
		// Initialize
		mContext = context;
		mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// The lock is taken here in the constructor, so Wi-Fi is held awake from the first
		// getWifiObject() call until unregisterReceiver() releases it.
		wifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"WIFIOS:KEEPING WIFI ALIVE");
		wifiLock.acquire();
		// Registration must come after mContext is assigned, because registerReceiver() uses it.
		registerReceiver();

	}

	// To identify whether the Wi-Fi is turned on or off
	public boolean isOn() {
		return mWifiManager.isWifiEnabled();
	}

	// To identify whether the Wi-Fi is connected to any network
	public boolean isConnectedToNetwork() {

		if (true == isOn()) {
			WifiInfo info = mWifiManager.getConnectionInfo();
			// An address of 0 is treated as "enabled but not associated". Any nonzero address
			// counts as connected.
			if (0 == info.getIpAddress()) {
				System.out
						.println("Wifi: isConnectedToNetwork: Wifi is not connected");
				return false;
			}
			System.out
					.println("Wifi: isConnectedToNetwork: Wifi is connected");
			return true;
		} else {
			System.out
					.println("Wifi: isConnectedToNetwork: Wifi is not connected");
			return false;
		}
	}

	// Returns the IP address of the Wi-Fi
	public String getIp() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return getIpAsString(info.getIpAddress());
	}

	// Returns the SSID of the connecting network
	public String getSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info.getSSID();
	}

	// Returns the MAC address of the Wi-Fi
	public String getMacAddress() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info.getMacAddress();
	}

	// To register the callback listeners to the module
	public void registerEvents(WifiEvents events) {
		System.out.println("Wifi:registerEvents:registering Wifi Events");
		// Whatever is passed replaces the current listener, and passing null replaces the dummy as
		// well. The receiver calls evts without a null check.
		evts = events;
	}

	// To convert the IP address of type int to a string of format "XXX.XXX.XXX.XXX"
	private String getIpAsString(int ip) {
		StringBuffer buff = new StringBuffer();
		buff.append(ip & 0xff).append('.');
		buff.append((ip >>>= 8) & 0xff).append('.');
		buff.append((ip >>>= 8) & 0xff).append('.');
		buff.append((ip >>> 8) & 0xff);
		return buff.toString();
	}

	// To register the Wi-Fi intent receiver
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		System.out
				.println("Wifi: registerReceiver: Registering Wifi Intent Receiver");
		mContext.registerReceiver(receiver, filter);
	}

	// To unregister the Wi-Fi intent receiver
	public void unregisterReceiver() {
		System.out
				.println("Wifi: unregisterReceiver: Unregistering Wifi Intent Receiver");
		wifiLock.release();
		mContext.unregisterReceiver(receiver);
		if (mWifi != null) {
			mWifi = null;
		}
	}

}
