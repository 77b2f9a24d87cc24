/*
 * Receives VMS notification broadcasts, decodes each JSON payload and routes it by its
 * notification id to a registered listener, to a command, or to the emergency alert screen. The
 * receiver registered in the constructor reads the "notification_data" extra, extracts
 * "NotificationId" and posts the handling 100 ms later to the singleton returned by getInstance.
 * parseNotificationData stores a numeric code in the shared notification field for each case. It
 * then either calls the listener directly or hands the inner payload to ParseJsonTask, whose
 * callback from parseListener restores that code before onParseSuccess forwards the result. EAS
 * start and end both lead to EASAlertActivity, start only after TuneToEASChannel reports success
 * to this manager.
 */
package com.jalrotor.appcollection.vmsmob.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.Manifest;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.EASMessage;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.ui.activity.EASAlertActivity;
import com.jalrotor.appcollection.ui.fragment.HLSVODFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.command.impl.GetChannelMapCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.TuneToEASChannel;
import com.jalrotor.appcollection.vmsmob.data.DvrTranscodingStatus;
import com.jalrotor.appcollection.vmsmob.data.TuneErrorNotification;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own JSONParsingListener and as the CommandListener for TuneToEASChannel, so parse
 * results and tune results both come back into this object.
 */
public class VmsNotificationManager implements JSONParsingListener,CommandListener{

    private static final String CLASSTAG = VmsNotificationManager.class.getSimpleName();
    private static final String CLASSTAG_PROD = "VmsNotificationManager";
    private boolean mbIgnoreEAS = false;
    private final Context mContext;
    /**
     * Numeric code of the notification being handled, reset to -1 at the start of each
     * parseNotificationData call; onParseSuccess reads it when forwarding, so asynchronous
     * callbacks must set it first.
     */
    private int notification;

    /**
     * Constant names must match the NotificationId strings exactly, because valueOf is used to map
     * them. The forwarded codes are not ordinals: tuner error 0, record status 1, sync status 2,
     * schedule status 3, device removed or unprovisioned 4, PPV 5, session terminated 11, tune
     * complete 12.
     */
    private enum Notifications {
        NTFY_TUNER_ERROR,
        EASStartNotification,
        EASEndNotification,
        NTFY_DVR_SYNC_STATUS,
        NTFY_DVR_RECSTATUS,
        NTFY_DVR_SCHEDSTATUS,
        NTFY_CE_DEVICE_UNPROVISIONED,
        NTFY_TNR_SESSION_TERMINATED,
        NTFY_DVR_SESSION_TERMINATED,
        NTFY_CMAP_UPDATE,
        NTFY_TEARDOWN_CLIENT,
        NTFY_TUNER_TUNE_COMPLETE,
        NTFY_CE_DEVICE_REMOVED,
        NTFY_OOH_PORT_CLOSE,
        NTFY_PPV_STATUS,
        Default
    }

    private static VmsNotificationManager instance;

    /**
     * Each call builds a new manager, whose constructor registers one more receiver, and makes it
     * the instance returned by getInstance.
     */
    public static VmsNotificationManager newInstance(final Context activityContext) {
        instance = new VmsNotificationManager(activityContext);

        return instance;
    }

    /***
     * This method returns a VmsNotificationManager instance. If the instance has not yet been created
     * then it creates the instance with the context of this application.
     * @return VmsNotificationManager instance
     */
    public static VmsNotificationManager getInstance() {
        // Lazy creation uses the application instance as context, so later activity launches from
        // mContext run without an activity context.
        if (instance == null) {
            newInstance(FiosTVApplication.getInstance());
        }

        return instance;
    }

    private VmsNotificationResponseListener vmsNotificationResponseListener;

