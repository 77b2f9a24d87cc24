/*
 * Static helpers for the filter views: a screen-size check for tablets, date-filter calendar
 * helpers built on CommonUtils.getTimeZoneForTVListingFilter(0L), clearing of saved user
 * preferences, and short AM/PM and weekday labels. These methods hold no state of their own.
 */
package com.jalrotor.appcollection.ui.filters.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.Calendar;

public class Utils {

    // Return true if device is tablet
    public static boolean isTabletDevice(Context context) {
        // Masks screenLayout down to its size bits; because the test is >=, both large and xlarge
        // screens count as tablets.
        return ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    //Current calendar moved to the date of the given calendar
    public static Calendar getCalendar(Calendar calendar) {
        // Only day, month and year are copied, so the time of day and the time zone come from the
        // calendar built here.
        Calendar currentCalendar = CommonUtils.getTimeZoneForTVListingFilter(0L);
        currentCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        currentCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        currentCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        return currentCalendar;
    }

    //Last day in date filter
    public static boolean isLastDay(Calendar calendar) {
        Calendar currentCalendar = CommonUtils.getTimeZoneForTVListingFilter(0L);
        // Moves twelve days ahead, which together with today spans the 13 days of NUM_OF_DAYS.
        currentCalendar.add(Calendar.DAY_OF_YEAR, 12);

        currentCalendar.set(Calendar.HOUR_OF_DAY, 23);
        currentCalendar.set(Calendar.MINUTE, 59);
        currentCalendar.set(Calendar.SECOND, 59);
        currentCalendar.set(Calendar.MILLISECOND, 999);

        // Compares day-of-month values only, e.g. today the 25th of a 30-day month gives a target
        // of the 7th of the next month, so any calendar on a 7th returns true.
        return (currentCalendar.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH)) == 0;
    }

    public static void clearFilterPreferences () {
        // Delegates to the UserPrefManager singleton's clearUserPreferenceData.
        UserPrefManager.getInstance().clearUserPreferenceData();
    }

    /**
     * Expects a Calendar.AM_PM value despite the parameter name; any other int returns null.
     */
    public static String isAmOrPm (int day) {

        switch (day) {
            case Calendar.AM:
                return "AM";
            case Calendar.PM:
                return "PM";
        }
        return null;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, Sunday through Saturday, to three-letter labels; any other
     * int returns null.
     */
    public static String getDayOfWeek (int day) {

        switch (day) {
            case Calendar.SUNDAY:
                return "SUN";

            case Calendar.MONDAY:
                return "MON";

            case Calendar.TUESDAY:
                return "TUE";

            case Calendar.WEDNESDAY:
                return "WED";

            case Calendar.THURSDAY:
                return "THU";

            case Calendar.FRIDAY:
                return "FRI";

            case Calendar.SATURDAY:
                return "SAT";
        }
        return null;
    }

}
