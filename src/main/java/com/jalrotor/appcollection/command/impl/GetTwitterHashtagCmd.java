/*
 * Looks up hashtag details for one show. execute builds a query URL from the show id and a fixed
 * details view, then hands it with the authorization header to a TwitterWorkerTask. The task calls
 * back through onParseSuccess or onParseFail, which either store the parsed object or forward the
 * exception. getResponse reads the stored result afterwards.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.msv.data.TwitterHashtagDetails;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

public class GetTwitterHashtagCmd extends Command implements
		TwitterWorkerTask.TwitterParsingListener<TwitterHashtagDetails> {

	private static final String TAG = "GetTwitterHashtagCmd";
	private final String IDS = "ids";
	private final String VIEWS = "view";
	private final String DETAILS = "details";

	private String mAuthorizationHeader;
	private String mShowID = null;
	/**
	 * Stays null until onParseSuccess runs, so getResponse returns null before a successful parse
	 * or after a failure.
	 */
	private TwitterHashtagDetails mResponseData;

	

	public GetTwitterHashtagCmd(String auth, String tmsid, CommandListener listener) {
		super(listener);
		mAuthorizationHeader = auth;
		mShowID = tmsid;
	}

	@Override
	public void execute() {

		String fullUrl = FiOSURLComposer.generateQueryString(
				"https://tv-api.twitter.com/1/shows", getNamevaluePairs());

		// If no URL could be composed, the error is reported and no task is started.
		if (fullUrl == null) {
			notifyError(new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
			return;
		}

		TwitterWorkerTask fetchTwitterHashTagTask = new TwitterWorkerTask();
		fetchTwitterHashTagTask.setType(TwitterHashtagDetails.class);
		fetchTwitterHashTagTask.setListener(this);
		fetchTwitterHashTagTask.execute(fullUrl, mAuthorizationHeader);
	}
	
	/**
	 * A LinkedHashMap keeps insertion order, so ids is iterated before view.
	 */
	private LinkedHashMap<String, Object> getNamevaluePairs() {
		LinkedHashMap<String, Object> namevaluePairs = new LinkedHashMap<String, Object>();

		namevaluePairs.put(IDS, mShowID);
		namevaluePairs.put(VIEWS, DETAILS);
				
		return namevaluePairs;
	}

	public TwitterHashtagDetails getResponse() {
		return mResponseData;
	}

	@Override
	public void onParseSuccess(TwitterHashtagDetails obj) {
		mResponseData = obj;
		notifySuccess();
	}

	@Override
	public void onParseFail(TwitterHashtagDetails obj, FiOSServiceException exp) {
		MsvLog.d(TAG, "Error in Parsing Response" + exp);
		notifyError(exp);
	}

}
