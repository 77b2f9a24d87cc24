package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

/**
 * Dashboard card backed by the RecentWatchedDataManager singleton.
 */
public class RecentWatchedDashBoard extends DashBoardDataManager{

    /**
     * To get the Manager specific for this dashboard card
     */
    @Override
    DashBoard createDashBoard() {
        return RecentWatchedDataManager.getInstance();
    }

}
