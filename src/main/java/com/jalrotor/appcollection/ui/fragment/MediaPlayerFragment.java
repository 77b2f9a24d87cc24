package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.player.VerizonMediaPlayer;
import com.jalrotor.appcollection.mm.uplinkad.AdSeekbar;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Base of the streaming player fragments (HLSPlayerFragment for live TV, VODStreamingPlayerFragment
 * for on demand and DVR): the player and its surface, the state of playback, the video
 * information that arrives in the activity's intent, the controller timing, the resume / network
 * / error dialogs, closed captions, audio tracks, aspect ratio and the user inactivity timers.
 * The host activity implements HLSVODFragment.
 */
public abstract class MediaPlayerFragment extends Fragment implements SurfaceHolder.Callback {
	private static final String TAG = "MediaPlayerFragment";
	private static final int MSG_SHOW_CONTROLLER = 1;
	private static final int MSG_HIDE_CONTROLLER = 2;
	private static final int MSG_UPDATE_UI = 3;
	/** The controller hides after this many seconds without interaction. */
	private static final int CONTROLLER_TIMEOUT_SEC = 3;
	private static final long SEEK_LOCK_MS = 2000;
	/** Playback asks whether the user is still watching after this time without interaction. */
	private static final long USER_INACTIVITY_INTERVAL_MS = 4 * 60 * 60 * 1000L;
	/** A paused video is stopped after this time. */
	private static final long USER_INACTIVITY_IN_PAUSE_INTERVAL_MS = 30 * 60 * 1000L;
	/** Playback stops when the still-watching question gets no answer in this time. */
	private static final long USER_INACTIVITY_DIALOG_MS = 60 * 1000L;

	/** Position of the last played video, in seconds; -1 when it played to its end. */
	public static long mCurrentOffset = -1;
	protected static LocalBroadcastManager localBM;

	protected VerizonMediaPlayer mPlayer = null;
	protected HLSVODFragment mCallback;
	protected Context mContext;
	protected final int SEEK_TIME = 30000;

	protected SurfaceView mSurfaceView = null;
	protected SurfaceHolder mSurfaceHolder;
	protected RelativeLayout mLayoutPlayer;
	protected RelativeLayout mLayoutControls;
	protected LinearLayout mLayoutLoading;
	protected RelativeLayout mDisneyCCContainer;
	protected ProgressBar mWaitIcon = null;
	protected ImageView imageVw;
	protected ImageView mBtnCC;
	protected ImageView mBtnSAP;
	protected ImageView mBtnAds;
	protected ImageView mBtnPause;
	protected ImageButton mBtnFullScreen;
	protected TextView mPositionText;
	protected TextView mLiveTVStartTimeText;
	protected TextView mProgramTitle;
	protected TextView mProgramSubTitle;
	protected TextView mInlineErrorMessageTextView;
	protected View mAudioOnlyMessage;
	protected AdSeekbar mVODPlayerSeekBar;
	protected Button mRetryButton;

	protected String mstrVideoPath = "";
	protected String mProgramTitleText;
	protected String mDeviceID = "";
	protected long mStartTime = 0;
	protected long mDvrBookMarkPos = 0;
	protected long mDuration = 0;
	protected int mPos = 0;
	protected int mVideoWidth = 0;
	protected int mVideoHeight = 0;
	protected int m_nWidthOfAspectRatio = 0;
	protected int m_nHeightOfAspectRatio = 0;
	protected double screenWidth;
	protected int currentLanguageOption = 0;
	protected Date mLastUpdateTime;

