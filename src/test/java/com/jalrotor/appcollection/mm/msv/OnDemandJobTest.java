package com.jalrotor.appcollection.mm.msv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.detail.MovieDetailsActivity;
import com.jalrotor.appcollection.mm.msv.detail.TvEpisodeDetailsActivity;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.appcollection.mm.tvepisodes.TvSeriesDetailsActivity;
import com.jalrotor.appcollection.ui.activity.CastDetailActivity;
import com.jalrotor.appcollection.ui.activity.DeciderActivity;
import com.jalrotor.appcollection.ui.activity.FilterActivity;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.host.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * On demand from the launcher, through the app's own screens and the back-end stand-in (its
 * catalogue, library and billing in VodService and MsvService): the movie list and a movie's
 * details, renting refused by the billing stand-in, the bookmark button and My bookmarks,
 * the library's rental, a series with its seasons, their episodes and an episode's details, and
 * watching and downloading the rental up to the DRM client's refusal.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnDemandJobTest {

    private static final long WAIT = 120_000;

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(System.out);
        app.startBackend();
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void moviesDetailsRentRefusedBookmarkAndLibrary() {
        // the library lists the account's rental
        assertTrue(app.open("MLB"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Salt and Stone"), WAIT));

        // the movie list, and a movie's details with its prices
        assertTrue(app.open("ODMOV"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("The Long Harbor"), WAIT));
        assertTrue(app.texts().contains("Paper Kites"));
        assertTrue(app.clickText("The Long Harbor"));
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity
                && app.texts().contains("A ferry captain takes one last crossing through a winter storm."), WAIT));
        assertTrue(app.texts().contains("The Long Harbor"));

        // its Cast & Crew lists the people credited, and a name opens that person's filmography
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().containsAll(java.util.Arrays.asList("Marcus Oyelaran", "Dana Whitfield")), WAIT));
        assertTrue(app.clickText("Marcus Oyelaran"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.top() instanceof CastDetailActivity && app.texts().contains("Night Shift"), WAIT));
        app.pressBack();
        // its More Like This shows other titles of the catalogue
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity, WAIT));
        assertTrue(app.clickText("More Like This"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Iron Orchard"), WAIT));

        // renting: the prices, the confirmation, and the billing stand-in's refusal shown as the app's error
        app.findShown(R.id.pd_btn_rent).performClick();
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("SD 3.99"), WAIT));
        assertTrue(app.texts().contains("HD 4.99"));
        assertTrue(app.clickText("SD 3.99"));
        assertTrue(app.runUntil(() -> app.texts().contains("Rent \"The Long Harbor\" for 3.99?"), WAIT));
        assertTrue(app.clickText("OK"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("ERROR"), WAIT));
        assertNull(MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId("C000101"));
        assertTrue(app.clickText("OK"));

        // the bookmark button adds the title to the watch list, and again removes it
        String bookmark = app.top().getString(R.string.asset_bookmark);
        String remove = app.top().getString(R.string.asset_remove_bookmark);
        assertTrue(app.clickText(bookmark));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains(remove), WAIT));
        // My bookmarks lists it; removed, it goes away and the sync brings the account's watch list
        app.pressBack();
        assertTrue(app.open("BKM"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("The Long Harbor"), WAIT));
        assertTrue(app.open("ODMOV"));
        assertTrue(app.runUntil(() -> app.texts().contains("The Long Harbor"), WAIT));
        assertTrue(app.clickText("The Long Harbor"));
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity && app.texts().contains(remove), WAIT));
        assertTrue(app.clickText(remove));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains(bookmark), WAIT));
        assertFalse(app.texts().contains(remove));
        app.pressBack();
        assertTrue(app.open("BKM"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Paper Kites"), WAIT));
        assertFalse(app.texts().contains("The Long Harbor"));
    }

    @Test
    public void theFilterNarrowsMoviesByGenre() {
        assertTrue(app.open("ODMOV"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("The Long Harbor"), WAIT));
        assertTrue(app.texts().contains("Paper Kites"));
        // the filter screen: its genre row, a genre, apply
        app.findShown(R.id.filterPlaceHolder).performClick();
        assertTrue(app.runUntil(() -> app.top() instanceof FilterActivity, WAIT));
        assertTrue(app.clickText("Genre"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Comedy"), WAIT));
        assertTrue(app.clickText("Comedy"));
        assertTrue(app.clickText("Apply"));
        // back on the movie list, only the genre's movies
        assertTrue(app.texts().toString(), app.runUntil(() -> !(app.top() instanceof FilterActivity)
                && app.texts().contains("Paper Kites") && !app.texts().contains("The Long Harbor"), WAIT));
    }

    @Test
    public void aSeriesOpensWithItsSeasons() {
        assertTrue(app.open("ODTVS"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Night Shift"), WAIT));
        assertTrue(app.texts().contains("Little Builders"));
        assertTrue(app.clickText("Night Shift"));
        assertTrue(app.runUntil(() -> app.top() instanceof TvSeriesDetailsActivity, WAIT));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Seasons"), WAIT));
        assertTrue(app.clickText("Seasons"));
        // the series' seasons, the newest first
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().containsAll(java.util.Arrays.asList("2", "1")), WAIT));
        assertTrue(app.texts().contains("NIGHT SHIFT"));
        // Share hands the series' title and link to the app the user picks in the chooser
        assertTrue(app.clickText(app.top().getString(R.string.asset_share)));
        assertTrue(app.handedOut().toString(), app.runUntil(() -> app.handedOut().stream().anyMatch(
                shared -> shared.startsWith("shared: I'm watching Night Shift | ")), WAIT));
        // the newest season's episodes, the last first; the other season's on its tap, and an episode's details
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Episode 2, \"Snowed In\""), WAIT));
        assertTrue(app.clickText("1"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Episode 3, \"Double Booked\""), WAIT));
        assertFalse(app.texts().contains("Episode 2, \"Snowed In\""));
        assertTrue(app.clickText("Episode 3, \"Double Booked\""));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.top() instanceof TvEpisodeDetailsActivity
                && app.texts().contains("Double Booked"), WAIT));
    }

    @Test
    public void watchingTheRentalRegistersTheDeviceAndReachesTheDrmRefusal() {
        assertTrue(app.open("MLB"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Salt and Stone"), WAIT));
        assertTrue(app.clickText("Salt and Stone"));
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity && app.findShown(R.id.pd_btn_watch) != null, WAIT));
        // the owned title's details show its description from the catalogue
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("A geologist and a chef search a coastline for a lost quarry."), WAIT));

        // watch: the account has no device yet; this one is registered under its name, then the
        // DRM client refuses it and the app shows its DRM error
        app.findShown(R.id.pd_btn_watch).performClick();
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("This device is not registered."), WAIT));
        assertTrue(app.clickText("Register"));
        assertTrue(app.runUntil(() -> app.texts().contains("Ok"), WAIT));
        assertTrue(app.clickText("Ok"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("DRM Device Registration Failed"), WAIT));
        assertTrue(app.clickText("OK"));

        // watching again: the account's devices list this one now, so it goes straight to the DRM client
        app.findShown(R.id.pd_btn_watch).performClick();
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("DRM Device Registration Failed"), WAIT));
        assertFalse(app.texts().contains("This device is not registered."));
        assertTrue(app.clickText("OK"));

        // download: to this device only, then the same DRM client refuses it before anything is
        // queued, and My downloads lists nothing
        app.findShown(R.id.pd_btn_download).performClick();
        assertTrue(app.texts().toString(), app.runUntil(() -> thisDeviceOnly() != null, WAIT));
        assertTrue(app.clickText(thisDeviceOnly()));
        assertTrue(app.clickText("Download"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("DRM Device Registration Failed"), WAIT));
        assertNull(DownloadManager.getInstance().getItemForContentId("C000103"));
        assertTrue(app.clickText("OK"));
        app.pressBack();
        assertTrue(app.open("MLD"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("There are no titles in this list."), WAIT));
        assertFalse(app.texts().contains("Salt and Stone"));
    }

    @Test
    public void aSeriesLeftWhileLoadingShowsItsSeasonsOnReturn() {
        assertTrue(app.open("ODTVS"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Night Shift"), WAIT));
        // the series is tapped; its details arrive only after the user has left the app, and the
        // user then comes back to it
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        assertTrue(app.clickText("Night Shift"));
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(app.runUntil(() -> app.top() instanceof TvSeriesDetailsActivity, WAIT));
        Activity series = app.top();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(series);
        instrumentation.callActivityOnStop(series);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        app.runFor(3_000);
        instrumentation.callActivityOnRestart(series);
        instrumentation.callActivityOnStart(series);
        instrumentation.callActivityOnResume(series);
        // the details that arrived meanwhile show, with the series' seasons
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Seasons"), WAIT));
        assertTrue(app.clickText("Seasons"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().containsAll(java.util.Arrays.asList("2", "1")), WAIT));
    }

    /** The rental options' choice to download to this device only, as shown. */
    private String thisDeviceOnly() {
        for (String text : app.texts()) {
            if (text.startsWith("Download this title to only this device")) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void castAndCrewShownAgainAfterTheDetailsAreRecreated() {
        assertTrue(app.open("ODMOV"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("The Long Harbor"), WAIT));
        assertTrue(app.clickText("The Long Harbor"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.top() instanceof MovieDetailsActivity
                && app.texts().contains("Marcus Oyelaran"), WAIT));
        // the details screen is recreated, as on rotation; its Cast & Crew lists the people again
        app.top().recreate();
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Marcus Oyelaran"), WAIT));
    }

    @Test
    public void aBlockedMovieOfTheListAsksForThePinBeforeItsDetails() {
        // parental control on at the level that blocks PG-13, R and not-rated titles, with a PIN
        FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(app.top());
        prefs.setParentalControlActivated(true);
        prefs.setParentalControlRating(1);
        prefs.setParentalControlPin(1234);
        assertTrue(app.open("ODMOV"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Paper Kites"), WAIT));
        // the list view shows such a title's row as blocked
        app.findShown(R.id.list_toggle).performClick();
        String blocked = app.top().getString(R.string.blocked_content);
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains(blocked)
                && app.texts().contains("Paper Kites"), WAIT));
        List<String> shownBlocked = app.texts();
        // its tap asks for the PIN, and no details open
        assertTrue(app.clickText(blocked));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Enter your 4-digit parental control PIN."), WAIT));
        assertFalse(app.top() instanceof MovieDetailsActivity);
        // the PIN unblocks the row: its title shows, and its tap then opens the details
        assertTrue(app.typeInto(app.top().getString(R.string.pc_pin_hint_current), "1234"));
        assertTrue(app.clickText("OK"));
        List<String> unblocked = new ArrayList<>();
        assertTrue(app.texts().toString(), app.runUntil(() -> {
            unblocked.clear();
            unblocked.addAll(app.texts());
            unblocked.removeAll(shownBlocked);
            return unblocked.size() == 1;
        }, WAIT));
        assertTrue(app.clickText(unblocked.get(0)));
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity
                && app.texts().contains(unblocked.get(0)), WAIT));
    }

    @Test
    public void alertShowsTheIconItsCallerGives() {
        // the alert of a blacked-out title, as the player library shows it, has its icon by the title
        new AlertUtil().showAlert("This title is not available now.", "Movie Currently Unavailable",
                app.top(), false, R.drawable.alert_dialog_icon);
        assertTrue(app.runUntil(() -> app.texts().contains("MOVIE CURRENTLY UNAVAILABLE"), WAIT));
        ImageView icon = (ImageView) app.findShown(R.id.icon);
        assertTrue(icon != null && icon.getDrawable() != null);
    }

    @Test
    public void castAndCrewLoadedWhileHiddenIsListedWhenShown() {
        app.top().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://com.jalrotor.appcollection.mm/moviedetails/MV000101"))
                .setClass(app.top(), DeciderActivity.class));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.top() instanceof MovieDetailsActivity
                && app.texts().contains("Marcus Oyelaran"), WAIT));
        // Cast & Crew again after More Like This, hidden before its list comes
        MovieDetailsActivity details = (MovieDetailsActivity) app.top();
        FragmentManager fragments = details.getSupportFragmentManager();
        details.click(1);
        fragments.executePendingTransactions();
        details.click(0);
        fragments.executePendingTransactions();
        Fragment cast = fragments.findFragmentById(R.id.fragment_container);
        fragments.beginTransaction().hide(cast).commitNow();
        app.runFor(5_000);
        // shown again, it lists the people
        fragments.beginTransaction().show(cast).commitNow();
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Marcus Oyelaran"), 20_000));
    }
}
