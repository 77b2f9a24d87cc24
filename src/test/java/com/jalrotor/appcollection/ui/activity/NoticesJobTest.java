package com.jalrotor.appcollection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAppUpgradeCommand;
import com.jalrotor.appcollection.manager.DashBoardOnLaterManager;
import com.jalrotor.appcollection.manager.DashBoardOnNowManager;
import com.jalrotor.appcollection.outage.OutageActivity;
import com.jalrotor.appcollection.outage.OutageManager;
import com.jalrotor.appcollection.service.EasService;
import com.jalrotor.host.AppDriver;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The dashboard's rows, the emergency alert, the outage notice and the upgrade check from the
 * launcher, through the app's own screens and the back-end stand-in. The alert's job starts where
 * the app sets its poll alarm (on unlock), the outage's where its poll runs, and the upgrade
 * check, which nothing in the app calls, from its command.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticesJobTest {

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

    private void signIn(String user, String password) {
        app.launch();
        // the start's permission prompt is answered before the sign-in, as a user answers it first
        app.runFor(2_000);
        assertTrue(app.signIn(user, password, WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
    }

    /** The alert poll's alarm, or null when none is set. */
    private ShadowAlarmManager.ScheduledAlarm alertAlarm() {
        AlarmManager alarms = (AlarmManager) app.top().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(EasService.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * The device is unlocked, which sets the alert poll's alarm; the alarm goes off, and the app
     * polls until it sets the next one.
     */
    private void unlockAndPollAlerts() throws Exception {
        app.top().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.runFor(500);
        ShadowAlarmManager.ScheduledAlarm alarm = alertAlarm();
        assertNotNull("no alert poll alarm", alarm);
        alarm.operation.send();
        assertTrue(app.runUntil(() -> alertAlarm() != null && alertAlarm().triggerAtTime > alarm.triggerAtTime, WAIT));
    }

    /** Runs the upgrade check as the app's version given, and returns what it hands its listener. */
    private Bundle upgradeCheck(String appVersion) throws Exception {
        Field version = FiosTVApplication.class.getDeclaredField("appVersion");
        version.setAccessible(true);
        version.set(null, appVersion);
        boolean[] done = new boolean[1];
        GetAppUpgradeCommand command = new GetAppUpgradeCommand(new CommandListener() {
            @Override
            public void onCommandSuccess(Command command) {
                done[0] = true;
            }

            @Override
            public void onCommandError(Command command, Exception exception) {
                throw new AssertionError(exception);
            }
        }, app.top());
        command.execute();
        assertTrue(app.runUntil(() -> done[0], WAIT));
        return command.getData();
    }

    @Test
    public void dashboardRowsAlertOutageAndUpgrade() throws Exception {
        signIn("alex.morgan@example.test", "Lantern-42");

        // the dashboard shows what is on now and on later, each row's titles on screen
        assertTrue(app.open("DSB"));
        assertTrue(app.texts().toString(), app.runUntil(() -> {
            List<LinearAsset> onNow = DashBoardOnNowManager.getInstance().getDashBoardOnItemsList();
            List<LinearAsset> onLater = DashBoardOnLaterManager.getInstance().getDashBoardOnItemsList();
            return !onNow.isEmpty() && !onLater.isEmpty() && app.texts().contains(onNow.get(0).getTitle())
                    && app.texts().contains(onLater.get(0).getTitle());
        }, WAIT));

        // the outage poll runs: the notice for the account's area shows its title and message
        OutageManager.getInstance().requestOutageInfo();
        assertTrue(app.runUntil(() -> app.top() instanceof OutageActivity, WAIT));
        assertTrue(app.texts().toString(), app.texts().contains("Service interruption in your area"));
        app.findShown(R.id.outage_button).performClick();
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // an alert is active for the account's county: after the poll, the alert screen shows it
        unlockAndPollAlerts();
        assertTrue(app.runUntil(() -> app.top() instanceof EASAlertActivity, WAIT));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.texts().stream()
                .anyMatch(text -> text.startsWith("The National Weather Service has issued a flash flood warning")), WAIT));

        // the upgrade check: the current version needs nothing, one below the lowest must update
        assertTrue(upgradeCheck("1.0").isEmpty());
        Bundle old = upgradeCheck("0.8");
        assertEquals(1001, old.getInt("app_update_code"));
        assertEquals("market://details?id=com.jalrotor.appcollection", old.getString("AppUpdateLink"));
    }

    @Test
    public void anotherCountyGetsNoAlert() throws Exception {
        signIn("sam.lee@example.test", "Harbor-7");
        unlockAndPollAlerts();
        app.runFor(1_000);
        assertFalse(app.top() instanceof EASAlertActivity);
        assertTrue(app.homeShown());
    }

    @Test
    public void alertPollGoesOnWhileTheBackEndIsDown() throws Exception {
        signIn("alex.morgan@example.test", "Lantern-42");
        // the back end goes down: the alert poll fails, and the app still sets the next one
        app.stopBackend();
        unlockAndPollAlerts();
        app.startBackend();
    }

    @Test
    public void theDashboardShowsEachRowOnceWhenOpenedAgain() throws Exception {
        signIn("alex.morgan@example.test", "Lantern-42");
        assertTrue(app.open("DSB"));
        assertTrue(app.open("TVL"));
        assertTrue(app.open("DSB"));
        app.runFor(2_000);
        List<String> shown = app.fragments();
        assertEquals(shown.toString(), 1, shown.stream().filter("DashboardOnNowFragment"::equals).count());
        assertEquals(shown.toString(), 1, shown.stream().filter("DashboardWatchableFragment"::equals).count());
    }

    @Test
    public void theWatchableOnMobileRowShowsEachProgrammeOnce() throws Exception {
        signIn("alex.morgan@example.test", "Lantern-42");
        // the dashboard loads the On Mobile and the All rows; the On Mobile row keeps its own answer
        assertTrue(app.open("DSB"));
        assertTrue(app.runUntil(() -> {
            List<LinearAsset> shown = watchableRow(app.top().getWindow().getDecorView());
            return shown != null && !shown.isEmpty();
        }, WAIT));
        app.runFor(3_000);
        List<LinearAsset> shown = watchableRow(app.top().getWindow().getDecorView());
        assertEquals(shown.size(), shown.stream().map(LinearAsset::getChannelId).distinct().count());
    }

    @Test
    public void theAlertScreenTakesTheNextAlertAfterItWasRecreated() throws Exception {
        signIn("alex.morgan@example.test", "Lantern-42");
        unlockAndPollAlerts();
        assertTrue(app.runUntil(() -> app.top() instanceof EASAlertActivity, WAIT));
        // the alert screen is recreated, as when the device is turned
        Activity first = app.top();
        first.recreate();
        assertTrue(app.runUntil(() -> app.top() instanceof EASAlertActivity && app.top() != first, WAIT));
        // the next alert comes to the screen on top, as the alert poll sends it
        Intent next = new Intent(app.top(), EASAlertActivity.class)
                .putExtra("com.jalrotor.appcollection.easMessage", EASAlertActivity.mEasMessage)
                .putExtra("KEY_EAS_FROM_VMS", false)
                .putExtra("IntentInfo", "next");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.top(), next);
        assertTrue(app.texts().toString(), app.runUntil(() -> app.top() instanceof EASAlertActivity && app.texts().stream()
                .anyMatch(text -> text.startsWith("The National Weather Service has issued a flash flood warning")), WAIT));
    }

    /** The items of the dashboard's Watchable On Mobile row under this view, or null. */
    private static List<LinearAsset> watchableRow(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) view)
                .getAdapter() instanceof com.jalrotor.appcollection.ui.adapter.DashBoardWatchableAdapter) {
            return ((com.jalrotor.appcollection.ui.adapter.DashBoardWatchableAdapter)
                    ((androidx.recyclerview.widget.RecyclerView) view).getAdapter()).getDashboardWatchOnList();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            List<LinearAsset> shown = watchableRow(((android.view.ViewGroup) view).getChildAt(i));
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }
}
