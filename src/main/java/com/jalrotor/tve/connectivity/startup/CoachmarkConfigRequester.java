/*
 * Fetches the coachmark JSON from a URL in the session config and turns its root object into a
 * CoachmarksInfo (image base name, count, base URL, version) and a FeatureConfiguration (feature
 * flags and prompt) for the current account's region. The Regions entries are scanned once. The
 * entry whose RegionID equals the account's trimmed region id supplies the values when it has a
 * non-negative CoachmarkVersion; otherwise the "default" entry does. getConfiguration turns the
 * download into a true/false result, getConfigurationSingle defers it into an RxJava Single, and
 * update runs it on the io scheduler and clears the logout-required flag on the main thread after
 * success. The shared instance exists only once newInstance has run, and reset swaps in new empty
 * objects.
 */
package com.jalrotor.tve.connectivity.startup;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.CoachmarksInfo;
import com.jalrotor.tve.global.session.FeatureConfiguration;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.SessionComponent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download and manage coachmark configurations.
 */
public class CoachmarkConfigRequester extends BaseRequester implements SessionComponent {

    public static final String TAG = "com.jalrotor.tve.connectivity.startup.CoachmarkConfigRequester";
	private static CoachmarkConfigRequester instance;

    private CoachmarksInfo coachmarksInfo;
    private FeatureConfiguration featureConfiguration;

	private CoachmarkConfigRequester() {}

