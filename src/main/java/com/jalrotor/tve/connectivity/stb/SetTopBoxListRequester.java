/*
 * Fetches the account's DVR profiles from the service root URL under dvr/profile and turns each
 * profile that has a set-top box ID into a SettopBox. getSTBList does the blocking request and
 * parse, and getSTBListSingle only wraps that call so it runs on subscription. Because every
 * failure is logged and replaced with an empty list, the Single never signals an error.
 */
package com.jalrotor.tve.connectivity.stb;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrProfile;
import com.jalrotor.tve.connectivity.dvr.DvrProfiles;
import com.jalrotor.tve.global.session.SessionComponent;
import com.jalrotor.tve.models.SettopBox;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

@Deprecated
public class SetTopBoxListRequester extends BaseRequester implements SessionComponent {
    private static SetTopBoxListRequester instance;

    public Single<List<SettopBox>> getSTBListSingle() {
        return Single.create(new SingleOnSubscribe<List<SettopBox>>() {
            @Override
            public void subscribe(SingleEmitter<List<SettopBox>> emitter) throws Exception {
                final List<SettopBox> settopBoxList = getSTBList();
                emitter.onSuccess(settopBoxList);
            }
        });
    }

    public List<SettopBox> getSTBList() {
        // Starts as the immutable empty list, so a failed request or parse, including a null parse
        // result, still returns a non-null list that callers cannot add to.
        List<SettopBox> stbList = Collections.emptyList();

        try {
            final String json = getJSON();
            stbList = parseJSON(json);
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }

        return stbList;
    }

    private String getJSON() throws FiOSServiceException {
        final HttpUrl url = HttpUrl.parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1)).newBuilder()
                .addPathSegment("dvr")
                .addPathSegment("profile")
                .build();
        return get(url);
    }

    private List<SettopBox> parseJSON(String json) throws FiOSServiceException {
        Gson gson = new Gson();
        DvrProfiles dvrProfiles = gson.fromJson(json, DvrProfiles.class);
        List<SettopBox> settopBoxes = new ArrayList<>();

        for (DvrProfile dvrProfile : dvrProfiles.getDvrProfiles()) {
            // Profiles with a null or empty box ID are dropped, so for three profiles where one
            // lacks an ID the result holds two boxes.
            if (dvrProfile.getStbId() != null && !dvrProfile.getStbId().isEmpty()) {
                settopBoxes.add(new SettopBox(dvrProfile));
            }
        }

        return settopBoxes;
    }

    /**
     * Each call replaces the shared instance that getInstance returns.
     */
    public static SetTopBoxListRequester newInstance() {
        instance = new SetTopBoxListRequester();
        return instance;
    }

    public static SetTopBoxListRequester getInstance() {
        return instance;
    }

    @Override
    public void reset() {
    }
}
