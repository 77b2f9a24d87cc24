/*
 * Mutable holder for one filter interaction, carrying a screen ID, click event, selected index,
 * message text and selected channel to a FilterClickListener. CategoryFilter reuses one instance
 * across clicks, so values not set by a click keep the previous one; fields start as 0 or null.
 */
package com.jalrotor.appcollection.ui.filters.views;

import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;

public class FilterActionEvent {

    /**
     * Holds a FilterConstants filter-type code, e.g. 1006 for TV listing category clicks.
     */
    private int screenId;
    private FilterConstants.ClickEvent eventID;
    private String selectedChannel;
    /**
     * Holds a FilterConstants index ID such as 4 for Sports.
     */
    private int selectedIndex;
    private String message;

    public FilterConstants.ClickEvent getEventID() {
        return eventID;
    }

    public void setEventID(FilterConstants.ClickEvent eventID) {
        this.eventID = eventID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenName) {
        this.screenId = screenName;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(String selectedChannel) {
        this.selectedChannel = selectedChannel;
    }
}
