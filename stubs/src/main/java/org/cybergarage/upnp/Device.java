// Stand-in for a CyberGarage UPnP device description: the fields read from a device's search
// response and description document.
package org.cybergarage.upnp;

import org.cybergarage.upnp.ssdp.SSDPPacket;

public class Device {

    private final String mModelName;
    private final String mUDN;
    private final String mSerialNumber;
    private final SSDPPacket mPacket;

    public Device(String modelName, String udn, String serialNumber, SSDPPacket packet) {
        mModelName = modelName;
        mUDN = udn;
        mSerialNumber = serialNumber;
        mPacket = packet;
    }

    public String getModelName() {
        return mModelName;
    }

    public String getUDN() {
        return mUDN;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public SSDPPacket getSSDPPacket() {
        return mPacket;
    }
}
