/*
 * Callback fired when an item scrolls out of the screen.
 */
package com.jalrotor.appcollection.utils.ui;

public interface OnItemScrollListener {
	
	void onItemScrollOutOfScreen();

}
