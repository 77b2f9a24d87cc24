/*
 * Result listener whose onSuccess receives the call's typed result.
 */
package com.jalrotor.tve.connectivity;

public abstract class ValueResultListener<T> extends ResultListener {
    public abstract  void onSuccess(T value);
}
