/*
 * Keeps one in-memory UserPreferences object that holds a filter or state for each screen, and
 * stores it as Gson JSON under a single key of a private SharedPreferences file. getInstance must
 * run first, because it opens the file, creates the editor and loads or creates the preferences
 * object in static fields that the other methods rely on. changeUserPreferenceState stores a
 * filter under an integer screen code and writes the whole object back. getUserPreferenceState
 * reads one filter out by the same code. The clearing methods delete the stored key, and
 * clearUserPreferenceData also resets the singleton so that the next getInstance reloads from
 * scratch.
 */
package com.jalrotor.appcollection.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.msv.data.BaseFilter;
import com.jalrotor.appcollection.mm.msv.data.DVRRecordedUserPrefFilter;
import com.jalrotor.appcollection.mm.msv.data.DVRScheduledUserPrefFilter;
import com.jalrotor.appcollection.mm.msv.data.LoginScreenState;
import com.jalrotor.appcollection.mm.msv.data.MoviePreferenceState;
import com.jalrotor.appcollection.mm.msv.data.MyBookmarkUserPreferenceFilter;
import com.jalrotor.appcollection.mm.msv.data.MyLibraryUserPreferenceFilter;
import com.jalrotor.appcollection.mm.msv.data.TVListingsUserPrefFilter;
import com.jalrotor.appcollection.mm.msv.data.TvShowsPreferenceState;
import com.jalrotor.appcollection.mm.msv.data.UserPreferences;
import com.jalrotor.appcollection.mm.msv.data.WatchNowUserPrefFilter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.google.gson.Gson;

public class UserPrefManager {
    /**
     * Key of the one SharedPreferences entry that holds the whole serialized UserPreferences
     * object.
     */
    private static final String USER_PREFERENCES_STATE = "User preferences state";
    /**
     * Screen codes passed to changeUserPreferenceState and getUserPreferenceState to choose which
     * field of UserPreferences is written or read; a code outside 0 to 8 matches no case.
     */
    public static final int MY_LIBRARY_STATE = 0;
    public static final int MY_BOOKMARK_STATE = 1;
    public static final int MY_WATCH_NOW_SCREEN = 2;
    public static final int DVR_SCHEDULING_STATE=3;
    public static final int DVR_RECORDING_STATE=4;
    public static final int TV_LISTING_STATE = 5;
    public static final int LOGIN_SCREEN_STATE = 6;
    public static final int MOVIE_SCREEN_STATE=7;
    public static final int TV_SHOWS_SCREEN_STATE=8;

    /**
     * All four fields are static, so every caller shares one file handle, one editor and one
     * preferences object; getInstance sets them.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor prefEditor;
    private static UserPrefManager userPrefManager;
    private static UserPreferences userPreferences;

    public static UserPrefManager getInstance() {
        if (userPrefManager == null) {
            // The file and editor are opened only while the singleton is being built, so instance
            // methods need getInstance to have run before them.
            preferences = FiosTVApplication.getAppContext().getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
            userPrefManager = new UserPrefManager();
            prefEditor = preferences.edit();

            // userPreferences is nulled together with userPrefManager in clearUserPreferenceData,
            // so after a clear this branch reloads from the file.
            if(userPreferences == null){
                //get these user preferences from the shared preference
                Gson gson = new Gson();
                String savedPreferences = preferences.getString(USER_PREFERENCES_STATE,"");
                // An empty string means nothing was saved, and the text null is what Gson writes
                // for a null object; either case starts from a new UserPreferences.
                if(!savedPreferences.isEmpty() && !savedPreferences.equalsIgnoreCase("null")) {
                    userPreferences = gson.fromJson(savedPreferences, UserPreferences.class);
                } else {
                    userPreferences = new UserPreferences();
                }
            }
        }
        return userPrefManager;
    }

    /**
     * Serializes the whole UserPreferences object, not only the changed filter, and commit writes
     * synchronously, so the value is stored when the method returns.
     */
    public void saveUserPreference() {
        Gson gson = new Gson();
        String myJson = gson.toJson(userPreferences);
        prefEditor.putString(USER_PREFERENCES_STATE, myJson);
        prefEditor.commit();
    }

