package com.calbevel.playerapi;

import android.content.Context;
import android.os.Environment;
import android.view.SurfaceView;

import com.calbevel.dtcp.DtcpAgent;
import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;
import com.pelvatix.VzmCaptionParameters;
import com.pelvatix.VzmStreamPosition;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.EventListener;
import java.util.List;

import javax.activity.InvalidActivityException;

/**
 * @brief The <code>ArrisMediaPlayer</code> implement the interface for video
 *        player
 */
public class ArrisMediaPlayer {
    /**
     * brief The onPlayerEventListener implement this interface to receive
     * notification of errors or info global
     */
    public interface onPlayerEventListener extends EventListener {

        /**
         * brief Callback to notify the state changes of some events during
         * playback
         * 
         * PARAM[out] eventType Video event type
         *            <ul>
         *            <li>EVENTTYPE_ERROR = 0;</li>
         *            <li>EVENTTYPE_PREPARED = 1;</li>
         *            <li>EVENTTYPE_VIDEOSIZECHANGED = 2;</li>
         *            <li>EVENTTYPE_SEEKCOMPLETE = 3;</li>
         *            <li>EVENTTYPE_INFO = 4;</li>
         *            <li>EVENTTYPE_COMPLETION = 5;</li>
         *            </ul>
         * 
         *            PARAM[out] optional1 Depend on the eventType,variable No
         *            set
         * 
         *            PARAM[out] optional2 Depend on the eventType,variable No
         *            set
         * 
         */
        void onPlayerEvent(int eventType, int optional1, int optional2);

    }

    /**
     * Player type: Native player or Vo player.
     */
    private BasePlayer mPlayer = null;
    /**
     * Both fields are declared, but the constructor creates only the VO wrapper, so mNativePlayer
     * stays null and mPlayerType is never NATIVE_PLAYER as the code stands.
     */
    private VoPlayerWrapper mVoPlayerWrapper;
    private NativePlayer mNativePlayer;

    private final byte NATIVE_PLAYER = 1;
    private final byte VO_PLAYER = 2;
    private byte mPlayerType;

    private static ArrisMediaPlayer instance = null;
    private onPlayerEventListener mOnPlayerEventListener;
    private DtcpAgent mDtcpAgent;
    private Context mContext;

    private static final String TAG = ArrisMediaPlayer.class.toString();
    String NATIVE_PLAYER_HACK = "native_player_hack.cfg";
    boolean usingNativePlayerHack;
    /**
     * @brief Constructor of <code>ArrisMediaPlayer</code>
     * 
     */
    private ArrisMediaPlayer() {
    }
    
    private ArrisMediaPlayer(Context cxt) {
    	mContext = cxt;
    	// The hack file is looked for once, directly under external storage, such as
    	// "<sdcard>/native_player_hack.cfg". Creating or deleting it later has no effect on the
    	// existing singleton.
    	String sdCard = Environment.getExternalStorageDirectory().toString();
    	String filePath = sdCard + "/" + NATIVE_PLAYER_HACK;

   	 if(Utils.isFileExists(filePath, true)) {
   		 Logging.v(TAG, "###xxx-- Using Native player hack -----");
   		 usingNativePlayerHack = true;
   	 } else {
   		 usingNativePlayerHack = false;
   	 }

    	// The VO wrapper is always the active player; no path in this class switches mPlayer to a
    	// NativePlayer.
    	mVoPlayerWrapper = new VoPlayerWrapper(mContext);
    	mPlayer = mVoPlayerWrapper; 
    	mPlayerType = VO_PLAYER;
    }

    /**
     * @brief get the signal instance of <code>ArrisMediaPlayer</code>
     * @param context
     *            Android activity <code>Context</code> of Player
     * @return <code>ArrisMediaPlayer<code> instance
     */
    public static ArrisMediaPlayer getInstance(Context context) {
        // This lazy singleton is not synchronized. The context of the first call is kept, and the
        // contexts of later calls are ignored.
        if(instance == null) {
        	instance = new ArrisMediaPlayer(context);
        }
        return instance;
    }

    /**
     * @brief Start Play on certain video surface with specific video url.
     * @param videoPath
     *            a video URL for play.
     * @param mSurface
     *            Video surface for display.
     */
    public void play(String videoPath, SurfaceView mSurface,byte drmType) throws MalformedURLException {
        if(videoPath.contains(".ts") || videoPath.contains("http://")) {
        	// The holder is fetched and discarded; a null surface throws NullPointerException here
        	// before any playback starts.
        	mSurface.getHolder();
        	if(mPlayerType== VO_PLAYER) {
               mPlayer.play(videoPath, mSurface,drmType);
        	}
            return ;
    	}
    	
        if(videoPath.toLowerCase().contains(".mp4")) {
            if (mPlayerType == VO_PLAYER) {
            	// An ".mp4" path is refused while the VO player is active, so with the current
            	// constructor every ".mp4" path throws.
            	throw new MalformedURLException("video doesn't match player.");
            }
        } else {
        	// Check that the path is a well-formed URL.
            try {
            	// The URL is built only to validate the path; the object is discarded and any
            	// MalformedURLException reaches the caller unchanged.
            	URL url = new URL(videoPath);
            } catch (MalformedURLException ex) {
            	throw ex;
            }
            // The native player accepts a non-".mp4" URL only when the hack file existed when the
            // singleton was created.
            if(mPlayerType == NATIVE_PLAYER && (!usingNativePlayerHack)) {
            	throw new MalformedURLException("video doesn't match player.");
            }
        }
        
        Logging.v(TAG, "Play start");
        // This is reached for ".mp4" on a non-VO player, or for a valid URL on VO or on native
        // with the hack.
        mPlayer.play(videoPath, mSurface,drmType);
    }

