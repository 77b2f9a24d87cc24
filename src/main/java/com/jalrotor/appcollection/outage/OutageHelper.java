/*
 * Carries out the outage work for OutageManager. It keeps the last response body, its ETag and the
 * last shown event id in app preferences, and it parses bodies with Gson. Polling runs on a
 * Handler bound to the creating thread's looper: a delayed message with what 1 triggers
 * requestOutageInfo, which issues an OutageCommand with this helper as its listener. Results are
 * passed on to the registered commandListener. handleMessage queues no follow-up message, so that
 * listener must call startTimer again to keep polling.
 */
package com.jalrotor.appcollection.outage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class OutageHelper implements CommandListener {

    private static final String TAG = "OutageHelper";

    private static final String URL_KEY = "OUTAGE_URL";
    private static final String POLLING_TIME_KEY = "OUTAGE_POLLING_TIME";

    private static final String PREF_KEY_OUTAGE = "outage_pref_key";
    private static final String PREF_KEY_OUTAGE_ETAG ="outage_etag_pref_key";
    private static final String PREF_KEY_OUTAGE_ID ="outage_id_pref_key";

    private static final int DEFAULT_OUTAGE_TIME = 15;

    /**
     * Set by OutageActivity: false while the notice is visible, true once it stops (and before it
     * is first shown).
     */
    public static boolean canShowOutage = true;

    private CommandListener commandListener;

    /**
     * Returns null when parsing throws, after logging the error. Gson also yields null for null or
     * empty input.
     */
    public static Outage parseOutage(String json) {
        Gson gson =
                new GsonBuilder()
                        .create();
        Outage outage = null;
        try {
            outage = gson.fromJson(json, Outage.class);
        } catch (Exception e) {
            MsvLog.d(TAG, "ERROR parsing outage response: " + e.getMessage());
        }
        return outage;
    }

    public static String getETAG () {
        MsvLog.d(TAG,"Getting E-Tag");
        return FiosTVApplication.getAppInstance().getPrefManager().
                getStringPrefValue(PREF_KEY_OUTAGE_ETAG);
    }

    public static void setETAG (String eTag) {
        MsvLog.d(TAG,"Setting E-TAG : "+eTag);
        FiosTVApplication.getAppInstance().getPrefManager().
                setStringPrefValue(PREF_KEY_OUTAGE_ETAG, eTag);
    }


    /**
     * Only message code 1 is used, and hasMessages(1) serves as the "timer running" state.
     */
    private Handler timer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestOutageInfo();
        }
    };

    /**
     * A poll is queued only if none is pending, so repeated calls never stack up polls.
     */
    void startTimer() {
        if (!isTimerRunning()) {
            timer.sendEmptyMessageDelayed(1, getPollingTime());
        }
        MsvLog.d(TAG,"Timer started");
    }

    boolean isTimerRunning() {
        if (timer != null) {
            return timer.hasMessages(1);
        }
        return false;
    }

    void stopTimer() {
        timer.removeMessages(1);
        MsvLog.d(TAG,"Timer stoped");
    }

    static void persist(String outageResponse) {
        MsvLog.d(TAG,"Parsisting data");
        FiosTVApplication.getAppInstance().getPrefManager().
                setStringPrefValue(PREF_KEY_OUTAGE, outageResponse);
    }

    static void saveOutageId(String eventId) {
        MsvLog.d(TAG,"Saving outage id : "+eventId);
        FiosTVApplication.getAppInstance().getPrefManager().
                setStringPrefValue(PREF_KEY_OUTAGE_ID,eventId);
    }

    static String getOutageId() {
        return FiosTVApplication.getAppInstance().getPrefManager().
                getStringPrefValue(PREF_KEY_OUTAGE_ID);
    }

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse.
     */
    static Outage getOutage() {
        MsvLog.d(TAG,"Getting outage");
        String outageStr = FiosTVApplication.getAppInstance().getPrefManager().
                getStringPrefValue(PREF_KEY_OUTAGE);
        if(TextUtils.isEmpty(outageStr)) {
            return null;
        } else {
            return parseOutage(outageStr);
        }
    }


    /**
     * Without a configured OUTAGE_URL no command runs, so no callback arrives to restart the
     * timer.
     */
    void requestOutageInfo(){
        String url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), URL_KEY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OutageCommand command = new OutageCommand(this);
        command.setUrl(url);
        command.execute();
    }

    /**
     * The interval comes from bootstrap config in minutes. A missing or non-numeric value makes
     * parseInt throw, which keeps the default of 15, giving 15*60*1000 = 900000 ms. A value of "5"
     * gives 300000 ms.
     */
    private int getPollingTime() {
        String pollingTime = CommonUtils.getBootStrapPropertyValue(
            FiosTVApplication.getAppContext(),POLLING_TIME_KEY);
        int time = DEFAULT_OUTAGE_TIME;
        try {
            time = Integer.parseInt(pollingTime);
        } catch (Exception e) {}
        return time*60*1000; // minutes to milliseconds
    }

    /**
     * Launches only when no notice is currently started and there is an activity to launch from.
     */
    void showOutageScreen(Activity currentActivity){
        if (canShowOutage && currentActivity != null) {
            currentActivity.startActivity(new Intent(currentActivity, OutageActivity.class));
        }
    }



    /**
     * Only OutageCommand results are forwarded; results from other commands are dropped.
     */
    @Override
    public void onCommandSuccess(Command command) {
        if(command instanceof OutageCommand) {
            if(commandListener != null) {
                commandListener.onCommandSuccess(command);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        if(command instanceof OutageCommand) {
            if(commandListener != null) {
                commandListener.onCommandError(command, exception);
            }
        }
    }

    CommandListener getCommandListener() {
        return commandListener;
    }

    void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }
}
