/*
 * Item click callback with position, view and page id, plus two layout constants.
 */
package com.jalrotor.appcollection.utils.ui;

import android.view.View;

public interface OnDBItemClickListener {


     int LAYOUT_IMAGE = 0;
     int LAYOUT_DETAILS = 1;

    void onDBItemClick( int position, View item, int pageId );
}
