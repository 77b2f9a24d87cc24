/*
 * Singleton front for outage notices. Every public action is gated on the ENABLE_NOTIFY_OUTAGE
 * bootstrap value being "1". It owns an OutageHelper, which polls, and it acts as the listener for
 * each OutageCommand result. On success it keeps the new body, or reloads the stored one when no
 * body came (as after a 304). It then restarts the timer and notifies the OnOutageListener when
 * the outage applies to this user and its event id differs from the last one shown.
 * showOutageScreen applies the same tests before opening OutageActivity, and every result is also
 * forwarded to commandListener.
 */
package com.jalrotor.appcollection.outage;

import android.app.Activity;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.utils.common.CommonUtils;

public class OutageManager implements CommandListener {
    private static final String ENABLE_NOTIFY_OUTAGE = "ENABLE_NOTIFY_OUTAGE";

    private static OutageManager manager = new OutageManager();

    private Outage outage;

    private static OutageHelper helper;

    private OnOutageListener outageListener;

    private CommandListener commandListener;

    public static OutageManager getInstance() {
        return manager;
    }

    /**
     * Registers itself as the helper's listener, so every poll result returns here first.
     */
    private OutageManager() {
        helper = new OutageHelper();
        helper.setCommandListener(this);
    }

    public void startTimer() {
        if(isEnable()) {
            helper.startTimer();
        }
    }

    public void stopTimer() {
        if(isEnable()) {
            helper.stopTimer();
        }
    }

    public void requestOutageInfo() {
        if(isEnable()) {
            helper.requestOutageInfo();
        }
    }

    public void showOutageScreen(Activity currentActivity) {
        // The screen opens only for an enabled, applicable outage whose event id has not already
        // been saved as shown.
        if(isEnable() & isOutage() & isEventChanged(outage)) {
            helper.showOutageScreen(currentActivity);
        }
    }

    public boolean isEnable() {
        return "1".equals(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), ENABLE_NOTIFY_OUTAGE));
    }

    public Outage getOutage() {
        return outage;
    }

    private boolean isOutage() {
        if(outage!=null && outage.eventId != null) {
            // An outage applies when it has an event id and is either national or lists this
            // user's VHO id.
            return isNationalOutage() | containVHOS();
        } else {
            return false;
        }
    }

    private boolean isNationalOutage() {
        return outage != null ? outage.isNationalOutage : false;
    }

    private boolean containVHOS() {
        boolean isVhosContains = false;
        FiosUserProfile profile = FiosTVApplication.getInstance().getUserProfile();

        // Returns false when there is no profile or the outage lists no VHO ids; otherwise it
        // matches the profile's id exactly against the list.
        if(outage != null && profile != null && outage.vhos != null && !outage.vhos.isEmpty()) {
            String vhos = profile.getVhoId();
            isVhosContains = outage.vhos.contains(vhos);
        }
        return isVhosContains;
    }

    /**
     * Returns true when no id has been saved yet or the outage is null. Otherwise ids are compared
     * ignoring case, so a saved "ab" and an event "AB" count as the same event.
     */
    public boolean isEventChanged(Outage currentOutage) {
        String savedOutsgeId = OutageHelper.getOutageId();

        if(currentOutage != null && !TextUtils.isEmpty(savedOutsgeId)) {
            return
                    ! savedOutsgeId.
                            equalsIgnoreCase(currentOutage.eventId);
        } else {
            return true;
        }
    }

    public boolean isTimerRunning(){
        return helper.isTimerRunning();
    }

    public OnOutageListener getOutageListener() {
        return outageListener;
    }

    public void setOutageListener(OnOutageListener outageListener) {
        this.outageListener = outageListener;
    }

    public CommandListener getCommandListener() {
        return commandListener;
    }

    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public void onCommandSuccess(Command command) {
        if (command instanceof OutageCommand) {
            String response = ((OutageCommand) command).getResponse();
            // The body is stored before parsing, so a later 304 can rebuild the outage with
            // getOutage. A null or empty body falls back to that stored copy.
            if (!TextUtils.isEmpty(response)) {
                OutageHelper.persist(response);
                outage = OutageHelper.parseOutage(response);
            } else {
                outage = OutageHelper.getOutage();
            }
            // Polling restarts after each success, because the helper queues only one message per
            // start.
            startTimer();
            if (outageListener != null && isOutage() && isEventChanged(outage)) {
                    outageListener.onOutage(outage);
            }
            if(commandListener != null) {
                commandListener.onCommandSuccess(command);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        if (command instanceof OutageCommand) {
            // Errors restart polling as well, so a failed request does not end the cycle. The
            // listener then gets the outage reloaded from storage.
            startTimer();
            if (outageListener != null && isOutage() && isEventChanged(outage)) {
                outage = OutageHelper.getOutage();
                outageListener.onOutage(outage);
            }
            if(commandListener != null) {
                commandListener.onCommandError(command, exception);
            }
        }
    }

    public interface OnOutageListener {
        void onOutage(Outage outage);
    }
}
