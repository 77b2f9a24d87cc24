/*
 * Base for download runnables. It holds the URL, task id, target directory and a reusable 64 KB
 * read buffer, opens the HTTP connection, and forwards status messages to the manager's Handler.
 * Subclasses call connect to get the response stream and sendMessage to report. setHandler must
 * run before the first sendMessage, which DownloadManager.addToDownloadQueue ensures before
 * submitting.
 */
package com.calbevel.syncngo.downloader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;
import com.calbevel.utils.storage.StorageManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class DownloadTask implements Runnable {
	
	private final String TAG = DownloadTask.class.getSimpleName();
	private final String HEADER_BLK_MOVE = "BLKMove.dtcp.com";
	protected final int EOF = -1;
	protected final int BUFF_SIZE = 64 * 1024;
	protected String mUrl;
	protected String mTaskId;    // Name of the file being downloaded
	protected String mDownloadLocation;
	private long mContentLen;
	protected byte[] mBuffer;
	protected Handler mMessageHandler;
	protected Bundle mBundle;
	private final int SOCKET_TIMEOU = 15000;
	int CONNECTION_TIMEOUT = 3000;
	HttpURLConnection mUrlConnection;
	private Context mContext;
	
	public DownloadTask(Context context,
						String url,
						String id,
						String location
					    ) {
		mContext = context;
		mUrl =  url;
		mTaskId = id;
		mDownloadLocation = location;
		mContentLen = 0;
		mBuffer = new byte[BUFF_SIZE];
	}
	
	public String getTaskId() {
		return mTaskId;
	}
	
	
	long getConetntLen() {
		return mContentLen;
	}
	
	/**
	 * The other object's toString is compared with this task id, so a task also equals a plain
	 * String holding its id; a null argument throws.
	 */
	public boolean equals(Object task) {
		final String t = task.toString();
		return mTaskId.equals(t);
	}
	
	public String toString() {
		return getTaskId();
	}

	
	/**
	 * Returns the response stream only for HTTP 200, and null otherwise. The connection stays in
	 * mUrlConnection so finalize can disconnect it.
	 */
	InputStream connect(String  url ) {
		InputStream is = null;
		
		Logging.v(TAG, " HttpThread:run() url " + url);
		try {
			URL u = new URL(url);
			mUrlConnection = (HttpURLConnection) u.openConnection();
			// Connect timeout 3 s, read timeout 15 s. An expired read timeout surfaces as an
			// IOException in the subclass's read loop.
			mUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			mUrlConnection.setReadTimeout(SOCKET_TIMEOU);
			StringBuilder sb1 = new StringBuilder();
			sb1.append("Android SDK ");
			sb1.append(Utils.SDK_VERSION);
			String pUserAgent = sb1.toString();
			mUrlConnection.setRequestProperty("User-Agent", pUserAgent);
		} catch (Exception e) {
			Logging.e(TAG, " ERROR: Invalid Url!");
			e.printStackTrace();
			return is;
		}
		
		try {
			// Get KXM label
			String fName = Utils.getFileName(mTaskId);
			StorageManager sm = StorageManager.getInstance(mContext);
			// The label header is sent only when StorageManager has a label for the file name
			// derived from the task id.
			String label = sm.getMoveKxmLabel(fName);
			if(label != null) {
				mUrlConnection.setRequestProperty(HEADER_BLK_MOVE, label);
			}
			int respCode = mUrlConnection.getResponseCode();
			if(respCode != mUrlConnection.HTTP_OK) {
				Logging.e(TAG, "ERROR invalid response " + respCode);
				mUrlConnection.disconnect();
				mUrlConnection = null;
				return is;
			}
			// getContentLength returns -1 when the response has no length header.
			mContentLen = mUrlConnection.getContentLength();
			Logging.v(TAG, "  Content Len " + mContentLen);
			is = mUrlConnection.getInputStream(); // connection successful
			return is;

		} catch (Exception e) {
			Logging.e(TAG, " ERROR Unable to connect ");
			mUrlConnection.disconnect();
			mUrlConnection = null;
			e.printStackTrace();
			return is;
		}
	}
	
	/**
	 * Only the first handler is kept, and later calls are ignored.
	 */
	void setHandler(Handler msgHandler) {
		if (mMessageHandler == null) {
			mMessageHandler = msgHandler;
			mBundle = new Bundle();
		}
	}

	/**
	 * Synchronized because mBundle is replaced with a fresh Bundle for every message.
	 */
	synchronized void sendMessage(int msgId, String value) {
		mBundle = new Bundle();
		mBundle.putString(DownloadManager.KEY_TASK_ID,mTaskId);
		mBundle.putString(DownloadManager.KEY_VALUE, value);
		// obtainMessage sets msgId as msg.what. Delivery is asynchronous, on the Handler's Looper
		// thread rather than the download thread.
		Message m = mMessageHandler.obtainMessage(msgId);
		m.setData(mBundle);
		mMessageHandler.sendMessage(m);
	}

	@Override
	protected void finalize() throws Throwable {
		if(mUrlConnection != null) {
			Logging.v(TAG, "finalize() mUrlConnection.diconnect()");
			mUrlConnection.disconnect();
			mUrlConnection = null;
		}
		super.finalize();
	}

}
