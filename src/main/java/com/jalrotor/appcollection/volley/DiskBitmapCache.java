/*
 * Persists Volley image-loader bitmaps in a DiskBasedCache, keyed by URL. Reads decode the stored
 * bytes synchronously. Writes hand the bitmap to BitmapTask, which compresses it to PNG off the
 * main thread and stores the bytes from onPostExecute, so a lookup made right after putBitmap can
 * still miss.
 */
package com.jalrotor.appcollection.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class DiskBitmapCache extends DiskBasedCache implements
		ImageLoader.ImageCache {

	public DiskBitmapCache(File rootDirectory, int maxCacheSizeInBytes) {
		super(rootDirectory, maxCacheSizeInBytes);

	}

	public DiskBitmapCache(File rootDirectory) {
		super(rootDirectory);

	}

	@Override
	public Bitmap getBitmap(String url) {
		// get returns null on a miss; on a hit entry.data holds the PNG bytes written by
		// BitmapTask.
		Cache.Entry entry = get(url);
		if (entry == null){
			return null;
		}
		return BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// Parameter order matters: doInBackground reads params[0] as the Bitmap and params[1] as
		// the URL.
		new BitmapTask().execute(bitmap,url);
	}
	
	public class BitmapTask extends AsyncTask<Object,Void,Message> {

		@Override
		protected Message doInBackground(Object... params) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap bitmap = (Bitmap) params[0];
			// The quality argument of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] image = stream.toByteArray();

			// The bytes travel in msg.obj and the URL in the bundle, so onPostExecute can rebuild
			// the cache key from the returned Message alone.
			Message msg = Message.obtain();
			msg.obj = image;

			Bundle data = new Bundle();
			data.putString("url", (String) params[1]);

			msg.setData(data);

			return msg;
		}
		
		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			Cache.Entry entry = new Cache.Entry();

			entry.data = (byte[]) msg.obj;
			String url = msg.getData().getString("url");
			DiskBitmapCache.this.put(url, entry);
		}
		
	}

}
