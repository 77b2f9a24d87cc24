/*
 * Turns on StrictMode for the calling thread and the whole VM, logging every detected violation,
 * when the AppUtils version check passes.
 */
package com.jalrotor.appcollection.tvlisting;

import android.annotation.TargetApi;
import android.os.StrictMode;

import com.jalrotor.appcollection.ui.view.IpgView;
import com.jalrotor.appcollection.utils.ui.AppUtils;

public class IPGImageUtils {

    private IPGImageUtils() {
    }

    @TargetApi(11)
    public static void enableStrictMode() {
        if (AppUtils.hasGingerbread()) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
                    new StrictMode.ThreadPolicy.Builder()
                            .detectAll()
                            .penaltyLog();
            StrictMode.VmPolicy.Builder vmPolicyBuilder =
                    new StrictMode.VmPolicy.Builder()
                            .detectAll()
                            .penaltyLog();

            // On newer levels the thread policy also flashes the screen, and the VM policy reports
            // any moment more than one IpgView instance is alive.
            if (AppUtils.hasHoneycomb()) {
                threadPolicyBuilder.penaltyFlashScreen();
                vmPolicyBuilder
                        .setClassInstanceLimit(IpgView.class, 1)
                        .setClassInstanceLimit(IpgView.class, 1);
            }
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }
}
