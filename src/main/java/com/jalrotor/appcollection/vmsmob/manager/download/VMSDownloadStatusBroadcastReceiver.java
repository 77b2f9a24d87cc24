/*
 * Turns download broadcasts into database updates and listener callbacks. Each broadcast carries a
 * file name and a result string in its extras. Progress broadcasts report the start once and then
 * forward percentages. Completion marks the program status 4 and logs analytics. Errors map the
 * result code to a message and mark the program status 3. The started flag is cleared on
 * completion and on error, so the next download's first progress broadcast is reported as a start
 * again.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;

public class VMSDownloadStatusBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = VMSDownloadStatusBroadcastReceiver.class.getName();

    /**
     * Reference to interface between VMSDownloadStatusBroadcastReceiver and vmsDownloadStatusListener
     */
    private DownloadRecieverAppInterface mVmsReceiverApp;

    /**
     * Set once a progress broadcast shows that the download has started
     */
    private boolean isDownloadStartedSuccessfully = false;

    private Resources res;

    public VMSDownloadStatusBroadcastReceiver() {
        // The listener singleton and resources are captured once, when the receiver is
        // constructed.
        mVmsReceiverApp = VMSDownloadStatusListener.getListener();
        res = FiosTVApplication.getAppContext().getResources();
    }

    /**
     * onReceive() method will be called when the intent is dispatched to this receiver
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        String fileName = intent.getStringExtra("com.vzm.extras.filename");
        String result = intent.getStringExtra("com.vzm.extras.result");
        String errStr;
        // Broadcasts missing a file name or result are dropped before the action is examined.
        if (fileName == null || fileName.isEmpty()) {
            MsvLog.i(TAG, " taskId == NULL");
            return;
        }
        if(result == null) {
            MsvLog.i(TAG, " result == NULL");
            return;
        }
            // Actions other than the three handled ones fall through and are ignored.
            if (action.equals("com.vzm.download.progress.status")) {
                // Only the first progress broadcast after a reset reports the start and marks
                // downloading as active.
                if (!isDownloadStartedSuccessfully) {
                    isDownloadStartedSuccessfully = true;
                    mVmsReceiverApp.notifyDownloadStarted(fileName);
                    VMSDownloadUtils.setCurrentlyDownloading(true);

                    MsvLog.i(TAG, " Download started for FileName " + fileName);
                }
                // get progress percentage & update the progress bar
                MsvLog.e(TAG, " Percentage " + result);


                try {

                    // result must be an integer string, because the listener parses it with
                    // Integer.valueOf; a non-numeric value throws NumberFormatException, which is
                    // caught here and logged.
                    mVmsReceiverApp.notifyDownloadingStatus(fileName, result, fileName);


                } catch (NumberFormatException e) {
                    MsvLog.d(TAG, e.getMessage());
                }

            } else if (action.equals("com.vzm.download.complete")) {
                // successful download complete
                VMSDownloadUtils.setCurrentlyDownloading(false);
                // update DB status for this downloadingFileName
                VMSDatabaseQueryManager.getInstance().updateDownloadingProgramStatus(4, " ", fileName);
                // Set the transcode status to 1001
                VMSDatabaseQueryManager.getInstance().updateTranscodeStatus(1001, fileName);

                // The program is fetched by file name after the status updates, for tracking and
                // analytics.
                DVRProgram pgm = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(fileName);
                TrackingHelper.trackDVRDownloadInteractionsEvent(pgm, "download successful");
                HydraAnalytics.getInstance().logVMSDownloadEvents(pgm, "download successful");
                MsvLog.i(TAG, " Download complete = " + fileName+" status " +result);
                mVmsReceiverApp.notifyCompleteDownload(fileName, true);
                // Reset so that the next download's first progress broadcast is reported as a
                // start.
                isDownloadStartedSuccessfully = false;

            } else if (action.equals("com.vzm.download.error")) {
                VMSDownloadUtils.setCurrentlyDownloading(false);
                isDownloadStartedSuccessfully = false;
                // result holds the error reason
                MsvLog.i(TAG, " Task rejected " + result);

                // Default for any unrecognised result string.
                errStr = "Sync Unknown error";

                if (result.equals("result.sync.conn.lost")) {
                    errStr = " Connection lost to content";
                } else if (result.equals("result.sync.content.not.abailable")) {
                    errStr = " Content not available";
                } else if (result.equals("result.sync.canceled")) {
                    // A cancellation still takes the error path: status 3, notifyDownloadError and
                    // an error notification.
                    errStr = " Download cancelled successfully";
                } else if (result.equals("result.sync.conent.rights.violated")) {
                    errStr = "Content rights violated";
                } else if (result.equals("result.sync.sdcard.error")) {
                    errStr = "SD-Card error";
                } else if (result.equals("result.sync.unknown.error")) {
                    errStr = "Sync Unknown error";
                }

                // Mark the download as failed
                VMSDatabaseQueryManager.getInstance().updateDownloadingProgramStatus(3, errStr, fileName);

                DVRProgram pgm = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(fileName);
                // The listener logs the message, forwards it to the UI listener and shows it in
                // the notification.
                mVmsReceiverApp.notifyDownloadError(errStr, pgm);

            }
        }
}
