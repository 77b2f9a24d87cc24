/*
 * Lazily created singleton that owns one NotificationCompat.Builder and posts every download
 * update under a single id. Each method mutates the shared builder and reposts it. Fields set
 * earlier, such as the title and tap intent from createNotification, therefore carry into later
 * progress, completion and error posts unless overwritten.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.screens.startup.ActivityStartup;

public class VMSDownloadNotifications {
    /**
     * Matches DVRDMForegroundService.FOREGROUND_ID, so each notify replaces the foreground
     * service's notification.
     */
    public static final int NOTIFICATION_ID = 101;
    private static final String CLASSTAG = VMSDownloadNotifications.class.getSimpleName();

    private Context context;
    private static VMSDownloadNotifications thisInstance = null;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    public static VMSDownloadNotifications getInstance() {

        if (thisInstance == null)
            thisInstance = new VMSDownloadNotifications();
        return thisInstance;
    }

    private VMSDownloadNotifications() {
        this.context = FiosTVApplication.getAppContext();
        // One builder is reused for every post; nothing is reset between calls.
        mBuilder = new NotificationCompat.Builder(context);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showProgressNotification(int progress, String recordTitle) {

        // A maximum of 100 makes progress a percentage, drawn as a determinate bar.
        mBuilder.setProgress(100, progress, false);
        // The number and title are concatenated with no separator, e.g. 42 and "Downloading" show
        // "42Downloading".
        mBuilder.setContentText(progress + recordTitle);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void showDownloadCompleteNotification() {
        MsvLog.i(CLASSTAG, "Download Completed");
        // When isKindleTablet is true, the ongoing flag and bar stay as they were. Otherwise the
        // notification becomes dismissible and setProgress(0, 0, false) removes the bar.
        if(!AppUtils.isKindleTablet(context)) {
            mBuilder.setOngoing(false);
            mBuilder.setProgress(0, 0, false);
        }

        mBuilder.setContentText(context.getResources().getString(R.string.IDS_DOWNLOAD_COMPLETED));
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public Notification createNotification(DVRProgram theProgram) {
        MsvLog.i(CLASSTAG, "Notification Created");
        mBuilder.setContentTitle(theProgram.getProgName());

      // Ongoing, so the user cannot swipe it away while downloading.
      mBuilder.setOngoing(true);
        // The second argument is the drawable level, which matters only if the icon is a
        // level-list.
        mBuilder.setSmallIcon(com.jalrotor.appcollection.R.drawable.app_icon,2);

        // Creates an explicit intent for an Activity in your app

        Intent resultIntent = new Intent(context, ActivityStartup.class);

        // The stack builder object will contain the back stack for the
        // started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and update one
        // PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        return mBuilder.build();
    }

    public void cancelNotification() {
        MsvLog.i(CLASSTAG, "Notification Deleted");
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public void showErrorMessage(String error) {
        MsvLog.i(CLASSTAG, "Notification Error " + error);
        // Only the text changes; the progress bar and ongoing flag keep their previous state.
        mBuilder.setContentText(error);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

}
