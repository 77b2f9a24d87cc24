/*
 * Decides when the app should ask for a review by adding up five usage counters kept in the
 * private shared preferences file "fiostv.pref" and comparing the total with a threshold read from
 * bootstrap properties. Each increment method raises its counter at most once per session, using
 * an in-memory flag that startSession clears. Each increment also logs the new value to Firebase
 * Analytics. Once the stored "rated" or "no thanks" flag is true, isRateCountReached returns false
 * until reset zeroes the counters and clears both flags. One instance is shared through
 * getInstance.
 */
package com.jalrotor.tve.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.apache.commons.lang3.StringUtils;

public class ReviewSolicitor {
    private static final String TAG = ReviewSolicitor.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ReviewSolicitor instance;
    /**
     * Per-session guards, one per counter: each is set true after its counter is raised and
     * cleared only by startSession. They are not persisted, so a new process also starts with all
     * of them false.
     */
    private boolean liveTvCounted = false;
    private boolean purchaseCounted = false;
    private boolean dvrCounted = false;
    private boolean vodPlayCounted = false;
    private boolean vodDownloadCounted = false;
    /**
     * Every getter reads from this preferences object on each call and every setter writes to it,
     * so this class keeps no copy of any counter.
     */
    private SharedPreferences fiosSharedPrefs;


    private ReviewSolicitor(){
        // Needs FiosTVApplication.getAppInstance() to return the application, so getInstance must
        // not run before it is available.
        fiosSharedPrefs = FiosTVApplication.getAppInstance().getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
    }
    public static ReviewSolicitor getInstance(){
        if(instance == null)
            instance = new ReviewSolicitor();
        return instance;
    }

