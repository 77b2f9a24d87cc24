/*
 * Plays a video file in a SurfaceView through the player wrapper, with an overlay of controls for
 * pause, 30-second skips, a seek bar, captions, audio tracks and volume. onActivityCreated takes
 * the file path from saved state or the launching intent and derives the bookmark key from it.
 * surfaceCreated or onResume calls playVideo to build the player, and its callbacks arrive in
 * onPlayerEvent. Playback starts in startVideoPlayback only once both the prepared event and a
 * known video size have arrived, and a stored bookmark first brings up a resume dialog. Seeks run
 * on short-lived threads guarded by bDoingSeek, which the seek-complete event clears. onPause,
 * onStop and surface teardown save the position and release the player. The host activity must
 * implement HLSVODFragment, and setMediaObject must be called before playback because the tracking
 * calls read the media object.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.mm.drm.sm.BookMarkData;
import com.jalrotor.appcollection.mm.player.PlayeEventListener;
import com.jalrotor.appcollection.mm.player.VerizonMediaPlayer;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.tve.models.ContentDetail;
import com.telvinex.player.VODPlayerActivity;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * One instance serves as its own click, seek-bar, surface and player-event listener, so all UI and
 * player callbacks land on the shared fields below.
 */
public class NativePlayerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback, PlayeEventListener {
    private static final String logtitle = "NativePlayer-Fragment";

    /**
     * Every BookMarkData get and set in this class passes this value together with
     * strBookmarkVideo to address the stored position.
     */
    private static final String strBookmarkLocal = "local";
    private VerizonMediaPlayer mPlayer = null;
    private SurfaceView mSurfaceView = null;
    private RelativeLayout mPlayerControllerView, mSeekbarParentView;
    private SurfaceHolder holder = null;
    private ImageView mBtnPlay, mVolumeSettingsIcon, mBtnSAP;
    private ImageView previusTrackIcon = null, nextTrackIcon = null;

    private LinearLayout mLayoutLoading;
    private RelativeLayout mLayoutControls, mLayoutPlayer;
    /**
     * The intended play state: onSeekComplete resumes only when it is true, and the controller
     * timer treats false as a user pause and keeps the controls up.
     */
    private boolean bIsPlaying = false;
    private boolean bIsSeeking = false;
    private boolean bPlayComplete = false;
    private boolean bSeekingVolume = false;
    /**
     * Stays true until the first prepared event that arrives with a known size, so the
     * playback-start analytics fire once per fragment instance; initDefaults does not reset it.
     */
    private boolean videoStarted = true;
    /**
     * This flag and bIsVideoPrepared must both be true before playback starts; whichever event
     * arrives second triggers startVideoPlayback.
     */
    private boolean bIsVideoSizeKnown = false;
    private boolean bIsVideoPrepared = false;
    /**
     * Set when the prepared event arrives before the video size, so that onVideoSizeChanged starts
     * playback later.
     */
    private boolean bStartPlaybackPending = false;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Set by a DoSeek thread when it issues a seek and cleared in onSeekComplete; while it is
     * true, further DoSeek calls skip their seek and the controller timer keeps the controls
     * visible.
     */
    private boolean bDoingSeek = false;
    private boolean bBuffering = false;
    /**
     * Read by the controller thread after each one-second sleep, so it can leave its loop before
     * the three-second timeout.
     */
    private boolean bHideController = false;
    /**
     * Records that a surface exists, so onResume can start a player when no prepared one is left.
     */
    private boolean bSurfaceCreated = false; 

    PowerManager pm = null;
    KeyguardManager km = null;
    private TextView mProgramTitle;
    private TextView mProgramSubTitle;
    private Object[] mUiArgs = new Object[1];
    /**
     * Found by reflection in onActivityCreated; ShowOrHideNav changes the system bars in landscape
     * only when this is non-null.
     */
    private Method UiVisibility;
    private AudioManager audioManager = null;
    private boolean bMuted = false;
    private static Constants.eDisplayType mDisplayType = Constants.eDisplayType.MINI;
    private boolean bResumeOn = false;
    private boolean bError = false;
    Dialog resumeDlg = null;
    private ContentDetail currentMediaObject = null;

    /**
     * iSeekThread counts each DoSeek thread and iSeekCurrent counts completed seeks; initDefaults
     * resets both.
     */
    private int iSeekThread = 0;
    private int iSeekCurrent = 1;
    private String strVideo = null;
    /**
     * strVideo with its first three path segments removed, used as the bookmark key.
     */
    private String strBookmarkVideo = null;
    /**
     * Set at the start of onPause and cleared by initDefaults in onResume; it ends the controller
     * loop, blocks DoSeek from seeking and keeps surfaceCreated from starting playback.
     */
    private boolean bAppPaused = false;
    private Thread ControllerThread;
    /**
     * Duration in milliseconds, also used as the seek bar maximum, so progress values are
     * positions in milliseconds.
     */
    private long mDuration = 0;
    private TextView mTxtCurrent;
    private ImageView mBtnCC;
    HLSVODFragment mCallback;
    private Context mContext;
    // Declaring proxy object for anonymous inner class originated from "findViewById(...).setOnSystemUiVisibilityChangeListener".

    private Object myOnSystemUiVisibilityChangeListener = null;
    private SeekBar mSeekVideo;

    private int mMarginRightForPlayerSettingsView = 100;
    private int mMarginRightForLiveTVScrubberView = 110;
    private int mBottomPaddginfForPlayerControllerView = 120;
    private long mCurrentTime = 0;
    /**
     * Taken from the intent's startTime extra; rewind never steps back past this position.
     */
    private long mStartTime = 0;
    /**
     * Skip length for forward and rewind, in milliseconds (30 seconds).
     */
    private int SEEK_TIME = 30000;

    private AlertDialog.Builder sapDialogBuilder = null;
    /**
     * Index preselected in the audio-track dialog; it is updated when the user picks a track.
     */
    private int currentLanguageOption = 0;

    /**
     * While true, forward and rewind return without seeking.
     */
    private boolean isSeekLock = false;

    /**
     * Notified from onResume when HDMI output is reported as connected.
     */
    private HdmiActionUpdateListener hdmiListener;

    /**
     * The framework recreates fragments through this constructor; the HDMI listener is then taken
     * from the host in onAttach.
     */
    public NativePlayerFragment() {
    }

