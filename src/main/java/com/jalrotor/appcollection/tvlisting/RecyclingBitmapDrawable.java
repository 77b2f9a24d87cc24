package com.jalrotor.appcollection.tvlisting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that recycles its bitmap once no memory cache holds it any more.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int mCacheRefCount = 0;
    private boolean mHasBeenCached;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Called with true when a cache takes the drawable and with false when it lets it go.
     */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                mCacheRefCount++;
                mHasBeenCached = true;
            } else {
                mCacheRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        if (mCacheRefCount <= 0 && mHasBeenCached && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
