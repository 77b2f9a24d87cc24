package com.jalrotor.appcollection.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalrotor.appcollection.data.MenuFragmentModel;
import com.jalrotor.appcollection.mm.msv.DownloadListFragment;
import com.jalrotor.appcollection.mm.msv.MovieListFragment;
import com.jalrotor.appcollection.mm.msv.PurchaseListFragment;
import com.jalrotor.appcollection.mm.msv.WatchListFragment;
import com.jalrotor.appcollection.mm.tvepisodes.TvEpisodeListFragment;
import com.jalrotor.appcollection.ui.fragment.DVRFragment;
import com.jalrotor.appcollection.ui.fragment.DVRRecordingFragment;
import com.jalrotor.appcollection.ui.fragment.DVRScheduledFragment;
import com.jalrotor.appcollection.ui.fragment.DVRSeriesFragment;
import com.jalrotor.appcollection.ui.fragment.HelpFragment;
import com.jalrotor.appcollection.ui.fragment.LiveTVFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandFeaturedFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandNetworksFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandPremiumFragment;
import com.jalrotor.appcollection.ui.fragment.SettingsFragment;
import com.jalrotor.appcollection.ui.fragment.TVListingFragment;
import com.jalrotor.tve.global.session.StreamPortal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Each key of the side menu opens its own screen (the app itself, on a phone, for an account
 * with DVR service and no menu data stored yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableMenuManagerTest {

    @After
    public void tearDown() {
        ExpandableMenuManager.cleanup();
    }

    private static Class<?> screen(String group, String child) {
        MenuFragmentModel model = ExpandableMenuManager.getInstance().getFragKeyFromPosition(group, child);
        return model == null ? null : model.getFragment().getClass();
    }

    @Test
    public void everyMenuKeyOpensItsScreen() throws Exception {
        Field dvrService = StreamPortal.class.getDeclaredField("dvrService");
        dvrService.setAccessible(true);
        dvrService.setBoolean(StreamPortal.getInstance(), true);

        assertEquals(LiveTVFragment.class, screen("WN", null));
        assertEquals(TVListingFragment.class, screen("TVL", ""));
        assertEquals(DVRScheduledFragment.class, screen("DVR", "SCH"));
        assertEquals(DVRRecordingFragment.class, screen("DVR", "REC"));
        assertEquals(DVRSeriesFragment.class, screen("DVR", "SER"));
        assertEquals(OnDemandFeaturedFragment.class, screen("OD", "ODFET"));
        assertEquals(MovieListFragment.class, screen("OD", "ODMOV"));
        assertEquals(TvEpisodeListFragment.class, screen("OD", "ODTVS"));
        assertEquals(OnDemandPremiumFragment.class, screen("OD", "ODPRM"));
        assertEquals(OnDemandNetworksFragment.class, screen("OD", "ODNTW"));
        assertEquals(PurchaseListFragment.class, screen("MLB", null));
        assertEquals(DownloadListFragment.class, screen("MLD", null));
        assertEquals(WatchListFragment.class, screen("BKM", null));
        assertEquals(DVRFragment.class, screen("DVRMobile", null));
        assertEquals(SettingsFragment.class, screen("SET", null));
        assertSame(ExpandableMenuManager.getInstance().getSettingsFragKey(),
                ExpandableMenuManager.getInstance().getFragKeyFromPosition("SET", null));
        assertEquals(HelpFragment.class, screen("HLP", null));
        assertEquals("708", String.valueOf(ExpandableMenuManager.getInstance()
                .getFragKeyFromPosition("MLB", null).getFragment().getArguments().getInt("request")));

        // Optional screens come only with the stored menu; unknown keys open nothing.
        assertNull(screen("DSB", null));
        assertNull(screen("PROMO", null));
        assertNull(screen("NOPE", null));

        // After cleanup the next use builds new screens.
        Object before = ExpandableMenuManager.getInstance().getFragKeyFromPosition("WN", null).getFragment();
        ExpandableMenuManager.cleanup();
        assertNotSame(before, ExpandableMenuManager.getInstance().getFragKeyFromPosition("WN", null).getFragment());
    }
}
