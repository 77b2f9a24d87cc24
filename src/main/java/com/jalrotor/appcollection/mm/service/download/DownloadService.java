package com.jalrotor.appcollection.mm.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Started when the on demand section opens. Starting it loads the download queue that
 * DownloadManager persists, so queued downloads are restored and carry on while the service
 * runs.
 */
public class DownloadService extends Service {
	private static final String CLASSTAG = DownloadService.class.getSimpleName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MsvLog.d(CLASSTAG, "onStartCommand");
		DownloadManager.getInstance();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
