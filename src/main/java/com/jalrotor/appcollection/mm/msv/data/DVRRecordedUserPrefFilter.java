/*
 * Adds a selected sort value, kept as a plain int starting at 0, to the filter state inherited
 * from BaseFilter.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class DVRRecordedUserPrefFilter extends BaseFilter
{

    private int selectedSort;

    public int getSelectedSort() {
        return selectedSort;
    }

    public void setSelectedSort(int selectedSort) {
        this.selectedSort = selectedSort;
    }
}
