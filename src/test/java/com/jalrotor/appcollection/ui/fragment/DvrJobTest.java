package com.jalrotor.appcollection.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.DVRRecordedFolderLevelActivity;
import com.jalrotor.appcollection.ui.activity.DVRSettingsPreferencesActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.host.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The DVR job from the launcher, against the back-end stand-in's DVR box of alex.morgan: the
 * recorded tab with its series folder, a delete and the disk share computed from what is recorded;
 * the scheduled tab reached from another screen, a programme recorded from its details and cancelled
 * from its row; the series tab and a series' options.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DvrJobTest {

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
    public void recordedScheduledAndSeriesTabs() {
        // REC: the box's recordings, World Tonight's three as one folder; 12.6 of 100 GB used
        openRecorded();
        assertTrue(rows(R.id.recorded_list_view).containsAll(Arrays.asList(
                "World Tonight", "Robot Garden, Sprouts", "North Light", "Game Day")));
        assertTrue(app.runUntil(() -> shows("DVR disk space: 13% used"), WAIT));

        // the folder opens its three episodes
        assertTrue(tapRow(R.id.recorded_list_view, "World Tonight", 0));
        assertTrue(app.runUntil(() -> app.top() instanceof DVRRecordedFolderLevelActivity
                && app.texts().contains("3 EPISODES"), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // delete one from its row's options: it goes, and the share drops to 12.15 of 100 GB
        assertTrue(tapRow(R.id.recorded_list_view, "Robot Garden, Sprouts", R.id.btn_option));
        choose("Delete");
        confirm();
        assertTrue(app.runUntil(() -> ((ListView) app.findShown(R.id.recorded_list_view)).getCount() == 3, WAIT));
        Set<String> left = rowTexts(R.id.recorded_list_view);
        assertFalse(left.toString(), left.contains("Robot Garden, Sprouts"));
        assertTrue(left.toString(), left.contains("North Light"));
        assertTrue(app.runUntil(() -> shows("DVR disk space: 12% used"), WAIT));

        // SCH from another screen (TV listings), as a user comes to it: the DVR screen comes back on
        // its scheduled tab, what is scheduled, a series' coming episodes among it
        assertTrue(app.open("TVL"));
        assertTrue(app.open("SCH"));
        ViewPager tabs = (ViewPager) app.findShown(R.id.viewpager);
        assertTrue(app.runUntil(() -> ((FragmentPagerAdapter) tabs.getAdapter())
                .getItem(tabs.getCurrentItem()) instanceof DVRScheduledFragment, WAIT));
        Set<String> scheduled = rows(R.id.schedule_list_view);
        assertTrue(scheduled.toString(), scheduled.containsAll(Arrays.asList(
                "Highlights Hour", "The Long Harbor", "Town Hall Live, Budget Night", "World Tonight")));
        assertFalse(scheduled.contains("City Desk"));

        // record a programme from its details (reached through search)
        search("city desk");
        assertTrue(app.runUntil(() -> app.clickText("City Desk"), WAIT));
        assertTrue(app.runUntil(() -> app.top() instanceof TvListingDetailActivity && app.texts().contains("Record"), WAIT));
        assertTrue(app.clickText("Record"));
        assertTrue(app.runUntil(() -> app.texts().contains("Cancel recording"), WAIT));
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("SCH"));
        assertTrue(app.runUntil(() -> rowTexts(R.id.schedule_list_view).contains("City Desk"), 30_000));
        // cancel it from its row's options
        assertTrue(tapRow(R.id.schedule_list_view, "City Desk", R.id.btn_option));
        choose("Cancel recording");
        if (app.runUntil(() -> !app.dialogs().isEmpty(), 3_000)) {
            confirm();
        }
        assertTrue(app.runUntil(() -> !rowTexts(R.id.schedule_list_view).contains("City Desk")
                && rowTexts(R.id.schedule_list_view).contains("Highlights Hour"), 30_000));

        // SER: the series recordings; a series' options open its options screen
        assertTrue(app.open("SER"));
        Set<String> series = rows(R.id.list_fragment_listview);
        assertTrue(series.toString(), series.containsAll(Arrays.asList("World Tonight", "Robot Garden")));
        assertTrue(tapRow(R.id.list_fragment_listview, "Robot Garden", R.id.btn_option));
        choose(app.top().getString(R.string.dvr_series_options));
        assertTrue(app.runUntil(() -> app.top() instanceof DVRSettingsPreferencesActivity
                && app.texts().contains("Robot Garden"), WAIT));
    }

    @Test
    public void aCancelledBatchDeleteLeavesItsRecordingsWhenOneIsDeleted() {
        openRecorded();
        assertTrue(rows(R.id.recorded_list_view).containsAll(Arrays.asList(
                "Robot Garden, Sprouts", "North Light", "Game Day")));

        // Edit: North Light and Game Day ticked for deleting, then the confirmation cancelled and
        // the edit bar closed
        edit();
        assertTrue(tapRow(R.id.recorded_list_view, "North Light", R.id.dvr_child_toggle));
        assertTrue(tapRow(R.id.recorded_list_view, "Game Day", R.id.dvr_child_toggle));
        assertTrue(app.clickText("Delete"));
        assertTrue(app.runUntil(() -> !app.dialogs().isEmpty(), WAIT));
        app.dialogs().get(app.dialogs().size() - 1).findViewById(R.id.cancel_btn).performClick();
        app.runFor(500);
        app.findShown(androidx.appcompat.R.id.action_mode_close_button).performClick();
        app.runFor(500);

        // one recording deleted from its row's options: only it goes
        assertTrue(tapRow(R.id.recorded_list_view, "Robot Garden, Sprouts", R.id.btn_option));
        choose("Delete");
        confirm();
        assertTrue(app.runUntil(() -> !rowTexts(R.id.recorded_list_view).contains("Robot Garden, Sprouts"), WAIT));
        app.runFor(3_000);
        Set<String> left = rowTexts(R.id.recorded_list_view);
        assertTrue(left.toString(), left.containsAll(Arrays.asList("World Tonight", "North Light", "Game Day")));
    }

    @Test
    public void aRecordingTappedTwiceInEditModeIsUncheckedAgain() {
        openRecorded();
        assertTrue(rows(R.id.recorded_list_view).contains("North Light"));

        // edit: a tap on a recording checks it, a second tap on it unchecks it
        edit();
        assertTrue(tapRow(R.id.recorded_list_view, "North Light", 0));
        assertTrue(checked(R.id.recorded_list_view, "North Light"));
        assertTrue(app.texts().contains("1 DVR"));
        assertTrue(tapRow(R.id.recorded_list_view, "North Light", 0));
        assertFalse(checked(R.id.recorded_list_view, "North Light"));
        assertFalse(app.texts().toString(), app.texts().contains("1 DVR") || app.texts().contains("2 DVR"));
    }

    /** Signs in from the start, waits for the account's set-top boxes and opens REC. */
    private void openRecorded() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        // the home screen has the account's set-top boxes
        assertTrue(app.runUntil(() -> !TextUtils.isEmpty(FiosTVApplication.getInstance().getUserProfile().getStbId()), WAIT));
        assertTrue(app.open("REC"));
    }

    /** Taps the toolbar's edit action, as a user does. */
    private void edit() {
        Toolbar toolbar = app.top().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_dvr_edit, 0));
        app.runFor(500);
    }

    /** Whether the row that shows this text shows its checkbox checked. */
    private boolean checked(int listId, String text) {
        ListView list = (ListView) app.findShown(listId);
        for (int child = 0; list != null && child < list.getChildCount(); child++) {
            View row = list.getChildAt(child);
            Set<String> texts = new LinkedHashSet<>();
            collect(row, texts);
            View box = row.findViewById(R.id.dvr_child_toggle);
            if (texts.contains(text) && box != null) {
                return box.isShown() && ((CompoundButton) box).isChecked();
            }
        }
        return false;
    }

    private boolean shows(String text) {
        for (String shown : app.texts()) {
            if (shown.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the toolbar's search action, types the query and submits it, as a user does. */
    private void search(String query) {
        Toolbar toolbar = app.top().findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        app.runFor(500);
        ((SearchView) item.getActionView()).setQuery(query, true);
        app.runUntil(() -> app.fragments().toString().contains("\"search\""), WAIT);
    }

    /** Taps the item with this title in the popup menu showing (a list in a window of its own). */
    @SuppressWarnings("unchecked")
    private void choose(String title) {
        app.runFor(300);
        Object windows = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> roots = new ArrayList<>((List<View>) org.robolectric.util.ReflectionHelpers.getField(windows, "mViews"));
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = find(roots.get(r), ListView.class);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                    app.tapRow(list, i);
                    app.runFor(500);
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the confirmation dialog showing. */
    private void confirm() {
        assertTrue(app.runUntil(() -> !app.dialogs().isEmpty(), WAIT));
        android.app.Dialog dialog = app.dialogs().get(app.dialogs().size() - 1);
        dialog.findViewById(R.id.ok_btn).performClick();
        app.runFor(500);
    }

    /** Waits for the list to show rows, then gives the texts of all its rows. */
    private Set<String> rows(int listId) {
        assertTrue(app.runUntil(() -> app.findShown(listId) instanceof ListView
                && ((ListView) app.findShown(listId)).getCount() > 0, WAIT));
        app.runFor(1_000);
        return rowTexts(listId);
    }

    /** The texts of every row of the list, scrolled through as a user does. */
    private Set<String> rowTexts(int listId) {
        Set<String> texts = new LinkedHashSet<>();
        ListView list = (ListView) app.findShown(listId);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            list.setSelection(i);
            app.runFor(100);
            collect(list, texts);
        }
        return texts;
    }

    /**
     * Scrolls the list until a row shows this text, and taps that row (or the view of this id in
     * it): its own click handler when it has one, as a touch reaches it.
     */
    private boolean tapRow(int listId, String text, int viewId) {
        ListView list = (ListView) app.findShown(listId);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            list.setSelection(i);
            app.runFor(200);
            for (int child = 0; child < list.getChildCount(); child++) {
                View row = list.getChildAt(child);
                Set<String> texts = new LinkedHashSet<>();
                collect(row, texts);
                if (texts.contains(text)) {
                    View target = viewId == 0 ? row : row.findViewById(viewId);
                    if (target.hasOnClickListeners()) {
                        target.performClick();
                    } else {
                        app.tapRow(list, list.getFirstVisiblePosition() + child);
                    }
                    app.runFor(500);
                    return true;
                }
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
