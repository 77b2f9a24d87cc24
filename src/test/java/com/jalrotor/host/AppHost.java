package com.jalrotor.host;

import static org.junit.Assert.assertTrue;

import com.jalrotor.tve.global.ErrorAdvisor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app the way its users start it, against the back-end stand-in on this machine:
 *
 *   mvn -B test -Dtest=AppHost -Dapp.user=USER -Dapp.password=PASSWORD [-Dapp.open=KEY[,KEY...]]
 *
 * Robolectric creates the app's Application from the manifest, the launcher activity starts, and
 * the host prints each screen reached. With a user name and password the host types them into the
 * sign-in screen and presses sign-in; without them the sign-in screen is left showing, and
 * -Dapp.tap taps the shown text named there (Register, say).
 * -Dapp.open taps each side-menu entry named (a menu key such as WN or ODFET) in turn after the
 * sign-in, and prints the screen that it opens.
 * -Dapp.log=true also prints the app's log.
 * Not a test of the build (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {

    @Test
    public void run() throws Exception {
        String user = System.getProperty("app.user", "");
        String password = System.getProperty("app.password", "");
        if (Boolean.getBoolean("app.log")) {
            ShadowLog.stream = System.out;
        }
        AppDriver app = new AppDriver(System.out);
        app.startBackend();
        try {
            app.launch();
            if (user.isEmpty()) {
                assertTrue("the sign-in screen did not show", app.reachSignIn(120_000));
                app.runFor(2_000);
                String tap = System.getProperty("app.tap", "");
                if (!tap.isEmpty()) {
                    assertTrue("no shown text " + tap, app.clickText(tap));
                    app.runFor(3_000);
                }
                System.out.println("[host] no -Dapp.user given: the sign-in screen stays as it is");
                return;
            }
            assertTrue("the sign-in screen did not show", app.signIn(user, password, 120_000));
            app.runUntil(() -> app.homeShown() || app.hasFragment(ErrorAdvisor.LOGIN_FAILURE_TAG), 180_000);
            app.runFor(3_000);
            if (app.homeShown()) {
                app.openSideMenu();
                for (String key : System.getProperty("app.open", "").split(",")) {
                    if (!key.trim().isEmpty()) {
                        app.open(key.trim());
                        app.runFor(3_000);
                    }
                }
            }
            System.out.println("[host] ended on " + app.top().getClass().getSimpleName());
        } finally {
            app.stop();
        }
    }
}
