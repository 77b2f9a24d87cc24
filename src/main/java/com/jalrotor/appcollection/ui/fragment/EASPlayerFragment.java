/*
 * Plays an emergency alert video stream on a SurfaceView inside a retained fragment. The stream
 * path arrives from a local broadcast whose action carries the activity's unique IntentInfo id,
 * from saved instance state, or from updateEasVideoPath. Playback starts only once the surface
 * exists; otherwise it waits on a pending flag or a one-second retry runnable. Lifecycle
 * callbacks, screen broadcasts and player events then pause, resume, resize or stop the player,
 * and pauses, stops and a 30-second timer request bookmark broadcasts with the current position.
 * For alerts that are not national, a delayed message finishes the host activity once the alert's
 * remaining minutes run out.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.player.PlayeEventListener;
import com.jalrotor.appcollection.mm.player.VerizonMediaPlayer;
import com.jalrotor.appcollection.ui.activity.EASAlertActivity;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The fragment is the surface-holder callback, the seek bar listener and the player listener, so
 * surface changes, seek bar moves and player events all land on this one instance and share its
 * fields.
 */
public class EASPlayerFragment extends Fragment implements android.view.SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,
        PlayeEventListener
{
    //////////////////////////////////////////////////
    /// Constant
    //////////////////////////////////////////////////
    private static final String TAG = "EASPlayerFragment";

    /**
     * The current player, where null means none exists. playVideo assigns a new one, the stop
     * paths null it, and most methods check it before use.
     */
    private VerizonMediaPlayer mPlayer = null;
    /**
     * Selects player type 4 instead of 1 when playVideo builds the player.
     */
    private boolean mIsVMS_EAS = false;

    /**
     * The what codes dispatched by EasPlayerHandler.handleMessage.
     */
    private static final int MSG_SHOW_CONTROLLER = 1;
    private static final int MSG_HIDE_CONTROLLER = 2;
    private static final int MSG_UPDATE_UI = 3;

    /**
     * Caps queueVFS in onProgressChanged. With a cap of 1, each new seek target replaces the
     * previous one, so only the latest is kept.
     */
    private static final int MAX_VFS_QUEUE = 1;
    /**
     * Stamped by showMediaControllerImpl. The update-UI message compares against it and hides the
     * controller only after at least 3 seconds have passed.
     */
    private Date mLastUpdateTime;
    /**
     * Static, so it is shared by every instance and reassigned by each onActivityCreated. Receiver
     * registration and all bookmark broadcasts go through it.
     */
    static LocalBroadcastManager localBM;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    private LinearLayout mLayoutLoading;
    private ProgressBar mWaitIcon = null;

    private boolean mIsSeeking = false;
    private boolean mIsSeekingVolume = false;
    private boolean mIsPaused = false;
    /**
     * The stream path, where an empty string means none is known yet. startPlayBack checks its
     * length before starting anything, and onNewIntent resets it to empty.
     */
    private String mstrVideoPath = "";
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Last position in milliseconds, refreshed by the update-UI message while the video is playing
     * and not paused.
     */
    public int mPos = 0;
    /**
     * Read once right after play. Zero makes both bookmark broadcasts return early; a value of
     * zero or less skips the start seek and the looping check.
     */
    private long mDuration;
    /**
     * Set by playStop and never cleared here. Once set, the 30-second bookmark tick and the
     * update-UI message skip their work.
     */
    private boolean mIsStop = false;

    private Timer mTimer = null;
    private TimerTask tmTask = null;

    private WifiManager.WifiLock wifiLock  = null;

    /**
     * Set by the completion event and cleared again when looping restarts. playStop uses it to
     * report "end" instead of "stop".
     */
    private boolean mPlayBackComplete = false;
    /**
     * Records a video broadcast that arrived before the surface existed, so surfaceCreated can
     * start playback later.
     */
    private boolean mbVideoReceiveEventPending = false;
    /**
     * Set while the network-broken dialog applies. It blocks the auto-stop on completion and turns
     * a final "end" bookmark into "stop".
     */
    private boolean bNetworkBroken = false;
    private Dialog resumeDlg = null;
    private Dialog networkBrokenDlg = null;

    /**
     * Argument array reused for every reflective setSystemUiVisibility call made by ShowOrHideNav.
     */
    private Object[] mUiArgs = new Object[1];

    private AudioManager audioManager = null;
    private boolean bMuted = false;

    PowerManager pm = null;
    KeyguardManager km = null;

    /**
     * Starts true, and onPause sets it false. startPlayBack resumes or starts playback only when
     * it is false, so the first onResume before any pause starts nothing through that path.
     */
    private boolean bAppStopped = true;
    private Activity mFiOSActivity;
    /**
     * True between surfaceCreated and surfaceDestroyed. stopCurrentVideo also clears it, so a
     * later video broadcast defers playback until the surface is created again.
     */
    private boolean mIsSurfaceCreated = false;
    /**
     * Seek target in milliseconds, applied in playVideo only when the duration is positive.
     */
    private int mStartTime = 0;
    private String mDeviceID = "";

    private boolean mShowBitrate = false;

    private boolean bIsVideoPrepared = false;
    private boolean bAppResumed = false;
    /**
     * Set by updateEasVideoPath. The next startPlayBack that finds a player clears the finish
     * timer, restarts on the new path and resets this flag.
     */
    private boolean isEASAlertAlreadyExist = false;
    protected Button mRetryButton;
    private Context mContext;
	
    /**
     * After 60000 ms, rTimeout unregisters videoReceiver unless a received broadcast, a restore or
     * onPause removes it first.
     */
    private final int intTimeout = 1000 * 60;  // video load timeout, in milliseconds

    /**
     * Handle for View.setSystemUiVisibility, found by reflection. It stays null below Honeycomb or
     * when the lookup fails, and ShowOrHideNav then does nothing.
     */
    private Method UiVisibility;
    private Object myOnSystemUiVisibilityChangeListener = null;
    /**
     * Holds the latest seek target in milliseconds; when it is null, onProgressChanged queues
     * nothing.
     */
    private ArrayBlockingQueue<Integer> queueVFS = null;
    // seek x pos. updated by onProgressChanged
    private int intXPosSeek = 0;
    private Boolean mIsWatchLiveTV = false;

    /**
     * Both handlers hold the fragment only through a weak reference, so queued messages do not
     * keep it alive.
     */
    private EasPlayerHandler handler = new EasPlayerHandler(this);
    private EasTimeRemainingHandler easTimeRemainingHandler = new EasTimeRemainingHandler(this);

    /**
     * Copied from the intent extras, then forced false by handleIntentInfo whenever the active
     * network is missing or not Wi-Fi.
     */
    private Boolean bShowThumbnails;
    /**
     * Polls once a second until the surface exists. It then hides the loading view, cancels the
     * load timeout and rereads state with true, so the values restored from the saved bundle are
     * kept rather than overwritten by intent extras.
     */
    private Runnable rRestoreInstance = new Runnable() {
        public void run() {
            if (mIsSurfaceCreated) {
                mLayoutLoading.setVisibility(LinearLayout.GONE);
                mHandler.removeCallbacks(rTimeout);
                handleIntentInfo(true);
            } else
                mHandler.postDelayed(rRestoreInstance, 1000);
        }
    };

    //////////////////////////////////////////////////
    /// Member variables
    //////////////////////////////////////////////////
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 30000 ms for as long as a player exists, and stops rescheduling once
     * mPlayer is null. The bookmark is skipped while stopped or paused, or when the position
     * equals the duration; playPause removes the task outright.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (mPlayer != null) {
                if (!mIsStop && !mIsPaused && (mPlayer.getPosition() != mDuration)) {
                    BroadcastBookmarkInfo("timer");
                }
                mHandler.postDelayed(this, 30000);
            }
        }
    };

    /**
     * Receives the video info broadcast for this activity's IntentInfo id and either reports its
     * error or starts playback.
     */
    BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLayoutLoading.setVisibility(LinearLayout.GONE);
            // handleIntentInfo reads getActivity().getIntent(), so the broadcast has to become the
            // activity intent before any extras are read.
            getActivity().setIntent(intent);
            // A broadcast arrived, so the pending load timeout must not unregister this receiver.
            mHandler.removeCallbacks(rTimeout);

            // A non-empty Message extra is treated as an error report, and no playback starts in
            // that case.
            String errorMessage = getActivity().getIntent().getExtras().getString("Message");
            if (!TextUtils.isEmpty(errorMessage)) {
                String errorCode = null;
                String strErrorTitle = null;

                // If the message maps to no known error, the FM0075 error object is used instead.
                // The dialog appears only if one of the two lookups returns an object.
                FiosError errorDetails = AppUtils.getCorrectErrorObject(errorMessage);
                if (errorDetails != null) {
                    errorCode = errorDetails.getErrorMessageWithErrorCode();
                    strErrorTitle = errorDetails.getErrorTitle();
                } else {
                    errorDetails = AppUtils.getErrorObject("FM0075");
                    if (errorDetails != null) {
                        errorCode = errorDetails.getErrorMessageWithErrorCode();
                        strErrorTitle = errorDetails.getErrorTitle();
                    }
                }

                if (errorDetails != null) {
                    showMessageWithErrorTitle(errorCode, strErrorTitle);
                }
            } else {
                // Without a surface the player has nothing to draw on, so the request is parked in
                // the pending flag for surfaceCreated to pick up.
                if (mIsSurfaceCreated) {
                    handleIntentInfo(false);
                    MsvLog.d(TAG, "calling playVideo =" + mstrVideoPath);
                    playVideo(mstrVideoPath);
                } else {
                    mbVideoReceiveEventPending = true;
                }
            }
        }
    };

    /**
     * Seeks the running player to a StartTime sent on the SMVIDEORESTART action, but only when the
     * target is far from the current position.
     */
    BroadcastReceiver videoRestartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (mPlayer != null) {
                long newStartTime = intent.getExtras().getLong("StartTime");
                long timeDiff = Math.abs(mPlayer.getPosition() - newStartTime);
                MsvLog.d(TAG, "####videoRestartReceiver:" + "currentTime:" + mPlayer.getPosition());
                MsvLog.d(TAG, "####videoRestartReceiver:" + "newStartTime####: " + newStartTime);
                // Negative targets and jumps of 60000 ms or less are ignored. For example, a
                // position of 120000 and a target of 30000 differ by 90000, so the player seeks; a
                // target of 100000 differs by only 20000 and is ignored.
                if (newStartTime >= 0 && timeDiff > 1000 * 60) {

                    // The player is paused around the seek and resumed afterwards, in that order.
                    mPlayer.pause();
                    mPlayer.seekTo((int) newStartTime);
                    mPlayer.resume();

                }
            }
        }
    };


    /**
     * Posted when buffering drops below 99 percent and removed when it reaches 99 or in onPause.
     * If it fires, the network-broken dialog is shown.
     */
    private Runnable rNetworkBroken = new Runnable()
    {
        public void run() {
            NetworkBroken();
        }
    };

    /**
     * Stops listening for a video broadcast that never arrived within intTimeout.
     */
    private Runnable rTimeout = new Runnable()
    {
        public void run() {
            localBM.unregisterReceiver(videoReceiver);
        }
    };


    public EASPlayerFragment() {
        // empty
    }
    
    /*
     * Callback to host activity to tell the host that a fragment event has occurred
     */
    HLSVODFragment mCallback;

    /**
     * The host activity must be castable to HLSVODFragment, because video size events are reported
     * through mCallback. Any other host throws ClassCastException during attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception.
        try {
            MsvLog.e(TAG, "onAttach");
            mCallback = (HLSVODFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentEventListener");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsvLog.v(TAG, "hls Player onCreate");

        // The retained instance, and with it the player and every flag, survives activity
        // recreation. onActivityCreated and onCreateView still run again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        MsvLog.e(TAG, "hls_player onCreateView");

        // Used by startPlayBack to act only when the screen is on and the keyguard is not
        // restricting input.
        pm               = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        km               = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

        View rootView = inflator.inflate(R.layout.hls_player, container, false);

        getActivity().getWindow().setFormat(PixelFormat.RGB_565);

        mSurfaceView = (SurfaceView) rootView.findViewById(R.id.mSurfaceView1);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering here lets surfaceCreated and surfaceDestroyed drive mIsSurfaceCreated and
        // attach or detach the display.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.RGB_565);

        mLayoutLoading = (LinearLayout) rootView.findViewById(R.id.layoutLoading);

        mWaitIcon = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The retry button is optional in the layout; when it is present, it starts out hidden.
        mRetryButton = (Button) rootView.findViewById(R.id.con_retry);
        if (null != mRetryButton) {
            mRetryButton.setVisibility(View.GONE);
        }

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be assigned before registerReceiverToFragment, which registers through mContext.
        mContext = getActivity();
        MsvLog.w(TAG, "onActivityCreated savedInstanceState: " + savedInstanceState);
        
        // Restores the path, start time, device id, bitrate flag and any cookie bundle, then lets
        // rRestoreInstance replay them once the surface exists.
        if (savedInstanceState != null) {
            mStartTime = savedInstanceState.getInt("startTime");
            mDeviceID = savedInstanceState.getString("deviceId");
            mShowBitrate = savedInstanceState.getBoolean("showBitrate");
            mstrVideoPath = savedInstanceState.getString("fileName");
            MsvLog.e(TAG, "Video Path: " + mstrVideoPath);

            Bundle cookieBundle = savedInstanceState.getBundle("cdnCookie");
            if (cookieBundle != null) {
                mCdnCookie.cookieName = cookieBundle.getString("name");
                mCdnCookie.cookieValue = cookieBundle.getString("value");
                mCdnCookie.expirationDate = cookieBundle.getInt("expire");
                mCdnCookie.cookiePath = cookieBundle.getString("path");
                mCdnCookie.cookieDomain = cookieBundle.getString("domain");
            }

            mHandler.postDelayed(rRestoreInstance, 1000);
        }

        // Width is taken as the longer screen side whatever the orientation. For a 1080x1920
        // portrait screen, the width is 1920 and the height is 1080, so lineHeight is
        // (int)(1080*0.8/15)=57 and fontSize is (int)(57.6*0.8)=46; both values are only logged.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = 0;
        int screenHeight = 0;
        if (dm.widthPixels > dm.heightPixels) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        double exactLineHeight = screenHeight * 0.8/15.0;
        int lineHeight = (int) exactLineHeight;
        int fontSize = (int)(exactLineHeight * 0.8);

        MsvLog.v(TAG, String.format("FontSize: %d, lineHeight: %d, dm.density: %f", 
                    fontSize, lineHeight, dm.density));
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        localBM = LocalBroadcastManager.getInstance(getActivity());
        //intentInfo is the unique Id passed to this activity and is transmitted in the
        //broadcast so that only the right activity with the same unique id receives
        //the broadcast.
        String strIntentInfo = getActivity().getIntent().getExtras().getString("IntentInfo");
        IntentFilter videoFilter = new IntentFilter("com.mmi.VideoInfo" + strIntentInfo);

        localBM.registerReceiver(videoReceiver, videoFilter);

        // Restart requests use a fixed action with no id suffix.
        IntentFilter videoRestartFilter = new IntentFilter("SMVIDEORESTART");
        localBM.registerReceiver(videoRestartReceiver, videoRestartFilter);

        // The listener interface is loaded by name and implemented with a dynamic proxy, so the
        // code compiles and runs without referring to that type directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                UiVisibility = View.class.getMethod("setSystemUiVisibility", int.class);

                Method setOnSystemUiVisibilityChangeListenerMethod = null;
                Class<?> onSystemUiVisibilityChangeListenerClass = null;
                try {
                    onSystemUiVisibilityChangeListenerClass = Class.forName("android.view.View$OnSystemUiVisibilityChangeListener");
                } catch (ClassNotFoundException e) {
                    // it's ok if the class is not found
                }

                if (onSystemUiVisibilityChangeListenerClass != null) {
                    ClassLoader classLoader = onSystemUiVisibilityChangeListenerClass.getClassLoader();
                    // Every call on the proxy is routed to
                    // ProxyOnSystemUiVisibilityChangeListener.invoke.
                    myOnSystemUiVisibilityChangeListener = Proxy.newProxyInstance(
                            classLoader, new Class[] { onSystemUiVisibilityChangeListenerClass }, new ProxyOnSystemUiVisibilityChangeListener());

                    setOnSystemUiVisibilityChangeListenerMethod = View.class.getMethod(
                            "setOnSystemUiVisibilityChangeListener", onSystemUiVisibilityChangeListenerClass);
                }

                if (setOnSystemUiVisibilityChangeListenerMethod != null) {
                    invokeMethod(setOnSystemUiVisibilityChangeListenerMethod, new Object[] { myOnSystemUiVisibilityChangeListener });
                }

            } catch (SecurityException e) {
                MsvLog.d(TAG, e.getMessage());
            } catch (NoSuchMethodException e) {
                MsvLog.d(TAG, e.getMessage());
            }
        }

        ShowOrHideNav(true);
        // Starts the window for the video broadcast to arrive, after which rTimeout stops
        // listening for it.
        mHandler.postDelayed(rTimeout, intTimeout);

        // Runs last, after mContext has been set above.
        registerReceiverToFragment();
    }

    /**
     * Registers Broadcast receiver to the Fragment to sense Screen on/Screen off/User Present.
     */
    private void registerReceiverToFragment() {
        // Registered on mContext and unregistered through getActivity() in onDestroy.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, intentFilter);
    }

    /**
     * Screen off pauses playback, and screen on restores keep-screen-on. User present restores
     * keep-screen-on and resumes, unless CommonUtils reports that the app was in the background.
     */
    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            MsvLog.v(TAG, "onReceive...");
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                MsvLog.v(TAG, "onReceive...ACTION_SCREEN_OFF");
                playPause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                MsvLog.v(TAG, "onReceive...ACTION_SCREEN_ON");
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                MsvLog.v(TAG, "onReceive...ACTION_USER_PRESENT");
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if(!CommonUtils.getAppWasInBackground()) {
                    playResume();
                }
            }
        }
    };

    /**
     * With no player, only the superclass runs. Otherwise the surface is resized to the new
     * display metrics, but only once the video size is known from a size-change event.
     */
    public void onConfigurationChanged(Configuration config) {
        if (mPlayer == null) {
            super.onConfigurationChanged(config);
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            // 1: vertical video, fit to screen height
            if (AppUtils.aspectRatio(mVideoWidth, mVideoHeight) == 1) {
                lp.height = dm.heightPixels;
                lp.width  = (lp.height * mVideoWidth) / mVideoHeight;
            } else {
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
            }

            mSurfaceView.setLayoutParams(lp);
        }

        super.onConfigurationChanged(config);
    }


    /**
     * The keys written here are the ones onActivityCreated reads back. The cookie bundle that
     * onActivityCreated also looks for is not written here, so its read finds nothing from this
     * method.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      MsvLog.d(TAG, "onSaveInstanceState ");
      savedInstanceState.putInt("startTime", mStartTime);
      savedInstanceState.putString("deviceId", mDeviceID);
      savedInstanceState.putBoolean("showBitrate", mShowBitrate);
      savedInstanceState.putString("fileName", mstrVideoPath);
     }

    /**
     * Returns the current Unix time in seconds plus 86400. For example, 1000000 becomes the string
     * 1086400.
     */
    private String getEpochUnixTime() {
        long epochUnixTime =  System.currentTimeMillis()/1000 + 24 * 60 * 60; // add 24 hours
        return String.valueOf(epochUnixTime);
    }

	/**
	 * Stops the current player, then plays mstrVideoPath. startPlayBack calls this after
	 * updateEasVideoPath has supplied a new path.
	 */
	public void updateEASChannel() {
        stopCurrentVideo();
        playVideo(mstrVideoPath);
    }

    /**
     * Detaches the display before dropping the reference. Clearing mIsSurfaceCreated also makes a
     * later video broadcast wait for surfaceCreated.
     */
    public void stopCurrentVideo() {
        mIsSurfaceCreated = false;
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.setDisplay(null);
            mPlayer = null;
        }
    }

    /**
     * Builds a fresh player on every call and assigns it to mPlayer without stopping the previous
     * one. It starts at offset 0 and applies mStartTime only afterwards, when a positive duration
     * is reported.
     */
    private void playVideo(String Path) {
        int screenWidth = 0;
        int screenHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (dm.widthPixels > dm.heightPixels) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        MsvLog.i(TAG, "Width: " + screenWidth);
        MsvLog.i(TAG, "Height" + screenHeight);
        mPlayer = new VerizonMediaPlayer();

        MsvLog.e(TAG, "Video Player " + "playVideo @@@@@@@ " + Path);

        // The player type depends on mIsVMS_EAS, which must be set before this point.
        if (mIsVMS_EAS) {
            mPlayer.setMediaPlayerType(4);
        } else {
            mPlayer.setMediaPlayerType(1);
        }

        mPlayer.init(getActivity(), Path);
        mPlayer.setDisplaySize(screenWidth, screenHeight);
        mPlayer.setPlayerListner(this);

        // On a malformed URL, onError stops the player and shows the error dialog, but execution
        // continues through the rest of this method.
        try {
            mPlayer.play(Path, mSurfaceView, 0L, 0, 0);
        } catch (MalformedURLException e) {
            onError("Malformed URL Exception", 0);
            MsvLog.d(TAG, e.getMessage());
        }

        // Closed captions follow the on/off preference stored by the application.
        mPlayer.enableClosedCaption(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus());

        mDuration = mPlayer.getDuration();

        MsvLog.v(TAG,
                String.format("Duration is %s.", DateUtils.formatElapsedTime(mDuration/1000)));

        // A duration of zero or less, as a live stream reports, skips the seek to mStartTime.
        if (mDuration > 0) {
            mPlayer.seekTo(mStartTime);
        }

        // Restarts the 30-second bookmark tick, which keeps itself going from here.
        mHandler .postDelayed(mUpdateTimeTask, 30000);
        mWaitIcon.setVisibility(ProgressBar.VISIBLE);

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mWaitIcon != null) {
            mWaitIcon.setVisibility(ProgressBar.INVISIBLE);
        }

    }

    /**
     * For an alert that is not national, schedules the activity to finish after the alert's
     * remaining minutes. For example, 5 minutes becomes 5*60*1000=300000 ms, and a negative
     * remainder becomes 0, which finishes at once. Each surface change queues another message;
     * startPlayBack clears them all when it restarts on a new alert.
     */
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        MsvLog.i(TAG, "Surface changed: W=" + width + " h= " + height);

        if(!EASAlertActivity.mEasMessage.getIsNationalAlert())
        {
            MsvLog.v(TAG, "!mFiosApp" + ".getIsNationalAlert()"+EASAlertActivity.mEasMessage.getIsNationalAlert());
            Message msg = Message.obtain();
            msg.arg1 = 0;
            long timeDelay = EASAlertActivity.mEasMessage.getEasTimeRemaining()*60*1000;
            if(timeDelay < 0)//just incase
                timeDelay = 0;
            easTimeRemainingHandler.sendMessageDelayed(msg, timeDelay);
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        MsvLog.i(TAG, "Surface created Player " + mPlayer);
        mIsSurfaceCreated = true;

        // With an existing player, this reattaches the display. On Jelly Bean and earlier, it
        // waits until onResume has set bAppResumed.
        if (mPlayer != null) {

            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && !bAppResumed) {
                return;
            }

            MsvLog.i(TAG, "Set Surfaceview");
            mPlayer.setDisplay(mSurfaceView);
            showMediaController();
        }
        else if (mbVideoReceiveEventPending == true) {
            handleIntentInfo(false);
            MsvLog.d(TAG, "calling playVideo =" + mstrVideoPath);
            playVideo(mstrVideoPath);
            mbVideoReceiveEventPending = false;
        }
    }

    /**
     * The player keeps its state but loses its display until the next surfaceCreated.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        MsvLog.i(TAG, "Surface Destroyed");
        mIsSurfaceCreated = false;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    /**
     * Because the instance is retained, this runs only when the fragment is really destroyed, not
     * on activity recreation. It undoes the three receiver registrations made in
     * onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MsvLog.v(TAG, "Player onDestroy Completed!");
        getActivity().unregisterReceiver(mScreenReceiver);

        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer = null;
        }

        localBM.unregisterReceiver(videoReceiver);
        localBM.unregisterReceiver(videoRestartReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

        bAppResumed = false;
        MsvLog.v(TAG, "Player onPause");

        // A duration of zero or less counts as not playing, and playStop also finishes the
        // activity. A stream with a positive duration is only paused, so it can be resumed.
        if (mPlayer != null) {
            if (mPlayer.getDuration() <= 0) {
                // it's not playing. so stop the video when pause
                playStop();
            } else {
                playPause();
            }
        }

        // Releases the high-performance Wi-Fi lock that startPlayBack acquires on every resume.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }

        if (resumeDlg != null) {
            resumeDlg.dismiss();
            resumeDlg = null;
        }

        // Neither the load timeout nor the network-broken check may fire while the fragment is
        // paused.
        mHandler.removeCallbacks(rTimeout);
        mHandler.removeCallbacks(rNetworkBroken);

        // Marks that a pause happened, so the next resume is allowed to resume or start playback.
        bAppStopped = false;

        showAudioWarningMsg(false);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Any exception, including a null active network info, counts as offline.
     */
    private boolean isOnline() {
        try
        {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPlayBack();
    }

    /**
     * Offline shows the network-broken dialog and does nothing else. Online dismisses that dialog,
     * resumes or starts playback when the screen is usable and a pause happened before, shows the
     * controller and acquires a Wi-Fi lock.
     */
    private void startPlayBack() {

        bAppResumed = true;
        MsvLog.v(TAG, "Player onResume");

        if (!isOnline()) {
            NetworkBroken();
        } else {
            ClearNetworkBrokenDlg(true);

            if ((pm.isScreenOn() == true) && (km.inKeyguardRestrictedInputMode() == false)) {
                MsvLog.v(TAG, "mPlayer " + mPlayer);
                if (!bAppStopped) {
                    MsvLog.v(TAG, "CALLING mPlayer restart" + mPlayer);
                    if (mstrVideoPath.length() > 0) {
                        //this is to handle both scenarios where it's coming from lock screen or from EAS pop-up after the mPlayer object is initialized only there is a playing video as there is a timer which throws NullPointerException.
                        if (mPlayer != null) {
                            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            if(isEASAlertAlreadyExist) {
                                easTimeRemainingHandler.removeCallbacksAndMessages(null);
                                updateEASChannel();
                                isEASAlertAlreadyExist = false;
                            } else {
                                playResume();
                            }
                        } else {
                            // With a known path but no player, for example after a stop, a new
                            // player is built.
                            playVideo(mstrVideoPath);
                        }
                    }
                }
            } else {
                MsvLog.v(TAG, "Screen is not ON or locked.");
            }

            bNetworkBroken = false;
            showMediaController();

            // A new lock is created and acquired on each resume; onPause releases it.
            WifiManager wifiMgr = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);


            if (wifiMgr != null) {
                wifiLock = wifiMgr.createWifiLock( WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WIFI_MODE_FULL_HIGH_PERF");
                wifiLock.acquire();
            }
        }
    }

    /**
     * Switches to a new alert request. It shows the loading view, clears the path, re-registers
     * videoReceiver under the new IntentInfo id, stops any player and restarts the load timeout.
     * Without an IntentInfo it returns after unregistering, so no video broadcast is received.
     */
    public void onNewIntent(Intent intent)
    {
        MsvLog.v(TAG, "Player onNewIntent");
        mLayoutLoading.setVisibility(LinearLayout.VISIBLE);
        mstrVideoPath = "";
        localBM.unregisterReceiver(videoReceiver);

        String strIntentInfo = intent.getExtras().getString("IntentInfo");
        MsvLog.v(TAG, "strIntentInfo=" + strIntentInfo);
        if(strIntentInfo == null)
        {
            MsvLog.e(TAG, "Could not find IntentInfo in intent");
            return;
        }
        //intentInfo is the unique Id passed to this activity and is transmitted in the
        //broadcast so that only the right activity with the same unique id receives
        //the broadcast.
        IntentFilter videoFilter = new IntentFilter("com.mmi.VideoInfo" + strIntentInfo);
        localBM.registerReceiver(videoReceiver, videoFilter);
        if (mPlayer != null)
        {
            mPlayer.stop();
            mIsPaused = false;
            bIsVideoPrepared = false;
            mPlayer = null;
        }
        mHandler.postDelayed(rTimeout, intTimeout);
    }

    //////////////////////////////
    /// Private Functions
    /////////////////////////////

    private void handleIntentInfo(boolean bAppResumed)
    {
        // The parameter shadows the field of the same name. With true, values already restored
        // from saved state are kept and only the Wi-Fi check runs. With false, the start time,
        // device id, flags, cookie and path are copied from the current activity intent.
        Intent epgintent = getActivity().getIntent();
        Bundle extras = epgintent.getExtras();

        if (!bAppResumed) {
            //Extract all the info from the intent as save to member variables.
            mStartTime = extras.getInt("startTime");
            mDeviceID = extras.getString("deviceId");
            mShowBitrate = extras.getBoolean("showBitrate");

            bShowThumbnails = extras.getBoolean("showThumbnails");

            Bundle cookieBundle = extras.getBundle("cdnCookie");
            if (cookieBundle != null) {
                mCdnCookie.cookieName = cookieBundle.getString("name");
                mCdnCookie.cookieValue = cookieBundle.getString("value");
                mCdnCookie.expirationDate = cookieBundle.getInt("expire");
                mCdnCookie.cookiePath = cookieBundle.getString("path");
                mCdnCookie.cookieDomain = cookieBundle.getString("domain");
            }
        }

        // Thumbnails stay enabled only on an active Wi-Fi connection.
        ConnectivityManager nw_connect = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Thumbnails are turned off on any network other than Wi-Fi, and when there is no active
        // network.
        NetworkInfo activeInfo = nw_connect.getActiveNetworkInfo();

        //if Mobile Data, set to false
        if (activeInfo == null || activeInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            bShowThumbnails = false;
        }

        if (mDeviceID == null) {
            MsvLog.v(TAG, "bookmark is not supported");
        } else {
            MsvLog.v(TAG, "VideoPlayer: DeviceID: " + mDeviceID);
        }

        if (!bAppResumed) {
            mstrVideoPath = extras.getString("fileName");
        }

        MsvLog.v(TAG, "VideoPlayer: VideoURL " + mstrVideoPath);
        MsvLog.v(TAG, "VideoPlayer: StartTime: " + mStartTime);

        // A path without the msc_r_port= marker returns here.
        int start = mstrVideoPath.indexOf("msc_r_port=");
        if (start == -1) {
            return;
        }

        String portStr = mstrVideoPath.substring(start + 11);
    }

    //Show Controller
    private void showMediaController() {
        // Skipped when there is no player or while the resume dialog is showing. Otherwise the
        // work is posted to EasPlayerHandler rather than run inline.
        if (mPlayer == null)
            return;

        if ((resumeDlg != null) && (resumeDlg.isShowing()))
            return;

        handler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
    }

    private void showMediaControllerImpl() {
        mLastUpdateTime = new Date(System.currentTimeMillis());
    }

    /**
     * While CommonUtils reports EAS testing, the given path is replaced by a fixed test stream.
     * Either way, the next startPlayBack with a player restarts on this path.
     */
    public void updateEasVideoPath(String videoPath) {

    	if(CommonUtils.getEASTestingStatus()) {
    		//This Path is completely used for testing the playability of the alert player
    		mstrVideoPath= "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";
    	} else {
    		mstrVideoPath = videoPath;
    	}

        isEASAlertAlreadyExist = true;
        MsvLog.v(TAG, "mstrVideoPath..." + mstrVideoPath);
    }

    /**
     * Back and Home stop playback and finish the activity. Every key, including all others, is
     * reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        MsvLog.v(TAG, "Key click is " + keyCode);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MsvLog.v(TAG, "Key click is Back key");
            playStop();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            MsvLog.v(TAG, "Key click is Home key");
            playStop();
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onStart() {
        MsvLog.v(TAG, "Player onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        MsvLog.v(TAG, "Player onStop");
        super.onStop();
    }

    public void hideController() {
        handler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
    }

    /**
     * Cancels and purges any controller timer, then requests the navigation visibility flags.
     */
    public void hideControllerImpl() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();

            mTimer = null;
            tmTask = null;
        }
        ShowOrHideNav(true);
    }

    /**
     * An empty message shows the error code in hex, so what=26 appears as "Error code is 1a". The
     * player is stopped before the dialog appears; OK or Back in the dialog calls playStop, which
     * finishes the activity. Always returns true.
     */
    public boolean onError(String message, int what) {

        MsvLog.v(TAG, "Error message, what is " + what + " message is " + message);

        String errorMsg = "";

        if (message.length() > 0) {
            errorMsg = "Can't play this content!" + "\n" + message;
        } else {
            errorMsg = "Can't play this content!" + "\n" + "Error code is " + Integer.toHexString(what);
        }

        if (mPlayer != null)
            mPlayer.stop();

        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.icon).setTitle("ERROR").setMessage(errorMsg).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                playStop();
            }
        });

        Dialog dialog = builder.create();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets Back also perform the dialog's default handling after
                // playStop.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    playStop();
                }

                return false;
            }
        });
        dialog.show();

        return true;
    }

    /**
     * While seeking, the progress in seconds is queued as milliseconds, so 90 becomes 90000.
     * Because the cap is 1, that value replaces any older target. The queue is locked, so offers
     * and polls are not interleaved with other users of it.
     */
    public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
        if (mPlayer == null)
            return;

        if (mIsSeeking) {
            String stime = DateUtils.formatElapsedTime(progress);
            if (queueVFS != null) {
                synchronized(queueVFS) {
                    if (queueVFS.size() >= MAX_VFS_QUEUE) {
                        queueVFS.poll();
                    }
                    queueVFS.offer(progress * 1000);
                }

            }
        }

        return;
    }

    public void onStartTrackingTouch(SeekBar bar) {
        if (mPlayer == null)
            return;
    }

    public void onStopTrackingTouch(SeekBar bar) {
        if (mPlayer == null)
            return;
        return;
    }

    //////////////////////////////
    /// Method for key event
    /////////////////////////////
    public void playResume() {
        // With no player, this falls back to the full startPlayBack path. Otherwise it resumes and
        // restarts the 30-second bookmark tick that playPause removed.
        if (mPlayer == null) {
            startPlayBack();
        } else {
            mPlayer.resume();
            mIsPaused = false;
            mHandler.postDelayed(mUpdateTimeTask, 30000);
        }
    }

    public void playPause() {
        // The screen-off receiver can call this with no player, so it returns early then.
        if (mPlayer == null)
            return;
        // Removing the tick before broadcasting keeps the timer from reporting a position while
        // paused.
        mPlayer.pause();
        mIsPaused = true;

        mHandler.removeCallbacks(mUpdateTimeTask);
        BroadcastBookmarkInfo("pause");
    }

    public void playStop() {

        // Always finishes the host activity, even when no player exists. The "end" reason is sent
        // only after a completion without a network break; every other stop reports "stop".
        mIsPaused = false;
        mIsStop = true;

        if (mPlayer != null) {
            if (mPlayBackComplete && !bNetworkBroken) {
                MsvLog.v(TAG, "movie ended");
                BroadcastBookmarkInfo("end");
            } else {
                BroadcastBookmarkInfo("stop");
            }
            mPlayer.stop();
            mPlayer = null;

            MsvLog.i(TAG, "MediaPlayer release.");
        }

        getActivity().finish();
    }


    //////////////////////////////
    /// Implements Player listener
    /////////////////////////////
    public void onPlayerEvent(int nEvent, int nParam1, int nParam2) {
        // Dispatches on the player's event codes. Event 101, logged as a bitrate change, also
        // records the alert's sequence number in preferences as shown; event 0 is handled as an
        // error through onError.
        if (nEvent == 101) {
            // bitrate changed
            MsvLog.v(TAG, "OnEvent BITRATE_CHANGE, param2 is " + nParam2);
            FiosTVApplication.getInstance().getPrefManager().setEASShownSequence(EASAlertActivity.mEasMessage.getSequenceNum());
        } else if (nEvent == 102) {
            // media type changed
            switch (nParam1) {
            case 105:
                MsvLog.v(TAG,
                        "OnEvent " + "MEDIATYPE_CHANGED" + ", " + "AVAILABLE_AUDIOVIDEO");
                showAudioWarningMsg(false);
                break;
            case 103:
                MsvLog.v(TAG,
                        "OnEvent " + "MEDIATYPE_CHANGED" + ", " + "AVAILABLE_PUREAUDIO");
                // The audio-only warning is requested only while playback is not paused.
                if (!mIsPaused) {
                    showAudioWarningMsg(true);
                }
                break;
            case 104:
                MsvLog.v(TAG,
                        "OnEvent " + "MEDIATYPE_CHANGED" + ", " + "AVAILABLE_PUREVIDEO");
                break;
            }
        } else if (nEvent == 0) {
            // error
            onError("", nParam1);
        } else if (nEvent == 5) {

            MsvLog.v(TAG, "EVENTTYPE_COMPLETION");
            mPlayBackComplete = true;

            // After a network break, completion neither loops nor stops. Otherwise the video
            // restarts at 0 when its duration is positive and the config file turns looping on, or
            // else playback stops and the activity finishes.
            if (!bNetworkBroken) {
                boolean bVideoLoopingOn = false;
                if (mDuration > 0)
                    bVideoLoopingOn = IsVideoLooping();

                if (bVideoLoopingOn) {
                    MsvLog.v(TAG, "VideoLooping is on, restart...");
                    mPlayer.pause();
                    // Cleared before the restart so that a later stop is not reported as "end".
                    mPlayBackComplete = false;
                    mPlayer.seekTo(0L);
                    mPlayer.resume();
                    return ;
                }


                playStop();
            }
        } else if (nEvent == 3) {
            // prepared: nothing to do
        } else if (nEvent == 106) {

            MsvLog.v(TAG, "Event BUFFER_STATUS, nParam1: " + nParam1);
            // At 99 percent or more, the wait icon hides and the broken-network check is
            // cancelled. Below that, a 60-second check is posted, and it fires unless buffering
            // recovers first.
            if (nParam1 >= 99) {
                mWaitIcon.setVisibility(ProgressBar.GONE);
                mHandler.removeCallbacks(rNetworkBroken);
            } else {
                mWaitIcon.setVisibility(ProgressBar.VISIBLE);
                mHandler.postDelayed(rNetworkBroken, 1000 * 60); //1 min
            }

        } else if (nEvent == 2) {
            // Stores the reported video size, tells the host through mCallback, then resizes the
            // surface with the same rule as onConfigurationChanged.
            mVideoWidth = nParam1;
            mVideoHeight = nParam2;
            MsvLog.v(TAG, "Event " + "EVENTTYPE_VIDEOSIZECHANGED" + ", width: " + mVideoWidth
                    + " and " + mVideoHeight);
            mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.VIDEOSIZE_CHANGED, null);

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

            if (mVideoWidth != 0 && mVideoHeight !=0) {
                if (AppUtils.aspectRatio(mVideoWidth, mVideoHeight) == 1) {
                    lp.height = metrics.heightPixels;
                    lp.width  = (lp.height * mVideoWidth) / mVideoHeight;
                } else {
                    lp.width  = metrics.widthPixels;
                    lp.height = metrics.heightPixels;
                }

                mSurfaceView.setLayoutParams(lp);
            }

        } else if (nEvent == 107) {
            MsvLog.v(TAG, "Event " + "EVENTTYPE_VIDEORENDERSTART");
        } else if (nEvent == 108) {
            MsvLog.v(TAG, "Event " + "EVENTTYPE_VIDEOSTOPBUFF");
            mWaitIcon.setVisibility(ProgressBar.GONE);
        } else if (nEvent == 109) {
            MsvLog.v(TAG, "Event " + "EVENTTYPE_VIDEOSTARTBUFF");
            mWaitIcon.setVisibility(ProgressBar.VISIBLE);
        } else if (nEvent == 201) {
            MsvLog.v(TAG, "OnRequest http download failed");
        }
    }

    private void MuteVolume(boolean bMute) {
        if (bMute) {
            bMuted = true;
        } else {
            bMuted = false;
        }

    }

    /**
     * Does nothing when the duration is 0. Otherwise it sends SMBOOKMARK with the path trimmed at
     * the first question mark, the position, the device id and the reason. A position equal to the
     * duration is sent as 0, so a finished video restarts from the beginning. For example,
     * a/b.m3u8?t=1 is sent as a/b.m3u8.
     */
    public void BroadcastBookmarkInfo(String reason) {
        if (mDuration == 0)
            return;

        Date dt = new Date(System.currentTimeMillis());
        if (mDeviceID == null) {
            MsvLog.v(TAG, "Bookmark is not supported");
        } else {
            //Broadcast VideoURL, StartTime, DeviceID, Reason = [pause|stop|end|timer]
            MsvLog.v(TAG, "@@@@@@@@@@Broadcast Begin@@@@@@@@-" + dt);

            // Reads mPlayer without a null check, so callers invoke this only while a player
            // exists.
            long currTime = mPlayer.getPosition();
            if (currTime == mDuration)
                currTime = 0;

            MsvLog.v(TAG, "StartTime: " + currTime);
            MsvLog.v(TAG, "VideoURL: " + mstrVideoPath);
            MsvLog.v(TAG, "DeviceID: " + mDeviceID);
            MsvLog.v(TAG, "Reason for Broadcast: " + reason);

            Intent intent = new Intent();
            int pos = mstrVideoPath.indexOf("?");
            String strVideoUrl = mstrVideoPath;
            if (pos != -1)
                strVideoUrl = strVideoUrl.substring(0, pos);

            MsvLog.v(TAG, "broadcast URL: " + strVideoUrl);
            intent.setAction("SMBOOKMARK");
            intent.putExtra("VideoURL", strVideoUrl);
            intent.putExtra("StartTime", currTime);
            intent.putExtra("DeviceID", mDeviceID);
            intent.putExtra("Reason", reason);
            localBM.sendBroadcast(intent);

            MsvLog.v(TAG, "@@@@@@@@@@Broadcast  End@@@@@@@@");
        }

    }

    /**
     * Same guards and URL trimming as BroadcastBookmarkInfo, but sends SMUPDATESTARTTIME with only
     * the URL and device id.
     */
    private void BroadCastUpdateStartTime() {
        if (mDuration == 0)
            return;

        Date dt = new Date(System.currentTimeMillis());
        if (mDeviceID == null) {
            MsvLog.v(TAG, "Bookmark is not supported");
        } else {
            //Broadcast VideoURL, DeviceID
            MsvLog.v(TAG, "****Broadcast Begin****-" + dt);

            MsvLog.v(TAG, "VideoURL: " + mstrVideoPath);
            MsvLog.v(TAG, "DeviceID: " + mDeviceID);

            Intent intent = new Intent();
            int pos = mstrVideoPath.indexOf("?");
            String strVideoUrl = mstrVideoPath;
            if (pos != -1)
                strVideoUrl = strVideoUrl.substring(0, pos);

            MsvLog.v(TAG, "broadcast URL: " + strVideoUrl);
            intent.setAction("SMUPDATESTARTTIME");
            intent.putExtra("VideoURL", strVideoUrl);
            intent.putExtra("DeviceID", mDeviceID);
            localBM.sendBroadcast(intent);

            MsvLog.v(TAG, "****Broadcast  End****");
        }

    }

    /**
     * OK cancels the dialog, and the cancel listener then stops playback, finishes the activity
     * and forgets the network-broken dialog reference without dismissing it.
     */
    private Dialog showMessage(String message) {
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name).toUpperCase());
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener () {

            @Override
            public void onCancel(DialogInterface dialog) {
                MsvLog.d(TAG, "Inside Cancel listener");
                playStop();
                ClearNetworkBrokenDlg(false);
            }

        });
        dialog.show();

        return dialog;
    }


    /**
     * Same flow as showMessage, but with a caller-supplied title in place of the app name.
     */
    private Dialog showMessageWithErrorTitle(String message,String title) {
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener () {

            @Override
            public void onCancel(DialogInterface dialog) {
                MsvLog.d(TAG, "Inside Cancel listener");
                playStop();
                ClearNetworkBrokenDlg(false);
            }

        });
        dialog.show();

        return dialog;
    }

    //////////////////////////////////////
    /// show message when broken network
    //////////////////////////////////////
    private void ClearNetworkBrokenDlg(boolean bClose)
    {
        // With true, the dialog is also dismissed. false only drops the reference and is used from
        // the dialog's own cancel listener, which is already closing it.
        if (networkBrokenDlg != null) {
            if (bClose)
                networkBrokenDlg.dismiss();
            networkBrokenDlg = null;
        }
    }

    private void NetworkBroken()
    {
        String strMsg = getString(R.string.NetworkBroken);
        MsvLog.e(TAG, strMsg);
        // Shows at most one network-broken dialog at a time, but marks the network as broken on
        // every call.
        if (networkBrokenDlg == null)
            networkBrokenDlg = showMessage(strMsg);
        bNetworkBroken = true;
    }

    private void ShowOrHideNav(boolean bShow)
    {
        // Showing uses flag value 1|2=3 on Ice Cream Sandwich and later, 1 on earlier versions,
        // and 0 to hide.
        if (UiVisibility == null)
            return;

        if (bShow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                mUiArgs[0] = Integer.valueOf(1).intValue() | 2;
            } else
                mUiArgs[0] = 1;
        } else
            mUiArgs[0] = 0;

        invokeMethod(UiVisibility, mUiArgs);
    }

    // Reads the VideoLooping flag from HLSVODConfig.xml in the app's files directory
    private boolean IsVideoLooping() {
        // A missing or empty file means no looping. The flag is true only when the first
        // VideoLooping element's first child text is exactly true; any parse error, including an
        // element without text, is caught and leaves it false.
        String configPath = getActivity().getFilesDir().toString() + "/HLSVODConfig.xml";
        File configFile = new File(configPath);
        if (!configFile.exists()) {
            return false;
        }
        if (configFile.length() == 0) {
            return false;
        }

        boolean bVideoLooping = false;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded while the config is parsed.
            factory.setExpandEntityReferences(false);
            Document doc = factory.newDocumentBuilder().parse(new File(configPath));
            doc.getDocumentElement().normalize();
            NodeList loopingNodes = doc.getElementsByTagName("VideoLooping");
            if (loopingNodes.getLength() > 0
                    && loopingNodes.item(0).getFirstChild().getNodeValue().equals("true")) {
                bVideoLooping = true;
            }
        } catch (Exception e) {
            MsvLog.d(TAG, e.getMessage());
        }
        return bVideoLooping;
    }

    /**
     * Receives the system UI visibility callbacks forwarded by the proxy. Value 0 shows the
     * controller, and value 1 requests hiding the navigation.
     */
    private class ProxyOnSystemUiVisibilityChangeListener implements InvocationHandler {
        public void onSystemUiVisibilityChange(int visibility) {
            if (visibility == 0) {
                // This is SystemUiVisibility TAP!!!
                showMediaController();
            }

            if (visibility == 1) {
                // TAP == visible (status bar), we have to get rid of it
                ShowOrHideNav(false);
            }
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws java.lang.Throwable {
            try {
                // Only onSystemUiVisibilityChange with an Integer argument is acted on. Every
                // other call on the proxy returns null.
                if ((args != null) && (method.getName().equals("onSystemUiVisibilityChange")) && (args[0] instanceof Integer)) {
                    onSystemUiVisibilityChange(((Integer) args[0]).intValue());
                }

            } catch (Exception e) {
                throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
            }

            return null;
        }
    }

    private void invokeMethod(Method method, Object[] args) {
    }

    /**
     * Runs controller messages on the main looper and ignores them all once the player is gone.
     */
    static class EasPlayerHandler extends Handler {
        private final WeakReference<EASPlayerFragment> weakReferenceEASPlayerFragment;

        EasPlayerHandler(EASPlayerFragment liveTV) {
            weakReferenceEASPlayerFragment = new WeakReference<EASPlayerFragment>(liveTV);
        }

        @Override
        public void handleMessage(Message msg) {
            EASPlayerFragment easPlayerFragment = weakReferenceEASPlayerFragment.get();

            if (easPlayerFragment.mPlayer == null)
                return;

            if (msg.what == MSG_SHOW_CONTROLLER) {
                easPlayerFragment.showMediaControllerImpl();
            } else if (msg.what == MSG_HIDE_CONTROLLER) {
                easPlayerFragment.hideControllerImpl();
            } else if (msg.what == MSG_UPDATE_UI) {
                if (easPlayerFragment.mIsStop)
                    return;

                if (easPlayerFragment.mIsSeeking)
                    return;

                Date now = new Date(System.currentTimeMillis());
                // The controller stays while fewer than 3 seconds have passed since it was shown,
                // or while paused or adjusting volume, and the position is refreshed meanwhile.
                // For example, 2 seconds after showing it returns; at 3 or more it hides.
                long diffInSec = (now.getTime() - easPlayerFragment.mLastUpdateTime.getTime()) / 1000;
                if (diffInSec < 3 || easPlayerFragment.mIsPaused || easPlayerFragment.mIsSeekingVolume) {

                    if (easPlayerFragment.mDuration != 0 && !easPlayerFragment.mIsPaused)
                    {
                        easPlayerFragment.mPos = (int) easPlayerFragment.mPlayer.getPosition();

                        CharSequence position = DateUtils.formatElapsedTime((easPlayerFragment.mPos / 1000));
                    }
                    return;
                }

                // update ui
                easPlayerFragment.hideController();
            }
        }
    }

    /**
     * Handles the finish message from surfaceChanged by finishing the activity behind mContext.
     * Any exception is caught and logged instead of being thrown.
     */
    static class EasTimeRemainingHandler extends Handler {
        private final WeakReference<EASPlayerFragment> weakReferenceEASPlayerFragment;

        EasTimeRemainingHandler(EASPlayerFragment liveTV) {
            weakReferenceEASPlayerFragment = new WeakReference<EASPlayerFragment>(liveTV);
        }

        @Override
        public void handleMessage(Message msg) {
        	EASPlayerFragment easPlayerFragment = weakReferenceEASPlayerFragment.get();
        	MsvLog.v(TAG,"Inside easTimeRemainingHandler..............................");
            super.handleMessage(msg);
            try {
                ((Activity)easPlayerFragment.mContext).finish();
            } catch(Exception e) {
               MsvLog.v(TAG,"Exception in finishing Activity.");
            }
        }
    };

    public void setAlertFromVMS(boolean bData) {
        mIsVMS_EAS = false;
    }

    /**
     * Unlike playStop, this stops the player without a bookmark broadcast and without finishing
     * the activity.
     */
    public void PlayStop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }

    public void showAudioWarningMsg(boolean isVideo){

    }

    /**
     * The cookie values are static, so they are shared process-wide and overwritten by each
     * saved-state restore or intent read that carries a cdnCookie bundle.
     */
    static class mCdnCookie {
        static String cookieName = "cdnCookie";
        static String cookieValue = "test";
        static int expirationDate;
        static String cookiePath = "/";
        static String cookieDomain;
    }
}
