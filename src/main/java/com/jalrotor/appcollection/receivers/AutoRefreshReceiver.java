/*
 * Routes broadcasts by action: live TV update, token and polling requests are re-sent as new
 * global broadcasts, a service start request launches EasService, and an EAS alert opens
 * EASAlertActivity and then prepares its audio stream. For an alert, onReceive stores the context
 * and a static LocalBroadcastManager. playVideo then launches the activity and a worker thread,
 * and playVOD on that thread asks the MSC client for a playable file. It reports back on a local
 * broadcast whose action ends in a per-request millisecond key. Instance fields carry the context,
 * URL and key from onReceive to the thread, so they hold whatever the latest alert set.
 */
package com.jalrotor.appcollection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.EASMessage;
import com.jalrotor.appcollection.service.EasService;
import com.jalrotor.appcollection.ui.activity.EASAlertActivity;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.qualelia.client.MSC;
import com.qualelia.client.exceptions.CommunicationFailureMSCException;
import com.qualelia.client.exceptions.ContentFormatNotSupportedMSCException;
import com.qualelia.client.exceptions.InsufficientPlaybackRightsMSCException;
import com.qualelia.client.exceptions.InvalidRegistrationMSCException;
import com.qualelia.client.exceptions.NoAccessRightsMSCException;
import com.qualelia.client.exceptions.NotInitializedMSCException;
import com.qualelia.client.exceptions.SDCARDNotMountedMSCException;
import com.qualelia.client.exceptions.SecurityThreatMSCException;

import java.util.List;

@SuppressWarnings("DynamicRegisterViaCode")
public class AutoRefreshReceiver extends BroadcastReceiver {

    private static final String TAG = "AutoRefreshReceiver";
    /**
     * Created and initialized on the first playVOD call, then reused by later calls on this
     * receiver instance.
     */
    private MSC motoSecureClient;
    /**
     * Set at the start of each onReceive; playVideo and the worker thread use it to start the
     * activity and to initialize the client.
     */
    private Context ctx = null;
    /**
     * Written by playVideo before the worker thread starts, and read by that thread when it calls
     * playVOD.
     */
    private String url = null;
    /**
     * Passed by playVideo as the appData argument and also given directly to preparePlay.
     */
    final String testAppData = "%3CMSVApp%3E%3Cuser%3Ejsample%3C%2Fuser%3E%3Cdomain%3EDNET%3C%2Fdomain%3E%3CaccesPoint%3EIOS002%3C%2FaccessPoint%3E%3CprodID%3E202750%3C%2FprodID%3E%3CpurchaseID%3E4271FA4D-3BB8-4B4C-B7C9-C10C08ED3793%3C%2FpurchaseID%3E%3CdeviceID%3E3fbf5000-7351-0801-3597-470223759120%3C%2FdeviceID%3E%3Cformat%3EHD2%3C%2Fformat%3E%3CrentType%3EWATCH_NOW%3C%2FrentType%3E%3C%2FMSVApp%3E";

    /**
     * Static, so all instances share it; it is only assigned in the EAS alert branch of onReceive,
     * before playVideo runs, and playVOD sends every result through it.
     */
    private static LocalBroadcastManager localBM;
    /**
     * Key appended to "com.mmi.VideoInfo" for each result broadcast of the current request, for
     * example "com.mmi.VideoInfo123456789".
     */
    private String strIntentInfo;

    public AutoRefreshReceiver() {

    }

