/*
 * Shows one download notification for on-demand content through a single shared instance, builder
 * and fixed notification ID of 100, so each post replaces the previous one. createNotification
 * stores the product, binds the kill-notifications service and sets the title, ongoing flag and
 * tap intent. The progress, completion and error methods change only text, progress bar and
 * ongoing state on that same builder before reposting. cancelNotification removes the notification
 * by the same ID.
 */
package com.jalrotor.appcollection.utils.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.mm.msv.KillNotificationsService;
import com.jalrotor.appcollection.mm.msv.detail.MovieDetailsActivity;
import com.jalrotor.appcollection.ui.activity.DownloadNotificationHelperActivity;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.models.ContentDetail;

/**
 * Create Notification .
 */
public class VODDownloadNotifications {

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Context context;
    private static final String CLASSTAG = VODDownloadNotifications.class
            .getSimpleName();
    /**
     * Every notify and cancel call uses this ID, which is why a new post overwrites the one
     * already shown.
     */
    private int notificationID = 100;
    private ContentDetail downloadingProduct = null;
    private static VODDownloadNotifications thisInstance;

    /**
     * Creates the instance on the first call and returns it afterwards, so all callers share one
     * builder and one stored product.
     */
    public static VODDownloadNotifications getInstance() {

        if (null == thisInstance) {
            thisInstance = new VODDownloadNotifications();
        }
        return thisInstance;
    }

    private VODDownloadNotifications() {
        context = FiosTVApplication.getAppContext();
        mBuilder = new NotificationCompat.Builder(context);
        // Below Lollipop the app icon is used alone; from Lollipop on, a dedicated notification
        // icon is set with an accent color from the action bar color resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.app_icon);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setColor(context.getResources().getColor(R.color.action_bar));
        }
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void showProgressNotification(int progress, String title) {

        // The maximum of 100 makes progress a percentage. The text is the number with the title
        // appended directly, so 42 and "% done" gives "42% done".
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText(progress+title);
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    public void showDownloadCompleteNotification() {
        MsvLog.i(CLASSTAG, "Download Completed");

        // On Kindle tablets the ongoing flag and progress bar are left unchanged and only the text
        // is replaced. Elsewhere the notification becomes dismissable, and setProgress(0, 0,
        // false) removes the bar.
        if(!AppUtils.isKindleTablet(context)) {
            mBuilder.setOngoing(false);
        mBuilder.setProgress(0, 0, false);}
        mBuilder.setContentText(context.getResources().getString(
                R.string.IDS_DOWNLOAD_COMPLETED));
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    public ContentDetail getDownloadingProduct() {
        return downloadingProduct;
    }

    /**
     * Create the Notification
     *
     * @param product
     */
    public void createNotification(ContentDetail product) {
        MsvLog.i(CLASSTAG, "Notification Created");

        // The product is stored before the null check, so a null product clears it and still binds
        // the service, but no notification is posted.
        downloadingProduct = product;

        // bind to the Kill service
        Intent intent = new Intent(context,KillNotificationsService.class);
        // BIND_AUTO_CREATE creates the service if needed; mConnection then also starts it once the
        // binding connects.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        if (downloadingProduct == null)
            return;

        // The title is set only here, so progress or error posts made before this call carry no
        // title.
        mBuilder.setContentTitle(downloadingProduct.getTitle());
        mBuilder.setOngoing(true);
        // Creates an explicit intent for an Activity in your app

        // The stack builder object will contain an artificial back stack for
        // the started Activity. This ensures that navigating backward from the
        // Activity leads back to your app's Activity hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MovieDetailsActivity.class);
        Intent resultIntent = new Intent(context,
                DownloadNotificationHelperActivity.class);
        resultIntent.putExtra(Constants.MY_LIBRARY_PRODUCT, downloadingProduct);
        // Tapping opens the helper activity with the product as an extra, and the back stack is
        // built from the declared parents of MovieDetailsActivity.
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent and replaces its
        // extras, so a tap always carries the most recently created product.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    /**
     * Cancel the Notification
     */
    public void cancelNotification() {
        MsvLog.i(CLASSTAG, "Notification Deleted");
        mNotificationManager.cancel(notificationID);
    }

    /**
     * Update Error Message
     *
     * @param message
     */
    public void showErrorMessage(String message) {
        MsvLog.i(CLASSTAG, "Notification Error " + message);
        // Only the text changes; the progress bar and ongoing flag from earlier posts stay on the
        // builder.
        mBuilder.setContentText(message);
        mNotificationManager.notify(notificationID, mBuilder.build());
    }

    /**
     * On connect, the binder's service calls startService on itself, which puts it in the started
     * state as well as bound.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // the service provides the KillService object
            KillNotificationsService.KillBinder killerBinder = (KillNotificationsService.KillBinder) binder;
            // start the service
            killerBinder.service.startService(new Intent(context,
                    KillNotificationsService.class));
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };
}
