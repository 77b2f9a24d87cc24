/*
 * Models one broadcast airing from a program guide JSON feed, mapped by Jackson through the
 * underscore-prefixed keys, and adapts it to ICytetorContentItem so display code can treat it like
 * any other content item. Start and end times stay as strings until a getter turns them into epoch
 * milliseconds through getMillisFromDate, and from there into GMT calendars and durations. Titles,
 * descriptions, episode data and image addresses come from the nested FYIProgram and its
 * FYIProgramDetails. Channel number, call letters and playback id come from a FYIChannelContent
 * attached afterwards with setChannelData. FYIProgram also serves on its own as a content item for
 * search results, and the remaining nested classes are plain holders for JSON sub-objects.
 */
package com.cytetor.core.data;

import com.cytetor.util.Utilities;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Airing entry as deserialized by Jackson; the episode and season numbers, the original air date,
 * the image URLs and the categories dereference mProgram, and most of them
 * mProgram.mProgramDetails, without null checks and so throw when either is absent.
 */
@Deprecated
public class FYIAiringContent implements ICytetorContentItem, Serializable
{
	private static final long serialVersionUID = 1223109161172199184L;
	
	 /**
	  * Static, so one base serves every airing and every FYIProgram in the process;
	  * FYISearchDataSource.setImageBaseUrl writes it, and constructImageUrl reads it at call time,
	  * so a change affects only URLs built afterwards.
	  */
	 public static String sImageBaseUrl = "";
	 
	@JsonProperty("_StartTime")
	public String mStartTime;
	
	@JsonProperty("_EndTime")
	public String mEndTime;
	
	@JsonProperty("_Language")
	public String mLanguage;
	
	@JsonProperty("_Program")
	public FYIProgram mProgram;
	
	/**
	 * Not one of the JSON-mapped fields; it is attached with setChannelData, and until then the
	 * channel getters return -1 or null.
	 */
	private FYIChannelContent mChannelData;
	private String mRecordingId;
	
	@Override
    public String getTitle ()
    {
		// Delegates to FYIProgram.getTitle, which prefers the long title from the details and
		// falls back to the short title; getParentTitle below uses the same rule, so both return
		// the same text.
		return mProgram == null ? null : mProgram.getTitle ();
	}

	@Override
    public String getParentTitle ()
    {
		return mProgram == null ? null : mProgram.getParentTitle ();
	}
	
	@Override
	public String getSeriesId ()
	{
		return null;
	}	

    /**
     * Unlike the season and episode getters, this checks every level of the chain, so any missing
     * piece yields null instead of throwing.
     */
    public String getEpisodeTitle ()
    {
		if ( mProgram == null || mProgram.mProgramDetails == null || mProgram.mProgramDetails.mEpisode == null )
		{
			return null;
		}

		return mProgram.mProgramDetails.mEpisode.mEpisodeTitle;
	}	
	
	@Override
	public String getDescription ()
	{
		return mProgram == null ? null : mProgram.getDescription ();
	}
	
	@Override
    public int getEpisodeNumber ()
	{
		// Missing episode data or an empty string means no season/episode, giving 0; a null
		// value throws instead.
		if ( mProgram.mProgramDetails.mEpisode == null || mProgram.mProgramDetails.mEpisode.mSeasonEpisode.equals ( "" ) )
		{
			return 0;
		}
		
		// The string is split on "-" with the season first and the episode second, so "3-12"
		// returns 12; a value without a hyphen has no index 1 and throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		return Integer.parseInt ( mProgram.mProgramDetails.mEpisode.mSeasonEpisode.split ( "-" )[1] );
	}
	
	@Override
    public int getSeasonNumber()
	{
		if ( mProgram.mProgramDetails.mEpisode == null || mProgram.mProgramDetails.mEpisode.mSeasonEpisode.equals ( "" ) )
		{
			return 0;
		}
		
		// Takes the part before the first "-", so "3-12" returns 3, and "7" with no hyphen returns
		// 7 even though getEpisodeNumber throws for it.
		return Integer.parseInt ( mProgram.mProgramDetails.mEpisode.mSeasonEpisode.split ( "-" )[0] );
	}	
	
	@Override
    public int getChannelNumber ()
	{
		if ( mChannelData == null )
		{
			return -1;
		}
		
		return mChannelData.getChannelNumber ();
	}

	@Override
    public String getCallLetters ()
	{
		if ( mChannelData == null )
		{
			return null;
		}
		
		return mChannelData.getCallLetters ();
	}
	
	@Override
    public GregorianCalendar getStartDate( int aLiveOffset )
	{
		// aLiveOffset is not used; the start instant goes into a calendar fixed to GMT, so fields
		// such as HOUR_OF_DAY read GMT values whatever the device zone is.
		GregorianCalendar cal = new GregorianCalendar ( TimeZone.getTimeZone ( "GMT" ) );
		cal.setTimeInMillis( getMillisFromDate ( mStartTime ) );

		return cal;
	}
	
