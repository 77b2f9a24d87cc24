/*
 * Sends a natural-language search query as a Volley GET and hands the parsed SearchResponse to a
 * ValueResultListener. find builds the URL with getHttpUrl and overrides parseNetworkResponse,
 * which decodes the body, picks a time zone and passes both to NLPResultHandler.parse. The request
 * is then added to the shared VolleyQueue, and Volley's success and error callbacks forward to the
 * listener's onSuccess and setError.
 */
package com.jalrotor.tve.connectivity.search.nlp;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.VolleyQueue;
import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.TimeZone;

import okhttp3.HttpUrl;

public class NLPSearchAPI {
    public static final String TAG = NLPSearchAPI.class.getName();

    public static void find(String query, final ValueResultListener<SearchResponse> results) {

        HttpUrl url = getHttpUrl(query);

        // A null request body is passed, as this is a GET with everything in the query string.
        JsonRequest<SearchResponse> request =
                new JsonRequest<SearchResponse>(Request.Method.GET, url.toString(), null,
                        new Response.Listener<SearchResponse>() {
                            @Override
                            public void onResponse(SearchResponse response) {
                                results.onSuccess(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                results.setError(error);
                            }
                        }) {

                    @Override
                    protected Response parseNetworkResponse(NetworkResponse response) {
                        try {
                            // The body is decoded with the charset named in the response headers;
                            // an unknown charset ends as a ParseError below.
                            String nlJson =
                                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                            MsvLog.d(TAG, nlJson);

                            // Starts from the zone of the calendar that CommonUtils.GetSTBTime
                            // returns, then replaces it when the user profile reports none
                            // available.
                            TimeZone timeZone = CommonUtils.GetSTBTime(0L).getTimeZone();
                            // without STB information, take the time zone from the Hydra offset
                            if (!FiosTVApplication.getInstance().getUserProfile().isSTBAvailalble()) {
                                timeZone = CommonUtils.getTimeZone(CommonUtils.getTzOffsetValueFromHydra());
                            }

                            return Response.success(NLPResultHandler.parse(nlJson, timeZone),
                                    HttpHeaderParser.parseCacheHeaders(response));

                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JsonSyntaxException e) {
                            return Response.error(new ParseError(e));
                        }
                    }
                };

        VolleyQueue.addRequest(request);
    }

    /**
     * Adds the session's EPG region and the raw query to fixed parameters; HttpUrl.Builder
     * percent-encodes each value, so queries with spaces or symbols need no escaping first.
     */
    private static HttpUrl getHttpUrl(String query) {

        String region = Session.getActivation().getEpgRegion();

        FiosTVApplication.getAppInstance().getFiosEnvironment().getFrontierUsiVal();

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://roviapi.veveo.net/video/voice").newBuilder();
        urlBuilder.addQueryParameter("custid", "example-customer");
        urlBuilder.addQueryParameter("XUA", "example-customer");
        urlBuilder.addQueryParameter("ECT", "5");
        urlBuilder.addQueryParameter("scheduleRegionId", region);
        urlBuilder.addQueryParameter("scheduleVho", "mobile");
        urlBuilder.addQueryParameter("HID", "12321");
        urlBuilder.addQueryParameter("XUN", "123456");
        urlBuilder.addQueryParameter("PN", "4");
        urlBuilder.addQueryParameter("W", query);

        return urlBuilder.build();
    }

}
