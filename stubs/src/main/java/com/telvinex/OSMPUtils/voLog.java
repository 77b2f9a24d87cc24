// Stand-in for the native video player SDK's log helper: writes to logcat.
package com.telvinex.OSMPUtils;

import android.util.Log;

public class voLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
