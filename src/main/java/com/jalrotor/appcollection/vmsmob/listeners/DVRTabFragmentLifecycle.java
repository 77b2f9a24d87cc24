package com.jalrotor.appcollection.vmsmob.listeners;

/**
 * Interface to provide fragment life cycle callbacks to tab fragment holder
 */
public interface DVRTabFragmentLifecycle {
    void onDVRTabPauseFragment();
    void onDVRTabResumeFragment();
}
