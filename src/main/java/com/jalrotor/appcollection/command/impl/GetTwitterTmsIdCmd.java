/*
 * Fetches the list of telecasts sorted by tweet count. execute reads a trending count from the
 * bootstrap properties, builds a query with that count and a window start time, and runs a
 * TwitterWorkerTask with the authorization header. The parse callbacks either store the result and
 * call notifySuccess or log and forward the error. getTmsIdUrl returns what was stored.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.msv.data.TwitterTmsIdDetails;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

public class GetTwitterTmsIdCmd extends Command implements
		TwitterWorkerTask.TwitterParsingListener<TwitterTmsIdDetails> {

	private static final String TAG = "GetTwitterTmsIdCmd";
	private final String SORT_BY = "sort_by";
	private final String COUNT = "count";
	private final String TELECAST_WINDOW_START = "telecast_window_start";
	

	private String mTWTrendingCount = null;
	private TwitterTmsIdDetails mResponseData;
	private String mAuthorizationHeader;

	public GetTwitterTmsIdCmd(String auth, CommandListener listener) {
		super(listener);
		mAuthorizationHeader = auth;
	}

	@Override
	public void execute() {
		
		// This is read here rather than in the constructor, and before getNamevaluePairs, which
		// puts this value into the query.
		mTWTrendingCount = CommonUtils.getBootStrapPropertyValue(
				FiosTVApplication.getAppContext(),
				"TW_TRENDING_COUNT");
		

		String fullUrl = FiOSURLComposer.generateQueryString(
				"https://tv-api.twitter.com/1/telecasts", getNamevaluePairs());

		// A null URL ends the command with ENTITY_IS_NULL before any request is made.
		if (fullUrl == null) {
			notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
			return;
		}

		TwitterWorkerTask fetchTwitterTmsIdTask = new TwitterWorkerTask();
		fetchTwitterTmsIdTask.setType(TwitterTmsIdDetails.class);
		fetchTwitterTmsIdTask.setListener(this);
		fetchTwitterTmsIdTask.execute(fullUrl, mAuthorizationHeader);

	}

	/**
	 * Returns null until onParseSuccess has stored a result.
	 */
	public TwitterTmsIdDetails getTmsIdUrl() {
		return mResponseData;
	}

	private LinkedHashMap<String, Object> getNamevaluePairs() {
		LinkedHashMap<String, Object> namevaluePairs = new LinkedHashMap<String, Object>();

		long currentTime = CommonUtils.getCurrentEpochTime();
		// The 60 is subtracted before scaling, so a current time of 1000 gives 940 * 1000 =
		// 940000.
		currentTime = (currentTime - 60) * 1000;

		namevaluePairs.put(SORT_BY, "metrics.tweets");
		// A missing or empty property sends count=0 instead of leaving the parameter out.
		if (mTWTrendingCount != null && !mTWTrendingCount.isEmpty())
			namevaluePairs.put(COUNT, mTWTrendingCount);
		else
			namevaluePairs.put(COUNT, "0");
		namevaluePairs.put(TELECAST_WINDOW_START,
				String.valueOf(currentTime));
		return namevaluePairs;

	}

	@Override
	public void onParseSuccess(TwitterTmsIdDetails obj) {
		mResponseData = obj;
		notifySuccess();
	}

	@Override
	public void onParseFail(TwitterTmsIdDetails obj, FiOSServiceException exp) {
		MsvLog.d(TAG, "Error in Parsing Response" + exp);
		notifyError(exp);
	}

}
