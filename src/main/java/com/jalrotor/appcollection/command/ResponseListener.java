/*
 * Raw download callback: success gets the response string, failure gets the exception.
 */
package com.jalrotor.appcollection.command;

public interface ResponseListener {
    public abstract void onSuccess(String xmlFile);

    public abstract void onError(Exception e);
}
