/*
 * Callback filter views use to pass their model and action event to a parent.
 */
package com.jalrotor.appcollection.ui.filters.views;

import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;

public interface FilterClickListener {
    void notifyParentFilter(BaseFilterModel  filterModel, FilterActionEvent filterActionEvent);
}
