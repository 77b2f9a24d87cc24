/*
 * Runs live-TV playback inside a fragment and owns the surface, the control bar, the live seek
 * bar, inline error text and the analytics calls around each stream. Channel info arrives as a
 * local broadcast whose action ends with the IntentInfo extra. videoReceiver then calls playVideo,
 * which either sends GetTuneCmd (its success posts playVideofromVMSRunnable to start the
 * set-top-box stream) or builds a VerizonMediaPlayer directly for the cloud or DRM stream. The
 * player reports back through onPlayerEvent, whose numeric codes drive buffering, sizing, track
 * and error state. Flags shared across these paths, such as mbVmsEnable, isOTTEnable, isSeekLock,
 * mIsPaused and videoStartTracked, keep controls, timers and end-of-stream analytics consistent
 * from onActivityCreated through onPause and onDestroy.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.RecentWatchedDashBoard;
import com.jalrotor.appcollection.manager.RecentWatchedDataManager;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.player.PlayeEventListener;
import com.jalrotor.appcollection.mm.player.VerizonMediaPlayer;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.receivers.PhoneSignalStrengthReceiver;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FiosPlayerActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ConvivaUtils;
import com.jalrotor.appcollection.utils.common.GPSUnixTimeConversion;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.LiveTVAESKeyDomainReaderTask;
import com.jalrotor.appcollection.utils.common.LiveTVAESKeyReaderListener;
import com.jalrotor.appcollection.utils.common.NielsenUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.command.impl.GetTuneCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.SetStreamingResolutionCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.jalrotor.tve.global.session.Session;
import com.qualelia.playerapi.SMMediaPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//------------------------------------------------------------------------------
// This file contains code for providing basic functionality for HLS player
// for both phone & tablet
//------------------------------------------------------------------------------

public class HLSPlayerFragment extends MediaPlayerFragment implements
		 PlayeEventListener, LiveTVAESKeyReaderListener,
		CommandListener, SeekBar.OnSeekBarChangeListener, SMMediaPlayer.onVOEventListener {

	private static final String TAG = "HLSPlayerFragment";
	private static final String TAG_PROD = "HLSPlayerFragment";
	/**
	 * Public log tag used only by startNeilsenMetering.
	 */
	public static final String TAG_NEILSEN = "NEILSEN HLS";
	private ImageView mWatchOnTV;
	private Handler mUserInactivityHandler;
	private LinearLayout mPlayerSettingsControllerView;
	private RelativeLayout mPlayerControllerView;
	private SeekBar mSeekBarVMS;
	private ImageView mLastChannel;
	/**
	 * Set by both play paths to the longer side of the display, so it holds the landscape width
	 * whatever the current orientation.
	 */
	private double screenWidth;
	private int sessionId;
	private GestureDetector mGesDetect;
	/**
	 * Domain passed as the last argument of every setCDNCookie call; onAESKeyDomainRead replaces
	 * it once LiveTVAESKeyDomainReaderTask reports the real value.
	 */
	private String KeyURLDomianName = "keys.streaming.example";
	/**
	 * Rebuilt on each call to createqualityOptionsDialog, so it only ever holds the most recent
	 * dialog's builder.
	 */
	protected AlertDialog.Builder qualityDialogBuilder = null;
	/**
	 * Copied from liveTvData in setLiveTVData and sent with GetTuneCmd, SetStreamingResolutionCmd
	 * and mCallback.notifyError, so those requests follow the last channel that was set.
	 */
	private int channelNo;
	private HydraChannel liveTvData;
	private BroadcastReceiver espnReceiver;
	/**
	 * Suffix of the local broadcast action that videoReceiver listens on ("com.mmi.VideoInfo" plus
	 * this value). It is read from the activity intent in onActivityCreated and replaced in
	 * onNewIntent, which also re-registers the receiver under the new action.
	 */
	private String strIntentInfo;
	/**
	 * Cookie name handed to the player together with the session token, its expiry, the CDN cookie
	 * path and the key domain.
	 */
	private static final String COOKIE_KEY_NAME = "vz_token";
	PhoneSignalStrengthReceiver mPhoneStateListener;
	TelephonyManager telephonyManager;

	private ImageView mVolumeSettingsIcon;
	/**
	 * Channel URI taken from a successful GetTuneCmd; playVideofromVMSRunnable reads it on the
	 * handler thread after onCommandSuccess stores it.
	 */
	private String vmsUrl = "";
	/**
	 * True after playVideofromVMS starts a set-top-box stream and false once playVideo takes the
	 * direct branch. It gates the seek lock in forward/rewind, the pause-inactivity timer, and the
	 * seek-bar refresh in showMediaControllerImpl_live.
	 */
	private boolean mbVmsEnable = false;
	private ImageView imgQualitySettingsIcon = null;
	private ImageView previusTrackIcon = null;
	private ImageView nextTrackIcon = null;
	private ImageView playPauseIcon = null;
	private ImageView volumeIconVms = null;
	private RelativeLayout mLiveTVSeekBarView = null;
	private LinearLayout mPlayerVmsControllerView = null;
	/**
	 * Last player position read by forward, rewind, the control refresh and the seek handlers, in
	 * milliseconds.
	 */
	private long mCurrentTime = 0;
	/**
	 * Earliest seekable position reported by mPlayer.getStartTime(). The seek bar can move back at
	 * most mDuration - mLODStartTime from the live edge.
	 */
	private int mLODStartTime = 0;
	/**
	 * Recomputed from the user profile's cloud-streaming flag in playVideo, stopCurrentVideo and
	 * delayInLiveTvChange, and forced false there when VMS streaming is enforced. While true,
	 * isInlineMsgShown reports false.
	 */
	private boolean isOTTEnable = false;
	/**
	 * Set from outside via setPPVChannelStatus and cleared at the start of each playVideo. While
	 * true, player event 18 shows the VMS_5005 message and stops the stream instead of the generic
	 * VMS_1061 handling.
	 */
	private boolean isPPVChannelErr = false;
	private boolean liveTvDataChannelDeactivated;
	public boolean mIsBlockedChannelSwipe = false;
	/**
	 * Wall-clock stamps written by setStartTimeOnFilter and setEndTimeOnFilter; their difference
	 * is subtracted from watched time in NetworkBroken and sendOTTLiveTVAnalyticsOnStop.
	 */
	private long mStartTimeOnFilter = 0;
	private long mEndTimeOnFilter = 0;
	private FiosPrefManager mfiosPref = null;
	/**
	 * True only while the background SMDRMManager.InitilizePlayer call runs; both gesture
	 * listeners swallow flings during that time when live-TV DRM is enabled, so a second swipe
	 * cannot start another initialisation.
	 */
	private boolean isChannelSwiped = false;
	/**
	 * Seek-bar maximum in milliseconds: 3600000 ms is one hour of rewind range.
	 */
	private int mMaxLiveTVProgress = 3600000;
	/**
	 * Start time of the current set-top-box stream; zero means no VMS end event is pending, and
	 * stopCurrentVideo resets it after reporting.
	 */
	private long vmsLiveTVStartTime = 0;
	/**
	 * Right padding applied to mLayoutControls by updatePlayerSettingsView when its flag is true.
	 */
	private int mMarginRightForPlayerSettingsView = 140;
	private int mMarginRightForLiveTVScrubberView = 110;
	/**
	 * Fallback bottom padding for the controls when the system reports no navigation-bar height on
	 * a device with soft keys.
	 */
	private int mBottomPaddginfForPlayerControllerView = 50;
	/**
	 * Only stored and returned through its accessor pair; nothing else in this class reads it.
	 */
	private boolean deactivationCheckDone = false;

	DashBoard mRecentWatchedDataManager;
	/**
	 * Static bounds for the recently-watched sublist. START stays 0 and END is rewritten on each
	 * dashboard update, so the value is shared across all instances of the fragment.
	 */
	private static int START;
	private static int END = 4;

	/**
	 * Reads the music-stream volume and calls adjustStreamVolume with ADJUST_SAME and FLAG_SHOW_UI
	 * to show the system volume panel without a step. It then writes the same level back, so the
	 * visible effect is the panel alone.
	 */
	private View.OnClickListener volumeClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AudioManager amanager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			int currVolume = amanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currVolume, 0);
		}
	};

	/**
	 * Restores playback once the surface has been created.
	 */
	private Runnable rRestoreInstance = new Runnable() {
		// Polls once a second until the surface exists, because handleIntentInfo and the resume
		// dialog need a ready surface. It also cancels the 60-second timeout so a restored
		// fragment is not reported as failed.
		@Override
		public void run() {
			if (mIsSurfaceCreated) {
				if (mLayoutLoading != null) {
					mLayoutLoading.setVisibility(View.GONE);
				}
				mHandler.removeCallbacks(rTimeout);
				handleIntentInfo(true);
				showResumeDlg();
			} else {
				mHandler.postDelayed(rRestoreInstance, 1000);
			}
		}
	};

	/**
	 * Any message runs delayInLiveTvChange. updateLiveTVChannel and restartPlayer remove message 1
	 * before posting it again with a 1-second delay, so several channel changes within a second
	 * collapse into one restart.
	 */
	private Handler deleyhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			delayInLiveTvChange();
		}
	};

	private boolean isVideoStatred = false;

	/**
	 * Message 1 shows the controls, 2 hides them, and 3 is the once-a-second check posted by the
	 * TimerTask from showMediaControllerImpl_live. Nothing is done once the player has been
	 * released.
	 */
	protected Handler player_ui_control_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPlayer == null) {
				return;
			}
			if (msg.what == 1) {
				showMediaControllerImpl_live(true);
			} else if (msg.what == 2) {
				hideControllerImpl();
			} else if (msg.what == 3) {
				// Message 3 can arrive after the controls are already hidden, while stopped, or
				// while the user drags the seek bar; in each case auto-hide is skipped.
				if (mLayoutControls != null
						&& mLayoutControls.getVisibility() == View.GONE) {
					return;
				}
				if (mIsStop) {
					return;
				}
				if (mIsSeeking) {
					return;
				}
				// hide the controls after 3 seconds without interaction
				if ((new Date(System.currentTimeMillis()).getTime() - mLastUpdateTime.getTime())
						/ 1000 >= 3 && !mIsSeekingVolume) {
					hideController();
				}
			}
		}
	};

	/**
	 * Posted 60 seconds after onActivityCreated and onNewIntent. If no channel broadcast arrives
	 * first (videoReceiver removes it), it stops listening, reports a live-streaming failure and
	 * shows the generic secure-media error.
	 */
	public Runnable rTimeout = new Runnable() {
		@Override
		public void run() {
			localBM.unregisterReceiver(videoReceiver);
			OmniTouchManager.getInstance(mContext)
					.sendOmniTouchEventStreamingLiveFailure(
							liveTvData != null ? liveTvData.getCallSign() : null, null,
							mContext != null ? mContext.getResources().getString(
									R.string.secure_media_error_other) : null);
			showMessage(mContext.getResources().getString(R.string.secure_media_error_other));
		}
	};

	/**
	 * Reacts to the channel-info broadcast. A "Message" extra is treated as a failure and
	 * reported. Otherwise playback starts now if the surface is ready, or
	 * mbVideoReceiveEventPending is left set for when it is.
	 */
	BroadcastReceiver videoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				mLayoutLoading.setVisibility(View.GONE);
				// Puts the broadcast on the activity so the following extras read, and later reads
				// of the activity intent, see this channel's data.
				getActivity().setIntent(intent);
				mHandler.removeCallbacks(rTimeout);
				String message = getActivity().getIntent().getExtras().getString("Message");
				if (message != null) {
					OmniTouchManager.getInstance(context)
							.sendOmniTouchEventStreamingLiveFailure(
									liveTvData != null ? liveTvData.getCallSign() : null, null, message);
					showMessage(message);
					ConvivaUtils.reportConvivaError(message);
					ConvivaUtils.cleanupConvivaSession();
					stopNeilsenMeteringVideo();
				} else if (mIsSurfaceCreated) {
					handleIntentInfo(false);
					// A saved start position means the user is asked whether to resume rather than
					// starting fresh.
					if (mStartTime > 0) {
						showResumeDlg();
					} else {
						MsvLog.d(TAG, "calling playVideo =" + mstrVideoPath);
						// During the parental flow playback is deferred; clearing bAppStopped lets
						// onResume start it later.
						if (!isParentalFlowStarted) {
							playVideo(mstrVideoPath);
						} else {
							bAppStopped = false;
						}
					}
				} else {
					mbVideoReceiveEventPending = true;
				}
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
				TrackingHelper.trackLiveTVStreamingEvent(liveTvData, "VideoReceiverException");
			}
		}
	};

	private Handler mAnalyticsHandler = new Handler();

	/**
	 * Posted 60 s after each play start and cancelled by stopCurrentVideo. It logs the start and
	 * sets sendLiveTVAnalytics, so sendOTTLiveTVAnalyticsOnStop logs a stop only for streams that
	 * ran at least a minute: a stream stopped after 40 s logs neither event.
	 */
	private Runnable mAnalyticsTimerTask = new Runnable() {
		@Override
		public void run() {
			sendLiveTVAnalytics = true;
			HydraAnalytics.getInstance().logLiveTVStreamingStarted(liveTvData, "OTT");
			if (mAnalyticsHandler != null) {
				mAnalyticsHandler.removeCallbacks(mAnalyticsTimerTask);
			}
		}
	};

	/**
	 * Shows the FM0132 error inline; playVideo sends it when player type 3 is selected on API 23
	 * or later while Session.isDeviceInHome() is false.
	 */
	protected Handler DISNEY_OFH_ERROR_HANDLER = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showInlineStringOnPlayer(CommonUtils.getErrorMessage(FiosTVApplication.getAppContext(),
					AppUtils.getErrorObject("FM0132")), false);
		}
	};

	/**
	 * Tears down any current player before starting the tuned URI, so two players never share the
	 * surface.
	 */
	private Runnable playVideofromVMSRunnable = new Runnable() {
		@Override
		public void run() {
			stopCurrentVideo();
			playVideofromVMS(vmsUrl);
		}
	};

	/**
	 * Passes an empty path; on the DRM branch of playVideo a path of three characters or fewer
	 * makes it fetch the URL from the channel data.
	 */
	private Runnable playVideofromOTTRunnable = new Runnable() {
		@Override
		public void run() {
			playVideo("");
		}
	};

	/**
	 * Transition type 1 with the retry button showing swaps in the FM0128 text and hides retry;
	 * type 2 with retry invisible shows FM0129 and brings retry back. Other types, and the -1
	 * default when the extra is absent, change nothing.
	 */
	public BroadcastReceiver mAppTransitioningReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("com.jalrotor.appcollection.apptransitioning.action.evt")) {
				int transitionType = intent.getIntExtra("evt_type", -1);
				MsvLog.d(TAG, "In IS_APP_TRANSITING_EVT_BROADCAST_ACTION: transitionType:" + transitionType);
				if (transitionType == 1) {
					if (mRetryButton != null
							&& mRetryButton.getVisibility() == View.VISIBLE) {
						String errorMessage = AppUtils.getErrorObject("FM0128").getErrorMessage();
						if (mInlineErrorMessageTextView != null) {
							mInlineErrorMessageTextView.setText(errorMessage);
							mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
						}
						mRetryButton.setVisibility(View.INVISIBLE);
					}
				} else if (transitionType == 2 && mRetryButton != null
						&& mRetryButton.getVisibility() == View.INVISIBLE) {
					String errorMessage = AppUtils.getErrorObject("FM0129").getErrorMessage();
					if (mInlineErrorMessageTextView != null) {
						mInlineErrorMessageTextView.setText(errorMessage);
						mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
					}
					mRetryButton.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Enables or disables the last channel button in the media controller.
	 * 
	 * @param bEnable
	 *            - whether the button should be enabled.
	 */
	public void setEnableLastButton(boolean bEnable) {
		// Enabling shows the button on phones only; on tablets an enable call leaves its
		// visibility unchanged, while a disable hides it on any device.
		try {
			if (mLastChannel != null) {
				if (bEnable) {
					if (!AppUtils.isTabletDevice(mContext)) {
						mLastChannel.setVisibility(View.VISIBLE);
					}
				} else {
					mLastChannel.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * Binds every view and click handler and sets default video dimensions; the gesture detector
	 * used by the surface's touch listener is only created later in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MsvLog.e(TAG, "hls_player onCreateView");

		// Power and keyguard managers are kept so onResume can check that the screen is on and
		// unlocked before restarting playback.
		pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

		initIdealTime();

		View v = inflater.inflate(R.layout.hls_player, container, false);
		// Window and surface both use RGB_565; stopCurrentVideo later switches the surface to
		// TRANSPARENT and the direct play path to OPAQUE.
		getActivity().getWindow().setFormat(PixelFormat.RGB_565);
		mSurfaceView = (SurfaceView) v.findViewById(R.id.mSurfaceView1);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.RGB_565);
		// On API 17 and later the surface is marked secure unless screen capture is enabled, which
		// keeps video out of screenshots and recordings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !CommonUtils.isScreenCaptureEnabled()) {
			mSurfaceView.setSecure(true);
		}

		imageVw = (ImageView) v.findViewById(R.id.ImgScrubbing);
		mBtnCC = (ImageView) v.findViewById(R.id.cc);

		mBtnFullScreen = (ImageButton) v.findViewById(R.id.btnfullscreen);
		mBtnSAP = (ImageView) v.findViewById(R.id.btnSAP);
		// The full-screen toggle exists only on tablets; phones hide it here and in
		// setPlayerControllerButtonVisibility.
		if (!AppUtils.isTabletDevice(getActivity())) {
			mBtnFullScreen.setVisibility(View.GONE);
		}
		mPositionText = (TextView) v.findViewById(R.id.txtCurrent);
		mLiveTVStartTimeText = (TextView) v
				.findViewById(R.id.txtLiveTvStartTime);
		mAudioOnlyMessage = v.findViewById(R.id.audio_only_message_layout);
		mLayoutControls = (RelativeLayout) v.findViewById(R.id.layoutControls);
		mLayoutPlayer = (RelativeLayout) v.findViewById(R.id.LayoutPlayer);
		mLayoutLoading = (LinearLayout) v.findViewById(R.id.layoutLoading);
		mProgramTitle = (TextView) v.findViewById(R.id.ProgramTitle);
		mProgramTitle.setVisibility(View.GONE);
		mProgramSubTitle = (TextView) v.findViewById(R.id.ProgramSubTitle);
		mProgramSubTitle.setVisibility(View.GONE);
		mWaitIcon = (ProgressBar) v.findViewById(R.id.progressBar);
		mWaitIcon.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			mWaitIcon.setBackgroundColor(Color.GRAY);
		}

		mRetryButton = (Button) v.findViewById(R.id.con_retry);
		// Retry goes through restartPlayer, which clears the error and schedules the same
		// debounced restart used for channel changes.
		mRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartPlayer();
			}
		});

		mLiveTVSeekBarView = (RelativeLayout) v.findViewById(R.id.livetv_seekbar_parent);
		mPlayerVmsControllerView = (LinearLayout)v.findViewById(R.id.player_controls);
		mPlayerSettingsControllerView = (LinearLayout)v.findViewById(R.id.player_settings_controls);
		mPlayerControllerView = (RelativeLayout) v.findViewById(R.id.vms_media_controls_layout);
		mWatchOnTV = (ImageView) v.findViewById(R.id.watch_on_tv);
		mDisneyCCContainer = (RelativeLayout) v.findViewById(R.id.disneyCCContainer);
		mInlineErrorMessageTextView = (TextView) v.findViewById(R.id.inlineErrorMessageView);
		mPlayerControllerView = (RelativeLayout)v.findViewById(R.id.layoutControls);
		// Closed-caption state is restored from preferences, and the CC button later flips and
		// stores the same preference.
		boolean isStatusOn = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
		initCCStatus(isStatusOn?true:false);
		mLastChannel = (ImageView) v.findViewById(R.id.channel_return);
		mLastChannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.lastChannelClicked();
			}
		});

        mWatchOnTV.setVisibility(View.VISIBLE);
        volumeIconVms = (ImageView) v.findViewById(R.id.icon_volume_vms);
        mSeekBarVMS = (SeekBar)v.findViewById(R.id.seekVMSVideo);
        mSeekBarVMS.setOnSeekBarChangeListener(this);
        // The bar is rotated 180 degrees so progress counts milliseconds behind the live edge:
        // progress 0 sits at live and larger values go further back.
        mSeekBarVMS.setRotation(180);
        previusTrackIcon = (ImageView)v.findViewById(R.id.play_previous);
        imgQualitySettingsIcon = (ImageView) v.findViewById(R.id.icon_quality_settings);
        playPauseIcon  = (ImageView)v.findViewById(R.id.play_pause);
        nextTrackIcon = (ImageView)v.findViewById(R.id.play_next);
        volumeIconVms.setOnClickListener(volumeClick);
        // The dialog preselects VMSUtils.getDefaultQualityIndex(); the chosen index becomes the
        // stored resolution before SetStreamingResolutionCmd is sent.
        imgQualitySettingsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] qualityList = getResources().getStringArray(R.array.video_quality_settings);
				int selectedId = VMSUtils.getDefaultQualityIndex();
				Dialog dialog = createqualityOptionsDialog(qualityList, selectedId);
				dialog.show();
			}
		});

	// Each transport button first posts message 12 to the control handler, then seeks or toggles.
	previusTrackIcon.setOnClickListener(new View.OnClickListener() {
    	@Override
		public void onClick(View view) {
		 player_ui_control_handler.sendEmptyMessage(12);
    	    rewind();
		}
	   });
        // Pausing clears FLAG_KEEP_SCREEN_ON so the device may sleep on a paused stream; resuming
        // sets it again.
        playPauseIcon.setOnClickListener(new View.OnClickListener() {
    	@Override
		public void onClick(View view) {
		  player_ui_control_handler.sendEmptyMessage(12);
			if (mPlayer == null) {
				return;
			} else if (mIsPaused) {
				playResume();
				getActivity().getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				pausePlayer();
				showMediaController();
				getActivity().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	 });
        nextTrackIcon.setOnClickListener(new View.OnClickListener() {
    	@Override
		public void onClick(View view) {
		  player_ui_control_handler.sendEmptyMessage(12);
          forward();
		}
	});

   mWatchOnTV.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads liveTvData directly, so setLiveTVData must have supplied a channel before this
			// button is tapped.
			MsvLog.i(TAG, liveTvData.getNumber() + "   " + liveTvData.getCallSign());
			mCallback.watchOnTV();
		}
	});

   mBtnCC.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				// Without a player the tap is ignored; otherwise the stored CC flag is inverted
				// and applied, then the activity refreshes its control info.
				if (mPlayer != null) {
					Boolean isOn = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
					isOn = !isOn;
					updateCCStatus(isOn);
					mCallback.updateMediaControlsInfo();
				}
			}
		});
	mBtnFullScreen.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isFullScreen();
			mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.FULLSCREEN, v);
			}
		});
	mBtnSAP.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				showSAPAudioMenu();
			}
		});	
	mVolumeSettingsIcon = (ImageView) v.findViewById(R.id.icon_volume_vms);
	mVolumeSettingsIcon .setOnClickListener(new View.OnClickListener() {	
	@Override
	public void onClick(View v) {
			 AudioManager amanager = (AudioManager) mContext
			 .getSystemService(Context.AUDIO_SERVICE);
			 int currVolume = amanager
			 .getStreamVolume(AudioManager.STREAM_MUSIC);
			 amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
			 AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			 amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
			 currVolume, 0);
		}
	});
  