    /**
     * TO fetch the compressed EAS Audio stream and launch the EASAlertActivity.
     *
     */
    private void playVideo(Intent intent) {
        strIntentInfo = Long.toString(System.currentTimeMillis()); /* Millisecond key to identify the VideoInfo broadcasts of this request */
        // The alert extra is required here, because its sequence number decides at once whether
        // the alert was already shown.
        EASMessage easMessage = (EASMessage) intent
                .getSerializableExtra("com.jalrotor.appcollection.easMessage");
        /**
         * Check whether it is already shown or not.
         */
        boolean isEasAlreadyShown = FiosTVApplication.getInstance().getPrefManager().getEASShownStatus(easMessage.getSequenceNum());
        // A shown alert is only logged; no activity is started and no stream is requested.
        if (isEasAlreadyShown) {
            MsvLog.e(TAG, "EAS Message already shown, don't show again ");
        } else {
            // In testing mode a fixed sample stream replaces the audio stream URL carried by the
            // message.
            if (CommonUtils.getEASTestingStatus()) {
                url = "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";
            } else {
                url=easMessage.getiPadAudioStreamURL();
            }
            /**
             * Launch EASAlertActivity once we get the URL
             */
            Intent playIntent = new Intent();
            // The activity receives the message, the HLS player type as an ordinal and the request
            // key, so it can match result broadcasts to this request.
            playIntent.setClass(ctx, EASAlertActivity.class);
            playIntent.putExtra("com.jalrotor.appcollection.easMessage", easMessage);
            playIntent.putExtra("KEY_EAS_FROM_VMS", false);
            playIntent.putExtra("PlayerType", HLSVODFragment.ePlayerType.HLS_PLAYER.ordinal());
            playIntent.putExtra("IntentInfo", strIntentInfo); /* Pass the unique key so that broadcasts for this asset can be told apart */
            // NEW_TASK is needed because the start comes from a receiver context rather than an
            // activity; CLEAR_TOP with SINGLE_TOP reuses an EASAlertActivity already on top
            // instead of stacking a new one.
            playIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    |Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP );
            ctx.startActivity(playIntent);

            // The activity starts first and the stream is prepared on a separate thread, because
            // onReceive runs on the main thread and the client calls block; startTime is 0 and the
            // cookie bundle is always requested.
            new Thread() {
                @Override
                public void run() {
                    MsvLog.d(TAG, "calling HandleBookmarking");
                    MsvLog.d(TAG, "calling playVideo");
                    playVOD(url, 0, true, testAppData);
                    MsvLog.d(TAG, "AFTER calling playVideo THREAD EXIT");
                }
            }.start();
        }
    }

    /**
     * Passes the stream to DRM and broadcasts the resulting file name or error message.
     */
    private void playVOD(String videoUrl, long startTime, boolean addCdnCookie, String appData) {
        // Result rule: a non-empty errorMessage is broadcast as "Message", otherwise a non-null
        // fileName is broadcast with startTime. When neither is set, nothing more is sent, as
        // after the unsupported-format branch, which sends its own broadcast.
        Intent intent;
        String fileName = null;
        String errorMessage = "";

        try {
            // The client is created and initialized only once per receiver instance, using the
            // context stored by onReceive.
            if (motoSecureClient == null) {
                motoSecureClient = new MSC();
                motoSecureClient.init(ctx, true);
            }
            MsvLog.d(TAG, "Encrypted File VideoURL : " + videoUrl);
            MsvLog.d(TAG, "Encrypted File appData : " + appData);
            MsvLog.d(TAG, "Call playStream from VZ Media Manager");
            fileName = motoSecureClient.preparePlay(videoUrl, addCdnCookie, null, testAppData);
        } catch (NotInitializedMSCException e) {
            errorMessage = e.getMessage();
        } catch (InvalidRegistrationMSCException e) {
            MsvLog.e(TAG, "Play Stream: InvalidRegistrationMSCException: " + e.getMessage());
            errorMessage = e.getMessage();
        } catch (SDCARDNotMountedMSCException e) {
            errorMessage = e.getMessage();
        } catch (InsufficientPlaybackRightsMSCException e) {
            MsvLog.e(TAG, "Play Stream: InsufficientPlaybackRightsMSCException: " + e.getMessage());
            errorMessage = e.getMessage();
        } catch (CommunicationFailureMSCException e) {
            MsvLog.e(TAG, "Play Stream: CommunicationFailureMSCException: " + e.getMessage());
            errorMessage = e.getMessage();
        } catch (SecurityThreatMSCException e) {
            MsvLog.e(TAG, "Play Stream: SecurityThreatMSCException : " + e.getMessage());
            // A fixed error code is sent in place of the exception text.
            errorMessage = "FM0076";
        } catch (ContentFormatNotSupportedMSCException e) {
            MsvLog.e(TAG, "Play Stream: ContentFormatNotSupportedMSCException: " + e.getMessage());

            MsvLog.d(TAG, "Intent START TO PLAY CLEAR : " + videoUrl);
            MsvLog.d(TAG, "Clear File VideoURL : " + videoUrl);
            MsvLog.d(TAG, "Clear File startTime : " + startTime);

            // Unsupported format is treated as clear content: the original URL itself goes out as
            // the file name, and errorMessage and fileName stay unset, so the code after the try
            // block sends nothing more.
            intent = new Intent();
            intent.setAction("com.mmi.VideoInfo"+strIntentInfo);
            intent.putExtra("fileName", videoUrl);
            intent.putExtra("startTime", startTime);

            if (addCdnCookie) {
                Bundle bundle = new Bundle();
                bundle.putString("name", "cdnCookie");
                bundle.putString("value", "test");
                bundle.putInt("expire", 0);
                bundle.putString("path", "/");
                bundle.putString("domain", null);

                intent.putExtra("cdnCookie", bundle);
            }
            // /-To retry, as one try was not enough
            int attempts = 0;
            // LocalBroadcastManager.sendBroadcast returns false while no registered receiver
            // matches the action, so this waits for a listener: up to 101 sends with 100 sleeps of
            // 300 ms, about 30 seconds, and interruptions are ignored.
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ex) {
                }
            }

        } catch (NoAccessRightsMSCException e) {
            MsvLog.e(TAG, "Play Stream: NoAccessRightsMSCException: " + e.getAppResp());
            String appResp = e.getAppResp();

            if (!TextUtils.isEmpty(appResp)){
                // Only the text before the first dash is kept, e.g. "E123 - denied" gives "E123";
                // with no dash, or a dash at index 0, errorMessage stays empty and no broadcast is
                // sent.
                if (appResp.indexOf("-") > 0) {
                    errorMessage = appResp.substring(0, appResp.indexOf("-")).trim();
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, and since fileName stays null no result broadcast
            // follows.
            MsvLog.d(TAG, e.getMessage());
        }

        if (errorMessage.length() > 0) {
            intent = new Intent();
            intent.setAction("com.mmi.VideoInfo"+strIntentInfo);
            intent.putExtra("Message", errorMessage);
            // /-To retry, as one try was not enough
            int attempts = 0;
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ex) {
                }
            }

        } else if (fileName != null) {
            intent = new Intent();
            intent.setAction("com.mmi.VideoInfo"+strIntentInfo);
            intent.putExtra("fileName", fileName);
            intent.putExtra("startTime", startTime);

            if (addCdnCookie) {
                Bundle bundle = new Bundle();
                bundle.putString("name", "cdnCookie");
                bundle.putString("value", "test");
                bundle.putInt("expire", 0);
                bundle.putString("path", "/");
                bundle.putString("domain", null);

                intent.putExtra("cdnCookie", bundle);
            }

            int attempts = 0;
            while (!localBM.sendBroadcast(intent) && attempts++ < 100) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        MsvLog.i(TAG, "AutoRefreshReceiver onReceive.............");
        String action = intent.getAction();
        // REQUEST_TYPE is read for every action but compared only in the UPDATE_LIVETV branch;
        // actions matching no branch are ignored.
        String requestType = intent.getStringExtra("REQUEST_TYPE");

        this.ctx = ctx;

        if (action.equals("com.jalrotor.appcollection.UPDATE_LIVETV")) {
            MsvLog.i(TAG, "Inside  ACTION_UPDATE_LIVETV");
            if (requestType.equals("com.jalrotor.appcollection.UPDATE_SECOND_SLOT")) {
                Intent secondSlotIntent = new Intent("com.jalrotor.appcollection.UPDATE_SECOND_SLOT");
                ctx.sendBroadcast(secondSlotIntent);
            } else if (requestType.equals("com.jalrotor.appcollection.UPDATE_MULTIPLE_PROGRAM")) {
                Intent secondSlotIntent = new Intent("com.jalrotor.appcollection.UPDATE_MULTIPLE_PROGRAM");
                ctx.sendBroadcast(secondSlotIntent);
            }
        } else if (action.equals("com.jalrotor.appcollection.EASALERT")) {
            MsvLog.v(TAG,"ACTION_EAS_ALERT...............................");
            // Assigned before playVideo runs, because playVOD sends its results through this
            // static field.
            localBM = LocalBroadcastManager.getInstance(ctx);
            EASMessage easMessage = (EASMessage) intent
                    .getSerializableExtra("com.jalrotor.appcollection.easMessage");

            // The alert is skipped when the channel now playing appears in the message's exception
            // channel list, as parsed by CommonUtils.
            List<String> easChannelsFilter = CommonUtils.getEASExceptionChannelsList(easMessage.getEasExceptionChannels());
            String currentChannel = CommonUtils.getCurrentPlayingLiveTvChannelNum();
            // Skip the alert on channels listed as exceptions
            if (!easChannelsFilter.contains(currentChannel)) {
                playVideo(intent);
            }
        }
        else if (action.equals("com.jalrotor.appcollection.START_EAS_SERVICE") ) {
            /**
             * Start EAS Service.
             */
            String easDvrId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
            // EasService is started with an intent carrying no extras.
            Intent s = new Intent(ctx, EasService.class);
            ctx.startService(s);
        }
        else if (action.equals("com.jalrotor.appcollection.UPDATE_VZ_TOKEN") ) {
            MsvLog.v(TAG, "ACTION_VZ_TOKEN UPDATE...........................");
            // Re-sent as a global broadcast under a different action name.
            Intent secondSlotIntent = new Intent("com.jalrotor.appcollection.UPDATE_VZ_TOKEN_LOCAL");
            ctx.sendBroadcast(secondSlotIntent);
        }
        else if(action.equals("com.jalrotor.appcollection.CS_POLLING")){
            MsvLog.v(TAG, "ACTION_VZ_TOKEN UPDATE...........................");
            // Re-sent as a global broadcast under the same action name it arrived with.
            Intent csPollingIntent = new Intent("com.jalrotor.appcollection.CS_POLLING");
            ctx.sendBroadcast(csPollingIntent);
        }

    }

}
