/*
 * Fetches a person's filmography with a JSON POST and turns it into a FilmographyParent. The
 * constructor builds ordered form parameters and execute posts them. The response listener then
 * pulls out the "FilmographyInfo" object and hands it to a ParseJsonTask, and onParseSuccess
 * checks the status code before notifying the listener. The parsed result stays in a field so
 * getFilmographyParent can read it after the command finishes.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.FilmographyParent;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFilmographyByPersonIDJsonCmd  extends Command implements JSONParsingListener {
	
	/**
	 * LinkedHashMap keeps insertion order, so iterating it yields the parameters in the order the
	 * constructor adds them.
	 */
	LinkedHashMap<String,Object> nameValuePairs = new LinkedHashMap<String, Object>();
	private String mUri;
	private FilmographyParent filmographyParent;
	
	ResponseListener responseListsner = new ResponseListener() {
		
		@Override
		public void onSuccess(String result) {
			// A malformed body or missing "FilmographyInfo" key is printed here and reported to
			// the listener as an error.
			try {
				JSONObject jsonObject = new JSONObject(result)
						.getJSONObject("FilmographyInfo");
				new ParseJsonTask(FilmographyParent.class,
						GetFilmographyByPersonIDJsonCmd.this).execute(jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				notifyError(e);
			}
		}
		
		@Override
		public void onError(Exception ex) {
			notifyError(ex);
		}
	};
	
	public GetFilmographyByPersonIDJsonCmd(String uri,CommandListener listener,String personID,String pageNumber){
		super(listener);
		mUri = uri;
		nameValuePairs.put("DeviceId", ApiConfig
				.getDeviceId(context));
		nameValuePairs.put("DeviceTypeId", ApiConfig
				.getDeviceType(context));
		nameValuePairs.put("PageNumber",pageNumber);
		nameValuePairs.put("PersonID",personID);		
		nameValuePairs.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));		
	}

	@Override
	public void execute() {
		// The request body is encoded from the map at execute time, so entries changed after
		// construction are still sent.
		String nameValuepair = FiOSURLComposer.generateNameValuePairString(nameValuePairs);
		new DownloadJsonTask().processHTTPPostAsync(responseListsner, mUri,
				nameValuepair, commandName, true);
	}

	@Override
	public void onParseSuccess(Object result) {
		// The parsed object is stored before the status check, so the getter returns it even when
		// the command reports an error.
		this.filmographyParent = (FilmographyParent) result;
		if (null != filmographyParent
				&& AppConstants.STATUS_CODE_ZERO.equalsIgnoreCase(filmographyParent
						.getStatusCode())) {
			notifySuccess();
		} else {
			// Status "1" maps to the DATA_UNAVAILABLE error and any other code is looked up as its
			// own key. If nothing was parsed, or the lookup yields null, the default error object
			// is used instead.
			FiosError error = null;
			if (null != filmographyParent) {
				String statusCode = filmographyParent.getStatusCode();
				if (statusCode.equals("1")) {
					error = AppUtils.getErrorObject("DATA_UNAVAILABLE");
				} else {
					error = AppUtils.getErrorObject(statusCode);
				}
			}
			if (error == null)
				error = AppUtils.getDefaultErrorObject(context);
			notifyError(error);
		}
	}

	public FilmographyParent getFilmographyParent() {
		return filmographyParent;
	}

	public void setFilmographyParent(FilmographyParent filmographyParent) {
		this.filmographyParent = filmographyParent;
	}

	/**
	 * Parse failures skip the status mapping and pass the parser's exception straight to the
	 * listener.
	 */
	@Override
	public void onParseError(Object result, FiOSServiceException e) {
		notifyError(e);
	}
}
