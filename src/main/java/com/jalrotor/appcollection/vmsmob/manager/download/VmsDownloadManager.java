package com.jalrotor.appcollection.vmsmob.manager.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.command.impl.AssetCheckInCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.TransferSyncNGoFileCmd;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.pelvatix.VzmApi;
import com.pelvatix.VzmException;

import java.util.ArrayList;

/**
 * Manager class to handle DVR Download Management. This class implements command listener in order
 * to
 * handle server responses for file transfer and asset check-in.
 *
 */
public class VmsDownloadManager implements VMSDownloadUINotifyListener, CommandListener {
	private final static String CLASSTAG = VmsDownloadManager.class.getSimpleName();

	private static final VmsDownloadManager instance = new VmsDownloadManager();

	/**
	 * Static and shared by every caller; each iteration over it is done while holding its lock.
	 */
	private static final ArrayList<VMSDownloadListener> listeners = new ArrayList<VMSDownloadListener>();
	private Resources res = FiosTVApplication.getAppContext().getResources();

	private VMSDownloadStatusBroadcastReceiver mDownloadBroadcastRcv;
	private VzmApi mVzmApi;


	/**
	 * Returns the singleton instance of the manager.
	 * 
	 * @return
	 */
	public static VmsDownloadManager getInstance() {
		return instance;
	}

	public static VMSDownloadUINotifyListener getListener() {
		return getInstance();
	}

	/**
	 * Method to set the listener for UI updates on following events: Download
	 * begin, In Progress, Error State, Complete State , Deleted .
	 * 
	 * @param listener
	 */
	public void setDownloadEventListener(VMSDownloadListener listener) {
		synchronized (listeners) {
			// Ignores duplicates, so registering the same listener twice still gives one callback
			// per event.
			if (!listeners.contains(listener)) {
                MsvLog.d(CLASSTAG, ":setDownloadEventListener() - adding: " + listener);
				listeners.add(listener);
			}
		}
	}

