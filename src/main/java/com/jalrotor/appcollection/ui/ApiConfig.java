/*
 * Central lookups for service endpoints, device and user identity, and feature switches read from
 * bootstrap properties. getUrlForDetails turns an integer request code into a URL by joining a
 * bootstrap base URL with a path from string resources, while the search-related codes use the
 * resource string alone. The feature checks each read one bootstrap flag through CommonUtils and
 * compare it to "1" ignoring case. All methods are static and read app-wide state through
 * FiosTVApplication and Session, so the application and session must be set up before they are
 * called.
 */
package com.jalrotor.appcollection.ui;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StoredCredentials;

public class ApiConfig {

    /**
     * Bootstrap property names; the two service keys hold the same names that getUrlForDetails
     * reads as literals.
     */
    public static final String ENABLE_VOD_DOWNLOAD = "ENABLE_VOD_DOWNLOAD";
    public static final String ENABLE_UV_LINKING = "ENABLE_UV_LINKING";
    public static final String IPG_PERSONINFO_SVC_KEY = "IPG_PERSONINFO_SVC";
    public static final String VOD_MOBILITY_KEY = "VOD_MOBILITY_SVC";

    /**
     * Request codes 0 to 14 accepted by getUrlForDetails; each must stay distinct, since duplicate
     * values could not both be switch case labels.
     */
    public static final int FILMOGRAPHY = 0;
    public static final int CAST_N_CREW_BY_PERSONID = 1;
    public static final int ALL_CAST_N_CREW_BY_PID_N_PAID = 2;
    public static final int GET_SEASON_INFORMATION = 3;
    public static final int GET_ASSET_DETAILS = 4;
    public static final int GET_EPISODE_LIST_FOR_SEASON = 5;
    public static final int GET_MY_LIBRARY_MY_BOOKMARK = 6;

    public static final int CAST_N_CREW_TV_LISTING = 7;
    public static final int GET_CAST_N_CREW_TV_LISTING = 8;
    public static final int GET_SEARCH_RECOMMEND_DATA = 9;
    public static final int GET_POPULAR_ONTV = 10;
    public static final int GET_POPULAT_OD = 11;
    public static final int GET_SERACH_SUGGESTION = 12;
    public static final int GET_SEARCH_DATA = 13;
    public static final int GET_RECENT_SEARCHES = 14;

    public static String getDeviceId(Context context) {
        return CommonUtils.getDeviceID(context);
    }

    public static String getDeviceType(Context context) {
        return FiosTVApplication.getAppInstance().getFiosEnvironment()
                .getHydraDeviceTypeVal();
    }

    /**
     * Prefers the account user id from the session; when that is null it falls back to the
     * decrypted stored user name.
     */
    public static String getUserID()
    {
        FiosTVApplication.GetMsvAppData();
        String userID = Session.getAccount().getUserId();

        if(userID == null) {
            DeviceIdentity.getId(FiosTVApplication.getAppContext());

            String fiosID = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);

            userID = fiosID;
        }

        return userID;

    }

    /**
     * Example: FILMOGRAPHY reads the VOD_MOBILITY_SVC base URL and appends the filmography path
     * resource. A code with no matching case leaves url null, so null is returned.
     */
    public static String getUrlForDetails(Context context, int type) {
        String url = null;
        String msvURL = "";
        switch (type) {
            case FILMOGRAPHY :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_filmography);
                break;

            case CAST_N_CREW_BY_PERSONID :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "IPG_PERSONINFO_SVC");
                url = msvURL+context.getString(R.string.url_personinfo);
                break;

            case ALL_CAST_N_CREW_BY_PID_N_PAID :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_all_cast_n_crew_pid_paid);
                break;

            case GET_SEASON_INFORMATION :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_get_tv_season_details_by_seriesid);
                break;

            case GET_ASSET_DETAILS :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_get_asset_details);
                break;

            case GET_EPISODE_LIST_FOR_SEASON :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_get_episode_list_season);
                break;

            case GET_MY_LIBRARY_MY_BOOKMARK :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_get_my_library_my_bookmark);
                break;

            case GET_CAST_N_CREW_TV_LISTING :
                msvURL = CommonUtils.getBootStrapPropertyValue(context, "IPG_EPG_MOBILITY_SVC");
                url = msvURL+context.getString(R.string.url_get_cast_and_crew);
                break;

            // The search and recommendation codes use an empty base, so the string resource must
            // hold the whole URL; GET_POPULAR_ONTV and GET_POPULAT_OD read the same resource as
            // this case.
            case GET_SEARCH_RECOMMEND_DATA :
                msvURL = "";
                url = msvURL+context.getString(R.string.url_search_recommendation_data);
                break;

            case GET_POPULAR_ONTV :
                msvURL = "";
                url = msvURL+context.getString(R.string.url_search_recommendation_data);
                break;

            case GET_POPULAT_OD :
                msvURL = "";
                url = msvURL+context.getString(R.string.url_search_recommendation_data);
                break;

            case GET_SERACH_SUGGESTION :
                msvURL = "";
                url = msvURL+context.getString(R.string.url_search_suggestion);
                break;

            case GET_SEARCH_DATA :
                msvURL = "";
                url = msvURL+context.getString(R.string.url_global_search);
                break;

            case GET_RECENT_SEARCHES :
                msvURL = "";
                url = msvURL+context.getString(R.string.url_get_saved_keywords);
                break;

        }
        return url;
    }

    /**
     * Prefixes the image host, adding the image-library folder only when the path does not already
     * contain it: "a.jpg" becomes base plus "ResourcesFiles/ImageLibrary/a.jpg", while
     * "ResourcesFiles/ImageLibrary/a.jpg" gets only the base. imageUrl must not be null, since
     * calling contains on it would throw.
     */
    public static String getUrlForImageLoading(String imageUrl)
    {
        String baseUrl = "http://imagecdn.example/";
        if(imageUrl.contains("ResourcesFiles/ImageLibrary"))
            return baseUrl+imageUrl;

        else
            return baseUrl+"ResourcesFiles/ImageLibrary/"+imageUrl;
    }

    /**
     * Both conditions must hold: the ENABLE_UV_LINKING property must be "1" and the session's
     * feature configuration must report UV enabled; the property is checked first.
     */
    public static boolean isUvFlowEnabled() {

        String uvFlowConfig = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), ApiConfig.ENABLE_UV_LINKING);
        if ("1".equalsIgnoreCase(uvFlowConfig) && Session.getFeatureConfiguration().isUvEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Defaults to on: a null or empty ENABLE_VOD_DOWNLOAD value counts as enabled, and only a
     * non-empty value other than "1" turns downloads off.
     */
    public static boolean isVODDownloadEnabled() {
        String isVODDownloadEnabled = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), ApiConfig.ENABLE_VOD_DOWNLOAD);
        if (TextUtils.isEmpty(isVODDownloadEnabled) || "1".equalsIgnoreCase(isVODDownloadEnabled)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike VOD download, this defaults to off: only a value of "1", in any case, enables it, and
     * a null or any other value returns false.
     */
    public static boolean isProvisionEarlyAccessEnabled() {
        String isProvisionEAEnabled = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "ENABLE_PROVISION_EA");
        if (isProvisionEAEnabled != null && "1".equalsIgnoreCase(isProvisionEAEnabled)) {
            return true;
        } else {
            return false;
        }
    }

}
