package com.jalrotor.appcollection.vmsmob.manager.download;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Utility class.
 *
 */
public class VMSDownloadUtils {
    /**
     * Content download status codes stored per program; isSyncingOrQueuedProgram treats 1, 2 and 3
     * as still queued and only 4 as finished.
     */
    public  static final int VMS_DOWNLOAD_INITIATED = 1;
    public  static final int VMS_DOWNLOAD_IN_PROGRESS = 2;
    public  static final int VMS_DOWNLOAD_ERROR = 3;
    public  static final int VMS_DOWNLOAD_COMPLETED = 4;
    /**
     * Process-wide flag read by startProgramDownload, which starts nothing new while it is true;
     * it is neither volatile nor synchronized.
     */
    private static boolean isCurrentlyDownloading = false;
    public static final int EXPIRY_DAYS = 30;
	/**
	 * Event codes passed to updateUIForDownloadChanges; they are kept in 10..16 so they never
	 * collide with the status codes 1..4.
	 */
	public static int EVENT_DOWNLOAD_CANCELLED = 16;
	public static int EVENT_DOWNLOAD_RETRY = 14;
	public static int EVENT_DOWNLOAD_DELETE = 15;
	public static int EVENT_DOWNLOAD_ERROR = 12;
	public static int EVENT_DOWNLOAD_IN_PROGRESS = 11;
	public static int EVENT_DOWNLOAD_INITIATED = 10;
	public static int EVENT_DOWNLOAD_COMPLETED = 13;
    public static boolean isAppRunning = false;
    /**
     * Method to check if a service in running state or not.
     * @return
     */
	public static boolean isDVRDownloadServiceRunning() {

		ActivityManager manager = (ActivityManager) FiosTVApplication
				.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

		// getRunningServices is queried up to three times, so the list that is looped over may
		// differ from the one checked for null and size.
		if (manager != null && manager.getRunningServices(Integer.MAX_VALUE) != null
				&& manager.getRunningServices(Integer.MAX_VALUE).size() > 0) {

			for (RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				// Matches on class name only, so any running instance of the foreground service
				// counts.
				if (DVRDMForegroundService.class.getName().equals(
						service.service.getClassName())) {
					return true;
				}
			}

		}

		return false;
	}

    /**
     * Method to delete a program(.ts file) from the storage.
     *
     * @return
     */
    public static boolean deleteProgramFileFromStorage(String filePath) {
        // Returns false rather than throwing when the file is missing or cannot be deleted.
        File file = new File(filePath);
        return file.delete();
    }

    public static DVRProgram getNextDownloadingProgram()
    {
        return VMSDatabaseQueryManager.getInstance().getNextDownloadingProgram();
    }

    /**
     * Check for currently downloading.
     * @return flag of currently downloading
     */
    public static boolean isCurrentlyDownloading() {
        return isCurrentlyDownloading;
    }

    /**
     * Set as currently downloading.
     * @param currentlyDownloading currently downloading
     */
    public static void setCurrentlyDownloading(boolean currentlyDownloading) {
        isCurrentlyDownloading = currentlyDownloading;
    }

    /**
     * Checks if a matching program object is present in the Database in COMPLETE STATE.
     *
     * @param program - Program object from DVR mobile API.
     * @return true if matching program present in the DB, else false.
     */
    public static boolean isSyncedProgram(Program program) {
        VMSDatabaseQueryManager dwnldQryManager = VMSDatabaseQueryManager.getInstance();
        ArrayList<DVRProgram> downloadedProgramsList =  dwnldQryManager.getDownloadCompletedProgramsList();
        for (DVRProgram downloadedProgram : downloadedProgramsList) {
            // The match is on the generated file name, so a change to any part of it (name, FiOS
            // ID, STB ID or DVR ID) stops the program from matching its stored download.
            if (getDownloadFileName(program).equals(downloadedProgram.getVMSDownloadFileName())) {
                // Copies the stored name back onto the caller's program as a side effect of the
                // check.
                program.setVMSDownloadFileName(downloadedProgram.getVMSDownloadFileName());
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a matching program object is present in the Database in DOWNLOADING STATE.
     *
     * @param program - Program object from DVR mobile API.
     * @return true if matching program present in the DB, else false.
     */
    public static boolean isSyncingProgram(Program program) {
        VMSDatabaseQueryManager dwnldQryManager = VMSDatabaseQueryManager.getInstance();
        ArrayList<DVRProgram> downloadingProgramsList =  dwnldQryManager.getDownloadingProgramsList();
        // Unlike the completed list in isSyncedProgram, a null downloading list is tolerated here.
        if(downloadingProgramsList != null) {
            for (DVRProgram downloadingProgram : downloadingProgramsList) {
                if (getDownloadFileName(program).equals(downloadingProgram.getVMSDownloadFileName())) {
                    program.setVMSDownloadFileName(downloadingProgram.getVMSDownloadFileName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if a matching program object is present in the Database in INITIATED, DOWNLOADING or ERROR STATE.
     *
     * @param program - Program object from DVR mobile API.
     * @return true if a matching program is in one of these states, else false.
     */
    public static boolean isSyncingOrQueuedProgram(Program program) {
        VMSDatabaseQueryManager dwnldQryManager = VMSDatabaseQueryManager.getInstance();
        DVRProgram queuedProgram = dwnldQryManager.getDownloadedProgram(program);

        // A program with no stored record is reported as not queued; completed records also return
        // false.
        if(queuedProgram == null)
            return false;
        if(queuedProgram.getVMSContentDownloadStatus() == VMS_DOWNLOAD_ERROR ||
                queuedProgram.getVMSContentDownloadStatus() == VMS_DOWNLOAD_IN_PROGRESS ||
                queuedProgram.getVMSContentDownloadStatus() == VMS_DOWNLOAD_INITIATED)
        {
            program.setVMSContentDownloadStatus(queuedProgram.getVMSContentDownloadStatus());
            program.setVMSDownloadFileName(queuedProgram.getVMSDownloadFileName());
            return true;
        }
        return false;
    }

    /**
     * Gets the filename for downloading the DVR file which is a combination of recording name,
     * FiOS ID, stb ID and DVR ID.
     *
     * @param program DVR recording program.
     * @return Downloaded DVR filename.
     */
    public static String getDownloadFileName(Program program) {
        StringBuffer buffer = new StringBuffer();
        // Example: name "News", FiOS ID 12, STB ID "A1" and DVR ID 7 give "News_12_A1_7.ts". The
        // name is used as is, so characters in it reach the file name unchanged.
        buffer.append(program.getName()).append("_").append(program.getFiosId()).append("_").append
                (FiosTVApplication.userProfile.getStbId()).append("_").append(String.valueOf(program.getDvrID())).append(".ts");
        return buffer.toString();
    }


    public static void updateAPIProgramInfo(DVRProgram item) {

        // The synced check runs first, so a program found in the completed list is never checked
        // against the downloading list.
        if(isSyncedProgram(item)) {
            // Assumes the lookup finds the record that the list search just matched; a null here
            // would throw.
            DVRProgram mdbDvrProgram = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(item);

            item.setVMSDownloadFileName(mdbDvrProgram.getVMSDownloadFileName());
            item.setVMSContentDownloadStatus(mdbDvrProgram.getVMSContentDownloadStatus());
        }else if(isSyncingProgram(item)) {
            DVRProgram mdbDvrProgram = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(item);

            item.setVMSDownloadFileName(mdbDvrProgram.getVMSDownloadFileName());
            item.setVMSContentDownloadStatus(mdbDvrProgram.getVMSContentDownloadStatus());
        }
    }
}
