/*
 * Turns download-manager callbacks and media-player events into local broadcasts. When a download
 * finishes, it finalizes the content through the DTCP agent before broadcasting completion or an
 * error. A copy validates the exchange key; a move commits the move and waits up to three seconds
 * for the result. Either way a rights data file is created and the AKE session is closed. The
 * finalize step finds the server ID for the rights file through two tables: session ID to server
 * IP, then server IP to server ID. Callers must fill these through putSessionIdVmsIp and
 * putVmsIpVmsId before the download completes. Otherwise the content is deleted and an error is
 * broadcast. Terminal player events run cleanUp, and analyseStreamType separately classifies a URL
 * or stored file name into one of the STREAM_TYPE codes.
 */
package com.bribedor;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbevel.discovery.DomainDescription;
import com.calbevel.discovery.GatewayDiscovery;
import com.calbevel.dtcp.DtcpAgent;
import com.calbevel.dtcp.DtcpException;
import com.calbevel.dtcp.MoveContentUsable;
import com.calbevel.playerapi.ArrisMediaPlayer;
import com.calbevel.playerapi.PlayerEventType;
import com.calbevel.secureclient.hnsecurity.HNSecurityAPI;
import com.calbevel.syncngo.downloader.DownloadManager;
import com.calbevel.utils.HttpThread;
import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;
import com.calbevel.utils.parser.ParserFactory;
import com.calbevel.utils.storage.StorageManager;
import com.pelvatix.VzmApi;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves both roles: the download manager reports status through onDownloadStatus,
 * and the player reports through onPlayerEvent. Both paths publish through the same
 * LocalBroadcastManager handed to the first getInstance call.
 */
public final class VzmApiImpl implements DownloadManager.DownloadStatusCB, ArrisMediaPlayer.onPlayerEventListener {

    /**
     * Header name sent on the HEAD request that analyseStreamType issues to fetch DLNA content
     * features; DLNA_HEADER_VALUE is sent as its value. These fields are public and not final, so
     * callers can change what is sent.
     */
    public static String DLNA_HEADER_CONTENT_FEATURE = "getcontentFeatures.dlna.org";
    public static String DLNA_HEADER_VALUE = "1";
    /**
     * Matched as a plain substring, so any URL containing it anywhere, including in a query
     * string, is classified as HLS before the sngFlag is even looked at.
     */
    public static String HLS_MANIFEST = ".m3u8";

    public static final short CMD_GET_IN_HOME_STATUS = 201;
    public static final int MSG_FINALIZE_COMMIT = 101;
    public static final int MSG_FINALIZE_COPY = 102;
    public static final short RESULT_IN_REG_HOME = 1000;
    public static final short RESULT_VMS_NOT_FOUND = 1001;
    public static final short RESULT_IN_VMS_PROXIMITY = 1002;

    /**
     * cleanUp always resets the state to PLAYER_STOPED; the running and paused states are only
     * ever set by callers through setPlayingState.
     */
    public static enum PlayerState {
        PLAYER_STOPED,
        PLAYER_RUNNING,
        PLAYER_PAUSED
    }

    /**
     * A single Intent reused for progress, complete and most error broadcasts, so extras put for
     * one broadcast stay on it for the next unless overwritten. For example, the percentage stored
     * under the result key by a progress report is still present on a later complete broadcast,
     * because the success path puts no result. notifyDownloadFailed replaces it with a fresh
     * Intent before filling it.
     */
    private Intent mDownloadIntent;
    /**
     * Cleared by onDownloadStatus on any non-progress callback; only callers set it back to true
     * through setDownloadingStatus.
     */
    private boolean mDownloadInProgress;
    private PlayerState mPlayerState;
    /**
     * Created lazily by addToCanceledAsset and read only when a failure is reported, to tell an
     * API cancel apart from a real error.
     */
    private ArrayList<String> mCanceledAssets;

    /**
     * Return codes of analyseStreamType; STREAM_TYPE_INVALID (0) is also what it returns whenever
     * the type cannot be determined.
     */
    public final static byte STREAM_TYPE_INVALID = 0;
    public final static byte STREAM_TYPE_LIVE = 1;
    public final static byte STREAM_TYPE_LOD = 2;
    public final static byte STREAM_TYPE_SNG = 3;
    public final static byte STREAM_TYPE_FILE = 4;
    public final static byte STREAM_TYPE_DVR = 5;
    public final static byte STREAM_TYPE_RECORDING_PROGRESS = 6;
    public final static byte STREAM_TYPE_HLS = 7;

    /**
     * Set by the first call to the three-argument getInstance; until then the no-argument
     * getInstance returns null.
     */
    private static VzmApiImpl instance = null;
    private final String TAG = VzmApiImpl.class.getSimpleName();

    private VzmApi mVzmApi;
    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastMgr;
    private ArrayList<DomainDescription> mDomainDescList;
    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;
    private boolean mIsPlaying;
    private final int MEDIA_SRV_AKE_PORT = 7880;
    /**
     * Written from download callbacks and read by getSyncContentStatus, hence volatile. The
     * progress branch sets both together, and the complete and failed branches clear both
     * together.
     */
    private volatile String mCurrentDownloadFilename = null;
    private volatile String mPercentageComplete = null;
    /**
     * Maps server IP to server ID, filled by putVmsIpVmsId. The finalize methods take the ID from
     * here and pass it to createRightsDataFile.
     */
    private Hashtable<String, String> mVmsIpVmsIdMap;
    /**
     * Maps AKE session ID to server IP. Each finalize method removes its session's entry, whatever
     * the outcome.
     */
    private Hashtable<String, String> mSessionIdVmsIpMap;
    /**
     * Header name to value table built by setHttpHeader, handed out live by getHttpHeaderTable,
     * and emptied by cleanUp.
     */
    private Hashtable<String, String> mCookieTable;

