package com.jalrotor.appcollection.mediaRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;
import com.jalrotor.host.AppDriver;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.ssostore.AndroidAccountStore;
import com.pelvatix.ssostore.SsoSharedAccount;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.settopbox.SetTopBoxStandIn;

/**
 * The Mediaroom remote of a Mediaroom account, from the launcher, through the app's own screens,
 * the back-end stand-in and the set-top box stand-in's Mediaroom box: the remote menu item opens
 * the Mediaroom remote, which pairs with the code the box prints, sends keys to the box, renames
 * the box and unpairs it. Also the shared account store that the sign-in writes for sibling apps.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MediaroomJobTest {

    private static final long WAIT = 120_000;

    private AppDriver app;
    private SetTopBoxStandIn box;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(System.out);
        app.startBackend();
        box = new SetTopBoxStandIn(SetTopBoxStandIn.MEDIAROOM_DEFAULT_PORT, new File("stubs/backend/data/accounts.json"),
                System.out);
        box.start();
    }

    @After
    public void tearDown() {
        box.stop();
        app.stop();
    }

    @Test
    public void aMediaroomAccountPairsSendsKeysRenamesAndUnpairs() {
        app.launch();
        assertTrue(app.signIn("sam.lee@example.test", "Harbor-7", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // no box is paired yet: the Mediaroom remote asks for one
        shadowOf(app.top()).clickMenuItem(R.id.menu_remote);
        assertTrue(app.runUntil(() -> app.top() instanceof PairingActivity, WAIT));
        app.findShown(R.id.pairing_button_next).performClick();
        app.runFor(500);
        // the code as the box prints it, four digits a box (16 digits: the box's default port)
        String code = box.getPairingCode();
        assertEquals(16, code.length());
        ViewGroup boxes = (ViewGroup) app.findShown(R.id.pairing_code_container);
        for (int i = 0; i < code.length() / 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(4 * i, 4 * i + 4));
        }
        app.findShown(R.id.pairing_field_name).performClick();
        assertTrue(app.runUntil(() -> app.clickText("Living Room"), WAIT));
        app.findShown(R.id.pairing_button_next).performClick();
        assertTrue(app.runUntil(() -> app.top() instanceof RemoteActivity, WAIT));
        assertTrue(app.runUntil(printed("paired with \"Living Room\""), WAIT));
        // the pairing ends by leaving the box's menu
        assertTrue(app.runUntil(printed("Mediaroom key REMOTE_EXIT (316)"), WAIT));
        assertEquals("Living Room", current().getDeviceName());

        app.findShown(R.id.remote_button_power).performClick();
        app.findShown(R.id.remote_pad_ok).performClick();
        app.findShown(R.id.num_pad_five).performClick();
        assertTrue(app.runUntil(printed("Mediaroom key REMOTE_POWER (300)"), WAIT));
        assertTrue(app.runUntil(printed("Mediaroom key REMOTE_SELECT (326)"), WAIT));
        assertTrue(app.runUntil(printed("Mediaroom channel 5 (REMOTE_FIVE)"), WAIT));

        // the box name opens the picker; managing renames the box
        app.findShown(R.id.remote_stb_picker).performClick();
        assertTrue(app.runUntil(() -> app.clickText(app.top().getString(R.string.select_stb_label_manage)), WAIT));
        assertTrue(app.runUntil(() -> app.top() instanceof ManageStbActivity, WAIT));
        app.findShown(R.id.pairing_field_name).performClick();
        assertTrue(app.runUntil(() -> app.clickText("Office"), WAIT));
        app.findShown(R.id.manage_stb_button_action).performClick();
        assertEquals("Office", current().getDeviceName());

        // unpairing asks first; with no box left the remote closes
        app.findShown(R.id.toggle_button_right).performClick();
        app.runFor(500);
        app.findShown(R.id.manage_stb_button_action).performClick();
        assertTrue(app.runUntil(() -> app.clickText(app.top().getString(R.string.manage_stb_dialog_unpair_confirm)), WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(MediaroomSetTopBoxManager.getInstance(RuntimeEnvironment.getApplication()).getSetTopBoxes().isEmpty());
    }

    @Test
    public void aSignInWithCommonSsoSharesTheAccountUntilSignOut() {
        Application application = app.createApplication();
        app.launch();
        assertTrue(app.signIn("sam.lee@example.test", "Harbor-7", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        // the stand-in's configuration turns common SSO on: the sign-in writes the shared account
        assertTrue(app.runUntil(() -> "sam.lee@example.test".equals(SsoSharedAccount.getUserId(application)), WAIT));
        assertTrue(shadowOf(application).getBroadcastIntents().stream().anyMatch(intent ->
                "com.pelvatix.ssostore.SSO_STORE_EVENT".equals(intent.getAction())
                        && "ADD_ACCOUNT".equals(intent.getStringExtra("EVENT_KEY"))));
        // a sibling app's store reads the same account with its password
        AndroidAccountStore sibling = new AndroidAccountStore(application, SsoSharedAccount.ENVIRONMENT_PROD);
        assertEquals("sam.lee@example.test", sibling.getUserId());
        assertEquals("Harbor-7", sibling.getPassword());

        Session.logout();
        assertNull(sibling.getUserId());
        assertNull(SsoSharedAccount.getPassword(application));
    }

    private static ISetTopBox current() {
        return MediaroomSetTopBoxManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentSetTopBox();
    }

    private BooleanSupplier printed(String line) {
        return () -> box.printed().contains(line);
    }
}
