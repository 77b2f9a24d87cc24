/*
 * Loads the bundled top-level menu JSON from assets, parses its "Options" object into a MenuList
 * and rewrites the filter-option tables from it. execute reads and parses the asset on the calling
 * thread, and ParseJsonTask reports back through onParseSuccess, which starts DataUpdateTask. That
 * task clears four tables, then splits each of six menu sections into filter, star-rating,
 * MPAA-rating and sort lists and inserts them. The listener hears of success only from
 * onPostExecute, after the inserts have run.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.data.MenuList;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.database.MSVDatabase;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFilterMenuListCmd extends Command implements JSONParsingListener{

	/**
	 * This is the key of the JSON object that both the asset path and the response listener unwrap
	 * before parsing.
	 */
	protected static final String TOP_ELEMENT = "Options";
	/**
	 * Assigned in execute; saveFiletrMenuData and DataUpdateTask both write through it, so they
	 * rely on execute having run first.
	 */
	private MSVDatabaseAccessLayer dbAccess = null;
	private AssetManager mAssetManager;
	private final String TAG = GetFilterMenuListCmd.class.getSimpleName();
    private static final String TOP_LEVEL_MENU_JSON = "TopLevelMenu.json";

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String result) {
			try {

				// A body without an "Options" object throws JSONException, which is logged and
				// reported to the listener as an error.
				JSONObject jsonObject = new JSONObject(result)
						.getJSONObject(TOP_ELEMENT);
				new ParseJsonTask(MenuList.class, GetFilterMenuListCmd.this)
						.execute(jsonObject.toString());
			} catch (JSONException e) {
				MsvLog.d(TAG, e.getMessage());
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception ex) {
			MsvLog.e(TAG, ex.getMessage());
			notifyError(ex);
		}
	};

	public GetFilterMenuListCmd(Context context, CommandListener listener) {
		super(listener);
		mAssetManager = this.context.getAssets();
	}

	@Override
	public void execute() {
		dbAccess = MSVDatabaseAccessLayer.getInstance();
		// A missing or malformed "Options" object in the asset is only logged here, so the
		// listener gets neither success nor error in that case.
		try {
			addDataToDatabase();
		} catch (JSONException e) {
			MsvLog.e(TAG, e);
		}
	}

	private void addDataToDatabase() throws JSONException {
		String responseString = getDataFromAssetFile();
		// If the asset could not be read the string is null, so nothing is parsed and execute
		// returns without notifying anyone.
		if (!TextUtils.isEmpty(responseString)) {
			JSONObject jsonObject = new JSONObject(responseString).getJSONObject(
					TOP_ELEMENT);
			new ParseJsonTask(MenuList.class, this).execute(jsonObject
					.toString());
		}
	}

	private String getDataFromAssetFile() {
		String responseString = null;
		try {
			InputStream topLevelMenuFile = mAssetManager.open(TOP_LEVEL_MENU_JSON);
			// The buffer is sized from available() and filled with a single read call, and new
			// String decodes the bytes with the platform default charset.
			byte[] buffer = new byte[topLevelMenuFile.available()];
			topLevelMenuFile.read(buffer);
			topLevelMenuFile.close();
			responseString = new String(buffer);
		} catch (IOException e) {
			MsvLog.d(TAG, e.getMessage());
		}

		return responseString;
	}

	@Override
	public void onParseSuccess(Object result) {
			// The parsed MenuList goes to the task as its only parameter. If it is null, the task
			// writes nothing but still ends in success.
			new DataUpdateTask().execute(result);

    }

	@Override
	public void onParseError(Object result, FiOSServiceException e) {
		MsvLog.e(TAG, e.getMessage());
		// Passes the parse exception on to the listener.
		notifyError(e);
	}

	/**
	 * Saves filter menu data into database.
	 */
	private void saveFiletrMenuData(List<FilterMenuItemData> filterMenuData,
			Map<String, String> menuIdentifier) {
		// An item whose id matches "VIEW" contributes its children. A child with non-empty
		// children of its own is a group: if its id matches "STARRATING" or "MPAARATING", its
		// children become that list, while a leaf child goes to the filter list. Every child of
		// the item matching "SORT" goes to the sort list. For example, FMFLT with children [A,
		// FMSTR{x,y}] yields filter [A] and star [x,y].
		List<FilterMenuItemData> filter_list = new ArrayList<FilterMenuItemData>();
		List<FilterMenuItemData> sort_list = new ArrayList<FilterMenuItemData>();
		List<FilterMenuItemData> star_list = new ArrayList<FilterMenuItemData>();
		List<FilterMenuItemData> mpa_list = new ArrayList<FilterMenuItemData>();

		for (int index = 0; index < filterMenuData.size(); index++) {

			if (filterMenuData.get(index).getId()
					.equals(menuIdentifier.get("VIEW"))
					&& filterMenuData.get(index).getSubMenuItem() != null) {

				for (int inex = 0; inex < filterMenuData.get(index)
						.getSubMenuItem().size(); inex++) {

					if (filterMenuData.get(index).getSubMenuItem().get(inex)
							.getSubMenuItem() != null
							&& filterMenuData.get(index).getSubMenuItem()
									.get(inex).getSubMenuItem().size() > 0) {

						if (filterMenuData.get(index).getSubMenuItem()
								.get(inex).getId()
								.equals(menuIdentifier.get("STARRATING"))) {
							// This assignment replaces the list rather than appending to it, so if
							// two groups match, the later one wins.
							star_list = filterMenuData.get(index)
									.getSubMenuItem().get(inex).getSubMenuItem();
						}

						if (filterMenuData.get(index).getSubMenuItem()
								.get(inex).getId()
								.equals(menuIdentifier.get("MPAARATING"))) {
							mpa_list = filterMenuData.get(index)
									.getSubMenuItem().get(inex).getSubMenuItem();
						}

					} else {
						filter_list.add(filterMenuData.get(index)
								.getSubMenuItem().get(inex));
					}

				}
			}

			if (filterMenuData.get(index).getId()
					.equals(menuIdentifier.get("SORT"))
					&& filterMenuData.get(index).getSubMenuItem() != null) {

				for (int inex = 0; inex < filterMenuData.get(index)
						.getSubMenuItem().size(); inex++) {
					sort_list.add(filterMenuData.get(index).getSubMenuItem()
							.get(inex));

				}

			}

		}
		// 18: filter, 20: star rating, 21: MPAA rating, 19: sort
		dbAccess.insertFilterOptions(18,
				menuIdentifier.get("MENUID"), new ArrayList<FilterMenuItemData>(filter_list));
		// Each list is copied into a new ArrayList before insertion, and all four inserts carry
		// the same MENUID. An empty list is still passed.
		dbAccess.insertFilterOptions(
				20,
				menuIdentifier.get("MENUID"), new ArrayList<FilterMenuItemData>(star_list));
		dbAccess.insertFilterOptions(21,
				menuIdentifier.get("MENUID"), new ArrayList<FilterMenuItemData>(mpa_list));
		dbAccess.insertFilterOptions(19,
				menuIdentifier.get("MENUID"), new ArrayList<FilterMenuItemData>(sort_list));
	}

	/**
	 * doInBackground runs off the main thread. Any exception anywhere in the sequence is caught
	 * and only logged, which stops the remaining sections from being saved.
	 */
	private class DataUpdateTask extends AsyncTask<Object, Void, Void> {
		@Override
		public Void doInBackground(Object... params) {
			/**
			 * Storing FilterMenuItem data to database
			 */
			try {
				if(null != params[0]) {
					Map<String, String> filterMenuIds = new HashMap<String, String>();
					// The tables are cleared once before any section is saved. Rows from all six
					// sections then go into these four tables, each insert carrying its own
					// section's MENUID.
					dbAccess.cleanTable(MSVDatabase.getTableName(18));
					dbAccess.cleanTable(MSVDatabase
							.getTableName(20));
					dbAccess.cleanTable(MSVDatabase
							.getTableName(21));
					dbAccess.cleanTable(MSVDatabase.getTableName(19));

					List<FilterMenuItemData> list_filter = ((MenuList) params[0]).getMenuItemFM();


					// The keys are the fixed lookup names that saveFiletrMenuData reads, and the
					// values are the ids this section's items must carry in the asset.
					filterMenuIds.put("MENUID", "MenuItemFM");
					filterMenuIds.put("VIEW", "FMFLT");
					filterMenuIds.put("STARRATING", "FMSTR");
					filterMenuIds.put("MPAARATING", "FMMPA");
					filterMenuIds.put("SORT", "FMSRT");

					saveFiletrMenuData(list_filter, filterMenuIds);
					// The map is reused and cleared between sections so no id from one section
					// leaks into the next; each block refills all five keys.
					filterMenuIds.clear();

					list_filter = ((MenuList) params[0]).getMenuItemFTV();

					filterMenuIds.put("MENUID", "MenuItemFTV");
					filterMenuIds.put("VIEW", "FTVFLT");
					filterMenuIds.put("STARRATING", "FTVSTR");
					filterMenuIds.put("MPAARATING", "FTVMPA");
					filterMenuIds.put("SORT", "FETSRT");

					saveFiletrMenuData(list_filter, filterMenuIds);
					filterMenuIds.clear();
					list_filter = ((MenuList) params[0]).getMenuItemODM();

					filterMenuIds.put("MENUID", "MenuItemODM");
					filterMenuIds.put("VIEW", "ODMFLT");
					filterMenuIds.put("STARRATING", "ODMSTR");
					filterMenuIds.put("MPAARATING", "ODMMPA");
					filterMenuIds.put("SORT", "ODMSRT");

					saveFiletrMenuData(list_filter, filterMenuIds);
					filterMenuIds.clear();

					list_filter = ((MenuList) params[0]).getMenuItemODTV();
					filterMenuIds.put("MENUID", "MenuItemODTV");
					filterMenuIds.put("VIEW", "ODTVFLT");
					filterMenuIds.put("STARRATING", "ODTVSTR");
					filterMenuIds.put("MPAARATING", "ODTVMPA");
					filterMenuIds.put("SORT", "ODTVSRT");

					saveFiletrMenuData(list_filter, filterMenuIds);
					filterMenuIds.clear();

					list_filter = ((MenuList) params[0]).getMenuItemNTWM();

					filterMenuIds.put("MENUID", "MenuItemNTWM");
					filterMenuIds.put("VIEW", "NTWMFLT");
					filterMenuIds.put("STARRATING", "NTWMSTR");
					filterMenuIds.put("MPAARATING", "NTWMMPA");
					filterMenuIds.put("SORT", "NTWMSRT");

					saveFiletrMenuData(list_filter, filterMenuIds);
					filterMenuIds.clear();

					list_filter = ((MenuList) params[0]).getMenuItemNTWTV();

					filterMenuIds.put("MENUID", "MenuItemNTWTV");
					filterMenuIds.put("VIEW", "NTWTVFLT");
					filterMenuIds.put("STARRATING", "NTWTVSTR");
					filterMenuIds.put("MPAARATING", "NTWTVMPA");
					filterMenuIds.put("SORT", "NTWTVSRT");

					saveFiletrMenuData(list_filter, filterMenuIds);}
			} catch (Exception e) {
				MsvLog.e(TAG, e.toString());
			}

			return null;
		}

		/**
		 * This runs on the main thread after doInBackground returns, including when it caught an
		 * exception or params[0] was null.
		 */
		@Override
		protected void onPostExecute(Void result) {
			notifySuccess();
		}

	}

}
