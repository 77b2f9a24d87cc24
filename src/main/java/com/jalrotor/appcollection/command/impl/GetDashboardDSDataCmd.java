/*
 * Fetches one page of dashboard cards of a given type. The service URL comes from the bootstrap
 * preferences, and the parameters come from the session, application user data and the constructor
 * arguments. execute() posts the request, and the response listener picks the parse class from the
 * runtime type of responseDataObject. onParseSuccess stores the parsed ResponseData for
 * getDashBoardData and then reports success. The class of the CommandListener also decides the
 * channellineup value and whether tmsId is sent.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DashBoardOnDemandDetail;
import com.jalrotor.appcollection.data.DashBoardWatchOnLaterDetails;
import com.jalrotor.appcollection.data.DashBoardWatchOnNowDetails;
import com.jalrotor.appcollection.data.DashboardTwitterDetails;
import com.jalrotor.appcollection.data.ResponseData;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.manager.DashBoardOnLaterManager;
import com.jalrotor.appcollection.manager.DashBoardOnNowManager;
import com.jalrotor.appcollection.manager.TwitterFeedsManager;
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

public class GetDashboardDSDataCmd extends Command implements
		JSONParsingListener {

	/**
	 * Qualifier, page number and count are sent as decimal strings under qualifiers, pn and cnt.
	 */
	private  int mQualifier=0;
	private  int mPageNum=0;
	private  int mCount=0;

	private  ResponseData mResponseData;
	private String mCardType;
	private String tmsID;
	/**
	 * Used only as a type selector in the response listener; none of its contents are read.
	 */
	private ResponseData responseDataObject;
	/**
	 * The same listener passed to super, kept so getNamevaluePairs can test its class.
	 */
	private CommandListener mListener;
	private DashBoardDataUpdateListener mDashBoardDataUpdateListener;

	public GetDashboardDSDataCmd(String cardType, int qualifier,int pageNum, int count, CommandListener listener, ResponseData responseDataObject, DashBoardDataUpdateListener dashBoardDataUpdateListener) {
		super(listener);
		
		this.mCardType = cardType;
		this.mQualifier = qualifier;
		this.mPageNum = pageNum;
		this.mCount = count;
		this.responseDataObject = responseDataObject;
		this.mListener = listener;
		this.mDashBoardDataUpdateListener = dashBoardDataUpdateListener;
	}

	public ResponseData getDashBoardData(){
		return mResponseData;
	}

	@Override
	public void execute() {
		String mUri = CommonUtils.getBootStrapPropertyValue(context, "MY_DASHBOARD_SVC_URL");
		// Without a MY_DASHBOARD_SVC_URL property no request is made, and the caller gets an
		// ENTITY_IS_NULL error.
		if(null == mUri){
			notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
			return;
		}
		FiOSEnvironment env = FiosTVApplication.getAppInstance().getFiosEnvironment();
		String contentString = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(FiosTVApplication.getAppContext(), env));
		DownloadJsonTask download = new DownloadJsonTask();
		// The name passed along joins commandName and the card type, so requests for different
		// card types carry different names.
		download.processHTTPPostAsyncDS(responseListsner,mUri, contentString, commandName + this.mCardType);
	}

	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(String response) {
			try {
				JSONObject jasonObject = new JSONObject(response);
					// If responseDataObject matches none of the four classes, including when it is
					// null, no parse task starts and neither success nor error is reported.
					if (responseDataObject instanceof DashBoardWatchOnNowDetails){
                        new ParseJsonTask(DashBoardWatchOnNowDetails.class, GetDashboardDSDataCmd.this).execute(new String[]{jasonObject.toString()});
                    }
                    else if (responseDataObject instanceof DashBoardWatchOnLaterDetails){
                        new ParseJsonTask(DashBoardWatchOnLaterDetails.class, GetDashboardDSDataCmd.this).execute(new String[]{jasonObject.toString()});
                    }
                    else if (responseDataObject instanceof DashBoardOnDemandDetail){
                        new ParseJsonTask(DashBoardOnDemandDetail.class, GetDashboardDSDataCmd.this).execute(new String[]{jasonObject.toString()});
                    }
					else if (responseDataObject instanceof DashboardTwitterDetails)
						new ParseJsonTask(DashboardTwitterDetails.class, GetDashboardDSDataCmd.this).execute(new String[]{jasonObject.toString()});

			} catch (JSONException e) {
				e.printStackTrace();
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception e) {
			notifyError(e);
		}
	};

	@Override
	public void onParseSuccess(Object object) {
		// This cast relies on the class chosen in the response listener producing a ResponseData
		// subtype.
		mResponseData  = (ResponseData) object;

		notifySuccess();
	}

	@Override
	public void onParseError(Object errorMsg, FiOSServiceException exception) {
		notifyError((FiOSServiceException)errorMsg);
	}

	private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment env) {
		LinkedHashMap<String, Object> nvps = new LinkedHashMap<String, Object>();
		nvps.put("devId", CommonUtils.getDeviceID(context));
		nvps.put("devType", env.getHydraDeviceTypeVal());
		// rId is sent only when there is an activation.
		if (Session.getActivation() != null) {
			nvps.put("rId", Session.getActivation().getEpgRegion());
		}
		// tzOffset comes from the activation when both the blackboard and the activation exist;
		// otherwise "0" is sent.
		if (Blackboard.getInstance() != null && Session.getActivation()  != null) {
			nvps.put("tzOffset", Session.getActivation().getTZOffset());
		}else
			nvps.put("tzOffset", "0");

		nvps.put("uId", FiosTVApplication.GetMsvAppData().getUserName());
		nvps.put("inHome", Boolean.toString(Session.isDeviceInHome()));
		nvps.put("cards",mCardType);

		// channellineup is "1" for on-now and Twitter managers, "0" for the on-later manager, and
		// left out for any other listener.
		if(mListener instanceof DashBoardOnNowManager || mListener instanceof TwitterFeedsManager){
			nvps.put("channellineup", "1");
		}
		if(mListener instanceof DashBoardOnLaterManager){
			nvps.put("channellineup", "0");
		}
		nvps.put("subscription", "1");
		nvps.put("qualifiers", Integer.toString(mQualifier));
		nvps.put("pn", Integer.toString(mPageNum));
		nvps.put("cnt", Integer.toString(mCount));
		nvps.put("vhoid", FiosTVApplication.getInstance().getUserProfile().getVhoId());
		nvps.put("optin", Boolean.toString(FiosTVApplication.getInstance().getPrefManager().getDigitalSmithStatus()));
		if(mListener instanceof TwitterFeedsManager){
			// tmsID must be set through setTmsID before execute(), otherwise the field's current
			// value, possibly null, is sent.
			nvps.put("tmsId", tmsID );
		}
		// The parameter name comes from the environment, and its value is a token generated from
		// the current user name.
		nvps.put(env.getMobilityTokenStr(), CommonUtils.generateMobilityToken(FiosTVApplication.GetMsvAppData().getUserName()));
		nvps.put("apiver", "3.0");
		return nvps;
	}

	public void setTmsID(String tmsID) {
		this.tmsID = tmsID;
	}

	/**
	 * Returns the update listener given to the constructor; this class stores it but never calls
	 * it.
	 */
	public DashBoardDataUpdateListener getUpdateListener() {
		return mDashBoardDataUpdateListener;
	}
}
