/*
 * Adapts a VzmApi-based player to the PlayerWrapper interface, forwarding playback commands and
 * translating the player's results into listener event codes. init obtains the shared VzmApi and
 * registers a local broadcast receiver for player events. play starts the stream, sends a
 * follow-up command and, only if both succeed, starts a keep-alive loop on a Handler. Each loop
 * tick executes a KeepAliveCmd and reschedules itself, and every third tick samples the stream
 * position and caches it as the fallback for getPosition. stop and destroyPlayer cancel the
 * pending tick; destroyPlayer also unregisters the receiver.
 */
package com.jalrotor.appcollection.mm.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.CCPrefManager;
import com.jalrotor.appcollection.ui.view.FiOSTypefaceManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.KeepAliveCmd;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.qualelia.playerapi.SMMediaPlayer;
import com.pelvatix.VzmApi;
import com.pelvatix.VzmCaptionParameters;
import com.pelvatix.VzmException;
import com.pelvatix.VzmStreamPosition;

import java.net.MalformedURLException;

public class VMSPlayerWrapper implements PlayerWrapper {
	private static final String TAG = VMSPlayerWrapper.class.getName();
	private VzmApi mVzmApi;
	private Context context;
	/**
	 * 90000 ms is 90 seconds between keep-alive ticks.
	 */
	private final int POLLING_INTERVAL = 90000; // 1 and half minute
	/**
	 * The only message code the polling loop posts; stopVMSPolling removes messages with this
	 * code, so rescheduling never leaves two loops running.
	 */
	private final int POLLING_VMS = 1;
	private PlayerEventReceiver mPlayerEventReciever = null;
	/**
	 * The audio track list is fixed at these two names; no query to the player backs it.
	 */
	public final int TOTAL_AUDIO_LANGUAGE = 2;
	public final String[] AUDIO_LANG = {"English", "Spanish"};
	/**
	 * Last nonzero position sampled by the polling loop, returned by getPosition when the player
	 * reports zero or fails.
	 */
	private long mLastCurrentPosition = 0;
	/**
	 * Tick counter for the polling loop; play sets it to 2 and startVMSPolling increments it
	 * before testing divisibility by 3. The first call after play reaches 3 and samples at once,
	 * then ticks 6, 9 and so on sample, which is every 270 seconds.
	 */
	private long mRandomNumber = 0;
	private PlayeEventListener mListener = null;

	@Override
	public void init(Context applicationContext, String initData) {
		// mVzmApi and context are set only here, so init must run before the playback, caption and
		// position methods.
		mVzmApi = VzmApi.getInstance(applicationContext);
		context = applicationContext;
		mPlayerEventReciever = new PlayerEventReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.vzm.player.event");
		// The receiver stays registered with this context until destroyPlayer unregisters it.
		LocalBroadcastManager.getInstance(context).registerReceiver(mPlayerEventReciever, intentFilter);
	}

	@Override
	public void play(String videoPath, final SurfaceView playerView, long duration, long Time, int offset) throws MalformedURLException {
		MsvLog.d("VMPLayer", "play: Time" + (System.currentTimeMillis()));
		// Stays true only if vzmPlayerStart returns without throwing; any caught exception skips
		// the follow-up command and the polling loop.
		boolean preparedSuceed = true;
		try {
			// Time is narrowed to int, so a value above Integer.MAX_VALUE wraps before reaching
			// the player.
			mVzmApi.vzmPlayerStart(videoPath, offset, duration, 0, playerView, null, (int) Time);
		} catch (VzmException.VzmVmsUnavailableException vmsunavail) {
			MsvLog.e("VMPLayer", "Exception = " + vmsunavail.getMessage());
			preparedSuceed = false;
		} catch (VzmException.VzmDevIntegrityFailureException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		} catch (VzmException.VzmNoRightsAvailableException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		} catch (VzmException.VzmRightsExpiredException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		} catch (VzmException.VzmInvalidParamException e) {
			preparedSuceed = false;
			// For an invalid parameter the listener gets error event 3 after 100 ms on the polling
			// handler rather than during play; a non-null listener must be set by then.
			handler.postDelayed(new Runnable() {
				public void run() {
					mListener.onPlayerEvent(3 /* Error */, 0, 0);
				}
			}, 100);
		} catch (VzmException.VzmDeviceNotRegistered e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		} catch (VzmException.VzmDtcpCertCorrupt e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		} catch (VzmException.VzmImproperUrlException e) {
			preparedSuceed = false;
			// An improper URL produces the same delayed error event 3; the other failure cases
			// only log.
			handler.postDelayed(new Runnable() {
				public void run() {
					mListener.onPlayerEvent(3 /* Error */, 0, 0);
				}
			}, 100);

		} catch (VzmException.VzmMaxResolutionExceededException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			preparedSuceed = false;
		}
		MsvLog.d("VMPLayer", "play: Time1" + (System.currentTimeMillis()));
		boolean sendCommandSucceed = true;
		if (preparedSuceed) {

			try {
				// The same command 4 that resume sends is issued once the stream has started;
				// polling depends on it succeeding.
				mVzmApi.vzmPlayerSendCommand((short) 4, 0);
			} catch (VzmException.VzmRightsExpiredException exr) {
				Message msg = new Message();
				msg.obj = "VMS_1054";
				// Rights expiry is the only failure here shown to the user, through a dialog on
				// the activity context from FiosTVApplication; the message object carries the
				// string set just above.
				VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), exr, msg, false);
				sendCommandSucceed = false;
			} catch (VzmException.VzmInvalidActionException e) {
				sendCommandSucceed = false;
				MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			} catch (Exception e) {
				sendCommandSucceed = false;
				MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
			}
			MsvLog.d("VMPLayer", "play: Time3" + (System.currentTimeMillis()));

