/*
 * Holds one shared Volley request queue and image loader, created together on first use, and
 * routes image loads either to network image views or to plain ImageViews. For list rows it can
 * also tell an adapter to defer a load while the list flings. isListScrolling installs a
 * FiOSVolleyScrollListener on the list once, and that listener writes the current scroll state
 * into a view tag that later calls read back.
 */
package com.jalrotor.appcollection.volley;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.jalrotor.appcollection.FadeInNetworkImageView;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;

/**
 * @brief This class creates singleton for the request queue and
 *         bitmap image loader
 * 
 */
public class FiOSVollyHelper {
	/**
	 * Cache size for bitmap LRU cache
	 */
	private static final int CACHE_SIZE = 10 * 1024 * 1024;

	/**
	 * Volley Image loader throttler
	 * 
	 * @see com.android.volley.toolbox.ImageLoader
	 */
	private static ImageLoader mImageLoader;

	/**
	 * Volley request queue, expensive resource that only one should exist
	 * during app lifecycle
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * Last scroll state read from the list view
	 */
	private static Integer scrollState;
	
	/**
	 * isListScrolling only considers deferring a load when the row's URL equals this value and the
	 * image is not already in the loader's cache.
	 */
	private static String DUMMY = "dummy.png";

	private FiOSVollyHelper() {

	}

	/**
	 * Both singletons are rebuilt together, so a null found by either getter replaces the other
	 * one as well; the application context must already be available.
	 */
	private static void init() {
		mRequestQueue = Volley.newRequestQueue(FiosTVApplication.getAppContext());
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache());
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			init();
		}
		return mRequestQueue;
	}

	public static ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			init();
		}
		return mImageLoader;
	}

	/**
	 * Delegates to the four-argument overload without passing paused on.
	 */
	public static void loadImage(String url, ImageView imageView, int defImage, int errImage, boolean paused){
		loadImage(url, imageView, defImage, errImage);
	}
	public static void loadImage(String url, FadeInNetworkImageView imageView,
			int defImage, int errImage, NetworkImageErrorListener listener) {
		imageView.setErrorResponseListener(listener);
		loadImage(url, imageView, defImage, errImage);
	}
	
	public static void loadImage(String url, ImageView imageView, int defImage,
			int errImage) {
		// -1 is normalised to 0, the value the later checks and Volley's getImageListener treat as
		// no image, so passing -1 never sets resource id -1.
		if(defImage == -1) { defImage = 0;}
		if(errImage == -1) { errImage = 0;}
		if (imageView != null) {
			if (imageView instanceof FadeInNetworkImageView) {
				// Resource ids are only applied when positive, so 0 keeps whatever default or
				// error image the view already had.
				if(defImage > 0) {
					((FadeInNetworkImageView) imageView).setDefaultImageResId(defImage);
				}
				if(errImage > 0) {
					((FadeInNetworkImageView) imageView).setErrorImageResId(errImage);
				}
				// URLUtil.isValidUrl is false for null or empty strings, so those cases also pass
				// null to setImageUrl instead of the URL.
				if (!URLUtil.isValidUrl(url)) {
					((FadeInNetworkImageView) imageView).setImageUrl(null, getImageLoader());
				} else {
					((FadeInNetworkImageView) imageView).setImageUrl(url, getImageLoader());
				}
				
			} else if (imageView instanceof NetworkImageView) {
				if(defImage > 0) {
					((NetworkImageView) imageView).setDefaultImageResId(defImage);
				}
				if(errImage > 0) {
					((NetworkImageView) imageView).setErrorImageResId(errImage);
				}
				if (!URLUtil.isValidUrl(url)) {
					((NetworkImageView) imageView).setImageUrl(null, getImageLoader());	
				} else {
					((NetworkImageView) imageView).setImageUrl(url, getImageLoader());
				}
				
			} else {

				//Any other url
				if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
					setDefaultImageOrNull(imageView, defImage);
				} else {
					// The listener from getImageListener shows defImage while the image loads and
					// errImage on failure, and skips either one when it is 0.
					getImageLoader().get(url, ImageLoader.getImageListener(imageView, defImage, errImage));
				}
			}
		}
	}

	/**
	 * A zero id clears the view to no bitmap, so a recycled row does not keep an earlier image.
	 */
	private static void setDefaultImageOrNull(ImageView imageView, int defImage) {
		if (defImage != 0)
			imageView.setImageResource(defImage);
		else
			imageView.setImageBitmap(null);
	}
	
	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return whether to delay loading thumbnail
	 */
	public static boolean shouldDelay(int position, View convertView,  ViewGroup parent, String hrefUrl) {
		// Gallery children are never deferred.
		if(parent instanceof Gallery) { 
			return false; 
		}
		return isListScrolling(position, convertView,  parent, hrefUrl);
	}
	
	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return whether list is scrolling
	 */
	public static boolean isListScrolling(int position, View convertView,  ViewGroup parent, String hrefUrl) {
		
		// The cast below assumes the parent is an AbsListView whenever this condition holds.
		if(hrefUrl !=null &&  hrefUrl.equals( DUMMY) && !FiOSVollyHelper.getImageLoader().isCached(hrefUrl, 0, 0)) {
			AbsListView listView = (AbsListView)parent;
			
			FiOSVolleyScrollListener listener = (FiOSVolleyScrollListener)parent.getTag(R.id.scroll_listener_tag);
			// The listener is stored on the list as a tag, so it is created and installed only
			// once per list; setOnScrollListener replaces any scroll listener the list already
			// had.
			if(listener == null){
				listener = new FiOSVolleyScrollListener();
				listView.setOnScrollListener(listener);
				parent.setTag(R.id.scroll_listener_tag, listener);
			}

			//Get current scroll status to see wether we should be calling volley
			scrollState = (Integer)listView.getTag(R.id.scroll_state_tag);
			// The tag stays null until the first scroll-state change. Of AbsListView's three
			// states, only a fling passes both checks and defers the load.
			if (scrollState != null && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
					scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				return true;
			}
		}
		return false;
	}
}
