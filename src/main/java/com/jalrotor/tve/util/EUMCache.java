/*
 * Loads error titles and messages from a bundled JSON asset into two maps keyed by error code, one
 * general and one for business users. getInstance creates the single instance on first use; its
 * constructor parses the asset, and getInstance then adds a fallback item built from string
 * resources. getErrorCode checks the business map first for business users, then the general map,
 * then returns the fallback.
 */
package com.jalrotor.tve.util;

import android.content.res.AssetManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.ErrorCodeItem;
import com.jalrotor.appcollection.mm.msv.data.eum.EUM;
import com.jalrotor.appcollection.mm.msv.data.eum.ErrorMessage;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EUMCache
{
	public static final String TAG = EUMCache.class.getName();

	private static final String EUMJSON = "appEUM.json";

	private Map<String, ErrorCodeItem> errorCodeMap = new HashMap<>();
	private Map<String, ErrorCodeItem> sMBErrorCodeMap = new HashMap<>();

	private ErrorCodeItem defaultECI;

	private static EUMCache instance;

	/**
	 * @return the EUMCache instance
	 */
	public static synchronized EUMCache getInstance()
	{
		// Synchronized so two threads cannot each create and populate an instance.
		if(instance == null)
		{
			instance = new EUMCache();
			// The fallback is attached right after construction and before the instance is
			// returned, so no caller sees it unset.
			instance.defaultECI = new ErrorCodeItem("-1",
					FiosTVApplication.getInstance().getResources().getString(R.string.error_string),
					FiosTVApplication.getInstance().getResources().getString(R.string.default_error_msg_string)
			);
		}

		return instance;
	}

	/**
	 * Given an error code return the ErrorCodeItem in a graceful manner.
	 *
	 * @param errorCode to look for
	 * @return return the ErrorCodeItem and if it is not found return a temporary ErrorCodeItem with
	 * default error code
	 */
	public ErrorCodeItem getErrorCode(String errorCode)
	{
		ErrorCodeItem eci = null;

		// A business user whose code is absent from the business map still gets the general entry;
		// a code found only in the general map is returned for both kinds of user.
		if(EUM.isBusinessUser())
		    eci = sMBErrorCodeMap.get(errorCode);

		if(eci == null)
		    eci = errorCodeMap.get(errorCode);

		// Never returns null: an unknown code, or any code when loading failed, gives the fallback
		// item.
		return (eci == null) ? defaultECI : eci;
	}

	/**
	 * Gets the error map from a static file
	 */
	private EUMCache()
	{
		populateErrorCodes();
	}

	/**
	 * Populates data
	 */
	private void populateErrorCodes()
	{
		// Any failure here, such as a missing asset, unparseable JSON or an absent section, is
		// only logged, and lookups then fall back to the default item for codes that were not
		// loaded.
		try
		{
			String jsonString = getDataFromAssetFile();

			Gson gson = new Gson();
			EUM eum = gson.fromJson(jsonString, EUM.class);

			ErrorCodeItem[] array = convertToErrorCode(eum.getErrorMessages().getErrorMessage());
			ErrorCodeItem[] sMBArray = convertToErrorCode(eum.getSmbErrorMessages().getErrorMessage());

			// When a code repeats, the last entry wins, since put replaces the earlier value.
			for (ErrorCodeItem eci : array)
				errorCodeMap.put(eci.getError_code_id(), eci);

			for (ErrorCodeItem eci : sMBArray)
				sMBErrorCodeMap.put(eci.getError_code_id(), eci);
		}
		catch(Exception e)
		{
			MsvLog.e(TAG, e);
		}
	}

	/**
	 * Reads eum data
	 *
	 * @return the eum json
	 */
	private String getDataFromAssetFile()
	{
		// Returns null when the asset cannot be opened or read; parsing that null then fails in
		// populateErrorCodes and is logged there.
		AssetManager am = FiosTVApplication.getInstance().getAssets();

		String json = null;

		try
		{
			InputStream is = am.open(EUMJSON);

			// The whole asset is read into one buffer sized from available() and decoded with the
			// platform default charset.
			int size = is.available();
			byte[] buffer = new byte[size];

			is.read(buffer);
			is.close();

			json = new String(buffer);

		}
		catch (IOException ex)
		{
			MsvLog.d("FiosTV", ex.getMessage());
		}

		return json;
	}

	/**
	 * Converts error message to error code
	 *
	 * @return ErrorCodeItem[]
	 */
	private ErrorCodeItem[] convertToErrorCode(List<ErrorMessage> list)
	{
		List<ErrorCodeItem> errorList = new ArrayList<>();

		// Each message becomes an item holding its code, title and text, kept in source order.
		for(ErrorMessage emeum : list)
			errorList.add(new ErrorCodeItem(
					emeum.getEumAttributes().getErrorCode(),
					emeum.getErrorTitle(),
					emeum.getErrorMessage())
			);

		return errorList.toArray(new ErrorCodeItem[errorList.size()]);
	}
}
