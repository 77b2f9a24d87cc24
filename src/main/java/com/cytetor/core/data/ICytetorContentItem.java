/*
 * Describes one displayable content entry: titles, images, cast and crew, schedule and channel
 * data, playback, rating and authorization state, plus a download progress and folder that can be
 * set on it. It extends Serializable, so an implementation's fields must themselves be
 * serializable for an item to be written out.
 */
package com.cytetor.core.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * This is an interface that represents a single item in a collecton of content
 *
 */
public interface ICytetorContentItem extends Serializable {
    /**
     * Image types to pass to getImageForImageType, numbered 0 to 4.
     */
    public static final int IMAGE_TYPE_PORTRAIT_THUMB   = 0;
    public static final int IMAGE_TYPE_LANDSCAPE_THUMB  = 1;
    public static final int IMAGE_TYPE_PORTRAIT         = 2;
    public static final int IMAGE_TYPE_LANDSCAPE        = 3;
    public static final int IMAGE_TYPE_WIDESCREEN       = 4;
    
    
    String getTitle();
    
    String getDescription();
    
    boolean getIsPremium();
    
    CytetorActor[] getCast();
    
    CytetorActor[] getCrew();
    
    GregorianCalendar getReleaseDate();
    
    float getDuration();
    
    int getDurationMinutes();
    
    String getPortraitThumbUrl();
    
    String getLandscapeThumbUrl();
    
    String getPortraitImageUrl();
    
    String getLandscapeImageUrl();    
    
    String getWideScreenImageUrl();
    
    String getImageForImageType(int imageType);
    
    void setDownloadProgress(int progress);

    String getPlaybackId();
    
    int getBookmark();
    
    String getRating();

    GregorianCalendar getExpirationDate();
    
    String[] getCategory();
    
    boolean getIsLive();
    
    GregorianCalendar getStartDate(int maxLength);

    int getChannelNumber();
    
    String getCallLetters();
    
    int getEpisodeNumber();
    
    int getSeasonNumber();
    
    ArrayList<CytetorMediaLanguage> getAudioTracks();
    
    ArrayList<CytetorMediaLanguage> getSubtitles();
    
    /**
     * The data sources' getContentList drops items for which this returns false when hiding of
     * unauthorized content is switched on.
     */
    boolean getIsAuthorized();
    
    boolean getIsAtHomeContent();
    
    String getParentTitle();
    
    String getSeriesId();
    
    boolean getIsDownloadBlocked();

	void setDownloadLocalDirectory(String downloadFolder);

	int getDownloadProgress();
	
	String getDownloadLocalDirectory();
	
	String getRecordingId();
}
