package com.jalrotor.appcollection.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.msv.detail.MovieDetailsActivity;
import com.jalrotor.appcollection.ui.activity.DeciderActivity;
import com.jalrotor.host.AppDriver;
import com.jalrotor.tve.connectivity.startup.Config;
import com.jalrotor.tve.global.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * What every job needs after the sign-in, through the app's own screens and the back-end
 * stand-in: the bootstrap settings, plain GETs, Play services, the side menu's entries, links to
 * details.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AfterSignInJobTest {

    private static final long WAIT = 120_000;

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(System.out);
        app.startBackend();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void afterSignInTheSettingsGetsMenuEntriesAndLinksWork() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // every key of the stand-in's configuration reads the same through the bootstrap store
        for (Config config : Session.getConfigProperties().getLiveConfigs()) {
            assertEquals(config.getKey(), Session.getConfig(config.getKey()),
                    CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), config.getKey()));
        }
        assertEquals("http://127.0.0.1:18080/vod/",
                CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "VOD_MOBILITY_SVC"));

        // a plain GET through FiOSBaseHttpUrlConnection (the WAN IP lookup) reaches the stand-in
        assertEquals("127.0.0.1", new GetWANIpAsyncTask(null).doInBackground());

        // the side menu's entries open their screens, with no Play services dialog over them
        assertTrue(app.open("ODFET"));
        assertTrue(app.fragments().toString(), app.hasFragment("ODFET"));
        assertTrue(app.open("WN"));
        assertTrue(app.fragments().toString(), app.hasFragment("WN"));
        assertTrue(app.dialogs().toString(), app.dialogs().isEmpty());
        assertFalse(app.sideMenuTexts().toString(), app.sideMenuTexts().contains("On Demand"));

        // a link to a movie's details, as another app hands it to DeciderActivity, opens the
        // details screen once the start has completed
        app.top().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://com.jalrotor.appcollection.mm/moviedetails/MV000101"))
                .setClass(app.top(), DeciderActivity.class));
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity, WAIT));
        // and back leads to the screen it was opened from
        app.pressBack();
        assertTrue(app.runUntil(app::homeShown, WAIT));
    }
}
