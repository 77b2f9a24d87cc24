/*
 * Room access to stored set-top boxes: live and plain reads, replacing inserts, and selection
 * handling in which selectSettopBox clears every selected flag before saving the chosen box as the
 * only selected one.
 */
package com.jalrotor.tve.db.startup;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Ignore;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrotor.tve.models.SettopBox;

import java.util.List;

@Dao
public abstract class SettopBoxDao {
    /**
     * Only DVR-enabled boxes can come back as the selected box.
     */
    @Query("SELECT * FROM SettopBox WHERE dVREnabled = 1 AND selected = 1")
    public abstract LiveData<SettopBox> getSelectedSettopBox();

    @Query("SELECT * FROM SettopBox WHERE dVREnabled = 1")
    public abstract LiveData<List<SettopBox>> getDVRs();

    @Ignore
    public SettopBox selectSettopBox(SettopBox box) {
        box.setSelected(true);
        unselectedAll();
        update(box);
        return box;
    }

    @Query("SELECT * FROM SettopBox")
    public abstract LiveData<List<SettopBox>> getLiveDataSettopBoxes();

    @Query("SELECT * FROM SettopBox")
    public abstract List<SettopBox> getAllSettopBoxes();

    @Query("SELECT * from SettopBox where stbId = :id")
    public abstract SettopBox getById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(SettopBox settopBox);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<SettopBox> settopBoxes);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public abstract void update(SettopBox settopBox);

    @Query("DELETE from SettopBox")
    public abstract void deleteAll();


    @Query("UPDATE SettopBox set selected = 0")
    public abstract void unselectedAll();
}
