/*
 * Declares the app's Room database, with five entity tables at schema version 3 and Converters
 * applied to column types, and hands out one shared instance of it. getInstance builds that
 * instance lazily under a lock and builds it again whenever the current one is closed. reset
 * closes the open instance and builds a fresh one, so DAOs taken from the old instance stay bound
 * to the closed database.
 */
package com.jalrotor.tve.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.startup.Config;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.startup.AccountDao;
import com.jalrotor.tve.db.startup.ConfigDao;
import com.jalrotor.tve.db.startup.SettopBoxDao;
import com.jalrotor.tve.db.vod.FeaturedDao;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.SettopBox;

@Database(entities = {
        Account.class,
        Config.class,
        SettopBox.class,
        FeaturedAsset.class,
        ImageData.class
}, version = 3)
@TypeConverters(Converters.class)
public abstract class TveDB extends RoomDatabase {

    private static TveDB instance;
    private static final Object sLock = new Object();

    public abstract AccountDao accountDao();

    public abstract ConfigDao configDao();

    public abstract SettopBoxDao settopBoxDao();

    public abstract FeaturedDao featuredDao();

    public static TveDB getInstance() {
        synchronized(sLock) {
            // A closed instance is replaced rather than reused. No migrations are added here, so a
            // version change drops and recreates every table and loses the stored rows.
            if(instance == null || !instance.isOpen()) {
                instance = Room.databaseBuilder(FiosTVApplication.getInstance().getApplicationContext(),
                        TveDB.class, "tve_db")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build();
            }
            return instance;
        }
    }

    public static String TAG = TveDB.class.getName();

    public static void reset() {
        try {
            if (instance != null && instance.isOpen()) {
                instance.close();
            }
        } 
        catch(Exception e) { MsvLog.e(TAG, e); }
        finally {
            // Cleared even when close throws, so the getInstance call that follows always builds a
            // new database.
            instance = null;
            getInstance();
        }
    }
}
