package com.jalrotor.appcollection.ui.adapter;

import static org.junit.Assert.assertEquals;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.tve.TveTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The DVR series list keeps each series' id at the position it had when the list was set, gives
 * no id outside that range, and each row is its own view type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TveTestApplication.class)
public class AdapterRulesTest {

    @Test
    public void seriesListIds() {
        List<DVRProgram> series = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DVRProgram program = new DVRProgram(0);
            program.setName("Series " + i);
            series.add(program);
        }
        DVRSeriesListAdapter adapter = new DVRSeriesListAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setDvrSeriesListData(series);

        assertEquals(3, adapter.getCount());
        assertEquals(2, adapter.getItemId(2));
        assertEquals(-1, adapter.getItemId(3));
        assertEquals(-1, adapter.getItemId(-1));
        assertEquals(1, adapter.getItemViewType(1));

        // A series removed from the list keeps the ids of the others until the list is set again.
        DVRProgram last = series.remove(2);
        series.add(0, last);
        assertEquals(2, adapter.getItemId(0));
    }
}
