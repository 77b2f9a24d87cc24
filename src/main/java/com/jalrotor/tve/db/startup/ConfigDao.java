/*
 * Room access to the Config key-value rows: get watches the rows for one key, getAll reads them
 * all synchronously, and both insert forms replace any row they conflict with.
 */
package com.jalrotor.tve.db.startup;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrotor.tve.connectivity.startup.Config;

import java.util.List;

@Dao
public interface ConfigDao {
    @Query("SELECT * from Config where key = :key")
    LiveData<Config> get(String key);

    @Query("SELECT * from Config")
    List<Config> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Config config);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Config> configs);
}
