/*
 * Decides whether live playback may start based on a CS check and keeps that decision current
 * while the stream runs. The constructor reads the poll interval and config status from bootstrap
 * properties. If either cannot be read, playback is allowed at once; otherwise init picks, by
 * status and in-home state, between allowing playback directly and sending a
 * CSRestrictionsCommand. Responses come back through the CommandListener methods, which allow or
 * deny playback through CSListener, show error dialogs and schedule or cancel the poll alarm.
 * csUpdateReceiver reruns the check on each CS_POLLING broadcast, and cleanup releases the
 * session, after which further responses are ignored.
 */
package com.jalrotor.appcollection.utils.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.CSRestrictionsCommand;
import com.jalrotor.appcollection.data.CSRestrictionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.receivers.AutoRefreshReceiver;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.CSListener;
import com.jalrotor.tve.global.session.Session;

import java.util.Iterator;
import java.util.List;

/**
 * Checks the CS status before playback and either allows the video
 * or shows the error screen.
 */

public class CSRestrictionsManager implements CommandListener {
    private static final String TAG = CSRestrictionsManager.class.getSimpleName();
    private CSListener mCSListener = null;

    private Activity activityContext;
    private Dialog alertDialog;
    private Context context;
    private IntentFilter mIntentFilter;
    /**
     * Poll interval in milliseconds, converted from a bootstrap value in minutes: "5" gives 5 * 60
     * * 1000 = 300000. It is -1 when the property cannot be parsed.
     */
    private long mCSConfigPolltime;
    // Set once the session is being released; later CS responses are then ignored.
    private boolean releaseSessionCalled = false;

    private HydraChannel  currentChannel;
    /**
     * One of the CS_CONFIG_* values below, or -1 when the property cannot be parsed.
     */
    private int mCSConfigStatus;
    private static boolean isSlotAvailable = true;
    // Ensures the playback callback is only triggered once.
    private boolean isPlaybackCalledOnce = false;


    /**
     * Static, so every instance shares it. It is filled from a status "1" response and read by the
     * Show devices button of a later dialog.
     */
    private static List<CSRestrictionsData.DevicesList> devicesList;

    /**
     * Values of mCSConfigStatus that init and releaseSessionCalled branch on: CS checks are off,
     * apply only out of home, only in home, or in both.
     */
    private static final int CS_CONFIG_OFF = 0;
    private static final int CS_CONFIG_OOH = 1;
    private static final int CS_CONFIG_IH = 2;
    private static final int CS_CONFIG_BOTH = 3;

    public CSRestrictionsManager(CSListener mCSListener, Activity activityContext, HydraChannel channelData) {

        this.currentChannel = channelData;
        this.mCSListener = mCSListener;
        context = FiosTVApplication.getAppContext();
        this.activityContext = activityContext;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.jalrotor.appcollection.CS_POLLING");

        try {
            mCSConfigPolltime = Long
                    .valueOf(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "CS_CONFIG_POLLTIME")) * 60L * 1000L;
        } catch (Exception ex) {
            MsvLog.d(TAG, ex.getMessage());
            mCSConfigPolltime = -1;
        }

