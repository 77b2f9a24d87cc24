/*
 * Drives set top box pairing and channel tuning through the shared MiraController singleton, and
 * reports results to one SetTopBoxConnectivityListener. Setup calls initService to bind and
 * register, and addListener to receive callbacks. Once the service binds, onConnectedToMiraService
 * registers and connects to the stored box, or to the only box when just one is known. Picks from
 * the list dialog and Retry presses set manulSelection, and the response handler reads it to
 * choose between opening the remote screen and showing an error. Connection state lives in the
 * RemoteControlBlackBoard singleton, and each response or timeout first clears its in-progress
 * flags and the progress dialog.
 */
package com.pelvatix.argon.rem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HelpDescriptionActivity;
import com.jalrotor.appcollection.ui.activity.NewRemoteActivity;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog.Builder;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.session.StoredCredentials;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.vz.android.service.mira.VzMobileRemoteReturnCode;

import java.util.List;

/**
 * Bridges the remote-control service to the UI: registers with the service, connects to a set top
 * box automatically or from a picker dialog, and reports the outcome to the listener and through
 * error dialogs. Response callbacks reach the UI thread through the main looper, so the application
 * context (SSOLogin's controller) serves as well as an Activity; the pickers and dialogs need an
 * Activity.
 */
public class RemoteController implements RemMiraResponseListener {

    private static final String CLASSTAG = "RemoteController";
    String deviceId;
    SharedPreferences prefs;
    SetTopBoxConnectivityListener setTopBoxConnectivityListener;
    /**
     * Index of the last box picked in the list dialog. It is used for both the name list and the
     * parallel id list, and failure tracking and Retry reuse it. It starts at 0, so a Retry before
     * any pick targets the first box.
     */
    private int selectedRadioBtnId = 0;
    /**
     * Session id from the last registration made here. registerWithMira checks the controller's
     * own session id, not this field, to decide whether to register.
     */
    private String mMiraSessionId = null;
    private final Context mContext;
    private Builder mErrorDialog;
    /**
     * True while an attempt started from the picker or from Retry is pending. The response handler
     * reads it to choose between launching the remote screen and showing an error, and clears it
     * on either outcome of such an attempt.
     */
    private boolean manulSelection = false;
    /**
     * Set by callers that want the remote screen opened after a successful manual connection. It
     * is cleared when that screen opens and when the not-connected dialog is shown.
     */
    private boolean isRemoteUIRequired = false;
    private Builder mAlertDialog;
    private Builder mSTBDialog;


    /**
     * Stores the collaborators and passes the context on to the shared controller singleton. No
     * binding or registration happens until initService runs.
     */
    public RemoteController(Context context, String deviceId, SharedPreferences prefs, SetTopBoxConnectivityListener setTopBoxConnectivityListener) {
        this.mContext = context;
        this.deviceId = deviceId;
        this.prefs = prefs;
        this.setTopBoxConnectivityListener = setTopBoxConnectivityListener;
        MiraController.getInstance().setApplicationContext(context);

    }


    /**
     * Starts binding with an empty argument, then tries to register at once. If the binding is not
     * up yet, registerWithMira returns false, and registration runs again from
     * onConnectedToMiraService.
     */
    public void initService() {
        MiraController.getInstance().connectToMiraService("");
        registerWithMira();

    }

    /**
     * Must be called for the response callbacks below to reach this object; removeListener undoes
     * it.
     */
    public void addListener() {
        MiraController.getInstance().addListener(this);
    }


    public int getSelectedRadioBtnId() {
        return selectedRadioBtnId;
    }

    public void setSelectedRadioBtnId(int selectedRadioBtnId) {
        this.selectedRadioBtnId = selectedRadioBtnId;
    }

