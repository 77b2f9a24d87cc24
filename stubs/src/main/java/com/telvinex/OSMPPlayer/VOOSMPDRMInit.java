// Stand-in for the native video player SDK's DRM init data: an opaque pointer handed to the DRM
// module. The stand-in player has no DRM module and only keeps it.
package com.telvinex.OSMPPlayer;

public class VOOSMPDRMInit {

    private long mData;
    private Object mObject;
    private int mThirdPartyFunctionSet;

    public VOOSMPDRMInit(long data, Object object) {
        mData = data;
        mObject = object;
    }

    public VOOSMPDRMInit setThirdPartyFunctionSet(int functionSet) {
        mThirdPartyFunctionSet = functionSet;
        return this;
    }
}
