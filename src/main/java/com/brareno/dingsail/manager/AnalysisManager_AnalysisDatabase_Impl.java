/*
 * Builds and opens the SQLite file behind AnalysisDatabase. createOpenHelper wires a version-1
 * delegate that creates the _data table and Room's master table on first open, checks an existing
 * file's schema against the expected columns, and passes creation and open events to any
 * registered callbacks. The DAO is created on the first getDao call and shared afterwards.
 */
package com.brareno.dingsail.manager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalysisManager_AnalysisDatabase_Impl extends AnalysisManager.AnalysisDatabase {
  private volatile AnalysisManager.AnalysisDao _analysisDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version and the two hash strings let Room decide whether the file on disk
    // matches this schema or needs migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_code` INTEGER NOT NULL, `_state` INTEGER NOT NULL, `_at` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table holds the schema identity string that Room compares on later
        // opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1ac6c122f83417be2be2fcb94c47b231\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `_data`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // This mDatabase is RoomDatabase's own field for the open connection, not the field of
        // AnalysisManager; the invalidation tracker is set up on that connection before callbacks
        // run.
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
        // The fourth TableInfo.Column argument is the primary-key position: 1 for _id, 0 for
        // columns outside the key; all four columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsData = new HashMap<String, TableInfo.Column>(4);
        _columnsData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsData.put("_code", new TableInfo.Column("_code", "INTEGER", true, 0));
        _columnsData.put("_state", new TableInfo.Column("_state", "INTEGER", true, 0));
        _columnsData.put("_at", new TableInfo.Column("_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoData = new TableInfo("_data", _columnsData, _foreignKeysData, _indicesData);
        final TableInfo _existingData = TableInfo.read(_db, "_data");
        // Any difference in columns, types, keys or indices stops the open with a message showing
        // the expected and found schema.
        if (! _infoData.equals(_existingData)) {
          throw new IllegalStateException("Migration didn't properly handle _data(com.brareno.dingsail.manager.AnalysisManager.AnalysisElement).\n"
                  + " Expected:\n" + _infoData + "\n"
                  + " Found:\n" + _existingData);
        }
      }
    }, "1ac6c122f83417be2be2fcb94c47b231", "724e13657062a089683f98f499950423");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "_data");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread. After the delete commits, a WAL checkpoint runs, and VACUUM
    // runs only when no outer transaction is still open, since SQLite cannot vacuum inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  AnalysisManager.AnalysisDao getDao() {
    // Double-checked lazy creation; the volatile field makes a DAO built under the lock fully
    // visible to threads that skip the lock.
    if (_analysisDao != null) {
      return _analysisDao;
    } else {
      synchronized(this) {
        if(_analysisDao == null) {
          _analysisDao = new AnalysisManagerAnalysisDao_Impl(this);
        }
        return _analysisDao;
      }
    }
  }
}
