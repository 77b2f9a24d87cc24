/*
 * Helpers for the TV listings screen: joining channel numbers into a request parameter, naming the
 * channel filter, building a live channel object from a program, building the all-channels guide
 * URL, and formatting a listing time. The methods are static and independent of each other and
 * share only the log tag.
 */
package com.jalrotor.appcollection.utils.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;

import java.util.Calendar;
import java.util.Vector;

public class TVListingHelper {

    private static final String CLASSTAG = TVListingHelper.class.getSimpleName();

    /**
     * Joins channel numbers from startIndex with ":" separators, clamped to the end of the vector.
     * Example: the values 5, 7, 9 give "5:7:9". If the range is empty, the result is empty.
     */
    public static StringBuffer getChannelListString(Vector<Integer> programs, int startIndex, int imageCount) {
        StringBuffer channelsList = new StringBuffer();
        int endIndex = (startIndex + imageCount);
        endIndex = (endIndex > programs.size()) ? programs.size() : endIndex;
        // A negative startIndex makes elementAt throw. A startIndex at or past the end leaves the
        // loop empty.
        for (int i = startIndex; i < endIndex; i++) {
            channelsList.append(programs.elementAt(i).intValue()).append(":");
        }
        // Removes the separator that follows the last value, and skips the removal when nothing
        // was appended.
        if (channelsList.length() > 0) {
            channelsList.deleteCharAt(channelsList.length() - 1);
        }
        return channelsList;
    }

    /**
     * Maps channel filter codes 5001 to 5006 to their localized titles. Any other code gives an
     * empty string.
     */
    public static String getTitleString(int channelFilterType, Context context) {
        String channelFilterTitle = "";
        switch (channelFilterType) {
            case 5003:
                channelFilterTitle = context.getString(R.string.title_tv_listings_filter_fav1);
                break;
            case 5004:
                channelFilterTitle = context.getString(R.string.title_tv_listings_filter_fav2);
                break;
            case 5002:
                channelFilterTitle = context.getString(R.string.title_tv_listings_filter_HD);
                break;
            case 5005:
                channelFilterTitle = context.getString(R.string.title_tv_listings_filter_live_tv);
                break;
            case 5006:
                channelFilterTitle = context.getString(R.string.title_tv_listings_filter_subscribed);
                break;
            case 5001:
                channelFilterTitle = context.getString(R.string.all_channels);
                break;
        }
        return channelFilterTitle;
    }

    /**
     * Fills the channel from the program only when the mobility controller enforces its mode.
     * Otherwise an empty channel object is returned. The HD flag is stored as the string "true" or
     * "false".
     */
    public static HydraChannel getLiveTVObjectFromProgram(final Program program) {
        HydraChannel liveTVObject = new HydraChannel();
        if (VmsMobilityController.getInstance().isEnforcedVms()) {
            liveTVObject.setNum(program.getChannelNumber());
            liveTVObject.setDvrChannelId(program.getActualServiceId());
            liveTVObject.setNam(program.getChannelName());
            liveTVObject.setId(program.getFiosId());
            liveTVObject.setHd(String.valueOf(program.isFlagHdtv()));
        }
        return liveTVObject;
    }

    /**
     * Builds the guide request for channels 1 to 3000 at the set-top-box time rounded down to the
     * half hour. Example: 14:47:12 becomes 14:30:00, so the time digits end in 143000.
     */
    @SuppressLint("DefaultLocale")
    public static String getAllChannelsRequest(Context context, FiosUserProfile userProfile) {
        Calendar calendar = CommonUtils.GetSTBTime(0);
        String url;
        // Rounding to :00 or :30 keeps the request on guide slot boundaries. Milliseconds are left
        // as they are because the format does not use them.
        if (calendar.get(Calendar.MINUTE) >= 30) {
            calendar.set(Calendar.MINUTE, 30);
        } else {
            calendar.set(Calendar.MINUTE, 00);
        }
        calendar.set(Calendar.SECOND, 00);

        // Calendar months are zero-based, hence the +1. The argument after the seconds field fills
        // duration with 0.
        url = String.format("%s?regionId=%s&dateTime=%04d%02d%02d%02d%02d%02d&duration=%d&startChannel=%d&channelCount=%d&gzip=true&SRC=wireless&ver=%s",
                CommonUtils.getBootStrapPropertyValue(context, "TVGUIDE_BASE_URL"), userProfile.getRegionId(),
                calendar.get(Calendar.YEAR),
                (calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                0, 1, 3000, FiosTVApplication.getAppVersion());

        MsvLog.i("FiosTV", "Request - All IPG Channels");

        MsvLog.i(CLASSTAG, "Requesting Program At Time :: " + CommonUtils.convertTimeToFormat(System.currentTimeMillis()));
        return url;
    }

    /**
     * The minutes are never shown, because every time is rendered as a whole hour.
     */
    public static String getFormattedDate(Calendar calendar) {
        // Format: Day Month/Date time TT
        // For Ex: Thu 7/29 10:00 AM
        String dateAndHour;
        String[] daysOfWeek = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array.
        String weekDay = daysOfWeek[day - 1];
        int date = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;

        int timeHour = calendar.get(Calendar.HOUR_OF_DAY);
        String time2;

        time2 = timeHour + ":00";

        // Hour 0 is shown as 12 AM, 12 stays "12:00 PM", and hours 13 to 23 are reduced mod 12, so
        // 15 becomes "3:00 PM".
        if (timeHour == 0) {
            time2 = "12:00";
        }
        if (timeHour > 12) {
            int mod = timeHour % 12;
            time2 = (mod == 0) ? "12" : mod + ":00";
        }
        time2 = time2 + (timeHour >= 12 ? " PM" : " AM");

        StringBuilder builder = new StringBuilder();
        dateAndHour = builder.append(weekDay).append(" ").append(month).append("/").append(date).append(" ").append(time2).toString();

        return dateAndHour;

    }
}
