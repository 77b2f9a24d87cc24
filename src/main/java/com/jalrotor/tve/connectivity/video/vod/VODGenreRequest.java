/*
 * Fetches the on-demand genre names for movies or TV shows and turns them into filter menu
 * entries. getForMovies and getForTV each build a URL from the VOD mobility service base, a genre
 * path segment and a category id taken from string resources. Each then wraps
 * getFilterMenuItemData in an Observable, so no network work happens until a subscriber runs the
 * callable. That method fetches the body through the inherited get. getGenres pulls the "genres"
 * array out of the JSON, and convertForGenres maps each name to a FilterMenuItemData tagged with
 * the view type.
 */
package com.jalrotor.tve.connectivity.video.vod;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.stream.JsonReader;

import io.reactivex.Observable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class VODGenreRequest extends BaseRequester {

    public static final String TAG = "VODGenreRequest";

    /**
     * The URL is built eagerly, on the caller's thread, when this is called; only the fetch and
     * the parsing run inside fromCallable, on whatever scheduler the subscriber chooses.
     */
    public Observable<ArrayList<FilterMenuItemData>> getForMovies(Context context) {
        final HttpUrl httpUrl = getHttpUrl(context, context.getString(R.string.od_categoryId_movies));
        return Observable.fromCallable(new Callable<ArrayList<FilterMenuItemData>>() {
            @Override
            public ArrayList<FilterMenuItemData> call() throws Exception {
                // The view type passed here is copied onto every resulting item by
                // convertForGenres, as "TVS" is for the TV category.
                return getFilterMenuItemData(httpUrl, "MOV");
            }
        });
    }

    public Observable<ArrayList<FilterMenuItemData>> getForTV(Context context) {
        final HttpUrl httpUrl = getHttpUrl(context, context.getString(R.string.od_categoryId_tvshows));
        return Observable.fromCallable(new Callable<ArrayList<FilterMenuItemData>>() {
            @Override
            public ArrayList<FilterMenuItemData> call() throws Exception {
                return getFilterMenuItemData(httpUrl, "TVS");
            }
        });
    }

    /**
     * Any exception in fetching, parsing or converting is logged and swallowed, so the Observable
     * emits a list rather than an error. A failure before convertForGenres returns leaves the
     * empty list created first.
     */
    private ArrayList<FilterMenuItemData> getFilterMenuItemData(HttpUrl httpUrl, String type) {

        ArrayList<FilterMenuItemData> genreList = new ArrayList<>();

        try {
            OkHttpClient mClient = FiosTVApplication.getOkHttpClient();
            Request request = new Request.Builder()
                    .url(httpUrl)
                    .build();

            // The response of this first call is closed unread; the body that is parsed comes from
            // the separate inherited get call on the same URL.
            mClient.newCall(request).execute().close();
            String result = get(httpUrl);
            List<String> genres = getGenres(result);
            genreList = convertForGenres(genres, type);
        } catch (Exception e) {
            MsvLog.e("EasService", e);
        }

        return genreList;
    }

    /**
     * HttpUrl.parse returns null for an unparsable base URL, so newBuilder would then throw here,
     * in the caller of getForMovies or getForTV rather than inside the Observable. addPathSegment
     * percent-encodes each segment, so a slash in the category id stays within one segment.
     */
    private HttpUrl getHttpUrl(Context context, String categoryID) {
        HttpUrl baseURL = HttpUrl.parse(Session.getConfigProperties().getVODMobilityServiceURL());
        HttpUrl.Builder builder = baseURL.newBuilder();
        builder.addPathSegment(context.getString(R.string.vod_genre));
        builder.addPathSegment(categoryID);

        return builder.build();
    }

    /**
     * The list always starts with "All", so even on a parse failure the caller gets at least that
     * entry, and genres found are appended after it in response order. Only a top-level key equal
     * to "genres", ignoring case, is read, and its elements must be strings.
     */
    private List<String> getGenres(String jsonResult) {
        List<String> genres = new ArrayList<>();
        genres.add("All");

        JsonReader jsonReader = new JsonReader(new StringReader(jsonResult));
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                if (StringUtils.equalsIgnoreCase("genres", name.toLowerCase())) {
                    jsonReader.beginArray();

                    while (jsonReader.hasNext()) {
                        genres.add(jsonReader.nextString());
                    }

                    jsonReader.endArray();
                    // The array is already consumed, so skipValue must not run for this key.
                    continue;
                }
                // Every other top-level value is skipped whole, whether it is a scalar, an object
                // or an array.
                jsonReader.skipValue();
            }
            jsonReader.endObject();
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }

        return genres;
    }

    /**
     * Each genre becomes one item, with its name passed twice to the constructor and "Genre" as
     * filter parameter; image, alignment and path are set to empty strings. Example: ["All",
     * "Drama"] with "MOV" gives two items, All and Drama, both of view type MOV.
     */
    private ArrayList<FilterMenuItemData> convertForGenres(List<String> genreList, String viewType) {
        ArrayList<FilterMenuItemData> filterMenuItemDataList = new ArrayList<>();
        for (String genre : genreList) {

            FilterMenuItemData data = new FilterMenuItemData("", null, genre, genre);
            data.setFilterParamID("Genre");
            data.setViewType(viewType);
            data.setImage("");
            data.setImageAlign("");
            data.setPath("");

            filterMenuItemDataList.add(data);
        }
        return filterMenuItemDataList;
    }
}
