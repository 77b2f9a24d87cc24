package com.jalrotor.appcollection.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.tve.TveTestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parental control PIN dialog: the stored PIN passes, a wrong or empty one is refused and
 * the dialog stays, cancelling fails, and a first PIN must be entered twice the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TveTestApplication.class)
public class ParentalControlPinDialogTest {
    private Activity activity;
    private int passes;
    private int fails;
    private ParentalControlPinDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new ParentalControlPinDialog(activity, new ParentalControlPinResponseListener() {
            @Override
            public void onPinValidationPass() {
                passes++;
            }

            @Override
            public void onPinValidationFail() {
                fails++;
            }
        }, false);
    }

    private AlertDialog shown() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void enter(int fieldIndex, String text) {
        AlertDialog d = shown();
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), fields);
        fields.get(fieldIndex).setText(text);
    }

    private static void collect(android.view.View v, java.util.List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private void ok() {
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void validatesTheStoredPin() {
        FiosPrefManager.getPreferenceManager(activity).setParentalControlPin(2468);
        dialog.showDialog(ParentalControlPinDialog.DIALOG_VALIDATE_PIN);

        enter(0, "");
        ok();
        enter(0, "1357");
        ok();
        assertEquals(0, passes);
        assertTrue(dialog.isShowing());

        enter(0, "2468");
        ok();
        assertEquals(1, passes);
        assertFalse(dialog.isShowing());

        dialog.showDialog(ParentalControlPinDialog.DIALOG_VALIDATE_PIN);
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, fails);
        assertEquals(1, passes);
    }

    @Test
    public void firstPinIsEnteredTwiceThenStored() throws Exception {
        com.jalrotor.appcollection.ui.activity.HomeActivityTest.signedIn();
        FiosPrefManager.getPreferenceManager(activity).setParentalControlPin(-1);
        dialog.showDialog(ParentalControlPinDialog.DIALOG_VALIDATE_PIN);

        enter(0, "1234");
        enter(1, "4321");
        ok();
        enter(0, "12");
        enter(1, "12");
        ok();
        assertEquals(0, passes);
        assertEquals(-1, FiosPrefManager.getPreferenceManager(activity).getParentalControlPin());

        enter(0, "1234");
        enter(1, "1234");
        ok();
        assertEquals(1, passes);
        assertEquals(1234, FiosPrefManager.getPreferenceManager(activity).getParentalControlPin());
    }
}
