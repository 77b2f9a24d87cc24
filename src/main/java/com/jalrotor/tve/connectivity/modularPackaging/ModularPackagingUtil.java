/*
 * Static helpers for modular packaging. One check combines a bootstrap flag with the session's
 * market type, and another decides whether the selected set-top box counts as connected for DVR
 * calls. The class can also clear instant activation preferences. Three wrappers show an alert
 * dialog built from a FiosError, with the outcome delivered to a ResultReceiver. Every dialog
 * helper returns without showing anything when any argument is null.
 */
package com.jalrotor.tve.connectivity.modularPackaging;

import android.app.Activity;
import android.os.ResultReceiver;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for MOD.
 */
public final class ModularPackagingUtil {
    public final static  String FLAG_ENABLE_MOD_TV = "ENABLE_MOD_TV_3_6_6";
    public final static String TAG = ModularPackagingUtil.class.getCanonicalName();

    public static boolean isMODTVEnabled() {
        String featureState = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), FLAG_ENABLE_MOD_TV);
        boolean isFios = StringUtils.equalsIgnoreCase("fios", Session.getActivation().getMarketType());

        // Both conditions must hold: the bootstrap value must be "1", and the market type must
        // equal "fios" ignoring case. A missing property gives null, which never matches.
        boolean enabled = StringUtils.equalsIgnoreCase("1", featureState) && isFios;

        MsvLog.d(TAG, String.format("isMODTVEnabled: %s", enabled));
        return enabled;
    }

    public static boolean isConnectedToSTB() {
        boolean connected = false;
        // Only quantum or enforced-VMS users are checked; for anyone else the result stays false.
        if (VmsMobilityController.getInstance().isQuantumUser() || VmsMobilityController.getInstance().isEnforcedVms()) {
            String selectedSTBId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
            // Connected only when getDvrApiCallType returns 1 for the profile's box model and the
            // stored selected box id.
            connected = DVRUtils.getDvrApiCallType(FiosTVApplication.getInstance().getUserProfile().getStbModel(),
                    selectedSTBId) == 1;
        }

        MsvLog.d(TAG, String.format("isConnectedToSTB: %s", connected));
        return connected;
    }

    /**
     * Clear the instant activation preferences.
     */
    public static void clearPrefs() {
        FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).clearInstantActivationPrefs();
    }

    public static void showReactivationResponseDialog(Activity caller, FiosError error, ResultReceiver resultReceiver) {

        // With a null argument no dialog appears and the receiver is never notified, so callers
        // waiting on it get no callback.
        if (null == caller || null == error || null == resultReceiver) {
            return;
        }

        // A single OK button; the negative label is null.
        CommonUtils.showFiOSAlertDialog(1, resultReceiver, error.getErrorTitle(),
                error.getErrorMessage(), 0, caller.getApplicationContext().getString(R.string.btn_str_OK),
                null, null, false, false, caller, false);

    }

    public static void showConfirmationDialog(Activity caller, FiosError error, ResultReceiver resultReceiver) {

        if (null == caller || null == error || null == resultReceiver) {
            return;
        }

        // Shows Yes and No buttons, and passes different boolean options from the reactivation
        // dialog.
        CommonUtils.showFiOSAlertDialog(1, resultReceiver, error.getErrorTitle(),
                error.getErrorMessage(), 0, caller.getApplicationContext().getString(R.string.btn_str_yes),
                caller.getApplicationContext().getString(R.string.btn_str_no), null, false, true, caller, true);
    }

    public static void showConfirmationDialog(int button, Activity caller, FiosError error, ResultReceiver resultReceiver) {

        if (null == caller || null == error || null == resultReceiver) {
            return;
        }

        // The error message is used as a format string. For example, "Press %d" with button 3
        // becomes "Press 3". A specifier that cannot take an int, such as %f, throws
        // IllegalFormatConversionException.
        CommonUtils.showFiOSAlertDialog(1, resultReceiver, error.getErrorTitle(),
                String.format(error.getErrorMessage(), button), 0,
                caller.getApplicationContext().getString(R.string.btn_str_yes),
                caller.getApplicationContext().getString(R.string.btn_str_no), null, false, true, caller, true);
    }
}
