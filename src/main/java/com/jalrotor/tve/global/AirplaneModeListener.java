/*
 * Callback pair for airplane mode being switched off or on.
 */
package com.jalrotor.tve.global;

public interface AirplaneModeListener {
    void airplaneModeDisabled();
    void airplaneModeEnabled();
}
