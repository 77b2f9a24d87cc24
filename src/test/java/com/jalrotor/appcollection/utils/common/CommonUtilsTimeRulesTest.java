package com.jalrotor.appcollection.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.FiosPrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/** The date, time and formatting rules of CommonUtils that the guide, DVR and library rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTimeRulesTest {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    @After
    public void resetStbZone() {
        FiosUserProfile.STB_TIMEZONE = null;
    }

    private static Calendar at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.set(2026, Calendar.MARCH, 2, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Test
    public void guideTimeUsesTheSetTopBoxZoneAndHalfHourSlots() {
        // the box's offset from GMT, in minutes, becomes a fixed zone
        assertEquals(-5 * HOUR, CommonUtils.getTimeZone(-300).getRawOffset());
        assertEquals(-(3 * HOUR + HOUR / 2), CommonUtils.getTimeZone(-210).getRawOffset());
        assertEquals(9 * HOUR, CommonUtils.getTimeZone(540).getRawOffset());
        assertEquals(0, CommonUtils.getTimeZone(0).getRawOffset());

        // 2026-03-02 01:05 GMT is 20:05 the day before on a box 5 hours behind
        FiosUserProfile.STB_TIMEZONE = CommonUtils.getTimeZone(-300);
        long instant = at(1, 5).getTimeInMillis();
        Calendar stb = CommonUtils.GetSTBTime(instant);
        assertEquals(instant, stb.getTimeInMillis());
        assertEquals(20, stb.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, stb.get(Calendar.DAY_OF_MONTH));
        assertEquals("8:05 PM", CommonUtils.convertTime(instant));
        // 0 means now
        assertTrue(Math.abs(CommonUtils.GetSTBTime(0).getTimeInMillis() - System.currentTimeMillis()) < 5000);

        // half-hour slots of the day: 10:15 is slot 20 (48 - 20 = 28 slots left), 10:45 slot 21
        assertEquals(0, CommonUtils.getCurrentStbTimeSlot(at(0, 0)));
        assertEquals(20, CommonUtils.getCurrentStbTimeSlot(at(10, 15)));
        assertEquals(21, CommonUtils.getCurrentStbTimeHalfHourSlot(at(10, 45)));
        assertEquals(47, CommonUtils.getCurrentStbTimeHalfHourSlot(at(23, 59)));
    }

    @Test
    public void gpsTimesConvertToAndFromCalendarTime() {
        // GPS time 0 is 1980-01-06 00:00:00 UTC
        assertEquals(315964800000L, CommonUtils.getGpsToCalenderTime(0));
        assertEquals(315964800000L + 1000000000000L, CommonUtils.getGpsToCalenderTime(1000000000L));
        long now = 1772413500000L;
        assertEquals(now, CommonUtils.getGpsToCalenderTime(CommonUtils.getStbTimeToGpsTime(now)));
        assertEquals(now / 1000 - 315964800L, CommonUtils.getStbTimeToGpsTime(now));
    }

    @Test
    public void expiryDatesAreReadInEveryServiceFormAndCountedDown() {
        long expiry = at(12, 0).getTimeInMillis();
        assertEquals(expiry, CommonUtils.getDateInMilliseconds("2026-03-02T12:00:00"));
        assertEquals(expiry, CommonUtils.getDateInMilliseconds("03/02/2026 12:00:00 PM"));
        assertEquals(expiry, CommonUtils.getDateInMilliseconds(String.valueOf(expiry / 1000)));
        assertEquals(expiry, CommonUtils.getDateInMilliseconds(String.valueOf(expiry)));
        assertEquals(-1, CommonUtils.getDateInMilliseconds("soon"));
        assertEquals(-1, CommonUtils.getDateInMilliseconds(null));
        assertEquals("03/02/2026", CommonUtils.ConvertDateToMDY("2026-03-02T12:00:00"));

        // counted from the server's time when given
        String expiryText = "2026-03-02T12:00:00";
        assertEquals("2 days", CommonUtils.getExpiryDateInDays(expiryText, String.valueOf((expiry - 2 * DAY - HOUR) / 1000)));
        assertEquals("1 day", CommonUtils.getExpiryDateInDays(expiryText, String.valueOf((expiry - DAY) / 1000)));
        assertEquals("5 hours", CommonUtils.getExpiryDateInDays(expiryText, String.valueOf((expiry - 5 * HOUR - 60000) / 1000)));
        assertEquals("1 minute", CommonUtils.getExpiryDateInDays(expiryText, String.valueOf((expiry - 30000) / 1000)));
        assertEquals("", CommonUtils.getExpiryDateInDays(expiryText, String.valueOf((expiry + HOUR) / 1000)));
        assertFalse(CommonUtils.hasProductExpired(expiryText, String.valueOf((expiry - HOUR) / 1000)));
        assertTrue(CommonUtils.hasProductExpired(expiryText, String.valueOf(expiry / 1000)));

        // counted from now: a licence expiry in milliseconds, or a service date
        long now = System.currentTimeMillis();
        assertEquals("3 days", CommonUtils.getExpiryDateInDays(now + 3 * DAY + HOUR));
        assertEquals("", CommonUtils.getExpiryDateInDays(now - HOUR));
        assertTrue(CommonUtils.hasProductExpired(String.valueOf((now - HOUR) / 1000)));
        assertFalse(CommonUtils.hasProductExpired(String.valueOf((now + HOUR) / 1000)));
        // an unreadable date neither expires nor counts down
        assertFalse(CommonUtils.hasProductExpired("n/a"));
        assertEquals("", CommonUtils.getExpiryDateInDays("n/a"));
    }

    @Test
    public void durationsAreShownInMinutesAndHours() {
        assertEquals("90", CommonUtils.getDurationInMins("1:30:00"));
        assertEquals("90", CommonUtils.getDurationInMins("1:30"));
        assertEquals("45", CommonUtils.getDurationInMins("0:45:20"));
        assertEquals("95", CommonUtils.getDurationInMins("95"));

        Program recording = new Program();
        recording.setRecDuration(5400);
        assertEquals("1 hr 30 min", CommonUtils.getDuration(recording));
        Program scheduled = new Program();
        scheduled.setStartTime(at(20, 0).getTimeInMillis());
        scheduled.setEndTime(at(21, 0).getTimeInMillis());
        assertEquals("1 hr", CommonUtils.getDuration(scheduled));
        scheduled.setEndTime(at(20, 45).getTimeInMillis());
        assertEquals("45 min", CommonUtils.getDuration(scheduled));
    }

    @Test
    public void dashboardDataIsFetchedAgainInEachNewHalfHour() {
        Application app = RuntimeEnvironment.getApplication();
        FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(app);
        prefs.setLongPrefValue("dashboard_fetch_time", 0);
        assertTrue(CommonUtils.refreshDashboard(app));

        long now = System.currentTimeMillis();
        long halfHourStart = now - now % (30 * 60000L);
        prefs.setLongPrefValue("dashboard_fetch_time", halfHourStart);
        assertFalse(CommonUtils.refreshDashboard(app));
        prefs.setLongPrefValue("dashboard_fetch_time", halfHourStart - 1);
        assertTrue(CommonUtils.refreshDashboard(app));
    }

    @Test
    public void textRules() {
        assertTrue(CommonUtils.isNumeric("12"));
        assertFalse(CommonUtils.isNumeric("Show 12"));
        assertFalse(CommonUtils.isNumeric(""));
        assertEquals("On Demand Movies", CommonUtils.toTitleCase("on demand movies"));
        assertEquals(4f, CommonUtils.calculateRating(3.5f), 0f);
        assertEquals(3f, CommonUtils.calculateRating(3.4f), 0f);
        assertEquals(2, CommonUtils.getEASExceptionChannelsList("2, 5,").size());
        assertEquals("Tom & \"Jerry\"", CommonUtils.translateHttpChar("Tom &amp; &quot;Jerry&quot;"));
    }
}
