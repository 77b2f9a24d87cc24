/*
 * Fetches one page of episodes for a TV season and parses them into SeasonEpisodeListMetadata. The
 * constructor fixes the form parameters, and execute posts them asynchronously through
 * DownloadJsonTask. The response listener unwraps the "ODAssetDetails" object and hands it to a
 * ParseJsonTask that calls back into this command. onParseSuccess stores the result for
 * getSeasonEpisodeList and notifies success; request, JSON and parse failures go to notifyError.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.SeasonEpisodeListMetadata;
import com.jalrotor.appcollection.mm.msv.data.SeasonInfo;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command object to fetch the episode list of a TV season
 */
public class GetTVSeasonEpisodeList extends Command implements JSONParsingListener {
    /**
     * Insertion-ordered, so the generated request string lists the parameters in the order the
     * constructor adds them.
     */
    private LinkedHashMap<String, Object> parameterList;
    private SeasonEpisodeListMetadata seasonEpisodeList;
    private SeasonInfo seasonInfo;

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String responceData) {
            JSONObject finalJsonObj;
            try {
                finalJsonObj = new JSONObject(responceData);
                // getJSONObject throws when the key is absent or is not an object, so a response
                // without it also lands in the catch below.
                finalJsonObj = finalJsonObj.getJSONObject("ODAssetDetails");
                // The unwrapped object is serialized back to text for ParseJsonTask, which reports
                // to onParseSuccess or onParseError on this command.
                ParseJsonTask parser = new ParseJsonTask(SeasonEpisodeListMetadata.class, GetTVSeasonEpisodeList.this);
                parser.execute(finalJsonObj.toString());
            } catch (JSONException e) {
                // A malformed response is reported to the command listener as an error.
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            // Notify error to UI
            notifyError(e);
        }
    };

    private String mUri;

    public GetTVSeasonEpisodeList(String uri, CommandListener listener, SeasonInfo seasonInfo, String pageNumber, String brand) {
        super(listener);
        mUri = uri;
        this.parameterList = new LinkedHashMap<String, Object>();
        this.seasonInfo = seasonInfo;

        parameterList.put("DeviceId", ApiConfig.getDeviceId(context));
        parameterList.put("DeviceTypeId", ApiConfig.getDeviceType(context));
        parameterList.put("Type", "TVS");
        // The constructor dereferences seasonInfo for the series and season IDs, so it must not be
        // null; pageNumber and brand are sent as given.
        parameterList.put("SeriesID", seasonInfo.getSeriesId());
        parameterList.put("SeasonNumber", seasonInfo.getSeasonId());
        parameterList.put("PageNumber", pageNumber);
        parameterList.put("brnd", brand);
        parameterList.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));
    }

    @Override
    public void execute() {
        // The parameters become a name/value request body, which is posted to mUri together with
        // the commandName inherited from the base class.
        String requestData = FiOSURLComposer.generateNameValuePairString(parameterList);
        DownloadJsonTask download = new DownloadJsonTask();

        download.processHTTPPostAsync(responseListsner, mUri, requestData, commandName, true);
    }

    @Override
    public void onParseSuccess(Object data) {
        // Notify success
        this.seasonEpisodeList = (SeasonEpisodeListMetadata) data;

        // The result is stored before notifySuccess, so a listener can read it through
        // getSeasonEpisodeList inside its success callback.
        this.notifySuccess();
    }

    @Override
    public void onParseError(Object object, FiOSServiceException fiOSException) {
        // Notify failure
        notifyError(fiOSException);
    }

    public SeasonEpisodeListMetadata getSeasonEpisodeList() {
        return seasonEpisodeList;
    }

    public void setSeasonEpisodeList(
            SeasonEpisodeListMetadata seasonEpisodeList) {
        this.seasonEpisodeList = seasonEpisodeList;
    }

    public SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(SeasonInfo seasonInfo) {
        this.seasonInfo = seasonInfo;
    }
}
