/*
 * Fetches a schedule as a string through NetworkHandler, parses it as a JSON array of airing
 * objects and keeps one CytetorAiringContent per object, read back through getContentList with
 * optional filtering by authorization. queryContent builds the request from the server prefix and
 * the path. The string callback is the only success path: it creates the list if needed, appends
 * the parsed airings and notifies managerForCallback. JSON and file callbacks and network errors
 * go to the singleton manager's error notification. Paging is not supported.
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

/**
 * Schedule data source: fetches a JSON array of airings as a string and turns each object into an
 * CytetorAiringContent.
 */
public class TribuneScheduleDataSource implements ICytetorContentDataSource {
		
	/**
	 * This identifier is echoed in every data-ready and error notification; -1 until a caller sets
	 * one.
	 */
	private int mContentId = -1;
	private String mMediaQueryServer = "";
	/**
	 * 30 * 60 = 1800 seconds of cache lifetime, read when queryContent builds the request.
	 */
	private int mExpirationSeconds =  30 * 60;
	private boolean mHideUnauthorized = false;
	
	HashMap<String, String> mMetaDataMapping = new HashMap<String, String>(); 
	private ArrayList<ICytetorContentItem> mContentItems;
	
	public TribuneScheduleDataSource(int contentId){
		mContentId = contentId;
		setupDefaultMetaDataMapping();
	}
	
	/**
	 * Clears first, so any extra entries put into mMetaDataMapping are dropped and the table
	 * returns to these 22 pairs.
	 */
	public void setupDefaultMetaDataMapping(){
		mMetaDataMapping.clear();
		mMetaDataMapping.put("source_ID_field",				"stationId");
		mMetaDataMapping.put("channel_field",					"channel");
		mMetaDataMapping.put("channel_call_letters_field",		"callSign");
		mMetaDataMapping.put("channel_airings_field", 			"airings");
		mMetaDataMapping.put("live_preferred_field", 			"preferredImage");
		mMetaDataMapping.put("live_preferred_uri_field",			"uri");
		mMetaDataMapping.put("title_field", 					"title");
		mMetaDataMapping.put("episode_title_field", 			"episodeTitle");
		mMetaDataMapping.put("duration_field", 				"duration");
		mMetaDataMapping.put("rating_list_field", 				"ratings");
		mMetaDataMapping.put("rating_list_body_field", 			"body");
		mMetaDataMapping.put("rating_list_code_field", 			"code");
		mMetaDataMapping.put("category_field", 				"genres");
		mMetaDataMapping.put("airing_date_field", 				"startTime");
		mMetaDataMapping.put("program_field", 					"program");
		mMetaDataMapping.put("description_field", 				"longDescription");
		mMetaDataMapping.put("season_field", 					"seasonNum");
		mMetaDataMapping.put("episode_field", 					"episodeNum");
		mMetaDataMapping.put("original_air_field", 				"origAirDate");
		mMetaDataMapping.put("tms_id_field", 					"tmsId");
		mMetaDataMapping.put("subtype_field", 					"subType");
		mMetaDataMapping.put("entity_type_field", 				"entityType");
	}
	
	public void setExpirationSeconds(int expirationSeconds){
		mExpirationSeconds = expirationSeconds;
	}
	
	public void setMediaQueryServer(String mediaQueryServer){
		mMediaQueryServer = mediaQueryServer;
	}
	
	/**
	 * Throws NullPointerException until a string response has created mContentItems. The count
	 * ignores the unauthorized filter.
	 */
	public int getTotalCount() {
		return mContentItems.size();
	}
	
	@Override
    public void queryContent(Context context, final CytetorContentManager managerForCallback, String contentUrl) {
        // Clears in place rather than dropping the list, so onStringResponse refills this same
        // list object. Meanwhile getContentList returns an empty list.
        if(mContentItems != null) mContentItems.clear();
        NetworkHandler handler = new NetworkHandler(context);
        handler.setUrl(mMediaQueryServer + contentUrl);
        handler.setCacheExpirationSeconds(mExpirationSeconds);
        // 0: deliver the response as a string
        handler.setReturnType(0);
        handler.execute(new OnNetworkResponseListener(){
                
                @Override
                public void onJSONResponse(JSONObject response, int code) throws Exception{
                	// A JSON object is not the expected array form, so it is reported as error
                	// code 0 with no exception, through the singleton manager.
                	CytetorContentManager.getInstance().notifyOnError(0, null, mContentId);
                	return;
                }

                @Override
                public void onStringResponse(String response, int code) throws Exception {
                    // Throws JSONException if the body is not a JSON array, before any item is
                    // added, so notifyDataReady is not reached.
                    JSONArray jsonArray = new JSONArray(response);
                    if (mContentItems == null)   mContentItems = new ArrayList<ICytetorContentItem>();
                    // Appends to the cleared list. If parseResponse throws partway, the airings
                    // already parsed stay in the list and no notification is sent.
                    parseResponse(jsonArray);
                    managerForCallback.notifyDataReady(mContentId);
                    
                }

                @Override
                public void onNetworkError(int errorCode, Exception e) {
                    CytetorContentManager.getInstance().notifyOnError(errorCode, e, mContentId);
                }
                
                @Override
                public void onFileResponse(File file, int code) throws Exception {
                	CytetorContentManager.getInstance().notifyOnError(0, null, mContentId);
                	return;
                }
                
            });       
       
    }

