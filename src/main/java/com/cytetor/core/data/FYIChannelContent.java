/*
 * Models one channel from the guide JSON: a station with its call sign, numeric id and list of
 * airings, plus the channel number. Through ICytetorChannelContentItem, callers walk the airings
 * by index with getAiringCount and getAiringAt, and the channel's total length is summed from
 * those airings. Authorization, categories and the channel map flag are not mapped from JSON and
 * come only from their setters.
 */
package com.cytetor.core.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;

@Deprecated
public class FYIChannelContent implements ICytetorChannelContentItem, Serializable
{
	private static final long serialVersionUID = 8901587144743733491L;
	
	 /**
	  * Separate from FYIAiringContent.sImageBaseUrl; FYISearchDataSource.setImageBaseUrl writes
	  * the airing field, not this one, so station URLs use whatever this field holds.
	  */
	 public static String sImageBaseUrl = "";
	
	@JsonProperty("_Station")
	public FYIStation mStation;
	
	@JsonProperty("_ChannelNumber")
	public int mChannel;
	
	private String mRecordingId;
	private boolean mIsAuthorized = false;
	private String[] mCategories;
	private boolean mIsChannelMapItem = false;

	@Override
	public String getTitle ()
	{
		// Title, call letters and playback id all return the station call sign and throw when the
		// JSON had no "_Station" object.
		return mStation.mCallSign;
	}

	@Override
	public int getChannelNumber ()
	{
		return mChannel;
	}

	@Override
	public String getCallLetters ()
	{
		return mStation.mCallSign;
	}

	@Override
	public int getEpisodeNumber ()
	{
		// -1 here, whereas airings and programs use 0 when there is no episode.
		return -1;
	}

	@Override
	public int getSeasonNumber ()
	{
		return -1;
	}
	
	@Override
	public GregorianCalendar getStartDate( int aLiveOffset )
	{
		return null;
	}

	@Override
	public float getDuration ()
	{
		// accumulated as whole milliseconds, truncating after each airing
		int duration = 0;
		for ( int i = 0; i < mStation.mAirings.size (); i++ )
		{
			duration = ( int )( duration + mStation.mAirings.get ( i ).getDuration () );
		}
		return duration;
	}

	@Override
	public int getDurationMinutes ()
	{
		// Adds each airing's already truncated minutes, so the sum can fall short of getDuration
		// divided by 60,000: two 90-second airings give 1 + 1 = 2 here, though their 180,000 ms
		// total is 3 minutes.
		int duration = 0;
		for ( int i = 0; i < mStation.mAirings.size (); i++ )
		{
			duration += mStation.mAirings.get ( i ).getDurationMinutes ();
		}

		return duration;
	}

	@Override
	public String getRating ()
	{
		return null;
	}

	@Override
	public GregorianCalendar getReleaseDate ()
	{
		return null;
	}

	@Override
	public String getWideScreenImageUrl ()
	{
		return constructImageUrl ();
	}

	@Override
	public String getLandscapeImageUrl ()
	{
		return constructImageUrl ();
	}

	@Override
	public String getPortraitImageUrl ()
	{
		return constructImageUrl ();
	}

	@Override
	public String getLandscapeThumbUrl ()
	{
		return constructImageUrl ();
	}

	@Override
	public String getPortraitThumbUrl ()
	{
		return constructImageUrl ();
	}

	@Override
	public ArrayList<CytetorMediaLanguage> getSubtitles ()
	{
		return null;
	}

	@Override
	public ArrayList<CytetorMediaLanguage> getAudioTracks ()
	{
		return null;
	}

	private String constructImageUrl ()
	{
		// Same shape as the program URL but with "station.svc/" and the station id, so for station
		// 7 everything after the base is "station.svc/95/7/primary".
		String url = sImageBaseUrl + "station.svc/";
		url += "95" + "/";

		url += mStation.mId;
		url += "/" + "primary";

		return url;
	}

