/*
 * Sends DVR commands for the user's set-top box to a REST service whose root URL comes from an app
 * string resource. Each command is wrapped in an RxJava Single that does the HTTP work only when
 * subscribed. The static favorite methods use their own requester. For per-program actions,
 * getAPICall creates a private instance that holds a program, a task type and series options, and
 * getDvrAction then picks one request builder by task type. Every request path starts with dvr and
 * the getStbId value from the application's user profile. Each Single emits true once the request
 * returns without throwing, and response bodies are at most logged.
 */
package com.jalrotor.tve.connectivity.dvr;

import android.content.res.Resources;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.ui.activity.DVRDetailsActivity;
import com.jalrotor.appcollection.ui.fragment.DVRScheduledFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.tve.connectivity.BaseRequester;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

public class DvrAPI extends BaseRequester {
    public static final String TAG = DvrAPI.class.getCanonicalName();

    /**
     * Adds a service to favorite list 1 by POSTing to root/dvr/<getStbId
     * value>/favorite/1/<service>. True is emitted whenever post returns, whatever the body says,
     * so a failure only surfaces if the requester throws, which fromCallable turns into an error
     * signal.
     */
    public static Single<Boolean> addFavorite(final String service) {
        // fromCallable defers the work until subscription and repeats it on each subscription, so
        // the resource string and the user profile are read at that moment, not when this method
        // is called.
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("favorite")
                        .addPathSegment("1")
                        .addPathSegment(service)
                        .build();
                // A fresh BaseRequester is needed because this method is static and has no
                // instance whose post could be used.
                final String response = new BaseRequester().post(url);
                MsvLog.d(TAG, response);
                return true;
            }
        });
    }

    /**
     * Uses the same path as addFavorite but with an HTTP DELETE, removing the service from
     * favorite list 1. The response is only logged.
     */
    public static Single<Boolean> deleteFavorite(final String service) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("favorite")
                        .addPathSegment("1")
                        .addPathSegment(service)
                        .build();
                final String response = new BaseRequester().delete(url);
                MsvLog.d(TAG, response);
                return true;
            }
        });
    }

    /**
     * GETs favorite list 1 for the box. The body is logged and not parsed, so callers learn only
     * success or error, never the list itself.
     */
    public static Single<Boolean> getFavorites() {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("favorite")
                        .addPathSegment("1")
                        .build();
                final String response = new BaseRequester().get(url);
                MsvLog.d(TAG, response);
                return true;
            }
        });
    }

    /**
     * The DvrAPI instance lives only for this call. Its fields are captured by the returned
     * Single, and subscribing to that Single runs the request.
     */
    public static Single<Boolean> getAPICall(final Program program, final int dvrTaskType,
                                             final DvrSeriesDetailsOptionsData seriesOptions) {
        final DvrAPI dvrAPI = new DvrAPI(program, dvrTaskType, seriesOptions);
        return dvrAPI.getDvrAction();
    }

    /**
     * Read only by getRecordSeriesParameters, which serves the schedule-series and modify-series
     * tasks. The other tasks ignore it.
     */
    private final DvrSeriesDetailsOptionsData seriesOptions;
    /**
     * One of the DvrConstants task codes, and the switch in getDvrAction selects the request from
     * it.
     */
    private int dvrTaskType;
    private String programSeriesScheduleBody;
    private Program program;
    private DVRManagerListener dvrManagerListener;
    private boolean isFromTVListing;
    private boolean isFromLiveTV;
    private int delType;

    private DvrAPI(
            final Program program,
            final int dvrTaskType,
            final DvrSeriesDetailsOptionsData seriesOptions) {
        this.program = program;
        this.dvrTaskType = dvrTaskType;
        this.seriesOptions = seriesOptions;
    }

    /**
     * Returns the chosen builder's Single without subscribing. Builders that need a form body
     * compute that body right here at call time, while the URL is built later, on subscription.
     */
    private Single<Boolean> getDvrAction() {
        Calendar startCal = CommonUtils.GetSTBTime(program.getStartTime());
        if (program != null) {
            startCal.setTimeInMillis(program.getStartTime());
            final long programDuration = (program.getEndTime() - program.getStartTime());
            final int durationMin = (int) (programDuration / 60) / 1000;
        }
        // Stays null when dvrTaskType matches none of the cases, and that null is what getAPICall
        // hands back.
        Single<Boolean> dvrAction = null;
        switch (dvrTaskType) {
            case DvrConstants.DVR_RECORDING_TASK: {
                MsvLog.i(TAG, "---- record dvr");
                dvrAction = scheduleProgramToRecord(getProgram());
                break;
            }
            case DvrConstants.DVR_SERIES_SCHEDULE_TASK: {
                MsvLog.i(TAG, "---- schedule series");
                dvrAction = scheduleSeriesToRecord(getProgram());
                break;
            }
            case DvrConstants.DVR_CANCEL_SCHEDULE_TASK: {
                MsvLog.i(TAG, "---- cancel recording");
                dvrAction = cancelScheduledRecording(program);
                break;
            }
            // Both delete task types send the same DELETE of recording/<program getId value>. The
            // series variant adds nothing to the request.
            case DvrConstants.DVR_DELETE_RECORDING_TASK:
            case DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK: {
                MsvLog.i(TAG, "---- delete recording");
                dvrAction = deleteRecording(program);
                break;
            }
            case DvrConstants.DVR_CANCEL_SERIES_TASK: {
                if (dvrManagerListener != null) {
                    if (dvrManagerListener instanceof DVRScheduledFragment) {
                    } else if (dvrManagerListener instanceof DVRDetailsActivity) {
                    }
                }
                // The series is identified by the program's getId value, the same id the
                // single-recording cancel uses.
                dvrAction = cancelScheduledSeries(program);
                MsvLog.i(TAG, "---- delete series ");
                break;
            }
            case DvrConstants.STOP_DVR_RECORDING_TASK: {
                MsvLog.i(TAG, "---- stop recording");
                dvrAction = stopRecording(program);
                break;
            }
            case DvrConstants.MODIFY_SERIES_PRIORITY: {
                MsvLog.i(TAG, "---- Modify Series Priority");
                dvrAction = updateSeriesRecordPriority(program);
                break;
            }
            // Sends a body built the same way as for scheduling a series, so every seriesOptions
            // field goes out again, not just the changed ones.
            case DvrConstants.DVR_MODIFY_SERIES: {
                MsvLog.i(TAG, "---- Modify Series Priority");
                dvrAction = updateSeriesOptions(program);
                break;
            }
        }
        return dvrAction;
    }

    /**
     * Sends a DELETE to root/dvr/<box>/schedule/<program id>. program.getId() is read inside the
     * callable, so it reflects the program at subscription time.
     */
    private Single<Boolean> cancelScheduledRecording(final Program program) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("schedule")
                        .addPathSegment(program.getId())
                        .build();
                // Uses the inherited delete of this instance. The response is discarded, and only
                // an exception would turn the Single into an error.
                delete(url);
                return true;
            }
        });
    }

    /**
     * Has the same shape as cancelScheduledRecording but targets series/<id> instead of
     * schedule/<id>.
     */
    private Single<Boolean> cancelScheduledSeries(final Program program) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("series")
                        .addPathSegment(program.getId())
                        .build();
                delete(url);
                return true;
            }
        });
    }

    /**
     * The new priority travels in the path of a PUT with no body. For example, getSeriesPriority
     * returning 3 gives series/<id>/priority/3.
     */
    private Single<Boolean> updateSeriesRecordPriority(final Program program) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("series")
                        .addPathSegment(program.getId())
                        .addPathSegment("priority")
                        .addPathSegment(String.valueOf(program.getSeriesPriority()))
                        .build();
                put(url);
                return true;
            }
        });
    }

    /**
     * The form body is built before the Single exists, so program fields are read when
     * getDvrAction runs. An exception in getRecordProgramParameters reaches the caller directly
     * instead of arriving as a Single error.
     */
    private Single<Boolean> scheduleProgramToRecord(final Program program) {
        final String bodyString = getRecordProgramParameters(program);
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("schedule")
                        .build();
                // Sent form-encoded to the schedule endpoint. Both the parameters and the response
                // are logged for tracing.
                final String response = postFormUrlEncoded(url, bodyString);
                MsvLog.d(TAG, "schedule Recording (params): " + bodyString);
                MsvLog.d(TAG, "schedule Recording (results): " + response);
                return true;
            }
        });
    }

    /**
     * POSTs the series form body to root/dvr/<box>/series. As in scheduleProgramToRecord, the body
     * is fixed when this method runs, and the response is discarded.
     */
    private Single<Boolean> scheduleSeriesToRecord(final Program program) {
        final String bodyString = getRecordSeriesParameters(program);
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("series")
                        .build();
                postFormUrlEncoded(url, bodyString);
                return true;
            }
        });
    }

    /**
     * DELETE of recording/<program getId value>. Both delete task types route here.
     */
    private Single<Boolean> deleteRecording(final Program program) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("recording")
                        .addPathSegment(program.getId())
                        .build();
                delete(url);
                return true;
            }
        });
    }

    /**
     * Unlike deleteRecording, the path uses the numeric getDvrID value and ends in active. For
     * example, a DVR id of 42 gives recording/42/active.
     */
    private Single<Boolean> stopRecording(final Program program) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("recording")
                        .addPathSegment(String.valueOf(program.getDvrID()))
                        .addPathSegment("active")
                        .build();
                delete(url);
                return true;
            }
        });
    }

    /**
     * Both the body and the series id are captured before subscription, so later changes to
     * program do not alter the request. The PUT targets series/<id> with the same body format as
     * scheduleSeriesToRecord.
     */
    private Single<Boolean> updateSeriesOptions(final Program program) {
        final String bodyString = getRecordSeriesParameters(program);
        final String id = program.getId();
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Resources resources = FiosTVApplication.getInstance().getResources();
                HttpUrl url = HttpUrl.parse(resources.getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("series")
                        .addPathSegment(id)
                        .build();
                put(url, bodyString);
                return true;
            }
        });
    }

    /**
     * Takes identity and times from the program and recording rules from seriesOptions. Keys whose
     * values are empty are left out, while the four calls with a fifth argument fall back to the
     * fixed defaults shown.
     */
    private String getRecordSeriesParameters(final Program program) {
        final HashMap<String, String> params = new HashMap<>();
        addParam(params, "programId", program.getFiosId());
        addParam(params, "channelId", program.getFsid());
        addParam(params, "channelNumber", program.getChannelNumber());
        // Times are held in milliseconds and sent in seconds, so 1700000000000 becomes 1700000000.
        addParam(params, "startTimestamp", program.getStartTime() / 1000L);
        addParam(params, "endTimestamp", program.getEndTime() / 1000L);
        addParam(params, "seriesId", program.getSeriesID());
        addParam(params, "keepUntil", getSeriesOptions().getKeep());
        addParam(params, "airtimeDomain", getSeriesOptions().getAirTime());
        addParam(params, "channelDomain", getSeriesOptions().getRecordChannels(), "1");
        addParam(params, "keepAtMost", getSeriesOptions().getEposidesToKeep(), "5");
        addParam(params, "episodeRecordType", getSeriesOptions().getEpisodesToRecord());
        // Padding is entered in minutes and sent in seconds, so "2" becomes "120". A blank or
        // non-numeric entry makes minutesToSeconds return null, and the default "60" is then sent.
        addParam(params, "hardStartPadding", minutesToSeconds(getSeriesOptions().getEarlyMinutes()), "60");
        addParam(params, "hardEndingPadding", minutesToSeconds(getSeriesOptions().getLateMinutes()), "60");
        return paramsToString(params);
    }

    /**
     * Returns the value times sixty as text, or null when the value is null, blank or not an
     * integer. Because parseInt receives the untrimmed text, " 5" with a leading space also yields
     * null.
     */
    private String minutesToSeconds(final String value) {
        String result = null;
        if (!StringUtils.isEmpty(StringUtils.trimToNull(value))) {
            try {
                int result1 = Integer.parseInt(value) * 60;
                result = String.valueOf(result1);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Carries the same times and series id as the series body, but uses getId and getChannelId for
     * the identifiers and adds no series options.
     */
    private String getRecordProgramParameters(final Program program) {
        final HashMap<String, String> params = new HashMap<>();
        addParam(params, "programId", program.getId());
        addParam(params, "channelId", program.getChannelId());
        addParam(params, "channelNumber", program.getChannelNumber());
        addParam(params, "startTimestamp", program.getStartTime() / 1000L);
        addParam(params, "endTimestamp", program.getEndTime() / 1000L);
        addParam(params, "seriesId", program.getSeriesID());
        return paramsToString(params);
    }

    /**
     * Joins entries as key=value pairs separated by &, and an empty map gives an empty string. The
     * order follows HashMap iteration and is not fixed, so programId=7&seriesId=9 may come out as
     * seriesId=9&programId=7.
     */
    private String paramsToString(final HashMap<String, String> params) {
        final ArrayList<String> paramStrings = new ArrayList<>();
        for (final String key : params.keySet()) {
            paramStrings.add(String.format("%s=%s", key, params.get(key)));
        }
        return StringUtils.join(paramStrings, "&");
    }

    /**
     * Skips the entry when either key or value is null or empty, so absent program fields simply
     * drop out of the body. A later put with the same key replaces the earlier value.
     */
    private void addParam(final Map<String, String> map, final String key, final String value) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) return;
        map.put(key, value);
    }

    /**
     * Converts the number to text first. That text is never empty, so numbers, including 0, are
     * always added.
     */
    private void addParam(final Map<String, String> map, final String key, final int value) {
        addParam(map, key, Integer.toString(value));
    }

    /**
     * Same as the int overload, used for the millisecond-to-second timestamps.
     */
    private void addParam(final Map<String, String> map, final String key, final Long value) {
        addParam(map, key, Long.toString(value));
    }

    /**
     * Uses defaultValue when value is null, empty or only whitespace, and otherwise keeps value
     * untrimmed. If defaultValue is itself empty, the base overload drops the key.
     */
    private void addParam(final Map<String, String> map, final String key, final String value, final String defaultValue) {
        String result = defaultValue;
        if (!StringUtils.isEmpty(StringUtils.trimToNull(value))) {
            result = value;
        }
        addParam(map, key, result);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Getters/Setters
    ////////////////////////////////////////////////////////////////////////////

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public int getDvrTaskType() {
        return dvrTaskType;
    }

    public void setDvrTaskType(int dvrTaskType) {
        this.dvrTaskType = dvrTaskType;
    }

    public String getProgramSeriesScheduleBody() {
        return programSeriesScheduleBody;
    }

    public void setProgramSeriesScheduleBody(String programSeriesScheduleBody) {
        this.programSeriesScheduleBody = programSeriesScheduleBody;
    }

    public DVRManagerListener getDvrManagerListener() {
        return dvrManagerListener;
    }

    public void setDvrManagerListener(DVRManagerListener dvrManagerListener) {
        this.dvrManagerListener = dvrManagerListener;
    }

    public boolean isFromTVListing() {
        return isFromTVListing;
    }

    public void setFromTVListing(boolean fromTVListing) {
        isFromTVListing = fromTVListing;
    }

    public boolean isFromLiveTV() {
        return isFromLiveTV;
    }

    public void setFromLiveTV(boolean fromLiveTV) {
        isFromLiveTV = fromLiveTV;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public DvrSeriesDetailsOptionsData getSeriesOptions() {
        return seriesOptions;
    }
}
