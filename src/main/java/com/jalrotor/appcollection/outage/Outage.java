package com.jalrotor.appcollection.outage;

import java.util.List;

/**
 * A service outage notice as the outage service sends it: the event, where it applies (the whole
 * nation or the listed VHOs) and the text shown for it.
 */
public class Outage {
    String eventId;
    boolean isNationalOutage;
    List<String> vhos;
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