    private GatewayDiscovery mGatewayDiscovery;

    /**
     * Private so that instances come only from getInstance. The start state is stopped, with no
     * download and no progress recorded.
     */
    private VzmApiImpl(VzmApi vzmApi, Context context,
                       LocalBroadcastManager localBroadcastMgr) {
        mVzmApi = vzmApi;
        mContext = context;
        mLocalBroadcastMgr = localBroadcastMgr;
        mDownloadIntent = new Intent();
        mIsPlaying = false;
        mCurrentDownloadFilename = null;
        mPercentageComplete = null;
        mDownloadInProgress = false;
        mPlayerState = PlayerState.PLAYER_STOPED;
    }

    /**
     * Lookup for code that runs after setup; it returns null if the three-argument variant has not
     * run yet.
     */
    public static VzmApiImpl getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance. The arguments of every later call are ignored, so
     * the context and broadcast manager are fixed by whoever calls first.
     */
    public static VzmApiImpl getInstance(VzmApi mAPI, Context context,
                                         LocalBroadcastManager broadcastMgr) {
        if (instance == null)
            instance = new VzmApiImpl(mAPI, context, broadcastMgr);
        return instance;
    }

    /**
     * Callers set this when they start a download; onDownloadStatus clears it when the download
     * ends.
     */
    public void setDownloadingStatus(boolean status) {
        mDownloadInProgress = status;
    }

    public boolean getDownloadingStatus() {
        return mDownloadInProgress;
    }

    /**
     * This is the callback implementation when the download has completed
     * successfully,cancelled or interuppted.
     */
    @Override
    public void onDownloadStatus(String assetId, String result, String msg) {
        // The flag is cleared on every callback except progress reports, so it stays true while a
        // download is still reporting progress.
        if (!result.equals("com.category.progress.status"))
            setDownloadingStatus(false);

        // On progress, msg carries the progress value. It is broadcast and also kept with the
        // asset ID, so getSyncContentStatus can answer polls between callbacks.
        if (result.equals("com.category.progress.status")) {
            // Broadcast the download progress
            mDownloadIntent.setAction("com.vzm.download.progress.status");
            mDownloadIntent
                    .putExtra("com.vzm.extras.filename", assetId);
            mDownloadIntent
                    .putExtra("com.vzm.extras.result", msg);
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            mCurrentDownloadFilename = assetId;
            mPercentageComplete = msg;
        } else if (result
                .equals("com.category.complete.status")) {
            // Only the exact string "success" counts; any other msg sends the finalize step down
            // its failure branch, which deletes the file.
            boolean success = msg.equals("success") ? true : false;
            if (!success)
                Logging.e(TAG, "  ERROR: Download failed  " + assetId);
            // A stored move label marks the download as a DTCP move rather than a copy, and this
            // choice decides which finalize path runs.
            if (StorageManager.getInstance(mContext).getMoveKxmLabel(assetId) != null) {
                finalizeMoveSession(assetId, success);
            } else {
                finalizeCopySession(assetId, success);
            }

            // Cleared after finalizing, so a poll for this file from now on gets null instead of
            // its last percentage.
            mCurrentDownloadFilename = null;
            mPercentageComplete = null;

        } else if (result
                .equals("com.category.download.failed")) {
            mCurrentDownloadFilename = null;
            mPercentageComplete = null;
            // msg is passed on as the failure reason, which notifyDownloadFailed matches against
            // known strings. Result strings other than the three handled here only clear the
            // in-progress flag.
            notifyDownloadFailed(assetId, result, msg);
        }
    }

    /**
     * Add the filename of the content which is being requested to cancel.
     * Although the download can be stopped using the assetID, it will be
     * notified as error and the error will be filled with the reason. To make
     * things simple we will keep track of the filenames which are being sent
     * for cancelling.
     */
    public void addToCanceledAsset(String assetId) {
        // A name is stored at most once, so a single removal in removeFromCanceledAsset clears it
        // completely.
        if (mCanceledAssets == null) {
            mCanceledAssets = new ArrayList<String>();
        }
        if (mCanceledAssets.contains(assetId) == false)
            mCanceledAssets.add(assetId);
    }

    /**
     * Once the download is finished remove the asset from the array.
     */
    private void removeFromCanceledAsset(String assetId) {
        // A no-op when nothing was ever cancelled or the name is absent.
        if (mCanceledAssets != null)
            mCanceledAssets.remove(assetId);
    }

    /**
     * False when the list was never created, so a failure is then reported with its real reason.
     */
    private boolean isAssetCanceled(String assetId) {
        if (mCanceledAssets != null) {
            return mCanceledAssets.contains(assetId);
        }
        return false;
    }

    /**
     * This method will return the percentage progress for the filename asked.
     */
    public synchronized String getSyncContentStatus(String filename) {
        // Answers only for the file named in the latest progress report. For example, after
        // progress ("a.ts", "45"), asking for "a.ts" gives "45" and asking for "b.ts" gives null;
        // after completion or failure every name gives null.
        if (mCurrentDownloadFilename != null && mPercentageComplete != null) {
            if (filename.equals(mCurrentDownloadFilename))
                return mPercentageComplete;
            else
                return null;
        } else
            return null;
    }

