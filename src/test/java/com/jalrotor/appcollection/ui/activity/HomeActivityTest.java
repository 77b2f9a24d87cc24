package com.jalrotor.appcollection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.manager.ExpandableMenuManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.msv.DownloadListFragment;
import com.jalrotor.appcollection.mm.msv.MovieListFragment;
import com.jalrotor.appcollection.mm.msv.PurchaseListFragment;
import com.jalrotor.appcollection.mm.msv.WatchListFragment;
import com.jalrotor.appcollection.mm.tvepisodes.TvEpisodeListFragment;
import com.jalrotor.appcollection.ui.fragment.DVRRecordingFragment;
import com.jalrotor.appcollection.ui.fragment.DVRScheduledFragment;
import com.jalrotor.appcollection.ui.fragment.DVRSeriesFragment;
import com.jalrotor.appcollection.ui.fragment.HelpFragment;
import com.jalrotor.appcollection.ui.fragment.LiveTVFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandFeaturedFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandNetworksFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandPremiumFragment;
import com.jalrotor.appcollection.ui.fragment.SettingBaseFragment;
import com.jalrotor.appcollection.ui.fragment.TVListingFragment;
import com.jalrotor.tve.TveTestApplication;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.db.startup.ConfigRepo;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.ConfigProperties;
import com.jalrotor.tve.global.session.Preflight;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each side menu key of the home screen opens its screen in the content area; the DVR key's child
 * keys open the DVR screen; parental control without a rating blocks every key but settings and
 * help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TveTestApplication.class)
public class HomeActivityTest {

    @After
    public void tearDown() {
        ExpandableMenuManager.cleanup();
    }

    /** Records the fragments the home screen puts in its content area instead of showing them. */
    public static class RecordingHomeActivity extends HomeActivity {
        final List<Fragment> shown = new ArrayList<>();

        @Override
        public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
            shown.add(fragment);
        }
    }

    /** A signed-in subscriber whose start-up configuration has been read (here: empty). */
    public static void signedIn() throws Exception {
        Activation activation = new Activation();
        activation.setUserId("U1");
        activation.setSubscriberStatus("A");
        activation.setDeviceInHome(true);
        Account account = new Account();
        account.setUsi("USI1");
        account.setActivation(activation);
        TveDB.getInstance().accountDao().saveAccount(account);
        Field preflight = Session.class.getDeclaredField("preflight");
        preflight.setAccessible(true);
        Field configRepo = Preflight.class.getDeclaredField("configRepo");
        configRepo.setAccessible(true);
        Field props = ConfigRepo.class.getDeclaredField("props");
        props.setAccessible(true);
        props.set(configRepo.get(preflight.get(null)), new ConfigProperties(new ArrayList<com.jalrotor.tve.connectivity.startup.Config>()));
    }

    private static Fragment open(RecordingHomeActivity home, String key, String child) {
        home.shown.clear();
        home.launchFragmentBasedOnKey(key, child);
        return home.shown.isEmpty() ? null : home.shown.get(0);
    }

    @Test
    public void eachMenuKeyOpensItsScreen() throws Exception {
        // An account with DVR service: the DVR key opens the DVR screen.
        Field dvrService = StreamPortal.class.getDeclaredField("dvrService");
        dvrService.setAccessible(true);
        dvrService.setBoolean(StreamPortal.getInstance(), true);
        signedIn();
        RecordingHomeActivity home = Robolectric.buildActivity(RecordingHomeActivity.class).create().get();

        Object[][] screens = {
                {"WN", LiveTVFragment.class}, {"TVL", TVListingFragment.class},
                {"SCH", DVRScheduledFragment.class}, {"REC", DVRRecordingFragment.class},
                {"SER", DVRSeriesFragment.class}, {"OD", OnDemandFeaturedFragment.class},
                {"ODFET", OnDemandFeaturedFragment.class}, {"ODMOV", MovieListFragment.class},
                {"ODTVS", TvEpisodeListFragment.class}, {"ODPRM", OnDemandPremiumFragment.class},
                {"ODNTW", OnDemandNetworksFragment.class}, {"MLB", PurchaseListFragment.class},
                {"MLD", DownloadListFragment.class}, {"BKM", WatchListFragment.class},
                {"SET", SettingBaseFragment.class}, {"HLP", HelpFragment.class}};
        for (Object[] screen : screens) {
            Fragment fragment = open(home, (String) screen[0], null);
            assertTrue(screen[0] + " opened " + fragment, ((Class<?>) screen[1]).isInstance(fragment));
        }

        Fragment dvr = ExpandableMenuManager.getInstance().getFragKeyFromPosition("DVRMobile", null).getFragment();
        assertSame(dvr, open(home, "DVRMobile", null));
        assertSame(dvr, open(home, "DVRMobile", "REC"));
        assertSame(dvr, open(home, "DVRMobile", "SCH"));
        assertSame(OnDemandFeaturedFragment.class, open(home, "OD", null).getClass());
        assertEquals(MovieListFragment.class, open(home, "OD", "ODMOV").getClass());
        assertNull(open(home, "PC", null));

        // Parental control on with no rating chosen: only settings and help open.
        FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(home);
        prefs.setParentalControlActivated(true);
        prefs.setParentalControlRating(-1);
        assertNull(open(home, "WN", null));
        assertTrue(open(home, "SET", null) instanceof SettingBaseFragment);
        assertTrue(open(home, "HLP", null) instanceof HelpFragment);
        prefs.setParentalControlRating(2);
        assertTrue(open(home, "WN", null) instanceof LiveTVFragment);
    }
}
