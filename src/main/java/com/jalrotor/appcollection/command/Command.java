/*
 * Base for asynchronous server commands: a subclass's execute() starts the work, and its callbacks
 * later report back through notifySuccess or notifyError to the optional CommandListener given at
 * construction or through setListener. Each instance records its runtime class's simple name and
 * the application context for subclasses to use.
 */
package com.jalrotor.appcollection.command;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public abstract class Command {
    private final String TAG = "FiosMobileCommand";
    /**
     * Null means results are dropped: both notify methods return without logging or calling
     * anything.
     */
    private CommandListener listener = null;
    protected String commandName;
    protected Context context;

    public Command() {
        commandName = getClass().getSimpleName();
        context = FiosTVApplication.getAppContext();
    }

    public Command(CommandListener listener) {
        this.listener = listener;
        commandName = getClass().getSimpleName();
        context = FiosTVApplication.getAppContext();
    }

    protected void setListener(CommandListener listener) {
        this.listener = listener;
    }

    public void notifySuccess() {
        if (listener != null) {
            MsvLog.d(TAG, getClass().getSimpleName() + "::notifySuccess() - fire event to: " + listener);
            listener.onCommandSuccess(this);
        }
    }

    public void notifyError(Exception error) {
        if (listener != null) {
            MsvLog.d(TAG, getClass().getSimpleName() + "::notifyError() - fire event to: " + listener);
            listener.onCommandError(this, error);
        }
    }

    /**
     * Wraps any Throwable in an Exception so listeners only ever receive an Exception; an
     * Exception argument resolves to the overload above instead.
     */
    public void notifyError(Throwable error) {
        if (listener != null) {
            MsvLog.d(TAG, getClass().getSimpleName() + "::notifyError() - fire event to: " + listener);
            listener.onCommandError(this, new Exception(error));
        }
    }

    public String getCommandName() {
        return commandName;
    }

    public abstract void execute();
}
