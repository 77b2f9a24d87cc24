/*
 * Room access to the activation table as a single row: both reads take only the first row, a save
 * replaces a conflicting row, and a delete by entity returns the number of rows it removed.
 */
package com.jalrotor.tve.db.startup;

import androidx.lifecycle.LiveData;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrotor.tve.global.session.Activation;

public interface ActivationDao {
    @Query("SELECT * FROM activation LIMIT 1")
    LiveData<Activation> getLiveActivation();

    @Query("SELECT * FROM activation LIMIT 1")
    Activation getActivation();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveActivation(Activation activation);

    @Delete
    int deleteActivation(Activation activation);
}
