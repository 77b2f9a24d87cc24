package com.jalrotor.appcollection.mm.player;

/**
 * PlayeEventListener : Interface to event listener
 */
public interface PlayeEventListener
{
    /**
     * Receives the app-side codes that each wrapper translates from its player's own events.
     */
    void onPlayerEvent(int nEventType, int nEventCode, int nEventInfo);

}
