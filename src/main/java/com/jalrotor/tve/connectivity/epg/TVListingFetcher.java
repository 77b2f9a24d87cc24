/*
 * Builds EPG requests for live/<region>/channel and live/<region>/program, with query parameters
 * taken from Params. The fetch and JSON parse run lazily inside a Single, and the result is
 * wrapped with its metadata in an EPGWrapper. The channel request also passes its data through
 * saveChannels, which refills a static list of channel position numbers that getEpgChannelNumbers
 * exposes. Nothing is fetched until the returned Single is subscribed.
 */
package com.jalrotor.tve.connectivity.epg;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.tvlisting.migration.EPGMetadata;
import com.jalrotor.appcollection.tvlisting.migration.EPGWrapper;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGView;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class TVListingFetcher extends BaseRequester {
    public static final String TAG = TVListingFetcher.class.getName();
    /**
     * Shared by every request; it is cleared and refilled on each channel result that passes
     * through saveChannels.
     */
    private static ArrayList<Integer> epgChannelNumbers = new ArrayList<>();

    /**
     * The constructor is private, so every entry point is static.
     */
    private TVListingFetcher() {}

    /**
     * Public mutable request options, turned into query parameters by getParameterMap each time a
     * URL is built.
     */
    public static class Params {
        public int offset = 0;
        public boolean channelOnly = false;
        public int limit = 0;
        public String sortField = null;
        public String[] channelList = null;
        public String quality = null;
        public boolean hd = false;
        public String view;
        public String startTimestamp = null;

        /**
         * Defaults give offset=0 and limit=12. Offset 24 with channelOnly true and no limit gives
         * only offset=24. Offset 0 with limit 30 and channelOnly false still sends limit=12,
         * because the given limit is read only when offset is positive.
         */
        public Map<String, String> getParameterMap() {
            Map<String, String> params = new HashMap<>();
            if (!StringUtils.isEmpty(startTimestamp)) {
                params.put("startTimestamp", String.valueOf(startTimestamp));
            }
            if (offset > 0) {
                params.put("offset", String.valueOf(offset));
                if (limit > 0) {
                    params.put("limit", String.valueOf(limit));
                }

                // Falls back to a page of 12 only when no limit was given and the request is not
                // channel-only.
                if (limit <= 0 && !channelOnly) {
                    params.put("limit", "12");
                }
            } else {
                if (!channelOnly) {
                    params.put("offset", "0");
                    params.put("limit", "12");
                }
            }

            if (!StringUtils.isEmpty(sortField)) {
                params.put("sort", sortField);
            }

            List<String> filters = new ArrayList<>();
            // The channel list is sent only when the view is the favorite view (ignoring case); in
            // any other view it is left out.
            if (!ArrayUtils.isEmpty(channelList) && StringUtils.equalsIgnoreCase(EPGView.View.FAVORITE.getName(), view)) {
                filters.add("channelList:" + StringUtils.join(channelList, ","));
            }
            if (!StringUtils.isEmpty(quality)) {
                filters.add("quality:" + quality);
            }
            if (hd) {
                filters.add("HD:Y");
            }
            // No view filter is sent for an empty view or for the ALL view.
            if (!StringUtils.isEmpty(view) && !StringUtils.equalsIgnoreCase(view, EPGView.View.ALL.getName())) {
                filters.add("view:" + view);
            }

            if (!filters.isEmpty()) {
                // Filters keep the order channel list, quality, HD, view, and are joined with '|'.
                // For example, a quality of q with hd true gives "quality:q|HD:Y".
                params.put("filters", StringUtils.join(filters, '|'));
            }

            return params;
        }
    }

    public static Single<EPGWrapper> getEpgChannels(final String regionId, final Params params) {
        HttpUrl.Builder urlBuilder =
                HttpUrl.parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1)).newBuilder()
                .addPathSegment("live")
                .addPathSegment(regionId)
                .addPathSegment("channel");
        // With null params the URL has no query string, and the converter receives null params.
        if (params != null) {
            addParams(urlBuilder, params);
        }

        final HttpUrl endpoint = urlBuilder.build();

        // The request runs only on subscription, and any thrown exception reaches the subscriber
        // as an error. Channel positions are saved before the data is wrapped.
        return Single.fromCallable(new Callable<EpgData>() {
            @Override
            public EpgData call() throws Exception {
                String json = new BaseRequester().get(endpoint);
                return new Gson().fromJson(json, EpgData.class);
            }
        }).map(saveChannels()).map(createConverterFunction(params));
    }

    private static void addParams(HttpUrl.Builder urlBuilder, Params params) {
        Map<String, String> p = params.getParameterMap();
        // The map is a HashMap, so the order of the query parameters is not fixed.
        for (String key : p.keySet()) {
            urlBuilder.addQueryParameter(key, p.get(key));
        }
    }

    public static Single<EPGWrapper> getEpgSchedules(final String regionId, final Params params) {
        HttpUrl.Builder urlBuilder = HttpUrl
                .parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1)).newBuilder()
                .addPathSegment("live")
                .addPathSegment(regionId)
                .addPathSegment("program");

        if ( params != null) {
            addParams(urlBuilder, params);
        }

        final HttpUrl endpoint = urlBuilder.build();

        // Program results skip saveChannels, so they never change the stored channel numbers.
        return Single.fromCallable(new Callable<EpgData>() {
            @Override
            public EpgData call() throws Exception {
                String json = new BaseRequester().get(endpoint);
                return new Gson().fromJson(json, EpgData.class);
            }
        }).map(createConverterFunction(params));
    }

    public static Function<EpgData, EpgData> saveChannels() {
        return new Function<EpgData, EpgData>() {
            @Override
            public EpgData apply(EpgData epgData) throws Exception {
                // The old numbers are dropped and their spare capacity trimmed. The list is then
                // refilled with one position per returned channel, in response order. A null
                // channel list throws and fails the Single.
                epgChannelNumbers.clear();
                epgChannelNumbers.trimToSize();
                for ( EpgChannel channel : epgData.getChannels()) {
                    epgChannelNumbers.add(channel.getPositionNumber());
                }

                return epgData;
            }
        };
    }
    
    private static Function<EpgData, EPGWrapper> createConverterFunction(final TVListingFetcher.Params params) {
        return new Function<EpgData, EPGWrapper>() {
            @Override
            public EPGWrapper apply(EpgData epgData) throws Exception {
                // The params are passed in but processMetaData reads only the response metadata,
                // which must be non-null.
                EPGMetadata metadata = processMetaData(epgData, params);

                final EPGWrapper wrapper = new EPGWrapper(epgData);
                wrapper.setMetaData(metadata);

                return wrapper;
            }
        };
    }

    private static EPGMetadata processMetaData(EpgData epgData, Params params) {
        final EPGMetadata result = new EPGMetadata();
        final Metadata metadata = epgData.getMetadata();
        result.setChannelCount(metadata.getChannelCount());
        result.setStartChannel(metadata.getStartChannel());
        result.setLineupCount(metadata.getLineupCount());
        result.setMinChannel(metadata.getMinChannel());
        result.setMaxChannel(metadata.getMaxChannel());
        // Metadata start and end timestamps arrive in seconds and are stored in milliseconds.
        result.setStartTime(metadata.getStartTimestamp() * 1000L);
        result.setEndTime(metadata.getEndTimestamp() * 1000L);

        return result;
    }

    public static ArrayList<Integer> getEpgChannelNumbers() {
        // Returns the shared list itself, so callers see it change whenever a later channel
        // request completes.
        return epgChannelNumbers;
    }
}
