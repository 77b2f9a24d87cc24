package com.jalrotor.appcollection.mm.msv.data;

/**
 * Manage the state of Tv Shows Filters
 *
 */
public class TvShowsPreferenceState extends BaseFilter {
    /**
     * Holds the list or grid view choice as a string alongside the inherited filter state.
     */
    private String listGridStatus;

    public String getListGridStatus() {
        return listGridStatus;
    }

    public void setListGridStatus(String listGridStatus) {
        this.listGridStatus = listGridStatus;
    }
}
