package com.jalrotor.appcollection.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.tvlisting.TVListingContextMenuManager;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.ui.activity.CastDetailActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.host.AppDriver;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The TV listings job from the launcher, through the app's screens and the back-end stand-in:
 * the guide's grid of the account's channels with the programmes on now; a programme's details
 * with its title and time, its cast and a person's filmography, its coming airings; a favourite
 * channel added from the details, the Favorites view showing only it, and its removal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuideJobTest {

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
    public void guideDetailsCastAndFavourites() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("TVL"));
        assertTrue(app.runUntil(() -> onNow().size() == 6, WAIT));
        assertEquals("[2, 4, 7, 502, 520, 850]", channelNumbers().toString());

        // a programme on Cinema One (both of its films have a cast): details with title and time
        Program film = onNow().get(5);
        tapRow(5);
        assertTrue(app.runUntil(() -> app.top() instanceof TvListingDetailActivity
                && app.texts().contains(film.getName()), WAIT));
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        time.setTimeZone(CommonUtils.getSTBTimeZone());
        String shown = time.format(new Date(film.getStartTime())) + " - " + time.format(new Date(film.getEndTime()));
        assertTrue(app.texts().toString(), app.texts().contains(shown));

        // the first tab lists the cast; a person opens their filmography
        assertTrue(app.runUntil(() -> app.texts().contains("Dana Whitfield"), WAIT));
        assertTrue(app.clickText("Dana Whitfield"));
        assertTrue(app.runUntil(() -> app.top() instanceof CastDetailActivity
                && app.texts().containsAll(List.of("North Light", "The Long Harbor", "Morning Brief")), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(() -> app.top() instanceof TvListingDetailActivity, WAIT));

        // the second tab lists the coming airings: the next, four hours on, under its day, both
        // rows whole within the list
        long next = film.getStartTime() + 4 * 3600_000L;
        SimpleDateFormat day = new SimpleDateFormat("EEEE, MMM dd", Locale.US);
        day.setTimeZone(CommonUtils.getSTBTimeZone());
        time.applyPattern("hh:mm a");
        String airing = time.format(new Date(next)) + " - " + time.format(new Date(next + 2 * 3600_000L));
        assertTrue(app.clickText("More Showtimes"));
        assertTrue(app.runUntil(() -> inList(day.format(new Date(next))) && inList(airing), WAIT));

        // a favourite from the details; the Favorites view shows only that channel
        assertTrue(app.clickText("Add to favorites 1"));
        assertTrue(app.runUntil(() -> app.texts().contains("Delete favorites 1"), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.clickText("All channels"));
        app.findShown(R.id.favorites_view_btn).performClick();
        app.findShown(R.id.apply_btn).performClick();
        assertTrue(app.runUntil(() -> channelNumbers().toString().equals("[850]") && onNow().size() == 1, WAIT));

        // removing it takes it away
        tapRow(0);
        assertTrue(app.runUntil(() -> app.top() instanceof TvListingDetailActivity
                && app.texts().contains("Delete favorites 1"), WAIT));
        assertTrue(app.clickText("Delete favorites 1"));
        assertTrue(app.runUntil(() -> app.texts().contains("Add to favorites 1"), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(() -> app.homeShown() && channelNumbers().isEmpty(), WAIT));
    }

    /** Whether the shown list holds this text in a row laid out whole within the list. */
    private boolean inList(String text) {
        View list = app.findShown(R.id.list_fragment_listview);
        ArrayList<View> found = new ArrayList<>();
        if (list != null) {
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        Rect shown = new Rect();
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private IpgView grid() {
        return (IpgView) app.findShown(R.id.tv_listings_ipg_view);
    }

    private List<Integer> channelNumbers() {
        List<Integer> numbers = new ArrayList<>();
        if (grid() != null && grid().programGrid != null) {
            for (EPGChannel channel : grid().programGrid.getChannelList()) {
                numbers.add(channel.getNumber());
            }
        }
        return numbers;
    }

    /** The programme on now of each channel of the grid, in channel order. */
    private List<Program> onNow() {
        List<Program> onNow = new ArrayList<>();
        if (grid() == null || grid().programGrid == null) {
            return onNow;
        }
        long now = System.currentTimeMillis();
        for (EPGChannel channel : grid().programGrid.getChannelList()) {
            for (Program program : channel.getProgramMap().values()) {
                if (program.getStartTime() <= now && now < program.getEndTime()) {
                    onNow.add(program);
                }
            }
        }
        return onNow;
    }

    /** Taps the grid at the start of the programme on now of the channel in this row. */
    private void tapRow(int row) {
        IpgView view = grid();
        float x = view.getChannelBarWidth() + 5;
        float y = view.getTimeBarHeight() + row * view.getChannelHeight() + view.getChannelHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.runFor(500);
    }

    @Test
    public void tabsSetByCountAreNumbered() {
        app.launch();
        ScrollableTabBarWidget tabs = new ScrollableTabBarWidget(app.top(), null);
        // a count with no season ids: the tabs are numbered from 1
        tabs.setCount(3, 0);
        ViewGroup row = tabs.findViewById(R.id.season_count);
        assertEquals(3, row.getChildCount());
        assertEquals("3", ((TextView) row.getChildAt(2)).getText().toString());
    }

    @Test
    public void detailsWhoseProgrammeCannotBeLoadedClose() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // a programme's details opened from a link while the back end is down: the failed load
        // of the programme reaches the screen, which shows the error and closes
        Program film = new Program();
        film.setName("The Long Harbor");
        film.setChannelId("850");
        film.setFiosId("P850");
        film.setStartTime(System.currentTimeMillis() / 1800_000L * 1800_000L);
        film.setEndTime(film.getStartTime() + 7200_000L);
        app.stopBackend();
        int toasts = ShadowToast.shownToastCount();
        app.top().startActivity(new Intent(app.top(), TvListingDetailActivity.class)
                .putExtra("deep_link", true).putExtra("tvlisting_program", film));
        assertTrue(app.runUntil(() -> ShadowToast.shownToastCount() > toasts
                && !(app.top() instanceof TvListingDetailActivity), WAIT));
    }

    @Test
    public void leftGuideIsNotKeptByItsContextMenu() throws Exception {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("TVL"));
        Activity home = app.top();
        home.finish();
        assertTrue(app.runUntil(home::isDestroyed, WAIT));
        Field held = TVListingContextMenuManager.class.getDeclaredField("mActivity");
        held.setAccessible(true);
        assertNull(held.get(null));
    }
}
