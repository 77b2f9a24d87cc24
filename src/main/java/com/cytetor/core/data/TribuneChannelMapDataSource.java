/*
 * Downloads a channel map through NetworkHandler as a file and stream-parses it with Jackson into
 * channel items, which callers read back with optional filtering by authorization. queryContent
 * builds the request from the server prefix and the given path. Only the file callback counts as
 * success: it builds each CytetorChannelContent from the one shared parser and mMetaDataMapping,
 * then notifies managerForCallback. JSON and string callbacks and network errors go to the
 * singleton manager's error notification. Set the server, the expiration and the mapping before
 * queryContent, because they are read when the request is built and when the file is parsed.
 */
package com.cytetor.core.data;

import android.content.Context;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Tribune channel map data source. Streams the downloaded channel list file into channel map items.
 */
public class TribuneChannelMapDataSource implements ICytetorContentDataSource {

	private ArrayList<ICytetorContentItem> mContentItems;
	/**
	 * This identifier is passed back in every data-ready and error notification. It stays -1 when
	 * the no-argument constructor is used and setContentId is never called.
	 */
	int mContentId = -1;
	/**
	 * The prefix is joined to the path by plain concatenation, so it must carry its own separator:
	 * "base/" plus "maps" gives "base/maps". The empty default leaves the path unchanged.
	 */
	private String mMediaQueryServer = "";
	/**
	 * 30 * 60 = 1800 seconds of cache lifetime, handed to NetworkHandler on each query.
	 */
	private int mExpirationSeconds =  30 * 60;
	private boolean mHideUnauthorized = false;
	
	/**
	 * Maps attribute names to JSON field names. The same map instance is passed to every
	 * CytetorChannelContent built from the file.
	 */
	HashMap<String, String> mMetaDataMapping = new HashMap<String, String>(); 
	
	public TribuneChannelMapDataSource(){
		setupDefaultMetaDataMapping();
	}
	
	public TribuneChannelMapDataSource(int contentId){
		mContentId = contentId;
		setupDefaultMetaDataMapping();
	}
	
	public void setExpirationSeconds(int expirationSeconds){
		mExpirationSeconds = expirationSeconds;
	}
	
	public void setMediaQueryServer(String mediaQueryServer){
		mMediaQueryServer = mediaQueryServer;
	}
	
	/**
	 * Needs a completed response, because mContentItems is null before the first file callback and
	 * this call would then throw NullPointerException. The count ignores the unauthorized filter.
	 */
	public int getTotalCount() {
		return mContentItems.size();
	}
	
	@Override
	public void queryContent(Context context, final CytetorContentManager managerForCallback, String channelMapUrl) {
		// Empties the old results in place, so getContentList returns an empty list rather than
		// stale channels while the request is in flight.
		if(mContentItems != null) mContentItems.clear();	
        
		NetworkHandler handler = new NetworkHandler(context);
		handler.setUrl(mMediaQueryServer + channelMapUrl);
		handler.setCacheExpirationSeconds(mExpirationSeconds);
		// 2: deliver the response as a file
		handler.setReturnType(2);
		handler.execute(new OnNetworkResponseListener(){

			@Override
			public void onJSONResponse(JSONObject response, int code) {
				// A JSON body is not the expected file form, so it is reported as error code 0
				// with no exception, through the singleton manager rather than managerForCallback.
				CytetorContentManager.getInstance().notifyOnError(0, null, mContentId);
				return;   
			}

			@Override
			public void onStringResponse(String response, int code) throws Exception {
				CytetorContentManager.getInstance().notifyOnError(0, null, mContentId);
				return;   
			}

			@Override
			public void onNetworkError(int errorCode, Exception e) {
				CytetorContentManager.getInstance().notifyOnError(errorCode, e, mContentId);
			}

			@Override
			public void onFileResponse(File file, int code) throws Exception {
				mContentItems = new ArrayList<ICytetorContentItem>();	
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(file);
				// Reads until the parser reports END_ARRAY; each CytetorChannelContent is expected
				// to consume one channel object from the parser, and the loop also stops when
				// nextToken returns null at the end of input.
				JsonToken token;
				while((token = jp.nextToken()) != JsonToken.END_ARRAY && token != null) {
					CytetorChannelContent channelContent = new CytetorChannelContent(jp, mMetaDataMapping);
					channelContent.setIsChannelMapItem(true);
					mContentItems.add(channelContent);
				}  
				  
				// Runs only if the whole stream parsed. A parser exception skips this notification
				// and leaves the partly filled new list in place.
				managerForCallback.notifyDataReady(mContentId);
			}
			
		});
	}
	
	/**
	 * Clears first, so entries added through putMetaDataMapping are lost and the table goes back
	 * to exactly these 22 pairs.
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
	
	/**
	 * 
	 * @param key the content attribute name; ignored when null
	 * @param JSONKey the JSON field the attribute is read from
	 */
	public void putMetaDataMapping(String key, String JSONKey){
		if(key == null){
			return;
		}
		mMetaDataMapping.put(key, JSONKey);
	}
	
	@Override
	public ArrayList<ICytetorContentItem> getContentList() {
		if(mContentItems == null){
			return null;
		}
		
		// ArrayList.clone is shallow: removals below leave mContentItems intact, but the items
		// themselves are shared with the stored list.
		ArrayList<ICytetorContentItem> authorizedContentList = (ArrayList<ICytetorContentItem>)mContentItems.clone();
		
		if(mHideUnauthorized){
			// Walks backwards so that a removal never shifts entries not yet visited. With [a, b]
			// both unauthorized, i = 1 removes b and then i = 0 removes a; a forward walk would
			// skip b after removing a.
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