    private VmsNotificationManager(final Context context) {
        // mContext is used only to start EASAlertActivity, which is why both launches add
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = context;

        IntentFilter filter = new IntentFilter("com.vms.notification");
        // On API 33 and later the receiver is marked not exported, so it gets only broadcasts from
        // this app; on older versions senders must hold the VMS_NOTIFICATION permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) FiosTVApplication.getAppInstance().getApplicationContext().registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else FiosTVApplication.getAppInstance().getApplicationContext().registerReceiver(notificationReceiver, filter, Manifest.permission.VMS_NOTIFICATION, null);
    }
    /**
     * Created without a Looper argument, the Handler binds to the looper of the thread that
     * constructs the manager, so construction needs a thread with a Looper.
     */
    private Handler handler = new Handler();
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        /**
         * Handles VMS notification broadcasts
         *
         * @param context Context
         * @param intent  Intent
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts without extras or without a "notification_data" string are dropped
            // without logging.
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString("notification_data") != null) {
                String notificationData = intent.getExtras().getString("notification_data");
                MsvLog.d(CLASSTAG, CLASSTAG + "::notificationData: " + notificationData);
                // Plain text check before JSON parsing; a payload that lacks the key text never
                // reaches the parser.
                if (notificationData.contains("NotificationId")) {
                    try {
                        final JSONObject jsonObj = new JSONObject(notificationData);
                        // getString throws JSONException when the key is missing, which the catch
                        // below logs, so a payload without an id is dropped there.
                        String notificationId = jsonObj.getString("NotificationId");
                        MsvLog.d(CLASSTAG, CLASSTAG + "::notificationId: " + notificationId);
                        MsvLog.prodLogging(CLASSTAG_PROD, "VNTF_ID_" + notificationId);
                        if (notificationId != null )
                        {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Dispatches through getInstance rather than the enclosing
                                    // manager, so the handling runs on whichever instance is
                                    // current when the delayed task fires.
                                    getInstance().parseNotificationData(jsonObj, notificationId);
                                }
                            }, 100);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MsvLog.e(CLASSTAG, CLASSTAG + "::NotificationId Parsing exception");
                    }
                }
            }
        }
    };

    /**
     * Only one listener slot exists; a second call replaces the first listener.
     */
    public void addListener(final VmsNotificationResponseListener listener) {
        vmsNotificationResponseListener = listener;
    }

    /**
     * After this, results that would have gone to a listener are discarded, though async parse
     * tasks still run.
     */
    public void removeListener() {
        vmsNotificationResponseListener = null;
    }

    @Override
    public void onParseSuccess(final Object data) {
        MsvLog.d(CLASSTAG,CLASSTAG+"::Parse success");
        if (vmsNotificationResponseListener != null)
            vmsNotificationResponseListener.onVmsNotificationResponseReceived(data,notification);
    }

    @Override
    public void onParseError(final Object data, final FiOSServiceException ex) {
        MsvLog.d(CLASSTAG, CLASSTAG + "::Parse Error");
    }

    /**
     * Captures the code for one task. Example: a tuner error starts a task with 0; if a
     * session-terminated notification sets notification to 11 before that task finishes, the
     * callback resets it to 0 before forwarding.
     */
    private JSONParsingListener parseListener(final int type) {
        return new JSONParsingListener() {
            @Override
            public void onParseSuccess(final Object data) {
                notification = type;
                VmsNotificationManager.this.onParseSuccess(data);
            }

            @Override
            public void onParseError(final Object data, final FiOSServiceException ex) {
                VmsNotificationManager.this.onParseError(data, ex);
            }
        };
    }

