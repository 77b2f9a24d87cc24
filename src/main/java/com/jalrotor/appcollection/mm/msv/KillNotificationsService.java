/*
 * A sticky Android service that does one thing: half a second after it is created, it logs and
 * cancels the download notification through the shared VODDownloadNotifications instance. Binding
 * returns a KillBinder that holds this service. A start request only asks the system to recreate
 * the service if it is killed.
 */
package com.jalrotor.appcollection.mm.msv;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.jalrotor.appcollection.utils.common.VODDownloadNotifications;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class KillNotificationsService extends Service
{
    public class KillBinder extends Binder
    {
        public final Service service;
        public KillBinder(final Service service)
        {
            this.service=service;
        }
    }

    public static int NOTIFICATION_ID = 666;
    private NotificationManager mNM;

    private Handler handler = new Handler();

    private final IBinder mBinder=new KillBinder(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void onCreate()
    {
        // The cancel runs 500 ms later on the thread the handler was created on, not inside
        // onCreate itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                MsvLog.i("VODDownloadNotifications","Kill notification service on create");
                VODDownloadNotifications.getInstance().cancelNotification();
            }
        }, 500);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return Service.START_STICKY;
    }

}