	protected boolean mIsPaused = false;
	protected boolean mIsStop = false;
	protected boolean mIsSeeking = false;
	protected boolean mIsSeekingVolume = false;
	protected boolean mIsBuffering = false;
	protected boolean mIsSurfaceCreated = false;
	protected boolean mPlayBackComplete = false;
	protected boolean mbVideoReceiveEventPending = false;
	protected boolean mShowBitrate = false;
	protected boolean mIsAirplaneEnabled = false;
	protected boolean bAppResumed = false;
	protected boolean bAppStopped = true;
	protected boolean bIsVideoPrepared = false;
	protected boolean bNetworkBroken = false;
	protected boolean isSeekLock = false;
	protected boolean isFromFilter = false;
	protected boolean isParentalFlowStarted = false;
	protected boolean trickModeDisabled = false;
	protected boolean sendLiveTVAnalytics = false;
	protected boolean videoStarted = true;
	protected boolean videoStartTracked = false;
	protected long videoStartTime = 0;
	protected long videoWatchedTime = 0;
	private boolean mIsBumpedOff = false;

	protected Dialog resumeDlg = null;
	protected Dialog networkBrokenDlg = null;
	protected Dialog alertDialog = null;
	protected AlertDialog.Builder sapDialogBuilder = null;

	protected PowerManager pm = null;
	protected KeyguardManager km = null;
	protected WifiManager.WifiLock wifiLock = null;
	protected Timer mTimer = null;
	protected TimerTask tmTask = null;
	protected Method UiVisibility;
	protected Object myOnSystemUiVisibilityChangeListener = null;

	protected Handler mHandler = new Handler();
	protected Handler mUserInactivityHandler = new Handler();
	protected long mUserInactivtyInterval;
	protected long mUserInactivtyIntervalInPause;

	/**
	 * The cookie of the content delivery network; its fields are shared by every player.
	 */
	static class mCdnCookie {
		static String cookiePath = "/";
	}

