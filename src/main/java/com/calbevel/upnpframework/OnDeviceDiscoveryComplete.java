/*
 * Callback through which device discovery reports a device list, or null, with one of three byte
 * status codes.
 */
package com.calbevel.upnpframework;

import org.cybergarage.upnp.DeviceList;

public interface OnDeviceDiscoveryComplete {
	public final byte STATUS_DEVICE_ADDED = 1;
	public final byte STATUS_DEVICE_REMOVED = 2;
	public final byte STATUS_DEVICE_NOT_FOUND = 3;
	public void  onComplete( DeviceList deviceList, byte result );	
}
