/*
 * Factory base: getDashBoard returns whatever the subclass's createDashBoard builds.
 */
package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

public abstract class DashBoardDataManager {

	public DashBoard getDashBoard(){
		return createDashBoard();
	}

	abstract DashBoard createDashBoard();
	
}
