package com.calbevel.playerapi;

import android.view.SurfaceView;

import com.calbevel.playerapi.ArrisMediaPlayer.onPlayerEventListener;
import com.pelvatix.VzmCaptionParameters;
import com.pelvatix.VzmStreamPosition;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.util.List;

import javax.activity.InvalidActivityException;

/**
 * @brief the base class of <code>ArrisMediaPlayer</code>
 */
/*package*/ abstract class BasePlayer {
	
	/**
	 * Play a video
	 * @param videoPath
	 *            a video URL for play.
	 * @param mSurface
	 *            Video surface for display.
	 */
	
	abstract void play(String videoPath, SurfaceView mSurface, byte drmType);

	/**
	 * @brief Pause the playback
	 */
	 abstract void pause();

    /**
     * @brief Resume paused playback.
     * @param reset       
				<li>    didn't quit from background, did stop player but the SurfaceView not destroyed; </li>
				<li>     quit from background, did change surface then player will be reset.       
     */
	 abstract void resume(boolean reset);

	/**
	 * @brief stop the playback and exit the player
	 */
	 abstract void stop();

	/**
	 * @brief destroy the video player.
	 */
	 public void destroy() {
	    }

	/**
	 * @brief Set the player display size
	 * @param width the player video display width
	 * @param height the player video display height
	 */
	 abstract void setDisplaySize(int width, int height);

	/**
	 * @brief Set the playback display
	 *    Video surface for display.
	 * @param mSurface
	 */
	 abstract void setDisplay(SurfaceView mSurface);

	/**
	 * @brief Set the event listener
	 * @param listener
	 *            Listener for values
	 */
	 abstract void setEventListener(onPlayerEventListener listener);

	/**
	 * @brief seek to the specific position
	 * @param msec the position to be seek to
	 */
	 abstract boolean seekTo(int msec);

	/**
	 * @brief enable Closed Caption
	 * @param enable flag for the enable state
	 */
	 abstract void enableClosedCaption(boolean enable);
	 /**
	  * The base defaults report success for caption parameters, and null or false for languages.
	  * Subclasses that support captions override these.
	  */
	 public boolean setClosedCaptionParam(VzmCaptionParameters param){   
	 	 return true;
	 }
	 public List getCaptionLanguages() {
	 	return null;
	 }
	 public boolean setCaptionLanguage(String language) throws InvalidActivityException {	     
	     return false;
	 }
	/**
	 * @brief Get current play position.
	 * @return current play position. 
	 */
	 abstract int getPosition();

	/**
	 * @brief Get Video Duration.
	 * @return video's total playback time.
	 */
	 abstract int getDuration();

	 /**
	  * These no-op defaults let a subclass ignore bookmark, duration, language and font settings;
	  * ArrisMediaPlayer still forwards the calls.
	  */
	 public void setBookMark(int sec)
	 {
	 	
	 }

	 public void setContentDuration(long bookmarkValue) {
	 	
	 }
	 /**
	  * null is the default, so ArrisMediaPlayer.getStreamPosition returns null unless the active
	  * player overrides this.
	  */
	 public VzmStreamPosition getStreamPosition() {
	     return null;
	 }
	 abstract void setVolume(short volume);
	 public void setLanguage(String language) {
	    
	 }
	 public void setFontColor(int index) {
	   
	 }
	 public void setFontName(String fontName) {
	 	
	 }
	 /**
	  * Only the VO-backed player is expected to expose its underlying instance; every other player
	  * returns null.
	  */
	 public VOCommonPlayerImpl getPlayerInstance() {
	    return null;
	 }
}
