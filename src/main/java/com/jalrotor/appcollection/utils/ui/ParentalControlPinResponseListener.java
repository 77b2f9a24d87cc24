package com.jalrotor.appcollection.utils.ui;

/**
 * Listens for the result of a pin validation
 * 
 */
public interface
ParentalControlPinResponseListener {

    /**
     * Called when the entered PIN is accepted.
     */
    void onPinValidationPass();

    /**
     * Called when the entered PIN is rejected.
     */
    void onPinValidationFail();
}
