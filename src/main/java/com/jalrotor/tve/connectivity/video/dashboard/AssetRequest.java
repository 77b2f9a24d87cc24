/*
 * Fetches one page of a linear dashboard row (on now or up next) from the dashboard service and
 * parses it into a LinearAssetContainer. getMobileAssets wraps the work in an RxJava Single, so
 * nothing runs until it is subscribed. On subscription it builds the URL from the page number,
 * fetches the body through BaseRequester and decodes it with a Gson instance that uses
 * ImageDeserializaer for Images fields. URL building turns the 1-based page number into limit and
 * offset query values and appends the row path and an optional mobile filter.
 */
package com.jalrotor.tve.connectivity.video.dashboard;

import android.content.Context;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.Images;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

public class AssetRequest {
    public static final String TAG = "AssetRequest";
    /**
     * idFlag values: FLAG_FILTER_MOBILE adds the mobile filter query parameter, and any other
     * value, such as FLAG_FILTER_ALL, leaves it out.
     */
    public static final int FLAG_FILTER_MOBILE = 0;
    public static final int FLAG_FILTER_ALL = 1;

    public static Single<LinearAssetContainer> getMobileAssets(final Context context,
                                                               final String regionId,
                                                               final RowType row,
                                                               final int pageNumber,
                                                               final int idFlag) {
        // Single.fromCallable delivers any exception thrown by the request or the parsing to the
        // subscriber as an error instead of throwing it at the caller.
        return Single.fromCallable(new Callable<LinearAssetContainer>() {
            @Override
            public LinearAssetContainer call() throws Exception {
                String jsonString = new BaseRequester().get(getHttpUrl(context, regionId, row, pageNumber, idFlag));
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Images fields in the response go through ImageDeserializaer, so an Images value
                // sent as a JSON array becomes null instead of failing the parse.
                gsonBuilder.registerTypeAdapter(Images.class, new ImageDeserializaer());
                Gson gson = gsonBuilder.create();
                return gson.fromJson(jsonString, LinearAssetContainer.class);
            }
        });
    }

    private static HttpUrl getHttpUrl(Context context,
                                      String regionId,
                                      RowType row,
                                      int pageNumber,
                                      int idFlag) {
        int maxItems = context.getResources().getInteger(R.integer.dashboard_page_asset_count);
        // Pages are 1-based: with a page size resource of 20, page 1 gives offset 0 and page 3
        // gives offset 40, while limit stays 20.
        int offset = (pageNumber - 1) * maxItems;

        return getHttpUrl(context, regionId, row, maxItems, offset, idFlag);
    }

    private static HttpUrl getHttpUrl(Context context,
                                      String regionId,
                                      RowType row,
                                      int limit,
                                      int offset,
                                      int idFlag) {

        int rowUrl = 0;

        HttpUrl.Builder httpBuilder = HttpUrl.parse(context.getString(R.string.url_dvr_cerebro_root_v1)).newBuilder();
        httpBuilder.addPathSegment(context.getString(R.string.url_path_dashboard));
        httpBuilder.addPathSegment(Session.getAccount().getActivation().getRegionId());

        switch (row) {
            case OnNow:
                rowUrl = R.string.url_path_onnow;
                break;
            case UpNext:
                rowUrl = R.string.url_path_onlater;
                break;
        }

        // Generated resource IDs are positive, so rowUrl left at 0 means no case matched, and the
        // method then returns null instead of a URL.
        if (rowUrl > 0) {
            httpBuilder.addPathSegment(context.getString(rowUrl));
            httpBuilder.addQueryParameter(context.getString(R.string.url_query_name_limit), Integer.toString(limit));
            httpBuilder.addQueryParameter(context.getString(R.string.url_query_name_offset), Integer.toString(offset));

            if (idFlag == FLAG_FILTER_MOBILE) {
                httpBuilder.addQueryParameter(context.getString(R.string.url_query_name_filter), context.getString(R.string.url_query_value_mobile));
            }

            return httpBuilder.build();
        }

        return null;
    }

    public static enum RowType {
        OnNow,
        UpNext
    }
}
