/*
 * Factory subclass whose getDashBoard builds a new RecentlyDVRManager.
 */
package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

public class DVRDashBoard extends DashBoardDataManager {
	
	@Override
	DashBoard createDashBoard() {
		return new RecentlyDVRManager();
	}

}
