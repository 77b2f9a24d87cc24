package com.jalrotor.appcollection.mm.database;

/**
 * Refresh intervals are given in seconds. For example, 12 * 3600 = 43200 seconds, which is 12
 * hours.
 */
public class MSVDatabaseConstants {
    // movie category data refresh interval - 12 hour
    public static final int MOVIE_CATEGORY_DATA_REFRESH_INTERVAL = 12 * 3600;

    // TVShows category data refresh interval - 12 hour
    public static final int TVSHOW_CATEGORY_DATA_REFRESH_INTERVAL = 12 * 3600;

    // TVShows season data refresh interval - 12 hour
    public static final int TVSHOW_SEASON_DATA_REFRESH_INTERVAL = 12 * 3600;

    // default refresh interval
    public static final int DEFAULT_REFRESH_INTERVAL = 12 * 3600;


}
