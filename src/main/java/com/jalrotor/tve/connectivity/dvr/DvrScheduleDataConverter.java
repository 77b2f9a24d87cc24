/*
 * Converts a DVR schedule response into DVRProgram entries. convertScheduleData walks the schedule
 * list and passes each entry to convertSchedule. convertSchedule first builds a base program with
 * getShallowProgram, then sets episode title, description, ids, channel fields and start/end times
 * in milliseconds. The air date comes from the start timestamp in epoch seconds, formatted by the
 * static formatter that every conversion shares.
 */
package com.jalrotor.tve.connectivity.dvr;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

public class DvrScheduleDataConverter {

    private static final String CLASSTAG = DvrScheduleDataConverter.class.getName();

    /**
     * One instance is shared by every call in the class; it renders two-digit month, two-digit day
     * and four-digit year, separated by slashes.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Converts {@link DvrScheduleData} to list of
     * {@link DVRProgram}.
     */
    public static ArrayList<DVRProgram> convertScheduleData(DvrScheduleData src) {
        // The list is never null; it is empty when the response has no schedules or when every
        // conversion yields null.
        ArrayList<DVRProgram> result = new ArrayList<>();
        List<Schedule> schedules = src.getSchedules();
        // A null schedule list gives an empty result, but src itself must be non-null because
        // getSchedules is called on it unchecked.
        if (schedules != null) {
            for (Schedule schedule : schedules) {
                DVRProgram converterdProgram = convertSchedule(schedule);
                if (converterdProgram != null) {
                    result.add(converterdProgram);
                }
            }
        }

        return  result;
    }

    /**
     * Converts {@link Schedule} to {@link DVRProgram}.
     */
    public static DVRProgram convertSchedule(Schedule schedule) {

        // The base fields are set first. The setters below then write channel number, channel name
        // and fiosId again from the same schedule getters.
        final DVRProgram result = getShallowProgram(schedule);

        result.setEpisodeTitle(schedule.getEpisodeTitle());
        result.setDescription(schedule.getDescription());
        result.setFiosId(schedule.getProgramId());
        result.setChannelNumber(schedule.getChannelNumber());
        result.setChannelName(schedule.getChannelName());

        try {
            // Start time is stored in milliseconds: a start timestamp of 1,600,000,000 seconds
            // becomes 1,600,000,000,000. Because the factor is 1000L, the multiplication is done
            // in long.
            result.setStartTime(schedule.getStartTimestamp() * 1000L);
        } catch (DateTimeParseException e) {
            MsvLog.e(CLASSTAG, e);
        }

        try {
            // Any exception while reading the end timestamp is dropped, so the end time stays
            // unset and the program is still returned.
            result.setEndTime(schedule.getEndTimestamp() * 1000L);
        } catch (Exception e){
            // just ignore this value
        }

        return result;
    }


    /**
     * Creates DVRProgram object but setting only the following attributes:
     * name = schedule.getProgramName()
     * seriesID = String.valueOf(schedule.getSeriesId())
     * dvrSeriesID = schedule.getSeriesScheduleId()
     * id = schedule.getId()
     * channelNumber = schedule.getChannelNumber())
     * channelName = schedule.getChannelName()
     * isRecording = false
     * isRecorded = false
     * isScheduled = true
     * hasPlayedOnce = false
     * fsid = schedule.getChannelId()
     * programId = schedule.getProgramId()
     * fiosProgramId = schedule.getProgramId()
     * isConflict = schedule.getHasConflict()
     * playState = Integer.parseInt(StringUtils.defaultIfBlank(schedule.getState(), "1"))
     * seriesScheduleId = schedule.getSeriesScheduleId()
     * airDate = Converted from the start timestamp in MM/dd/yyyy format using GMT calendar.
     * isRecording = false
     * transcode = false
     * actualServiceId = schedule.getChannelId()
     */
    private static DVRProgram getShallowProgram(Schedule schedule) {
        DVRProgram shallowProgram = new DVRProgram(0);

        shallowProgram.setName(schedule.getProgramName());
        shallowProgram.setSeriesID(schedule.getSeriesId());
        shallowProgram.setDvrSeriesID(schedule.getSeriesScheduleId());
        shallowProgram.setId(schedule.getId());
        shallowProgram.setChannelNumber(schedule.getChannelNumber());
        shallowProgram.setChannelName(schedule.getChannelName());
        shallowProgram.setRecording(false);
        shallowProgram.setRecorded(false);
        shallowProgram.setScheduled(true);
        shallowProgram.setHasPlayedOnce(false);
        shallowProgram.setFsid(schedule.getChannelId());
        shallowProgram.setProgramId(schedule.getProgramId());
        shallowProgram.setFiosId(schedule.getProgramId());
        shallowProgram.setConflict(schedule.getHasConflict());
        // A null or blank state becomes "1" before parsing. A non-numeric state throws
        // NumberFormatException, which nothing in this class catches, so it ends the whole
        // convertScheduleData call.
        shallowProgram.setPlayState(Integer.parseInt(StringUtils.defaultIfBlank(schedule.getState(), "1")));
        shallowProgram.setSeriesScheduleId(schedule.getSeriesScheduleId());

        // The start timestamp is in epoch seconds; Instant turns it into milliseconds for the GMT
        // calendar that the air date is read from.
        Calendar cal =  Utils.getGMTCalendar(Instant.ofEpochSecond(schedule.getStartTimestamp()).toEpochMilli());

        shallowProgram.setAirDate(dateFormatter.format(cal.getTime()));

        shallowProgram.setRecording(false);
        shallowProgram.setTranscode(false);
        shallowProgram.setActualServiceId(schedule.getChannelId());

        return shallowProgram;
    }


}
