/*
 * Builds the Room open helper for the per-user analysis database and hands out its DAO. On first
 * creation the helper makes the _data table plus Room's master table holding the schema identity.
 * On each open it stores the database handle, starts invalidation tracking and runs any registered
 * callbacks; on validation it compares the live _data table with the expected columns. getDao
 * creates one DAO per database instance on first use.
 */
package com.brareno.dingsail;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brareno.dingsail.AnalysisManager.AnalysisDao;
import com.brareno.dingsail.AnalysisManager.AnalysisDatabase;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalysisManager_AnalysisDatabase_Impl extends AnalysisDatabase {
    // Volatile so the double-checked creation in getDao hands other threads a fully built DAO.
    private volatile AnalysisDao _analysisDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1, matching the version declared on AnalysisDatabase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names and types here must match the columns the DAO queries read, or
                // getColumnIndexOrThrow fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_code` INTEGER NOT NULL, `_state` INTEGER NOT NULL, `_at` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash that Room checks on later opens to detect a
                // changed schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1ac6c122f83417be2be2fcb94c47b231\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data table is dropped; Room's master table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `_data`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // A null list means no callbacks were registered.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before callbacks run, so they can use the open database.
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
                // Expected shape of _data: four non-null integer columns with _id as the primary
                // key at position 1, and no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsData = new HashMap<String, TableInfo.Column>(4);
                _columnsData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsData.put("_code", new TableInfo.Column("_code", "INTEGER", true, 0));
                _columnsData.put("_state", new TableInfo.Column("_state", "INTEGER", true, 0));
                _columnsData.put("_at", new TableInfo.Column("_at", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoData = new TableInfo("_data", _columnsData, _foreignKeysData, _indicesData);
                final TableInfo _existingData = TableInfo.read(_db, "_data");
                // Any difference from the live table stops the open with an IllegalStateException
                // that lists both shapes.
                if (! _infoData.equals(_existingData)) {
                    throw new IllegalStateException("Migration didn't properly handle _data(com.brareno.dingsail.AnalysisManager.AnalysisElement).\n"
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
        // Only the _data table is tracked for change notifications.
        return new InvalidationTracker(this, "_data");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, even though this database otherwise allows
        // main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction, a full WAL checkpoint writes pending changes into the main
            // file and VACUUM reclaims space; VACUUM runs only outside a transaction, since SQLite
            // rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    AnalysisDao getDao() {
        // Unlocked fast path; the second check inside the lock keeps two threads from creating two
        // DAOs.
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
