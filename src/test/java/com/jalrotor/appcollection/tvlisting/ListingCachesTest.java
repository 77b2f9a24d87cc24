package com.jalrotor.appcollection.tvlisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGProgramGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The guide grid remembers which half-hour blocks of which channels are loaded, and the DVR
 * cache answers whether a guide program is scheduled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListingCachesTest {

    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static final long GRID_START = 1700000000000L;

    @Test
    public void gridMarksLoadedBlocksPerChannel() {
        EPGProgramGrid grid = new EPGProgramGrid(GRID_START);
        grid.addChannels(Arrays.asList(new EPGChannel(), new EPGChannel(), new EPGChannel()));

        // Channels 0..1, from the grid start for one hour: two blocks each.
        grid.markBlock(0, 1, GRID_START, GRID_START + 2 * HALF_HOUR);
        assertEquals(4, grid.getNumberOfMarkedBlocks());
        assertTrue(grid.isBlockLoaded(0, GRID_START + HALF_HOUR + 1));
        assertTrue(grid.isBlockLoaded(1, GRID_START));
        assertFalse(grid.isBlockLoaded(0, GRID_START + 2 * HALF_HOUR));
        assertFalse(grid.isBlockLoaded(2, GRID_START));
        assertFalse(grid.isBlockLoaded(5, GRID_START));

        // Marking the same blocks again adds nothing; a range past the list marks nothing.
        grid.markBlock(0, 1, GRID_START, GRID_START + 2 * HALF_HOUR);
        grid.markBlock(1, 3, GRID_START, GRID_START + HALF_HOUR);
        assertEquals(4, grid.getNumberOfMarkedBlocks());

        grid.clearGrid();
        assertEquals(0, grid.getNumberOfMarkedBlocks());
        assertEquals(3, grid.getChannelList().size());
    }

    private static DVRProgram scheduled(int channel, String fiosId, String seriesId, long start, long end) {
        DVRProgram p = new DVRProgram(1);
        p.setChannelNumber(channel);
        p.setFiosId(fiosId);
        p.setSeriesID(seriesId);
        p.setStartTime(start);
        p.setEndTime(end);
        return p;
    }

    @Test
    public void dvrCacheFindsScheduledPrograms() {
        DVRDataCache cache = new DVRDataCache();
        long start = GRID_START;
        List<DVRProgram> list = Arrays.asList(
                scheduled(7, "F2", "S1", start + 4 * HALF_HOUR, start + 5 * HALF_HOUR),
                scheduled(7, "F1", "S1", start, start + HALF_HOUR),
                scheduled(9, "F3", "S2", start + HALF_HOUR, start + 2 * HALF_HOUR));
        cache.saveDvrScheduleData(list);
        assertFalse(cache.isScheduleDirty());

        // Each day's bucket is sorted by start time.
        List<DVRProgram> all = cache.getScheduledDvrs();
        assertEquals("F1", all.get(0).getFiosId());
        // The schedule screen lists each series once, under its first program.
        int onScheduleScreen = 0;
        for (List<DVRProgram> day : cache.getScheduleDvrMapForScheduleScreen().values()) {
            onScheduleScreen += day.size();
        }
        assertEquals(2, onScheduleScreen);

        Program guide = new Program();
        guide.setChannelNumber(7);
        guide.setFiosId("F1");
        guide.setStartTime(start);
        guide.setEndTime(start + HALF_HOUR);
        assertTrue(cache.isProgramScheduled(guide));

        Program otherChannel = new Program();
        otherChannel.setChannelNumber(8);
        otherChannel.setFiosId("F1");
        otherChannel.setStartTime(start);
        otherChannel.setEndTime(start + HALF_HOUR);
        assertFalse(cache.isProgramScheduled(otherChannel));
    }
}