	/**
	 * Messages 1 and 2 show and hide the controller; message 3, sent each second while it shows,
	 * hides it after CONTROLLER_TIMEOUT_SEC without interaction.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPlayer == null) {
				return;
			}
			if (msg.what == MSG_SHOW_CONTROLLER) {
				showMediaControllerImpl();
			} else if (msg.what == MSG_HIDE_CONTROLLER) {
				hideControllerImpl();
			} else if (msg.what == MSG_UPDATE_UI) {
				if (mIsStop || mIsSeeking || mLastUpdateTime == null) {
					return;
				}
				long idleSeconds = (System.currentTimeMillis() - mLastUpdateTime.getTime()) / 1000;
				if (idleSeconds < CONTROLLER_TIMEOUT_SEC || mIsPaused || mIsSeekingVolume) {
					if (mDuration != 0 && !mIsPaused && mPositionText != null) {
						mPos = (int) mPlayer.getPosition();
						mPositionText.setText(DateUtils.formatElapsedTime(mPos / 1000));
					}
					return;
				}
				hideController();
			}
		}
	};

	protected Runnable rNetworkBroken = new Runnable() {
		@Override
		public void run() {
			NetworkBroken();
		}
	};

	/**
	 * After a long time without interaction the user is asked whether they still watch; without an
	 * answer playback stops (mUserInactivityDialogRunnable).
	 */
	protected Runnable mUserInactivityRunnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null) {
				return;
			}
			FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.player_still_watching));
			builder.setPositiveButton(getString(R.string.btn_str_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mUserInactivityHandler.removeCallbacks(mUserInactivityDialogRunnable);
					dialog.dismiss();
					initIdealTime();
					mUserInactivityHandler.postDelayed(mUserInactivityRunnable, mUserInactivtyInterval);
				}
			});
			alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			mUserInactivityHandler.postDelayed(mUserInactivityDialogRunnable, USER_INACTIVITY_DIALOG_MS);
		}
	};

	protected Runnable mUserInactivityDialogRunnable = new Runnable() {
		@Override
		public void run() {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			stopPlayerandFinishActivity();
		}
	};

	/** A video left paused too long is stopped. */
	protected Runnable mUserInactivityInPauseRunnable = new Runnable() {
		@Override
		public void run() {
			stopPlayerandFinishActivity();
		}
	};

	/**
	 * Starts the video at the given address.
	 */
	public abstract void playVideo(String strVideoPath);

	/**
	 * Stops playback and closes the player screen.
	 */
	public abstract void stopPlayerandFinishActivity();

	/**
	 * Switches to the audio track at the given index.
	 */
	public abstract void changeAudioLang(int position);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mCallback = (HLSVODFragment) activity;
	}

	/**
	 * Sets the user inactivity intervals back to their full length.
	 */
	public void initIdealTime() {
		mUserInactivtyInterval = USER_INACTIVITY_INTERVAL_MS;
		mUserInactivtyIntervalInPause = USER_INACTIVITY_IN_PAUSE_INTERVAL_MS;
	}

	/**
	 * Reads the video information of the activity's intent: on a fresh start (bAppResumed false)
	 * the start time, device id, bitrate flag, CDN cookie path, address, DVR bookmark and title.
	 */
	public void handleIntentInfo(boolean bAppResumed) {
		Bundle extras = getActivity().getIntent().getExtras();
		if (!bAppResumed && extras != null) {
			mStartTime = extras.getLong("startTime");
			mDeviceID = extras.getString("deviceId");
			mShowBitrate = extras.getBoolean("showBitrate");
			Bundle cookieBundle = extras.getBundle("cdnCookie");
			if (cookieBundle != null) {
				mCdnCookie.cookiePath = cookieBundle.getString("path");
			}
			String fileName = extras.getString("fileName");
			if (fileName != null) {
				mstrVideoPath = fileName;
			}
			mDvrBookMarkPos = extras.getLong("dvr_bookmark");
			mProgramTitleText = extras.getString("progName");
		}
		MsvLog.v(TAG, "VideoPlayer: VideoURL " + mstrVideoPath + " StartTime: " + mStartTime);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		mIsSurfaceCreated = true;
		mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.SURFACE_CREATED, mSurfaceView);
		if (mPlayer != null) {
			mPlayer.setDisplay(mSurfaceView);
			showMediaController();
		} else if (mbVideoReceiveEventPending) {
			mbVideoReceiveEventPending = false;
			handleIntentInfo(false);
			playVideo(mstrVideoPath);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		if (mPlayer != null) {
			mPlayer.notifySurfaceChanged();
			handleAspectRatio();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		mIsSurfaceCreated = false;
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}

	/**
	 * Sizes the video to the largest area of the player that keeps its aspect ratio: the ratio the
	 * stream announced (m_nWidthOfAspectRatio : m_nHeightOfAspectRatio), else the video size.
	 */
	public void handleAspectRatio() {
		if (mPlayer == null || mLayoutPlayer == null) {
			return;
		}
		int ratioWidth = m_nWidthOfAspectRatio > 0 ? m_nWidthOfAspectRatio : mVideoWidth;
		int ratioHeight = m_nHeightOfAspectRatio > 0 ? m_nHeightOfAspectRatio : mVideoHeight;
		int areaWidth = mLayoutPlayer.getWidth();
		int areaHeight = mLayoutPlayer.getHeight();
		if (ratioWidth <= 0 || ratioHeight <= 0 || areaWidth <= 0 || areaHeight <= 0) {
			return;
		}
		int width = areaWidth;
		int height = areaWidth * ratioHeight / ratioWidth;
		if (height > areaHeight) {
			height = areaHeight;
			width = areaHeight * ratioWidth / ratioHeight;
		}
		mPlayer.updateVideoAspectRatio(width, height);
		mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.SET_VIDEO_ASPACT_RATIO, mSurfaceView);
	}

	/**
	 * True when the player fills the screen, which it does in landscape.
	 */
	public boolean isFullScreen() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public void showMediaController() {
		if (mPlayer == null || (resumeDlg != null && resumeDlg.isShowing())) {
			return;
		}
		handler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
	}

	/**
	 * Shows the controls and starts the timer that hides them again.
	 */
	public void showMediaControllerImpl() {
		mLastUpdateTime = new Date(System.currentTimeMillis());
		if (mLayoutControls != null) {
			mLayoutControls.setVisibility(View.VISIBLE);
		}
		if (mTimer == null) {
			tmTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(MSG_UPDATE_UI);
				}
			};
			mTimer = new Timer();
			mTimer.schedule(tmTask, 0, 1000);
		}
	}

	public void hideController() {
		handler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
	}

	public void hideControllerImpl() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			tmTask = null;
		}
		if (mLayoutControls != null) {
			mLayoutControls.setVisibility(View.GONE);
		}
	}

	public void playResume() {
		if (mPlayer != null) {
			mPlayer.resume();
			mIsPaused = false;
			mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
		}
	}

	/**
	 * Asks whether to resume at the start time or to start over, then plays.
	 */
	public void showResumeDlg() {
		if (getActivity() == null || (resumeDlg != null && resumeDlg.isShowing())) {
			return;
		}
		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.mot_sm_str_resume_msg));
		builder.setPositiveButton(getString(R.string.mot_sm_btn_resume), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resumeDlg = null;
				playVideo(mstrVideoPath);
			}
		});
		builder.setNegativeButton(getString(R.string.mot_sm_btn_startover), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resumeDlg = null;
				mStartTime = 0;
				mDvrBookMarkPos = 0;
				playVideo(mstrVideoPath);
			}
		});
		resumeDlg = builder.create();
		resumeDlg.setCancelable(false);
		resumeDlg.show();
	}

	/**
	 * A message dialog; closing it stops playback and closes the player.
	 */
	public Dialog showMessage(String message) {
		return showMessageWithErrorTitle(message, getString(R.string.app_name).toUpperCase());
	}

	public Dialog showMessageWithErrorTitle(String message, String title) {
		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNeutralButton(getString(R.string.btn_str_OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ClearNetworkBrokenDlg(false);
				stopPlayerandFinishActivity();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Drops the network-lost dialog; bClose also closes it.
	 */
	public void ClearNetworkBrokenDlg(boolean bClose) {
		if (networkBrokenDlg != null) {
			if (bClose) {
				networkBrokenDlg.dismiss();
			}
			networkBrokenDlg = null;
		}
	}

	/**
	 * Tells, once, that the network was lost.
	 */
	public void NetworkBroken() {
		if (networkBrokenDlg == null) {
			networkBrokenDlg = showMessage(getString(R.string.NetworkBroken));
		}
		bNetworkBroken = true;
	}

	/**
	 * Stops the player and tells the error: the error's message with its code, else the player's
	 * message, else its error code in hex.
	 */
	public boolean onError(String msg, int what, FiosError error) {
		if (mPlayer != null) {
			mPlayer.stop();
		}
		String errorMsg;
		if (error != null) {
			errorMsg = error.getErrorMessageWithErrorCode();
		} else if (!TextUtils.isEmpty(msg)) {
			errorMsg = msg;
		} else {
			errorMsg = getString(R.string.player_error_code, Integer.toHexString(what));
		}
		showMessage(errorMsg);
		return true;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Blocks seeks for a moment, so that repeated taps do not pile up.
	 */
	public void enaableSeekLock() {
		isSeekLock = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isSeekLock = false;
			}
		}, SEEK_LOCK_MS);
	}

	/**
	 * Set when another device took over this stream.
	 */
	public void setBumpOff(boolean bumpedOff) {
		mIsBumpedOff = bumpedOff;
	}

	public boolean isBumpedOff() {
		return mIsBumpedOff;
	}

	/**
	 * Shows the audio-only notice while the stream has no video.
	 */
	public void showAudioWarningMsg(boolean isAudioOnly) {
		if (mAudioOnlyMessage != null) {
			mAudioOnlyMessage.setVisibility(isAudioOnly ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows the closed caption button in the given state.
	 */
	public void initCCStatus(Boolean isOn) {
		if (mBtnCC != null) {
			mBtnCC.setSelected(isOn);
			mBtnCC.setAlpha(isOn ? 1f : 0.5f);
		}
	}

	/**
	 * Turns closed captions on or off, for this and later videos.
	 */
	public void updateCCStatus(Boolean isOn) {
		FiosTVApplication.getInstance().getPrefManager().setPlayerCCOnOffStatus(isOn);
		initCCStatus(isOn);
		setCCOnOffStatus();
	}

	/**
	 * Applies the stored closed caption choice to the player.
	 */
	public void setCCOnOffStatus() {
		if (mPlayer != null) {
			mPlayer.enableClosedCaption(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus());
		}
	}

	/**
	 * Lets the user pick one of the stream's audio tracks.
	 */
	public void showSAPAudioMenu() {
		if (mPlayer == null || mPlayer.getAudioTrackSize() < 2) {
			return;
		}
		String[] tracks = new String[mPlayer.getAudioTrackSize()];
		for (int i = 0; i < tracks.length; i++) {
			tracks[i] = mPlayer.getAudioTrackDisplay(i);
		}
		sapDialogBuilder = new AlertDialog.Builder(getActivity());
		sapDialogBuilder.setTitle(getString(R.string.audio_track_text));
		sapDialogBuilder.setSingleChoiceItems(tracks, currentLanguageOption, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentLanguageOption = which;
				changeAudioLang(which);
				dialog.dismiss();
			}
		});
		sapDialogBuilder.create().show();
	}

	/**
	 * Hides the system bars while the player fills the screen (flags 1 | 2 of
	 * setSystemUiVisibility) and shows them otherwise.
	 */
	public void ShowOrHideNav(boolean bShow, Constants.eDisplayType displayType) {
		if (UiVisibility == null) {
			return;
		}
		int flags = (bShow && displayType == Constants.eDisplayType.FULLSCREEN) ? (1 | 2) : 0;
		invokeMethod(UiVisibility, new Object[]{flags});
	}

	/**
	 * Shows the title and subtitle of the program on the controller.
	 */
	public void setProgramDetailsOnMediaController(String title, String subTitle) {
		mProgramTitleText = title;
		if (mProgramTitle != null) {
			mProgramTitle.setText(title);
			mProgramTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		}
		if (mProgramSubTitle != null) {
			mProgramSubTitle.setText(subTitle);
			mProgramSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Reports the start time of the video to the host; the live player has none to report.
	 */
	public void BroadCastUpdateStartTime() {
	}

	/**
	 * Reads the VideoLooping flag of HLSVODConfig.xml in the app's files directory; a missing,
	 * empty or unreadable file means no looping.
	 */
	public boolean IsVideoLooping() {
		File configFile = new File(getActivity().getFilesDir(), "HLSVODConfig.xml");
		if (!configFile.exists() || configFile.length() == 0) {
			return false;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			Document doc = factory.newDocumentBuilder().parse(configFile);
			NodeList loopingNodes = doc.getElementsByTagName("VideoLooping");
			return loopingNodes.getLength() > 0
					&& "true".equals(loopingNodes.item(0).getTextContent().trim());
		} catch (Exception e) {
			MsvLog.d(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Calls a View method found by reflection (setSystemUiVisibility and the system UI visibility
	 * listener) on the player surface.
	 */
	public void invokeMethod(Method method, Object[] args) {
		if (mSurfaceView == null) {
			return;
		}
		try {
			method.invoke(mSurfaceView, args);
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * Receives the system UI visibility changes: when the bars come back after a tap, the
	 * controller is shown.
	 */
	public class ProxyOnSystemUiVisibilityChangeListener implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			if (args != null && "onSystemUiVisibilityChange".equals(method.getName()) && args[0] instanceof Integer
					&& (Integer) args[0] == 0) {
				showMediaController();
			}
			return null;
		}
	}
}
