package com.jalrotor.appcollection.tvlisting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IPGImageCache {

    private static final String TAG = "ImageCache";

    private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;

    /**
     * The unit is KB; the memory cache's sizeOf reports each entry's bitmap size in KB, so this
     * limits bytes, not entries.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB

    private LruCache<String, BitmapDrawable> mMemoryCache;
    private static MSVDatabaseAccessLayer dbAccess;
    private ImageCacheParams mCacheParams;
    private Set<SoftReference<Bitmap>> mReusableBitmaps;

    private IPGImageCache(ImageCacheParams cacheParams) {
        init(cacheParams);
    }

    /**
     * The instance lives in a retained fragment, so it survives configuration changes; cacheParams
     * only apply the first time.
     */
    public static IPGImageCache getInstance(FragmentManager fragmentManager,
                                            ImageCacheParams cacheParams) {

        // Search for, or create an instance of the non-UI RetainFragment
        final RetainFragment mRetainFragment = findOrCreateRetainFragment(fragmentManager);

        // See if we already have an ImageCache stored in RetainFragment
        IPGImageCache imageCache = (IPGImageCache) mRetainFragment.getObject();

        // No existing ImageCache, create one and store it in RetainFragment
        if (imageCache == null) {
            imageCache = new IPGImageCache(cacheParams);
            mRetainFragment.setObject(imageCache);
        }

        // get the DB access instance for DB related operation
        dbAccess = MSVDatabaseAccessLayer.getInstance();

        return imageCache;
    }

    /**
     * A holder class that contains cache parameters.
     */
    public static class ImageCacheParams {
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;


        public void setMemCacheSizePercent(float percent) {
            // Example: 0.25 of 256 MB max memory gives 65536, meant as KB.
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - "
                        + "percent must be between 0.01 and 0.8 (inclusive)");
            }
            // Divided by 1024 to express the size in KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    private void init(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
            // If memory cache is enabled, initialize a LruCache
            if (mCacheParams.memoryCacheEnabled) {

                if (AppUtils.hasHoneycomb()) {
                    mReusableBitmaps =
                            Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
                }

                mMemoryCache = new LruCache<String, BitmapDrawable>(mCacheParams.memCacheSize) {

                    @Override
                    protected void entryRemoved(boolean evicted, String key,
                                                BitmapDrawable oldValue, BitmapDrawable newValue) {
                        // Recycling drawables are only unmarked; others have their bitmaps kept as
                        // soft references for reuse.
                        if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
                            ((RecyclingBitmapDrawable) oldValue).setIsCached(false);
                        } else {

                            if (AppUtils.hasHoneycomb()) {
                                mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
                            }
                        }
                    }

                    @Override
                    protected int sizeOf(String key, BitmapDrawable value) {
                        // Measure the entry in KB, matching the unit of memCacheSize.
                        Bitmap bitmap = value.getBitmap();
                        int bitmapSize = bitmap == null ? 0
                                : bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                        return bitmapSize == 0 ? 1 : bitmapSize;
                    }

                };
            }
    }

    /**
     * Adds a bitmap to both memory and disk cache.
     * @param data Unique identifier for the bitmap to store
     * @param value The bitmap drawable to store
     * @param id Channel id under which the logo is saved in the DB
     */
    public void addBitmapToCache(String data, BitmapDrawable value, int id) {

            // Nulls are ignored, so nothing is written to either cache.
            if (data == null || value == null) {
                return;
            }
            // Add to memory cache
        if (mMemoryCache != null) {
            if (RecyclingBitmapDrawable.class.isInstance(value)) {
                // The added entry is a recycling drawable, so notify it
                // that it has been added into the memory cache
                ((RecyclingBitmapDrawable) value).setIsCached(true);
            }

            mMemoryCache.put(data, value);
        }

        // add to disk cache
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        Bitmap bitmap = value.getBitmap();
        // PNG ignores the quality value; the full bitmap is stored in the DB under the channel id,
        // even when the memory cache is off.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, boas);
        byte[] imageInfo = boas.toByteArray();
        dbAccess.saveChannelLogoData(id, imageInfo);

    }

    /**
     * Get from memory cache.
     *
     * @param data Unique identifier for which item to get
     * @return The bitmap drawable if found in cache, null otherwise
     */
    public BitmapDrawable getBitmapFromMemCache(String data) {

        BitmapDrawable memValue = null;

        if (mMemoryCache != null) {
            memValue = mMemoryCache.get(data);
        }

        return memValue;
    }

    public Bitmap getBitmapFromDiskCache(int data) {

            // image from disk cache
            byte[] imageInfo = dbAccess.getChannelLogo(data);
            // Returns null when the DB has no logo; decode failure also yields null.
            if(imageInfo != null) {
                return BitmapFactory.decodeByteArray(imageInfo, 0, imageInfo.length);
            } else
                return null;
        }

    /**
     * Clears the memory cache associated with this ImageCache object.
     */
    public void clearCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }

    }

    /**
     * A simple non-UI Fragment that stores a single Object and is retained over configuration
     * changes. It will be used to retain the ImageCache object.
     */
    public static class RetainFragment extends Fragment {
        private Object mObject;

        /**
         * Empty constructor as per the Fragment documentation
         */
        public RetainFragment() {}

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Make sure this Fragment is retained over a configuration change
            setRetainInstance(true);
        }

        /**
         * Store a single object in this Fragment.
         *
         * @param object The object to store
         */
        public void setObject(Object object) {
            mObject = object;
        }

        /**
         * Get the stored object from this Fragment.
         *
         * @return The stored object
         */
        public Object getObject() {
            return mObject;
        }
    }

    /**
     * Locate an existing instance of this Fragment or if not found, create and
     * add it using FragmentManager.
     *
     * @param fm The FragmentManager manager to use.
     * @return The existing instance of the Fragment or the newly created
     *         Fragment.
     */
    private static RetainFragment findOrCreateRetainFragment(FragmentManager fm) {
        RetainFragment mRetainFragment = (RetainFragment) fm.findFragmentByTag(TAG);
        if (mRetainFragment == null) {
            mRetainFragment = new RetainFragment();
            // commitAllowingStateLoss lets this run after state save; the fragment is added
            // asynchronously, so a quick second call may create a second one.
            fm.beginTransaction().add(mRetainFragment, TAG).commitAllowingStateLoss();
        }
        return mRetainFragment;
    }
}
