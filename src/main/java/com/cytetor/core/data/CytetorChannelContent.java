/*
 * Builds one live channel entry from program-guide JSON, reading every key through the label map
 * rather than fixed names. The JSONObject constructor picks a parse routine by API constant, and
 * the two other constructors use a streaming Jackson parser or a flat list of airings matched by
 * source id. Each path fills the channel number, call letters, source id, image URL and airing
 * list, adds up airing lengths in minutes, and keeps each category once in first-seen order. The
 * interface getters mostly return fixed values, since a live channel has no download, cast, rating
 * or bookmark, and airings get this channel as their owner.
 */
package com.cytetor.core.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A channel item whose airings are exposed through getAiringCount and getAiringAt; every
 * constructor path creates mAiringList before anything reads it.
 */
public class CytetorChannelContent implements ICytetorChannelContentItem, Serializable
{
	private static final long serialVersionUID = 4824783817788303974L;

	private int mChannel;
	private String mCallLetters;  
	private int mSourceId;
	/**
	 * Float sum of airing minutes; getDuration scales it to milliseconds and getDurationMinutes
	 * truncates it.
	 */
	private float mDuration; // in min;
	private String[] mCategories;
	private String mImageUrl;

	/**
	 * Stays true until setIsAuthorized changes it; none of the parse routines touch it.
	 */
	private boolean mIsAuthorized = true;
	private boolean mIsChannelMapItem = false;
	
	private String mRecordingId;
	
	/**
	 * Only these three values are accepted by the JSONObject constructor; any other value throws
	 * InvalidParameterException before any field is set.
	 */
	public static final int API_ROVI = 1;
	public static final int API_TRIBUNE = 2;
	public static final int API_REACH = 3;
	
	private ArrayList<CytetorAiringContent> mAiringList; 
	
	public CytetorChannelContent(){
		mAiringList = new  ArrayList<CytetorAiringContent>();
	}
	
	/**
	 * Every field of one channel object is read from the parser up to its END_OBJECT, and parse
	 * errors such as NumberFormatException go to the caller.
	 */
	public CytetorChannelContent( JsonParser jParser, HashMap <String,String> cytetorContentLabels ) throws Exception{
		
		parseTribuneObjectWithJackson(jParser, cytetorContentLabels);
	}
	
	public CytetorChannelContent( JSONObject jsonObj, HashMap <String,String> cytetorContentLabels, int api ){
		if(api == API_ROVI)
		{
			parseRoviObject(jsonObj,cytetorContentLabels);
		}
		else if (api == API_TRIBUNE)
		{
			parseTribuneObject(jsonObj, cytetorContentLabels);
		}
		else if ( api == API_REACH )
		{
			parseReachObject(jsonObj, cytetorContentLabels);
		}
		else
		{
			throw new InvalidParameterException("API parameter was not a valid type. Please use static variables provided");
		}
	}
	
