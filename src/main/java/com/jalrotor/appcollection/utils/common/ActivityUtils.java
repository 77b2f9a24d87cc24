/*
 * Launches screens by building ACTION_VIEW intents whose URI is a fixed movie, TV episode or TV
 * series prefix followed by the asset id, plus extras the details screen reads.
 * getIntentForAssetDetails builds the intent, and both launchDetailsPage overloads add their own
 * extras before starting it. Other helpers open the downloaded-data screen as the root of a new
 * task, show the header logo only on tablets, report the home-network state from the session and
 * map three-letter call signs to channel names. The static mContext and channelNameMap are shared
 * by all callers.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalrotor.appcollection.ui.activity.DownloadedDataActivity;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.session.Session;

import java.util.HashMap;

public class ActivityUtils {

    /**
     * Holds the context from the latest call to launchAssetDetails or updateHeaderImage; each call
     * replaces it.
     */
    private static Context mContext = null;
    /**
     * Stays null until the first getChannelName call builds it.
     */
    private static HashMap<String, String> channelNameMap;

    /**
     * The asset id is appended as is, so assetId "123" gives mMovieAppUrl + "123".
     */
    private static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";
    private static final String mTvEpisodeAppUrl = "app://com.jalrotor.appcollection.mm/tvepisodedetails/";
    private static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";

    /**
     * A null context does nothing.
     */
    public static void launchDownloadedDataActivity(Context context){
    	if(context != null) {
            Intent intent = new Intent(context, DownloadedDataActivity.class);
            // setFlags first replaces any flags, then CLEAR_TASK with NEW_TASK clears the existing
            // task so this activity starts as its root; NEW_TASK also allows starting from a
            // context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);    		
    	}   	
    }
    /**
     * Launches the details activity. If any of the context, contentType or asset id is null
     * it just returns.
     * @param context   current activity reference
     * @param contentType content type of the asset
     * @param assetId actual asset id
     * @param isTvEpisode episode or series. It is applicable only for tv series views
     */
    public static void launchAssetDetails(Context context, String contentType,
                                          String assetId,boolean isTvEpisode,boolean isODSearch){
        mContext = context;
        if((mContext == null || contentType == null || assetId == null )){
            return;
        }
        Intent intent = null;
        // Only "TVS", in any case, counts as TV here; unlike getIntentForAssetDetails, "TVSHOW"
        // falls through to the movie URI.
        if(contentType.equalsIgnoreCase("TVS")){
            if(isTvEpisode) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mTvEpisodeAppUrl + assetId));
            } else {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mTvSeriesAppUrl + assetId));
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mMovieAppUrl + assetId));
        }
        // These extra keys match the ones set in getIntentForAssetDetails, so both launch paths
        // look the same to the details screen.
        intent.putExtra("self_app", true);
        intent.putExtra("content type", contentType);
        intent.putExtra("isODsearch",isODSearch);
        mContext.startActivity(intent);
    }

    /**
     * Has no null checks on the ids: a null contentType selects the movie branch because
     * "TVS".equalsIgnoreCase(null) is false, and a null assetId is appended as the text "null".
     * Only the series branch adds seriesid. For contentType "tvshow" with isTvEpisode false, the
     * URI is mTvSeriesAppUrl + assetId with pid, paid, seriesid, brnd and content type as extras.
     */
    public static Intent getIntentForAssetDetails(String contentType,String assetId, boolean isTvEpisode,String providerId,String packageId,String seriesId,String brand){
        Intent intent = null;

        if (brand == null) {
            brand = "";
        }

        if ("TVS".equalsIgnoreCase(contentType) || "TVSHOW".equalsIgnoreCase(contentType)) {
            if (isTvEpisode) {
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mTvEpisodeAppUrl + assetId));
                intent.putExtra("self_app", true);
                intent.putExtra("pid", providerId);
                intent.putExtra("paid", packageId);
                intent.putExtra("brnd", brand);
                intent.putExtra("content type", contentType);
            } else {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mTvSeriesAppUrl + assetId));
                intent.putExtra("self_app", true);
                intent.putExtra("pid", providerId);
                intent.putExtra("paid", packageId);
                intent.putExtra("seriesid", seriesId);
                intent.putExtra("brnd", brand);
                intent.putExtra("content type", contentType);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMovieAppUrl + assetId));
            intent.putExtra("self_app", true);
            intent.putExtra("pid", providerId);
            intent.putExtra("paid", packageId);
            intent.putExtra("brnd", brand);
            intent.putExtra("content type", contentType);
        }

        return intent;
    }
    /**
     * The context must be non-null because startActivity is called on it directly.
     */
    public static void launchDetailsPage(Context context, String contentType,String assetId, boolean isTvEpisode,String providerId,String packageId,String seriesId,String brand, boolean isODSearch) {
        Intent intent = getIntentForAssetDetails(contentType,assetId,isTvEpisode,providerId,packageId,seriesId,brand);
        intent.putExtra("isODsearch",isODSearch);
        context.startActivity(intent);
    }

    /**
     * Also adds the rating, and for episodes adds the episode name under two keys plus seriesid,
     * which the episode branch of getIntentForAssetDetails leaves out.
     */
    public static void launchDetailsPage(Context context, String contentType, String assetId, boolean isTvEpisode, String providerId, String packageId, String seriesId, String brand, boolean isODSearch, String episodeName, double userRating) {
        Intent intent = getIntentForAssetDetails(contentType,assetId,isTvEpisode,providerId,packageId,seriesId,brand);
        intent.putExtra("isODsearch",isODSearch);
        intent.putExtra("user rating", userRating);
        if (isTvEpisode) {
            intent.putExtra("episode_title", episodeName);
            intent.putExtra("title of content", episodeName);
            intent.putExtra("seriesid", seriesId);
        }
        context.startActivity(intent);
    }

    /**
     * Checks whether the current client is in home network or not
     * @return true if the device is in the home network
     */
    public static boolean isInHomeNetwork(){
        // Returns exactly isDeviceInHome of the session activation; the ternary adds nothing.
        return Session.getActivation().isDeviceInHome() ? true : false;
    }

    /**
     * Helper method to manage the header logo.
     */
    public static void updateHeaderImage(TextView headerLogo,Context context){
        try{
            mContext = context;
            // The logo is shown on tablets and removed from layout on other devices. Any
            // exception, such as a NullPointerException from a null headerLogo, is logged and
            // swallowed.
            if(AppUtils.isTabletDevice(mContext)){
                headerLogo.setVisibility(View.VISIBLE);
            }else{
                headerLogo.setVisibility(View.GONE);
            }
        }catch (Exception e){
            MsvLog.e("FiOS",e);
        }
    }
    /**
     * Builds the map on first use; an unknown call sign returns null.
     */
    public static String getChannelName(String callSignName){
        if (channelNameMap != null) {
            return channelNameMap.get(callSignName);
        } else {
            initializeChannelMap();
            return channelNameMap.get(callSignName);
        }
    }
    /**
     * Only getChannelName calls this, and only while the map is null, so the map is built once per
     * process unless it is cleared.
     */
    private static void initializeChannelMap(){
		// initialize only once
    	MsvLog.d("ActivityUtils", "Creating channel map");
    	channelNameMap = new HashMap<String, String>();
		channelNameMap.put("ADS", "Adult Swim");
		channelNameMap.put("AMC", "AMC");
		channelNameMap.put("AXS", "AXS.tv");
		channelNameMap.put("BBA", "BBC America");
		channelNameMap.put("BBW", "BBC World");
		channelNameMap.put("CTN", "Cartoon Network");
		channelNameMap.put("CIN", "Cinemax");
		channelNameMap.put("COO", "Cooking Channel");
		channelNameMap.put("DIY", "DIY");
		channelNameMap.put("ENC", "Encore");
		channelNameMap.put("EPX", "EPIX");
		channelNameMap.put("FOO", "Food Network");
		channelNameMap.put("GAI", "GaiamTV");
		channelNameMap.put("GAL", "Galavision");
		channelNameMap.put("HAL", "Hallmark Channel");
		channelNameMap.put("HBO", "HBO");
		channelNameMap.put("HGT", "HGTV");
		channelNameMap.put("IFC", "IFC");
		channelNameMap.put("SHO", "Showtime");
		channelNameMap.put("SMC", "Sony Movie Channel");
		channelNameMap.put("STA", "Starz");
		channelNameMap.put("SUN", "Sundance TV");
		channelNameMap.put("TBS", "TBS");
		channelNameMap.put("TNT", "TNT");
		channelNameMap.put("TRA", "Travel Channel");
		channelNameMap.put("TTV", "truTV");
		channelNameMap.put("TVG", "TV Guide");
		channelNameMap.put("UNM", "Unimas");
		channelNameMap.put("UNI", "Univsion");
		channelNameMap.put("UND", "Univsion Deportes");
		channelNameMap.put("VIE", "ViewNow");
		channelNameMap.put("WET", "WEtv");
		channelNameMap.put("FXV", "On Demand");
	}
}
