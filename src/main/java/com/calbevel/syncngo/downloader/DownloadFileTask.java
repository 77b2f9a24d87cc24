/*
 * Downloads one URL into a temporary file in the download location and, once enough bytes have
 * arrived, renames it to the final name built from the task id. run() gets a connected stream from
 * the base class and copies it chunk by chunk into the temp file. It reports progress, failure or
 * completion through the base class's sendMessage, which the manager's handler turns into status
 * callbacks. After the temp file has been created, the failure paths delete it. The thread's
 * interrupt flag is checked between chunks, so a cancel through the executor ends the copy.
 */
package com.calbevel.syncngo.downloader;

import android.content.Context;

import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadFileTask extends DownloadTask{
	private final String TAG = DownloadFileTask.class.getSimpleName();
	private InputStream mInputstream;
	private BufferedOutputStream mBuffOutStream;
	private Context mContext;			
	private File mFileName;   // download file name
	private File mTempFileName;   
	/**
	 * mContentLen comes from the constructor, not from the length that connect reads. It must be
	 * positive: it divides every progress percent, and 0 throws ArithmeticException, which ends in
	 * the generic failure path.
	 */
	private long mTotalBytesRead, mContentLen;
	/**
	 * Allowed shortfall: with a content length of 10000, a read of 8976 bytes or more counts as
	 * complete, while 8975 fails.
	 */
	private final int ERROR_TORERANCE = 1024; // 1K block
	public static final String TEMP_PREFIX = "tempFile";
	

	
	public DownloadFileTask(Context context,
							String url,
							String taskId,
							String downloadLocation,
							long contentLen)
	{
		super(context, url, taskId, downloadLocation);
		mFileName = new File(downloadLocation + "/" + taskId);
		mTotalBytesRead = 0;
		mContentLen = contentLen;
		// The "_" after the prefix lets DownloadManager.NotifyIncompleteDownloads recover the task
		// id from a leftover temp file name.
		mTempFileName = new File(downloadLocation + "/" + TEMP_PREFIX + "_" + taskId);
	}
	
	public void run() {	
		// connect returns null for a bad URL, a non-200 response or a connection error, and all
		// three are reported as a connection error.
		mInputstream =  connect(mUrl);
		if(mInputstream == null) {
			Logging.e(TAG, " ERROR Unable to connect to conent server");
			super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED,DownloadManager.DOWNLOAD_CONNECTION_ERROR);
			return;
		}

		FileOutputStream fos;
		try {
			// Opened in overwrite mode, so bytes already in a leftover temp file of the same task
			// are discarded before the new data is written.
			fos = new FileOutputStream(mTempFileName, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logging.e(TAG, " ERROR: Download Failed.Unable to create file");
			// The input stream is closed here because this early return is outside the try whose
			// finally closes the streams.
			try {
				if(mInputstream != null) {
					mInputstream.close();
					mInputstream = null;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED,DownloadManager.DOWNLOAD_SDCARD_ERROR);
			return;
		}
		mBuffOutStream = new BufferedOutputStream(fos);
		BufferedInputStream buffInStream =  new BufferedInputStream(mInputstream);		
		int byteRead = 0;
		long totalBytesRead, prevPer, percent = 0;
		prevPer = 0;
		// The flag is sampled before the first read and after each write. Because read runs before
		// the flag test, an interrupt costs one more read whose bytes are dropped.
		boolean isInterrupted = Thread.currentThread().isInterrupted(); 
		try {
			while ((byteRead = buffInStream.read(mBuffer)) != EOF && !isInterrupted ) {
				mTotalBytesRead = mTotalBytesRead + byteRead;
	        	totalBytesRead = mTotalBytesRead;
	        	// Example: 32768 of 131072 bytes gives 25. The integer division truncates, so
	        	// progress moves in whole percents.
	        	percent = (totalBytesRead * 100L)/mContentLen;
	        	try {
					mBuffOutStream.write(mBuffer, 0, byteRead);
				} catch (IOException e1) {
					e1.printStackTrace();
					Logging.e(TAG, " ERROR: Download failed. Unable to write to file");
					try {
						Utils.delete(mTempFileName);
					} catch (IOException e3) {
						e3.printStackTrace();
					}
					try {
						if(mBuffOutStream != null) {
							mBuffOutStream.flush();
							mBuffOutStream.close();
						}
						buffInStream.close();
						if(mInputstream != null)
							mInputstream.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED, DownloadManager.DOWNLOAD_SDCARD_ERROR);
					return;
				}
	        	  // Progress is sent only when the whole percent rises, not once per 64 KB chunk.
	        	  isInterrupted = Thread.currentThread().isInterrupted(); 
	        	  if(percent > prevPer){
                  	super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_PROGRESS, String.valueOf(percent));
                  	prevPer = percent;            	  
	        	   }         	
			}
			
			Logging.v(TAG, "  mTotalBytesRead = " + mTotalBytesRead);
			Logging.v(TAG, "  mContentLen = " + mContentLen);
			
			// The stream is closed and nulled before the rename, so the file is complete on disk
			// and the finally block skips it.
			mBuffOutStream.flush();
			mBuffOutStream.close();
			mBuffOutStream = null;			
			if(isInterrupted) {  // Download Failed
				Logging.e(TAG, " ERROR: Download interrupted");
				Utils.deleteFile(mTempFileName);
				super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED,DownloadManager.DOWNLOAD_INTERRUPTED);
			} else if((mTotalBytesRead != mContentLen) && (mTotalBytesRead < mContentLen - ERROR_TORERANCE)) { // Download Failed
				Logging.e(TAG, " ERROR: Download failed totalBytesRead != actualFileSize");
				// Delete file
				Utils.deleteFile(mTempFileName);
				super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED,DownloadManager.DOWNLOAD_INTERRUPTED);
			} else { // Download Succeeded
			// Rename temp file to real download file name
				if (!mTempFileName.renameTo(mFileName)) {
				// Retry the rename once before giving up
					if (!mTempFileName.renameTo(mFileName)) {
						Logging.e(TAG, " ERROR Unable to rename temp file to actual file");
						Utils.delete(mTempFileName);
						super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED, DownloadManager.DOWNLOAD_SDCARD_ERROR);
						return;
					}
				}
				Logging.v(TAG, "  DownloadManager.DOWNLOAD_COMPLETE_SUCCESS taskId= "
					+ mTaskId);
			// Everything Finished Successfully
				super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_COMPLETE, DownloadManager.DOWNLOAD_COMPLETE_SUCCESS);
			}
	      } catch (IOException ioe) {
				// Failure, delete temp file
	    	  ioe.printStackTrace();
	    	  Logging.e(TAG, " ERROR: Download failed. Unable to read from socket");
	        	try {
	        		Utils.delete(mTempFileName);	
	        	} catch (IOException e) {
					e.printStackTrace();
				}
	        	super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED,DownloadManager.DOWNLOAD_INTERRUPTED);
	      } catch (Exception e) {
	        	// Failure, delete temp file
	    	  	e.printStackTrace();
	    	  	Logging.e(TAG, " ERROR: Download failed. Unknown error");
	        	try {
					Utils.delete(mTempFileName);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	        	super.sendMessage(DownloadManager.MSG_CATEGORY_DOWNLOAD_FAILED,DownloadManager.DOWNLOAD_INTERRUPTED);
	        } finally {
	        	try {
	        		if(mBuffOutStream != null) {
	        			mBuffOutStream.flush();
	        			mBuffOutStream.close();
	        		}
					buffInStream.close();
					if(mInputstream != null)
						mInputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }  
	}	
}
