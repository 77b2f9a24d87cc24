package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

/**
 * Utility class On now  Dashboard manager
 * responsible for creating instance of on now Manager
 */
public class OnNowDashBoard extends DashBoardDataManager {
    /*
     * (non-Javadoc)
     *
     * @see
     * com.jalrotor.appcollection.manager.DashBoardDataManager#createDashBoard()
     */
    @Override
    DashBoard createDashBoard() {
        // Supplies the shared on-now manager as this dashboard's data source.
        return DashBoardOnNowManager.getInstance();
    }
}
