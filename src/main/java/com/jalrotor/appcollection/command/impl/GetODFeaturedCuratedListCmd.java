/*
 * Fetches one page of curated on-demand category groups. execute checks the VOD_MOBILITY_SVC
 * bootstrap value, appends a path from string resources and posts the form parameters from
 * getNamevaluePairs asynchronously. The response comes back to responseListsner, which takes the
 * first object of the "ODAssets" array and hands it to a ParseJsonTask with this command as the
 * parse listener. onParseSuccess stores the groups in categoryList and reports success, so
 * getCategoryList is only meaningful once the command listener has been told of success. Every
 * failure path ends in notifyError.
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

public class GetODFeaturedCuratedListCmd extends Command implements JSONParsingListener {

	/**
	 * Page index sent as the PageNumber parameter; 3 is sent as the string "3".
	 */
	private int mPageNum;
	/**
	 * Null until a parse succeeds; after that it holds the groups from the last parsed response.
	 */
	private List<CategoryGroup> categoryList;
	private String mMethodName;
	public GetODFeaturedCuratedListCmd(String methodName, int pageNum, CommandListener commandListener) {
		super(commandListener);
		this.mPageNum = pageNum;
		this.mMethodName = methodName;
	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String responseJsonString) {
			try {
				JSONArray assetsArray = null;
				JSONObject jRoot = new JSONObject(responseJsonString);
				// getJSONArray and getJSONObject(0) throw JSONException when "ODAssets" is missing
				// or empty, so those cases fall to the catch below and are reported as errors
				// instead of reaching the parser.
				assetsArray = jRoot.getJSONArray("ODAssets");
				ParseJsonTask task = new ParseJsonTask(CuratedCategoryList.class, GetODFeaturedCuratedListCmd.this);
				// Only the first element of "ODAssets" is parsed; any further elements are
				// ignored.
				task.execute(assetsArray.getJSONObject(0).toString());

			} catch (JSONException e) {
				e.printStackTrace();
				GetODFeaturedCuratedListCmd.this.notifyError(e);
			}
		}

		@Override
		public void onError(Exception e) {
			GetODFeaturedCuratedListCmd.this.notifyError(e);
		}
	};

	@Override
	public void execute() {
		// Check if the Web Service is not null
		String odMobilityUrl = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
		// Without the base URL no request is sent; the listener only receives an ENTITY_IS_NULL
		// error.
		if (odMobilityUrl == null) {
			FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL);
			notifyError(error);
		} else {
			odMobilityUrl += context.getString(R.string.url_od_GetCuratedAssetsForCategoryIDJson);
			
			FiOSEnvironment env = FiosTVApplication.getAppInstance().getFiosEnvironment();
			String urlParms = FiOSURLComposer
					.generateNameValuePairString(getNamevaluePairs(FiosTVApplication.getAppContext(),  env));
			DownloadJsonTask serviceTask = new DownloadJsonTask();
			// Returns at once; the outcome arrives later through responseListsner.
			serviceTask.processHTTPPostAsync(responseListsner, odMobilityUrl, urlParms, commandName, true);
		}

	}

	public List<CategoryGroup> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CategoryGroup> categoryList) {
		this.categoryList = categoryList;
	}

	@Override
	public void onParseSuccess(Object parsedObject) {
		final CuratedCategoryList odList = (CuratedCategoryList) parsedObject;
		categoryList = odList.getCategoryList();
		// An empty list is handled like a null one: a parsed object with no groups is reported as
		// PARSING_ERROR, not as an empty success.
		if (categoryList != null && categoryList.size() > 0) {
			for (CategoryGroup entry : categoryList) {
				// Every group is converted before notifySuccess, so a listener reading
				// getCategoryList sees the converted items.
				entry.convertFeaturedMoviesToContentItems();
			}
			notifySuccess();
		} else {
			FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
			notifyError(error);
		}
	}

	@Override
	public void onParseError(Object errorObject, FiOSServiceException error) {
		notifyError((FiOSServiceException) errorObject);
	}

	private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment env) {
		// LinkedHashMap keeps the parameters in the order they are put.
		LinkedHashMap<String, Object> postData = new LinkedHashMap<String, Object>();
		postData.put("CatID", mMethodName);
		postData.put("ContentType", mMethodName);
		postData.put("DeviceId", CommonUtils.getDeviceID(context));
		postData.put("DeviceTypeId", env.getHydraDeviceTypeVal());
		postData.put("PageNumber", String.valueOf(mPageNum));
		postData.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));

		return postData;
	}
}
