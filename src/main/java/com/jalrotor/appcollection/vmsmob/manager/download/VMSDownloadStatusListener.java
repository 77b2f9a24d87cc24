/*
 * Singleton implementation of DownloadRecieverAppInterface that relays receiver events to the UI
 * listener, and for errors, progress and completion also to the shared download notification;
 * start and completion also show toasts. Informational callbacks only log.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import android.content.Context;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class VMSDownloadStatusListener implements DownloadRecieverAppInterface {
    private static final String TAG = VMSDownloadStatusListener.class.getSimpleName();
    private static VMSDownloadStatusListener mVMSDownloadStatusListener;
    private Context mContext;
    /**
     * Read once, when the class is initialised; nothing in this class reassigns it later.
     */
    private static VMSDownloadUINotifyListener fragmentListener = VmsDownloadManager.getListener();

    public static VMSDownloadStatusListener getListener() {
        if (mVMSDownloadStatusListener == null) {
            // The constructor stores itself in the static field, so creating the object without
            // assigning it still fills the singleton.
            new VMSDownloadStatusListener();
        }

        return mVMSDownloadStatusListener;
    }


    public VMSDownloadStatusListener() {
        super();
        // Every constructor call replaces the stored singleton with the new instance.
        mVMSDownloadStatusListener = this;
        mContext = FiosTVApplication.getAppContext();
    }

    @Override
    public void releasePlayer() {
        MsvLog.i(TAG, " releasePlayer()");

    }

    @Override
    public void notifyDownloadError(String message, DVRProgram pgm) {
        MsvLog.e(TAG, " Error in Download : " + message);
        fragmentListener.notifyDVRDownloadError(message, pgm);
        VMSDownloadNotifications.getInstance().showErrorMessage(message);
    }

    @Override
    public void notifyDownloadingStatus(String taskname, String percentage, String message) {
        MsvLog.i(TAG, " getDownloadingStatus()  " + taskname);
        // Throws NumberFormatException for a non-numeric percentage, before the UI or notification
        // is touched.
        int perCount = Integer.valueOf(percentage);
        fragmentListener.updateSyncProgressStatus(perCount, message);
        // The notification text is built from two string resources joined by a space, and the
        // numeric percentage is prefixed to it.
        VMSDownloadNotifications.getInstance().showProgressNotification(perCount, FiosTVApplication.getAppContext().getResources().getString(R.string.IDS_DOWNLOAD_PROGRESS) + " " + FiosTVApplication.getAppContext().getResources().getString(R.string.IDS_REQUESTING_DOWNLOAD));
    }

    @Override
    public void notifyDownloadStarted(String taskID) {
        // Toast.show needs a Looper thread, such as the main thread onReceive runs on.
        Toast.makeText(mContext, "Download started Sucessfully", Toast.LENGTH_LONG).show();

        fragmentListener.notifyDownloadStartedSuccessfully(taskID);
        MsvLog.i(TAG, " notifyDownloadStarted ()" + taskID);

    }

    @Override
    public void notifyCompleteDownload(String downloadingFileName, boolean status) {

        MsvLog.i(TAG, " completeDownload()  downloadingFileName " + downloadingFileName + "  Status::  " + status);
        Toast.makeText(mContext, "Download completed Sucessfully", Toast.LENGTH_LONG).show();
        // The notification is updated before the UI is told to refresh and request the next
        // download.
        VMSDownloadNotifications.getInstance().showDownloadCompleteNotification();
        //Update UI with Download complete.Proceed with next Download if any.
        fragmentListener.refreshAndRequestNextDownload();
    }


    @Override
    public void informInHomeBroadCastReceived(boolean bolean) {
        MsvLog.i(TAG, " informInHomeBroadCastReceived()");


    }

    @Override
    public void informVmsChanged(boolean bolean) {
        MsvLog.i(TAG, " informVmsChanged()");

    }

    @Override
    public void notifyDownloadCancelled(String filename) {
        fragmentListener.handleDownloadCancelSuccess(filename);

    }


}
