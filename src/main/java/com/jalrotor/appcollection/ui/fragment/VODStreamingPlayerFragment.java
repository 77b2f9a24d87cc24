/*
 * Plays streamed on-demand titles and VMS recordings on a SurfaceView. It drives one media player
 * instance, a seek bar that knows about ad slots, and an on-screen control layer. Non-VMS playback
 * starts once a local broadcast carrying the video intent arrives and the surface exists; VMS
 * content goes through playVideoFromVMS instead, which adds inactivity timeouts, a periodic
 * position command and inline error messages with Retry. When a VodPlayUrlObj is set, a one-second
 * runnable works out which ad slot the position falls in, and seek, controller and button handling
 * all read the shared fields adPlaying, savedSlot, currentSlot and savedPosition. Lifecycle
 * callbacks register and release receivers, timers and a Wi-Fi lock in pairs, and
 * stopPlayerandFinishActivity is the common exit that sends a bookmark and closes the activity.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.UpLynkPingManager;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodUplinkAd;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodUplinkAdSlot;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodUplynkAdInfo;
import com.jalrotor.appcollection.mm.player.PlayeEventListener;
import com.jalrotor.appcollection.mm.player.VerizonMediaPlayer;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.mm.uplinkad.AdSeekbar;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.receivers.PhoneSignalStrengthReceiver;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.vmsmob.command.impl.SetStreamingResolutionCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.UpdatePlaybackPosCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.screens.vod.NetworkRestrictionUtil;
import com.telvinex.player.VODPlayerActivity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Streaming player fragment for VOD and VMS (DVR) content.
 */
