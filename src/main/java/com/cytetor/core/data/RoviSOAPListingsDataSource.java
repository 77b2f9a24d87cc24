/*
 * Fetches an EPG listing in two stages. queryContent posts the stored SOAP body to the query
 * server, and onStringResponse turns each ListingsAiring element of the reply into an airing
 * object. When a service-details query is set, a second request follows, and onJSONResponse turns
 * its JSON reply into channel items that all share the parsed airing list; without that query the
 * airings themselves become the content. The context, query parameters and content manager are
 * held from queryContent until the final notifyDataReady or notifyOnError, then cleared.
 * mMetaDataMapping supplies the element and field names the parsers look up, apart from
 * ChannelLineup.
 */
package com.cytetor.core.data;

import android.content.Context;
import android.util.Xml;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RoviSOAPListingsDataSource implements ICytetorEPGContentDataSource, OnNetworkResponseListener {
    
    /**
     * Logo background choices for setChannelLogoBackgroundType; WHITE is the default held in
     * mChannelLogoType.
     */
    public static int BG_TYPE_BLACK = 1;
    public static int BG_TYPE_WHITE = 0;
    
    private String 							mMediaQueryServer = "";
    private String 							mMediaMainServiceDetailsQuery = "";
    private String 							mMediaMainSoapQuery = "";
    /**
     * SOAP request body. Besides being posted, it must hold a <StartDate> element in
     * yyyy-MM-dd'T'HH:mm:ss'Z' form, which the constructors and setSoapBodyXML parse into
     * mStartTime.
     */
    private String 							mSoapBodyXML = "";
    private int 							mExpirationSeconds = 0;
    private int 							mContentId = -1;
    private int 							mDuration = 180;
    private boolean							mHideUnauthorized = false;
    
    private ArrayList<ICytetorContentItem> 	mContentItems = new ArrayList<ICytetorContentItem>();
    /**
     * Airings parsed from the latest SOAP reply. The list is recreated at each parse and passed by
     * reference to every channel item built afterwards.
     */
    private ArrayList<CytetorAiringContent> 	mAirings = new ArrayList<CytetorAiringContent>();
    /**
     * Listing start time. It keeps the construction-time value if the StartDate text fails to
     * parse.
     */
    private GregorianCalendar 				mStartTime = new GregorianCalendar();
    
    /**
     * Held from queryContent until the request chain finishes, because the follow-up
     * service-details request in onStringResponse needs the same context and query parameters.
     */
    private Context							mHeldContext = null;
    private String							mHeldQueryParams = null;
    private CytetorContentManager				mHeldContentManager = null;
    /**
     * When non-null, only channels whose SourceId matches one of these strings are kept, so an
     * empty list keeps no channels.
     */
    private List<String>					mFilterSourceIds = null;
    private int								mChannelLogoType = BG_TYPE_WHITE;
    
    /**
     * When false, onJSONResponse drops any channel whose playback id equals that of a channel
     * already added.
     */
    private boolean							mAllowDuplicateSourceIds = true;
    
    /**
     * Maps logical field keys to the element and field names found in the responses. The same map
     * is handed to CytetorChannelContent and CytetorAiringContent.
     */
    HashMap<String, String>					mMetaDataMapping = new HashMap<String, String>();
    
    public RoviSOAPListingsDataSource(String queryServer, String mainSoapQuery, String soapXMLBody, int contentId) {
    	mMediaQueryServer = queryServer;
    	mMediaMainSoapQuery = mainSoapQuery;
    	mSoapBodyXML = soapXMLBody;
    	mContentId = contentId;
    	setupDefaultMetaDataMapping();
    	parseStartTime(mSoapBodyXML);
    }
    
    public RoviSOAPListingsDataSource(String queryServer, String mainSoapQuery, String soapXMLBody, String mainServiceQuery, int contentId) {
    	mMediaQueryServer = queryServer;
    	mMediaMainSoapQuery = mainSoapQuery;
    	mSoapBodyXML = soapXMLBody;
    	mContentId = contentId;
    	mMediaMainServiceDetailsQuery = mainServiceQuery;
    	
    	setupDefaultMetaDataMapping();
    	parseStartTime(mSoapBodyXML);
    }
    
    public void filterByChannelSourceIds(List<String> sourceIds) {
    	mFilterSourceIds = sourceIds;
    }
    
	/**
	 * Clears the map and refills it, so any entries added to mMetaDataMapping earlier are
	 * discarded.
	 */
	public void setupDefaultMetaDataMapping() {
		mMetaDataMapping.clear();
		mMetaDataMapping.put("service_detail_field", "ServiceDetailsResult");
		mMetaDataMapping.put("service_details_channels_field", "Channels");
		mMetaDataMapping.put("channel_field", "Channel");
		mMetaDataMapping.put("channel_call_letters_field", "CallLetters");
		mMetaDataMapping.put("channel_images_field", "ChannelImages");
		mMetaDataMapping.put("channel_image_url_field", "ImageUrl");
		mMetaDataMapping.put("channel_airings_field", "Airings");
		mMetaDataMapping.put("linear_airings_field", "ListingsAiring");
		mMetaDataMapping.put("source_ID_field", "SourceId");
		mMetaDataMapping.put("title_field", "Title");
		mMetaDataMapping.put("episode_title_field", "EpisodeTitle");
		mMetaDataMapping.put("duration_field", "Duration");
		mMetaDataMapping.put("rating_field", "TVRating");
		mMetaDataMapping.put("category_field", "Category");
		mMetaDataMapping.put("sub_category_field", "Subcategory");
		mMetaDataMapping.put("airing_date_field", "AiringTime");
		mMetaDataMapping.put("program_ID_field", "ProgramId");
		mMetaDataMapping.put("program_image_field", "ProgramImage");
		mMetaDataMapping.put("description_field", "Copy");
		
	}
    
    public int getTotalCount() {
		return mContentItems.size();
    }
    
    /**
     * Starts the first stage: the SOAP body is sent to the server plus SOAP path with an
     * 1800-second (30-minute) cache, and the reply arrives in onStringResponse as a string. The
     * manager is kept for the callbacks that finish the chain.
     */
    public void queryContent(Context context, CytetorContentManager manager, String queryParam) {
        // Cache the context
    	mHeldContext = context;
    	mHeldQueryParams = queryParam;
        NetworkHandler network = new NetworkHandler(context);
        network.setMethod(0);
        network.setReturnType(1);
        network.setContentType("application/soap+xml; charset=utf-8");

        network.setUrl(mMediaQueryServer + mMediaMainSoapQuery);
        network.setBody(mSoapBodyXML);
        network.setCacheExpirationSeconds(1800);
        
        // Execute the XML query
        network.execute(this);
        mHeldContentManager = manager;
    }
    
    /**
	 * Parses the StartDate out of the SOAP body and uses it as the start time
	 * 
	 * @param body the XML body that was sent to the xml api
	 */
	private void parseStartTime(String body) {
		// Offset just past the opening tag, found as indexOf plus the 11-character tag length, so
		// the substring is exactly the text between <StartDate> and </StartDate>.
		int start = body.indexOf("<StartDate>") + ("<StartDate>").length();
		String date = body.substring(start, body.indexOf("</StartDate>"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		// The trailing Z is matched as a literal character, so the zone is set explicitly to read
		// the text as GMT. Switching the calendar to the default zone afterwards keeps the same
		// instant but reports local fields.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date startTime =  sdf.parse(date);
			
			mStartTime.setTime((startTime));
			mStartTime.setTimeZone(TimeZone.getDefault());
			
		} catch (ParseException e) { e.printStackTrace(); }
	}
    
    public ArrayList<ICytetorContentItem> getContentList() {
    	if (mContentItems == null)
    		return null;
    	
    	// Shallow copy, so the hide filter below removes entries from the copy only and the stored
    	// list stays whole.
    	ArrayList<ICytetorContentItem> ret = (ArrayList<ICytetorContentItem>) mContentItems.clone();
    	
		if (mHideUnauthorized) {
			// Loop backwards and remove unauthorized items
			for (int i = ret.size() - 1; i >= 0; i--) {
				if (!ret.get(i).getIsAuthorized())
					ret.remove(i);
			}
		}
		
		return ret;
    }
    
    public void setContentId(int id) {
    	mContentId = id;
    }
    
    public int getContentId() {
    	return mContentId;
    }

	public String getMediaQueryServer() {
		return mMediaQueryServer;
	}
	
	/**
	 * Sets the channel logo image to be either black or white
	 * 
	 * @param type Either RoviSOAPListingsDataSource.BG_TYPE_BLACK or RoviSOAPListingsDataSource.BG_TYPE_WHITE
	 */
	public void setChannelLogoBackgroundType(int type) {
		if (type == BG_TYPE_BLACK || type == BG_TYPE_WHITE)
			mChannelLogoType = type;
		else
			throw new IllegalArgumentException("Incorrect image type seleceted. Only BG_TYPE_BLACK and BG_TYPE_WHITE supported.");
	}

	public void setMediaQueryServer(String mMediaQueryServer) {
		this.mMediaQueryServer = mMediaQueryServer;
	}

	public String getMediaMainServiceDetailsQuery() {
		return mMediaMainServiceDetailsQuery;
	}

	public void setMediaMainServiceDetailsQuery(String mMediaMainServiceDetailsQuery) {
		this.mMediaMainServiceDetailsQuery = mMediaMainServiceDetailsQuery;
	}

	public String getMediaMainSoapQuery() {
		return mMediaMainSoapQuery;
	}

	public void setMediaMainSoapQuery(String mMediaMainSoapQuery) {
		this.mMediaMainSoapQuery = mMediaMainSoapQuery;
	}

	public String getSoapBodyXML() {
		return mSoapBodyXML;
	}

	public void setSoapBodyXML(String mSoapBodyXML) {
		this.mSoapBodyXML = mSoapBodyXML;
		
		// Changing the body also resets the start time from its StartDate tag, as the
		// constructors do.
		parseStartTime(mSoapBodyXML);
	}

	public int getExpirationSeconds() {
		return mExpirationSeconds;
	}

	public void setExpirationSeconds(int mExpirationSeconds) {
		this.mExpirationSeconds = mExpirationSeconds;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	@Override
	public void onJSONResponse(JSONObject response, int status) throws Exception {
		// A new list is created rather than clearing the old one, so copies returned earlier by
		// getContentList keep their contents.
		mContentItems = new ArrayList<ICytetorContentItem>();
		
		// Requires the path ServiceDetailsResult, then ChannelLineup, then Channels. getJSONObject
		// and getJSONArray throw JSONException if any of them is missing, and that exception
		// leaves this method before the manager is notified.
		JSONObject serviceDetails = response.getJSONObject(mMetaDataMapping.get("service_detail_field"));
    	JSONObject channelLineup = serviceDetails.getJSONObject("ChannelLineup");
    	JSONArray channelsArray = channelLineup.getJSONArray(mMetaDataMapping.get("service_details_channels_field"));
    	
    	for (int i = 0; i < channelsArray.length(); i++) {
    		JSONObject channeli = channelsArray.getJSONObject(i);
    		
    		boolean isValidSourceId = true;
    		if (mFilterSourceIds != null) {
    			isValidSourceId = false;
    			// A missing SourceId reads as -1. The int is compared as text, so a filter entry
    			// "123" matches SourceId 123 but "0123" does not.
    			int sourceId = channeli.optInt(mMetaDataMapping.get("source_ID_field"), -1);
    			
    			for (String id : mFilterSourceIds) {
	    			if (id.equals("" + sourceId)) {
	    				isValidSourceId = true;
	    				break;
	    			}
    			}
    		}
    		
    		if (!isValidSourceId)
    			continue;
    		
    		// Change out the image URL if necessary
    		JSONArray imagesArray = 
    				channeli.optJSONArray(mMetaDataMapping.get("channel_images_field"));
    		// optJSONArray returns null when the field is missing, and such a channel is kept
    		// without changing any image.
    		if (imagesArray != null && imagesArray.length() > 0) {
    			// Only the first image is adjusted. With BG_TYPE_BLACK, a URL ending
    			// logo_White.png becomes logo_Black.png; with white, Black and black become White
    			// and white. A missing ImageUrl is read as an empty string and written back.
    			JSONObject imgObject = (JSONObject) imagesArray.get(0);
    			String url = imgObject.optString(mMetaDataMapping.get("channel_image_url_field"), "");
    			
    			if (mChannelLogoType == BG_TYPE_BLACK)
    				url = url.replace("White", "Black").replace("white", "black");
    			else
    				url = url.replace("Black", "White").replace("black", "white");
    			
    			imgObject.put(
    					mMetaDataMapping.get("channel_image_url_field"), 
    					url);
    			imagesArray.put(0, imgObject);
    			// The channel JSON is edited in place before CytetorChannelContent reads it, so
    			// the item sees the swapped logo URL.
    			channeli.put(mMetaDataMapping.get("channel_images_field"), imagesArray);
    		}
    		
    		CytetorChannelContent channelContentItem = null;
			// Every channel item is given the same mAirings list parsed in the first stage.
			channelContentItem = new CytetorChannelContent(channeli, mMetaDataMapping, mAirings);
			
    		
    		// Allow or reject duplicate source ids
    		boolean foundDuplicate = false;
    		if (!mAllowDuplicateSourceIds) {
    			for (int j = 0; j < mContentItems.size(); j++) {
    				// Linear scan of the items already added, so with duplicates rejected the
    				// first channel with a given playback id wins. For example, channels A(5),
    				// B(7) and C(5) keep A and B.
    				if (mContentItems.get(j).getPlaybackId().equals(channelContentItem.getPlaybackId())) {
    					foundDuplicate = true;
    					break;
    				}
    			}
    		}
    		
    		// With duplicates allowed, the scan is skipped and every channel that passed the
    		// filter is added.
    		if (!foundDuplicate || mAllowDuplicateSourceIds)
    			mContentItems.add(channelContentItem);
    	}
    	
    	// Signals that the two-stage chain is complete, then releases the manager held since
    	// queryContent.
    	mHeldContentManager.notifyDataReady(getContentId());
    	mHeldContentManager = null;
	}
	
	/**
	 * By default, a DataSource will allow channels to occur more than once in a query.
	 * 
	 * @param allowDups True to allow duplicate SourceIds and False to reject them.
	 */
	public void setAllowDuplicateSourceIds(boolean allowDups) {
		mAllowDuplicateSourceIds = allowDups;
	}

	@Override
	public void onStringResponse(String response, int status) throws Exception {
		// An exact match on this error page raises an IllegalArgumentException instead of being
		// fed to the XML parser.
		if (response.equals("<h1>403 Developer Inactive</h1>")) {
			throw new IllegalArgumentException("Bad response : " + response);
		} else {
			// getBytes uses the platform charset, and passing null as the encoding lets the pull
			// parser work out the encoding itself.
			ByteArrayInputStream in = new ByteArrayInputStream(response.getBytes()); 
			XmlPullParser parser = Xml.newPullParser();
		    // With namespaces off, getName returns the raw tag text including any prefix, and
		    // parseXML matches against that text.
		    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		    parser.setInput(in, null);
		    
		    parseXML(parser);
			
		    // The channel query runs only after the airings are parsed, which keeps the order the
		    // JSON handler depends on; without it, the airings themselves are the content and the
		    // manager is notified now.
		    if (mMediaMainServiceDetailsQuery != null && !mMediaMainServiceDetailsQuery.equals("")) {
		    	NetworkHandler network = new NetworkHandler(mHeldContext);
		        // mHeldQueryParams is appended directly to the service-details path, so it must
		        // carry its own separators.
		        network.setUrl(mMediaQueryServer + mMediaMainServiceDetailsQuery + mHeldQueryParams);
		        network.setCacheExpirationSeconds(1800);
		        network.setQueryUrl(mMediaQueryServer);
		        network.execute(this);
		    } else {
		    	mContentItems = new ArrayList<ICytetorContentItem>(mAirings);
		    	mHeldContentManager.notifyDataReady(getContentId());
		    	mHeldContentManager = null;
		    }
		    
		    // Released here in both branches; if the JSON stage was started, it only needs the
		    // manager.
		    mHeldContext = null;
		    mHeldQueryParams = null;
		}
	}
	
	private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
	    // A fresh parser reports START_DOCUMENT first, which resets mAirings, so each reply
	    // replaces the previous airings rather than adding to them.
	    int eventType = parser.getEventType();
	    CytetorAiringContent airing = null;
	    
	    while (eventType != XmlPullParser.END_DOCUMENT){
	    	switch (eventType){
	    		case XmlPullParser.START_DOCUMENT:
	    			mAirings = new ArrayList<CytetorAiringContent>();
	    			break;
	    		case XmlPullParser.START_TAG:
	    			String name = parser.getName();
	    			// Case-insensitive match on ListingsAiring. Each match builds an airing from
	    			// the parser positioned at this tag; all other tags are skipped.
	    			if (name.equalsIgnoreCase(mMetaDataMapping.get("linear_airings_field"))) {
	    				airing = new CytetorAiringContent(null, parser, mMetaDataMapping);
	    				mAirings.add(airing);
	    			}
	    			
	    			break;
		    	}
		    	eventType = parser.next();
	    	}
	}

	@Override
	public void onFileResponse(File response, int status) throws Exception {
		
	}

	@Override
	public void onNetworkError(int errorId, Exception error) {
		// Reports the error under the current content id and drops all held state, which ends the
		// chain at whichever stage failed.
		mHeldContentManager.notifyOnError(errorId, error, mContentId);
		
		// Clear all held data
		mHeldContext = null;
		mHeldQueryParams = null;
    	mHeldContentManager = null;
	}

	@Override
	public void queryNextContentPage(Context context, CytetorContentManager manager) {
		// We do not currently support pagination
	}

	@Override
	public int getPagination() {
		// We do not currently support pagination
		return 0;
	}

	@Override
	public void setPagination(int currentPage, int itemsPerPage) {
		// We do not currently support pagination
	}

	@Override
	public void setHideUnauthorizedContent(boolean hide) {
		this.mHideUnauthorized = hide;
	}

	/**
	 * Returns the stored calendar object itself, so a caller that changes it also changes this
	 * source's start time.
	 */
	@Override
	public GregorianCalendar getStartTime() {
		return this.mStartTime;
	}
}
