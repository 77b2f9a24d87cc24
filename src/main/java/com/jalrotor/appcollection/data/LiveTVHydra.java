/*
 * Holds one live-TV program and its channel, filled in through setters and read back by the
 * screens that list, play or show it. Most members only store and return a value. Three members do
 * more: setFiosServiceId also builds the full channel logo URL, setChannelId clears the plain logo
 * URL, and updateNextThumbnailIndex steps a wrap-around cursor through the thumbnail URL list. An
 * instance can also wrap a list of other instances passed to its constructor and returned by
 * getLiveData. Decoded bitmaps are kept next to the URLs they come from, and nothing here keeps
 * the two in step.
 */
package com.jalrotor.appcollection.data;

import android.graphics.Bitmap;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so any change to the field set should take serialVersionUID into
 * account.
 */
public class LiveTVHydra implements Serializable {

	/**
	 * Instances written with this value can only be read back by a class that declares the same
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	private String bitmapId;
	private String releaseYear; //showyear
	private String director;
	private boolean isAdult;
	private String streamingUrl;
	private String tvRating;
	private boolean closedCaption;
	private boolean isNewProgram; //for New Program
	private boolean isHD; //for HD tv
	private String mpaaRating;
	private String pipUrl; //Live TV related-Channel Program PIP
	private boolean isPremium;
	private String mobileUrl;
	private String audioFlags; //for Audio Flags
	private String fiosid;
	private String title;
	private String description;
	private String episodeTitle;
	/**
	 * Start and end times are kept as raw longs; the formatted strings in convertedStartTime and
	 * convertedEndTime are stored apart and never derived from these here.
	 */
	private long startTime;
	private long endTime;
	private String fiosServiceId;
	private String fiosServiceId_alt;
	private String actualFiosServiceId;
	private String actualFiosServiceId_alt;
	private String actors;
	private String seriesId;
	private String category;
	private String channelId;
	private String channelId_alt;
	private String channelName;
	private String channelName_alt;
	private String channelLogoUrl;
	/**
	 * The bitmap is held separately from channelLogoUrl; setting either one leaves the other as it
	 * was.
	 */
	private Bitmap channelLogoBitmap;
	private List<String> thumbnailUrlList = null;
	private int currThumbnailIdx;
	private String thumbnailUrl;
	private Bitmap thumbnailBitmap;
	private String genre;
	/**
	 * Public, so callers can reach it directly as well as through getOverlayBitmap and
	 * setOverlayBitmap.
	 */
	public Bitmap overlayBitmap = null;
	/**
	 * Allowed values of channelType; setChannelType does not check its argument against them.
	 */
	public static final int CHANNEL_SD_HD = 0;
	public static final int CHANNEL_SD = 1;
	public static final int CHANNEL_HD = 2;
	/**
	 * Starts as CHANNEL_SD (1) until setChannelType is called.
	 */
	public int channelType = CHANNEL_SD;
	/**
	 * Only set by the list constructor; it stays null when the no-argument constructor is used.
	 */
	public List<LiveTVHydra> mObject;
	private String channelCallSign;
	private boolean isSelected; //for Grid view
	/**
	 * Cursor into thumbnailUrlList that only updateNextThumbnailIndex moves; it is separate from
	 * currThumbnailIdx, and neither one changes the other.
	 */
	private int mNextThumbailIndex = 0;
	private boolean isRecording = false;

	//for new Grid view
	private boolean mHasMultipleProgram; 
	private String convertedEndTime;
	private String convertedStartTime;
	private String channelFullName;

	//for channel
	private boolean isOutOfHome;
	private boolean isInHome;
	private boolean isLocal;
	private int EA;
	/**
	 * Has no setter; its only writer is setFiosServiceId, so it stays null until a service id has
	 * been set.
	 */
	private String ChannelLogoUrlComplete;
	private String mOHValue;


	/**
	 * Wraps a list of programs so it can be passed around as one object; the list is stored as
	 * given, not copied.
	 */
	public LiveTVHydra(List<LiveTVHydra> object) {
		mObject = object;
	}

	public LiveTVHydra() {
	}

	public List<LiveTVHydra> getLiveData() {
		return mObject;
	}

	public String getChannelCallSign() {
		return channelCallSign;
	}


	public void setChannelCallSign(String channelCallSign) {
		this.channelCallSign = channelCallSign;
	}


	public boolean isCurrentlyRecording() {
		return isRecording;
	}


