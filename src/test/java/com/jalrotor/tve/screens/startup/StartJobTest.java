package com.jalrotor.tve.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrotor.appcollection.R;
import com.jalrotor.host.AppDriver;
import com.jalrotor.tve.global.ErrorAdvisor;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Preflight;
import com.jalrotor.tve.global.session.StoredCredentials;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start job from the launcher, through the app's own classes and the back-end stand-in:
 * sign-in outcomes, and the start-up stages that need the screen (stage one: permissions and the
 * EULA; the final stage: stored credentials or the sign-in screen).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobTest {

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
    public void goodSignInReachesHomeWithItsSideMenu() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        app.openSideMenu();
        assertTrue(app.sideMenuTexts().toString(), app.sideMenuTexts().containsAll(Arrays.asList("Watch Now", "TV Listings")));
        // the credentials are kept for the next start
        assertEquals("alex.morgan@example.test", StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED));
    }

    @Test
    public void wrongPasswordShowsTheSignInFailure() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-41", WAIT));
        assertTrue(app.runUntil(() -> app.hasFragment(ErrorAdvisor.LOGIN_FAILURE_TAG), WAIT));
        assertTrue(app.texts().toString(), app.texts().contains(
                "We are having trouble signing you in. Check your user ID and password and try again."));
        assertFalse(app.homeShown());
        assertFalse(StoredCredentials.hasPassword());
    }

    @Test
    public void emptyUserNameShowsTheFieldError() {
        app.launch();
        assertTrue(app.signIn("", "Lantern-42", WAIT));
        app.runFor(1_000);
        EditText user = (EditText) app.findShown(R.id.login_textbox_userid);
        EditText password = (EditText) app.findShown(R.id.login_textbox_password);
        assertEquals("This field is required", String.valueOf(user.getError()));
        assertNull(password.getError());
        // the sign-in screen stays, and nothing was sent
        assertTrue(app.signInShown());
        assertNull(StoreHouse.get().getPreflight().getAccount());
    }

    @Test
    public void theEulaHoldsStageOneUntilAccepted() {
        ActivityStartup startup = app.launch();
        Preflight preflight = StoreHouse.get().getPreflight();
        assertTrue(app.runUntil(() -> app.hasFragment(EulaDialog.TAG), WAIT));
        assertTrue(preflight.isStageZeroComplete());
        assertFalse(preflight.isStageOneComplete());
        // a repeated pass waits again and does not stack a second EULA
        assertEquals(Preflight.Check.PAUSE, preflight.stageOne(startup));
        app.runFor(500);
        assertEquals(1, app.fragments().stream().filter(f -> f.contains("\"" + EulaDialog.TAG + "\"")).count());

        assertTrue(app.reachSignIn(WAIT));
        assertTrue(preflight.isStageOneComplete());
        // no stored account and no stored credentials: the final stage shows the sign-in screen
        assertTrue(preflight.isStageTwoComplete());
        assertTrue(preflight.isFinalStageComplete());
        assertFalse(app.hasFragment(EulaDialog.TAG));
        // Register hands the stand-in's registration address to the device's browser
        assertTrue(app.clickText("Register"));
        assertTrue(app.handedOut().toString(), app.runUntil(() -> app.handedOut().contains(
                "the browser opens http://127.0.0.1:18080/sso/register.html"), WAIT));
    }

    @Test
    public void storedCredentialsSignInWithoutTheSignInScreen() {
        app.createApplication();
        StoredCredentials.storeCredentials("alex.morgan@example.test", "Lantern-42");
        app.launch();
        assertTrue(app.runUntil(() -> {
            app.acceptEulaIfAsked();
            return app.homeShown() || app.hasFragment(LoginDialog.TAG);
        }, WAIT));
        assertTrue(app.homeShown());
    }

    @Test
    public void theEulaShownAgainAfterRecreationCanBeAccepted() {
        app.launch();
        assertTrue(app.runUntil(() -> app.hasFragment(EulaDialog.TAG), WAIT));
        // the screen is recreated, as on rotation, while the EULA shows
        app.top().recreate();
        app.runFor(500);
        assertTrue(app.fragments().toString(), app.hasFragment(EulaDialog.TAG));
        assertTrue(app.reachSignIn(WAIT));
    }

    @Test
    public void feedbackSentAfterTheFormIsRecreatedClosesIt() {
        app.launch();
        assertTrue(app.reachSignIn(WAIT));
        app.top().startActivity(new Intent(app.top(), LogoutFeedbackFormActivity.class));
        assertTrue(app.runUntil(() -> app.top() instanceof LogoutFeedbackFormActivity
                && app.findShown(R.id.send_button) != null, WAIT));
        // the form is recreated, as on rotation, and the user then sends the feedback
        app.top().recreate();
        app.runFor(500);
        Activity form = app.top();
        ((EditText) app.findShown(R.id.user_feedback)).setText("The guide shows no channels");
        app.findShown(R.id.send_button).performClick();
        assertTrue(app.runUntil(form::isFinishing, WAIT));
    }
}