	/**
	 * Entries that are not JSON objects are skipped. For each object the airing time, duration,
	 * channel and call sign are set first, then the program fields when a program object exists.
	 */
	private void parseResponse(JSONArray response) throws Exception {
        for (int i = 0; i < response.length(); i++) {
            JSONObject amgObject = response.optJSONObject(i);
            if (amgObject != null) {
            	CytetorAiringContent airingContent = new CytetorAiringContent();
            	
            	airingContent.setAiringTime(Utilities.setupDateWithoutSeconds(amgObject.optString("startTime")));
            	// optInt gives 0 when duration is missing or not numeric.
            	airingContent.setDuration(amgObject.optInt("duration"));
            	// Takes the first entry of "channels" as an integer; a missing array throws
            	// NullPointerException, and a subchannel such as "5.1" is stored as its major
            	// number.
            	String channel = amgObject.optJSONArray("channels").optString(0);
            	int dot = channel.indexOf('.');
            	airingContent.setChannelNumber(Integer.parseInt(dot >= 0 ? channel.substring(0, dot) : channel));
            	
            	// A missing station object throws NullPointerException and stops the whole parse;
            	// a missing callSign yields the empty string.
            	airingContent.setCallLetters(amgObject.optJSONObject("station").optString("callSign"));
                JSONObject program = amgObject.optJSONObject("program");
                if(program != null){
                	airingContent.setSearchId(program.optString("tmsId"));
                	// rootId goes through Integer.parseInt. A missing value (optString returns "")
                	// or a non-numeric value throws NumberFormatException, and the remaining
                	// entries are not parsed.
                	airingContent.setSourceId(Integer.parseInt(program.optString("rootId")));
                	airingContent.setTitle(program.optString("title"));
                	airingContent.setDescription(program.optString("longDescription"));
                	airingContent.setEpisodeTitle(program.optString("episodeTitle"));
                	
                	JSONObject preferredImage = program.optJSONObject("preferredImage");
                	// Only set when preferredImage is present, so the image URL otherwise keeps
                	// CytetorAiringContent's default.
                	if(preferredImage != null)	airingContent.setProgramImageUrl(preferredImage.optString("uri"));
                }
              
                // Airings without a program object are still added, carrying only time, duration,
                // channel and call sign.
                mContentItems.add(airingContent);           
            }
        }
            
    }

	
	@Override
	public ArrayList<ICytetorContentItem> getContentList() {
		if(mContentItems == null){
			return null;
		}
		
		// A shallow copy: filtering it leaves mContentItems unchanged, but the item objects are
		// shared.
		ArrayList<ICytetorContentItem> authorizedContentList = (ArrayList<ICytetorContentItem>)mContentItems.clone();
		
		if(mHideUnauthorized){
			// Removes by index from the end so that indices still to be visited stay valid. For
			// example, with size 3, removing index 2 leaves indices 0 and 1 in place for the next
			// steps.
			for (int i = authorizedContentList.size() - 1; i >= 0; i--) {
				ICytetorContentItem item = authorizedContentList.get(i);
				if(item.getIsAuthorized() == false){
					// remove unauthorized content
					authorizedContentList.remove(i);
				}
			}
		}
		
		return authorizedContentList;
	}
	
	public void queryNextContentPage(Context context, CytetorContentManager managerForCallback) {
		// No implementation
	}

	@Override
	public void setContentId(int contentId) {
		mContentId = contentId;
	}

	@Override
	public int getContentId() {
		return mContentId;
	}

	@Override
	public void setHideUnauthorizedContent(boolean hideUnauthorized) {
		mHideUnauthorized = hideUnauthorized;

	}

	/**
	 * Paging is absent: this returns 0, queryNextContentPage and setPagination do nothing, and
	 * getStartTime returns null.
	 */
	@Override
	public int getPagination() {
		return 0;
	}

	@Override
	public GregorianCalendar getStartTime() {
		return null;
	}

	@Override
	public void setPagination(int n, int size) {
		// No implementation

	}
}
