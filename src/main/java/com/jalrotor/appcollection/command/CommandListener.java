/*
 * Callback pair that a Command invokes once its asynchronous work ends.
 */
package com.jalrotor.appcollection.command;

public interface CommandListener {
    public void onCommandSuccess(Command command);
    public void onCommandError(Command command, Exception e);
}
