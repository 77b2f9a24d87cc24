/*
 * Loads one page of on-demand category groups that match a content type, category and filter/sort
 * string. execute reads the VOD service base URL from bootstrap properties, appends the endpoint
 * path and posts form parameters asynchronously through DownloadJsonTask. The response listener
 * takes the first element of the ODAssets array and hands it to ParseJsonTask. Its callback
 * onParseSuccess stores the groups, converts each group's featured movies and notifies success.
 * Request, JSON and parse failures reach the listener through notifyError.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.CuratedCategoryList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetODAssetsByFilterCmd extends Command implements JSONParsingListener {

    /**
     * Null until onParseSuccess stores the parsed groups.
     */
    private List<CategoryGroup> categoryList;
    private String mCategoryId;
    private int mPageNum;
    private String mContentType;
    private String mFilterValues;

    public GetODAssetsByFilterCmd(String contentType, String mCategoryId, int pageNum,
                                  String filterValues, CommandListener listener) {
        super(listener);

        this.mPageNum = pageNum;
        this.mCategoryId = mCategoryId;
        this.mContentType = contentType;
        this.mFilterValues = filterValues;
    }

    /*
    * Load on demand content
    * */
    @Override
    public void execute() {

        String vodServerUrl = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");

        // Without the bootstrap property no request is sent; the listener gets ENTITY_IS_NULL and
        // execute returns.
        if (vodServerUrl == null) {
            notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
            return;
        }

        // The full endpoint is the bootstrap base followed by the path from the string resource.
        String url = vodServerUrl + context.getString(R.string.url_od_GetAssetsByFilterJson);

        final DownloadJsonTask downloadJsonTask = new DownloadJsonTask();

        final FiOSEnvironment environment = FiosTVApplication.getAppInstance().getFiosEnvironment();
        // The ordered parameter map is flattened into the body string by FiOSURLComposer.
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

    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String jsonResponse) {

            try {

                JSONObject json = new JSONObject(jsonResponse);
                // getJSONArray throws if ODAssets is missing, and getJSONObject(0) throws on an
                // empty array; both land in the catch and are reported.
                JSONArray jsonObj =  json.getJSONArray("ODAssets");

                ParseJsonTask task = new ParseJsonTask(CuratedCategoryList.class,
                        GetODAssetsByFilterCmd.this);

                // Only the first element of ODAssets is parsed; any further elements are ignored.
                task.execute(jsonObj.getJSONObject(0).toString());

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

        CuratedCategoryList list = (CuratedCategoryList)obj;
        this.categoryList = list.getCategoryList();

        // Each group is converted before notifySuccess so the listener sees the converted content
        // items.
        for (CategoryGroup group : this.categoryList) {
            group.convertFeaturedMoviesToContentItems();
        }
        notifySuccess();
    }

    @Override
    public void onParseError(Object object, FiOSServiceException exception) {
        // Passes the exception argument on to the listener.
        notifyError(exception);
    }

    /**
     * Insertion order of the map is the order of the posted parameters; for example, page 2 is
     * sent as PageNumber "2" and brnd is always empty.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment environment) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("CatID", mCategoryId);
        params.put("ContentType", mContentType);
        params.put("DeviceId", CommonUtils.getDeviceID(context));
        params.put("DeviceTypeId", environment.getHydraDeviceTypeVal());
        params.put("FilterSortValues", mFilterValues);
        params.put("PageNumber", String.valueOf(mPageNum));
        params.put("brnd", "");
        params.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));
        return params;
    }

}