			if (sendCommandSucceed) {
				// Seeds the counter so the increment in startVMSPolling makes it 3 and the first
				// call samples the position immediately.
				mRandomNumber = 2;
				startVMSPolling();
			}
		}
	}

	@Override
	public void stop() {
		try {
			// Command 1 is sent, and polling is cancelled below whether or not the command threw.
			mVzmApi.vzmPlayerSendCommand((short) 1, 0);
		} catch (VzmException.VzmRightsExpiredException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
		stopVMSPolling();
	}

	@Override
	public void resume() {
		try {
			mVzmApi.vzmPlayerSendCommand((short) 4, 0);
		} catch (VzmException.VzmRightsExpiredException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
		// Reports event 108, which onPlayerEvent forwards to the listener as 8, even if the
		// command above failed.
		onPlayerEvent(108, 0, 0);
	}

	@Override
	public void notifySurfaceChanged() {

	}

	@Override
	public void pause() {
		try {
			// Polling is left running, so keep-alive ticks continue while paused.
			mVzmApi.vzmPlayerSendCommand((short) 2, 0);
		} catch (VzmException.VzmRightsExpiredException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
	}

	@Override
	public void queryCCTrack() {

	}

	@Override
	public String getCCTrackDisplay(int id) {
		return null;
	}

	@Override
	public void selectCCTrack(int id) {

	}

	@Override
	public int getCCTrackID(int id) {
		return 0;
	}

	@Override
	public boolean getCCTrackPlaying(int id) {
		return false;
	}

	@Override
	public int getCCTrackSize() {
		return 0;
	}



	@Override
	public void queryAudioTrack() {

	}

	@Override
	public void enableClosedCaption(boolean enable) {
		try {
			String[] languages = mVzmApi.vzmPlayerGetCaptionLanguages();
			// With two or more caption languages the first is passed explicitly; with null, none
			// or one, null is passed. For example ["en","es"] sends "en", while ["en"] sends null.
			if (languages != null && languages.length > 1) {
				mVzmApi.vzmPlayerSetCaptions(enable, languages[0], false);
			} else {
				mVzmApi.vzmPlayerSetCaptions(enable, null, false);
			}
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmInvalidParamException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmLanguageNotAvailableException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
		// Styling is applied only when enabling, and even if setting captions threw one of the
		// caught exceptions.
		if(enable) {
			setCCSettingOnPlayer();
		}

	}

	/**
	 * In case of CC is enable than update the closed caption figure as per the user prefrence.
	 */
	private void setCCSettingOnPlayer() {
		// Each caption setting is read from the stored preferences on every call, so a change made
		// elsewhere takes effect the next time captions are enabled.
		CCPrefManager ccPrefManager = new CCPrefManager(context);
		VzmCaptionParameters vzmCaptionParameters = new VzmCaptionParameters();
		vzmCaptionParameters.backgroundColor = ccPrefManager.getCcBgColorVal();
		vzmCaptionParameters.backgroundOpacity = (short) ccPrefManager.getCcBgOpacityVal();
		vzmCaptionParameters.fontColor = ccPrefManager.getCcTextColorVal();
		vzmCaptionParameters.fontEdgeType = ccPrefManager.getCcEdgeTypeVal();
		vzmCaptionParameters.fontEdgeType = ccPrefManager.getCcEdgeTypeVal();
		vzmCaptionParameters.fontOpacity = (short) ccPrefManager.getFontOpacityVal();
		// The stored text size is divided by 13 to give the player's float scale; a stored 26
		// yields 2.0.
		vzmCaptionParameters.fontSize = ccPrefManager.getCcTextSizeVal() / 13f;
		vzmCaptionParameters.font = FiOSTypefaceManager.obtaintTypeface(context, ccPrefManager.getCcFontVal());
		// Only invalid-action and invalid-parameter exceptions are caught; anything unchecked
		// propagates out through enableClosedCaption.
		try {
			mVzmApi.vzmPlayerSetCaptionParameters(vzmCaptionParameters);
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmInvalidParamException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
	}

	@Override
	public void selectClosedCaptionType(boolean hasHearingImpairment) {

	}

	@Override
	public void destroyPlayer() {
		// context and the receiver are nulled right after, so a second destroyPlayer call skips
		// the unregister.
		if (context != null && mPlayerEventReciever != null)
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mPlayerEventReciever);
		mPlayerEventReciever = null;
		context = null;
		// Cancels the pending tick; the handler keeps any error runnable already posted by play.
		stopVMSPolling();
	}

	/**
	 * Set the height and width of player
	 *
	 * @param width = width of the surfaceview
	 * @param height = height of the surfaceview
	 */
	@Override
	public void setDisplaySize(int width, int height) {
		try {
			mVzmApi.vzmSetDisplaySize(width, height);
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
	}

	@Override
	public void setPlayerListner(PlayeEventListener listner) {
		this.mListener = listner;
	}

	@Override
	public long getPosition() {
		long postion = 0;
		try {
			postion = mVzmApi.vzmGetStreamPosition().currentTime;
		} catch(VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
		// A zero or failed read falls back to the cached sample; if polling cached 5000 and the
		// player now reports 0, 5000 is returned. Before any sample the fallback is 0.
		return (postion==0) ? mLastCurrentPosition : postion;
	}

	@Override
	public void setDisplay(SurfaceView playerView) {
		try {
			mVzmApi.vzmSetDisplay(playerView);
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
	}

	@Override
	public long getDuration() {
		long duration = 0;
		try {
			// endTime of the stream position; 0 when the read fails.
			duration = mVzmApi.vzmGetStreamPosition().endTime;
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
		return duration;
	}

	@Override
	public void updateVideoAspectRatio(int videoHeight, int videoWidth) {

	}

	@Override
	public void setVideoPath(String path) {
	}

	@Override
	/**
	 * Player support two audio so if desried audio is audio is not there than by default audio with index as zero.
	 */
	public String getAudioTrackDisplay(int id) {
		// Ids 0 and 1 give English and Spanish; id 2 or higher gives English. A negative id passes
		// the check and throws ArrayIndexOutOfBoundsException.
		if(TOTAL_AUDIO_LANGUAGE>id) {
			return AUDIO_LANG[id];
		}
		return AUDIO_LANG[0];
	}

	@Override
	public int getAudioTrackID(int id) {
		return id;
	}

	@Override
	public int getAudioTrackSize() {
		return TOTAL_AUDIO_LANGUAGE;
	}

	@Override
	public void seekTo(long to) {
		try {
			// Seeking is command 8 with the target passed as the command's second argument.
			mVzmApi.vzmPlayerSendCommand((short) 8, to);
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (VzmException.VzmRightsExpiredException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
	}

	@Override
	public void selectAudioTrack(int id) {

	}

	@Override
	public int getStartTime() {
		try {
			// startTime as reported by the player; 0 is returned when the read throws.
			return mVzmApi.vzmGetStreamPosition().startTime;
		} catch (VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		}
		return 0;
	}

	@Override
	public String getVideoPath() {
		return null;
	}

	@Override
	public void setCDNCookie(String cookieName, String cookieValue, String domain, String protocol, String url) {

	}
    @Override
    public Object getPlayer() {
        try {
             // Only invalid-action is caught; other exceptions propagate to the caller.
             return mVzmApi.vzmGetPlayerInstance();
        } catch (VzmException.VzmInvalidActionException e) {
            MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
        }
        return null;
    }

	@Override
	public void setVoRequestListner(SMMediaPlayer.onVOEventListener videoEventVOListner) {

	}

	@Override
	public void initDisneyPlayerSDK(Context activity, String playerId, SurfaceHolder holder, RelativeLayout playerHolder, PlayeEventListener listener) {

	}

	@Override
	public void initESPNPlayerSDK(Activity activity, String playerId, PlayeEventListener listner) {}

	/**
	 * Call VMS polling for continue streaming.
	 */
	private void startVMSPolling() {
		// Removing the pending tick first keeps a single loop when play or the handler calls this
		// again.
		stopVMSPolling();
		// The next tick is scheduled before sampling, so the loop continues even if the position
		// read below fails.
		handler.sendEmptyMessageDelayed(POLLING_VMS, POLLING_INTERVAL);
		mRandomNumber++;
		// Two out of every three ticks return here without touching the player.
		if (mRandomNumber % 3 != 0) {
			return;
		}
		long currentPosition = 0;
		try {
			VzmStreamPosition vzmStreamPosition = mVzmApi.vzmGetStreamPosition();
			currentPosition = vzmStreamPosition.currentTime;
			// Each sampled tick with a positive position adds one to ReviewSolicitor's live TV
			// streaming counter.
			if(currentPosition > 0)
				ReviewSolicitor.getInstance().increaseLiveTvStreamingCounter(context);
			MsvLog.d(TAG, "Total duration in start:" + vzmStreamPosition.startTime);
			MsvLog.d(TAG, "Total duration in current:" + vzmStreamPosition.currentTime);
			MsvLog.d(TAG, "Total duration in end:" + vzmStreamPosition.endTime);
		} catch(VzmException.VzmInvalidActionException e) {
			MsvLog.e("VMPLayer", "Exception = " + e.getMessage());
		} catch (Exception e) {
		}
		// A zero or failed sample leaves the previous cached position in place.
		if(currentPosition!=0) {
			mLastCurrentPosition = currentPosition;
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the wrapper, so ticks
	 * and play's delayed error runnables run on that thread. Posted runnables run their own
	 * callback, so only the polling messages reach handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The keep-alive runs before rescheduling, so every 90-second tick sends one
			// KeepAliveCmd.
			new KeepAliveCmd(null).execute();
			startVMSPolling();
		}
	};

	private void stopVMSPolling() {
		handler.removeMessages(POLLING_VMS);
	}

	// Maps a player event code to the listener's event code
	private void onPlayerEvent(int event, int param1, int param2) {
		// Events are dropped while no listener is set.
		if(mListener == null) {
			return;
		}
		if (event == 101) {
			mListener.onPlayerEvent(1, param1, param2);
		} else if (event == 102) {
			// Event 102 forwards as 2 only for sub-codes 103, 104 and 105, which become 15, 14 and
			// 13; any other sub-code, and any event code not listed below, is dropped.
			switch (param1) {
				case 103:
					mListener.onPlayerEvent(2, 15, param2);
					break;
				case 104:
					mListener.onPlayerEvent(2, 14, param2);
					break;
				case 105:
					mListener.onPlayerEvent(2, 13, param2);
					break;
				default:
					break;
			}
		} else if (event == 0) {
			mListener.onPlayerEvent(3, param1, param2);
		} else if (event == 5) {
			mListener.onPlayerEvent(4, param1, param2);
		} else if (event == 3) {
			mListener.onPlayerEvent(5, param1, param2);
		} else if (event == 106) {
			mListener.onPlayerEvent(6, param1, param2);
		} else if (event == 2) {
			mListener.onPlayerEvent(11, param1, param2);
		} else if (event == 107) {
			mListener.onPlayerEvent(7, param1, param2);
		} else if (event == 108) {
			mListener.onPlayerEvent(8, param1, param2);
		} else if (event == 109) {
			mListener.onPlayerEvent(12, param1, param2);
		} else if (event == 201) {
			mListener.onPlayerEvent(9, param1, param2);
		} else if (event == 110) {
			mListener.onPlayerEvent(10, param1, param2);
		} else if (event == 1) {
			mListener.onPlayerEvent(16, param1, param2);
		} else if (event == 4) {
			mListener.onPlayerEvent(17, param1, param2);
		}

	}

	class PlayerEventReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts arriving before a listener is set are ignored.
			if(mListener == null) {
				return;
			}

			if (intent.getAction().equals("com.vzm.player.event")) {
				// A missing extra defaults to play-complete, so an intent without it reaches the
				// listener as event 4.
				int mEvent = intent.getIntExtra("com.vzm.extras.events", VzmApi.RESULT_VZM_PLAY_COMPLETE);
				MsvLog.d("VMS_player", "event:" + mEvent);
				if (mEvent == VzmApi.RESULT_VZM_PLAY_COMPLETE) {
					mListener.onPlayerEvent(4, 0, 0);
				} else if (mEvent == VzmApi.RESULT_VZM_PLAYER_BUFFER_FULL) {
					// Buffer full and buffer empty both map to event 6, told apart by params 100
					// or 0.
					mListener.onPlayerEvent(6, 100, 100);
				} else if (mEvent == VzmApi.RESULT_VZM_PLAYER_BUFFER_EMPTY) {
					mListener.onPlayerEvent(6, 0, 0);
				} else if (mEvent == VzmApi.RESULT_VZM_PLAYER_CONNECTION_LOST) {
					mListener.onPlayerEvent(18, 0, 0);
				} else if (mEvent == VzmApi.RESULT_VZM_PLAYER_DRM_ERROR) {
					mListener.onPlayerEvent(20, 0, 0);
				} else if (mEvent == VzmApi.RESULT_VZM_PLAYER_UNKNOWN_ERROR) {
					// Any other event value is logged above and otherwise ignored.
					mListener.onPlayerEvent(19, 0, 0);
				}
			}
		}
	}
}
