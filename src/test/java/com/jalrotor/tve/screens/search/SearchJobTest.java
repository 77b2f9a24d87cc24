package com.jalrotor.tve.screens.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.detail.MovieDetailsActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.host.AppDriver;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The search job from the launcher: the home screen's search field, the results from the listings
 * and the on-demand catalogue of the back-end stand-in, and the details screens they open.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchJobTest {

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
    public void searchListsBothSourcesAndOpensTheirDetails() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // "news": Newsline's programmes in the listings, and the on-demand series on Newsline
        search("news");
        Set<String> found = resultTexts();
        assertTrue(found.toString(), found.containsAll(java.util.Arrays.asList(
                "City Desk", "World Tonight", "Newsline", "Night Shift", "On Demand")));

        // a programme on the listings opens its programme details
        assertTrue(tapResult("City Desk"));
        assertTrue(app.runUntil(() -> app.top() instanceof TvListingDetailActivity
                && app.texts().contains("Local reporters on the stories of the hour."), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // an on-demand movie opens the movie details
        search("lighthouse");
        assertTrue(tapResult("The Quiet Lighthouse"));
        assertTrue(app.runUntil(() -> app.top() instanceof MovieDetailsActivity
                && app.texts().contains("The Quiet Lighthouse"), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // no match: the empty result with its suggestions
        search("zebra crossing");
        assertTrue(app.runUntil(() -> app.fragments().contains("EmptySearchResult \"search\""), WAIT));
        assertTrue(app.texts().toString(), app.texts().contains("\"Seinfeld\""));
        assertFalse(app.texts().contains("Night Shift"));
    }

    /** Taps the toolbar's search action, types the query and submits it, as a user does. */
    private void search(String query) {
        Toolbar toolbar = app.top().findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        app.runFor(500);
        ((SearchView) item.getActionView()).setQuery(query, true);
        app.runUntil(() -> app.fragments().toString().contains("\"search\""), WAIT);
        app.runFor(1_000);
    }

    /** The texts of every result row, scrolled through as a user does. */
    private Set<String> resultTexts() {
        Set<String> texts = new LinkedHashSet<>();
        RecyclerView list = app.top().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.runFor(300);
            collect(list, texts);
        }
        return texts;
    }

    /** Scrolls the results until a row shows this text, and taps it. */
    private boolean tapResult(String text) {
        RecyclerView list = app.top().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.runFor(300);
            Set<String> shown = new LinkedHashSet<>();
            collect(list, shown);
            if (shown.contains(text)) {
                return app.clickText(text);
            }
        }
        return false;
    }

    private static void collect(View view, Set<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(String.valueOf(((TextView) view).getText()).trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