public class VODStreamingPlayerFragment extends MediaPlayerFragment implements
		SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,
		PlayeEventListener, CommandListener {
	private static final String TAG = "VODStreamingPlayer";
	private static final String TAG_PROD = "VODStreamingPlayer";
	/**
	 * Item being played, set through setVODObject and possibly null; its name, length and product
	 * branding feed the tracking calls and the failure reports.
	 */
	private StreamingItem mVODObject = null;
	/**
	 * Selects the VMS path. With it set, playVideo hands off to playVideoFromVMS, the 60-second
	 * load timeout is not armed, bookmarks are not broadcast and onPause always ends the activity.
	 */
	private boolean mPlayfromVMS = false;
	private boolean mPlayVODContent = false;

	private HdmiActionUpdateListener hdmiListener;
	PhoneSignalStrengthReceiver mPhoneStateListener;
	TelephonyManager telephonyManager;

	private ImageView volumeIconVms = null;
	private ImageView imgQualitySettingsIcon = null;
	private ImageView previusTrackIcon = null;
	private ImageView nextTrackIcon = null;
	/**
	 * Recording id taken from setDVRProgramDetails; it is sent with the audio-language command and
	 * the periodic playback-position command.
	 */
	private int mDvrId;
	protected AlertDialog.Builder qualityDialogBuilder =null;

	private FiosPrefManager mfiosPref = null;

	/**
	 * Player position in ms that forward and rewind capture before working out the jump.
	 */
	private long mCurrentTime = 0;
	boolean mStreamQualityChangeFlag = false;
	public boolean isVideoPlaying = false;

	private Program program;
	private TextView spinnerText;
	private ImageView mVolumeImageView;
	private RelativeLayout mPlayerControllerView;
	private LinearLayout mSeekbarParentView;
	private LinearLayout mPlayerSettingsControllerView;
    private RelativeLayout mLiveTVSeekBarView = null;
    private RelativeLayout mVODSeekBarView = null;

	/**
	 * Singleton ping helper used for start, seek and periodic pings; it receives vodPlayUrlObj,
	 * which may be null.
	 */
	private UpLynkPingManager mPingManager;
	private VodPlayUrlObj vodPlayUrlObj;
	/**
	 * Target in ms of a forward drag that was redirected to an ad start, or -1 when there is none.
	 * The ad runnable seeks here once the saved slot has finished.
	 */
	private int savedPosition = -1;
	/**
	 * Slot chosen by getAdPosition during a forward drag. While it is set, the ad runnable checks
	 * it before currentSlot, and onStopTrackingTouch ignores further drags.
	 */
	private VodUplinkAdSlot savedSlot = null;
	/**
	 * Seek bar position in ms at the moment a drag began; -1 outside a drag. getAdPosition only
	 * looks for ads between this point and the drop point.
	 */
	private int startTrackingPosition = -1;
	/**
	 * True while the position lies inside an ad window. It switches the controller to ad mode,
	 * keeps the controls from hiding and enables the ads button.
	 */
	private boolean adPlaying = false;
	/**
	 * Set by onActivityResult for request code 100 so that onResume resumes directly once instead
	 * of asking through the resume dialog.
	 */
	private boolean backFromDAIWebview = false;
	/**
	 * Wall-clock ms at which the screen paused during ad-enabled playback, or -1. It is static, so
	 * the value outlives this fragment instance; onResume compares it with a 30-minute limit and
	 * then resets it.
	 */
	private static long quitTimeMilli = -1;
	/**
	 * Marks playback as left for an ad click or a screen pause, which stops
	 * changeSeekBarVisibilityForAds from resuming the player by itself.
	 */
	private boolean isAdsPaused = false;
	/**
	 * Ad slot found by lookup in the ad runnable when no drag-saved slot exists; it is cleared
	 * once the position leaves the slot's window.
	 */
	private VodUplinkAdSlot currentSlot = null;

	/**
	 * Handler bound to the looper of the thread that creates the fragment; onPlayerEvent posts
	 * here so that view changes run on that thread.
	 */
	private Handler mPlayerEventHandler = new Handler();
	private int mMarginRightForPlayerSettingsView= 100;
	private int mMarginRightForLiveTVScrubberView= 110;
	/**
	 * Bottom padding in px for the tablet controller when no navigation-bar height can be found.
	 */
	private int mBottomPaddginfForPlayerControllerView= 120;
	private String mTransactionId;
	private String mPurchaseType;
	private boolean isStreamingSourceChanged = false;
	private static  String CONVIVA_STATE = "";
	/**
	 * 270 * 1000 = 270000 ms between the UpdatePlaybackPosCmd sends made during VMS playback.
	 */
	private final int UPDATEPOS_INTERVAL = 270*1000;  //270 seconds
	/**
	 * Message code used only by updatePosHandler, which lets removeMessages cancel the pending
	 * tick without touching other messages.
	 */
	private final int UPDATEPOS_TIMER = 1;

	/**
	 * Controller tick for ad-enabled playback. The timer started in showMediaControllerImpl sends
	 * what 3 here once a second when vodPlayUrlObj is set, and to the base handler otherwise.
	 */
	private Handler mAdEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The timer can still fire after the player has been released.
			if(mPlayer == null)
				return;
			if (msg.what == 3)
			{
				// The tick does nothing while the controls are hidden, after a stop, or during a
				// drag, so the dragged time that onProgressChanged shows is not overwritten.
				if(mLayoutControls.getVisibility() == View.GONE)
					return;
				if(mIsStop)
					return;
				if (mIsSeeking)
					return;
				// During an ad, the position text becomes a countdown to the slot end. The
				// drag-saved slot is used before the looked-up one, and when neither exists the ad
				// flag is cleared.
				if(adPlaying) {
					changeSeekBarVisibilityForAds();
					if (mVolumeImageView != null)
						mVolumeImageView.setVisibility(View.GONE);
					VodUplinkAdSlot adSlot = null;
					if(savedSlot != null) {
						adSlot = savedSlot;
					}else if(currentSlot != null) {
						adSlot = currentSlot;
					}else {
						adPlaying = false;
					}
					if(adSlot != null) {
						// Slot times are in seconds and are scaled to ms here. For example, an end
						// of 90 s gives 90000, and at a position of 75000 the text shows 15 s,
						// formatted as 00:15.
						int endPosition = (int)adSlot.getEnd_time() * 1000;
						mPos = (int) mPlayer.getPosition();

						String timeDiff = DateUtils.formatElapsedTime((endPosition - mPos) / 1000);
						mPositionText.setText(getActivity().getString(R.string.ad_time_remaining_text) + timeDiff);
					}
				}else {
					if (mVolumeImageView != null)
						mVolumeImageView.setVisibility(View.VISIBLE);
					// Restores the program title from the intent's VOD data, which may be either a
					// StreamingItem or a ContentDetail; the plain title is the fallback when no
					// details string comes back.
					if (mProgramTitle != null && getActivity().getIntent() != null) {
						getActivity().getIntent().getStringExtra("progName");
						Serializable vodContent = getActivity().getIntent().getSerializableExtra(AppConstants.VOD_DATA);
                       String programDetails =CommonUtils.getVODProgramDetailsOnMediaController((vodContent instanceof StreamingItem) ? ((StreamingItem) vodContent).product : (ContentDetail) vodContent);
						if (!TextUtils.isEmpty(programDetails)) {
							mProgramTitle.setText(programDetails);
						} else if (mProgramTitleText != null) {
							mProgramTitle.setText(mProgramTitleText);
						}
					}
					changeSeekBarVisibilityForAds();
					// mLastUpdateTime is stamped by showMediaControllerImpl. Three seconds without
					// a refresh hide the controls unless playback is paused or the volume is being
					// adjusted; otherwise, with a known duration, the seek bar and text advance,
					// e.g. 65000 of 600000 ms shows 01:05/10:00.
					long currentTime = new Date(System.currentTimeMillis()).getTime();
					long duration = (currentTime - mLastUpdateTime.getTime()) / 1000;
					if (duration >= 3 && !mIsPaused && !mIsSeekingVolume) {
						hideController();
					} else if (mDuration != 0 && !mIsPaused) {
						mPos = (int) mPlayer.getPosition();
						mVODPlayerSeekBar.setProgress(mPos / 1000);
						String time = DateUtils.formatElapsedTime(mPos / 1000);
						mPositionText.setText(time + "/" + DateUtils.formatElapsedTime(mDuration / 1000));
					}
				}
			}
		}
	};



	/**
	 * Ad tracker that reposts itself every second while a player exists. It first sends any ping
	 * that is due, then sets adPlaying from savedSlot, else from currentSlot, else from a fresh
	 * slot lookup.
	 */
	private Runnable mAdUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			// During a drag it only reschedules itself, so the state is not changed mid-drag.
			if(mIsSeeking) {
				mAdEventHandler.postDelayed(mAdUpdateRunnable, 1000);
				return;
			}
			if(mPlayer != null) {
				long currentPosition = mPlayer.getPosition();
				long position = currentPosition / 1000;
				MsvLog.d(TAG_PROD, "Position : " + position);
				// The ping manager decides from the whole-second position whether a periodic ping
				// is due and supplies the next ping time.
				if (mPingManager.isThisPingTime((int) position)) {
					mPingManager.ping(vodPlayUrlObj, mPingManager.getNextPingTime());
				}

				if (savedSlot != null) {
					int endPosition = (int) savedSlot.getEnd_time() * 1000;
					int startPosition = (int) savedSlot.getStart_time() * 1000;
					// A slot counts as playing from 1 s before its start until 1 s before its end.
					// For a 60–90 s slot, position 59500 gives 60000 - 59500 = 500 <= 1000 and
					// 90000 - 59500 = 30500 > 1000, so the ad is on.
					if (endPosition - currentPosition > 1000 && startPosition - currentPosition <= 1000) {
						adPlaying = true;
					} else {
						adPlaying = false;
						savedSlot = null;
						// After the forced ad ends, playback jumps back to the drag target unless
						// that target lies inside the same window; the target is cleared in both
						// cases.
						if (savedPosition >= 0) {
							// jump to the position the user seeked to, once it lies outside the ad slot
							if (endPosition - savedPosition <= 1000 || startPosition - savedPosition > 1000) {
								mPlayer.seekTo(savedPosition);
							}
							savedPosition = -1;
						}
					}
				} else if (currentSlot != null) {
					int endPosition = (int) currentSlot.getEnd_time() * 1000;
					int startPosition = (int) currentSlot.getStart_time() * 1000;
					if (endPosition - currentPosition > 1000 && startPosition - currentPosition <= 1000) {
						adPlaying = true;
					} else {
						adPlaying = false;
						currentSlot = null;
					}
				} else {
					// With no slot being tracked, the slot that is current or comes next is
					// checked, and it becomes currentSlot when the position is inside its window.
					VodUplinkAdSlot adSlot = getCloestAdPosition((int) currentPosition);
					if (adSlot != null) {
						int startPosition = (int) adSlot.getStart_time() * 1000;
						int endPosition = (int) adSlot.getEnd_time() * 1000;

						if (startPosition - currentPosition <= 1000 && endPosition - currentPosition > 1000) {
							adPlaying = true;
							currentSlot = adSlot;
						} else {
							adPlaying = false;
						}
					} else {
						adPlaying = false;
					}
				}
				// Rescheduled before the controller check, so the loop keeps running whatever the
				// check decides.
				mAdEventHandler.postDelayed(mAdUpdateRunnable, 1000);
				// An ad brings up hidden controls so that the countdown and the ads button are
				// visible.
				if (adPlaying && mLayoutControls.getVisibility() == View.GONE) {
					showMediaController();
				}
			}
		}
	};

	/**
	 * Posted after saved state is restored. It polls every second until the surface exists, then
	 * drops the loading view and the load timeout, rereads the intent and offers to resume.
	 */
	private Runnable rRestoreInstance = new Runnable() {
		@Override
		public void run() {
			if (mIsSurfaceCreated) {
				mLayoutLoading.setVisibility(View.GONE);
				mHandler.removeCallbacks(rTimeout);
				handleIntentInfo(true);
				showResumeDlg();
			} else {
				mHandler.postDelayed(rRestoreInstance, 1000);
			}
		}
	};

	/**
	 * Broadcasts a 'timer' bookmark every 30 s while playback is running and not at the end. It
	 * reposts itself while a player exists; playPause removes it, and the loaded event, playResume
	 * and VMS start post it again.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			if (mPlayer != null) {
				if (!mIsStop && !mIsPaused && mPlayer.getPosition() != mDuration) {
					BroadcastBookmarkInfo("timer");
				}
				mHandler.postDelayed(this, 30000);
			}
		}
	};

	/**
	 * Fires 60 s after a load request when no video intent has arrived. It stops listening for
	 * that intent, reports the failure to both analytics paths and shows the generic error;
	 * videoReceiver, onPause and removeNetworkErrorDialog cancel it.
	 */
	public Runnable rTimeout = new Runnable() {
		@Override
		public void run() {
			localBM.unregisterReceiver(videoReceiver);
			String branding = null;
			try
			{
				// product may be null; the catch turns that case into a null branding for the
				// report.
				branding = mVODObject.product.getBranding();
			}
			catch(NullPointerException e)
			{
				MsvLog.e(TAG, e);
				branding = null;
			}
			OmniTouchManager.getInstance(mContext).sendOmniTouchEventStreamingVODFailure(branding, null,
					mContext != null ? mContext.getResources().getString(R.string.secure_media_error_other) : null);
			HydraAnalytics.getInstance().logFlexViewStreamingError(mVODObject, "", "flex view streaming error",
					mContext.getResources().getString(R.string.secure_media_error_other));
			showMessage(mContext.getResources().getString(R.string.secure_media_error_other));
			isPlayfromVMS();
		}
	};

	/**
	 * Receives the video intent on the action built from the IntentInfo extra. The broadcast
	 * replaces the activity intent so that handleIntentInfo reads it; a non-empty Message extra is
	 * treated as an error, otherwise playback starts now if the surface exists or is marked
	 * pending until it does.
	 */
	BroadcastReceiver videoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (!mPlayfromVMS) {
					mLayoutLoading.setVisibility(View.GONE);
				}
				getActivity().setIntent(intent);
				mHandler.removeCallbacks(rTimeout);
				String message = getActivity().getIntent().getExtras().getString("Message");
				if (!TextUtils.isEmpty(message)) {
					// A message that matches no error entry falls back to a fixed error code; if
					// that lookup also fails, nothing is shown or logged.
					FiosError error = AppUtils.getCorrectErrorObject(message);
					String errorMsg = null;
					String errorTitle = null;
					if (error != null) {
						errorMsg = error.getErrorMessageWithErrorCode();
						errorTitle = error.getErrorTitle();
					} else {
						error = AppUtils.getErrorObject("FM0075");
						if (error != null) {
							errorMsg = error.getErrorMessageWithErrorCode();
							errorTitle = error.getErrorTitle();
						}
					}
					if (error != null) {
						HydraAnalytics.getInstance().logFlexViewStreamingError(mVODObject, "", message, errorMsg);
						showMessageWithErrorTitle(errorMsg, errorTitle);
					}
				} else if (mIsSurfaceCreated) {
					handleIntentInfo(false);
					// A saved start time leads to the resume dialog. Otherwise playback starts at
					// once, unless a parental flow is running, in which case only the stopped flag
					// is cleared.
					if (mStartTime > 0) {
						showResumeDlg();
					} else {
						MsvLog.d(TAG, "calling playVideo =" + mstrVideoPath);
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
			}
		}
	};

	/**
	 * Handles SMVIDEORESTART with a StartTime in ms and only jumps when it differs from the
	 * position by more than a minute. For example, position 120000 and StartTime 30000 differ by
	 * 90000, which triggers pause, seek and resume.
	 */
	BroadcastReceiver videoRestartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (mPlayer != null) {
					long newStartTime = intent.getExtras().getLong("StartTime");
					long timeDiff = Math.abs(mPlayer.getPosition() - newStartTime);
					MsvLog.d(TAG, "####videoRestartReceiver:currentTime:" + mPlayer.getPosition());
					MsvLog.d(TAG, "####videoRestartReceiver:newStartTime####: " + newStartTime);
					if (newStartTime >= 0 && timeDiff > 60000) {
						mPlayer.pause();
						mPlayer.seekTo((int) newStartTime);
						if (CommonUtils.isConvivaEnabled(mContext.getApplicationContext())
								&& AppConstants.CONVIVA_SESSION_ID == -1) {
							isPlayfromVMS();
						}
						mPlayer.resume();
					}
				}
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
			}
		}
	};

	/**
	 * ADJUST_SAME with FLAG_SHOW_UI brings up the system volume panel without changing the level,
	 * and the level read beforehand is then written back with no flags.
	 */
	private View.OnClickListener volumeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		}
	};

	private Handler getOpenPlaybackUriHandler = new Handler();

	/**
	 * Stops the current player and starts the stored path again; stopCurrentVideo leaves
	 * mstrVideoPath in place for this.
	 */
	private Runnable playVideofromVMSRunnable = new Runnable() {
		@Override
		public void run() {
			stopCurrentVideo();
			playVideo(mstrVideoPath);
		}
	};

    /**
     * The ping manager is a singleton, fetched here and again in onAttach, so setVodPlayUrlObj can
     * reach it before the fragment is attached.
     */
    public VODStreamingPlayerFragment() {
		mPingManager = UpLynkPingManager.getInstance();
    }

	/**
	 * Registers the signal-strength listener unless the isMarketBuild resource parses as true;
	 * onDestroy unregisters it under the same test.
	 */
	@Override
	public void onAttach(Activity activity) {
		mPingManager = UpLynkPingManager.getInstance();
		super.onAttach(activity);
		if(!Boolean.valueOf(FiosTVApplication.getAppContext().getResources().getString(R.string.isMarketBuild))){
			registerPhoneStateListener();
		}
	}

	/**
	 * Switches the controls between ad mode and normal mode. Ad mode applies to non-VMS playback
	 * when an ad is flagged, the position is 0 or the position lies in an ad window; in that mode
	 * the seek bar, captions, pause and track buttons hide and the ads button shows.
	 */
	private void changeSeekBarVisibilityForAds() {
		if(!isPlayfromVMS() && (adPlaying || mPlayer.getPosition()==0 || isInAds())) {
			if (mVODPlayerSeekBar != null)
				mVODPlayerSeekBar.setVisibility(View.GONE);
			if (mBtnCC != null)
				mBtnCC.setVisibility(View.GONE);
			if (mBtnAds != null)
				mBtnAds.setVisibility(View.VISIBLE);
			if(mBtnPause != null)
				mBtnPause.setVisibility(View.GONE);
			if(nextTrackIcon != null)
				nextTrackIcon.setVisibility(View.GONE);
			if(previusTrackIcon != null)
				previusTrackIcon.setVisibility(View.GONE);
			// In ad mode a paused player is resumed, unless the resume dialog is showing or the
			// pause came from leaving for an ad.
			if(mIsPaused && ((resumeDlg != null && !resumeDlg.isShowing()) || (resumeDlg == null))
					&& !isAdsPaused && mPlayer != null) {
				playResume();
			}
		}else{
			if (mVODPlayerSeekBar != null)
				mVODPlayerSeekBar.setVisibility(View.VISIBLE);
			if (mBtnCC != null)
				mBtnCC.setVisibility(View.VISIBLE);
			if (mBtnAds != null)
				mBtnAds.setVisibility(View.GONE);
			if(mBtnPause != null)
				mBtnPause.setVisibility(View.VISIBLE);
			if(nextTrackIcon != null)
				nextTrackIcon.setVisibility(View.VISIBLE);
			if(previusTrackIcon != null)
				previusTrackIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * onResume calls actionOnHdmiPlugged on this listener whenever HDMI is connected, so it must
	 * be set before the first resume.
	 */
	public void setHdmiListner(HdmiActionUpdateListener hdmiListener) {
		this.hdmiListener = hdmiListener;
	}

	/**
	 * Applies the same 1 s window test as the ad runnable to the slot getCloestAdPosition returns
	 * for the current position. It returns true when there is no player.
	 */
	private boolean isInAds() {
		if(mPlayer != null){
			long currentPosition = mPlayer.getPosition();
			VodUplinkAdSlot adSlot = getCloestAdPosition((int) currentPosition);
			if(adSlot != null) {
				int startPosition = (int) adSlot.getStart_time() * 1000;
				int endPosition = (int) adSlot.getEnd_time() * 1000;
				return (startPosition - currentPosition <= 1000 && endPosition - currentPosition > 1000);
			}else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Window test for a given position in ms; onStopTrackingTouch uses it to detect a backward
	 * drag that lands inside an ad.
	 */
	private boolean isInAds(int currentPosition) {
		VodUplinkAdSlot adSlot = getCloestAdPosition(currentPosition);
		if(adSlot != null) {
			int startPosition = (int) adSlot.getStart_time() * 1000;
			int endPosition = (int) adSlot.getEnd_time() * 1000;
			return (startPosition - currentPosition <= 1000 && endPosition - currentPosition > 1000);
		}else {
			return false;
		}
	}

	/**
	 * Inflates the player layout, binds the controls and their listeners, and pads the controls
	 * for the navigation bar in landscape. vodPlayUrlObj has to be set beforehand for the seek bar
	 * to receive it here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MsvLog.e(TAG, "hls_player onCreateView");
		mfiosPref = FiosTVApplication.getInstance().getPrefManager();
		pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		km =(KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
		initIdealTime();
		View v = inflater.inflate(R.layout.vod_player, container, false);
		// The window and, below, the surface holder both use RGB_565, so the surface and the
		// window agree on pixel format.
		getActivity().getWindow().setFormat(PixelFormat.RGB_565);

		mSurfaceView = (SurfaceView) v.findViewById(R.id.mSurfaceView1);
		mSurfaceHolder = mSurfaceView.getHolder();
		// setSecure exists from API 17. When screen capture is not enabled, the surface is marked
		// secure, which keeps its content out of screenshots and off non-secure displays.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if(!CommonUtils.isScreenCaptureEnabled()){
				mSurfaceView.setSecure(true);
			}
		}
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.RGB_565);

		imageVw = (ImageView) v.findViewById(R.id.ImgScrubbing);
		mBtnPause = (ImageView) v.findViewById(R.id.play_pause);
		mBtnCC = (ImageView) v.findViewById(R.id.cc);
		mBtnSAP = (ImageView) v.findViewById(R.id.btnSAP);
        mLiveTVSeekBarView = (RelativeLayout) v.findViewById(R.id.livetv_seekbar_parent);
        mLiveTVSeekBarView.setVisibility(View.GONE);
        mVODSeekBarView = (RelativeLayout) v.findViewById(R.id.vod_seekbar_parent);
        mVODSeekBarView.setVisibility(View.VISIBLE);
		mBtnAds = (ImageView) v.findViewById(R.id.btnAds);
		mVODPlayerSeekBar = (AdSeekbar) v.findViewById(R.id.vod_seek_bar_view);
		mVODPlayerSeekBar.setUpLynkUrlInfo(vodPlayUrlObj);
		mAudioOnlyMessage = (TextView) v.findViewById(R.id.message);
		mLayoutControls = (RelativeLayout) v.findViewById(R.id.media_controls_layout);
		mLayoutPlayer = (RelativeLayout) v.findViewById(R.id.LayoutPlayer);
		mLayoutLoading = (LinearLayout) v.findViewById(R.id.layoutLoading);
		spinnerText = (TextView)mLayoutLoading.findViewById(R.id.spinner_text);
		// For VMS playback out of home with low bandwidth, a second line carrying the
		// low-bandwidth message is added under the spinner text.
		if(isPlayfromVMS()) {
			spinnerText.setTextColor(Color.WHITE);
			String showSpinnerText = getActivity().getResources().getText(R.string.spinner_text) + "";
			if(!Session.getActivation().isDeviceInHome()){
				if(VmsBlackboard.getInstance().isLowBandWidth){
					showSpinnerText += "\n"+AppUtils.getErrorObject("VMS_1066").getErrorMessage();
				}
			}
			spinnerText.setText(showSpinnerText);
		}

		mPositionText = (TextView) v.findViewById(R.id.vod_seekbar_txt_Current);
		mPositionText.setVisibility(View.VISIBLE);
		mBtnFullScreen = (ImageButton) v.findViewById(R.id.btnfullscreen);
		mBtnFullScreen.setVisibility(View.GONE);
		mProgramTitle = (TextView) v.findViewById(R.id.ProgramTitle);
		mProgramSubTitle = (TextView) v.findViewById(R.id.ProgramSubTitle);
		mWaitIcon = (ProgressBar) v.findViewById(R.id.progressBar);
		volumeIconVms = (ImageView) v.findViewById(R.id.icon_volume_vms);
		volumeIconVms.setOnClickListener(volumeClick);
		previusTrackIcon = (ImageView) v.findViewById(R.id.play_previous);
		nextTrackIcon = (ImageView) v.findViewById(R.id.play_next);
		imgQualitySettingsIcon = (ImageView) v.findViewById(R.id.icon_quality_settings);
		mPlayerControllerView =(RelativeLayout)v.findViewById(R.id.media_controls_layout);
		mSeekbarParentView =(LinearLayout)v.findViewById(R.id.seekbar_layout);
		mPlayerSettingsControllerView =(LinearLayout)v.findViewById(R.id.player_settings_controls);

		// This second lookup replaces the one above, so later padding changes apply to the VMS
		// controls layout.
		mPlayerControllerView =(RelativeLayout)v.findViewById(R.id.vms_media_controls_layout);
		mInlineErrorMessageTextView = (TextView) v.findViewById(R.id.inlineErrorMessageView);
		if(mPlayfromVMS) {
			imgQualitySettingsIcon.setVisibility(View.VISIBLE);
		}
		// The initial caption state comes from the saved player preference.
		Boolean mCCOnOff = false;
		if(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus()) {
			mCCOnOff = true;//CC ON
		}
		else {
			mCCOnOff = false;//CC OFF
		}
		mRetryButton = (Button)v.findViewById(R.id.con_retry);

		// Retry hides the inline error. After a streaming-source change it shows the source
		// message instead of restarting, and it clears the flag so that the next Retry restarts.
		mRetryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInlineErrorMessageTextView != null) {
					mInlineErrorMessageTextView.setVisibility(View.GONE);
				}
				if (mRetryButton != null) {
					mRetryButton.setVisibility(View.GONE);
				}
				if(isStreamingSourceChanged){
					isStreamingSourceChanged = false;
					showStreamingSourceMsg();
				}
				else
					restartPlayer();
			}
		});

		initCCStatus(mCCOnOff);

		// Offers the quality list with the saved choice checked; picking an item applies it
		// through createqualityOptionsDialog.
		imgQualitySettingsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] items = getResources().getStringArray(R.array.video_quality_settings);
				int mDefaultCheckedItem= VMSUtils.getDefaultQualityIndex();
				Dialog optionsDialog = createqualityOptionsDialog(items, mDefaultCheckedItem);
				optionsDialog.show();
			}
		});
		// Keeps the controls up by restamping the auto-hide time, then jumps back by SEEK_TIME.
		previusTrackIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMediaControllerImpl();
				rewind();

			}
		});
		// Keeps the controls up by restamping the auto-hide time, then jumps ahead by SEEK_TIME.
		nextTrackIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMediaControllerImpl();
				forward();

			}
		});
		setCCOnOffStatus();
		mBtnPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The screen stays on only while playing: resuming sets the keep-screen-on flag
				// and pausing clears it.
				if (mPlayer != null) {
					if (mIsPaused) {
						playResume();
						getActivity().getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						playPause();
						showMediaController();
						getActivity().getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			}
		});

		mBtnCC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the saved caption preference, applies it through updateCCStatus and
				// refreshes the controls.
				if (mPlayer != null) {
					Boolean mCCOnOff = false;
					if(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus()) {
						mCCOnOff = false;//CC OFF
					}
					else {
						mCCOnOff= true;//CC ON
					}
					updateCCStatus(mCCOnOff);
					mCallback.updateMediaControlsInfo();
				}
			}
		});

		mBtnSAP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSAPAudioMenu();
			}
		});

		mBtnAds.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				// Opens the first click-through URL of the ad at the current position in an
				// outside viewer. It marks ads as paused so the controller does not resume by
				// itself, and does nothing when no ad is flagged.
				if(adPlaying) {
					VodUplinkAdSlot adSlot = null;
					if(savedSlot != null) {
						adSlot = savedSlot;
					}else if(currentSlot != null) {
						adSlot = currentSlot;
					}else {
						adPlaying = false;
					}
					if(adSlot != null && mPlayer != null) {
						mPos = (int) mPlayer.getPosition();
						Vector<VodUplinkAd> vodUplinkAds = vodPlayUrlObj.getAd_info().getUplynkAds(adSlot);
						VodUplinkAd currentAd = VodUplynkAdInfo.getCurrentAd(mPos,vodUplinkAds);
						if(currentAd.getClicks() != null) {
							String url = currentAd.getClicks()[0];
							isAdsPaused = true;
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							getActivity().startActivity(intent);
						}
					}
				}

			}
		});

		// A tap toggles the controls but cannot hide them during an ad; in VMS playback each tap
		// also restarts the inactivity countdown.
		mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if(mLayoutControls.getVisibility() == View.VISIBLE)
				{
					if(!adPlaying && !isInAds())
						hideController();
				}else
				{
					showMediaController();
				}
				if (isPlayfromVMS()){
					resetUserInactivityHandlerInstance();
				}
				return false;
			}
		});

		// Returning false lets the seek bar handle the touch itself.
		mVODPlayerSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// On landscape phones, full screen pads the controls for the navigation bar; tablets
		// adjust the controller layout instead.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(!AppUtils.isTabletDevice(mContext)) {
				if(VODPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) {
					updatePlayerSettingsView(true);
				} else {
					updatePlayerSettingsView(false);
				}
			}else {
				if(VODPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN) {
					updatePlayerControllerViewForTablet(true);
				} else {
					updatePlayerControllerViewForTablet(false);
				}
			}
		}
		// Runs after the block above under the same landscape test, so its choice is the one that
		// remains: full screen without soft keys gets no padding, and every other case gets it.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			final boolean hasSoftKeys = AppUtils.hasSoftKeys(getActivity().getWindowManager());
			if(!AppUtils.isTabletDevice(mContext)) {
				if ((VODPlayerActivity.mDisplayType == Constants.eDisplayType.FULLSCREEN)&& !hasSoftKeys) {
					updatePlayerSettingsView(false);
				}else {
					updatePlayerSettingsView(true);
				}
			}
			else {
				if ((VODPlayerActivity.mDisplayType ==  Constants.eDisplayType.FULLSCREEN) && !hasSoftKeys) {
					updatePlayerControllerViewForTablet(false);
				} else {
					updatePlayerControllerViewForTablet(true);
				}
			}
		}
		return v;
	}

	/**
	 * Restores saved player state, decides trick mode, registers the video and restart receivers
	 * and the system UI listener, and arms the load timeout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MsvLog.w(TAG, "onActivityCreated savedInstanceState: " + savedInstanceState);

		mContext = getActivity();
		// Restored values are only stored here; rRestoreInstance acts on them once the surface
		// exists.
		if (savedInstanceState != null)	{
			mStartTime = savedInstanceState.getLong("startTime");
			mDeviceID = savedInstanceState.getString("deviceId");
			mShowBitrate = savedInstanceState.getBoolean("showBitrate");
			mstrVideoPath = savedInstanceState.getString("fileName");
			MsvLog.e(TAG, "Video Path: " + mstrVideoPath);
			
			Bundle sBundle = savedInstanceState.getBundle("cdnCookie");
			if (sBundle != null) {
				mCdnCookie.cookiePath = sBundle.getString("path");
			}
			mHandler.postDelayed(rRestoreInstance, 1000);
		}

		// Trick mode is disabled only when both branding and VOD type are present and
		// NetworkRestrictionUtil flags that pair; onStopTrackingTouch then refuses forward drags.
		if(mVODObject != null && mVODObject.product != null) {
			String brand = mVODObject.product.getBranding();
			String vodType = mVODObject.product.getVodType();

			if (!StringUtils.isNullOrEmpty(brand)&&
					 !StringUtils.isNullOrEmpty(vodType)&&
					 NetworkRestrictionUtil.isTrickModeDisabled(brand,vodType)) {
				trickModeDisabled = true;
							
			}
		}
		
		localBM = LocalBroadcastManager.getInstance(getActivity());

		// The receiver's action carries the IntentInfo extra as a suffix, so it matches only the
		// broadcast meant for this request.
		String strIntentInfo = getActivity().getIntent().getExtras().getString("IntentInfo");
		IntentFilter filter = new IntentFilter("com.mmi.VideoInfo" + strIntentInfo);
		localBM.registerReceiver(videoReceiver, filter);
		
		IntentFilter FilterRestart = new IntentFilter("SMVIDEORESTART");
		localBM.registerReceiver(videoRestartReceiver, FilterRestart);

		// Finds setSystemUiVisibility and installs a proxy listener through reflection; if the
		// listener interface cannot be loaded, the listener step is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				UiVisibility = View.class.getMethod("setSystemUiVisibility", int.class);
				Method setOnSystemUiVisibilityChangeListener = null;
				Class<?> cls = null;
				try {
					cls = Class.forName("android.view.View$OnSystemUiVisibilityChangeListener");
				} catch (ClassNotFoundException e) {
				}

				if(cls != null) {
					myOnSystemUiVisibilityChangeListener = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ProxyOnSystemUiVisibilityChangeListener());
					setOnSystemUiVisibilityChangeListener = View.class.getMethod("setOnSystemUiVisibilityChangeListener", cls);
				}

				if(setOnSystemUiVisibilityChangeListener != null) {
					invokeMethod(setOnSystemUiVisibilityChangeListener, new Object[]{myOnSystemUiVisibilityChangeListener});
				}
			} catch (SecurityException e) {
				MsvLog.e(TAG, e);
			} catch (NoSuchMethodException e) {
				MsvLog.e(TAG, e);
			}
		}

		ShowOrHideNav(true, VODPlayerActivity.mDisplayType);

		// Non-VMS loads get 60 s for the video intent to arrive before rTimeout fires.
		if (!mPlayfromVMS){
			mHandler.postDelayed(rTimeout, 60 * 1000);
		}
		
		// VMS playback listens for source changes and app-transition events that change the Retry
		// behaviour.
		if(isPlayfromVMS())
		{			
			registerStreamingSourceChangeReceiver();		 
		}
	}

	/**
	 * Arms the same 60 s load timeout from outside the fragment.
	 */
	public void startTimeOutDialog() {
		mHandler.postDelayed(rTimeout, 60 * 1000);
	}

	/**
	 * Releases the player and marks the surface as gone, keeping the position in seconds in
	 * mCurrentOffset for restartPlayer.
	 */
	public void stopCurrentVideo() {
		mIsSurfaceCreated = false;

		if (mPlayer != null) {
			// update current position
			mCurrentOffset = mPlayer.getPosition()/ 1000;
			// A zero offset is stored as -1, the same mapping stopPlayerandFinishActivity uses.
			if (mCurrentOffset == 0)
				mCurrentOffset = -1;

			//disable close caption
			mPlayer.enableClosedCaption(false);

			stopPlay();
			mPlayer.setDisplay(null);
			mPlayer = null;
		}
	}

	/**
	 * Clears the reset flag and asks the hosting activity to run the VMS flow again from
	 * mCurrentOffset; the host must be a VODPlayerActivity for the cast to work.
	 */
	private void restartPlayer() {
		VMSUtils.setResetRequired(false);
		if (getActivity() != null)	{
			((VODPlayerActivity)getActivity()).processVMS_OH_FLOW(mCurrentOffset);

			if (mLayoutLoading != null)
				mLayoutLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the player and logs watch time in seconds since videoStartTime, e.g. 90500 ms elapsed
	 * logs 90.5, using the event for the current player type. The position timer is stopped even
	 * when there is no player.
	 */
	private void stopPlay() {
		if (mPlayer != null) {
			mPlayer.stop();
			isVideoPlaying = false;
			double calculatedWatchTime = (System.currentTimeMillis() - videoStartTime) / 1000.0;

			if (VODPlayerActivity.mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER) // VMS
			{
				TrackingHelper.trackDVRDownloadPlaybackEvent(program, "FiOS.VMS.SNGDownloadedContentPlayEnd",calculatedWatchTime);				
				HydraAnalytics.getInstance().logVMSDownloadPlaybackEnded(program, calculatedWatchTime);			
			}
			else if (VODPlayerActivity.mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER) //SM stream
			{
				TrackingHelper.trackDVRStreamingEndEvent(program, calculatedWatchTime);
				HydraAnalytics.getInstance().logDVRStreamingEnd(program, calculatedWatchTime);				
			}
		}
		stopUpdatePosTimer();
	}

	/**
	 * Starts non-VMS playback on the surface and hands VMS requests to playVideoFromVMS. It
	 * returns early when the fragment is detached.
	 */
	@Override
	public void playVideo(String strVideoPath) {
		if(mRetryButton!=null){
			mRetryButton.setVisibility(View.GONE);
		}
		if (getActivity()==null ||this.isDetached())
			return;

		if (isPlayfromVMS()) {
			playVideoFromVMS(strVideoPath);
			return;
		}
		videoStartTracked = false;
		mstrVideoPath = strVideoPath;

		if(mVODObject != null) {
			TrackingHelper.trackVideoOpenEvent(mVODObject.name, mVODObject.length, "Secure Media");
		}

		mIsPaused = false;
		mIsStop = false;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		int nSmWidth = 0;
		int nSmHeight = 0;

		// The longer screen side is used as the width whatever the orientation, so a 1080×2340
		// portrait screen gives width 2340 and height 1080.
		if (metrics.widthPixels > metrics.heightPixels) {
			nSmWidth = metrics.widthPixels;
			nSmHeight = metrics.heightPixels;
		} else {
			nSmWidth = metrics.heightPixels;
			nSmHeight = metrics.widthPixels;
		}
		screenWidth = nSmWidth;

		MsvLog.i(TAG, "Width: " + nSmWidth);
		MsvLog.i(TAG, "Height" + nSmHeight);
		String videoPath = strVideoPath;
		if (mstrVideoPath == null) {
			// fallback stream when no path was given
			videoPath = "http://stream.example/fs4/bbcws/tablet.m3u8";
		}

		// A new player is built on each call. Player type 1 is used for this path and type 4 for
		// VMS.
		mPlayer = new VerizonMediaPlayer();
		mPlayer.setMediaPlayerType(1);
		mPlayer.init(getActivity(), videoPath);
		
 		MsvLog.e(TAG, "Video Player playVideo @@@@@@@ "+videoPath);
		MsvLog.prodLogging(TAG_PROD, "Data passed to SDK to play");
		
		mPlayer.setDisplaySize(nSmWidth, nSmHeight);
		mPlayer.setPlayerListner(this);
		try {
			// The start values are 0 here; the loaded event (101) later seeks to mStartTime once
			// the duration is known.
			mPlayer.play(videoPath, mSurfaceView, 0, 0, 0);
			mPlayer.enableClosedCaption(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus());

			CommonUtils.isConvivaEnabled(mContext.getApplicationContext());
		
		} catch (MalformedURLException e) {
			// Failures in starting playback are reported through onError, which logs them to both
			// analytics paths.
			onError("Malformed URL Exception", 0);
			MsvLog.e(TAG, "Malformed URL Exception "+e);
		} catch (Exception e) {
			onError("Unknown Error", 0);
		}

		// The seek bar listener is attached only after a player exists, since the drag handlers
		// return early without one.
		mVODPlayerSeekBar.setOnSeekBarChangeListener(this);

		mWaitIcon.setVisibility(View.VISIBLE);
		getActivity().getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sendLiveTVAnalytics = false;
	}

	/**
	 * Starts VMS playback. It arms the inactivity timeout, logs start analytics for the player
	 * type, and passes the duration, the bookmark and, out of home, a port to the player; it also
	 * starts the 30 s bookmark task and the 270 s position timer.
	 */
	public void playVideoFromVMS(String strVideoPath) {

		//Code to call handler for VMS
		
		if(mUserInactivityHandler == null) {
			mUserInactivityHandler = new Handler();
		}
		
		MsvLog.d(TAG, "Starting VMS stream playback ...");
		
		// Each callback is removed before it is posted, so repeated calls leave only one
		// inactivity callback pending; the paused-state callback is cleared because playback is
		// running.
		mUserInactivityHandler.removeCallbacks(mUserInactivityRunnable);
		mUserInactivityHandler.postDelayed(mUserInactivityRunnable, mUserInactivtyInterval);
		
		mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
		

		videoStartTracked = false;
		// The offset is reset here, so a later restart starts from the bookmark unless a stop or
		// an inline error records a new offset.
		mCurrentOffset = 0;
		mstrVideoPath = strVideoPath;

		if(mVODObject != null) {
			TrackingHelper.trackVideoOpenEvent(mVODObject.name, mVODObject.length, "Secure Media");
		}
		
		// Start stamp for the watch time that stopPlay logs.
		videoStartTime = System.currentTimeMillis();
		if (VODPlayerActivity.mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER)// VMS
		{
			TrackingHelper.trackDVRDownloadPlaybackEvent(program,
					"FiOS.VMS.SNGDownloadedContentPlayStarted", 0);
			HydraAnalytics.getInstance().logVMSDownloadPlaybackStarted(program);

		}
		else if (VODPlayerActivity.mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER) //SM Stream 
		{			
    	    TrackingHelper.trackDVRStreamingStartEvent(program, null);
    	    HydraAnalytics.getInstance().logDVRStreamingStart(program);			
		}

		if(mBtnPause != null)
			mBtnPause.setImageResource(R.drawable.ic_action_pause);

		mIsPaused = false;
		mIsStop = false;

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		int nSmWidth = 0;
		int nSmHeight = 0;

		if (metrics.widthPixels > metrics.heightPixels) {
			nSmWidth = metrics.widthPixels;
			nSmHeight = metrics.heightPixels;
		} else {
			nSmWidth = metrics.heightPixels;
			nSmHeight = metrics.widthPixels;
		}
		screenWidth = nSmWidth;

		MsvLog.i(TAG, "Width: " + nSmWidth);
		MsvLog.i(TAG, "Height" + nSmHeight);
		String videoPath = strVideoPath;
		if (mstrVideoPath == null) {
			// fallback stream when no path was given
			videoPath = "http://stream.example/fs4/bbcws/tablet.m3u8";
		}
		
		mInlineErrorMessageTextView.setVisibility(View.GONE);
		
		mPlayer = new VerizonMediaPlayer();
		mPlayer.setMediaPlayerType(4);
		mPlayer.init(getActivity(), videoPath);
		
 		MsvLog.e(TAG, "Video Player playVideo @@@@@@@ "+videoPath);
		MsvLog.prodLogging(TAG_PROD, "Data passed to SDK to play from VMS");
				
		mPlayer.setPlayerListner(this);
		try {
			// program_duration is in seconds, with 120 as the default. It goes to play in seconds
			// and is scaled to ms below, e.g. 3600 gives a seek bar max of 3600 and an mDuration
			// of 3600000.
			mDuration = getActivity().getIntent().getIntExtra("program_duration", 120);
		} catch (Exception e) {
			MsvLog.e(TAG, e);
			mDuration = 120;
		}
		
		try {			
			// Out of home the player gets the DTCP port for the current box; a value that does not
			// parse ends in the generic error path.
			if (!(Session.getActivation().isDeviceInHome())) {
				int port = Integer.parseInt(VmsBlackboard.getInstance().getDTCPPort(VmsBlackboard.getInstance().getStb_id()));
				// The bookmark position is in seconds and is passed in ms.
				mPlayer.play(videoPath, mSurfaceView, mDuration, (int)(mDvrBookMarkPos * 1000), port);
			} else
				mPlayer.play(videoPath, mSurfaceView, mDuration, (int)(mDvrBookMarkPos * 1000), 0);
			
			mPlayer.setDisplaySize(nSmWidth, nSmHeight);
			mPlayer.enableClosedCaption(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus());
		} catch (MalformedURLException e) {
			onError("Malformed URL Exception", 0);
			MsvLog.e(TAG, "Malformed URL Exception "+e);
		} catch (Exception e) {
			onError("Unknown Error", 0);
		}

		mVODPlayerSeekBar.setOnSeekBarChangeListener(this);
		mDuration = mDuration * 1000;
		MsvLog.v(TAG, String.format("Duration is %s.",
				DateUtils.formatElapsedTime(mDuration / 1000)));
		mVODPlayerSeekBar.setMax((int) (mDuration / 1000));
		mHandler.postDelayed(mUpdateTimeTask, 30000);
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		sendLiveTVAnalytics = false;
		mBtnCC.setVisibility(View.VISIBLE);

		// SM stream shows the SAP icon
		if (VODPlayerActivity.mPlayerType == HLSVODFragment.ePlayerType.VMS_HLS_PLAYER) //SM stream
		{
			mBtnSAP.setVisibility(View.VISIBLE);
		}
		isVideoPlaying = true;
		startUpdatePosTimer();
	}

	/**
	 * Cancels the inactivity callbacks, timers and player, and unregisters both local receivers,
	 * the phone listener and the source receiver. The source receiver is only unregistered when it
	 * is set, and any failure there is ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MsvLog.v(TAG, "Player onDestroy Completed!");
		if (mUserInactivityHandler != null) {
			mUserInactivityHandler.removeCallbacks(mUserInactivityRunnable);
			mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
			mUserInactivityHandler.removeCallbacks(mUserInactivityDialogRunnable);
			mUserInactivityHandler = null;
		}
		stopUpdatePosTimer();

		if (mPlayer != null) {
			stopPlay();
			mPlayer = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		localBM.unregisterReceiver(videoReceiver);
		localBM.unregisterReceiver(videoRestartReceiver);
		if(vodPlayUrlObj != null) {
			// Clears the stored quit time so that a later instance does not see a stale ad session
			// timeout.
			quitTimeMilli = -1;
			isAdsPaused = true;
		}
		if(!Boolean.valueOf(FiosTVApplication.getAppContext().getResources().getString(R.string.isMarketBuild))){
			unRegisterPhoneStateListener();
		}
		isStreamingSourceChanged = false;
		try {
			if (mStreamingSourceChangeBroadcastReceiver != null) {
				getActivity().unregisterReceiver(mStreamingSourceChangeBroadcastReceiver);
				mStreamingSourceChangeBroadcastReceiver = null;
			}
		}
		catch(Exception e)
		{
		}

	}

	/**
	 * Outside a parental flow, a stream with unknown duration is closed and any other stream is
	 * paused; the Wi-Fi lock and resume dialog are released and the timeouts removed. VMS playback
	 * always ends the activity here.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if(!isParentalFlowStarted) {
			bAppResumed = false;

			MsvLog.v(TAG, "Player onPause");

			if (mPlayer != null) {
				if(mPlayer.getDuration() <= 0){
					stopPlayerandFinishActivity();
				} else{
					playPause();
				}
			}

			if (wifiLock != null && wifiLock.isHeld()) {
				wifiLock.release();
				wifiLock = null;
			}

			if (resumeDlg != null) {
				resumeDlg.dismiss();
				resumeDlg = null;
			}

			mHandler.removeCallbacks(rTimeout);
			mHandler.removeCallbacks(rNetworkBroken);
			bAppStopped = false;

			showAudioWarningMsg(false);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// Wall-clock quit time used by the 30-minute ad session check in onResume.
			if(vodPlayUrlObj != null) {
				quitTimeMilli = System.currentTimeMillis();
				isAdsPaused = true;
				MsvLog.d("DAI Save quit time", quitTimeMilli+" "+System.currentTimeMillis());
			}
		}

		if (isPlayfromVMS()){
			stopPlayerandFinishActivity();
		}
	}

	/**
	 * Registers the network receiver, checks the ad session timeout, and resumes or restarts
	 * playback depending on connectivity, screen and lock state; it then takes a high-performance
	 * Wi-Fi lock.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		registerNetworkReceiver();
		bAppResumed = true;
		if(vodPlayUrlObj != null) {
			isAdsPaused = false;
		}
		MsvLog.v(TAG, "Player onResume");
		boolean isTimeout = false;
		if(vodPlayUrlObj != null) {
			MsvLog.d("DAI Timeout check", quitTimeMilli+" "+System.currentTimeMillis());
			if(quitTimeMilli > 0) {
				// 30 * 60 * 1000 = 1800000 ms. A pause of 31 minutes sets isTimeout, and the
				// resume branch below then ends the activity instead of offering to resume.
				if (System.currentTimeMillis() - quitTimeMilli >= 30 * 60 * 1000){
					isTimeout = true;
					MsvLog.d("DAI is Timeout", quitTimeMilli+" "+System.currentTimeMillis());
				}
			}
			quitTimeMilli = -1;
		}
        boolean isConnected = isOnline();
        mIsAirplaneEnabled = CommonUtils.isAirplaneModeON(FiosTVApplication.getInstance().getApplicationContext());
		if (isConnected) {
			ClearNetworkBrokenDlg(true);
			if (!pm.isScreenOn() || km.inKeyguardRestrictedInputMode()) {
				if(mstrVideoPath != null && mstrVideoPath.length() > 0) {
					// With no duration and no start time, the stream is resumed or started
					// directly; otherwise the user is asked through the resume dialog.
					if (mDuration == 0 && mStartTime == 0) {
						if (mPlayer != null) {
							playResume();
						} else {
							playVideo(mstrVideoPath);
						}
					} else {
						showResumeDlg();
					}
				}
			} else if (km.inKeyguardRestrictedInputMode()) {
				MsvLog.v(TAG, "locked.");
			} else {
				MsvLog.v(TAG, "mPlayer " + mPlayer);

				if (bAppStopped == false)
				{
					MsvLog.v(TAG, "CALLING mPlayer restart" + mPlayer);
					if (mstrVideoPath != null && mstrVideoPath.length() > 0) {
						if (mDuration == 0 && mStartTime == 0) {
							if (mPlayer != null) {
								playResume();
							} else {
								playVideo(mstrVideoPath);
							}
						} else {
							// Coming back from the ad web view resumes directly, once, without the
							// dialog.
							if (!backFromDAIWebview) {
								if(isTimeout) {
									stopPlayerandFinishActivity();
								}else {
									showResumeDlg();
								}
							} else {
								playResume();
								backFromDAIWebview = false;
							}
						}
					}
				}
			}
			bNetworkBroken = false;
			showMediaController();

			WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				wifiLock = wifiManager.createWifiLock(
						WifiManager.WIFI_MODE_FULL_HIGH_PERF,
						"WIFI_MODE_FULL_HIGH_PERF");
				wifiLock.acquire();
			}
		}
		else if(mIsAirplaneEnabled){
			stopPlayerandFinishActivity();
		}else{
			NetworkBroken();
		}

		// The HDMI observer is set up on each resume, and a connected display is reported to the
		// listener.
		HDMIObserver.getInstance(getActivity()).init();
		if(CommonUtils.getHdmiState())
		{
			hdmiListener.actionOnHdmiPlugged();
		}
	}

	/**
	 * Switches to a new request: it clears the path, rebinds videoReceiver to the new IntentInfo
	 * action, drops any player and rearms the timeout. It returns right after unregistering when
	 * the IntentInfo extra is missing.
	 */
	public void onNewIntent(Intent intent) {
		MsvLog.v(TAG, "Player onNewIntent");
		mLayoutLoading.setVisibility(View.VISIBLE);

		mstrVideoPath = "";
		localBM.unregisterReceiver(videoReceiver);
		String strIntentInfo = intent.getExtras().getString("IntentInfo");
		MsvLog.v(TAG, "strIntentInfo=" + strIntentInfo);
		if (strIntentInfo == null) {
			MsvLog.e(TAG, "Could not find IntentInfo in intent");
			return;
		}
		IntentFilter filter = new IntentFilter("com.mmi.VideoInfo" + strIntentInfo);
		localBM.registerReceiver(videoReceiver, filter);

		if (mPlayer != null) {
			stopPlay();
			mBtnPause.setImageResource(R.drawable.ic_action_pause);
			mIsPaused = false;
			bIsVideoPrepared = false;

			mPlayer = null;
		}
		
		if (!mPlayfromVMS) {
			mHandler.postDelayed(rTimeout, 60 * 1000);
		}
	}

	/**
	 * Requests the controls through the base handler (what 1) unless the resume dialog is showing.
	 * While isFromFilter is set, one call is swallowed and the flag is cleared.
	 */
	@Override
	public void showMediaController() {
		if ((mPlayer != null) && !((resumeDlg != null) && resumeDlg.isShowing())) {
			if (!isFromFilter) {
				handler.sendEmptyMessage(1);
			}
			isFromFilter = false;
		}
	}

	/**
	 * Shows the controls and starts a 1 s timer whose task sends what 3 to mAdEventHandler when
	 * ads are on, or to the base handler otherwise. Every call stamps mLastUpdateTime, which
	 * restarts the 3 s auto-hide.
	 */
	@Override
	public void showMediaControllerImpl() {
		mLastUpdateTime = new Date(System.currentTimeMillis());
		if (mLayoutControls.getVisibility() == View.GONE) {
			if (tmTask != null) {
				tmTask = null;
			}
			tmTask = new TimerTask() {

				@Override
				public void run() {
					if(vodPlayUrlObj == null)
						handler.sendEmptyMessage(3);
					else
						mAdEventHandler.sendEmptyMessage(3);
				}
			};

			// The timer is reused across calls; hideControllerImpl cancels it and sets it to null.
			if (mTimer == null) {
				mTimer = new Timer();
			}
			mTimer.schedule(tmTask, 0, 1000);

			// An unknown duration hides the seek bar and clears the time text.
			if (mDuration == 0) {
				mVODPlayerSeekBar.setVisibility(View.GONE);
				mPositionText.setText("");
			}else{
				changeSeekBarVisibilityForAds();
			}
			if(vodPlayUrlObj != null) {
				mBtnPause.setVisibility(View.VISIBLE);
			}
			mLayoutControls.setVisibility(View.VISIBLE);
			mCallback.updateMediaControlsInfo();
			String deviceName = Build.MANUFACTURER;

			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			if(adPlaying){
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_SAME,-1);
			}

			ShowOrHideNav(false, VODPlayerActivity.mDisplayType);
		}
	}

	/**
	 * Unregisters the network receiver and logs stop and close tracking with the position in
	 * seconds, plus a purchase stop when a transaction id and purchase type are set.
	 */
	@Override
	public void onStop() {
		MsvLog.v(TAG, "Player onStop");
		super.onStop();
		unregisterNetworkReceiver();

		if(mVODObject != null && mPlayer != null) {
			long currentOffset = mPlayer.getPosition() / 1000;

			TrackingHelper.trackVideoStopEvent(mVODObject.name, currentOffset);
			TrackingHelper.trackVideoCloseEvent(mVODObject.name);

			if (mTransactionId != null && mPurchaseType != null) {
				HydraAnalytics.getInstance().logFlexViewStreamingStopped(mVODObject, mTransactionId, mPurchaseType, currentOffset);
			}
		}
	}

	/**
	 * Hiding goes through the base handler (what 2), so it can be requested from the timer thread.
	 */
	@Override
	public void hideController() {
		handler.sendEmptyMessage(2);		
	}

	/**
	 * Cancels the tick timer, hides the pause button and controls, and restores the navigation UI.
	 */
	@Override
	public void hideControllerImpl() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			tmTask = null;
		}
		MsvLog.i(TAG,"Inside hideControllerImpl.....................................");
		mBtnPause.setVisibility(View.GONE);
		mLayoutControls.setVisibility(View.GONE);
		ShowOrHideNav(true, VODPlayerActivity.mDisplayType);
	}
	
	/**
	 * Progress is in seconds; during a drag the text shows the dragged time over the total.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mPlayer == null)
			return;

		if (mIsSeeking)
		{
			String timeProgress = DateUtils.formatElapsedTime(progress);
			mPositionText.setText(timeProgress + "/"
					+ DateUtils.formatElapsedTime(mDuration / 1000));
		}

	}

	/**
	 * Drags are refused while seeking is locked, with no player, or while an ad slot is tracked;
	 * the start is kept in ms for the ad checks in onStopTrackingTouch.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		//if seeking locked, don't allow seekbar to be dragged
		if (isSeekLock)
			return;
		if (mPlayer == null)
			return;
		if(savedSlot != null || currentSlot!= null)
			return;
		
		if (seekBar == mVODPlayerSeekBar) {
			mIsSeeking = true;
			startTrackingPosition = seekBar.getProgress() * 1000;
			long currentOffset = mPlayer.getPosition() / 1000;

			if(mVODObject != null) {
				TrackingHelper.trackVideoStopEvent(mVODObject.name, currentOffset);
			}
		}
	}


	/**
	 * Returns the first slot in array order whose end in ms is not before timeStamp, or null when
	 * there is no such slot or no ad info. For example, slots ending at 30 s and 90 s with
	 * timeStamp 45000 give the second slot.
	 */
	private VodUplinkAdSlot getCloestAdPosition(int timeStamp) {
		if(vodPlayUrlObj != null) {
			VodUplinkAdSlot[] slots = vodPlayUrlObj.getAd_info().getSlots();
			int closetSlot = -1;
			for (int i = 0; i < slots.length; i++) {
				int endTime = (int) slots[i].getEnd_time() * 1000;
				if (endTime < timeStamp) {
					continue;
				} else {
					closetSlot = i;
					break;
				}
			}
			if (closetSlot >= 0) {
				return slots[closetSlot];
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * For a forward drag, finds the last slot whose start lies in (startTrackingPosition,
	 * endPosition], stopping at the first slot that starts after endPosition. It stores that slot
	 * in savedSlot and returns its start in ms, or -1; e.g. a drag from 100000 to 400000 over
	 * slots starting at 120 s and 300 s returns 300000.
	 */
	private int getAdPosition(int endPosition){
		if(startTrackingPosition < 0 || endPosition <= startTrackingPosition)
			return -1;
		if(vodPlayUrlObj != null) {
			VodUplinkAdSlot[] slots = vodPlayUrlObj.getAd_info().getSlots();
			int closetSlot = -1;
			for (int i = 0; i < slots.length; i++) {
				int startTime = (int) slots[i].getStart_time() * 1000;
				if(startTime <= endPosition && startTime > startTrackingPosition) {
					closetSlot = i;
				}else if(startTime > endPosition) {
					break;
				}else {
					continue;
				}
			}
			if(closetSlot >= 0) {
				int slotStart = (int) slots[closetSlot].getStart_time() * 1000;
				savedSlot = slots[closetSlot];
				return slotStart;
			}
		}
		return -1;
	}

	/**
	 * Applies a finished drag. A forward drag past an ad start is sent to that ad start, a
	 * backward drag into an ad jumps past the ad's end, and then the player seeks; nothing happens
	 * while a redirected ad slot is still pending.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// if seeking locked, don't allow seekbar to be dragged
		if (isSeekLock)
			return;
		if (mPlayer == null)
			return;

		if(savedSlot != null)
			return;

		if (seekBar == mVODPlayerSeekBar) {
			int currentPostition = seekBar.getProgress() * 1000;
			// With trick mode disabled, a forward drag snaps the bar back to the current position.
			if(trickModeDisabled && currentPostition > startTrackingPosition) {
				seekBar.setProgress((int) mPlayer.getPosition() / 1000);
				mIsSeeking = false;
				return;
			}
			MsvLog.v(TAG, "Seek To "+currentPostition);
			mPingManager.ping(vodPlayUrlObj, UpLynkPingManager.PingEvent.SEEK, currentPostition/1000, startTrackingPosition/1000);

			if(vodPlayUrlObj != null) {
				// Forward drag: savedPosition keeps the requested target so the ad runnable can
				// seek there after the ad.
				if (startTrackingPosition < currentPostition) {
					int startPosition = getAdPosition(currentPostition);
					if (startPosition >= 0) {
						savedPosition = currentPostition;
						adPlaying = true;
						changeSeekBarVisibilityForAds();
						currentPostition = startPosition;
					}
				} else {
					//inside ads
					if(isInAds(currentPostition)){
						adPlaying = false;
						VodUplinkAdSlot curSlot = getCloestAdPosition(currentPostition);
						// The slot end plus 1 s is used, so landing at 310000 in a 300–330 s slot
						// seeks to 331000.
						currentPostition = (int) (curSlot.getEnd_time()*1000 + 1000);
						// Seek to end of ads
						MsvLog.d("DAI rewind into ads", "seek to cloest ads end "+currentPostition);
					}
				}
				// Reset so that the next drag records its own start.
				startTrackingPosition = -1;
			}
			mPlayer.seekTo(currentPostition);
			
			// VMS seeks lock further seeking until buffering reports done through event 6 or 8.
			if (isPlayfromVMS()){
				enaableSeekLock();
			}
			
			// A seek made while paused in VMS counts as resuming in the UI, and the
			// paused-inactivity timeout is dropped.
			if (isPlayfromVMS() && mIsPaused){
				mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
				if(mBtnPause != null)
					mBtnPause.setImageResource(R.drawable.vod_btnpause);
				mIsPaused = false;
			}
			
			long currentOffset = currentPostition / 1000;
			
			if(mVODObject != null) {
				TrackingHelper.trackVideoPlayEvent(mVODObject.name, currentOffset);
			}
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				MsvLog.e(TAG, e);
			}
			
			mIsSeeking = false;
		}
	}

	/**
	 * Resumes the player, restarts the ad runnable and the 30 s bookmark task, and logs a play
	 * event with the position in seconds.
	 */
	@Override
	public void playResume() {
		if (mPlayer != null) {
			if (CommonUtils.isConvivaEnabled(mContext.getApplicationContext())) {
                int sessionID = AppConstants.CONVIVA_SESSION_ID;
            }
			// At position 0 the saved ad-drag state is dropped, so a replay does not carry over a
			// pending redirect.
			if(vodPlayUrlObj != null && mPlayer.getPosition()==0){
				clearDAISavedData();
			}
			mPlayer.resume();
			if (mIsBuffering && mWaitIcon!=null)
				mWaitIcon.setVisibility(View.VISIBLE);

			if(vodPlayUrlObj != null) {
				mAdEventHandler.removeCallbacks(mAdUpdateRunnable);
				mAdEventHandler.postDelayed(mAdUpdateRunnable, 1000);
			}
			
			// Playing again cancels the paused-inactivity timeout.
			if (isPlayfromVMS())
				mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
			
			mBtnPause.setImageResource(R.drawable.vod_btnpause);
			mIsPaused = false;
			mHandler.postDelayed(mUpdateTimeTask, 30000);
			
			long currentOffset = mPlayer.getPosition() / 1000;	
			
			if(mVODObject != null) {
				TrackingHelper.trackVideoPlayEvent(mVODObject.name, currentOffset);
			}
		}
	}

	/**
	 * Pauses playback, stops the bookmark and ad loops, starts the VMS paused-inactivity timeout
	 * and broadcasts a 'pause' bookmark.
	 */
	public void playPause() {
		if (mPlayer != null) {
			long currentOffset = mPlayer.getPosition() / 1000;

			mPlayer.pause();
			if (mIsBuffering && mWaitIcon!=null)
				mWaitIcon.setVisibility(View.GONE);
			mBtnPause.setImageResource(R.drawable.btn_play_vod);
			if(mVODObject != null) {
				TrackingHelper.trackVideoStopEvent(mVODObject.name, currentOffset);
			}

			mIsPaused = true;
			mHandler.removeCallbacks(mUpdateTimeTask);
			
			if (isPlayfromVMS()){
				mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
				mUserInactivityHandler.postDelayed(mUserInactivityInPauseRunnable, mUserInactivtyIntervalInPause);			
			}

			if(vodPlayUrlObj != null) {
				mAdEventHandler.removeCallbacks(mAdUpdateRunnable);
			}

			BroadcastBookmarkInfo("pause");
		}
	}
	
	/**
	 * Stores the current position in seconds into mCurrentOffset.
	 */
	public void setPos() {
		if (mPlayer != null)
		{
			mCurrentOffset = mPlayer.getPosition() / 1000;
		}
	}
	
	/**
	 * Common exit. It stops ad tracking, stores the offset, broadcasts an end or stop bookmark,
	 * releases the player, finishes the activity and logs stop analytics with the offset in
	 * seconds, which is 0 when there is no player.
	 */
	@Override
	public void stopPlayerandFinishActivity() {
		if(vodPlayUrlObj != null) {
			mAdEventHandler.removeCallbacks(mAdUpdateRunnable);
		}

		mIsPaused = false;
		mIsStop = true;
		long currentOffset = 0;
		isStreamingSourceChanged = false;
		if (mPlayer != null) {
			currentOffset = mPlayer.getPosition()/1000;
			mCurrentOffset = currentOffset;
			if (mCurrentOffset == 0)
				mCurrentOffset = -1;
			// A natural completion with the network up resets the offset to 0 and broadcasts
			// 'end'; any other stop broadcasts 'stop' with the position.
			if (mPlayBackComplete && !bNetworkBroken)
			{
				mCurrentOffset = 0;				
				MsvLog.v(TAG, "movie ended");
				BroadcastBookmarkInfo("end");
			}
			else {
				BroadcastBookmarkInfo("stop");
			}

			stopPlay();
			mPlayer = null;
			MsvLog.v(TAG, "MediaPlayer release.");
		}

		if (getActivity() != null )
			getActivity().finish();

		if(mVODObject != null) {
			TrackingHelper.trackVideoStopEvent(mVODObject.name, currentOffset);
			TrackingHelper.trackVideoCloseEvent(mVODObject.name);
		}

		if(mVODObject != null && mTransactionId != null && mPurchaseType != null){
			HydraAnalytics.getInstance().logFlexViewStreamingStopped(mVODObject,mTransactionId, mPurchaseType, currentOffset);
		}
	}
	
	/**
	 * Player callback in which nID is the event and nParam1 and nParam2 are its values. Handling
	 * is posted to mPlayerEventHandler so that views change on that handler's thread.
	 */
	@Override
	public void onPlayerEvent(final int nID, final int nParam1, final int nParam2) {
		mPlayerEventHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (nID) {
					case 2: // media type changed
					{
						switch (nParam1) {
							case 13:
								MsvLog.v(TAG, "OnEvent MEDIATYPE_CHANGED, AVAILABLE_AUDIOVIDEO");
								showAudioWarningMsg(false);
								break;
							case 14:
								MsvLog.v(TAG, "OnEvent MEDIATYPE_CHANGED, AVAILABLE_PUREVIDEO");
								break;
							case 15:
								MsvLog.v(TAG, "OnEvent MEDIATYPE_CHANGED, AVAILABLE_PUREAUDIO");
								if (!mIsPaused) {
									showAudioWarningMsg(true);
								}
								break;
							default:
								break;
						}
					}
					break;

					case 101: // loaded
					{
						// The duration comes from the player in ms. The seek bar works in seconds,
						// and the saved start time is applied only when the duration is known.
						mDuration = mPlayer.getDuration();
						mVODPlayerSeekBar.setVideoLength(mDuration);
						if(mVODObject != null) {
							String duration = DateUtils.formatElapsedTime(mDuration / 1000);
							TrackingHelper.trackVideoOpenEvent(mVODObject.name, duration, "Secure Media");
						}
						MsvLog.v(TAG, String.format("Duration is %s.",
								DateUtils.formatElapsedTime(mDuration / 1000)));

						mVODPlayerSeekBar.setMax((int) (mDuration / 1000));
						if (mDuration > 0)
							mPlayer.seekTo((int) mStartTime);
						mHandler.postDelayed(mUpdateTimeTask, 30000);

					}
					break;

					case 3:
					{
						VODStreamingPlayerFragment.this.onError("", 3);
					}
					break;
					
					case 4: // completion
					{
						// A VMS completion that arrives after an inline error or a bump-off is
						// ignored.
						if(isInlineMsgShown() || isBumpedOff()) {
							if (isPlayfromVMS()) {
								return;
							}
						}

						MsvLog.v(TAG, "EVENTTYPE_COMPLETION");
						mPlayBackComplete = true;
						// With the network down, the completion is recorded but the activity stays
						// open.
						if (bNetworkBroken == true)
							break;
						
						// Looping needs a known duration; it seeks to 0 and clears the completion
						// flag.
						boolean isVideoLooping = mDuration > 0 ? IsVideoLooping() : false;
						
						if (isVideoLooping)
						{
							MsvLog.v(TAG, "VideoLooping is on, restart...");
							mPlayer.pause();
							mPlayBackComplete = false;
							mPlayer.seekTo(0L);
							mPlayer.resume();
							break;
						}
						else
						{
							stopPlayerandFinishActivity();
						}
					}
					break;

					case 6: // buffer status
					{
						MsvLog.v(TAG, "Event BUFFER_STATUS, nParam1: " + nParam1);
						// A value of 99 or more counts as fully buffered. Below that, seeking is
						// locked and a 60 s network-broken check is armed, which is cancelled once
						// buffering completes.
						if (nParam1 >= 99) {
							isSeekLock = false;
							mIsBuffering = false;
							mWaitIcon.setVisibility(View.GONE);
							mHandler.removeCallbacks(rNetworkBroken);
						} else {
							if(mLayoutLoading != null)
							    mLayoutLoading.setVisibility(View.GONE);
							isSeekLock = true;
							mIsBuffering = true;
							mWaitIcon.setVisibility(View.VISIBLE);
							mHandler.postDelayed(rNetworkBroken, 60 * 1000);
						}

						mVODPlayerSeekBar.setSecondaryProgress(nParam1);
					}
					break;

					case 11: // video size changed
					{
						mVideoWidth = nParam1;
						mVideoHeight = nParam2;
						MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSIZECHANGED, width: " + mVideoWidth + " and " + mVideoHeight);
						mCallback.onFragmentEvent(HLSVODFragment.FragmentEventType.VIDEOSIZE_CHANGED, null);
						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
						ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
						if (mVideoWidth != 0 && mVideoHeight != 0) {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								params.width = dm.widthPixels;
								// Portrait keeps the aspect ratio: a 1080 px wide screen showing
								// 1280×720 video gives a height of 1080*720/1280 = 607.
								params.height = params.width * mVideoHeight / mVideoWidth;
								MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSIZECHANGED Portriat width::" + params.width + " and " + params.height);
							} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								params.width = dm.widthPixels;
								params.height = dm.heightPixels;
								MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSIZECHANGED Landscape width::" + params.width + " and " + params.height);
							}
							mSurfaceView.setLayoutParams(params);
						}
					}
					break;

					case 7: // video render start
					{

						if(getActivity() instanceof VODPlayerActivity){
							// A title with purchase type Rented that starts rendering sets the
							// application-wide rented flag.
							if(((VODPlayerActivity)getActivity()).purchaseType.equalsIgnoreCase("Rented")){
								FiosTVApplication.isRentedMovieStreamed = true;
							}
						}

						if (mPlayer != null) {
							mPlayer.queryAudioTrack();
							// The SAP controls appear when the stream has more than one audio
							// track.
							if (mPlayer.getAudioTrackSize() > 1) {
								mCallback.showSAPIconsIfSupported(true);
								mBtnSAP.setVisibility(View.VISIBLE);
							}
						}

						// videoStarted makes the first-render play tracking run only once.
						if (videoStarted){
							long currentOffset = mPlayer.getPosition()/1000;
							if(mVODObject != null) {
								TrackingHelper.trackVideoPlayEvent(mVODObject.name, currentOffset);
								TrackingHelper.trackVODPlaybackInteractionsEvent(mVODObject);
							}
							videoStarted = false;
						}

						long currentPosition = mPlayer.getPosition();
						// The START ping and the ad runnable both begin with the first rendered
						// frame.
						mPingManager.ping(vodPlayUrlObj, UpLynkPingManager.PingEvent.START, currentPosition / 1000);

						if(vodPlayUrlObj != null) {
							mAdEventHandler.removeCallbacks(mAdUpdateRunnable);
							mAdEventHandler.postDelayed(mAdUpdateRunnable, 1000);
						}

						MsvLog.v(TAG, "Event EVENTTYPE_VIDEORENDERSTART");
					}
					break;

					case 8: // video stop buffering
					{
						MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSTOPBUFF");
						mWaitIcon.setVisibility(View.GONE);
						isSeekLock = false;
						mIsBuffering = false;
					}
					break;

					case 12: // video start buffering
					{
						MsvLog.v(TAG, "Event EVENTTYPE_VIDEOSTARTBUFF");
						isSeekLock = true;
						mIsBuffering = true;
						mWaitIcon.setVisibility(View.VISIBLE);
					}
					break;

					case 9: // http request failed
					{
						MsvLog.v(TAG, "OnRequest http download failed");
					}
					break;

					case 10: // closed caption
					{
						mPlayer.selectClosedCaptionType(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus());
						mBtnCC.setVisibility(View.VISIBLE);
					}
					break;
					
					case 21: // break on
					{
						String mErrorCode;
						// The error code depends on whether more than one box is available; the
						// message is added in front of any existing inline text.
						if(VmsMobilityController.getInstance().getAvailableBoxCount() > 1){
							mErrorCode = "9107";
						} else{
							mErrorCode = "9106";
						}

						showInlineMessageOnPlayer(mErrorCode, true);
					}
					break;
					
					case 19: // over the limit
					{
						// Each of these SDK errors is shown and tracked only when no inline
						// message or bump-off is already active.
						if(!isInlineMsgShown() && !isBumpedOff()) {
							showInlineMessageOnPlayer("9107", false);
							String errorMessage = getErrorMsg("9107");
							TrackingHelper.trackDVRStreamingErrors("SDK",
									"9107" + ":" + errorMessage);
							HydraAnalytics.getInstance().logDVRStreamingErrors("SDK",
									"9107", errorMessage);
						}
					}
					break;
					case 20: // server error
					{
						if(!isInlineMsgShown() && !isBumpedOff()) {
							showInlineMessageOnPlayer("VMS_1065", false);
							String errorMessage = getErrorMsg("VMS_1065");
							TrackingHelper.trackDVRStreamingErrors("SDK",
									"VMS_1065" + ":" + errorMessage);
							HydraAnalytics.getInstance().logDVRStreamingErrors("SDK",
									"VMS_1065", errorMessage);
						}
					}
					break;
					case 18: // network disconnect
					{
						if(!isInlineMsgShown() && !isBumpedOff()) {
							showInlineMessageOnPlayer("VMS_1061", false);
							String errorMessage = getErrorMsg("VMS_1061");
							TrackingHelper.trackDVRStreamingErrors("SDK",
									"VMS_1061" + ":" + errorMessage);
							HydraAnalytics.getInstance().logDVRStreamingErrors("SDK",
									"VMS_1061", errorMessage);
						}
						// Logs the quality of the current connection for diagnosis only.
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
					}
					break;
				}
			}
		});
	}

	/**
	 * Codes containing VZM_ are looked up in the VZM table and all others in the VMS table; a
	 * missing entry gives a single space.
	 */
	private String getErrorMsg(String errorCode) {
		FiosError error = null;
		if(errorCode != null && errorCode.contains("VZM_"))
		{
			error = AppUtils.getErrorObjectForVZMRequest(errorCode);
		}else {
			error = AppUtils.getErrorObjectForVMSRequest(errorCode);
		}
		return (error != null ? error.getErrorMessage() :" ");
	}
	/**
	 * Shows an error text over the player with Retry, keeps the last non-zero position in
	 * mCurrentOffset for restartPlayer, and stops playback. It does nothing when the fragment is
	 * detached.
	 */
	public void showInlineMessageOnPlayer(String errorCode, boolean bAppendErrorToEndOfExisting){
		if(this.isDetached() || getActivity()==null)
			return;

		FiosError error = null;
		String errorMsg = "";
		if(errorCode != null && errorCode.contains("VZM_"))
		{
			error = AppUtils.getErrorObjectForVZMRequest(errorCode);
			errorMsg = error.getErrorMessage();
			if (errorCode != null && errorCode.equalsIgnoreCase("VZM_PLAYER_CONNECTION_ERROR"))
			{
				// fall back to a default text when the configured message is empty
				if(errorMsg != null && errorMsg.isEmpty())
				 error.setErrorMessage("Currently experiencing streaming connection issues. Please try again later.");
			}
		}else{
			error = AppUtils.getErrorObjectForVMSRequest(errorCode);
		}

		mWaitIcon.setVisibility(View.GONE);

		// The default text is the message, a newline and then the code; append mode instead puts
		// the message in front of the existing text, without the code.
		errorMsg = error.getErrorMessage() + "\n" + "Error Code:" + error.getErrorCode();

		if(bAppendErrorToEndOfExisting)
			errorMsg = error.getErrorMessage() + mInlineErrorMessageTextView.getText();
		mInlineErrorMessageTextView.setText(errorMsg);
		mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(rNetworkBroken);

		if(mRetryButton != null) {
			mRetryButton.setVisibility(View.VISIBLE);
		}

		long currentOffset = 0;
		if (mPlayer != null)
		{
			currentOffset = mPlayer.getPosition()/1000;
		}
		// A zero position leaves the earlier offset in place.
		if (currentOffset != 0)
			mCurrentOffset = currentOffset;

		MsvLog.i("XMPP ","mCurrentOffset:"+mCurrentOffset);
		stopPlay();
	}

	/**
	 * Only an inline message shown during VMS playback counts.
	 */
	public boolean isInlineMsgShown(){
		if (isPlayfromVMS() && ((mInlineErrorMessageTextView !=null && mInlineErrorMessageTextView.getVisibility() == View.VISIBLE)))
			return true;
		else return false;
	}
	
	/**
	 * Works like showInlineMessageOnPlayer but takes literal text and neither shows Retry nor
	 * stops the player.
	 */
	public void showInlineStringOnPlayer(String errorString, boolean bAppendErrorToEndOfExisting){
		
		mWaitIcon.setVisibility(View.GONE);
		
		String erroMsg = errorString;
		if(bAppendErrorToEndOfExisting)
			erroMsg += mInlineErrorMessageTextView.getText();
		mInlineErrorMessageTextView.setText(erroMsg);
		mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(rNetworkBroken);
	}
	
	/**
	 * Clears the loading view and the network-broken dialog, and cancels both the network-broken
	 * and load timeouts.
	 */
	public void removeNetworkErrorDialog()
	{
		if(mLayoutLoading != null)
			mLayoutLoading.setVisibility(View.GONE);
		ClearNetworkBrokenDlg(true);
		mHandler.removeCallbacks(rNetworkBroken);
		mHandler.removeCallbacks(rTimeout);
	}

	/**
	 * Sends SMBOOKMARK with the URL minus its query, the position in ms, the device id and the
	 * reason; a position at the very end is sent as 0. It is skipped for VMS, for an unknown
	 * duration or without a device id; e.g. movie.m3u8?t=1 is sent as movie.m3u8.
	 */
	public void BroadcastBookmarkInfo(String reason) {
		if ((mDuration == 0) || (isPlayfromVMS()))
			return;
		Date date = new Date(System.currentTimeMillis());
		if (mDeviceID == null)
		{
			MsvLog.v(TAG, "Bookmark is not supported");
			return;
		}

		MsvLog.v(TAG, "@@@@@@@@@@Broadcast Begin@@@@@@@@-" + date);
		long position = mPlayer.getPosition();

		if (position == mDuration)
			position = 0;

		Intent intent = new Intent();
		int nPos = mstrVideoPath.indexOf("?");
		String strURL = mstrVideoPath;
		if (nPos != -1)
			strURL = mstrVideoPath.substring(0, nPos);

		MsvLog.v(TAG, "broadcast URL: " + strURL);

		intent.setAction("SMBOOKMARK");
		intent.putExtra("VideoURL", strURL);
		intent.putExtra("StartTime", position);
		intent.putExtra("DeviceID", mDeviceID);
		intent.putExtra("Reason", reason);
		localBM.sendBroadcast(intent);

		MsvLog.v(TAG, "@@@@@@@@@@Broadcast  End@@@@@@@@");
	}

	/**
	 * Sends SMUPDATESTARTTIME with the same URL form and the device id, unless the duration is
	 * unknown or there is no device id.
	 */
	@Override
	public void BroadCastUpdateStartTime() {
		if (mDuration == 0)
			return;
		Date date = new Date(System.currentTimeMillis());
		if (mDeviceID == null) {
			MsvLog.v(TAG, "Bookmark is not supported");
			return;
		}

		MsvLog.v(TAG, "****Broadcast Begin****-" + date);

		MsvLog.v(TAG, "VideoURL: " + mstrVideoPath);
		MsvLog.v(TAG, "DeviceID: " + mDeviceID);
		Intent intent = new Intent();
		int nPos = mstrVideoPath.indexOf("?");
		String strURL = mstrVideoPath;
		if (nPos != -1)
			strURL = mstrVideoPath.substring(0, nPos);
		
		MsvLog.v(TAG, "broadcast URL: " + strURL);
		
		intent.setAction("SMUPDATESTARTTIME");
		intent.putExtra("VideoURL", strURL);
		intent.putExtra("DeviceID", mDeviceID);
		localBM.sendBroadcast(intent);
		
		MsvLog.v(TAG, "****Broadcast  End****");
	}

	/**
	 * Shows the network-broken message only while no such dialog is stored, and sets
	 * bNetworkBroken. It is skipped for downloaded or VMS playback and when the fragment is not
	 * visible; every call that gets past these checks logs the error.
	 */
	@Override
	public void NetworkBroken() {
		if (VODPlayerActivity.mPlayerType == HLSVODFragment.ePlayerType.VMS_DOWNLODED_PLAYER)// VMS
			return;
		if (this.isDetached() || !this.isVisible() || isPlayfromVMS())
			return;

		String networkBroken = FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.NetworkBroken);
		MsvLog.e(TAG, networkBroken);
		
		if (networkBrokenDlg == null) {
			String videoName = null;
			try
			{
				videoName = mVODObject.product.getBranding();
			}
			catch(NullPointerException e)
			{
				MsvLog.e(TAG,e);
			}
			
			OmniTouchManager.getInstance(mContext).sendOmniTouchEventStreamingVODFailure(videoName, null, networkBroken);
			
			networkBrokenDlg = showMessage(networkBroken);
		}

		bNetworkBroken = true;

		String progName =  getActivity().getIntent().getStringExtra("progName");
		HydraAnalytics.getInstance().logFlexViewStreamingError(mVODObject, progName, "flex view streaming error", networkBroken);
	}

	/**
	 * Stops and releases the player without finishing the activity.
	 */
	public void PlayStop() {
		if (mPlayer != null) {
			stopPlay();

			mPlayer = null;
		}
	}

	/**
	 * Hands the error to the base class, then logs it to both analytics paths with the numeric
	 * code as text; it always returns true.
	 */
	public boolean onError(String message, int what) {
		super.onError(message, what, null);

		MsvLog.v(TAG, "Error message, what is " + what + " message is " + message);

		String progName =  getActivity().getIntent().getStringExtra("progName");
		HydraAnalytics.getInstance().logFlexViewStreamingError(mVODObject, progName, String.valueOf(what), message);
		
		String videoName = null;
		try
		{
			videoName = mVODObject.product.getBranding();
		}
		catch(NullPointerException e)
		{
			MsvLog.e(TAG,e);
		}		
		OmniTouchManager.getInstance(getActivity()).sendOmniTouchEventStreamingVODFailure(videoName, Integer.toString(what), message);
		
		return true;
	}

	public void setVODObject(StreamingItem vodObj) {
		mVODObject = vodObj;
	}

	public void setTransactionId(String transId) {
		mTransactionId = transId;
	}

	public void setPurchaseType(String purchaseType) {
		mPurchaseType = purchaseType;
	}

	public boolean isPlayfromVMS() {
		return mPlayfromVMS;
	}

	public void setPlayfromVMS(boolean playfromVMS) {
		this.mPlayfromVMS = playfromVMS;
	}

	public void setPlayVODContent(boolean isContent) {
		this.mPlayVODContent = isContent;
	}

	/**
	 * mDuration is set here from the recording as stored in Program; playVideoFromVMS later
	 * replaces it with the value from the intent.
	 */
	public void setDVRProgramDetails(Program pgm) {
		program = pgm;
		mDvrId = program.getDvrID();
		mDuration = program.getRecDuration();
	}


	/**
	 * Builds a single-choice quality dialog. Choosing an item stores the resolution and bitrate,
	 * then sends SetStreamingResolutionCmd for the program's channel; program must already be set.
	 */
	public Dialog createqualityOptionsDialog(String[] items, int checkedItemValue) {		

		qualityDialogBuilder = new AlertDialog.Builder(getActivity());

		qualityDialogBuilder.setTitle(mContext.getResources().getString(R.string.video_settings).toUpperCase())
		.setSingleChoiceItems(items, checkedItemValue, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				VMSUtils.setResolutionAndBitrate(which);

				SetStreamingResolutionCmd cmdResolution = new SetStreamingResolutionCmd(VODStreamingPlayerFragment.this, program.getChannelNumber(), 0, true);
				cmdResolution.execute();
			}
		});
		qualityDialogBuilder.setNegativeButton(
				mContext.getResources().getString(R.string.btn_str_cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		return qualityDialogBuilder.create();
	}

	/**
	 * Stores the chosen audio language and sends SetStreamingResolutionCmd for the recording id.
	 */
	@Override
	public void changeAudioLang(int langIndex) {
		VMSUtils.setAudioLanguage(langIndex);
		SetStreamingResolutionCmd cmdResolution = new SetStreamingResolutionCmd(this, 0, mDvrId, false);
		cmdResolution.execute();
	}

	/**
	 * Jumps ahead by SEEK_TIME, or to 2 s before the end when less than SEEK_TIME remains; it does
	 * nothing while seeking is locked. VMS seeks lock further seeking, and a seek made while
	 * paused shows as playing.
	 */
	public void forward() {
		if ( isSeekLock )
			return;

		if(isPlayfromVMS()){
			enaableSeekLock();
		}

		if (mPlayer != null) 
		{
			mCurrentTime = mPlayer.getPosition();
			mDuration = mPlayer.getDuration();
		}

		if ( mCurrentTime < mDuration ) 
		{
			long leftTime = mDuration - mCurrentTime;
			long nSeekTime = 0;
			
			nSeekTime = SEEK_TIME;
			// For example, a duration of 600000 and a position of 590000 leave 10000; if SEEK_TIME
			// is larger, the jump is 8000 and the seek goes to 598000.
			if ( leftTime < SEEK_TIME ) 
			{
				nSeekTime = leftTime - 2000;
			}
			if ( nSeekTime > 0 ) 
			{
				long seekPosition = nSeekTime + mCurrentTime;
				if (mPlayer != null)
				{
					mPlayer.seekTo(seekPosition);

					if (isPlayfromVMS() && mIsPaused){
						mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
						if (mBtnPause != null)
							mBtnPause.setImageResource(R.drawable.vod_btnpause);
						mIsPaused = false;
					}					
				}
			}
		}		
	}

	/**
	 * Jumps back by SEEK_TIME, or to the 1 s mark when the position is earlier than SEEK_TIME; it
	 * does nothing while seeking is locked.
	 */
	public void rewind() {
		long nSeekTime = 0;
		if ( isSeekLock )
			return;
		
		if (isPlayfromVMS())
			enaableSeekLock();
			
		nSeekTime = SEEK_TIME;
		if ( mPlayer != null ) {
			mCurrentTime = mPlayer.getPosition();
			mDuration = mPlayer.getDuration();
		}
		// For example, a position of 5000 below SEEK_TIME gives a jump of 4000 and a seek to 1000;
		// at 1000 or earlier the jump is not positive and no seek happens.
		if ( (int) mCurrentTime < SEEK_TIME ) 
		{
			nSeekTime = (int) mCurrentTime - 1000;
		}
		if ( nSeekTime > 0 ) 
		{
			long seekPosition = mCurrentTime - nSeekTime;
			if (mPlayer != null) 
			{
				mPlayer.seekTo(seekPosition);
			
				if (isPlayfromVMS() && mIsPaused){
					mUserInactivityHandler.removeCallbacks(mUserInactivityInPauseRunnable);
					mBtnPause.setImageResource(R.drawable.vod_btnpause);
					mIsPaused = false;
				}				
			}
		}
	}
	@Override
	public void onCommandSuccess(Command command) {
		if ( command instanceof SetStreamingResolutionCmd )
		{
			
		}
	}

	@Override
	public void onCommandError(Command command, Exception ex) {
		if ( command instanceof SetStreamingResolutionCmd )
		{
			
		}

	}
	
	/**
	 * Restarts the inactivity countdown, if the handler exists, by removing and reposting the
	 * callback.
	 */
	public void resetUserInactivityHandlerInstance()
	{
		if (mUserInactivityHandler != null)
		{
			mUserInactivityHandler.removeCallbacks(mUserInactivityRunnable);
			mUserInactivityHandler.postDelayed(mUserInactivityRunnable, mUserInactivtyInterval);
		}
	}

	/**
	 * A non-null value turns on ad handling across the fragment; the ping manager's failed-request
	 * flag is also cleared.
	 */
	public void setVodPlayUrlObj(VodPlayUrlObj vodPlayUrlObj) {
		this.vodPlayUrlObj = vodPlayUrlObj;
		if(mPingManager != null) {
			mPingManager.setRequestFailed(false);
		}

	}

	/**
	 * Pads the right side of the controls and seek bar by the navigation-bar height, or by the
	 * default dimension when that height is 0; false removes the padding.
	 */
	public void updatePlayerSettingsView(boolean add_bar_padding) {
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && (!AppUtils.isKindleTablet(mContext))) {
				int height = 0;
				height = getNavigationBarHeight();

				int default_height = 0;
				if(mPlayerControllerView != null){
					default_height = getResources().getDimensionPixelSize(R.dimen.activity_nav_bar_height);
					if(add_bar_padding) {
						if (height==0) {
							mPlayerControllerView.setPadding(0, 0, default_height, 0);
						}else{
							mPlayerControllerView.setPadding(0, 0, height, 0);
						}
					}else {
						mPlayerControllerView.setPadding(0, 0, 0, 0);
					}
				}

				if(mSeekbarParentView != null){
					if(add_bar_padding) {
						if (height==0) {
							mSeekbarParentView.setPadding(0, 0, default_height, 0);
						}else{
							mSeekbarParentView.setPadding(0, 0, height, 0);
						}
					}else {
						mSeekbarParentView.setPadding(0, 0, 0, 0);
					}
				}
			}
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * With true, sets the tablet controller to wrap its content and pads its bottom by the
	 * navigation-bar height or the fixed fallback; false leaves the layout as it is.
	 */
	public void updatePlayerControllerViewForTablet(boolean showSettings) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && (!AppUtils.isKindleTablet(mContext))) {
				if(mPlayerControllerView != null){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerControllerView.getLayoutParams();
					if (showSettings) {
						int height = 0;
						height = getNavigationBarHeight();

						params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;

						if (height>0) {
							mPlayerControllerView.setPadding(10, 10, 10, height);
						} else
							mPlayerControllerView.setPadding(10, 10, 10, mBottomPaddginfForPlayerControllerView);

						mPlayerControllerView.setLayoutParams(params);
					}
				}
			}
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * Reads the platform's landscape navigation-bar dimension by name and returns 0 when it does
	 * not exist.
	 */
	public int getNavigationBarHeight() {
		int height = 0;
		try {
			int resourceId = FiosTVApplication.getAppContext().getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
			height = 0;
			if (resourceId > 0) {
				height = getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			MsvLog.e(TAG, e);
		}
		MsvLog.e(TAG, "Navigation Bar Height : " + height);
		return height;
	}

	/**
	 * Request code 100 marks a return from the ad web view; any other result clears that mark.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100){
			backFromDAIWebview = true;
		}else{
			backFromDAIWebview = false;
		}
	}

	/**
	 * Drops all drag and slot state used for ad redirection.
	 */
	public void clearDAISavedData() {
		savedPosition = -1;
		savedSlot = null;
		startTrackingPosition = -1;
		currentSlot = null;
	}

	/**
	 * Connectivity receiver for non-VMS playback. Losing the network shows the broken message;
	 * regaining it dismisses that dialog and resumes, restarts or offers to resume, following the
	 * same rules as onResume.
	 */
	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isPlayfromVMS())
			{
				return;
			}
			
			if(!isOnline()){
				NetworkBroken();

			}else{

				if(networkBrokenDlg != null && networkBrokenDlg.isShowing()){
					networkBrokenDlg.dismiss();
					networkBrokenDlg = null;
				}

				if( !pm.isScreenOn() || km.inKeyguardRestrictedInputMode()) {
					if(mstrVideoPath != null && mstrVideoPath.length() > 0) {
						if(mDuration==0 && mStartTime==0){
							if (mPlayer != null) {
								playResume();	
							}else{
								playVideo(mstrVideoPath);
							}
						}else {
							showResumeDlg();
						}
					}
				}else if (km.inKeyguardRestrictedInputMode()) {
					MsvLog.v(TAG, "locked.");
				} else {
					MsvLog.v(TAG, "mPlayer " + mPlayer);
					if (bAppStopped == false)
					{
						MsvLog.v(TAG, "CALLING mPlayer restart" + mPlayer);
						if(mstrVideoPath != null && mstrVideoPath.length() > 0) {
							if(mDuration==0 && mStartTime==0){
								if (mPlayer != null) {
									playResume();		
								}else{
									playVideo(mstrVideoPath);
								}
							}else {
								showResumeDlg();
							}
						}
					}
				}
			}
		}	
	};

	/**
	 * Registered in onResume and removed in onStop.
	 */
	private void registerNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(networkStateReceiver, intentFilter);
	}

	/**
	 * unregisterReceiver throws when the receiver is not registered; that failure is ignored here.
	 */
	private void unregisterNetworkReceiver() {
		try{
			getActivity().unregisterReceiver(networkStateReceiver);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Resizes the player output: portrait uses half the screen height and landscape the full
	 * screen. The stored aspect ratio is used in place of the reported video size when both its
	 * parts are non-zero.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mPlayer == null){
			super.onConfigurationChanged(newConfig);
			return;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPlayer.setDisplaySize(metrics.widthPixels, metrics.heightPixels/2);

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPlayer.setDisplaySize(metrics.widthPixels, metrics.heightPixels);

		}
		int aspect_w = mVideoWidth;
		int aspect_h = mVideoHeight;
		
		if(m_nWidthOfAspectRatio != 0 && m_nHeightOfAspectRatio != 0) {
			aspect_w = m_nWidthOfAspectRatio;
			aspect_h = m_nHeightOfAspectRatio;
		} 
		mPlayer.updateVideoAspectRatio(aspect_w, aspect_h);
		ViewGroup.LayoutParams lp = imageVw.getLayoutParams();
		lp.height = 10;
		lp.width = 10;
		imageVw.setLayoutParams(lp);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Creates the listener once and subscribes it to signal-strength changes.
	 */
	public void registerPhoneStateListener(){
		if (mPhoneStateListener == null)
			mPhoneStateListener = new PhoneSignalStrengthReceiver();
		telephonyManager = (TelephonyManager)FiosTVApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	/**
	 * Needs telephonyManager, which registerPhoneStateListener sets.
	 */
	public void unRegisterPhoneStateListener(){
		telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	/**
	 * VMS-only receiver. A source change makes the next Retry show the source message, and
	 * app-transition events toggle Retry.
	 */
	public  BroadcastReceiver mStreamingSourceChangeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isPlayfromVMS()) {
				return;
			}
			if (intent != null && intent.getAction()!= null && intent.getAction().equals("Streaming_Source_Changed")) {
				MsvLog.d(TAG,"In mStreamingSourceChangeBroadcastReceiver");
				MsvLog.d(TAG,"In mStreamingSourceChangeBroadcastReceiver: Count:"+ VmsMobilityController.getInstance().getAvailableBoxCount());
				isStreamingSourceChanged = true;
			}
			else if(intent != null && intent.getAction()!= null && intent.getAction().equals("com.jalrotor.appcollection.apptransitioning.action.evt"))
			{
				int transitionType = intent.getIntExtra("evt_type", -1);
				MsvLog.d(TAG,"In IS_APP_TRANSITING_EVT_BROADCAST_ACTION: transitionType:"+transitionType);
				// Type 1 turns a visible Retry INVISIBLE and shows a message; type 2 restores
				// Retry only when it is INVISIBLE, the state type 1 leaves.
				if (transitionType == 1){

					// transition started: show the message and hide retry
					if(mRetryButton != null)
					{
						if(mRetryButton.getVisibility() == View.VISIBLE)
						{
							FiosError error = AppUtils.getErrorObject("FM0128");
							String errorMsg = error.getErrorMessage();
							if (mInlineErrorMessageTextView != null) {
								mInlineErrorMessageTextView.setText(errorMsg);
								mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
							}

							mRetryButton.setVisibility(View.INVISIBLE);
						}
					}
				}else if (transitionType == 2)
				{
					// transition ended: show retry again
					if(mRetryButton != null)
					{
						if(mRetryButton.getVisibility() == View.INVISIBLE)
						{
							mRetryButton.setVisibility(View.VISIBLE);
							FiosError error = AppUtils.getErrorObject("FM0129");

							String errorMsg = error.getErrorMessage();
							if (mInlineErrorMessageTextView != null) {
								mInlineErrorMessageTextView.setText(errorMsg);
								mInlineErrorMessageTextView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * The OK button of the source-change dialog ends playback.
	 */
	private ResultReceiver streamingSourceChanged = new ResultReceiver(null){
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			if (resultCode == AppConstants.POSITIVE_BUTTON_CLICKED) {
				stopPlayerandFinishActivity();
			}
		}
	};
	
	
    /**
     * From API 33 the receiver is registered as not exported, so only broadcasts from within the
     * app reach it.
     */
    private void registerStreamingSourceChangeReceiver() {
		IntentFilter streamingSourcechangedIntentFilter = new IntentFilter();
		streamingSourcechangedIntentFilter.addAction("Streaming_Source_Changed");
		streamingSourcechangedIntentFilter.addAction("com.jalrotor.appcollection.apptransitioning.action.evt");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(mStreamingSourceChangeBroadcastReceiver, streamingSourcechangedIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(mStreamingSourceChangeBroadcastReceiver, streamingSourcechangedIntentFilter);
	}
	
	/**
	 * Picks the message according to whether more than one box is available and the source is not
	 * Cloud, then shows it with OK wired to streamingSourceChanged.
	 */
	private void showStreamingSourceMsg(){			
		
		String StreamSource =FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
		MsvLog.d(TAG," In showStreamingSourceMsg:"+StreamSource);
		int count = VmsMobilityController.getInstance().getAvailableBoxCount();
		FiosError error = null;
		if(count > 1 && StreamSource != null && !StreamSource.equalsIgnoreCase("Cloud")) {
			error = AppUtils.getErrorObject("FM0046");
		}
		else{
			error = AppUtils.getErrorObject("FM0045");
		}
		String content = error.getErrorMessage();
		CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, streamingSourceChanged, null, content,
				0, FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.btn_str_OK),
				null, null, false, true, FiosTVApplication.getActivityContext());
	}

	/**
	 * Clears any pending tick first, so only one position update is ever queued.
	 */
	private void startUpdatePosTimer() {
		stopUpdatePosTimer();
		updatePosHandler.sendEmptyMessageDelayed(UPDATEPOS_TIMER, UPDATEPOS_INTERVAL);
	}
	private void stopUpdatePosTimer() {
		updatePosHandler.removeMessages(UPDATEPOS_TIMER);
	}
	/**
	 * Each tick queues the next one first, then sends the position in seconds with the recording
	 * id, so updates repeat every 270 s until stopUpdatePosTimer runs.
	 */
	private Handler updatePosHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			startUpdatePosTimer();
			if(mPlayer != null)
			{
				UpdatePlaybackPosCmd cmd = new UpdatePlaybackPosCmd(VODStreamingPlayerFragment.this, mDvrId
						, (int)(mPlayer.getPosition()/1000));
				cmd.execute();
			}
		}
	};

}
