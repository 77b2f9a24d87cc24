// Stand-in for the native video player SDK's init parameters.
package com.telvinex.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {

    private Context mContext;
    private String mLibraryPath;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setLibraryPath(String path) {
        mLibraryPath = path;
    }

    public String getLibraryPath() {
        return mLibraryPath;
    }
}
