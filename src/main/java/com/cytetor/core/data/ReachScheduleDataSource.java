/*
 * Fetches the airing schedule as JSON from the configured server and turns each airing into a
 * CytetorAiringContent. queryContent clears earlier results and builds the URL from the server
 * prefix plus the caller's parameters. It hands that URL to NetworkHandler along with the cache
 * lifetime. The JSON callback parses the airings into mContentItems and then tells the passed
 * manager that data for mContentId is ready, while errors go to the manager singleton.
 * getContentList hands out a filtered copy of the list, and paging is not supported.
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

public class ReachScheduleDataSource implements ICytetorContentDataSource {
    /**
     * Null until the first JSON response arrives; later queries clear and refill this same list.
     */
    private ArrayList <ICytetorContentItem> mContentItems;
    /**
     * Sent back with every ready or error notice to identify this source; starts at -1 until the
     * constructor sets it.
     */
    int mContentId = -1;
    private String mMediaQueryServer = "";
    /**
     * 1 * 60 * 30 = 1800 seconds, passed to NetworkHandler as the cache expiration.
     */
    private int mExpirationSeconds = 1 * 60 * 30; // expire in 30 minutes as default
    private boolean mHideUnauthorized = false;
    
    public ReachScheduleDataSource(int homeContentId) {
        mContentId = homeContentId;        
    }
    /**
     * Sets the expiration cache seconds
     * @param seconds
     */
    public void setExpirationSeconds(int seconds) {
        mExpirationSeconds = seconds;
    }
    
    /**
     * Sets the media query server to be used for queries
     * @param server
     */
    public void setMediaQueryServer(String server) {
        mMediaQueryServer = server;
    }
    
	@Override
	public int getTotalCount() {
		// Counts every parsed airing, including those getContentList would hide as unauthorized.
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
		// parameters is appended after the fixed query string, so it should start with '&'; e.g.
		// "&a=1" yields server + "/data/v1.1/video/schedule?format=json&inprogress=true&a=1".
		String url = mMediaQueryServer + "/data/v1.1/video/schedule?format=json&inprogress=true" + parameters;
		
		networkHandler.setUrl(url);
		networkHandler.setCacheExpirationSeconds(mExpirationSeconds);
		networkHandler.setReturnType(0);
		networkHandler.execute(new OnNetworkResponseListener() {
            
            @Override
            public void onStringResponse(String url, int contentType) throws Exception {
            }
            
            @Override
            public void onNetworkError(int errorCode, Exception e) {
                CytetorContentManager.getInstance().notifyOnError(errorCode, e, mContentId);
            }
            
            @Override
            public void onFileResponse(File file, int fileType) throws Exception {
            }
            
            @Override
            public void onJSONResponse(JSONObject jsonObject, int type) throws Exception {
                // Created here on the first successful response, so the list exists before
                // parseResponse adds to it.
                if (mContentItems == null) {
                    mContentItems = new ArrayList<ICytetorContentItem>();
                }
                parseResponse(jsonObject);
                // Runs only after parsing finishes; if parseResponse throws, no ready notice is
                // sent.
                managerForCallback.notifyDataReady(mContentId);
            }
        });
	}

	private void parseResponse(JSONObject jsonObject) throws Exception {
		// Expects {"schedule":{"airings":[...]}}; array entries that are not objects are skipped.
		JSONObject schedule = jsonObject.optJSONObject("schedule");
		JSONArray airingArray = schedule.optJSONArray("airings");
        for (int i=0; i<airingArray.length(); i++) {
            JSONObject airingJSON = airingArray.optJSONObject(i);
            if (airingJSON != null) {
                CytetorAiringContent airingContent = new CytetorAiringContent();
                JSONObject idObject = airingJSON.optJSONObject("ids");
                if (idObject != null) {
                    // A missing or non-numeric "cosmoId" leaves the program ID unset.
                    try {
                        airingContent.setProgramID(Integer.parseInt(idObject.optString("cosmoId")));
                    } catch (NumberFormatException e) {
                    }
                }
                airingContent.setEpisodeTitle(airingJSON.optString("episodeTitle"));
                airingContent.setTitle(airingJSON.optString("title"));
                airingContent.setCallLetters(airingJSON.optString("callLetters"));
                // An empty or non-numeric "channel" leaves the channel number unset.
                try {
                    airingContent.setChannelNumber(Integer.parseInt(airingJSON.optString("channel")));
                } catch (NumberFormatException e) {
                }
                // optInt gives 0 when "sourceId" is absent or not a number.
                airingContent.setSourceId(airingJSON.optInt("sourceId"));
                airingContent.setDescription(airingJSON.optString("desc"));
                airingContent.setAiringTime(Utilities.setupDate(airingJSON.optString("time")));
                airingContent.setDuration(airingJSON.optInt("duration"));
                // The single category string is wrapped in a one-element array to fit getCategory.
                airingContent.setCategory(new String[]{airingJSON.optString("category")});
                mContentItems.add(airingContent);
            }
        }
	}
    
	@Override
    public ArrayList<ICytetorContentItem> getContentList() {
        if (mContentItems == null)
            return null;

        // clone makes a shallow copy, so removing from it leaves mContentItems intact; walking
        // backwards keeps unvisited indices stable, e.g. [A, B unauthorized, C unauthorized]
        // removes C at 2, then B at 1, leaving [A].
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
        // Always unsupported, matching the empty setPagination and queryNextContentPage.
        return PAGINATION_UNSUPPORTED;
    }
    
    @Override
    public void queryNextContentPage(Context applicationContext, CytetorContentManager callbackManager) {
    }
    
    @Override
    public GregorianCalendar getStartTime() {
        return null;
    }
}
