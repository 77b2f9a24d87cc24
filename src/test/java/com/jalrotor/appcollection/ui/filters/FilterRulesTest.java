package com.jalrotor.appcollection.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrotor.appcollection.ui.filters.adapters.DayGridAdapter;
import com.jalrotor.appcollection.ui.filters.adapters.TimeGridAdapter;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.Utils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.TveTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The guide's date and time filter: 13 days to choose from; on today only the hours still to
 * come, on the last day only the hours before now, 24 on the other days; day and AM/PM labels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TveTestApplication.class)
public class FilterRulesTest {

    @Test
    public void dateAndTimeFilterRanges() {
        TVListingFilterModel model = new TVListingFilterModel();
        TimeGridAdapter times = new TimeGridAdapter(RuntimeEnvironment.getApplication(), null, model);
        Calendar now = CommonUtils.getTimeZoneForTVListingFilter(0);
        int hour = now.get(Calendar.HOUR_OF_DAY);

        model.setCalendar((Calendar) now.clone());
        assertEquals(24 - hour, times.getCount());

        Calendar lastDay = (Calendar) now.clone();
        lastDay.add(Calendar.DAY_OF_YEAR, 12);
        model.setCalendar(lastDay);
        assertEquals(hour, times.getCount());

        Calendar middle = (Calendar) now.clone();
        middle.add(Calendar.DAY_OF_YEAR, 5);
        model.setCalendar(middle);
        assertEquals(24, times.getCount());

        assertEquals(13, new DayGridAdapter(RuntimeEnvironment.getApplication(), null, model).getCount());
    }

    @Test
    public void dayAndHalfOfDayLabels() {
        assertEquals("SUN", Utils.getDayOfWeek(Calendar.SUNDAY));
        assertEquals("SAT", Utils.getDayOfWeek(Calendar.SATURDAY));
        assertNull(Utils.getDayOfWeek(0));
        assertEquals("AM", Utils.isAmOrPm(Calendar.AM));
        assertEquals("PM", Utils.isAmOrPm(Calendar.PM));
        assertNull(Utils.isAmOrPm(5));
    }
}
