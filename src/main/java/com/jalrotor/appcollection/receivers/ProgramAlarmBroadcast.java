/*
 * Builds and posts a notification for a scheduled program when its alarm fires. Title, channel and
 * start time come from the Title, Channel and Time extras. The time is formatted into a line such
 * as "Starting at 7:05 pm on 12", and both lines go into a custom RemoteViews layout. Tapping the
 * notification sends the ACTION_LAUNCH broadcast and dismisses it.
 */
package com.jalrotor.appcollection.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.Calendar;

/**
 * Class to load notification alert for scheduled programs
 */
public class ProgramAlarmBroadcast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// Obtain all values from intent
        String eventTitle = intent.getStringExtra("Title");
        String eventChannel = intent.getStringExtra("Channel");
        long startTime    = intent.getLongExtra("Time", 0);

        // Format start time string
        Calendar time = CommonUtils.GetSTBTime(0);
        // Only the Calendar object from GetSTBTime is kept; its instant is replaced by the Time
        // extra, which is 0 when missing.
        time.setTimeInMillis(startTime);
        StringBuffer desc = new StringBuffer();
        desc.append("Starting at ");
        // %tl gives the hour 1 to 12 without padding, %tM zero-padded minutes and %tp a lowercase
        // am or pm, so 19:05 gives "7:05 pm".
        desc.append(String.format("%tl:%tM %tp", time, time, time));
        desc.append(" on ");
        desc.append(eventChannel);

        // Create new notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.app_icon);
        RemoteViews notificationView = new RemoteViews("com.jalrotor.appcollection", R.layout.notification);

        // Update UI elements on notification
        notificationView.setImageViewResource(R.id.notification_icon, R.drawable.app_icon);
        notificationView.setTextViewText(R.id.prog_title, eventTitle);
        notificationView.setTextViewText(R.id.prog_desc, desc.toString());

        builder.setTicker(eventTitle, notificationView);
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent("com.jalrotor.appcollection.ACTION_LAUNCH"), 1));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed, so each new alert replaces the one still shown instead of
        // adding another.
        manager.notify(R.string.app_name, builder.build());      
    }
}
