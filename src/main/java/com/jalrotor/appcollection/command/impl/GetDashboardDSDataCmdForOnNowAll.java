/*
 * Fetches one page of "watch on now" dashboard cards from a dashboard service and exposes the
 * parsed result to the caller. execute reads the service URL from bootstrap properties and builds
 * an ordered parameter map. The map holds device, session and user values plus the card type,
 * qualifier, page and count given to the constructor, and it is posted asynchronously. The reply
 * arrives in the response listener, which hands it to a background JSON parse task. That task
 * calls back onParseSuccess or onParseError, and only then does the command report success or
 * failure, so getDashBoardData returns null until a parse has succeeded.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DashBoardWatchOnNowDetails;
import com.jalrotor.appcollection.data.ResponseData;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DashBoard watch on now data command for All box ids lineup.
 */
public class GetDashboardDSDataCmdForOnNowAll extends Command implements JSONParsingListener {

	private DashBoardDataUpdateListener mDashBoardDataUpdateListener;

	/**
	 * Used only as a type check: the reply is parsed only when this object is a
	 * DashBoardWatchOnNowDetails instance, and the parsed result goes to mResponseData instead.
	 */
	private ResponseData responseDataObject;
	private ResponseData mResponseData;
	private String mCardType;
	private int mQualifier;
	private int mPageNum;
	private int mCount;
	private CommandListener mListener;

	public GetDashboardDSDataCmdForOnNowAll(String mCardType, int mQualifier, int mPageNum, int mCount, CommandListener mlistener,
			ResponseData responseDataObject, DashBoardDataUpdateListener listener) {
		super(mlistener);
		this.mCardType = mCardType;
		this.mQualifier = mQualifier;
		this.mPageNum = mPageNum;
		this.mCount = mCount;
		this.responseDataObject = responseDataObject;
		mListener = mlistener;
		mDashBoardDataUpdateListener = listener;
	}

	/*
	 * Response json listener from server
	 */
	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onError(Exception exception) {
			notifyError(exception);
		}

		@Override
		public void onSuccess(String result) {
			JSONObject jsonObject;
			try {
				// The reply is parsed once here to confirm it is valid JSON, then turned back into
				// a string for the parse task; a malformed reply throws JSONException and is
				// reported as an error without starting the task.
				jsonObject = new JSONObject(result);
				if (responseDataObject instanceof DashBoardWatchOnNowDetails) {
					new ParseJsonTask(DashBoardWatchOnNowDetails.class, GetDashboardDSDataCmdForOnNowAll.this).execute(jsonObject
							.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				notifyError(e);
			}
		}
	};

	public ResponseData getDashBoardData() {
		return mResponseData;
	}

	@Override
	public void execute() {

		// A missing bootstrap URL ends the command at once with an ENTITY_IS_NULL error, so no
		// request is sent.
		String serviceUrl = CommonUtils.getBootStrapPropertyValue(context, "MY_DASHBOARD_SVC_URL");
		if (null == serviceUrl) {
			notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
			return;
		}

		FiOSEnvironment environment = FiosTVApplication.getAppInstance().getFiosEnvironment();
		String jsonRequest = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(FiosTVApplication.getAppContext(),
				environment));

		// The tag passed to the download is the command name with the card type appended, so
		// requests for different card types carry distinct tags.
		new DownloadJsonTask().processHTTPPostAsyncDS(responseListsner, serviceUrl, jsonRequest, commandName + mCardType);
	}

	@Override
	public void onParseSuccess(Object result) {
		// Stored before notifySuccess so a listener that reads getDashBoardData inside its success
		// callback sees the new data.
		mResponseData = (ResponseData) result;
		notifySuccess();
	}

	@Override
	public void onParseError(Object result, FiOSServiceException exception) {
		notifyError(exception);
	}

	/**
	 * Builds the dashboard service request parameters
	 * 
	 * @param context
	 * @param environment
	 * @return ordered request parameters
	 */
	private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment environment) {
		// A LinkedHashMap keeps insertion order, so the parameters are encoded in the order they
		// are put here.
		LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
		nameValuePairs.put("devId", CommonUtils.getDeviceID(context));
		nameValuePairs.put("devType", environment.getHydraDeviceTypeVal());
		// The region is sent only when an activation exists; without one, rId is left out of the
		// request entirely.
		if (null != Session.getActivation()) {
			nameValuePairs.put("rId", Session.getActivation().getEpgRegion());
		}
		// The timezone offset falls back to "0" when there is no activation or no Blackboard
		// instance, so tzOffset is always present.
		if (null != Blackboard.getInstance() && null != Session.getActivation()) {
			nameValuePairs.put("tzOffset", Session.getActivation().getTZOffset());
		} else {
			nameValuePairs.put("tzOffset", "0");
		}
		nameValuePairs.put("uId", FiosTVApplication.GetMsvAppData().getUserName());
		nameValuePairs.put("inHome", Boolean.toString(Session.isDeviceInHome()));
		nameValuePairs.put("cards", mCardType);
		// channellineup, subscription and apiver are fixed for this request, while cards,
		// qualifiers, pn and cnt come from the constructor; for example, page 2 with count 10
		// sends pn=2 and cnt=10.
		nameValuePairs.put("channellineup", "0");
		nameValuePairs.put("subscription", "1");
		nameValuePairs.put("qualifiers", Integer.toString(mQualifier));
		nameValuePairs.put("pn", Integer.toString(mPageNum));
		nameValuePairs.put("cnt", Integer.toString(mCount));

		nameValuePairs.put("vhoid", FiosTVApplication.getInstance().getUserProfile().getVhoId());
		nameValuePairs.put("optin", Boolean.toString(FiosTVApplication.getInstance().getPrefManager().getDigitalSmithStatus()));

		// mobility token generated from the user name
		nameValuePairs.put(environment.getMobilityTokenStr(), CommonUtils.generateMobilityToken(FiosTVApplication.GetMsvAppData()
				.getUserName()));
		nameValuePairs.put("apiver", "3.0");
		return nameValuePairs;
	}

	/**
	 * Returns the dashboard update listener given to the constructor; this command only stores it
	 * and never calls it itself.
	 */
	public DashBoardDataUpdateListener getUpdateListener() {
		return mDashBoardDataUpdateListener;
	}

}
