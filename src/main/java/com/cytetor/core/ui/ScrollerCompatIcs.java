package com.cytetor.core.ui;

import android.annotation.TargetApi;
import android.widget.Scroller;

/**
 * Uses the ICS API to read the current scroll velocity. 
 */
class ScrollerCompatIcs {

    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        // Only available from API level 14, so callers must check the platform level first.
        return scroller.getCurrVelocity();
    }
}
