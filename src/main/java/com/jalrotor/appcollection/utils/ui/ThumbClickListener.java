package com.jalrotor.appcollection.utils.ui;

/**
 * Called when a thumbnail is tapped, so the screen can hide its key pad.
 */
public interface ThumbClickListener {

	void onThumbClick();
}
