/*
 * Keeps a cached ServiceRegion for the session and exposes it through getServiceRegion. As a
 * SessionComponent, its reset clears that cache, so the next session starts with no region.
 */
package com.jalrotor.tve.connectivity.startup;

import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.SessionComponent;

public class ServiceRegionRequester extends BaseRequester implements SessionComponent {
    private ServiceRegion serviceRegion;
    public static final String TAG = "com.jalrotor.tve.connectivity.startup.ServiceRegionRequester";

    public ServiceRegion getServiceRegion() {
        return serviceRegion;
    }

    public boolean requestRegionId() {
        if (serviceRegion != null) {
            return true;
        }
        return true;
    }

    @Override
    public void reset() {
        serviceRegion = null;
    }
}
