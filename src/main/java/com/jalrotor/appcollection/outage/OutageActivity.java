/*
 * Hosts the outage notice by placing a new OutageFragment in its fragment container. While the
 * screen is started it blocks further launches and pauses polling, and it restores both when it
 * stops.
 */
package com.jalrotor.appcollection.outage;

import android.os.Bundle;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.BaseActivity;

public class OutageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new OutageFragment())
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag before stopping the timer means no poll result can open a second
        // notice on top of this one.
        OutageHelper.canShowOutage = false;
        OutageManager.getInstance().stopTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OutageHelper.canShowOutage = true;
        OutageManager.getInstance().startTimer();
    }


    @Override
    public void cleanUpResources() {

    }
}
