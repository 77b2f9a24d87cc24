/*
 * Fetches search results through NetworkHandler and turns each hit's program object into a
 * CytetorAiringContent, which callers read back through getContentList with optional filtering by
 * authorization. queryContent builds the request from the server prefix and the path, and success
 * arrives only through the JSON-object callback. That callback creates the list if needed, appends
 * one item per hit that has a program, and notifies managerForCallback. String and file callbacks
 * and network errors go to the singleton manager's error notification.
 */
package com.cytetor.core.data;

import android.content.Context;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search data source: fetches a JSON object and turns each program in its "hits" array into an
 * CytetorAiringContent.
 */
public class TribuneSearchDataSource implements ICytetorContentDataSource {
		
	/**
	 * This identifier is echoed in every data-ready and error notification; -1 until a caller sets
	 * one.
	 */
	private int mContentId = -1;
	private String mMediaQueryServer = "";
	/**
	 * 30 * 60 = 1800 seconds of cache lifetime, read when the request is built.
	 */
	private int mExpirationSeconds =  30 * 60;
	private boolean mHideUnauthorized = false;

	HashMap<String, String> mMetaDataMapping = new HashMap<String, String>(); 
	private ArrayList<ICytetorContentItem> mContentItems;
	
	public TribuneSearchDataSource(int contentId){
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
	 * Throws NullPointerException until a JSON response has created mContentItems.
	 */
	public int getTotalCount() {
		return mContentItems.size();
	}
	
	@Override
    public void queryContent(Context context, final CytetorContentManager managerForCallback, String contentUrl) {
        // Clears in place, so a later JSON response appends to this same list, and getContentList
        // shows an empty list while the request runs.
        if(mContentItems != null) mContentItems.clear();
        
        NetworkHandler handler = new NetworkHandler(context);
        handler.setUrl(mMediaQueryServer + contentUrl);
        handler.setCacheExpirationSeconds(mExpirationSeconds);
        // 0: deliver the response as a string
        handler.setReturnType(0);
        handler.execute(new OnNetworkResponseListener(){
                
                @Override
                public void onJSONResponse(JSONObject jsonObject, int code) throws Exception {
                    // The list is created only on the first successful response; later responses
                    // reuse the list cleared in queryContent.
                    if (mContentItems == null) {
                        mContentItems = new ArrayList<ICytetorContentItem>();
                    }     
                    parseResponse(jsonObject);
                    managerForCallback.notifyDataReady(mContentId);
                }

                @Override
                public void onStringResponse(String response, int code) throws Exception {
                    // A string body counts as failure, reported as error code 0 with no exception.
                    CytetorContentManager.getInstance().notifyOnError(0, null, mContentId);
                    return;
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
	 * A missing "hits" array makes hits.length() throw NullPointerException. A hit that is not a
	 * JSON object does the same at optJSONObject. Hits without a "program" object are skipped.
	 */
	private void parseResponse(JSONObject response) throws Exception {
		JSONArray hits = response.optJSONArray("hits");
		for (int i = 0; i < hits.length(); i++) {
			JSONObject program = hits.optJSONObject(i).optJSONObject("program");
			if (program != null) {
				CytetorAiringContent airingContent = new CytetorAiringContent();

				// Only the search id, source id, title and image are filled. Search items carry no
				// airing time, duration or channel.
				airingContent.setSearchId(program.optString("tmsId"));
				// Integer.parseInt throws NumberFormatException on a missing rootId (optString
				// gives "") or a non-numeric one, and the remaining hits are then not parsed.
				airingContent.setSourceId(Integer.parseInt(program.optString("rootId")));
				airingContent.setTitle(program.optString("title"));

				JSONObject preferredImage = program.optJSONObject("preferredImage");
				if (preferredImage != null)	airingContent.setProgramImageUrl(preferredImage.optString("uri"));

				mContentItems.add(airingContent);
			}
		}      
    }

	
	@Override
	public ArrayList<ICytetorContentItem> getContentList() {
		if(mContentItems == null){
			return null;
		}
		
		// A shallow copy, so removals below never touch mContentItems.
		ArrayList<ICytetorContentItem> authorizedContentList = (ArrayList<ICytetorContentItem>)mContentItems.clone();
		
		if(mHideUnauthorized){
			// Iterates from the last index down so each removal leaves the indices still to visit
			// unchanged.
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
	 * Paging is absent: 0 here, and the paging methods do nothing.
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
