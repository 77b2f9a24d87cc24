/*
 * Drives a chain of asynchronous commands that loads Twitter cards for the dashboard: get an
 * authorization header (skipped while one is cached), then fetch TMS ID items, then fetch hashtags
 * for the collected show IDs, then fetch the dashboard feed data. Each step starts the next from
 * onCommandSuccess, so the chain moves forward only as commands report back to this listener.
 * Intermediate results live in fields of the singleton: the comma-joined TMS and show ID strings,
 * the show-to-TMS-ID map, the final TMS-ID-to-hashtag map and the feed list. The outcome is posted
 * as a Message to the DashBoardDataUpdateListener, so seDashBoardDataUpdateListener must be called
 * before fetchDashBoardTwitterFeeds. Usage metrics go out as a separate one-event JSON request
 * whose failure is only logged.
 */
package com.jalrotor.appcollection.manager;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetDashboardDSDataCmd;
import com.jalrotor.appcollection.command.impl.GetTwitterAuthenticationCmd;
import com.jalrotor.appcollection.command.impl.GetTwitterHashtagCmd;
import com.jalrotor.appcollection.command.impl.GetTwitterTmsIdCmd;
import com.jalrotor.appcollection.command.impl.SendTwitterUsageMetricsCmd;
import com.jalrotor.appcollection.command.impl.TwitterWorkerTask;
import com.jalrotor.appcollection.data.DashBoardTwitterItem;
import com.jalrotor.appcollection.data.DashboardTwitterDetails;
import com.jalrotor.appcollection.data.TwitterAuthDetails;
import com.jalrotor.appcollection.mm.msv.data.HashtagListItem;
import com.jalrotor.appcollection.mm.msv.data.TwitterHashtagItem;
import com.jalrotor.appcollection.mm.msv.data.TwitterTmsIdDetails;
import com.jalrotor.appcollection.mm.msv.data.TwitterTmsIdItem;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for coordinating the flow of requests and responses
 * dealing with the Twitter feeds on Dashboard page.
 * 
 */
public class TwitterFeedsManager implements DashBoard, CommandListener {

	private static final String TAG = TwitterFeedsManager.class.getSimpleName();
	/**
	 * Card type passed to GetDashboardDSDataCmd for the feed request.
	 */
	private static final String CARD_TYPE = "T";
	/**
	 * Shared across calls; while non-null, fetchDashBoardTwitterFeeds goes straight to the TMS ID
	 * step. onCommandError sets it back to null for every failure except the hashtag and metrics
	 * commands, so the next fetch authenticates again.
	 */
	public static String sAuthorizationHeader;

	private static TwitterFeedsManager mTwitterFeedsManager;
	private List<DashBoardTwitterItem> mDashBoardTwitterFeedsList;
	private int mCount = 0;
	/**
	 * Page sent with the feed request; a successful response replaces the stored feed list only
	 * when this is 1.
	 */
	private int mPageNo = 1;
	/**
	 * Set to the current time only when a successful feed response holds at least one item.
	 */
	private long fetchTime = 0;
	private int mQualifierParam;
	private boolean isRefresh;
	private DashBoardDataUpdateListener dashBoardDataUpdateListener;

	/**
	 * Comma-joined alternate TMS IDs from the last TMS ID response, handed to the feed command
	 * through setTmsID.
	 */
	private String tmsID = "";
	/**
	 * Comma-joined show IDs from the last TMS ID response, sent with the hashtag request.
	 */
	private String mShowID = "";
	/**
	 * Item count of the last TMS ID response, also passed to the feed command as its list size.
	 */
	private int listSize = 0;
	/**
	 * Show ID to PRIMARY hashtag text, rebuilt on each hashtag response.
	 */
	private HashMap<String, String> mHashtagMap;
	/**
	 * Show ID to alternate TMS ID, rebuilt on each TMS ID response.
	 */
	private HashMap<String, String> mTelecastHashMap;
	/**
	 * Alternate TMS ID to hashtag text, the join of the two maps above; null after a hashtag
	 * failure.
	 */
	private HashMap<String, String> mFinalMap;
	private boolean isDeviceStatusChanged;

	/**
	 * Blocked default constructor to avoid instantiation of this class as this
	 * is a singleton class.
	 */
	private TwitterFeedsManager() {

	}

	public boolean isDeviceStatusChanged() {
		return isDeviceStatusChanged;
	}

	public void setDeviceStatusChanged(boolean isDeviceStatusChanged) {
		this.isDeviceStatusChanged = isDeviceStatusChanged;
	}

