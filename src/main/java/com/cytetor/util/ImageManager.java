package com.cytetor.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Maintains a cache of images that are accessed online.
 */
public class ImageManager {

	private static ImageManager mInstance;
	private static final String CACHE_PREFIX = "cache-";

	private File mCacheFile;
	private File mCacheDir;
	private final int MAX_DOWNLOAD_THREADS = 4;
	private final int MAX_IMAGES = 600;
	private boolean mIsRunning = false;
	private Context mAppContext = null;
	private int mCurrentDownloadCount = 0;
	private ArrayList<String> mCurrentlyDownloadingUrls = new ArrayList<String>();

	private ArrayList<String> mUrlCache;
	private ArrayList<ImageHandler> mDownloadQueue;
	private Map<String, String> mAlternateImages;

	private Runnable alternateCacher = new Runnable() {


		@Override
		public void run() {
			Set<Entry<String, String>> imageSet = mAlternateImages.entrySet();
			for(Entry<String, String> entry : imageSet) {
				String cacheKey;
				String url = "";
				try {
					url = entry.getKey();
					cacheKey = getFilenameFromUrl(url);
					InputStream in = mAppContext.getResources().getAssets().open(entry.getValue());
					File defaultImage = new File(mCacheDir, cacheKey);

					FileOutputStream fo = new FileOutputStream(defaultImage);

					byte[] b = new byte[1024];
					int read = 0;
					while((read = in.read(b, 0, 1024)) != -1) {
						fo.write(b, 0, read);
					}

					fo.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				updateCache(url);

			}
		}

	};

	private Runnable cacher = new Runnable() {

		@Override
		public void run() {
			mIsRunning = true;
			// Each pass holds the manager's lock, as do the download threads and the callers that
			// touch the queue, the counter and the url lists.
			while(mIsRunning) synchronized(ImageManager.this) {
				if(mDownloadQueue.size() > 0) {
					ImageHandler handler = null;
					try {
						// Handle queued requests until the download limit is reached or the queue is empty.
						while(mCurrentDownloadCount < MAX_DOWNLOAD_THREADS && mDownloadQueue.size() > 0) {

							handler = mDownloadQueue.get(0);
							if(handler != null && handler.doIdsMatch()) {
								mCurrentDownloadCount++;
								String url = handler.getUrl();
								mDownloadQueue.remove(0);

								if(url != null && url.length() != 0) {
									if(mUrlCache.contains(url)) {
										mCurrentDownloadCount--;
										handler.mUri = (openFile(url).getAbsolutePath());
										if(handler.getListener() != null) {
											handler.getListener().onSuccess(handler);
										}

									} else if(mCurrentlyDownloadingUrls.contains(url)){
										// If it is currently being downloaded, wait
										// until the original request has been handled.
										while(mCurrentlyDownloadingUrls.contains(url)) {
											// Waiting gives up the lock, so the download can finish.
											ImageManager.this.wait(10);
										}
										
										mCurrentDownloadCount--;
										
										// Everything should exist now.
										if(mUrlCache.contains(url)) {
											handler.mUri = (openFile(url).getAbsolutePath());
											if(handler.getListener() != null) {
												handler.getListener().onSuccess(handler);
											}
										} else {
											handler.mUri = (null);
											if(handler.getListener() != null) {
												handler.getListener().onFailure(handler);
											}
										}
										

									} else {
										// If it isn't cached, then add it to the "currently being downloaded" 
										// list and start downloading.
										mCurrentlyDownloadingUrls.add(url);
										downloadImage(url, handler);
									}
								} else {
									// No URL for the handler, can't download
									mCurrentDownloadCount--;
									handler.mUri = (null);
									if(handler.getListener() != null) {
										handler.getListener().onFailure(handler);
									}
								} 
							} else {
								// The view now shows another item (or is gone), so its request is dropped
								// instead of being read again at the head of the queue.
								mDownloadQueue.remove(0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(handler != null) {
							handler.mUri = null;
							if(handler.getListener() != null) {
								handler.getListener().onFailure(handler);
							}
						}
					}

				} else {
					mIsRunning = false;
					// Leaves here, not at the loop's check: once the lock is released, a request may
					// set the flag again for the cacher it starts.
					break;
				}
			}
		}

	};

	private ImageManager() {

	}

	/**
	 * Return the instance of the Image Manager.
	 */
	public static ImageManager getInstance() {
		if(mInstance == null) {
			mInstance = new ImageManager();

		}
		return mInstance;
	}

	public void initialize(Context context) throws IllegalStateException{

		mCacheDir = context.getCacheDir();
		mAppContext = context.getApplicationContext();
		mCacheFile = new File(this.mCacheDir, "cache.img");
		mDownloadQueue = new ArrayList<ImageHandler>();
		loadCache();
		verifyCache();
	}

	public synchronized void deleteCache() {
		clearCache();

		mCacheFile.delete();
	}

	private void loadCache() {
		try {
			FileInputStream fileIn = new FileInputStream(mCacheFile);
			ObjectInputStream in = new ObjectInputStream(fileIn);

			this.mUrlCache = (ArrayList<String>) in.readObject();
			in.close();
			fileIn.close();

		} catch (FileNotFoundException e) {
			this.mUrlCache = new ArrayList<String>(MAX_IMAGES);
			e.printStackTrace();
		} catch (IOException e) {
			this.mUrlCache = new ArrayList<String>(MAX_IMAGES);
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void requestAlternateImages(Map<String, String> image) {
		this.mAlternateImages = new HashMap<String, String>(image);
		new Thread(alternateCacher).start();
	}

	private void saveCache() {
		// Save the current cache state.
		try {

			if(!mCacheFile.exists()) {
				mCacheFile.createNewFile();
			}
			FileOutputStream fileOut = new FileOutputStream(mCacheFile);

			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(mUrlCache);
			out.close();
			fileOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void verifyCache() {
		for(int i=0; i < mUrlCache.size(); i++) {
			// Checks the file is still there; openFile would create an empty one in its place.
			File verifier = new File(mCacheDir, getFilenameFromUrl(mUrlCache.get(i)));
			if(!verifier.exists()) {
				mUrlCache.remove(i--);
			}
		}
		saveCache();
	}

	private synchronized void updateCache(String url) {

		if(mUrlCache.indexOf(url) != -1) { // Contains the url, don't add duplicates
			return;
		}
		mUrlCache.add(url);

		mCurrentlyDownloadingUrls.remove(url);

		while(mUrlCache.size() > MAX_IMAGES) {
			deleteOldestImage(); // Remove the oldest image from cache.
		}
		verifyCache();
		saveCache();
	}

	private void clearCache() {
		while(mUrlCache.size() > 0) {
			deleteOldestImage();
		}
		saveCache();
	}

	private void deleteOldestImage() {
		String url = mUrlCache.remove(0);
		File toDelete = new File(mCacheDir, getFilenameFromUrl(url));
		toDelete.delete();
	}

	public static String getFilenameFromUrl(String url) {
		String cacheKey = url.replaceAll("/", "\\$").replaceAll("http:", CACHE_PREFIX);
		if(cacheKey.contains("?")) {
			cacheKey = cacheKey.substring(0, cacheKey.indexOf("?"));
		}
		return cacheKey;
	}

	private File openFile(String url) {

		String cacheKey = getFilenameFromUrl(url);

		File cachedFile = null;
		try {
			cachedFile = new File(mCacheDir, cacheKey);
			if(!cachedFile.exists()) {
				if(!cachedFile.createNewFile()) {
					return null;
				}
			}


		} catch (Exception e) {
			Log.d("ImageManager", "Error creating cache for: " + url);
			cachedFile = null;
		}
		return cachedFile;
	}

	/**
	 * Get a locally cached image.
	 */
	public synchronized boolean getImage(ImageHandler image) {

		if(this.mUrlCache != null) {
			if(image != null && image.getUrl() != null) {

				if(this.mUrlCache.contains(image.getUrl())) {
					image.mUri = ((deviceCannotHaveFilePrefix()) ? 
							openFile(image.getUrl()).getAbsolutePath() : openFile(image.getUrl()).getAbsolutePath()); 
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Place an image into the download queue.
	 */
	public synchronized void requestImage(ImageHandler image) {
		if(image != null) {
			if(image.getUrl() != null) {
				if(mDownloadQueue != null && cacher != null) {
					mDownloadQueue.add(0, image);
					if(!mIsRunning) {
						// Set before the thread runs, so a second request does not start another.
						mIsRunning = true;
						new Thread(cacher).start();
					}}
			}
		}

	}

	private void downloadImage(final String url, final ImageHandler image) {

		Runnable download = new Runnable() {

			@Override
			public void run() {
				try {

					BasicHttpParams parameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(parameters, 5000);
					DefaultHttpClient client = new DefaultHttpClient(parameters);
					URL imageUrl = new URL(url);

					HttpGet requester = new HttpGet(imageUrl.toURI());

					HttpResponse res = null;

					try {
						res = client.execute(requester);
					} catch (ConnectTimeoutException e) {
						Log.d("ImageManager", "timeout hit!");
						synchronized(ImageManager.this) {
							mDownloadQueue.add(image);
							mCurrentDownloadCount--;
							mCurrentlyDownloadingUrls.remove(url);
							// The cacher may have stopped since it handed this image out.
							if(!mIsRunning) {
								mIsRunning = true;
								new Thread(cacher).start();
							}
						}
						return;
					}
					// An error status such as not found is a failed download; its body is no image.
					if(res.getStatusLine().getStatusCode() != 200) {
						throw new IOException("Image download failed with status " + res.getStatusLine().getStatusCode());
					}
					File cachedFile = openFile(url);
					FileOutputStream fo = new FileOutputStream(cachedFile);

					// Write the response entity straight into the cache file.
					HttpEntity entity = res.getEntity();
					entity.writeTo(fo);
					entity.consumeContent();
					fo.flush();
					fo.close();
					synchronized(ImageManager.this) {
						updateCache(url);
						mCurrentlyDownloadingUrls.remove(url);
						image.mUri = cachedFile.getAbsolutePath();
						if(image.getListener() == null) {
							mCurrentDownloadCount--;
							return;
						}
						image.getListener().onSuccess(image);
						mCurrentDownloadCount--;
					}
				} catch (Exception e) {
					e.printStackTrace();
					synchronized(ImageManager.this) {
						mCurrentDownloadCount--;
						mCurrentlyDownloadingUrls.remove(url);
					}
					if(image != null) {
						image.mUri = null;

						if(image.getListener() == null) {
							return;
						}

						image.getListener().onFailure(image);
					}
				}
			}

		};
		new Thread(download).start();
	}

	public static boolean deviceCannotHaveFilePrefix() {
		return (Build.MODEL.equalsIgnoreCase("T-Mobile myTouch 3G"));
	}
}
