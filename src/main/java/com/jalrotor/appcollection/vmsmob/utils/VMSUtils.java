/*
 * Static helpers for the VMS streaming features, built on the app's preference manager, the
 * set-top box list from StreamPortal and the VmsMobilityController provisioning queries. The
 * preference helpers store playback quality, resolution and bitrate. The source-switching methods
 * write the chosen box to preferences and then broadcast "Streaming_Source_Changed" so receivers
 * read the updated values. onProvisioningSuccessful uses vmsProvisionStartsFrom to decide whether
 * to switch, so callers must set that field before provisioning completes. The rest show error
 * dialogs, report XMPP error state, start or stop background services and send VMS notification
 * broadcasts.
 */
package com.jalrotor.appcollection.vmsmob.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.activity.DashboardCongratulationsMessageActivity;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadSpeed;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.appcollection.vmsmob.service.LongPollingService;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.util.List;

public class VMSUtils {

    private static final String CLASSTAG = VMSUtils.class.getSimpleName();

    /**
     * Public mutable flag that starts as true; it is read and written directly and through
     * isResetRequired() and setResetRequired().
     */
    public static boolean isResetRequired = true;
    private static String notProvisionedSTBId;
    /**
     * Where provisioning was started from: 1000 and 1001 each select a branch in
     * onProvisioningSuccessful, and the initial -1 makes that method switch nothing.
     */
    public static int vmsProvisionStartsFrom = -1;

    /**
     * Starts LongPollingService with the "VMS_START_NOTIFICATION_SERVICE" extra set to true, which
     * the service can use to tell this start apart from others.
     */
    public static void startVMSNotificationService(Context context) {
        Intent lpService = new Intent(context, LongPollingService.class);
        lpService.putExtra("VMS_START_NOTIFICATION_SERVICE", true);
        context.startService(lpService);
    }

    public static void startXmpp() {
    }