	public void setQualifierParam(int qualifierParam) {
		this.mQualifierParam = qualifierParam;
	}

	/**
	 * One constant per step of the request chain, dispatched by handleApiCalls.
	 */
	private enum TwitterApiCalls {
		E_TWITTER_AUTH_CALL, E_TWITTER_GET_TMS_ID_CALL, E_TWITTER_GET_HASHTAG, E_TWITTER_GET_FEEDS_CALL,

	}

	/**
	 * This method retrieves the singleton instance of TwitterFeedsManager.
	 * 
	 * @return
	 */
	public synchronized static TwitterFeedsManager getInstance() {
		// Lazily created; the method is synchronized so concurrent first calls share one instance.
		if (mTwitterFeedsManager == null) {
			mTwitterFeedsManager = new TwitterFeedsManager();
			return mTwitterFeedsManager;
		} else {
			return mTwitterFeedsManager;
		}
	}

	/**
	 * Picks the entry point of the chain: the TMS ID step when a header is cached, otherwise
	 * authentication.
	 */
	public void fetchDashBoardTwitterFeeds() {
		final long twitterFetchTime = getDashBoardTwitterFeedsFetchTime();
		final long curTime = System.currentTimeMillis();

		// Login
		if (sAuthorizationHeader != null) {
			handleApiCalls(TwitterApiCalls.E_TWITTER_GET_TMS_ID_CALL);
		} else {
			handleApiCalls(TwitterApiCalls.E_TWITTER_AUTH_CALL);
		}
	}
	
	 /**
	  * Builds a one-event body and runs the metrics command with this manager as listener; a
	  * failure reaches onCommandError and is only logged.
	  */
	 public void sendTwitterUsageMetrics(String showId/*TMSId*/,String eventType){
		
		// Make a API with TMSID and Event type
		 JSONObject jsonObject = getJsonRequestBody(showId, eventType);
		 final SendTwitterUsageMetricsCmd command = new SendTwitterUsageMetricsCmd(this, jsonObject);
		 command.execute();
		 
	 }
	 
