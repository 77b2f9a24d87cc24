/*
 * Fetches suggested movies for one VOD asset through the app's Volley queue and reports them
 * through a ValueResultListener. getSuggestions builds the URL with getHttpUrl and sends a GET.
 * Its response is decoded and parsed by SuggestionsReader, then the list goes to onSuccess, or the
 * Volley error goes to setError.
 */
package com.jalrotor.tve.connectivity.video.vod.suggestions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.VolleyQueue;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.HttpUrl;

public class SuggestionsRequest {
    public static final String TAG = SuggestionsRequest.class.getSimpleName();


    public static void getSuggestions(@NonNull Context context,
                                      @NonNull String assetId,
                                      final ValueResultListener<List<MovieAdItem>> results) {
        String url = getHttpUrl(context, assetId).url().toString();

        // An empty string is passed as the body and parseNetworkResponse is overridden, so
        // JsonRequest contributes only its request and delivery handling.
        VolleyQueue.addRequest(new JsonRequest<List<MovieAdItem>>(Request.Method.GET, url, "",
                new Response.Listener<List<MovieAdItem>>() {
                    @Override
                    @SuppressWarnings("ConstantConditions")
                    public void onResponse(List<MovieAdItem> result) {
                        // The list can be empty or partial, because SuggestionsReader returns
                        // whatever it read before a failure instead of failing the request.
                        results.onSuccess(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, non-success HTTP statuses and ParseError results all arrive
                // here and are logged before reaching the listener.
                MsvLog.e(TAG, error);
                results.setError(error);
            }
        }) {
            @Override
            protected Response<List<MovieAdItem>> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset is taken from the response headers before the bytes are decoded
                    // to text.
                    String jsonString =
                            new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                    // Passing the parsed cache headers lets the queue cache this response
                    // according to its HTTP caching headers.
                    return Response.success(parseJson(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException je) {
                    return Response.error(new ParseError(je));
                }
            }
        });
    }

    /**
     * Appends four segments to the configured root: with asset id 123 the path ends in the vod and
     * assets segments, then 123, then the suggestions segment; addPathSegment encodes each value,
     * so an id containing a slash stays one segment.
     */
    private static HttpUrl getHttpUrl(Context context, String assetId) {
        HttpUrl.Builder builder = HttpUrl
                .parse(context.getString(R.string.url_cerebro_root))
                .newBuilder();

        builder.addPathSegment(context.getString(R.string.url_path_vod));
        builder.addPathSegment(context.getString(R.string.url_path_assets));
        builder.addPathSegment(assetId);
        builder.addPathSegment(context.getString(R.string.url_path_suggestions));
        return builder.build();
    }

    private static List<MovieAdItem> parseJson(@NonNull String data) {
        return SuggestionsReader.parse(data);
    }
}
