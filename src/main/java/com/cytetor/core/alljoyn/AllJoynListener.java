package com.cytetor.core.alljoyn;

import java.util.ArrayList;

/**
 * Callbacks of the AllJoyn client: bus set-up, device discovery and connection, and the commands a
 * connected device sends to this one. A non-empty string returned from a command callback is sent
 * back to the caller as an error.
 */
public interface AllJoynListener {

	void onInitComplete();

	void onError(String message);

	void onDeviceListReceived(ArrayList<CytetorAlljoynClient.AllJoynDevice> devices);

	void deviceConnected(String deviceName);

	void deviceDisconnected(String deviceName);

	String onObjectCommand(String command, String value);

	String onStringCommand(String command, String value);

	String onKeyEventCommand(String command, int key);
}
