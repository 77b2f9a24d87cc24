/*
 * Turns a thumbnail JSON response into a map from service id to a list of thumbnail URIs.
 * populateThumbs reads the ThumbnailInfoByServiceId array only when StatusCode is 0, and
 * extractThumbsURI splits each pipe-separated thumbnail string.
 */
package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTVThumbsJSONParser {

	private static final String TAG = "LiveTVThumbsJSONParser";
	private static final String STATUSCODE = "StatusCode";
	private static final String THUMB_INFO_SID = "ThumbnailInfoByServiceId";
	private static final String THUMB_LIST = "ThumbnailLists";
	private static final String FIOS_SID = "fiosServiceId";

	private String m_parseString = null;
	/**
	 * Filled by populateThumbs and returned directly, so repeated calls add to the same map.
	 */
	private HashMap<String, List<String>> map = null;

	public LiveTVThumbsJSONParser(String parseString) {
		m_parseString = parseString;
		map = new HashMap<String, List<String>>();
	}

	/**
	 * Any JSON error, such as a missing key, is logged and stops the loop. Entries added before
	 * the error stay in the returned map, which is never null. A duplicate service id replaces the
	 * earlier entry.
	 */
	public HashMap<String, List<String>> populateThumbs() {
		try {
			JSONObject jsonObject = new JSONObject(m_parseString);
			if (jsonObject.getInt(STATUSCODE) == 0) {
				JSONArray ja = jsonObject.getJSONArray(THUMB_INFO_SID);
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonSubObject = ja.getJSONObject(i);
						if (jsonSubObject != null) {
							map.put(jsonSubObject.getString(FIOS_SID),
									extractThumbsURI(jsonSubObject
											.getString(THUMB_LIST)));
						}

					}
				}
			}
		} catch (JSONException e) {
			MsvLog.d(TAG, "Error parsing thumbs list: " + e);
		}

		catch (Exception e) {
			MsvLog.d(TAG, "Error parsing thumbs list: " + e);

		}
		return map;
	}

	private List<String> extractThumbsURI(String thumbList) {
		List<String> strList = new ArrayList<String>();
		try {
			// Example: a|b|c gives [a, b, c], and the trailing pipe in a| gives [a]. Splitting
			// stops when the remainder starts with a pipe, so a remainder of |b is added whole.
			while (thumbList.indexOf("|") > 0) {
				strList.add(thumbList
						.substring(0, thumbList.indexOf("|")));
				thumbList = thumbList.substring(thumbList.indexOf("|") + 1);
			}
			if (thumbList.length() > 0 && !thumbList.equals("")) {
				strList.add(thumbList);
			}
		} catch (Exception e) {
			MsvLog.d(TAG, "Error Extracting thumbs list: " + e);
		}

		return strList;
	}

}