    /**
     * This method, first closes the AKE and releases the all the resources
     * associated with this filename. It then sends a broadcast to the
     * application indicating that the download failed.
     */
    private synchronized void notifyDownloadFailed(String fileName,
                                                   String status, String reason) {
        /* Close AKE is its not NULL */
        Logging.v(TAG, " notifyDownloadFailed()");
        // The session ID is read before the storage record is removed further down, because that
        // removal would otherwise lose it.
        StorageManager storageManager = StorageManager.getInstance(mContext);
        String sessionId = storageManager.getSessionId(fileName);

        // For a move with a live session, the move is cancelled before the AKE is closed; a failed
        // cancel is only logged, so closing still goes ahead.
        if (StorageManager.getInstance(mContext).getMoveKxmLabel(fileName) != null && sessionId != null) {
            try {
                Logging.v(TAG, "  cancel move ");
                HNSecurityAPI.getInstance().mDtcpAgent.moveCancel(sessionId);
            } catch (Exception e) {
                // At this point we cannot do anything, so ignore this.
                e.printStackTrace();
                Logging.e(TAG, "  ERROR: Unable to cancel move ");
            }
        }

        if (sessionId != null) {
            try {
                HNSecurityAPI.getInstance().mDtcpAgent.closeAke(sessionId);
            } catch (DtcpException.DtcpBaseException e4) {
                Logging.e(TAG, "  ERROR: Unable to close AEK ");
            }
        }
        else {
            Logging.e(TAG, "  ERROR: No AKE for " + fileName);
        }
        /* Verify if this sync is cancelled via an API call */
        boolean ret = isAssetCanceled(fileName);
        // The record and move label for this file are dropped whatever the cause, so a later
        // finalize for the same name finds no session.
        storageManager.remove(fileName);
        storageManager.removeMoveKxmLabel(fileName);
        // A fresh Intent is used so that no filename or progress extras left on the shared one
        // leak into the error broadcast.
        this.mDownloadIntent = new Intent();
        mDownloadIntent.setAction("com.vzm.download.error");
        mDownloadIntent
                .putExtra(
                        "com.vzm.extras.filename",
                        fileName);
        // A cancel through the API wins over the reported reason: the cancelled result is sent and
        // the name is taken off the list, so a later failure of the same file reports its real
        // reason.
        if (ret) {
            removeFromCanceledAsset(fileName);
            Logging.e(TAG, "  ERROR: Download failed RESULT_VZM_SYNC_CANCELED " + fileName);
            mDownloadIntent.putExtra("com.vzm.extras.result",
                    "result.sync.canceled");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
        } else {
            // Reasons map to result strings one to one: "connection.error", "interrupted" and
            // "sdcard.error" each have their own result, and anything else becomes the unknown
            // error.
            if (reason.equals("connection.error")) {
                Logging.e(TAG, "  ERROR: Download failed RESULT_VZM_SYNC_CONTENT_NOT_AVAILABLE " + fileName);
                mDownloadIntent.putExtra("com.vzm.extras.result",
                        "result.sync.content.not.abailable");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            } else if (reason.equals("interrupted")) {
                Logging.e(TAG, "  ERROR: Download failed RESULT_VZM_SYNC_CONNECTION_LOST " + fileName);
                mDownloadIntent.putExtra("com.vzm.extras.result",
                        "result.sync.conn.lost");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            } else if (reason.equals("sdcard.error")) {
                Logging.e(TAG, "  ERROR: Download failed RESULT_VZM_SYNC_SDCARD_ERROR " + fileName);
                mDownloadIntent.putExtra("com.vzm.extras.result",
                        "result.sync.sdcard.error");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            } else {
                Logging.e(TAG, "  ERROR: Download failed RESULT_VZM_SYNC_UNKNOWN_ERROR " + fileName);
                mDownloadIntent.putExtra("com.vzm.extras.result",
                        "result.sync.unknown.error");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            }
        }
    }

    /**
     * Finalizes a copy download. It validates the exchange key, creates the rights data file with
     * the server ID and expiry from storage, and closes the AKE. Each failure deletes the
     * downloaded file and broadcasts an error. On success the file stays and a complete broadcast
     * is sent.
     */
    private void finalizeCopySession(String fileName, boolean success) {

        Logging.v(TAG, "  finalizeCopySession()");
        int ret;
        DtcpAgent dtcpAgent = HNSecurityAPI.getInstance().mDtcpAgent;
        StorageManager storageManager = StorageManager.getInstance(mContext);
        String sessionId = storageManager.getSessionId(fileName);
        // File.separator is the directory separator, so this path matches the "/"-joined one
        // built in analyseStreamType.
        String filePath = storageManager.getStoragePath() + File.separator
                + fileName;
        // The expiry is read before any branch, because the storage record holding it may be
        // removed during cleanup.
        int contentExpiry = storageManager.getContentExpiry(fileName);

        // The filename extra is set once here; each branch below only sets the action and, on
        // error, the result.
        mDownloadIntent.putExtra("com.vzm.extras.filename",
                fileName);
        // With no session the content cannot be bound to rights, so the file is deleted and a
        // rights-violated error is sent. There is no AKE to close and no table entry to remove in
        // this case.
        if (sessionId == null) {
            Logging.e(TAG, "  ERROR: No Ake for  " + fileName);
            /* Delete the content from the local storage as it cannot be used */
            try {
                Utils.deleteFile(filePath);
            } catch (IOException e2) {
                e2.printStackTrace();
                Logging.w(TAG, "  WARNING Unable to delete File " + fileName);
            }
            mDownloadIntent.setAction("com.vzm.download.error");
            mDownloadIntent
                    .putExtra(
                            "com.vzm.extras.result",
                            "result.sync.conent.rights.violated");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            return;
        }

        // Two lookups lead to the server ID: session to IP, then IP to ID. A missing link at
        // either step leaves vmsID null, which sends the download to the failure branch.
        String vmsIp = getVmsIpFromSessionId(sessionId);

        String vmsID = null;
        if (vmsIp != null) {
            vmsID = getVmsIdFromVmsIp(vmsIp);
        }
        // The session entry is dropped before the outcome is known, so it is gone on both the
        // success and the failure paths.
        deleteSessionIdVmsIp(sessionId);

        // A successful download whose server ID cannot be found is treated like a failed download.
        if (success && vmsID != null) {
            /* Now make the content Usable for playback clients */
            try {
                // A return value of -1 is turned into the same exception as a thrown failure, so
                // both run the one cleanup below.
                ret = dtcpAgent.validateExchangeKeyForCopy(sessionId);
                if (ret == -1)
                    throw new DtcpException.DtcpBaseException();
            } catch (DtcpException.DtcpBaseException e3) {
                /* Close the Ake for this session from the server */
                Logging.e(TAG, " ERROR: validateExchangeKeyForCopy Failed");
                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e1) {
                    Logging.e(TAG, "  ERROR: Unable to close AKE");
                }
                // This catch closes the AKE and removes the record itself, because it lies outside
                // the try that has the finally below.
                storageManager.remove(fileName);
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Logging.w(TAG, " WARNING Unable to delete File "
                            + fileName);
                }
                mDownloadIntent.setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);

