/*
 * Fetches curated on-demand category groups for one network. execute posts the network ID and
 * device fields to a path appended to the VOD_MOBILITY_SVC bootstrap URL. responseListsner parses
 * the first object of the "ODAssets" array through a ParseJsonTask, which calls back
 * onParseSuccess or onParseError. onParseSuccess fills categoryList and the three image URL
 * fields, so the getters are meaningful only after success is notified. Every failure path,
 * including an empty group list, ends in notifyError.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.CuratedCategoryList;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetODPremiumCuratedListForChannelCmd extends Command implements JSONParsingListener {

	/**
	 * Set from the constructor's serviceID and sent as NtwID.
	 */
	private String networkID;
	private List<CategoryGroup> categoryList;
	/**
	 * The three image URL fields are filled from the parsed response in onParseSuccess and stay
	 * null before that.
	 */
	private String mNTWSmlImgUrl;
	private String logoUrl;
	private String NTWLogoUrl;

	public GetODPremiumCuratedListForChannelCmd(String serviceID, CommandListener commandListener) {
		super(commandListener);
		this.networkID = serviceID;
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String responseJsonString) {
			try {
				JSONArray assetsArray = null;
				JSONObject jRoot = new JSONObject(responseJsonString);
				// A missing "ODAssets" key or an empty array throws JSONException here and is
				// reported through the catch below.
				assetsArray = jRoot.getJSONArray("ODAssets");
				ParseJsonTask task = new ParseJsonTask(CuratedCategoryList.class, GetODPremiumCuratedListForChannelCmd.this);
				task.execute(assetsArray.getJSONObject(0).toString());

			} catch (JSONException e) {
				e.printStackTrace();
				GetODPremiumCuratedListForChannelCmd.this.notifyError(e);
			}
		}

		@Override
		public void onError(Exception e) {
			GetODPremiumCuratedListForChannelCmd.this.notifyError(e);
		}
	};

	@Override
	public void execute() {
		// Check if the Web Service is not null
		String odMobilityUrl = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
		// No base URL means no request; the listener receives ENTITY_IS_NULL.
		if (odMobilityUrl == null) {
			FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL);
			notifyError(error);
		} else {
			odMobilityUrl += context.getString(R.string.url_od_GetPremiumNetworksCuratedIDJson);
			FiOSEnvironment env = FiosTVApplication.getAppInstance().getFiosEnvironment();
			String urlParms = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(FiosTVApplication.getAppContext(), env));
			DownloadJsonTask serviceTask = new DownloadJsonTask();
			// Asynchronous; the result arrives through responseListsner.
			serviceTask.processHTTPPostAsync(responseListsner, odMobilityUrl, urlParms, commandName, true);
		}

	}

	public List<CategoryGroup> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CategoryGroup> categoryList) {
		this.categoryList = categoryList;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	@Override
	public void onParseSuccess(Object parsedObject) {
		final CuratedCategoryList curatedList = (CuratedCategoryList) parsedObject;
		categoryList = curatedList.getCategoryList();
		// The null check lets the image URLs below still be read when the parsed object has no
		// group list.
		if (categoryList != null) {
			for (CategoryGroup entry : categoryList) {
				entry.convertFeaturedMoviesToContentItems();
			}
		}
		// The URLs are stored before the success check, so they are set even when NO_DATA_RETURNED
		// is reported; a response with zero groups still leaves getLogoUrl returning the parsed
		// NTWImgUrl.
		this.logoUrl = curatedList.getNTWImgUrl();
		this.NTWLogoUrl = curatedList.getNTWLogoUrl();
		this.mNTWSmlImgUrl = curatedList.getNTWSmlImgUrl();
		// Unlike the featured list command, an empty or null list here is reported as
		// NO_DATA_RETURNED rather than PARSING_ERROR.
		if (categoryList != null && categoryList.size() > 0) {
			notifySuccess();
		} else {
			FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.NO_DATA_RETURNED);
			notifyError(error);
		}
	}

	@Override
	public void onParseError(Object errorObject, FiOSServiceException error) {
		notifyError((FiOSServiceException) errorObject);
	}

	private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment env) {
		// LinkedHashMap keeps DeviceId, DeviceTypeId, NtwID and compver in this order.
		LinkedHashMap<String, Object> postData = new LinkedHashMap<String, Object>();
		postData.put("DeviceId", CommonUtils.getDeviceID(context));
		postData.put("DeviceTypeId", env.getHydraDeviceTypeVal());
		postData.put("NtwID", networkID);
		postData.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));
		return postData;
	}

	public String getNTWSmlImgUrl() {
		return mNTWSmlImgUrl;
	}

	public void setNTWSmlImgUrl(String mNTWSmlImgUrl) {
		this.mNTWSmlImgUrl = mNTWSmlImgUrl;
	}

	public String getNTWLogoUrl() {
		return NTWLogoUrl;
	}

	public void setNTWLogoUrl(String NTWLogoUrl) {
		this.NTWLogoUrl = NTWLogoUrl;
	}

}
