/*
 * Builds one video-on-demand catalog entry from a JSON object and then serves it through the
 * ICytetorContentItem getters. Each value is read through a map from logical keys to the JSON
 * field names in use. The constructor does all the parsing: flags, text, relative image paths
 * joined to a base url, cast and crew pairs split from comma lists, date strings turned into epoch
 * milliseconds, and subtitle and audio track lists. Dates go through shared static formatters
 * whose time zone is reset to the device default before each parse. Download progress, the local
 * directory and the playback id can still be changed after construction.
 */
package com.cytetor.core.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class CytetorVODContent implements ICytetorContentItem
{
	private static final long	serialVersionUID		= 6921408157777649614L;


	private String		       mUid					    = null;
	private String		       mTitle					= null;
	private boolean			   mLive					= false;
    private boolean            mAtHomeContent           = false;
	private boolean		       mIsPremium				= false;
	public boolean         mDisableFF               = false;
	/**
	 * Starts true; only an authorized field reading exactly "false" clears it.
	 */
	private boolean			   mIsAuthorized			= true;
	private String		       mChannelNumber			= null;
	/**
	 * Epoch milliseconds, or -1 when the expiration string did not parse; -1 makes
	 * getExpirationDate fall back to the release date.
	 */
	private long			   mExpiration				= -1;
	private String			   mRating					= null;
	private String			   mDescription			    = null;
	private String			   mCategory			    = null;
	
	private String		       mPortraitThumbUrl		= null;
	private String		       mLandscapeThumbUrl		= null;
	private String		       mPortraitImageUrl		= null;
	private String		       mLandscapeImageUrl		= null;
	private String		       mWideScreenImageUrl		= null;
	
	private String		       mSeriesId				= null;
	private int				   mEpisodeNumber			= -1;
	private int				   mSeasonNumber			= -1;
	private final boolean	   mRolesAvailable		    = true;
	private CytetorActor[]		   mActorList				= null;
	private CytetorActor[]		   mCrewList				= null;
	
	private String mCallLetters			= null;
	/**
	 * Both stay -1 until a date string parses; getReleaseDate maps -1 to null, while getStartDate
	 * does not check for it.
	 */
	private long   mReleaseDate			= -1;
	private long   mStartDate			= -1;
	
	private String			   mLocalDir				= null;	
	private int				   mDownloadProgress		= 0;
	private boolean            mIsNestedCategory        = false;
    private String             mNestedCategoryUrl       = null;
    private String             mParentCategory          = null;
    /**
     * Filled from a whole number in the JSON; getDurationMinutes treats it as milliseconds.
     */
    private float              mDuration;
	public int                 mBookmark                = 0;
	private boolean            mDownloadBlocked;
	
	private ArrayList<CytetorMediaLanguage> mSubtitles;
	private ArrayList<CytetorMediaLanguage> mAudioTracks;
	
	/**
	 * fieldsList maps logical keys such as "title_field" to the JSON field names to read, and url
	 * is the base put in front of relative image paths. Most string-valued flags count as true
	 * only when they equal "1".
	 */
	public CytetorVODContent(JSONObject jsonObj, Hashtable<String, String> fieldsList, String url)
	{
		mUid = jsonObj.optString(fieldsList.get("uid_field"));
		mTitle = jsonObj.optString(fieldsList.get("title_field"));
		
		// The live flag may arrive as a JSON boolean or as a string, where only "1" counts as
		// true; any other type leaves it false.
		Object obj = jsonObj.opt(fieldsList.get("live_field"));
		if(obj instanceof Boolean)
		{
			mLive = ((Boolean)obj).booleanValue();
		} else if(obj instanceof String)
		{
			mLive = ((String)obj).equals("1");
		} 

        mAtHomeContent = false;
        String tempAktString = jsonObj.optString(fieldsList.get("lock_to_in_home"));
        if(tempAktString != null && tempAktString.equals("1"))
        {
            mAtHomeContent = true;
        } 
		
		mDisableFF = false;
		tempAktString = jsonObj.optString(fieldsList.get("disable_fast_forward_field"));
		if(tempAktString != null && tempAktString.equals("1"))
		{
			mDisableFF = true;
		} 
		
		tempAktString = jsonObj.optString(fieldsList.get("premium_field"));
		if(tempAktString != null && tempAktString.equals("1"))
		{
			mIsPremium = true;
		}
		
		tempAktString = jsonObj.optString(fieldsList.get("authorized_field"));
		if(tempAktString != null && tempAktString.equals("false"))
		{
			mIsAuthorized = false;
		}
		
		// actual video data
		tempAktString = jsonObj.optString(fieldsList.get("expiration_field"));
		try
		{
			// setupDateForExpiration returns null for an unparseable date, so getTimeInMillis then
			// throws and the empty catch leaves mExpiration at -1.
			mExpiration = setupDateForExpiration(tempAktString).getTimeInMillis();
		} catch(Exception e) 
		{
		}
		
		mRating = jsonObj.optString(fieldsList.get("rating_field"));
		mDuration = jsonObj.optInt(fieldsList.get("duration_field"));
		mDescription = jsonObj.optString(fieldsList.get("description_field"));
		mCategory = jsonObj.optString(fieldsList.get("category_field"));

		tempAktString = jsonObj.optString(fieldsList.get("cast_field"));
		// Empty cast or crew strings are skipped, so the matching array stays null.
		if(tempAktString != null && tempAktString.equalsIgnoreCase("") == false)
			setActorList(tempAktString);
		
		tempAktString = jsonObj.optString(fieldsList.get("crew_field"));
		if(tempAktString != null && tempAktString.equalsIgnoreCase("") == false)
			setCrewList(tempAktString);
		
		mPortraitThumbUrl = jsonObj.optString(fieldsList.get("image_portrait_thumb_field"));
		mLandscapeThumbUrl = jsonObj.optString(fieldsList.get("image_landscape_thumb_field"));
		mPortraitImageUrl = jsonObj.optString(fieldsList.get("image_portrait_field"));
		mLandscapeImageUrl = jsonObj.optString(fieldsList.get("image_landscape_field"));
		mWideScreenImageUrl = jsonObj.optString(fieldsList.get("image_widescreen_field"));

		// relative image paths are prefixed with the given base url
		if(mPortraitThumbUrl.contains("http://") == false &&
				mPortraitThumbUrl.contains("https://") == false  &&
				mPortraitThumbUrl.isEmpty() == false)
			mPortraitThumbUrl = url + mPortraitThumbUrl;

		if(mLandscapeThumbUrl.contains("http://") == false &&
				mLandscapeThumbUrl.contains("https://") == false &&
				mLandscapeThumbUrl.isEmpty() == false)
			mLandscapeThumbUrl = url + mLandscapeThumbUrl;

		if(mPortraitImageUrl.contains("http://") == false &&
				mPortraitImageUrl.contains("https://") == false &&
				mPortraitImageUrl.isEmpty() == false)
			mPortraitImageUrl = url + mPortraitImageUrl;

		if(mLandscapeImageUrl.contains("http://") == false &&
				mLandscapeImageUrl.contains("https://") == false &&
				mLandscapeImageUrl.isEmpty() == false)
			mLandscapeImageUrl = url + mLandscapeImageUrl;

		if(mWideScreenImageUrl.contains("http://") == false &&
				mWideScreenImageUrl.contains("https://") == false &&
				mWideScreenImageUrl.isEmpty() == false)
			mWideScreenImageUrl = url + mWideScreenImageUrl;
		
		//actual mediatype object
		mBookmark = jsonObj.optInt(fieldsList.get("bookmark_field"), 0);
		
		mSeriesId = jsonObj.optString(fieldsList.get("series_id"), "");
		
		mEpisodeNumber = jsonObj.optInt(fieldsList.get("episode_field"), -1);
		mSeasonNumber = jsonObj.optInt(fieldsList.get("season_field"), -1);
		
		mChannelNumber = jsonObj.optString(fieldsList.get("channel_number_field"), "");
		
        JSONObject ob = jsonObj.optJSONObject(fieldsList.get("rights_field"));
        if(ob != null){
        	// Download counts as blocked only when the rights object exists and its field equals
        	// "t"; without a rights object the flag stays false.
        	mDownloadBlocked  = "t".equals(ob.optString(fieldsList.get("download_blocked_field")));
        }

		// setupDate accepts a full timestamp or a plain yyyy-MM-dd date; if both fail it returns
		// null and mReleaseDate stays -1.
		GregorianCalendar gc = setupDate(jsonObj.optString(fieldsList.get("release_date_field")));
		if(gc != null)
			mReleaseDate = gc.getTimeInMillis();

		String sDate = jsonObj.optString(fieldsList.get("airing_date_field"));
		if (sDate != null)
		{
			// The airing date must be in the full timestamp form; unlike the release date there is
			// no date-only fallback.
			gc = setupStartDate(sDate);
			if (gc != null)
			{
				mStartDate = gc.getTimeInMillis();
			}
		}
		
		// Only the value "subcategory" marks the entry as nested and makes it read the nested
		// category url.
		String nestedCategory = jsonObj.optString(fieldsList.get("nested_category_field"));
		if(nestedCategory != null && nestedCategory.equals("subcategory")) 
		{
		    mIsNestedCategory = true;
		    mNestedCategoryUrl = jsonObj.optString(fieldsList.get("nested_category_url_field"));
		}
		
		JSONArray subtitles = jsonObj.optJSONArray(fieldsList.get("subtitles_field"));
		if(subtitles != null)
		{
			mSubtitles = new ArrayList<CytetorMediaLanguage>();
		    for(int idx = 0; idx < subtitles.length(); idx++) 
		    {
		        // Each entry gives a name, a language and a default flag. The list is created only
		        // when the JSON array is present, so getSubtitles and getAudioTracks return null
		        // otherwise.
		        JSONObject subtitle = subtitles.optJSONObject(idx);
		        String aktName = subtitle.optString("name");
		        String aktLang = subtitle.optString("language");
		        boolean aktDfl = subtitle.optBoolean("default");
		        mSubtitles.add(new CytetorMediaLanguage(aktName, aktLang, aktDfl));
		    }
		}
		
		JSONArray audio_tracks = jsonObj.optJSONArray(fieldsList.get("audio_tracks_field"));
		if(audio_tracks != null)
		{
			mAudioTracks = new ArrayList<CytetorMediaLanguage>();
		    for(int idx = 0; idx < audio_tracks.length(); idx++) 
		    {
		        JSONObject audioTrack = audio_tracks.optJSONObject(idx);
		        String aktName = audioTrack.optString("name");
		        String aktLang = audioTrack.optString("language");
		        boolean aktDfl = audioTrack.optBoolean("default");
		        mAudioTracks.add(new CytetorMediaLanguage(aktName, aktLang, aktDfl));
		    }
		}

		// Read by the literal key "m56" instead of through fieldsList; isNestedCategory is derived
		// from this value.
		mParentCategory = jsonObj.optString("m56");
	}
	
	
	
	/**
	 * Parses "name,role,name,role" pairs. A trailing comma gets a space appended because
	 * String.split drops trailing empty tokens: "Tom,Lead,Ann," becomes "Tom,Lead,Ann, ", splits
	 * into 4 tokens, and yields two actors, Ann with role " ". Without the space there would be 3
	 * tokens, one slot, and Ann would be lost.
	 */
	public void setActorList(String list)
	{
		if(list.endsWith(","))
			list += " ";
			
		if(list.endsWith(","))
			list += " ";
		
		String[] actors = list.split(",");
		// One slot per name and role pair, so the token count halved and rounded down.
		mActorList = new CytetorActor[actors.length / 2];
		
		int i = 0, j = 0;
		while(i < actors.length)
		{
			CytetorActor actor = new CytetorActor();
			actor.name = actors[i].trim();
			i++;
			if(i < actors.length)
			{
				actor.role = actors[i];
				mActorList[j] = actor;
				j++;
				i++;
			} else
			{
				// With an odd token count, j already equals the array length at this point, so the
				// unpaired last name is not stored.
				if(j < mActorList.length)
				{
					mActorList[j] = actor;
				}
				break;
			}
		}
	}
	
	/**
	 * Same pairing as setActorList but without the trailing-comma padding: "Director,Bob,Writer"
	 * gives 3 tokens, one slot holding (Director, Bob), and "Writer" is not stored. Roles are not
	 * trimmed; names are.
	 */
	public void setCrewList(String list)
	{
		String[] crew = list.split(",");
		mCrewList = new CytetorActor[crew.length / 2];
		
		int i = 0, j = 0;
		while(i < crew.length)
		{
			CytetorActor entry = new CytetorActor();
			entry.name = crew[i].trim();
			i++;
			if(i < crew.length)
			{
				entry.role = crew[i];
				mCrewList[j] = entry;
				j++;
				i++;
			} else
			{
				if(j < mCrewList.length)
				{
					mCrewList[j] = entry;
				}
				break;
			}
		}
	}
	
	@Override
	public String getTitle()
	{
		return mTitle;
	}
	
	@Override
	public String getDescription()
	{
		return mDescription;
	}
	
	@Override
	public String getRating()
	{
		return mRating;
	}
	
	@Override
	public int getChannelNumber()
	{
		// An empty channel string maps to -1; any other non-numeric value makes Integer.parseInt
		// throw NumberFormatException.
		return Integer.parseInt(mChannelNumber.equals("") ? "-1" : mChannelNumber);
	}
	
	@Override
	public String getCallLetters()
	{
		return mCallLetters;
	}
	
	/**
	 * The type argument is not used. When no airing date parsed, mStartDate is -1 and the calendar
	 * lands one millisecond before the epoch.
	 */
	@Override
	public GregorianCalendar getStartDate(int type)
	{
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(mStartDate);
		return calendar;
	}

	@Override
	public float getDuration()
	{
		return mDuration;
	}
	
	@Override
	public int getDurationMinutes(){
		// The value is cast to int before the division, so whole minutes are truncated: 5400000
		// gives 90, and 59999 gives 0.
		return (int)mDuration / (60 * 1000);
	}
	
	@Override
	public GregorianCalendar getReleaseDate()
	{
		if(mReleaseDate == -1)
			return null; 
		
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(mReleaseDate);
		return calendar;
	}

	@Override
	public CytetorActor[] getCast()
	{
		return mActorList;
	}
	
	@Override
	public CytetorActor[] getCrew()
	{
		return mCrewList;
	}
	
	@Override
	public String getWideScreenImageUrl()
	{
		return mWideScreenImageUrl;
	}
	
	@Override
	public String getLandscapeImageUrl()
	{
		return mLandscapeImageUrl;
	}
	
	@Override
	public String getPortraitImageUrl()
	{
		return mPortraitImageUrl;
	}
	
	@Override
	public String getLandscapeThumbUrl()
	{
		return mLandscapeThumbUrl;
	}
	
	@Override
	public String getPortraitThumbUrl()
	{
		return mPortraitThumbUrl;
	}
	
	@Override
	public String getPlaybackId()
	{
		return mUid;
	}
	
	public void setPlaybackId(String playbackId)
	{
		mUid = playbackId;
	}
	
	@Override
	public String getRecordingId()
	{
		return null;
	}
	
	@Override
	public String[] getCategory()
	{
		// The single category is wrapped in a one-element array, which can hold an empty string
		// when the field was missing.
		String[] cat = new String[1];
		cat[0] = mCategory;		
		return cat;
	}
	
	@Override
	public GregorianCalendar getExpirationDate()
	{
		// With no parsed expiration the release date is returned, which is itself null when that
		// date did not parse.
		if(mExpiration == -1)
			return getReleaseDate();
		
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(mExpiration);
		return calendar;
	}
	
	@Override
	public boolean getIsPremium(){
		return mIsPremium;
	}
	
	@Override
	public boolean getIsAtHomeContent(){
		return mAtHomeContent;
	}

	@Override
	public boolean getIsLive(){
		return mLive;
	}
	
	@Override
	public boolean getIsAuthorized(){
		return mIsAuthorized;
	}

	@Override
	public boolean getIsDownloadBlocked(){
		return mDownloadBlocked;
	}
	
	@Override
	public String getImageForImageType(int imageType)
	{
		// Landscape is the default, so any image type not listed below returns the landscape url.
		String picture = getLandscapeImageUrl();
		switch(imageType)
		{
			case IMAGE_TYPE_PORTRAIT_THUMB:
				picture = getPortraitThumbUrl();
				break;
			case IMAGE_TYPE_LANDSCAPE_THUMB:
				picture = getLandscapeThumbUrl();
				break;
			case IMAGE_TYPE_PORTRAIT:
				picture = getPortraitImageUrl();
				break;
			case IMAGE_TYPE_LANDSCAPE:
				picture = getLandscapeImageUrl();
				break;
			case IMAGE_TYPE_WIDESCREEN:
				picture = getWideScreenImageUrl();
				break;
			default:
				break;
		}
		return picture;
	}
	
	@Override
	public int getBookmark()
	{
		return mBookmark;
	}
	
	/**
	 * These formatters are static and shared by all instances. sFormat reads 12-hour "hh" hours,
	 * while sStartFormat reads 24-hour "HH" hours.
	 */
	static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ssZZZZZ",Locale.US);
	static SimpleDateFormat sFallbackFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
	static SimpleDateFormat sExpirationFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
	static SimpleDateFormat sStartFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ",Locale.US);
	
	GregorianCalendar setupDate(String tempAktString)
	{
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getDefault());
		
		// The shared formatters are set back to the default time zone before each parse, so a
		// change of device zone applies to later parses.
		sFormat.setTimeZone(TimeZone.getDefault());
		sFallbackFormat.setTimeZone(TimeZone.getDefault());
		
		try
		{
			gc.setTime(sFormat.parse(tempAktString));
		} catch(Exception e1)
		{
			try
			{
				gc.setTime(sFallbackFormat.parse(tempAktString));
			} catch(Exception e2)
			{
				return null;
			}
		}
		
		return gc;
	}
	
	GregorianCalendar setupStartDate(String tempAktString)
	{
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getDefault());
		
		sStartFormat.setTimeZone(TimeZone.getDefault());
		
		try
		{
			// A parse failure yields null instead of a calendar, and the constructor then leaves
			// mStartDate at -1.
			gc.setTime(sStartFormat.parse(tempAktString));
		} catch(Exception e1)
		{
			gc = null;
		}
		
		return gc;
	}
	
	GregorianCalendar setupDateForExpiration(String tempAktString)
	{
		GregorianCalendar gc = new GregorianCalendar(TimeZone.getDefault());
		
		sExpirationFormat.setTimeZone(TimeZone.getDefault());
		
		try
		{
			gc.setTime(sExpirationFormat.parse(tempAktString));
		} catch(Exception e1)
		{
			gc = null;
		}
		
		return gc;
	}
	
	@Override
	public int getDownloadProgress()
	{
		return mDownloadProgress;
	}

	@Override
	public void setDownloadProgress(int percent)
	{
		mDownloadProgress = percent;
	}
	
	@Override
	public String getDownloadLocalDirectory()
	{
		return mLocalDir;
	}

	@Override
	public void setDownloadLocalDirectory(String localDir)
	{
		mLocalDir = localDir;		
	}
	
	@Override
	public int getEpisodeNumber()
	{
		return mEpisodeNumber;
	}
	@Override
	public int getSeasonNumber()
	{
		return mSeasonNumber;
	}

	@Override
	public String getSeriesId()
	{
		return mSeriesId;
	}
	
	@Override
	public ArrayList<CytetorMediaLanguage> getSubtitles(){
		return mSubtitles;
	};
	
	@Override
	public ArrayList<CytetorMediaLanguage> getAudioTracks(){
		return mAudioTracks;
	}
	
	public boolean isNestedCategory(){
	    // Answers from the parent category value: any non-empty mParentCategory counts as nested,
	    // and the mIsNestedCategory flag set in the constructor is not consulted.
	    return mParentCategory != null && !mParentCategory.isEmpty();
	}
	
	public String getNestedCategoryUrl(){
	    return mNestedCategoryUrl;
	}
	
	public String getParentCategory(){
		return mParentCategory;
	}
	
	@Override
	public String getParentTitle(){
		return null;
	}
}
