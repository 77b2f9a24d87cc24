package com.bribedor;

import org.cybergarage.upnp.DeviceList;

/**
 * A callback used when a device search finishes, carrying the discovery result and the devices
 * found.
 */
public interface VzmSearchCompleteCB {
	public void onComplete(int result, DeviceList devs );
}
