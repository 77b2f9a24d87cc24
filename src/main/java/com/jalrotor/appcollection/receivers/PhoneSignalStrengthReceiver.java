/*
 * Keeps the latest signal reading in static fields, so other code can read it through the static
 * getters without holding the listener. Each onSignalStrengthsChanged callback stores a dBm value
 * and then calls notePhoneSignalStrength, which maps the raw reading to one of the five quality
 * constants. The two values start as 0 and "NA" until the first callback arrives.
 */
package com.jalrotor.appcollection.receivers;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Tracks the phone signal strength and a simple quality rating for it.
 */
public class PhoneSignalStrengthReceiver extends PhoneStateListener {

    public static final String SIGNAL_STRENGTH_GREAT = "SIGNAL_STRENGTH_GREAT";
    public static final String SIGNAL_STRENGTH_GOOD = "SIGNAL_STRENGTH_GOOD";
    public static final String SIGNAL_STRENGTH_MODERATE = "SIGNAL_STRENGTH_MODERATE";
    public static final String SIGNAL_STRENGTH_POOR = "SIGNAL_STRENGTH_POOR";
    public static final String SIGNAL_STRENGTH_NONE_OR_UNKNOWN =

            "SIGNAL_STRENGTH_NONE_OR_UNKNOWN";
    /**
     * Static and shared by all instances, so the latest callback from any listener wins.
     */
    private static String mSignalQuality = "NA";
    private static int signalStrengthValue;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength.isGsm()) {
            // The GSM reading is converted to dBm as value times 2 minus 113, e.g. 10 gives 20 -
            // 113 = -93.
            signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
        } else {
            signalStrengthValue = signalStrength.getCdmaDbm();
        }
        notePhoneSignalStrength(signalStrength);
    }

    public static int getSignalStrengthValue() {
        return signalStrengthValue;
    }

    /**
     * Converts the signal values to simple quality values.
     */
    @SuppressWarnings("PMD.NullAssignment")
    public static void notePhoneSignalStrength(SignalStrength signalStrength) {
        boolean cdma = !signalStrength.isGsm();

    /*
     * For CDMA the quality is rated from the dBm value.
     */

        if (cdma) {
            int level = signalStrength.getCdmaDbm();
            // Thresholds run from strongest down and the first match wins: -90 fails -75 and -85
            // but passes -95, giving MODERATE; anything below -100 gives NONE_OR_UNKNOWN.
            if (level >= -75) {
                mSignalQuality = SIGNAL_STRENGTH_GREAT;
            } else if (level >= -85) {
                mSignalQuality = SIGNAL_STRENGTH_GOOD;
            } else if (level >= -95) {
                mSignalQuality = SIGNAL_STRENGTH_MODERATE;
            } else if (level >= -100) {
                mSignalQuality = SIGNAL_STRENGTH_POOR;
            } else {
                mSignalQuality = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
            }

        } else {

        /*
         * For GSM the quality is rated from the signal strength value; 99 means unknown.
         */
            int level = signalStrength.getGsmSignalStrength();
            // Only 0 to 98 are rated, while 99 and negative values give NONE_OR_UNKNOWN; e.g. 10
            // fails 16 but passes 8, giving GOOD, and 3 gives POOR.
            if (level >= 0 && level < 99) {
                if (level >= 16) {
                    mSignalQuality = SIGNAL_STRENGTH_GREAT;
                } else if (level >= 8) {
                    mSignalQuality = SIGNAL_STRENGTH_GOOD;
                } else if (level >= 4) {
                    mSignalQuality = SIGNAL_STRENGTH_MODERATE;
                } else {
                    mSignalQuality = SIGNAL_STRENGTH_POOR;
                }
            } else {
                mSignalQuality = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
            }
        }
    }

    public static String getSignalQuality() {
        return mSignalQuality;
    }
}