    /**
     * Stores the given filter for the screen code and then saves everything. The caller must pass
     * the subclass that matches the code, for example a MyBookmarkUserPreferenceFilter with
     * MY_BOOKMARK_STATE; any other subclass fails its cast with ClassCastException. A null filter
     * is stored as null. An unknown code changes nothing but still rewrites the stored JSON.
     */
    public void changeUserPreferenceState(int userPreferenceState, BaseFilter baseUserPreferenceFilter) {
        // This is the same lazy load as in getInstance; it is needed because
        // clearUserPreferenceData nulls userPreferences while callers may still hold this
        // instance.
        if(userPreferences == null){
            //get these user preferences from the shared preference
            Gson gson = new Gson();
            String savedPreferences = preferences.getString(USER_PREFERENCES_STATE,"");
            if(!savedPreferences.isEmpty() && !savedPreferences.equalsIgnoreCase("null")) {
                userPreferences = gson.fromJson(savedPreferences, UserPreferences.class);
            }
            else{
                userPreferences = new UserPreferences();
            }
        }
        switch (userPreferenceState) {
            case MY_LIBRARY_STATE:
                MyLibraryUserPreferenceFilter data=(MyLibraryUserPreferenceFilter)baseUserPreferenceFilter;
                userPreferences.setLibraryUserPreferenceFilter(data);
                break;

            case MY_BOOKMARK_STATE:
                MyBookmarkUserPreferenceFilter data1=(MyBookmarkUserPreferenceFilter)baseUserPreferenceFilter;
                userPreferences.setBookmarkUserPreferenceFilter(data1);
                break;

            case MY_WATCH_NOW_SCREEN:
                WatchNowUserPrefFilter data2=(WatchNowUserPrefFilter)baseUserPreferenceFilter;
                userPreferences.setWatchNowUserPrefFilter(data2);
                break;

            case DVR_RECORDING_STATE:
                DVRRecordedUserPrefFilter data3=(DVRRecordedUserPrefFilter)baseUserPreferenceFilter;
                userPreferences.setDvrRecordedUserPrefFilter(data3);
                break;

            case DVR_SCHEDULING_STATE:
                DVRScheduledUserPrefFilter data4=(DVRScheduledUserPrefFilter)baseUserPreferenceFilter;
                userPreferences.setDvrScheduledUserPrefFilter(data4);
                break;

            case TV_LISTING_STATE:
                TVListingsUserPrefFilter data5=(TVListingsUserPrefFilter)baseUserPreferenceFilter;
                userPreferences.setTvListingsUserPrefFilter(data5);
                break;

            case LOGIN_SCREEN_STATE:
                LoginScreenState data6=(LoginScreenState)baseUserPreferenceFilter;
                userPreferences.setLoginScreenState(data6);
                break;

            case MOVIE_SCREEN_STATE:
                MoviePreferenceState data7=(MoviePreferenceState)baseUserPreferenceFilter;
                userPreferences.setMoviePreferenceState(data7);
                break;

            case TV_SHOWS_SCREEN_STATE:
                TvShowsPreferenceState data8=(TvShowsPreferenceState)baseUserPreferenceFilter;
                userPreferences.setTvShowsPreferenceState(data8);
                break;
        }

        // Runs for every code, so each change is persisted straight away.
        saveUserPreference();
    }

    /**
     * Returns the filter that UserPreferences holds for the screen code, or null for an unknown
     * code; callers cast the result back to the subclass that matches the code.
     */
    public BaseFilter getUserPreferenceState(int userPreferenceState) {
        if(userPreferences == null){
            //get these user preferences from the shared preference
            Gson gson = new Gson();
            String savedPreferences = preferences.getString(USER_PREFERENCES_STATE,"");
            if(!savedPreferences.isEmpty() && !savedPreferences.equalsIgnoreCase("null")) {
                userPreferences = gson.fromJson(savedPreferences, UserPreferences.class);
            }
            else{
                userPreferences = new UserPreferences();
            }
        }
        BaseFilter baseUserPreferenceFilter = null;
        switch (userPreferenceState) {
            case MY_LIBRARY_STATE:
                baseUserPreferenceFilter=userPreferences.getLibraryUserPreferenceFilter();
                break;
            case MY_BOOKMARK_STATE:
                baseUserPreferenceFilter=userPreferences.getBookmarkUserPreferenceFilter();
                break;
            case MY_WATCH_NOW_SCREEN:
                baseUserPreferenceFilter=userPreferences.getWatchNowUserPrefFilter();
                break;
            case DVR_RECORDING_STATE:
                baseUserPreferenceFilter=userPreferences.getDvrRecordedUserPrefFilter();
                break;
            case DVR_SCHEDULING_STATE:
                baseUserPreferenceFilter=userPreferences.getDvrScheduledUserPrefFilter();
                break;
            case TV_LISTING_STATE:
                baseUserPreferenceFilter=userPreferences.getTvListingsUserPrefFilter();
                break;
            case LOGIN_SCREEN_STATE:
                baseUserPreferenceFilter=userPreferences.getLoginScreenState();
                break;
            case MOVIE_SCREEN_STATE:
                baseUserPreferenceFilter=userPreferences.getMoviePreferenceState();
                break;
            case TV_SHOWS_SCREEN_STATE:
                baseUserPreferenceFilter=userPreferences.getTvShowsPreferenceState();
                break;
        }

        return baseUserPreferenceFilter;
    }

    /**
     * Resets the shared CommonUtils selections, deletes the saved JSON and drops both the
     * preferences object and the singleton, so the next getInstance builds a new manager that
     * finds no stored key and starts from a new UserPreferences.
     */
    public void clearUserPreferenceData() {
        resetFilters();
        prefEditor.remove(USER_PREFERENCES_STATE);
        prefEditor.commit();
        // An instance kept by a caller still works after this, because its methods rebuild
        // userPreferences lazily from the now-empty store.
        userPreferences=null;
        userPrefManager=null;
    }

    /**
     * Removes only the stored JSON and keeps the in-memory userPreferences, so the next change
     * writes that object back. The null check lets this run before getInstance has created the
     * editor.
     */
    public void clearUserCredentials() {
        if(prefEditor != null){
            prefEditor.remove(USER_PREFERENCES_STATE);
            prefEditor.commit();
        }
    }

    private void resetFilters() {
        // Sets the selected category to All, the sort choice to 0 and the watch-now list or grid
        // status to 0.
        CommonUtils.setSelectedCategory("All");
        CommonUtils.setSelectedSortBy(0);
        CommonUtils.setWatchNowListGridStatus(0);
    }
}
