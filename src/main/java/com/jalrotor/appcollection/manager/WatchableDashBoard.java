/*
 * Supplies the shared DashBoardWatchableManager instance through DashBoardDataManager's
 * createDashBoard hook.
 */
package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

public class WatchableDashBoard extends DashBoardDataManager {
    @Override
    DashBoard createDashBoard() {
        return DashBoardWatchableManager.getInstance();
    }
}
