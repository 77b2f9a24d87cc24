package com.jalrotor.tve;

import com.jalrotor.appcollection.FiosTVApplication;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app's own Application for tests that run in one JVM: onCreate installs a Picasso singleton,
 * which may happen only once per process, so the previous test's instance is dropped first.
 * src/test/resources/robolectric.properties makes it every test's application.
 */
public class TveTestApplication extends FiosTVApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