    /**
     * Returns true when the service is bound and a session exists, either one the controller
     * already holds or one just obtained with the stored credentials. Returns false when the
     * service is unbound or when registration yields no session id.
     */
    private boolean registerWithMira() {
        if (MiraController.getInstance().isServiceConnected()) {
            MsvLog.d(CLASSTAG, "Service is connected");
            if (MiraController.getInstance().getSessionID() == null) {

                MsvLog.d(CLASSTAG, "Session id is null");
                if (deviceId == null) {
                    deviceId = "";
                }
                // Credentials are read in decrypted form, and only when no session exists yet.
                String user = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);
                String password = StoredCredentials.getPassword(StoredCredentials.Flag.DECRYPTED);

                mMiraSessionId = MiraController.getInstance().registerAppWithMira(user, password);
                // A null session id means registration failed, so onConnectedToMiraService will
                // not go on to auto-connect.
                if (mMiraSessionId == null) {
                    return false;
                }
            }
        } else {
            MsvLog.d(CLASSTAG, "Not conencted to AIDL service");
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that concurrent callbacks are handled one at a time; UI work is still posted
     * to the main thread. The branch is chosen by respCode, not commandId, and codes other than
     * connect and tune only clear progress state.
     */
    @Override
    public synchronized void onRemoteResponseReceived(int commandId, int respCode, boolean isSuccess,
                                                      List respData) {
        MsvLog.d(CLASSTAG, "Inside HomeActivity:onResponseReceived: resp code:" + respCode + " flag:"
                + isSuccess + " data:" + respData);
        if (respData != null)
            MsvLog.d(CLASSTAG, "Inside HomeActivity:onResponseReceived: data size" + respData.size());
        // Runs before branching and clears the connecting and list-fetching flags, so a later
        // connectToDefaultSTB call is no longer stopped by its guard.
        cancelProgressDialog();
        switch (respCode) {

            // connect to set top box
            case VzMobileRemoteReturnCode.CODE_CONNECTTOSELECTEDSTB:

                if (isSuccess) {
                    // Only a manual connection opens the remote screen and is tracked; an
                    // automatic one just updates the shared state and notifies the listener.
                    if (manulSelection) {
                        manulSelection = false;

                        // Skips the launch when already on the remote screen, and clears the flag
                        // so one request opens the screen only once.
                        if (!(mContext instanceof NewRemoteActivity) && isRemoteUIRequired()) {
                            setRemoteUIRequired(false);
                            Intent newRemote = new Intent(mContext, NewRemoteActivity.class);
                            mContext.startActivity(newRemote);
                        }
                        // Analytics read the box from the preference manager, not from the picked
                        // index.
                        HydraAnalytics.getInstance()
                                .logRemoteConnected(FiosTVApplication.getInstance().getPrefManager().getmSelectedStbId());
                        TrackingHelper.
                                trackRemoteSetTopBoxInteractions("set top box in use:" + FiosTVApplication.getInstance().getPrefManager().getmSelectedStb() + ";" + FiosTVApplication.getInstance().getPrefManager().getmSelectedStbId(), null);
                    }
                    // Records the connection in the shared state that onRemoteIconClicked and the
                    // watch-on-TV methods check.
                    RemoteControlBlackBoard.getInstance().setConnectedToSTB(true);
                    MsvLog.d(CLASSTAG, String.format("onRemoteResponseReceived: mContext: %s", mContext.getClass().getName()));
                    // The listener may be null, so it is checked inside the posted work on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (setTopBoxConnectivityListener != null) {
                                MsvLog.d(CLASSTAG, String.format("onRemoteResponseReceived: runOnUIThread: %s", setTopBoxConnectivityListener.getClass().getName()));
                                setTopBoxConnectivityListener.onSetTopBoxConnected();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reports the failed box by looking up the picked index in both the
                            // name list and the id list, so the index must still be in range of
                            // both lists.
                            if (manulSelection && selectedRadioBtnId >= 0) {
                                TrackingHelper.
                                        trackRemoteSetTopBoxInteractions("set top box in use:" + FiosTVApplication.getAppInstance().getStbList().get(selectedRadioBtnId) + ";" + FiosTVApplication.getAppInstance().getStbIdList().get(selectedRadioBtnId), "could not connect to set top box");

                            }
                            // On the remote screen with Wi-Fi up, the retry dialog appears even
                            // for an automatic attempt. Elsewhere only a manual attempt shows the
                            // plain error, and a failed automatic attempt off that screen shows
                            // nothing.
                            if (mContext instanceof NewRemoteActivity && CommonUtils.isConnectedToWiFi()) {
                                showCouldNotConnectDialog();
                            } else if (manulSelection) {
                                mErrorDialog = new Builder(
                                        mContext);
                                manulSelection = false;
                                // Title and message come from the error table entry for this code,
                                // and the title is shown in upper case.
                                FiosError errorObject = AppUtils
                                        .getErrorObject("RMT_1007");
                                String HeadingMsg = errorObject
                                        .getErrorTitle();
                                String bodyMsg = errorObject
                                        .getErrorMessage();
                                mErrorDialog
                                        .setTitle(HeadingMsg
                                                .toUpperCase());
                                mErrorDialog.setMessage(bodyMsg);
                                mErrorDialog.setPositiveButton(
                                        R.string.btn_str_OK,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                mErrorDialog
                                        .setNegativeButton(
                                                R.string.faq_help_title,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(
                                                                mContext,
                                                                HelpDescriptionActivity.class);
                                                        // The help screen receives the upper-cased help
                                                        // title under the key "Key".
                                                        intent.putExtra(
                                                                "Key",
                                                                mContext.getResources().getString(R.string.str_help_faq_only)
                                                                        .toUpperCase());
                                                        mContext.startActivity(intent);
                                                        HydraAnalytics.getInstance()
                                                                .logFAQPageLaunched();
                                                    }
                                                });

                                Dialog errDialog = mErrorDialog.create();
                                // Consumes the first press of the search key so it does not reach
                                // the dialog's default handling. Repeats and all other keys, back
                                // included, pass through.
                                errDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode,
                                                         KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_SEARCH
                                                && event.getRepeatCount() == 0) {
                                            return true;
                                        }

                                        return false;
                                    }
                                });

