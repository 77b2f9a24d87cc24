/*
 * Fetches the cast and crew of one program for the account's region and keeps the result as a
 * CastNCrewParent for the listener to read. execute builds the request URL, does a blocking GET on
 * an RxJava I/O thread, maps the JSON with Gson and CastCrewConverter, and then stores the result
 * and calls notifySuccess on the main thread. Any exception in that chain goes to notifyError
 * instead. A second path, responseListsner, hands a JSON envelope to ParseJsonTask, which reports
 * back through onParseSuccess or onParseError in this class. getCastNCrewParent returns null until
 * one of these paths succeeds.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.CastNCrewParent;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.live.CastCrew;
import com.jalrotor.tve.connectivity.live.CastCrewConverter;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command to retrieve all castcrew details of a program.
 */
public class GetAllCastCrewByPIDPAIDJsonCmd extends Command implements JSONParsingListener {

    LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
    /**
     * Filled either by the Rx observer in execute or by onParseSuccess; null before either has
     * succeeded.
     */
    private CastNCrewParent mCastNCrewParent;
    private String mUri;
    /**
     * Program id that becomes a path segment of the request URL; a null here makes addPathSegment
     * throw inside the callable, which ends in notifyError.
     */
    private String fiosId;

    /**
     * Parses a "CastCrewInfo" JSON envelope into CastNCrewParent via ParseJsonTask; a
     * JSONException on a malformed body is reported to the listener as an error.
     */
    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String responseString) {
            try {
                JSONObject jsonObj = new JSONObject(responseString);
                // Only the inner object is passed on, serialized back to a string because
                // ParseJsonTask takes text; a missing key throws JSONException here.
                jsonObj = jsonObj.getJSONObject("CastCrewInfo");
                // Parsing runs asynchronously, so its outcome arrives later in onParseSuccess or
                // onParseError, not in this method.
                new ParseJsonTask(CastNCrewParent.class, GetAllCastCrewByPIDPAIDJsonCmd.this).execute(jsonObj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception ex) {
            notifyError(ex);
        }
    };

    public GetAllCastCrewByPIDPAIDJsonCmd(String assetId, CommandListener cbCommand, String pAID, String category, String orderBy, String start, boolean asc,
                                          boolean odSeason, String uri, String fiosId) {
        // Of the arguments, only the listener and fiosId are kept.
        super(cbCommand);
        this.fiosId = fiosId;
    }

	public void execute() {
        FiOSURLComposer.generateNameValuePairString(nameValuePairs);

        Single.fromCallable(new Callable<CastNCrewParent>() {
            @Override
            public CastNCrewParent call() throws Exception {
                // With a root of R, the URL becomes R/live/{regionId}/program/{fiosId}/people.
                // HttpUrl.parse returns null for an unparsable root, and the resulting exception
                // goes to onError.
                HttpUrl url = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder()
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("program")
                        .addPathSegment(fiosId)
                        .addPathSegment("people")
                        .build();

                // Blocking network call; subscribeOn(Schedulers.io()) keeps it off the main
                // thread.
                String response = new BaseRequester().get(url);
                CastCrew castCrew = new Gson().fromJson(response, CastCrew.class);
                return CastCrewConverter.convert(castCrew);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CastNCrewParent>() {
                    @Override
                    public void onSuccess(CastNCrewParent castNCrewParent) {
                        // Stored before notifySuccess so that a listener calling
                        // getCastNCrewParent from its callback sees the new value.
                        setCastNCrewParent(castNCrewParent);
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives failures from URL building, the request, Gson, or the
                        // converter.
                        notifyError(e);
                    }
                });
    }

    public void onParseSuccess(Object data) {
        mCastNCrewParent = (CastNCrewParent) data;
        notifySuccess();
    }

    public void onParseError(Object data, FiOSServiceException e) {
        notifyError(e);
    }

    public CastNCrewParent getCastNCrewParent() {
        return mCastNCrewParent;
    }

    public void setCastNCrewParent(CastNCrewParent mCastNCrewParent) {
        this.mCastNCrewParent = mCastNCrewParent;
    }

}
