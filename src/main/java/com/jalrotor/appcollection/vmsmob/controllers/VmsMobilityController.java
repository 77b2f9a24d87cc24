/*
 * Drives the lifecycle of the box-side mobility SDK held in mVzmApi: initVmsMobilitySDK starts it
 * and registers receivers, and closeVMS_SDK tears everything down. Boxes reported by the SDK go
 * into mVMSBoxInfo, keyed by uuid, and muuIdnfo maps each STB id back to its uuid once a
 * GetVMSUnitAddress lookup or a saved preference supplies it. Each box then gets a
 * GetIsMobilityEnabledCmd check, which may start the provisioning chain: provisionDevice,
 * ProvisionCEDeviceCmd, RegisterDeviceWithVMSBoxAsyncTask, then ProvisionedSuccessCmd. Corrupt
 * certificates divert this chain through InitProvisioningCmd and ProcessDTCPCertAsyncTask. Command
 * and XMPP callbacks are reposted onto handler, per-STB provisioning state is kept as integer
 * codes in the preference manager, and out of home the box is reached through an
 * XmppClientConnector.
 */
package com.jalrotor.appcollection.vmsmob.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.ProvisionedSuccessCmd;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.VZTokenRefreshManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.VZTokenRefreshListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.Util;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.command.impl.GetChannelMapCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetIsMobilityEnabledCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetVMSUnitAddress;
import com.jalrotor.appcollection.vmsmob.command.impl.GetXMPPCredentials;
import com.jalrotor.appcollection.vmsmob.command.impl.InitProvisioningCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.ProvisionCEDeviceCmd;
import com.jalrotor.appcollection.vmsmob.data.ProvisionCEDeviceData;
import com.jalrotor.appcollection.vmsmob.data.VMSConstants;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.data.VmsBox;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VMSQuantumUserStatusUpdateListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationResponseListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsRecieverAppInterface;
import com.jalrotor.appcollection.vmsmob.manager.VmsNotificationManager;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.appcollection.vmsmob.manager.download.VmsDownloadManager;
import com.jalrotor.appcollection.vmsmob.receivers.DeviceListChangedReceiver;
import com.jalrotor.appcollection.vmsmob.receivers.InHomeStatusBroadcastRcv;
import com.jalrotor.appcollection.vmsmob.utils.VMSHttpsUtils;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.appcollection.vmsmob.xmpp.TroubleShootWizardListner;
import com.jalrotor.appcollection.vmsmob.xmpp.XmppClientConnector;
import com.jalrotor.appcollection.vmsmob.xmpp.XmppClientConnectorUpdator;
import com.jalrotor.appcollection.vmsmob.xmpp.XmppClientMessageUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.pelvatix.VmsInfo;
import com.pelvatix.VzmApi;
import com.pelvatix.VzmException;
import com.pelvatix.VzmProvisioningCertificateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the class that controls the SDK
 */
public class VmsMobilityController implements VmsRecieverAppInterface, VmsNotificationResponseListener, CommandListener, XmppClientConnectorUpdator {

    /**
     * TAG_PROD is a fixed string used for every prodLogging call, while TAG follows the class name
     * and is used by the debug log calls.
     */
    private static final String TAG_PROD = "VmsMobilityController";
    private static final String TAG = VmsMobilityController.class.getSimpleName();
    /**
     * Set by provisionRemovedBox and read when the mobility check answers; showRemovedErrorDialog
     * clears it, so the removed-box dialog appears once per request.
     */
    private static boolean isProvisionRemovedBox;
    /**
     * Keeps showUnathorizedMessage to one dialog at a time; unauthorizedErrorReceiver resets it
     * when the dialog reports result code 101.
     */
    private static boolean isUnauthorizedMsgShown;
    /**
     * Single shared instance, replaced by each newInstance call and dropped by clearVMS.
     */
    private static VmsMobilityController mVmsMobilityController;
    /**
     * Boxes known in home, keyed by the SDK uuid. updateVMSBoxInfo adds entries; a failed or
     * unmatched unit-address lookup removes one, and closeVMS_SDK and clearBoxInfo empty the map.
     */
    private HashMap<String, VmsBox> mVMSBoxInfo = new HashMap<>();
    /**
     * STB id to uuid index over mVMSBoxInfo, filled only once a box's STB id is known; getVmsBox,
     * startProvisioning and updateSelectedVmsBox all look boxes up through it.
     */
    private HashMap<String, String> muuIdnfo = new HashMap<>();
    private VmsNotificationListener vmsNotificationListener;
    private VzmApi mVzmApi;
    /**
     * Both flags are set by the certificate exceptions in initVmsMobilitySDK. While either is set,
     * handleProvisioningState requests a new token instead of provisioning, new boxes are stored
     * as unregistered, and XMPP sessions are not started. ProcessDTCPCertAsyncTask clears them
     * after a successful download.
     */
    private boolean mDtcpCertCorrupt = false;
    private boolean mSSLCertCorrupt = false;
    private VMSProvisioningListener mProvisioningListener;
    private ProcessDTCPCertAsyncTask mProcessDTCPCertAsyncTask;
    /**
     * Certificate info from the most recent provisionDevice call; getVmsCertificatePath falls back
     * to a fixed folder while this is null.
     */
    private VzmProvisioningCertificateInfo mVmsCertInfo;
    private RegisterDeviceWithVMSBoxAsyncTask mRegisterDeviceWithVMSBoxAsyncTask;
    private Context mContext;
    /**
     * Remaining retries for failed unit-address lookups. It is shared by all boxes and reset to
     * RETRY_COUNT on every box addition.
     */
    private int mRetryStbId = 0;
    /**
     * Remaining retries for failed mobility checks. Like mRetryStbId, it is shared by all boxes
     * and reset on each box addition.
     */
    private int mRetryMbilityCheck = 0;
    private InHomeStatusBroadcastRcv mInHomeStatusBroadcastRcv;
    private VmsBox mStbChangeVmsBox;
    private XmppClientConnector mXmppClientConnector;
    /**
     * Boxes known out of home, keyed by STB id with the uuid as value. getAvailableBoxCount uses
     * it when the device is not in home, and stopXmmpConnection empties it.
     */
    private HashMap<String, String> mVMSBoxInfo_OOH = new HashMap<>();
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * controller; command results, XMPP events, retries and the discovery timeout all run there.
     */
    public Handler handler = new Handler();
    private DeviceListChangedReceiver mDeviceChangedListner;
    /**
     * Last ProvisionCEDeviceCmd response, read by getProvisionCEDeviceCountList.
     */
    private ProvisionCEDeviceData mProvisionCEDeviceData;
    private VMSQuantumUserStatusUpdateListener mVMSQuantumUserStatusUpdateListener;
    /**
     * Consulted by isQuantumUser only when enforced mode is on. setVMSData sets it to false after
     * each successful device query, and a later successful mobility check sets it back to true.
     */
    private boolean isQuantumUserFromVms = true;
    /**
     * Set to true after a successful ProvisionedSuccessCmd and to false on the provisioning
     * failure paths; callers read it through getProvisionApiRequestStatus.
     */
    private boolean mProvisionApiRequestStatus = false;
    /**
     * While true, failures in the provisioning chain are not reported to mProvisioningListener;
     * instead the box's message-shown preference is set and this flag is cleared.
     */
    private boolean mAutoProvisioningNextDevice = false;
    /**
     * Troubleshooting listener. It receives event 1 on provisioning success and every incoming
     * XMPP message id.
     */
    private TroubleShootWizardListner mtrbl_wzrd_listner = null;
    private ScreenReciever mScreenReceiver;
    /**
     * Snapshot of mVMSBoxInfo values taken by deleteContentForNextBox, so the scan does not
     * iterate the live map.
     */
    private List<VmsBox> mVmsBoxList;

    private boolean mDiscoveryRequired = false;

    // Number of boxes reported as added by the SDK
    int c = 0;

    /**
     * Retry budget loaded into both retry counters whenever the SDK reports a new box.
     */
    private static final int RETRY_COUNT = 4;

    /**
     * Codes passed to VMSProvisioningListener.onProvisionError. Several failure paths pass the
     * literal 2, which equals ERR_VMS_REGIATRATION_FAILED.
     */
    public static final int ERR_VMS_NOT_FOUND = 1;
    public static final int ERR_VMS_REGIATRATION_FAILED = 2;
    public static final int ERR_VMS_PROVISION_MAX_LIMIT = 3;

    public void setDiscoveryRequired(boolean discoveryRequired) {
        this.mDiscoveryRequired = discoveryRequired;
    }

    /**
     * Each call builds a fresh controller, stores it in the static field, subscribes it to
     * VmsNotificationManager and gives it the application context. Any earlier instance is
     * replaced.
     */
    public static VmsMobilityController newInstance() {

        mVmsMobilityController = new VmsMobilityController();
        VmsNotificationManager.getInstance().addListener(mVmsMobilityController);
        mVmsMobilityController.mContext = FiosTVApplication.getInstance();

        return mVmsMobilityController;
    }

    public static boolean isInitialized() {
        return (mVmsMobilityController != null);
    }

    /**
     * Lazily creates the shared instance through newInstance, so callers never receive null.
     */
    public static VmsMobilityController getInstance() {

        if (mVmsMobilityController == null) {
            newInstance();
        }

        return mVmsMobilityController;
    }

    /**
     * Stores the caller's context and starts the SDK only when no SDK handle exists yet, so
     * repeated calls do not initialise it twice.
     */
    public void initSDKFromOffline(Context context, boolean isInitSdk) {
        mContext = context;
        if (mVzmApi == null)
            initVmsMobilitySDK(isInitSdk);
    }

    /**
     * Does nothing before the SDK is started, and silently ignores a level the SDK rejects.
     */
    public void setLogingSDK(short logLevel) {
        try {
            if (mVzmApi != null)
                mVzmApi.vzmSetDebugLogLevel(logLevel);
        } catch (VzmException.VzmInvalidParamException e) {

        }
    }

    public void setmVMSQuantumUserStatusUpdateListener(VMSQuantumUserStatusUpdateListener mVMSQuantumUserStatusUpdateListener) {
        this.mVMSQuantumUserStatusUpdateListener = mVMSQuantumUserStatusUpdateListener;
    }

    /**
     * Does nothing at all when the bootstrap quantum flag is off. While the DVR download service
     * is running, the SDK is left untouched and no receivers are registered, but the discovery
     * receiver at the end is still registered. Certificate exceptions only set the corrupt flags
     * and continue, so receivers still get registered; an unknown exception returns before any
     * registration.
     */
    public void initVmsMobilitySDK(boolean isInitSDK) {
        //Return if quantum is not supported for user
        if (!(Session.getConfigProperties().isQuantumFlowEnabledFromBootstrap()))
            return;

        boolean isDVRDownloadServiceRunning = VMSDownloadUtils.isDVRDownloadServiceRunning();
        if (!isDVRDownloadServiceRunning) {
            mVzmApi = VzmApi.getInstance(FiosTVApplication.getAppContext());
            // Debug level 1 is the default; level 2 is used only when the isMarketBuild resource
            // does not parse as true and the logging preference, which defaults to true, is on.
            short logLvel = 1;

            if (!Boolean.valueOf(FiosTVApplication.getAppContext().getResources().getString(R.string.isMarketBuild)) && FiosTVApplication.getInstance().getPrefManager().getPrefBool("prefLoggingStatus", true)) {
                logLvel = 2;
            }

            try {
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK Before Invalid Cert check");
                // The SDK must be initialised before its log level can be set, so a throwing
                // vzmInitSdk also skips vzmSetDebugLogLevel.
                mVzmApi.vzmInitSdk();
                mVzmApi.vzmSetDebugLogLevel(logLvel);
            } catch (VzmException.VzmDevIntegrityFailureException e) {
                Message msg = new Message();
                msg.obj = "VMS_1050";
                VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), e, msg, false);
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmDevIntegrityFailureException");
            } catch (VzmException.VzmInvalidDtcpCertsException e) {
                mDtcpCertCorrupt = true;
                VMSUtils.showToastMessage("SDK newInstance DTCP certs exception");
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmInvalidDtcpCertsException");
            } catch (VzmException.VzmInvalidSslCertsException e) {
                mSSLCertCorrupt = true;
                VMSUtils.showToastMessage("SDK newInstance SSLCertCorrupt certs exception");
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmInvalidSslCertsException");
            } catch (VzmException.VzmBothCertsInvalidException e) {
                mDtcpCertCorrupt = true;
                mSSLCertCorrupt = true;
                VMSUtils.showToastMessage("SDK newInstance DTCP & SSL certs exception");
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmBothCertsInvalidException");
            } catch (VzmException.VzmInsufficientSpaceException e) {
                MsvLog.e(TAG, "Exception = " + e);
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmInsufficientSpaceException");
            } catch (VzmException.VzmInvalidParamException e) {
                MsvLog.e(TAG, e);
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmInvalidParamException");
            } catch (VzmException.VzmSdkInternalException e) {
                MsvLog.e(TAG, e);
                MsvLog.prodLogging(TAG_PROD, "Init VMS SDK exception: " + "VzmSdkInternalException");
            } catch (Exception e) {
                MsvLog.prodLogging(TAG_PROD, "Unhandle VMS newInstance exception");
                return;
            }


