// Stand-in for the Crashlytics crash-report SDK (no registry here serves it): nothing is reported
// anywhere; log lines go to logcat so that they are not lost.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? "Crashlytics" : tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }

    public static void setString(String key, String value) {
    }
}
