/*
 * Dashboard entry for recorded content that keeps no list: setList ignores its argument, getList
 * returns null, and getDVRManager returns the DVRManager for the current activity context.
 */
package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.ui.DashBoard;

import java.util.List;

public class RecentlyDVRManager implements  DashBoard {
    public RecentlyDVRManager() {
    }

    public DVRManager getDVRManager()
    {
       return DVRManager.getInstance(FiosTVApplication.getActivityContext());
    }


    @Override
    public void setList(List<Object> list) {

    }

    @Override
    public List<Object> getList() {
        return null;
    }
}
