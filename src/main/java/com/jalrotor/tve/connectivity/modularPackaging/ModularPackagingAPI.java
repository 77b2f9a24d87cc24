/*
 * Lazily created singleton that holds a cache of channel numbers and VOD strings, along with
 * helpers that wrap blocking OkHttp POST and GET calls in RxJava sources emitting the response
 * body. When the call fails, those sources emit "{}" instead. The deactivation observer parses
 * such a body into the channels and vod arrays and stamps lastUpdate. isCacheExpired measures the
 * cache's age against that stamp and clears it once the TTL has passed.
 */
package com.jalrotor.tve.connectivity.modularPackaging;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Date;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModularPackagingAPI {

    /**
     * 100 days in milliseconds: 100 × 24 × 60 × 60 × 1000 = 8,640,000,000. The leading long
     * literal keeps the product from overflowing int.
     */
    private static final long CACHE_FILE_TTL = 100L * 24 * 60 * 60 * 1000;
    private static final String TAG = ModularPackagingAPI.class.getCanonicalName();

    private static ModularPackagingAPI instance;

    private OkHttpClient vmsOnlyClient;
    private SSLContext sslContext;
    private String mpInfoEndPoint;
    private String activateEndPoint;
    private String usi;
    private String regionID;
    private String baseUrl;

    private DisposableSingleObserver<String> deactivationObserver;
    /**
     * Zero means no list has been loaded; isCacheExpired then sees "now minus 0", which is far
     * above the TTL, and reports expired.
     */
    private long lastUpdate = 0;
    /**
     * Empty arrays rather than null, so readers work before the first successful load.
     */
    private int[] channels = new int[0];
    private String[] vod = new String[0];

    private ModularPackagingAPI() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ModularPackagingAPI getInstance() {
        if (null == instance) {
            instance = new ModularPackagingAPI();
        }
        return instance;
    }

    public void activate(String channelNumber) {
    }

    private void activateChannelForSTB(String channelNumber) {
    }

    private void activateChannel(String channelNumber) {
        activateIMG("chNum", channelNumber);
    }

    public void activateProvider(String channelNumber) {
        activateIMG("provider", channelNumber);
    }

    public Single<Boolean> checkChannelDeactivated(String channelNumber) {
        return Single.just(false);
    }

    public Single<Boolean> checkProviderDeactivated(String channelNumber) {
        return Single.just(false);
    }

    public void updateDeactivationList() {
    }

    private void getDeactivationList() {
    }

    private void activateIMG(String type, String channelNumber) {
    }

    private Single<Boolean> checkIMGDeactivated(String type, String id) {
        return Single.just(false);
    }

    /**
     * The request is built eagerly, but the network call runs only when the Observable is
     * subscribed, and it blocks the subscribing thread. Any exception is logged and turned into
     * the body "{}", so subscribers never receive onError from the call itself.
     */
    private Observable<String> post(HttpUrl url, String json) {
        RequestBody okBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        final Request.Builder builder = new Request.Builder().url(url);
        builder.post(okBody);
        Request request = builder.build();

        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {

                String content = "{}";
                try {
                    Response httpResponse = FiosTVApplication.getOkHttpClient().newCall(request).execute();
                    content = httpResponse.body().string();
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                }
                return content;
            }
        });
    }

    /**
     * The URL is turned into a string up front, and a fresh Request is built inside the callable
     * on each subscription. As with post, failures are logged and the result is "{}".
     */
    private Single<String> get(HttpUrl httpUrl) {

        String url = httpUrl.toString();

        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {

                String content = "{}";
                OkHttpClient okHttpClient = FiosTVApplication.getOkHttpClient();
                final Request request = new Request.Builder().url(url).build();

                try {
                    Response httpResponse = okHttpClient.newCall(request).execute();
                    content = httpResponse.body().string();
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                }
                return content;
            }
        });
    }

    private Single<String> callVMSUtility(String url) {
        return Single.just("{}");
    }

    /**
     * baseUrl must be a parseable http or https URL. HttpUrl.parse returns null otherwise, and
     * newBuilder would then throw NullPointerException.
     */
    private HttpUrl.Builder getHttpUrl() {
        return HttpUrl.parse(baseUrl).newBuilder();
    }

    /**
     * The comparison is strict, so an age of exactly CACHE_FILE_TTL still counts as fresh. On
     * expiry, lastUpdate is reset to 0 so every later call also reports expired until a new load
     * sets it again.
     */
    private boolean isCacheExpired() {
        long timeWindow = new Date().getTime() - lastUpdate;
        if (timeWindow > CACHE_FILE_TTL) {
            lastUpdate = 0;
            return true;
        }
        return false;
    }

    /**
     * Each call creates a new observer and stores it in deactivationObserver, replacing the
     * previous reference, then returns it.
     */
    private DisposableSingleObserver<String> getDeactivationObserver() {
        this.deactivationObserver = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // optJSONArray returns null for a missing or non-array key. The following
                    // length() call then throws and is caught below. If "channels" is missing,
                    // nothing changes; if only "vod" is missing, channels is already replaced but
                    // vod and lastUpdate are not.
                    JSONArray jsonUnsBroXM = jsonObject.optJSONArray("channels");
                    JSONArray jsonPvrMods = jsonObject.optJSONArray("vod");

                    channels = new int[jsonUnsBroXM.length()];
                    for (int i = 0; i < channels.length; i++) {
                        // optInt yields 0 for elements that are not numbers, so malformed entries
                        // become channel 0 rather than failing the load.
                        channels[i] = jsonUnsBroXM.optInt(i);
                    }

                    vod = new String[jsonPvrMods.length()];
                    for (int i = 0; i < vod.length; i++) {
                        vod[i] = jsonPvrMods.optString(i);
                    }
                    // The timestamp is set only after both arrays are filled, so a partial load
                    // does not refresh the cache age.
                    lastUpdate = new Date().getTime();
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the cached arrays and lastUpdate stay as they were.
                MsvLog.e(TAG, e);
            }
        };

        return deactivationObserver;
    }

    public boolean isInModule(int channelNumber) {
        return false;
    }

    public boolean isInModule(String providerName) {
        return false;
    }

    private Single<Boolean> checkSTBDeactivated(String channelNumber) {
        return Single.just(false);
    }
}
