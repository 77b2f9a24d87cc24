package com.cytetor.core.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

/**
 * Uses the ICS API to read the current scroll velocity. 
 */
class ScrollerCompatIcs {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        // Only available from API level 14, so callers must check the platform level first.
        return scroller.getCurrVelocity();
    }
}
