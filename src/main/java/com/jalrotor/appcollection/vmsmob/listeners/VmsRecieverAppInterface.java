/*
 * Callbacks for a device's registration, name, type and online state, and for in-home status.
 */
package com.jalrotor.appcollection.vmsmob.listeners;

public interface VmsRecieverAppInterface {
	public void onDeviceListChangedReceiver(boolean registered, String deviceName, String deviceType, boolean online);
	public void onInHomeReceiver(boolean inHome);
}
