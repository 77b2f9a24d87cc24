package com.jalrotor.appcollection.utils.ui;

import android.view.View;

/**
 * @file DvrAdapterListner
 * @brief This class Will handle Action View and menu states
 */
public interface DvrAdapterListner {

	/**
	 * Shows the popup for the item at pos, anchored to v.
	 */
	public void showPopUp(View v, int pos);
	
	public void onActionBarHide();
}
