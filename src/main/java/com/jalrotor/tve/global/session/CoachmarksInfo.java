/*
 * Coachmark and welcome-screen settings backed by the application's shared preferences. Each
 * getter rereads its key and copies the value into the matching field. Each setter commits its key
 * synchronously and updates the field, so the fields only mirror the last value read or written.
 * checkAndShowWelcomeScreen combines the stored versions and image count to decide whether the
 * welcome screen is due.
 */
package com.jalrotor.tve.global.session;

import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;

public class CoachmarksInfo {
    private String baseUrl;
    private String imageNameBase;
    private int imageCount;
    private int previousVersion;
    private int currentVersion;
    private boolean shown;
    private int installHandling;
    /**
     * Private so that instances come only from newInstance.
     */
    private CoachmarksInfo(){};

    public static CoachmarksInfo newInstance() {
        return new CoachmarksInfo();
    }

    public String getBaseUrl() {
        // Returns "" when no base URL has been stored.
        baseUrl = FiosTVApplication.getSharedPreferences().getString("COACHMARK_IMAGE_BASEURL", "");
        return baseUrl;
    }

    public void setBaseUrl(final String baseUrl) {
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putString("COACHMARK_IMAGE_BASEURL", baseUrl);
        // commit writes synchronously and returns a success flag that is ignored here.
        edit.commit();
        this.baseUrl = baseUrl;
    }

    public String getImageNameBase() {
        imageNameBase = FiosTVApplication.getSharedPreferences().getString("COACHMARK_IMAGE_NAME_BASE", "");
        return imageNameBase;
    }

    public void setImageNameBase(final String imageNameBase) {
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putString("COACHMARK_IMAGE_NAME_BASE", imageNameBase);
        edit.commit();
        this.imageNameBase = imageNameBase;
    }

    public int getImageCount() {
        // Returns 0 when no count is stored, which makes checkAndShowWelcomeScreen return false.
        imageCount = FiosTVApplication.getSharedPreferences().getInt("COACHMARK_IMAGE_COUNT", 0);
        return imageCount;
    }

    public void setImageCount(final int imageCount) {
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putInt("COACHMARK_IMAGE_COUNT", imageCount);
        edit.commit();
        this.imageCount = imageCount;
    }

    public int getPreviousVersion() {
        // Returns -1 when no previous version has been stored.
        previousVersion = FiosTVApplication.getSharedPreferences().getInt("COACHMARK_PREVIOUS_VERSION", -1);
        return previousVersion;
    }

    public void setPreviousVersion(final int previousVersion) {
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putInt("COACHMARK_PREVIOUS_VERSION", previousVersion);
        edit.commit();
        this.previousVersion = previousVersion;
    }

    public int getCoachmarkVersion() {
        // Returns -1 when no current version has been stored.
        currentVersion = FiosTVApplication.getSharedPreferences().getInt("COACHMARK_CURRENT_VERSION", -1);
        return currentVersion;
    }

    public void setCoachmarkVersion(final int currentVersion) {
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putInt("COACHMARK_CURRENT_VERSION", currentVersion);
        edit.commit();
        this.currentVersion = currentVersion;
    }

    public boolean isShown() {
        // Returns false until the "UpdateWelcomeAlertShown" key is stored.
        shown = FiosTVApplication.getSharedPreferences().getBoolean("UpdateWelcomeAlertShown", false);
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putBoolean("UpdateWelcomeAlertShown", true);
        edit.commit();
    }

    public int getInstallHandling() {
        // Returns -1 when the "installhandling" key has never been written.
        installHandling = FiosTVApplication.getSharedPreferences().getInt("installhandling", -1);
        return installHandling;
    }

    public void setInstallHandling(int installHandling) {
        this.installHandling = installHandling;
        final SharedPreferences.Editor edit = FiosTVApplication.getSharedPreferences().edit();
        edit.putInt("installhandling", 2);
        edit.commit();
    }

    // check for coachmark version
    public boolean checkAndShowWelcomeScreen() {
        final int previousVersion = getPreviousVersion();
        final int currentVersion = getCoachmarkVersion();
        final int imageCount = getImageCount();

        // Due only when the current version is newer and images exist. For example, a previous
        // version of -1 (never stored), current 3 and 4 images gives true. Equal versions or 0
        // images give false, and with both versions at -1 the result is also false.
        if (currentVersion > previousVersion && imageCount > 0) {
            return true;
        }

        return false;
    }
}
