/*
 * Stores, updates, clears and reads set-top box records in the SettopBox table of a Room database.
 * The constructor builds four reusable statements: an insert-or-replace adapter, an update adapter
 * keyed by stbId, a statement that clears the selected flag on every row, and one that deletes
 * every row. Each write method wraps its statement in a transaction on the same database. Plain
 * reads query on the calling thread, while the three LiveData reads rerun on the database's query
 * executor whenever the invalidation tracker reports a write to SettopBox. Every read maps rows
 * the same way: it reads 14 columns by name and turns the three integer flag columns back into
 * booleans, with non-zero meaning true.
 */
package com.jalrotor.tve.db.startup;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrotor.tve.models.SettopBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Concrete SettopBoxDao that answers each abstract query and write with hand-bound SQLite
 * statements on one RoomDatabase.
 */
public final class SettopBoxDao_Impl extends SettopBoxDao {
  /**
   * The database every adapter, shared statement, transaction and query in this class goes
   * through, so all writes and reads share its transactions and invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Writes one or many SettopBox objects by binding 14 columns in the order of its INSERT column
   * list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSettopBox;

  /**
   * Rewrites a whole row found by stbId; its statement has 15 parameters, the 15th being the WHERE
   * key.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSettopBox;

  /**
   * Reused statement for clearing the selected flag; it is acquired and released around each call
   * rather than rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnselectedAll;

  /**
   * Reused statement for emptying the table, acquired and released per call like the one above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and shared statements; none of their SQL runs until the DAO methods
   * below call them.
   */
  public SettopBoxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettopBox = new EntityInsertionAdapter<SettopBox>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint delete the conflicting old
        // row before inserting, so inserting an existing box overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `SettopBox`(`stbId`,`stbSerialNum`,`regionId`,`timeOffset`,`vho`,`displayName`,`status`,`circuitId`,`model`,`dVREnabled`,`isCloudDVR`,`modelType`,`ProvFeature`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettopBox value) {
        if (value.getStbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStbId());
        }
        if (value.getStbSerialNum() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStbSerialNum());
        }
        if (value.getRegionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegionId());
        }
        // timeOffset is numeric and has no null branch; the read methods load it back with getInt.
        stmt.bindLong(4, value.getTimeOffset());
        if (value.getVho() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVho());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getCircuitId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCircuitId());
        }
        if (value.getModel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModel());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read methods map any
        // non-zero value back to true.
        _tmp = value.getDVREnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCloudDVR() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getModelType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getModelType());
        }
        if (value.getProvFeature() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProvFeature());
        }
        // selected is stored as 0 or 1 too, which is what unselectedAll writes and what
        // getSelectedSettopBox filters on.
        final int _tmp_2;
        _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    this.__updateAdapterOfSettopBox = new EntityDeletionOrUpdateAdapter<SettopBox>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means an update that would break a constraint is skipped for that row instead
        // of aborting the statement. Because both SET stbId and WHERE stbId are bound from the
        // same getter, this statement can never change a box's id; it only rewrites the other 13
        // columns of the matching row.
        return "UPDATE OR IGNORE `SettopBox` SET `stbId` = ?,`stbSerialNum` = ?,`regionId` = ?,`timeOffset` = ?,`vho` = ?,`displayName` = ?,`status` = ?,`circuitId` = ?,`model` = ?,`dVREnabled` = ?,`isCloudDVR` = ?,`modelType` = ?,`ProvFeature` = ?,`selected` = ? WHERE `stbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettopBox value) {
        if (value.getStbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStbId());
        }
        if (value.getStbSerialNum() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStbSerialNum());
        }
        if (value.getRegionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegionId());
        }
        stmt.bindLong(4, value.getTimeOffset());
        if (value.getVho() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVho());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getCircuitId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCircuitId());
        }
        if (value.getModel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModel());
        }
        final int _tmp;
        _tmp = value.getDVREnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCloudDVR() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getModelType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getModelType());
        }
        if (value.getProvFeature() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProvFeature());
        }
        final int _tmp_2;
        _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // Position 15 fills the WHERE clause. A null stbId binds NULL, and stbId = NULL is never
        // true in SQL, so such an object updates no row.
        if (value.getStbId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStbId());
        }
      }
    };
    this.__preparedStmtOfUnselectedAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it sets selected to 0 on every row in one statement and leaves
        // all other columns as they are.
        final String _query = "UPDATE SettopBox set selected = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row but keeps the table, so later inserts work without any schema step.
        final String _query = "DELETE from SettopBox";
        return _query;
      }
    };
  }

  /**
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
   * the write back.
   */
  @Override
  public void insert(SettopBox settopBox) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettopBox.insert(settopBox);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows of the list go in under one transaction, so a failure partway rolls back the rows
   * already inserted from the same list; an empty list commits nothing.
   */
  @Override
  public void insert(List<SettopBox> settopBoxes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettopBox.insert(settopBoxes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle runs the update statement for this one object. The count of changed rows is not
   * returned, so an object whose stbId has no row passes unnoticed.
   */
  @Override
  public void update(SettopBox settopBox) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSettopBox.handle(settopBox);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs in its own transaction. Clearing here and then marking one box through update takes two
   * separate transactions, so LiveData observers can briefly receive a state with no selected row.
   */
  @Override
  public void unselectedAll() {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnselectedAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnselectedAll.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction. The LiveData reads are then recomputed and post an empty
   * list, or null for the selected box.
   */
  @Override
  public void deleteAll() {
    // Follows the same acquire, transaction and release order as unselectedAll.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Runs on the calling thread and returns a snapshot list that later writes do not change.
   */
  @Override
  public List<SettopBox> getAllSettopBoxes() {
    final String _sql = "SELECT * FROM SettopBox";
    // Borrows a query object with zero argument slots; the finally block returns it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, so a renamed column fails here
      // rather than reading the wrong data.
      final int _cursorIndexOfStbId = _cursor.getColumnIndexOrThrow("stbId");
      final int _cursorIndexOfStbSerialNum = _cursor.getColumnIndexOrThrow("stbSerialNum");
      final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
      final int _cursorIndexOfTimeOffset = _cursor.getColumnIndexOrThrow("timeOffset");
      final int _cursorIndexOfVho = _cursor.getColumnIndexOrThrow("vho");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCircuitId = _cursor.getColumnIndexOrThrow("circuitId");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfDVREnabled = _cursor.getColumnIndexOrThrow("dVREnabled");
      final int _cursorIndexOfCloudDVR = _cursor.getColumnIndexOrThrow("isCloudDVR");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfProvFeature = _cursor.getColumnIndexOrThrow("ProvFeature");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // The list is sized from the row count. An empty table yields an empty list, never null.
      final List<SettopBox> _result = new ArrayList<SettopBox>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SettopBox _item;
        _item = new SettopBox();
        final String _tmpStbId;
        // getString returns null for a NULL column, so string fields written as null come back as
        // null.
        _tmpStbId = _cursor.getString(_cursorIndexOfStbId);
        _item.setStbId(_tmpStbId);
        final String _tmpStbSerialNum;
        _tmpStbSerialNum = _cursor.getString(_cursorIndexOfStbSerialNum);
        _item.setStbSerialNum(_tmpStbSerialNum);
        final String _tmpRegionId;
        _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
        _item.setRegionId(_tmpRegionId);
        final int _tmpTimeOffset;
        _tmpTimeOffset = _cursor.getInt(_cursorIndexOfTimeOffset);
        _item.setTimeOffset(_tmpTimeOffset);
        final String _tmpVho;
        _tmpVho = _cursor.getString(_cursorIndexOfVho);
        _item.setVho(_tmpVho);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpCircuitId;
        _tmpCircuitId = _cursor.getString(_cursorIndexOfCircuitId);
        _item.setCircuitId(_tmpCircuitId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final boolean _tmpDVREnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDVREnabled);
        // Any non-zero value reads as true; for example stored 1 gives true and stored 0 gives
        // false.
        _tmpDVREnabled = _tmp != 0;
        _item.setDVREnabled(_tmpDVREnabled);
        final boolean _tmpIsCloudDVR;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCloudDVR);
        _tmpIsCloudDVR = _tmp_1 != 0;
        _item.setCloudDVR(_tmpIsCloudDVR);
        final String _tmpModelType;
        _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
        _item.setModelType(_tmpModelType);
        final String _tmpProvFeature;
        _tmpProvFeature = _cursor.getString(_cursorIndexOfProvFeature);
        _item.setProvFeature(_tmpProvFeature);
        final boolean _tmpSelected;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_2 != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData whose list is recomputed after each write to SettopBox. The query object is
   * acquired once here and kept for the LiveData's whole life, because every recompute reruns it.
   */
  @Override
  public LiveData<List<SettopBox>> getLiveDataSettopBoxes() {
    final String _sql = "SELECT * FROM SettopBox";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not on the caller's thread, so getting the
    // LiveData does not touch the database.
    return new ComputableLiveData<List<SettopBox>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SettopBox> compute() {
        // The observer is created on the first compute only; the null check keeps later recomputes
        // from registering a second one.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SettopBox") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate marks the current list stale so that compute runs again and posts a
              // freshly read list.
              invalidate();
            }
          };
          // The tracker holds this observer only weakly, so this field is what keeps it alive;
          // once the LiveData is unreachable the registration can lapse without an explicit
          // remove.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reuses the query object held since creation; it has no arguments, so there is nothing to
        // rebind between runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfStbId = _cursor.getColumnIndexOrThrow("stbId");
          final int _cursorIndexOfStbSerialNum = _cursor.getColumnIndexOrThrow("stbSerialNum");
          final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
          final int _cursorIndexOfTimeOffset = _cursor.getColumnIndexOrThrow("timeOffset");
          final int _cursorIndexOfVho = _cursor.getColumnIndexOrThrow("vho");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfCircuitId = _cursor.getColumnIndexOrThrow("circuitId");
          final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
          final int _cursorIndexOfDVREnabled = _cursor.getColumnIndexOrThrow("dVREnabled");
          final int _cursorIndexOfCloudDVR = _cursor.getColumnIndexOrThrow("isCloudDVR");
          final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
          final int _cursorIndexOfProvFeature = _cursor.getColumnIndexOrThrow("ProvFeature");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          // Each run builds a new list, so observers receive a fresh object after every change
          // instead of a mutated one.
          final List<SettopBox> _result = new ArrayList<SettopBox>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SettopBox _item;
            _item = new SettopBox();
            final String _tmpStbId;
            _tmpStbId = _cursor.getString(_cursorIndexOfStbId);
            _item.setStbId(_tmpStbId);
            final String _tmpStbSerialNum;
            _tmpStbSerialNum = _cursor.getString(_cursorIndexOfStbSerialNum);
            _item.setStbSerialNum(_tmpStbSerialNum);
            final String _tmpRegionId;
            _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
            _item.setRegionId(_tmpRegionId);
            final int _tmpTimeOffset;
            _tmpTimeOffset = _cursor.getInt(_cursorIndexOfTimeOffset);
            _item.setTimeOffset(_tmpTimeOffset);
            final String _tmpVho;
            _tmpVho = _cursor.getString(_cursorIndexOfVho);
            _item.setVho(_tmpVho);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpCircuitId;
            _tmpCircuitId = _cursor.getString(_cursorIndexOfCircuitId);
            _item.setCircuitId(_tmpCircuitId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final boolean _tmpDVREnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDVREnabled);
            _tmpDVREnabled = _tmp != 0;
            _item.setDVREnabled(_tmpDVREnabled);
            final boolean _tmpIsCloudDVR;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCloudDVR);
            _tmpIsCloudDVR = _tmp_1 != 0;
            _item.setCloudDVR(_tmpIsCloudDVR);
            final String _tmpModelType;
            _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            _item.setModelType(_tmpModelType);
            final String _tmpProvFeature;
            _tmpProvFeature = _cursor.getString(_cursorIndexOfProvFeature);
            _item.setProvFeature(_tmpProvFeature);
            final boolean _tmpSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_2 != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object must stay alive for the next
          // recompute.
          _cursor.close();
        }
      }

      // Releases the held query object once the collector finalizes this computation, so the
      // timing depends on garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same live recomputation as getLiveDataSettopBoxes, restricted to rows whose dVREnabled column
   * is 1.
   */
  @Override
  public LiveData<List<SettopBox>> getDVRs() {
    // Rows written by the adapters above store only 0 or 1 for dVREnabled, so this filter matches
    // exactly the boxes whose flag was true when written.
    final String _sql = "SELECT * FROM SettopBox WHERE dVREnabled = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SettopBox>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SettopBox> compute() {
        // Registers one weak observer on the first compute, exactly as in getLiveDataSettopBoxes.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SettopBox") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reruns the same filtered query on each recompute; an empty match posts an empty list.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfStbId = _cursor.getColumnIndexOrThrow("stbId");
          final int _cursorIndexOfStbSerialNum = _cursor.getColumnIndexOrThrow("stbSerialNum");
          final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
          final int _cursorIndexOfTimeOffset = _cursor.getColumnIndexOrThrow("timeOffset");
          final int _cursorIndexOfVho = _cursor.getColumnIndexOrThrow("vho");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfCircuitId = _cursor.getColumnIndexOrThrow("circuitId");
          final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
          final int _cursorIndexOfDVREnabled = _cursor.getColumnIndexOrThrow("dVREnabled");
          final int _cursorIndexOfCloudDVR = _cursor.getColumnIndexOrThrow("isCloudDVR");
          final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
          final int _cursorIndexOfProvFeature = _cursor.getColumnIndexOrThrow("ProvFeature");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final List<SettopBox> _result = new ArrayList<SettopBox>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SettopBox _item;
            _item = new SettopBox();
            final String _tmpStbId;
            _tmpStbId = _cursor.getString(_cursorIndexOfStbId);
            _item.setStbId(_tmpStbId);
            final String _tmpStbSerialNum;
            _tmpStbSerialNum = _cursor.getString(_cursorIndexOfStbSerialNum);
            _item.setStbSerialNum(_tmpStbSerialNum);
            final String _tmpRegionId;
            _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
            _item.setRegionId(_tmpRegionId);
            final int _tmpTimeOffset;
            _tmpTimeOffset = _cursor.getInt(_cursorIndexOfTimeOffset);
            _item.setTimeOffset(_tmpTimeOffset);
            final String _tmpVho;
            _tmpVho = _cursor.getString(_cursorIndexOfVho);
            _item.setVho(_tmpVho);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpCircuitId;
            _tmpCircuitId = _cursor.getString(_cursorIndexOfCircuitId);
            _item.setCircuitId(_tmpCircuitId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final boolean _tmpDVREnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDVREnabled);
            _tmpDVREnabled = _tmp != 0;
            _item.setDVREnabled(_tmpDVREnabled);
            final boolean _tmpIsCloudDVR;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCloudDVR);
            _tmpIsCloudDVR = _tmp_1 != 0;
            _item.setCloudDVR(_tmpIsCloudDVR);
            final String _tmpModelType;
            _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            _item.setModelType(_tmpModelType);
            final String _tmpProvFeature;
            _tmpProvFeature = _cursor.getString(_cursorIndexOfProvFeature);
            _item.setProvFeature(_tmpProvFeature);
            final boolean _tmpSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_2 != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The query object is not released here; finalize below releases it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Emits a single box that has both dVREnabled = 1 and selected = 1. A box that is selected but
   * has DVR disabled is never emitted; observers get null in that case.
   */
  @Override
  public LiveData<SettopBox> getSelectedSettopBox() {
    // There is no ORDER BY, so if several rows match, SQLite decides which one comes first.
    final String _sql = "SELECT * FROM SettopBox WHERE dVREnabled = 1 AND selected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<SettopBox>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected SettopBox compute() {
        // The table observer is added once and invalidates this LiveData after any SettopBox
        // write, including unselectedAll and deleteAll.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SettopBox") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfStbId = _cursor.getColumnIndexOrThrow("stbId");
          final int _cursorIndexOfStbSerialNum = _cursor.getColumnIndexOrThrow("stbSerialNum");
          final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
          final int _cursorIndexOfTimeOffset = _cursor.getColumnIndexOrThrow("timeOffset");
          final int _cursorIndexOfVho = _cursor.getColumnIndexOrThrow("vho");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfCircuitId = _cursor.getColumnIndexOrThrow("circuitId");
          final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
          final int _cursorIndexOfDVREnabled = _cursor.getColumnIndexOrThrow("dVREnabled");
          final int _cursorIndexOfCloudDVR = _cursor.getColumnIndexOrThrow("isCloudDVR");
          final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
          final int _cursorIndexOfProvFeature = _cursor.getColumnIndexOrThrow("ProvFeature");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final SettopBox _result;
          // Only the first row is read. Any further matching rows are ignored, so this method
          // alone does not keep more than one box selected.
          if(_cursor.moveToFirst()) {
            _result = new SettopBox();
            final String _tmpStbId;
            _tmpStbId = _cursor.getString(_cursorIndexOfStbId);
            _result.setStbId(_tmpStbId);
            final String _tmpStbSerialNum;
            _tmpStbSerialNum = _cursor.getString(_cursorIndexOfStbSerialNum);
            _result.setStbSerialNum(_tmpStbSerialNum);
            final String _tmpRegionId;
            _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
            _result.setRegionId(_tmpRegionId);
            final int _tmpTimeOffset;
            _tmpTimeOffset = _cursor.getInt(_cursorIndexOfTimeOffset);
            _result.setTimeOffset(_tmpTimeOffset);
            final String _tmpVho;
            _tmpVho = _cursor.getString(_cursorIndexOfVho);
            _result.setVho(_tmpVho);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _result.setDisplayName(_tmpDisplayName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpCircuitId;
            _tmpCircuitId = _cursor.getString(_cursorIndexOfCircuitId);
            _result.setCircuitId(_tmpCircuitId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _result.setModel(_tmpModel);
            final boolean _tmpDVREnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDVREnabled);
            _tmpDVREnabled = _tmp != 0;
            _result.setDVREnabled(_tmpDVREnabled);
            final boolean _tmpIsCloudDVR;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCloudDVR);
            _tmpIsCloudDVR = _tmp_1 != 0;
            _result.setCloudDVR(_tmpIsCloudDVR);
            final String _tmpModelType;
            _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            _result.setModelType(_tmpModelType);
            final String _tmpProvFeature;
            _tmpProvFeature = _cursor.getString(_cursorIndexOfProvFeature);
            _result.setProvFeature(_tmpProvFeature);
            final boolean _tmpSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_2 != 0;
            _result.setSelected(_tmpSelected);
          } else {
            // No matching row posts null to observers, so they must handle a null value, for
            // example after deleteAll or unselectedAll.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release of the held query object as in the two LiveData reads above.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Looks up one box by stbId on the calling thread and returns null when no row matches.
   */
  @Override
  public SettopBox getById(String id) {
    final String _sql = "SELECT * from SettopBox where stbId = ?";
    // One argument slot, filled at index 1 below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since stbId = NULL is never true in SQL, a null id always yields a
    // null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs immediately, so the result reflects the table at the moment of the call.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfStbId = _cursor.getColumnIndexOrThrow("stbId");
      final int _cursorIndexOfStbSerialNum = _cursor.getColumnIndexOrThrow("stbSerialNum");
      final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("regionId");
      final int _cursorIndexOfTimeOffset = _cursor.getColumnIndexOrThrow("timeOffset");
      final int _cursorIndexOfVho = _cursor.getColumnIndexOrThrow("vho");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCircuitId = _cursor.getColumnIndexOrThrow("circuitId");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfDVREnabled = _cursor.getColumnIndexOrThrow("dVREnabled");
      final int _cursorIndexOfCloudDVR = _cursor.getColumnIndexOrThrow("isCloudDVR");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfProvFeature = _cursor.getColumnIndexOrThrow("ProvFeature");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final SettopBox _result;
      // Reads the first matching row only; if several rows shared one stbId, the rest would be
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new SettopBox();
        final String _tmpStbId;
        _tmpStbId = _cursor.getString(_cursorIndexOfStbId);
        _result.setStbId(_tmpStbId);
        final String _tmpStbSerialNum;
        _tmpStbSerialNum = _cursor.getString(_cursorIndexOfStbSerialNum);
        _result.setStbSerialNum(_tmpStbSerialNum);
        final String _tmpRegionId;
        _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
        _result.setRegionId(_tmpRegionId);
        final int _tmpTimeOffset;
        _tmpTimeOffset = _cursor.getInt(_cursorIndexOfTimeOffset);
        _result.setTimeOffset(_tmpTimeOffset);
        final String _tmpVho;
        _tmpVho = _cursor.getString(_cursorIndexOfVho);
        _result.setVho(_tmpVho);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpCircuitId;
        _tmpCircuitId = _cursor.getString(_cursorIndexOfCircuitId);
        _result.setCircuitId(_tmpCircuitId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final boolean _tmpDVREnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDVREnabled);
        _tmpDVREnabled = _tmp != 0;
        _result.setDVREnabled(_tmpDVREnabled);
        final boolean _tmpIsCloudDVR;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCloudDVR);
        _tmpIsCloudDVR = _tmp_1 != 0;
        _result.setCloudDVR(_tmpIsCloudDVR);
        final String _tmpModelType;
        _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
        _result.setModelType(_tmpModelType);
        final String _tmpProvFeature;
        _tmpProvFeature = _cursor.getString(_cursorIndexOfProvFeature);
        _result.setProvFeature(_tmpProvFeature);
        final boolean _tmpSelected;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_2 != 0;
        _result.setSelected(_tmpSelected);
      } else {
        // No row for this id returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is released in finally because, unlike in the LiveData reads, it is used
      // only once.
      _statement.release();
    }
  }
}
