/*
 * Persists one Account record into a single flat SQLite table named Account and reads it back. The
 * three nested objects Profile, SessionInfo and Activation are spread across the same row: columns
 * 6–8, 9–11 and 12–39. saveAccount writes through the insertion adapter inside a transaction, and
 * deleteAccount empties the table with a shared statement. getAccount reads the first row once,
 * and getLiveAccount rereads it whenever the tracker reports a change to the Account table. Any
 * column change must be made in four places in the same order: the INSERT column list, the bind
 * positions, and both cursor readers.
 */
package com.jalrotor.tve.db.startup;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Profile;
import com.jalrotor.tve.global.session.SessionInfo;

import java.util.Set;

/**
 * AccountDao backed by RoomDatabase. Every instance shares the one database passed in, and each
 * write runs in a transaction on that database.
 */
public final class AccountDao_Impl implements AccountDao {
  /**
   * All queries, transactions and the invalidation tracker go through this database, so writes
   * made here reach observers registered by getLiveAccount.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every saveAccount call. It owns the INSERT text
   * and the rule for turning an Account into 39 bound values.
   */
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  /**
   * Shared DELETE statement. Callers must pair each acquire with a release, or the statement
   * cannot be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccount;

  /**
   * Only builds the two statement helpers. Nothing touches the database until a DAO method runs.
   */
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps one Account to the positional parameters of the INSERT. Bind index N must match the Nth
    // column named in createQuery.
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with an existing one on a unique key
        // replaces it instead of failing. The column order here fixes the meaning of every bind
        // index below; the 39 placeholders must stay equal in number to the 39 columns.
        return "INSERT OR REPLACE INTO `Account`(`authzCacheGz`,`dstUsername`,`mediaRoomId`,`usi`,`ipCountryCode`,`firstName`,`lastName`,`email`,`token`,`secret`,`uid`,`userId`,`statusCode`,`reason`,`accessToken`,`deviceType`,`deviceId`,`epgRegion`,`regionId`,`zipCode`,`fipsCode`,`keyPoolInterval`,`easTimeSlot`,`easUrl`,`bootStrapUrl`,`masterPlaylistUrl`,`vzToken`,`subscribedChannels`,`sessionTimeOut`,`subscriberStatus`,`deviceInHome`,`quantumUser`,`configOverride`,`newEULA`,`modTV`,`vmsDevices`,`TZOffset`,`marketType`,`wanIp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.getAuthzCacheGz() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuthzCacheGz());
        }
        if (value.getDstUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDstUsername());
        }
        if (value.getMediaRoomId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaRoomId());
        }
        if (value.getUsi() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsi());
        }
        if (value.getIpCountryCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIpCountryCode());
        }
        // Profile is stored as three plain columns. When the whole Profile is null, all three
        // columns are bound NULL so the slot never keeps an old value.
        final Profile _tmpProfile = value.getProfile();
        if (_tmpProfile != null) {
          if (_tmpProfile.getFirstName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpProfile.getFirstName());
          }
          if (_tmpProfile.getLastName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpProfile.getLastName());
          }
          if (_tmpProfile.getEmail() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpProfile.getEmail());
          }
        } else {
          // With no Profile, positions 6–8 become NULL. On read, three NULLs turn back into a null
          // Profile.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // SessionInfo fills positions 9–11 in the same way as Profile: either field by field, or
        // three NULLs when the object is absent.
        final SessionInfo _tmpSessionInfo = value.getSessionInfo();
        if (_tmpSessionInfo != null) {
          if (_tmpSessionInfo.getToken() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpSessionInfo.getToken());
          }
          if (_tmpSessionInfo.getSecret() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpSessionInfo.getSecret());
          }
          if (_tmpSessionInfo.getUid() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpSessionInfo.getUid());
          }
        } else {
          // Three NULLs for a missing SessionInfo. getAccount maps this case back to a null
          // SessionInfo.
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // Activation covers positions 12–39, the largest part of the row. Its two int fields and
        // two booleans are bound as numbers, not text.
        final Activation _tmpActivation = value.getActivation();
        if (_tmpActivation != null) {
          if (_tmpActivation.getUserId() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpActivation.getUserId());
          }
          // statusCode is bound as a number with no null branch, so a present Activation always
          // writes a value here.
          stmt.bindLong(13, _tmpActivation.getStatusCode());
          if (_tmpActivation.getReason() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpActivation.getReason());
          }
          if (_tmpActivation.getAccessToken() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpActivation.getAccessToken());
          }
          if (_tmpActivation.getDeviceType() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpActivation.getDeviceType());
          }
          if (_tmpActivation.getDeviceId() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpActivation.getDeviceId());
          }
          if (_tmpActivation.getEpgRegion() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpActivation.getEpgRegion());
          }
          if (_tmpActivation.getRegionId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpActivation.getRegionId());
          }
          if (_tmpActivation.getZipCode() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpActivation.getZipCode());
          }
          if (_tmpActivation.getFipsCode() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpActivation.getFipsCode());
          }
          if (_tmpActivation.getKeyPoolInterval() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpActivation.getKeyPoolInterval());
          }
          // easTimeSlot, like statusCode, is bound with bindLong and never as NULL while an
          // Activation is present.
          stmt.bindLong(23, _tmpActivation.getEasTimeSlot());
          if (_tmpActivation.getEasUrl() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpActivation.getEasUrl());
          }
          if (_tmpActivation.getBootStrapUrl() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpActivation.getBootStrapUrl());
          }
          if (_tmpActivation.getMasterPlaylistUrl() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpActivation.getMasterPlaylistUrl());
          }
          if (_tmpActivation.getVzToken() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpActivation.getVzToken());
          }
          if (_tmpActivation.getSubscribedChannels() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpActivation.getSubscribedChannels());
          }
          if (_tmpActivation.getSessionTimeOut() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpActivation.getSessionTimeOut());
          }
          if (_tmpActivation.getSubscriberStatus() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpActivation.getSubscriberStatus());
          }
          // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
          // readers turn any nonzero value back into true.
          final int _tmp;
          _tmp = _tmpActivation.isDeviceInHome() ? 1 : 0;
          stmt.bindLong(31, _tmp);
          final int _tmp_1;
          _tmp_1 = _tmpActivation.isQuantumUser() ? 1 : 0;
          stmt.bindLong(32, _tmp_1);
          if (_tmpActivation.getConfigOverride() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpActivation.getConfigOverride());
          }
          if (_tmpActivation.getNewEULA() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpActivation.getNewEULA());
          }
          if (_tmpActivation.getModTV() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpActivation.getModTV());
          }
          if (_tmpActivation.getVmsDevices() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpActivation.getVmsDevices());
          }
          if (_tmpActivation.getTZOffset() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpActivation.getTZOffset());
          }
          if (_tmpActivation.getMarketType() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpActivation.getMarketType());
          }
          if (_tmpActivation.getWanIp() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpActivation.getWanIp());
          }
        } else {
          // A missing Activation writes NULL into all 28 of its columns, including the numeric and
          // boolean ones. The readers do not map this back to null: they always build an
          // Activation. For example, saving an Account with a null Activation and reading it back
          // gives a non-null Activation built from NULL cells.
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
      }
    };
    // Reusable DELETE with no parameters. It is compiled once and handed out through
    // acquire/release in deleteAccount.
    this.__preparedStmtOfDeleteAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in Account is removed, not just the one getAccount would
        // return.
        final String _query = "DELETE FROM Account";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one Account row atomically. If insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back, so no partial row is left.
   */
  @Override
  public void saveAccount(final Account account) {
    __db.beginTransaction();
    try {
      // Runs the bind logic above and executes the INSERT OR REPLACE on the current transaction.
      __insertionAdapterOfAccount.insert(account);
      // Only marks the transaction for commit. The commit itself happens in endTransaction, and
      // any write after this line and before the end would also be committed.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, whether the insert succeeded or threw.
      // Commit or rollback depends on whether the line above was reached.
      __db.endTransaction();
    }
  }

  /**
   * Empties the Account table in one transaction. After this, getAccount returns null, and any
   * active getLiveAccount observer is told to recompute.
   */
  @Override
  public void deleteAccount() {
    // Takes the shared DELETE statement. It must be given back in the finally block below even
    // when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccount.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which is ignored here. On an empty table it simply
      // deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement stays held for the whole transaction. It
      // returns to the shared helper for the next deleteAccount.
      __preparedStmtOfDeleteAccount.release(_stmt);
    }
  }

  /**
   * Reads the first row of Account on the calling thread and rebuilds the nested objects. Returns
   * null when the table is empty.
   */
  @Override
  public Account getAccount() {
    // LIMIT 1 with no ORDER BY: if the table ever holds more than one row, SQLite does not define
    // which row comes back.
    final String _sql = "SELECT * from Account LIMIT 1";
    // The second argument is the number of bind arguments, zero here. The query object is pooled
    // and returned with release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing from the result, so the table must
      // contain every column named here.
      final int _cursorIndexOfAuthzCacheGz = _cursor.getColumnIndexOrThrow("authzCacheGz");
      final int _cursorIndexOfDstUsername = _cursor.getColumnIndexOrThrow("dstUsername");
      final int _cursorIndexOfMediaRoomId = _cursor.getColumnIndexOrThrow("mediaRoomId");
      final int _cursorIndexOfUsi = _cursor.getColumnIndexOrThrow("usi");
      final int _cursorIndexOfIpCountryCode = _cursor.getColumnIndexOrThrow("ipCountryCode");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfSecret = _cursor.getColumnIndexOrThrow("secret");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfStatusCode = _cursor.getColumnIndexOrThrow("statusCode");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfEpgRegion = _cursor.getColumnIndexOrThrow("epgRegion");
      final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
      final int _cursorIndexOfZipCode = _cursor.getColumnIndexOrThrow("zipCode");
      final int _cursorIndexOfFipsCode = _cursor.getColumnIndexOrThrow("fipsCode");
      final int _cursorIndexOfKeyPoolInterval = _cursor.getColumnIndexOrThrow("keyPoolInterval");
      final int _cursorIndexOfEasTimeSlot = _cursor.getColumnIndexOrThrow("easTimeSlot");
      final int _cursorIndexOfEasUrl = _cursor.getColumnIndexOrThrow("easUrl");
      final int _cursorIndexOfBootStrapUrl = _cursor.getColumnIndexOrThrow("bootStrapUrl");
      final int _cursorIndexOfMasterPlaylistUrl = _cursor.getColumnIndexOrThrow("masterPlaylistUrl");
      final int _cursorIndexOfVzToken = _cursor.getColumnIndexOrThrow("vzToken");
      final int _cursorIndexOfSubscribedChannels = _cursor.getColumnIndexOrThrow("subscribedChannels");
      final int _cursorIndexOfSessionTimeOut = _cursor.getColumnIndexOrThrow("sessionTimeOut");
      final int _cursorIndexOfSubscriberStatus = _cursor.getColumnIndexOrThrow("subscriberStatus");
      final int _cursorIndexOfDeviceInHome = _cursor.getColumnIndexOrThrow("deviceInHome");
      final int _cursorIndexOfQuantumUser = _cursor.getColumnIndexOrThrow("quantumUser");
      final int _cursorIndexOfConfigOverride = _cursor.getColumnIndexOrThrow("configOverride");
      final int _cursorIndexOfNewEULA = _cursor.getColumnIndexOrThrow("newEULA");
      final int _cursorIndexOfModTV = _cursor.getColumnIndexOrThrow("modTV");
      final int _cursorIndexOfVmsDevices = _cursor.getColumnIndexOrThrow("vmsDevices");
      final int _cursorIndexOfTZOffset = _cursor.getColumnIndexOrThrow("TZOffset");
      final int _cursorIndexOfMarketType = _cursor.getColumnIndexOrThrow("marketType");
      final int _cursorIndexOfWanIp = _cursor.getColumnIndexOrThrow("wanIp");
      final Account _result;
      // moveToFirst is false only when the query returned no rows. That single case yields null.
      if (_cursor.moveToFirst()) {
        final Profile _tmpProfile;
        // Profile comes back as null only when all three of its columns are NULL. For example,
        // firstName NULL, lastName "x" and email NULL give a Profile with null first name and
        // email. A saved Profile whose three fields were all null therefore reads back as a null
        // Profile.
        if (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfEmail)) {
          _tmpProfile = null;
        } else {
          _tmpProfile = new Profile();
          _tmpProfile.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
          _tmpProfile.setLastName(_cursor.getString(_cursorIndexOfLastName));
          _tmpProfile.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        final SessionInfo _tmpSessionInfo;
        // Same all-NULL rule as Profile, applied to token, secret and uid.
        if (_cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfSecret) && _cursor.isNull(_cursorIndexOfUid)) {
          _tmpSessionInfo = null;
        } else {
          _tmpSessionInfo = new SessionInfo();
          _tmpSessionInfo.setToken(_cursor.getString(_cursorIndexOfToken));
          _tmpSessionInfo.setSecret(_cursor.getString(_cursorIndexOfSecret));
          _tmpSessionInfo.setUid(_cursor.getString(_cursorIndexOfUid));
        }
        // Unlike Profile and SessionInfo, Activation has no all-NULL check. It is always created,
        // so a loaded Account always has a non-null Activation.
        final Activation _tmpActivation;
        _tmpActivation = new Activation();
        _tmpActivation.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _tmpActivation.setStatusCode(_cursor.getInt(_cursorIndexOfStatusCode));
        _tmpActivation.setReason(_cursor.getString(_cursorIndexOfReason));
        _tmpActivation.setAccessToken(_cursor.getString(_cursorIndexOfAccessToken));
        _tmpActivation.setDeviceType(_cursor.getString(_cursorIndexOfDeviceType));
        _tmpActivation.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _tmpActivation.setEpgRegion(_cursor.getString(_cursorIndexOfEpgRegion));
        _tmpActivation.setRegionId(_cursor.getString(_cursorIndexOfRegionId));
        _tmpActivation.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _tmpActivation.setFipsCode(_cursor.getString(_cursorIndexOfFipsCode));
        _tmpActivation.setKeyPoolInterval(_cursor.getString(_cursorIndexOfKeyPoolInterval));
        _tmpActivation.setEasTimeSlot(_cursor.getInt(_cursorIndexOfEasTimeSlot));
        _tmpActivation.setEasUrl(_cursor.getString(_cursorIndexOfEasUrl));
        _tmpActivation.setBootStrapUrl(_cursor.getString(_cursorIndexOfBootStrapUrl));
        _tmpActivation.setMasterPlaylistUrl(_cursor.getString(_cursorIndexOfMasterPlaylistUrl));
        _tmpActivation.setVzToken(_cursor.getString(_cursorIndexOfVzToken));
        _tmpActivation.setSubscribedChannels(_cursor.getString(_cursorIndexOfSubscribedChannels));
        _tmpActivation.setSessionTimeOut(_cursor.getString(_cursorIndexOfSessionTimeOut));
        _tmpActivation.setSubscriberStatus(_cursor.getString(_cursorIndexOfSubscriberStatus));
        final boolean _tmpDeviceInHome;
        // Reads the 1/0 flag written by bind. Any nonzero integer counts as true.
        _tmpDeviceInHome = _cursor.getInt(_cursorIndexOfDeviceInHome) != 0;
        _tmpActivation.setDeviceInHome(_tmpDeviceInHome);
        final boolean _tmpQuantumUser;
        _tmpQuantumUser = _cursor.getInt(_cursorIndexOfQuantumUser) != 0;
        _tmpActivation.setQuantumUser(_tmpQuantumUser);
        _tmpActivation.setConfigOverride(_cursor.getString(_cursorIndexOfConfigOverride));
        _tmpActivation.setNewEULA(_cursor.getString(_cursorIndexOfNewEULA));
        _tmpActivation.setModTV(_cursor.getString(_cursorIndexOfModTV));
        _tmpActivation.setVmsDevices(_cursor.getString(_cursorIndexOfVmsDevices));
        _tmpActivation.setTZOffset(_cursor.getString(_cursorIndexOfTZOffset));
        _tmpActivation.setMarketType(_cursor.getString(_cursorIndexOfMarketType));
        _tmpActivation.setWanIp(_cursor.getString(_cursorIndexOfWanIp));
        // The outer Account is built last, after its three parts are ready. Its own five columns
        // are then copied and the parts attached.
        _result = new Account();
        _result.setAuthzCacheGz(_cursor.getString(_cursorIndexOfAuthzCacheGz));
        _result.setDstUsername(_cursor.getString(_cursorIndexOfDstUsername));
        _result.setMediaRoomId(_cursor.getString(_cursorIndexOfMediaRoomId));
        _result.setUsi(_cursor.getString(_cursorIndexOfUsi));
        _result.setIpCountryCode(_cursor.getString(_cursorIndexOfIpCountryCode));
        _result.setProfile(_tmpProfile);
        _result.setSessionInfo(_tmpSessionInfo);
        _result.setActivation(_tmpActivation);
      } else {
        // Empty table: null is returned instead of an Account. Callers must handle this.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws. The
      // return value is computed before this block runs.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that runs the same one-row query on the database's query executor. It
   * reruns the query whenever the Account table changes, and each run produces a freshly built
   * Account, or null when the table is empty.
   */
  @Override
  public LiveData<Account> getLiveAccount() {
    final String _sql = "SELECT * from Account LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData calls compute on the given executor when the LiveData becomes active and
    // again after invalidate, so the query never runs on the caller's thread.
    return new ComputableLiveData<Account>(__db.getQueryExecutor()) {
      // Created on the first compute and kept in this field. The tracker holds it only weakly, so
      // this reference keeps the change listener alive.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Account compute() {
        // Registers at most once per LiveData. Later computes reuse the observer instead of adding
        // duplicates.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Account") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to the Account table, including saveAccount and deleteAccount, marks the
              // data stale and schedules another compute.
              invalidate();
            }
          };
          // Weak registration means the tracker does not keep the observer alive on its own; the
          // observer lives as long as this ComputableLiveData keeps its field.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The observer is registered before the first query runs, so a change made while the query
        // runs still triggers a later recompute.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAuthzCacheGz = _cursor.getColumnIndexOrThrow("authzCacheGz");
          final int _cursorIndexOfDstUsername = _cursor.getColumnIndexOrThrow("dstUsername");
          final int _cursorIndexOfMediaRoomId = _cursor.getColumnIndexOrThrow("mediaRoomId");
          final int _cursorIndexOfUsi = _cursor.getColumnIndexOrThrow("usi");
          final int _cursorIndexOfIpCountryCode = _cursor.getColumnIndexOrThrow("ipCountryCode");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
          final int _cursorIndexOfSecret = _cursor.getColumnIndexOrThrow("secret");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfStatusCode = _cursor.getColumnIndexOrThrow("statusCode");
          final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
          final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
          final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfEpgRegion = _cursor.getColumnIndexOrThrow("epgRegion");
          final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
          final int _cursorIndexOfZipCode = _cursor.getColumnIndexOrThrow("zipCode");
          final int _cursorIndexOfFipsCode = _cursor.getColumnIndexOrThrow("fipsCode");
          final int _cursorIndexOfKeyPoolInterval = _cursor.getColumnIndexOrThrow("keyPoolInterval");
          final int _cursorIndexOfEasTimeSlot = _cursor.getColumnIndexOrThrow("easTimeSlot");
          final int _cursorIndexOfEasUrl = _cursor.getColumnIndexOrThrow("easUrl");
          final int _cursorIndexOfBootStrapUrl = _cursor.getColumnIndexOrThrow("bootStrapUrl");
          final int _cursorIndexOfMasterPlaylistUrl = _cursor.getColumnIndexOrThrow("masterPlaylistUrl");
          final int _cursorIndexOfVzToken = _cursor.getColumnIndexOrThrow("vzToken");
          final int _cursorIndexOfSubscribedChannels = _cursor.getColumnIndexOrThrow("subscribedChannels");
          final int _cursorIndexOfSessionTimeOut = _cursor.getColumnIndexOrThrow("sessionTimeOut");
          final int _cursorIndexOfSubscriberStatus = _cursor.getColumnIndexOrThrow("subscriberStatus");
          final int _cursorIndexOfDeviceInHome = _cursor.getColumnIndexOrThrow("deviceInHome");
          final int _cursorIndexOfQuantumUser = _cursor.getColumnIndexOrThrow("quantumUser");
          final int _cursorIndexOfConfigOverride = _cursor.getColumnIndexOrThrow("configOverride");
          final int _cursorIndexOfNewEULA = _cursor.getColumnIndexOrThrow("newEULA");
          final int _cursorIndexOfModTV = _cursor.getColumnIndexOrThrow("modTV");
          final int _cursorIndexOfVmsDevices = _cursor.getColumnIndexOrThrow("vmsDevices");
          final int _cursorIndexOfTZOffset = _cursor.getColumnIndexOrThrow("TZOffset");
          final int _cursorIndexOfMarketType = _cursor.getColumnIndexOrThrow("marketType");
          final int _cursorIndexOfWanIp = _cursor.getColumnIndexOrThrow("wanIp");
          final Account _result;
          // Same row mapping as getAccount: null Profile or SessionInfo when all of their columns
          // are NULL, an Activation that is always built, and a null result for an empty table.
          if (_cursor.moveToFirst()) {
            final Profile _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfEmail)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = new Profile();
              _tmpProfile.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
              _tmpProfile.setLastName(_cursor.getString(_cursorIndexOfLastName));
              _tmpProfile.setEmail(_cursor.getString(_cursorIndexOfEmail));
            }
            final SessionInfo _tmpSessionInfo;
            if (_cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfSecret) && _cursor.isNull(_cursorIndexOfUid)) {
              _tmpSessionInfo = null;
            } else {
              _tmpSessionInfo = new SessionInfo();
              _tmpSessionInfo.setToken(_cursor.getString(_cursorIndexOfToken));
              _tmpSessionInfo.setSecret(_cursor.getString(_cursorIndexOfSecret));
              _tmpSessionInfo.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            final Activation _tmpActivation;
            _tmpActivation = new Activation();
            _tmpActivation.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _tmpActivation.setStatusCode(_cursor.getInt(_cursorIndexOfStatusCode));
            _tmpActivation.setReason(_cursor.getString(_cursorIndexOfReason));
            _tmpActivation.setAccessToken(_cursor.getString(_cursorIndexOfAccessToken));
            _tmpActivation.setDeviceType(_cursor.getString(_cursorIndexOfDeviceType));
            _tmpActivation.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
            _tmpActivation.setEpgRegion(_cursor.getString(_cursorIndexOfEpgRegion));
            _tmpActivation.setRegionId(_cursor.getString(_cursorIndexOfRegionId));
            _tmpActivation.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _tmpActivation.setFipsCode(_cursor.getString(_cursorIndexOfFipsCode));
            _tmpActivation.setKeyPoolInterval(_cursor.getString(_cursorIndexOfKeyPoolInterval));
            _tmpActivation.setEasTimeSlot(_cursor.getInt(_cursorIndexOfEasTimeSlot));
            _tmpActivation.setEasUrl(_cursor.getString(_cursorIndexOfEasUrl));
            _tmpActivation.setBootStrapUrl(_cursor.getString(_cursorIndexOfBootStrapUrl));
            _tmpActivation.setMasterPlaylistUrl(_cursor.getString(_cursorIndexOfMasterPlaylistUrl));
            _tmpActivation.setVzToken(_cursor.getString(_cursorIndexOfVzToken));
            _tmpActivation.setSubscribedChannels(_cursor.getString(_cursorIndexOfSubscribedChannels));
            _tmpActivation.setSessionTimeOut(_cursor.getString(_cursorIndexOfSessionTimeOut));
            _tmpActivation.setSubscriberStatus(_cursor.getString(_cursorIndexOfSubscriberStatus));
            final boolean _tmpDeviceInHome;
            _tmpDeviceInHome = _cursor.getInt(_cursorIndexOfDeviceInHome) != 0;
            _tmpActivation.setDeviceInHome(_tmpDeviceInHome);
            final boolean _tmpQuantumUser;
            _tmpQuantumUser = _cursor.getInt(_cursorIndexOfQuantumUser) != 0;
            _tmpActivation.setQuantumUser(_tmpQuantumUser);
            _tmpActivation.setConfigOverride(_cursor.getString(_cursorIndexOfConfigOverride));
            _tmpActivation.setNewEULA(_cursor.getString(_cursorIndexOfNewEULA));
            _tmpActivation.setModTV(_cursor.getString(_cursorIndexOfModTV));
            _tmpActivation.setVmsDevices(_cursor.getString(_cursorIndexOfVmsDevices));
            _tmpActivation.setTZOffset(_cursor.getString(_cursorIndexOfTZOffset));
            _tmpActivation.setMarketType(_cursor.getString(_cursorIndexOfMarketType));
            _tmpActivation.setWanIp(_cursor.getString(_cursorIndexOfWanIp));
            _result = new Account();
            _result.setAuthzCacheGz(_cursor.getString(_cursorIndexOfAuthzCacheGz));
            _result.setDstUsername(_cursor.getString(_cursorIndexOfDstUsername));
            _result.setMediaRoomId(_cursor.getString(_cursorIndexOfMediaRoomId));
            _result.setUsi(_cursor.getString(_cursorIndexOfUsi));
            _result.setIpCountryCode(_cursor.getString(_cursorIndexOfIpCountryCode));
            _result.setProfile(_tmpProfile);
            _result.setSessionInfo(_tmpSessionInfo);
            _result.setActivation(_tmpActivation);
          } else {
            _result = null;
          }
          // The value returned here becomes the LiveData's new value, and null is emitted like any
          // other value.
          return _result;
        } finally {
          // Only the cursor is closed per compute. The query object is reused by every later
          // compute, so it is not released here.
          _cursor.close();
        }
      }

      // The shared query object lives as long as this ComputableLiveData and is released only when
      // the garbage collector finalizes it.
      @Override
      protected void finalize() {
        // Returns the pooled query acquired in getLiveAccount, so it can be reused by later
        // queries.
        _statement.release();
      }
    }.getLiveData();
  }
}