	@Override
    public float getDuration ()
	{
		// Both times become epoch milliseconds and are subtracted as longs before widening to
		// float, so a 10:00 to 10:30 airing gives 1,800,000. A float holds whole milliseconds
		// exactly only up to 16,777,216 (about 279 minutes), so longer spans may round, and an end
		// before the start gives a negative value.
		return getMillisFromDate ( mEndTime ) - getMillisFromDate ( mStartTime );
	}

	@Override
    public int getDurationMinutes ()
	{
		// The cast binds to getDuration() before the divisions, so the float first becomes an int
		// of milliseconds and integer division then truncates: 1,800,000 gives 30, and 89,999
		// gives 1.
		return ( int )getDuration () / 1000 / 60;
	}	
	
	@Override
    public GregorianCalendar getReleaseDate ()
	{
		if ( mProgram != null && mProgram.mProgramDetails != null )
		{
			// Returns the calendar exactly as Utilities builds it, whereas getOriginalAirDate
			// parses the same string and moves the instant into a new GMT calendar.
			return Utilities.setupDateWithoutZ ( mProgram.mProgramDetails.mOriginalAirDate );
		}
		
		return null;
	}

	public GregorianCalendar getOriginalAirDate ()
	{
		GregorianCalendar cal = new GregorianCalendar ( TimeZone.getTimeZone ( "GMT" ) );
		cal.setTimeInMillis( getMillisFromDate ( mProgram.mProgramDetails.mOriginalAirDate ) );

		return cal;
	}	
	
