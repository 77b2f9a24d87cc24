package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

/**
 * Utility class On later  Dashboard manager
 * responsible for creating instance of on later Manager
 */
public class OnLaterDashBoard extends DashBoardDataManager{
    /*
     * (non-Javadoc)
     *
     * @see
     * com.jalrotor.appcollection.manager.DashBoardDataManager#createDashBoard()
     */
    @Override
    DashBoard createDashBoard() {
        // Supplies the shared on-later manager as this dashboard's data source.
        return DashBoardOnLaterManager.getInstance();
    }

}
