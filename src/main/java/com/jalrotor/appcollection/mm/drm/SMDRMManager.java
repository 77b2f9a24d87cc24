/*
 * Wraps a DRM client (MSC) in a singleton manager that creates and initialises the client, checks
 * device integrity, registers the device with the rights server, acquires and checks content
 * licences, unregisters, and starts playback of downloaded and streamed titles. Registration and
 * licence acquisition run one at a time on a single-thread executor and report back through
 * Handler Messages, with a numeric status in arg1 that getErrorReasonMsgStr turns into user text.
 * Stream preparation runs on plain threads and reports to the player through local broadcasts
 * whose action is "com.mmi.VideoInfo" plus a per-playback suffix. A constructor must run first,
 * through getSMDRMManagerInstance or createSMDRMManagerInstance, because the static methods depend
 * on the static context and LocalBroadcastManager it stores. Request details are kept in fields
 * inherited from DRMManager and are overwritten by every licence or stream request.
 */
package com.jalrotor.appcollection.mm.drm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;
import com.motorola.android.wmdrm.RightsInfo;
import com.qualelia.client.MSC;
import com.qualelia.client.exceptions.CommunicationFailureMSCException;
import com.qualelia.client.exceptions.ContentFormatNotSupportedMSCException;
import com.qualelia.client.exceptions.DetectedRootedDeviceMSCException;
import com.qualelia.client.exceptions.FailureMSCException;
import com.qualelia.client.exceptions.InsufficientPlaybackRightsMSCException;
import com.qualelia.client.exceptions.InsufficientRightsMSCException;
import com.qualelia.client.exceptions.InvalidRegistrationMSCException;
import com.qualelia.client.exceptions.LocalPersistentRightsNotFoundMSCException;
import com.qualelia.client.exceptions.NoAccessRightsMSCException;
import com.qualelia.client.exceptions.NotInitializedMSCException;
import com.qualelia.client.exceptions.SDCARDNotMountedMSCException;
import com.qualelia.client.exceptions.SecurityThreatMSCException;
import com.telvinex.player.VODPlayerActivity;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * The single instance is kept in the inherited smDRMMgr field and is tagged with DRMType 1
 * whenever this class creates it.
 */
public class SMDRMManager extends DRMManager {

    private static final String TAG = "SMDRMSERVICE";
    public static final String LOCALHOST_IP = "127.0.0.1";
    /**
     * Basic registration payload with user id and domain. For example, formatting with "u1" and
     * "d1" gives "<user><id>u1</id><domain>d1</domain></user>".
     */
    public static final String mREGXMLConstant = "<user><id>%s</id><domain>%s</domain></user>";
    /**
     * Extended registration payload that also carries the auth token and device type. It is used
     * when live-TV DRM is enabled, and registerDeviceIDforDRM always uses it.
     */
    public static final String mDRM_REGXMLConstant = "<user><id>%s</id><domain>%s</domain><vzAuthToken >%s</vzAuthToken ><vzDeviceType >%s</vzDeviceType ></user>";
    /**
     * Stays null until init succeeds. It is volatile so that a client published by the background
     * init thread is visible to callers on other threads.
     */
    private volatile MSC motoSecureClient = null;
    private static final String CLASSTAG = "SMDRMManager";

    /**
     * Uknown means the integrity check could not finish, for example because the client failed to
     * initialise. getDeviceRootedMode reports it as not rooted, while isSecurieMediaDRMAvailable
     * reports it as unavailable.
     */
    private enum RootedMode {
        False, Uknown, True
    }

    /**
     * Set by the six-argument playStream and handed to the next playVideo call, which puts it into
     * the player intent once and then clears it.
     */
    private VodPlayUrlObj vodPlayUrlObj = null;

    /**
     * A single worker thread, so registration and licence tasks run strictly in the order they
     * were submitted and never overlap.
     */
    private ExecutorService taskExecutor = null;
    private String mContentName;
    /**
     * Suffix of the broadcast action for the current VOD stream. playVideo writes it before
     * starting the prepare thread, and InitilizeVODPlayer reads it on that thread, so a newer
     * playVideo call redirects broadcasts from any still-running older prepare.
     */
    private String strIntentInfo;
    /**
     * Static, and overwritten by every constructor call. Static helpers such as
     * environmentHasChanged, InitilizePlayer and registerDeviceIDforDRM read it, so it is null
     * until an instance has been built.
     */
    private static Context mContext;
    /**
     * Holds only the most recently submitted registration or licence task; each submission
     * replaces it.
     */
    private FutureTask<Object> futureTask;
    /**
     * Static broadcaster bound to the context of the latest constructor call. The static streaming
     * helpers use it to reach the player.
     */
    private static LocalBroadcastManager localBM;

    /**
     * Cached integrity result. True is never rechecked; False and Uknown lead
     * checkIfDeviceIsRooted to run the device integrity check again.
     */
    private RootedMode isRooted = RootedMode.Uknown;

    /**
     * Stores the context and broadcaster statically, creates the one-thread executor, then creates
     * the client either on a new thread or on the caller's thread. Init failures are only logged:
     * the field stays null and createMotoSecureClient retries on the next call that uses it.
     */
    private SMDRMManager(Context context, boolean async) {
        mContext = context;
        localBM = LocalBroadcastManager.getInstance(mContext);
        taskExecutor = Executors.newFixedThreadPool(1);
        // With async, the constructor returns before the client exists. Code that runs right after
        // construction can therefore find motoSecureClient still null, which registerDevice checks
        // for.
        if (async) {
            Thread MotoSecureClientThread = new Thread() {
                public void run() {

                    try {
                        createMotoSecureClient();
                    } catch (Exception e) {
                        MsvLog.e(TAG, "Init Failed - " + e.getMessage());
                    }

                }
            };
            MotoSecureClientThread.start();
        } else {
            // Synchronous path used by createSMDRMManagerInstance, so the client is ready, or has
            // failed, by the time the instance is published.
            try {
                createMotoSecureClient();
            } catch (Exception e) {
                MsvLog.e(TAG, "Init Failed - " + e.getMessage());
            }
        }
    }

    /**
     * Lazily creates and initialises the SDK client once; if init throws, the field stays null
     * and a later call retries init.
     */
    private synchronized void createMotoSecureClient() throws Exception {
        // The check sits inside a synchronized method, so concurrent callers such as the init
        // thread and checkIfDeviceIsRooted create at most one client.
        if (motoSecureClient == null) {
            MSC client = new MSC();
            client.init(FiosTVApplication.getInstance(), true);
            // Assigned only after init returns, so the volatile field never exposes a client whose
            // init has not finished.
            motoSecureClient = client;
        }
    }

    /**
     * Returns true only when an integrity check has reported a rooted device; an unknown result is
     * reported as false.
     */
    public boolean getDeviceRootedMode(Context context) {
        checkIfDeviceIsRooted(context);
        if (isRooted == RootedMode.False) {
            return false;
        } else if (isRooted == RootedMode.True) {
            return true;
        }

        // Reached when the state is Uknown, for example after an init failure or an unexpected SDK
        // error.
        return false;
    }

    /**
     * SecureMedia DRM is available only when the device is known not to be rooted.
     */

    public boolean isSecurieMediaDRMAvailable(Context context) {
        // Runs the integrity check first, then treats only a confirmed non-rooted device as able
        // to use this DRM.
        checkIfDeviceIsRooted(context);
        return isRooted == RootedMode.False;
    }


    /**
     * The public factories use this constructor for lazy creation, so the client is initialised on
     * a background thread.
     */
    private SMDRMManager(Context context) {
        this(context, true);
    }

    /**
     * The caller reads the isRooted field rather than this return value. Once True is recorded,
     * later calls return at once without calling the SDK.
     */
    private RootedMode checkIfDeviceIsRooted(Context context) {
        if (isRooted == RootedMode.True) {
            return isRooted;
        } else {
            try {
                // Makes sure the client exists. An init failure lands in the generic catch and
                // records Uknown.
                createMotoSecureClient();
                motoSecureClient.checkDeviceIntegrity();
                // Reached only when checkDeviceIntegrity returns without throwing.
                isRooted = RootedMode.False;

            } catch (DetectedRootedDeviceMSCException e) {
                MsvLog.d(CLASSTAG, e.getMessage());
                isRooted = RootedMode.True;
            } catch (Exception e) {
                MsvLog.d(CLASSTAG, e.getMessage());
                isRooted = RootedMode.Uknown;
            }
        }

        return isRooted;
    }

