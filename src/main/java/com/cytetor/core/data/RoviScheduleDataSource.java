/*
 * Requests a schedule of airings as JSON from the media query server and turns each entry of
 * schedule.airings into a CytetorAiringContent. queryContent clears any previous items and issues
 * the request. The anonymous listener then parses the reply and notifies the manager passed to
 * queryContent, while errors go to the CytetorContentManager singleton. The item list is created
 * by the first reply and reused after that.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class RoviScheduleDataSource implements ICytetorContentDataSource {
	
	/**
	 * Null until the first JSON reply arrives. getTotalCount reads its size directly and so needs
	 * a completed query, while getContentList returns null before then.
	 */
	private ArrayList<ICytetorContentItem>	mContentItems = null;
	int								mContentId = -1;
	
	// Params that will get passed in later on
	private String 							mMediaQueryServer = "";
    private int 							mExpirationSeconds = 1800;
    private boolean							mHideUnauthorized = false;
	
	public RoviScheduleDataSource(int contentId) {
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
	public void queryContent(final Context context, final CytetorContentManager manager, String queryParams) {
		// Old items are removed before the request, so the reply replaces them rather than adding
		// to them; the same list object is then refilled.
		if (mContentItems != null)
			mContentItems.clear();
		
		NetworkHandler network = new NetworkHandler(context);
        // The fixed path already carries a query string, so queryParams is appended as it is and
        // must start with &, as in "&key=value".
        network.setUrl(mMediaQueryServer + "/data/v1.1/video/schedule?format=json&inprogress=true" + queryParams);
        network.setCacheExpirationSeconds(mExpirationSeconds);
        network.setReturnType(0);
        network.execute(new OnNetworkResponseListener() {

			@Override
			public void onJSONResponse(JSONObject response, int status) throws Exception {
				if (mContentItems == null)
					mContentItems = new ArrayList<ICytetorContentItem>();
				
				parseResponse(response);
				manager.notifyDataReady(mContentId);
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
				// Errors go to the singleton manager rather than the manager passed to
				// queryContent, but they are reported under this source's content id.
				CytetorContentManager.getInstance().notifyOnError(errorId, error, mContentId);
			}
		});
		
    }
	
	/**
	 * Reads schedule.airings. Entries that are not JSON objects are skipped, and each remaining
	 * entry becomes one item appended to mContentItems.
	 */
	private void parseResponse(JSONObject json) throws Exception {
		JSONObject scheduleObject = json.optJSONObject("schedule");
		// A response without "schedule" or "airings" yields no airings.
		if (scheduleObject == null)
			return;
		JSONArray airingsArray = scheduleObject.optJSONArray("airings");
		if (airingsArray == null)
			return;
		
		for (int i = 0; i < airingsArray.length(); i++) {
			JSONObject airing = airingsArray.optJSONObject(i);
			if (airing != null) {
				CytetorAiringContent ap = new CytetorAiringContent();
				
				JSONObject idsObject = airing.optJSONObject("ids");
				
				if (idsObject != null) {
					// A missing or non-numeric cosmoId gives 0, and parsing continues with later
					// airings.
					ap.setProgramID(idsObject.optInt("cosmoId"));
				}
				
				ap.setEpisodeTitle(airing.optString("episodeTitle"));
				ap.setTitle(airing.optString("title"));
				ap.setCallLetters(airing.optString("callLetters"));
				// A missing or non-numeric channel gives 0; a sub-channel number keeps its whole
				// part.
				int chanNumber = airing.optInt("channel");
				ap.setChannelNumber(chanNumber);
				ap.setSourceId(airing.optInt("sourceId"));
				ap.setDescription(airing.optString("desc"));
				// The time text is converted by Utilities.setupDate; a missing time is passed as
				// an empty string.
				ap.setAiringTime(Utilities.setupDate(airing.optString("time")));
				ap.setDuration(airing.optInt("duration"));
				// setCategory takes an array, so the single category is wrapped in a one-element
				// array.
				String categories[] = new String[1];
				categories[0] = airing.optString("category");
				ap.setCategory(categories);
				
				mContentItems.add(ap);
			}
		}
	}

	@Override
	public ArrayList<ICytetorContentItem> getContentList() {
		if (mContentItems == null)
    		return null;
    	
    	// Shallow copy, so hiding unauthorized items never shrinks the stored list.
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
	 * No start time is tracked for schedule queries, so this returns null.
	 */
	@Override
	public GregorianCalendar getStartTime() {
		return null;
	}
}