	@Override
    public String getWideScreenImageUrl ()
	{
		// All five image getters return the identical program URL; no separate wide, landscape,
		// portrait or thumbnail variants are built.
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

	/**
	 * Joins the shared base, the fixed path "program.svc/95/", the program id and "/primary", so
	 * for id 42 everything after the base is "program.svc/95/42/primary". No separator is added
	 * after the base, so the base must supply its own trailing slash.
	 */
	private String constructImageUrl ()
	{
		String url = sImageBaseUrl + "program.svc/";
		url += "95" + "/";
		
		url += mProgram.mId;
		url += "/" + "primary";
		
		return url;
	}

	@Override
    public String getPlaybackId ()
	{
		if ( mChannelData == null )
		{
			return null;
		}
		
		// The channel's playback id is its station call sign, so all airings attached to one
		// channel share the same playback id.
		return mChannelData.getPlaybackId ();
	}

	@Override
    public String[] getCategory ()
	{
		// Element 0 is the show type and element 1 the genre code; a missing genre object also
		// throws here, in addition to a missing program or details.
		return new String [] { mProgram.mShowType, mProgram.mProgramDetails.mGenre.mCode };
	}
	
	public void setChannelData ( FYIChannelContent aData )
	{
		mChannelData = aData;
	}

	@Override
	public boolean getIsLive ()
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
		return false;	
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
    public String getRating ()
	{
		// Returns an empty string, while FYIProgram.getRating returns null, so callers that mix
		// both kinds of item must handle both values.
		return "";
	}
	
	@Override
	public String getImageForImageType( int aType )
	{
		return null;
	}

	public void setRecordingId ( String aRecordingId )
	{
		mRecordingId = aRecordingId;
	}

	@Override
	public String getRecordingId ()
	{
		return mRecordingId;
	}

	/**
	 * Serves both the start and the end time; the parse is left to Utilities.setupDateWithoutZ,
	 * and the result is the epoch milliseconds of the calendar it returns.
	 */
	public long getMillisFromDate ( String aDate )
	{
		return Utilities.setupDateWithoutZ ( aDate ).getTimeInMillis ();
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
	
	/**
	 * A program used as a content item in its own right, as in search results, where it has no
	 * airing times or channel; for that reason the time and channel getters here return fixed zero
	 * or null values.
	 */
	public static class FYIProgram implements Serializable, ICytetorContentItem
	{
		private static final long serialVersionUID = 2042555318049363305L;
		
		@JsonProperty("_ID")
		public long mId;
		
		@JsonProperty("_ShortTitle")
		public String mShortTitle;
		
		@JsonProperty("_ShowType")
		public String mShowType;
		
		@JsonProperty("_ProgramDetails")
		public FYIProgramDetails mProgramDetails;
		
		@Override
	    public String getTitle ()
	    {
			// The long title wins whenever details exist, so details without a long title give
			// null rather than the short title.
			if ( mProgramDetails == null )
			{
				return mShortTitle;
			}

			return mProgramDetails.mLongTitle;
		}

		@Override
	    public String getParentTitle ()
	    {
			if ( mProgramDetails == null )
			{
				return mShortTitle;
			}

			return mProgramDetails.mLongTitle;
		}	
		
		@Override
		public String getSeriesId ()
		{
			return null;
		}
		
		@Override
		public String getDescription ()
		{
			if ( mProgramDetails == null )
			{
				return null;
			}

			return mProgramDetails.mLongDescription;
		}
		
		@Override
		public int getEpisodeNumber ()
		{
			return 0;
		}
		
		@Override
		public int getSeasonNumber ()
		{
			return 0;
		}
		
		@Override
	    public int getChannelNumber ()
		{
			return 0;
		}

		@Override
	    public String getCallLetters ()
		{
			return null;
		}
		
		@Override
	    public GregorianCalendar getStartDate(int aLiveOffset)
		{
			return null;
		}
		
		@Override
	    public float getDuration ()
		{
			return 0;
		}
		
		@Override
	    public int getDurationMinutes ()
		{
			// Returns the runtime field as stored; it is 0 both when the details are absent and
			// when the JSON omits the key, because the int field keeps its default.
			if ( mProgramDetails == null )
			{
				return 0;
			}

			return mProgramDetails.mTheatricalRuntime;
		}		
		
		@Override
		public GregorianCalendar getReleaseDate() 
		{
			if ( mProgramDetails == null )
			{
				return null;
			}

			return Utilities.setupDateWithoutZ ( mProgramDetails.mOriginalAirDate );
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
			// Inside this static nested class the name resolves to the outer
			// FYIAiringContent.sImageBaseUrl, so an airing and its program build the same URL for
			// the same id.
			String url = sImageBaseUrl + "program.svc/";
			url += "95" + "/";
			
			url += mId;
			url += "/" + "primary";
			
			return url;
		}

		@Override
	    public String getPlaybackId ()
		{
			// String concatenation turns the numeric id into its decimal text, so id 42 gives
			// "42".
			return mId + "";
		}

		@Override
	    public String[] getCategory ()
		{
			return null;
		}

		@Override
		public boolean getIsLive ()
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
			return false;	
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
	    public String getRating ()
		{
			return null;
		}
		
		@Override
		public String getImageForImageType( int aType )
		{
			return null;
		}

		@Override
		public String getRecordingId ()
		{
			return null;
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
	} // end FYIProgram class

	public static class FYIProgramDetails implements Serializable
	{
		private static final long serialVersionUID = -1526922807532803931L;
		
		@JsonProperty("_Episode")
		public FYIEpisode mEpisode;
		
		@JsonProperty("_LongTitle")
		public String mLongTitle;
		
		@JsonProperty("_LongDescription")
		public String mLongDescription;
		
		@JsonProperty("_OriginalAirDate")
		public String mOriginalAirDate;
		
		@JsonProperty("_Genre")
		public FYIGenre mGenre;
		
		@JsonProperty("_CategoryInfo")
		public ArrayList<FYICategoryInfo> mCategoryInfos;
		
		@JsonProperty("_CastList")
		public String mCastList;
		
		@JsonProperty("_TheatricalRuntime")
		public int mTheatricalRuntime;
		
		@JsonProperty("_MovieInfo")
		public FYIMovieInfo mMovieInfo;
	} // end FYIProgramDetails class
	
	public static class FYIMovieInfo implements Serializable
	{
		private static final long serialVersionUID = 5871057384342053628L;
		
		@JsonProperty("_ReleaseYear")
		public String mReleaseYear;
		
		@JsonProperty("_BoxOfficeGross")
		public String mBoxOfficeGross;
		
		@JsonProperty("_Critique")
		public String mCritique;
	} // end FYIMovieInfo class
	
	public static class FYIEpisode implements Serializable
	{
		private static final long serialVersionUID = 3585808656505085108L;
		
		@JsonProperty("_EpisodeNumber")
		public String mEpisodeNumber;
		
		@JsonProperty("_EpisodeTitle")
		public String mEpisodeTitle;
		
		/**
		 * Expected as two numbers joined by a hyphen, season first, as getSeasonNumber and
		 * getEpisodeNumber parse it; an empty string means no episode data.
		 */
		@JsonProperty("_SeasonEpisode")
		public String mSeasonEpisode;
		
		@JsonProperty("_EpisodeSortTitle")
		public String mEpisodeSortTitle;
	} // end FYIEpisode class
	
	public static class FYIGenre implements Serializable
	{
		private static final long serialVersionUID = -443087464706536357L;
		
		/**
		 * Becomes the second element of FYIAiringContent.getCategory.
		 */
		@JsonProperty("_Code")
		public String mCode;
		
		@JsonProperty("_Description")
		public String mDescription;
	} // end FYIGenre class
	
	public static class FYICategoryInfo implements Serializable
	{
		private static final long serialVersionUID = 3932953748815219503L;
		
		@JsonProperty("_Code")
		public String mCode;
		
		@JsonProperty("_Description")
		public String mDescription;
		
		@JsonProperty("_Parent")
		public String mParent;
	} // end FYICategoryInfo class	
} // end FYIAiringContent class
