/*
 * Implements TveDB's schema and DAO access on top of Room's open-helper machinery.
 * createOpenHelper wraps a delegate that knows how to create, drop and verify the five tables, and
 * Room calls it when the database file is first created, upgraded or opened. The invalidation
 * tracker watches the same five table names so that observers hear about writes. clearAllTables
 * empties every table in one transaction and then compacts the file. Each DAO accessor lazily
 * builds one DAO bound to this database instance and caches it in a volatile field that all later
 * callers share.
 */
package com.jalrotor.tve.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrotor.tve.db.startup.AccountDao;
import com.jalrotor.tve.db.startup.AccountDao_Impl;
import com.jalrotor.tve.db.startup.ConfigDao;
import com.jalrotor.tve.db.startup.ConfigDao_Impl;
import com.jalrotor.tve.db.startup.SettopBoxDao;
import com.jalrotor.tve.db.startup.SettopBoxDao_Impl;
import com.jalrotor.tve.db.vod.FeaturedDao;
import com.jalrotor.tve.db.vod.FeaturedDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class TveDB_Impl extends TveDB {
  /**
   * Each DAO field starts null and is set once under the instance lock. Volatile makes a fully
   * built DAO visible to threads that read the field outside the lock.
   */
  private volatile AccountDao _accountDao;

  private volatile ConfigDao _configDao;

  private volatile SettopBoxDao _settopBoxDao;

  private volatile FeaturedDao _featuredDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the identity hash passed below with the one stored in
    // room_master_table when the database opens. It then uses this delegate, at version 3, to
    // create, drop or validate tables when the file is new or its version differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types here must match the TableInfo built in validateMigration exactly.
        // Account is keyed by usi, and the INTEGER NOT NULL columns such as statusCode and
        // deviceInHome can never hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`authzCacheGz` TEXT, `dstUsername` TEXT, `mediaRoomId` TEXT, `usi` TEXT NOT NULL, `ipCountryCode` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `token` TEXT, `secret` TEXT, `uid` TEXT, `userId` TEXT NOT NULL, `statusCode` INTEGER NOT NULL, `reason` TEXT, `accessToken` TEXT, `deviceType` TEXT, `deviceId` TEXT, `epgRegion` TEXT, `regionId` TEXT, `zipCode` TEXT, `fipsCode` TEXT, `keyPoolInterval` TEXT, `easTimeSlot` INTEGER NOT NULL, `easUrl` TEXT, `bootStrapUrl` TEXT, `masterPlaylistUrl` TEXT, `vzToken` TEXT, `subscribedChannels` TEXT, `sessionTimeOut` TEXT, `subscriberStatus` TEXT, `deviceInHome` INTEGER NOT NULL, `quantumUser` INTEGER NOT NULL, `configOverride` TEXT, `newEULA` TEXT, `modTV` TEXT, `vmsDevices` TEXT, `TZOffset` TEXT, `marketType` TEXT, `wanIp` TEXT, PRIMARY KEY(`usi`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SettopBox` (`stbId` TEXT NOT NULL, `stbSerialNum` TEXT, `regionId` TEXT, `timeOffset` INTEGER NOT NULL, `vho` TEXT, `displayName` TEXT, `status` TEXT, `circuitId` TEXT, `model` TEXT, `dVREnabled` INTEGER NOT NULL, `isCloudDVR` INTEGER NOT NULL, `modelType` TEXT, `ProvFeature` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`stbId`))");
        // The table is named featured, not after its entity. Its INTEGER columns criticsScore,
        // audienceScore, seasonId and episodeId omit NOT NULL, so unlike isHD they may store null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `featured` (`isHD` INTEGER NOT NULL, `branding` TEXT, `cid` TEXT, `isUVEnable` INTEGER NOT NULL, `metadataId` TEXT, `runTime` TEXT, `id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `releaseDate` TEXT, `assetType` TEXT, `genres` TEXT, `tvRatings` TEXT, `mpaaRating` TEXT, `rTId` TEXT, `criticsScore` INTEGER, `audienceScore` INTEGER, `seriesId` TEXT, `episodeTitle` TEXT, `seasonId` INTEGER, `episodeId` INTEGER, PRIMARY KEY(`id`))");
        // Images are keyed by url, so saving a second row with the same url targets the existing
        // row instead of adding one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageData` (`assetId` TEXT, `url` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `orientation` TEXT, `isPoster` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // room_master_table keeps the single identity-hash row. The hash is written in the same
        // step that creates the tables, so a freshly created file already matches what
        // RoomOpenHelper checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 overwrites the one row, so running createAllTables
        // again never leaves two hashes behind.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8b8ae51ea40da18db49be33d1c5984ce\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped and room_master_table survives. The hash row is
        // later overwritten when createAllTables runs.
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `Config`");
        _db.execSQL("DROP TABLE IF EXISTS `SettopBox`");
        _db.execSQL("DROP TABLE IF EXISTS `featured`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, so the loop is guarded. Each
        // registered callback is told about creation in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle is stored before the invalidation tracker is set up, so the tracker
        // and any callback run below can already reach it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected shape of each table and compares it with the table actually on
        // disk. Each Column takes a name, a type, a not-null flag and a primary-key position,
        // where 0 means the column is not in the key. For example, usi is TEXT, not null and key
        // position 1, while userId is not null but position 0. The map's initial size of 39 equals
        // the number of Account columns.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(39);
        _columnsAccount.put("authzCacheGz", new TableInfo.Column("authzCacheGz", "TEXT", false, 0));
        _columnsAccount.put("dstUsername", new TableInfo.Column("dstUsername", "TEXT", false, 0));
        _columnsAccount.put("mediaRoomId", new TableInfo.Column("mediaRoomId", "TEXT", false, 0));
        _columnsAccount.put("usi", new TableInfo.Column("usi", "TEXT", true, 1));
        _columnsAccount.put("ipCountryCode", new TableInfo.Column("ipCountryCode", "TEXT", false, 0));
        _columnsAccount.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsAccount.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsAccount.put("secret", new TableInfo.Column("secret", "TEXT", false, 0));
        _columnsAccount.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsAccount.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsAccount.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", true, 0));
        _columnsAccount.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        _columnsAccount.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
        _columnsAccount.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0));
        _columnsAccount.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        _columnsAccount.put("epgRegion", new TableInfo.Column("epgRegion", "TEXT", false, 0));
        _columnsAccount.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0));
        _columnsAccount.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0));
        _columnsAccount.put("fipsCode", new TableInfo.Column("fipsCode", "TEXT", false, 0));
        _columnsAccount.put("keyPoolInterval", new TableInfo.Column("keyPoolInterval", "TEXT", false, 0));
        _columnsAccount.put("easTimeSlot", new TableInfo.Column("easTimeSlot", "INTEGER", true, 0));
        _columnsAccount.put("easUrl", new TableInfo.Column("easUrl", "TEXT", false, 0));
        _columnsAccount.put("bootStrapUrl", new TableInfo.Column("bootStrapUrl", "TEXT", false, 0));
        _columnsAccount.put("masterPlaylistUrl", new TableInfo.Column("masterPlaylistUrl", "TEXT", false, 0));
        _columnsAccount.put("vzToken", new TableInfo.Column("vzToken", "TEXT", false, 0));
        _columnsAccount.put("subscribedChannels", new TableInfo.Column("subscribedChannels", "TEXT", false, 0));
        _columnsAccount.put("sessionTimeOut", new TableInfo.Column("sessionTimeOut", "TEXT", false, 0));
        _columnsAccount.put("subscriberStatus", new TableInfo.Column("subscriberStatus", "TEXT", false, 0));
        _columnsAccount.put("deviceInHome", new TableInfo.Column("deviceInHome", "INTEGER", true, 0));
        _columnsAccount.put("quantumUser", new TableInfo.Column("quantumUser", "INTEGER", true, 0));
        _columnsAccount.put("configOverride", new TableInfo.Column("configOverride", "TEXT", false, 0));
        _columnsAccount.put("newEULA", new TableInfo.Column("newEULA", "TEXT", false, 0));
        _columnsAccount.put("modTV", new TableInfo.Column("modTV", "TEXT", false, 0));
        _columnsAccount.put("vmsDevices", new TableInfo.Column("vmsDevices", "TEXT", false, 0));
        _columnsAccount.put("TZOffset", new TableInfo.Column("TZOffset", "TEXT", false, 0));
        _columnsAccount.put("marketType", new TableInfo.Column("marketType", "TEXT", false, 0));
        _columnsAccount.put("wanIp", new TableInfo.Column("wanIp", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        // TableInfo.read loads the live table's columns, foreign keys and indices. Equality needs
        // all of them to match the expected values, and here the foreign keys and indices are
        // empty sets, so an extra index on disk would also fail the check.
        final TableInfo _existingAccount = TableInfo.read(_db, "Account");
        // A mismatch throws instead of going on, and the message prints the expected and found
        // layouts side by side. Any further tables are then not checked.
        if (! _infoAccount.equals(_existingAccount)) {
          throw new IllegalStateException("Migration didn't properly handle Account(com.jalrotor.tve.global.session.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        // Config is a plain key/value table. key is the not-null primary key and value may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsConfig.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsConfig.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfig = new TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final TableInfo _existingConfig = TableInfo.read(_db, "Config");
        if (! _infoConfig.equals(_existingConfig)) {
          throw new IllegalStateException("Migration didn't properly handle Config(com.jalrotor.tve.connectivity.startup.Config).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        // Fourteen columns are expected. stbId is the primary key, and timeOffset, dVREnabled,
        // isCloudDVR and selected must be non-null integers.
        final HashMap<String, TableInfo.Column> _columnsSettopBox = new HashMap<String, TableInfo.Column>(14);
        _columnsSettopBox.put("stbId", new TableInfo.Column("stbId", "TEXT", true, 1));
        _columnsSettopBox.put("stbSerialNum", new TableInfo.Column("stbSerialNum", "TEXT", false, 0));
        _columnsSettopBox.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0));
        _columnsSettopBox.put("timeOffset", new TableInfo.Column("timeOffset", "INTEGER", true, 0));
        _columnsSettopBox.put("vho", new TableInfo.Column("vho", "TEXT", false, 0));
        _columnsSettopBox.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsSettopBox.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsSettopBox.put("circuitId", new TableInfo.Column("circuitId", "TEXT", false, 0));
        _columnsSettopBox.put("model", new TableInfo.Column("model", "TEXT", false, 0));
        _columnsSettopBox.put("dVREnabled", new TableInfo.Column("dVREnabled", "INTEGER", true, 0));
        _columnsSettopBox.put("isCloudDVR", new TableInfo.Column("isCloudDVR", "INTEGER", true, 0));
        _columnsSettopBox.put("modelType", new TableInfo.Column("modelType", "TEXT", false, 0));
        _columnsSettopBox.put("ProvFeature", new TableInfo.Column("ProvFeature", "TEXT", false, 0));
        _columnsSettopBox.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettopBox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettopBox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettopBox = new TableInfo("SettopBox", _columnsSettopBox, _foreignKeysSettopBox, _indicesSettopBox);
        final TableInfo _existingSettopBox = TableInfo.read(_db, "SettopBox");
        if (! _infoSettopBox.equals(_existingSettopBox)) {
          throw new IllegalStateException("Migration didn't properly handle SettopBox(com.jalrotor.tve.models.SettopBox).\n"
                  + " Expected:\n" + _infoSettopBox + "\n"
                  + " Found:\n" + _existingSettopBox);
        }
        // The name looked up is featured, matching the CREATE statement, and 21 columns are
        // expected with id as the key.
        final HashMap<String, TableInfo.Column> _columnsFeatured = new HashMap<String, TableInfo.Column>(21);
        _columnsFeatured.put("isHD", new TableInfo.Column("isHD", "INTEGER", true, 0));
        _columnsFeatured.put("branding", new TableInfo.Column("branding", "TEXT", false, 0));
        _columnsFeatured.put("cid", new TableInfo.Column("cid", "TEXT", false, 0));
        _columnsFeatured.put("isUVEnable", new TableInfo.Column("isUVEnable", "INTEGER", true, 0));
        _columnsFeatured.put("metadataId", new TableInfo.Column("metadataId", "TEXT", false, 0));
        _columnsFeatured.put("runTime", new TableInfo.Column("runTime", "TEXT", false, 0));
        _columnsFeatured.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFeatured.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFeatured.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsFeatured.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0));
        _columnsFeatured.put("assetType", new TableInfo.Column("assetType", "TEXT", false, 0));
        _columnsFeatured.put("genres", new TableInfo.Column("genres", "TEXT", false, 0));
        _columnsFeatured.put("tvRatings", new TableInfo.Column("tvRatings", "TEXT", false, 0));
        _columnsFeatured.put("mpaaRating", new TableInfo.Column("mpaaRating", "TEXT", false, 0));
        _columnsFeatured.put("rTId", new TableInfo.Column("rTId", "TEXT", false, 0));
        // The not-null flag is false for these four nullable INTEGER columns, matching their DDL.
        // If either side changed, validation would fail.
        _columnsFeatured.put("criticsScore", new TableInfo.Column("criticsScore", "INTEGER", false, 0));
        _columnsFeatured.put("audienceScore", new TableInfo.Column("audienceScore", "INTEGER", false, 0));
        _columnsFeatured.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0));
        _columnsFeatured.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", false, 0));
        _columnsFeatured.put("seasonId", new TableInfo.Column("seasonId", "INTEGER", false, 0));
        _columnsFeatured.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatured = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatured = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatured = new TableInfo("featured", _columnsFeatured, _foreignKeysFeatured, _indicesFeatured);
        final TableInfo _existingFeatured = TableInfo.read(_db, "featured");
        if (! _infoFeatured.equals(_existingFeatured)) {
          throw new IllegalStateException("Migration didn't properly handle featured(com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset).\n"
                  + " Expected:\n" + _infoFeatured + "\n"
                  + " Found:\n" + _existingFeatured);
        }
        // ImageData expects six columns, with url as its only key column, so assetId may be null.
        final HashMap<String, TableInfo.Column> _columnsImageData = new HashMap<String, TableInfo.Column>(6);
        _columnsImageData.put("assetId", new TableInfo.Column("assetId", "TEXT", false, 0));
        _columnsImageData.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsImageData.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsImageData.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsImageData.put("orientation", new TableInfo.Column("orientation", "TEXT", false, 0));
        _columnsImageData.put("isPoster", new TableInfo.Column("isPoster", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageData = new TableInfo("ImageData", _columnsImageData, _foreignKeysImageData, _indicesImageData);
        final TableInfo _existingImageData = TableInfo.read(_db, "ImageData");
        if (! _infoImageData.equals(_existingImageData)) {
          throw new IllegalStateException("Migration didn't properly handle ImageData(com.jalrotor.tve.models.ImageData).\n"
                  + " Expected:\n" + _infoImageData + "\n"
                  + " Found:\n" + _existingImageData);
        }
      }
    }, "8b8ae51ea40da18db49be33d1c5984ce", "0f64c827b56dc1f8eecd5ba362d07797");
    // The file name comes from the configuration passed to the Room builder, for example tve_db
    // from TveDB.getInstance. The callback built above is what turns create, upgrade and open
    // events into the delegate calls.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from whatever factory the configuration carries, so the SQLite
    // implementation behind it is chosen by the builder, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names listed here must match the names in the DDL, including lowercase featured,
    // or writes to a misspelled table would never notify observers.
    return new InvalidationTracker(this, "Account","Config","SettopBox","featured","ImageData");
  }

  @Override
  public void clearAllTables() {
    // Clearing all tables is refused on the main thread, even though TveDB allows other queries
    // there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `Config`");
      _db.execSQL("DELETE FROM `SettopBox`");
      _db.execSQL("DELETE FROM `featured`");
      _db.execSQL("DELETE FROM `ImageData`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed whether or not the deletes
      // succeeded, and only after that is the database compacted.
      super.endTransaction();
      // A full WAL checkpoint writes the logged changes back into the main file. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When a caller's outer transaction is still
      // open, the file is left uncompacted instead of throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // The fast path reads the volatile field without locking. Only the first callers take the
    // lock, and the second null check inside it stops two threads from each building a DAO.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          // The DAO is built with this database, so it serves only this instance. After
          // TveDB.reset a new instance builds its own DAO.
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public ConfigDao configDao() {
    // Uses the same double-checked pattern as accountDao and shares the instance lock. One
    // ConfigDao is built per database instance.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  public SettopBoxDao settopBoxDao() {
    // Uses the same double-checked pattern as accountDao, so one SettopBoxDao is built per
    // database instance and shared by all callers.
    if (_settopBoxDao != null) {
      return _settopBoxDao;
    } else {
      synchronized(this) {
        if(_settopBoxDao == null) {
          _settopBoxDao = new SettopBoxDao_Impl(this);
        }
        return _settopBoxDao;
      }
    }
  }

  @Override
  public FeaturedDao featuredDao() {
    // Uses the same double-checked pattern. The first caller builds the FeaturedDao under the
    // lock, and every later caller gets the cached one.
    if (_featuredDao != null) {
      return _featuredDao;
    } else {
      synchronized(this) {
        if(_featuredDao == null) {
          _featuredDao = new FeaturedDao_Impl(this);
        }
        return _featuredDao;
      }
    }
  }
}
