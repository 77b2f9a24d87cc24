/*
 * Carries one program listing for display: title, times, descriptive text, primary and alternate
 * channel and service ids, a channel logo, and thumbnails. The constructor sets the channel type
 * and calls Init, which gives string fields "" (the id gets "0"), so getters return non-null
 * strings until they are set. Thumbnail URLs sit in a list with two independent cursors:
 * currThumbnailIdx, which also sets thumbnailUrl, and mNextThumbailIndex, which the caller
 * advances and reads. The bitmap fields are transient or static, so Java serialization carries
 * none of them.
 */
package com.jalrotor.appcollection.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class HotProgram implements Serializable, Parcelable {

	/**
	 * Fixed serialization version id for Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private long startTime;
	private long endTime;
	private String fiosid;
	private String description;
	private String episodeTitle;
	private String actors;
	private String seriesId;
	private String category;
	private String fiosServiceId;
	private String fiosServiceId_alt;
	private String actualFiosServiceId;
	private String actualFiosServiceId_alt;
	private String channelId;
	private String channelId_alt;
	private String channelName;
	private String channelName_alt;
	private String channelLogoUrl;
	/**
	 * Transient, so a deserialized copy has a null logo and the bitmap must be loaded again.
	 */
	private transient Bitmap channelLogoBitmap;
	private String genre;
	private List<String> thumbnailUrlList=null;
	private String thumbnailUrl;
	/**
	 * Static, so setThumbnailBitmap on any instance replaces the bitmap every instance returns,
	 * and each constructor's Init sets it to null for all of them.
	 */
	private static Bitmap thumbnailBitmap; // for now, pick only 1 bitmap for responsive view zing effect
	private boolean isSelected;
	/**
	 * currThumbnailIdx starts at -1 from Init, meaning no thumbnail is chosen; mNextThumbailIndex
	 * starts at 0.
	 */
	private int currThumbnailIdx, mNextThumbailIndex=0;
	private boolean closedCaption = false; 
	private boolean isNewProgram = false; 
	
	public transient Bitmap overlayBitmap = null;
	
	/**
	 * Values for channelType; the constructor sets CHANNEL_SD.
	 */
	public static final int CHANNEL_SD_HD = 0;
	public static final int CHANNEL_SD = 1;
	public static final int CHANNEL_HD = 2;
	
	public int channelType;
	
	public HotProgram(){
		channelType = CHANNEL_SD;
		Init();
	}
	
	
	/**
	 * Resets fields to their defaults, giving a fresh empty thumbnail list and clearing the shared
	 * static thumbnail bitmap.
	 */
	void Init() {
		title ="";
		fiosid="0";
		description="";
		episodeTitle="";
		actors="";
		seriesId="";
		category="";
		fiosServiceId="";
		fiosServiceId_alt = "";
		actualFiosServiceId="";
		actualFiosServiceId_alt = "";
		channelId="";
		channelId_alt = "";
		channelName="";
		channelName_alt = "";
		channelLogoUrl="";
		channelLogoBitmap=null;
		thumbnailUrlList = new LinkedList<String>();
		currThumbnailIdx = -1;
		thumbnailUrl="";
		thumbnailBitmap = null;
		genre ="";
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public long getStartTime() {
		return startTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public long getEndTime() {
		return endTime;
	}


	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getEpisodeTitle() {
		return episodeTitle;
	}


	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}


	public String getActors() {
		return actors;
	}


	public void setActors(String actors) {
		this.actors = actors;
	}


	public String getSeriesId() {
		return seriesId;
	}


	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}


	public String getCategory() {
		return category;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public String getActualFiosServiceId() {
		return actualFiosServiceId;
	}


	public void setActualFiosServiceId(String actualFiosServiceId) {
		this.actualFiosServiceId = actualFiosServiceId;
	}
	
	public String getActualFiosServiceId_alt() {
		return actualFiosServiceId_alt;
	}


	public void setActualFiosServiceId_alt(String actualFiosServiceId) {
		this.actualFiosServiceId_alt = actualFiosServiceId;
	}

	
	public String getFiosServiceId() {
		return fiosServiceId;
	}


	public void setFiosServiceId(String fiosServiceId) {
		this.fiosServiceId = fiosServiceId;
	}

	public String getFiosServiceId_alt() {
		return fiosServiceId_alt;
	}


	public void setFiosServiceId_alt(String fiosServiceId) {
		this.fiosServiceId_alt = fiosServiceId;
	}

	
	public String getChannelId() {
		return channelId;
	}


	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	public String getChannelId_alt() {
		return channelId_alt;
	}


	public void setChannelId_alt(String channelId) {
		this.channelId_alt = channelId;
	}


	public String getChannelName() {
		return channelName;
	}


	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	public String getChannelName_alt() {
		return channelName_alt;
	}


	public void setChannelName_alt(String channelName) {
		this.channelName_alt = channelName;
	}

	public Bitmap getChannelLogoBitmap() {
		return channelLogoBitmap;
	}


	public void setChannelLogoBitmap(Bitmap channelLogoBitmap) {
		this.channelLogoBitmap = channelLogoBitmap;
	}



	public String getChannelLogoUrl() {
		return channelLogoUrl;
	}


	public void setChannelLogoUrl(String channelLogoUrl) {
		this.channelLogoUrl = channelLogoUrl;
	}


	public String getFiosId() {
		return fiosid;
	}


	public void setFiosId(String fiosId) {
		this.fiosid = fiosId;
	}
	
	public String getGenre() {
		return genre;
	}


	public void setGenre(String genre) {
		this.genre = genre;
	}


	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(int index) {
		// An index out of range is ignored: with 3 URLs, index 3 leaves both the cursor and
		// thumbnailUrl unchanged.
		if( index >=0 && index < thumbnailUrlList.size() ){
			currThumbnailIdx = index;
			thumbnailUrl = thumbnailUrlList.get(index);
		}
	}
	
	/**
	 * Advances and wraps: a fresh object at -1 moves to 0, and with 3 URLs index 2 moves to 0. The
	 * list needs at least one URL, because get(0) on an empty LinkedList throws
	 * IndexOutOfBoundsException.
	 */
	public void setNextThumbnailUrl() {
		currThumbnailIdx++;
		if( currThumbnailIdx >= thumbnailUrlList.size() ){
			currThumbnailIdx = 0;
		}
		thumbnailUrl = thumbnailUrlList.get(currThumbnailIdx);
	}

	/**
	 * Returns null for an out-of-range index and does not move either cursor.
	 */
	public String getThumbnailUrl(int index) {
		if( index >=0 && index < thumbnailUrlList.size() ){
			return thumbnailUrlList.get(index);
		}
		return null;
	}
	
	public void addThumbnailUrl(String thumbnailUrl) {
		thumbnailUrlList.add(thumbnailUrl);
	}


	public Bitmap getThumbnailBitmap() {
		return thumbnailBitmap;
	}


	public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
		HotProgram.thumbnailBitmap = thumbnailBitmap;
	}
	
	public boolean isSelected() {
		return isSelected;
	}


	public void setSelected( boolean isSelected) {
		this.isSelected = isSelected;
	}


	public List<String> getThumbnailUrlList() {
		return thumbnailUrlList;
	}


	/**
	 * Stores the given reference, so later addThumbnailUrl calls add to the caller's list;
	 * currThumbnailIdx keeps its old value.
	 */
	public void setThumbnailUrlList(List<String> thumbnailUrlList) {
		this.thumbnailUrlList = thumbnailUrlList;
	}

	/**
	 * Wraps: with 3 URLs, index 2 moves to 0. An empty list also leaves it at 0, and a null list
	 * leaves it unchanged.
	 */
	public void updateNextThumbnailIndex() {
		if(thumbnailUrlList!=null) {
			mNextThumbailIndex++;
			if(mNextThumbailIndex>=thumbnailUrlList.size()) {
				mNextThumbailIndex =0;
			}	
		}
	}
	public int getNextThumbailIndex() {
		return mNextThumbailIndex;
	}


	public boolean isClosedCaption() {
		return closedCaption;
	}


	public void setClosedCaption(boolean closedCaption) {
		this.closedCaption = closedCaption;
	}


	/**
	 * Zero tells the Parcelable framework that no special objects such as file descriptors are
	 * contained.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public boolean isNewProgram() {
		return isNewProgram;
	}


	public void setNewProgram(boolean isNewProgram) {
		this.isNewProgram = isNewProgram;
	}
	

}