                return;
            }

            // The length is used only in the log line that follows.
            int val = vmsID.length();
            Logging.v(TAG, "  SERVER ID " + vmsID + " Len " + val);
            /* Create a right object for this content */
            try {
                // The rights file ties this file to the session, the server ID and the expiry from
                // storage; the empty string is passed through as given.
                dtcpAgent.createRightsDataFile(sessionId, fileName,
                        contentExpiry, "", vmsID);

            } catch (DtcpException.DtcpRightsObjectException e) {
                e.printStackTrace();
                Logging.e(TAG, " ERROR: CreateRightDataFile Failed");
                /* Delete the file here */
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Logging.w(TAG, " WARNING Unable to delete File "
                            + fileName);
                }
                mDownloadIntent.setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
                return;
            }

            catch (DtcpException.DtcpBaseException e) {
                e.printStackTrace();
                Logging.e(TAG, " ERROR: CreateRightDataFile Failed");
                /* Delete the file here */
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Logging.w(TAG, " WARNING Unable to delete File "
                            + fileName);
                }
                mDownloadIntent.setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
                return;
            } finally {
                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(TAG, "  ERROR: Unable to close AKE");
                }
                storageManager.remove(fileName);
            }
            // Reached only when the rights file was created; the downloaded file is kept.
            mDownloadIntent.setAction("com.vzm.download.complete");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            return;

        } else {
            /* Delete the file and close the AKE session */
            try {
                // The failure branch closes the AKE, removes the record and deletes the file, then
                // sends an unknown-error broadcast. It does not check whether the download failed
                // or only the server ID was missing.
                dtcpAgent.closeAke(sessionId);
            } catch (DtcpException.DtcpBaseException e) {
                Logging.e(TAG, "  ERROR: Unable to close AKE");
            }
            storageManager.remove(fileName);
            try {
                Utils.deleteFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                Logging.w(TAG, " WARNING Unable to delete File " + fileName);
            }
            mDownloadIntent.setAction("com.vzm.download.error");
            mDownloadIntent.putExtra("com.vzm.extras.result",
                    "result.sync.unknown.error");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            return;
        }
    }

    /**
     * Finalizes a move download. It commits the move and waits up to three seconds for the commit
     * status. Only then does it create the rights data file and close the AKE. The move label is
     * removed on every path that has a session, and MoveContentUsable's static commit status is
     * reset on the two paths that reach the status check.
     */
    private void finalizeMoveSession(String fileName, boolean success) {
        Logging.v(TAG, "  finalizeMoveSession()");
        // It stays 0 unless a commit status arrives before the timeout, so a timeout is handled
        // exactly like a commit that reported failure.
        int status = 0;
        StorageManager storageManager = StorageManager.getInstance(mContext);
        DtcpAgent dtcpAgent = HNSecurityAPI.getInstance().mDtcpAgent;
        String sessionId = storageManager.getSessionId(fileName);
        int contentExpiry = storageManager.getContentExpiry(fileName);
        String filePath = storageManager.getStoragePath() + File.separator
                + fileName;

        mDownloadIntent.putExtra("com.vzm.extras.filename",
                fileName);
        // With no session there is nothing to commit. The label is dropped, a move cancel is
        // attempted and any error is logged, then the file is deleted and an unknown-error
        // broadcast is sent.
        if (sessionId == null) {
            Logging.e(TAG, "  ERROR: No AKE for " + fileName);
            storageManager.removeMoveKxmLabel(fileName);
            try {
                Logging.v(TAG, "  cancel move ");
                dtcpAgent.moveCancel(sessionId);
            } catch (Exception e) {
                // At this point we cannot do anything, so ignore this.
                e.printStackTrace();
                Logging.e(TAG, "  ERROR: Unable to cancel move ");
            }
            /* Delete the content from the local storage as it cannot be used */
            try {
                Utils.deleteFile(filePath);
            } catch (IOException e2) {
                e2.printStackTrace();
                Logging.w(TAG, " WARNING Unable to delete File " + fileName);
            }
            mDownloadIntent.setAction("com.vzm.download.error");
            mDownloadIntent.putExtra("com.vzm.extras.result",
                    "result.sync.unknown.error");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            return;
        }
        // The same two-step lookup as in the copy path, from session to IP and from IP to server
        // ID; the session entry is removed right after.
        String vmsIp = getVmsIpFromSessionId(sessionId);

        String vmsID = null;
        if (vmsIp != null) {
            vmsID = getVmsIdFromVmsIp(vmsIp);
        }
        deleteSessionIdVmsIp(sessionId);

        if (success && vmsID != null) {
            /* Now make the content Usable for playback clients */
            new MoveContentUsable();
            // "1" while waiting; the timeout task appends "2" when the commit status is still pending
            StringBuffer strBufferTimeOut = new StringBuffer("1");

            // One worker thread is enough for the single delayed check below.
            ScheduledExecutorService scheduledExecutor = Executors
                    .newScheduledThreadPool(1);
            // After 3000 ms the task appends "2" if no commit status has arrived, which turns the
            // buffer into "12" and ends the wait loop further down.
            scheduledExecutor.schedule(new Runnable() {
                @Override
                public void run() {

                    // -1 means the commit outcome is not known yet.
                    if (MoveContentUsable.getMoveCommitStatus() == -1) {
                        strBufferTimeOut.append("2");
                        Logging.e(TAG,
                                " ERROR MoveCommit Time out");
                    }
                }
            }, 3000, TimeUnit.MILLISECONDS);

            try {
                Logging.v(TAG, " Start Move Commit " + sessionId);
                // The outcome is read afterwards from MoveContentUsable's static status, not from
                // this call.
                dtcpAgent.commitMove(sessionId);

            } catch (DtcpException.DtcpMoveException e) {
                // On an exception the executor is shut down without waiting. The AKE is closed,
                // the record and label are removed, the file is deleted, and a rights-violated
                // error is sent.
                Logging.e(TAG, "  ERROR: Move commit failed");
                /* Close the Ake for this session from the server */
                scheduledExecutor.shutdown();
                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e1) {
                    Logging.w(TAG, " WARNING Unable to close AKE");
                }
                storageManager.remove(fileName);
                storageManager.removeMoveKxmLabel(fileName);
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e1) {
                    Logging.e(TAG,
                            "  Unable to delete File " + fileName);
                }
                mDownloadIntent
                        .setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
                return;
            }

            catch (DtcpException.DtcpBaseException e) {
                Logging.e(TAG, "  ERROR: Move commit failed");
                /* Close the Ake for this session from the server */
                scheduledExecutor.shutdown();
                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logging.e(TAG, "  ERROR: Unable to close AKE");
                }
                storageManager.remove(fileName);
                storageManager.removeMoveKxmLabel(fileName);
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e1) {
                    Logging.e(TAG,
                            "  Unable to delete File " + fileName);
                }
                mDownloadIntent
                        .setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);

                return;
            }

            // The loop spins, yielding the thread, until the status leaves -1 or the timer marks a
            // timeout. For example, a status arriving after one second ends it with the buffer
            // still "1". With no status by three seconds, the buffer becomes "12" and the move is
            // cancelled below.
            int commitStatus = MoveContentUsable.getMoveCommitStatus();
            Logging.v(TAG, "  Waiting for Move Commit..... ");
            while (commitStatus == -1
                    && strBufferTimeOut.toString().equals("1")) {
                Thread.yield();
                commitStatus = MoveContentUsable.getMoveCommitStatus();
            }
            // By this point the loop has exited, so the scheduled task is no longer needed.
            scheduledExecutor.shutdown();
            // After a timeout, status keeps its initial 0, so the failure branch below runs as
            // well.
            if (strBufferTimeOut.toString().equals("12")) {
                Logging.w(TAG, " WARNING Move Commit TIMEOUT");
                try {
                    dtcpAgent.moveCancel(sessionId);
                } catch (Exception e) {
                    Logging.e(TAG, " ERROR moveCancel failed");
                    e.printStackTrace();
                }
            } else {
                status = commitStatus;
            }
            Logging.v(TAG, "  Movecommit status " + status);
            // A status of 0, whether reported or left over from a timeout, takes the failure
            // branch. There the rights data file for this name is deleted, the session and storage
            // are cleaned up, the shared status is reset and the file is removed.
            if (status == 0) {
                Logging.e(TAG,
                        "  ERROR: Move commit failed for task "
                                + fileName);
                try {
                    dtcpAgent.deleteRightsDataFile(fileName);
                } catch (DtcpException.DtcpRightsObjectException e2) {
                    Logging.w(TAG,
                            "  WARNING: deleteRightsDataFile failed for "
                                    + fileName);
                    e2.printStackTrace();
                } catch (DtcpException.DtcpBaseException e2) {
                    Logging.w(TAG,
                            "  WARNING: deleteRightsDataFile failed for "
                                    + fileName);
                    e2.printStackTrace();
                }

                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e1) {
                    Logging.w(TAG, " WARNING Unable to close AKE");
                }
                storageManager.remove(fileName);
                storageManager.removeMoveKxmLabel(fileName);
                // The commit status is static, so it is reset here before this method returns.
                MoveContentUsable.resetMoveCommitStatus();
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e1) {
                    Logging.w(TAG, " WARNING Unable to delete File "
                            + fileName);
                }

                mDownloadIntent
                        .setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
                return;
            }

            // The rights file is created only after the move commit is confirmed with a non-zero
            // status.
            try {
                Logging.v(TAG, " ADK_SESSION_ID " + sessionId
                        + " fileName " + fileName + " Expiray_days "
                        + contentExpiry);
                dtcpAgent.createRightsDataFile(sessionId, fileName,
                        contentExpiry, "", vmsID);
            } catch (DtcpException.DtcpRightsObjectException e) {
                // Both exception types get the same cleanup: the AKE is closed, the record and
                // label are removed, the file is deleted, and a rights-violated error is sent.
                Logging.w(TAG, " WARNING CreateRightDataFile Failed");
                /* Close the Ake for this session from the server */

                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e1) {
                    Logging.w(TAG, "  WARNING Unable to close AKE");
                }
                storageManager.remove(fileName);
                storageManager.removeMoveKxmLabel(fileName);
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Logging.e(TAG,
                            "  Unable to delete File " + fileName);
                }
                mDownloadIntent
                        .setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
                return;
            } catch (DtcpException.DtcpBaseException e) {
                Logging.e(TAG, " ERROR: CreateRightDataFile Failed");
                e.printStackTrace();
                try {
                    dtcpAgent.closeAke(sessionId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logging.e(TAG, "  ERROR: Unable to close AKE");
                }
                storageManager.remove(fileName);
                storageManager.removeMoveKxmLabel(fileName);
                try {
                    Utils.deleteFile(filePath);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Logging.e(TAG,
                            "  Unable to delete File " + fileName);
                }
                mDownloadIntent
                        .setAction("com.vzm.download.error");
                mDownloadIntent
                        .putExtra(
                                "com.vzm.extras.result",
                                "result.sync.conent.rights.violated");
                mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
                return;
            }

            // On success the AKE is closed, storage is cleaned and the shared commit status is
            // reset, and the downloaded file is kept.
            try {
                dtcpAgent.closeAke(sessionId);
            } catch (Exception e) {
                e.printStackTrace();
                Logging.e(TAG, "  ERROR: Unable to close AKE");
            }
            storageManager.remove(fileName);
            storageManager.removeMoveKxmLabel(fileName);
            MoveContentUsable.resetMoveCommitStatus();
            mDownloadIntent.setAction("com.vzm.download.complete");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            return;

        } else {
            /* Send an API for cancel move content usage rights */
            try {
                Logging.v(TAG, "  cancel move ");
                dtcpAgent.moveCancel(sessionId);
            } catch (Exception e) {
                // At this point we cannot do anything, so ignore this.
                e.printStackTrace();
                Logging.e(TAG, "  ERROR: Unable to cancel move ");
            }

            /* Close the Ake for this session from the server */

            try {
                dtcpAgent.closeAke(sessionId);
            } catch (DtcpException.DtcpBaseException e3) {
                e3.printStackTrace();
                Logging.e(TAG, "  ERROR: Unable to close AKE");
            }
            storageManager.remove(fileName);
            storageManager.removeMoveKxmLabel(fileName);
            try {
                Utils.deleteFile(filePath);
            } catch (IOException e4) {
                e4.printStackTrace();
                Logging.w(TAG, " WARNING Unable to delete File " + fileName);
            }
            mDownloadIntent.setAction("com.vzm.download.error");
            mDownloadIntent.putExtra("com.vzm.extras.result",
                    "result.sync.unknown.error");
            mLocalBroadcastMgr.sendBroadcast(mDownloadIntent);
            return;
        }
    }

    public void setHighPerformanceWiFiLock() {
        // Only a wake lock is taken; the Wi-Fi lock stays unset
        PowerManager pm = ((PowerManager) mContext
                .getSystemService(Context.POWER_SERVICE));
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness during playback. Each
        // call stores a new lock object in mWakeLock.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        Logging.v(TAG, " set Highperformance Lock");
        if (mWakeLock != null) {
            Logging.v(TAG, " Acquired Wake lock");
            mWakeLock.acquire();
            // With reference counting off, the single release in releaseHighPerformanceWiFiLock is
            // meant to free the lock in one call.
            mWakeLock.setReferenceCounted(false);
        }
        mWifiLock = null;
    }

    /**
     * cleanUp calls this on every terminal player event, even when no lock was taken; both fields
     * are null-checked for that reason.
     */
    public void releaseHighPerformanceWiFiLock() {
        Logging.v(TAG, " release Hiperformance Lock");
        if (mWakeLock != null) {
            Logging.v(TAG, " Release Wake lock");
            mWakeLock.release();
        }
        if (mWifiLock != null)
            mWifiLock.release();
    }

    public PlayerState getPlayingState() {
        return mPlayerState;
    }

    public void setPlayingState(PlayerState state) {
        mPlayerState = state;
    }

    /**
     * Only eventType is read. Completion, DRM failure, unknown error and connection lost first run
     * cleanUp and then broadcast their code. Buffer, render-start and caption events only
     * broadcast. Every broadcast uses the action "com.vzm.player.event" with the code under
     * "com.vzm.extras.events".
     */
    @Override
    public void onPlayerEvent(int eventType, int value1, int value2) {
        Logging.v(TAG, "  onPlayerEvent()");

        Intent intent = new Intent("com.vzm.player.event");
        switch (eventType) {
            case PlayerEventType.EVENTTYPE_COMPLETION: // completion
                cleanUp();
                Logging.v(TAG, "  onPlayerEvent().EVENTTYPE_COMPLETION");
                intent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAY_COMPLETE);
                mLocalBroadcastMgr.sendBroadcast(intent);
                break;
            // This case and the next build their own Intent with the same action instead of using
            // the one made above, so the broadcast content is the same.
            case PlayerEventType.EVENTTYPE_ERROR_DRM_FAIL: { // DRM failure
                cleanUp();
                Logging.e(TAG,
                        " ERROR onPlayerEvent().EVENTTYPE_ERROR_DRM_FAIL");
                Intent drmEvent = new Intent("com.vzm.player.event");
                drmEvent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_DRM_ERROR);
                mLocalBroadcastMgr.sendBroadcast(drmEvent);
            }
            break;
            case PlayerEventType.EVENTTYPE_UNKNOWN_ERROR: { // DRM license expired
                cleanUp();
                Logging.e(TAG,
                        " ERROR onPlayerEvent().EVENTTYPE_ERROR_DRM_FAIL");
                Intent drmEvent = new Intent("com.vzm.player.event");
                drmEvent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_UNKNOWN_ERROR);
                mLocalBroadcastMgr.sendBroadcast(drmEvent);
            }
            break;
            case PlayerEventType.EVENTTYPE_CONNECTION_LOST: { // connection lost
                cleanUp();
                Logging.e(TAG,
                        " ERROR onPlayerEvent().EVENTTYPE_CONNECTION_LOST");
                intent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_CONNECTION_LOST);
                mLocalBroadcastMgr.sendBroadcast(intent);
            }
            break;

            case PlayerEventType.EVENTTYPE_BUFFER_EMPTY: { // buffer empty
                Logging.v(TAG, "  onPlayerEvent().EVENTTYPE_BUFFER_EMPTY");
                intent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_BUFFER_EMPTY);
                mLocalBroadcastMgr.sendBroadcast(intent);
            }
            break;

            case PlayerEventType.EVENTTYPE_BUFFER_FULL: { // buffer full
                Logging.v(TAG, "  onPlayerEvent().EVENTTYPE_BUFFER_FULL");
                intent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_BUFFER_FULL);
                mLocalBroadcastMgr.sendBroadcast(intent);
            }
            break;

            case PlayerEventType.EVENTTYPE_VIDEORENDERSTART: { // video rendering started
                Logging.v(TAG, "  onPlayerEvent().VIDEO_RENDERING_STARTED");
                intent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_VIDEO_RENDERING_STARTED);
                mLocalBroadcastMgr.sendBroadcast(intent);
            }
            break;

            case PlayerEventType.EVENTTYPE_CAPTION_LANG_CHANGED: { // caption language changed
                Logging.v(TAG, " EVENTTYPE_CAPTION_LANG_CHANGED");
                intent.putExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAYER_CC_LIST_CHANGED);
                mLocalBroadcastMgr.sendBroadcast(intent);
            }
            break;

            // Any other event type produces no broadcast.
            default:
                break;

        }
    }

    /**
     * Stops the playback session in this order: clear the stored headers, mark the player stopped,
     * release the wake lock, stop the player, then close one AKE session.
     */
    public void cleanUp() {
        Logging.v(TAG, "cleanUp() ");
        if (mCookieTable != null) {
            mCookieTable.clear();
        }
        setPlayingState(PlayerState.PLAYER_STOPED);
        releaseHighPerformanceWiFiLock();
        ArrisMediaPlayer amp = ArrisMediaPlayer.getInstance(mContext);
        amp.stop();
        StorageManager storageManager = StorageManager.getInstance(mContext);
        String localSessionID = storageManager.getLocalSessionID();
        String remoteSessionId = storageManager.getRemoteSessionId();
        DtcpAgent gnDtcpAgent = HNSecurityAPI.getInstance().mDtcpAgent;
        if (gnDtcpAgent != null) {
            String sessionType = "";
            try {
                Logging.v(TAG,
                        "  release LocalAKE/RemoteAKE");
                // Only one AKE session is closed, and the local one wins: if both IDs are stored,
                // the remote ID stays in storage.
                if (localSessionID != null && !localSessionID.isEmpty()) {
                    sessionType = " LocalAke";
                    // The stored ID is removed before closeAke, so even a failed close leaves no
                    // ID behind for the next cleanUp.
                    storageManager.removeLocalSessionID();
                    Logging.v(TAG, " Close LocalAke");
                    gnDtcpAgent.closeAke(localSessionID);

                } else if (remoteSessionId != null && !remoteSessionId.isEmpty()) {
                    sessionType = " RemoteAke";
                    storageManager.removeRemoteSessionId();
                    Logging.v(TAG, " Close RemoteAke");
                    gnDtcpAgent.closeAke(remoteSessionId);
                }

            } catch (DtcpException.DtcpBaseException e4) {
                Logging.w(TAG, "  WARNING Unablet to release "
                        + sessionType);
            }
        }
    }

    public byte analyseStreamType(String streamUrl, int sngFlag) {
        try {
            // Anything that is not a URL is treated as a local file name
            new URL(streamUrl);
            if (streamUrl.contains(HLS_MANIFEST)) {
                return STREAM_TYPE_HLS;
            }
            // Any positive sngFlag selects SNG; zero and negative values go on to the network
            // check.
            boolean isSNGFlag = sngFlag > 0 ? true : false;
            if (isSNGFlag)
                return STREAM_TYPE_SNG;

            else {
                // The HEAD request runs on a new thread that is joined at once, so this method
                // blocks its caller until the request finishes.
                HttpThread httpThread = new HttpThread(streamUrl,
                        HttpThread.REQ_TYPE_HEAD, null);
                httpThread
                        .addHttpHeader(DLNA_HEADER_CONTENT_FEATURE, DLNA_HEADER_VALUE);
                Thread thread = new Thread(httpThread);
                try {
                    thread.start();
                    thread.join();
                } catch (Exception e) {
                    Logging.e(TAG, " ERROR Unable to get content features");
                    return STREAM_TYPE_INVALID;
                }

                // Only status 200 is accepted; redirects and every other status count as invalid.
                if (httpThread.getStatusCode() != 200) {
                    Logging.e(TAG, " ERROR Unable to get content features");
                    return STREAM_TYPE_INVALID;
                }

                String contentFeatures = httpThread.getResponseData();
                if (contentFeatures == null || contentFeatures.trim().isEmpty()) {
                    Logging.e(TAG,
                            " ERROR Empty/Null content fetures");
                    return STREAM_TYPE_INVALID;
                }

                // The parser result is cast directly. A result of another type throws, is caught
                // by the generic handler below, and gives INVALID.
                ContentFeatureFlags contentFeatureFlags = (ContentFeatureFlags) ParserFactory
                        .parse(contentFeatures, ParserFactory.PARSER_CONTENT_FEATURES);

                if (contentFeatureFlags == null) {
                    Logging.e(TAG,
                            " ERROR Empty/Null content fetures");
                    return STREAM_TYPE_INVALID;
                }

                // The SP flag outranks the two increasing flags. S0 increasing with Sn not
                // increasing matches no branch and falls through to INVALID.
                if (contentFeatureFlags.getSPFlag()) {
                    return STREAM_TYPE_LIVE;

                } else if (contentFeatureFlags.getS0Increasing()
                        && contentFeatureFlags.getSnIncreasing()) {
                    return STREAM_TYPE_LOD;

                } else if (contentFeatureFlags.getS0Increasing() == false
                        && contentFeatureFlags.getSnIncreasing() == false) {
                    return STREAM_TYPE_DVR;
                } else if (contentFeatureFlags.getS0Increasing() == false
                        && contentFeatureFlags.getSnIncreasing()) {
                    return STREAM_TYPE_RECORDING_PROGRESS;
                }
            }

        } catch (MalformedURLException e) {
            StorageManager storageManager = StorageManager.getInstance(mContext);
            String filePath = storageManager.getStoragePath() + "/" + streamUrl;
            Logging.v(TAG, " file path " + filePath);
            boolean isFile = Utils.isFileExists(filePath, true);
            if (isFile) {
                return STREAM_TYPE_FILE;
            }

        } catch (Exception e) {
            Logging.e(TAG, " ERROR: Unable to identify stremType");
            e.printStackTrace();
        }

        return STREAM_TYPE_INVALID;
    }

    /**
     * Each IP holds one ID, so a later put for the same IP replaces the old one. Null arguments
     * are only logged, which matters because Hashtable rejects null.
     */
    public void putVmsIpVmsId(String vmsIp, String vmsId) {
        if (mVmsIpVmsIdMap == null)
            mVmsIpVmsIdMap = new Hashtable<String, String>();

        if (vmsIp != null && vmsId != null) {
            mVmsIpVmsIdMap.put(vmsIp, vmsId);
        } else {
            Logging.w(TAG, " putVmsIpVmsId() vmsIp/vmsId is null");
        }
    }

    /**
     * Removes the mapping for one IP; an absent IP is a no-op.
     */
    public void deleteVmsIpVmsId(String vmsIp) {
        if (vmsIp != null && mVmsIpVmsIdMap != null)
            mVmsIpVmsIdMap.remove(vmsIp);
        else {
            Logging.w(TAG, " putVmsIpVmsId() vmsIp/mVmsIpVmsIdMap is null");
        }
    }

    /**
     * Removes every IP mapped to this ID, so an ID reached through two IPs loses both entries.
     */
    public void deleteVmsIpForVmsId(String vmsId) {

        if (mVmsIpVmsIdMap == null || mVmsIpVmsIdMap.size() == 0 || vmsId == null) {
            Logging.w(TAG, " deleteVmsIpForVmsId() vmsId/mVmsIpVmsIdMap is null");
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = mVmsIpVmsIdMap.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Hashtable stores no null values, so getValue never returns null here.
                if (entry.getValue().equals(vmsId)) {
                    // Removing through the iterator keeps the loop valid while the table changes.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            Logging.w(TAG, " deleteVmsIpForVmsId() unable to delete " + vmsId);
        }
    }

    /**
     * Gives null when the table is missing, the IP is null or the IP is unknown, and every
     * finalize path treats that as a failure.
     */
    public String getVmsIdFromVmsIp(String vmsIp) {
        if (mVmsIpVmsIdMap != null && vmsIp != null) {
            Logging.v(TAG, "getVmsIdFromVmsIp mVmsIpVmsIdMap size " + mVmsIpVmsIdMap.size());
            return mVmsIpVmsIdMap.get(vmsIp);
        } else {
            return null;
        }
    }

    /**
     * Each session holds one IP; the finalize methods read it back and then remove it.
     */
    public void putSessionIdVmsIp(String sessionId, String vmsIp) {
        if (mSessionIdVmsIpMap == null)
            mSessionIdVmsIpMap = new Hashtable<String, String>();

        if (sessionId != null && vmsIp != null) {
            mSessionIdVmsIpMap.put(sessionId, vmsIp);
        } else {
            Logging.w(TAG, " putSessionIdVmsIp() sessionId/vmsIP is null");
        }
    }

    /**
     * Called by both finalize methods as soon as they have read the IP.
     */
    public void deleteSessionIdVmsIp(String sessionId) {
        if (sessionId != null && mSessionIdVmsIpMap != null)
            mSessionIdVmsIpMap.remove(sessionId);
        else {
            Logging.w(TAG, "sessionId/mSessionIdVmsIpMap is null");
        }
    }

    /**
     * Gives null when there is no table, no session ID or no entry.
     */
    public String getVmsIpFromSessionId(String sessionId) {
        if (mSessionIdVmsIpMap != null && sessionId != null)
            return mSessionIdVmsIpMap.get(sessionId);
        else
            return null;
    }

    /**
     * Returns the server IDs, which are the table's values, not its IPs, or null when the table is
     * empty. An ID mapped to two IPs appears twice. putVmsIpVmsId must have run at least once,
     * because the table is used here without a null check.
     */
    public ArrayList<String> getAllRegisteredVmsUUID() {
        Enumeration<String> e;
        String nextElement;
        e = mVmsIpVmsIdMap.keys();

        if (!e.hasMoreElements()) {
            return null;
        }
        ArrayList<String> vmsUUIDList = new ArrayList<String>(2);
        while (e.hasMoreElements()) {
            nextElement = e.nextElement();
            vmsUUIDList.add(mVmsIpVmsIdMap.get(nextElement));
        }
        return vmsUUIDList;
    }

    /**
     * "Del-Cookies" in any letter case with an empty value clears every stored header. The entry
     * itself is then stored with its empty value. A null header or null value throws inside the
     * try and is only logged.
     */
    public void setHttpHeader(String header, String value) {
        if (mCookieTable == null) {
            mCookieTable = new Hashtable<String, String>();
        }
        try {
            if (header.equalsIgnoreCase("Del-Cookies") && value.isEmpty()) {
                mCookieTable.clear();
                Logging.d(TAG, "Deleting all cookies");
            }
            mCookieTable.put(header, value);
            Logging.v(TAG, "Header = " + header);
            Logging.v(TAG, "Value = " + value);
        } catch (Exception e) {
            Logging.e(TAG, "ERROR setHttpHeader null header or value ");
        }
    }

    /**
     * Returns the live table, not a copy, so cleanUp clearing it also empties what callers hold.
     * It is null until setHttpHeader has run once.
     */
    public Hashtable<String, String> getHttpHeaderTable() {
        return mCookieTable;
    }

}