                                errDialog.show();
                            }

                        }

                    });
                }
                break;

            // tune to channel
            case VzMobileRemoteReturnCode.CODE_TUNECHANNEL:
                // Only a failed tune is reported, as a short toast; a successful tune shows
                // nothing.
                if (!isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, mContext.getString(R.string.err_could_not_tune_on_tv),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            default:
                break;

        }


    }

    /** Runs UI work of a response on the main thread, whatever context the controller was built on. */
    private void runOnUiThread(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /**
     * A timeout only drops the progress dialog and the in-progress flags; the listener is not
     * told.
     */
    @Override
    public void notifyTimeOut(String message) {
        cancelProgressDialog();
    }

    @Override
    public void onSTBDisconnected() {
        // When built on the application object, the controller does not pass disconnects to its
        // listener. With any other context, the callback is posted to the main thread.
        if ((mContext instanceof FiosTVApplication)) return;
        runOnUiThread(new Runnable() {
            public void run() {
                if (setTopBoxConnectivityListener != null) {
                    setTopBoxConnectivityListener.onSetTopBoxDisconnected();
                }
            }
        });
    }

    @Override
    public void onConnectedToMiraService() {
        // Runs once the service binds; if registration succeeds, it connects straight to the
        // default box.
        if (registerWithMira()) {
            MsvLog.d(CLASSTAG, "Registered with Mira successfully");
            connectToDefaultSTB();
        }

    }

    private void showSetTopBoxList() {
        int c;
        // Preselects the first entry when a box is connected, and none (-1) otherwise. For
        // example, with names [Den, Office] and a live connection, Den starts checked whichever
        // box is live.
        boolean isConnected = MiraController.getInstance().isSTBConnected();
        if (isConnected) {
            c = 0;
        } else {
            c = -1;
        }
        final List<String> stbNamesList = FiosTVApplication
                .getAppInstance().getStbList();
        mSTBDialog = new FiOSAlertDialog.Builder(mContext);
        // Items are the names from the application's box list, and the picked position later
        // indexes the id list too, so the two lists must line up.
        mSTBDialog.setTitle(mContext.getString(R.string.list_of_stbs)).setSingleChoiceItems(stbNamesList.toArray(new String[stbNamesList.size()]),
                c, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MsvLog.d(CLASSTAG,
                                "inside radio Button Onclick. Pos: "
                                        + which);
                        dialog.dismiss();
                        setSelectedRadioBtnId(which);
                        MsvLog.d(CLASSTAG, "Connect to Selected STB:" + selectedRadioBtnId);
                        // A tap stores the index and marks the attempt manual. It then connects
                        // unless the controller reports a connection to a box whose name equals
                        // the picked one; in that case nothing is sent and no response arrives.
                        if (selectedRadioBtnId >= 0) {
                            manulSelection = true;
                            if (MiraController.getInstance()
                                    .isSTBConnected()) {
                                if (MiraController.getInstance()
                                        .getConnectedSTB() != null) {
                                    // Already connected to the same stb otherwise
                                    if (!MiraController
                                            .getInstance()
                                            .getConnectedSTB()
                                            .equals(stbNamesList
                                                    .get(selectedRadioBtnId))) {
                                        connectToSelectedSTB(selectedRadioBtnId);
                                    }
                                } else {
                                    connectToSelectedSTB(selectedRadioBtnId);
                                }
                            } else {
                                connectToSelectedSTB(selectedRadioBtnId);
                            }
                        }
                    }
                }).setNeutralButton(mContext.getString(R.string.btn_str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        mSTBDialog.create().show();
    }

    /**
     * Checks run in order. No boxes, a missing or empty remote list, or no available box shows the
     * no-box popup; otherwise being off Wi-Fi shows the not-connected dialog; otherwise the picker
     * opens. A null list of all boxes does not by itself bring up the popup, only an empty one
     * does.
     */
    public void showSTBList() {
        List<SettopBox> allSetTopBoxList = StreamPortal.getInstance().getSetTopBoxes();
        List<String> remoteSetTopBoxList = FiosTVApplication.getAppInstance()
                .getStbList();
        boolean isStbAvailable = CommonUtils.checkForAllSTB();

        if ((allSetTopBoxList != null && allSetTopBoxList.size() == 0)
                || remoteSetTopBoxList == null
                || (remoteSetTopBoxList != null && remoteSetTopBoxList.size() == 0)
                || isStbAvailable == false) {
            // if all stb list is 0 or isStbAvailable is false - show
            // no stb popup
            showNoStbPopup();
        } else if (!CommonUtils.isConnectedToWiFi()) {
            // if wifi disabled on devices - show not connected to Fios
            // popup.
            showNotConnectedToFiosDialog();
        } else {
            showSetTopBoxList();
        }
    }

    /*
    * Connects to the stored set top box, or to the only one available.
    */
    public void connectToDefaultSTB() {


        //Already connecting in background. Do not try again.
        if (RemoteControlBlackBoard.getInstance().isConnectingtoDefaultStb()) {
            // This class only clears the connecting flag, in cancelProgressDialog, on any response
            // or timeout.
            return;
        }
        // Marks the attempt automatic, so the response handler neither opens the remote screen nor
        // shows the manual error.
        manulSelection = false;
        String stbName = FiosTVApplication.getInstance().getPrefManager()
                .getmSelectedStb();
        String stbId = FiosTVApplication.getInstance().getPrefManager()
                .getmSelectedStbId();

        List<String> remoteSetTopBoxList = FiosTVApplication.getAppInstance()
                .getStbList();

        // Connects to single stb if stbname and stbid is null and
        // remoteSetTopBoxList size is 1.
        if (stbName == null && stbId == null && remoteSetTopBoxList != null
                && remoteSetTopBoxList.size() == 1) {
            // With no stored box and exactly one known, connects to the name and id at index 0
            // without saving them as the selection.
            MiraController
                    .getInstance()
                    .connectToSelectedStb(
                            FiosTVApplication.getAppInstance()
                                    .getStbList().get(0),
                            FiosTVApplication.getAppInstance()
                                    .getStbIdList().get(0));
        } else if (stbName != null) {
            // A stored name without an id takes its id from the parallel lists. For stored name
            // Office and names [Den, Office], pos is 1 and the id at index 1 is saved. A name not
            // in the list leaves the id null, and the connection is still attempted.
            if (stbId == null) {
                int pos = FiosTVApplication.getAppInstance()
                        .getStbList().indexOf(stbName);
                if (pos > -1) {
                    String id = FiosTVApplication.getAppInstance()
                            .getStbIdList().get(pos);
                    FiosTVApplication.getInstance().getPrefManager()
                            .setmSelectedStbId(id);
                }
            }
            // Reads both values from preferences again, so an id saved just above is used. When no
            // name is stored and the single-box case does not apply, no connection is attempted.
            MiraController.getInstance()
                    .connectToSelectedStb(
                            FiosTVApplication.getInstance()
                                    .getPrefManager()
                                    .getmSelectedStb(),
                            FiosTVApplication.getInstance()
                                    .getPrefManager()
                                    .getmSelectedStbId());
        }
    }

    /**
     * Reconnects to the stored box under a reconnecting progress dialog. It does nothing when no
     * box name is stored, and the stored id it sends may be null.
     */
    public void connectToSelectedSTB() {
        if (FiosTVApplication.getInstance().getPrefManager()
                .getmSelectedStb() != null) {
            showProgressDialog(mContext.getString(R.string.stb_disconnected_title),
                    mContext.getString(R.string.reconnecting_msg));
            MiraController.getInstance().connectToSelectedStb(FiosTVApplication.getInstance()
                            .getPrefManager().getmSelectedStb(),
                    FiosTVApplication.getInstance().getPrefManager()
                            .getmSelectedStbId());
        }
    }

    /**
     * pos indexes the name and id lists, which must be parallel and long enough to hold pos. The
     * connecting progress dialog stays up until a response or timeout calls cancelProgressDialog.
     */
    private void connectToSelectedSTB(int pos) {
        MsvLog.d(
                CLASSTAG,
                "In connectTo SelectedSTB: position: " + pos);
        MsvLog.d(
                CLASSTAG,
                "In connectTo SelectedSTB: Name: "
                        + FiosTVApplication.getAppInstance()
                        .getStbList().get(pos));
        MsvLog.d(
                CLASSTAG,
                "In connectTo SelectedSTB: ID: "
                        + FiosTVApplication.getAppInstance()
                        .getStbIdList().get(pos));
        showProgressDialog(mContext.getString(R.string.stb_connecting_title),
                mContext.getString(R.string.fetch_stb_msg));
        MiraController
                .getInstance()
                .connectToSelectedStb(
                        FiosTVApplication.getAppInstance()
                                .getStbList().get(pos),
                        FiosTVApplication.getAppInstance()
                                .getStbIdList().get(pos));

    }

    /**
     * The cast needs mContext to be an Activity. The dialog is registered under the default tag so
     * that cancelProgressDialog can find it.
     */
    private void showProgressDialog(String title, String msg) {
        CommonUtils.showFiOSProgressDialog(
                AppConstants.PROGRESS_DIALOG_DEFAULT, msg, null, true, true,
                false, 0, title, (Activity) mContext);
    }

    /**
     * Clears both in-progress flags even when no dialog is showing, so callers also use it to
     * reset state.
     */
    private void cancelProgressDialog() {
        RemoteControlBlackBoard.getInstance()
                .setConnectingtoDefaultStb(false);
        RemoteControlBlackBoard.getInstance()
                .setFetchingSTBListInProgress(false);

        if (FiOSDialogFragment
                .isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
            FiOSDialogFragment
                    .dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
        }
    }

    public void cleanUpResources() {

        // Tears down through the shared controller singleton, not through any state held here.
        MiraController.getInstance().cleanUp();
    }

    /**
     * Two controllers count as equal when their listeners are of the same class, whatever their
     * context or device id. Java picks this overload only for arguments typed as RemoteController.
     */
    public boolean equals(RemoteController obj) {
        return TextUtils.equals(setTopBoxConnectivityListener.getClass().getName(), obj.setTopBoxConnectivityListener.getClass().getName());
    }

    public void removeListener() {

        // Stops callbacks to this object and clears progress state, so a pending dialog does not
        // outlive the screen.
        MiraController.getInstance().removeListener(this);
        cancelProgressDialog();

    }

    /**
     * Runs the same checks as showSTBList, then goes on. A default connection already running in
     * the background shows the connecting dialog; an existing connection opens the remote screen
     * with the given context; otherwise the picker opens. The strings come from the argument
     * context, but the dialog still needs mContext to be an Activity.
     */
    public void onRemoteIconClicked(Context context) {
        List<SettopBox> allSetTopBoxList = StreamPortal.getInstance().getSetTopBoxes();
        List<String> remoteSetTopBoxList = FiosTVApplication.getAppInstance()
                .getStbList();
        boolean isStbAvailable = CommonUtils.checkForAllSTB();
        if (allSetTopBoxList != null) {
            MsvLog.d(CLASSTAG,
                    "onRemoteIconClicked: allSetTopBoxList size:"
                            + allSetTopBoxList.size());
        }
        if (remoteSetTopBoxList != null) {
            MsvLog.d(CLASSTAG,
                    "onRemoteIconClicked: remoteSetTopBoxList size:"
                            + remoteSetTopBoxList.size());
        }
        MsvLog.d(CLASSTAG,
                "onRemoteIconClicked: isStbAvailable:" + isStbAvailable);

        if ((allSetTopBoxList != null && allSetTopBoxList.size() == 0)
                || remoteSetTopBoxList == null
                || (remoteSetTopBoxList != null && remoteSetTopBoxList.size() == 0)
                || isStbAvailable == false) {
            // if all stb list is 0 or isStbAvailable is false - show
            // no stb popup
            showNoStbPopup();
        } else if (!CommonUtils.isConnectedToWiFi()) {
            // if wifi disabled on devices - show not connected to Fios
            // popup.
            showNotConnectedToFiosDialog();
        } else if (RemoteControlBlackBoard.getInstance()
                .isConnectingtoDefaultStb()) {
            MsvLog.d(CLASSTAG,
                    "onRemoteIconClicked: Already connecting to default STB in background");
            showProgressDialog(
                    context.getString(R.string.stb_connecting_title),
                    context.getString(R.string.fetch_stb_msg));
        } else if (RemoteControlBlackBoard.getInstance().isConnectedToSTB()) {
            Intent newRemote = new Intent(context,
                    NewRemoteActivity.class);
            context.startActivity(newRemote);

        } else {
            MsvLog.d(CLASSTAG,
                    "onRemoteIconClicked: showSetTopBoxList");
            showSetTopBoxList();
        }
    }


    public void showNotConnectedToFiosDialog() {
        CommonUtils.showFiOSAlertDialog(
                AppConstants.ALERT_DIALOG_DEFAULT,
                null,
                mContext.getString(R.string.not_connected_to_fios_network_remote),
                mContext.getString(R.string.not_connected_to_fios_network_remote_desc),
                0, mContext.getString(R.string.btn_str_OK), "", "", false,
                true, (Activity) mContext);
    }


    /**
     * Wi-Fi is checked before connection state, so off Wi-Fi the not-connected dialog wins even
     * when a box is connected. When connected, the channel is tuned by number and call sign, and a
     * failed tune comes back later as a toast.
     */
    public void watchOnTVForHydraChannel(HydraChannel channel) {
        if (!CommonUtils.isConnectedToWiFi()) {
            showNotConnectedToFiosDialog();
        } else if (RemoteControlBlackBoard.getInstance().isConnectedToSTB()) {
            MiraController.getInstance().tuneToChannel(channel.getNumber(), channel.getCallSign());
            HydraAnalytics.getInstance().logTuneToChannelForHydraChannel(channel);
            TrackingHelper.trackWatchOnTvEventForHydraChannel(channel);
        } else {
            showWatchOnTVErrorDialog(mContext);
        }
    }


    /**
     * Same flow as watchOnTVForHydraChannel, tuning by the program's channel number and name.
     */
    public void watchOnTVForProgram(Program program) {
        if (!CommonUtils.isConnectedToWiFi()) {
            showNotConnectedToFiosDialog();
        } else if (RemoteControlBlackBoard.getInstance().isConnectedToSTB()) {
            MiraController.getInstance().tuneToChannel(program.getChannelNumber(),
                    program.getChannelName());
            HydraAnalytics.getInstance().logTuneToChannelForProgram(program);
            TrackingHelper.trackWatchOnTvEventForProgram(program);
        } else {
            showWatchOnTVErrorDialog(mContext);
        }
    }


    /**
     * Same flow, with the number taken from the wrapped program and the name from the TVProgram
     * itself.
     */
    public void watchOnTVForTVProgram(TVProgram program) {
        if (!CommonUtils.isConnectedToWiFi()) {
            showNotConnectedToFiosDialog();
        } else if (RemoteControlBlackBoard.getInstance().isConnectedToSTB()) {
            MiraController.getInstance().tuneToChannel(program.getProgram().getChannelNumber(),
                    program.getChannelName());
            HydraAnalytics.getInstance().logTuneToChannelForTVProgram(program);
            TrackingHelper.trackWatchOnTvEventForTVProgram(program);
        } else {
            showWatchOnTVErrorDialog(mContext);
        }
    }

    public void showWatchOnTVErrorDialog(Context context) {
        // Clears isRemoteUIRequired first, so a pairing made through this dialog does not open the
        // remote screen on success. The positive button only closes; the negative one runs the
        // showSTBList checks before dismissing.
        setRemoteUIRequired(false);
        Dialog errDialog = new Builder(context)
                .setTitle(
                        context.getString(R.string.err_not_connected_to_stb_title)
                                .toUpperCase())
                .setMessage(
                        context.getString(R.string.err_not_connected_to_stb_desc))
                .setPositiveButton(
                        context.getString(R.string.btn_str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(
                        context.getString(R.string.str_pair_device),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                showSTBList();

                                dialog.dismiss();
                            }
                        }).create();
        errDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH
                        && event.getRepeatCount() == 0) {
                    return true;
                }

                return false;
            }
        });
        errDialog.setCancelable(true);
        errDialog.show();
    }


    /**
     * Retry dialog shown on the remote screen. Retry marks the attempt manual again and reconnects
     * to the last picked index, unless a connection has been made since. Help and Cancel tell the
     * listener of the failure only while still unconnected, while cancelling the dialog tells it
     * in every case.
     */
    private void showCouldNotConnectDialog() {
        mErrorDialog = new Builder(
                mContext);
        // Cleared so that a later response is not treated as manual unless Retry sets it again.
        manulSelection = false;
        FiosError errorObject = AppUtils
                .getErrorObject("RMT_1007");
        String HeadingMsg = errorObject
                .getErrorTitle();
        String bodyMsg = errorObject
                .getErrorMessage();
        mErrorDialog
                .setTitle(HeadingMsg
                        .toUpperCase());
        mErrorDialog.setMessage(bodyMsg);
        mErrorDialog.setPositiveButton(
                R.string.retry,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manulSelection = true;
                        dialog.dismiss();
                        if (!RemoteControlBlackBoard.getInstance().isConnectedToSTB())
                            connectToSelectedSTB(selectedRadioBtnId);
                    }
                });
        mErrorDialog
                .setNegativeButton(
                        R.string.faq_help_title,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                if (!RemoteControlBlackBoard.getInstance().isConnectedToSTB()) {
                                    if (setTopBoxConnectivityListener != null) {
                                        setTopBoxConnectivityListener.onConnectionFailedToSetTopBox();
                                    }
                                    Intent intent = new Intent(
                                            mContext,
                                            HelpDescriptionActivity.class);
                                    intent.putExtra(
                                            "Key",
                                            mContext.getResources().getString(R.string.str_help_faq_only)
                                                    .toUpperCase());
                                    mContext.startActivity(intent);
                                    HydraAnalytics.getInstance()
                                            .logFAQPageLaunched();
                                }
                            }
                        });

        mErrorDialog.setNeutralButton(R.string.btn_str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (!RemoteControlBlackBoard.getInstance().isConnectedToSTB()) {
                    if (setTopBoxConnectivityListener != null) {
                        setTopBoxConnectivityListener.onConnectionFailedToSetTopBox();
                    }

                }
            }
        });
        Dialog errDialog = mErrorDialog.create();

        errDialog.setOnKeyListener(CommonUtils.SearchKeyListener);

        errDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (setTopBoxConnectivityListener != null) {
                    setTopBoxConnectivityListener.onConnectionFailedToSetTopBox();
                }
            }
        });

        errDialog.show();
    }

    private void showNoStbPopup() {

        // This error entry supplies the title and message; unlike the connect error, the title
        // keeps its case.
        FiosError errorObject = AppUtils.getErrorObject("RMT_1004");

        mAlertDialog = new Builder(mContext);
        mAlertDialog.setMessage(errorObject.getErrorMessage());
        mAlertDialog.setTitle(errorObject.getErrorTitle());

        mAlertDialog.setPositiveButton(R.string.btn_str_OK,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog alertDialog = mAlertDialog.create();
        alertDialog.show();
    }

    public boolean isRemoteUIRequired() {
        return isRemoteUIRequired;
    }

    public void setRemoteUIRequired(boolean isRemoteUIRequired) {
        this.isRemoteUIRequired = isRemoteUIRequired;
    }

    @Override
    public void onSTBConnecting() {
        // Called directly rather than posted, so the listener runs on whatever thread the
        // controller calls this on.
        if (setTopBoxConnectivityListener!=null) {
            setTopBoxConnectivityListener.onSetTopBoxConnecting();
        }
    }


}
