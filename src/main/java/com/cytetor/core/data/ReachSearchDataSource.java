/*
 * Runs a schedule search limited to a set of stations and turns each result into a
 * CytetorAiringContent. setChannelMap must supply the channel list before queryContent runs.
 * queryContent joins the channels' playback ids into the station_ids query parameter, fetches the
 * URL through NetworkHandler and parses the string response as a JSON array. Field names in that
 * response are looked up in mMetaDataMapping, which the constructor fills with defaults keyed by
 * the interface's field constants. After parsing, the passed manager is told that data for
 * mContentId is ready; errors go to the manager singleton, and results are read back through
 * getContentList.
 */
package com.cytetor.core.data;

import android.content.Context;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;
import com.cytetor.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReachSearchDataSource implements ICytetorContentDataSource {
    private ArrayList <ICytetorContentItem> mContentItems;
    /**
     * Set only through setChannelMap; queryContent reads its size directly, so it must be set
     * before a query.
     */
    private ArrayList <ICytetorContentItem> mChannelList;
    private int mContentId = -1;
    private String mMediaQueryServer = "";
    private int mExpirationSeconds = 1 * 60 * 30; // expire in 30 minutes as default
    private boolean mHideUnauthorized = false;
    /**
     * Maps interface field keys to the server's JSON names; it is package-visible, so same-package
     * code can change entries, and setupDefaultMetaDataMapping restores the defaults.
     */
    HashMap<String, String> mMetaDataMapping;
    
    public ReachSearchDataSource(int homeContentId) {
    	mMetaDataMapping = new HashMap<String, String>();
    	setupDefaultMetaDataMapping();
        mContentId = homeContentId;
    }
    
    /**
     * Clears first, so any custom entries are dropped rather than merged with the defaults.
     */
    public void setupDefaultMetaDataMapping() {
    	mMetaDataMapping.clear();
    	mMetaDataMapping.put(ICytetorContentDataSource.GRID_SCHEDULE_KEY,"ServiceDetailsResult");
    	mMetaDataMapping.put(ICytetorContentDataSource.GRID_CHANNEL_LINEUP,"ChannelLineup");
    	mMetaDataMapping.put(ICytetorContentDataSource.GRID_CHANNELS_KEY,"Channels");
    	mMetaDataMapping.put(ICytetorContentDataSource.SOURCE_ID_KEY,"stationId");
    	mMetaDataMapping.put(ICytetorContentDataSource.CHANNEL_KEY,"Channel");
    	mMetaDataMapping.put(ICytetorContentDataSource.CHANNEL_CALL_LETTERS_KEY,"stationName");
    	mMetaDataMapping.put(ICytetorContentDataSource.CHANNEL_IMAGES_KEY,"ChannelImages");
    	mMetaDataMapping.put(ICytetorContentDataSource.CHANNEL_IMAGE_URL_KEY,"ImageUrl");
    	mMetaDataMapping.put(ICytetorContentDataSource.CHANNEL_AIRINGS_KEY,"airings");
    	mMetaDataMapping.put(ICytetorContentDataSource.TITLE_KEY,"title");
    	mMetaDataMapping.put(ICytetorContentDataSource.EPISODE_TITLE_KEY,"EpisodeTitle");
    	mMetaDataMapping.put(ICytetorContentDataSource.PROGRAM_ID_KEY,"programId");
    	mMetaDataMapping.put(ICytetorContentDataSource.DURATION_KEY,"duration");
    	mMetaDataMapping.put(ICytetorContentDataSource.RATING_KEY,"TVRating");
    	mMetaDataMapping.put(ICytetorContentDataSource.CATEGORY_KEY,"genres");
    	mMetaDataMapping.put(ICytetorContentDataSource.SUB_CATEGORY_KEY,"Subcategory");
    	mMetaDataMapping.put(ICytetorContentDataSource.AIRING_DATE_KEY,"startTime");
    	mMetaDataMapping.put(ICytetorContentDataSource.DESCRIPTION_KEY,"shortDescription");
    	mMetaDataMapping.put(ICytetorContentDataSource.PROGRAM_KEY,"program");
    }
    
    public void setChannelMap(ArrayList <ICytetorContentItem> channelList) {
    	// Stores the caller's list itself, not a copy, so later changes to that list affect the
    	// next query.
    	mChannelList = channelList;
    }
    
    public void setExpirationSeconds(int seconds) {
        mExpirationSeconds = seconds;
    }
    
    public void setMediaQueryServer(String server) {
        mMediaQueryServer = server;
    }
    
	@Override
	public int getTotalCount() {
		// Counts all results, including unauthorized ones that getContentList may filter out.
		return mContentItems.size();
	}

	@Override
	public void setPagination(int paginationType, int pageSize) {
	}

	@Override
	public void queryContent(Context applicationContext, final CytetorContentManager managerForCallback, String parameters) {
		if (mContentItems != null)
			mContentItems.clear();
		
		NetworkHandler networkHandler = new NetworkHandler(applicationContext);
		
		// parameters follows the server prefix directly and must carry the path and the query's
		// '?', since the station ids are added with '&'.
		String url = mMediaQueryServer + parameters;
		url+= "&station_ids=";
		// Builds a comma-separated list. For example, ids 11, 12 and 13 give
		// "&station_ids=11,12,13". Every entry must be an CytetorChannelContent, or the cast throws.
		for (int i=0; i<mChannelList.size(); i++) {
			url+= ((CytetorChannelContent) mChannelList.get(i)).getPlaybackId();
			
			if (i + 1 < mChannelList.size())
				url+=",";
		}
		
		networkHandler.setUrl(url);
		networkHandler.setCacheExpirationSeconds(mExpirationSeconds);
		networkHandler.setReturnType(0); 
		networkHandler.execute(new OnNetworkResponseListener() {
            
            @Override
            public void onStringResponse(String url, int contentType) throws Exception {
            	if (mContentItems == null) {
                    mContentItems = new ArrayList<ICytetorContentItem>();
                }
                // The first callback argument is parsed as the result array, so here it holds the
                // response body, not a URL.
                JSONArray searchArray = new JSONArray(url);
                
                for (int i=0; i<searchArray.length(); i++) {
                	JSONObject searchObject = searchArray.optJSONObject(i);
                	if (searchObject != null) {
                		CytetorAiringContent airingContent = new CytetorAiringContent();
                		// Every field is read through mMetaDataMapping, so a changed mapping
                		// redirects parsing without code changes; optString falls back to "" when
                		// a field is absent.
                		airingContent.setCallLetters(searchObject.optString(mMetaDataMapping.get(CHANNEL_CALL_LETTERS_KEY),""));
                		// The channel number comes from the same stationId field as the source id;
                		// a missing value parses "0", but a non-numeric one throws
                		// NumberFormatException and ends the loop before notifyDataReady.
                		airingContent.setChannelNumber(Integer.parseInt(searchObject.optString(mMetaDataMapping.get(SOURCE_ID_KEY),"0")));
                		// optInt returns -1 when the field is absent or not numeric; e.g.
                		// stationId "10021" gives both channel number and source id 10021.
                		airingContent.setSourceId(searchObject.optInt(mMetaDataMapping.get(SOURCE_ID_KEY),-1));
                		airingContent.setAiringTime(Utilities.setupDateWithMillis(searchObject.optString(mMetaDataMapping.get(AIRING_DATE_KEY),"")));
                		// -1 marks a missing duration.
                		airingContent.setDuration(searchObject.optInt(mMetaDataMapping.get(DURATION_KEY),-1));
                		// A result without a "program" object gets empty program fields.
                		JSONObject programObject = searchObject.optJSONObject(mMetaDataMapping.get(PROGRAM_KEY));
                		if (programObject == null)
                			programObject = new JSONObject();
                		airingContent.setTitle(programObject.optString(mMetaDataMapping.get(TITLE_KEY),""));
                		airingContent.setCategory(new String[]{programObject.optString(mMetaDataMapping.get(CATEGORY_KEY),"")});
                		airingContent.setProgramID(programObject.optInt(mMetaDataMapping.get(PROGRAM_ID_KEY),0));              		
                		airingContent.setDescription(programObject.optString(mMetaDataMapping.get(DESCRIPTION_KEY),""));
                		mContentItems.add(airingContent);                		
                	}
                }
                // Sent once, after all results have been added.
                managerForCallback.notifyDataReady(mContentId);
            }
            
            @Override
            public void onNetworkError(int errorCode, Exception e) {
                // Errors are reported to the singleton manager, not to managerForCallback.
                CytetorContentManager.getInstance().notifyOnError(errorCode, e, mContentId);
            }
            
            @Override
            public void onFileResponse(File file, int fileType) throws Exception {
            }
            
            @Override
            public void onJSONResponse(JSONObject jsonObject, int type) throws Exception {
                
            }
        });
	}

	private void parseResponse(JSONObject jsonObject) throws Exception {
		// Reads {"searchResponse":{"results":[{"video":{...}}]}}; results without a video object
		// are skipped, and only the first element of "images" supplies the program image URL.
		JSONObject searchResponse = jsonObject.optJSONObject("searchResponse");
		JSONArray resultArray = searchResponse.optJSONArray("results");
        for (int i=0; i<resultArray.length(); i++) {
            JSONObject resultObject = resultArray.optJSONObject(i);
            JSONObject videoObject = resultObject.optJSONObject("video");
            if (videoObject != null) {
            	CytetorAiringContent tvContent = new CytetorAiringContent();
            	JSONObject idsObject = videoObject.optJSONObject("ids");
            	
            	if (idsObject != null) {
            		// Unlike the parsing in queryContent, this call is not wrapped, so a
            		// non-numeric "cosmoId" throws out of parseResponse.
            		tvContent.setProgramID(Integer.parseInt(idsObject.optString("cosmoId")));
            	}
            	tvContent.setTitle(videoObject.optString("masterTitle"));
            	tvContent.setCategory(new String[]{videoObject.optString("category")});
            	
            	JSONArray imagesArray = videoObject.optJSONArray("images");
            	if (imagesArray != null && imagesArray.length() > 0) {
            		JSONObject imageObject = imagesArray.optJSONObject(0);
            		tvContent.setProgramImageUrl(imageObject.optString("url"));
            		int height = imageObject.optInt("height");
            		int width = imageObject.optInt("width");
            		String author = imageObject.optString("author");
            	}
            	
            	mContentItems.add(tvContent);
            }
        }
	}

    @Override
    public ArrayList<ICytetorContentItem> getContentList() {
        if (mContentItems == null)
            return null;

        // A shallow copy filtered back to front, as in the schedule source, so hiding items never
        // alters the stored list.
        ArrayList<ICytetorContentItem> copyList = (ArrayList<ICytetorContentItem>) mContentItems.clone();
        if (mHideUnauthorized == true) {
            for (int i=copyList.size()-1; i>=0; i--) {
                if (copyList.get(i).getIsAuthorized() == false) {
                    copyList.remove(i);
                }
            }
        }
        return copyList;
    }

    @Override
    public void setContentId(int id) {
        mContentId = id;
    }
    
    @Override
    public int getContentId() {
        return mContentId;
    }
    
    @Override
    public void setHideUnauthorizedContent(boolean hide) {
        mHideUnauthorized = hide;
    }
    
    @Override
    public int getPagination() {
        // No paging: setPagination and queryNextContentPage do nothing.
        return PAGINATION_UNSUPPORTED;
    }
    
    @Override
    public void queryNextContentPage(Context applicationContext, CytetorContentManager callbackManager) {
    }
    
    @Override
    public GregorianCalendar getStartTime() {
        // No start time is tracked, so this always returns null.
        return null;
    }
}
