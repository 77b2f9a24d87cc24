/*
 * Builds the main menu from the bundled MainMenu.json asset and saves it to the database. execute
 * reads and parses on an RxJava io thread and delivers the result on the main thread to a
 * CommandDisposableObserver wrapping this command. parseResponseFromJson reads the "Categories"
 * object with Gson, drops the first entry when no set-top boxes are known, drops entries the
 * feature configuration disables, then saves what remains.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.res.AssetManager;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.data.MenuList;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.util.CommandDisposableObserver;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMainMenuListCmd extends Command {
	private AssetManager assetManager;
	private MSVDatabaseAccessLayer dbAccess = null;
	String response;

	public GetMainMenuListCmd(CommandListener context) {
		super(context);
		dbAccess = MSVDatabaseAccessLayer.getInstance();

	}

	@Override
	public void execute() {

		// Exceptions thrown in call, such as an IOException from the asset or a
		// FiOSServiceException from parsing, reach the observer's onError instead of the true
		// value.
		Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				response = getResponseFromAssets();
                parseResponseFromJson(response);
				return true;
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new CommandDisposableObserver<Boolean>(this));
	}

	private void parseResponseFromJson(String response) throws FiOSServiceException {

		try {
			JSONObject obj = new JSONObject(response).getJSONObject("Categories");
			Gson gson = new Gson();
			List<MenuItemsExpandableData> menuItemList = gson.fromJson(obj.toString(), MenuList.class).getMenuItem();
			/*
			If the list of STBs is empty, remove the streaming source from the main menu
			 */
			List<?> stbList = StreamPortal.getInstance().getSetTopBoxes();
			if (stbList == null || stbList.size() == 0) {
				MsvLog.v("MainMenuList Parse", "REMOVE THE streaming source row from main menu " + stbList);
				menuItemList.remove(0);//assuming Streaming Source as 0 th index
			}
			// Disabled ids are collected first and removed in a second pass so positions do not
			// shift while the first loop walks the list. Each id removes only its first matching
			// entry: with items [a,b,c] and b disabled, the second pass removes index 1 and leaves
			// [a,c].
			List<String> disableMenuItem = new ArrayList<String>();
			for (int i = 0; i < menuItemList.size(); i++) {
				if (Session.getFeatureConfiguration().isMenuEnabled(menuItemList.get(i).getId()) == false)
					disableMenuItem.add(menuItemList.get(i).getId());
			}

			for (String id : disableMenuItem) {

				for (int i = 0; i < menuItemList.size(); i++) {
					if (id.equals(menuItemList.get(i).getId())) {
						menuItemList.remove(i);
						break;
					}
				}


			}
			// The cast needs Gson to have built an ArrayList, which is Gson's default for List
			// fields.
			dbAccess.saveMainMenuData((ArrayList<MenuItemsExpandableData>) menuItemList);
		} catch (JSONException e) {
			MsvLog.d("FiosTV", e.getMessage());
			// JSON errors are wrapped as a PARSING_ERROR FiOSServiceException, which reaches the
			// observer as an error.
			throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, e);
		}
	}

	private String getResponseFromAssets() throws IOException {
        assetManager = context.getAssets();
        InputStream inputStream = assetManager.open("MainMenu.json");
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer);
    }

}
