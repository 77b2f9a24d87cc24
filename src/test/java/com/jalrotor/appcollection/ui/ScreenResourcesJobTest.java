package com.jalrotor.appcollection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.mediaRoom.PairingActivity;
import com.jalrotor.appcollection.mediaRoom.PairingFragment;
import com.jalrotor.appcollection.mm.device.DeviceManagerActivityCommon;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.fragment.CastNCrewFragment;
import com.jalrotor.appcollection.ui.fragment.DashboardDVRFragment;
import com.jalrotor.appcollection.ui.fragment.DeviceManagementSettingFragment;
import com.jalrotor.appcollection.ui.view.IpgView;
import com.jalrotor.host.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The screens whose resources did not fit their code, opened after a real sign-in against the
 * back-end stand-in: each opens without the crash it had, and its list, grid or guide gets the
 * room its screen gives it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenResourcesJobTest {

    private static final long WAIT = 120_000;

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
        app.startBackend();
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the menu entry of this key; keys that this account's menu lacks open as their entry would. */
    private void open(String key) {
        if (!app.open(key)) {
            ((HomeActivity) app.top()).launchFragmentBasedOnKey(key, null);
            app.runFor(2_000);
        }
    }

    /** The height of the content area that the screen's fragment fills. */
    private int contentHeight() {
        return app.top().findViewById(R.id.fragment_content).getHeight();
    }

    private void start(Class<? extends Activity> type) {
        Activity top = app.top();
        top.startActivity(new Intent(top, type));
        assertTrue(app.runUntil(() -> type.isInstance(app.top()), WAIT));
        app.runFor(1_000);
    }

    /**
     * The shown texts that are a view id in words ("Toolbar title" for toolbar_title), leaving
     * out the app's own string values (a "Jump to channel" label may share its view's name).
     */
    private List<String> idTexts() throws IllegalAccessException {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (java.lang.reflect.Field f : R.id.class.getFields()) {
            ids.add(f.getName().replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ').toLowerCase());
        }
        for (java.lang.reflect.Field f : R.string.class.getFields()) {
            ids.remove(app.top().getString(f.getInt(null)).toLowerCase());
        }
        List<String> shown = new ArrayList<>();
        for (String text : app.texts()) {
            String words = text.replaceAll("^\\[button |\\]$", "").trim().toLowerCase();
            if (words.contains(" ") && ids.contains(words)) {
                shown.add(text);
            }
        }
        return shown;
    }

    /** Taps the row of the shown settings menu that has this title. */
    private void tapSettingsRow(String title) {
        ListView menu = (ListView) app.findShown(R.id.list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView text = menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_title_textview);
            if (text != null && title.contentEquals(text.getText())) {
                app.tapRow(menu, i);
                app.runFor(1_000);
                return;
            }
        }
        throw new AssertionError("no settings row " + title);
    }

    /**
     * Whether the list has a height and reaches the bottom of its screen's content area, so it
     * takes the room left to it. A list its screen keeps hidden while it loads (the stand-in may
     * not answer yet) is laid out shown, with the content area's size.
     */
    private boolean takesTheRest(View list) {
        View content = app.top().findViewById(R.id.fragment_content);
        List<View> hidden = new ArrayList<>();
        List<Integer> was = new ArrayList<>();
        for (View v = list; v != content; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                hidden.add(v);
                was.add(v.getVisibility());
                v.setVisibility(View.VISIBLE);
            }
        }
        if (!hidden.isEmpty()) {
            content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
            content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        }
        int[] at = new int[2];
        int[] area = new int[2];
        list.getLocationInWindow(at);
        content.getLocationInWindow(area);
        boolean fills = list.getHeight() > 0 && at[1] + list.getHeight() >= area[1] + content.getHeight() - 1;
        for (int i = 0; i < hidden.size(); i++) {
            hidden.get(i).setVisibility(was.get(i));
        }
        return fills;
    }

    /**
     * Each screen's list, grid or guide takes the rest of its content area, not 0 px under a
     * placeholder that took the screen.
     */
    @Test
    public void listsGridsAndGuidesGetTheirScreensRoom() throws Exception {
        Object[][] screens = {{"WN", R.id.grid_view}, {"TVL", R.id.tv_listings_ipg_view},
                {"ODFET", R.id.ptr_list}, {"ODMOV", R.id.details}, {"ODNTW", R.id.gridViewPremium},
                {"MLB", R.id.details}, {"MLD", R.id.details}, {"BKM", R.id.details},
                {"REC", R.id.recorded_list_view}, {"SCH", R.id.schedule_list_view}};
        List<String> small = new ArrayList<>();
        for (Object[] screen : screens) {
            open((String) screen[0]);
            View list = app.top().findViewById((Integer) screen[1]);
            if (list == null || !takesTheRest(list)) {
                small.add(screen[0] + ": " + (list == null ? "no list" : list.getHeight() + " px"));
            }
            assertTrue(screen[0] + " shows view ids: " + idTexts(), idTexts().isEmpty());
        }
        // settings pages with a screen of their own on a phone: the set-top boxes and the
        // parental ratings (after its PIN)
        open("SET");
        tapSettingsRow("My Set-Top Boxes");
        assertTrue(app.runUntil(() -> !(app.top() instanceof HomeActivity), WAIT));
        app.runFor(1_000);
        if (!takesTheRest(app.top().findViewById(R.id.listview_stb))) {
            small.add("My Set-Top Boxes");
        }
        assertTrue(String.join("\n", small), small.isEmpty());
    }

    @Test
    public void tvListingsOpensWithItsGuideSizedAndItsDetails() {
        open("TVL");
        IpgView guide = (IpgView) app.findShown(R.id.tv_listings_ipg_view);
        assertNotNull(guide);
        // the guide reads its sizes from its attributes: an hour has a width, so the current
        // time is computed where it divided by zero
        assertTrue(guide.getOneHourWidth() > 0);
        assertTrue(guide.getCurrentTime() >= 0);
        assertTrue(guide.getHeight() + " of " + contentHeight(), guide.getHeight() > contentHeight() / 2);

        // programme details: the toolbar carries its title, and the tabs' fragment has its container
        Program program = new Program();
        program.setName("Evening News");
        program.setFiosId("F1");
        program.setChannelId("C1");
        program.setStartTime(System.currentTimeMillis());
        program.setEndTime(System.currentTimeMillis() + 1_800_000);
        FiosTVApplication.getInstance().setProgram(program);
        start(TvListingDetailActivity.class);
        TvListingDetailActivity details = (TvListingDetailActivity) app.top();
        TextView title = details.findViewById(R.id.toolbar_id).findViewById(R.id.toolbar_title);
        assertEquals("EVENING NEWS", title.getText().toString());
        details.click(0);
        app.runFor(1_000);
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CastNCrewFragment);
    }

    @Test
    public void watchNowAndTheDvrRowOpen() {
        open("WN");
        View grid = app.top().findViewById(R.id.grid_view);
        assertTrue(grid.getHeight() + " of " + contentHeight(), grid.getHeight() > contentHeight() / 2);
        // the retry button belongs to the error that the fragment shows, hidden until then
        View retry = app.top().findViewById(R.id.watch_now_retry);
        assertEquals(app.top().findViewById(R.id.error_layout), retry.getParent());
        assertTrue(app.findShown(R.id.watch_now_retry) == null);

        // the dashboard's DVR row titles itself
        DashboardDVRFragment dvr = new DashboardDVRFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_first_fragment", true);
        dvr.setArguments(args);
        ((FragmentActivity) app.top()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, dvr).commitNow();
        app.runFor(1_000);
        assertEquals("My recordings", ((TextView) dvr.getView().findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void settingsOpenVodDeviceManagementAndPairingTakesACode() throws Exception {
        open("SET");
        for (String row : new String[] {"Parental Control", "Manage Video Quality", "Preferences", "About"}) {
            tapSettingsRow(row);
            assertTrue(row, app.runUntil(() -> !(app.top() instanceof HomeActivity), WAIT));
            app.runFor(1_000);
            assertTrue(row + " shows view ids: " + idTexts(), idTexts().isEmpty());
            app.top().finish();
            assertTrue(row, app.runUntil(app::homeShown, WAIT));
        }
        tapSettingsRow("VOD Device Management");
        assertTrue(app.runUntil(() -> app.top() instanceof DeviceManagerActivityCommon, WAIT));
        app.runFor(1_000);
        assertTrue(((FragmentActivity) app.top()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content) instanceof DeviceManagementSettingFragment);

        start(PairingActivity.class);
        ViewPager pager = app.top().findViewById(R.id.pairing_fragment_pager);
        pager.setCurrentItem(1, false);
        app.runFor(500);
        ViewGroup boxes = (ViewGroup) app.findShown(R.id.pairing_code_container);
        assertEquals(5, boxes.getChildCount());
        for (int i = 0; i < 5; i++) {
            ((EditText) boxes.getChildAt(i)).setText("AB1" + i);
        }
        PairingFragment page = null;
        for (android.app.Fragment f : app.top().getFragmentManager().getFragments()) {
            if (f instanceof PairingFragment && f.getView() != null && f.getView().findViewById(R.id.pairing_code_container) == boxes) {
                page = (PairingFragment) f;
            }
        }
        assertEquals("AB10AB11AB12AB13AB14", page.getPairingCode());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void everySettingsPageOpensOnATablet() {
        for (String row : new String[] {"Parental Control", "Manage Video Quality", "My Set-Top Boxes",
                "VOD Device Management", "Preferences", "About"}) {
            open("SET");
            tapSettingsRow(row);
            app.runFor(1_000);
            // the page opens beside the home screen's menu, into its content area
            assertTrue(row, app.top() instanceof HomeActivity);
            assertTrue(row, !(((FragmentActivity) app.top()).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_content) instanceof com.jalrotor.appcollection.ui.fragment.SettingsFragment));
        }
    }
}