// Every touch is fed to the gesture detector and consumed, so taps, double taps and flings on the
// video are handled only by the listeners below.
mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent e) {
			mGesDetect.onTouchEvent(e);
			return true;
		}
	});
       mfiosPref = FiosTVApplication.getInstance().getPrefManager();

		// Placeholder 320x240 size until player event 11 reports the real video size.
		mVideoWidth = 320;
		mVideoHeight = 240;

        // In landscape, soft-key padding is applied only in full-screen display mode; other modes
        // get the plain padding.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (FiosPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) {
                if(AppUtils.hasSoftKeys(getActivity().getWindowManager())){
                	updatePlayerControllerViewForTablet(true);
                }else{
                	updatePlayerControllerViewForTablet(false);
                }
            }else{
                updatePlayerControllerViewForTablet(false);
            }
        }

		return v;
	}
	
	public void forward() {
       // Ignored while a VMS seek or buffering is in progress; isSeekLock is cleared again by the
       // buffer-complete events 6 (at 99 or more) and 8.
       if(isSeekLock) return;
		
		if(mbVmsEnable)
			enaableSeekLock();
		if (mPlayer != null) {
			mCurrentTime = mPlayer.getPosition();
			mDuration = mPlayer.getDuration();
		}
		
		// The step is SEEK_TIME unless less than that remains, in which case it stops 2000 ms
		// short of the end. For example, with 10000 ms left and a larger SEEK_TIME, the step is
		// 8000 ms; with 2000 ms or less left it is zero or negative and no seek happens.
		if (mCurrentTime < mDuration) {
			long iSeekTime = SEEK_TIME;
			if ((mDuration - mCurrentTime) < SEEK_TIME) {
				iSeekTime = mDuration - mCurrentTime - 2000;
			}
			if (iSeekTime > 0) {
				long iNewpostion = mCurrentTime + iSeekTime;
				if (mPlayer != null) {
					mPlayer.seekTo(iNewpostion);
					// A seek while a VMS stream is paused flips the icon and pause flag back to
					// playing and cancels the pause-inactivity timer.
					if (mbVmsEnable && mIsPaused) {
						mUserInactivityHandler
								.removeCallbacks(mUserInactivityInPauseRunnable);
						if (null != playPauseIcon) {
							playPauseIcon
									.setImageResource(R.drawable.ic_action_pause);
						}
						mIsPaused = false;
					}
				}
			}
		}
	}
	
	public void rewind() {
       // Same locking rules as forward.
       if(isSeekLock) return;
		
		if(mbVmsEnable)
			enaableSeekLock();
		long iSeekTime = SEEK_TIME;
		if (mPlayer != null) {
			mCurrentTime = mPlayer.getPosition();
			mDuration = mPlayer.getDuration();
		}
		// Rewinding is bounded by mStartTime and keeps 1000 ms after it: a position 4000 ms past
		// the start gives a 3000 ms step, landing 1000 ms after it, while 1000 ms or less past the
		// start gives no seek.
		if ((mCurrentTime - mStartTime) < SEEK_TIME) {
			iSeekTime = (mCurrentTime - mStartTime) - 1000;
		}
		if (iSeekTime > 0) {
			long iNewpostion = mCurrentTime - iSeekTime;
			if (mPlayer != null) {
				mPlayer.seekTo(iNewpostion);
				// Same resume-from-pause bookkeeping as forward.
				if (mbVmsEnable && mIsPaused) {
					mUserInactivityHandler
							.removeCallbacks(mUserInactivityInPauseRunnable);
					if (null != playPauseIcon) {
						playPauseIcon
								.setImageResource(R.drawable.ic_action_pause);
					}
					mIsPaused = false;
				}
			}

		}

	}
	
	public Dialog createqualityOptionsDialog(String[] qualityList,
			int selectedId) {
		// Choosing an item dismisses the dialog, stores the resolution/bitrate for that index and
		// sends SetStreamingResolutionCmd for channelNo; success and failure of that command are
		// both ignored in the command callbacks.
		qualityDialogBuilder = new AlertDialog.Builder(getActivity());
		qualityDialogBuilder
				.setTitle(
						mContext.getResources().getString(
								R.string.video_settings).toUpperCase())
				.setSingleChoiceItems(qualityList, selectedId,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								VMSUtils.setResolutionAndBitrate(which);
								new SetStreamingResolutionCmd(
										HLSPlayerFragment.this, channelNo, 0,
										true).execute();
							}
						});
		qualityDialogBuilder.setNegativeButton(
				mContext.getResources().getString(R.string.btn_str_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		return qualityDialogBuilder.create();
	}

	/**
	 * Registers the receivers, restores saved state, arms the 60-second channel-info timeout and
	 * creates the device-specific gesture detector. onDestroy undoes the registrations.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MsvLog.w(TAG, "onActivityCreated savedInstanceState: "
				+ savedInstanceState);
		// The market-build flag is a string resource parsed as a boolean; only non-market builds
		// listen to signal strength, and onDestroy checks the same flag before unregistering.
		Boolean isMarketBuild = Boolean.valueOf(FiosTVApplication
				.getAppContext().getResources()
				.getString(R.string.isMarketBuild));
		if (!isMarketBuild) {
			registerPhoneStateListener();
		}
		// mContext must be set here before any handler, dialog or analytics call that reads it,
		// and cleanResources clears it again.
		mContext = getActivity();
		// initialise prod tracking
		ConvivaUtils.initializeConviva();
		NielsenUtils.isNielsenEnabled();
		// Restored state brings back the start time, path, bitrate flag and cookie path; playback
		// itself waits for rRestoreInstance, which retries until the surface exists.
		if (savedInstanceState != null) {
			mStartTime = savedInstanceState.getLong("startTime");
			mDeviceID = savedInstanceState.getString("deviceId");
			mShowBitrate = savedInstanceState.getBoolean("showBitrate");
			mstrVideoPath = savedInstanceState.getString("fileName");
			MsvLog.e(TAG, "Video Path: " + mstrVideoPath);
			Bundle b = savedInstanceState.getBundle("cdnCookie");
			if (b != null) {
				mCdnCookie.cookiePath = b.getString("path");
			}
			mHandler.postDelayed(rRestoreInstance, 1000);
		}
		
		localBM = LocalBroadcastManager.getInstance(getActivity());
		// Expects the launching intent to carry extras with IntentInfo; the resulting action
		// string must match the one the channel-info sender broadcasts.
		strIntentInfo = getActivity().getIntent().getExtras()
				.getString("IntentInfo");
		IntentFilter videoFilter = new IntentFilter("com.mmi.VideoInfo"
				+ strIntentInfo);
		localBM.registerReceiver(videoReceiver, videoFilter);


		// On API 11 and later the system-UI visibility listener is attached by reflection through
		// a dynamic proxy; missing classes or methods are logged and leave it unattached.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				UiVisibility = View.class.getMethod("setSystemUiVisibility",
						Integer.TYPE);

				Method viewM = null;
				Class<?> listenerC = null;
				try {
					listenerC = Class
							.forName("android.view.View$OnSystemUiVisibilityChangeListener");
				} catch (ClassNotFoundException e) {
				}

				if (listenerC != null) {
					myOnSystemUiVisibilityChangeListener = Proxy
							.newProxyInstance(
									listenerC.getClassLoader(),
									new Class[]{listenerC},
									new MediaPlayerFragment.ProxyOnSystemUiVisibilityChangeListener());
					// This only needs to be set once so we can get
					// notified when the system UI visibility changes.
					viewM = View.class.getMethod(
							"setOnSystemUiVisibilityChangeListener", listenerC);
				}

				// Make sure to check if viewM is null before invoking
				if (viewM != null) {
					invokeMethod(viewM, new Object[]{myOnSystemUiVisibilityChangeListener});
				}
			} catch (SecurityException e) {
				MsvLog.e(TAG, e);
			} catch (NoSuchMethodException e) {
				MsvLog.e(TAG, e);
			}	
		}

		ShowOrHideNav(true, FiosPlayerActivity.mDisplayType);


		/**
		 * Excute Runnable after 60 secs
		 */
		mHandler.postDelayed(rTimeout, 60 * 1000);

		// Tablets toggle controls on a confirmed single tap and go full screen on double tap;
		// phones toggle on single tap up and double tap.
		if (AppUtils.isTabletDevice(getActivity())) {
			mGesDetect = new GestureDetector(getActivity(),
					new DoubleTapGestureDetector());
		} else {
			mGesDetect = new GestureDetector(getActivity(),
					new DoubleTapGestureDetectorSmartphone());
		}

		// In full screen the activity header is hidden unless its channel list is showing.
		if (FiosPlayerActivity.IsFullscreen()) {
			ListView listView = ((FiosPlayerActivity) getActivity()).mListView;
			if (listView != null) {
				if (listView.getVisibility() != View.VISIBLE) {
					((FiosPlayerActivity) getActivity())
							.setHeaderVisibility(View.INVISIBLE);
				}
			}
		}
		registerAppTransitioningReceiver();
	}
	
	/**
	 * Get the session timeout converted from GPS time to unix epoch time
	 */
	private String getEpochUnixTime() {
		// The session timeout is a GPS-time string: it is parsed as a long (a non-numeric value
		// throws NumberFormatException), converted to Unix time and turned back into a string for
		// the cookie expiry.
		return String.valueOf(GPSUnixTimeConversion
				.gpsToUnixTimeConversion(Long.parseLong(Session
						.getActivation().getSessionTimeOut())));
	}
	
	public synchronized void updateLiveTVChannel() {
		// Marks the VMS session for reset, then schedules the debounced restart on the UI thread,
		// clearing any inline error and showing the spinner until the new stream starts.
		VMSUtils.setResetRequired(true);
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					deleyhandler.removeMessages(1);
					deleyhandler.sendEmptyMessageDelayed(1, 1000);
					mInlineErrorMessageTextView.setVisibility(View.GONE);
					mWaitIcon.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	
	/**
	 * Clears the error text and retry button and schedules the same 1-second debounced restart as
	 * a channel change, but leaves the VMS reset flag false.
	 */
	private void restartPlayer() {
		if (null != mInlineErrorMessageTextView) {
			mInlineErrorMessageTextView.setVisibility(View.GONE);
		}	
		if (mRetryButton != null) {
			mRetryButton.setVisibility(View.GONE);
		}
		VMSUtils.setResetRequired(false);
    	if (getActivity() != null) {
	        getActivity().runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	deleyhandler.removeMessages(1);
			        deleyhandler.sendEmptyMessageDelayed(1, 1000);
			        mWaitIcon.setVisibility(View.VISIBLE);
		        }
	        });
        }
	}
	
	/**
	 * The listener is detached before stop and destroy so the teardown cannot trigger player
	 * callbacks into this fragment, and the surface is made transparent afterwards. The stream-end
	 * analytics below run even when there was no player.
	 */
	public synchronized void stopCurrentVideo() {
		if (null != mPlayer) {
            isVideoStatred = false;
			ConvivaUtils.cleanupConvivaSession();
            mPlayer.setPlayerListner(null);
	        mPlayer.stop();
	        stopNeilsenMeteringVideo();
	        mPlayer.destroyPlayer();
	        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		}
		if (espnReceiver != null) {
			localBM.unregisterReceiver(espnReceiver);
		}
		mPlayer = null;
		isOTTEnable = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
		String selectedSTBdefault = FiosTVApplication.getInstance()
				.getPrefManager().getDvrSelectedSTBId();
		// Set-top-box streams report their end only if a VMS start was recorded; other streams go
		// through the OTT end report.
		if ((VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(selectedSTBdefault))
				&& (!(isOTTEnable))) {
			if (vmsLiveTVStartTime > 0) {
				// Elapsed time is sent in seconds to TrackingHelper and in milliseconds to
				// HydraAnalytics: a stream started 90500 ms ago reports 90.5 and 90500.
				double longVideoWatchedTime = (System.currentTimeMillis() - vmsLiveTVStartTime) / 1000.0;
				TrackingHelper.trackVMSLiveTVStreamingEndEvent(liveTvData, longVideoWatchedTime);
				HydraAnalytics.getInstance().logLiveTVStreamingStopped(liveTvData,(System.currentTimeMillis() - vmsLiveTVStartTime),"VMS");
				vmsLiveTVStartTime = 0;
			}
		} else {
			sendOTTLiveTVAnalyticsOnStop();
		}
		// Cancelling the pending one-minute task means a stream stopped within its first minute
		// never logs a start.
		if (mAnalyticsHandler != null) {
			mAnalyticsHandler.removeCallbacks(mAnalyticsTimerTask);
		}
	}
	/**
	 * Stop the video and set the player to null. This is used to stop the
	 * existing Live TV stream when the HDMI Plugged in the device.
	 * 
	 */
	public synchronized void stopCurrentVideoOnHDMIPlugged() {
		stopCurrentVideo();
	}
	/**
	 * Update the CDN cookie value
	 * 
	 */
	public void updateVZToken() {
		// Re-applies the cookie with the session's current token; with no player nothing is sent,
		// and the next play path sets a fresh cookie anyway.
		if (null != mPlayer) {
			mPlayer.setCDNCookie(COOKIE_KEY_NAME, Session.getActivation().getVzToken(),
					getEpochUnixTime(), mCdnCookie.cookiePath, KeyURLDomianName);
		}
	}
	
	/**
	 * Re-applies the aspect ratio of the video surface.
	 */
	
	public void setLiveTVSurfaceLViewWidth(boolean isViewShrinked) {
		// Re-runs handleAspectRatio so the surface fits its new container.
		handleAspectRatio();
	}
	

    /**
     * cleanResources runs first because it stops the stream while the surface holder still exists;
     * the receivers and the phone listener are unregistered afterwards.
     */
    @Override
    public void onDestroy() {
 	   MsvLog.v(TAG, "Player onDestroy Completed!");
 	   cleanResources();
	   localBM.unregisterReceiver(videoReceiver);
	    Boolean isMarketBuild = Boolean.valueOf(FiosTVApplication.getAppContext().getResources().getString(R.string.isMarketBuild));
		if (!isMarketBuild) {
			unRegisterPhoneStateListener();
		}  	 
		// The transition receiver is nulled after unregistering so it is not unregistered twice;
		// any exception from unregistering is swallowed.
		try {
		    if ( mAppTransitioningReceiver != null) {
		 	   getActivity().unregisterReceiver(mAppTransitioningReceiver);
		 	   mAppTransitioningReceiver = null;
		 	   } 
		} catch (Exception e) {
		}
 	  super.onDestroy();
    }
    
    /**
     * While the parental flow is running nothing is torn down. Otherwise the recently-watched
     * update runs before the stop, because stopping clears videoStartTracked, and the activity is
     * finished whether or not a player existed.
     */
    @Override	
	public void onPause() {
    	bAppResumed = false;
		if (isParentalFlowStarted == false) {
			actionOnRecentlyWatchedChannel();
			MsvLog.v(TAG, "Player onPause");
			if (mPlayer != null) {
				stopPlayerandFinishActivity();
			} else {
                isVideoStatred = false;
				ConvivaUtils.cleanupConvivaSession();
				if (getActivity() != null && !getActivity().isFinishing()){
					getActivity().finish();
				}				
			}
			stopNeilsenMeteringVideo();
			// Releases the Wi-Fi lock that onResume takes.
			if (wifiLock != null && wifiLock.isHeld()) {
				wifiLock.release();
				wifiLock = null;
			}
			bAppStopped = false;
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		super.onPause();
	}


	/**
	 * Offline without airplane mode shows the network-broken state. Online, a non-empty path with
	 * no saved duration or start time resumes the existing player or starts a new one, while saved
	 * times bring up the resume dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
        bAppResumed = true;
	    MsvLog.v(TAG, "Player onResume");
		boolean onLine = isOnline();
		mIsAirplaneEnabled = CommonUtils.isAirplaneModeON(FiosTVApplication.getInstance().getApplicationContext());
		if (!onLine) {
			if(!mIsAirplaneEnabled)
				NetworkBroken();		
		} else {
			ClearNetworkBrokenDlg(true);
			// Playback restarts only if the screen is on and unlocked and the app was not stopped;
			// the else-if branch handles a screen that is off or locked by attempting playback
			// without the bAppStopped check.
			if (pm.isScreenOn() && !km.inKeyguardRestrictedInputMode()) {
			  if (km.inKeyguardRestrictedInputMode()) {
				MsvLog.v(TAG, "locked.");
			   } else {
				MsvLog.v(TAG, "mPlayer " + mPlayer);

				if (!bAppStopped) {
					MsvLog.v(TAG, "CALLING mPlayer restart" + mPlayer);
	
				   // mstrVideoPath must be non-null here; onNewIntent sets it to empty so a
				   // pending new channel is not replayed under the old path.
				   if (mstrVideoPath.length() > 0) {
						if (mDuration == 0 && mStartTime == 0) {
							if (null != mPlayer) {
								playResume();
							} else {
								playVideo(mstrVideoPath);
							}
	
						} else {
							showResumeDlg();
						}
					}
				}
			 }
	
		   } else if (mstrVideoPath.length() > 0) {
				if (mDuration == 0 && mStartTime == 0) {
					if (null != mPlayer) {
						playResume();
					} else {
						playVideo(mstrVideoPath);
					}
					
				} else {
					showResumeDlg();
				}
			}
			bNetworkBroken = false;
			showMediaController();
			WifiManager wifiManager = (WifiManager) getActivity()
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A high-performance Wi-Fi lock is taken on each online resume and released in
			// onPause.
			if (wifiManager != null) {
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WIFI_MODE_FULL_HIGH_PERF");
				wifiLock.acquire();
			}
		}
	}
	
	
	/**
	 * Switches to a new channel request: the receiver is moved to the new IntentInfo action, any
	 * current player is torn down, and the 60-second timeout restarts. Without IntentInfo it
	 * returns with the receiver unregistered and no timeout armed.
	 */
	public void onNewIntent(Intent intent) {
		MsvLog.v(TAG, "Player onNewIntent");
		mLayoutLoading.setVisibility(View.VISIBLE);

		mstrVideoPath = "";
		localBM.unregisterReceiver(videoReceiver);
		strIntentInfo = intent.getExtras().getString("IntentInfo");
		MsvLog.v(TAG, "strIntentInfo=" + strIntentInfo);
		if (strIntentInfo == null) {
			MsvLog.e(TAG, "Could not find IntentInfo in intent");
			return;
		}
		IntentFilter videoFilter = new IntentFilter("com.mmi.VideoInfo"
				+ strIntentInfo);
		localBM.registerReceiver(videoReceiver, videoFilter);

		if (mPlayer != null) {
            isVideoStatred = false;
			ConvivaUtils.cleanupConvivaSession();
			mPlayer.setPlayerListner(null);
			mPlayer.stop();
			stopNeilsenMeteringVideo();
			mPlayer.destroyPlayer();
			mIsPaused = false;
			bIsVideoPrepared = false;
			mPlayer = null;
		}
		/**
		 * Excute Runnable after 60 secs
		 */
		mHandler.postDelayed(rTimeout, 60 * 1000);
	}
	
	/**
	 * Handles controller visibility to aid in user interaction of the video
	 * playing
	 */

	@Override
	public void showMediaController() {
		// Nothing is shown without a player or while the resume dialog is up. isFromFilter
		// suppresses exactly one show and is then cleared.
		if ((mPlayer == null)
				|| (resumeDlg != null && resumeDlg.isShowing())) {
			return;
		}

		 if (!isFromFilter)
	           player_ui_control_handler.sendEmptyMessage(1);
    	 isFromFilter = false;
	}


	/**
	 * Acts only when the controls are hidden: it starts a once-a-second timer that posts message 3
	 * for auto-hide, refreshes the VMS seek bar and time labels, then shows the controls and
	 * updates the navigation bar.
	 */
	public void  showMediaControllerImpl_live(boolean bUpdateSeekPostion) {
         MsvLog.v(TAG, "Touch screen, layout status is " + mLayoutControls.getVisibility());
         MsvLog.i(TAG, "Inside showMediaControllerImpl............................");
	   ((FiosPlayerActivity) getActivity()).setHeaderVisibility(View.VISIBLE);
       mLastUpdateTime = new Date(System.currentTimeMillis());
       if (mLayoutControls.getVisibility() == View.GONE) {            
           // Any previous task is dropped and the existing Timer is reused if present;
           // hideControllerImpl cancels and clears both.
           if (tmTask != null) {
               tmTask = null;
           }
           tmTask = new TimerTask() {
               @Override
               public void run() {
                  player_ui_control_handler.sendEmptyMessage(3);
               }
           };

           if (mTimer == null) {
               mTimer = new Timer();
           }
           mTimer.schedule(tmTask, 0, 1000);

           mLayoutControls.setVisibility(View.VISIBLE);
           if (mbVmsEnable && bUpdateSeekPostion && mPlayer != null) {
				mDuration = mPlayer.getDuration();
				mCurrentTime = mPlayer.getPosition();
				mLODStartTime = mPlayer.getStartTime();
				if (null != mSeekBarVMS) {
					// Progress is the distance behind live, and the secondary progress shows the
					// whole seekable window.
					mSeekBarVMS.setProgress((int) (mDuration - mCurrentTime));
					updateLiveTVSecondaryProgress((int) (mDuration - mLODStartTime));
				}
				// The clamp runs after the bar is set, so it only affects the label below.
				if (mDuration < mCurrentTime) {
					mDuration = mCurrentTime;
				}
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
				long startTime = System.currentTimeMillis();
				long endTime = startTime - 3600000;

				// A position within 20 s before or 5 s past the reported duration reads "LIVE".
				// For example, duration 600000 and position 590000 gives LIVE; position 500000 is
				// 100 s behind, so the label is the current clock minus 100 s, in 12-hour hh:mm.
				if ((mCurrentTime + 20000) > mDuration
						&& (mCurrentTime - 5000) < mDuration) {
					mPositionText.setText("LIVE");
				} else {
					long curTime = (startTime - (mDuration - mCurrentTime));
					mPositionText.setText(simpleDateFormat
							.format(new Date(curTime)));
				}
				// The left label is always one hour before now, matching the one-hour seek-bar
				// maximum.
				mLiveTVStartTimeText.setText(simpleDateFormat.format(new Date(
						endTime)));

			} 
			isFullScreen();
			mCallback.updateMediaControlsInfo();
			ShowOrHideNav(false, FiosPlayerActivity.mDisplayType);
		}
	}

	/**
	 * Only adjusts while the user drags the VMS bar. Progress is clamped to the available window:
	 * with duration 600000 and start time 300000 the bar cannot pass 300000 ms behind live. Up to
	 * 20000 ms reads "LIVE"; more shows the clock time that far back.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		MsvLog.d("HLS PLayer Fragment",
				"onProgressChanged: arg1:" + progress);
		if (mIsSeeking) {
			if (progress > (mDuration - mLODStartTime)) {
				seekBar.setProgress((int) mDuration - mLODStartTime);
			} else {
				seekBar.setProgress(progress);
				long startTime = System.currentTimeMillis();

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
				if (progress <= 20000 && progress >= 0)
					mPositionText.setText("LIVE");
				else
					mPositionText.setText(simpleDateFormat.format(new Date(
							startTime - progress)));
			}

		}
		ShowOrHideNav(false, FiosPlayerActivity.mDisplayType);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	   // Drags during a seek lock never set mIsSeeking, so onProgressChanged leaves the bar alone.
	   if (isSeekLock) {
				return;
            }
	   if (mPlayer != null) {
		 if(seekBar == mSeekBarVMS ){
           mIsSeeking = true;
         }
	   }
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (isSeekLock) {
			return;
		}
		if (mPlayer == null) {
			return;
		}
		// Converts progress back to a position: duration 600000 with progress 100000 seeks to
		// 500000. If that lies before the earliest seekable point (for example 550000), it seeks
		// to that point instead and shows a diagnostic toast.
		if (seekBar == mSeekBarVMS) {
			mIsSeeking = false;
			int iNewPosition = seekBar.getProgress();
			MsvLog.v(TAG, "Seek To " + iNewPosition);
			mDuration = mPlayer.getDuration();
			mCurrentTime = mPlayer.getPosition();
			mLODStartTime = mPlayer.getStartTime();
			if ((mLODStartTime <= (mDuration - iNewPosition))) {
				mPlayer.seekTo((int) (mDuration - iNewPosition));
			} else {
				VMSUtils.showToastMessage("mDuration:" + mDuration
						+ " mLODStartTime:" + mLODStartTime + " iNewPosition"
						+ iNewPosition);
				mPlayer.seekTo(mLODStartTime);
			}
			mSeekBarVMS.setProgress(iNewPosition);
			// A release while a VMS stream is paused marks it as playing again, like forward and
			// rewind.
			if (mbVmsEnable && mIsPaused) {
				mUserInactivityHandler
						.removeCallbacks(mUserInactivityInPauseRunnable);
				if (null != playPauseIcon) {
					playPauseIcon
							.setImageResource(R.drawable.ic_action_pause);
				}
				mIsPaused = false;
			}
			player_ui_control_handler.sendEmptyMessage(12);
		}
	}
	
	/**
	 * Starts the handler that hides the controller.
	 */
	@Override
	public void hideController() {
		// Hide is posted both to the control handler and to the shared handler.
		player_ui_control_handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(2);
    }
    
    @Override
    public void hideControllerImpl() {
		 // The timer is cancelled first so no further message 3 arrives after the controls are
		 // gone.
		 if (mTimer != null) {
             mTimer.cancel();
             mTimer.purge();
             mTimer = null;
             tmTask = null;
         }
		 MsvLog.i(TAG, "Inside hideControllerImpl.....................................");
		 if (getActivity() == null) {
				return;
			}
		  // In full screen the header hides with the controls unless the channel list is visible.
		  if (FiosPlayerActivity.IsFullscreen()) {
				ListView listView = ((FiosPlayerActivity) getActivity()).mListView;
				if (getActivity() != null) {
					if (listView != null) {
						if (listView.getVisibility() != View.VISIBLE) {
							((FiosPlayerActivity) getActivity())
									.setHeaderVisibility(View.INVISIBLE);
						}
					}
				}

			}
			if (mLayoutControls != null) {
				mLayoutControls.setVisibility(View.GONE);
			}	
           ShowOrHideNav(true, FiosPlayerActivity.mDisplayType);
    }
	
	@Override
	public boolean onError(String msg, int what, FiosError error) {
		// Reports the failure to the monitoring session, ends it, stops metering and sends a
		// streaming failure with the error's code and message when available, else the raw text;
		// the base class then handles the error itself.
		MsvLog.v(TAG, "Error message, what is " + what
				+ " message is " + msg);
		ConvivaUtils.reportConvivaError(msg);
		ConvivaUtils.cleanupConvivaSession();
		stopNeilsenMeteringVideo();
		OmniTouchManager instance = OmniTouchManager.getInstance(getActivity());
		String eventDesc = null;
		if (liveTvData != null) {
			eventDesc = liveTvData.getCallSign();
		}
		instance.sendOmniTouchEventStreamingLiveFailure(
				eventDesc, error != null ? error.getErrorCode() : null, error != null ? error.getErrorMessage() : msg);
		return super.onError(msg, what, error);
	}

	@Override
	public void onStop() {
		MsvLog.v(TAG, "Player onStop");
		super.onStop();
	}

	/**
	 * Maps player event codes to UI and analytics actions; every event is ignored once the
	 * fragment has no activity.
	 */
	@Override
	public void onPlayerEvent(int msg, int nParam1, int nParam2) {
		if (getActivity() == null) {
			return ;
		}
		switch (msg) {
		  // Aspect code in nParam1: 1 gives 1:1, 2 gives 4:3, 3 gives 16:9, 4 gives 2:1. Any other
		  // value is unpacked, so 1048585 (16 << 16 | 9) also yields 16:9.
		  case 100:
			m_nWidthOfAspectRatio = 0;
			m_nHeightOfAspectRatio = 0;
			switch (nParam1) {
			  case 1:
				m_nWidthOfAspectRatio = 1;
				m_nHeightOfAspectRatio = 1;
				break;
			  case 2:
				m_nWidthOfAspectRatio = 4;
				m_nHeightOfAspectRatio = 3;
				break;
			  case 3:
				m_nWidthOfAspectRatio = 16;
				m_nHeightOfAspectRatio = 9;
				break;
			  case 4:
				m_nWidthOfAspectRatio = 2;
				m_nHeightOfAspectRatio = 1;
				break;
			  default:
				// width in the upper 16 bits, height in the lower 16 bits
				m_nWidthOfAspectRatio = nParam1 >> 16;
				m_nHeightOfAspectRatio = 0xffff & nParam1;
				break;
			}
			break;
		  case 1004:
			if (mInlineErrorMessageTextView != null) {
				mInlineErrorMessageTextView
						.setText("Device API level not supported.");
				mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
			}
			// falls through to the "Device Not Supported." message
		  case 1007:
		  {
			mWaitIcon.setVisibility(View.GONE);
			if (mInlineErrorMessageTextView != null) {
				mInlineErrorMessageTextView.setText("Device Not Supported.");
				mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
			}
			OmniTouchManager instance = OmniTouchManager
					.getInstance(mContext);
			String eventDesc = null;
			if (liveTvData != null) {
				eventDesc = liveTvData.getCallSign();
			}
			instance.sendOmniTouchEventStreamingLiveFailure(eventDesc, null,
					"Device Not Supported.");
			break;
		  }
		  // The error text is set through runOnUiThread, while the failure report is sent directly
		  // from the calling thread.
		  case 1010:
		  {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWaitIcon.setVisibility(View.GONE);
						if (mInlineErrorMessageTextView != null) {
							mInlineErrorMessageTextView
									.setText("Error Playing in Disney Channel.");
							mInlineErrorMessageTextView
									.setVisibility(View.VISIBLE);
						}
					}
				});
			}
			OmniTouchManager instance1 = OmniTouchManager.getInstance(mContext);
			String eventDesc1 = null;
			if (liveTvData != null) {
				eventDesc1 = liveTvData.getCallSign();
			}
			instance1.sendOmniTouchEventStreamingLiveFailure(eventDesc1, null,
					"Error Playing in Disney Channel.");
			break;
		  }
		  // Event codes 7610 and 7613 to 7616 use the event number itself as the error-table key,
		  // and showESPNErrorMessages raises it through onError on the UI thread.
		  case 7610:
			 showESPNErrorMessages(AppUtils.getErrorObject(String.valueOf(msg)));
			 break;
		  case 1:
		  case 5:
		  case 10:
			break;
		  // Media-type changes: 13 hides the audio-only warning and 15 shows it unless the user
		  // paused.
		  case 2:
			switch (nParam1) {
			  case 13:
				MsvLog.v(TAG,
					"OnEvent MEDIATYPE_CHANGED, AVAILABLE_AUDIOVIDEO");
				showAudioWarningMsg(false);
				break;
			  case 14:
				MsvLog.v(TAG,
					"OnEvent MEDIATYPE_CHANGED, AVAILABLE_PUREVIDEO");
				break;
			  case 15:
				MsvLog.v(TAG,
					"OnEvent MEDIATYPE_CHANGED, AVAILABLE_PUREAUDIO");
				if (!mIsPaused) {
					showAudioWarningMsg(true);
				}
				break;
			  default:
				break;
			}
			break;
		  case 3:
			onError("", 3, null);
			break;
		  // Completion is shown as the VMS_1061 inline message, unless the stream was bumped off
		  // or a message is already visible.
		  case 4:
			MsvLog.v(TAG, "EVENTTYPE_COMPLETION");
			mPlayBackComplete = true;
			if (!isBumpedOff() && !isInlineMsgShown()) {
				showInlineMessageOnPlayer("VMS_1061", false);
			}
			break;
		  case 6:
			MsvLog.v(TAG, "Event BUFFER_STATUS, nParam1: " + nParam1);
			// Buffer percentage: 99 or more counts as done and unlocks seeking, hides the spinner
			// and cancels the network-broken watchdog. Anything lower, for example 98, locks
			// seeking, shows the spinner unless paused, and arms the 60-second watchdog.
			if (nParam1 >= 99) {
				isSeekLock = false;
				mIsBuffering = false;
				mWaitIcon.setVisibility(View.GONE);
				mHandler.removeCallbacks(rNetworkBroken);
				break;
			}
			isSeekLock = true;
			mIsBuffering = true;
			if (!mIsPaused) {
				mWaitIcon.setVisibility(View.VISIBLE);
			}
			mHandler.postDelayed(rNetworkBroken, 60 * 1000);
			break;
		  case 7:
			// Render start: with metering enabled the player sends its tag events to onVOEvent.
			// Audio tracks are queried, and more than one exposes the audio-track (SAP) control,
			// visible in full screen only.
			if (NielsenUtils.isNielsenEnabled() && mPlayer != null) {
				mPlayer.setVoRequestListner(this);
			}
			if (mPlayer != null) {
				mPlayer.queryAudioTrack();
				if (mPlayer.getAudioTrackSize() > 1) {
					MsvLog.i(TAG, "OnEvent BITRATE_CHANGE, SAP Audio Track Size   " + mPlayer.getAudioTrackSize());
					mCallback.showSAPIconsIfSupported(true);
					if (FiosPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN)
						mBtnSAP.setVisibility(View.VISIBLE);
				}
			}
			// videoStarted is set by delayInLiveTvChange, so only the first render after a channel
			// change starts the OTT watch-time tracking.
			if (videoStarted) {
				videoStarted = false;
				if (this.liveTvData != null) {
					videoStartTracked = true;
					videoStartTime = System.currentTimeMillis();
					TrackingHelper.trackLiveTVStreamingEvent(this.liveTvData, null);
				}
			}
			MsvLog.v(TAG, "Event EVENTTYPE_VIDEORENDERSTART");
			break;
		  case 8:
			MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSTOPBUFF");
			mWaitIcon.setVisibility(View.GONE);
			mIsBuffering = false;
			isSeekLock = false;
			mHandler.removeCallbacks(rNetworkBroken);
			break;
		  case 9:
			MsvLog.v(TAG, "OnRequest http download failed");
			break;
		  case 11:
			// Real video size arrives here, replacing the 320x240 or 16x9 placeholders, and the
			// surface is resized to match.
			mVideoWidth = nParam1;
			mVideoHeight = nParam2;
			MsvLog.v(TAG,
				"Event EVENTTYPE_VIDEOSIZECHANGED, width: " + mVideoWidth
						+ " and " + mVideoHeight);
			mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.VIDEOSIZE_CHANGED, null);
			handleAspectRatio();
			break;
		  case 12:
			// Start of buffering: same lock, spinner and 60-second watchdog as a low buffer
			// report.
			MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSTARTBUFF");
			mWaitIcon.setVisibility(View.VISIBLE);
			mIsBuffering = true;
			isSeekLock = true;
			mHandler.postDelayed(rNetworkBroken, 60 * 1000);
			break;
		  case 18:
		  {
			// A pay-per-view flag turns this stream error into the VMS_5005 message and stops
			// playback.
			if (isPPVChannelErr) {
				FiosError errorObject = AppUtils.getErrorObject("VMS_5005");
				showInlineStringOnPlayer(errorObject.getErrorMessage() + " Error code:"
						+ errorObject.getErrorCode(), false);
				stopCurrentVideo();
				break;
			}
			if (!isBumpedOff() && !isInlineMsgShown()) {
				showInlineMessageOnPlayer("VMS_1061", false);
				String errorMsg = getErrorMsg("VMS_1061");
				TrackingHelper.trackVMSLiveTVStreamingErrors("SDK", "VMS_1061:" + errorMsg);
				HydraAnalytics.getInstance().logVMSLiveTVStreamingErrors("SDK", "VMS_1061", errorMsg);
			}
			// The network readings are written to the log only, for Wi-Fi or mobile data depending
			// on the connection; failures to read them are ignored.
			if (CommonUtils.isConnectedToWiFi()) {
				try {
					MsvLog.d(TAG, "Wifi getWifiConnectionSpeed:" + CommonUtils.getWifiConnectionSpeed());
					MsvLog.d(TAG, "Wifi getWiFiSignalInPercentage:" + CommonUtils.getWiFiSignalInPercentage());
				} catch (Exception e) {
					MsvLog.d(TAG, "Exception in getting speed");
				}
			} else if (CommonUtils.isMobileDataCapableDevice()) {
				try {
					MsvLog.d(TAG, "Mobile Network Quality:" + CommonUtils.getMobileNetworkStrengthQuality());
					MsvLog.d(TAG, "Mobile Network Strength in Dbm:" + CommonUtils.getMobileNetworkStrengthInDbm());
				} catch (Exception e) {
					MsvLog.d(TAG, "Exception in getting Mobile Network data");
				}
			}
			break;
		  }
		  case 19:
			// Events 19 and 20 show their messages only if none is visible, so a repeated event
			// neither replaces the text nor tracks again.
			if (!isInlineMsgShown()) {
				showInlineMessageOnPlayer("9107", false);
				String errorMsg = getErrorMsg("9107");
				TrackingHelper.trackVMSLiveTVStreamingErrors("SDK", "9107:" + errorMsg);
				HydraAnalytics.getInstance().logVMSLiveTVStreamingErrors("SDK", "9107", errorMsg);
			}
			break;
		  case 20:
			if (!isInlineMsgShown()) {
				showInlineMessageOnPlayer("VMS_1065", false);
				String errorMsg = getErrorMsg("VMS_1065");
				TrackingHelper.trackVMSLiveTVStreamingErrors("SDK", "VMS_1065:" + errorMsg);
				HydraAnalytics.getInstance().logVMSLiveTVStreamingErrors("SDK", "VMS_1065", errorMsg);
			}
			break;
		  case 21:
		  {
			// nParam1 1 maps to VMS_5003, 2 to VMS_5004, and any other value to 9106. This message
			// is shown even if another is already visible.
			String errorCode = "9106";
			switch (nParam1) {
			  case 1:
				errorCode = "VMS_5003";
				break;
			  case 2:
				errorCode = "VMS_5004";
				break;
			  default:
				break;
			}
			String errorMsg = getErrorMsg(errorCode);
			showInlineStringOnPlayer(errorMsg, false);
			TrackingHelper.trackVMSLiveTVStreamingErrors("Notification", errorCode + ":" + errorMsg);
			HydraAnalytics.getInstance().logVMSLiveTVStreamingErrors("Notification", errorCode, errorMsg);
			break;
		  }
		  case 7613:
			 showESPNErrorMessages(AppUtils.getErrorObject(String.valueOf(msg)));
			 break; 
		  case 7614:
			 showESPNErrorMessages(AppUtils.getErrorObject(String.valueOf(msg)));
			 break;
		  case 7615:
			 showESPNErrorMessages(AppUtils.getErrorObject(String.valueOf(msg)));
			 break; 
		  case 7616:
			 showESPNErrorMessages(AppUtils.getErrorObject(String.valueOf(msg)));
			 break;  
		  default:
			break;
	    }

		return;
	} 
    
	private String getErrorMsg(String errorCode) {
		FiosError error;
		// Codes containing "VZM_" come from the VZM table and all others from the VMS table; an
		// unknown code yields a single space rather than null.
		if ((errorCode != null) && (errorCode.contains("VZM_"))) {
			error = AppUtils.getErrorObjectForVZMRequest(errorCode);
		} else {
			error = AppUtils.getErrorObjectForVMSRequest(errorCode);
		}
		return error != null ? error.getErrorMessage() : " ";
	}
    
	/**
	 * Shows a inline error message on the player itself.
	 * 
	 * @param errorCode
	 *            - code of the error to show.
	 * @param appendToExistingMessage
	 *            - whether to append the message to the existing message.
	 */
	private void showInlineMessageOnPlayer(String errorCode,
			boolean appendToExistingMessage) {		
		// Nothing is shown once the fragment is detached or has no activity.
		if ((isDetached()) || (getActivity() == null)) {
			return;
		}
		FiosError fiosError;
		if (errorCode != null && errorCode.contains("VZM_")) {
			fiosError = AppUtils.getErrorObjectForVZMRequest(errorCode);
			String message = fiosError.getErrorMessage();
			// An empty message for the player-connection error is replaced with a fixed connection
			// text.
			if (errorCode != null
					&& errorCode
							.equalsIgnoreCase("VZM_PLAYER_CONNECTION_ERROR")
					&& message != null && message.isEmpty()) {
				fiosError
						.setErrorMessage("Currently experiencing streaming connection issues. Please try again later.");
			}
		} else {
			fiosError = AppUtils.getErrorObjectForVMSRequest(errorCode);
		}
		if (mWaitIcon != null) {
			mWaitIcon.setVisibility(View.GONE);
		}
		// The normal text is the message, a newline and "Error Code:" with the code. Append mode
		// puts the bare message in front of the existing text, without the code.
		String NewMessage = fiosError.getErrorMessage()
				+ "\nError Code:"
				+ fiosError.getErrorCode();
		if (mInlineErrorMessageTextView != null) {
			if (appendToExistingMessage) {
				String oldMessage = mInlineErrorMessageTextView.getText().toString();
				mInlineErrorMessageTextView.setText(fiosError
						.getErrorMessage()
						+ oldMessage);
			} else {
				mInlineErrorMessageTextView.setText(NewMessage);
			}
			mInlineErrorMessageTextView.setVisibility(View.VISIBLE);	
		}
		// Unlike showInlineStringOnPlayer, this shows the retry button and reports the error code
		// to the monitoring session.
		if (mRetryButton != null) {
		   mRetryButton.setVisibility(View.VISIBLE);
		}
		ConvivaUtils.reportConvivaError("API:SDK ,Error:"
				+ fiosError.getErrorCode());
		ConvivaUtils.cleanupConvivaSession();
	}
	
	/**
	 * Shows a inline error text on the player itself.
	 * 
	 * @param errorCode
	 *            - text of the error to show.
	 * @param appendToExistingMessage
	 *            - whether to append the message to the existing message.
	 */
	public void showInlineStringOnPlayer(String errorCode,
			boolean appendToExistingMessage) {
		// Shows raw text instead of a looked-up code, shows no retry button, and cancels the
		// network-broken watchdog so it cannot overwrite this message.
		if ((isDetached()) || (getActivity() == null)) {
			return;
		}
		if (mWaitIcon != null) {
			mWaitIcon.setVisibility(View.GONE);
		}
		
		String NewMessage = errorCode;
		if (mInlineErrorMessageTextView != null) {
			if (appendToExistingMessage) {
				String oldMessage = mInlineErrorMessageTextView.getText().toString();
				NewMessage = errorCode + oldMessage;
				mInlineErrorMessageTextView.setText(NewMessage);
			} else {
				mInlineErrorMessageTextView.setText(NewMessage);
			}
			mInlineErrorMessageTextView.setVisibility(View.VISIBLE);	
		}
		mHandler.removeCallbacks(rNetworkBroken);
		ConvivaUtils.reportConvivaError(NewMessage);
		ConvivaUtils.cleanupConvivaSession();
	}

	
	/**
	 * Returns whether inline Message is shown on player.
	 * 
	 * @return - boolean value as whether inline Message is shown.
	 */
	public boolean isInlineMsgShown() {
		// In OTT mode this reports false whatever the text view shows, so callers that check it
		// will show their message again.
		return !isOTTEnable && mInlineErrorMessageTextView != null
				&& mInlineErrorMessageTextView.getVisibility() == View.VISIBLE;
	}
    
	
    /**
     * Show the ESPN errors on the player.
     * @param fiosError
     */
    private void showESPNErrorMessages(final FiosError fiosError) {
		if (getActivity() != null) {
			// Posted to the UI thread; it hides the spinner and passes the error object to onError
			// with what=3.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWaitIcon.setVisibility(View.GONE);
					onError("", 3,fiosError);
				}
			});
		}
	}
	
	
	@Override
	public void NetworkBroken() {
	   // Ends tracking first if a start was tracked. Watched time excludes the filter window:
	   // started 400000 ms ago with a 100000 ms filter gives 300000, which meets the five-minute
	   // threshold for the review counter.
	   if (this.isDetached()) {
		  return;
		}
	    try {
		    String msg = null;
		    TrackingHelper.trackLiveTVStreamingEvent(this.liveTvData, "106;NetworkBroken");
			if (videoStartTracked) {
				videoStartTracked = false;
				videoWatchedTime = System.currentTimeMillis() - videoStartTime - (mEndTimeOnFilter - mStartTimeOnFilter);
				TrackingHelper.trackLiveTVStreamingEndEvent(videoStartTime - (mEndTimeOnFilter - mStartTimeOnFilter), this.liveTvData);
				HydraAnalytics.getInstance().logLiveTVStreamingStopped(this.liveTvData, videoWatchedTime, "OTT");
				
				if(videoWatchedTime >= 300000 ){  					
					ReviewSolicitor.getInstance().increaseLiveTvStreamingCounter(getActivity());
				}				
				videoStartTime = 0;
				videoWatchedTime = 0;
			}
			msg = getActivity().getString(R.string.NetworkBroken);
			MsvLog.e(TAG, msg);
			ConvivaUtils.reportConvivaError(msg);
            ConvivaUtils.cleanupConvivaSession();
			OmniTouchManager instance = OmniTouchManager.getInstance(mContext);
			String eventDesc = null;
			if (this.liveTvData != null) {
				eventDesc = this.liveTvData.getCallSign();
			}
			instance.sendOmniTouchEventStreamingLiveFailure(eventDesc, null, msg);
			// Only one network-broken dialog is created; ClearNetworkBrokenDlg is expected to
			// reset the field before another can appear.
			if (networkBrokenDlg == null) {
				networkBrokenDlg = showMessage(msg);
			}
			// The flag is set before the stop so stopCurrentVideo's reporting sees the broken
			// state; any exception in this path is only logged.
			bNetworkBroken = true;
	        stopCurrentVideo();
	    } catch (Exception e) {
	    	MsvLog.e(TAG, e);
	    }
    }
	
	/**
	 * @param liveTvData
	 *            the liveTvData to set
	 */
	public void setLiveTVData(HydraChannel liveTvData) {
		// A null channel is ignored and the previous channel and channelNo stay in place.
		if (liveTvData == null) {
			return;
		}
		this.liveTvData = null;
		this.liveTvData = liveTvData;
		channelNo = this.liveTvData.getNumber();
	}
	
    /**
     * send the OTT LIVE TV end tracking analytics event
     */
	private void sendOTTLiveTVAnalyticsOnStop() {
		// Runs once per tracked start. The stop event is logged only if the one-minute task
		// already logged a start, and the review counter rises from 300000 ms of adjusted watch
		// time.
		if (this.videoStartTracked) {
			this.videoStartTracked = false;
			videoWatchedTime = System.currentTimeMillis() - videoStartTime - (mEndTimeOnFilter - mStartTimeOnFilter);
			TrackingHelper.trackLiveTVStreamingEndEvent(videoStartTime - (mEndTimeOnFilter - mStartTimeOnFilter), this.liveTvData);
			if (sendLiveTVAnalytics) {
				sendLiveTVAnalytics = false;
				HydraAnalytics.getInstance().logLiveTVStreamingStopped(this.liveTvData, videoWatchedTime, "OTT");
			}
			if (videoWatchedTime >= 300000) {
				ReviewSolicitor.getInstance().increaseLiveTvStreamingCounter(getActivity());
			}
			videoStartTime = 0;
			videoWatchedTime = 0;
		}
	}
	
	
	/**
	 * This method will track and update the channel and its view time has been watched
	 * for recent watched channels section on dashboard
	 */
	public void actionOnRecentlyWatchedChannel() {
 	   // Skipped while playback is blocked or no start was tracked. A channel watched more than a
 	   // minute is inserted into the dashboard tables, then the first up to five entries are
 	   // logged: a list of 3 gives subList(0, 3), a list of 8 gives subList(0, 5), and an empty
 	   // list gives END -1 and subList(0, 0).
 	   if (!FiosPlayerActivity.isBlocked) {
            if(videoStartTracked) {
				long currTime = System.currentTimeMillis();
				MsvLog.d(TAG,"actionOnRecentlyWatchedChannel()::  current time is =" + currTime);
				MsvLog.d(TAG,"actionOnRecentlyWatchedChannel()::  videoStartTime time is =" + videoStartTime);
				boolean isVideoIsRecentWatched = checkIfVideoIsRecentWatched(currTime - videoStartTime);
				if(isVideoIsRecentWatched){
					HydraChannel liveTvDataLocal = null;
					
					// While the activity is still open the last-tuned channel is recorded; while
					// it is finishing the recently-watched channel is used instead.
					if(getActivity() != null && !getActivity().isFinishing()){
						liveTvDataLocal = CommonUtils.getLastTvChannel();
						MsvLog.d(TAG, "Last channel taken()::");
					}else {
                        liveTvDataLocal = CommonUtils.getRecentlyWatchedTvChannel();
						MsvLog.d(TAG, "Recent channel taken()::");
					}
					
					if(liveTvDataLocal != null){
						mRecentWatchedDataManager = new RecentWatchedDashBoard().getDashBoard();
					     if(mRecentWatchedDataManager instanceof RecentWatchedDataManager){ 
							((RecentWatchedDataManager)mRecentWatchedDataManager).setRecentWatchedDataUpdated(true);
				 ((RecentWatchedDataManager)mRecentWatchedDataManager).insertRecentWatchedDataInTables(liveTvDataLocal.getNumber(), currTime,liveTvDataLocal.getName());
					 List<HydraChannel> recentlyWatchedList = ((RecentWatchedDataManager)mRecentWatchedDataManager).getRecentWatchedData();
                     List<HydraChannel> recentlyWatchedListSublist =  new ArrayList<HydraChannel>();
				     END = recentlyWatchedList.size() - 1;
				     if(END > 4){
					 END = 4;
				              }
                     recentlyWatchedListSublist = recentlyWatchedList.subList(START, END + 1);
							HydraAnalytics.getInstance().logRecentlyWatchedChannels(recentlyWatchedListSublist);
							TrackingHelper.trackRecentlyWatchedChannels(recentlyWatchedListSublist);
				            }
					    }
				     }
			      }
	         }
            }
	
	private void attachConvivaStreamer() {
	}
	
	/**
	 * Check if video watched time greater than one minute, so that this can be
	 * considered as a recent watched channel on dashboard
	 * 
	 * @param lapsedTime
	 */
	private boolean checkIfVideoIsRecentWatched(long lapsedTime) {
        // Strictly more than 60000 ms counts, so exactly one minute does not.
        if(lapsedTime > 60000){
 		   return true;
 	   }else{
 		   return false;
 	   }
	}

    /**
     * update the AES domain name of vzid
     */
	private void updateAESKeyDomain() {
		// Re-sends the cookie with the new key domain; with no player the domain is only stored
		// for the next setCDNCookie call.
		if (null != mPlayer) {
			mPlayer.setCDNCookie(COOKIE_KEY_NAME, Session.getActivation().getVzToken(),
					getEpochUnixTime(), mCdnCookie.cookiePath, KeyURLDomianName);
		}
	}

    /**
     * set the AES domain Name
     */
    @Override
	public void onAESKeyDomainRead(String strDomain) {
		// Callback from LiveTVAESKeyDomainReaderTask, started in the direct play path when no DRM
		// is used or the URL was fetched.
		KeyURLDomianName = strDomain;
		MsvLog.i(TAG, "AES Key Domain Name " + strDomain);
		updateAESKeyDomain();
	}

    /**
     * Handle LiveTV channel change and swiping
     */
	private void delayInLiveTvChange() {
		// Runs from deleyhandler one second after the last channel-change request: controls are
		// hidden, the old stream and its audio-track dialog are dropped, and after a 100 ms pause
		// the new stream is started.
		hideControllerImpl();
		stopCurrentVideo();
		mBtnSAP.setVisibility(View.GONE);
		sapDialogBuilder = null;

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// If the pause is interrupted, the tracked watch time is closed out without the filter
			// adjustment and further channel swipes are blocked.
			MsvLog.e(TAG, e);
			TrackingHelper.trackLiveTVStreamingEvent(this.liveTvData, "InterruptedException_StopLiveTV");
			if (videoStartTracked) {
				videoStartTracked = false;
				videoWatchedTime = System.currentTimeMillis() - videoStartTime;
				TrackingHelper.trackLiveTVStreamingEndEvent(videoStartTime, this.liveTvData);
				HydraAnalytics.getInstance().logLiveTVStreamingStopped(this.liveTvData, videoWatchedTime, "OTT");
				if (videoWatchedTime >= 300000) {
					ReviewSolicitor.getInstance().increaseLiveTvStreamingCounter(getActivity());
				}
				videoStartTime = 0;
				videoWatchedTime = 0;
			}
			mIsBlockedChannelSwipe = true;
		}
		
		
		String selectedSTB = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		
		isOTTEnable = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();

		if (VmsMobilityController.getInstance().isEnforcedVms()) {
			isOTTEnable = false;
		}

		// A set-top-box stream is used when cloud streaming is off (or VMS is enforced) and the
		// selected box is provisioned and online.
		if ((!(isOTTEnable))
				&& (null != selectedSTB)
				&& (VmsMobilityController.getInstance()
						.isStbVMSProvisionedAndOnline(selectedSTB))) {
			playVideo("");
		} else {				
			 if(CommonUtils.isLiveTVdrmEnable()){
				 String temp = CommonUtils.getChannelAndSdkType(liveTvData);
				 // With DRM, player type 1 and a channel/SDK string longer than five characters,
				 // the DRM player is initialised on a new thread while isChannelSwiped blocks
				 // further swipes; every other case calls playVideo("").
				 if(CommonUtils.getPlayerType() == 1 && temp != null && temp.length() > 5){
					 final String fin = temp;
					 new Thread(new Runnable() {
						 @Override
						 public void run() {
							 isChannelSwiped = true;
							 SMDRMManager.InitilizePlayer(fin,strIntentInfo,mContext);
							 isChannelSwiped = false;
						     }
					 }).start();
                  }else{
					 playVideo("");
                  }
               }else{
				 playVideo("");
                 }
		}
		// Audio-language choice returns to the first option and videoStarted arms tracking for the
		// next render-start event.
		currentLanguageOption = 0;
		videoStarted = true;
	}

	/**
	 * Resumes playback.
	 */
	@Override
	public void playResume() {
		resumePlayer();
	}
	
	/**
	 * Resumes previously played video.
	 */
	
    public void resumePlayer() {
    	// When playback is blocked only the pause flag is cleared. Otherwise a monitoring session
    	// is created if none exists (session id -1) and the player type is not 2, choosing the
    	// set-top-box flag the same way as playVideo; then the player resumes and the spinner
    	// returns if still buffering.
    	if (mPlayer != null) {
    		if (!FiosPlayerActivity.isBlocked) {
				if ((CommonUtils.getPlayerType() != 2)
						&& (CommonUtils
								.isConvivaEnabled(mContext.getApplicationContext()))) {
					if (AppConstants.CONVIVA_SESSION_ID == -1) {
						String selectedSTBdefault = FiosTVApplication
								.getInstance().getPrefManager()
								.getDvrSelectedSTBId();
                       if (VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(selectedSTBdefault)
                            && (!(isOTTEnable))) {
							ConvivaUtils
									.createConvivaMonitoringSessionForLiveTV(
											liveTvData, mstrVideoPath, true);
						} else {
							ConvivaUtils
									.createConvivaMonitoringSessionForLiveTV(
											liveTvData, mstrVideoPath, false);
						}
                        isVideoStatred = true;
						attachConvivaStreamer();
					}
				}
				mPlayer.resume();
				if (playPauseIcon != null) {
					playPauseIcon.setImageResource(R.drawable.ic_action_pause);
				}
				if (mIsBuffering && mWaitIcon != null) {
					mWaitIcon.setVisibility(View.VISIBLE);
				}

				if (mbVmsEnable) {
					mUserInactivityHandler
							.removeCallbacks(mUserInactivityInPauseRunnable);
				}
				startNeilsenMetering();
			}
            mIsPaused = false;
		}
	}
    
    /**
	 * Sets the visibility of media controller buttons in VMS and OTT Player.
	 * 
	 * @param visible
	 */
    private void setVMSMediaControl(boolean visible) {
		// Shows or hides the VMS-only seek bar, transport row and quality icon together; any
		// exception, such as views not yet bound, is swallowed.
		try {
			if (visible) {
				 mLiveTVSeekBarView.setVisibility(View.VISIBLE);
				 mPlayerVmsControllerView.setVisibility(View.VISIBLE);
				 imgQualitySettingsIcon.setVisibility(View.VISIBLE);
			} else {
				 mLiveTVSeekBarView.setVisibility(View.GONE);
				 mPlayerVmsControllerView.setVisibility(View.GONE);
				 imgQualitySettingsIcon.setVisibility(View.GONE);		
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Starts Neilsen metering for live TV video.
	 * 
	 */
    protected void startNeilsenMetering() {
		// Only logs; metering start has no other effect here.
		String message =  "Inside startNeilsenMetering...............";
		MsvLog.i(TAG_NEILSEN, message);
	}
	
    /**
     * Play video from VMS
     * @param strVideoPath
     */
    public void playVideofromVMS(String strVideoPath) {
		// Starts a set-top-box stream: restarts the inactivity timer, switches the controls to VMS
		// mode, creates a type 4 player with the session cookie and plays unless playback is
		// blocked. Failures go to onError; afterwards the seek range, keep-screen-on flag and
		// start analytics are set.
		if (getActivity() == null) {
			return;
		}
		if (null == mUserInactivityHandler) {
			mUserInactivityHandler = new Handler();
		}
		
		setBumpOff(false);
		MsvLog.d(TAG, "Starting VMS stream playback ...");

		// The inactivity timer is restarted and any pause-inactivity timer cancelled, because a
		// new stream begins unpaused.
		mUserInactivityHandler.removeCallbacks(mUserInactivityRunnable);
		mUserInactivityHandler.postDelayed(mUserInactivityRunnable,
				mUserInactivtyInterval);
		mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
		mbVmsEnable = true;
		setVMSMediaControl(true);
		isOTTEnable = false;
		videoStartTracked = false;
		this.mstrVideoPath = strVideoPath;
		mIsPaused = false;
		mIsStop = false;
		DisplayMetrics dms = new DisplayMetrics();
		int nHeight = 0;
		int nWidth = 0;
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dms);

		mVideoWidth = 16;
		mVideoHeight = 9;
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mSurfaceView.getLayoutParams();
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
		// Width and height are taken as the longer and shorter display sides regardless of
		// orientation.
		if (dms.widthPixels > dms.heightPixels) {
			nWidth = dms.widthPixels;
			nHeight = dms.heightPixels;
		} else {
			nWidth = dms.heightPixels;
			nHeight = dms.widthPixels;
		}
		screenWidth = nWidth;
		mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.VIDEOSIZE_CHANGED, null);
		MsvLog.i(TAG, "Width: " + nWidth);
		MsvLog.i(TAG, "Height" + nHeight);

		String videoPath;
		// A null path falls back to a built-in stream address.
		if (this.mstrVideoPath == null) {
			videoPath = "http://media.example/fs4/bbcws/tablet.m3u8";
		} else {
			videoPath = strVideoPath;
		}
		mInlineErrorMessageTextView.setVisibility(View.GONE);
		
		if (playPauseIcon != null) {
			playPauseIcon.setImageResource(R.drawable.ic_action_pause);
		}
		mPlayer = new VerizonMediaPlayer();
		mPlayer.setMediaPlayerType(4);
		mPlayer.init(getActivity(), videoPath);
		MsvLog.e(TAG, "Video Player playVideo @@@@@@@ "
				+ videoPath);
		MsvLog.prodLogging(TAG_PROD, "Data passed to SDK to play from VMS");
		mPlayer.setCDNCookie(COOKIE_KEY_NAME, Session.getActivation().getVzToken(),getEpochUnixTime(), mCdnCookie.cookiePath, KeyURLDomianName);
		// Setup player listener
		mPlayer.setPlayerListner(this);
		try {
			if (FiosPlayerActivity.isBlocked == false) {
				mPlayer.play(videoPath, mSurfaceView, 0, 0, 0);
				handleAspectRatio();
				boolean statusOnOff = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
				mPlayer.enableClosedCaption(statusOnOff);
			}
	

		} catch (MalformedURLException e) {
			onError("Malformed URL Exception", 0, null);
			TrackingHelper.trackLiveTVStreamingEvent(this.liveTvData, "MalformedURLException");
			if (videoStartTracked) {
				videoStartTracked = false;
				videoWatchedTime = System.currentTimeMillis() - videoStartTime;
				TrackingHelper.trackLiveTVStreamingEndEvent(videoStartTime, this.liveTvData);
				videoStartTime = 0;
				videoWatchedTime = 0;
			}
			MsvLog.e(TAG, "Malformed URL Exception " + e);
		} catch (Exception e) {
			onError("Unknown Error", 0, null);
		}

		mDuration = mPlayer.getDuration();
		// The seek bar spans one hour whatever duration the player reported.
		mSeekBarVMS.setMax(mMaxLiveTVProgress);
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sendLiveTVAnalytics = false;
		if (mAnalyticsHandler != null) {
			mAnalyticsHandler.postDelayed(mAnalyticsTimerTask,
					60000);
		}
		mWaitIcon.setVisibility(View.GONE);
		VMSUtils.showToastMessage("Channel No:" + channelNo);
		// Calls the render-start handler directly, so the audio-track check and tracking run
		// without waiting for the player's event.
		onPlayerEvent(7, 0, 0);
		vmsLiveTVStartTime = System.currentTimeMillis();
		TrackingHelper.trackVMSLiveTVStreamingStartEvent(liveTvData, null);
		HydraAnalytics.getInstance().logLiveTVStreamingStarted(liveTvData, "VMS");
	}
    
    /**
     * Starts the player based on given file path.
     * 
     * @param strVideoPath
     */

    @Override
    public void playVideo(String strVideoPath) {
    	// Picks the stream route. A provisioned, online set-top box without cloud streaming sends
    	// GetTuneCmd and continues in onCommandSuccess. Otherwise the controls switch to the cloud
    	// layout and a player is built according to CommonUtils.getPlayerType().
    	if (mRetryButton != null) {
	    	  mRetryButton.setVisibility(View.GONE);
	    }
    	// Any pending network-broken watchdog from the previous stream is cancelled, and the
    	// audio-track controls are hidden until a render-start event shows they apply.
    	mHandler.removeCallbacks(rNetworkBroken);
    	mCallback.showSAPIconsIfSupported(false);
    	String selectedSTB = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
    	isOTTEnable = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
    	isPPVChannelErr = false;
		if (VmsMobilityController.getInstance().isEnforcedVms()) {
			isOTTEnable = false;
		}
		if ((VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(selectedSTB))
                && (!(isOTTEnable))) {
			if (CommonUtils.isConvivaEnabled(mContext.getApplicationContext())) {
				ConvivaUtils.createConvivaMonitoringSessionForLiveTV(liveTvData, mstrVideoPath, true);
			}
			mWaitIcon.setVisibility(View.VISIBLE);
			// Drops any queued VMS start so only the result of this tune request can start
			// playback.
			handler.removeCallbacks(playVideofromVMSRunnable);
			new GetTuneCmd(HLSPlayerFragment.this, channelNo).execute();
		} else {
			mbVmsEnable = false;
			if (getActivity() == null) {
				return;
			}
			setVMSMediaControl(false);
			videoStartTracked = false;
			this.mstrVideoPath = strVideoPath;
			mIsPaused = false;
			mIsStop = false;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			int nHeight = 0;
			int nWidth = 0;
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			if (alertDialog != null) {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}

			if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
				nWidth = displaymetrics.widthPixels;
				nHeight = displaymetrics.heightPixels;
			} else {
				nWidth = displaymetrics.heightPixels;
				nHeight = displaymetrics.widthPixels;
			}
			screenWidth = nWidth;
			MsvLog.i(TAG, "Width: " + nWidth);
			MsvLog.i(TAG, "Height" + nHeight);
			if (this.mstrVideoPath == null) {
				strVideoPath = "http://media.example/fs4/bbcws/tablet.m3u8";
			}
			mInlineErrorMessageTextView.setVisibility(View.GONE);
			mAudioOnlyMessage.setVisibility(View.GONE);
			mSurfaceHolder.setFormat(PixelFormat.OPAQUE);
			String temp = CommonUtils.getChannelAndSdkType(liveTvData);
			if (CommonUtils.getPlayerType() == 3) {

				// Player type 3 runs only below API 23 or while Session.isDeviceInHome() is true;
				// otherwise DISNEY_OFH_ERROR_HANDLER shows its error and no player is created.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						|| Session.isDeviceInHome()) {
					this.mstrVideoPath = temp;
					MsvLog.i(TAG,
							"Starting Disney SDK Player for Network ID : "
									+ temp);
					mPlayer = new VerizonMediaPlayer();
					mPlayer.setMediaPlayerType(3);
					mPlayer.setDisplaySize(nWidth, nHeight);
					if (FiosPlayerActivity.isBlocked == false) {
						if (CommonUtils.isConvivaEnabled(mContext.getApplicationContext())) {
							ConvivaUtils.createConvivaMonitoringSessionForLiveTV(liveTvData, mstrVideoPath, false);
						}
						mWaitIcon.setVisibility(View.VISIBLE);
						mPlayer.init(getActivity(), temp,mSurfaceHolder, mDisneyCCContainer, mWaitIcon,this);
					}
				} else {
					DISNEY_OFH_ERROR_HANDLER.sendEmptyMessage(0);
				}
			} else if (CommonUtils.getPlayerType() == 2) {
				mstrVideoPath = liveTvData.getName();
				mWaitIcon.setVisibility(View.VISIBLE);
				playESPNChannel(temp, nWidth, nHeight);
			} else {
				// With live-TV DRM and a player type other than 11, a path longer than three
				// characters is used as given. Otherwise the URL comes from the channel data and
				// isRequiredForcefull is set: playVideo("") after a channel change takes that
				// branch.
				boolean isRequiredForcefull = false;
				if (CommonUtils.isLiveTVdrmEnable()
						&& (11 != CommonUtils.getPlayerType())) {
					this.mstrVideoPath = strVideoPath;
					if (this.mstrVideoPath != null
							&& this.mstrVideoPath.length() > 3) {
						temp = this.mstrVideoPath = strVideoPath;
					} else {
						temp = this.mstrVideoPath = CommonUtils.getLiveTVURL(
								liveTvData, false);
						isRequiredForcefull = true;
					}
				}

				// With no path the method arms the 60-second network-broken watchdog and returns
				// without a player, skipping the keep-screen-on and analytics setup below.
				if (this.mstrVideoPath == null) {
					mHandler.postDelayed(rNetworkBroken, 60 * 1000);
					return;
				}
				mPlayer = new VerizonMediaPlayer();
				mPlayer.setMediaPlayerType(1);
				mPlayer.init(getActivity(), temp);
				MsvLog.e(TAG, "Video Player playVideo @@@@@@@ " + temp);
				MsvLog.prodLogging(TAG_PROD, "Data passed to SDK to play");
				// Evaluated as (channel present and no DRM) or forced: the key-domain lookup runs
				// for plain streams and for URLs just fetched from channel data.
				if (liveTvData != null && !CommonUtils.isLiveTVdrmEnable() || isRequiredForcefull) {
					LiveTVAESKeyDomainReaderTask aesKeyTask = new LiveTVAESKeyDomainReaderTask(
							this, temp);
					aesKeyTask.execute();
				}

				if (!CommonUtils.isLiveTVdrmEnable() || isRequiredForcefull) {
					mPlayer.setCDNCookie(COOKIE_KEY_NAME, Session.getActivation().getVzToken(),
							getEpochUnixTime(), mCdnCookie.cookiePath,
							KeyURLDomianName);
				}
				mPlayer.setPlayerListner(this);
				// The player gets the surface's current layout size, then the video size resets to
				// 320x240 until event 11 reports the real one.
				ViewGroup.LayoutParams widthLayout = mSurfaceView.getLayoutParams();
				mPlayer.setDisplaySize(widthLayout.width, widthLayout.height);

				mVideoWidth = 320;
				mVideoHeight = 240;

				handleAspectRatio();
				if (CommonUtils.isConvivaEnabled(mContext.getApplicationContext())) {
					ConvivaUtils.createConvivaMonitoringSessionForLiveTV(liveTvData, mstrVideoPath,false);
				}
				try {
					// When playback is blocked the player is created but not started.
					if (FiosPlayerActivity.isBlocked == false) {
						mPlayer.play(temp, mSurfaceView, 0, 0, 0);
						startNeilsenMetering();
						boolean statusOnOff = FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus();
						mPlayer.enableClosedCaption(statusOnOff);
						isVideoStatred = true;
						attachConvivaStreamer();
					}

				} catch (MalformedURLException e) {
					onError("Malformed URL Exception", 0, null);
					stopNeilsenMeteringVideo();
					TrackingHelper.trackLiveTVStreamingEvent(this.liveTvData,"MalformedURLException");
					if (videoStartTracked) {
						videoStartTracked = false;
						videoWatchedTime = System.currentTimeMillis()- videoStartTime;
						TrackingHelper.trackLiveTVStreamingEndEvent(videoStartTime, this.liveTvData);
						HydraAnalytics.getInstance().logLiveTVStreamingStopped(this.liveTvData, videoWatchedTime,"OTT");
						if (videoWatchedTime >= 300000) {
							ReviewSolicitor.getInstance().increaseLiveTvStreamingCounter(getActivity());
						}
						videoStartTime = 0;
						videoWatchedTime = 0;
					}
					MsvLog.e(TAG, "Malformed URL Exception " + e);
				} catch (Exception e) {
					onError("Unknown Error", 0, null);
					stopNeilsenMeteringVideo();
				}
			}
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// The start flag is reset and the one-minute start task armed, the same as in
			// playVideofromVMS.
			sendLiveTVAnalytics = false;
			if (mAnalyticsHandler != null) {
				mAnalyticsHandler.postDelayed(mAnalyticsTimerTask,
						60000);
			}
		}

	}
    
    /**
     * Pauses the player.
     */
    
    public void pausePlayer() {
    	// Pausing ends the monitoring session and stops metering. For VMS streams the
    	// pause-inactivity timer is restarted, and a buffering spinner is hidden while paused;
    	// resumePlayer shows it again.
    	if (mPlayer != null) {
            isVideoStatred = false;
			ConvivaUtils.cleanupConvivaSession();
    		mPlayer.pause();
    		if(null != playPauseIcon) {
				playPauseIcon.setImageResource(R.drawable.ic_action_play);
			}
			stopNeilsenMeteringVideo();
			if (mbVmsEnable) {
				mUserInactivityHandler
                  .removeCallbacks(mUserInactivityInPauseRunnable);
                  mUserInactivityHandler.postDelayed(
                        mUserInactivityInPauseRunnable,
                        mUserInactivtyIntervalInPause);
			}
			mIsPaused = true;
			if (mIsBuffering && mWaitIcon != null) {
				mWaitIcon.setVisibility(View.GONE);
			}	
		}
	}
    
    @Override
    public void stopPlayerandFinishActivity() {
        // mIsStop makes the control handler skip auto-hide; the activity is then finished unless
        // it already is.
        mIsPaused = false;
        mIsStop = true;
        stopCurrentVideo();
        if (getActivity() != null && !getActivity().isFinishing()){
    		getActivity().finish();
    	}
	}
    
    public void stopHandler() {
    	// Cancels the channel-info timeout, for callers that obtain channel info another way.
    	mHandler.removeCallbacks(rTimeout);
    }
    
    public void stopPlayer() {
    	// stopCurrentVideo releases the player, sets it to null and runs the end analytics; the
    	// pending start-analytics task is then cancelled again.
    	stopCurrentVideo();
        if (mPlayer != null) {
            isVideoStatred = false;
			ConvivaUtils.cleanupConvivaSession();
            mPlayer.stop();
            stopNeilsenMeteringVideo();
            mPlayer.setDisplay(null);
            mPlayer.destroyPlayer();
        }
        mPlayer = null;
        if (mAnalyticsHandler != null) {
            mAnalyticsHandler.removeCallbacks(mAnalyticsTimerTask);
        }
    }
     
    private void cleanResources() {
		
  	  // All inactivity callbacks are removed before the handler is dropped, and the stream is
  	  // stopped while mSurfaceHolder is still set, since stopCurrentVideo uses it. View references
  	  // are nulled last, so later callbacks that null-check them do nothing.
  	  pm = null;	
  	  km = null;	    

	   if(mUserInactivityHandler != null){
		   mUserInactivityHandler.removeCallbacks(mUserInactivityRunnable);
           mUserInactivityHandler.removeCallbacks(mUserInactivityDialogRunnable);
           mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
		   mUserInactivityHandler = null;
	   }
		
       stopCurrentVideo(); 
       
       mHandler.removeCallbacks(rTimeout);
       mHandler.removeCallbacks(rNetworkBroken);
       deleyhandler.removeMessages(1);
	   
       if (resumeDlg != null) {
           resumeDlg.dismiss();
           resumeDlg = null;
       }
       ClearNetworkBrokenDlg(true);
       mSurfaceHolder.removeCallback(this);
       mSurfaceView = null;
       mSurfaceHolder = null;
       mBtnCC = null;
       mBtnFullScreen = null;
       mBtnSAP = null;
       mAudioOnlyMessage = null;
       mLayoutControls = null;
       mLayoutPlayer = null;
       mLayoutLoading = null;
       mProgramTitle = null;
       mProgramSubTitle = null;
       mWatchOnTV 	 = null;
       mDisneyCCContainer = null;
	   mInlineErrorMessageTextView = null;
	   mContext = null;

     }
	
    @Override
	public void onCommandSuccess(Command cmd) {
		// The tuned URI is stored and playback is posted to the handler so it starts on that
		// handler's thread; a resolution-command success needs no action.
		if (cmd instanceof GetTuneCmd) {
			vmsUrl = ((GetTuneCmd) cmd).getChannelUri();
			handler.post(playVideofromVMSRunnable);
		} else if (cmd instanceof SetStreamingResolutionCmd) {
			// Resolution change success
		}
	}

	@Override
	public void onCommandError(Command cmd, final Exception e) {
		// Service exceptions are tracked, reported and handled as a broken network; FiosError
		// codes go to processNBApiErrorCode. Other exception types, and resolution-command
		// failures, are ignored.
		if (cmd instanceof GetTuneCmd) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (e instanceof FiOSServiceException) {
						String errorCode = ((FiOSServiceException) e)
								.getErrorCode();
						if (mWaitIcon != null) {
							mWaitIcon.setVisibility(View.GONE);
						}
						mHandler.removeCallbacks(rNetworkBroken);
						TrackingHelper.trackVMSLiveTVStreamingErrors("Tune",
								errorCode + ":"
										+ ((FiOSServiceException) e)
												.getMessage());
						HydraAnalytics.getInstance()
								.logVMSLiveTVStreamingErrors(
										"Tune",
										errorCode,
										((FiOSServiceException) e).getMessage());
						ConvivaUtils
								.reportConvivaError("API:tune ,Error:" + errorCode);
						ConvivaUtils.cleanupConvivaSession();
						NetworkBroken();
					} else if (e instanceof FiosError) {
						String errorCode = ((FiosError) e).getErrorCode();
						processNBApiErrorCode(e, errorCode);
					}
				}
			});

		} else if (cmd instanceof SetStreamingResolutionCmd) {
			// Resolution change failed
		}
	}

	@Override
	public void changeAudioLang(int position) {
        // Position -1 keeps the stored language, but the resolution command is still sent so the
        // stream picks up the current settings.
        if (position != -1) {
            VMSUtils.setAudioLanguage(position);
        }
        // Update the VMS SDK with new Resolution->Audio Lang
        SetStreamingResolutionCmd cmd = new SetStreamingResolutionCmd(
                HLSPlayerFragment.this, channelNo, 0, true);
        cmd.execute();
		
	}

	public boolean getisOTTEnable() {
		return isOTTEnable;
	}

	public void setisOTTEnable(boolean isOTTEnable) {
		this.isOTTEnable = isOTTEnable;
	}
	

	/**
	 * Stops Neilsen metering for live TV video.
	 * 
	 */
	public void stopNeilsenMeteringVideo() {
        // Only logs; metering stop has no other effect here.
        String message = "Inside stopNeilsenMeteringVideo***************************";
		MsvLog.i(TAG, message);
	}
	
	
	public void resetUserInactivityHandlerInstance() {
		// Restarts the inactivity countdown; nothing happens before playVideofromVMS creates the
		// handler or after cleanResources clears it.
		if (mUserInactivityHandler != null) {
			mUserInactivityHandler.removeCallbacks(mUserInactivityRunnable);
			mUserInactivityHandler.postDelayed(mUserInactivityRunnable,
					 mUserInactivtyInterval);
		}
	}
	
	/**
	 * Hide the last channel, closed caption and full screen buttons in media controller
	 * @param isHide
	 */
	public void setPlayerControllerButtonVisibility(
			boolean isHide) {
		// Hiding removes the last-channel, CC and full-screen buttons; showing restores the first
		// two and the full-screen button on tablets only.
		if (mLastChannel == null || mBtnCC == null) {
			return;
		}
		if (isHide) {
			mLastChannel.setVisibility(View.GONE);
			mBtnCC.setVisibility(View.GONE);
			mBtnFullScreen.setVisibility(View.GONE);
		} else {
			mLastChannel.setVisibility(View.VISIBLE);
			mBtnCC.setVisibility(View.VISIBLE);
			if(AppUtils.isTabletDevice(getActivity())){
				mBtnFullScreen.setVisibility(View.VISIBLE);
			}else{
				mBtnFullScreen.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Update the LiveTV Secondary Progress (Buffer)
	 * @param myProgress
	 */
	public void updateLiveTVSecondaryProgress(int myProgress) {
        // The secondary bar marks the seekable window; showMediaControllerImpl_live passes
        // mDuration - mLODStartTime.
        mSeekBarVMS.setSecondaryProgress(myProgress);
    }

	/**
	 * Handles error codes returned by the tune request.
	 * 
	 * @param e
	 * @param errorcode
	 */
	private void processNBApiErrorCode(final Exception e,
			final String errorcode) {
		// Tune-error routing: VMS_5001 is handled as buffering start via event 12; VMS_5006, 5003,
		// 1012 and 5004 show a dialog; VMS_5011, 9010 and 5007 to 5010 go to the activity with the
		// channel number; VMS_5005 shows inline text and stops. Any other code, and a null code,
		// is ignored.
		if (null != errorcode) {
			if (errorcode.equalsIgnoreCase("VMS_5001")) {
				onPlayerEvent(12, 0, 0);
			} else if (errorcode
					.equalsIgnoreCase("VZM_REGISTER_PLAYER")) {
				// Do Nothing
			} else if (errorcode.equalsIgnoreCase("VMS_5006")
					|| errorcode.equalsIgnoreCase("VMS_5003")
					|| errorcode.equalsIgnoreCase("VMS_1012")
					|| errorcode.equalsIgnoreCase("VMS_5004")) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						FiosError error = AppUtils
								.getErrorObjectForVMSRequest(errorcode);
						VMSUtils.showVmsError(getActivity(),
								error.getErrorTitle(),
								error.getErrorMessage());
						TrackingHelper.trackVMSLiveTVStreamingErrors("Tune",
								errorcode + ":"
										+ error.getErrorMessage());
						HydraAnalytics.getInstance()
								.logVMSLiveTVStreamingErrors("Tune", errorcode,
										error.getErrorMessage());
						ConvivaUtils.reportConvivaError(" API: tune ,ErrorCode :"
								+ error.getErrorCode()
								+ " ,RSN:"
								+ error.getReason());
						ConvivaUtils.cleanupConvivaSession();
					}
				});
			} else if (errorcode.equalsIgnoreCase("VMS_5011")
					|| errorcode.equalsIgnoreCase("VMS_9010")
					|| errorcode.equalsIgnoreCase("VMS_5007")
					|| errorcode.equalsIgnoreCase("VMS_5008")
					|| errorcode.equalsIgnoreCase("VMS_5009")
					|| errorcode.equalsIgnoreCase("VMS_5010")) {
				mCallback.notifyError(e,channelNo);
			} else if (errorcode.equalsIgnoreCase("VMS_5005")) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						FiosError error = AppUtils
								.getErrorObject("VMS_5005");
						String errorMessage = error.getErrorMessage()
								+ "Error code"
								+ error.getErrorCode();
						ConvivaUtils.reportConvivaError(" API: tune ,ErrorCode :"
								+ error.getErrorCode()
								+ " ,RSN:"
								+ error.getReason());
						ConvivaUtils.cleanupConvivaSession();
						showInlineStringOnPlayer(errorMessage, false);
						stopCurrentVideo();
					}
				});
			}
		}
	}
	public void setFullScreenPlayer() {
		// With a known video size, a ratio result of 1 fits the height and any other result fits
		// the width. For example, a 4:3 video on a 1080-pixel-high screen in the first branch gets
		// width 1080 * 4 / 3 = 1440; multiplying before dividing keeps integer precision.
		DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.LayoutParams widthLayout = mSurfaceView.getLayoutParams();

        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
		if (videoWidth != 0 && videoHeight != 0) {
            if(AppUtils.aspectRatio(videoWidth, videoHeight)== 1){
                widthLayout.height = metrics.heightPixels;
                widthLayout.width = widthLayout.height * videoWidth / videoHeight;
            }else{
                widthLayout.width = metrics.widthPixels;
                widthLayout.height = widthLayout.width * videoHeight / videoWidth;
            }
			mSurfaceView.setLayoutParams(widthLayout);
		}
	}
	
	
	
	
	 /**
	  * On API 14 and later, except Kindle tablets, the flag chooses extra right padding or none.
	  * Full screen shows titles and, with more than one audio track, the audio-track button; other
	  * modes hide them. Exceptions are logged.
	  */
	 public void updatePlayerSettingsView(boolean v70BuildNumberOrBelow) {
		  try {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !AppUtils.isKindleTablet(mContext)) {   
	        	 if(mLayoutControls != null ){
					if (v70BuildNumberOrBelow) {
						mLayoutControls.setPadding(0, 0,mMarginRightForPlayerSettingsView , 0);
					} else {
						mLayoutControls.setPadding(0, 0, 0, 0);
					}
	        	 }
	        }
	        if (FiosPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) {
	            mProgramTitle.setVisibility(View.VISIBLE);
	            mProgramSubTitle.setVisibility(View.VISIBLE);
                if(mPlayer != null ){
                	if(mPlayer.getAudioTrackSize() > 1){
            	        mCallback.showSAPIconsIfSupported(true);
            	        mBtnSAP.setVisibility(View.VISIBLE);
            	    }
                }
	        } else {
	        	if( mProgramTitle != null){
	        	    mProgramTitle.setVisibility(View.GONE);
	        	}
	        	if(mProgramTitle != null){
	        	    mProgramSubTitle.setVisibility(View.GONE);
	        	}
	        	if( mBtnSAP != null){
                    mBtnSAP.setVisibility(View.GONE);
                }
			}
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}
	 
	 
	 /**
	  * With soft keys the bottom padding matches the navigation bar, or 50 pixels if none is
	  * reported; without them all sides get 10 pixels. The title and audio-track rules match
	  * updatePlayerSettingsView.
	  */
	 public void updatePlayerControllerViewForTablet(boolean hasSoftKeys) {
          getNavigationBarHeight();
          
			try {
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !AppUtils.isKindleTablet(mContext)) {   
		        	 if(mLayoutControls != null ){
						if (hasSoftKeys) {
							int bottomHeight = getNavigationBarHeight();
								if(bottomHeight > 0)
									mLayoutControls.setPadding(10, 10, 10, bottomHeight);
								else
									mLayoutControls.setPadding(10, 10, 10,mBottomPaddginfForPlayerControllerView);
						} else {
							mLayoutControls.setPadding(10, 10, 10, 10);
						}
		        	 }
		        }
		        if (FiosPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) {
		            mProgramTitle.setVisibility(View.VISIBLE);
		            mProgramSubTitle.setVisibility(View.VISIBLE);
	                if(mPlayer != null ){
	                	if(mPlayer.getAudioTrackSize() > 1){
	            	        mCallback.showSAPIconsIfSupported(true);
	            	        mBtnSAP.setVisibility(View.VISIBLE);
	            	    }
	                }
		        } else {
		             mProgramTitle.setVisibility(View.GONE);
		             mProgramSubTitle.setVisibility(View.GONE);
				     mBtnSAP.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				MsvLog.e(TAG, e);
			}
	    }
		
		
	
	 public int getNavigationBarHeight() {
		 // Looks up the platform's landscape navigation-bar height; 0 is returned if the resource
		 // is absent or the lookup fails.
		 int result = 0;
         try {
			Context mActContext = FiosTVApplication.getAppContext();
			int resourceId = mActContext.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
         } catch (Exception e) {
			MsvLog.e(TAG, e);
		 }
		 MsvLog.e(TAG, "Navigation Bar Height : "+result);
		 return result;
	 }
	 
	 
	 public void setStartTimeOnFilter(){
		 // Start and end stamps of the filter window, whose difference is excluded from the OTT
		 // watch time.
		 mStartTimeOnFilter = 0;
		 mStartTimeOnFilter = System.currentTimeMillis();	 
	 }
	 
	 public void setEndTimeOnFilter(){ 
		 mEndTimeOnFilter = 0;
		 mEndTimeOnFilter = System.currentTimeMillis();		 
	 } 	
	 
	 public void setPlayerStateForMA(){
		 // Marks the player stopped so the control handler stops auto-hiding.
		 mIsStop = true;
	 }
	 /**
	  * Tablet gestures: a confirmed single tap toggles the controls, a double tap requests full
	  * screen, and horizontal flings change channel.
	  */
	 class DoubleTapGestureDetector extends GestureDetector.SimpleOnGestureListener {
	 private static final int SWIPE_THRESHOLD = 100;
	 private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	        @Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				MsvLog.d("CLICK", "single taped");
				if (mLayoutControls == null) {
					return true;
				}
				if (mLayoutControls.getVisibility() != View.VISIBLE) {
					showMediaController();
				} else {
					hideController();
				}
				return true;
			}

			/*
			 * Event notification callback for swipe gesture. We are catching the
			 * onFling function to capture right/left directions.
			 * 
			 * @see
			 * android.view.GestureDetector.SimpleOnGestureListener#onFling(android
			 * .view.MotionEvent, android.view.MotionEvent, float, float)
			 */
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

				// Flings are swallowed while the DRM player is being initialised after a swipe.
				if (CommonUtils.isLiveTVdrmEnable() && isChannelSwiped) {
					return true;
				}
				boolean result = false;
				try {					
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					// Only mostly horizontal flings count: more than 100 pixels and faster than
					// 100 pixels per second. For example, dx -150, dy 40 and vx -300 is a left
					// swipe and calls updateSwipeChanges(0); dx 80 is ignored.
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > SWIPE_THRESHOLD
								&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffX > 0) {
								result = onSwipeRight();
							} else {
								result = onSwipeLeft();
							}
						}
					}
				} catch (Exception exception) {
					MsvLog.e(TAG, "Exception = " + exception.getMessage());
				}
				return result;
			}

			/**
			 * Handler that is executed when a left (West) direction is swiped.
			 */
			private boolean onSwipeLeft() {
				mCallback.updateSwipeChanges(0);
				return false;
			}

			/**
			 * Handler that is executed when a right (East) direction is swiped.
			 */
			private boolean onSwipeRight() {
				mCallback.updateSwipeChanges(1);
				return false;
			}
			
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				MsvLog.d(TAG, "Double Tap Detected ...");
			    if(AppUtils.isTabletDevice(getActivity())){
					mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.FULLSCREEN, null);
			    }
				return true;
			}

			/**
			 * Returning true on down lets GestureDetector keep tracking the gesture, so taps and
			 * flings are reported.
			 */
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}
	}
	 

	     /**
	      * Phone gestures: single tap up and both double-tap hooks toggle the controls, and flings
	      * change channel with the same thresholds as on tablets.
	      */
	     class DoubleTapGestureDetectorSmartphone extends
			GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			MsvLog.d(TAG, "onDoubleTap ...");
			if (mLayoutControls.getVisibility() != View.VISIBLE) {
				showMediaController();
			} else {
				hideController();
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			MsvLog.d(TAG, "onDoubleTapEvent ...");
			if (mLayoutControls.getVisibility() != View.VISIBLE) {
				showMediaController();
			} else {
				hideController();
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			MsvLog.d(TAG, "onSingleTapUp ...");
			if (mLayoutControls == null) {
				return true;
			}
			if (mLayoutControls.getVisibility() != View.VISIBLE) {
				showMediaController();
			} else {
				hideController();
			}

			return true;
		}

		/*
		 * Event notification callback for swipe gesture. We are catching
		 * the onFling function to capture right/left directions.
		 * 
		 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent,
		 *      android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (CommonUtils.isLiveTVdrmEnable() && isChannelSwiped) {
				return true;
			}
			boolean result = false;
			try {
				
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_THRESHOLD
							&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffX > 0) {
							result = onSwipeRight();
						} else {
							result = onSwipeLeft();
						}
					}
				}
			} catch (Exception exception) {
				MsvLog.e(TAG,
						"Exception = " + exception.getMessage());
			}
			return result;
		}

		/**
		 * Handler that is executed when a left (West) direction is
		 * swiped.
		 */
		private boolean onSwipeLeft() {

            mCallback.updateSwipeChanges(0);
			return false;

		}

		/**
		 * Handler that is executed when a right (East) direction is
		 * swiped.
		 */
		private boolean onSwipeRight() {
			mCallback.updateSwipeChanges(1);
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}

	 
		public void sendID3tag(String id3Msg) {
		}
		
	  
		@Override
		public int onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID id1, int id2, int flag, Object obj) {
			// Only timed customer tags are inspected: their bytes are decoded with the platform
			// default charset, and tags holding the expected marker are forwarded when metering is
			// enabled. The method returns 0 in every case.
			if(id1 == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CUSTOMER_TAG) {
				if (id2 == VOCommonPlayerListener.VO_OSMP_SRC_CUSTOMERTAGID.VO_OSMP_SRC_CUSTOMERTAGID_TIMEDTAG.getValue()) {
					byte[] str8bits = (byte[]) (obj);
					String id3TagValue = new String(str8bits);
					if (NielsenUtils.isNielsenEnabled()) {
						if (id3TagValue.indexOf("www.nielsen.com") > -1) {
							sendID3tag(id3TagValue);
						}
					}
				}
			}
			return 0;
		}

	    public void registerPhoneStateListener() {
		    // A single listener instance is created and reused; it is registered for
		    // signal-strength changes only.
		    if(mPhoneStateListener == null){
		    	mPhoneStateListener = new PhoneSignalStrengthReceiver();
		    }
			telephonyManager = (TelephonyManager) FiosTVApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
		
		public void unRegisterPhoneStateListener() {
			// LISTEN_NONE detaches the listener; registerPhoneStateListener must have run first so
			// telephonyManager is set.
			telephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
		
	private void registerAppTransitioningReceiver(){
        IntentFilter updateAppTransitioningStateEventListener = new IntentFilter();
        updateAppTransitioningStateEventListener.addAction("com.jalrotor.appcollection.apptransitioning.action.evt");
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(mAppTransitioningReceiver, updateAppTransitioningStateEventListener, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(mAppTransitioningReceiver, updateAppTransitioningStateEventListener);
	}
 	    public void setPPVChannelStatus(boolean val ){
  	      // Read by playVideo (which clears it) and by player event 18.
  	      this.isPPVChannelErr = val;
  	    }
 	    
 	    public boolean isLiveTvDataChannelDeactivated() {
			return liveTvDataChannelDeactivated;
		}

		/**
		 * Only stored and returned; nothing else in this class reads it.
		 */
		public void setLiveTvDataChannelDeactivated(boolean liveTvDataChannelDeactivated) {
			this.liveTvDataChannelDeactivated = liveTvDataChannelDeactivated;
		}
		
		public boolean isDeactivationCheckDone(){
			return deactivationCheckDone;
		}
		
		public void setDeactivationCheckDone(boolean isDeactivationCheckDone){
			this.deactivationCheckDone = isDeactivationCheckDone;
		}
		
		private void playESPNChannel(final String channelId, final int nWidth, final int nHeight){
	    }
	
  }