	/**
	 * Builds a channel from its JSON object and the given airings, matched by source id
	 * @param jsonObj
	 * @param cytetorContentLabels
	 * @param airings
	 */
	public CytetorChannelContent( JSONObject jsonObj, HashMap <String,String> cytetorContentLabels, List<CytetorAiringContent> airings ){
		// Airings are not nested in jsonObj here but taken from the shared list, so this channel
		// only keeps those whose source id equals its own.
		mAiringList = new  ArrayList<CytetorAiringContent>();


		mChannel = jsonObj.optInt(cytetorContentLabels.get("channel_field"), -1);
		mCallLetters = jsonObj.optString(cytetorContentLabels.get("channel_call_letters_field"), "");
		mSourceId = jsonObj.optInt(cytetorContentLabels.get("source_ID_field"), -1);

		//compile cover image.. as long as it exists.
		
		JSONArray imagesArray = jsonObj.optJSONArray(cytetorContentLabels.get("channel_images_field"));
		
		try {
			// optJSONArray returns null when the images field is absent, so length() throws
			// NullPointerException, which the catch turns into an empty URL.
			if (imagesArray.length()>0) {
				mImageUrl = ((JSONObject)imagesArray.get(0)).optString(cytetorContentLabels.get("channel_image_url_field"), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mImageUrl = "";
		}
		
		ArrayList<String> categoryArray = new ArrayList<String>();
		mDuration = 0;
		
		try {	
			// If the source id field was missing, mSourceId is -1 and any airing that also reports
			// -1 is matched. An exception part way keeps the airings and categories gathered so
			// far, because the array is built after the catch.
			for (int i = 0; i<airings.size(); i++) {
				//Match each existing airing with the channel by sourceID. Then add to list
				CytetorAiringContent airing = airings.get(i);
				if (airing.getSourceId() == mSourceId) {
					mAiringList.add(airing);
					// Durations simply add up, e.g. two matched airings of 30 and 60 minutes give
					// 90.
					mDuration += airing.getDurationMinutes();
					
					//concatenate categories
					String[] tempCats = airing.getCategory();
					for ( String tempCat : tempCats ) {
						// A linear contains check keeps the first occurrence order, e.g.
						// ["News","Sports"] then ["Sports","Talk"] yields
						// ["News","Sports","Talk"].
						if ( !categoryArray.contains(tempCat) ) {
							categoryArray.add(tempCat);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCategories = new String[categoryArray.size()];
		categoryArray.toArray(mCategories);
		
	}
	
	/**
	 * Airings come from the array nested in the channel object and are built with the ROVI layout,
	 * each receiving this channel.
	 */
	private void parseRoviObject( JSONObject jsonObj, HashMap <String,String> cytetorContentLabels){
		
		mAiringList = new  ArrayList<CytetorAiringContent>();

		mChannel = jsonObj.optInt(cytetorContentLabels.get("channel_field"), -1);
		mCallLetters = jsonObj.optString(cytetorContentLabels.get("channel_call_letters_field"), "");
		mSourceId = jsonObj.optInt(cytetorContentLabels.get("source_ID_field"), -1);
		
		//compile cover image.. as long as it exists.
		
		JSONArray imagesArray = jsonObj.optJSONArray(cytetorContentLabels.get("channel_images_field"));
		
		try {
			if (imagesArray.length()>0) {
				mImageUrl = ((JSONObject)imagesArray.get(0)).optString(cytetorContentLabels.get("channel_image_url_field"), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mImageUrl = "";
		}
		
		JSONArray airingsArray = jsonObj.optJSONArray(cytetorContentLabels.get("channel_airings_field"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		mDuration = 0;
		
		try {
			// A missing airings field leaves airingsArray null; the NullPointerException is
			// caught, so the channel ends with no airings, zero duration and an empty category
			// array.
			for (int i = 0; i<airingsArray.length(); i++) {
				CytetorAiringContent airing = new CytetorAiringContent(this, (JSONObject) airingsArray.get(i), cytetorContentLabels, API_ROVI);
				mAiringList.add(airing);
				mDuration += airing.getDurationMinutes();
				
				//concatenate categories
				String[] tempCats = airing.getCategory();
				for ( String tempCat : tempCats ) {
					if ( !categoryArray.contains(tempCat) ) {
						categoryArray.add(tempCat);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCategories = new String[categoryArray.size()];
		categoryArray.toArray(mCategories);
		
	}
	
	/**
	 * This layout has no image field, so mImageUrl stays null and every image getter returns null.
	 */
	private void parseReachObject( JSONObject jsonObj, HashMap <String,String> cytetorContentLabels){
		
		mAiringList = new  ArrayList<CytetorAiringContent>();
		
		mCallLetters = jsonObj.optString(cytetorContentLabels.get("channel_call_letters_field"), "");
		// The channel number is read from the source id field as text, with "0" when absent;
		// non-numeric text throws NumberFormatException out of the constructor, since this line is
		// outside the try.
		mChannel = Integer.parseInt(jsonObj.optString(cytetorContentLabels.get("source_ID_field"), "0"));
		mSourceId = jsonObj.optInt(cytetorContentLabels.get("source_ID_field"), -1);
	
		JSONArray airingsArray = jsonObj.optJSONArray(cytetorContentLabels.get("channel_airings_field"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		mDuration = 0;
		
		try {
			for (int i = 0; i<airingsArray.length(); i++) {
				CytetorAiringContent airing = new CytetorAiringContent(this, (JSONObject) airingsArray.get(i), cytetorContentLabels, API_REACH);
				mAiringList.add(airing);
				mDuration += airing.getDurationMinutes();
				
				//concatenate categories
				String[] tempCats = airing.getCategory();
				for ( String tempCat : tempCats ) {
					if ( !categoryArray.contains(tempCat) ) {
						categoryArray.add(tempCat);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCategories = new String[categoryArray.size()];
		categoryArray.toArray(mCategories);
		
	}
	
	private void parseTribuneObjectWithJackson( JsonParser jParser, HashMap <String,String> cytetorContentLabels) throws Exception {

		mAiringList = new  ArrayList<CytetorAiringContent>();
		
		// The loop ends at this channel's END_OBJECT or at end of input, where the current token
		// is null. Nested objects must be consumed inside their branch so their END_OBJECT is not
		// taken as the channel's end.
		while ( jParser.nextToken() != JsonToken.END_OBJECT && jParser.getCurrentToken() != null)
		{
			String fieldname = jParser.getCurrentName();
			// Each label lookup is dereferenced, so the label map must hold all six keys used here
			// or a NullPointerException is thrown.
			if (cytetorContentLabels.get("channel_airings_field").equals(fieldname ))
			{ 
				ArrayList<String> categoryArray = new ArrayList<String>();
				mDuration = 0;

				//skip the start of the array
				jParser.nextToken();
				// The loop relies on each airing constructor leaving the parser on the end of its
				// airing object, so the next token is either another airing's start or END_ARRAY.
				while( jParser.nextToken() != JsonToken.END_ARRAY )
				{
					CytetorAiringContent airing = new CytetorAiringContent( this, jParser, cytetorContentLabels );

					mAiringList.add(airing);
					mDuration += airing.getDurationMinutes();

					//concatenate categories
					String[] tempCats = airing.getCategory();
					for ( String tempCat : tempCats )
					{
						if ( !categoryArray.contains(tempCat) )
						{
							categoryArray.add( tempCat );
						}
					}
				}

				// Set only when the airings field appears, so a channel without it keeps
				// mCategories null and getCategory returns null.
				mCategories = new String[categoryArray.size()];
				categoryArray.toArray(mCategories);
			}

			// Separate ifs rather than else-if: a field name matches at most one label as long as
			// the labels differ.
			if (cytetorContentLabels.get("channel_call_letters_field").equals(fieldname ))
			{
				// Moves from the field name to its value token before reading the text.
				jParser.nextToken();
				mCallLetters = jParser.getText();
				
			}

			if (cytetorContentLabels.get("channel_field").equals(fieldname ))
			{
				jParser.nextToken();
				// A subchannel such as "5.1" is stored as its major number; other non-numeric text
				// throws NumberFormatException to the caller.
				String channel = jParser.getText();
				int dot = channel.indexOf('.');
				mChannel = Integer.parseInt( dot >= 0 ? channel.substring(0, dot) : channel );
			}

			if (cytetorContentLabels.get("live_preferred_field").equals(fieldname ))
			{
				// Reads through the whole nested object to its own END_OBJECT, so the outer loop
				// does not stop early on the inner object's end.
				while ( jParser.nextToken() != JsonToken.END_OBJECT )
				{
					String innerFieldname = jParser.getCurrentName();
					if (cytetorContentLabels.get("live_preferred_uri_field").equals(innerFieldname))
					{
						jParser.nextToken();
						mImageUrl = jParser.getText();
					}
				}
			}

			if ( cytetorContentLabels.get("source_ID_field").equals(fieldname) )
			{
				jParser.nextToken();
				// getText works for both numeric and string tokens; text that is not an integer
				// throws NumberFormatException.
				mSourceId = Integer.parseInt( jParser.getText() );
			}
		}
	
	} 
	
	private void parseTribuneObject( JSONObject jsonObj, HashMap <String,String> cytetorContentLabels)
	{
		
		mAiringList = new  ArrayList<CytetorAiringContent>();
		
		mChannel = jsonObj.optInt(cytetorContentLabels.get("channel_field"), -1);
		mCallLetters = jsonObj.optString(cytetorContentLabels.get("channel_call_letters_field"), "");
		mSourceId = jsonObj.optInt(cytetorContentLabels.get("source_ID_field"), -1);

		//compile cover image

		JSONObject liveImage = jsonObj.optJSONObject(cytetorContentLabels.get("live_preferred_field"));

		// optJSONObject returns null when the live image field is absent, and this call is outside
		// any try, so such input throws NullPointerException from the constructor.
		mImageUrl = liveImage.optString(cytetorContentLabels.get("live_preferred_uri_field"), "");

		JSONArray airingsArray = jsonObj.optJSONArray(cytetorContentLabels.get("channel_airings_field"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		mDuration = 0;

		try
		{
			for (int i = 0; i<airingsArray.length(); i++)
			{
				CytetorAiringContent airing = new CytetorAiringContent(this, (JSONObject) airingsArray.get(i), cytetorContentLabels, API_TRIBUNE);
				mAiringList.add(airing);
				mDuration += airing.getDurationMinutes();

				//concatenate categories
				String[] tempCats = airing.getCategory();
				for ( String tempCat : tempCats )
				{
					if ( !categoryArray.contains(tempCat) )
					{
						categoryArray.add(tempCat);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		mCategories = new String[categoryArray.size()];
		categoryArray.toArray(mCategories);

	}


	@Override
	public void setDownloadLocalDirectory(String directory) { }

	@Override
	public void setDownloadProgress(int progress) { }

	/**
	 * Channels have no separate title, so the call letters serve as the title.
	 */
	@Override
	public String getTitle() { return mCallLetters; }

	public void setChannelNumber(int channelNumber) { mChannel = channelNumber; }
	@Override
	public int getChannelNumber() { return mChannel; }

	public void setCallLetters( String callLetters ) { mCallLetters = callLetters; }
	@Override
	public String getCallLetters() { return mCallLetters; }

	/**
	 * Minutes times 60000, e.g. 90 minutes gives 5,400,000 ms.
	 */
	@Override
	public float getDuration() { return (mDuration * 60000); }  // in ms

	@Override
	public int getDownloadProgress() { return 0; }

	@Override
	public boolean getIsDownloadBlocked() { return false; }

	/**
	 * The cast drops the fraction, so 90.5 minutes reports 90.
	 */
	@Override
	public int getDurationMinutes() { return (int) mDuration; }

	@Override
	public String getDownloadLocalDirectory() { return null; }
	
	/**
	 * All five image getters return the same single URL; the channel has one image whatever the
	 * shape asked for.
	 */
	@Override
	public String getWideScreenImageUrl() { return mImageUrl; }
	@Override
	public String getLandscapeImageUrl() { return mImageUrl; }
	@Override
	public String getPortraitImageUrl() { return mImageUrl; }
	
	@Override
	public String getLandscapeThumbUrl() { return mImageUrl; }
	@Override
	public String getPortraitThumbUrl() { return mImageUrl; }

	@Override
	public String getSeriesId() { return null; }

	@Override
	public GregorianCalendar getExpirationDate() { return null; }

	@Override
	public int getBookmark() { return 0; }

	/**
	 * The source id as a decimal string, e.g. 1234 gives "1234" and a missing id gives "-1".
	 */
	@Override
	public String getPlaybackId() { return "" + mSourceId; }

	@Override
	public boolean getIsLive() { return true; }

	@Override
	public String getDescription() { return null; }

	@Override
	public String[] getCategory() { return mCategories; }
	public void setCategory(String[] catArray) { mCategories = catArray; }

	@Override
	public String getRating() { return null; }

	@Override
	public GregorianCalendar getReleaseDate() { return null; }

	@Override
	public CytetorActor[] getCast() { return null; }

	@Override
	public CytetorActor[] getCrew() { return null; }

	@Override
	public boolean getIsAuthorized() { return mIsAuthorized; }

	@Override
    public ArrayList<CytetorMediaLanguage> getAudioTracks() { return null; }

	@Override
    public ArrayList<CytetorMediaLanguage> getSubtitles() { return null; }

	@Override
    public  boolean getIsPremium() { return false; }

	@Override
	public int getAiringCount() { return mAiringList.size(); }

	@Override
	public ICytetorContentItem getAiringAt( int i ) {
		// An index at or past the end returns null; a negative index still reaches ArrayList.get
		// and throws IndexOutOfBoundsException.
		if ( i >= mAiringList.size() ) { return null; }
		return mAiringList.get(i);
	}

	@Override
	public int getSeasonNumber() { return -1; }

	@Override
	public int getEpisodeNumber() { return -1; }

	@Override
	public String getParentTitle() { return null; }

	@Override
    public boolean getIsAtHomeContent() { return false; }

	@Override
	public GregorianCalendar getStartDate(int forAiringAt) { return null; }

    /**
     * @return  Image Url appropriate for the image type
     */
    @Override
    public String getImageForImageType(int imageType)
    {
        // Unknown image types fall back to the landscape URL, which here equals every other image
        // URL.
        String val = getLandscapeImageUrl();

        switch (imageType)
        {
            case IMAGE_TYPE_PORTRAIT_THUMB:      val = getPortraitThumbUrl();break;
            case IMAGE_TYPE_LANDSCAPE_THUMB:    val = getLandscapeThumbUrl();break;
            case IMAGE_TYPE_PORTRAIT:      val = getPortraitImageUrl();break;
            case IMAGE_TYPE_LANDSCAPE:     val = getLandscapeImageUrl();break;
            case IMAGE_TYPE_WIDESCREEN:  val = getWideScreenImageUrl();break;
            default:
                break;
        }

        return val;
    }

	public void setIsAuthorized(boolean isAuthorized) { mIsAuthorized = isAuthorized; }

	@Override
	public String getRecordingId() {
		return mRecordingId;
	}
	
	/**
	 * False by default; no parse routine sets it, so callers mark channel map entries themselves.
	 */
	public void setIsChannelMapItem( boolean val ) { mIsChannelMapItem = val; }
	@Override
	public boolean getIsChannelMapItem() { return mIsChannelMapItem; }
	
	public int getSourceId() { return mSourceId; }
	public void setSourceId(int sourceId) { mSourceId = sourceId; }

}
