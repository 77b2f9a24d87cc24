// Stand-in for the CyberGarage UPnP device list: a list of devices read by index.
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {

    public Device getDevice(int n) {
        return get(n);
    }
}
