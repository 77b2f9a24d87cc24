/*
 * Runs a video search for TV series, movies and one-time programs against the media query server.
 * Each searchResponse.results entry that has a video object is mapped to a CytetorAiringContent.
 * queryContent clears previous items and issues the request, and the listener parses the JSON
 * reply before notifying the manager passed in. Errors go to the CytetorContentManager singleton.
 * Items collect in one list that is created on the first reply.
 */
package com.cytetor.core.data;

import android.content.Context;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoviSearchDataSource implements ICytetorContentDataSource {
	
	/**
	 * Null until the first JSON reply. getTotalCount needs a completed query, and getContentList
	 * returns null before one.
	 */
	private ArrayList<ICytetorContentItem>	mContentItems = null;
	private int								mContentId = -1;
	
	// Params that will get passed in later on
	private String 							mMediaQueryServer = "";
    private int 							mExpirationSeconds = 1800;
    private boolean							mHideUnauthorized = false;
	
	public RoviSearchDataSource(int contentId) {
		mContentId = contentId;
	}
	
	public void setExpirationSeconds(int expirationSeconds) {
		mExpirationSeconds = expirationSeconds;
	}
	
	public void setMediaQueryServer(String server) {
    	mMediaQueryServer = server;
	}

	@Override
	public int getTotalCount() {
		return mContentItems.size();
	}

	@Override
	public void queryContent(Context context, final CytetorContentManager managerForCallback, String queryParams) {
		// Old results are cleared before the request, so a new search replaces them; the same list
		// object is refilled by the reply.
		if (mContentItems != null)
			mContentItems.clear();
		
		NetworkHandler network = new NetworkHandler(context);
        // Repeated entitytype parameters request all three kinds of video. The URL ends with
        // inprogress=true, so queryParams must begin with & to add more terms.
        network.setUrl(mMediaQueryServer + "/search/v2.1/video/search?" +
        					"format=json&" +
        					"entitytype=tvseries&" +
        					"entitytype=movie&" + 
        					"entitytype=onetimeonly&" +
        					"filter=availability&" +
        					"rep=1&" +
        					"include=images&" +
        					"inprogress=true" + queryParams);
        network.setCacheExpirationSeconds(mExpirationSeconds);
        network.setReturnType(0);
        network.execute(new OnNetworkResponseListener() {

			@Override
			public void onJSONResponse(JSONObject response, int status) throws Exception {
				if (mContentItems == null)
					mContentItems = new ArrayList<ICytetorContentItem>();
				
				parseResponse(response);
				// Notification comes after parsing, so the manager sees the full result list.
				managerForCallback.notifyDataReady(mContentId);
			}

			@Override
			public void onFileResponse(File response, int status)
					throws Exception {
			}

			@Override
			public void onStringResponse(String response, int status)
					throws Exception {
			}

			@Override
			public void onNetworkError(int errorId, Exception error) {
				// Errors are reported through the singleton, not through managerForCallback, but
				// under this source's content id.
				CytetorContentManager.getInstance().notifyOnError(errorId, error, mContentId);
			}
		});
		
    }
	
	/**
	 * Walks searchResponse.results. A result without a video object is skipped, so the item count
	 * can be lower than the result count.
	 */
	private void parseResponse(JSONObject json) throws Exception {
		JSONObject responseObject = json.optJSONObject("searchResponse");
		// A response without "searchResponse" or "results" yields no items.
		if (responseObject == null)
			return;
		JSONArray airingsArray = responseObject.optJSONArray("results");
		if (airingsArray == null)
			return;
		
		for (int i = 0; i < airingsArray.length(); i++) {
			JSONObject result = airingsArray.optJSONObject(i);
			JSONObject video = result.optJSONObject("video");
			if (video != null) {
				CytetorAiringContent ap = new CytetorAiringContent();
				
				JSONObject idsObject = video.optJSONObject("ids");
				
				if (idsObject != null) {
					// cosmoId is read as text and then parsed, so a numeric string such as "42"
					// sets program ID 42.
					String id = idsObject.optString("cosmoId");
					// A missing or non-numeric cosmoId leaves the program ID unset.
					try {
						ap.setProgramID(Integer.parseInt(id));
					} catch (NumberFormatException e) {
					}
				}
				
				// Only the title, category, program ID and first image URL are set from a search
				// result; no episode title, channel, airing time or duration is filled in.
				ap.setTitle(video.optString("masterTitle"));
				String categories[] = new String[1];
				categories[0] = video.optString("category");
				ap.setCategory(categories);
				
				JSONArray imagesArray = video.optJSONArray("images");
				// Only the first image's URL is stored on the item.
				if (imagesArray != null && imagesArray.length() > 0) {
					JSONObject image = imagesArray.optJSONObject(0);
					ap.setProgramImageUrl(image.optString("url"));
					int height = image.optInt("height");
					int width = image.optInt("width");
					String author = image.optString("author");
				}
				
				
				mContentItems.add(ap);
			}
		}
	}

	@Override
	public ArrayList<ICytetorContentItem> getContentList() {
		if (mContentItems == null)
    		return null;
    	
    	// Shallow copy, so hiding unauthorized items leaves the stored list untouched.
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
		this.mHideUnauthorized = hide;
	}

	@Override
	public int getPagination() {
		return 0;
	}

	@Override
	public void setPagination(int currentPage, int itemsPerPage) {
		
	}

	@Override
	public void queryNextContentPage(Context context,
			CytetorContentManager manager) {
		
	}

	/**
	 * Search results have no listing start, so this returns null.
	 */
	@Override
	public GregorianCalendar getStartTime() {
		return null;
	}
}
