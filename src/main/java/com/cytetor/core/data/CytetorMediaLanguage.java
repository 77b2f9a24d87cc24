package com.cytetor.core.data;

import java.io.Serializable;

/**
 * One language entry for an audio track or a subtitle.
 */
public class CytetorMediaLanguage implements Serializable{

	/**
	 * This class represents a single Language Item for AudioTracks and Subtitles:
	 * the name field (such as English/English5.1), the media language (English)
	 * and whether it is the default track.
	 */
	private static final long serialVersionUID = 9006993596577031633L;
	/**
	 * Display name of the track, which may carry more than the language, e.g. English5.1.
	 */
	private String mName;
	private String mLanguage;
	/**
	 * Whether this track is the default one.
	 */
	private boolean mDefault;
	
	
	public CytetorMediaLanguage(String name, String language, boolean defaultTrack)
	{
		mName = name;
		mLanguage = language;
		mDefault = defaultTrack;	
	}


	//Getters and setters for class vars
	public String getName() {
		return mName;
	}


	public void setName(String name) {
		this.mName = name;
	}


	public String getLanguage() {
		return mLanguage;
	}


	public void setLanguage(String language) {
		this.mLanguage = language;
	}


	public boolean isDefault() {
		return mDefault;
	}


	public void setDefault(boolean isDefault) {
		this.mDefault = isDefault;
	}
	
}
