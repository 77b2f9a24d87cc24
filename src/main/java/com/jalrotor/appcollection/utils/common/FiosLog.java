package com.jalrotor.appcollection.utils.common;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FiosLog {
    private static final String CLASSTAG =  FiosLog.class.getSimpleName();
    public static final String LOG_FILENAME = "fiosLog.txt";
    private static File logFile = null;
    private static int numEntries = 0;

    /**
     * Writes to a file logs of User Interaction in the following format:
     * <timestamp>,<encrypted user name>,<EVENT_NAME>,<REPORT_VALUE>\n
     *
     * @param eventName
     * @param reportValue
     */
    public static void writeLogToFile(String eventName, String reportValue) {

        String localPin = CommonUtils.getEncryptedUserName();

        if (logFile == null) {
            logFile = new File(FiosTVApplication.getAppInstance().getApplicationContext().getFilesDir(), LOG_FILENAME);
        }

        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = dateFormat.format(cal.getTime());
            MsvLog.e("UPLOAD", currentTime + "," + localPin + "," + eventName + "," + reportValue+ "\n");

            FileWriter fw = new FileWriter(logFile, true);
            fw.append(currentTime + "," + localPin + "," + eventName + "," + reportValue + "\n");
            fw.flush();
            fw.close();
        } catch (IOException ioe) {
            MsvLog.i("FiosTV", " FiosLogUPLOAD:Failed to write in a File: " + ioe.toString());
        }

       // The check runs before the increment, so the upload fires on the 11th write after a reset,
       // not the 10th.
       checkUploadLogFile();

       numEntries++;

    }

    /**
     * If WIFI is available and we have at least 10 entries then upload the log file
     * in a background task.
     */
    private static void checkUploadLogFile() {
        //when we hit 10 entries, attempt to upload the log file in a background task if wifi is available
        if (numEntries >= 10) {
            //check if wifi connection is available
            if (CommonUtils.isConnectedToWiFi()) {
                FileUploadUtil uploadTask = new FileUploadUtil(null, null, false);
                uploadTask.execute(); //< this starts the async task uploading the log file
                // The counter is reset only when an upload starts; without WiFi it keeps growing
                // and every later write retries.
                numEntries = 0;
            }
        }
    }

}
