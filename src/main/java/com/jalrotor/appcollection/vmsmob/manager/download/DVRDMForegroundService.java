/*
 * Starts itself in the foreground with the download notification built for the program passed in
 * the "prog" extra, then keeps its worker thread busy so the foreground state lasts.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import com.jalrotor.appcollection.data.DVRProgram;

public class DVRDMForegroundService extends IntentService {

    /**
     * Same value as VMSDownloadNotifications.NOTIFICATION_ID (101), so that class's progress,
     * completion and error posts replace this foreground notification.
     */
    private static int FOREGROUND_ID = 101;

    public DVRDMForegroundService() {
        super("DVRDMForegroundService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // extract pgm details from intent and proceed..
        DVRProgram theProgram = (DVRProgram)intent.getSerializableExtra("prog");

        // Start foreground service with the download notification
        startForeground(FOREGROUND_ID, buildForegroundNotification(theProgram));

        // Never returns, so the service stays in the foreground
        while (true) {

        }
    }

    private Notification buildForegroundNotification(DVRProgram theProgram) {

        // Returns the shared builder's output, so later updates through the singleton keep this
        // title and tap intent.
        return VMSDownloadNotifications.getInstance().createNotification(theProgram);
    }


}
