/*
 * Signals an activation failure with an expired flag, false unless set by the boolean constructor;
 * extending Throwable, catch (Exception) misses it.
 */
package com.jalrotor.tve.global.session;

class ActivationException extends Throwable {
    private boolean expired = false;

    public ActivationException() {
    }

    public ActivationException(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return expired;
    }
}
