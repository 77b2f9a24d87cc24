/*
 * A single callback to refresh a navigation drawer list, with a reset flag.
 */
package com.jalrotor.appcollection.vmsmob.listeners;

public interface VMSQuantumUserStatusUpdateListener {
    void updateNavigationDrawerList(boolean isReset);
}