    /**
     * Lazy, unsynchronised singleton that uses asynchronous client init. Later calls return the
     * existing instance and ignore the context passed in.
     */
    public static SMDRMManager getSMDRMManagerInstance(Context context) {
        if (smDRMMgr == null) {
            smDRMMgr = new SMDRMManager(context);
            smDRMMgr.DRMType = 1;
        }
        return (SMDRMManager) smDRMMgr;
    }

    /**
     * Always replaces the current singleton with a new instance whose client is initialised
     * synchronously, and resets the static context and broadcaster.
     */
    public static void createSMDRMManagerInstance(Context context) {
        smDRMMgr = new SMDRMManager(context, false);
        smDRMMgr.DRMType = 1;
    }

    /**
     * Queues device registration on the executor and returns the FutureTask so the caller can wait
     * on it. The handler receives a Message with what 19: arg1 20 on success, 21, 23, 24 or 26
     * when an exception was caught, and obj holding a success or failure text.
     */
    public FutureTask<Object> registerDevice(final Handler mHandler) {

        String userXml = String.format(mREGXMLConstant, Session.getAccount()
                .getUserId(), MsvProfileUtils.getMsvProfileDomain());
        // The Message is obtained on the caller's thread but filled in and sent from the executor
        // thread.
        final Message msg = Message.obtain();
        msg.what = 19;

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Starts at 0, so when the client is already registered and the environment is
                // unchanged, skipping OTT_register still counts as success.
                int registerResult = 0;
                boolean mSuccess = false;

                try {
                    String userXml = String.format(mREGXMLConstant, Session
                            .getAccount().getUserId(), MsvProfileUtils
                            .getMsvProfileDomain());

                    // With a null client nothing is attempted, and mSuccess stays false. arg1
                    // keeps the 0 that Message.obtain gives, and obj says registration failed.
                    if (motoSecureClient != null) {
                        // For live-TV DRM, the device type, token and WAN IP are set as HTTP
                        // parameters, and the extended payload with token and device type replaces
                        // the basic one.
                        if (CommonUtils.isLiveTVdrmEnable()) {
                            Activation mActivation = Session.getActivation();
                            String vzdevicetype = ApiConfig.getDeviceType(mContext);
                            motoSecureClient.setHttpParam("vzdevicetype", vzdevicetype);
                            motoSecureClient.setHttpParam("vztoken", mActivation.getVzToken());
                            motoSecureClient.setHttpParam("vzdeviceip", mActivation.getWanIp());
                            String userID = Session.getAccount().getUserId();
                            String domain = MsvProfileUtils.getMsvProfileDomain();
                            String token = CommonUtils.getToken();
                            String deviceType = ApiConfig.getDeviceType(mContext);
                            userXml = String.format(mDRM_REGXMLConstant, userID, domain, token, deviceType);
                        }
                        boolean isRegistered;
                        try {
                            isRegistered = motoSecureClient.OTT_checkRegistration();
                        } catch (NotInitializedMSCException e) {
                            //If not registered yet it will raise an exception. We should ignore it and continue.
                            // If user registered with different environment then register it
                            MsvLog.e(TAG, e);
                            isRegistered = false;
                        }
                        // Registers again even when already registered if the stored app
                        // environment differs from the previous one, so the registration matches
                        // the current server.
                        if (!isRegistered || environmentHasChanged()) {
                            registerResult = motoSecureClient.OTT_register(
                                    FiOSEnvironment.SECURE_MEDIA_SERVER_URL,
                                    DeviceIdentity
                                            .getId(FiosTVApplication.getAppContext()),
                                    userXml);
                        }
                        // Success is set when OTT_register was skipped or returned 0; a non-zero
                        // result or an exception leaves it false.
                        mSuccess = registerResult == 0;
                        MsvLog.d(CLASSTAG, "SM SDK VERSION ::"
                                + registerResult);
                    }
                } catch (CommunicationFailureMSCException e) {
                    HydraAnalytics.getInstance().logSecureMediaLibrary(e);
                    MsvLog.e(
                            CLASSTAG,
                            "registerDevice caught CommunicationFailureMSCException \n\n\n",
                            e);
                    // 21, 23, 24 and 26 all map to the same device-registration text in
                    // getErrorReasonMsgStr; they differ only in which exception was caught.
                    msg.arg1 = 21;
                } catch (MalformedURLException e) {
                    HydraAnalytics.getInstance().logSecureMediaLibrary(e);
                    MsvLog.e(CLASSTAG,
                            "registerDevice caught MalformedURLException \n\n\n",
                            e);
                    msg.arg1 = 23;
                } catch (FailureMSCException e) {
                    HydraAnalytics.getInstance().logSecureMediaLibrary(e);
                    MsvLog.e(CLASSTAG,
                            "registerDevice caught FailureMSCException \n\n\n",
                            e);
                    msg.arg1 = 24;
                } catch (Exception e) {
                    HydraAnalytics.getInstance().logSecureMediaLibrary(e);
                    MsvLog.e(CLASSTAG, "registerDevice caught general Exception "
                            + e.getMessage() + "\n\n", e);
                    msg.arg1 = 26;
                }

                // Success overwrites arg1 with 20. On failure, arg1 keeps the exception code set
                // above, or 0 when the client was null or OTT_register returned non-zero.
                if (mSuccess) {
                    msg.arg1 = 20;
                    msg.obj = "DEVICE REGISTRATION SUCCESS";
                } else {
                    msg.obj = "DEVICE REGISTRATION FAILED";
                    HydraAnalytics.getInstance().logSecureMediaLibrary(
                            new Exception((String) msg.obj));
                }

                // Without a handler, the outcome can only be observed as completion of the
                // returned FutureTask, whose result is always null.
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }

        };

        // A null result is passed because the Runnable produces no value; this FutureTask also
        // replaces whatever the futureTask field held before.
        futureTask = new FutureTask<Object>(task, null);
        taskExecutor.submit(futureTask);

        return futureTask;
    }

    @Override
    public void isLicenseValid(String contentName, Handler handler) {

    }

    /**
     * Queues getSMDRMLicense on the executor and returns at once. The outcome arrives on the
     * handler as a Message with what 999.
     */
    @Override
    public void getLicense(final String contentName, final String userId, final String domain, final String prodId, final String transactionId,
                           final Handler mHandler, final String mediaID, final String packageTypeID, final String rentalType, final boolean isSub, final String contentID, final ContentDetail m_product) {

        final Runnable task = new Runnable() {

            @Override
            public void run() {

                getSMDRMLicense(contentName, userId, domain, prodId, transactionId, mHandler, mediaID, packageTypeID, rentalType, isSub, contentID, m_product);

            }

        };
        // The field is overwritten here too, so it tracks whichever registration or licence task
        // was submitted last.
        futureTask = new FutureTask<Object>(task, null);

        taskExecutor.submit(futureTask);
    }

    /**
     * Fills the inherited request fields, builds the appData XML, and calls OTT_acquireRights
     * unless a valid local licence already exists. Each exception type is mapped to a status code,
     * and the code is sent as arg1 with a text in obj. 0 means success; the other codes are listed
     * in getErrorReasonMsgStr.
     */
    private void getSMDRMLicense(final String contentName,
                                 final String userId, final String domain, final String prodId, final String transactionId,
                                 final Handler mHandler, final String mediaID, final String packageTypeID, final String m_RentalType, final boolean isSub, final String contentID, final ContentDetail m_product) {
        MsvLog.v(CLASSTAG, "Acquiring Rights for content :: "
                + contentName);
        mContentName = contentName;

        String rightsResponse = "";
        String errorMsgString = "Get Licnese Exception: ";
        final Message msg = Message.obtain();
        msg.what = 999;
        // This generic value never reaches the handler, because arg1 is always set from statusCode
        // before sending.
        msg.arg1 = 2; // reset to generic error

        int statusCode = 0;
        mContentName = contentName;
        // User and domain are read from the current session and profile here.
        mUserId = Session.getAccount().getUserId();
        mDomain = MsvProfileUtils.getMsvProfileDomain();
        mProductId = prodId;
        mPurchaseId = transactionId;
        mMediaID = mediaID;
        mPackageTypeID = packageTypeID;
        mRentalType = m_RentalType;
        mIsSub = isSub;
        mContentId = contentID;
        String appData = "";

        // A subscription request names the content item and offer type SUB; otherwise the purchase
        // form names product, purchase id and rent type. Both ask for the SMSD format and carry
        // the device id and access point.
        if (mIsSub) {
            appData = String
                    .format("<MSVApp>"
                                    + "<user>%s</user>"
                                    + "<domain>%s</domain>"
                                    + "<accessPoint>%s</accessPoint>"
                                    + "<OfferType>SUB</OfferType>"
                                    + "<contentItemID>%s</contentItemID>"
                                    + "<deviceID>%s</deviceID>"
                                    + "<format>SMSD</format>"
                                    + "</MSVApp>", mUserId, mDomain,
                            UrlComposer.sm_accesspoint, mContentId,
                            DeviceIdentity.getId(FiosTVApplication.getInstance()),
                            mRentalType);
        } else {
            appData = String
                    .format("<MSVApp>"
                                    + "<user>%s</user>"
                                    + "<domain>%s</domain>"
                                    + "<accessPoint>%s</accessPoint>"
                                    + "<prodID>%s</prodID>"
                                    + "<purchaseID>%s</purchaseID>"
                                    + "<deviceID>%s</deviceID>"
                                    + "<format>SMSD</format>"
                                    + "<rentType>%s</rentType>"
                                    + "</MSVApp>", mUserId, mDomain,
                            UrlComposer.sm_accesspoint, mProductId,
                            mPurchaseId,
                            DeviceIdentity.getId(FiosTVApplication.getInstance()),
                            mRentalType);
        }

        try {
            MsvLog.i(CLASSTAG, "SECUREMEDiA :: AppData = " + appData);

            // A licence that is still valid locally skips the network request, and the method then
            // reports success just as a fresh acquisition does.
            if (!isLicenseValid(contentName)) {

                // appData is URL-encoded with URLEncoder's single-argument form before being
                // handed to the SDK.
                rightsResponse = motoSecureClient.OTT_acquireRights(mContentName, URLEncoder.encode(appData), null, 0);
            } else {
                MsvLog.i(CLASSTAG,
                        "SECUREMEDiA VALID LICENSE ALREADY EXISTS:: ContentName = "
                                + contentName);
            }

            // Reached both after a successful acquisition and when a valid licence was already
            // present, so either case yields status 0.
            statusCode = 0;
            errorMsgString = "acquireRights Success";

            MsvLog.v(CLASSTAG, ">>>> SM acquireRight succeess :: "
                    + rightsResponse);
            // Runs only when acquisition succeeded or was skipped; it is not called on any
            // exception path.
            onHttpAfterLicenseInstallation(true);
        } catch (FileNotFoundException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 2;
        } catch (ContentFormatNotSupportedMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 3;
        } catch (InsufficientRightsMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 5;
        } catch (CommunicationFailureMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 6;
        } catch (InvalidRegistrationMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 7;
        } catch (FailureMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 8;
        } catch (SDCARDNotMountedMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 9;
        } catch (NoAccessRightsMSCException e) {
            // For no-access errors, the server's app response is used instead of the exception
            // message. Its leading number becomes the status, so "2048-expired" gives 2048, which
            // has its own rental-expired text. Any response whose number cannot be read falls back
            // to 10.
            String appResp = e.getAppResp();

            // take action for errors
            errorMsgString = errorMsgString + appResp;

            statusCode = getMSVErrorCodefromAppResponse(appResp);

            if (statusCode <= 0) {
                statusCode = 10;
            }
        } catch (SecurityThreatMSCException e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 11;
        } catch (Exception e) {
            errorMsgString = errorMsgString + e.getMessage();
            statusCode = 13;
        }

        // obj carries either "acquireRights Success" or the failure prefix followed by the
        // exception detail.
        msg.obj = errorMsgString;
        msg.arg1 = statusCode;

        if (msg.arg1 != 0) {
            MsvLog.e(CLASSTAG, "Get License Error code:: " + statusCode + " error msg" + errorMsgString);
        } else {
            MsvLog.e(CLASSTAG, "Get License Success:: " + statusCode);
            // A download event is tracked only on success and only when a product object was
            // supplied.
            if (m_product != null) {
                TrackingHelper.trackDownloadEvent(m_product, null);
            }
        }

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Parses the number before the first "-". "2048-Rental expired" gives index 4, substring
     * "2048", and so 2048. The input is not trimmed, so " 2048-x" fails to parse and gives -1. A
     * leading "-" leaves an empty substring, which also gives -1, and a null input is caught as an
     * exception and gives -1.
     */
    private int getMSVErrorCodefromAppResponse(String appResponse) {
        int msvErrorCode = -1;
        int seperatorIndex = 0;

        try {
            seperatorIndex = appResponse.indexOf("-");
            if (seperatorIndex < 0) {
                return -1;
            }
            msvErrorCode = Integer.parseInt(appResponse.substring(0,
                    seperatorIndex));
        } catch (Exception e) {
            return -1;
        }

        // Zero and negative numbers are folded into -1, so the caller's "<= 0" test catches every
        // unusable value.
        return (msvErrorCode <= 0 ? -1 : msvErrorCode);
    }

    /**
     * Stores the play-URL object for the following playVideo call, which attaches it to the player
     * intent and clears it, then delegates.
     */
    public int playStream(Context context, StreamingItem streamingItem, String url, long nPT,
                          Handler mHandler, VodPlayUrlObj vodPlayUrlObj) {
        this.vodPlayUrlObj = vodPlayUrlObj;
        return playStream(context, streamingItem, url, nPT, mHandler);
    }
    /**
     * Starts an encrypted HLS stream. It returns 40 when the player was launched, 31 when the
     * product-details screen is not running, 50 when the client is null, and 60 on any exception.
     * The appData built here is passed unencoded, with fixed access point "AND001" and format
     * HLS_SM_SD.
     */
    public int playStream(Context context, StreamingItem streamingItem, String url, long nPT,
                          Handler mHandler) {
        int statusCode = 31;

        mContentName = streamingItem.contentName;
        mUserId = Session.getAccount().getUserId();
        mDomain = MsvProfileUtils.getMsvProfileDomain();
        mContentId = streamingItem.contentID;
        mProductId = streamingItem.mProductId;
        mPurchaseId = streamingItem.mTransId;
        mMediaID = streamingItem.mMediaID;
        mPackageTypeID = streamingItem.mPackageTypeID;
        mRentalType = streamingItem.mRentalType;
        mIsSub = streamingItem.mIsSub;
        mContentId = streamingItem.contentID;

        // Device id and rental type come from the streaming item here, while getSMDRMLicense reads
        // the device id from DeviceIdentity.
        String deviceId = streamingItem.deviceID;
        String rentalType = streamingItem.mRentalType;
        String seriesName = streamingItem.name;
        String episodeName = streamingItem.episodeName;
        int purchaseType = streamingItem.mPurchaseType;


        try {
            String appData = "";
            if (mIsSub) {
                appData = String
                        .format("<MSVApp>"
                                        + "<user>%s</user>"
                                        + "<domain>%s</domain>"
                                        + "<accessPoint>%s</accessPoint>"
                                        + "<contentItemID>%s</contentItemID>"
                                        + "<deviceID>%s</deviceID>"
                                        + "<OfferType>SUB</OfferType>"
                                        + "<format>HLS_SM_SD</format>"
                                        + "</MSVApp>", mUserId, mDomain,
                                "AND001", mContentId, deviceId);
            } else {
                appData = String.format("<MSVApp>" + "<user>%s</user>"
                                + "<domain>%s</domain>"
                                + "<accessPoint>%s</accessPoint>"
                                + "<prodID>%s</prodID>"
                                + "<purchaseID>%s</purchaseID>"
                                + "<deviceID>%s</deviceID>"
                                + "<format>HLS_SM_SD</format>"
                                + "<rentType>%s</rentType>" + "</MSVApp>",
                        mUserId, mDomain, "AND001", mProductId, mPurchaseId,
                        deviceId, rentalType);
            }
            MsvLog.d(CLASSTAG, "Invoking PlayStream() of Secure Media :: Content = " + appData);

            if (motoSecureClient != null) {
                // Playback starts only while the product-details activity reports itself as
                // running; otherwise nothing is launched and 31 is returned.
                if (CommonUtils.getProductDetailsActivityRunningStatus()) {
                    // The context must be an Activity. Any other context throws
                    // ClassCastException, which is caught and returned as 60. The start time is 0
                    // and the cookie flag is true, so the prepared stream is always sent with the
                    // cdnCookie bundle.
                    playVideo((Activity) context, url, 0, appData, true, nPT, episodeName, seriesName, mContentName, mPurchaseId, purchaseType, streamingItem);
                    statusCode = 40;
                } else {
                    statusCode = 31;
                }

            } else {
                statusCode = 50;
            }
        } catch (Exception e) {
            MsvLog.v(CLASSTAG, "General Exception :: play()::" + e.getMessage());
            statusCode = 60;
        }

        return statusCode;
    }

    /**
     * Plays a downloaded title. preparePlay resolves its local path, and the native player is
     * launched with the returned file. It returns 30 on success; 31, 33, 35, 36 or 37 when
     * preparation failed, usually after a bottom toast. The no-DRM fallback launches the player
     * yet still returns 31.
     */
    public int play(final ContentDetail mProduct, Context mContext) {

        mContentName = mProduct.getLocalMediaPath();
        // Drops only the first leading slash, so "/movies/a.mp4" becomes "movies/a.mp4".
        // replaceFirst treats "/" as a literal here because it has no special meaning in a regular
        // expression.
        if (mContentName.startsWith("/")) {
            mContentName = mContentName.replaceFirst("/", "");
        }

        String fileName = null;
        int statusCode = 31;
        String toastStr = null;
        FiosError fiosError = null;
        try {
            MsvLog.d(TAG, "play LOCAL content : " + mContentName);
            // If this throws, fileName stays null, so the player launch at the end is skipped and
            // only the catch's handling applies.
            fileName = motoSecureClient.preparePlay(mContentName, true, null,
                    null);

            statusCode = 30;
        } catch (NotInitializedMSCException e) {
            // The SDK message is tried as an app error code first; when it is empty or unknown,
            // the generic FM0075 text is shown instead.
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                fiosError = AppUtils.getErrorObject(msvError);
            }
            if (fiosError != null) {
                toastStr = fiosError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                fiosError = AppUtils
                        .getErrorObject("FM0075");
                if (fiosError != null) {
                    toastStr = fiosError
                            .getErrorMessageWithErrorCode();
                }
            }
            Toast toast = Toast.makeText(mContext, toastStr,
                    Toast.LENGTH_SHORT);
            // The default offsets are halved.
            toast.setGravity(Gravity.BOTTOM, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);

            toast.show();
            statusCode = 31;
        } catch (ContentFormatNotSupportedMSCException e) {
            //Play No Drm VOD
            Intent intent = new Intent();
            intent.setClass(mContext, VODPlayerActivity.class);
            intent.putExtra("PlayerType", HLSVODFragment.ePlayerType.NATIVE_PLAYER.ordinal());
            intent.putExtra("DISABLE_HDMI", true);
            intent.putExtra(AppConstants.VOD_DATA, mProduct);
            intent.putExtra("progName", mProduct.getTitle());
            intent.putExtra("proSubTitle", mProduct.getSeason());
            intent.putExtra("fileName", mContentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            statusCode = 31;

        } catch (InsufficientPlaybackRightsMSCException e) {
            MsvLog.e(TAG,
                    (toastStr + "\n\n"));
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                fiosError = AppUtils.getErrorObject(msvError);
            }
            if (fiosError != null) {
                toastStr = fiosError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                fiosError = AppUtils
                        .getErrorObject("FM0075");
                if (fiosError != null) {
                    toastStr = fiosError
                            .getErrorMessageWithErrorCode();
                }
            }
            Toast toast = Toast.makeText(mContext, toastStr,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();
            statusCode = 33;
        } catch (SDCARDNotMountedMSCException e) {
            MsvLog.e(TAG, (toastStr + "\n\n"));
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                fiosError = AppUtils.getErrorObject(msvError);
            }
            if (fiosError != null) {
                toastStr = fiosError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                fiosError = AppUtils
                        .getErrorObject("FM0075");
                if (fiosError != null) {
                    toastStr = fiosError
                            .getErrorMessageWithErrorCode();
                }
            }
            Toast toast = Toast.makeText(mContext, toastStr,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();
            statusCode = 35;
        } catch (SecurityThreatMSCException e) {
            MsvLog.e(TAG, "\n SecurityThreatMSCException : "
                    + e.getMessage());
            // Security-threat failures always show the FM0076 message, without looking at the
            // exception text.
            toastStr = AppUtils
                    .getErrorObject("FM0076").getErrorMessageWithErrorCode();
            Toast toast = Toast.makeText(mContext, toastStr,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();

            statusCode = 36;
        } catch (Exception e) {
            MsvLog.e(TAG, " caught unhandled Exception " + e.getMessage()
                    + "\n\n");

            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                fiosError = AppUtils.getErrorObject(msvError);
            }
            if (fiosError != null) {
                toastStr = fiosError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                fiosError = AppUtils
                        .getErrorObject("FM0075");
                if (fiosError != null) {
                    toastStr = fiosError
                            .getErrorMessageWithErrorCode();
                }
            }
            Toast toast = Toast.makeText(mContext, toastStr,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();

            statusCode = 37;
        }

        // Only a successful preparePlay sets fileName, so error paths never launch the player from
        // here.
        if (fileName != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, VODPlayerActivity.class);
            intent.putExtra("PlayerType", HLSVODFragment.ePlayerType.NATIVE_PLAYER.ordinal());
            intent.putExtra("DISABLE_HDMI", true);
            intent.putExtra(AppConstants.VOD_DATA, mProduct);
            intent.putExtra("fileName", fileName);
            intent.putExtra("progName", mProduct.getTitle());
            intent.putExtra("proSubTitle", mProduct.getSeason());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        return statusCode;
    }

    /**
     * Turns a status code into user-facing text. It covers codes from the licence, registration,
     * local play, streaming and unregister paths of this class, as well as numeric server codes
     * taken from no-access app responses. For example, 26 gives the registration text and 2048 the
     * rental-expired text. Any code not listed, such as 999, gets the generic message at the end.
     */
    public static String getErrorReasonMsgStr(int errorNumber) {
        switch (errorNumber) {
            case 2:
                return "The content rights cannot be retrieved because the video file to this title no longer exists.";
            case 3:
                return "The content rights cannot be retrieved because the video format is not correct.";
            case 4:
            case 22:
            case 34:
            case 56:
                return "We have detected that your device has been modified in a manner that doesn't comply with content protection requirements. Please restore the device to its original settings in order to watch On Demand commercial content.";
            case 5:
                return "Your request could not be processed at this time because the rights is not sufficient. Please try again later.";
            case 6:
                return "Your request could not be processed at this time. Please try again later.";
            case 7:
            case 51:
                return "There is a device registration error. Please try again later.";
            case 8:
                return "Your request could not be processed now.  Please try again later.";
            case 9:
                return "Your request could not be processed because the SD card cannot be detected. Please check the SD card and try again.";
            case 10:
                return "Your request could not be processed at this moment.  Please try again later.";
            case 11:
                return "The device clock is more than twenty minutes out of sync within the device time zone. Please  make the necessary changes and try again.";
            case 12:
                return "Your request could not be processed by backend system at this moment. Please try again later.";
            case 13:
                return "Your request could not be processed at this stage. Please try again later.";

            case 21:
            case 23:
            case 24:
            case 26:
                return "Your device could not be registsred at this time. Please try again later.";
            case 25:
            case 35:
            case 83:
                return "The SD card cannot be detected. Please check the SD card and try again.";

            case 31:
                return "The playback process cannot be started. Please try again later.";
            case 32:
                return "The video file does not exit or cannot be opened. Please check the file and try again.";
            case 33:
                return "The content rights to playback have expired.";
            case 36:
            case 55:
                return "The video playback cannot be performed right now. If the device setting has been updated recently, please make sure the device clock is accurate within twenty minutes range and try again.";
            case 37:
                return "The video playback cannot be performed at this time. If the content rights have not expired, please try again later.";

            case 52:
                return "There player cannot be located. Please try again later.";
            case 53:
                return "The content rights is not enought to playback the video";
            case 54:
                return "There is a communication error. Please try again later.";
            case 57:
                return "The content format is not supported. Please try again later.";
            case 58:
                return "The content cannot be accessed to playback. Please try again later.";

            case 81:
            case 82:
            case 84:
                return "The device cannot be deauthorized at this time. Please try again later.";

            case 2044:
                return "The viewing option for this title has already been selected. The choice cannot be changed.";
            case 2045:
                return "The Watch Later rental content rights for this video has already been issued and stored on this device. The rights is no longer available for this device.";
            case 2046:
                return "This rental video has been selected to be viewed only on another device. Please watch the video on the selected device.";
            case 2047:
                return "The rights to this title are not available any longer.  The title will be removed from My Purchases after the full 30-day rental period has elapsed, at which time you can acquire it again.";
            case 2048:
                return "The rental period for this title has expired. If you already purchased or re-rented the title again, please refresh the purchase list and try again.";
            case 2049:
                return "The rental play rights for this video has already been issued for this device. The rental rights is no longer available for this device.";
            case 2065:
                // This one code is resolved through the app's error table instead of a fixed
                // string.
                return AppUtils.getErrorObject("2065").getErrorMessageWithErrorCode();
            case 2066:
                return "This title has been restricted by your primary account holder. Please check your account settings and try again.";

            case 1000:
                return "Your request could not be processed due to an unspecified error.  Please try again later";
            case 2038:
                return "The rights to this rental title has been stored. It is no longer available on this device.";
            case 2040:
                return "The rental period for this title has been expired. If you purchased or re-rented the title recently, please refresh the purchase list and try again.";
            case 2052:
                return "Due to a content provider licensing restriction, this movie is currently unavailable for viewing on FiOS TV and web playback, and for downloading to your computer, mobile or any other Consumer Electronic (CE) devices.    If you already downloaded this movie to a computer or CE device, then you can continue to watch as often as you like;  otherwise, this movie will not be available for downloading or viewing from FiOS TV or web playback until the restricted period ends, which could last up to 18 months.";
            case 2054:
                return "There is a newer version of the video with enhanced view quality. Please delete the existing file and re-download the updated version to play.";
            case 4013:
                return "This title has expired in the subscription catalog. It is no longer available.";
            case 5057:
                return "This title is for subscription service only and cannot be purchased.";
            case 205401:
                return "The content URL is not the latest to support the streaming playback. Please try again later.";
        }

        return "The operation cannot be performed at this time.";
    }

    /**
     * Reads the local rights XML for the content and judges it. It returns false when the name is
     * empty or the rights cannot be read, true for a licence with no expiry, and otherwise true
     * only while the expiry time has not passed.
     */
    @Override
    public boolean isLicenseValid(String contentName) {
        boolean isLicenseValid = false;
        RightsInfo rightsInfo = null;
        try {
            // A null or empty name skips the SDK call, leaving rightsInfo null and the result
            // false.
            if (!TextUtils.isEmpty(contentName)) {
                String drmXmlStr = motoSecureClient.checkRightsInfo(
                        contentName, null);

                rightsInfo = new RightsInfo(drmXmlStr);
            }
        } catch (FileNotFoundException e) {
            MsvLog.e(TAG, e);
        } catch (LocalPersistentRightsNotFoundMSCException e) {
            MsvLog.e(TAG, e);
        } catch (CommunicationFailureMSCException e) {
            MsvLog.e(TAG, e);
        } catch (InvalidRegistrationMSCException e) {
            MsvLog.e(TAG, e);
        } catch (SDCARDNotMountedMSCException e) {
            MsvLog.e(TAG, e);
        } catch (NotInitializedMSCException e) {
            MsvLog.e(TAG, e);
        } catch (ContentFormatNotSupportedMSCException e) {
            MsvLog.e(TAG, e);
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }

        if (rightsInfo != null) {
            isLicenseValid = true;
            // An expiry of 0 marks a licence with no end time, so no clock comparison is made.
            if (rightsInfo.getExpiration() == 0L) {
                // non rental license doesn't have expired time, so it won't be
                // expired
                MsvLog.d(CLASSTAG, "rightsInfo.getExpiration() 0");
                isLicenseValid = true; // Non Rental Valid
            } else {

                // The rental type only changes what is logged and collected into toastStr; every
                // rental type gets the same expiry test below.
                String toastStr = null;
                if (rightsInfo != null) {
                    if (rightsInfo.getRentalType().compareTo("NON_RENTAL") == 0) {
                        MsvLog.d(CLASSTAG, "AccessType : NON_RENTAL");
                        toastStr = (toastStr + "\n AccessType : NON_RENTAL ");
                    } else if (rightsInfo.getRentalType().compareTo(
                            "RENTAL_WATCH_LATER") == 0) {
                        MsvLog.d(CLASSTAG,
                                "AccessType : RENTAL_PLAY_NOT_STARTED");
                        toastStr = (toastStr + "\n AccessType : RENTAL_PLAY_NOT_STARTED");
                    } else if (rightsInfo.getRentalType().compareTo(
                            "RENTAL_WATCH_NOW") == 0) {
                        MsvLog.d(CLASSTAG,
                                "AccessType : RENTAL_PLAY_STARTED");
                        toastStr = (toastStr + "\n AccessType : RENTAL_PLAY_STARTED");
                    }

                    Date date = new Date();
                    Time nowTime = new Time();
                    nowTime.set(date.getTime());

                    Time licExpTime = new Time();
                    // The expiry is in seconds and Time.set takes milliseconds, so for example
                    // 1,000 becomes 1,000,000.
                    licExpTime.set(rightsInfo.getExpiration() * 1000);// change
                    // sec to
                    // millisec

                    MsvLog.d(CLASSTAG, "ExpiryTime : "
                            + rightsInfo.getExpiration());
                    toastStr = (toastStr + "\n ExpiryTime : " + licExpTime
                            .format3339(false));

                    if (rightsInfo.getRentalType().equalsIgnoreCase(
                            "RENTAL_WATCH_LATER")) {
                        MsvLog.d(CLASSTAG, "RENTAL PLAY WINDOW :"
                                + rightsInfo.getPlayDuration());
                        toastStr = (toastStr + "\n RENTAL PLAY WINDOW :" + rightsInfo
                                .getPlayDuration());

                        // The licence becomes invalid only once its expiry is strictly earlier
                        // than now; an expiry equal to the current millisecond still counts as
                        // valid.
                        if (licExpTime.toMillis(false) < nowTime
                                .toMillis(false)) {
                            isLicenseValid = false; // Expired
                        }
                    } else {
                        MsvLog.d(CLASSTAG,
                                "RENTAL PLAY WINDOW : CHECKING TIME");
                        toastStr = (toastStr + "\n RENTAL PLAY WINDOW : CHECKING TIME ");

                        if (licExpTime.toMillis(false) < nowTime
                                .toMillis(false)) {
                            isLicenseValid = false; // Expired
                        }
                    }
                }

            }
        } else {
            isLicenseValid = false;
        }

        return isLicenseValid;
    }

    /**
     * Returns the licence expiry in milliseconds. It gives -1 when the rights cannot be read and 0
     * for a licence with no expiry, since 0 times 1000 is 0.
     */
    public long getLicenseExpirationDateLong(String contentName) {
        RightsInfo rightsInfo = null;
        try {
            String drmXmlStr = motoSecureClient.checkRightsInfo(
                    contentName, null);

            rightsInfo = new RightsInfo(drmXmlStr);
        } catch (FileNotFoundException e) {
            MsvLog.e(TAG, e);
        } catch (LocalPersistentRightsNotFoundMSCException e) {
            MsvLog.e(TAG, e);
        } catch (CommunicationFailureMSCException e) {
            MsvLog.e(TAG, e);
        } catch (InvalidRegistrationMSCException e) {
            MsvLog.e(TAG, e);
        } catch (SDCARDNotMountedMSCException e) {
            MsvLog.e(TAG, e);
        } catch (NotInitializedMSCException e) {
            MsvLog.e(TAG, e);
        } catch (ContentFormatNotSupportedMSCException e) {
            MsvLog.e(TAG, e);
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }

        return ((rightsInfo != null) ? (rightsInfo.getExpiration() * 1000)
                : -1);
    }

    /**
     * Returns 80 when OTT_unRegister returns 0 and 82 for any other result. A null client throws
     * at the call, before the null check, and any exception, that one included, gives 84.
     */
    public int unregisterDevice() {
        int statusCode;
        try {
            int errorCode;
            errorCode = motoSecureClient.OTT_unRegister();

            if (motoSecureClient != null) {
                if (errorCode == 0) {
                    statusCode = 80;
                    MsvLog.v(CLASSTAG, "unregisterDevice success");
                } else {
                    statusCode = 82;
                    MsvLog.v(CLASSTAG, "unregisterDevice failure");
                }
            } else {
                statusCode = 81;
                MsvLog.v(CLASSTAG,
                        "unregisterDevice cannot be initialize");
            }

        } catch (Exception e) {
            String debugInfoStr = (" caught unhandled Exception " + e
                    .getMessage() + "\n\n");
            MsvLog.v(CLASSTAG, debugInfoStr);
            statusCode = 84;
        }

        return statusCode;
    }

    // Starts the HLS player activity and prepares the stream on a background thread
    void playVideo(final Activity activity, final String url, final long startTime,
                   final String subObj, final boolean useCookie, final long nptTime, String progSubTitle, String progName, String data, String data2, int data3, StreamingItem streamingItem) {


        // strIntentInfo and intentInfo share one clock read, so the player and the later
        // broadcasts use the same action suffix.
        final String intentInfo = Long.toString(System.currentTimeMillis());
        // Written before the prepare thread starts, so InitilizeVODPlayer reads this same value;
        // Thread.start makes the write visible to the new thread.
        strIntentInfo = intentInfo;

        Intent intent = new Intent();
        intent.setClass(activity, VODPlayerActivity.class);
        intent.putExtra("PlayerType", HLSVODFragment.ePlayerType.HLS_PLAYER.ordinal());
        // The player receives the same suffix that the background thread appends to
        // "com.mmi.VideoInfo" in its broadcasts.
        intent.putExtra("IntentInfo", intentInfo);
        intent.putExtra("progSubTitle", progSubTitle);
        intent.putExtra("progName", progName);
        intent.putExtra(AppConstants.VOD_DATA, streamingItem);
        intent.putExtra("transactionId", data2);
        intent.putExtra("purchaseType", data3);
        if (vodPlayUrlObj != null) {
            intent.putExtra("vodPlayUrlObj", vodPlayUrlObj);
        }
        // Cleared even when it was null, so one playStream call's URL object never carries over
        // into a later playback.
        vodPlayUrlObj = null;

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The player is launched before the stream is prepared, so it receives its file through
        // the later broadcast. The retry loops in InitilizeVODPlayer cover the time before its
        // receiver is registered.
        activity.startActivity(intent);


        Thread secureMediaThread;
        secureMediaThread = new Thread() {
            public void run() {


                MsvLog.d(TAG, "calling playVideo");
                // The appData built by playStream arrives as drmParams, and the cookie flag is
                // passed as the HTTP-after-install flag.
                InitilizeVODPlayer(url, nptTime, useCookie, subObj, progSubTitle, progName, streamingItem);
                MsvLog.d(TAG, "AFTER calling playVideo THREAD EXIT");
            }
        };
        secureMediaThread.start();

    }

    /**
     * Prepares a stream for the player waiting on "com.mmi.VideoInfo" plus strInfo, and returns at
     * once for a null URL. With live-TV DRM enabled, it registers if needed, sets HTTP parameters,
     * prepares the URL, and broadcasts either the prepared link or an error text. Without live
     * DRM, only the two fallback catches broadcast anything. The broadcast retries sleep, so the
     * calling thread can block for about 30 seconds.
     */
    public static void InitilizePlayer(String inputURL, final String strInfo,
                                       final Context appContext) {
        if (inputURL == null) {
            return;
        }

        String smMediaLink = null;
        boolean isLiveDRMEnable = CommonUtils.isLiveTVdrmEnable();
        String errMsg = null;
        FiosError dfltError = null;

        try {
            if (getSMDRMManagerInstance(appContext) == null) {
                getSMDRMManagerInstance(appContext).motoSecureClient = new MSC();
                getSMDRMManagerInstance(appContext).motoSecureClient
                        .init(mContext.getApplicationContext(), true);
            }
            if (isLiveDRMEnable) {
                // Registration is needed if has not yet registered
                getSMDRMManagerInstance(appContext)
                        .registerDeviceIDforDRM(environmentHasChanged());
                if (CommonUtils.isLiveTVdrmEnable()) {
                    Activation mActivation = Session.getActivation();
                    String lat = mActivation.getWanIp();
                    lat = lat == null || lat.length() >= 2 ? lat : LOCALHOST_IP;
                    String vzdevicetype = ApiConfig.getDeviceType(mContext);
                    getSMDRMManagerInstance(appContext).motoSecureClient
                            .setHttpParam("vzdevicetype", vzdevicetype);
                    getSMDRMManagerInstance(appContext).motoSecureClient
                            .setHttpParam("vztoken",
                                    Session.getActivation().getVzToken());
                    getSMDRMManagerInstance(appContext).motoSecureClient
                            .setHttpParam("vzdeviceip", lat);
                }
            }

            // A fixed, already URL-encoded appData string is passed here rather than one built
            // from the session.
            smMediaLink = getSMDRMManagerInstance(appContext).motoSecureClient
                    .preparePlay(inputURL, false, null,
                            "%3CMSVApp%3E%3Cuser%3Etestuser%3C%2Fuser%3E%3Cdomain%3EDNET%3C%2Fdomain%3E%3CaccesPoint%3EIOS002%3C%2FaccessPoint%3E%3CprodID%3E202750%3C%2FprodID%3E%3CpurchaseID%3E4271FA4D-3BB8-4B4C-B7C9-C10C08ED3793%3C%2FpurchaseID%3E%3CdeviceID%3E3fbf5000-7351-0801-3597-470223759120%3C%2FdeviceID%3E%3Cformat%3EHD2%3C%2Fformat%3E%3CrentType%3EWATCH_NOW%3C%2FrentType%3E%3C%2FMSVApp%3E");
            if (isLiveDRMEnable) {
                // Only with live DRM does the prepared link replace the URL that is broadcast
                // later; otherwise the prepared link is not used.
                inputURL = smMediaLink;
            }
        } catch (NotInitializedMSCException e) {
            // The exception message is tried as an app error code, with FM0075 as the fallback,
            // and the resulting text is broadcast below only when live DRM is on.
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                dfltError = AppUtils.getErrorObject(msvError);
            }
            if (dfltError != null) {
                errMsg = dfltError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                dfltError = AppUtils
                        .getErrorObject("FM0075");
                if (dfltError != null) {
                    errMsg = dfltError
                            .getErrorMessageWithErrorCode();
                }
            }
        } catch (InvalidRegistrationMSCException e) {
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                dfltError = AppUtils.getErrorObject(msvError);
            }
            if (dfltError != null) {
                errMsg = dfltError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                dfltError = AppUtils
                        .getErrorObject("FM0075");
                if (dfltError != null) {
                    errMsg = dfltError
                            .getErrorMessageWithErrorCode();
                }
            }
        } catch (SDCARDNotMountedMSCException e) {
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                dfltError = AppUtils.getErrorObject(msvError);
            }
            if (dfltError != null) {
                errMsg = dfltError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                dfltError = AppUtils
                        .getErrorObject("FM0075");
                if (dfltError != null) {
                    errMsg = dfltError
                            .getErrorMessageWithErrorCode();
                }
            }
        } catch (InsufficientPlaybackRightsMSCException e) {
            String msvError = e.getMessage();
            if (!TextUtils.isEmpty(msvError)) {
                dfltError = AppUtils.getErrorObject(msvError);
            }
            if (dfltError != null) {
                errMsg = dfltError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                dfltError = AppUtils
                        .getErrorObject("FM0075");
                if (dfltError != null) {
                    errMsg = dfltError
                            .getErrorMessageWithErrorCode();
                }
            }
        } catch (CommunicationFailureMSCException e) {
            // A communication failure falls back to the unprepared URL and broadcasts it as the
            // file to play, whether or not live DRM is enabled, then returns.
            Intent intent = new Intent();
            intent.setAction("com.mmi.VideoInfo" + strInfo);
            intent.putExtra("fileName", inputURL);
            intent.putExtra("deviceId", "GUEST");
            // This fallback always uses start time 0, the "GUEST" device id and no bitrate
            // display.
            intent.putExtra("startTime", (long) 0);
            intent.putExtra("showBitrate", false);
            // LocalBroadcastManager.sendBroadcast returns false when no receiver matches the
            // action, so this loops every 300 ms until the player registers for this strInfo, and
            // gives up after 100 tries.
            int attempts = 0;
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // Ignore in case woken
                }
            }
            return;
        } catch (SecurityThreatMSCException e) {
            MsvLog.e(TAG, "message........ " + e.getMessage());
            // Security threats always use the FM0076 text, whatever the exception says.
            errMsg = AppUtils
                    .getErrorObject("FM0076").getErrorMessageWithErrorCode();
        } catch (ContentFormatNotSupportedMSCException e) {
            Intent intent = new Intent();
            intent.setAction("com.mmi.VideoInfo" + strInfo);
            intent.putExtra("fileName", inputURL);
            intent.putExtra("deviceId", "GUEST");
            intent.putExtra("startTime", (long) 0);
            intent.putExtra("showBitrate", false);
            int attempts = 0;
            // The same retry as above: at most 101 sends with 100 sleeps of 300 ms between them,
            // about 30 seconds of blocking in the worst case.
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // Ignore in case woken
                }
            }
            return;

        } catch (NoAccessRightsMSCException e) {

            // The server code before "-" is trimmed and looked up, so "2049 - issued" gives
            // "2049". A response with no "-", or one that starts with it, skips the lookup and
            // uses FM0075.
            String appResponse = e.getAppResp();
            if (!TextUtils.isEmpty(appResponse)
                    && appResponse.indexOf("-") > 0) {
                int index = appResponse.indexOf("-");
                String msvCode = appResponse.substring(0, index);
                // take action for errors
                dfltError = AppUtils.getErrorObject(msvCode.trim());
            }
            if (dfltError != null) {
                errMsg = dfltError.getErrorMessageWithErrorCode();
            } else {
                // get generic error
                dfltError = AppUtils
                        .getErrorObject("FM0075");
                if (dfltError != null) {
                    errMsg = dfltError
                            .getErrorMessageWithErrorCode();
                }
            }

        } catch (Exception e) {
            // Other failures leave errMsg null, so with live DRM the original, unprepared URL is
            // broadcast as the file.
            MsvLog.e(TAG, e);
        }

        // Without live-TV DRM, nothing is broadcast at this point, even when an error text was
        // built above.
        if (isLiveDRMEnable) {
            if (!TextUtils.isEmpty(errMsg)) {
                Intent mIntent = new Intent();
                mIntent.setAction("com.mmi.VideoInfo" + strInfo);
                // An error broadcast carries only the "Message" extra and no file name.
                mIntent.putExtra("Message", errMsg);
                int attempts = 0;
                while (!localBM.sendBroadcast(mIntent) && attempts++ < 100) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ie) {
                        // Ignore in case woken
                    }
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("com.mmi.VideoInfo" + strInfo);
                intent.putExtra("fileName", inputURL);
                intent.putExtra("deviceId", "GUEST");
                intent.putExtra("startTime", (long) 0);
                intent.putExtra("showBitrate", false);

                int attempts = 0;
                while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ie) {
                        // Ignore in case woken
                    }
                }
            }
        }

    }

    /**
     * Runs on the thread started by playVideo and prepares the DRM stream using appData as
     * drmParams. It broadcasts to "com.mmi.VideoInfo" plus strIntentInfo either an error text or
     * the prepared file with start position, item and titles. An unsupported format is broadcast
     * as the original URL instead, and only one of these broadcasts is ever sent.
     */
    void InitilizeVODPlayer(final String inputURL, final long nPT,
                            final boolean bUseHttpAfterDrmInstall, final String drmParams,
                            String progSubTitle, String progName, StreamingItem streamingItem) {

        String drmEncryptedFile = null;
        String errMsg = "";

        try {
            // Re-creates the client if init failed earlier. An exception not matched by the
            // specific catches leaves errMsg empty and drmEncryptedFile null, so no broadcast is
            // sent.
            createMotoSecureClient();

            MsvLog.d(TAG, "Encrypted File DeviceID : "
                    + DeviceIdentity.getId(FiosTVApplication.getInstance()));
            MsvLog.d(TAG, "Encrypted File VideoURL : " + inputURL);
            MsvLog.d(TAG, "Encrypted File appData : " + drmParams);
            MsvLog.d(TAG, "Call playStream from VZ Media Manager");

            drmEncryptedFile = motoSecureClient.preparePlay(
                    inputURL,
                    bUseHttpAfterDrmInstall,
                    null,
                    drmParams);

        } catch (NotInitializedMSCException e) {
            MsvLog.e(CLASSTAG,
                    "Play Stream: NotInitializedMSCException: " + e.getMessage());
            errMsg = e.getMessage();
        } catch (InvalidRegistrationMSCException e) {
            MsvLog.e(CLASSTAG,
                    "Play Stream: InvalidRegistrationMSCException: " + e.getMessage());
            errMsg = e.getMessage();
        } catch (SDCARDNotMountedMSCException e) {
            errMsg = e.getMessage();
        } catch (InsufficientPlaybackRightsMSCException e) {
            MsvLog.e(CLASSTAG,
                    "Play Stream: InsufficientPlaybackRightsMSCException: "
                            + e.getMessage());
            errMsg = e.getMessage();

        } catch (CommunicationFailureMSCException e) {
            MsvLog.e(CLASSTAG,
                    "Play Stream: CommunicationFailureMSCException: "
                            + e.getMessage());
            errMsg = e.getMessage();
        } catch (SecurityThreatMSCException e) {
            MsvLog.e(CLASSTAG,
                    "Play Stream: SecurityThreatMSCException : " + e.getMessage());
            // The error code itself is broadcast as the message here rather than the exception
            // text.
            errMsg = "FM0076";
        } catch (ContentFormatNotSupportedMSCException e) {
            MsvLog.e(CLASSTAG,
                    "Play Stream: ContentFormatNotSupportedMSCException: "
                            + e.getMessage());

            //Stream as Non-DRM
            Intent intent = new Intent();
            // errMsg stays empty and drmEncryptedFile stays null on this path, so this non-DRM
            // broadcast is the only one sent.
            intent.setAction("com.mmi.VideoInfo" + strIntentInfo);

            //Intent for VOD Player
            intent.putExtra("PlayerType", HLSVODFragment.ePlayerType.HLS_PLAYER.ordinal());
            intent.putExtra(AppConstants.VOD_DATA, streamingItem);
            intent.putExtra("fileName", inputURL);
            intent.putExtra("progName", progName);
            intent.putExtra("progSubTitle", progSubTitle);
            intent.putExtra("deviceId", DeviceIdentity.getId(FiosTVApplication.getInstance()));
            intent.putExtra("startTime", nPT);
            if (bUseHttpAfterDrmInstall == true) {
                // The cookie bundle uses fixed values: name cdnCookie, value "test", expire 0,
                // path "/" and no domain. It is attached only when the flag is set, which
                // playStream always does.
                Bundle cookieBundle = new Bundle();
                cookieBundle.putString("name", "cdnCookie");
                cookieBundle.putString("value", "test");
                cookieBundle.putInt("expire", 0);
                cookieBundle.putString("path", "/");
                cookieBundle.putString("domain", null);
                intent.putExtra("cdnCookie", cookieBundle);
            }
            int attempts = 0;
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // Ignore in case woken
                }
            }
        } catch (NoAccessRightsMSCException e) {
            // Keeps only the trimmed server code, so "2049 - issued" becomes "2049". A response
            // with no "-", or one starting with "-", leaves errMsg empty and nothing is broadcast.
            String appResponse = e.getAppResp();
            if (!TextUtils.isEmpty(appResponse) && appResponse.indexOf("-") > 0) {
                // Keeps only the MSV error code in front of the separator
                appResponse = appResponse.substring(0, appResponse.indexOf("-"));
                appResponse = appResponse.trim();
                errMsg = appResponse;
            }
            MsvLog.e(CLASSTAG,
                    "Play Stream: NoAccessRightsMSCException: " + e.getAppResp());
        } catch (Exception e) {
            MsvLog.e("SMDRMSERVICE", e);

        }

        // An error text takes precedence; the prepared file is sent only when no error text was
        // set.
        if (!TextUtils.isEmpty(errMsg)) {
            Intent mIntent = new Intent();
            mIntent.setAction("com.mmi.VideoInfo" + strIntentInfo);
            mIntent.putExtra("Message", errMsg);
            int attempts = 0;
            while (!localBM.sendBroadcast(mIntent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // Ignore in case woken
                }
            }
        } else if (drmEncryptedFile != null) {
            Intent intent = new Intent();
            intent.setAction("com.mmi.VideoInfo" + strIntentInfo);
            intent.putExtra("fileName", drmEncryptedFile);
            intent.putExtra("deviceId", DeviceIdentity.getId(FiosTVApplication.getInstance()));
            intent.putExtra("startTime", nPT);
            intent.putExtra(AppConstants.VOD_DATA, streamingItem);
            intent.putExtra("progName", progName);
            intent.putExtra("progSubTitle", progSubTitle);
            if (bUseHttpAfterDrmInstall == true) {
                Bundle cookieBundle = new Bundle();
                cookieBundle.putString("name", "cdnCookie");
                cookieBundle.putString("value", "test");
                cookieBundle.putInt("expire", 0);
                cookieBundle.putString("path", "/");
                cookieBundle.putString("domain", null);
                intent.putExtra("cdnCookie", cookieBundle);
            }
            int attempts = 0;
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    // Ignore in case woken
                }
            }
        }

    }

    /**
     * Registers the device for DRM unless it is already registered and the environment is
     * unchanged. It always sends the extended payload, with the device id from CommonUtils rather
     * than DeviceIdentity. The outcome is not returned; failures are caught and only their reason
     * is kept in a local string.
     */
    public void registerDeviceIDforDRM(boolean isEnvironmentChanged) {
        boolean mIsRegistered;
        try {
            createMotoSecureClient();
            // A not-initialised or any other error is read as "not registered", so registration is
            // attempted.
            mIsRegistered = motoSecureClient.OTT_checkRegistration();
        } catch (NotInitializedMSCException e) {
            //If not registered yet it will raise an exception. We should ignore it and continue.
            MsvLog.e(TAG, e);
            mIsRegistered = false;
        } catch (Exception e) {
            MsvLog.e(TAG, e);
            mIsRegistered = false;
        }
        if (mIsRegistered && !isEnvironmentChanged) {
            return;
        }
        boolean mSuccess = false;
        String failureReason = "";
        String deviceID = CommonUtils.getDeviceID(mContext);
        String userID = Session.getAccount().getUserId();
        String domain = MsvProfileUtils.getMsvProfileDomain();
        String token = CommonUtils.getToken();
        String deviceType = ApiConfig.getDeviceType(mContext);
        String userXml = String.format(mDRM_REGXMLConstant, userID, domain, token, deviceType);
        // Starts at -1, so any exception thrown before OTT_register returns counts as failure.
        int registerResult = -1;
        try {
            if (CommonUtils.isLiveTVdrmEnable()) {
                Activation mActivation = Session.getActivation();
                String lat = mActivation.getWanIp();
                // Same WAN IP fallback as InitilizePlayer: null is kept, and values shorter than
                // two characters become 127.0.0.1.
                lat = lat == null || lat.length() >= 2 ? lat : LOCALHOST_IP;
                String vzdevicetype = ApiConfig.getDeviceType(mContext);
                // The parameters are set on the singleton's client while OTT_register below uses
                // this instance's client; the two are the same object when this instance is the
                // current singleton.
                getSMDRMManagerInstance(mContext).motoSecureClient.setHttpParam("vzdevicetype", vzdevicetype);
                getSMDRMManagerInstance(mContext).motoSecureClient.setHttpParam("vztoken", Session.getActivation().getVzToken());
                getSMDRMManagerInstance(mContext).motoSecureClient.setHttpParam("vzdeviceip", lat);
            }
            registerResult = motoSecureClient.OTT_register(
                    FiOSEnvironment.SECURE_MEDIA_SERVER_URL, deviceID, userXml);
        } catch (NotInitializedMSCException ex) {
            failureReason = " caught NotInitializedMSCException";
        } catch (CommunicationFailureMSCException exception) {
            failureReason = " caught CommunicationFailureMSCException";
        } catch (MalformedURLException exception) {
            failureReason = " caught MalformedURLException";
        } catch (FailureMSCException exception) {
            failureReason = " caught FailureMSCException";
        } catch (Exception exception) {
            failureReason = " caught other Exception ";
        }
        if (registerResult == 0) {
            mSuccess = true;
        }
        if (mSuccess) {
            String debugInfoStr = "Registration Success: " + "";
        }
        else {
            String debugInfoStr = "Registration FAIL,"
                    + failureReason;
        }
    }

    /**
     * Calls preparePlay on the given URL with a fixed, pre-encoded appData, discarding both its
     * result and any exception. It then always broadcasts an empty file name with the "GUEST"
     * device id, retrying for up to about 30 seconds on the calling thread.
     */
    public static void preparePlayforStreaming(final Context appContext,
                                               final String strInfo, final String inputURL) {

        try {
            if (getSMDRMManagerInstance(appContext) == null) {
                getSMDRMManagerInstance(appContext).motoSecureClient = new MSC();
                getSMDRMManagerInstance(appContext).motoSecureClient
                        .init(mContext.getApplicationContext(), true);
            }

            getSMDRMManagerInstance(appContext).motoSecureClient
                    .preparePlay(inputURL, false, null,
                            "%3CMSVApp%3E%3Cuser%3Etestuser%3C%2Fuser%3E%3Cdomain%3EDNET%3C%2Fdomain%3E%3CaccesPoint%3EIOS002%3C%2FaccessPoint%3E%3CprodID%3E202750%3C%2FprodID%3E%3CpurchaseID%3E4271FA4D-3BB8-4B4C-B7C9-C10C08ED3793%3C%2FpurchaseID%3E%3CdeviceID%3E3fbf5000-7351-0801-3597-470223759120%3C%2FdeviceID%3E%3Cformat%3EHD2%3C%2Fformat%3E%3CrentType%3EWATCH_NOW%3C%2FrentType%3E%3C%2FMSVApp%3E");

        } catch (Exception e) {

        }

        // Sent whether or not preparation succeeded; the file name is always empty.
        Intent intent = new Intent();
        intent.setAction("com.mmi.VideoInfo" + strInfo);
        intent.putExtra("fileName", "");
        intent.putExtra("deviceId", "GUEST");
        intent.putExtra("startTime", (long) 0);
        intent.putExtra("showBitrate", false);
        int attempts = 0;
        while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ie) {
                // Ignore in case woken
            }
        }
    }

    /**
     * Reports whether the app environment preference differs from the previous one, with -1 as the
     * default for both keys. For example, 2 against 1 gives true, and 2 against 2 or unset against
     * unset gives false. A stored 0 always gives false, and the static context must already be set
     * by a constructor.
     */
    private static boolean environmentHasChanged() {
        int appEnvironment = FiosPrefManager.getPreferenceManager(mContext).getPrefInt("app_environment", -1);

        if (appEnvironment == 0) {
            return false;
        }
        if (appEnvironment != FiosPrefManager.getPreferenceManager(mContext).getPrefInt("prev_app_environment", -1)) {
            return true;
        } else {
            return false;
        }
    }
}
