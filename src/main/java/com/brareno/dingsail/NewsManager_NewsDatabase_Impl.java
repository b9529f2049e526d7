/*
 * Implements the Room database over two tables, _news and _sub_category. It builds the SQLite open
 * helper whose callback creates, drops and checks those tables, tracks changes to both for
 * observers, and hands out one DAO of each kind. RoomOpenHelper calls createAllTables for a new
 * database, validateMigration after a migration, and onOpen on every open. onOpen stores the
 * database and starts the invalidation tracker before the registered callbacks run. clearAllTables
 * empties both tables in a single transaction and then compacts the database file.
 */
package com.brareno.dingsail;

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
   * Volatile so the unlocked first read in getNewsDao sees a fully built DAO that another thread
   * has just published.
   */
  private volatile NewsManager.NewsDao _newsDao;

  private volatile NewsManager.NewsSubCategoryDao _newsSubCategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2 is given to the delegate; RoomOpenHelper checks the first hash after the
    // delegate against the value stored in room_master_table to detect a schema that does not
    // match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key spans three columns, so the same _id can appear once for each category
        // and sub-category pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_news` (`_id` INTEGER NOT NULL, `_category_id` INTEGER NOT NULL, `_category` TEXT, `_sub_category_id` INTEGER NOT NULL, `_sub_category` TEXT, `_content` TEXT, `_url` TEXT, `_guidance` TEXT, `_read` INTEGER NOT NULL, `_src` TEXT, `_datetime` TEXT, `_title` TEXT, `_shareUrl` TEXT, PRIMARY KEY(`_id`, `_category_id`, `_sub_category_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_sub_category` (`_sub_category_id` INTEGER NOT NULL, `_sub_category` TEXT, `_un_read_count` INTEGER NOT NULL, `_category_id` INTEGER NOT NULL, `_category` TEXT, PRIMARY KEY(`_category_id`, `_sub_category_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, which must equal the first hash passed to
        // RoomOpenHelper so that later opens accept this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e0a30cc46cf1ba30f2e29b52daad9bba\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped here; room_master_table is left in place.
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
        // Assigned before internalInitInvalidationTracker and the callbacks so that both already
        // work with the open database.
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
        // The integer in each Column is its position in the primary key, with 0 meaning not part
        // of the key; for example _sub_category_id is 3 here but 2 in _sub_category, matching the
        // key order declared in each CREATE TABLE.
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
        // TableInfo.read inspects the table as it exists on disk; any difference in type,
        // nullability, key position, foreign keys or indices makes equals fail and aborts the open
        // with the expected and found layouts.
        final TableInfo _existingNews = TableInfo.read(_db, "_news");
        if (! _infoNews.equals(_existingNews)) {
          throw new IllegalStateException("Migration didn't properly handle _news(com.brareno.dingsail.mvp.modal.News).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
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
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered on either table name are told when writes through this database touch
    // it.
    return new InvalidationTracker(this, "_news","_sub_category");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the deletes, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `_news`");
      _db.execSQL("DELETE FROM `_sub_category`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the full checkpoint writes the write-ahead log back into
      // the main file, and VACUUM then shrinks it, which SQLite forbids inside a transaction,
      // hence the check for an outer transaction still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  NewsManager.NewsDao getNewsDao() {
    // Double-checked locking: the first test skips the lock once the DAO exists, and the second
    // test under the lock stops two racing threads from each creating one.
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
    // Same lazy, single-instance scheme as getNewsDao, using its own volatile field.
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