    public void removeDownloadEventListener(VMSDownloadListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                MsvLog.d(CLASSTAG, ":setDownloadEventListener() - removing: " + listener);
                listeners.remove(listener);
            }
        }
    }

	/**
	 *  " Send the selected DVR program to Queue "
	 * @param item
	 */
    public void addToDatabaseAndStartDownload(DVRProgram item) {

        item.setVMSContentDownloadStatus(VMSDownloadUtils.VMS_DOWNLOAD_INITIATED);
        // Keeps a file name that is already set, so a retried or re-added program keeps its
        // existing database key.
        item.setVMSDownloadFileName(item.getVMSDownloadFileName() == null ? VMSDownloadUtils.getDownloadFileName(item) : item.getVMSDownloadFileName());

        DVRProgram downloadedProg = null;
        try {
            // The clone, with its download fields, is what goes into the database, so the settings
            // on the next lines do not change the caller's item.
            downloadedProg = (DVRProgram) item.clone();
        } catch (CloneNotSupportedException e) {
            MsvLog.d(CLASSTAG, e.getMessage());
        }

        // If clone fails, downloadedProg stays null and these calls throw.
        downloadedProg.setDvrType(8); // DVR TYPE = 8
        downloadedProg.setTrnsdStatus(1000);
        downloadedProg.setDownloadedRequestedTime(System.currentTimeMillis());
        MsvLog.e("DVRMobilefragment", item.getDvrID() + "");

        // add to database and notify
        VMSDatabaseQueryManager.getInstance().insertDownloadingProgram(
                downloadedProg);
        // The listeners are told before the download is tried, so the UI shows the program as
        // initiated even if startProgramDownload then refuses it.
        synchronized (listeners) {
            for (VMSDownloadListener listener : listeners) {
                listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_INITIATED);
            }
        }
        // Start the download.......
        startProgramDownload();


    }

	/**
	 * Method to register Local broadcast receiver to get the download status
	 * Events.
	 */
	 public void registerReceiver() {
	        if(mDownloadBroadcastRcv == null) {
	            mDownloadBroadcastRcv = new VMSDownloadStatusBroadcastReceiver();
	            IntentFilter intentFilter = new IntentFilter();
	            intentFilter.addAction("com.vzm.download.progress.status");
	            intentFilter.addAction("com.vzm.download.complete");
	            intentFilter.addAction("com.vzm.download.error");
	            LocalBroadcastManager.getInstance(FiosTVApplication.getAppContext()).registerReceiver(
	                    mDownloadBroadcastRcv, intentFilter);
	        }
	    }


	 /**
	  * Unregister receiver;
	  */
	 public void unRegisterReceiver(){

	 }

	/**
	 * Method to cancel the download if programs is scheduled for download or downloading is in
     * progress.
	 * 
	 * @param item
	 */
	public void cancelDownloadingProgram(DVRProgram item) {
        // Even when the SDK cancel fails or throws, finally still removes the record and moves on
        // to the next download.
        try {
            if(item.getVMSDownloadFileName() != null) {
                mVzmApi = VzmApi.getInstance(FiosTVApplication.getAppContext());
                mVzmApi.vzmCancelSyncContent(item.getVMSDownloadFileName());
            }
        } catch(VzmException.VzmImproperUrlException ex) {
            MsvLog.d(CLASSTAG, ex.getMessage());
        } catch (VzmException.VzmContentNotInQueueException ex1) {
            MsvLog.d(CLASSTAG, ex1.getMessage());
        } catch (Exception exception) {
            MsvLog.d(CLASSTAG, exception.getMessage());
        } finally {
            handleDownloadCancelSuccess(item.getVMSDownloadFileName());
        }
	}

	/**
	 * Method to cancel the download if programs is scheduled for download or downloading is in
     * progress on unprovision.
	 *
	 * @param item
	 */
	public void cancelDownloadingProgramOnUnprovision(DVRProgram item) {
		// Unlike cancelDownloadingProgram, the database record is left in place and no next
		// download is started.
		try {
            if(item.getVMSDownloadFileName() != null) {
                mVzmApi = VzmApi.getInstance(FiosTVApplication.getAppContext());
                mVzmApi.vzmCancelSyncContent(item.getVMSDownloadFileName());
            }
        } catch(VzmException.VzmImproperUrlException ex) {
            MsvLog.d(CLASSTAG, ex.getMessage());
        } catch (VzmException.VzmContentNotInQueueException ex1) {
            MsvLog.d(CLASSTAG, ex1.getMessage());
		} catch (Exception exception) {
			MsvLog.d(CLASSTAG, exception.getMessage());
		}
	}

	/**
	 * Call to SDK API to initiate DVR program download..
	 * 
	 * @param item
	 * @param downloadUrl
	 * @param fileSize
	 */
	public void addProgramToDownloadQ(DVRProgram item, String downloadUrl,
			int fileSize) {

		// Retries and due time are passed as zero to the SDK.
		int retries = 0;
		int dueInMIN = 0;

		Long vmsDuration = item.getDuration();
		MsvLog.i(CLASSTAG, "Local File Name :: " + item.getVMSDownloadFileName());
		MsvLog.i(CLASSTAG, "Local File Size :: " + fileSize + " bytes");
		try {
            mVzmApi = VzmApi.getInstance(FiosTVApplication.getAppContext());
			// api call
			mVzmApi.vzmSyncContent(downloadUrl,
					item.getVMSDownloadFileName(),
					retries, fileSize, Math.toIntExact(vmsDuration), VMSDownloadUtils.EXPIRY_DAYS, dueInMIN,
                    null);
		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
			// Marks the program failed in the database so it is not picked again as the next
			// download.
			VMSDatabaseQueryManager.getInstance().updateDownloadingProgramStatus(
                    VMSDownloadUtils.VMS_DOWNLOAD_ERROR, " ",
					item.getVMSDownloadFileName());
			Toast.makeText(FiosTVApplication.getAppContext(), "Download Error ",
					Toast.LENGTH_LONG).show();
			// update UI in case of Failure .
			synchronized (listeners) {
				for (VMSDownloadListener listener : listeners) {
					listener.updateUIForDownloadChanges(VMSDownloadUtils.VMS_DOWNLOAD_ERROR);
				}
			}
		}

	}

	/**
     * Method to delete a program from the SDK.
     *
     * This method will do the following
     * 1.It will call vzmDeleteContent() .
     * 2.If requested, it will send the check in request; on success the download record is
     * deleted from database.
     * @param program - Program to be deleted
     * @param bRequestCheckIn -Flag to indicate if need to send check in hit to server.
     */
	public void deleteProgramFromSDK(DVRProgram program,
			boolean bRequestCheckIn) {

		mVzmApi = VzmApi.getInstance(FiosTVApplication.getAppContext());

        String filePath = program.getVMSDownloadFileName();

		// Only these three SDK exceptions are caught; any other one skips the catch blocks but
		// still runs finally.
		try {
			// api to delete a program
			mVzmApi.vzmDeleteContent(filePath);

		} catch (VzmException.VzmMediaUnavilableException e) {
			MsvLog.d(CLASSTAG, e.getMessage());

		} catch (VzmException.VzmInvalidParamException e) {
			MsvLog.d(CLASSTAG, e.getMessage());

		} catch (VzmException.VzmContentTranferException e) {
			MsvLog.d(CLASSTAG, e.getMessage());

		} finally {
			// The record is deleted only after a successful check-in, in onCommandSuccess; without
			// a check-in the database row is kept.
			if (bRequestCheckIn) {
				requestAssetCheckIn(program);
			}

		}

	}

	// ------------------------ Command Flow Execution Request & Processing
	// Section-------------------------------

	/**
	 * Fires the transfer command that provides the download URL and file size
	 * of the program.
	 * 
	 * @param program
	 */
	private void executeTransferSyncNGoFileCmd(DVRProgram program) {
		TransferSyncNGoFileCmd transferCmd = new TransferSyncNGoFileCmd(program, this);
        transferCmd.execute();
	}

	/**
	 * Starts the download of the next pending program, or stops the download
	 * service when no download can be started.
	 * 
	 */
	private void startProgramDownload() {

		/*
        This should help to insure that we only start the next download when it is appropriate to
        do so.
        Call this method when we know we are going to start the next download.
        */
        DVRProgram program = VMSDatabaseQueryManager.getInstance()
                .getNextDownloadingProgram();
        // A pending program is started only when no download is active; the service is stopped
        // only when no download is running.
        if (program != null && !VMSDownloadUtils.isCurrentlyDownloading()) {
                int downloadedProgramsCount = VMSDatabaseQueryManager.getInstance()
                        .getDownloadedProgramsCount();
                // Strictly greater than, so a count equal to the maximum still starts a download.
                if(downloadedProgramsCount > CommonUtils.getVMSMaxDownloads()) {
                    String errorMessage = AppUtils.getErrorObject("9202").getErrorMessage();
                    // The over-limit program is marked as an error and no later program is tried,
                    // so the queue stalls until a retry.
                    VMSDatabaseQueryManager.getInstance()
                            .updateDownloadingProgramStatus(VMSDownloadUtils.VMS_DOWNLOAD_ERROR,
                                    errorMessage,
                                    program.getVMSDownloadFileName());
            		Toast.makeText(FiosTVApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG)
                            .show();
                }
                else {
                    // The status becomes in-progress as soon as the command is sent, before its
                    // response arrives.
                    executeTransferSyncNGoFileCmd(program);
                    VMSDatabaseQueryManager.getInstance()
                            .updateDownloadingProgramStatus(VMSDownloadUtils.VMS_DOWNLOAD_IN_PROGRESS, " ",
                                    program.getVMSDownloadFileName());
                }
        }
        else if (!VMSDownloadUtils.isCurrentlyDownloading()) {
            Context context = FiosTVApplication.getAppContext();
            Intent intentService = new Intent(context, DVRDMForegroundService.class);
            context.stopService(intentService);
            // The app-wide VMS services are stopped only when the app is not in the foreground.
            if(!VMSDownloadUtils.isAppRunning)
                CommonUtils.stopVMSServices();
        }
	}


	/**
	 *  ----------------------- Update the UI----------------------------
	 * @param percentToComplete
	 * @param pendingTime
	 */
	// Handle Callbacks from DownloadStatus Receiver..
	@Override
	public void updateSyncProgressStatus(int percentToComplete,
			String pendingTime) {

		synchronized (listeners) {
			for (VMSDownloadListener listener : listeners) {
				listener.updateUIForDownloadProgress(percentToComplete,
						pendingTime);
			}
		}
	}

	/**
	 * Update History UI for successful download and requests to start next
	 * download.
	 */
	@Override
	public void refreshAndRequestNextDownload() {
		// Starting the next download happens before listeners are notified, so they see its new
		// in-progress status.
		startProgramDownload();
		synchronized (listeners) {
			for (VMSDownloadListener listener : listeners) {
				listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_INITIATED);
			}
		}

	}

	/**
	 * Cancel the downloading recording.
	 * 
	 * @param item
	 */
	public void cancelDownload(DVRProgram item) {
		VmsDownloadManager.getInstance().cancelDownloadingProgram(item);
	}

	/**
	 * Removes the cancelled program from the database, notifies the listeners
	 * and starts the next pending download, if any.
	 * 
	 * @param path
	 */
	@Override
	public void handleDownloadCancelSuccess(String path) {
        // The program is looked up before its row is deleted so that tracking still has its data.
        DVRProgram program = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(path);
        TrackingHelper.trackDVRDownloadErrorInteractionsEvent(program, "download error", "Download Cancelled");
        VMSDatabaseQueryManager.getInstance().deleteProgramFromDatabase(path);

		synchronized (listeners) {
			for (VMSDownloadListener listener : listeners) {
				listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_CANCELLED);
			}
		}
		// Next program in Q for download, if any
		MsvLog.i("isCurrentlyDownloading  , ",VMSDownloadUtils.isCurrentlyDownloading()+"");
		// Must run after the delete; otherwise getNextDownloadingProgram could return the
		// cancelled program again.
		startProgramDownload();
	}

	/**
	 * Called when the download of a file has started.
	 * 
	 * @param downloadFile
	 */
	@Override
	public void notifyDownloadStartedSuccessfully(String downloadFile) {
		VMSDatabaseQueryManager.getInstance().getDownloadedProgram(downloadFile);
		MsvLog.i(CLASSTAG, "Downloading Program position in ListView ::  "+downloadFile);

	}

	/**
	 * Error Handling for Download Error...
	 */
	@Override
	public void notifyDVRDownloadError(String errMsg,
			DVRProgram program) {

		// The failed program is already marked as an error, so this moves on to the next queued
		// one.
		startProgramDownload();
		synchronized (listeners) {
			for (VMSDownloadListener listener : listeners) {
				listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_ERROR);
			}
		}
		TrackingHelper.trackDVRDownloadErrorInteractionsEvent(program, "download error", errMsg);
        Toast.makeText(FiosTVApplication.getAppContext(), errMsg, Toast.LENGTH_LONG).show();
	}

    /**
     * Method to request for deleting the video file from the server.
     * @param program - Asset or program to be deleted.
     */
    @Override
    public void requestAssetCheckIn(DVRProgram program) {
        // The command calls back to onCommandSuccess or onCommandError, which delete the record or
        // flag its check-in status.
        new AssetCheckInCmd(program, this).execute();
    }


    @Override
	// --------------------------------Command Listener Call back Implementation
	// --------------------------------------//
	public void onCommandSuccess(Command mCommand) {
		// Success of the transfer command gives the URL and size needed to hand the download to
		// the SDK.
		if (mCommand instanceof TransferSyncNGoFileCmd) {
			TransferSyncNGoFileCmd cmd = (TransferSyncNGoFileCmd) mCommand;
			String dwnldUrl = cmd.getDownloadURL();
			int fileSize = cmd.getDownloadFileSize();

			DVRProgram program = cmd.getDVRProgram();
			MsvLog.i("Download URL &&&&&&&   ", dwnldUrl);

			// queue the api request
			startSyncAndGoDownload(program, dwnldUrl, fileSize);
		} else if(mCommand instanceof AssetCheckInCmd) {
            //Delete the asset from the application database.
            VMSDatabaseQueryManager.getInstance().deleteProgramFromDatabase(((AssetCheckInCmd)mCommand).getDVRProgram().getVMSDownloadFileName());
            // Update the activity/fragment context
            synchronized(listeners){
                for(VMSDownloadListener listener : listeners){
                    listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_DELETE);
                }
            }
        }

	}

	@Override
	public void onCommandError(Command mCommand, Exception error) {
        // The failure is written to the database before notifyDVRDownloadError starts the next
        // download, so the same program is not picked again.
        if (mCommand instanceof TransferSyncNGoFileCmd) {
            TransferSyncNGoFileCmd cmd = (TransferSyncNGoFileCmd) mCommand;
            DVRProgram cmdProgram = cmd.getDVRProgram();
            String errorMsg = CommonUtils.getErrorMessage(FiosTVApplication.getAppContext(), error);
            VMSDatabaseQueryManager.getInstance().updateDownloadingProgramStatus(
                    VMSDownloadUtils.VMS_DOWNLOAD_ERROR, errorMsg, cmdProgram.getVMSDownloadFileName());
            // handle command error..
            notifyDVRDownloadError(res.getString(R.string.download_error) + "\n" + errorMsg,
                    cmdProgram);
        } else if(mCommand instanceof AssetCheckInCmd) {
            //Set the download status to failure if an error.
            VMSDatabaseQueryManager.getInstance().updateAssetCheckInStatus(((AssetCheckInCmd)mCommand).getDVRProgram().getVMSDownloadFileName());
		    // Update the activity/fragment context
		    synchronized(listeners){
			for(VMSDownloadListener listener : listeners){
			    listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_DELETE);
			}
		    }
        }

	}

	/**
	 * Update Download Failed State to Initiate download.
	 * 
	 * @param program
	 */
	public void retryDownload(DVRProgram program) {
		VMSDatabaseQueryManager.getInstance().updateForRetryDownload(program);
		startProgramDownload();
		synchronized (listeners) {
			for (VMSDownloadListener listener : listeners) {
				listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_RETRY);
			}
		}
	}

	/**
	 * Hand the control to SYNC N GO API and wait for callbacks to track state.
	 * 
	 * @param program
	 * @param dwnldUrl
	 * @param fileSize
	 */
	private void startSyncAndGoDownload(DVRProgram program, String dwnldUrl,
			int fileSize) {
        //Register the Local Broadcast Receiver to get the downloading progress updates:
        VmsDownloadManager.getInstance().registerReceiver();
		// add it to api control
		VmsDownloadManager.getInstance().addProgramToDownloadQ(program, dwnldUrl, fileSize);

		// start service to avoid app termination
		Context context = FiosTVApplication.getAppContext();
        // The foreground service is started after the SDK call so the process stays alive during
        // the transfer; the program travels in the "prog" extra.
        Intent intentService = new Intent(context, DVRDMForegroundService.class);
		intentService.putExtra("prog", program);
		context.startService(intentService);
	}

	public void updateUIOnUnprovision() {
		synchronized(listeners){
			for(VMSDownloadListener listener : listeners){
			    listener.updateUIForDownloadChanges(VMSDownloadUtils.EVENT_DOWNLOAD_DELETE);
			}
		        }
	            }
}
