/*
 * Fetches subscriber info for an account id in the background and stores its
 * customFields.mediaroomId in the app environment when non-empty. setMediaRoomId runs getter on
 * the IO scheduler and delivers to a main-thread observer whose callbacks are empty, so the caller
 * receives neither result nor error. The only visible effect is the environment update.
 * getInstance lazily creates one shared instance.
 */
package com.jalrotor.tve.connectivity.account;

import android.content.res.Resources;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SubscriberInfoRequester extends BaseRequester {

    private static SubscriberInfoRequester instance;

    private SubscriberInfoRequester() {}

    public static SubscriberInfoRequester getInstance() {
        if (instance == null) {
            instance = new SubscriberInfoRequester();
        }
        return instance;
    }

    /**
     * An empty result returns early and leaves the environment's current id untouched.
     */
    public void setMediaRoomId(final String usi) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    String mediaroomId = getter(usi);
                    if (StringUtils.isEmpty(mediaroomId)) {
                        return;
                    }
                    // Called on an IO thread, not the main thread.
                    FiosTVApplication.getAppInstance().getFiosEnvironment().setMediaroomId(mediaroomId);
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    private String getter(String usi) throws Exception {
        Resources resources = FiosTVApplication.getInstance().getResources();

        // The path is root/accounts/<usi>/subscriberInfo, with segment names taken from resources;
        // addPathSegment encodes the id.
        final HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_cerebro_root_v1)).newBuilder()
                .addPathSegment(resources.getString(R.string.url_path_accounts))
                .addPathSegment(usi)
                .addPathSegment(resources.getString(R.string.url_path_subscriberInfo)).build();
        String subscriberInfo = get(url);
        JSONObject jsonObject = new JSONObject(subscriberInfo);
        JSONObject customFields = jsonObject.optJSONObject("customFields");
        // Returns null when customFields is absent and "" when it lacks mediaroomId. The caller
        // treats both as empty, so a reply of {"customFields":{}} stores nothing.
        return customFields == null ? null : customFields.optString("mediaroomId");
    }

}
