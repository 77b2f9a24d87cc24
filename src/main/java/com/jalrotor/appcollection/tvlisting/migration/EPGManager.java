/*
 * Process-wide singleton that owns the EPG view for the selected filter and passes that view's
 * status callbacks on to one external listener. getView builds the view lazily from EPGViewFactory
 * and rebuilds it, after cleaning up the old one, whenever the selected filter changes.
 * requestPrograms lets only one program request run at a time: isInProgress stays set until the
 * view reports success or failure through this manager.
 */
package com.jalrotor.appcollection.tvlisting.migration;

import com.jalrotor.appcollection.tvlisting.migration.filter.EPGProgramGrid;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGView;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGViewFactory;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class EPGManager implements EPGStatusListener {
    private static final String TAG = EPGManager.class.getSimpleName();
    private static EPGManager instance = new EPGManager();
    /**
     * Filter value compared against the current view's value to decide whether getView must
     * rebuild the view.
     */
    private int selectedFilter = 5001;
    private EPGStatusListener statusListener;
    private EPGView selectedView;
    private boolean isInProgress;

    private EPGManager() {
    }

    public static synchronized EPGManager getInstance() {
        return instance;
    }

    private EPGView getView() {
        // Rebuild when there is no view yet or when its filter value differs from the selected
        // one.
        if (selectedView == null || selectedView.view().value() != selectedFilter) {
            if (selectedView != null) {
                selectedView.cleanup();
                selectedView = null;
            }
            selectedView = EPGViewFactory.getEPGView(selectedFilter);
            // Registers this manager so view results clear isInProgress before being passed on.
            selectedView.setStatusListener(this);
        }

        return selectedView;
    }

    public EPGProgramGrid getProgramGrid() {
        return getView().getProgramGrid();
    }

    public int getSelectedFilter() {
        return selectedFilter;
    }

    public void setSelectedFilter(int selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    public EPGStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(EPGStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onStatusSuccess(EPGCommand command, String status, String message) {
        MsvLog.d(TAG, "Status : " + status);
        MsvLog.d(TAG, "Reason : " + message);
        // Clearing the flag lets the next requestPrograms call through.
        isInProgress = false;

        if (statusListener != null) {
            statusListener.onStatusSuccess(command, status, message);
        }
    }

    @Override
    public void onStatusFail(EPGCommand command, String status, String message, Exception exception) {
        MsvLog.d(TAG, "Status : " + status);
        MsvLog.d(TAG, "Reason : " + message);
        MsvLog.d(TAG, "Exception : " + exception);
        isInProgress = false;

        if (statusListener != null) {
            statusListener.onStatusFail(command, status, message, exception);
        }
    }

    public void requestChannels() {
        // Uses selectedView directly, so a view must already exist from getProgramGrid or
        // requestPrograms; after a filter change it still acts on the old view.
        selectedView.getProgramGrid().clearGrid();
        selectedView.getProgramGrid().clearChannelList();
        selectedView.requestChannels();
    }

    public synchronized void requestPrograms(int channelIndex, int channelCount, long startTimestamp, int extendGridBy) {
        // Calls made while a request is pending return without effect and are not queued.
        if (isInProgress) return;
        isInProgress = true;

        EPGProgramGrid epgProgramGrid = getProgramGrid();
        // channelIndex is a position in the grid's channel list, while the view is asked by that
        // channel's number.
        EPGChannel epgChannel = epgProgramGrid.getChannelList().get(channelIndex);
        selectedView.requestPrograms(epgChannel.number, channelCount, startTimestamp, extendGridBy);
    }
}
