package com.cytetor.core.settopbox;

import java.util.GregorianCalendar;

/**
 *
 * Contains information about the current activity on the settop box.
 */
public interface ISetTopBoxActivityResponse {
	
	/**
	 * True if the stb is recording something
	 * @return boolean isRecording
	 */
	public boolean isRecording();
	
	/**
	 * True if the stb is showing a screen saver
	 * @return boolean isScreenSaverActive
	 */
	public boolean isScreensaverActive();	
	
	/**
	 * Get the access control
	 * @return String accessControl
	 */
	public String getAccessControl();
	
	/**
	 * Get the stb tune time
	 * @return GregorianCalendar tune time
	 */
	public GregorianCalendar getTuneTime();
	
	/**
	 * Get the stb transition time
	 * @return GregorianCalendar transition time
	 */
	public GregorianCalendar getMediaTransitionTime();
	
	/**
	 * Get the stb user
	 * @return String user
	 */
	public String getUser();	
	
	/**
	 * Get the current application that is running
	 * @return String application
	 */
	public String getApplication();
	
	/**
	 * Get the current channel number
	 * @return int channel number
	 */
	public int getChannel();	
	
	/**
	 * Get the channel map that is set
	 * @return String channel map
	 */
	public String getChannelmap();
	
	/**
	 * Get the current volume
	 * @return int volume
	 */
	public int getVolume();	
	
	/**
	 * true if media is streaming
	 * @return boolean IsStreaming
	 */
	public boolean isStreaming();
	
	/**
	 * true if the set top box is in awake mode
	 * @return boolean isAwake
	 */
	public boolean isAwake();	
	
	/**
	 * true if the set top box is muted
	 * @return boolean isMuted
	 */
	public boolean isMuted();
}