    /* Handles a VMS notification according to its notification id */
    private void parseNotificationData(JSONObject json, String notificationId) {
        String notificationData = null;
        notification = -1;
        Notifications m = Notifications.Default;
        // valueOf throws for any id that is not a constant name; the exception is swallowed, m
        // stays Default, and the switch ignores it.
        try {
            m = Notifications.valueOf(notificationId);
        }
        catch (Exception e)
        {

        }
        JSONObject parsedJson = null;
        switch (m)
        {
            case NTFY_DVR_SYNC_STATUS: {
                MsvLog.d(CLASSTAG, "Received NTFY_DVR_SYNC_STATUS");
                try {
                    notification = 2;
                    // Here NotificationData holds JSON as a string, so it is read with getString
                    // and parsed a second time; the object is then serialized again for
                    // ParseJsonTask, which maps it to DvrTranscodingStatus and reports code 2
                    // asynchronously.
                    notificationData = json.getString("NotificationData");
                    parsedJson = new JSONObject(notificationData);
                    MsvLog.d(CLASSTAG, CLASSTAG + "::NTFY_DVR_SYNC_STATUS: parsedData: " + notificationData);

                    ParseJsonTask parseTask = new ParseJsonTask(DvrTranscodingStatus.class, parseListener(notification));
                    parseTask.execute(parsedJson.toString());
                    MsvLog.prodLogging("VNTFM", "VNTF_NTFD_" + notificationData);
                    MsvLog.d(CLASSTAG, CLASSTAG + "::NTFY_DVR_SYNC_STATUS parseNotificationData");
                } catch (JSONException e) {
                    e.printStackTrace();
                    MsvLog.e(CLASSTAG, CLASSTAG + "::Notification Data Parsing exception");
                }
            }
            break;
            case NTFY_TUNER_TUNE_COMPLETE: {
                MsvLog.d(CLASSTAG, "Received NTFY_TUNER_TUNE_COMPLETE");

                try {
                    notification = 12;
                    notificationData = json.getString("NotificationData");
                    parsedJson = new JSONObject(notificationData);
                    MsvLog.d(CLASSTAG, CLASSTAG + "::NTFY_TUNER_TUNE_COMPLETE: parsedData: " + notificationData);
                    MsvLog.prodLogging("VNTFM","VNTF_NTFD_"+notificationData);

                    // Tune complete uses the same TuneErrorNotification model as tuner error; only
                    // code 12 versus 0 lets the listener tell them apart.
                    ParseJsonTask parseTask = new ParseJsonTask(TuneErrorNotification.class, parseListener(notification));
                    parseTask.execute(parsedJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    MsvLog.e(CLASSTAG, CLASSTAG + "::Notification Data Parsing exception");
                }
            }
            break;
            case NTFY_TNR_SESSION_TERMINATED:
            case NTFY_DVR_SESSION_TERMINATED:
            case NTFY_TEARDOWN_CLIENT: {
                MsvLog.d(CLASSTAG, "Received NTFY_TNR_SESSION_TERMINATED | NTFY_DVR_SESSION_TERMINATED | NTFY_TEARDOWN_CLIENT");
                // These three ids share code 11 and send an empty string instead of a parsed
                // object.
                notification = 11;
                try {

                    if (json.has("NotificationData")) {

                        // Unlike the cases above, NotificationData is read as a nested object; a
                        // string value makes getJSONObject throw, and the exception is only
                        // printed.
                        parsedJson = json.getJSONObject("NotificationData");
                        MsvLog.prodLogging("VNTFM", "VNTF_NTFD_" + parsedJson.toString());

                        // Only notify when the notification targets this device
                        if (parsedJson.has("DeviceID") && parsedJson.getString("DeviceID").equalsIgnoreCase(VmsBlackboard.getInstance().getClientId())) {
                            if (vmsNotificationResponseListener != null)
                                vmsNotificationResponseListener.onVmsNotificationResponseReceived("", notification);
                        }
                        else {
                            MsvLog.d(CLASSTAG, "didn't Received device id tag");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;
            case NTFY_CMAP_UPDATE: {
                MsvLog.d(CLASSTAG, "Received NTFY_CMAP_UPDATE");

                // A channel map update starts a fresh channel map fetch; notification stays -1 and
                // no listener is called.
                GetChannelMapCmd channelMapCmd = new GetChannelMapCmd(null);
                channelMapCmd.execute();
            }
            break;

            case NTFY_DVR_SCHEDSTATUS: {
                MsvLog.d(CLASSTAG, "Received NTFY_DVR_SCHEDSTATUS");
                notification = 3;

                // The payload is parsed only when a listener exists; if parsing fails, the
                // listener still gets the call, with parsedJson still null.
                if (vmsNotificationResponseListener != null) {
                    try {
                        notificationData = json.getString("NotificationData");
                        parsedJson = new JSONObject(notificationData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    vmsNotificationResponseListener.onVmsNotificationResponseReceived(parsedJson, notification);
                }
            }
            break;
            case NTFY_CE_DEVICE_UNPROVISIONED:
            case NTFY_CE_DEVICE_REMOVED: {
                MsvLog.d(CLASSTAG, "Received NTFY_CE_DEVICE_REMOVED");
                // NTFY_CE_DEVICE_UNPROVISIONED is handled the same as NTFY_CE_DEVICE_REMOVED
                notification = 4;

                try {
                    // The payload is logged before parsing, so even an unparsable payload is
                    // recorded; a failed parse forwards null with code 4.
                    notificationData = json.getString("NotificationData");
                    MsvLog.prodLogging("VNTFM", "VNTF_NTFD_" + notificationData);

                    parsedJson = new JSONObject(notificationData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (vmsNotificationResponseListener != null)
                    vmsNotificationResponseListener.onVmsNotificationResponseReceived(parsedJson, notification);
            }
            break;
            case NTFY_PPV_STATUS: {
                notification = 5;
                try {
                    parsedJson = json.getJSONObject("NotificationData");
                    MsvLog.prodLogging("VNTFM", "VNTF_NTFD_" + parsedJson.toString());
                    // Completed purchases are not forwarded to the listener
                    if (parsedJson.has("Purchased")) {
                        // The case-insensitive compare with "1" skips forwarding only for that
                        // value; a missing key or any other value forwards the object with code 5.
                        final String purchased = parsedJson.getString("Purchased");
                        if (purchased.equalsIgnoreCase("1")) {
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (vmsNotificationResponseListener != null)
                    vmsNotificationResponseListener.onVmsNotificationResponseReceived(parsedJson, notification);
            }
            break;
            case NTFY_DVR_RECSTATUS:
                MsvLog.d(CLASSTAG, "Received NTFY_DVR_RECSTATUS");
                // Record status carries no payload; the listener receives null with code 1.
                notification = 1;
                if(vmsNotificationResponseListener != null)
                {
                    vmsNotificationResponseListener.onVmsNotificationResponseReceived(null,notification);
                }
                break;
            case EASStartNotification:
                // The tuned EAS channel's URL opens the alert screen in onCommandSuccess
                new TuneToEASChannel(this).execute();
                break;
            case EASEndNotification:
                // EAS end needs no tuning, so the alert screen is opened at once without a stream
                // URL.
                stopEASVideo();
                break;
            case NTFY_TUNER_ERROR: {
                MsvLog.d(CLASSTAG, "Received NTFY_TUNER_ERROR");
                try {
                    // Tuner error payloads are parsed into TuneErrorNotification and forwarded
                    // asynchronously with code 0.
                    notification = 0;
                    notificationData = json.getString("NotificationData");
                    MsvLog.prodLogging("VNTFM","VNTF_NTFD_"+notificationData.toString());
                    parsedJson = new JSONObject(notificationData);
                    MsvLog.d(CLASSTAG, CLASSTAG + "::NTFY_TUNER_ERROR: parsedData: " + notificationData);

                    ParseJsonTask parseTask = new ParseJsonTask(TuneErrorNotification.class, parseListener(notification));
                    parseTask.execute(parsedJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    MsvLog.e(CLASSTAG, CLASSTAG + "::Notification Data Parsing exception");
                }
            }
            default:
                break;
        }
    }

    /**
     * Builds the same national-alert intent as onCommandSuccess but with ACTION_TYPE true and no
     * audio URL, which is what separates an end request from a start.
     */
    private void stopEASVideo() {
		EASMessage easMessage = new EASMessage();
		easMessage.setIsNationalAlert(true);
		Intent alertActivityIntent = new Intent();
		alertActivityIntent.setClass(mContext, EASAlertActivity.class);
		alertActivityIntent.putExtra("com.jalrotor.appcollection.easMessage", easMessage);
		alertActivityIntent.putExtra("KEY_EAS_FROM_VMS", true);
		alertActivityIntent.putExtra("ACTION_TYPE", true);
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP with
		// SINGLE_TOP delivers the intent to an existing EASAlertActivity at the top of the stack
		// instead of stacking a second one.
		alertActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mContext.startActivity(alertActivityIntent);
    }

    @Override
    public void onCommandSuccess(Command cmd) {
		if (cmd instanceof TuneToEASChannel) {
			String easUrl = ((TuneToEASChannel) cmd).getmEASChannelUrl();
			MsvLog.e(CLASSTAG, CLASSTAG + "::Notification Data vmsUrl:"+easUrl);
			EASMessage easMessage = new EASMessage();
			easMessage.setEasAudioStreamingUrl(easUrl);
			easMessage.setIsNationalAlert(true);
			Intent alertActivityIntent = new Intent();
			alertActivityIntent.setClass(mContext, EASAlertActivity.class);
			alertActivityIntent.putExtra("com.jalrotor.appcollection.easMessage", easMessage);
			alertActivityIntent.putExtra("KEY_EAS_FROM_VMS", true);
			alertActivityIntent.putExtra("ACTION_TYPE", false);
			// Passes the HLS player type as its ordinal, so the receiving side must read it back
			// as an int index into the same enum.
			alertActivityIntent.putExtra("PlayerType", HLSVODFragment.ePlayerType.HLS_PLAYER.ordinal());
			// Adds the launch time in milliseconds as a string to each start intent.
			alertActivityIntent.putExtra("IntentInfo",Long.toString(System.currentTimeMillis()));
			alertActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(alertActivityIntent);
		}
    }

    @Override
    public void onCommandError(Command cmd, Exception e) {
        // A failed tune only logs; no alert screen opens and no listener is called.
        MsvLog.e(CLASSTAG, CLASSTAG + "::Notification Exception on tune to eas:"+e.toString());

    }
}