    /**
     * @brief Pause the playback
     */
     public void pause() {
        Logging.v(TAG, "pause");
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * @brief Resume paused playback.
     * @param reset       
				<li>    didn't quit from background, did stop player but the SurfaceView not destroyed; </li>
				<li>     quit from background, did change surface then player will be reset.       
     */
    public void resume(boolean reset) {
        Logging.v(TAG, " resume");
        if (mPlayer != null) {
            mPlayer.resume(reset);
        }
    }

    /**
     * @brief stop the playback and exit the player
     */
    public void stop() {
        Logging.v(TAG, " Stop");
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * @brief Release the video player resource.
     */
    public void release() {
        Logging.v(TAG, "release()");
        if (mPlayer != null) {
            // After destroy the same mPlayer reference stays in place, and the singleton is not
            // cleared.
            mPlayer.destroy();
        }
    }

    /**
     * @brief Set the player display size
     * @param iWidth
     *            player video display width
     * @param iHeight
     *            player video display height
     */
    public void setDisplaySize(int iWidth, int iHeight) {
        Logging.v(TAG, " setDisplaySize");
        if (mPlayer != null) {
            mPlayer.setDisplaySize(iWidth, iHeight);
        }
    }

    /**
     * @brief Mute is not implemented; this does nothing.
     * @param bSilence
     *            requested mute state
     */
    public void mute(boolean bSilence) {
    }

    /**
     * @brief Set the playback display Video surface for display.
     * @param mSurface
     *            Video surface for display.
     */
    public void setDisplay(SurfaceView mSurface) {
        if (mPlayer != null) {
            mPlayer.setDisplay(mSurface);
        }
    }

    /**
     * @brief Set the <code>DtcpAgent</code> Instance
     * @param mAgent
     *            DTCP Agent Instance
     */
    public void setDtcpAgent(DtcpAgent mAgent) {
        mDtcpAgent = mAgent;
    }

    /**
     * @brief Set the event listener
     * @param listener
     *            Listener for value
     */
    public void setEventListener(onPlayerEventListener listener) {
        // The listener is handed to the player and also kept in mOnPlayerEventListener, which this
        // class never reads back.
        if (mPlayer != null) {
            mPlayer.setEventListener(listener);
        }
        mOnPlayerEventListener = listener;
    }

    /**
     * @brief seek to the specific position
     * @param msec
     *            position for seek
     */
    public boolean seekTo(int msec) {
        Logging.v(TAG, " seekTo");
        if (mPlayer != null) {
            return mPlayer.seekTo(msec);
        }
        return false;
    }

    /**
     * @brief enable Closed Caption
     * @param bEnable
     *            flag for the enable state
     */
    public void enableClosedCaption(boolean bEnable) {
        Logging.v(TAG, "enableClosedCaption: " + bEnable);
        if (mPlayer != null) {
            mPlayer.enableClosedCaption(bEnable);
        }

    }
    /**
     * The caption, volume, language, font and bookmark calls are forwarded only for the VO player.
     * For any other type they return false or null, or do nothing.
     */
    public boolean setClosedCaptionParam(VzmCaptionParameters param){ 
    	if(mPlayerType == VO_PLAYER) {
          return  mPlayer.setClosedCaptionParam(param);
        }
    	return false;
    }
    public List<String> getCaptionLanguages(){
    	if (mPlayerType == VO_PLAYER) {
    		return  mPlayer.getCaptionLanguages();
    	}
    	// Callers must handle null, which means a non-VO player, as distinct from an empty list.
    	return null;
    }
    public boolean setCaptionLanguage(String language) throws InvalidActivityException {
        if (mPlayerType == VO_PLAYER) {
            return mPlayer.setCaptionLanguage(language);    
        }
        return false;
    }
    /**
     * @brief Get current play position.
     * @return Current play position.
     */
    public int getPosition() {
        if (mPlayer != null) {
            return mPlayer.getPosition();
        }
        return 0;
    }

    /**
     * @brief Get the video’s total playback time, in milliseconds.
     * @return Video’s total playback time.
     */
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;

    }

    /**
     * The parameter is named bookmarkValue, but it is passed through as the content duration
     * unchanged.
     */
    public void setContentDuration(long bookmarkValue) {

        if (mPlayer != null) {
            mPlayer.setContentDuration(bookmarkValue);
        }
    }
    /**
     * This has no null check, unlike the other forwarders, so it relies on mPlayer being set,
     * which the context constructor always does.
     */
    public VzmStreamPosition getStreamPosition() {
          return mPlayer.getStreamPosition();
      }
    public void setVolume(short volume) {
        if (mPlayerType == VO_PLAYER) {
            mPlayer.setVolume(volume);
        }
    }

    public void setLanguage(String language) {
        if (mPlayerType == VO_PLAYER) {
            mPlayer.setLanguage(language);
        }
    }

    public void setFontColor(int index) {
        if (mPlayerType == VO_PLAYER) {
            mPlayer.setFontColor(index);
        }
    }

    public void setFontName(String fontName) {
        if (mPlayerType == VO_PLAYER) {
            mPlayer.setFontName(fontName);
        }
    }

    public void setBookMark(int iSec) {
        if (mPlayerType == VO_PLAYER) {
            mPlayer.setBookMark(iSec);
        }
    }
    public VOCommonPlayerImpl getPlayerInstance() {
        if (mPlayerType == VO_PLAYER) {
            return mPlayer.getPlayerInstance();
        }
		return null;
    }
    
    
}
