/*
 * Loads one page of featured on-demand assets from the service root set in string resources and
 * maps the JSON onto FeaturedAssetContainer with Gson.
 */
package com.jalrotor.tve.connectivity.video.vod;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAssetContainer;
import com.google.gson.Gson;

import javax.inject.Singleton;

import okhttp3.HttpUrl;

@Singleton
public class VodRequester extends BaseRequester {

    public static final String TAG = "VodRequester";

    public FeaturedAssetContainer getFeaturedList(int count, int pageIndex) throws FiOSServiceException {
        HttpUrl.Builder builder = HttpUrl.parse(FiosTVApplication.getInstance().getString(R.string.url_cerebro_root)).newBuilder();
        builder.addPathSegment(FiosTVApplication.getInstance().getString(R.string.url_path_vod));
        builder.addPathSegment(FiosTVApplication.getInstance().getString(R.string.url_path_featured));
        // pageIndex is sent as offset unchanged, not multiplied by count; for example, count 20
        // and pageIndex 2 give offset=2&limit=20.
        builder.addQueryParameter("offset", String.valueOf(pageIndex));
        builder.addQueryParameter("limit", String.valueOf(count));

        String json = get(builder.build());
        return new Gson().fromJson(json, FeaturedAssetContainer.class);
    }

}
