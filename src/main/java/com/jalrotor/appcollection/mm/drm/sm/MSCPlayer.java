/*
 * Plays one video file or stream full screen with MediaPlayer on a SurfaceView, with its own
 * play/pause, stop, seek and volume controls, and stores the position per video as a bookmark.
 * Playback begins when surface creation calls playVideo, which prepares the player asynchronously.
 * onPrepared and onVideoSizeChanged each check the other's flag, so startVideoPlayback runs only
 * after both the duration and the video size are known and the screen is on and unlocked. Seeks
 * run on background threads kept in order by a ticket counter that onSeekComplete advances. A
 * separate controller thread shows the controls, refreshes position and volume every second and
 * hides them when idle. Lifecycle callbacks pause, bookmark and release the player, and an HDMI
 * broadcast receiver stops playback behind a blocking dialog or closes the screen.
 */
package com.jalrotor.appcollection.mm.drm.sm;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.player.VerizonAudioManager;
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

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MSCPlayer extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnClickListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback,
        MediaPlayer.OnVideoSizeChangedListener, HdmiActionUpdateListener {

	private static final String TAG = "MSCPlayer";
	private boolean bIsPlaying = false;
	private boolean bIsSeeking = false;
	private boolean bPlayComplete = false;
	private boolean bSeekingVolume = false;
	/**
	 * releaseMediaPlayer clears bIsVideoSizeKnown and bIsVideoPrepared, and startVideoPlayback is
	 * reached only once both are true; bIsVideoStarted keeps onVideoSizeChanged from starting
	 * playback a second time.
	 */
	private boolean bIsVideoSizeKnown = false;
	private boolean bIsVideoPrepared = false;
	private boolean bIsVideoStarted = false;
	private Context mContext;
	private ContentDetail mProduct;
	private MediaPlayer mMediaPlayer;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private SurfaceView mSurfaceView;
	private SurfaceHolder holder;
	private LinearLayout mLayoutControls;
	private LinearLayout mLayoutVolume;
	private RelativeLayout mLayoutPlayer;
	private LinearLayout mLayoutLoading;
	private ImageButton mBtnStop;
	private ImageButton mBtnPlay;
	private ImageButton mBtnVolume;
	private TextView mTxtCurrent;
	private TextView mTxtDuration;
	private SeekBar mSeekVideo;
	private SeekBar mSeekVolume;

	private int mDuration;
	/**
	 * True from the moment a seek thread calls seekTo until onSeekComplete clears it; queued seek
	 * threads and the controller's idle timer both wait on it.
	 */
	private boolean bDoingSeek = false;
	private boolean bBuffering = false;
	private boolean bHideController = false;
	private boolean bSurfaceCreated = false;

	PowerManager pm = null;
	KeyguardManager km = null;
	/**
	 * Reflected View.setSystemUiVisibility; it stays null below Honeycomb or when the lookup
	 * fails, which turns ShowOrHideNav into a no-op.
	 */
	private Method UiVisibility;
	/**
	 * Single-element argument array reused by every ShowOrHideNav call.
	 */
	private Object[] mUiArgs = new Object[1];
	private String strVideo;
	/**
	 * Path from the third slash onward (derived in onCreate and onNewIntent), used as the bookmark
	 * key so the key ignores the leading path segments.
	 */
	private String strBookmarkVideo;
	/**
	 * Fixed first argument to every BookMarkData get and set in this class.
	 */
	private static final String strBookmarkLocal = "local";

	private AudioManager audioManager = null;
	private boolean bMuted = false;
	/**
	 * While true, touches do not bring up the controls; DoSeek and the start-over button clear it.
	 */
	private boolean bResumeOn = false;
	/**
	 * Set in onError so that an onCompletion following the error does not reset the bookmark to
	 * zero.
	 */
	private boolean bError = false;
	FiOSAlertDialog resumeDlg = null;
	private int sessionId;

	/**
	 * Seek ticket counters: each DoSeek thread takes the next iSeekThread value and may seek only
	 * when it equals iSeekCurrent, which onSeekComplete advances; initDefaults puts them back to 0
	 * and 1, so the first ticket runs at once.
	 */
	private int iSeekThread = 0;
	private int iSeekCurrent = 1;
	/**
	 * Set in onPause and cleared in onResume through initDefaults; while true it ends the
	 * controller loop and stops waiting seek threads from seeking.
	 */
	private boolean bAppPaused = false;
	private Thread ControllerThread;

	/**
	 * Dynamic proxy implementing View.OnSystemUiVisibilityChangeListener, built by reflection in
	 * onCreate.
	 */
	private Object myOnSystemUiVisibilityChangeListener = null;

	private FiOSAlertDialog alertDialog;
	private FiOSAlertDialog hdmiAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MsvLog.d(TAG, "onCreate");
		this.setContentView(R.layout.mot_sm_vod_player);
		mContext = this;
		// Registered here and unregistered only in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver();
		mSurfaceView = (SurfaceView) this.findViewById(R.id.SurfaceView);
		holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mLayoutLoading = (LinearLayout) this.findViewById(R.id.layoutLoading);
		mLayoutControls = (LinearLayout) this.findViewById(R.id.layoutControls);
		mLayoutVolume = (LinearLayout) this.findViewById(R.id.layoutVolume);
		mLayoutPlayer = (RelativeLayout) this.findViewById(R.id.LayoutPlayer);
		mBtnStop = (ImageButton) this.findViewById(R.id.btnStop);
		mBtnPlay = (ImageButton) this.findViewById(R.id.btnPlay);
		mBtnVolume = (ImageButton) this.findViewById(R.id.btnVolume);
		mTxtCurrent = (TextView) this.findViewById(R.id.txtCurrent);
		mTxtDuration = (TextView) this.findViewById(R.id.txtDuration);
		mSeekVideo = (SeekBar) this.findViewById(R.id.seekVideo);
		mSeekVolume = (SeekBar) this.findViewById(R.id.seekVolume);
		
		mBtnStop.setOnClickListener(this);
		mBtnPlay.setOnClickListener(this);
		mBtnVolume.setOnClickListener(this);
		mSeekVideo.setOnSeekBarChangeListener(this);
		mSeekVolume.setOnSeekBarChangeListener(this);
		
		mLayoutControls.setVisibility(View.INVISIBLE);
		mLayoutVolume.setVisibility(View.GONE);

		// A restored instance takes the path saved under "filename"; a fresh start needs either a
		// data Uri or a "fileName" extra in the intent.
		if (savedInstanceState != null) {
			strVideo = savedInstanceState.getString("filename");
			MsvLog.d(TAG, "savedInstanceState: "+strVideo);
		} else {
			Uri uri = getIntent().getData();
			if (null == uri) {
				strVideo = (String) getIntent().getExtras().get("fileName");
			} else {
				strVideo = uri.getPath();
			}
		}
		
		// Finds the third slash, searching from index 1 so a leading slash is skipped. For
		// "/a/b/c/d.mp4" the searches return 2, 4 and 6, giving the key "/d.mp4". A search that
		// returns -1 makes the next one restart at index 0.
		int I = 0;
		for (int i=0; i<3; ++i) {
			I = strVideo.indexOf("/", I+1);
		}
		// If the last search returned -1, substring throws and the catch keeps the whole path as
		// the key.
		try {
			strBookmarkVideo = strVideo.substring(I);		
		} catch (Exception e) {
			strBookmarkVideo = strVideo;
		}
		
		// The listener interface and setter are looked up by reflection; if either is missing, no
		// listener is attached and the exceptions are only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Code for Honeycomb and higher
			try {
				UiVisibility = View.class.getMethod("setSystemUiVisibility",
						new Class[] { Integer.TYPE });

				Class myOnSystemUiVisibilityClass = null;
				Method setOnSystemUiVisibilityListenerMethod = null;
				try {
					myOnSystemUiVisibilityClass = Class
							.forName("android.view.View$OnSystemUiVisibilityChangeListener");
				} catch (ClassNotFoundException e) {
					// NOOP
				}

				if (myOnSystemUiVisibilityClass != null) {
					// The proxy routes onSystemUiVisibilityChange calls to
					// ProxyOnSystemUiVisibilityChangeListener.invoke.
					myOnSystemUiVisibilityChangeListener = Proxy
							.newProxyInstance(myOnSystemUiVisibilityClass
									.getClassLoader(),
									new Class[] { myOnSystemUiVisibilityClass },
									new ProxyOnSystemUiVisibilityChangeListener());
					setOnSystemUiVisibilityListenerMethod = View.class
							.getMethod(
									"setOnSystemUiVisibilityChangeListener",
									new Class[] { myOnSystemUiVisibilityClass });
				}
				if (setOnSystemUiVisibilityListenerMethod != null) {
					invokeMethod(setOnSystemUiVisibilityListenerMethod, new Object[] { myOnSystemUiVisibilityChangeListener });
				}
			} catch (SecurityException e) {
				MsvLog.e(TAG, "Exception in newInstance...", e);
			} catch (NoSuchMethodException e) {
				MsvLog.e(TAG, "Exception in newInstance...", e);
			} 
		}
		
		// Starts in the full-screen state; this also calls hideMediaController, which does nothing
		// while the controls are still invisible.
		ShowOrHideNav(true);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The slider range matches the music stream's volume steps, so its progress can be passed
		// straight to setStreamVolume.
		mSeekVolume.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The old player is released before the path changes; the following onResume builds the
		// new one through playVideo when a surface exists.
		releaseMediaPlayer();
		Uri uri = intent.getData();
		if (null == uri) {
			strVideo = (String) intent.getExtras().get("fileName");
		} else {
			strVideo = uri.getPath();
		}
		MsvLog.d(TAG, "onNewIntent " +strVideo);
		// Same bookmark-key derivation as in onCreate.
		int I = 0;
		for (int i=0; i<3; ++i) {
			I = strVideo.indexOf("/", I+1);
		}
		try {
			strBookmarkVideo = strVideo.substring(I);
		} catch (Exception e) {
			strBookmarkVideo = strVideo;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MsvLog.d(TAG, "onSaveInstanceState "+strVideo);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.		
		outState.putString("filename", strVideo);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		MsvLog.d(TAG, "onRestoreInstanceState");
		if (savedInstanceState != null) {
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
			strVideo = savedInstanceState.getString("filename");
			MsvLog.d(TAG, "savedInstanceState: "+strVideo);
		}
	}


	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		MsvLog.i(TAG, "Surface changed: (" + k + ", " + j + ")");
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		MsvLog.i(TAG, "Surface created.");
		// Outside a pause, a new surface starts loading at once. While paused, the surface is
		// marked created only up to API 10, leaving onResume to call playVideo; on newer releases
		// surface creation during a pause starts nothing.
		if(!bAppPaused){
			bSurfaceCreated = true;
			bError = false;
			playVideo();
		} else {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				bSurfaceCreated = true;
			}
		}
		
		// Checked here as well as in onResume and onPrepared, so an HDMI connection that is
		// already present blocks playback.
		if(CommonUtils.getHdmiState()) {
			actionOnHdmiPlugged();
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		MsvLog.i(TAG, "Surface destroyed.");
		// Without a surface the player cannot render, so it is released and later rebuilt from
		// scratch by playVideo.
		bSurfaceCreated = false;
		releaseMediaPlayer();
	}

	private void playVideo() {
		Intent intent = getIntent();
		mProduct = (ContentDetail) intent.getSerializableExtra("product");
		String format = intent.getStringExtra("format");
		try {
			// The null check keeps repeated surface or resume callbacks from building a second
			// player; after releaseMediaPlayer a new one is built.
			if (null == mMediaPlayer) {
				mLayoutLoading.setVisibility(View.VISIBLE);
				mLayoutLoading.invalidate();
				// Keeps the screen on while loading; onPrepared clears this flag and
				// setScreenOnWhilePlaying takes over during playback.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				mMediaPlayer = new MediaPlayer();
				MsvLog.i(TAG, "playVideo datasource: "+strVideo);
				Uri uri = Uri.parse(strVideo);
				mMediaPlayer.setDataSource(this, uri);
				mMediaPlayer.setDisplay(holder);
				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnErrorListener(this);
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnVideoSizeChangedListener(this);
				mMediaPlayer.setOnSeekCompleteListener(this);
				mMediaPlayer.setOnInfoListener(this);
				// Preparation finishes asynchronously in onPrepared, or in onError on failure.
				mMediaPlayer.prepareAsync();
				HydraAnalytics.getInstance().logFlexViewPreview(mProduct, strVideo);
			}
		} catch (Exception e) {
			MsvLog.e(TAG, "Exception in newInstance...", e);
			TrackingHelper.trackPreviewEvent(mProduct, format, e.toString());
		}
	}


	public void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j) {
		// A zero width or height is logged and ignored, so startVideoPlayback never works with a
		// zero dimension.
		if (i != 0 && j != 0) {
			MsvLog.i(TAG, "Video size has changed: " + " (" + j + ", " + i + ")");
			boolean bWasSizeKnown = bIsVideoSizeKnown;
			bIsVideoSizeKnown = true;
			mVideoWidth = i;
			mVideoHeight = j;
			// Starts playback only on the first valid size reported after onPrepared has run; if
			// preparation finishes later, onPrepared starts it instead. Later size changes only
			// update the stored dimensions.
			if (!bWasSizeKnown && bIsVideoPrepared && !bIsVideoStarted && !CommonUtils.getHdmiState()
					&& pm.isScreenOn() && !km.inKeyguardRestrictedInputMode()) {
				startVideoPlayback();
			}
		} else {
			MsvLog.e(TAG, "Invalid video width (" + i + ") or height (" + j + ")");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches show the controls unless the resume choice is pending.
		if (!bResumeOn) {
			showMediaController();
		}
		return super.onTouchEvent(event);
	}

	public void onCompletion(MediaPlayer mediaplayer) {
		MsvLog.i(TAG, "Playback has completed.");
		// bPlayComplete makes SaveBookmark store 0 when onPause runs after finish.
		bPlayComplete = true;
		if (!bError) {
			BookMarkData.SetBookMarkPos(getApplicationContext(), strBookmarkLocal, strBookmarkVideo, 0L);			
		}			
		finish();
	}


	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		// Returning false lets MediaPlayer call onCompletion, which finishes normally while the
		// activity is already closing.
		if(isFinishing())
			return false;
		
		String strMsg = "Error during playback: " + i + ", " + j;
		MsvLog.i(TAG, strMsg);
		String mBrandingName = null;
		OmniTouchManager omniTouchManager = OmniTouchManager.getInstance(mContext);
		if(mProduct != null)
			mBrandingName = mProduct.getBranding();
		omniTouchManager.sendOmniTouchEventStreamingVODFailure(mBrandingName, Integer.toString(i), strMsg);
		// Set before the dialog so that an onCompletion after this error leaves the bookmark
		// alone.
		bError = true;
		/* Show error message if activity is active */
		if (mContext != null) {
			Intent intent = getIntent();
			ContentDetail product = (ContentDetail) intent.getSerializableExtra("product");
			String format = intent.getStringExtra("format");
			TrackingHelper.trackPreviewEvent(product, format, ""+i+":"+j);
			HydraAnalytics.getInstance().logFlexViewPreviewError(product, strVideo, String.valueOf(i),strMsg);

			alertDialog = new FiOSAlertDialog.Builder(mContext)
					.setTitle("ERROR")
					.setMessage(strMsg)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									((Activity) mContext).finish();
								}
							}).create();
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						((Activity) mContext).finish();
					}
					// Back dismisses and finishes but returns false, so the key still goes on to
					// the dialog's default handling.
					return false;
				}
			});
			alertDialog.show();
			// Returning true tells MediaPlayer the error was handled, so onCompletion is not
			// called.
			return true;
		}
		return false;
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		Intent intent = getIntent();
        ContentDetail product = (ContentDetail) intent.getSerializableExtra("product");
        String format = intent.getStringExtra("format");
        TrackingHelper.trackPreviewEvent(product, format, null);
		MsvLog.i(TAG, "Playback has been prepared.");
		// Loading is over, so the keep-screen-on window flag set in playVideo is cleared;
		// setScreenOnWhilePlaying keeps the display on from here.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mDuration = mMediaPlayer.getDuration();
		// The seek bar works in milliseconds: a 95,000 ms clip gives a max of 95000 and a duration
		// label of 01:35.
		mSeekVideo.setMax(mDuration);
		mTxtDuration.setText(DateUtils.formatElapsedTime(mDuration / 1000));
		bIsVideoPrepared = true;
		mBtnPlay.setImageResource(R.drawable.mot_sm_vod_btnpause);
		// Looping is read from the optional config file each time a player is prepared.
		mMediaPlayer.setLooping(IsVideoLooping());

		// With HDMI connected, playback never starts; otherwise it starts only if the size is
		// already known, and onVideoSizeChanged starts it if not.
		if(CommonUtils.getHdmiState()) {
			actionOnHdmiPlugged();
		} else {
		if (bIsVideoSizeKnown && pm.isScreenOn() && !km.inKeyguardRestrictedInputMode())
			startVideoPlayback();
		}
	}

	private void startVideoPlayback() {
		MsvLog.i(TAG, "Start video playback.");
		bIsVideoStarted = true;
		VerizonAudioManager.requestAudioFocus();

		// i and j start as the display height and width; k and l are the video's width and height.
		int i = this.getWindowManager().getDefaultDisplay().getHeight();
		int j = this.getWindowManager().getDefaultDisplay().getWidth();

		int k = mVideoWidth;
		int l = mVideoHeight;

		// Fit the video into the display keeping its aspect ratio
		int n = (int) ((float) k / l * i);

		// n is the width the video needs at full display height. On a 1280x720 display, a 640x480
		// video gives n = 960, which fits, so the surface becomes 960x720. A 1920x800 video gives
		// n = 1728 > 1280, so the height becomes 800/1920*1280 = 533 and the surface 1280x533.
		if (n > j) {
			i = (int) ((float) l / k * j);
		} else {
			j = n;
		}

		ViewGroup.LayoutParams layoutparams = mSurfaceView
				.getLayoutParams();

		layoutparams.width = j;
		layoutparams.height = i;
		mSurfaceView.setLayoutParams(layoutparams);
		// The surface buffer is fixed to the same size as the view.
		holder.setFixedSize(j, i);
		// The stored bookmark is only logged here; playback starts from wherever the player is,
		// not from the bookmark.
		MsvLog.i(TAG, "GetBookMarkPos: "+BookMarkData.GetBookMarkPos(getApplicationContext(), strBookmarkLocal, strBookmarkVideo));
		mLayoutLoading.setVisibility(View.GONE);
		bIsPlaying = true;
		mMediaPlayer.start();
		createConvivaMonitoringSession(mProduct);
	}

	public void onClick(View view) {
		if (view == mBtnStop) {
			finish();
		} else if (view == mBtnPlay) {
			if (null != mMediaPlayer) {
				if (bIsPlaying) {
					this.bIsPlaying = false;
					mBtnPlay.setImageResource(R.drawable.mot_sm_vod_btnplay);
					mMediaPlayer.pause();
					// Pausing also records the current position through SaveBookmark.
					SaveBookmark();					
				} else {
					this.bIsPlaying = true;
					mBtnPlay.setImageResource(R.drawable.mot_sm_vod_btnpause);
					mMediaPlayer.start();
				}
			}
		} else if (view == mBtnVolume) {
			// Unmuting restores the slider's volume, or half the stream maximum if the slider sits
			// at 0: with a maximum of 15 that is 15/2 = 7.
			if (bMuted) {
				int vol = mSeekVolume.getProgress();
				if(vol == 0){
					vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2;
				}
				MuteVolume(false);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			} else {
				// Muting sets the stream volume to 0 but leaves the slider where it was, so
				// unmuting can restore it.
				MuteVolume(true);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
		}

	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Only updates the time label while the user drags the video bar; during playback the
		// controller thread sets both the bar and the label.
		if (bIsSeeking) {
			mTxtCurrent.setText(DateUtils.formatElapsedTime(i / 1000));
		}
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
		MsvLog.i(TAG, "Start Tracking.");
		if (seekbar == mSeekVideo) {
			bIsSeeking = true;
		} else if (seekbar == mSeekVolume) {
			bSeekingVolume = true;
		}
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		MsvLog.i(TAG, "Stop Tracking.");

		if (seekbar == mSeekVideo) {
			bIsSeeking = false;
			int iPos = mSeekVideo.getProgress();
			// Dragging exactly to the end either seeks there when looping is on, or ends playback
			// as complete so the bookmark resets.
			if (iPos == mDuration) {
				if (IsVideoLooping()) {
					DoSeek(iPos, false);
				} else {
					bPlayComplete = true;
					finish();
				}
			} else {
				DoSeek(iPos, false);
			}

		} else if (seekbar == mSeekVolume) {
			int iPos = mSeekVolume.getProgress();
			// A volume slider at 0 counts as mute; any other value unmutes and puts the ringer
			// mode back to normal before the volume is applied.
			if (iPos == 0) {
				MuteVolume(true);
			} else {
				MuteVolume(false);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iPos, 0);
			bSeekingVolume = false;
		}
	}

	private void MuteVolume(boolean mute) {
		// Keeps bMuted and the speaker icon in step; it does not change the stream volume itself.
		if (mute) {
			mBtnVolume.setImageResource(R.drawable.mot_sm_vod_speakermute);
			bMuted = true;
		} else {
			mBtnVolume.setImageResource(R.drawable.mot_sm_vod_speaker);
			bMuted = false;
		}
	}

	private void DoSeek(final int iPos, final boolean resume) {
		// Each call starts its own thread. With resume false, it waits in 200 ms steps until no
		// seek is in flight and its ticket equals iSeekCurrent, so three quick drags seek in the
		// order 1, 2, 3; a pause ends the wait. With resume true, it skips the wait and the pause
		// and first updates the bar and label on the UI thread.
		new Thread() {
			public synchronized void run() {
				iSeekThread++;
				final int iSeek = iSeekThread;
				try {
					if (resume) {
						mLayoutControls.post(new Runnable() {
							public void run() {
								mSeekVideo.setProgress(iPos);
								mTxtCurrent.setText(DateUtils
										.formatElapsedTime(iPos / 1000));
							}
						});
					} else {
						do {
							Thread.sleep(200);
						} while (!bAppPaused
								&& (bDoingSeek || (iSeek != iSeekCurrent)));
					}
				} catch (InterruptedException e) {
					MsvLog.e(TAG, "Exception in newInstance...", e);
				}

				// A thread that finds a seek already in flight, or the activity paused, drops its
				// target.
				if (!bDoingSeek && !bAppPaused) {
					bDoingSeek = true;
					if (!resume) {
						// The player is paused for the seek; onSeekComplete restarts it if
						// bIsPlaying is still true.
						mMediaPlayer.pause();
					}
					// A target of 0 is sent as 1 ms.
					if (iPos == 0) {
						mMediaPlayer.seekTo(1);
					} else {
						mMediaPlayer.seekTo(iPos);
					}
					MsvLog.i(TAG, "seekTo called: " + iPos);
					bResumeOn = false;
				}

			}
		}.start();
	}

	private void showMediaController() {
		// The controls stay hidden until the player is prepared, so the duration and positions are
		// valid.
		if (!bIsVideoPrepared) {
			return;
		}
		// The visibility check stops a second controller thread from starting once the controls
		// are shown.
		if (mLayoutControls.getVisibility() == View.INVISIBLE) {
			ControllerThread = new Thread() {
				public void run() {
					mLayoutControls.post(new Runnable() {
						public void run() {
							mLayoutControls.setVisibility(View.VISIBLE);
							mLayoutControls.invalidate();
							mLayoutVolume.setVisibility(View.VISIBLE);
							mLayoutVolume.invalidate();
							// Visibility is set to VISIBLE before ShowOrHideNav(false), so that
							// call's own return into showMediaController sees the controls visible
							// and stops.
							ShowOrHideNav(false);
						}
					});
					// Reset here so a hide request left over from an earlier thread does not end
					// this one.
					bHideController = false;
					long lTimeLast = System.currentTimeMillis();
					while (!bAppPaused) {
						if (!bIsSeeking) {
							// Refreshing is skipped while the user drags the video bar, so the
							// thumb is not pulled away under the finger.
							mLayoutControls.post(new Runnable() {
								public void run() {
									if (mMediaPlayer != null) {
										int iCur = mMediaPlayer
												.getCurrentPosition();
										if (iCur > 0) {
											mSeekVideo.setProgress(iCur);
											mTxtCurrent.setText(DateUtils
													.formatElapsedTime(iCur / 1000));
										}

										// Mute state follows the system's music stream volume, so
										// volume changes made elsewhere update the icon; while
										// muted, the slider keeps its last value.
										if (!bSeekingVolume) {
											int iVolume = audioManager
													.getStreamVolume(AudioManager.STREAM_MUSIC);
											if (iVolume == 0) {
												MuteVolume(true);
											} else {
												MuteVolume(false);
											}
											if (!bMuted) {
												mSeekVolume.setProgress(iVolume);
											}
										}
									}
								}
							});
						}

						try {
							sleep(1000);
						} catch (InterruptedException e) {
						}
						// hideMediaController sets bHideController and interrupts the sleep,
						// ending the loop early. Being paused, dragging, changing the volume or
						// having a seek in flight keeps pushing lTimeLast forward, so the controls
						// stay up.
						if (bHideController) {
							break;
						} else if (!bIsPlaying || bIsSeeking || bSeekingVolume
								|| bDoingSeek) {
							lTimeLast = System.currentTimeMillis();
						}
						// Hides after more than 3000 ms of idle playback, which with 1 s ticks is
						// about three to four seconds after the last activity.
						if (System.currentTimeMillis() - lTimeLast > 3000) {
							break;
						}
					}					
					// Visibility is set to INVISIBLE before ShowOrHideNav(true), so its call to
					// hideMediaController finds the controls not visible and does nothing.
					mLayoutControls.post(new Runnable() {
						public void run() {
							mLayoutControls.setVisibility(View.INVISIBLE);
							mLayoutVolume.setVisibility(View.GONE);
							ShowOrHideNav(true);
						}
					});
				}
			};			
			ControllerThread.start();
		}
	}

	private void hideMediaController() {
		if (mLayoutControls.getVisibility() == View.VISIBLE) {
			// ControllerThread is set whenever the controls are visible, since only that thread's
			// posted task makes them visible.
			bHideController = true;
			ControllerThread.interrupt();
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initDefaults clears bAppPaused and resets the seek tickets before anything here can
		// start a new seek or controller thread.
		initDefaults();
		hideMediaController();
		MsvLog.i(TAG, "onResume() called");

		// Screen off does nothing. A prepared player with a known size resumes at once when the
		// screen is unlocked, or only shows the controls while locked. With no player but a live
		// surface, a new player is built.
		if (!pm.isScreenOn()) {
			MsvLog.i(TAG, "SCREEN NOT ON");
		} else if (null != mMediaPlayer && bIsVideoPrepared && bIsVideoSizeKnown && !km.inKeyguardRestrictedInputMode()) {
			bIsPlaying = true;
			mBtnPlay.setImageResource(R.drawable.mot_sm_vod_btnpause);
			mMediaPlayer.start(); 
		} else if (null != mMediaPlayer && bIsVideoPrepared && bIsVideoSizeKnown) {
			showMediaController();
		} else if (bSurfaceCreated) {
			playVideo();
		}
		
		HDMIObserver.getInstance(mContext).init();
		if(CommonUtils.getHdmiState()) {
			actionOnHdmiPlugged();
		}		
	}

	@Override
	protected void onPause() {
		MsvLog.i(TAG, "onPaused() called");
		// Set first so the controller loop and waiting seek threads stop.
		bAppPaused =true;
		if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
			hideMediaController();
			mMediaPlayer.pause();
			bIsPlaying = false;
			mBtnPlay.setImageResource(R.drawable.mot_sm_vod_btnplay);
		}
		
		// The bookmark is saved only once playback has really started; SaveBookmark skips position
		// 0 and writes 0 after completion.
		if(null != mMediaPlayer && bIsVideoStarted) {
			SaveBookmark();
		}
			
		super.onPause();
	}

	@Override
	protected void onStop() {
		MsvLog.i(TAG, "onStop() called.");
		// The resume dialog is dismissed and the player released; later surface or resume
		// callbacks rebuild the player through playVideo.
		if (resumeDlg != null) {
			resumeDlg.dismiss();
			resumeDlg = null;
		}
		releaseMediaPlayer();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the audio focus requested when playback starts
		// is given back here.
		unregisterReceiver(hdmiReceiver);
		VerizonAudioManager.releaseAudioFocus();
		cleanUpSession();
	}

	private void releaseMediaPlayer() {
		// Does nothing to the player when it is already null, so onStop, surfaceDestroyed and
		// onNewIntent can all call it. Clearing the size and prepared flags makes a new player go
		// through onPrepared and onVideoSizeChanged again before playback starts.
		if (null != mMediaPlayer) {
			this.bIsPlaying = false;
			this.bIsVideoSizeKnown = false;
			this.bIsVideoPrepared = false;
			this.mVideoWidth = 0;
			this.mVideoHeight = 0;
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		cleanUpSession();
	}
    
    private void showResumeDlg(final long position) {
    	// No resume prompt is shown while HDMI is connected.
    	if(CommonUtils.getHdmiState()) {
    		return;
    	}
		FiOSAlertDialog.Builder bldr = new FiOSAlertDialog.Builder(this);
		bldr.setTitle(R.string.app_name);
		bldr.setMessage(getString(R.string.mot_sm_str_resume_msg));
		bldr.setPositiveButton(getString(R.string.mot_sm_btn_resume), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mLayoutLoading.setVisibility(View.GONE);
						VerizonAudioManager.requestAudioFocus();
						bIsPlaying = true;
						// Resume seeks to the stored position without waiting for a seek ticket
						// and sets bIsPlaying, so onSeekComplete starts the player.
						DoSeek((int)position, true);
						createConvivaMonitoringSession(mProduct);
						ShowOrHideNav(true);
					}
				});
		bldr.setNegativeButton(getString(R.string.mot_sm_btn_startover),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mLayoutLoading.setVisibility(View.GONE);
						bIsPlaying = true;
						VerizonAudioManager.requestAudioFocus();
						// Start over starts the player where it is, without seeking.
						mMediaPlayer.start();
						createConvivaMonitoringSession(mProduct);
						bResumeOn = false;
						ShowOrHideNav(true);
					}
				});
		resumeDlg = bldr.create();
		resumeDlg.setCancelable(true);
		// Cancelling, for example with Back, closes the player unless HDMI is connected.
		resumeDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {			
				@Override
				public void onCancel(DialogInterface dialog) {
					if (CommonUtils.getHdmiState()) {
						return;
					}
					finish();
				}
			});
		resumeDlg.show();
	}



	public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {
		MsvLog.i(TAG, "onInfo: "+i);
		if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			bBuffering = true;
		} else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			bBuffering = false;
		}
		// Returning false leaves the info event unhandled; only the buffering flag is tracked.
		return false;
	}

	public void onSeekComplete(MediaPlayer mediaplayer) {
		MsvLog.i(TAG, "Seek has completed.");
		// Returns at once when the player is already playing. Otherwise it restarts playback if
		// bIsPlaying is set, waits 300 ms, then frees the next queued seek by clearing bDoingSeek
		// and advancing iSeekCurrent.
		if (mediaplayer.isPlaying()) {
			return;
		}

		if (bIsPlaying) {
			mMediaPlayer.start();
		}
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {

		}
		bDoingSeek = false;
		iSeekCurrent++;
	}


	private void SaveBookmark() {
		// Needs a non-null player. Position 0 is never stored, so an existing bookmark is not
		// overwritten before playback has moved, and after completion any position is stored as 0.
		// For example, pausing at 42,000 ms stores 42000, while finishing a clip stores 0.
		int iBookmark = mMediaPlayer.getCurrentPosition();
		if(iBookmark == 0){
			return;
		}
		if(bPlayComplete){
			iBookmark = 0;
		}
		BookMarkData.SetBookMarkPos(getApplicationContext(), strBookmarkLocal, strBookmarkVideo, iBookmark); 
	}

	private boolean IsVideoLooping() {
		  DocumentBuilderFactory dbf;
		  DocumentBuilder db;
		  Document doc;
		  boolean bVideoLooping = false;
		  // Optional config in the app's private files directory; a missing or empty file means no
		  // looping.
		  String filePath = getFilesDir().toString() + "/HLSVODConfig.xml";
		  File file = new File(filePath);
		  if (file.exists()) {
			  if (file.length() == 0) {
				  return bVideoLooping;
			  }
			  try {
				  dbf = DocumentBuilderFactory.newInstance();
				  db = dbf.newDocumentBuilder();
				  doc = db.parse(new File(filePath));
				  doc.getDocumentElement().normalize();
				  NodeList videoLooping = doc.getElementsByTagName("VideoLooping");
				  // Only the first VideoLooping element counts, and only the exact text "true"
				  // turns looping on; an element with no text, or a parse error, falls into the
				  // catch and returns false.
				  if (videoLooping.getLength() > 0) {
					  bVideoLooping = videoLooping.item(0).getFirstChild().getNodeValue().equals("true");
				  }
			  } catch (Exception e) {
				  MsvLog.d(TAG, e.getMessage()); 
			  }
		  }
		  return bVideoLooping;
	}

	private void invokeMethod(Method method, Object[] args) {
		try {
			// Invokes the reflected View method on mLayoutPlayer, so the system UI flags and the
			// visibility listener are attached to the player layout; reflection errors are
			// ignored.
			method.invoke(mLayoutPlayer, args);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	private void initDefaults() {
		// Resets the per-session playback flags but not the prepared, size-known or surface flags,
		// which describe the player and surface that still exist.
		bIsPlaying = false;
		bIsSeeking = false;
		bPlayComplete = false;
		bSeekingVolume = false;
		bIsVideoStarted = false;
		bDoingSeek = false;
		bBuffering = false;
		bResumeOn = false;
		bError = false;
		bAppPaused = false;
		iSeekThread = 0;
		iSeekCurrent = 1;
	}

	private void ShowOrHideNav(boolean show) {
		if (null != UiVisibility) {
			// show true sets the full-screen flags (hidden navigation plus low profile on API 14
			// and up, low profile only below that) and hides the controls; false clears the flags
			// and shows the controls.
			if (show) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mUiArgs[0] = Integer.valueOf(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION).intValue() |
								 Integer.valueOf(View.SYSTEM_UI_FLAG_LOW_PROFILE).intValue();
				} else {
					mUiArgs[0] = View.SYSTEM_UI_FLAG_LOW_PROFILE;
				}
				hideMediaController();
			} else {
				mUiArgs[0] = View.SYSTEM_UI_FLAG_VISIBLE;
				showMediaController();
			}
			invokeMethod(UiVisibility, mUiArgs);
		}
	}

    /* ************************************************************************* 
     * Result class for onSystemUiVisibilityChange dynamic proxy
     *************************************************************************/
  private class ProxyOnSystemUiVisibilityChangeListener implements InvocationHandler {

        public void onSystemUiVisibilityChange(int visibility) {
        	// Visibility 0, with all bars shown, brings up the controls; the low-profile value
        	// alone clears the flags and shows the controls. Other combinations, such as low
        	// profile plus hidden navigation, are ignored.
        	if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
        		showMediaController();
        	}
        	if (visibility == View.SYSTEM_UI_FLAG_LOW_PROFILE) {
        		ShowOrHideNav(false);
        	}
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Only onSystemUiVisibilityChange with an Integer argument is forwarded; every
                // call returns null, and an exception raised inside is rethrown as an unchecked
                // exception.
                if (args != null && method.getName().equals("onSystemUiVisibilityChange") && args[0] instanceof Integer) {
                    onSystemUiVisibilityChange(((Integer) args[0]).intValue());
                }
            } catch( Exception e ) {
                throw new RuntimeException( "unexpected invocation exception: " + e.getMessage());
            }
            return null;
        }
    }
    
    private void showHdmiAlertDialog() 
    {
       // showDialog routes to onCreateDialog with id 0.
       showDialog(0);
    }
    
    /**
     * Shows HDMI block Dialog to user. When the dialog is cancelled, this activity is finished.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) 
    {
       // Any earlier HDMI dialog still on screen is dismissed before a new one is built.
       if (hdmiAlertDialog != null && hdmiAlertDialog.isShowing()) 
       {
          hdmiAlertDialog.dismiss();
          hdmiAlertDialog = null;
       }
       String message = null;
       FiosError fiosError = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
       // The message comes from the app's error table under "HDMI_TVOUT_BLOCK", falling back to a
       // string resource when it is missing or empty.
       if (fiosError != null)
       {
           message = fiosError.getErrorMessage();
       }
       if(TextUtils.isEmpty(message))
       {
           message = getResources().getString(R.string.msg_hdmi_blocked);
       }
    	   
       FiOSAlertDialog.Builder reportDlg = new FiOSAlertDialog.Builder(this);
       reportDlg.setMessage(message);
       reportDlg.setPositiveButton(getResources().getString(R.string.btn_str_OK), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) 
          {
             // OK cancels instead of dismissing, so the cancel listener finishes the activity.
             dialog.cancel();
          }
       });
       hdmiAlertDialog = reportDlg.create();
       hdmiAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    	   @Override
    	   public void onCancel(DialogInterface dialog) {
    		   MsvLog.d(TAG, "Inside Cancel listener");
    		   finish();
    	   }
       });
       hdmiAlertDialog.show();
       return hdmiAlertDialog;
    }
    
    @Override
    public void actionOnHdmiPlugged() 
    {	
    	// Playback is stopped rather than paused, so the player would have to be prepared again
    	// before it could play.
    	if(mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
    		mMediaPlayer.stop();
    	}
    	showHdmiAlertDialog();
    }
    
    @Override
   public void actionOnHdmiUnplugged() 
   {
       finish();
   }

    private BroadcastReceiver hdmiReceiver = new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
    		// When the bootstrap property ENABLE_HDMI_SUPPORT is "1", in any letter case, HDMI
    		// broadcasts are ignored.
    		if ("1".equalsIgnoreCase(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getInstance().getApplicationContext(), "ENABLE_HDMI_SUPPORT"))) {
                // means hdmi enabled.
                return;
            }
            if (intent.getAction().equals("hdmi_plugged")) {
                actionOnHdmiPlugged();
            } else if (intent.getAction().equals("hdmi_unplugged")) {
                actionOnHdmiUnplugged();
            }
        }    	
    };
    
    /**
     * register all required receivers
     */
    private void registerReceiver(){        
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("hdmi_plugged");
       intentFilter.addAction("hdmi_unplugged");
       // From API 33 the receiver is registered as not exported, so other apps cannot deliver
       // these actions to it.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this.registerReceiver(hdmiReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
       else this.registerReceiver(hdmiReceiver, intentFilter);
    }
    
	//Stub methods for Conviva
	private void cleanUpSession(){}
	private void createConvivaMonitoringSession(ContentDetail product){}
}
