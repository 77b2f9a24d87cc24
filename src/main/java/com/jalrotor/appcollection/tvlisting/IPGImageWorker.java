package com.jalrotor.appcollection.tvlisting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads channel bitmaps on a background executor, preferring the disk cache over a caller-supplied
 * bitmap, and stores results in the shared image cache keyed by the data string.
 */
public class IPGImageWorker {
	private static final String TAG = "ImageWorker";

	protected Resources mResources;

	private static final int MESSAGE_CLEAR = 0;
	private IPGImageCache.ImageCacheParams mImageCacheParams;
	private IPGImageCache mImageCache;

	private boolean mExitTasksEarly = false;
	protected boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();
	
	/**
	 * Static, so one pending task per key is tracked across all worker instances; an entry is
	 * removed when its task finishes or is cancelled in bulk.
	 */
	private static final HashMap<String, BitmapWorkerTask> taskMap = new HashMap<String, IPGImageWorker.BitmapWorkerTask>();

	public IPGImageWorker(Context context) {
		mResources = context.getResources();
	}

	public void loadImage(String data, Bitmap bitmap, int channelNo) {
		if (data == null) {
			return;
		}
		// cancelPotentialWork always returns true, so a new task always starts after any running
		// task for the same key is cancelled.
		if (cancelPotentialWork(data)) {

			final BitmapWorkerTask task = new BitmapWorkerTask();
			synchronized (taskMap) {
				taskMap.put(String.valueOf(data), task);
			}
			Object[] paramsArray = {data,
					bitmap, channelNo};
			task.executeOnExecutor(IpgAsyncTask.DUAL_THREAD_EXECUTOR,
					paramsArray);
		}
	}

	private class BitmapWorkerTask extends
			IpgAsyncTask<Object, Void, BitmapDrawable> {
		private Object data;
		private int channelNo;

		@Override
		protected BitmapDrawable doInBackground(Object... params) {
			data = params[0];
			channelNo = (Integer) params[2];
			
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;
			// Blocks this background thread while work is paused; setPauseWork(false) or a
			// cancelled task's notifyAll wakes it, and the loop rechecks the flag.
			synchronized (mPauseWorkLock) {
				while (mPauseWork) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			IPGImageCache cache = mImageCache;
			if (cache != null && !mExitTasksEarly) {
				// The disk cache is looked up by channel number, while the memory cache is keyed
				// by the data string.
				bitmap = mImageCache.getBitmapFromDiskCache(channelNo);
			}

			// Not in the disk cache: fall back to the bitmap passed in by the caller
			if (bitmap == null && !mExitTasksEarly) {
				// With exit-early set, the caller's bitmap is ignored too, so the task returns
				// null.
				bitmap = (Bitmap) params[1];
			}

			// Wrap the bitmap and add it to the cache for future use.
			BitmapDrawable getBitmap = null;
			if (bitmap != null) {
				if (AppUtils.hasHoneycomb()) {
					// Running on Honeycomb or newer, so wrap in a standard
					// BitmapDrawable
					getBitmap = new BitmapDrawable(mResources, bitmap);
				} else {
					// Running on older versions, so wrap in a
					// RecyclingBitmapDrawable
					getBitmap = new RecyclingBitmapDrawable(mResources, bitmap);
				}
				if (mImageCache != null) {
					mImageCache.addBitmapToCache(dataString, getBitmap, channelNo);
				}
			}
			// Removes by key even if a newer task has replaced this one in the map, so the newer
			// entry can be dropped from tracking.
			synchronized (taskMap) {
				taskMap.remove(String.valueOf(params[0]));
			}
			return getBitmap;
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			super.onCancelled(value);
			synchronized (mPauseWorkLock) {
				mPauseWorkLock.notifyAll();
			}
		}

		@Override
		protected void onPostExecute(BitmapDrawable value) {
		}
	}

	/**
	 * Cancels the running task for the given key, if any. Always returns true.
	 */
	public static boolean cancelPotentialWork(String data) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(data);

		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
		}
		return true;
	}
	
	/**
	 * Uses the iterator's remove so entries can be dropped while iterating without a concurrent
	 * modification error.
	 */
	public static void cancelAllPotentialWork() {
		synchronized (taskMap) {
			Iterator<Map.Entry<String, BitmapWorkerTask>> iterator = taskMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, BitmapWorkerTask> e = iterator.next();
				e.getValue().cancel(true);
				iterator.remove();
			}
		}
	}

	/**
	 * @param data
	 *            the key of the task
	 * @return the currently active work task (if any) for this key, null if
	 *         there is no such task.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(String data) {
		if (data != null) {
			synchronized (taskMap) {
				return taskMap.get(String.valueOf(data));
			}
		}
		return null;
	}

	/**
	 * Returns the bitmap from the memory cache, or null after queuing a load
	 * when it is not cached yet.
	 */
	public Bitmap getBitmap(String data, int channelNo) {
		if (data == null) {
			return null;
		}

		if (mImageCache != null) {
			BitmapDrawable value = mImageCache.getBitmapFromMemCache(String
					.valueOf(data));
			if (value != null) {
				// Bitmap found in memory cache
				return value.getBitmap();
			} else {
				// A cache miss only posts a load; the caller gets null now and the bitmap lands in
				// the memory cache later for the next call.
				Message msg = Message.obtain();
				msg.obj = data;
				msg.arg1 = channelNo;
				loadImgHandler.sendMessage(msg);
			}
		}
		return null;
	}

	/**
	 * Created on the constructing thread's looper, so loads are started from that thread rather
	 * than from the caller of getBitmap.
	 */
	private final Handler loadImgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loadImage(String.valueOf(msg.obj), null, msg.arg1);
		}
	};

	public void addImageCache(FragmentManager fragmentManager,
			IPGImageCache.ImageCacheParams cacheParams) {
		mImageCacheParams = cacheParams;
		mImageCache = IPGImageCache.getInstance(fragmentManager,
				mImageCacheParams);
	}

	public void addImageCache(FragmentActivity activity, String TAG) {
		mImageCacheParams = new IPGImageCache.ImageCacheParams();
		mImageCache = IPGImageCache.getInstance(
				activity.getSupportFragmentManager(), mImageCacheParams);
	}

	
	/*
	 * If set to true, the task will exit as soon as possible even if there is a task processing work.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		// Unpauses so tasks blocked in the pause wait can run on and see the exit flag.
		setPauseWork(false);
	}

	protected IPGImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * If set to true, will cause the task to pause at the next convenient point.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}

		}
	}

	/**
	 * Clears the image cache used internally.
	 */
	protected void clearCacheInternal() {
		IPGImageCache cache = mImageCache;
		if (cache != null) {
			cache.clearCache();
		}
	}

	/**
	 * Clears the image cache in the background.
	 */
	public void clearCache() {
		new CacheAsyncTask().execute(MESSAGE_CLEAR);
	}

	protected class CacheAsyncTask extends IpgAsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			// Only MESSAGE_CLEAR is handled; other codes do nothing. A non-Integer argument throws
			// ClassCastException.
			switch ((Integer) params[0]) {
			case MESSAGE_CLEAR:
				clearCacheInternal();
				break;
			}
			return null;
		}
	}
}
