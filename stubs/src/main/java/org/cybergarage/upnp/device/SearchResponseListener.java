// Stand-in for the CyberGarage UPnP search response callback.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.ssdp.SSDPPacket;

public interface SearchResponseListener {

    void deviceSearchResponseReceived(SSDPPacket packet);
}
