/*
 * Room access to the Account table, treated as a single row: both reads take only the first row, a
 * save replaces a conflicting row, and a delete clears every row.
 */
package com.jalrotor.tve.db.startup;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrotor.tve.global.session.Account;

/**
 * Account data access object
 */
@Dao
public interface AccountDao {
    @Query("SELECT * from Account LIMIT 1")
    LiveData<Account> getLiveAccount();

    @Query("SELECT * from Account LIMIT 1")
    Account getAccount();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAccount(Account account);

    @Query("DELETE FROM Account")
    void deleteAccount();
}
