/*
 * Gives the favorites dashboard a lazily created single FavoriteDashBoard, whose createDashBoard()
 * returns the RecentFavoriteManager singleton for DashBoardDataManager to use.
 */
package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.ui.DashBoard;

public class FavoriteDashBoard extends DashBoardDataManager {
    private static FavoriteDashBoard instance;

    public static FavoriteDashBoard getInstance() {
        if (instance == null) {
            instance = new FavoriteDashBoard();
        }
        return instance;
    }


    /* (non-Javadoc)
     * @see com.jalrotor.appcollection.manager.DashBoardDataManager#createDashBoard()
     */
    @Override
    DashBoard createDashBoard() {
        return RecentFavoriteManager.getInstance();

    }
}
