/*
 * Wraps one PlayerWrapper, chosen by setMediaPlayerType, and passes playback, track, caption and
 * display calls through to it. When there is no wrapper, each call is skipped, and getters return
 * 0, null or false. Callers must set the type first; init and play only work after that. Audio
 * focus is requested through VerizonAudioManager before play and resume, and released in
 * destroyPlayer. After destroyPlayer, every call is a no-op until setMediaPlayerType runs again.
 */
package com.jalrotor.appcollection.mm.player;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.qualelia.playerapi.SMMediaPlayer;

import java.net.MalformedURLException;

public class VerizonMediaPlayer {
	public static final int MSG_SHOW_CONTROLLER = 1;
	public static final int MSG_HIDE_CONTROLLER = 2;
	public static final int MSG_UPDATE_UI = 3;
    public static final int MSG_SHOW_CONTROLLER_UI = 12;

	/**
	 * Values accepted by setMediaPlayerType. Any other value goes to the default branch and gets a
	 * MotoPlayerWrapper; for example, IP_FEED_PLAYER (11) ends up there.
	 */
	public static final int MMS_PLAYER = 1;
	public static final int ESPN_PLAYER = 2;
    public static final int DISNEY_PLAYER = 3;
	public static final int VMS_PLAYER = 4;
	
	public static final int IP_FEED_PLAYER = 11;
	
	/**
	 * Null before the first setMediaPlayerType, after destroyPlayer, and for the types that build
	 * no wrapper; every forwarding method checks it.
	 */
	private PlayerWrapper mPlayerWrapper = null;
	/**
	 * Stays -1 until a type is set. It holds the requested value even when no wrapper was built,
	 * so getMediaPlayerType can report a type while the wrapper is null.
	 */
	private int mediaPlayerType = -1;
	
	public void setMediaPlayerType(int mediaPlayerType){
		
		// The old wrapper is destroyed before a new one is built, so two players never run at
		// once. Calling this again with the same type still rebuilds the player, but audio focus
		// is not released here.
		if(mPlayerWrapper != null){
			mPlayerWrapper.destroyPlayer();
			mPlayerWrapper = null;
		}
		switch(mediaPlayerType){
			case MMS_PLAYER: 
				mPlayerWrapper = new MotoPlayerWrapper();
				break;
			// ESPN and Disney create no wrapper, so mPlayerWrapper stays null and later calls
			// are skipped.
			case ESPN_PLAYER: 
                break;
			case DISNEY_PLAYER: 
                break;
			case VMS_PLAYER: 
				mPlayerWrapper = new VMSPlayerWrapper();
				break;
			default:
				mPlayerWrapper = new MotoPlayerWrapper();
				break;
		}
		
		// The raw argument is stored. For example, 11 is kept as 11 even though a Moto wrapper was
		// created.
		this.mediaPlayerType = mediaPlayerType;
		
	}

	/**
	 * Does nothing unless setMediaPlayerType has already created a wrapper.
	 */
	public void init(Context cntx, String apiKey){
			if(mPlayerWrapper != null){
			mPlayerWrapper.init(cntx, apiKey);
		}
	}

    /*
     * initialize only for Disney
     */
    public void init(Context cntx, String apiKey, SurfaceHolder surface, RelativeLayout customContainer, ProgressBar pb, PlayeEventListener event){
            if(mPlayerWrapper != null){
            mPlayerWrapper.initDisneyPlayerSDK(cntx, apiKey, surface, customContainer, event);
        }
    }
	
	//play video 
	public void play(String streamUrl,SurfaceView surface,long position, int x,int y) throws MalformedURLException{
		if(mPlayerWrapper != null) {
			// Focus is requested only when a wrapper exists, and before the stream starts. A
			// MalformedURLException from the wrapper reaches the caller.
			VerizonAudioManager.requestAudioFocus(); 
			mPlayerWrapper.play(streamUrl,surface,position, x,y);
		}
	}
	
	//stops the media player
	public void stop(){
		if(mPlayerWrapper != null) {
			mPlayerWrapper.stop();
		}
	}
	
	//resumes the paused media player
	public void resume(){
		if(mPlayerWrapper != null) {
			// Focus is requested again because the call order does not guarantee it is still held.
			// pause does not release it.
			VerizonAudioManager.requestAudioFocus();
			mPlayerWrapper.resume();
		}
	}
	
	//pauses the mediaplayer
	public void pause(){
		if(mPlayerWrapper != null) {
			mPlayerWrapper.pause();
		}
	}

    public void enableClosedCaption(boolean enable){
        if(mPlayerWrapper != null) {
            mPlayerWrapper.enableClosedCaption(enable);
        }
    }
	//destroys the player
	public synchronized void destroyPlayer(){
		if(mPlayerWrapper != null) {
            mPlayerWrapper.destroyPlayer();
		}
		mPlayerWrapper = null;
		VerizonAudioManager.releaseAudioFocus();
	}
			
	public void setCDNCookie(String name, String value, String domain, String path, String expires){
		if(mPlayerWrapper != null){
			mPlayerWrapper.setCDNCookie(name, value, domain, path, expires);
		}
	}
	
	public void setDisplaySize(int x, int y){
		if(mPlayerWrapper != null){
			mPlayerWrapper.setDisplaySize(x, y);
		}
	}

	public void setPlayerListner(PlayeEventListener playerListner){
		if(mPlayerWrapper != null){
			mPlayerWrapper.setPlayerListner(playerListner);
		}
	}
	
