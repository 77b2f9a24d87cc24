/*
 * Builds the main menu from a bundled MainMenu.json asset and stores it in the local database.
 * load reads the asset, and parseResponseFromJson maps its Categories object to a MenuList with
 * Gson. It then drops the first row when the stream portal reports no set-top boxes, drops each
 * row whose id the feature configuration disables, and saves what is left. Both collaborators come
 * in through the constructor and are only read.
 */
package com.jalrotor.tve.connectivity.startup;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.data.MenuList;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.FeatureConfiguration;
import com.jalrotor.tve.global.session.StreamPortal;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prepares menu list.
 */
public class MainMenuListLoader {

	private final StreamPortal streamPortal;
	private final FeatureConfiguration featureConfiguration;

	public MainMenuListLoader(StreamPortal streamPortal, FeatureConfiguration featureConfiguration) {
		this.streamPortal = streamPortal;
		this.featureConfiguration = featureConfiguration;
	}

	public void load() throws FiOSServiceException {
       String mainMenuListJsonString = null;
       try {
			// A failure to read the asset becomes a general error; JSON problems become parsing
			// errors in the parse step.
			mainMenuListJsonString = getResponseFromAssets();
		} catch (IOException e) {
			throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e);
		}
       parseResponseFromJson(mainMenuListJsonString);
    }

	private void parseResponseFromJson(String mainMenuListStr) throws FiOSServiceException {
		try {
			JSONObject responseJson = new JSONObject(mainMenuListStr);

			JSONObject categories = responseJson.getJSONObject("Categories");

			MenuList menuListObj = new Gson().fromJson(categories.toString(), MenuList.class);
			List<MenuItemsExpandableData> menuItemListValues = menuListObj.getMenuItem();
			
			
			List<?> mSetTopArray = streamPortal.getSetTopBoxes();
	
	    	// With no set-top boxes the item at index 0 is removed, so the asset must list the
	    	// streaming source first and the list must not be empty.
	    	if(mSetTopArray == null || mSetTopArray.size() == 0)
	    	{
	    		MsvLog.v("MainMenuList Parse", "REMOVE THE streaming source row from main menu " + mSetTopArray);
				menuItemListValues.remove(0);
			}
	    	
	    	// Disabled ids are collected first and removed in a second pass, so no removal shifts
	    	// indices inside the scanning loop.
	    	List<String> menuIdsExclude = new ArrayList<String>();
			for(int i = 0; i < menuItemListValues.size(); i++) {
				if(!featureConfiguration.isMenuEnabled(menuItemListValues.get(i).getId())){
					menuIdsExclude.add(menuItemListValues.get(i).getId());
				} 
			}
		
			// Each pass removes only the first item with that id. For example, two items sharing a
			// disabled id add that id twice, so both are removed.
			for(String escludeId : menuIdsExclude){
				for(int i = 0; i < menuItemListValues.size(); i++) {
					if(escludeId.equals(menuItemListValues.get(i).getId())){
						menuItemListValues.remove(i);
						break;
					}
				}			
			}
			
			MSVDatabaseAccessLayer databaseAccess;
			databaseAccess = MSVDatabaseAccessLayer.getInstance();
			// The cast needs the list to be an ArrayList, which is what Gson builds by default for
			// a List field.
			databaseAccess.saveMainMenuData((ArrayList<MenuItemsExpandableData>) menuItemListValues);
		} catch (JSONException e) {
			MsvLog.d("FiosTV", e.getMessage());
			throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, e);
		}
	}
	
	private String getResponseFromAssets() throws IOException {
		String json = null;
		
		InputStream is = FiosTVApplication.getAppContext().getAssets().open("MainMenu.json");
		// available() is taken as the whole asset length and a single read fills the buffer; the
		// bytes are then decoded with the platform default charset.
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();

		json = new String(buffer);
		      
		return json;
	}
}