	@Override
	public String getPlaybackId ()
	{
		return mStation.mCallSign;
	}

	@Override
	public String[] getCategory ()
	{
		return mCategories;
	}

	@Override
	public boolean getIsLive()
	{
		return true;
	}

	@Override
	public CytetorActor[] getCast ()
	{
		return null;
	}

	@Override
	public GregorianCalendar getExpirationDate ()
	{
		return null;
	}

	@Override
	public boolean getIsAuthorized ()
	{
		return mIsAuthorized;
	}

	@Override
	public boolean getIsDownloadBlocked ()
	{
		return false;
	}

	@Override
	public CytetorActor[] getCrew ()
	{
		return null;
	}

	@Override
	public String getDescription ()
	{
		return null;
	}

	@Override
	public String getParentTitle ()
	{
		return null;
	}

	@Override
	public int getAiringCount ()
	{
		// mAirings stays null when the JSON lacks "_Airings", and then this count and both
		// duration getters throw.
		return mStation.mAirings.size ();
	}

	@Override
	public ICytetorContentItem getAiringAt ( int aIndex )
	{
		// Airings come back as they were deserialized; their channel number, call letters and
		// playback id keep the no-channel values until setChannelData is called on each. An index
		// outside 0 to getAiringCount() - 1 throws IndexOutOfBoundsException.
		return mStation.mAirings.get ( aIndex );
	}

	@Override
	public String getImageForImageType ( int aType )
	{
		// Starting from the landscape image makes any type outside 0 to 4 fall back to it; because
		// all five image getters build the same URL, every type yields the same string.
		String path = getLandscapeImageUrl ();

		switch ( aType )
		{
			case 0:
			{
				path = getPortraitThumbUrl ();

				break;
			}

			case 1:
			{
				path = getLandscapeThumbUrl ();

				break;
			}

			case 2:
			{
				path = getPortraitImageUrl ();

				break;
			}
			case 3:
			{
				path = getLandscapeImageUrl ();

				break;
			}
			case 4:
			{
				path = getWideScreenImageUrl ();

				break;
			}
			default:
			{
				break;
			}
		}

		return path;
	}

	public void setCategories ( String[] aCategories )
	{
		// Stores the caller's array, which getCategory returns as is.
		mCategories = aCategories;
	}

	public void setIsAuthorized ( boolean aIsAuthorized )
	{
		mIsAuthorized = aIsAuthorized;
	}

	@Override
	public String getRecordingId ()
	{
		return mRecordingId;
	}

	@Override
	public boolean getIsChannelMapItem ()
	{
		return mIsChannelMapItem;
	}

	public void setIsChannelMapItem ( boolean aIsChannelMapItem )
	{
		mIsChannelMapItem = aIsChannelMapItem;
	}

	@Override
	public int getBookmark ()
	{
		return 0;
	}	

	@Override
    public boolean getIsAtHomeContent ()
	{
		return false;
	}

	@Override
    public String getDownloadLocalDirectory ()
	{
		return null;
	}

	@Override
    public void setDownloadLocalDirectory ( String aLocalDirectory )
	{
	}

	@Override
    public int getDownloadProgress ()
	{
		return 0;
	}

	@Override
    public void setDownloadProgress ( int aDownloadProgress )
	{
	}

	@Override
    public boolean getIsPremium ()
	{
		return false;
	}

	@Override
    public String getSeriesId ()
	{
		return null;
	}
	
	public static class FYIStation implements Serializable
	{
		private static final long serialVersionUID = -7047030648761984213L;
		
		@JsonProperty("_ID")
		public int mId;
		
		@JsonProperty("_CallSign")
		public String mCallSign;
		
		@JsonProperty("_Type")
		public String mType;
		
		@JsonProperty("_Affiliate")
		public String mAffiliate;
		
		@JsonProperty("_Airings")
		public ArrayList<FYIAiringContent> mAirings;
	} // end FYIStation class
}
