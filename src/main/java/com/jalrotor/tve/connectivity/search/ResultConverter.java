/*
 * Turns search service results into a SearchResponse. The total becomes the hit count, and each
 * asset is mapped to a SearchResult: timestamps go from seconds to milliseconds, run time from
 * seconds to minutes, and a start time is rendered as a clock time and an airing day. Any asset
 * whose conversion throws is left out, while the others are kept.
 */
package com.jalrotor.tve.connectivity.search;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.Images;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class ResultConverter {
    /**
     * Renders a clock time such as "7:05 PM" and a short month-and-day label, both in the default
     * locale.
     */
    private static final SimpleDateFormat startTimeFormat = new SimpleDateFormat("h:mm aaa");
    private static final SimpleDateFormat startDayFormat = new SimpleDateFormat("MMM d");

    public static SearchResponse convert(CerebroSearchResults response) {
        SearchResponse s = new SearchResponse();
        // An empty or null total becomes 0. A non-numeric total throws NumberFormatException out
        // of convert, because this line runs before the per-asset try.
        s.setHitCount(Integer.parseInt(StringUtils.defaultIfEmpty(response.getTotalAssets(), "0")));

        List<SearchResult> results = new ArrayList<>();
        SearchResult searchResult = null;
        // With no assets, an empty list is returned, but the hit count is kept.
        if (response.getAssets() == null) {
            s.setResults(results);
            return s;
        }
        for (CerebroSearchResults.Result result : response.getAssets()) {
            try {


                searchResult = new SearchResult();
                searchResult.setBrnd(result.getBranding());
                searchResult.setCid(result.getCid());
                searchResult.setDescription(result.getDescription());
                searchResult.setTitle(result.getTitle());
                searchResult.setChannelId(result.getChannelId());
                searchResult.setChannelNumber(result.getChannelNumber());
                searchResult.setChannelName(result.getChannelName());
                // An empty or missing asset type counts as a movie; any other value except "movie"
                // in any case counts as not a movie.
                searchResult.setMovie(StringUtils.equalsIgnoreCase("movie",
                        StringUtils.defaultIfEmpty(result.getAssetType(), "movie")));
                // toBoolean accepts values such as "true", "yes" or "on" in any case; blank
                // becomes "false".
                searchResult.setOnDemand(BooleanUtils.toBoolean(StringUtils.defaultIfBlank(result.isVod(), "false")));

                try {
                    // Seconds to milliseconds: "90" becomes 90000. An unparseable value falls back
                    // to 0, which later skips the display fields.
                    searchResult.setStartTime(NumberUtils.createLong(StringUtils.defaultIfBlank(result.getStartTimestamp(), "0")) * 1000);
                } catch (Exception ex) {
                    searchResult.setStartTime(0);
                }

                try {
                    searchResult.setEndTime(NumberUtils.createLong(StringUtils.defaultIfBlank(result.getEndTimestamp(), "0")) * 1000);
                } catch (Exception ex) {
                    searchResult.setEndTime(0);
                }

                // A non-numeric run time throws here, outside the inner catches, so the whole
                // asset is dropped by the outer catch.
                searchResult.setDuration(NumberUtils.createInteger(StringUtils.defaultIfBlank(result.getRunTime(), "0")));

                if (result.getGenres() != null && !result.getGenres().isEmpty()) {
                    // Joins genres as a readable list, for example ["Drama", "Comedy"] becomes
                    // "Drama, Comedy".
                    searchResult.setGenre(StringUtils.join(result.getGenres(), ", "));
                }

                searchResult.setDuration(NumberUtils.createInteger(StringUtils.defaultIfBlank(result.getRunTime(), "0")));
                searchResult.setPreferredItemId(result.getId());
                searchResult.setProviderId(result.getProvider());
                searchResult.setProviderAssetId(result.getPidpaid());
                searchResult.setContentType(result.getAssetType());
                // Falls back to "NA" when the asset has no ratings object.
                searchResult.setRating(result.getRatings() != null ? result.getRatings().getRating() : "NA");

                if (result.getImages() != null) {
                    ImageData posters = Images.getSizedImage(FiosTVApplication.getInstance().getResources(),
                            result.getImages().getPosters(), "portrait");

                    if (posters != null) {
                        searchResult.setPostUrl(posters.getUrl());
                    }
                }

                try {
                    // Only a plain integer parses; a full date string throws and leaves the
                    // release year unset.
                    searchResult.setReleaseYear(Integer.parseInt(result.getReleaseDate()));
                } catch (Exception ex) {
                    // release year stays unset when it is not a number
                }

                if (result.getEpisodeInfo() != null) {
                    CerebroSearchResults.Result.EpisodeInfo info = result.getEpisodeInfo();
                    searchResult.setEpisodeId(info.getEpisodeId());
                    searchResult.setEpisodeName(info.getTitle());
                    searchResult.setSeasonId(info.getSeasonId());
                    searchResult.setSeriesId(info.getSeriesId());

                }

                if (searchResult.getDuration() > 0) {
                    // Integer division from seconds to minutes: 5400 becomes 90, while 59 becomes
                    // 0.
                    searchResult.setDuration(searchResult.getDuration() / 60);
                }

                if (searchResult.getStartTime() > 0) {
                    Calendar cal = CommonUtils.GetSTBTime(searchResult.getStartTime());
                    // The calendar from GetSTBTime is pinned to the start instant, so day-of-year
                    // and the formatted text reflect this result's start.
                    cal.setTimeInMillis(searchResult.getStartTime());
                    searchResult.setStartDisplay(startTimeFormat.format(cal.getTime()));
                    searchResult.setDayShowing(parseAiringDay(cal));
                    searchResult.setShowingNow(checkIsAiringNow(cal));
                }

                results.add(searchResult);
            } catch (Exception ex) {
                // results that fail to convert are skipped
            }
        }

        s.setResults(results);

        return s;
    }

    private static String parseAiringDay(Calendar cal) {
        Calendar calToday = CommonUtils.GetSTBTime(0);
        // Compares only day-of-year values, so "Tomorrow" holds within one year. With today at day
        // 365 and the airing at day 1, the difference is -364, which falls to the formatted date.
        switch (cal.get(Calendar.DAY_OF_YEAR) - calToday.get(Calendar.DAY_OF_YEAR)) {
            case 0:
                return "Today";
            case 1:
                return "Tomorrow";

            default:
                return startDayFormat.format(cal.getTime());
        }
    }

    private static boolean checkIsAiringNow(Calendar cal) {
        // True once the current moment is past the start instant.
        return Calendar.getInstance().after(cal);
    }
}
