/*
 * Converts DVR series responses into DVRProgram entries and series recording options into
 * DvrSeriesDetailsOptionsData. convertSeries(DvrSeriesData) loops over the series list and calls
 * the single-series overload for each entry. That overload builds the base program with
 * getShallowProgram, then adds the start time in milliseconds and the air date. Both values come
 * from the start timestamp in epoch seconds, and the air date is formatted by one static formatter
 * that every conversion shares.
 */
package com.jalrotor.tve.connectivity.dvr;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

public class DvrSeriesDataConverter {
    private static final String CLASSTAG = DvrSeriesDataConverter.class.getName();

    /**
     * Shared by every conversion in this class; it renders two-digit month, two-digit day and
     * four-digit year, separated by slashes.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Converts {@link DvrSeriesData} to list of
     * {@link DVRProgram}.
     */
    public static ArrayList<DVRProgram> convertSeries(DvrSeriesData src) {
        ArrayList<DVRProgram> result = new ArrayList<>();
        // A response without a series list gives an empty list.
        if (src.getSeries() == null) {
            return result;
        }
        for (Series series : src.getSeries()) {
            // Because series is typed as Series, this calls the single-series overload, not this
            // method again.
            DVRProgram converterdProgram = convertSeries(series);
            if (converterdProgram != null) {
                result.add(converterdProgram);
            }
        }
        return result;
    }

    /**
     * Converts {@link Series} to {@link DVRProgram}.
     */
    public static DVRProgram convertSeries(Series src) {
        final DVRProgram result = getShallowProgram(src);
        try {
            // The start timestamp is read as epoch seconds, so 1,600,000,000 becomes
            // 1,600,000,000,000 ms for both the start time and the calendar.
            Instant instant = Instant.ofEpochSecond(src.getStartTimestamp());
            result.setStartTime(instant.toEpochMilli());
            final Calendar cal = Utils.getGMTCalendar(instant.toEpochMilli());
            result.setAirDate(dateFormatter.format(cal.getTime()));
        } catch (DateTimeParseException e) {
            MsvLog.e(CLASSTAG, e);
        }

        return result;
    }

    /**
     * Creates DVRProgram object and sets the following values:
     * <ul>
     *     <li>id</li>
     *     <li>name</li>
     *     <li>folderCount</li>
     *     <li>isTVShowProg as StringUtils.equals("0", src.getShowType())</li>
     *     <li>seriesId as String.valueOf(src.getSeriesId())</li>
     *     <li>dvrSeriesId</li>
     *     <li>id as String.valueOf(src.getId())</li>
     *     <li>fiosId</li>
     *     <li>channelNumber</li>
     *     <li>channelName</li>
     *     <li>fsid</li>
     *     <li>isRecording = false</li>
     *     <li>isRecorded = false</li>
     *     <li>isScheduled = true</li>
     *     <li>hasPlayedOnce = false</li>
     *     <li>isTranscode = false</li>
     * </ul>
     */
    private static DVRProgram getShallowProgram(Series src) {
        final DVRProgram result = new DVRProgram(0);

        result.setId(src.getId());
        result.setName(src.getProgramName());
        result.setFolderCount(src.getRecordingCount());
        // True only when the show type is exactly the string "0"; a null or any other value gives
        // false.
        result.setIsTvShowProg(StringUtils.equals("0", src.getShowType()));
        result.setSeriesID(String.valueOf(src.getSeriesId()));
        result.setDvrSeriesID(src.getSeriesScheduleId());
        // The id is set a second time here, so this String.valueOf form is the value that remains
        // on the program.
        result.setId(String.valueOf(src.getId()));
        result.setFiosID(src.getProgramId());
        result.setChannelNumber(src.getChannelNumber());
        result.setChannelName(src.getChannelName());
        result.setFsid(src.getChannelId());
        result.setRecording(false);
        result.setRecorded(false);
        result.setScheduled(true);
        result.setHasPlayedOnce(false);
        result.setTranscode(false);

        return result;
    }


    /**
     * Converts {@link SeriesOptions} to
     * {@link DvrSeriesDetailsOptionsData}.
     */
    public static DvrSeriesDetailsOptionsData convertOption(SeriesOptions src) {

        // Each numeric option is copied as its decimal string. Priority, HD/SD and duplicate-shows
        // are always sent as "0", whatever the source holds.
        final DvrSeriesDetailsOptionsData result = new DvrSeriesDetailsOptionsData();

        result.setiPriority("0");
        result.setEpisodesToRecord(Integer.toString(src.getEpisodeRecordType()));
        result.setHdsd("0");
        result.setEposidesToKeep(Integer.toString(src.getKeepAtMost()));
        result.setAutoDelete(Integer.toString(src.getKeepUntil()));
        result.setRecordChannels(Integer.toString(src.getChannelDomain()));
        result.setMatchTimeSlot(Integer.toString(src.getAirtimeDomain()));
        result.setDuplicateShows("0");
        // Early and late values take the start and end pad numbers exactly as returned, with no
        // unit conversion.
        result.setEarlyMinutes(Integer.toString(src.getHardStartPadSeconds()));
        result.setLateMinutes(Integer.toString(src.getHardEndPadSeconds()));

        return result;
    }
}