	 /**
	  * Builds {"events":[event]}; eventType is compared case-insensitively and must be non-null.
	  * Mapping: click_event gives navigate_down with property suffix showdetail, load_event gives
	  * view with trendinglist, tune_event gives click with watch. Any other value leaves both keys
	  * out. The property prefix depends on whether Build.MANUFACTURER matches the literal checked
	  * here. On JSONException the trace is printed and the object built so far is returned,
	  * possibly without "events".
	  */
	 private JSONObject getJsonRequestBody(String showId, String eventType){
		 JSONObject jsonObject = new JSONObject();
			
			try {
				
				JSONArray jsonArray = new JSONArray();
				
				JSONObject innerJsonObject = new JSONObject();
				
				innerJsonObject.put("id",
						Blackboard.getInstance().getUUID());				
				
				innerJsonObject.put("entity_id", showId);
				
				innerJsonObject.put("device_id", CommonUtils.getDeviceID(FiosTVApplication.getAppContext())); 
				
				innerJsonObject.put("entity_type", "trending_list_tv");
				
				if (eventType.equalsIgnoreCase("click_event")){
					
					innerJsonObject.put("event_type", "navigate_down");
				}else if (eventType.equalsIgnoreCase("load_event")){
					innerJsonObject.put("event_type", "view");
				}else if (eventType.equalsIgnoreCase("tune_event")) {
					
					innerJsonObject.put("event_type", "click");
				}
				innerJsonObject.put("application_type", "mobile_app");
				
				if (eventType.equalsIgnoreCase("click_event")){
				if(Build.MANUFACTURER.equalsIgnoreCase("amazon"))
				{
					innerJsonObject.put("property_id", "appcollection.amazon.showdetail");
				}
				else
					{
				innerJsonObject.put("property_id",
						"appcollection.android.showdetail");
					}
				}else if (eventType.equalsIgnoreCase("load_event")){
					
					if(Build.MANUFACTURER.equalsIgnoreCase("amazon"))
					{
						
						innerJsonObject.put("property_id",
								"appcollection.amazon.trendinglist"); 
					}
					else
					{
						innerJsonObject.put("property_id",
								"appcollection.android.trendinglist"); 
					}
				}else if (eventType.equalsIgnoreCase("tune_event")) {
					
					if (Build.MANUFACTURER.equalsIgnoreCase("amazon")) {
						
						innerJsonObject.put("property_id",
								"appcollection.amazon.watch");
					} else {
						innerJsonObject.put("property_id",
								"appcollection.android.watch");
					}
				}
				
				// Epoch milliseconds at the time the body is built.
				innerJsonObject.put("timestamp", System.currentTimeMillis());
				
				jsonArray.put(innerJsonObject);				
				
				jsonObject.put("events", jsonArray);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return jsonObject;
	 }

	/**
	 * Each case builds its command with this manager as listener and executes it. The hashtag case
	 * reads mShowID and the feed case reads mQualifierParam, mPageNo, listSize and tmsID, so the
	 * earlier steps must have set those fields.
	 */
	private void handleApiCalls(TwitterApiCalls twitterApiCalls) {

		switch (twitterApiCalls) {
		case E_TWITTER_AUTH_CALL:
			final GetTwitterAuthenticationCmd authenticationCmd = new GetTwitterAuthenticationCmd(
					this);
			authenticationCmd.execute();

			break;

		case E_TWITTER_GET_TMS_ID_CALL:

			final GetTwitterTmsIdCmd twitterTmsIdCmd = new GetTwitterTmsIdCmd(
					sAuthorizationHeader, this);
			twitterTmsIdCmd.execute();

			break;

		case E_TWITTER_GET_HASHTAG:

			final GetTwitterHashtagCmd twitterHashtagCmd = new GetTwitterHashtagCmd(
					sAuthorizationHeader, mShowID, TwitterFeedsManager.this);
			twitterHashtagCmd.execute();

			break;
		case E_TWITTER_GET_FEEDS_CALL:
			// tmsID is set on the command after construction and before execute, so the request
			// carries the IDs from the last TMS ID step.
			final Command dashBoardCmd = new GetDashboardDSDataCmd(CARD_TYPE,
					mQualifierParam, mPageNo, listSize, this,
					new DashboardTwitterDetails(), dashBoardDataUpdateListener);
			((GetDashboardDSDataCmd)dashBoardCmd).setTmsID(tmsID);
			dashBoardCmd.execute();

			break;

		default:
			break;
		}

	}

	public void seDashBoardDataUpdateListener(
			DashBoardDataUpdateListener dashBoardDataUpdateListener) {
		this.dashBoardDataUpdateListener = dashBoardDataUpdateListener;
	}

	@Override
	public void onCommandSuccess(Command command) {
		// Obtained for every success but filled and delivered only in the dashboard-data branch.
		final Message msg = Message.obtain();
		if (command instanceof GetTwitterAuthenticationCmd) {
			GetTwitterAuthenticationCmd getTwitterAuthenticationCmd = (GetTwitterAuthenticationCmd) command;
			TwitterAuthDetails mAuthenticationResponse = (TwitterAuthDetails) getTwitterAuthenticationCmd
					.getAuthenticationResponse();

			// The header is "<token type> <access token>", for example "Bearer abc123". It is
			// static, so it is shared by every later request until a failed request clears it.
			sAuthorizationHeader = mAuthenticationResponse.getmTokenType()
					+ " " + mAuthenticationResponse.getmAccessToken();
			
			// The new header is used right away for the next step.
			handleApiCalls(TwitterApiCalls.E_TWITTER_GET_TMS_ID_CALL);

		} else if (command instanceof GetTwitterTmsIdCmd) {
			GetTwitterTmsIdCmd getTwitterTmsIdCmd = (GetTwitterTmsIdCmd) command;
			TwitterTmsIdDetails mTwitterTmsIdDetails = getTwitterTmsIdCmd
					.getTmsIdUrl();

			// When the details are null, tmsID, mShowID, listSize and mTelecastHashMap keep their
			// previous values and the hashtag step still runs.
			if (mTwitterTmsIdDetails != null) {
				StringBuilder tmsIds = new StringBuilder();
				StringBuilder showIds = new StringBuilder();
				List<TwitterTmsIdItem> mTmsIDItems = mTwitterTmsIdDetails
						.getmTwitterTmsIdItems();

				// A null item list gives a size of 0, so both loops below are skipped.
				listSize = mTmsIDItems == null ? 0 : mTmsIDItems.size();
				
				mTelecastHashMap = new HashMap<String, String>();
				
				for (int i = 0; i < listSize; i++) {

					// Items without a non-empty alternate TMS ID add nothing to mTelecastHashMap
					// or to the TMS ID string.
					if (mTmsIDItems == null
							|| mTmsIDItems.get(i).getmAlternateId() == null
							|| mTmsIDItems.get(i).getmAlternateId()
									.getmAlternateTmsId() == null
							|| TextUtils.isEmpty(mTmsIDItems.get(i)
									.getmAlternateId().getmAlternateTmsId())) {

						continue;					
					}
					
					String showID = mTmsIDItems.get(i).getShowID();
					if(TextUtils.isEmpty(showID))
					{
						// No show ID: take it from the last path segment of the replacement link
						TwitterTmsIdItem tmsIDItems = mTmsIDItems.get(i);
						
						if(tmsIDItems.getLinks() != null
								&& tmsIDItems.getLinks().getReplaceBy() != null
								&& tmsIDItems.getLinks().getReplaceBy().getHref() != null){
					String href = mTmsIDItems.get(i).getLinks()
							.getReplaceBy().getHref();
					if(!TextUtils.isEmpty(href)){
					// Example: href "a/shows/12345" gives key "12345"; an href with no "/" gives
					// lastIndexOf -1, so the whole href becomes the key.
					int lastIndexOf = href.lastIndexOf("/");
					
					String substring = href.substring(lastIndexOf + 1);
					mTelecastHashMap.put(substring, mTmsIDItems.get(i).getmAlternateId().getmAlternateTmsId());
					}
					}
					}
					else
						
					{
						
						mTelecastHashMap.put(showID, mTmsIDItems.get(i).getmAlternateId().getmAlternateTmsId());
					}
					
				
						
					String TMSID = mTmsIDItems.get(i).getmAlternateId().getmAlternateTmsId();					

					// The comma is placed by the item's position in the list: it is appended after
					// every kept ID except the one at the last index.
					if (TMSID != null && !TextUtils.isEmpty(TMSID.trim())) {
						tmsIds.append(TMSID);

						if (i != (mTmsIDItems.size() - 1))
							tmsIds.append(",");
					}

				}
				
				// Collects show IDs on its own, skipping null, blank and "0", whether or not the
				// item had an alternate TMS ID.
				for (int i = 0; i < listSize; i++) {
					if (mTmsIDItems != null) {
						String showID = mTmsIDItems.get(i).getShowID();

						if (showID != null && !TextUtils.isEmpty(showID.trim())
								&& !showID.equals("0")) {
							showIds.append(showID);

							if (i != (mTmsIDItems.size() - 1))
								showIds.append(",");
						}
					}

				}

				tmsID = tmsIds.toString();
				mShowID = showIds.toString();
			}

			// Runs even when the TMS ID response was null.
			handleApiCalls(TwitterApiCalls.E_TWITTER_GET_HASHTAG);

		} else if (command instanceof GetTwitterHashtagCmd) {
           MsvLog.d(TAG, "In on command success of GetTwitterH ashtagCmd");
			GetTwitterHashtagCmd getTwitterHashtagCmd = (GetTwitterHashtagCmd) command;
			List<TwitterHashtagItem> mHashTagList = getTwitterHashtagCmd
					.getResponse().getTwitterHashtagItems();

			// Only items of type PRIMARY are kept; if a show has several, the last one wins. Show
			// IDs go through String.valueOf so they match the string keys of mTelecastHashMap.
			int size = mHashTagList.size();
			mHashtagMap = new HashMap<String, String>();
			mFinalMap = new HashMap<String, String>();

			for (int j = 0; j < size; j++) {

				List<HashtagListItem> twitterTmsIdItems = mHashTagList.get(j).getEmbedded().getHashtag().getTwitterTmsIdItems();
								
				int hashTagListSize = twitterTmsIdItems.size();
				for (int i = 0; i < hashTagListSize; i++) {

					if (twitterTmsIdItems.get(i) != null
							&& twitterTmsIdItems.get(i).getType().equalsIgnoreCase("PRIMARY"))
					{
						mHashtagMap.put(String.valueOf(mHashTagList.get(j).getShowID()), twitterTmsIdItems
								.get(i).getText());
					}

				}

			}

			// Must follow the loop and the creation of mFinalMap above, because it joins
			// mHashtagMap into mFinalMap.
			setTwitterHashtagList(); // Filter the tms ID based on show ID
			
			handleApiCalls(TwitterApiCalls.E_TWITTER_GET_FEEDS_CALL);

		} else if (command instanceof GetDashboardDSDataCmd) {
			GetDashboardDSDataCmd getDashBoardDSDataCmd = (GetDashboardDSDataCmd) command;
			DashboardTwitterDetails data = (DashboardTwitterDetails) getDashBoardDSDataCmd
					.getDashBoardData();
			// Later pages do not overwrite the stored list.
			if (mPageNo == 1)
				mDashBoardTwitterFeedsList = data.getmDashBoardTwitterItems();

			// Any non-zero status code, parsed as an int, turns the response into a general error.
			if (Integer.parseInt(data.getStatusCode()) != 0) {
				msg.obj = new FiOSServiceException(
						FiOSServiceException.ServiceErrorType.ERROR_GENERAL);
			} else {

				if (data.getmDashBoardTwitterItems().size() > 0) {
					
					// A view event with entity ID "0" is sent only when at least one feed item
					// came back.
					sendTwitterUsageMetrics(0 + "", "load_event");
					
					setDashBoardWatchTwitterFeedsFetchTime(System
							.currentTimeMillis());
				}
				msg.obj = data.getmDashBoardTwitterItems();
			}

			// msg.obj holds either the item list or a FiOSServiceException.
			dashBoardDataUpdateListener.updateDataToDashBoard(msg);
		}

	}

	@Override
	public void onCommandError(Command command, Exception error) {
		// A hashtag failure does not stop the chain: the feed is still fetched, and
		// getTwitterHashtagList returns null until the next successful hashtag response.
		if (command instanceof GetTwitterHashtagCmd) {
			mFinalMap  = null;
			handleApiCalls(TwitterApiCalls.E_TWITTER_GET_FEEDS_CALL);
			
			HydraAnalytics.getInstance().logTwitterAPIFailure("Hashtag", TwitterWorkerTask.getError());
		}else if (command instanceof SendTwitterUsageMetricsCmd) {
			MsvLog.d(TAG, "Twitter usage metrics request failed");
		}else{
			// Authentication, TMS ID, dashboard and any other command failures end the chain and
			// are reported to the listener.
			sAuthorizationHeader = null;
			if (command instanceof GetTwitterAuthenticationCmd) {
				HydraAnalytics.getInstance().logTwitterAPIFailure("Authentication", error);
			}
			
			if (command instanceof GetTwitterTmsIdCmd) {
				HydraAnalytics.getInstance().logTwitterAPIFailure("Get TMS ID", error);
			}
				
			final Message msg = Message.obtain();
			msg.obj = error;
			// Parse failures are reported as PARSING_ERROR; any other exception is passed on
			// unchanged.
			if(error instanceof JSONException)
				msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
				
			
			if(command instanceof GetDashboardDSDataCmd	){
				HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-Twitter");
			}
			

			dashBoardDataUpdateListener.updateDataToDashBoard(msg);
		}
		
	}

	/**
	 * getList returns null and setList ignores its argument; the feeds are read through
	 * getDashBoardTwitterList.
	 */
	@Override
	public List<Object> getList() {
		return null;
	}

	@Override
	public void setList(List<Object> list) {

	}

	/**
	 * This method returns the current set of Twitter feeds list.
	 * 
	 * @return
	 */
	public List<DashBoardTwitterItem> getDashBoardTwitterList() {
		return mDashBoardTwitterFeedsList;
	}

	/**
	 * This method sets the Twitter Hash tag List.
	 * 
	 */
	private void setTwitterHashtagList()
	{
	// Joins on show ID. Example: mHashtagMap {"100":"#Show"} and mTelecastHashMap {"100":"EP1"}
	// give mFinalMap {"EP1":"#Show"}; shows with no telecast entry are dropped. It needs the
	// mTelecastHashMap from the TMS ID step.
	Set<String> hashTagSet = mHashtagMap.keySet();
	for (String  key: hashTagSet) {

				if(mHashtagMap.get(key)== null || key == null)
				{
					continue;
					
				}
				
					if (mTelecastHashMap.containsKey(key)) {
						
								
						String tmsId = mTelecastHashMap.get(key);
						if (tmsId != null) {
							mFinalMap.put(tmsId,
									mHashtagMap.get(key));
						}

					} 
					
				}
	}
	

	
	/**
	 * This method retrieves the current Twitter Hastag List
	 */
	public HashMap<String, String> getTwitterHashtagList() {
		// Null before the first hashtag response and after a hashtag failure.
		return mFinalMap;
	}
		  
		  

	/**
	 * This method sets the Twitter Feeds List received from web service
	 * 
	 * @param dashBoardTwitterFeedsList
	 */
	public void setDashBoardTwitterFeedsList(
			List<DashBoardTwitterItem> dashBoardTwitterFeedsList) {
		this.mDashBoardTwitterFeedsList = dashBoardTwitterFeedsList;
	}

	public void setDashBoardWatchTwitterFeedsFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}

	public long getDashBoardTwitterFeedsFetchTime() {
		return this.fetchTime;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	
	public int getPageNumber() {
		return mPageNo;
	}

	public void setPageNumber(int pageNo) {
		this.mPageNo = pageNo;
	}


	
}
