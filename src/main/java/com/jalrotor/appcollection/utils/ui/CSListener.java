/*
 * Callback pair: reports a boolean response status and asks the implementer to finish its
 * activity.
 */
package com.jalrotor.appcollection.utils.ui;

public interface CSListener {

	void onCSResponse (boolean status);
	
	void finishActivityCS();

}
