/*
 * Adds a time-limited response cache to BaseRequester's get and post calls. The cache is one file
 * per instance in the app's files directory plus an in-memory copy of its text. The overridden
 * calls return the cached text when it is non-empty and otherwise go to the network, but they
 * never store the result; subclasses call writeCachedFile, which also starts the time-to-live
 * clock. A separate in-memory object slot, getCachedObject, shares the same expiry.
 */
package com.jalrotor.tve.connectivity;

import android.util.Log;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

abstract public class CacheSupport<T> extends BaseRequester {
	private static final String TAG = CacheSupport.class.getSimpleName();
	private static String CACHE_DIR = "api_call_cache";
	/**
	 * Time of the last successful writeCachedFile in this instance. Starting at 0 makes isExpired
	 * true until the first write, so getCachedFile deletes a file left from earlier rather than
	 * reading it.
	 */
	private long cacheFileCreated = 0L;
	/**
	 * Milliseconds, compared against wall-clock time in isExpired.
	 */
	private long timeToLive = 0L;
	private String cachedString = null;
	private String cachedFileName = null;
	private T cachedObject = null;

	public CacheSupport(long timeToLive, String cacheFileName) {
		super();
		this.timeToLive = timeToLive;
		this.cachedFileName = cacheFileName;
	}
	
	/**
	 * Read the contents of the file that caches the http response result.
	 * 
	 * @return string file contents of cache file.
	 */
	protected String readCachedFile() {
		File file = getCacheFile();
		if (!file.exists()) {
			return null;
		} else {
			return readFile(file);
		}
	}
	
	private String readFile(File file) {
		try {
			RandomAccessFile f = new RandomAccessFile(file, "r");
			byte[] b = new byte[(int)f.length()];
			f.readFully(b);
			f.close();
			// new String(b) decodes with the platform default charset, matching getBytes in
			// writeCachedFile.
			return new String(b);
		} catch (IOException e) {
			Log.e(TAG, "readFile", e);
		}
		// I/O errors are logged and returned as null, which the get and post overrides treat as a
		// miss.
		return null;
	}
	
	protected void writeCachedFile(String contents) {
		try {
			File file = getCacheFile();
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening with append false truncates the file, so each write replaces the previous
			// contents.
			FileOutputStream fw = new FileOutputStream(file, false);
			fw.write(contents.getBytes());
			fw.close();
			// The clock starts only after a successful write; a failed write leaves the old
			// timestamp in place.
			cacheFileCreated = (new Date()).getTime();
		} catch (IOException e) {
			Log.e(TAG, "writeCachedFile", e);
		}
	}

	private File getCacheFile() {
		createCachedDirectory();
		return new File(FiosTVApplication.getAppContext().getFilesDir() + "/" + CACHE_DIR, cachedFileName);
	}

	private void createCachedDirectory() {
		try {
			String dirName = FiosTVApplication.getAppContext().getFilesDir() + "/" + CACHE_DIR;
			File f = new File(dirName);
			if(!f.exists()) {
				f.mkdirs();
			}
		} 
		catch(Exception e) {
			MsvLog.e(TAG, e);
		}
	}
	
	private String getCachedFile() {
		// Example: timeToLive 60000 and a write at time t. A call at t+30000 reuses cachedString;
		// a call at t+60001 drops it, deletes the file and reads nothing back.
		if (isExpired()) {
			cachedString = null;
			cacheFileCreated = 0L;
			clearCache();
		}
		if (cachedString == null) {
			cachedString = readCachedFile();
		}
		return cachedString;
	}
	
	/**
	 * clear cached file and memory.
	 */
	public void clearCache() {
		// Also drops the in-memory object; cachedString and the timestamp are only reset when
		// getCachedFile finds the cache expired.
		cachedObject = null;
		File file = getCacheFile();
		if (file.exists()) {
			file.delete();
		}
		return;
	}
	
	/**
	 * Get cache of object, if cache is expired. the object is null.
	 */
	public T getCachedObject() {
		if (isExpired()) {
			cachedObject = null;
		}
	    return cachedObject;
    }

	/**
	 * Cached a object T.
	 * @param t object to cache
	 */
	public void setCachedObject(T t) {
	    this.cachedObject = t;
    }

	@Override
	public String get(HttpUrl url) throws FiOSServiceException {
		String cache = getCachedFile();
		// Empty cached text counts as a miss, so a cached empty string is never served.
		if (StringUtils.isEmpty(cache)) {
			return super.get(url);
		}
	    return cache;
	}

	@Override
	public String post(HttpUrl url, String type, String body)
			throws FiOSServiceException {
		String cache = getCachedFile();
		if (StringUtils.isEmpty(cache)) {
			return super.post(url, type, body);
		}
	    return cache;
	}

	 @Override
	public String postJson(HttpUrl url, String jsonBody)
			throws FiOSServiceException {
		String cache = getCachedFile();
		if (StringUtils.isEmpty(cache)) {
			return super.postJson(url, jsonBody);
		}
	    return cache;
	}

	@Override
	public String postFormUrlEncoded(HttpUrl url, String body)
			throws FiOSServiceException {
		String cache = getCachedFile();
		if (StringUtils.isEmpty(cache)) {
			return super.postFormUrlEncoded(url, body);
		}
	    return cache;
	}

	private boolean isExpired() {
		long now = (new Date()).getTime();
		return ((now - cacheFileCreated) > timeToLive);
	}
}
