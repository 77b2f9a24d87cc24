package com.jalrotor.appcollection.mm.player;

import android.content.Context;
import android.media.AudioManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Holds process-wide static state that requestAudioFocus and releaseAudioFocus share. It is not
 * synchronized.
 */
public class VerizonAudioManager {
	static private AudioManager mAudioManager;
	
	/**
	 * Object used to handle audio focus change listener
	 */
	static private AudioManager.OnAudioFocusChangeListener mAFChangeListener;
	
	/**
	 * Create a AudioMaager instance, if its not already created
	 * @param context -- Application context
	 * @return -- AudioManged instance
	 */
	static private AudioManager getVerizonAudioManager (Context context)
	{
		if (mAudioManager == null) {
			mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		return mAudioManager;
	}
	
	/**
	 * Creates a OnAudioFocusChangeListener if its not already created
	 * @return -- OnAudioFocusChangeListener
	 */
	static private AudioManager.OnAudioFocusChangeListener getOnAudioFocusChangeListener ()
	{
		if (mAFChangeListener == null) 
		{
			// The same listener instance must be passed to abandonAudioFocus, which is why it is
			// cached.
			mAFChangeListener = new AudioManager.OnAudioFocusChangeListener () {
				public void onAudioFocusChange(int focusChange) {
					// focus changes are ignored
				}
			};
		}
		return mAFChangeListener;
	}
	
	/**
	 * Request for audio focus.. places a AUDIOFOCUS_GAIN on the music stream
	 */
	static public void requestAudioFocus ()
	{
		int result = getVerizonAudioManager(FiosTVApplication.getAppContext()).requestAudioFocus(getOnAudioFocusChangeListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			// A denied request is only logged. Playback carries on without focus.
			MsvLog.d("MSCPlayer", "Something else is not giving audio focus, multiple sounds will be played");
		}
	}
	/**
	 * Release the audio focus and clear the cached instances
	 */
	static public void releaseAudioFocus ()
	{
		// Without a cached listener nothing was requested through this class, so there is nothing
		// to abandon.
		if (mAudioManager != null && mAFChangeListener != null)
			mAudioManager.abandonAudioFocus(mAFChangeListener);
		// Clearing the cache means the next request creates a new listener.
		mAudioManager = null;
		mAFChangeListener = null;
	}
}
