// Stand-in for AllJoyn's BusAttachment (a device bus; no registry here serves AllJoyn). There is no
// bus daemon behind it: connecting fails with BUS_NOT_CONNECTED, and so does everything that needs
// a connection.
package org.alljoyn.bus;

import java.util.ArrayList;
import java.util.List;

public class BusAttachment {

    public static final int ALLJOYN_REQUEST_NAME_FLAG_REPLACE_EXISTING = 0x02;
    public static final int ALLJOYN_REQUEST_NAME_FLAG_DO_NOT_QUEUE = 0x04;

    public enum RemoteMessage {
        Ignore,
        Receive
    }

    private final List<BusObject> mObjects = new ArrayList<BusObject>();
    private final List<BusListener> mListeners = new ArrayList<BusListener>();
    private boolean mConnected;

    public BusAttachment(String applicationName, RemoteMessage policy) {
    }

    public Status registerBusObject(BusObject busObj, String objPath) {
        mObjects.add(busObj);
        return Status.OK;
    }

    public void unregisterBusObject(BusObject busObj) {
        mObjects.remove(busObj);
    }

    public Status connect() {
        mConnected = false;
        return Status.BUS_NOT_CONNECTED;
    }

    public void disconnect() {
        mConnected = false;
    }

    public Status requestName(String name, int flags) {
        return mConnected ? Status.OK : Status.BUS_NOT_CONNECTED;
    }

    public Status releaseName(String name) {
        return mConnected ? Status.OK : Status.BUS_NOT_CONNECTED;
    }

    public void registerBusListener(BusListener listener) {
        mListeners.add(listener);
    }

    public void unregisterBusListener(BusListener listener) {
        mListeners.remove(listener);
    }

    public Status findAdvertisedName(String namePrefix) {
        return mConnected ? Status.OK : Status.BUS_NOT_CONNECTED;
    }

    public Status cancelFindAdvertisedName(String namePrefix) {
        return mConnected ? Status.OK : Status.BUS_NOT_CONNECTED;
    }

    public Status joinSession(String sessionHost, short sessionPort, Mutable.IntegerValue sessionId,
            SessionOpts opts, SessionListener listener) {
        return Status.BUS_NOT_CONNECTED;
    }

    public Status leaveSession(int sessionId) {
        return Status.BUS_NOT_CONNECTED;
    }

    public ProxyBusObject getProxyBusObject(String busName, String objPath, int sessionId,
            Class<?>[] busInterfaces) {
        return new ProxyBusObject();
    }
}