            // ProcessDTCPCertAsyncTask re-initialises with false, so the receivers registered by
            // the first init are not registered a second time.
            if (isInitSDK) {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
                //Register for InHomeStatus Notification
                mInHomeStatusBroadcastRcv = new InHomeStatusBroadcastRcv(this);
                IntentFilter filter = new IntentFilter("com.vzm.intent.inhomestatus");
                broadcastManager.registerReceiver(mInHomeStatusBroadcastRcv, filter);

                //Register for device list broadcast
                mDeviceChangedListner = new DeviceListChangedReceiver(this);
                filter = new IntentFilter("com.vzm.intent.vms.listchange");
                broadcastManager.registerReceiver(mDeviceChangedListner, filter);

                //this is to detect if the app is in background
                IntentFilter backGroundIntentFilter = new IntentFilter();
                backGroundIntentFilter.addAction("com.jalrotor.appcollection.isappbackground.action.evt");
                // RECEIVER_NOT_EXPORTED keeps the background-state receiver limited to broadcasts
                // sent by this app, which is where ScreenReciever sends them.
                FiosTVApplication.getAppInstance().getApplicationContext().registerReceiver(isAppBackgroundReceiver, backGroundIntentFilter, Context.RECEIVER_NOT_EXPORTED);

                //Listen to screen on, screen off and user present events
                mScreenReceiver = new ScreenReciever();
                IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
                // ScreenReciever's events 0 and 1 are what drive isAppBackgroundReceiver.
                FiosTVApplication.getAppInstance().getApplicationContext().registerReceiver(mScreenReceiver, screenIntentFilter);
            }
        }

        //Listen for requests to send the XMPP discovery again
        registerSendXMPPDiscovery();

        return;
    }

    @Override
    public void onInHomeReceiver(boolean isInHome) {
        MsvLog.d(TAG, "Inform InHomeBroadCastReceived ********** ");
        if (!isInHome) {
            return;
        }
        setVMSData();
    }

    /**
     * Ignored when the bootstrap quantum flag is off. Otherwise it keeps a single listener,
     * replacing any earlier one, and resets mContext to the application context.
     */
    public void addListener(VmsNotificationListener vmsAsyncComandExecutor) {

        if (!(Session.getConfigProperties().isQuantumFlowEnabledFromBootstrap()))
            return;

        this.vmsNotificationListener = vmsAsyncComandExecutor;
        mContext = FiosTVApplication.getInstance().getApplicationContext();
    }

    /**
     * The result is true as soon as vzmGetInHomeStatus returns without throwing. It is false when
     * the SDK is not started or the call throws.
     */
    public boolean getInHomeStatus() {
        MsvLog.d(TAG, "getInHomeStatus");
        MsvLog.prodLogging(TAG_PROD, "getInHomeStatus");
        boolean isVmsPresent = false;
        try {
            if (mVzmApi != null) {
                mVzmApi.vzmGetInHomeStatus();
                isVmsPresent = true;
            }
        } catch (VzmException.VzmDevIntegrityFailureException e) {
            MsvLog.e(TAG, "Exception = " + e);
        } catch (Exception e) {
            MsvLog.e(TAG, "Exception = " + e);
        }

        if (!isVmsPresent) {
            MsvLog.d(TAG, "No VMS in Home found");
        }

        return isVmsPresent;
    }

    /**
     * Register device with VMS box
     */
    private void registerDeviceWithVMSBox(VmsBox vms, boolean shouldSetStreamingSource) {
        // Registration runs on a background task; its onPostExecute either continues with
        // ProvisionedSuccessCmd or reports the failure.
        mRegisterDeviceWithVMSBoxAsyncTask = new RegisterDeviceWithVMSBoxAsyncTask(vms, shouldSetStreamingSource);
        mRegisterDeviceWithVMSBoxAsyncTask.execute();
    }

    /**
     * Start provisioning of the device with the given box
     */
    private void provisionDevice(final VmsBox vms, boolean shouldSetStreamingSource) {

        // Clearing the info first makes sure a failed call cannot leave certificate data from an
        // earlier box in place.
        mVmsCertInfo = null;
        boolean certInfoReceived = false;
        try {
            mVmsCertInfo = mVzmApi.vzmGetProvisioningCertificateInfo();
            certInfoReceived = true;
        } catch (VzmException.VzmSslCertDoestNotExistException e) {
            MsvLog.e(TAG, e);
        } catch (VzmException.VzmNoValidDtcpCertException e) {
            MsvLog.e(TAG, e);
        } catch (VzmException.VzmNoValidSslDtpcCertException e) {
            MsvLog.e(TAG, e);
        } catch (VzmException.VzmDevIntegrityFailureException e) {
            Message msg = new Message();
            msg.obj = "VMS_1050";
            VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), e, msg, false);
        } catch (Exception e) {
        }

        // Any certificate failure stops here without sending a request, so neither command
        // callback runs for this attempt.
        if (!certInfoReceived) {
            VMSUtils.showToastMessage("Certificate exception:Debug code");
            return;
        }

        VMSUtils.showToastMessage("Provision request: " + vms.getStbId());
        MsvLog.d(TAG, "VMS Certificates Path: " + mVmsCertInfo.certPathSSL);
        // Saving the SSL certificate path lets deleteDtcpHome remove the folder later, even after
        // a restart.
        FiosTVApplication.getInstance().getPrefManager().setVMSCertiPathInPref(mVmsCertInfo.certPathSSL);

        // The uuid travels with the command so processOnCommandSuccess and processCommandError can
        // find the box in mVMSBoxInfo again.
        new ProvisionCEDeviceCmd(this, vms.getVmsIpAddress(), mVmsCertInfo.certIdSSL, mVmsCertInfo.certIdDTCP, shouldSetStreamingSource, vms.getUuid()).execute();
    }

    @Override
    public void onVmsNotificationResponseReceived(Object notfObj, int notfType) {
        MsvLog.d(TAG, "onVmsNotificationResponseReceived: notificationType: " + notfType);
        switch (notfType) {
            case 4: // CE device unprovisioned
                if (notfObj != null) {
                    JSONObject obj = (JSONObject) notfObj;
                    if (obj == null)
                        break;

                    String stbId = "";
                    String unprovsionedDeviceID = "";
                    try {
                        stbId = obj.getString("UnitAdress");
                        unprovsionedDeviceID = obj.getString("DeviceID");

                        MsvLog.d(TAG, "NTFY_CE_DEVICE_UNPROVISIONED: stbId: " + stbId);
                        MsvLog.d(TAG, "NTFY_CE_DEVICE_UNPROVISIONED: clientId: " + unprovsionedDeviceID);

                        // Despite the variable name, this holds true when the selected STB's
                        // stored state is 1; the notification is ignored otherwise.
                        boolean isCurrentSTBUnProvisioned = isStbVMSProvisioned(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
                        if (!isCurrentSTBUnProvisioned)
                            break;

                        if (stbId == null || stbId.isEmpty())
                            break;

                        String uuid = null;
                        if (VmsBlackboard.getInstance().getClientId() == null)
                            break;
                        if (unprovsionedDeviceID.equalsIgnoreCase(VmsBlackboard.getInstance().getClientId())) {
                            VmsBlackboard.getInstance().setBaseUrl("");
                            // The app-wide flag is cleared and every STB on the account is set to
                            // state 3, which isStbVMSRemoved reports as removed, whether or not
                            // the box is known locally.
                            FiosTVApplication.getInstance().getPrefManager().setProvisionStateForApp(false);
                            List<SettopBox> mSettopBoxList = StreamPortal.getInstance().getSetTopBoxes();
                            if (mSettopBoxList != null) {
                                for (int i = 0; i < mSettopBoxList.size(); i++) {
                                    String accountStbId = mSettopBoxList.get(i).getStbId();
                                    FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(accountStbId, 3);
                                }
                            }

                            // Out of home, the WAN IP and port entries for the notified STB are
                            // blanked and the XMPP session is closed. The next startXmmpConnection
                            // therefore has to rediscover the box before it can stream.
                            if (!Session.getActivation().isDeviceInHome()) {
                                VMSUtils.showToastMessage("unprovisioned in OOH: " + stbId);
                                VmsBlackboard.getInstance().setDTCPPort(stbId, "");
                                VmsBlackboard.getInstance().setWanIP(stbId, "");
                                VmsBlackboard.getInstance().setHLSPort(stbId, "");
                                stopXmmpConnection();
                            } else {
                                // In home, cleanup needs the notified STB to be mapped and at
                                // least one known box. Every account STB that has a local box is
                                // then marked removed, not only the notified one.
                                if (muuIdnfo.containsKey(stbId) && mVMSBoxInfo != null && mVMSBoxInfo.size() > 0) {
                                    if (mSettopBoxList != null) {
                                        for (int i = 0; i < mSettopBoxList.size(); i++) {
                                            String accountStbId = mSettopBoxList.get(i).getStbId();
                                            if (getVmsBox(accountStbId) != null) {
                                                getVmsBox(accountStbId).setRemoved(true);
                                            }
                                        }
                                    }
                                    uuid = muuIdnfo.get(stbId);
                                    VMSUtils.showToastMessage("unprovisioned in IH: " + stbId);
                                    // Downloads are deleted for the uuid mapped to the notified
                                    // STB ID.
                                    deleteDownloadedContent(uuid);
                                    if (mContext != null) {
                                        VMSUtils.showToastMessage((String) mContext.getText(R.string.msg_device_unprovision));
                                        //Update TVL Channel Map list
                                        TVLChannelManager.getInstance().updateListFromDB();
                                        VMSUtils.stopVMSNotificationService(mContext);
                                    }
                                }
                                // The channel list is refreshed from the database in the in-home
                                // case even when the notified STB was not known locally.
                                TVLChannelManager.getInstance().updateListFromDB();
                            }
                            sendVMSStatusBroadcast(-1, true);
                            if (vmsNotificationListener != null) {
                                vmsNotificationListener.onVmsNotificationProcessed(notfObj, notfType);
                            }
                            TrackingHelper.trackVMSRemoved(stbId);
                            HydraAnalytics.getInstance().logVMSRemoved(stbId);
                        }
                    } catch (JSONException e) {
                        MsvLog.e(TAG, e);
                    }
                }
                break;
            default:
                if (vmsNotificationListener != null) {
                    vmsNotificationListener.onVmsNotificationProcessed(notfObj, notfType);
                }

        }
    }

    private void getDeviceTokenFromVMSBox(String stbId, String ip) {
        // Runs only when certificates are corrupt; on success the token goes to
        // ProcessDTCPCertAsyncTask, which downloads new certificates.
        new InitProvisioningCmd(this, stbId, ip).execute();
    }

    /*
     * Returns the uuid of a box other than the given one, if any
     */
    private String getNext_uuid(String uuid) {
        if (mVMSBoxInfo != null && mVMSBoxInfo.size() > 1) {

            Iterator<String> iterator = mVMSBoxInfo.keySet().iterator();
            String uuidNext;
            while (iterator.hasNext()) {
                uuidNext = iterator.next();
                if (!uuidNext.equalsIgnoreCase(uuid))
                    return uuidNext;
            }
        }
        return null;
    }

    @Override
    public void onCommandSuccess(final Command cmd) {
        handler.post(new Runnable() {
            public void run() {
                processOnCommandSuccess(cmd);
            }
        });
    }

    /**
     * Needs more than one available box, counted from mVMSBoxInfo in home or mVMSBoxInfo_OOH out
     * of home. It returns the first account STB, other than the selected one, whose stored state
     * is 1. For example, with X selected, Y in state 0 and Z in state 1, the result is Z. When no
     * STB is selected, every entry is skipped and the result is null.
     */
    public String getNextProvisionedBox_STBID() {
        boolean isMultiBoxPresent = VmsMobilityController.getInstance().getAvailableBoxCount() > 1;
        String stbId = null;
        // only when more than one box is available
        if (isMultiBoxPresent) {
            List<SettopBox> mSettopBoxList = StreamPortal.getInstance().getSetTopBoxes();
            String mSelectedBox = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
            if (mSettopBoxList == null)
                return null;

            for (int i = 0; i < mSettopBoxList.size(); i++) {
                stbId = mSettopBoxList.get(i).getStbId();
                // check if this is selected Box
                if (mSelectedBox == null || TextUtils.isEmpty(mSelectedBox) || mSelectedBox.equalsIgnoreCase(stbId))
                    continue;

                //check its vms provisioned
                boolean ProvisionState = isStbVMSProvisioned(stbId);
                if (ProvisionState)
                    return stbId;
            }
        }

        // When no other provisioned box is found, this returns null.
        return null;
    }

    /**
     * Dispatches on the command's class. Each branch reads its result from the command and moves
     * the box to the next step of discovery or provisioning.
     */
    synchronized private void processOnCommandSuccess(final Command cmd) {

        // Outside enforced mode, the STB id reported by the box must match one of the account's
        // set-top boxes. A match stores the mapping in memory and in preferences, so the next
        // discovery skips this lookup, and then checks mobility. A box that matches none is
        // dropped from mVMSBoxInfo.
        if (cmd instanceof GetVMSUnitAddress) {
            String uuid = ((GetVMSUnitAddress) cmd).getBoxuuid();
            String stbId = ((GetVMSUnitAddress) cmd).getStbId();
            VMSUtils.showToastMessage("Box STB ID:" + stbId);
            boolean doWeHaveStb = false;
            if (!isEnforcedVms()) {
                List<SettopBox> mSettopBoxList = StreamPortal.getInstance().getSetTopBoxes();
                String Id_StbBox;
                if (mSettopBoxList != null) {
                    int size = mSettopBoxList.size();
                    for (int i = 0; i < size; i++) {
                        Id_StbBox = mSettopBoxList.get(i).getStbId();
                        if (stbId.equalsIgnoreCase(Id_StbBox)) {
                            doWeHaveStb = true;
                        }
                    }
                }
            } else {
                doWeHaveStb = true;
            }
            if (mVMSBoxInfo != null && mVMSBoxInfo.containsKey(uuid)) {
                if (doWeHaveStb) {
                    VmsBox vmsBox = mVMSBoxInfo.get(uuid);
                    vmsBox.setStbId(stbId);
                    muuIdnfo.put(stbId, uuid);
                    mVMSBoxInfo.put(uuid, vmsBox);
                    FiosTVApplication.getInstance().getPrefManager().setStbIdForVmsBoxUuid(uuid, stbId);
                    new GetIsMobilityEnabledCmd(this, vmsBox.getVmsIpAddress(), vmsBox.getUuid()).execute();
                } else {
                    MsvLog.prodLogging(TAG_PROD, "Box did not match with DVR Profile. STB ID:" + stbId);
                    mVMSBoxInfo.remove(uuid);
                }
            }
            // A success resets the shared retry budget to 0, so a later lookup failure for any box
            // drops that box without retrying.
            mRetryStbId = 0;
        } else if (cmd instanceof GetIsMobilityEnabledCmd) {
            MsvLog.d(TAG, "GetIsMobilityEnabledCmd");
            isQuantumUserFromVms = true;
            String uuid = ((GetIsMobilityEnabledCmd) cmd).getBoxuuid();
            boolean amIprovisioned = ((GetIsMobilityEnabledCmd) cmd).ismAmIprovisioned();
            boolean isMobilityEnabled = ((GetIsMobilityEnabledCmd) cmd).isMobilityEnabled();
            boolean isRemoved = ((GetIsMobilityEnabledCmd) cmd).isRemoved();
            if (mVMSBoxInfo != null && mVMSBoxInfo.containsKey(uuid)) {
                VmsBox vmsbox = mVMSBoxInfo.get(uuid);
                vmsbox.setRemoved(isRemoved);
                MsvLog.prodLogging(TAG_PROD, "Mobility Check Success: STB ID:" + vmsbox.getStbId() + ";isMobilityEnabled: " + isMobilityEnabled + ";AmIProvisioned:" + amIprovisioned + ";isRemoved:" + isRemoved);
                // If the box says this device is not provisioned and the box is not removed, the
                // stored state drops to 0 before the rest of the branch runs.
                if (!amIprovisioned && !isRemoved) {
                    clearProvisioningState(uuid);
                }
                if (isMobilityEnabled && !isRemoved) {
                    vmsbox.setMobilityEnabled(isMobilityEnabled);
                    vmsbox.setAmIProvisioned(amIprovisioned);
                    mVMSBoxInfo.put(uuid, vmsbox);
                    VMSUtils.showToastMessage("isMobililty success: " + vmsbox.getStbId());
                    VMSUtils.showToastMessage("isMobililty vmsbox.isRegistered(): " + vmsbox.isRegistered());
                    // In enforced mode, a box that is not both provisioned and registered enters
                    // this branch but does nothing in it, so no provisioning starts from here.
                    if ((amIprovisioned && vmsbox.isRegistered()) || isEnforcedVms()) {
                        if (amIprovisioned && vmsbox.isRegistered()) {
                            // A provisioned, registered box proves the device is in home, so any
                            // out-of-home XMPP session is closed.
                            FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("hydra_activation_IsDeviceInHome", true);
                            stopXmmpConnection();
                            if (isEnforcedVms()) {
                                updateSelectedVmsBox(vmsbox.getStbId(), true);

                            } else {
                                FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vmsbox.getStbId(), 1);
                                String selectedStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                                MsvLog.d(TAG, " amIprovisioned selectedStbId:" + selectedStbId);
                                String savedStreamingSource = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
                                MsvLog.d(TAG, " amIprovisioned savedStreamingSource:" + savedStreamingSource);
                                // With the source set to "Cloud", the box becomes the base URL
                                // without changing the source. The second case switches the source
                                // to this box when the source is another box that was not
                                // discovered. The third case switches it when this box is the
                                // selected one. The fourth case is reached only with no saved
                                // source, an undiscovered selected STB and another box.
                                if (savedStreamingSource != null && savedStreamingSource.equalsIgnoreCase("Cloud")) {
                                    updateSelectedVmsBox(vmsbox.getStbId(), true);
                                    MsvLog.d(TAG, " amIprovisioned 1:");
                                } else if (savedStreamingSource != null && !(savedStreamingSource.equalsIgnoreCase("Cloud")) && (!checkVMSBoxInDeviceList(selectedStbId)) && (!vmsbox.getStbId().equalsIgnoreCase(selectedStbId))) {
                                    VMSUtils.changeStreamingSourceToProvisionedBox(vmsbox.getStbId(), false);
                                    updateSelectedVmsBox(vmsbox.getStbId(), true);
                                    MsvLog.d(TAG, " amIprovisioned 2:");
                                } else if (vmsbox.getStbId().equalsIgnoreCase(selectedStbId)) {
                                    VMSUtils.changeStreamingSourceToProvisionedBox(vmsbox.getStbId(), true);
                                    updateSelectedVmsBox(vmsbox.getStbId(), true);
                                    MsvLog.d(TAG, " amIprovisioned 3:");
                                } else if (!checkVMSBoxInDeviceList(selectedStbId)) {
                                    VMSUtils.changeStreamingSourceToProvisionedBox(vmsbox.getStbId(), false);
                                    updateSelectedVmsBox(vmsbox.getStbId(), true);
                                    MsvLog.d(TAG, " amIprovisioned 4:");
                                }
                            }
                            sendVMSStatusBroadcast(1, false);
                            if (mtrbl_wzrd_listner != null) {
                                mtrbl_wzrd_listner.dispatchEvent(1);
                            }
                        }
                    } else {
                        if (!amIprovisioned) {
                            TrackingHelper.trackVMSUnProvisioned(vmsbox.getStbId());
                            HydraAnalytics.getInstance().logVMSUnProvisioned(vmsbox.getStbId());
                        }
                        // If another known box is in state 2, provisioning already runs for it, so
                        // this box waits. The early return also skips the retry reset and the
                        // drawer update.
                        String other_uuid = getNext_uuid(vmsbox.getUuid());
                        if (other_uuid == null) {
                            MsvLog.d(TAG, " GetIsMobilityEnabledCmd onsuccess other uuid is null");
                        } else {
                            MsvLog.d(TAG, " GetIsMobilityEnabledCmd onsuccess other uuid is good");
                            VmsBox vms_tmp = mVMSBoxInfo.get(other_uuid);
                            if (vms_tmp != null && vms_tmp.getStbId() != null && getProvisioningState(vms_tmp.getStbId()) == 2) {
                                MsvLog.d(TAG, " GetIsMobilityEnabledCmd onsuccess: return because other box is in progress");
                                return;
                            }
                        }
                        // Passing false still selects the streaming source when this box is the
                        // selected STB or enforced mode is on, because startProvisioning upgrades
                        // the flag.
                        startProvisioning(vmsbox.getStbId(), false);
                    }
                } else {
                    // A box without mobility, or a removed one, gets state 3 if it is marked
                    // removed and 0 otherwise. The removed-box dialog shows only when
                    // provisionRemovedBox asked for this check.
                    clearProvisioningState(uuid);
                    if (isRemoved && vmsbox != null) {
                        TrackingHelper.trackVMSRemoved(vmsbox.getStbId());
                        HydraAnalytics.getInstance().logVMSRemoved(vmsbox.getStbId());
                    }
                    if (!amIprovisioned && isRemoved && isProvisionRemovedBox) {
                        showRemovedErrorDialog();
                    }
                    return;
                }
            }
            // A success resets the budget to 0, which still allows one more retry, since the error
            // path retries while the counter is at least 0.
            mRetryMbilityCheck = 0;
            if (mVMSQuantumUserStatusUpdateListener != null)
                mVMSQuantumUserStatusUpdateListener.updateNavigationDrawerList(isQuantumUser());
        }else if (cmd instanceof InitProvisioningCmd) {
            VMSUtils.showToastMessage("Token received successfully");
            String token = ((InitProvisioningCmd) cmd).getToken();

            // The token goes to the certificate download task, whose success re-initialises the
            // SDK and restarts provisioning.
            mProcessDTCPCertAsyncTask = new ProcessDTCPCertAsyncTask(token);
            mProcessDTCPCertAsyncTask.execute();
            MsvLog.prodLogging(TAG_PROD, "Got token");
        } else if (cmd instanceof ProvisionCEDeviceCmd) {
            boolean shouldSetStreamingSource = ((ProvisionCEDeviceCmd) cmd).isSelectionRequired();
            String uuid = ((ProvisionCEDeviceCmd) cmd).getUuid();
            // The response is kept for getProvisionCEDeviceCountList. The box then has to be
            // registered with the SDK before the server confirms provisioning.
            mProvisionCEDeviceData = ((ProvisionCEDeviceCmd) cmd).getProvisionCEDeviceResponseData();
            if (mVMSBoxInfo != null && mVMSBoxInfo.size() > 0) {
                VmsBox vmsBox = mVMSBoxInfo.get(uuid);
                if (vmsBox != null) {
                    VMSUtils.showToastMessage("Provision success:" + vmsBox.getStbId());
                    MsvLog.prodLogging(TAG_PROD, "Provision success: STB ID:" + vmsBox.getStbId());
                    TrackingHelper.trackProvisioningSuccess(vmsBox.getStbId(), "provision successful");
                    HydraAnalytics.getInstance().logProvisioningSuccess(vmsBox.getStbId());
                }
                registerDeviceWithVMSBox(vmsBox, shouldSetStreamingSource);
            }
        } else if (cmd instanceof ProvisionedSuccessCmd) {
            String xmpp_user_id = CommonUtils.getDecryptedXMPPUserId();
            String xmpp_user_pwd = CommonUtils.getDecryptedXMPPPwd();
            String server_ip = FiosTVApplication.getInstance().getPrefManager().getXMPP_server_ip();
            String reason = FiosTVApplication.getInstance().getPrefManager().getXMPP_port();
            // The stored XMPP user, password, server address and port (held in reason) are fetched
            // again when any of them is missing, and always in enforced mode.
            if (xmpp_user_id == null || xmpp_user_pwd == null || server_ip == null || reason == null || isEnforcedVms()) {
                new GetXMPPCredentials(getInstance()).execute();
            }
            String stbId = ((ProvisionedSuccessCmd) cmd).getmBoxStbId();
            boolean shouldSetStreamingSource = ((ProvisionedSuccessCmd) cmd).isSelectionRequired();
            VmsBox vmsbox = getVmsBox(stbId);
            if (vmsbox == null)
                return;

            // Both flags are forced to true here because this command is the final confirmation,
            // whatever the earlier mobility check reported.
            vmsbox.setRegistered(true);//To make sure we set it as true
            vmsbox.setAmIProvisioned(true);//To make sure we set it as true
            FiosTVApplication.getInstance().getPrefManager().setProvisionStateForApp(true);
            MsvLog.prodLogging(TAG_PROD, "finally provisioned");

            MsvLog.d(TAG, "IamProvisioned success: stbId=" + vmsbox.getStbId());
            MsvLog.prodLogging(TAG, "IamProvisioned success: stbId=" + vmsbox.getStbId());

            FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vmsbox.getStbId(), 1);

            if (mVMSBoxInfo != null)
                mVMSBoxInfo.put(vmsbox.getUuid(), vmsbox);

            VMSUtils.showToastMessage("VMS Registration and Provision success: " + vmsbox.getStbId());
            if (vmsbox != null && vmsbox.isRegistered()) {
                // When selection is requested outside enforced mode, the streaming source is set
                // to this box if none was saved, or set again if this box is the selected STB and
                // the source is not "Cloud". updateSelectedVmsBox then reaches
                // handleProvisioningState, which restarts the notification service and fetches the
                // channel map.
                if (shouldSetStreamingSource) {
                    if (!isEnforcedVms()) {
                        String savedStreamingSource = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
                        String selectedStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                        if (savedStreamingSource == null) {
                            MsvLog.i(TAG, " auto provisioning done calling setStreaming Source upon app initial startup");
                            FiosTVApplication.getVMSUserProfile().setStreamingSourceInPreferManager(vmsbox.getStbId());
                        } else if (savedStreamingSource != null && !savedStreamingSource.equalsIgnoreCase("Cloud") && selectedStbId != null && selectedStbId.equalsIgnoreCase(vmsbox.getStbId())) {
                            FiosTVApplication.getVMSUserProfile().setStreamingSourceInPreferManager(vmsbox.getStbId());
                        }
                    }
                    updateSelectedVmsBox(vmsbox.getStbId(), shouldSetStreamingSource);
                } else {
                    String selectedStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();

                    // Without selection, the source moves to this box only when the selected STB
                    // is not among the discovered boxes.
                    if (!checkVMSBoxInDeviceList(selectedStbId)) {
                        VMSUtils.changeStreamingSourceToProvisionedBox(vmsbox.getStbId(), false);
                        updateSelectedVmsBox(vmsbox.getStbId(), true);
                    }
                }
                sendVMSStatusBroadcast(-1, false);
                VMSUtils.showCongratulationsScreen(mContext, "inhcongradsmsgstatus");
            }

            //Set true in case of selection or auto selection
            setProvisionApiRequestStatus(true);

            //Dispatch on provision success
            if (mProvisioningListener != null) {
                // The listener hears about success only for requests that asked for source
                // selection; background provisioning of further boxes stays silent.
                if (shouldSetStreamingSource) {
                    mProvisioningListener.onProvisionSuccess();
                }
            }

            if (mtrbl_wzrd_listner != null) {
                mtrbl_wzrd_listner.dispatchEvent(1);
            }

            // Provisioning continues with another known box. With boxes A and B, success on A
            // starts B, and success on B calls startProvisioning for A. A is then registered and
            // provisioned, so handleProvisioningState returns early, after only a service restart
            // and channel map fetch if A is selected.
            String uuid_other = getNext_uuid(vmsbox.getUuid());
            if (uuid_other != null) {
                vmsbox = mVMSBoxInfo.get(uuid_other);
                if (vmsbox != null && vmsbox.getStbId() != null)
                    startProvisioning(vmsbox.getStbId(), false);
            }
        }else if (cmd instanceof GetXMPPCredentials) {
            VMSUtils.showToastMessage("Received XMPP Credentials:" + CommonUtils.getDecryptedXMPPUserId());
            // Fetched credentials are used right away only out of home; in home no XMPP session is
            // needed.
            if (!(Session.getActivation().isDeviceInHome())) {
                startXMPPSessionInOOH();
            }

        } else if (cmd instanceof GetChannelMapCmd) {
            // Listeners of this broadcast refresh their dashboard after a channel map fetch.
            Intent mIntent = new Intent();
            mIntent.setAction("Streaming_Source_Changed");
            mIntent.putExtra("Refresh_Dashboard", true);
            //Notify that the streaming source changed
            FiosTVApplication.getActivityContext().sendBroadcast(mIntent);
        }
    }

    /**
     * Show Remove settop error dialog
     */
    private void showRemovedErrorDialog() {
        FiosError fiosError = AppUtils.getErrorObject("VMS_9208");
        String title = fiosError.getErrorTitle();
        String reason = fiosError.getErrorMessage();
        CommonUtils.showFiOSAlertDialog(1, null, title, reason, 0, "Ok",
                null, null, false, true, FiosTVApplication.getActivityContext());

        // Clearing the flag means later mobility checks will not show the dialog again unless
        // provisionRemovedBox is called again.
        isProvisionRemovedBox = false;
    }


    /**
     * Delete download content
     */
    public void deleteDownloadedContent(String id) {

        new DeleteOnMobileContent(id).execute();
        VmsBlackboard.getInstance().setChannelMapList(null);//Delete ChannelMap List
    }


    @Override
    public void onCommandError(final Command cmd, final Exception reason) {

        MsvLog.e(TAG, ":onCommandError: command:" + cmd.toString());
        try {
            if (reason instanceof FiOSServiceException) {
                MsvLog.e(TAG, ":onCommandError: FiOSServiceException:" + reason.getMessage());
            } else if (reason instanceof FiosError) {
                MsvLog.e(TAG, ":onCommandError: FiosError:" + reason.getMessage());
            }
        } catch (Exception e) {
            //do nothing
        }
        handler.post(new Runnable() {
            public void run() {
                processCommandError(cmd, reason);
            }
        });
    }

    /**
     * For provisioning, the box's state is set back to 0. Unless auto-provisioning is running, the
     * listener gets ERR_VMS_PROVISION_MAX_LIMIT when the server reason is the max-clients string
     * and ERR_VMS_REGIATRATION_FAILED otherwise.
     */
    private void processCommandError(Command cmd, Exception reason) {
        if (cmd instanceof ProvisionCEDeviceCmd) {
            String uuid = ((ProvisionCEDeviceCmd) cmd).getUuid();
            VmsBox vmsBox = null;
            if (mVMSBoxInfo != null && mVMSBoxInfo.size() > 0) {
                vmsBox = mVMSBoxInfo.get(uuid);
                if (vmsBox != null)
                    FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vmsBox.getStbId(), 0);
            }
            String errorCode = "", errorMsg = "";
            if ((!mAutoProvisioningNextDevice) && mProvisioningListener != null) {
                if (VMSConstants.ENABLE_VMS_SSL_REQUEST && reason instanceof FiosError) {
                    FiosError error = (FiosError) reason;

                    if (error != null && !TextUtils.isEmpty(error.getReason()) && error.getReason().equals("NB_VMS_FAILURE:MAX_CE_CLIENTS_PROVISIONED")) {
                        mProvisioningListener.onProvisionError(ERR_VMS_PROVISION_MAX_LIMIT);
                    } else {
                        mProvisioningListener.onProvisionError(ERR_VMS_REGIATRATION_FAILED);
                    }

                    setProvisionApiRequestStatus(false);
                    VMSUtils.showToastMessage("Device provisioned to VMS failed:" + error.getErrorCode());
                    errorCode = error.getErrorCode();
                    errorMsg = error.getErrorMessage();

                } else {
                    if (reason instanceof FiOSServiceException) {
                        FiOSServiceException serviceResponseException = (FiOSServiceException) reason;
                        // For a service exception, the request status is reset only when it
                        // carries a reason; the listener is still told with code 2.
                        if (serviceResponseException.getReason() != null) {
                            setProvisionApiRequestStatus(false);
                            VMSUtils.showToastMessage("Device provisioned to VMS failed:" + serviceResponseException.getReason());
                        }
                        errorCode = serviceResponseException.getErrorCode();
                        errorMsg = serviceResponseException.getMessage();
                    }
                    mProvisioningListener.onProvisionError(ERR_VMS_REGIATRATION_FAILED);
                }
            }
            if (vmsBox != null) {
                TrackingHelper.trackProvisioningFailure(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_provisioncedevice), vmsBox.getStbId(), "provision error", errorCode + ":" + errorMsg);
                HydraAnalytics.getInstance().logProvisioningFailure(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_provisioncedevice), errorCode, errorMsg, vmsBox.getStbId());
                MsvLog.prodLogging(TAG_PROD, "Provision failure: STB ID:" + vmsBox.getStbId() + ";errorCode:" + errorCode);
            }
            // The failure dialog is shown only when the provisioning flow was started from the
            // source marked 1000. showProvisioningFailureMsg resets that marker, so the dialog
            // appears once.
            if (VMSUtils.vmsProvisionStartsFrom == 1000) {
                showProvisioningFailureMsg();
            }
        } else if (cmd instanceof GetVMSUnitAddress) {
            VMSUtils.showToastMessage("GetUnitAddressCmd Error");
            MsvLog.prodLogging(TAG_PROD, "GetUnitAddressCmd error");
            String uuid = ((GetVMSUnitAddress) cmd).getBoxuuid();
            // The retry budget is shared by all boxes. With the budget at 4 after a box addition,
            // failures at 4, 3, 2 and 1 each schedule a new lookup 30 s later, and a failure at 0
            // removes the box instead. Each failure then lowers the counter.
            if (mVMSBoxInfo != null && mVMSBoxInfo.containsKey(uuid)) {
                final VmsBox vmsbox = mVMSBoxInfo.get(uuid);
                if (mRetryStbId != 0 && vmsbox != null) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            new GetVMSUnitAddress(VmsMobilityController.getInstance(), vmsbox.getVmsIpAddress(), vmsbox.getUuid()).execute();
                        }
                    }, 30000L);
                }
                if (mRetryStbId == 0) {
                    mVMSBoxInfo.remove(uuid);//To remove Devices from the List
                }
            }
            mRetryStbId--;
        } else if (cmd instanceof GetIsMobilityEnabledCmd) {
            String uuid = ((GetIsMobilityEnabledCmd) cmd).getBoxuuid();
            if (mVMSBoxInfo != null && mVMSBoxInfo.containsKey(uuid)) {
                final VmsBox vmsbox = mVMSBoxInfo.get(uuid);
                // The failed command's mobility flag is stored, and a new check is posted 30 s
                // later while the shared counter is 0 or more. Starting from RETRY_COUNT, that
                // allows five retries before the counter goes negative.
                vmsbox.setMobilityEnabled(((GetIsMobilityEnabledCmd) cmd).isMobilityEnabled());
                mVMSBoxInfo.put(uuid, vmsbox);
                if (mRetryMbilityCheck >= 0) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            new GetIsMobilityEnabledCmd(VmsMobilityController.getInstance(), vmsbox.getVmsIpAddress(), vmsbox.getUuid()).execute();
                        }
                    }, 30000L);
                }
                mRetryMbilityCheck--;
                MsvLog.prodLogging(TAG_PROD, "Mobility Check Failure: STB ID:" + vmsbox.getStbId());
            }
            VMSUtils.showToastMessage("isMobililty failure");
        } else if (cmd instanceof ProvisionedSuccessCmd) {

            String stbId = ((ProvisionedSuccessCmd) cmd).getmBoxStbId();
            VmsBox vmsbox = getVmsBox(stbId);

            // In case of failure, dispatch on Provision Error
            if (mProvisioningListener != null) {
                // Code 2 matches ERR_VMS_REGIATRATION_FAILED. In auto mode the listener is
                // skipped, and instead the STB's message-shown preference is set and auto mode
                // ends.
                if (!mAutoProvisioningNextDevice) {
                    mProvisioningListener.onProvisionError(2);

                }
            }
            if (mAutoProvisioningNextDevice && vmsbox.getStbId() != null) {
                FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(vmsbox.getStbId(), true);
                mAutoProvisioningNextDevice = false;
            }
            setProvisionApiRequestStatus(false);
            VMSUtils.showToastMessage("Provisioned SuccessCmd failed");
            String errorCode = "", errorMsg = "";
            if (reason instanceof FiosError) {
                FiosError error = (FiosError) reason;
                errorCode = error.getErrorCode();
                errorMsg = error.getErrorMessage();

            } else if (reason instanceof FiOSServiceException) {
                FiOSServiceException serviceResponseException = (FiOSServiceException) reason;
                errorCode = serviceResponseException.getErrorCode();
                errorMsg = serviceResponseException.getMessage();
            }
            TrackingHelper.trackProvisioningFailure(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_provisioncedevice), stbId, "provision error", errorCode + ":" + errorMsg);
            HydraAnalytics.getInstance().logProvisioningFailure(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_iamprovisioned), errorCode, errorMsg, stbId);
            MsvLog.prodLogging(TAG_PROD, "IAmProvisioned Failure: STB ID:" + stbId + ";errorCode:" + errorCode);
            if (VMSUtils.vmsProvisionStartsFrom == 1000) {
                showProvisioningFailureMsg();
            }
        } else if (cmd instanceof InitProvisioningCmd) {
            VMSUtils.showToastMessage("Token Error");
            String stbId = ((InitProvisioningCmd) cmd).getmStbId();

            // In case of failure, dispatch on Provision Error
            if (mProvisioningListener != null) {
                mProvisioningListener.onProvisionError(2);
            }

            String errorCode = "", errorMsg = "";
            if (reason instanceof FiosError) {
                FiosError error = (FiosError) reason;
                errorCode = error.getErrorCode();
                errorMsg = error.getErrorMessage();

            } else if (reason instanceof FiOSServiceException) {
                FiOSServiceException serviceResponseException = (FiOSServiceException) reason;
                errorCode = serviceResponseException.getErrorCode();
                errorMsg = serviceResponseException.getMessage();
            }
            TrackingHelper.trackProvisioningFailure(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_initprovisioning), stbId, "provision error", errorCode + ":" + errorMsg);
            HydraAnalytics.getInstance().logProvisioningFailure(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_initprovisioning), errorCode, errorMsg, stbId);
            MsvLog.prodLogging(TAG_PROD, "NB API: Token Error: stbId:" + stbId + ";errorCode:" + errorCode);
        }

        else if (cmd instanceof GetXMPPCredentials) {
            CommonUtils.logHydraAnalyticsErrorReporting("XMPP Credentials", null, null, reason, false, "51.1", "ERR");
        }
    }

    /**
     * Returns true when the SDK is not open
     */
    public boolean isSdkClosed() {
        // mVzmApi is null before the first init and after closeVMS_SDK, which is what this
        // reports.
        return mVzmApi == null;
    }

    /**
     * Closes the SDK, unregisters the receivers, stops XMPP and clears both box maps, then nulls
     * the handle so initSDKFromOffline will start a new SDK. The discovery receiver is
     * unregistered even when the SDK was already closed.
     */
    public void closeVMS_SDK() {
        if (mVzmApi != null) {
            MsvLog.d(TAG, "close SDK vms");
            mVzmApi.vzmCloseSdk();
            VmsNotificationManager.getInstance().removeListener();

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
            if (mScreenReceiver != null) {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered, and the empty catch absorbs it.
                try {
                    FiosTVApplication.getAppContext().unregisterReceiver(mScreenReceiver);
                } catch (Exception e) {
                }
            }
            mScreenReceiver = null;
            if (mInHomeStatusBroadcastRcv != null)
                broadcastManager.unregisterReceiver(mInHomeStatusBroadcastRcv);
            mInHomeStatusBroadcastRcv = null;

            if (isAppBackgroundReceiver != null)
                FiosTVApplication.getAppInstance().getApplicationContext().unregisterReceiver(isAppBackgroundReceiver);
            // This receiver is built once with the instance, so it is kept for a later init to
            // register again.
            if (mDeviceChangedListner != null)
                broadcastManager.unregisterReceiver(mDeviceChangedListner);
            mDeviceChangedListner = null;
            stopXmmpConnection();
            if (mVMSBoxInfo != null)//just to make sure that in close sdk, we clear this thing
                mVMSBoxInfo.clear();
            if (muuIdnfo != null)
                muuIdnfo.clear();
            mVzmApi = null;
        }
        if (mSendDiscoveryAgainBroadcastReceiver != null) {
            try {
                FiosTVApplication.getInstance().getApplicationContext().unregisterReceiver(mSendDiscoveryAgainBroadcastReceiver);
            } catch (Exception e) {
                MsvLog.w(TAG, e);
            }

        }
    }

    /**
     * Only drops the static reference; the SDK is not closed, and the next getInstance builds a
     * fresh controller.
     */
    public static void clearVMS() {
        mVmsMobilityController = null;
    }


    /**
     * Provisions the selected box with source selection requested. When no selected box is found,
     * nothing starts and the listener is not called.
     */
    public void provisionVMSBox(VMSProvisioningListener provisioningListener) {
        this.mProvisioningListener = provisioningListener;

        VmsBox vms = getSelectedVmsBox();
        if (vms != null) {
            startProvisioning(vms.getStbId(), true);
        }
    }

    /**
     * In home it counts the SDK-discovered boxes; out of home it counts the STB ids gathered for
     * XMPP.
     */
    public int getAvailableBoxCount() {
        if (!(Session.getActivation().isDeviceInHome())) {
            if (mVMSBoxInfo_OOH != null) {
                return mVMSBoxInfo_OOH.size();
            }
        } else {
            if (mVMSBoxInfo != null) {
                return mVMSBoxInfo.size();
            }
        }
        return 0;
    }

    /**
     * A false flag becomes true when stbId is the selected STB, ignoring case, or when enforced
     * mode is on, so the selected box always gets its streaming source set. The result is true
     * only when the STB id maps to a known box, which is then handed to handleProvisioningState.
     */
    public boolean startProvisioning(String stbId, boolean shouldSetStreamingSource) {
        MsvLog.d(TAG, "startProvisioning: stbID:" + stbId + ":isSelectionRequired: " + shouldSetStreamingSource);
        boolean shouldSetStreamingSource_DIRTY_FIX = shouldSetStreamingSource;
        String selectedTsbID = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        if (!shouldSetStreamingSource_DIRTY_FIX && (stbId.equalsIgnoreCase(selectedTsbID) || isEnforcedVms())) {
            shouldSetStreamingSource = true;
        }
        MsvLog.d(TAG, "startProvisioning: after stbID:" + stbId + ":isSelectionRequired: " + shouldSetStreamingSource);
        boolean result = false;
        String uuid = null;

        uuid = muuIdnfo.get(stbId);
        if (uuid != null) {
            VmsBox vms = mVMSBoxInfo.get(uuid);
            if (vms != null) {
                handleProvisioningState(vms, shouldSetStreamingSource);
                MsvLog.d(TAG, "startProvisioning(String uuid) success");
                result = true;
            }
        } else {
            MsvLog.d(TAG, "startProvisioning(String uuid) failed");
            VMSUtils.showToastMessage("startProvisiong failed");
        }

        return result;
    }

    /**
     * With valid certificates there are two paths: a box that is registered and provisioned, or
     * removed, only gets a refresh when selection is requested, while any other box starts
     * provisioning. With corrupt certificates a new token is requested first.
     */
    public void handleProvisioningState(VmsBox vms, boolean shouldSetStreamingSource) {
        if (vms == null) {
            MsvLog.d(TAG, "handleProvisioningState: VMSBox is Null");
            return;
        }

        //With corrupt certificates a new token is requested first
        if (!mDtcpCertCorrupt && !mSSLCertCorrupt) {
            //Box already registered and provisioned, or removed
            if (vms.isRegistered() && vms.isAmIProvisioned() || vms.isRemoved()) {
                if (shouldSetStreamingSource) {
                    //Restart the notification service
                    VMSUtils.stopVMSNotificationService(mContext);


                    // The notification service is stopped at once and started again 500 ms later
                    // on the handler.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            VMSUtils.startVMSNotificationService(FiosTVApplication.getAppInstance().getApplicationContext());
                        }
                    }, 500L);

                    //Fetch Channel Map
                    new GetChannelMapCmd(this).execute();
                    TVLChannelManager.getInstance().updateListFromDB();
                }
                return;
            } else {
                MsvLog.d(TAG, "startProvisioning: stbId=" + vms.getStbId());
                // State 2 marks provisioning in progress; the mobility check reads it to hold back
                // other boxes while this one runs.
                FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vms.getStbId(), 2);
                FiosTVApplication.getInstance().getPrefManager().setProvisioingInitiatedOnce(vms.getStbId(), true);

                provisionDevice(vms, shouldSetStreamingSource);
            }
        } else {
            getDeviceTokenFromVMSBox(vms.getStbId(), vms.getVmsIpAddress());
        }
    }

    /**
     * Asks the SDK for all boxes and passes on only uuids not already in mVMSBoxInfo, so a
     * repeated in-home report does not restart lookups for known boxes. A null SDK handle makes
     * the call throw; the catch leaves tmp null, and nothing changes.
     */
    private void setVMSData() {

        VmsInfo[] tmp = null;
        try {
            tmp = mVzmApi.vzmGetVMSDevices();
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }
        if (tmp != null) {
            MsvLog.d(TAG, "Total vms box count:" + tmp.length);
            MsvLog.prodLogging(TAG_PROD, "Total vms box count:" + tmp.length);

            for (int i = 0; i < tmp.length; i++) {
                if (mVMSBoxInfo != null && !mVMSBoxInfo.containsKey(tmp[i].uuidVMS))
                    updateVMSBoxInfo(true, tmp[i].ipAddressVMS, tmp[i].uuidVMS, tmp[i].bRegistered);

            }
            // Reached for any non-null result, even an empty array.
            isQuantumUserFromVms = false;
        }
    }

    private void updateVMSBoxInfo(boolean bAdded, String vmsIp, String vmsUuid, boolean bRegistered) {
        MsvLog.d(TAG, "updateVMSBoxInfo: vmsAdded:" + bAdded + " vmsip: " + vmsIp);
        // On addition, an existing entry is updated in place rather than replaced, so flags it
        // already has are kept.
        if (bAdded) {
            if (mVMSBoxInfo != null) {
                VmsBox vmsbox = mVMSBoxInfo.get(vmsUuid);
                if (vmsbox == null) {
                    vmsbox = new VmsBox();
                }

                vmsbox.setVmsIpAddress(vmsIp);
                vmsbox.setUuid(vmsUuid);
                /** With corrupt certificates the device is treated as not registered **/
                vmsbox.setRegistered(mDtcpCertCorrupt || mSSLCertCorrupt ? false : bRegistered);

                mVMSBoxInfo.put(vmsbox.getUuid(), vmsbox);

                // An STB id saved by an earlier GetVMSUnitAddress success lets the box skip the
                // lookup and go straight to the mobility check.
                String stbId = FiosTVApplication.getInstance().getPrefManager().getStbIdForVmsBoxUuid(vmsbox.getUuid());
                if (!(TextUtils.isEmpty(stbId))) {
                    VMSUtils.showToastMessage("Box STB ID:" + stbId);
                    vmsbox.setStbId(stbId);
                    mVMSBoxInfo.put(vmsbox.getUuid(), vmsbox);
                    muuIdnfo.put(stbId, vmsbox.getUuid());
                    new GetIsMobilityEnabledCmd(this, vmsbox.getVmsIpAddress(), vmsbox.getUuid()).execute();
                } else {
                    new GetVMSUnitAddress(this, vmsbox.getVmsIpAddress(), vmsbox.getUuid()).execute();
                }
            }
        } else {
            if (mVMSBoxInfo != null) {
                try {
                    // Removal also drops the box's STB id mapping. When
                    // VMSUtils.onProvisioningDisconnected returns true, the app's streaming source
                    // is selected again. Failures such as an unknown uuid are swallowed.
                    VmsBox vmsbox = mVMSBoxInfo.remove(vmsUuid);
                    if (vmsbox != null && muuIdnfo != null && vmsbox.getStbId() != null && muuIdnfo.containsKey(vmsbox.getStbId())) {
                        MsvLog.d(TAG, "onDeviceListChangedReceiver: removed Info: STB ID: " + vmsbox.getStbId());
                        muuIdnfo.remove(vmsbox.getStbId());
                    }

                    if (VMSUtils.onProvisioningDisconnected(vmsbox.getStbId())) {
                        updateSelectedVmsBox(FiosTVApplication.getVMSUserProfile().getAppStreamingSource(), true);
                    }
                } catch (Exception e) {
                }
                // Once no box is left, the base URL is cleared so nothing keeps pointing at a box
                // that is gone.
                if (mVMSBoxInfo.size() == 0) {
                    VmsBlackboard.getInstance().cleanBaseUrl();
                }
            }
            sendVMSStatusBroadcast(2, false);
        }
    }

    public boolean isVMSfound() {
        return mVMSBoxInfo != null && mVMSBoxInfo.size() > 0;
    }

    @Override
    public void onDeviceListChangedReceiver(boolean bAdded, String vmsIp, String vmsUuid, boolean bRegistered) {
        MsvLog.d(TAG, "onDeviceListChangedReceiver:" + bAdded + " vmsip: " + vmsIp);
        if (!bAdded) {
            VMSUtils.showToastMessage("Box removed");
            MsvLog.prodLogging(TAG_PROD, "SDK: Box removed: vms ip:" + vmsIp);
        } else {
            // Every addition resets both shared retry budgets to RETRY_COUNT, including budgets
            // other boxes are still using.
            c++;
            mRetryMbilityCheck = RETRY_COUNT;
            mRetryStbId = RETRY_COUNT;
            VMSUtils.showToastMessage("Box Added" + c);
            MsvLog.prodLogging(TAG_PROD, "SDK: Box added: vms ip:" + vmsIp);
        }
        updateVMSBoxInfo(bAdded, vmsIp, vmsUuid, bRegistered);
    }

    public void setQuantumUserFromVms(boolean isQuantumUserFromVms) {
        // The listener is asked to refresh its grid only when the value becomes true; false is
        // stored without notice.
        if (isQuantumUserFromVms) {
            if (mProvisioningListener != null)
                mProvisioningListener.updateQuantumGridUI();
        }

        this.isQuantumUserFromVms = isQuantumUserFromVms;
    }

    /**
     * Delete next Box Content
     */
    private void deleteContentForNextBox() {

        mVmsBoxList = null;
        if (mVMSBoxInfo != null)
            mVmsBoxList = new ArrayList<VmsBox>(mVMSBoxInfo.values());//Fetch VMS Box list

        //Get first provisioned box attached
        VmsBox vmsBox;
        for (int i = 0; mVmsBoxList != null && i < mVmsBoxList.size(); i++) {
            vmsBox = mVmsBoxList.get(i);
            if (vmsBox.getStbId() == null) {
                if (mProvisioningListener != null) {
                    mProvisioningListener.onUnProvisionError(1);
                }
                break;
            }
            if (vmsBox.isRegistered() && vmsBox.getUuid() != null) {
                deleteDownloadedContent(vmsBox.getUuid());
                break;
            }
        }

    }

    /**
     * Outside enforced mode, a null or "Cloud" id is never online. Otherwise the stored state must
     * be 1 and the box must be among the discovered boxes. In enforced mode only the app-wide flag
     * counts and stbId is ignored.
     */
    public boolean isStbVMSProvisionedAndOnline(String stbId) {
        if (!(isEnforcedVms()))
        {
            if (stbId == null || stbId.equals("Cloud"))
                return false;
        }
        boolean isProvisionedAndOnline = false;

        if (!isEnforcedVms()) {
            isProvisionedAndOnline = isStbVMSProvisioned(stbId) && checkVMSBoxInDeviceList(stbId);
        } else {
            isProvisionedAndOnline = FiosTVApplication.getInstance().getPrefManager().getProvisionStateForApp();

        }
        return isProvisionedAndOnline;
    }

    /**
     * Outside enforced mode only stored state 1 counts as provisioned; in enforced mode the
     * app-wide flag decides.
     */
    public boolean isStbVMSProvisioned(String stbId) {
        boolean isProvisioned = false;

        if (!isEnforcedVms()) {
            int provisionState = FiosTVApplication.getInstance().getPrefManager().getProvisionStateForStbId(stbId);
            MsvLog.d(TAG, "isStbVMSProvisioned: stbId: " + stbId);
            MsvLog.d(TAG, "isStbVMSProvisioned: provisionState: " + provisionState);

            if (provisionState == 1) {
                isProvisioned = true;
            }
        } else {

            isProvisioned = FiosTVApplication.getInstance().getPrefManager().getProvisionStateForApp();
        }
        MsvLog.d(TAG, "isStbVMSProvisioned: isProvisioned: " + isProvisioned);
        return isProvisioned;
    }

    /**
     * In home, a box that is not discovered reports 4 whatever its stored state, even 1. Out of
     * home, states 0 and 3 are kept, and any other state becomes 1 when both the WAN IP and the
     * web port are known, otherwise 4. For example, stored 2 with both values present yields 1.
     */
    public int getProvisioningState(String stbId) {
        int provisionState = FiosTVApplication.getInstance().getPrefManager().getProvisionStateForStbId(stbId);
        if (Session.getActivation().isDeviceInHome()) {
            if (!(checkVMSBoxInDeviceList(stbId))) {//app is online and in home, and box not found in WiFi
                provisionState = 4;
            }
        } else {
            String wanIP = VmsBlackboard.getInstance().getWanIP(stbId);
            String webport = VmsBlackboard.getInstance().getWEBPort(stbId);
            if (provisionState != 0 && provisionState != 3) {
                if (wanIP != null && webport != null && !wanIP.isEmpty() && !webport.isEmpty()) {
                    provisionState = 1;
                } else {
                    provisionState = 4;
                }
            }
        }
        return provisionState;
    }

    public void unregisterVMSBox(VmsBox vmsBox, boolean shouldNotify) {
        // Unregistration runs on a background task; on success it clears the stored state and goes
        // on to the next box.
        UnRegisterDeviceWithVMSBoxAsyncTask unRegisterDeviceWithVMSBoxAsyncTask = new UnRegisterDeviceWithVMSBoxAsyncTask(vmsBox, shouldNotify);
        unRegisterDeviceWithVMSBoxAsyncTask.execute();
    }

    /**
     * Update selected VMS box that is registered.
     *
     * @param stbId         STB ID of Vms to be selected
     * @param shouldNotify  should listener be notified
     */
    public void updateSelectedVmsBoxFromFilter(String stbId, boolean shouldNotify) {
        MsvLog.d(TAG, "updateSelectedVmsBoxFromFilter: stbId: " + stbId);
        MsvLog.d(TAG, "updateSelectedVmsBoxFromFilter: isSelectionrequired: " + shouldNotify);
        // The base URL is cleared first, so nothing streams from the old box while the switch
        // runs.
        VmsBlackboard.getInstance().cleanBaseUrl();
        // Out of home, the WAN IP and ports for stbId are blanked. If that is the blackboard's
        // current STB, the next startXmmpConnection sees a WAN IP shorter than 2 characters and
        // sends discovery before it opens ports.
        if (!(Session.getActivation().isDeviceInHome())) {
            VmsBlackboard.getInstance().setDTCPPort(stbId, "");
            VmsBlackboard.getInstance().setWanIP(stbId, "");
            VmsBlackboard.getInstance().setHLSPort(stbId, "");
            startXMPPSessionInOOH();
        } else {
            updateSelectedVmsBox(stbId, shouldNotify);
        }
    }

    public void updateSelectedVmsBox(String stbId, boolean shouldNotify) {

        MsvLog.d(TAG, "updateSelectedVmsBox: stbId: " + stbId);
        MsvLog.d(TAG, "updateSelectedVmsBox: isSelectionrequired: " + shouldNotify);

        // The STB id must be mapped even in enforced mode, where the box itself comes from
        // getSelectedVmsBox. The base URL is always set to the box address, but the refresh in
        // handleProvisioningState runs only for a registered box.
        if (mVMSBoxInfo != null && muuIdnfo != null && mVMSBoxInfo.size() > 0 && muuIdnfo.containsKey(stbId)) {
            VmsBox vmsBox = null;
            String uuid;
            if (!isEnforcedVms()) {
                uuid = muuIdnfo.get(stbId);
                vmsBox = mVMSBoxInfo.get(uuid);
            } else {
                vmsBox = getSelectedVmsBox();
            }
            if (vmsBox != null) {
                String baseUrl = vmsBox.getVmsIpAddress();
                VmsBlackboard.getInstance().setBaseUrl(baseUrl);
                if (vmsBox.isRegistered()) {
                    handleProvisioningState(vmsBox, shouldNotify);
                }
            }
        }
    }

    /**
     * Sets the listener that is informed about provisioning results
     *
     * @param provisioningListener
     */
    public void setProvisioningDialogListener(VMSProvisioningListener provisioningListener) {
        this.mProvisioningListener = provisioningListener;
    }

    public String getVmsCertificatePath() {
        String vmsCertPath = "";
        if (mVmsCertInfo != null && mVmsCertInfo.certPathSSL != null) {
            vmsCertPath = mVmsCertInfo.certPathSSL;
        } else {
            // With no certificate info from provisionDevice, the path defaults to a dtcp_home
            // folder under external storage.
            vmsCertPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dtcp_home";
        }
        return vmsCertPath;
    }

    /**
     * Number of provisioned client devices reported by the box, 1 if unknown
     */
    public int getProvisionCEDeviceCountList() {
        // Returns 1 until a ProvisionCEDeviceCmd response has been stored.
        int count = 1;
        if (mProvisionCEDeviceData != null) {
            count = mProvisionCEDeviceData.getNumOfProvClts();
        }
        return count;
    }

    public boolean getProvisionApiRequestStatus() {
        return mProvisionApiRequestStatus;
    }

    public void setProvisionApiRequestStatus(boolean apiRequestStatus) {
        this.mProvisionApiRequestStatus = apiRequestStatus;
    }

    /**
     * Returns true if the user is a quantum user
     */
    public boolean isQuantumUser() {
        // Outside enforced mode the answer comes from the bootstrap flag and the app's APR3 check;
        // in enforced mode the box-reported value is used instead.
        if (!isEnforcedVms())
        {
            return (Session.getConfigProperties().isQuantumFlowEnabledFromBootstrap() && StreamPortal.isAppAPR3());
        } else {
            return isQuantumUserFromVms;
        }
    }

    /**
     * Returns true if the user is a quantum user and the app is not rooted
     */
    public boolean isQuantumUser_and_notRooted() {
        if (!isEnforcedVms())
        {

            return (Session.getConfigProperties().isQuantumFlowEnabledFromBootstrap() && VmsBlackboard.getInstance().isAppAPR3_V2());
        } else {
            return isQuantumUserFromVms;
        }
    }

    /**
     * Start XMPP Session in OOH: connects with the stored credentials,
     * or requests the credentials first when they are missing
     */
    public void startXMPPSessionInOOH() {

        // A session needs valid certificates, a foreground app and a selected STB in stored state
        // 1. Missing credentials are fetched first, and the GetXMPPCredentials success branch
        // calls this again when still out of home.
        if (mDtcpCertCorrupt || mSSLCertCorrupt) {
            MsvLog.d(TAG, "startXMPPSessionInOOH: Certi corrupt ");
            MsvLog.prodLogging(TAG_PROD, "crt corrupt");
            return;
        }

        MsvLog.d(TAG, "XMPP startXMPPSessionInOOH called ");
        MsvLog.prodLogging(TAG_PROD, "Checking XM Connection.");

        if (!Blackboard.getInstance().isAppInBackground()) {
            MsvLog.d(TAG, "XMPP startXMPPSessionInOOH: app is not in background");
        }
        if (Blackboard.getInstance().isAppInBackground())
            return;

        boolean isboxProvisioned = isStbVMSProvisioned(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
        if (!isboxProvisioned)
            return;

        MsvLog.d(TAG, "XMPP startXMPPSessionInOOH: box are provisioned");
        MsvLog.prodLogging(TAG_PROD, "XM Sessn box are provisioned");
        String xmpp_user_id = CommonUtils.getDecryptedXMPPUserId();
        String xmpp_user_pwd = CommonUtils.getDecryptedXMPPPwd();
        String server_ip = FiosTVApplication.getInstance().getPrefManager().getXMPP_server_ip();
        String reason = FiosTVApplication.getInstance().getPrefManager().getXMPP_port();
        if (xmpp_user_id == null || xmpp_user_pwd == null || server_ip == null || reason == null) {
            new GetXMPPCredentials(this).execute();
        } else {
            startXmmpConnection();
        }


    }

    /**
     * Send message to Remote Box and Connect to it {@link XmppClientConnector}
     */
    public void startXmmpConnection() {

        if (mDtcpCertCorrupt || mSSLCertCorrupt) {
            MsvLog.d(TAG, "startXmmpConnection: Certi corrupt ");
            MsvLog.prodLogging(TAG_PROD, "crt corrupt");
            return;
        }

        String xmppUserId = CommonUtils.getDecryptedXMPPUserId();
        // Only the part before "@" is passed as the user name, so "name@domain" becomes "name";
        // the domain is given to the connector separately below.
        if (xmppUserId != null && !xmppUserId.isEmpty()) {//strip the domain part before passing to XMPP Connector
            xmppUserId = xmppUserId.substring(0, xmppUserId.indexOf("@"));
        }
        String xmppUserPwd = CommonUtils.getDecryptedXMPPPwd();
        String serverIp = FiosTVApplication.getInstance().getPrefManager().getXMPP_server_ip();
        String xmppPort = FiosTVApplication.getInstance().getPrefManager().getXMPP_port();
        MsvLog.d("XMPP", "xmppServerIP:" + serverIp);
        MsvLog.d("XMPP", "xmppPort:" + xmppPort);
        //Get Credentials from preference and pass to XMPP Client Connector
        if (xmppUserId == null || xmppUserPwd == null || serverIp == null || xmppPort == null)
            return;

        // The connector is built once and reused until stopXmmpConnection nulls it, so changed
        // credentials only take effect after a stop.
        if (mXmppClientConnector == null) {

            mXmppClientConnector = new XmppClientConnector(mContext, serverIp, Integer.parseInt(xmppPort),
                    xmppUserId, xmppUserPwd, CommonUtils.getDeviceID(mContext));

            String DeviceJID = CommonUtils.getDecryptedXMPPUserId();
            String domainName = DeviceJID.substring(DeviceJID.indexOf("@") + 1,
                    DeviceJID.length());
            mXmppClientConnector.setDomainName(domainName);

            mXmppClientConnector.setListener(this);
        }
        String stb_id = VmsBlackboard.getInstance().getStb_id();
        if (stb_id == null)
            return;
        //Connect if required and Send message to Remote Box
        boolean isAlive = isXmppConectionAlive();
        if (!isAlive) {
            MsvLog.d("XMPP", "startXmmpConnection: Not ALive connect again");
            MsvLog.prodLogging(TAG_PROD, "start XM Connection: Not ALive connect again");
            mXmppClientConnector.connect();
        } else if (VmsBlackboard.getInstance().getWanIP(stb_id).length() < 2) {
            MsvLog.d("XMPP", "startXmmpConnection: Sending Discovery Message");
            MsvLog.prodLogging(TAG_PROD, "start XM Connection: sendng discvry");
            sendXmppMessage(5);
        } else {
            String hls_port = VmsBlackboard.getInstance().getHLSPort(stb_id);
            String dtcp_port = VmsBlackboard.getInstance().getDTCPPort(stb_id);
            if (hls_port.length() > 2 && dtcp_port.length() > 2) {
                MsvLog.prodLogging(TAG_PROD, "start XM Connection:" + "Sending play command");
                //Ports are already open, send broadcast to play
                MsvLog.d("XMPP", "startXmmpConnection: Sending play command ");
                CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(),
                        7,
                        "com.jalrotor.appcollection.vms.xmpp.action.evt");
            } else {
                MsvLog.d("XMPP", "startXmmpConnection: Sending Open Port Message");
                MsvLog.prodLogging(TAG_PROD, "start XM Connection:Sending port cmd");

                checkVZTokenAndSendOpenPort();
            }
        }


    }

    /**
     * Refreshes the VZ token when needed before sending the open port message
     */
    public static void checkVZTokenAndSendOpenPort() {

        if (Session.getActivation().shouldRefreshVZToken()) {
            VZTokenRefreshManager vzRefreshManager = new VZTokenRefreshManager(new VZTokenRefreshListener() {
                        @Override
                        public void onVZTokenUpdate(boolean isVZTokenUpdated, int statusCode) {
                            if(isVZTokenUpdated) {
                                if(!CommonUtils.isAppSentToBackground(FiosTVApplication.getAppContext()))
                                    getInstance().sendXmppMessage(7);
                            }
                        }
                    });
            vzRefreshManager.execute();
        }
        else
        {
            getInstance().sendXmppMessage(7);
        }
    }

    /**
     * The connector is closed and nulled, so the next startXmmpConnection builds a new one, and
     * the out-of-home box map is emptied.
     */
    public void stopXmmpConnection() {
        if (mXmppClientConnector != null) {
            mXmppClientConnector.closeConection();
        }
        mXmppClientConnector = null;
        if (mVMSBoxInfo_OOH != null) {
            mVMSBoxInfo_OOH.clear();
        }
    }

    public boolean isXmppConectionAlive() {
        if (mXmppClientConnector != null) {
            return mXmppClientConnector.isConectionAlive();
        }
        return false;
    }

    /**
     * clearDisvoveryTimeout
     */
    public void clearDisvoveryTimeout() {
        if (handler != null) {
            handler.removeCallbacks(DiscoveryTimeOut);
        }
    }

    /**
     * setDiscoveryTimeOut
     */
    public void setDiscoveryTimeOut() {
        // Removing before posting restarts the 15 s timer on each discovery instead of stacking
        // timeouts.
        if (handler != null) {
            handler.removeCallbacks(DiscoveryTimeOut);
            handler.postDelayed(DiscoveryTimeOut, 15000L);
        }
    }

    /**
     * Send message to Remote DVR
     *
     * @param messageType 7 for open port, 5 for discovery
     */
    public void sendXmppMessage(int messageType) {

        String msg = "";
        switch (messageType) {
            case 7: // open port
                msg = XmppClientMessageUtils.getOpenSessionFormat();
                break;

            case 5: // discovery
                /** Clear XMPP data, so UI has to wait and get new Data **/
                VmsBlackboard.getInstance().clearXMPPData();
                msg = XmppClientMessageUtils.getVMSDiscoveryFormat();
                setDiscoveryTimeOut();
                MsvLog.prodLogging(TAG_PROD, "Sending XM msg:" + msg);
                break;
        }
        String deviceJIDWithResource = null;
        String bootID_from_discovery = CommonUtils.getDecryptedXMPPUserId();
        String discovery_bootID_form_xmpp = VmsBlackboard.getInstance().getStb_id();
        if (discovery_bootID_form_xmpp != null && !discovery_bootID_form_xmpp.isEmpty())
            deviceJIDWithResource = bootID_from_discovery + "/" + discovery_bootID_form_xmpp;
        else {
            discovery_bootID_form_xmpp = FiosTVApplication.getInstance().getUserProfile().getStbId();
            deviceJIDWithResource = bootID_from_discovery + "/" + discovery_bootID_form_xmpp;
        }

        if (mXmppClientConnector != null && deviceJIDWithResource != null) {

            MsvLog.d(TAG, "Send XMPP message to: " + deviceJIDWithResource);
            MsvLog.d(TAG, "Sending XMPP message: " + msg);
            MsvLog.prodLogging(TAG_PROD, "Send XM msg to:" + deviceJIDWithResource);
            mXmppClientConnector.setChatUserID(deviceJIDWithResource);
            mXmppClientConnector.sendChatMessage(msg);

        }
    }

    /**
     * Events come from ScreenReciever. For either event, the base URL and all box info are cleared
     * first. Event 0 also stops XMPP. Event 1 returns when getInHomeStatus fails; otherwise it
     * starts an XMPP session out of home and stops it in home.
     */
    public BroadcastReceiver isAppBackgroundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent1) {
            if (intent1 == null)
                return;
            if (!(intent1.getAction().equalsIgnoreCase("com.jalrotor.appcollection.isappbackground.action.evt")))
                return;
            if (mVmsMobilityController == null && !StreamPortal.isAppAPR3())
            {
                return;
            }
            MsvLog.d("xmpp", "isAppBackgroundReceiver");
            MsvLog.prodLogging(TAG_PROD, "isAppBackgroundReceiver");
            int evtType = intent1.getIntExtra("evt_type", -1);
            VmsBlackboard.getInstance().cleanBaseUrl();
            // clearBoxInfo and getInHomeStatus without a qualifier act on the controller that owns
            // this receiver, while the getInstance calls go to the current static instance.
            VmsMobilityController.getInstance().clearBoxInfo();

            switch (evtType) {
                case 0:
                    clearBoxInfo();
                    VmsMobilityController.getInstance().stopXmmpConnection();
                    break;

                case 1:
                    boolean isInHome = getInHomeStatus();
                    if (!isInHome) {
                        return;
                    }

                    if (!Session.getActivation().isDeviceInHome())
                        VmsMobilityController.getInstance().startXMPPSessionInOOH();
                    else
                        VmsMobilityController.getInstance().stopXmmpConnection();
                    break;
            }
        }

    };

    @Override
    public void notify_xmpp_response(String from, final String chat_xmpp_msg, final int chat_xmpp_msg_id) {
        //To make sure that we are on Main thread
        handler.post(new Runnable() {
            public void run() {
                handleXMPPConnectionStatus(from, chat_xmpp_msg, chat_xmpp_msg_id);
            }
        });

    }

    /**
     * Events that arrive while the app is in the background are dropped. Otherwise the
     * troubleshooting listener sees the message id before the event is handled.
     */
    private void handleXMPPConnectionStatus(String from, String chat_xmpp_msg, int chat_xmpp_msg_id) {
        if (Blackboard.getInstance().isAppInBackground()) {
            MsvLog.d(TAG, "XMPP handleXMPPConnectionStatus: app is not in background");
        }
        if (Blackboard.getInstance().isAppInBackground())
            return;
        if (mtrbl_wzrd_listner != null)
            mtrbl_wzrd_listner.dispatchEvent(chat_xmpp_msg_id);
        XmppClientMessageUtils.handleXMMPEvent(from, chat_xmpp_msg, chat_xmpp_msg_id, handler);
    }

    /**
     * Returns the stored enforced-VMS preference.
     */
    public boolean isEnforcedVms() {
        boolean status = FiosTVApplication.getInstance().getPrefManager().getEnforcedVmsSetting();
        if (!status)
            return false;
        else
            return status;
    }

    /**
     * Outside enforced mode, the box mapped to the selected STB is returned; in enforced mode, the
     * box of the first STB id in HashMap iteration order. A missing mapping leaves uuid null, and
     * the lookup then returns null.
     */
    private VmsBox getSelectedVmsBox() {
        String uuid = null;
        if (!isEnforcedVms()) {
            String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
            uuid = muuIdnfo.get(stbId);
        } else {
            Iterator<String> iterator = muuIdnfo.keySet().iterator();
            String stbId;
            if (iterator.hasNext()) {
                stbId = iterator.next();
                uuid = muuIdnfo.get(stbId);
            }
        }
        return mVMSBoxInfo.get(uuid);
    }

    /**
     * Fallback for ProcessDTCPCertAsyncTask: the box of the first mapped STB id in iteration
     * order, ignoring the selection.
     */
    private VmsBox getdefaultSelectedVmsBox() {
        String uuid = null;

        Iterator<String> iterator = muuIdnfo.keySet().iterator();
        String stbId;
        if (iterator.hasNext()) {
            stbId = iterator.next();
            uuid = muuIdnfo.get(stbId);
        }
        return mVMSBoxInfo.get(uuid);
    }

    /**
     * In enforced mode the argument is replaced by the selected box's STB id. The known boxes are
     * then scanned for an exact, case-sensitive match of their STB id.
     */
    public boolean checkVMSBoxInDeviceList(String stbId) {
        if (isEnforcedVms() && getSelectedVmsBox() != null) {
            stbId = getSelectedVmsBox().getStbId();
        }
        if (mVMSBoxInfo != null) {
            Iterator<Map.Entry<String, VmsBox>> entries = mVMSBoxInfo.entrySet().iterator();
            while (entries.hasNext()) {
                VmsBox vms = entries.next().getValue();
                if (vms != null && stbId != null && stbId.equals(vms.getStbId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as checkVMSBoxInDeviceList, but it matches the STB ids held as keys of the out-of-home
     * map.
     */
    public boolean checkVMSBoxInDeviceListOOH(String stbId) {
        if (isEnforcedVms() && getSelectedVmsBox() != null) {
            stbId = getSelectedVmsBox().getStbId();
        }

        if (mVMSBoxInfo_OOH != null) {
            for (Map.Entry entry : mVMSBoxInfo_OOH.entrySet()) {
                if (stbId != null && stbId.equals(entry.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clear provsioning state
     *
     * @param uuid
     */
    private void clearProvisioningState(String uuid) {
        VmsBox vmsbox = mVMSBoxInfo.get(uuid);
        vmsbox.setAmIProvisioned(false);
        if (vmsbox.isRemoved())
            FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vmsbox.getStbId(), 3);
        else
            FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vmsbox.getStbId(), 0);

        if (isEnforcedVms())
            FiosTVApplication.getInstance().getPrefManager().setProvisionStateForApp(false);
    }


    public void clearBoxInfo() {
        if (mVMSBoxInfo != null)
            mVMSBoxInfo.clear();
        if (muuIdnfo != null)
            muuIdnfo.clear();
    }

    /**
     * Stored state 3 counts as removed only outside enforced mode; in enforced mode this is always
     * false.
     */
    public boolean isStbVMSRemoved(String stbId) {
        return ((FiosTVApplication.getInstance().getPrefManager().getProvisionStateForStbId(stbId) == 3) && !isEnforcedVms());
    }

    /**
     * Returns null when the STB id is unmapped or its uuid has no box.
     */
    public VmsBox getVmsBox(String stbId) {
        String uuid = null;

        if (muuIdnfo != null && muuIdnfo.size() > 0)
            uuid = muuIdnfo.get(stbId);

        VmsBox vmsBox = null;

        if (uuid != null && mVMSBoxInfo != null && mVMSBoxInfo.containsKey(uuid))
            vmsBox = mVMSBoxInfo.get(uuid);

        return vmsBox;
    }

    public void setMtrbl_wzrd_listner(TroubleShootWizardListner mtrbl_wzrd_listner) {
        this.mtrbl_wzrd_listner = mtrbl_wzrd_listner;
    }

    /**
     * Provision removed setup box
     *
     * @param stbId
     */
    public void provisionRemovedBox(String stbId) {
        // After the flag is set, the mobility check decides: a box still removed and not
        // provisioned shows the removed dialog, while a usable one follows the normal success
        // path, which may provision it.
        if (stbId == null || (stbId != null && stbId.isEmpty()))
            return;

        VmsBox vmsBox = getVmsBox(stbId);

        if (vmsBox != null) {
            MsvLog.d(TAG, "In provisionRemovedBox: Request to add device sent.");
            Toast.makeText(FiosTVApplication.getInstance().getApplicationContext(), "Request to add device sent.", Toast.LENGTH_SHORT).show();
            isProvisionRemovedBox = true;
            new GetIsMobilityEnabledCmd(this, vmsBox.getVmsIpAddress(), vmsBox.getUuid()).execute();
        }
    }

    public void sendVMSStatusBroadcast(int evt_type, boolean removedNotification) {
        // Listeners read evt_type and removed_notification; the callers in this class send -1, 1
        // and 2.
        Intent intent = new Intent();
        intent.setAction("com.vms.status.notification");
        intent.putExtra("evt_type", evt_type);
        intent.putExtra("removed_notification", removedNotification);
        FiosTVApplication.getActivityContext().sendBroadcast(intent);
    }

    /**
     * Only outside enforced mode: the XMPP data, base URL and error type are reset, and discovery
     * goes out through startXMPPSessionInOOH only if the blackboard's discovery-sent flag was
     * false. The flag is set to true before sending.
     */
    private BroadcastReceiver mSendDiscoveryAgainBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent1) {
            if (intent1 != null && intent1.getAction() != null && intent1.getAction().equals("send_xmpp_discovery_on_timeout")) {
                MsvLog.d(TAG, "In mSendDiscoveryAgainBroadcastReceiver");
                if (!isEnforcedVms()) {
                    VmsBlackboard.getInstance().clearXMPPData();
                    VmsBlackboard.getInstance().cleanBaseUrl();
                    VmsBlackboard.getInstance().set_xmpp_err_type(-1);
                    if (!VmsBlackboard.getInstance().isXmppDiscoverySent()) {
                        MsvLog.d(TAG, "mSendDiscoveryAgainBroadcastReceiver: Sent Discovery Now");
                        VmsBlackboard.getInstance().setXmppDiscoverySent(true);
                        sendVMSStatusBroadcast(-1, false);
                        VmsMobilityController.getInstance().startXMPPSessionInOOH();
                    }
                }
            }
        }
    };

    /**
     * Screen off marks the app as in the background and broadcasts event 0, but only once, because
     * the flag is checked first. Unlock (user present) broadcasts event 1 only if the app was
     * marked as in the background and is not in the background by the system check. Screen on
     * alone does nothing.
     */
    class ScreenReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsvLog.v(TAG, "BroadcastReceiver:Vmscontroller  onReceive...");
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                MsvLog.v(TAG, "Vmscontroller onReceive...ACTION_SCREEN_OFF");
                if (!Blackboard.getInstance().isAppInBackground()) {
                    Blackboard.getInstance().setAppInBackground(true);
                    CommonUtils.sendBroadcast(FiosTVApplication.getAppInstance().getApplicationContext(),
                            0, "com.jalrotor.appcollection.isappbackground.action.evt");
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // no action on screen on
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                MsvLog.v(TAG, "Vmscontroller onReceive...ACTION_USER_PRESENT");
                if (Blackboard.getInstance().isAppInBackground() && !(CommonUtils.isAppSentToBackground(FiosTVApplication.getAppInstance().getApplicationContext()))) {
                    MsvLog.v(TAG, "Vmscontroller onActivityResumed: WasInBackground");
                    Blackboard.getInstance().setAppInBackground(false);
                    CommonUtils.sendBroadcast(FiosTVApplication.getAppInstance().getApplicationContext(),
                            1, "com.jalrotor.appcollection.isappbackground.action.evt");
                }
            }
        }
    }

    /**
     * Keyed by STB id, so a repeated report for the same STB replaces its uuid rather than adding
     * a second entry.
     */
    public void setVMBox_Info_OOH(String stbId, String uuid) {
        if (mVMSBoxInfo_OOH != null) {
            if (mVMSBoxInfo_OOH.get(stbId) != null)
                mVMSBoxInfo_OOH.remove(stbId);

            mVMSBoxInfo_OOH.put(stbId, uuid);
        }
    }

    public void removeVMBox_Info_OOH(String stbId) {
        if (mVMSBoxInfo_OOH != null && mVMSBoxInfo_OOH.get(stbId) != null) {
            mVMSBoxInfo_OOH.remove(stbId);
        }
    }

    /**
     * Runs when no reply to the XMPP discovery message arrived in time.
     */
    public Runnable DiscoveryTimeOut = new Runnable() {
        public void run() {
            VmsBlackboard.getInstance().set_xmpp_err_type(6);
            VmsBlackboard.getInstance().cleanBaseUrl();
            MsvLog.d("XMPP", "Discovery Time_out ");
            CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), 6, "com.vms.status.notification");
        }
    };

    private void registerSendXMPPDiscovery() {
        //registers to receive discovery action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send_xmpp_discovery_on_timeout");
        // Called on every initVmsMobilitySDK run that passes the bootstrap check; closeVMS_SDK
        // unregisters this receiver.
        FiosTVApplication.getInstance().getApplicationContext().registerReceiver(mSendDiscoveryAgainBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void deleteDtcpHome() {
        // Uses the path saved by provisionDevice, so it works even when this instance never
        // fetched certificate info.
        String certPath = FiosTVApplication.getInstance().getPrefManager().getVMSCertiPathInPref();
        MsvLog.d(TAG, "deleteDtcpHome: Path:" + certPath);
        if (!TextUtils.isEmpty(certPath)) {
            Util.deleteFolder(certPath);
            VMSUtils.showToastMessage("cleanup success");
        } else {
            VMSUtils.showToastMessage("DtcpHome: path not found");
        }
    }

    /**
     * The XMPP data and base URL are cleared on every call, but the dialog appears only while none
     * is showing.
     */
    public void showUnathorizedMessage(String stbID) {
        MsvLog.d(TAG, "show UnathorizedMessage");
        VmsBlackboard.getInstance().clearXMPPData();
        VmsBlackboard.getInstance().cleanBaseUrl();
        FiosError error = AppUtils.getErrorObject("FM0047");
        String title = error.getErrorTitle();
        String reason = error.getErrorMessage();

        if (!isUnauthorizedMsgShown) {
            isUnauthorizedMsgShown = true;
            CommonUtils.showFiOSAlertDialog(1, unauthorizedErrorReceiver, title, reason, 0, FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.btn_str_OK),
                    null, null, false, true, FiosTVApplication.getActivityContext());
        }


    }

    /**
     * With a null Handler, a ResultReceiver runs onReceiveResult on the thread that calls send.
     */
    private ResultReceiver unauthorizedErrorReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 101: // dialog dismissed
                    isUnauthorizedMsgShown = false;
                    break;
            }
        }
    };

    public void showProvisioningFailureMsg() {
        MsvLog.d(TAG, "show ProvisioningFailureMsg");
        // Resetting the start marker to -1 keeps the 1000 checks in processCommandError from
        // showing this dialog twice for one flow.
        VMSUtils.vmsProvisionStartsFrom = -1;
        FiosError error = AppUtils.getErrorObject("VMS_9209");
        String title = error.getErrorTitle();
        String reason = error.getErrorMessage();
        CommonUtils.showFiOSAlertDialog(1, null, title, reason, 0, FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.btn_str_OK),
                null, null, false, true, FiosTVApplication.getActivityContext());

    }

    public void removeListener() {
    }

    public void setForceCertDownload() {
    }

    /**
     * Downloads new certificates with the token from InitProvisioningCmd, passing the two corrupt
     * flags so the SDK knows which to replace. Only the success flag crosses to onPostExecute.
     */
    public class ProcessDTCPCertAsyncTask extends FiOSBackgroundAsyncTask<String, Void, Void> {

        String token;
        boolean bCertificatesDownloaded = false;

        public ProcessDTCPCertAsyncTask(String token) {
            this.token = token;
        }

        @Override
        protected Void doInBackground(String urls[]) {
            if (mVzmApi != null) {
                try {
                    try {
                        mVzmApi.vzmInitializeProvisioningCertificate(mDtcpCertCorrupt, mSSLCertCorrupt, token);
                        // The flag is set only when the SDK call returns without an exception.
                        bCertificatesDownloaded = true;
                    } catch (NullPointerException e) {

                        MsvLog.e(TAG, e);
                    }

                    HydraAnalytics.getInstance().logCertificatesDownloadedFromOpusStatus("44.0", "certificate downloaded from Opus successfully");
                } catch (VzmException.VzmDevIntegrityFailureException e) {
                    Message msg = new Message();
                    msg.obj = "VMS_1050";
                    VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), e, msg, false);
                    MsvLog.d(TAG, "VzmDevIntegrityFailureException");

                } catch (VzmException.VzmNotConnectedException e) {

                    Message msg = new Message();
                    msg.obj = "VMS_1052";
                    VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), e, msg, false);
                    MsvLog.d(TAG, "VzmNotConnectedException");


                } catch (VzmException.VzmProvServerUnavailableException e) {

                    Message msg = new Message();
                    msg.obj = "VMS_1051";
                    VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), e, msg, false);
                    MsvLog.d(TAG, "VzmProvServerUnavailableException");
                } catch (VzmException.VzmProvServerFailureException prvException) {
                    MsvLog.e(TAG, prvException);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // The flags are cleared before the SDK restarts, so the provisioning below takes the
            // normal path. If the restart finds invalid certificates again, the flags are set
            // again and the token path repeats. The restart goes through vzmCloseSdk rather than
            // closeVMS_SDK, so box maps and receivers are kept.
            if (bCertificatesDownloaded) {
                MsvLog.d(TAG, "vzmInitializeProvisioningCertificate:true");
                MsvLog.d(TAG, "startProvisiong(String uuid) success");
                //Certificates downloaded now provision Device
                //Set flags to false that were set during inited process
                mSSLCertCorrupt = false;
                mDtcpCertCorrupt = false;
                mVzmApi.vzmCloseSdk();
                VMSHttpsUtils.getInstance(mContext).cleanUpSSL();
                initVmsMobilitySDK(false);
                // The selected box is preferred, then the first mapped one. With no box at all,
                // the failure inside the try is swallowed and nothing is provisioned.
                VmsBox vms = getSelectedVmsBox();
                if (vms == null)
                    vms = getdefaultSelectedVmsBox();

                try {
                    MsvLog.prodLogging(TAG_PROD, "Files Downloaded success: stbId:" + vms.getStbId());
                    startProvisioning(vms.getStbId(), false);
                } catch (Exception e) {
                }
            } else {
                MsvLog.d(TAG, "vzmInitializeProvisioningCertificate:false");
                MsvLog.d(TAG, "startProvisiong(String uuid) failed");
                // A failed download reports code 2 to the listener and stops; nothing retries it.
                if (mProvisioningListener != null) {
                    mProvisioningListener.onProvisionError(2);
                }
                HydraAnalytics.getInstance().logCertificatesDownloadedFromOpusStatus("44.1", "certificate download from Opus failed");
                MsvLog.prodLogging(TAG_PROD, "Files Downloaded failure");
            }
        }
    }//End Of FiosAsyncTask


    /**
     * RegisterDeviceWithVMSBoxAsyncTask
     */
    public class RegisterDeviceWithVMSBoxAsyncTask extends FiOSBackgroundAsyncTask<String, Void, Void> {
        /**
         * The account name is read when the task is constructed; REMOTE true is passed to
         * vzmRegisterDevice.
         */
        final String USER_ACC_ID = FiosTVApplication.GetMsvAppData().getUserName();
        final boolean REMOTE = true;
        boolean status = false;
        VmsBox vmsBox;

        boolean isSelectionRequired = false;

        public RegisterDeviceWithVMSBoxAsyncTask(VmsBox vms, boolean shouldSetStreamingSource) {
            this.vmsBox = vms;
            isSelectionRequired = shouldSetStreamingSource;
        }

        @Override
        protected Void doInBackground(String urls[]) {
            try {
                MsvLog.d(TAG, "RegisterDeviceWithVMSBoxAsyncTask: started");
                mVzmApi.vzmRegisterDevice(vmsBox.getUuid(), USER_ACC_ID, REMOTE);
                status = true;
            } catch (Exception e2) {
                MsvLog.e(TAG, "Exception: " + e2.getClass().getName() + " --" + e2.getMessage());
                status = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Success hands the box address, STB id and selection flag to ProvisionedSuccessCmd,
            // whose result reaches processOnCommandSuccess. Failure sets the stored state to 0 and
            // is handled like a ProvisionedSuccessCmd error.
            if (status) {
                VMSUtils.showToastMessage("VMS Registration success");

                if (vmsBox != null)
                    MsvLog.prodLogging(TAG_PROD, "VMS SDK Registration success: STB ID:" + vmsBox.getStbId());

                new ProvisionedSuccessCmd(VmsMobilityController.this, vmsBox.getVmsIpAddress(), vmsBox.getStbId(), isSelectionRequired).execute();

            } else {
                try {
                    if (vmsBox != null) {
                        FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(vmsBox.getStbId(), 0);
                        MsvLog.prodLogging(TAG_PROD, "VMS SDK Registration Failed: STB ID:" + vmsBox.getStbId());
                    }
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                }
                // In case of failure, dispatch on Provision Error
                if (mProvisioningListener != null) {
                    if (!mAutoProvisioningNextDevice) {
                        mProvisioningListener.onProvisionError(2);

                    }
                }
                if (mAutoProvisioningNextDevice && vmsBox.getStbId() != null) {
                    FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(vmsBox.getStbId(), true);
                    mAutoProvisioningNextDevice = false;
                }
                setProvisionApiRequestStatus(false);
                VMSUtils.showToastMessage("VMS Registration failed");

            }
        }
    }//End Of FiosAsyncTask


    /**
     * UnRegisterDeviceWithVMSBoxAsyncTask
     */
    public class UnRegisterDeviceWithVMSBoxAsyncTask extends FiOSBackgroundAsyncTask<String, Void, Void> {
        /**
         * The account name is read when the task is constructed.
         */
        final String USER_ACC_ID = FiosTVApplication.GetMsvAppData().getUserName();
        final boolean REMOTE = false;
        boolean status = false;
        VmsBox vmsBox;
        boolean enableNotification = false;

        public UnRegisterDeviceWithVMSBoxAsyncTask(VmsBox vms, boolean shouldNotify) {
            this.vmsBox = vms;
            this.enableNotification = shouldNotify;
        }

        @Override
        protected Void doInBackground(String urls[]) {
            try {
                // The box is marked unregistered only after the SDK call succeeds, which is what
                // lets deleteContentForNextBox skip it on the next pass.
                mVzmApi.vzmUnRegisterDevice(vmsBox.getUuid());
                vmsBox.setRegistered(false);

                if (mVMSBoxInfo != null)
                    mVMSBoxInfo.put(vmsBox.getUuid(), vmsBox);
                status = true;
            } catch (Exception e2) {
                MsvLog.e(TAG, e2);
                status = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Success clears the stored state (3 if the box is removed, else 0), tells the
            // listener, sets the selected STB's quantumgridstatus preference to 1 and resets the
            // box's message-shown flag. Only success continues the chain through
            // deleteContentForNextBox.
            if (status) {
                clearProvisioningState(vmsBox.getUuid());

                if (mProvisioningListener != null) {
                    mProvisioningListener.onUnProvisionSuccess();
                }
                if (vmsBox != null)
                    VMSUtils.showToastMessage("VMS UnRegistration success: " + vmsBox.getUuid());
                String currentSelectedSTB = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                if (!TextUtils.isEmpty(currentSelectedSTB))
                    FiosTVApplication.getInstance().getPrefManager().setPrefInt(currentSelectedSTB + "_quantumgridstatus", 1);
                FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(vmsBox.getStbId(), false);
                MsvLog.prodLogging(TAG_PROD, "VMS UnRegistration success" + vmsBox.getStbId());

            } else {
                if (mProvisioningListener != null) {
                    mProvisioningListener.onUnProvisionError(2);
                }
                VMSUtils.showToastMessage("VMS UnRegistration failed");
                try {
                    MsvLog.prodLogging(TAG_PROD, "VMS UnRegistration failure" + vmsBox.getStbId());
                } catch (Exception e) {

                }
            }

            //Handle for next box
            if (status)
                deleteContentForNextBox();

        }
    }//End Of FiosAsyncTask


    /**
     * DeleteOnMobileContent
     */
    public class DeleteOnMobileContent extends FiOSBackgroundAsyncTask<String, Void, Void> {

        private String uuid;

        public DeleteOnMobileContent(String uuid) {
            this.uuid = uuid;
        }

        @Override
        protected Void doInBackground(String urls[]) {
            // The database queries take no uuid, so every completed download is deleted and every
            // download in progress cancelled, whichever box it came from. The finally block wipes
            // the stored rows even if an SDK deletion throws.
            try {
                // remove all the files from storage
                //fetch all download list from database
                ArrayList<DVRProgram> mDownloadedVmsBoxfinish = VMSDatabaseQueryManager.getInstance().getDownloadCompletedProgramsList();
                ArrayList<DVRProgram> mDownloadedVmsBoxUnfinish = VMSDatabaseQueryManager.getInstance().getDownloadingProgramsList();
                for (DVRProgram pr : mDownloadedVmsBoxfinish) {
                    VmsDownloadManager.getInstance().deleteProgramFromSDK(pr, false);
                }
                if (mDownloadedVmsBoxUnfinish != null) {
                    for (DVRProgram pr : mDownloadedVmsBoxUnfinish) {
                        VmsDownloadManager.getInstance().cancelDownloadingProgramOnUnprovision(pr);
                    }
                }
            } finally {
                VMSDatabaseQueryManager.getInstance().deleteOnUPprovision();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            //Update UI
            VmsDownloadManager.getInstance().updateUIOnUnprovision();
            // Unregistration follows deletion. An unknown uuid hands null to unregisterVMSBox,
            // whose task then fails in the background and reports onUnProvisionError(2).
            VmsBox vmsBox = mVMSBoxInfo.get(uuid);
            unregisterVMSBox(vmsBox, false);
        }
    }


}
