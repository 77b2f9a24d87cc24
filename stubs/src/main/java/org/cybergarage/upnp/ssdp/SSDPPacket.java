// Stand-in for a CyberGarage SSDP packet: the address a search response came from.
package org.cybergarage.upnp.ssdp;

public class SSDPPacket {

    private final String mRemoteAddress;

    public SSDPPacket(String remoteAddress) {
        mRemoteAddress = remoteAddress;
    }

    public String getRemoteAddress() {
        return mRemoteAddress;
    }
}
