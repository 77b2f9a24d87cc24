package com.jalrotor.appcollection.utils.ui;

import android.os.Message;

/**
 *@file DashBoardDataUpdateListener
 *@brief Purpose of the *DashBoardDataUpdateListener* class
 *       is to separate the data model and the presentation layer.
 *       This mechanism will be called from the data model when updating the data,
 *       And will take care of updating the data to the relevant content in the
 *       presentation layer. 
 *
 */
public interface DashBoardDataUpdateListener {

	/**
	 * The data model calls this with a Message that carries the update, and the presentation layer
	 * applies it.
	 */
	void updateDataToDashBoard(Message msg);
}