	/**
	 * Sets whether this program is currently being recorded
	 * @param isRecording
	 */
	public void setcurrentRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}




	public String getBitmapId() {
		return bitmapId;
	}


	public void setBitmapId(String bitmapId) {
		this.bitmapId = bitmapId;
	}



	public String getReleaseYear() {
		return releaseYear;
	}


	public void setReleaseYear(String releaseYear) {
		this.releaseYear = releaseYear;
	}



	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}
	public boolean isAdult() {
		return isAdult;
	}


	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}



	public String getStreamingUrl() {
		return streamingUrl;
	}


	public void setStreamingUrl(String streamingUrl) {
		this.streamingUrl = streamingUrl;
	}
	public String getTvRating() {
		return tvRating;
	}


	public void setTvRating(String tvRating) {
		this.tvRating = tvRating;
	}


	public boolean isClosedCaption() {
		return closedCaption;
	}

	public void setClosedCaption(boolean closedCaption) {
		this.closedCaption = closedCaption;
	}

	/**
	 * @return the isNewProgram
	 */
	public boolean isNewProgram() {
		return isNewProgram;
	}

	public void setNewProgram(boolean isNewProgram) {
		this.isNewProgram = isNewProgram;
	}

	/**
	 * @return the isHD
	 */
	public boolean isHD() {
		return isHD;
	}

	/**
	 * @param isHD the isHD to set
	 */
	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}

	/**
	 * @return the mpaaRating
	 */
	public String getMpaaRating() {
		return mpaaRating;
	}

	/**
	 * @param mpaaRating the mpaaRating to set
	 */
	public void setMpaaRating(String mpaaRating) {
		this.mpaaRating = mpaaRating;
	}
	public String getPipUrl() {
		return pipUrl;
	}


	public void setPipUrl(String pipUrl) {
		this.pipUrl = pipUrl;
	}
	public boolean isPremium() {
		return isPremium;
	}


	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}


	public String getMobileUrl() {
		return mobileUrl;
	}


	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}


	public String getAudioFlags() {
		return audioFlags;
	}


	public void setAudioFlags(String audioFlags) {
		this.audioFlags = audioFlags;
	}




	public String getFiosid() {
		return fiosid;
	}


	public void setFiosid(String fiosid) {
		this.fiosid = fiosid;
	}

	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}



	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the episodeTitle
	 */
	public String getEpisodeTitle() {
		return episodeTitle;
	}

	/**
	 * @param episodeTitle the episodeTitle to set
	 */
	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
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


	public String getFiosServiceId() {
		return fiosServiceId;
	}


	public void setFiosServiceId(String fiosServiceId) {
		// Besides storing the id, each call rebuilds ChannelLogoUrlComplete from this id and the
		// logo URL suffix held by Blackboard. That needs the application context, and it must
		// happen after the suffix is in place.
		this.fiosServiceId = fiosServiceId;

		// The suffix is read fresh on every call, so a later change to it only reaches this object
		// when the service id is set again.
		String urlSuffix = Blackboard.getInstance().getChannelLogoUrlSuffix();
		ChannelLogoUrlComplete = LiveTVUtils.getChannelLogoThumbnailUrl(FiosTVApplication.getAppContext(), fiosServiceId, urlSuffix);

	}

	public String getFiosServiceId_alt() {
		return fiosServiceId_alt;
	}


	public void setFiosServiceId_alt(String fiosServiceId_alt) {
		this.fiosServiceId_alt = fiosServiceId_alt;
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


	public void setActualFiosServiceId_alt(String actualFiosServiceId_alt) {
		this.actualFiosServiceId_alt = actualFiosServiceId_alt;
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


	public String getChannelId() {
		return channelId;
	}


	public void setChannelId(String channelId) {
		// Changing the channel resets channelLogoUrl to an empty string. Call setChannelLogoUrl
		// after setChannelId, because the reverse order loses the URL.
		this.channelId = channelId;
		setChannelLogoUrl("");
	}


	public String getChannelId_alt() {
		return channelId_alt;
	}


	public void setChannelId_alt(String channelId_alt) {
		this.channelId_alt = channelId_alt;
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


	public void setChannelName_alt(String channelName_alt) {
		this.channelName_alt = channelName_alt;
	}


	public String getChannelLogoUrl() {
		return channelLogoUrl;
	}


	public void setChannelLogoUrl(String channelLogoUrl) {
		// setChannelId overwrites this value with an empty string, so set it last when both are
		// set.
		this.channelLogoUrl = channelLogoUrl;
	}


	public Bitmap getChannelLogoBitmap() {
		return channelLogoBitmap;
	}


	public void setChannelLogoBitmap(Bitmap channelLogoBitmap) {
		this.channelLogoBitmap = channelLogoBitmap;
	}


	public List<String> getThumbnailUrlList() {
		return thumbnailUrlList;
	}


	public void setThumbnailUrlList(List<String> thumbnailUrlList) {
		// Setting a new list leaves mNextThumbailIndex alone. If the new list is shorter,
		// getNextThumbailIndex can point past its end until updateNextThumbnailIndex runs again.
		this.thumbnailUrlList = thumbnailUrlList;
	}


	public int getCurrThumbnailIdx() {
		return currThumbnailIdx;
	}


	public void setCurrThumbnailIdx(int currThumbnailIdx) {
		this.currThumbnailIdx = currThumbnailIdx;
	}


	public String getThumbnailUrl() {
		return thumbnailUrl;
	}


	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}


	public Bitmap getThumbnailBitmap() {
		return thumbnailBitmap;
	}


	public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
		this.thumbnailBitmap = thumbnailBitmap;
	}


	public String getGenre() {
		return genre;
	}


	public void setGenre(String genre) {
		this.genre = genre;
	}


	public Bitmap getOverlayBitmap() {
		return overlayBitmap;
	}


	public void setOverlayBitmap(Bitmap overlayBitmap) {
		this.overlayBitmap = overlayBitmap;
	}


	public int getChannelType() {
		return channelType;
	}


	public void setChannelType(int channelType) {
		// Any int is stored; only CHANNEL_SD_HD (0), CHANNEL_SD (1) and CHANNEL_HD (2) are
		// defined.
		this.channelType = channelType;
	}


	public boolean isSelected() {
		return isSelected;
	}


	/**
	 * Sets the boolean when selected image of channel in the grid is selected to reorder or select channel from grid
	 * @param isSelected
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * Read this before or after updateNextThumbnailIndex, depending on whether the current or the
	 * following thumbnail is wanted.
	 */
	public int getNextThumbailIndex() {
		return mNextThumbailIndex;
	}

	/**
	 * Moves the cursor forward by one and wraps it to zero at the end of the list. With three URLs
	 * the index runs 0, 1, 2, 0. With an empty list it goes to 1, which is at least size 0, so it
	 * falls back to 0. With a null list nothing changes.
	 */
	public void updateNextThumbnailIndex() {
		if (null != thumbnailUrlList) {
			mNextThumbailIndex++;
			if (mNextThumbailIndex >= thumbnailUrlList.size()) {
				mNextThumbailIndex = 0;
			}
		}
	}



	public boolean getHasMultipleProgram(){
		return mHasMultipleProgram;
	}
	public void setHasMultipleProgram(boolean hasMultipleProgram){
		this.mHasMultipleProgram = hasMultipleProgram;
	}


	/**
	 * @return the convertedEndTime
	 */
	public String getConvertedEndTime() {
		return convertedEndTime;
	}


	/**
	 * @param convertedEndTime the convertedEndTime to set
	 */
	public void setConvertedEndTime(String convertedEndTime) {
		this.convertedEndTime = convertedEndTime;
	}



	/**
	 * @return the convertedStartTime
	 */
	public String getConvertedStartTime() {
		return convertedStartTime;
	}


	/**
	 * @param convertedStartTime the convertedStartTime to set
	 */
	public void setConvertedStartTime(String convertedStartTime) {
		this.convertedStartTime = convertedStartTime;
	}


	/**
	 * @return the channelFullName
	 */
	public String getChannelFullName() {
		return channelFullName;
	}


	/**
	 * @param channelFullName the channelFullName to set
	 */
	public void setChannelFullName(String channelFullName) {
		this.channelFullName = channelFullName;
	}


	/**
	 * @return the isOutOfHome
	 */
	public boolean isOutOfHome() {
		return isOutOfHome;
	}


	/**
	 * @param isOutOfHome the isOutOfHome to set
	 */
	public void setOutOfHome(boolean isOutOfHome) {
		this.isOutOfHome = isOutOfHome;
	}


	/**
	 * @return the isInHome
	 */
	public boolean isInHome() {
		return isInHome;
	}


	/**
	 * @param isInHome the isInHome to set
	 */
	public void setInHome(boolean isInHome) {
		this.isInHome = isInHome;
	}


	/**
	 * @return the isLocal
	 */
	public boolean isLocal() {
		return isLocal;
	}


	/**
	 * @param isLocal the isLocal to set
	 */
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}


	/**
	 * @return the EA
	 */
	public int getEA() {
		return EA;
	}


	/**
	 * @param entitlementAccess the EA to set
	 */
	public void setEA(int entitlementAccess) {
		this.EA = entitlementAccess;
	}


	/**
	 * @return the channelLogoUrlComplete
	 */
	public String getChannelLogoUrlComplete() {
		// Value computed by setFiosServiceId from the service id and the Blackboard suffix, not a
		// stored input.
		return ChannelLogoUrlComplete;
	}

	/**
	 * @return the mOHValue
	 */
	public String getmOHValue() {
		return mOHValue;
	}

	/**
	 * @param mOHValue the mOHValue to set
	 */
	public void setmOHValue(String mOHValue) {
		this.mOHValue = mOHValue;
	}



}