    /**
     * Stops nothing itself; it only clears LongPollingService's static running flag, leaving the
     * service to act on it.
     */
    public static void stopVMSNotificationService(Context context) {
        LongPollingService.isVMSServiceRunning = false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) FiosTVApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                return (cm.getActiveNetworkInfo().isConnectedOrConnecting());

            } catch (Exception e) {
                MsvLog.d(CLASSTAG,e.getMessage());
            }
        }
        return false;
    }

    public static void showToastMessage(String message) {
        MsvLog.d("VMSUTILS","showToastMessage:"+message);
        if ( FiosTVApplication.getInstance().getPrefManager().getToastSettingStatus() ) {
            Toast.makeText( FiosTVApplication.getInstance().getApplicationContext(),
                    message, Toast.LENGTH_SHORT ).show();
        }
    }

    public static void setAudioLanguage(int selectedLanguage) {
        FiosTVApplication.getInstance().getPrefManager().setPrefInt("AUDIO_LANG",selectedLanguage);
    }

    public static void resetDefaultQualityIndex() {
        FiosTVApplication.getInstance().getPrefManager().setPrefInt("HLS_QUALITY_SELECTION", -1);
    }

    /**
     * A stored value of -1 means the user never chose a quality: Wi-Fi gives index 2 and any other
     * connection gives 1. Because setResolutionAndBitrate then stores the chosen index, later
     * calls read it back instead of checking the network again.
     */
    public static int getDefaultQualityIndex() {
        int userSetQuality = FiosTVApplication.getInstance().getPrefManager().getPrefInt("HLS_QUALITY_SELECTION", -1);
        if (userSetQuality == -1) {
            if (CommonUtils.isConnectedToWiFi()) {
                userSetQuality = 2;
            } else {
                 userSetQuality = 1;
            }
        }
        // The above logic is needed to initialize the default values for bitrate and resolution variables.
        setResolutionAndBitrate(userSetQuality);
        return userSetQuality;
    }

    /**
     * Maps the quality index 0, 1 or 2 to the low, medium or high player resolution from
     * CommonUtils, then looks up its bitrate. Any other index, such as -1, keeps resolution 4 and
     * bitrate 1464 but is still stored as the selection.
     */
    public static void setResolutionAndBitrate( int selectedQuality ) {
        int bitRate = 1464;
        int resolution = 4;

        switch ( selectedQuality ) {
            case 0: {
                resolution = CommonUtils.getPlayerResolutionLow();
                bitRate = getBitRate(resolution);
                break;
            }
            case 1: {
                resolution = CommonUtils.getPlayerResolutionMedium();
                bitRate = getBitRate(resolution);
                break;
            }
            case 2: {
                resolution = CommonUtils.getPlayerResolutionHigh();
                bitRate = getBitRate(resolution);
                break;
            }

        }

        // All three keys are written together so the stored bitrate always matches the stored
        // resolution for the stored index.
        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        // Set keys for Resolution, Bitrate, Quality in the shared preferences
        prefManager.setPrefInt("HLS_BITRATE", bitRate);
        prefManager.setPrefInt("HLS_RESOLUTION", resolution);
        prefManager.setPrefInt("HLS_QUALITY_SELECTION", selectedQuality);
    }

    /**
     * Prefers the Bluetooth adapter name; when it is null or empty, builds "MANUFACTURER_MODEL"
     * from android.os.Build.
     */
    public static String getDeviceNameForVmsProvisioning() {
        String phoneName = getPhoneName();
        String deviceName;
        if (phoneName == null || phoneName.length() <= 0) {
            deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
        } else {
            deviceName = phoneName;
        }

        return deviceName;
    }

    /**
     * Returns "" when reading the name throws, for example when getDefaultAdapter() returns null
     * on a device without Bluetooth.
     */
    private static String getPhoneName() {
        String name = "";
        try {
            name = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            MsvLog.d(CLASSTAG,e.getMessage());
        }
        return name;
    }

    /**
     * Shows a modal OK dialog; both the OK button and the back key dismiss it and finish
     * callingActivity. Returns without doing anything when there is no activity.
     */
    public static void showVmsError(final Activity callingActivity, String title, String message) {
        if (null == callingActivity) {
            return;
        }

        FiOSAlertDialog.Builder mBuilderVmsSDKErrorMsgDialog = new FiOSAlertDialog.Builder(callingActivity);
        mBuilderVmsSDKErrorMsgDialog.setTitle(title);
        mBuilderVmsSDKErrorMsgDialog.setMessage(message);
        mBuilderVmsSDKErrorMsgDialog.setPositiveButton(FiosTVApplication.getInstance().getApplicationContext().getString(R.string.btn_str_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Call the Exit method here
                dialog.dismiss();
                callingActivity.finish();
            }
        });
        FiOSAlertDialog dlg = mBuilderVmsSDKErrorMsgDialog.create();
        dlg.show();
        // Touching outside does not close the dialog, so OK and back are the only ways out, and
        // both finish the activity.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 android.view.KeyEvent event) {
                boolean isKyeEventHandled = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    //Call the Exit method here
                    callingActivity.finish();
                }
                // True for every key, so all key events are consumed while the dialog is shown,
                // not only back.
                return isKyeEventHandled;
            }
        });
    }

    /**
     * msg.obj must hold the error code as a String. If AppUtils finds a matching error, its title
     * is used and the code is added to the message; code "123" gives "<message>\nError Code:
     * VZM_123". Without a match the title stays "Error" and the message is empty.
     */
    public static void showVmsSDKExceptionDialog(final Activity callingActivity, Exception e, Message msg, final boolean isActivityFinishing) {
        if (null == callingActivity) {
            return;
        }

        String vmsErrMessage = "";
        String strVmsSDKError = "Error";
        String vmsErrXMLCode = (String) msg.obj;
        FiosError errorObject = AppUtils.getErrorObject(vmsErrXMLCode);
        if (null != errorObject) {
            strVmsSDKError = errorObject.getErrorTitle();
            vmsErrMessage = errorObject.getErrorMessage() + "\nError Code: VZM_" + vmsErrXMLCode;
        }

        FiOSAlertDialog.Builder mBuilderVmsSDKErrorMsgDialog = new FiOSAlertDialog.Builder(callingActivity);
        mBuilderVmsSDKErrorMsgDialog.setTitle(strVmsSDKError);
        mBuilderVmsSDKErrorMsgDialog.setMessage(vmsErrMessage);
        mBuilderVmsSDKErrorMsgDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Call the Exit method here
                dialog.dismiss();
                // Finishing is left to the caller's flag so this dialog can also be used while the
                // activity stays open.
                if (isActivityFinishing) {
                    callingActivity.finish();
                }
            }
        });
        FiOSAlertDialog dlg = mBuilderVmsSDKErrorMsgDialog.create();
        dlg.show();
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 android.view.KeyEvent event) {
                boolean isKyeEventHandled = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    //Call the Exit method here
                    if (isActivityFinishing) {
                        callingActivity.finish();
                    }
                }
                return isKyeEventHandled;
            }
        });
    }

    /**
     * Case-sensitive match on the box id; returns "" when the box list is missing or no box
     * matches.
     */
    public static String getSTBDisplayName(String selectedStbId) {
        List<SettopBox> mDataSetForAdapter = StreamPortal.getInstance().getSetTopBoxes();
        if (mDataSetForAdapter == null) {
            return "";
        }
        for (int i = 0; i < mDataSetForAdapter.size(); i++) {
            SettopBox mSetTopBoxForAdapter = mDataSetForAdapter.get(i);
            if (mSetTopBoxForAdapter.getStbId().equals(selectedStbId)) {
                return mSetTopBoxForAdapter.getDisplayName();
            }
        }
        return "";
    }

    /**
     * Broadcast from the current activity context; callers write the new source to preferences
     * before calling this so receivers read it.
     */
    public static void sendStreamingSourceChangedMessage() {

        Intent streamingSrcBrdcstIntent = new Intent();
        streamingSrcBrdcstIntent.setAction("Streaming_Source_Changed");
        FiosTVApplication.getActivityContext().sendBroadcast(streamingSrcBrdcstIntent);

    }

    /*
     * Stores the selected box as the streaming source and broadcasts a source change
     * when its provisioned-and-online state differs from that of the current source.
     */
    public static void changeDVRLiveStreamingWarning(String stbID, Activity
            callingActivity) {

        // A change is flagged only when the provisioned-and-online state differs between the old
        // and new box. For example, old online and new not gives true, while both online gives
        // false.
        boolean isSourceChanged = false;
        String streamingSource = FiosTVApplication.getVMSUserProfile().getCurrentSource();

        if (VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(streamingSource)) {
            if (!VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(stbID)) {
                isSourceChanged = true;
            }
        } else {
            if (VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(stbID)) {
                isSourceChanged = true;
            }
        }

        // Preferences are written before the broadcast below so receivers see the new box.
        FiosTVApplication.getVMSUserProfile().setStreamingSourceInPreferManager(stbID);
        FiosTVApplication.getInstance().getPrefManager().setDvrSelectedSTBId(stbID);
        FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("stbbox_in_use_active_stbid", stbID);

        if (isSourceChanged) {
            sendStreamingSourceChangedMessage();
        }

    }

    /**
     * isStbChanged is true only when both ids are non-null and differ ignoring case. The broadcast
     * is sent every time, and the channel list is reloaded from the database only when leaving
     * "Cloud".
     */
    public static void changeStreamingSourceToProvisionedBox(String selectedStbId, boolean enableGatekeeper) {

        String currentStbId = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
        boolean isStbChanged = false;
        if (null != currentStbId && null != selectedStbId) {
            if (!selectedStbId.equalsIgnoreCase(currentStbId)) {
                isStbChanged = true;
            }
        }
        // The app stream source is always updated; the gatekeeper flag decides whether the
        // streaming-source and DVR-selection preferences are updated too.
        FiosTVApplication.getVMSUserProfile().setAppStreamSource(selectedStbId);

        if (enableGatekeeper) {
            FiosTVApplication.getVMSUserProfile().setStreamingSourceInPreferManager(selectedStbId);
            FiosTVApplication.getInstance().getPrefManager().setDvrSelectedSTBId(selectedStbId);
        }

        sendStreamingSourceChangedMessage();

        // reset channel panel
        if (isStbChanged) {

            if (currentStbId.equalsIgnoreCase("Cloud")) {
                TVLChannelManager.getInstance().updateListFromDB();
            }
        }

        return;
    }

    /*
     * Switches the streaming source to the newly provisioned box, depending on
     * where the provisioning was started from.
     */
    public static void onProvisioningSuccessful(String provisioningSTBId) {
        // With 1001 the switch happens only for the box already selected as DVR, and preferences
        // are not rewritten. With 1000 the box is switched to and written to preferences. Any
        // other value changes nothing.
        String currentStbId = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
        boolean enableGatekeeper = false;

        MsvLog.v(CLASSTAG, "OnProvisioningSuccessful  stbId=" + provisioningSTBId);

        if (vmsProvisionStartsFrom == 1001) {
            if (!provisioningSTBId.equals(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedFromPref())) {
                return;
            }
            // change streaming source since it changed on settings
            MsvLog.v(CLASSTAG, "OnProvisioningSuccessful  change streaming source since it matching dvr selected =" + provisioningSTBId);
            changeStreamingSourceToProvisionedBox(provisioningSTBId, enableGatekeeper);
        }

        if (vmsProvisionStartsFrom == 1000) {
            MsvLog.v(CLASSTAG, "OnProvisioningSuccessful  change streaming source since it was requested from main menu =" + provisioningSTBId);
            enableGatekeeper = true;
            changeStreamingSourceToProvisionedBox(provisioningSTBId, enableGatekeeper);
        }
        MsvLog.v(CLASSTAG, "OnProvisioningSuccessful  DONE selected =" + provisioningSTBId);

    }

    /*
     * If the disconnected box is the current streaming source, switches to another
     * provisioned and online box if there is one; otherwise broadcasts a source change.
     */
    public static boolean onProvisioningDisconnected(String removedSTBId) {
        // Does nothing and returns false when the removed box is not the current source. Also
        // returns false without broadcasting when the box list is null.
        String currentStbId = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
        boolean sourceChanged = false;
        MsvLog.d(CLASSTAG, " onProvisioningDisconnected: removed stbId: " + removedSTBId);

        if (removedSTBId.equalsIgnoreCase(currentStbId)) {
            List<SettopBox> mDataSetForAdapter = StreamPortal.getInstance().getSetTopBoxes();

            if (mDataSetForAdapter == null) {
                return false;
            }

            // Takes the first other box with a non-null id that is provisioned and online.
            // changeStreamingSourceToProvisionedBox broadcasts the change itself, so the loop
            // stops there.
            for (int i = 0; i < mDataSetForAdapter.size(); i++) {

                if (removedSTBId.equalsIgnoreCase(mDataSetForAdapter.get(i).getStbId())) {
                    continue;
                } else {
                    String stbid = mDataSetForAdapter.get(i).getStbId();
                    MsvLog.d(CLASSTAG, "onProvisioningDisconnected: check the otherStbId=" + stbid);
                    if (null != stbid) {
                        if (VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(stbid)) {
                            sourceChanged = true;
                            changeStreamingSourceToProvisionedBox(stbid, false);
                            break;
                        }
                    }
                }

            }

            // With no replacement, receivers are still told the source changed because the current
            // box is gone.
            if (!sourceChanged) {
                sendStreamingSourceChangedMessage();
            }
        }

        return sourceChanged;
    }


    /**
     * Checks the active DVR id from the VMS user profile, not the DVR id stored in preferences.
     */
    public static boolean isStbVMSProvisioned() {

        String mActiveDVRId = FiosTVApplication.getVMSUserProfile().getActiveDVRId();
        if (!VmsMobilityController.getInstance().isStbVMSProvisioned(mActiveDVRId)) {
            return false;
        }
        return true;
    }

    /**
     * True as soon as any listed box is reported as removed; false for a missing list.
     */
    public static boolean isAnySTBRemoved() {
        List<SettopBox> mDataSetForAdapter = StreamPortal.getInstance().getSetTopBoxes();
        if (mDataSetForAdapter == null) {
            return false;
        }
        for (int i = 0; i < mDataSetForAdapter.size(); i++) {
            SettopBox mSetTopBoxForAdapter = mDataSetForAdapter.get(i);
            String mStbID = mSetTopBoxForAdapter.getStbId();
            if (VmsMobilityController.getInstance().isStbVMSRemoved(mStbID))
                return true;
        }
        return false;
    }

    /**
     * Returns the DVR id from preferences when that box is not provisioned and online. Otherwise
     * it returns the static notProvisionedSTBId field.
     */
    public static String getNotProvisionedStbId() {

        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        String mActiveDVRId = prefManager.getDvrSelectedFromPref();

        if (!VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(mActiveDVRId)) {
            return mActiveDVRId;

        } else {
            isStbVMSProvisioned();
        }

        return notProvisionedSTBId;
    }

    /**
     * Returns the id of the first box whose provisioning state is 2, or "" when none is or the
     * list is missing.
     */
    public static String provsioningInProgress() {
        String inProgressStbId = "";
        List<SettopBox> mDataSetForAdapter = StreamPortal.getInstance().getSetTopBoxes();
        if (mDataSetForAdapter == null) {
            return inProgressStbId;
        }
        for (int i = 0; i < mDataSetForAdapter.size(); i++) {
            SettopBox mSetTopBoxForAdapter = mDataSetForAdapter.get(i);
            String mStbID = mSetTopBoxForAdapter.getStbId();
            // 2 is the provisioning-in-progress state
            if (VmsMobilityController.getInstance().getProvisioningState(mStbID) == 2) {
                inProgressStbId = mStbID;
                break;
            }
        }
        return inProgressStbId;
    }

    /**
     * Reports 0 at home or when the selected DVR box is not provisioned; only outside the home
     * with a provisioned box does it return the blackboard's XMPP error.
     */
    public static int getXAMPPErrorCode() {

        if (Session.getActivation().isDeviceInHome())
            return 0;

        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        boolean isStbVmsProvisioned = VmsMobilityController.getInstance().isStbVMSProvisioned(prefManager.getDvrSelectedSTBId());
        if (!isStbVmsProvisioned)
            return 0;

        return VmsBlackboard.getInstance().get_xmpp_err();
    }

    /**
     * Does nothing at home. Outside the home every error code except 8 restarts the XMPP session;
     * cases 1, 4 and 6 behave the same as the default.
     */
    public static void retryXAMPPConnection() {

        if (Session.getActivation().isDeviceInHome())
            return;

        int xampErrCode = VmsBlackboard.getInstance().get_xmpp_err();
        switch (xampErrCode) {
            case 1:
            case 4:
            case 6:
                VmsMobilityController.getInstance().startXMPPSessionInOOH();
                break;

            case 8:
                // no retry for this error code
                break;

            default:
                VmsMobilityController.getInstance().startXMPPSessionInOOH();
                break;
        }
    }

    public static boolean isStbVMSRemoved() {

        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        String mActiveDVRId = FiosTVApplication.getVMSUserProfile().getActiveDVRId();

        if (VmsMobilityController.getInstance().isStbVMSRemoved(mActiveDVRId))
            return true;

        return false;
    }


    /**
     * Services are stopped only when no DVR download service is running and the caller did not ask
     * to keep them. The XMPP discovery flag is cleared in every case.
     */
    public static void clearVMSServices(Context context, boolean isDoNotStopService) {
        VMSDownloadUtils.isAppRunning = false;

        if (!VMSDownloadUtils.isDVRDownloadServiceRunning() &&!isDoNotStopService) {
            CommonUtils.stopVMSServices();
        }

        if (FiosTVApplication.isLoggedIn(context)) {
            FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
            String dvrDeviceId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();

            if (!TextUtils.isEmpty(dvrDeviceId)) {
                // A missing status reads as 1, so a box with no stored status also has its warning
                // flag reset, and status 6 does too.
                int status = prefManager.getPrefInt(dvrDeviceId + "_quantumgridstatus", 1);
                if (status == 1 || status == 6) {
                    // reset the flag for warning message
                    prefManager.setQuantumMsgShownToUser(dvrDeviceId, false);
                }

            }

        }

        VmsBlackboard.getInstance().setXmppDiscoverySent(false);
    }

    public static boolean isResetRequired() {
        return isResetRequired;
    }

    public static void setResetRequired(boolean isResetRequired) {
        VMSUtils.isResetRequired = isResetRequired;
    }

    /**
     * Builds a DownloadSpeed with the listener and URL and calls execute() on it; this method
     * returns nothing itself.
     */
    public static void getLinkSpeed(DownloadSpeed.OnResultListener listener, String downloadUrl){
        new DownloadSpeed(listener,downloadUrl).execute();
    }

    /**
     * Receivers of "com.vms.notification" get the raw JSON string under the "notification_data"
     * extra.
     */
    public static void sendVMSNotification(String notificationJsonString) {

        Intent notificationBrdcstIntent = new Intent();
        notificationBrdcstIntent.setAction("com.vms.notification");

        // pass the notification data to the broadcast receivers
        notificationBrdcstIntent.putExtra("notification_data",
                notificationJsonString);
        FiosTVApplication.getAppInstance().getApplicationContext().sendBroadcast(notificationBrdcstIntent);

    }

    /**
     * Runs only if the box's message was not shown, the app is APR3 and the static screen flag is
     * false. The flag is set before starting, so repeated calls launch the screen once while it
     * stays true.
     */
    public static void showCongratulationsScreen(Context context, String deviceID) {

        if (!VmsBlackboard.getInstance().isCongratulationsMessageShown(deviceID) && StreamPortal.isAppAPR3() && !VmsBlackboard.isCongratulationScreenShown) {
            VmsBlackboard.isCongratulationScreenShown = true;
            Intent intent = new Intent(context, DashboardCongratulationsMessageActivity.class);
            // Needed because context may not be an Activity, and Android requires a new task to
            // start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Looks up a fixed bitrate per resolution code. For example, 7 gives 732, and any unlisted
     * code gives 1464, the same as code 4 and the defaults in setResolutionAndBitrate.
     */
    private static int getBitRate(int resolution) {
        int bitRate;
        switch (resolution) {
            case 1:
                bitRate = 2929;
                break;
            case 3:
                bitRate = 1953;
                break;
            case 4:
                bitRate = 1464;
                break;
            case 5:
                bitRate = 976;
                break;
            case 6:
                bitRate = 976;
                break;
            case 7:
                bitRate = 732;
                break;
            case 8:
                bitRate = 488;
                break;
            case 9:
                bitRate = 976;
                break;
            case 10:
                bitRate = 1953;
                break;
            default:
                bitRate = 1464;
                break;
        }
        return bitRate;
    }

}
