/*
 * Filter state for the DVR list: a sort option, the list of sort choices and a type code. It adds
 * these on top of the set-top box index it inherits.
 */
package com.jalrotor.appcollection.ui.filters.model;

import java.util.List;

public class DVRFilterModel extends LinearBaseFilterModel {
    /**
     * Defaults to an empty string, so getSortOption returns null only if null is set explicitly.
     */
    private String mSortOption = "";
    private int type;
    /**
     * Null until setSortOptionsList is called; the caller's list is kept as given.
     */
    private List<String> mSortOptionsList;

    public String getSortOption() {
        return mSortOption;
    }

    public void setSortOption(String selectedSortOption) {
        this.mSortOption = selectedSortOption;
    }

    public List<String> getSortOptionsList() {
        return mSortOptionsList;
    }

    public void setSortOptionsList(List<String> mSortOptionsList) {
        this.mSortOptionsList = mSortOptionsList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
