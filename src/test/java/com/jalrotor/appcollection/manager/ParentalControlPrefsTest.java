package com.jalrotor.appcollection.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Parental control: once activated, the user may navigate only with a rating level chosen; the
 * PIN is kept until changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentalControlPrefsTest {

    @Test
    public void navigationNeedsARatingOnceActivated() {
        FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isParentalControlActivated());
        assertTrue(prefs.isAllowedToNavigate());

        prefs.setParentalControlActivated(true);
        assertEquals(-2, prefs.getParentalControlRating());
        assertFalse(prefs.isAllowedToNavigate());
        prefs.setParentalControlRating(-1);
        assertFalse(prefs.isAllowedToNavigate());
        prefs.setParentalControlRating(0);
        assertTrue(prefs.isAllowedToNavigate());
        prefs.setParentalControlRating(4);
        assertTrue(prefs.isAllowedToNavigate());

        prefs.setParentalControlActivated(false);
        prefs.setParentalControlRating(-1);
        assertTrue(prefs.isAllowedToNavigate());

        assertEquals(-1, prefs.getParentalControlPin());
        prefs.setParentalControlPin(1234);
        assertEquals(1234, FiosPrefManager.getPreferenceManager(RuntimeEnvironment.getApplication())
                .getParentalControlPin());
    }
}
