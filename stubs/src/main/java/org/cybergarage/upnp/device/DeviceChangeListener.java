// Stand-in for the CyberGarage UPnP device change callback.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

    void deviceAdded(Device dev);

    void deviceRemoved(Device dev);
}
