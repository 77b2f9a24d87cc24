package com.jalrotor.appcollection.utils.ui;

/**
 * Told by SlidingTabLayout which tab became the current one.
 */
public interface FragmentChangeListner {

	/**
	 * @param position index of the selected tab
	 */
	void update(int position);
}
