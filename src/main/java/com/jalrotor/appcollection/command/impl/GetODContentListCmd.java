/*
 * Loads one page of on-demand category groups plus the top-level filter menus for a content type,
 * category and network. execute reads the VOD service base URL from bootstrap properties and posts
 * ordered form parameters through DownloadJsonTask. The response listener passes the whole JSON
 * body to ParseJsonTask, and onParseSuccess takes the groups from the first asset list. It
 * converts their featured movies, attaches the cached genre list to the first menu item for TVS or
 * MOV, and reports success only when groups exist. Getters expose the groups and both menu lists
 * after success.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.CuratedCategoryList;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.data.ODBaseContentList;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetODContentListCmd extends Command implements JSONParsingListener {

    /**
     * Holds every parsed asset list, though only the first one supplies categoryList.
     */
    private List<CuratedCategoryList> assetList;
    private List<CategoryGroup> categoryList;
    private List<FilterMenuItemData> topLevelMenuList;
    private List<FilterMenuItemData> ntwTopLevelMenuList;
    private String mContentType;
    private String mCatId;
    private int mPageNum;
    private String mNetworkID;
    private String mBranding;
    /**
     * Category-id constants; OD_CAT_ID_TVSHOWS and OD_CAT_ID_MOVIES are empty strings, the same
     * value "All" is mapped to.
     */
    public static final String OD_CAT_ID_NETWORKS = "NTW";
    public static final String OD_CAT_ID_PREMIUM = "PRM";
    public static final String OD_CAT_ID_TVSHOWS = "";
    public static final String OD_CAT_ID_MOVIES = "";

    public GetODContentListCmd(String contentType, int pageNum, String catId, String networkID, CommandListener listener, String pBranding) {
        super(listener);

        this.mPageNum = pageNum;
        this.mContentType = contentType;
        // "All" in any case, null or "" all become "", so catId "all" is sent as CatID "". Any
        // other id is kept unchanged.
        this.mCatId= StringUtils.equalsIgnoreCase("All",catId) || StringUtils.isEmpty(catId)?"" :catId;
        this.mNetworkID = networkID;
        this.mBranding = pBranding;
    }

    @Override
    public void execute() {

        String vodServerUrl = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");

        // Without the bootstrap property no request is sent; the listener gets ENTITY_IS_NULL and
        // execute returns.
        if (vodServerUrl == null) {
            notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
            return;
        }

        String url = vodServerUrl + context.getString(R.string.url_od_GetAssetsByCategoryIDJson);

        final DownloadJsonTask downloadJsonTask = new DownloadJsonTask();

        final FiOSEnvironment environment = FiosTVApplication.getAppInstance().getFiosEnvironment();
        String nameValuePairs = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(FiosTVApplication.getAppContext(), environment));

        // Returns at once; the response or error arrives later in responseListsner.
        downloadJsonTask.processHTTPPostAsync(responseListsner, url, nameValuePairs, commandName, true);
    }

    public List<CategoryGroup> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryGroup> categoryList) {
        this.categoryList = categoryList;
    }
    public List<FilterMenuItemData> getTopLevelMenuList() {
        return topLevelMenuList;
    }
    public void setTopLevelMenuList(List<FilterMenuItemData> topLevelMenuList) {
        this.topLevelMenuList = topLevelMenuList;
    }

    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String jsonResponse) {

            try {

                // Constructing the JSONObject checks that the body is a JSON object; an invalid
                // body throws JSONException and is reported below.
                JSONObject json = new JSONObject(jsonResponse);

                ParseJsonTask task = new ParseJsonTask(ODBaseContentList.class,
                        GetODContentListCmd.this);

                // The whole object is parsed into ODBaseContentList, unlike the filter command,
                // which parses only a sub-object.
                task.execute(json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            notifyError(e);
        }
    };

    @Override
    public void onParseSuccess(Object obj) {

        ODBaseContentList list = (ODBaseContentList) obj;
        this.assetList = list.getCategoryList();
        if (this.assetList == null || this.assetList.isEmpty()) {
            notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
            return;
        }
        // Takes the groups from the first asset list only. An empty or missing asset list is
        // reported as PARSING_ERROR above.
        this.categoryList = this.assetList.get(0).getCategoryList();

        // The null guard lets the menus below still be read before the empty check reports the
        // error.
        if (this.categoryList != null) {
            for (CategoryGroup group : this.categoryList) {
                group.convertFeaturedMoviesToContentItems();
                group.convertFeatureMoviesToContentSources();
            }
        }

        // Both menu lists are stored even when the call ends in PARSING_ERROR because categoryList
        // is empty.
        this.ntwTopLevelMenuList = list.getNtwTopLevelMenu();
        this.topLevelMenuList = list.getTopLevelMenuList();
        // Only the first menu item gets the genres, and only for content types TVS or MOV; any
        // other type leaves the menu as parsed.
        if (topLevelMenuList != null && !topLevelMenuList.isEmpty()) {

            if (StringUtils.equals("TVS", mContentType)) {
                topLevelMenuList.get(0).setSubMenuItem( FiosTVApplication.getTvGenres());
            } else if (StringUtils.equals("MOV", mContentType)) {
                topLevelMenuList.get(0).setSubMenuItem(FiosTVApplication.getMovieGenres());
            }
        }

        // An empty or null category list is reported as PARSING_ERROR.
        if (this.categoryList == null || this.categoryList.size() <= 0) {
            notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
        } else {
            notifySuccess();
        }
    }

    @Override
    public void onParseError(Object object, FiOSServiceException exception) {
        // The exception argument is reported to the listener.
        notifyError(exception);
    }

    /**
     * Same layout as the filter request but with Network and apiver "1.0" instead of
     * FilterSortValues; CatID is the value normalized in the constructor.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment environment) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("CatID", mCatId);
        params.put("ContentType", mContentType);
        params.put("DeviceId", CommonUtils.getDeviceID(context));
        params.put("DeviceTypeId", environment.getHydraDeviceTypeVal());
        params.put("PageNumber", String.valueOf(mPageNum));
        // The network id is passed on exactly as given to the constructor.
        params.put("Network", mNetworkID);
        params.put("brnd", "");
        params.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));
        params.put("apiver", "1.0");
        return params;
    }

    public List<FilterMenuItemData> getNtwTopLevelMenuList() {
        return ntwTopLevelMenuList;
    }

    public void setNtwTopLevelMenuList(List<FilterMenuItemData> ntwTopLevelMenuList) {
        this.ntwTopLevelMenuList = ntwTopLevelMenuList;
    }


}