	/**
	 * Returns 0 with no wrapper, so callers cannot tell position zero from no player.
	 */
	public long getPosition() {
		long pos = 0;

		if (mPlayerWrapper != null){
			pos = mPlayerWrapper.getPosition();
		}
		
		return pos;
	}

	public void setVideoPath(String streamURL) {
		if (mPlayerWrapper != null){
			mPlayerWrapper.setVideoPath(streamURL);
		}
	}
	
	public String getVideoPath() {
		String videoPath = null;
		
		if (mPlayerWrapper != null){
			videoPath = mPlayerWrapper.getVideoPath();
		}
		
		return videoPath;
	}

	public void setDisplay(SurfaceView surface) {
		if(mPlayerWrapper != null){
			mPlayerWrapper.setDisplay(surface);
		}
	}

	public void notifySurfaceChanged() {
		if(mPlayerWrapper != null){
			mPlayerWrapper.notifySurfaceChanged();
		}
	}

	public long getDuration() {
		long duration = 0;
		
		if (mPlayerWrapper != null){
			duration = mPlayerWrapper.getDuration();
		}
		
		return duration;
	}

	public void seekTo(long msec) {
		if(mPlayerWrapper != null){
			mPlayerWrapper.seekTo(msec);
		}
	}

	public int getAudioTrackSize() {
		int audioTrackSize = 0;

		if (mPlayerWrapper != null){
			audioTrackSize = mPlayerWrapper.getAudioTrackSize();
		}

		return audioTrackSize;
	}
	
	/**
	 * The only forwarding call that catches exceptions. A failure in the wrapper is logged with
	 * its message and not passed on.
	 */
	public void queryAudioTrack() {
		try{
			if (mPlayerWrapper != null){
				mPlayerWrapper.queryAudioTrack();
			}
		}catch(Exception e){
			MsvLog.e("VerizonMediaPlayer","Exception while querying audio track " +
					":: "+e.getMessage());			
		}
		
		return;
	}
	
	public String getAudioTrackDisplay(int index) {
		String audioTrackDisplay = null;

		if (mPlayerWrapper != null){
			audioTrackDisplay = mPlayerWrapper.getAudioTrackDisplay(index);
		}

		return audioTrackDisplay;
	}

	/**
	 * Returns 0 with no wrapper, which can look the same as a real track ID of 0.
	 */
	public int getAudioTrackID(int index) {
		int audioTrackId = 0;

		if (mPlayerWrapper != null){
			audioTrackId = mPlayerWrapper.getAudioTrackID(index);
		}

		return audioTrackId;
	}
	
	public void selectAudioTrack(int index) {
		if (mPlayerWrapper != null){
			mPlayerWrapper.selectAudioTrack(index);
		}
	}
	
	public void queryCCTrack() {
		if (mPlayerWrapper != null){
			mPlayerWrapper.queryCCTrack();
		}
	}
	
	public int getCCTrackSize() {
		int ccTrackSize = 0;

		if (mPlayerWrapper != null){
			ccTrackSize = mPlayerWrapper.getCCTrackSize();
		}

		return ccTrackSize;
	}

	public String getCCTrackDisplay(int index) {
		String ccTrackDisplay = null;

		if (mPlayerWrapper != null){
			ccTrackDisplay = mPlayerWrapper.getCCTrackDisplay(index);
		}

		return ccTrackDisplay;
	}

	/**
	 * Returns false with no wrapper, the same as a track that is not playing.
	 */
	public boolean getCCTrackPlaying(int index) {
		boolean ccTrackPlaying = false;

		if (mPlayerWrapper != null){
			ccTrackPlaying = mPlayerWrapper.getCCTrackPlaying(index);
		}

		return ccTrackPlaying;
	}

	public int getCCTrackID(int index) {
		int ccTrackId = 0;

		if (mPlayerWrapper != null){
			ccTrackId = mPlayerWrapper.getCCTrackID(index);
		}

		return ccTrackId;
	}
	
	public void selectCCTrack(int index) {
		if (mPlayerWrapper != null){
			mPlayerWrapper.selectCCTrack(index);
		}
	}

	public void selectClosedCaptionType(boolean ccOn) {
		if (mPlayerWrapper != null){
			mPlayerWrapper.selectClosedCaptionType(ccOn);
		}
	}
	
	// return the underlying player instance
	public Object getPlayer(){
		Object mediaPlayer = null;
		
		if (mPlayerWrapper != null){
			mediaPlayer = mPlayerWrapper.getPlayer();
		}
		return mediaPlayer;
	}
	
	public int getMediaPlayerType() {
		return mediaPlayerType;
	}
	/*
	* Initialize ESPN player SDK
	* */
	public void initESPNPlayerSDK(Activity act, String apikey, PlayeEventListener event){
		if (mPlayerWrapper != null){
            mPlayerWrapper.initESPNPlayerSDK(act, apikey, event);
        }
	}

    public void updateVideoAspectRatio(int xCoOrdinate, int yCoOrdinate){
        if (mPlayerWrapper != null){
            mPlayerWrapper.updateVideoAspectRatio(xCoOrdinate, yCoOrdinate);
        }
    }
    /**
     * Returns 0 when no wrapper exists.
     */
    public int getStartTime(){
            int startTime = 0;
        if (mPlayerWrapper != null){
            startTime = mPlayerWrapper.getStartTime();
        }
            return startTime;
    }

        /**
         * The listener type comes from the SMMediaPlayer library and is passed to the wrapper
         * unchanged.
         */
        public void setVoRequestListner(SMMediaPlayer.onVOEventListener listener){
                if (mPlayerWrapper != null) {
                        mPlayerWrapper.setVoRequestListner(listener);
                }
        }
}