    /**
     * Reads APP_RATING_COUNTER on every call. An empty or missing value, or text that does not
     * parse, gives 10. For example "abc" gives 10 and "5" gives 5; "0" parses as 0, which makes
     * any total reach the threshold.
     */
    public static int getAppRatingCount() {
        String appRatingCountStr = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppInstance().
                getApplicationContext(),"APP_RATING_COUNTER");
        int appRatingCounter = 10;//Fall back if bootstrap does not hold the property
        if(!StringUtils.isEmpty(appRatingCountStr)) {
            try {
                appRatingCounter = Integer.parseInt(appRatingCountStr);
            } catch (NumberFormatException e) {
                appRatingCounter = 10;
            }
        }
        MsvLog.v(TAG, "Current App rating count: " + appRatingCounter);
        return  appRatingCounter;
    }

    /**
     * Reads no counters when the user has already rated or declined. Otherwise it compares the sum
     * with the threshold using >=. Example: live 3 + purchase 1 + DVR 2 + play 3 + download 1 =
     * 10, and 10 >= 10 gives true.
     */
    public boolean isRateCountReached() {
        boolean rateCountReached = false;
        if(!isAppRateDone() && !isNoThanksDone()) {
            int tiggerCount = getLiveTvStreamingCounter()+getVodPurchaseCount() + getDvrRecordingCounter() + getVodPlayingCount() + getVodDownloadCount();
            if (tiggerCount >= getAppRatingCount()) {
                rateCountReached = true;
            }
            MsvLog.v(TAG,  "Has rate count been reached: " + (rateCountReached? "yes":"no") + " trigger count is: " + tiggerCount);
            return rateCountReached;
        }

        return false;
    }

    /**
     * The apply() call updates the preferences in memory at once and writes to disk in the
     * background. A null context skips the analytics event, which is how reset clears this flag
     * without logging it.
     */
    public void setNoThanksState(boolean noThanksDone, Context context) {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putBoolean("isNoThanksDone", noThanksDone);
        editor.apply();
        MsvLog.v(TAG,  "set no thanks state: " + noThanksDone);
        if (context != null) {
            Bundle params = new Bundle();
            params.putString("show_solicitor", "dismiss solicitor");
            FirebaseAnalytics.getInstance(context).logEvent("review_trigger", params);
        }
    }

    public boolean isNoThanksDone() {
       // Defaults to false when the key has never been written.
       Boolean noThxDone =  fiosSharedPrefs.getBoolean("isNoThanksDone", false);
        MsvLog.v(TAG,  "current no thanks done: " + noThxDone);
        return noThxDone;
    }

    /**
     * Uses the same pattern as setNoThanksState, but under the key "is_app_rate_done" and with its
     * own analytics label.
     */
    public void setAppRateState(boolean rateApp, Context context) {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putBoolean("is_app_rate_done", rateApp);
        editor.apply();
        MsvLog.v(TAG,  "set app rate done: " + rateApp);
        if (context != null) {
            Bundle params = new Bundle();
            params.putString("show_solicitor", "accepted review");
            FirebaseAnalytics.getInstance(context).logEvent("review_trigger", params);
        }
    }

    public boolean isAppRateDone() {
        Boolean appRateDone = fiosSharedPrefs.getBoolean("is_app_rate_done", false);
        MsvLog.v(TAG, "is app rate done: " + appRateDone);
        return appRateDone;
    }

    public int getVodPurchaseCount() {
       // Every counter getter returns 0 for a key that has never been written.
       return fiosSharedPrefs.getInt("vodpurchaserentalcounter", 0);
    }

    public int getLiveTvStreamingCounter() {
        return fiosSharedPrefs.getInt("liveTvStreamingCounter", 0);
    }

    /**
     * This getter is private, unlike the other counter getters, but its value is still part of the
     * sum in isRateCountReached.
     */
    private int getDvrRecordingCounter() {
        return fiosSharedPrefs.getInt("dvrRecordingCounter", 0);
    }


    public int getVodPlayingCount() {
        return fiosSharedPrefs.getInt("vodplayercounter", 0);
    }

    public int getVodDownloadCount() {
        return fiosSharedPrefs.getInt("voddownloadcounter", 0);
    }

    /**
     * Logs a "review_trigger" event carrying the trigger name and the new count. Unlike the state
     * setters, it does not check the context for null.
     */
    private void analyzeTriggerCounts(Context context, String type, int count) {
        Bundle params = new Bundle();
        params.putString("trigger_name", type);
        params.putInt("count", count);
        FirebaseAnalytics.getInstance(context).logEvent("review_trigger", params);
        return;
    }
    /**
     * A read-modify-write. For example, a stored 4 becomes 5, the session flag is set, and 5 is
     * logged. A second call in the same session returns here with no change.
     */
    public void increaseLiveTvStreamingCounter(Context context) {
        if (liveTvCounted == true) {
            return;
        }
        // The value from apply() is readable right away, so the next getter call sees the
        // increment.
        int liveTvCounter = getLiveTvStreamingCounter()+1;
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("liveTvStreamingCounter",liveTvCounter);
        editor.apply();
        liveTvCounted = true;
        MsvLog.v(TAG,  " increase live TV Streaming counter to " + liveTvCounter);
        analyzeTriggerCounts(context, "live tv streaming", liveTvCounter);
    }

    /**
     * Same once-per-session pattern, applied to "dvrRecordingCounter".
     */
    public void increaseDvrRecordingCounter(Context context) {

        if (dvrCounted == true) {
            return;
        }
        int dvrCounter =  getDvrRecordingCounter()+1;
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("dvrRecordingCounter", dvrCounter);
        editor.apply();
        dvrCounted = true;
        MsvLog.v(TAG,  "increase dvr recording counter to " + dvrCounter);
        analyzeTriggerCounts(context, "dvr recording", dvrCounter);

    }

    /**
     * Same once-per-session pattern, applied to "vodplayercounter".
     */
    public void incrementVodPlayingCounter(Context context) {
        if (vodPlayCounted == true) {
            return;
        }
        int vodPlayingCounter =  getVodPlayingCount()+1;
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("vodplayercounter", vodPlayingCounter);
        editor.apply();
        vodPlayCounted = true;
        MsvLog.v(TAG,  "increase vod playing counter to " + vodPlayingCounter);
        analyzeTriggerCounts(context, "vod streaming", vodPlayingCounter);
    }

    /**
     * Same once-per-session pattern, applied to "voddownloadcounter".
     */
    public void incrementVodDownloadCounter(Context context) {
        if (vodDownloadCounted == true) {
            return;
        }
        int voddownloadCounter =  getVodDownloadCount()+1;
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("voddownloadcounter", voddownloadCounter);
        editor.apply();
        vodDownloadCounted = true;
        MsvLog.v(TAG,  "increase vod download counter to " + voddownloadCounter);
        analyzeTriggerCounts(context, "vod download", voddownloadCounter);

    }

    /**
     * Same once-per-session pattern, applied to "vodpurchaserentalcounter".
     */
    public void incrementVodPurchaseCounter(Context context) {
        if (purchaseCounted == true ) {
            return;
        }
        int vodPlaypurchaserental =  getVodPurchaseCount()+1;
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("vodpurchaserentalcounter", vodPlaypurchaserental);
        editor.apply();
        purchaseCounted = true;
        MsvLog.v(TAG,  "increase vod purchase counter to " + vodPlaypurchaserental);
        analyzeTriggerCounts(context, "vod purchase", vodPlaypurchaserental);
    }

    /**
     * The reset methods write 0 but leave the session flags as they are. A counter already raised
     * this session therefore stays at 0 until startSession runs.
     */
    public void resetDvrRecordingCounter() {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("dvrRecordingCounter",0);
        editor.apply();
    }

    public void resetVodPlayingCounter() {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("vodplayercounter",0);
        editor.apply();
    }

    public void resetVodDownloadCounter() {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("voddownloadcounter",0);
        editor.apply();
    }


    public void resetVodPurchaseCounter() {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("vodpurchaserentalcounter",0);
        editor.apply();
    }

    public void resetLiveStreamingCounter() {
        SharedPreferences.Editor editor = fiosSharedPrefs.edit();
        editor.putInt("liveTvStreamingCounter",0);
        editor.apply();
    }

    /**
     * First zeroes all five counters, then clears both stored flags. It passes a null context so
     * those two setters log nothing, then logs a single reset event. The session flags are left
     * untouched.
     */
    public  void reset(Context context) {
        resetDvrRecordingCounter();
        resetLiveStreamingCounter();
        resetVodDownloadCounter();
        resetVodPlayingCounter();
        resetVodPurchaseCounter();
        setNoThanksState(false, null);
        setAppRateState(false, null);
        Bundle params = new Bundle();
        params.putString("reset_trigger", "reset trigger");
        FirebaseAnalytics.getInstance(context).logEvent("review_trigger", params);
    }

    /**
     * Clears all five guards so that each counter can again grow by one. Without this call, each
     * counter can rise at most once for the life of the instance.
     */
    public void startSession(Context context) {
        liveTvCounted = false;
        purchaseCounted = false;
        dvrCounted = false;
        vodPlayCounted  = false;
        vodDownloadCounted = false;
        MsvLog.d(TAG, "start Session");
        Bundle params = new Bundle();
        params.putString("start_session", "start_session");
        FirebaseAnalytics.getInstance(context).logEvent("review_trigger", params);
    }

    /**
     * Only logs that the solicitor was shown; it changes no stored state.
     */
    public void analyzeSolictorDialog(Context context) {
        Bundle params = new Bundle();
        params.putString("show_solicitor", "show solicitor");
        FirebaseAnalytics.getInstance(context).logEvent("review_trigger", params);
    }
}