	/**
	 * Nothing runs until something subscribes; the callable then does the blocking download on the
	 * subscribing scheduler.
	 */
	public Single<Boolean> getConfigurationSingle() {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return getConfiguration();
            }
        });
    }

    /**
     * Only a service exception, which includes parse failures, maps to false; any other runtime
     * exception propagates to the caller.
     */
    public Boolean getConfiguration() {
	    try {
            downloadCoachMarConfig();
        } catch (FiOSServiceException e) {
            MsvLog.e(TAG, e);
            return false;
        }
        return true;
    }

    public CoachmarksInfo getCoachmarksInfo() {
        return coachmarksInfo;
    }

    public FeatureConfiguration getFeatureConfiguration() {
        return featureConfiguration;
    }

    private void downloadCoachMarConfig() throws FiOSServiceException {
        String endpoint = Session.getConfigProperties().getCoachmarkConfigUrl();
        String responseStr = get(HttpUrl.parse(endpoint));
        JSONObject jsonObject;
        try {
            JSONObject objResponse = new JSONObject(responseStr);
            // Only the root object is passed on; a reply without it becomes a parsing error.
            jsonObject = objResponse.getJSONObject("root");
        } catch (JSONException e) {
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, e);
        }

        saveDataIntoPreferences(jsonObject);
    }

	/*Method to parse JSONObject*/
	public  void saveDataIntoPreferences(JSONObject jsonObject) throws FiOSServiceException {

		try {
		    // New objects are created before parsing starts, so a failure partway through leaves
		    // the getters returning new objects with only some fields set.
		    coachmarksInfo = CoachmarksInfo.newInstance();
		    featureConfiguration = FeatureConfiguration.newInstance();

			List<String> coachmarkImageNames = new ArrayList<String>();
			
			// "android/" is always appended here, then either the region id or "default/" is added
			// below. For example, a base "B/" and region "12" give "B/android/12/".
			String baseUrl = jsonObject.getString("COACHMARK_IMAGE_BASEURL") 
					                       + "android/";
			
			String imageNameBase = jsonObject.getString("COACHMARK_IMAGE_NAME_BASE");
			
			String regionId = Session.getAccount().getActivation().getRegionId();
			
			// A blank or whitespace-only region id is treated as no region, so only the default
			// entry can apply.
			if(regionId != null ){
				regionId = regionId.trim();
				if("".equals(regionId)) regionId = null;
			}
					
			coachmarksInfo.getPreviousVersion();

			//
			// Initialize the fields to their default
			//
			int defaultImageCount = 0;
			
			int currentRegionImageCount = 0;

			int currentCoachmarkVer = -1;
			int regionCoachmarkVer = -1;
			int defCoachmarkVer = -1;
			
			boolean currentvodEnabled = true;
			boolean currentdvrEnabled = true;
			boolean currentooMessageEnabled = true;
			boolean currentRegionActivationPromptEnabled = false;
			boolean currentSearchEnabled = true;
			boolean currentRemoteEnabled = true;
			boolean currentUvEnabled = true;
			String   currentprompt = "";
			
			boolean defaultvodEnabled = true;
			boolean defaultdvrEnabled = true;
			boolean defaultooMessageEnabled = true;
			boolean defaultActivationPromptEnabled = false;
			boolean defaultSearchEnabled= true;
			boolean defaultRemoteEnabled = true;
			boolean defaultUvEnabled = true;
			String   defaultprompt = "";

			// go through the Regions section for this user.
			JSONArray regionsJson = jsonObject.optJSONArray("Regions");
			// When Regions is absent none of the code below runs, so neither object gets any
			// values from this reply.
			if(regionsJson !=null) {
 				for(int i=0; i < regionsJson.length(); i++) {
 					JSONObject objRegion = regionsJson.getJSONObject(i);
 					String 	regionResponeStr = objRegion.optString("RegionID", null);    					
 					// Entries with a missing or blank RegionID are skipped.
 					if(regionResponeStr != null && !regionResponeStr.trim().equals("")) {
 						// The default test comes first, so a user whose region id is literally
 						// "default" takes this branch and gets the default values.
 						if ("default".equals(regionResponeStr)) {
 							// save region as default
 							defaultImageCount = objRegion.optInt("ImageCount", 0);
 							// A missing version reads as 0, not -1.
 							defCoachmarkVer = objRegion.optInt("CoachmarkVersion", 0);
 							defaultvodEnabled = (objRegion.optInt("ENABLE_VOD", 1) > 0);
 							defaultdvrEnabled = (objRegion.optInt("ENABLE_DVR", 1) > 0);
 							defaultooMessageEnabled = (objRegion.optInt("ENABLE_OOH_MSG", 1) > 0);
 							defaultActivationPromptEnabled = (objRegion.optInt("ENABLE_MODULAR_MESSAGE", 0) > 0);
 							defaultSearchEnabled = (objRegion.optInt("ENABLE_SEARCH", 1) > 0);
                  			defaultRemoteEnabled = (objRegion.optInt("ENABLE_REMOTE", 1) > 0);
                  			defaultUvEnabled = (objRegion.optInt("ENABLE_UV", 1) > 0);
							defaultprompt = objRegion.optString("PromptMessage");

 							// the version of the last matching entry is the one used
 							currentCoachmarkVer = defCoachmarkVer;

 						}else if(regionId != null && regionId.equals(regionResponeStr)) {
 							// found user's region - record it!
 							currentRegionImageCount = objRegion.optInt("ImageCount", 0);
 							// A missing version also reads as 0 here, so finding the region is
 							// enough to pass the > -1 check below unless the reply sends a
 							// negative version.
 							regionCoachmarkVer = objRegion.optInt("CoachmarkVersion", 0);
 							currentvodEnabled = (objRegion.optInt("ENABLE_VOD", 1) > 0);
 							currentdvrEnabled = (objRegion.optInt("ENABLE_DVR", 1) > 0);
 							currentooMessageEnabled = (objRegion.optInt("ENABLE_OOH_MSG", 1) > 0);
 							currentRegionActivationPromptEnabled = (objRegion.optInt("ENABLE_MODULAR_MESSAGE", 0) > 0);
 							currentSearchEnabled = (objRegion.optInt("ENABLE_SEARCH", 1) > 0);
 							currentRemoteEnabled = (objRegion.optInt("ENABLE_REMOTE", 1) > 0);
 							currentUvEnabled = (objRegion.optInt("ENABLE_UV", 1) > 0);
 							currentprompt = objRegion.optString("PromptMessage");
 							currentCoachmarkVer = regionCoachmarkVer;
 						}
 					}

 					} // end of for loop optJSONArray

				coachmarksInfo.setImageNameBase(imageNameBase);

				// The version stored is the one from whichever default or matching region entry
				// came last in the array, even when the other entry supplies the values below. For
				// example, a region entry with version 3 followed by the default entry with
				// version 5 stores 5 but uses the regional flags.
				coachmarksInfo.setCoachmarkVersion(currentCoachmarkVer);

				if((regionId != null ) && (regionCoachmarkVer > -1)) {
					// if region is valid and uses the coachmark then use all the regional values
					coachmarksInfo.setImageCount(currentRegionImageCount);
					coachmarksInfo.setBaseUrl(baseUrl + regionId+ "/");
					featureConfiguration.setVodEnabled(currentvodEnabled);
					featureConfiguration.setDvrEnabled(currentdvrEnabled);
					featureConfiguration.setOohMessageEnabled(currentooMessageEnabled);
					featureConfiguration.setActivationPromptEnabled(currentRegionActivationPromptEnabled);
					featureConfiguration.setSearchEnabled(currentSearchEnabled);
					featureConfiguration.setRemoteEnabled(currentRemoteEnabled);
					featureConfiguration.setUvEnabled(currentUvEnabled);
					featureConfiguration.setPrompt(currentprompt);

				} else {
					// otherwise fall back to the default region values
					coachmarksInfo.setImageCount(defaultImageCount);
					coachmarksInfo.setBaseUrl(baseUrl + "default/");
					featureConfiguration.setVodEnabled(defaultvodEnabled);
					featureConfiguration.setDvrEnabled(defaultdvrEnabled);
					featureConfiguration.setOohMessageEnabled(defaultooMessageEnabled);
					featureConfiguration.setActivationPromptEnabled(defaultActivationPromptEnabled);
					featureConfiguration.setSearchEnabled(defaultSearchEnabled);
					featureConfiguration.setRemoteEnabled(defaultRemoteEnabled);
					featureConfiguration.setUvEnabled(defaultUvEnabled);
					featureConfiguration.setPrompt(defaultprompt);

				} // end of checking of regional coach mark
			} // end of regionsJson null check
		} catch (Exception e) {
			MsvLog.e("FiosTV", e);
			// Every failure, including a missing COACHMARK_IMAGE_BASEURL or
			// COACHMARK_IMAGE_NAME_BASE key, is rethrown as a parsing error.
			throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, e);
		} 
	}  


    /**
     * The returned Disposable is dropped and onError does nothing, so a failed or false result
     * leaves the logout flag unchanged.
     */
    public void update() {
        getConfigurationSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSingleObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    if (value) {
                        // The field is read when the callback runs, so the flag is cleared on the
                        // FeatureConfiguration that the download has just built.
                        featureConfiguration.setLogoutRequired(false);
                    }
                }

                @Override
                public void onError(Throwable e) {}
            });
    }

    @Override
    public void reset() {
        coachmarksInfo = CoachmarksInfo.newInstance();
        featureConfiguration = FeatureConfiguration.newInstance();
    }

    /**
     * getInstance returns null until this has run; calling it again replaces the previous instance
     * and its parsed data.
     */
    public static void newInstance() {
		instance = new CoachmarkConfigRequester();
	}

	public static CoachmarkConfigRequester getInstance() {
		return instance;
	}
}
