/*
 * Room database for two tables, _news and _sub_category, that builds the SQLite open helper and
 * hands out the two DAOs. createOpenHelper wraps a delegate in RoomOpenHelper. The delegate
 * creates or drops the tables and forwards create and open events to registered callbacks. After a
 * migration it checks that each table on disk matches the expected columns and keys. The
 * invalidation tracker covers both tables, and each DAO is built on first request and shares this
 * database for its queries.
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

public final class NewsManager_NewsDatabase_Impl extends NewsManager.NewsDatabase {
  /**
   * Volatile so the unlocked first read in getNewsDao sees a DAO only once it is fully built; the
   * same holds for the sub-category DAO below.
   */
  private volatile NewsManager.NewsDao _newsDao;

  private volatile NewsManager.NewsSubCategoryDao _newsSubCategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; the two strings after the delegate are identity hashes that
    // RoomOpenHelper compares with the one stored in room_master_table, so a schema change without
    // a version bump is caught on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is the triple of news id, category id and sub-category id, so one news id can be
        // stored once per category and sub-category pair; a second row with the same three values
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_news` (`_id` INTEGER NOT NULL, `_category_id` INTEGER NOT NULL, `_category` TEXT, `_sub_category_id` INTEGER NOT NULL, `_sub_category` TEXT, `_content` TEXT, `_url` TEXT, `_guidance` TEXT, `_read` INTEGER NOT NULL, `_src` TEXT, `_datetime` TEXT, `_title` TEXT, `_shareUrl` TEXT, PRIMARY KEY(`_id`, `_category_id`, `_sub_category_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_sub_category` (`_sub_category_id` INTEGER NOT NULL, `_sub_category` TEXT, `_un_read_count` INTEGER NOT NULL, `_category_id` INTEGER NOT NULL, `_category` TEXT, PRIMARY KEY(`_category_id`, `_sub_category_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id makes this replace rather than add, so the table keeps a single hash
        // however often the tables are recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e0a30cc46cf1ba30f2e29b52daad9bba\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table stays and its row is overwritten
        // when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `_news`");
        _db.execSQL("DROP TABLE IF EXISTS `_sub_category`");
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
        // The database field and the invalidation tracker are set up before user callbacks run, so
        // a callback that uses this database finds both in place.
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
        // The last Column argument is the column's position in the primary key, with 0 meaning it
        // is not part of the key: _id is 1, _category_id 2 and _sub_category_id 3, matching the
        // PRIMARY KEY order in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(13);
        _columnsNews.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsNews.put("_category_id", new TableInfo.Column("_category_id", "INTEGER", true, 2));
        _columnsNews.put("_category", new TableInfo.Column("_category", "TEXT", false, 0));
        _columnsNews.put("_sub_category_id", new TableInfo.Column("_sub_category_id", "INTEGER", true, 3));
        _columnsNews.put("_sub_category", new TableInfo.Column("_sub_category", "TEXT", false, 0));
        _columnsNews.put("_content", new TableInfo.Column("_content", "TEXT", false, 0));
        _columnsNews.put("_url", new TableInfo.Column("_url", "TEXT", false, 0));
        _columnsNews.put("_guidance", new TableInfo.Column("_guidance", "TEXT", false, 0));
        _columnsNews.put("_read", new TableInfo.Column("_read", "INTEGER", true, 0));
        _columnsNews.put("_src", new TableInfo.Column("_src", "TEXT", false, 0));
        _columnsNews.put("_datetime", new TableInfo.Column("_datetime", "TEXT", false, 0));
        _columnsNews.put("_title", new TableInfo.Column("_title", "TEXT", false, 0));
        _columnsNews.put("_shareUrl", new TableInfo.Column("_shareUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("_news", _columnsNews, _foreignKeysNews, _indicesNews);
        final TableInfo _existingNews = TableInfo.read(_db, "_news");
        // TableInfo equality compares columns, foreign keys and indices; any difference, such as a
        // missing column or a changed type, aborts the open with both descriptions in the message.
        if (! _infoNews.equals(_existingNews)) {
          throw new IllegalStateException("Migration didn't properly handle _news(com.brareno.dingsail.mvp.modal.News).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        // Here the key order is category, then sub-category, so _category_id is position 1 and
        // _sub_category_id position 2, even though _sub_category_id is declared first.
        final HashMap<String, TableInfo.Column> _columnsSubCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsSubCategory.put("_sub_category_id", new TableInfo.Column("_sub_category_id", "INTEGER", true, 2));
        _columnsSubCategory.put("_sub_category", new TableInfo.Column("_sub_category", "TEXT", false, 0));
        _columnsSubCategory.put("_un_read_count", new TableInfo.Column("_un_read_count", "INTEGER", true, 0));
        _columnsSubCategory.put("_category_id", new TableInfo.Column("_category_id", "INTEGER", true, 1));
        _columnsSubCategory.put("_category", new TableInfo.Column("_category", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubCategory = new TableInfo("_sub_category", _columnsSubCategory, _foreignKeysSubCategory, _indicesSubCategory);
        final TableInfo _existingSubCategory = TableInfo.read(_db, "_sub_category");
        if (! _infoSubCategory.equals(_existingSubCategory)) {
          throw new IllegalStateException("Migration didn't properly handle _sub_category(com.brareno.dingsail.mvp.modal.NewsSubCategory).\n"
                  + " Expected:\n" + _infoSubCategory + "\n"
                  + " Found:\n" + _existingSubCategory);
        }
      }
    }, "e0a30cc46cf1ba30f2e29b52daad9bba", "a00e17419db9e227bf4c89cae4c76537");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper that getOpenHelper later returns, using the
    // database name and the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are observed; a table added to the schema must also be listed here, or
    // its writes will not notify observers.
    return new InvalidationTracker(this, "_news","_sub_category");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so a failure in either leaves both tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `_news`");
      _db.execSQL("DELETE FROM `_sub_category`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file;
      // VACUUM then shrinks that file, but only when no outer transaction is still open, because
      // SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  NewsManager.NewsDao getNewsDao() {
    // Double-checked creation: the unlocked read serves the common case, and the second check
    // under the lock on this database stops two threads from each building a DAO.
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsManagerNewsDao_Impl(this);
        }
        return _newsDao;
      }
    }
  }

  @Override
  NewsManager.NewsSubCategoryDao getNewsSubCategoryDao() {
    if (_newsSubCategoryDao != null) {
      return _newsSubCategoryDao;
    } else {
      synchronized(this) {
        if(_newsSubCategoryDao == null) {
          _newsSubCategoryDao = new NewsManagerNewsSubCategoryDao_Impl(this);
        }
        return _newsSubCategoryDao;
      }
    }
  }
}
