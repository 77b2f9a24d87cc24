package com.jalrotor.appcollection.tvlisting.migration;

import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for moving times between GMT and the set-top box time zone.
 */
public final class Utils {
    private static final TimeZone timeZoneGTM = TimeZone.getTimeZone("GMT");

    /**
     * Converts STB time into Calendar object, with an option to convert even
     * client time to calendar. (Just pass in a 0 value as miliseconds param.)
     * 
     * @param millis the millis
     * @return the GMT calendar from STB
     */
    public static Calendar getGMTCalendarFromSTB(long millis) {
        // Zero is a marker for "now", returning the current time in GMT instead of the epoch.
        if (millis == 0) {
            return Calendar.getInstance(timeZoneGTM);
        }
        Calendar localCalendar = Calendar.getInstance(CommonUtils.getSTBTimeZone(), Locale.US);
        localCalendar.setTimeInMillis(millis);
        // Changing the zone after setting millis keeps the same instant; only field values read
        // later move to GMT.
        localCalendar.setTimeZone(timeZoneGTM);
        return localCalendar;
    }

    /**
     * Gets the GMT calendar.
     *
     * @param millis the millis
     * @return the GMT calendar
     */
    public static Calendar getGMTCalendar(long millis) {
        // As above, zero returns the current GMT time rather than the epoch.
        if (millis == 0) {
            return Calendar.getInstance(timeZoneGTM);
        }
        Calendar localCalendar = Calendar.getInstance(Locale.US);
        localCalendar.setTimeInMillis(millis);
        localCalendar.setTimeZone(timeZoneGTM);
        return localCalendar;
    }

    /**
     * Convert GMT time to STB time
     * 
     * @param gmtTime the GMT time in millis
     * @return the STB time in millis
     */
    public static long getGMTToSTBMillis(long gmtTime) {
        // Changing the zone does not move the instant, so getTimeInMillis returns the same value
        // that was passed in.
        Calendar gmtCalendar = Calendar.getInstance(timeZoneGTM, Locale.US);
        gmtCalendar.setTimeInMillis(gmtTime);
        gmtCalendar.setTimeZone(CommonUtils.getSTBTimeZone());
        return gmtCalendar.getTimeInMillis();
    }

    /**
     * Checks if is currently running program.
     *
     * @param p the program
     * @return true, if is currently running program
     */
    public static boolean isCurrentlyRunningProgram(Program p) {
        Calendar timeNowCalendar = CommonUtils.GetSTBTime(0L);
        // Start is inclusive and end exclusive, so a program ending exactly now is no longer
        // running.
        return (p.getStartTime() <= timeNowCalendar.getTimeInMillis()) && (p.getEndTime() > timeNowCalendar.getTimeInMillis());
    }

    /**
     * Gets the starting time.
     *
     * @return the starting time
     */
    public static long getStartingTime() {
        Calendar stbTime = CommonUtils.GetSTBTime(0L);
        // When not every box is in use, the offset from another source overrides the zone, which
        // changes which half hour the minutes fall in.
        if (!CommonUtils.checkForAllSTB()) {
            int offset = CommonUtils.getTzOffsetValueFromHydra();
            stbTime.setTimeZone(CommonUtils.getTimeZone(offset));
        }

        int minutes = stbTime.get(Calendar.MINUTE);
        // Rounds down to the half hour, for example 10:47:12 becomes 10:30:00 and 10:12 becomes
        // 10:00:00.
        if (minutes >= 30) {
            stbTime.set(Calendar.MINUTE, 30);
        } else {
            stbTime.set(Calendar.MINUTE, 0);
        }
        stbTime.set(Calendar.SECOND, 0);
        stbTime.set(Calendar.MILLISECOND, 0);

        return stbTime.getTimeInMillis();
    }

}
