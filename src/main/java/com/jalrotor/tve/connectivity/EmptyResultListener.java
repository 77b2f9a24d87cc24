/*
 * Result listener for calls that report completion without a value, through onSuccess.
 */
package com.jalrotor.tve.connectivity;

public abstract class EmptyResultListener extends ResultListener {
    public abstract void onSuccess();
}
