package com.jalrotor.appcollection.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.device.DeviceManagerActivityCommon;
import com.jalrotor.appcollection.ui.activity.ParentalControlPinContainerActivity;
import com.jalrotor.appcollection.ui.activity.SettingsAboutActivity;
import com.jalrotor.appcollection.ui.activity.SettingsManageVideoQualityActivity;
import com.jalrotor.appcollection.ui.activity.SettingsMySetTopBoxesActivity;
import com.jalrotor.appcollection.ui.activity.SettingsPreferencesActivity;
import com.jalrotor.host.AppDriver;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.global.session.StoredCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * The settings job from the launcher, through the side menu's Settings entry and the app's own
 * screens, against the back-end stand-in: each settings page opens; the parental control PIN is
 * created, a wrong current PIN is refused and the PIN changed, and a rating level chosen; the
 * video quality choice is kept; a set-top box is renamed from its row on My Set-Top Boxes;
 * the Logout row signs out to the sign-in screen and clears what the next start would sign in
 * with (the stored credentials and the account).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsJobTest {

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
    public void settingsPagesPinVideoQualityAndSignOut() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("SET"));

        Object[][] pages = {{"My Set-Top Boxes", SettingsMySetTopBoxesActivity.class},
                {"VOD Device Management", DeviceManagerActivityCommon.class},
                {"Preferences", SettingsPreferencesActivity.class},
                {"About", SettingsAboutActivity.class}};
        for (Object[] page : pages) {
            tapSetting((String) page[0]);
            assertTrue(page[0] + " opened " + app.top(), ((Class<?>) page[1]).isInstance(app.top()));
            if (page[1] == SettingsAboutActivity.class) {
                // the user under its title, and the privacy page of PRIVACY_URL
                String about = String.join("|", app.texts());
                assertTrue(about, about.contains("User ID|alex.morgan@example.test"));
                assertTrue(about, about.contains("http://127.0.0.1:18080/help/privacy.html"));
            }
            back();
        }

        // video quality: the choice is saved and read back when the page opens again
        FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        tapSetting("Manage Video Quality");
        assertTrue(app.top() instanceof SettingsManageVideoQualityActivity);
        assertTrue(app.clickText("High quality only"));
        assertEquals("3", prefs.getPrefString("videoPlaybackPref", "2"));
        back();
        tapSetting("Manage Video Quality");
        assertTrue(app.texts().contains("High quality only"));
        assertEquals("3", prefs.getPrefString("videoPlaybackPref", "2"));
        back();

        // parental control: the first visit asks for a new PIN twice
        tapSetting("Parental Control");
        assertTrue(app.runUntil(() -> app.top() instanceof ParentalControlPinContainerActivity
                && app.texts().contains(text(R.string.pc_pin_msg_create)), WAIT));
        assertTrue(app.typeInto(text(R.string.pc_pin_hint_new), "1234"));
        assertTrue(app.typeInto(text(R.string.pc_pin_hint_confirm), "1234"));
        assertTrue(app.clickText(text(R.string.btn_str_OK)));
        assertEquals(1234, prefs.getParentalControlPin());
        // changing it: a wrong current PIN is refused and the PIN stays
        app.findShown(R.id.parentalcontrol_lbl_changepin).performClick();
        app.runFor(500);
        assertTrue(app.typeInto(text(R.string.pc_pin_hint_current), "9999"));
        assertTrue(app.typeInto(text(R.string.pc_pin_hint_new), "4321"));
        assertTrue(app.typeInto(text(R.string.pc_pin_hint_confirm), "4321"));
        assertTrue(app.clickText(text(R.string.btn_str_OK)));
        assertTrue(app.texts().toString(), app.texts().contains(text(R.string.pc_pin_msg_wrong)));
        assertEquals(1234, prefs.getParentalControlPin());
        assertTrue(app.typeInto(text(R.string.pc_pin_hint_current), "1234"));
        assertTrue(app.clickText(text(R.string.btn_str_OK)));
        assertEquals(4321, prefs.getParentalControlPin());
        // the rating level: TV-PG chosen and kept
        ListView ratings = (ListView) app.findShown(R.id.list_parental_control);
        ratings.setSelection(4);
        app.runFor(200);
        assertTrue(app.clickText("TV-PG"));
        assertEquals(4, prefs.getParentalControlRating());
        assertTrue(app.texts().toString(), app.texts().contains(text(R.string.parental_change_msg) + " TV-PG"));
        assertTrue(app.clickText(text(R.string.btn_str_OK)));
        back();

        // sign-out: the Logout row's button, then the confirmation, back to the sign-in screen
        scrollSettingsTo(Integer.MAX_VALUE);
        assertTrue(app.clickText(text(R.string.settings_btn_logout)));
        assertTrue(app.clickText(text(R.string.btn_str_confirm)));
        assertTrue(app.runUntil(app::signInShown, WAIT));
        assertFalse(app.homeShown());
        // what the next start reads is gone: the stored credentials and the signed-in account
        assertFalse(StoredCredentials.hasPassword());
        assertNull(StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED));
        assertNull(TveDB.getInstance().accountDao().getAccount());
    }

    @Test
    public void aSetTopBoxIsRenamedFromItsRow() {
        openSetTopBoxes();

        // the first box's Rename button asks for the new name, with the old one filled in
        assertTrue(app.clickText("Rename"));
        assertTrue(app.texts().toString(), app.texts().contains("RENAME SET-TOP BOX"));
        assertTrue(app.texts().toString(), app.texts().contains("[Living Room]"));
        // the back end takes the name and the row shows it
        renameTo("Family Room");
    }

    /** Signs in and opens My Set-Top Boxes, where the first box is the Living Room. */
    private void openSetTopBoxes() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("SET"));
        tapSetting("My Set-Top Boxes");
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains("Living Room"), WAIT));
    }

    /** Types this name into the Rename dialog, confirms it, and waits for the row to show it. */
    private void renameTo(String newName) {
        List<Dialog> dialogs = app.dialogs();
        editText(dialogs.get(dialogs.size() - 1).getWindow().getDecorView()).setText(newName);
        assertTrue(app.clickText(text(R.string.btn_str_OK)));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().contains(newName)
                && !app.texts().contains("Living Room"), WAIT));
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the settings row with this text (scrolled into view) and waits for its page. */
    private void tapSetting(String row) {
        ListView menu = (ListView) app.findShown(R.id.list_menu);
        for (int p = 0; p < menu.getCount(); p++) {
            if (app.texts().contains(row)) {
                break;
            }
            scrollSettingsTo(p);
        }
        assertTrue(row, app.clickText(row));
        assertTrue(row, app.runUntil(() -> !app.homeShown(), WAIT));
        app.runFor(1_000);
    }

    private void scrollSettingsTo(int position) {
        ListView menu = (ListView) app.findShown(R.id.list_menu);
        menu.setSelection(Math.min(position, menu.getCount() - 1));
        app.runFor(200);
    }

    private void back() {
        Activity top = app.top();
        top.onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));
    }

    private static String text(int id) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(id);
    }

    @Test
    public void aSetTopBoxIsRenamedToANameWithAPercentSign() {
        openSetTopBoxes();
        // a '%' in the new name is sent as typed, and the row shows it
        assertTrue(app.clickText("Rename"));
        renameTo("Den 100%");
    }
}