    public NativePlayerFragment(HdmiActionUpdateListener listener) {
        hdmiListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onAttach(android.app.Activity)
	 */

    @Override
    public void onAttach(Activity activity) {
        // The host is kept as mCallback, which is called later for control updates and to show the
        // audio-track icon; a host of any other type makes the attach fail with a
        // ClassCastException.
        super.onAttach(activity);

        MsvLog.e(logtitle, "onAttach");

		/*
         * This makes sure that the container activity has implemented the
		 * callback interface. If not, it throws an exception
		 */
        try {
            mCallback = (HLSVODFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentEventListener");
        }
        // A fragment recreated through the no-argument constructor takes the HDMI listener from
        // its host, so the HDMI check in onResume still applies.
        if (hdmiListener == null && activity instanceof HdmiActionUpdateListener) {
            hdmiListener = (HdmiActionUpdateListener) activity;
        }
    }

	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MsvLog.i(logtitle, "vod_player onCreateView");
        // The activity is kept as mContext because the click listeners and dialogs below need a
        // context after this method returns.
        mContext = getActivity();
        View vwContent = inflater.inflate(R.layout.vod_player, container, false);
        mSurfaceView = (SurfaceView) vwContent.findViewById(R.id.mSurfaceView1);
        this.holder = mSurfaceView.getHolder();
        // On API 17 and later the surface is marked secure, which keeps its content out of
        // screenshots and non-secure displays, unless CommonUtils reports that screen capture is
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !CommonUtils.isScreenCaptureEnabled()) {
            mSurfaceView.setSecure(true);
        }
        // surfaceCreated and surfaceDestroyed on this holder start and release the player, so
        // registering this fragment ties playback to the surface's lifetime.
        this.holder.addCallback(this);
        // Push buffers is the legacy surface type that older platform versions need for video
        // output; later versions set it on their own.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mLayoutLoading = (LinearLayout) vwContent.findViewById(R.id.layoutLoading);
        mLayoutControls = (RelativeLayout) vwContent.findViewById(R.id.media_controls_layout);
        mLayoutPlayer = (RelativeLayout) vwContent.findViewById(R.id.LayoutPlayer);
        mProgramTitle = (TextView) vwContent.findViewById(R.id.ProgramTitle);
        mProgramSubTitle = (TextView) vwContent.findViewById(R.id.ProgramSubTitle);
        mBtnPlay = (ImageView) vwContent.findViewById(R.id.play_pause);
        mBtnCC = (ImageView) vwContent.findViewById(R.id.cc);
        mBtnSAP = (ImageView) vwContent.findViewById(R.id.btnSAP);
        ImageButton fullScreenButton = (ImageButton) vwContent.findViewById(R.id.btnfullscreen);
        fullScreenButton.setVisibility(View.GONE);
        mVolumeSettingsIcon = (ImageView) vwContent.findViewById(R.id.icon_volume_vms);

        mTxtCurrent = (TextView) vwContent.findViewById(R.id.txtCurrent);

        mSeekVideo = (SeekBar) vwContent.findViewById(R.id.seekVMSVideo);
        mBtnPlay.setOnClickListener(this);

        previusTrackIcon = (ImageView) vwContent.findViewById(R.id.play_previous);
        nextTrackIcon = (ImageView) vwContent.findViewById(R.id.play_next);

        mSeekVideo.setOnSeekBarChangeListener(this);

        // This call sets mBtnCC's background, so it must come after that view is looked up above.
        setCurrentCCStatus();

        // The controls start invisible; showMediaController only opens them from the INVISIBLE
        // state.
        mLayoutControls.setVisibility(View.INVISIBLE);

        // This looks up the same view id as mLayoutControls, so both fields refer to one view;
        // this one is used for padding.
        mPlayerControllerView = (RelativeLayout) vwContent.findViewById(R.id.media_controls_layout);
        mSeekbarParentView = (RelativeLayout) vwContent.findViewById(R.id.vod_seekbar_parent);

        // Flips the stored caption preference and applies it to the player, updates the button
        // background, reports the change and asks the host to refresh its controls; it does
        // nothing before a player exists.
        mBtnCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    boolean isCCStatusOn = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
                    if (!isCCStatusOn) {
                        mPlayer.enableClosedCaption(true);
                        FiosTVApplication.getInstance().getPrefManager().setPlayerCCOnOffStatus(true);
                        Toast.makeText(getActivity(), "Captions turned on.", Toast.LENGTH_LONG).show();
                        mBtnCC.setBackgroundResource(R.drawable.background_color);
                        HydraAnalytics.getInstance().logClosedCaptionOnLiveTV();
                        TrackingHelper.setClosedCaptioningProp("on");
                    } else {
                        mPlayer.enableClosedCaption(false);
                        FiosTVApplication.getInstance().getPrefManager().setPlayerCCOnOffStatus(false);
                        mBtnCC.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        Toast.makeText(getActivity(), "Captions turned off.", Toast.LENGTH_LONG).show();
                        HydraAnalytics.getInstance().logClosedCaptionOffLiveTV();
                        TrackingHelper.setClosedCaptioningProp("off");
                    }
                    mCallback.updateMediaControlsInfo();
                }
            }
        });

        mBtnSAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSAPAudioMenu();

            }
        });

        previusTrackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewind();
            }
        });

        mVolumeSettingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ADJUST_SAME with FLAG_SHOW_UI only brings up the system volume panel; writing
                // back the level read just before keeps the volume unchanged.
                AudioManager am = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = am
                        .getStreamVolume(AudioManager.STREAM_MUSIC);

                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_SAME,
                        AudioManager.FLAG_SHOW_UI);// show the volume panel

                am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                        0);// keep the current volume

            }
        });

        nextTrackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward();
            }
        });

        // Any touch on the video opens the controls, and returning true consumes the event.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMediaController();
                return true;
            }
        });

        // In landscape the controls are padded for the navigation bar: phones and tablets use
        // different helpers, and only full screen without soft keys gets no extra padding.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean isChkForNavBar = AppUtils.hasSoftKeys(getActivity().getWindowManager());
            if (!AppUtils.isTabletDevice(mContext)) {
                if ((VODPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) && !isChkForNavBar)
                    updatePlayerSettingsView(false);
                else
                    updatePlayerSettingsView(true);
            }
            else {
                if ((VODPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) && !isChkForNavBar)
                    updatePlayerControllerViewForTablet(false);
                else
                    updatePlayerControllerViewForTablet(true);

            }
        }
        return vwContent;
    }

    /**
     * An empty or null subtitle leaves the previous subtitle text in place.
     */
    public void setProgramDetailsOnMediaController(String programTitle, String programSubTitle) {
        mProgramTitle.setText(programTitle);
        if (!TextUtils.isEmpty(programSubTitle) && mProgramSubTitle != null)
            mProgramSubTitle.setText(programSubTitle);
    }


    /**
     * Method to launch SAP Menu items.
     */
    private void showSAPAudioMenu() {

        // queryAudioTrack must run before the track count is read; with fewer than two tracks (for
        // example a count of one) only a toast is shown and no dialog is built.
        if (mPlayer == null)
            return;
        mPlayer.queryAudioTrack();
        int count = mPlayer.getAudioTrackSize();
        String[] languageArray = new String[count];
        if (count < 2) {
            Toast.makeText(getActivity(), "This video does not have multiple audio.", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < count; i++) {
                String language = mPlayer.getAudioTrackDisplay(i);
                languageArray[i] = language;
            }
            createSAPDialog(languageArray).show();
        }

    }

    /**
     * Method to create available audio track choices.
     *
     * @param items
     * @return Dialog
     */
    public Dialog createSAPDialog(String[] items) {

        // The list preselects currentLanguageOption; tapping an entry maps the position to a track
        // ID, selects that track, remembers the position and closes the dialog.
        sapDialogBuilder = new AlertDialog.Builder(getActivity());
        sapDialogBuilder.setTitle(mContext.getResources().getString(R.string.sap_dialog_title).toUpperCase())
                .setSingleChoiceItems(items,
                        currentLanguageOption, new DialogInterface.OnClickListener() {
                            // set the selected item's index
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                mPlayer.selectAudioTrack(mPlayer
                                        .getAudioTrackID(position));
                                currentLanguageOption = position;
                                dialog.dismiss();

                            }
                        });

        sapDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return sapDialogBuilder.create();

    }

    /**
     * Brings the caption button's background in line with the stored preference: highlighted when
     * captions are on, transparent when off.
     */
    public void setCurrentCCStatus() {
        boolean isCCStatusOn = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
        if (isCCStatusOn) {
            mBtnCC.setBackgroundResource(R.drawable.background_color);
        } else {
            mBtnCC.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

	/* (non-Javadoc)
	 * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */

    public void onActivityCreated(Bundle savedInstanceState) {
        // Saved state wins and is read under the same "filename" key that onSaveInstanceState
        // writes; otherwise the path comes from the intent's data URI, or from the fileName extra
        // when there is no URI.
        super.onActivityCreated(savedInstanceState);

        MsvLog.d(logtitle, "onActivityCreated savedInstanceState: " + savedInstanceState);
        if (savedInstanceState != null) {
            strVideo = savedInstanceState.getString("filename");
            MsvLog.d(logtitle, "savedInstanceState: " + strVideo);
        } else {
            final Intent intent = getActivity().getIntent();
            Bundle bundle = getActivity().getIntent().getExtras();
            Uri uri = intent.getData();

            if (bundle != null) {
                mStartTime = bundle.getLong("startTime");
            }

            MsvLog.w(logtitle, "onActivityCreated uri: " + uri);
            if (uri == null) {
                strVideo = (String) intent.getExtras().get("fileName");
                MsvLog.w(logtitle, "onActivityCreated 1 strVideo: " + strVideo);
            } else {
                strVideo = uri.getPath();
                MsvLog.w(logtitle, "onActivityCreated 2 strVideo: " + strVideo);
            }
        }

        // need to remove the leading part of the path
        int nIndex = 0;
        for (int i = 0; i < 3; i++) {
            nIndex = strVideo.indexOf("/", nIndex + 1);
        }
        strBookmarkVideo = strVideo.substring(nIndex);

        // The system UI methods are looked up by reflection; a dynamic proxy that forwards to
        // ProxyOnSystemUiVisibilityChangeListener is registered on mLayoutPlayer through
        // invokeMethod. A missing listener class skips registration, and a missing method is only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                UiVisibility = View.class.getMethod("setSystemUiVisibility",
                        Integer.TYPE);
                Class<?> myOnSystemUiVisibilityChangeListenerClass = null;
                try {
                    myOnSystemUiVisibilityChangeListenerClass = Class
                            .forName("android.view.View$OnSystemUiVisibilityChangeListener");
                } catch (ClassNotFoundException e) {
                }
                if (myOnSystemUiVisibilityChangeListenerClass != null) {
                    myOnSystemUiVisibilityChangeListener = Proxy
                            .newProxyInstance(
                                    myOnSystemUiVisibilityChangeListenerClass
                                            .getClassLoader(),
                                    new Class[]{myOnSystemUiVisibilityChangeListenerClass},
                                    new ProxyOnSystemUiVisibilityChangeListener());
                }
                Method maybeSetOnSystemUiVisibilityChangeListener = null;
                if (myOnSystemUiVisibilityChangeListenerClass != null) {
                    maybeSetOnSystemUiVisibilityChangeListener = View.class
                            .getMethod("setOnSystemUiVisibilityChangeListener",
                                    myOnSystemUiVisibilityChangeListenerClass);
                }
                if (maybeSetOnSystemUiVisibilityChangeListener != null) {
                    invokeMethod(maybeSetOnSystemUiVisibilityChangeListener,
                            new Object[]{myOnSystemUiVisibilityChangeListener});
                }
            } catch (SecurityException e) {

                MsvLog.d(logtitle, "Exception = " + e.getMessage());
            } catch (NoSuchMethodException e) {

                MsvLog.d(logtitle, "Exception = " + e.getMessage());
            }
        }

        // Applies the bar layout that matches the activity's display type as soon as the activity
        // exists.
        ShowOrHideNav(true, VODPlayerActivity.mDisplayType);

        // pm is checked in onResume so that playback is not restarted while the screen is off.
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */

    protected void onNewIntent(Intent intent) {
        // Derives the bookmark key in the same three-segment way as onActivityCreated; a player
        // that is already running keeps playing its old source.
        strVideo = (String) intent.getExtras().get("fileName");
        MsvLog.d(logtitle, "onNewIntent " + strVideo);
        int nIndex = 0;
        for (int i = 0; i < 3; i++) {
            nIndex = strVideo.indexOf("/", nIndex + 1);
        }
        strBookmarkVideo = strVideo.substring(nIndex);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores only the path; the player and its position are rebuilt from the bookmark after
        // recreation.
        super.onSaveInstanceState(outState);

        MsvLog.d(logtitle, "onSaveInstanceState " + strVideo);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putString("filename", strVideo);
    }

	/*
	 * (non-Javadoc) View Controllers
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
	 * , int, int, int)
	 */

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        // Only logs; the surface is sized in SetSurfaceViewSize and onConfigurationChanged.
        MsvLog.i(logtitle, "Surface changed: W=" + width + " h= " + height);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
	 * )
	 */

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        MsvLog.d(logtitle, "Surface created.");
        // While the fragment is not paused, a new surface starts playback at once. While paused,
        // API 10 and lower only record the surface, so onResume can start playback; later versions
        // leave the flag false.
        if (!bAppPaused) { 

            bSurfaceCreated = true;
            bError = false;
            MsvLog.d(logtitle, "Surface created before playVideo");
            playVideo();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) { 

            bSurfaceCreated = true;
        }
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
	 * )
	 */

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        MsvLog.d(logtitle, "Surface destroyed.");
        MsvLog.i(logtitle, "vod_player surfaceDestroyed");
        // Losing the surface releases the player, so the next surface gets a fresh player.
        bSurfaceCreated = false;
        releaseMediaPlayer();
    }

    private void playVideo() {
        try {
            // A new player is built only when none exists, so repeated calls from surfaceCreated
            // and onResume do not start a second player. The screen is kept on for playback, and
            // captions follow the stored preference.
            if (mPlayer == null) {
                TrackingHelper.trackVideoOpenEvent(currentMediaObject.getTitle(), currentMediaObject.getDuration(), "Secure Media");
                mLayoutLoading.setVisibility(View.VISIBLE);
                mLayoutLoading.invalidate();
                // Set the screen to stay awake during video playback.
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mPlayer = new VerizonMediaPlayer();
                mPlayer.setMediaPlayerType(1);
                mPlayer.init(getActivity(), strVideo);
                MsvLog.i(logtitle, "playVideo datasource: " + strVideo);
                mPlayer.setPlayerListner(this);
                mPlayer.play(strVideo, mSurfaceView, 0, 0, 0);
                boolean isCCStatusOn = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
                mPlayer.enableClosedCaption(isCCStatusOn);
            }
        } catch (MalformedURLException e) {
            bError = true;
            MsvLog.i(logtitle, "playVideo malformedURLException: "
                    + strVideo);

            onError("Malformed URL Exception");
        } catch (Exception e) {

            MsvLog.d(logtitle, "Exception = " + e.getMessage());
        }
    }

    /**
     * The bookmark is saved before release because SaveBookmark reads the position from mPlayer.
     */
    public void playStop() {
        if (mPlayer != null)
            SaveBookmark();
        releaseMediaPlayer();
        getActivity().finish();
    }

    // move the time interval forward
    public void forward() {
        // Steps 30 seconds ahead but stops 2 seconds short of the end: with a duration of 100000
        // and position 85000, only 15000 remain, so the step becomes 13000 and the seek target
        // 98000. At position 99000 the step works out to -1000 and no seek is made.
        if (isSeekLock) {
            return;
        }

        if (mPlayer != null) {
            mCurrentTime = mPlayer.getPosition();
            mDuration = mPlayer.getDuration();
        }
        if (mCurrentTime < mDuration) {
            long seek = SEEK_TIME;

            if ((mDuration - mCurrentTime) < seek)
                seek = (mDuration - mCurrentTime - 2000);

            if (seek > 0) {
                long seekPosition = mCurrentTime + seek;
                if (mPlayer != null) {
                    mPlayer.seekTo(seekPosition);
                }
            }

        }
    }

    /**
     * Steps back 30 seconds but not past mStartTime plus one second: with mStartTime 0 and
     * position 20000 the step becomes 19000 and the target 1000. At position 500 the step is -500
     * and no seek happens; at 60000 the target is 30000.
     */
    public void rewind() {

        if (isSeekLock) {
            return;
        }

        long seek = SEEK_TIME;

        if (mPlayer != null) {
            mCurrentTime = mPlayer.getPosition();
            mDuration = mPlayer.getDuration();
        }

        int timeElapsed = (int) (mCurrentTime - mStartTime);

        if (timeElapsed < SEEK_TIME) {
            timeElapsed -= 1000;

            seek = timeElapsed;
        }

        if (seek > 0) {
            long seekPosition = mCurrentTime - seek;

            if (mPlayer != null) {
                mPlayer.seekTo(seekPosition);
            }
        }
    }

    /**
     * A zero width or height is logged and ignored. A valid size is stored, and if the prepared
     * event came first, playback starts here.
     */
    private void onVideoSizeChanged(int w, int h) {
        if (w != 0 && h != 0) {
            MsvLog.i(logtitle, "surface Video size has changed:  w(" + w + ",h " + h + ")");
            bIsVideoSizeKnown = true;
            mVideoWidth = w;
            mVideoHeight = h;
            if (bStartPlaybackPending) {
                startVideoPlayback();
                bStartPlaybackPending = false;
            }
        } else {
            MsvLog.e(logtitle, "Invalid video width (" + w
                    + ") or height (" + h + ")");
        }
    }

    /**
     * The duration becomes the seek bar maximum in milliseconds. Without a known size, playback is
     * deferred through bStartPlaybackPending and the failure is reported to analytics.
     */
    private void onPrepared() {
        MsvLog.d(logtitle, "Playback has been prepared. bIsVideoSizeKnown=" + bIsVideoSizeKnown);

        mDuration = mPlayer.getDuration();

        mSeekVideo.setMax((int) mDuration);

        bIsVideoPrepared = true;

        mBtnPlay.setImageResource(R.drawable.vod_btnpause);
        if (bIsVideoSizeKnown == true) {
            if (videoStarted) {
                HydraAnalytics.getInstance().logFlexViewDownloadedPlayback(currentMediaObject);
                TrackingHelper.trackDownloadedVideoInteractionsEvent(currentMediaObject, null);
                videoStarted = false;
            }
            startVideoPlayback();
        } else {
            TrackingHelper.trackDownloadedVideoInteractionsEvent(currentMediaObject, "Could not start playback as video size is unknown.");
            HydraAnalytics.getInstance().logFlexViewDownloadedPlaybackError(currentMediaObject, "downloaded playback error", "Could not start playback as video size is unknown.");
            MsvLog.w(logtitle,
                    "Could not start playback as bIsVideoSizeKnown="
                            + bIsVideoSizeKnown);
            bStartPlaybackPending = true;
        }
    }

    /**
     * Sizes the surface, then checks the stored bookmark: a positive position hides the controls
     * and shows the resume dialog while the loading view stays up; otherwise playback resumes
     * where the player stands and a play event is reported in seconds.
     */
    private void startVideoPlayback() {
        MsvLog.d(logtitle, "Start video playback.");
        SetSurfaceViewSize();

        long bookmarkPositionInFlex = BookMarkData.GetBookMarkPos(getActivity().getApplicationContext(),
                strBookmarkLocal,
                strBookmarkVideo);
        MsvLog.i(logtitle, "GetBookMarkPos: " + bookmarkPositionInFlex);
        if (bookmarkPositionInFlex > 0) {
            bResumeOn = true;
            hideMediaController();

            showResumeDlg(bookmarkPositionInFlex);
        } else {
            mLayoutLoading.setVisibility(View.GONE);
            // Start the media playback
            bIsPlaying = true;
            mPlayer.resume();
            long playbackPosition = mPlayer.getPosition() / 1000;
            TrackingHelper.trackVideoPlayEvent(currentMediaObject.getTitle(), playbackPosition);
        }
    }

    /**
     * Fits the video inside the screen at its aspect ratio. For a 640x480 video on a 1920x1080
     * screen, nDivX is 1440, which fits, giving 1440x1080. For a 1920x800 video on a 1280x720
     * screen, nDivX is 1728, which is too wide, so the size becomes 1280x533.
     */
    private void SetSurfaceViewSize() {
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        MsvLog.i(logtitle, "screenDim=" + screenWidth + ":" + screenHeight);
        MsvLog.i(logtitle, "mVideoSize=" + mVideoWidth + ":" + mVideoHeight);

        int nWidth = 0;
        int nHeight = 0;
        int nDivX = (int) ((float) mVideoWidth / mVideoHeight * screenHeight);
        int nDivY = (int) ((float) mVideoHeight / mVideoWidth * screenWidth);
        if (nDivX > screenWidth) {
            nWidth = screenWidth;
            nHeight = nDivY;
        } else {
            nWidth = nDivX;
            nHeight = screenHeight;
        }
        ViewGroup.LayoutParams  params = mSurfaceView.getLayoutParams();
        params.width=nWidth;
        params.height=nHeight;
        mSurfaceView.setLayoutParams(params);
        MsvLog.w(logtitle, "SetSurfaceViewSize " + screenWidth + ":" + screenHeight);
    }

    /**
     * Back and Home save the bookmark and close the activity; every key code, handled or not, is
     * reported as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        MsvLog.v(logtitle, "Key click is " + keyCode);

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            MsvLog.v(logtitle, "Key click is Back key");
            playStop();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {

            MsvLog.v(logtitle, "Key click is Home key");
            playStop();
            return true;
        }

        return true;
    }

	/*
	 * Begin View handlers (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

    public void onClick(View v) {

        // Pausing reports a stop event and saves the bookmark. Resuming reports the play event
        // with the current position in seconds before calling resume.
        if (v == mBtnPlay && mPlayer != null) {
            if (bIsPlaying) {
                bIsPlaying = false;
                mBtnPlay.setImageResource(R.drawable.btn_play_vod);
                mPlayer.pause();
                long playbackPosition = mPlayer.getPosition()/1000;
                TrackingHelper.trackVideoStopEvent(currentMediaObject.getTitle(), playbackPosition);
                SaveBookmark();
            } else {
                bIsPlaying = true;
                mBtnPlay.setImageResource(R.drawable.vod_btnpause);
                long playbackPosition = mPlayer.getPosition()/1000;
                TrackingHelper.trackVideoPlayEvent(currentMediaObject.getTitle(), playbackPosition);
                mPlayer.resume();
            }
        }
    }

    public void onProgressChanged(SeekBar seek, int progress,
                                  boolean fromUser) {
        // The label follows the thumb only while the user drags; at other times the controller
        // thread updates it.
        if (bIsSeeking) {
            mTxtCurrent.setText(DateUtils.formatElapsedTime(progress / 1000)
                    + "/"
                    + DateUtils.formatElapsedTime(mDuration / 1000));
        }
    }

    /**
     * Reports a stop event at the current position as the drag begins and sets bIsSeeking, which
     * stops the controller thread from moving the bar during the drag.
     */
    public void onStartTrackingTouch(SeekBar seek) {
        MsvLog.d(logtitle, "Start Tracking.");
        if (seek == mSeekVideo) {
            long playbackPosition = mPlayer.getPosition()/1000;
            TrackingHelper.trackVideoStopEvent(currentMediaObject.getTitle(), playbackPosition);
            bIsSeeking = true;
        }
    }

    public void onStopTrackingTouch(SeekBar seek) {
        MsvLog.d(logtitle, "Stop Tracking.");
        if (seek == mSeekVideo) {
            bIsSeeking = false;
            int nProgress = mSeekVideo.getProgress();
            // Releasing the thumb at the exact maximum restarts at the end when looping is
            // configured; otherwise bPlayComplete is set so that a later bookmark save stores
            // zero, and the activity closes.
            if (nProgress == mDuration) {
                if (IsVideoLooping())
                    DoSeek(nProgress, false);
                else {
                    bPlayComplete = true;
                    getActivity().finish();
                }
            } else
                DoSeek(nProgress, false);
            int playbackPosition = nProgress / 1000;
            TrackingHelper.trackVideoPlayEvent(currentMediaObject.getTitle(), playbackPosition);
        }
    }

    /**
     * Runs the seek on a new thread. With bShowPlay set (used by the resume dialog), the seek bar
     * and label are updated on the UI thread and a play event is reported. The seek itself is
     * skipped while another seek is pending or the fragment is paused.
     */
    private void DoSeek(int nProgress, boolean bShowPlay) {
        final int position = nProgress;
        final boolean showPlay = bShowPlay;

        Thread t = new Thread() {
            public synchronized void run() {
                NativePlayerFragment.this.iSeekThread++;
                int iSeekThis = NativePlayerFragment.this.iSeekThread;
                try {
                    if (showPlay) {
                        // show play
                        mLayoutControls.post(new Runnable() {
                            public void run() {

                                //set progress of seekbar to position
                                mSeekVideo.setProgress(position);
                                mTxtCurrent.setText(DateUtils.formatElapsedTime(position / 1000) + "/"
                                        + DateUtils.formatElapsedTime(mDuration / 1000));
                                long playbackPosition = mPlayer.getPosition() / 1000;
                                TrackingHelper.trackVideoPlayEvent(currentMediaObject.getTitle(), playbackPosition);
                            }
                        });
                    }
                } catch (Exception e) {

                    MsvLog.d(logtitle, "Exception = " + e.getMessage());
                }

                if (!bDoingSeek && !bAppPaused) {
                    bDoingSeek = true;
                    // A drag seek pauses first; onSeekComplete resumes only if bIsPlaying is true,
                    // and the dialog path sets bIsPlaying before calling here.
                    if (!showPlay) mPlayer.pause();

                    // A target of 0 is sent to the player as 1.
                    if (position == 0) mPlayer.seekTo(1);
                    else mPlayer.seekTo(position);
                    MsvLog.i(logtitle, "seekTo called: " + position);
                    bResumeOn = false;
                }
            }
        };
        t.start();
    }

    /**
     * Opens the controls only once the player is prepared and the controls are hidden, then a
     * thread posts position updates every second. It closes them after three seconds with no
     * activity; a pause, drag or pending seek restarts that count, and bHideController or
     * bAppPaused ends it early.
     */
    private void showMediaController() {
        if (!bIsVideoPrepared) return;

        if (mLayoutControls.getVisibility() == View.INVISIBLE) {
            ControllerThread = new Thread() {
                public void run() {
                    mLayoutControls.post(new Runnable() {
                        public void run() {

                            mBtnPlay.setVisibility(View.VISIBLE);
                            mLayoutControls.setVisibility(View.VISIBLE);
                            mLayoutControls.invalidate();
                            mCallback.updateMediaControlsInfo();
                            ShowOrHideNav(false, VODPlayerActivity.mDisplayType);
                        }
                    });
                    bHideController = false;
                    // nStart marks the last activity; when playing untouched, the fourth
                    // one-second check finds more than 3000 ms passed, so the controls close about
                    // four seconds after opening.
                    long nStart = System.currentTimeMillis();
                    while (!bAppPaused) {
                        if (!bIsSeeking) {
                            mLayoutControls.post(new Runnable() {
                                public void run() {
                                    if (mPlayer != null) {
                                        long pos = mPlayer.getPosition();
                                        if (pos > 0) {
                                            mSeekVideo.setProgress((int) pos);
                                            mTxtCurrent.setText(DateUtils.formatElapsedTime(pos / 1000) + "/" + DateUtils.formatElapsedTime(mDuration / 1000));
                                        }
                                    }
                                }
                            });
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException y) {
                        }
                        if (bHideController) break;
                        if (!bIsPlaying || bIsSeeking || bSeekingVolume || bDoingSeek) {
                            nStart = System.currentTimeMillis();
                        }
                        if (System.currentTimeMillis() - nStart > 3000) break;
                    }
                    // Hiding the controls also hides the system bars again for the current display
                    // type.
                    mLayoutControls.post(new Runnable() {
                        public void run() {
                            mLayoutControls.setVisibility(View.INVISIBLE);
                            mBtnPlay.setVisibility(View.GONE);
                            ShowOrHideNav(true, VODPlayerActivity.mDisplayType);
                        }
                    });
                }
            };
            ControllerThread.start();
        }
    }

    /**
     * The interrupt cuts short the thread's one-second sleep, so it sees bHideController and
     * closes the controls at once; nothing happens while the controls are not visible.
     */
    private void hideMediaController() {
        if (mLayoutControls.getVisibility() == View.VISIBLE) {
            bHideController = true;
            ControllerThread.interrupt();
        }
    }

    /**
     * initDefaults runs first so that bAppPaused and the seek flags are clear before playback
     * restarts. A prepared player goes through startVideoPlayback again, which can show the resume
     * dialog for the bookmark saved in onPause; otherwise a player is built if a surface exists.
     * With the screen off nothing is started.
     */
    @Override
    public void onResume() {

        MsvLog.i(logtitle, "onResume() called");
        super.onResume();
        initDefaults();

        hideMediaController();
        if (!pm.isScreenOn()) {
            MsvLog.i(logtitle, "SCREEN NOT ON");
        } else {
            if (mPlayer != null && bIsVideoPrepared && bIsVideoSizeKnown) {
                mBtnPlay.setImageResource(R.drawable.vod_btnpause);
                startVideoPlayback();
            } else if (bSurfaceCreated) {
                playVideo();
            }
        }

        // The HDMI observer is set up on every resume, and a connected HDMI state is passed on to
        // the listener.
        HDMIObserver.getInstance(getActivity()).init();
        if (CommonUtils.getHdmiState()) {
            hdmiListener.actionOnHdmiPlugged();
        }
    }

    /**
     * bAppPaused is set first so that the controller thread and any pending DoSeek stop touching
     * the player. The position is saved and an open resume dialog is dismissed, since its window
     * cannot outlive the paused host.
     */
    @Override
    public void onPause() {
        MsvLog.i(logtitle, "onPaused() called");
        bAppPaused = true;

        if (mPlayer != null) {
            if (bIsPlaying) {
                hideMediaController();
                mPlayer.pause();
                bIsPlaying = false;
                mBtnPlay.setImageResource(R.drawable.btn_play_vod);
            }
        }

        if (mPlayer != null)
            SaveBookmark();

        if (resumeDlg != null) {
            resumeDlg.dismiss();
            resumeDlg = null;
        }
        super.onPause();

    }

    /**
     * Stops playback but keeps the mPlayer reference, so releaseMediaPlayer still runs its cleanup
     * later.
     */
    public void stopCurrentVideo() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override

    public void onStop() {

        // Releasing here means a resume after onStop builds a new player through the surface
        // callbacks.
        MsvLog.i(logtitle, "onStop() called.");
        releaseMediaPlayer();
        super.onStop();
    }

    /**
     * The position is read before stop, for the closing tracking event. Clearing the prepared and
     * size flags means the next player must deliver fresh prepared and size events before playback
     * starts. The activity check covers a release after the fragment has been detached.
     */
    private void releaseMediaPlayer() {
        MsvLog.i(logtitle, "releaseMediaPlayer mMediaPlayer=" + mPlayer);
        if (mPlayer != null) {
            long playbackEndPosition = mPlayer.getPosition() / 1000;
            bIsPlaying = false;
            bIsVideoSizeKnown = false;
            bIsVideoPrepared = false;
            mVideoWidth = 0;
            mVideoHeight = 0;
            mPlayer.stop();
            mPlayer = null;
            // Allow the screen to turn off again.
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (currentMediaObject != null) {
                TrackingHelper.trackVideoStopEvent(currentMediaObject.getTitle(), playbackEndPosition);
                TrackingHelper.trackVideoCloseEvent(currentMediaObject.getTitle());
            }
        }

    }

    /**
     * Returns at once while HDMI is reported connected, and also when a dialog is already showing,
     * so repeated onResume calls do not stack dialogs.
     */
    private void showResumeDlg(final long bookmarkPositionInFlex) {
        if (CommonUtils.getHdmiState())
            return;

        if (resumeDlg != null && resumeDlg.isShowing())
            return;

        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(
                getActivity());
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.str_resume_msg))
                .setPositiveButton(getString(R.string.btn_resume),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Resume seeks to the saved position with the seek bar refresh;
                                // setting bIsPlaying first makes onSeekComplete resume the player.
                                dialog.dismiss();
                                mLayoutLoading.setVisibility(View.GONE);
                                // Start the media playback
                                bIsPlaying = true;
                                DoSeek((int) bookmarkPositionInFlex, true);
                                ShowOrHideNav(true, VODPlayerActivity.mDisplayType);
                            }
                        })
                .setNegativeButton(getString(R.string.btn_startover),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Start over seeks to 0, which DoSeek sends to the player as 1,
                                // and clears bResumeOn.
                                dialog.dismiss();
                                mLayoutLoading.setVisibility(View.GONE);
                                // Start the media playback
                                bIsPlaying = true;
                                DoSeek(0, true);
                                bResumeOn = false;
                                ShowOrHideNav(true, VODPlayerActivity.mDisplayType);
                            }
                        })
                .setNeutralButton(mContext.getString(R.string.btn_str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().finish();
                            }
                        });

        resumeDlg = builder.create();
        resumeDlg.setCancelable(true);
        // Back-key cancel closes the activity unless HDMI is reported connected; tapping outside
        // is disabled just below.
        resumeDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CommonUtils.getHdmiState())
                    return;

                getActivity().finish();
            }
        });
        resumeDlg.setCanceledOnTouchOutside(false);
        resumeDlg.show();
    }

    private void onInfo(int what, int extra) {
        MsvLog.i(logtitle, "onInfo: " + what + " extra=" + extra);
        // Only these two info codes change state, toggling bBuffering; others are logged.
        if (what == 701 /* buffering start */) {
            bBuffering = true;
        } else if (what == 702 /* buffering end */) {
            bBuffering = false;
        }
    }

    /**
     * Resumes only when the user had been playing. The 300 ms sleep before clearing bDoingSeek
     * drops any DoSeek arriving in that window instead of issuing it.
     */
    private void onSeekComplete() {
        MsvLog.d(logtitle, "Seek has completed.");
        if (bIsPlaying) mPlayer.resume();

        // seems to have continuous loops around seek complete
        try {

            Thread.sleep(300);
        } catch (InterruptedException e) {
        }

        bDoingSeek = false;
        iSeekCurrent++;
    }

    /**
     * Callers must ensure mPlayer is non-null. A position of 0 is never written, and after
     * playback has completed 0 is stored instead, so the next open skips the resume dialog, which
     * needs a positive bookmark.
     */
    private void SaveBookmark() {

        long bookmarkPos = mPlayer.getPosition();
        MsvLog.i(logtitle, "SaveBookmark: " + bookmarkPos);
        if (bookmarkPos == 0) {

            // no video position information has yet been created
            // avoid premature entry creation, otherwise will get incorrect
            // bookmark position
        } else {
            if (bPlayComplete) bookmarkPos = 0;
            BookMarkData.SetBookMarkPos(getActivity().getApplicationContext(),
                    strBookmarkLocal,
                    strBookmarkVideo,
                    bookmarkPos);
        }
    }

    /**
     * Always invokes the method on mLayoutPlayer; argument, access and target exceptions are
     * swallowed, so a failed registration leaves no trace.
     */
    private void invokeMethod(Method methodName, Object[] args) {
        try {
            methodName.invoke(mLayoutPlayer, args);
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Handler behind the reflection-built system UI visibility listener; invoke routes only the
     * visibility callback to the method below.
     */
    public class ProxyOnSystemUiVisibilityChangeListener implements
            InvocationHandler {
        public void onSystemUiVisibilityChange(int visibility) {

            // A visibility value equal to STATUS_BAR_VISIBLE opens the controls, except on API 11
            // to 13; a value equal to LOW_PROFILE calls ShowOrHideNav.
            if (visibility == View.STATUS_BAR_VISIBLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {

                    // Honeycomb: nothing to do
                } else {

                    showMediaController();
                }
            }
            if (visibility == View.SYSTEM_UI_FLAG_LOW_PROFILE) {
                ShowOrHideNav(false, VODPlayerActivity.mDisplayType);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            try {
                // Only onSystemUiVisibilityChange with an Integer first argument is handled; every
                // other call on the proxy returns null, and any exception is rethrown as a
                // RuntimeException.
                if ((args != null)
                        && method.getName()
                        .equals("onSystemUiVisibilityChange")
                        && (args[0] instanceof Integer)) {
                    onSystemUiVisibilityChange((Integer) args[0]);
                    return null;
                }
                return null;
            } catch (Exception e) {
                throw new RuntimeException(
                        "unexpected invocation exception: " + e.getMessage());
            }
        }
    }

    /**
     * Clears only the transient flags and counters; the player, the prepared and size flags and
     * videoStarted are kept, so onResume can still see a prepared player.
     */
    private void initDefaults() {
        bIsPlaying = false;
        bIsSeeking = false;
        bPlayComplete = false;
        bSeekingVolume = false;
        bDoingSeek = false;
        bBuffering = false;
        bResumeOn = false;
        bError = false;
        bAppPaused = false;

        iSeekThread = 0;
        iSeekCurrent = 1;
    }

    /**
     * The display type is stored in the static mDisplayType. In landscape with the reflected
     * method found, full screen hides the navigation and status bars with layout flags that keep
     * the content behind them, and any other type shows them. Portrait always shows them, and the
     * tablet check in AppUtils forces them visible. Exceptions are logged.
     */
    public void ShowOrHideNav(boolean bShow, Constants.eDisplayType aDisplayType) {
        try {

            mDisplayType = aDisplayType;

            if (getActivity() != null
                    && AppUtils.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_LANDSCAPE) {
                if (UiVisibility != null) {
                    if (mDisplayType == Constants.eDisplayType.FULLSCREEN) {
                        int iCombinedFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(iCombinedFlag);
                    }
                    else {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
            else
            {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (AppUtils.isKindleTablet(getActivity())) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

        } catch (Exception e) {

            MsvLog.d(logtitle, "Exception = " + e.getMessage());
        }
    }

    /**
     * Reads HLSVODConfig.xml from the app's files directory on each call. A missing or empty file,
     * a parse error or no VideoLooping element gives false; only a first element whose text is
     * exactly "true" gives true.
     */
    private boolean IsVideoLooping() {
        boolean bLooping = false;
        String config = getActivity().getFilesDir().toString()
                + "/HLSVODConfig.xml";
        if (new File(config).exists()) {
            File f = new File(config);
            if (f.length() == 0) return false;

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new File(config));
                doc.getDocumentElement().normalize();

                NodeList bLooper = doc.getElementsByTagName("VideoLooping");
                if (bLooper.getLength() > 0) {
                    String value = bLooper.item(0).getFirstChild().getNodeValue();
                    if (value.equals("true")) bLooping = true;
                }
            } catch (Exception e) {
                MsvLog.e(logtitle, e.getMessage());
            }
        }
        return bLooping;
    }

    /**
     * Nothing changes until a video size is known. Portrait uses the full width and keeps the
     * aspect ratio: a 1280x720 video on a screen 1080 pixels wide gets a height of 607. Landscape
     * fills the whole screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        if (mVideoWidth == 0 || mVideoHeight == 0) return;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = metrics.widthPixels;
            params.height = metrics.widthPixels * mVideoHeight / mVideoWidth;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
        }
        mSurfaceView.setLayoutParams(params);
    }

    /*
	 * (non-Javadoc)
	 * @see com.jalrotor.appcollection.mm.player.PlayeEventListener#onPlayerEvent(int, int, int)
	 */
    @Override
    public void onPlayerEvent(int event, int eventCode, int eventInfo) {
        // On completion, looping restarts from 0. Otherwise a bookmark of 0 is stored unless an
        // error was flagged, and the player is released before the activity closes.
        if (event == 4) {	// playback completed
            MsvLog.i(logtitle, "Playback has completed.");
            if (IsVideoLooping()) {
                MsvLog.v(logtitle, "VideoLooping is on, restart...");
                mPlayer.pause();
                mPlayer.seekTo(0);
                mPlayer.resume();
            } else {
                bPlayComplete = true;
                if (!bError)
                    BookMarkData.SetBookMarkPos(getActivity().getApplicationContext(),
                            strBookmarkLocal,
                            strBookmarkVideo,
                            0);
                releaseMediaPlayer();
                getActivity().finish();
            }
        } else if (event == 16) {	// prepared
            onPrepared();
        } else if (event == 11) {	// video size changed
            onVideoSizeChanged(eventCode, eventInfo);
        } else if (event == 5) {	// seek completed
            onSeekComplete();
        } else if (event == 17) {	// info
            onInfo(eventCode, eventInfo);
        } else if (event == 3) {	// error
            MsvLog.e(logtitle, "Error during playback: " + eventCode + ", " + eventInfo);
            // An error event only sets bError, which keeps the completion path from resetting the
            // bookmark.
            bError = true;
        } else if (event == 7) {	// audio track info available
            // The audio-track button and the host's icons are shown only when the player reports
            // more than one track.
            if (mPlayer != null) {
                mPlayer.queryAudioTrack();
                if (mPlayer.getAudioTrackSize() > 1) {
                    mCallback.showSAPIconsIfSupported(true);
                    mBtnSAP.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reports the failure, stops the player and shows a dialog whose OK button or Back key runs
     * playStop, saving the bookmark and closing the activity. The key listener returns false, so
     * the key also gets its default handling.
     */
    private boolean onError(String obj) {
        MsvLog.v(logtitle, "Error message: " + obj);
        String errorMsg = "Can't play this content!\n" + obj;
        OmniTouchManager.getInstance(getActivity()).sendOmniTouchEventStreamingVODFailure(currentMediaObject != null
                ? currentMediaObject.getBranding() : null, null, obj);
        if (mPlayer != null)
            mPlayer.stop();
        final Dialog dialog = new FiOSAlertDialog
                .Builder(getActivity())
                .setIcon(R.drawable.icon)
                .setTitle("ERROR")
                .setMessage(errorMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        playStop();
                    }
                }).create();
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    playStop();
                }
                return false;
            }
        });
        return true;
    }


    /**
     * Method to set the current media object selected by the user.
     *
     * @param currentMediaObject
     */
    public void setMediaObject(ContentDetail currentMediaObject) {
        // Must be called before playback, since playVideo, onPrepared and the click handlers read
        // the title and other details from this object without a null check.
        this.currentMediaObject = currentMediaObject;
    }

    /**
     * Update the margin of Player controller views and
     * soft key navigation view on base of android screen sofkey availability.
     *
     * @param isHasSoftKey true if soft keys is available for device.
     */
    public void updatePlayerSettingsView(boolean isHasSoftKey) {
        // Pads the right side of the controls and seek bar by the system's landscape navigation
        // bar height, falling back to the activity_nav_bar_height dimension when that is 0;
        // without soft keys the padding is 0. Nothing changes below API 14 or on the tablet type
        // that AppUtils singles out.
        int newRightMargin = 0;
        int newLeftMargin = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                if (!AppUtils.isKindleTablet(mContext)) {
                    int navigationBar = getNavigationBarHeight();
                    if (mPlayerControllerView != null) {
                        newRightMargin = getResources().getDimensionPixelSize(R.dimen.activity_nav_bar_height);
                        if (isHasSoftKey) {
                            if (navigationBar == 0)
                                mPlayerControllerView.setPadding(newLeftMargin, 0, newRightMargin, 0);
                            else {
                                mPlayerControllerView.setPadding(newLeftMargin, 0, navigationBar, 0);
                            }
                        } else {
                            mPlayerControllerView.setPadding(newLeftMargin, 0, 0, 0);
                        }
                    }
                    if (mSeekbarParentView != null) {
                        if (isHasSoftKey) {
                            if (navigationBar == 0)
                                mSeekbarParentView.setPadding(newLeftMargin, 0, newRightMargin, 0);
                            else {
                                mSeekbarParentView.setPadding(newLeftMargin, 0, navigationBar, 0);
                            }
                        } else {
                            mSeekbarParentView.setPadding(newLeftMargin, 0, 0, 0);
                        }
                    }
                }
        } catch (Exception e) {

            MsvLog.d(logtitle, "Exception = " + e.getMessage());
        }
    }


    /**
     * Update the margin for media controller bottom view for tablet on base of android screen sofkey availability.
     *
     * @param isHasSoftKey
     */
    public void updatePlayerControllerViewForTablet(boolean isHasSoftKey) {

        // With soft keys, the tablet controls wrap their content and get bottom padding equal to
        // the navigation bar height, or 120 pixels when it is 0; without soft keys nothing
        // changes.
        int navigationBar = getNavigationBarHeight();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                if (!AppUtils.isKindleTablet(mContext)) {

                    if (mPlayerControllerView != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerControllerView.getLayoutParams();
                        if (isHasSoftKey) {
                            int navigationBarHeight = getNavigationBarHeight();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            if (navigationBarHeight > 0)
                                mPlayerControllerView.setPadding(10, 10, 10, navigationBarHeight);
                            else
                                mPlayerControllerView.setPadding(10, 10, 10, mBottomPaddginfForPlayerControllerView);
                            mPlayerControllerView.setLayoutParams(params);
                        }
                    }
                }
        } catch (Exception e) {

            MsvLog.d(logtitle, "Exception = " + e.getMessage());
        }
    }

    /**
     * @return the actual size for soft Key navigation bar
     */
    public int getNavigationBarHeight() {

        // Looks up the platform's landscape navigation bar dimension by name at runtime; 0 is
        // returned when the resource does not exist or the lookup fails.
        int navigationBar = 0;
        try {
            Resources mResources = FiosTVApplication.getAppContext().getResources();
            int resourceId = mResources.getIdentifier("navigation_bar_height_landscape",
                    "dimen", "android");
            if (resourceId > 0) {
                navigationBar = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception E) {

            MsvLog.d(logtitle, "Exception = " + E.getMessage());
        }

        return navigationBar;
    }

}
