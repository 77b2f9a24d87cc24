/*
 * Callback contract that VMSDownloadStatusBroadcastReceiver drives and VMSDownloadStatusListener
 * implements. The receiver calls notifyDownloadingStatus with the file name as the first and third
 * arguments and the progress string as the second. The implementation parses that progress string
 * as an integer.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import com.jalrotor.appcollection.data.DVRProgram;

/**
 * Callbacks for download events received by VMSDownloadStatusBroadcastReceiver.
 */
public interface DownloadRecieverAppInterface {

    /**
     * Release the Player
     */
    void releasePlayer();

    /**
     * Notify app for any error occurs during Download
     *
     * @param message
     */
    void notifyDownloadError(String message, DVRProgram pgm);

    /**
     * Downloading Status
     *
     * @param message
     */
    void notifyDownloadingStatus(String currentRunningVSPNodeType, String message, String msgpriority);

    /**
     * Download started for the given file
     *
     * @param currentRunningVSPNodeType
     */
    void notifyDownloadStarted(String currentRunningVSPNodeType);

    /**
     * Download completed for the given file
     *
     * @param bStatus
     */
    void notifyCompleteDownload(String tasId, boolean bStatus);

    /**
     * In-home broadcast received
     *
     * @param bolean
     */
    void informInHomeBroadCastReceived(boolean bolean);


    /**
     * VMS state changed
     *
     * @param bolean
     */
    void informVmsChanged(boolean bolean);

    /**
     * Its implementation forwards the file name to the UI listener's handleDownloadCancelSuccess.
     */
    void  notifyDownloadCancelled(String filename);
}
