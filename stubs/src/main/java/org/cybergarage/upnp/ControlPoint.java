// Stand-in for the CyberGarage UPnP control point (no registry here serves it). It sends no SSDP
// search, so no device is ever found: callers see an empty device list and their own search
// time-outs fire, as on a network with no media server.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.SearchResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ControlPoint {

    private final DeviceList mDevices = new DeviceList();
    private final List<SearchResponseListener> mSearchListeners = new ArrayList<SearchResponseListener>();
    private final List<DeviceChangeListener> mChangeListeners = new ArrayList<DeviceChangeListener>();

    public void addSearchResponseListener(SearchResponseListener listener) {
        mSearchListeners.add(listener);
    }

    public void removeSearchResponseListener(SearchResponseListener listener) {
        mSearchListeners.remove(listener);
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        mChangeListeners.add(listener);
    }

    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    /** Starts a search for the given target; nothing answers, so the list stays empty. */
    public boolean start(String searchTarget, int maxDevices) {
        mDevices.clear();
        return true;
    }

    public boolean stop() {
        mDevices.clear();
        return true;
    }

    public DeviceList getDeviceList() {
        return mDevices;
    }
}
