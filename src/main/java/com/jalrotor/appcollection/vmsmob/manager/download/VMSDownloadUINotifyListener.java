/*
 * UI-side contract the download listener calls for progress, start, error, completion (refresh and
 * request next), cancellation and asset check-in.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import com.jalrotor.appcollection.data.DVRProgram;

public interface VMSDownloadUINotifyListener {

    void updateSyncProgressStatus(int progress, String programID);

    void notifyDownloadStartedSuccessfully(String filename);

    void notifyDVRDownloadError(String message, DVRProgram pgm);

    void refreshAndRequestNextDownload();

    void handleDownloadCancelSuccess(String filename);

    void requestAssetCheckIn(DVRProgram pgmm);
}
