/*
 * Declares one no-argument reset() method for implementing classes to provide.
 */
package com.jalrotor.tve.global.session;

public interface SessionComponent {
    void reset();
}
