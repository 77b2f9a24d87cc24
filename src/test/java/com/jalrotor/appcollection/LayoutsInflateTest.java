package com.jalrotor.appcollection;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the app (the R.layout fields with a file in src/main/res/layout; the rest come
 * from the libraries) inflates in an AppCompat-themed activity, with the view classes that its
 * code casts to, on a phone and on an x-large tablet (layout-xlarge, values-sw600dp). The app's
 * own Application runs, as several custom views read its context.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String qualifiers : new String[] {"", "xlarge-land"}) {
            if (!qualifiers.isEmpty()) {
                RuntimeEnvironment.setQualifiers(qualifiers);
            }
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
            activity.setTheme(R.style.AppTheme);
            LayoutInflater inflater = LayoutInflater.from(activity);
            FrameLayout parent = new FrameLayout(activity);
            for (Field f : R.layout.class.getFields()) {
                if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) {
                    continue;
                }
                count++;
                try {
                    inflater.inflate(f.getInt(null), parent, false);
                } catch (Throwable e) {
                    Throwable c = e;
                    while (c.getCause() != null) {
                        c = c.getCause();
                    }
                    failed.add(qualifiers + "/" + f.getName() + ": " + c);
                }
            }
        }
        assertTrue(count > 400);
        assertTrue(failed.size() + " layouts do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
