/*
 * Process-wide download queue. One instance owns a thread pool that runs DownloadTask runnables,
 * keeps each submitted task's Future by task id for cancellation, and relays task status to a
 * single registered callback. Tasks post Messages to the manager's Handler. handleMessage maps the
 * internal message ids to public category strings and calls sendBroadcast, which invokes the
 * callback. After stop() shuts the pool down, the next getInstance builds a fresh manager.
 * notifyIncompleteDownloads deletes leftover temp files in a directory and reports each task id it
 * recovers as interrupted.
 */
package com.calbevel.syncngo.downloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calbevel.utils.Logging;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
	/**
	 * Callback to receive 1. Download Progress 2. Download finished with success 3.
	 * Download finished with Failure
	 */
	public interface DownloadStatusCB {
		void onDownloadStatus(String taskId, String category, String value);
	}
	private DownloadStatusCB mDownloadStatusCB;
	private static DownloadManager instance;
	/**
	 * With a bounded queue, one core thread runs tasks and the next 10 wait in the queue. Only a
	 * full queue makes the pool grow, up to 4 threads. So at most 14 tasks can be held at once;
	 * the 15th submit is rejected and addToDownloadQueue returns false.
	 */
	private final int MAX_QUEUE_SIZE = 10;
	private final int CORE_POOL_SIZE = 1;
	private final int MAX_POOL_SIZE = 4;
	/**
	 * Counted in seconds, so threads beyond the core one effectively never time out.
	 */
	private final int KEEP_ALIVE_TIME = Integer.MAX_VALUE;
	private ThreadPoolExecutor mThreadPoolExecutor;
	private ArrayBlockingQueue<Runnable> mArrayBlockingQueue;
	/**
	 * Entries leave the map only through a successful cancel in removeFromDownloadQueue, so
	 * finished tasks keep their entry.
	 */
	private HashMap<String, Future<DownloadTask>> mMapTaskIdFurute = new HashMap<String,Future<DownloadTask>>();	
	private static final String TAG = DownloadManager.class.getSimpleName();
	/**
	 * Starts true and is set to false once a manager is built. After stop() sets it again, the next
	 * getInstance call builds a new manager with a new pool and callback.
	 */
	private static boolean downloadMgrStopped = true;
	/*--------------------messages----------------------------------------------*/
	static final int MSG_CATEGORY_DOWNLOAD_COMPLETE = 101;
	static final int MSG_CATEGORY_DOWNLOAD_PROGRESS = 102;
	static final int MSG_CATEGORY_DOWNLOAD_CONTENT_LEN = 103;
	static final int MSG_CATEGORY_DOWNLOAD_FAILED = 104;
	/*--------------------messages----------------------------------------------*/
	/*--------------------key value--------------------------------------------*/
	static final String KEY_VALUE = "value";
	/**
	 * These are the Bundle keys that DownloadTask.sendMessage fills on every message.
	 */
	static final String KEY_TASK_ID = "taskid";
	/*--------------------key value--------------------------------------------*/
	/*--------------------actions----------------------------------------------*/
	public static final String ACTION_DOWNLOAD = "com.action.downloadtask";
	/*--------------------actions----------------------------------------------*/
	/*--------------------categories-------------------------------------------*/
	/**
	 * Download manager's download completed category
	 */
	public static final String CATEGORY_DOWNLOAD_COMPLETE_STATUS="com.category.complete.status";
	/**
	 * Download manager's download failed category
	 */
	public static final String CATEGORY_DOWNLOAD_FAILED="com.category.download.failed"; 
	/**
	 * Download manager's download progress category
	 */
	public static final String CATEGORY_DOWNLOAD_PROGRESS_STATUS="com.category.progress.status";
	/**
	 * Download manager's download content len category
	 */
	public static final String CATEGORY_DOWNLOAD_CONTENT_LEN = "com.category.content.len";
	/**
	 * Adding a task to the download queue failed
	 */
	public static final String CATEGORY_ADD_TO_Q_FAILED = "com.category.addtoq.failed";
	/*--------------------categories-------------------------------------------*/
	/*-------------------extras------------------------------------------------*/
	public static final String EXTRAS_TASK_ID = "com.extras.task.id";
	public static final String EXTRAS_RESULT = "com.extras.result";
	/*-------------------extras------------------------------------------------*/
	/*-------------------results------------------------------------------------*/
	public static final String DOWNLOAD_COMPLETE_SUCCESS = "success";
	/**
	 * These results travel as the value with the failed and complete categories; progress messages
	 * carry the percent as the value instead.
	 */
	public static final String DOWNLOAD_CONNECTION_ERROR = "connection.error";
	public static final String DOWNLOAD_INTERRUPTED = "interrupted";
	public static final String DOWNLOAD_SDCARD_ERROR = "sdcard.error";
	/*-------------------results------------------------------------------------*/
	 static class MessageData {
			public String key;
			public String value;
	}
	/**
	 * Process messages from the download threads and pass the status to the callback
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String taskId = null;
			String value = null;
			String category = "";
			Bundle b = null;
			try {
				b = msg.getData();
				taskId = b.getString(KEY_TASK_ID);
				value = b.getString(KEY_VALUE);
				// A message without both a task id and a value is dropped, and the callback is not
				// called.
				if(taskId == null || value == null) {
					Logging.e(TAG, " ERROR taskid == null || value == null");
					return;
				}
			} catch (Exception e) {
				Logging.e(TAG, " ERROR Unablet to get bundle/Key-value for download status");
				return;
			}		
			/* Map local messages from the download task to status categories */
			switch (msg.what) {
				case MSG_CATEGORY_DOWNLOAD_COMPLETE:
					Logging.v(TAG, "###xxx-- Complete taskId " + taskId);
					category = CATEGORY_DOWNLOAD_COMPLETE_STATUS;
					break;
	
				case MSG_CATEGORY_DOWNLOAD_PROGRESS:
					category = CATEGORY_DOWNLOAD_PROGRESS_STATUS;
					break;
	
				case MSG_CATEGORY_DOWNLOAD_CONTENT_LEN:
					category = CATEGORY_DOWNLOAD_CONTENT_LEN;
					break;
				case MSG_CATEGORY_DOWNLOAD_FAILED:
					category = CATEGORY_DOWNLOAD_FAILED;
					break;
			}
			sendBroadcast(taskId, category, value);
		}
	} // inner class
	
	private MessageHandler mMessageHandler;
	
	static public DownloadManager getInstance(DownloadStatusCB cb) {
		// When a manager is running, only the callback is replaced, so the newest callback also
		// receives status for tasks queued earlier.
		if (instance == null || downloadMgrStopped == true) {
			instance = new DownloadManager(cb);
			downloadMgrStopped = false;
		} else {
			instance.mDownloadStatusCB = cb;
		}
		return instance;
	}
	
	private DownloadManager(DownloadStatusCB cb) {
		mDownloadStatusCB = cb;
		// Handler() binds to the Looper of the constructing thread. getInstance must therefore
		// first run on a thread with a Looper, and status callbacks are delivered on that thread.
		mMessageHandler = new MessageHandler();
		mArrayBlockingQueue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
		mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mArrayBlockingQueue);
	}
	
	public boolean addToDownloadQueue(DownloadTask task) {
		Logging.v(TAG, "###xxx addToDownloadQ() taskID= " + task.getTaskId());
		Logging.v(TAG, "  is shutdown " + mThreadPoolExecutor.isShutdown());
		Logging.v(TAG, "  avtive count " + mThreadPoolExecutor.getActiveCount());
		Logging.v(TAG, "  CP size  " + mThreadPoolExecutor.getCorePoolSize());
		Logging.v(TAG, "  ka time " + mThreadPoolExecutor.getKeepAliveTime(TimeUnit.MILLISECONDS));
		Logging.v(TAG, "  lp size " + mThreadPoolExecutor.getLargestPoolSize());
		Logging.v(TAG, "  p size " + mThreadPoolExecutor.getPoolSize());
		Logging.v(TAG, "  t cnt " + mThreadPoolExecutor.getTaskCount());
		
		try {
			// The handler must be set before submit, because the task's sendMessage uses it as
			// soon as the task runs.
			task.setHandler(mMessageHandler);
			// submit wraps the Runnable, and its Future yields null on completion. cancel(true) on
			// it interrupts the worker thread, which DownloadFileTask notices between chunks.
			Future<DownloadTask> f = (Future<DownloadTask>) mThreadPoolExecutor.submit(task);
			// A second task with the same id replaces the earlier Future, which can then no longer
			// be cancelled through this map.
			mMapTaskIdFurute.put(task.getTaskId(), f);
			return true;
		} catch (Exception e) {
			Logging.e(TAG, " ERROR: Unable to execute task " + task.getTaskId() + " to downloadQ");
			Logging.e(TAG, " ERROR msg " + e.getMessage());
			Logging.e(TAG, "  is shutdown " + mThreadPoolExecutor.isShutdown());
			Logging.e(TAG, "  avtive count " + mThreadPoolExecutor.getActiveCount());
			Logging.e(TAG, "  CP size  " + mThreadPoolExecutor.getCorePoolSize());
			Logging.e(TAG, "  ka time " + mThreadPoolExecutor.getKeepAliveTime(TimeUnit.MILLISECONDS));
			Logging.e(TAG, "  lp size " + mThreadPoolExecutor.getLargestPoolSize());
			Logging.e(TAG, "  p size " + mThreadPoolExecutor.getPoolSize());
			Logging.e(TAG, "  t cnt " + mThreadPoolExecutor.getTaskCount());
			return false;
		}
	}
	
	public boolean removeFromDownloadQueue(String taskId) {
		boolean success = false;
		Future<DownloadTask> f = mMapTaskIdFurute.get(taskId);
		if(f!= null) {
			// A queued task that is cancelled never runs, and a running task is interrupted.
			// cancel returns false for a task that has already finished, and then the entry stays
			// in the map.
			success = f.cancel(true);
			Logging.v(TAG, "  Canceling task id " + taskId);
			if(success)
				mMapTaskIdFurute.remove(taskId);
			else 
				Logging.w(TAG, " WARNING Unablet to remove Task " + taskId);
		} else {
			Logging.w(TAG, " WARNING Task id " + taskId + " not found");
		}	
		return success;
	}
	
	public boolean removeAllFromDownloadQueue() {
		return true;
	}
		
	public boolean pause(){
		return true;
	}
		
	public boolean stop() {
		Logging.v(TAG, "  stop()");
		boolean success = false;
		try {
			// shutdownNow interrupts running tasks and discards queued ones; the queued tasks send
			// no failure message.
			mThreadPoolExecutor.shutdownNow();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This is set even if shutdown threw, so the next getInstance always builds a new manager.
		downloadMgrStopped = true;
		return success;
	}
	
	@Override
	protected void finalize() throws Throwable {
		stop();
		super.finalize();
	}

	/**
	 * Synchronized because both the handler thread and the directory scan call it.
	 */
	synchronized void sendBroadcast(String taskId, String category, String value) {
		// Notify the registered callback
		mDownloadStatusCB.onDownloadStatus(taskId, category, value);
	}
	
	class NotifyIncompleteDownloads implements Runnable {
		String mDownloadDir;
		NotifyIncompleteDownloads(String downloadDir) {
			mDownloadDir = downloadDir;
		}
		
		public void run() {
			String dirPath = mDownloadDir;
			if(dirPath == null)
				return;
			String fName = null;
			File fdir = new File(dirPath);
			File[] fileArray = null;
			try {
				fileArray = fdir.listFiles();
			} catch (Exception e) {
				Logging.w(TAG, " list() Exception. Unable to delete temp files. ");
				return;
			}
			if(fileArray == null) {
				Logging.v(TAG, " No files in download directory to delete");
				return;
			}
			for(File file : fileArray) {
				try {
					fName = file.getAbsolutePath();
				} catch (Exception e) {
					Logging.e(TAG, " ERROR Unable to get absolute path of file");
					continue;  // proceed deleting other files
				}
				// This matches the prefix anywhere in the absolute path, directory names included.
				if(fName.contains(DownloadFileTask.TEMP_PREFIX)) {
					String name = file.getName();
					int index = -1;
					String taskId = null;
					// Example: "tempFile_abc" has its first "_" at index 8, giving task id "abc";
					// "tempFile_a_b" gives "a_b". A name without "_" is deleted but not reported.
					index = name.indexOf("_");
					if(index != -1) { // There is a taskId associated to incomlete download
						index ++;
						taskId = name.substring(index); // get the task id					
						Logging.v(TAG, " Found a incomplete download file " + taskId);
					} //if	
					try {
						file.delete();  // delete existing download from SD card
						Logging.v(TAG, " Deleted temp file " + fName);
					} catch  (Exception e) {
						Logging.e(TAG, " ERROR delete file for temp file " + fName);
					}
					if(taskId != null) {
						sendBroadcast(taskId, CATEGORY_DOWNLOAD_FAILED, DOWNLOAD_INTERRUPTED);
					}				
				} // if
			} //for		
		} // run
	} // NotifyIncompleteDownloads

	public void notifyIncompleteDownloads(String dirPath) {
		Logging.v(TAG, " notifyIncompleteDownloads()");
		try {
			Thread t = new Thread(new NotifyIncompleteDownloads(dirPath));
			// run() is called directly, so the scan and its callbacks execute on the calling
			// thread before this method returns.
			t.run();
		} catch (Exception e) {
			Logging.e(TAG, " ERROR Unablet to start the NotifyIncompleteDownloads");
			return;
		}	
	}
} // outer class