        try {
            mCSConfigStatus = Integer.valueOf(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "CS_CONFIG_STATUS"));
        } catch (Exception ex) {
            MsvLog.d(TAG, ex.getMessage());
            mCSConfigStatus = -1;
        }
        // With either setting missing, no CS command is ever sent and playback is allowed straight
        // away.
        if(mCSConfigPolltime == -1 || mCSConfigStatus == -1){
        	callPlayBackOnce();
        }else{
        	init();
        }
    }

	/**
	 * Later poll and release commands are built with this channel, so switching channels here
	 * makes them target the new one.
	 */
	public void updateLiveTVChannel(HydraChannel currentChannel) {
        this.currentChannel = currentChannel;
    }

    /**
     * From Android 13 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
     * sent by this app reach it.
     */
    public void registerCSBroadCast() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(csUpdateReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(csUpdateReceiver, mIntentFilter);
    }

    /**
     * Any exception is swallowed, such as the one Android throws for a receiver that is not
     * registered. This lets cleanup call it whether or not registerCSBroadCast ran.
     */
    public void unRegisterCSBroadCast() {
        try {
            context.unregisterReceiver(csUpdateReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * In-home state is read from the session activation at call time. Example: status 1 (out of
     * home) with the device at home skips the check and allows playback, while the same status
     * away from home sends the check. A status outside 0 to 3 matches no case, so neither playback
     * nor a check is started.
     */
    public void init() {
        boolean deviceInHome = com.jalrotor.tve.global.session.Session.getActivation().isDeviceInHome();
        switch (mCSConfigStatus) {
            case CS_CONFIG_OFF: //if CS Config is OFF
                callPlayBackOnce();
                break;
            case CS_CONFIG_OOH: // if CS configured for outside Home
                //If over HHD, trigger playback URL request
                if (deviceInHome) {
                    callPlayBackOnce();
                    // Cancels any poll alarm left by an earlier check, because no further polling
                    // is needed once the check is skipped.
                    canceHeartBeatAlarm();
                } else { // If not over Home, trigger CS flow
                    executeCSAPI();
                }
                break;
            case CS_CONFIG_IH: // if CS configured for inside Home
                //If not over HHD, trigger playback URL request
                if (!deviceInHome) {
                    callPlayBackOnce();
                    canceHeartBeatAlarm();
                } else { // If over Home, trigger CS flow
                    executeCSAPI();
                }
                break;
            case CS_CONFIG_BOTH: // if CS consult design is enabled for both in & out of Home
                executeCSAPI();
                break;
        }
    }

    /**
     * Sends the positive CSListener callback at most once per instance. Once
     * notifyServerForNetworkTransition sets the flag, it is never sent again.
     */
    private void callPlayBackOnce() {
        if(!isPlaybackCalledOnce){
            mCSListener.onCSResponse(true);
            isPlaybackCalledOnce = true;
        }
    }

    /**
     * Only CSRestrictionsCommand results are handled. Status "0" allows playback and schedules the
     * next poll. Status "1" stores the device list, denies playback, stops polling and shows the
     * FM0065 error with a Show devices button. Any other status, including null, shows the generic
     * "-1" error.
     */
    @Override
    public void onCommandSuccess(Command command) {
        if (command instanceof CSRestrictionsCommand) {
            // Release commands report to this same listener, so after release their responses must
            // not restart playback, polling or dialogs.
            if(releaseSessionCalled){
                return;
            }
            CSRestrictionsCommand csCommand = (CSRestrictionsCommand) command;
            String statusCode = csCommand.getCSCode();
            if (statusCode != null && statusCode.equals("0")) {
                // allow stream
                callPlayBackOnce();
                isSlotAvailable = true;
                // start alarm
                startNextHeartbeatAlarm();

            } else if (statusCode != null && statusCode.equals("1")) {
                // stop alarm
                devicesList = csCommand.getDevicesList();
                mCSListener.onCSResponse(false);
                isSlotAvailable = false;

                canceHeartBeatAlarm();
                FiosError error = AppUtils.getErrorObject("FM0065");
                String message =  error.getErrorTitle();
                String alertMessage =  error.getErrorMessage();
                // true adds the Show devices button, which lists devicesList.
                showAlertDialog(message, alertMessage, true);

                // Reports the failure with the channel's call sign and the error code and message,
                // passing null for whichever is missing.
                OmniTouchManager.getInstance(context).sendOmniTouchEventStreamingLiveFailure(currentChannel != null ? currentChannel.getCallSign() : null, error != null ? error.getErrorCode() : null,  error != null ? error.getErrorMessage() : null);

            } else {
                // Unlike the "1" branch, the poll alarm is not cancelled here.
                FiosError error = AppUtils.getErrorObject("-1");
                String message =  error.getErrorTitle();
                String alertMessage =  error.getErrorMessage();
                showAlertDialog(message, alertMessage, false);

                OmniTouchManager.getInstance(context).sendOmniTouchEventStreamingLiveFailure(currentChannel != null ? currentChannel.getCallSign() : null, error != null ? error.getErrorCode() : null,  error != null ? error.getErrorMessage() : null);
            }
        }
    }

    /**
     * The failure analytics event is logged before the release check, so failed release commands
     * are counted too. Otherwise polling stops, playback is denied and the generic "-1" error is
     * reported and shown.
     */
    @Override
    public void onCommandError(Command command, Exception e) {

        HydraAnalytics.getInstance().logCStreamFailed(CommonUtils.getDeviceID(FiosTVApplication.getAppContext()), FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());

        if(releaseSessionCalled){
            return;
        }

        canceHeartBeatAlarm();
        mCSListener.onCSResponse(false);
        FiosError error = AppUtils.getErrorObject("-1");
        String message =  error.getErrorTitle();
        String alertMessage =  error.getErrorMessage();

        OmniTouchManager.getInstance(context).sendOmniTouchEventStreamingLiveFailure(currentChannel != null ? currentChannel.getCallSign() : null, error != null ? error.getErrorCode() : null,  error != null ? error.getErrorMessage() : null);

        showAlertDialog(message, alertMessage, false);
    }

    /**
     * Schedules one alarm, not a repeating one, at now plus the poll interval; with 300000 ms it
     * fires five minutes from now. Each successful "0" response schedules the next one, which
     * keeps the polling going.
     */
    private void startNextHeartbeatAlarm() {
        Intent i = new Intent(context, AutoRefreshReceiver.class);
        i.setAction("com.jalrotor.appcollection.CS_POLLING");
        CommonUtils.setGlobalAlarmOnce(context, i, System.currentTimeMillis() + mCSConfigPolltime, 7);
    }

    /**
     * The intent and request code 7 must match startNextHeartbeatAlarm exactly for the pending
     * alarm to be found and cancelled.
     */
    private void canceHeartBeatAlarm() {
        Intent i = new Intent(context, AutoRefreshReceiver.class);
        i.setAction("com.jalrotor.appcollection.CS_POLLING");
        CommonUtils.cancelAlarm(context, i, 7);
    }

    /**
     * Stops polling and broadcasts first, then releases the session. releaseSCSession sets
     * releaseSessionCalled, so any check still in flight is ignored when it returns.
     */
    public void cleanup() {
        canceHeartBeatAlarm();
        unRegisterCSBroadCast();
        releaseSCSession();
    }

    /**
     * Marks playback as already started and the session as released, so no later response can
     * start playback. It then sends a release command (flag false). A status of -1 is not OFF, so
     * it also sends one.
     */
    public void notifyServerForNetworkTransition() {

        // We should not send this if configuration setting is OFF (0).
        if (mCSConfigStatus != CS_CONFIG_OFF) {
            isPlaybackCalledOnce = true;
            releaseSessionCalled = true;
            new CSRestrictionsCommand(currentChannel, false, this).execute();
        }
    }

    /**
     * Sends a release only in the same status and in-home cases where init would have sent a
     * check, using the in-home state at this moment. The flag is set before the early return, so
     * late responses are ignored either way.
     */
    private void releaseSCSession() {
        boolean deviceInHome = com.jalrotor.tve.global.session.Session.getActivation().isDeviceInHome();
        releaseSessionCalled = true;
        if (!isPlaybackCalledOnce) {

            // if not called playback once, in that case we dont need to remove session
            // no session associated till now as playback is not called.
            return;
        }

        switch (mCSConfigStatus) {

            case CS_CONFIG_OFF: //if CS Config is OFF
                break;
            case CS_CONFIG_OOH: // if CS configured for outside Home
                // If not over Home, release the CS session
                if (!deviceInHome) {
                    new CSRestrictionsCommand(currentChannel, false, this).execute();
                }
                break;

            case CS_CONFIG_IH: // if CS configured for inside Home
                // If over Home, release the CS session
                if (deviceInHome) {
                    new CSRestrictionsCommand(currentChannel, false, this).execute();
                }
                break;

            case CS_CONFIG_BOTH: // if CS consult design is enabled for both in & out of Home
                // release the session
                new CSRestrictionsCommand(currentChannel, false, this).execute();
                break;
        }
    }

    /**
     * Each CS_POLLING broadcast reruns the check for the current channel while the receiver is
     * registered.
     */
    private final BroadcastReceiver csUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsvLog.i(TAG, "BroadcastReceiver CS alarm onReceive.............");
            String action = intent.getAction();

            if (action.equals("com.jalrotor.appcollection.CS_POLLING")) {
                executeCSAPI();
            }
        }
    };

    /**
     * Passes true for a check, while every release path passes false. The result arrives in
     * onCommandSuccess or onCommandError.
     */
    private void executeCSAPI() {

        new CSRestrictionsCommand(currentChannel, true, this).execute();

    }

    /**
     * Denies playback again on every call, including the nested device-list dialog. Dismiss, or
     * any key press, closes the dialog and asks the listener to finish the activity. Touches
     * outside the dialog do nothing.
     */
    private void showAlertDialog(String title, String message, boolean isShowDevices) {
        mCSListener.onCSResponse(false);
        com.jalrotor.appcollection.ui.view.FiOSAlertDialog.Builder builder = new com.jalrotor.appcollection.ui.view.FiOSAlertDialog.Builder(activityContext);
        builder.setTitle(title.toUpperCase());
        builder.setMessage(message);

        builder.setPositiveButton(context.getString(R.string.dismiss),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCSListener.finishActivityCS();
                    }
                });


        if (isShowDevices) {
            builder.setNegativeButton(context.getString(R.string.show_devices),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // show device added
                            String deviceList = "";

                            // Joins device values with "<br/>" after each, so devices A and B give
                            // "A<br/>B<br/>". A null list gives an empty message.
                            if (devicesList != null) {
                                for (CSRestrictionsData.DevicesList devices : devicesList) {
                                    deviceList = deviceList + devices.getValue() + "<br/>";
                                }
                            }

                            FiosError error = AppUtils.getErrorObject("FM0065");
                            String message = error.getErrorTitle();
                            // The list dialog gets no Show devices button, so it cannot open
                            // another one.
                            showAlertDialog(message, deviceList.toString(), false);
                            dialog.dismiss();
                        }
                    });
        }

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Any key event, Back included, dismisses the dialog and finishes the activity.
        alertDialog
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey( DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        dialog.dismiss();
                        mCSListener.finishActivityCS();
                        return true;
                    }
                });

        // The dialog is built in every case but is shown only when an activity was supplied.
        if (activityContext != null) {
            alertDialog.show();
        }
    }
}
