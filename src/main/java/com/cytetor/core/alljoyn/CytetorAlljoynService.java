package com.cytetor.core.alljoyn;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Helpers for the AllJoyn service side; the bus names of both sides carry the device's address.
 */
public class CytetorAlljoynService {

	/**
	 * The first non-loopback address of this device, IPv4 or IPv6 as asked; "" when there is none.
	 * An IPv6 address is given without its zone suffix.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					String host = addr.getHostAddress();
					boolean isIPv4 = host.indexOf(':') < 0;
					if (useIPv4 && isIPv4) {
						return host;
					}
					if (!useIPv4 && !isIPv4) {
						int zone = host.indexOf('%');
						return zone < 0 ? host.toUpperCase() : host.substring(0, zone).toUpperCase();
					}
				}
			}
		} catch (SocketException e) {
			// no interfaces readable: no address
		} catch (NullPointerException e) {
			// getNetworkInterfaces gives null when the device has no interface at all
		}
		return "";
	}
}
