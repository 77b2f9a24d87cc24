/*
 * Callback interface through which a download item's progress is reported.
 */
package com.jalrotor.appcollection.mm.service.download;

public interface DownloadListener {
	public void progressNotification(DownloadItem item);
}
