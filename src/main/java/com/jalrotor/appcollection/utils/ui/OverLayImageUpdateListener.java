package com.jalrotor.appcollection.utils.ui;

import android.graphics.Bitmap;

/**
 * This interface is to handle method to update an overlay bitmap
 *
 */

public interface OverLayImageUpdateListener {

    /**
     * Called with the bitmap to show as the overlay.
     */
    void setImageBitmap( Bitmap bitmap);
}
