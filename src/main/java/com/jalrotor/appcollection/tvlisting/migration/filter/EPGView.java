/*
 * Contract for guide views: a view requests its channel list, then programs for a page of channels
 * over a time window. It receives command results as a CommandListener and exposes its grid, start
 * time and status listener. The int constants are the ids EPGViewFactory switches on, and the View
 * enum ties each id to the short name sent as the request's view parameter.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.tvlisting.migration.EPGStatusListener;

public interface EPGView extends CommandListener {

    int EPG_CHANNEL_PAGE_SIZE = 40;
    int EPG_PROGRAM_DURATION = 249;

    int EPG_VIEW_ALL = 5001;
    int EPG_VIEW_HD = 5002;
    int EPG_VIEW_FAVORITE = 5003;
    int EPG_VIEW_LIVE_TV = 5005;
    int EPG_VIEW_SUBSCRIBE = 5006;

    /**
     * Reply status that AbstractEPGView compares case-insensitively before filling the grid.
     */
    String STATUS_SUCCESS_TV00 = "TV00";

    void requestChannels();

    void requestPrograms(int startChannel, int numberProgramsPerChannel, long startTimeGMT, int durationInMinutes);

    void cleanup();

    View view();

    EPGProgramGrid getProgramGrid();

    void setProgramGrid(EPGProgramGrid programGrid);

    long getStartTime();

    void setStartTime(long startTime);

    EPGStatusListener getStatusListener();

    void setStatusListener(EPGStatusListener statusListener);

    void cancelCommand();

    /**
     * EPG View definition
     */
    public enum View {
        UNKNOWN(-1, "NA"),
        ALL(5001, "ALL"),
        HD(5002, "HD"),
        LIVE_TV(5005, "LTV"),
        FAVORITE(5003, "FAV"),
        SUBSCRIBE(5006, "SUB");

        private int value;
        private String name;

        View(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear search over the values; an id with no view, such as 5004, gives UNKNOWN.
         */
        public static View valueOf(int _value) {
            View[] allViews = View.values();
            for (View view : allViews) {
                if (view.value == _value) {
                    return view;
                }
            }
            return UNKNOWN;
        }

        /**
         * Case-insensitive, so "fav" gives FAVORITE; a null name matches nothing and gives
         * UNKNOWN.
         */
        public static View valueOfName(String _name) {
            View[] allViews = View.values();
            for (View view : allViews) {
                if (view.name.equalsIgnoreCase(_name)) {
                    return view;
                }
            }
            return UNKNOWN;
        }

    }

}
