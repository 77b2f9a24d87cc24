package com.jalrotor.appcollection.ui.filters.views;

import java.util.Calendar;

/**
 * Receives the date, date position and time position picked in a TV listing filter.
 */
public interface TVLFilterCallBack {
    public void setCalendar(Calendar cal);
    public void setSelectedDatePosition(int position);
    public void setSelectedTimePosition(int position);

}
