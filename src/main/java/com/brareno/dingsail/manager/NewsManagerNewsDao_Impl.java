package com.brareno.dingsail.manager;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brareno.dingsail.mvp.modal.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of NewsManager.NewsDao. The SQL and column order here must stay in step with
 * the queries declared there and with the News entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsManagerNewsDao_Impl extends NewsManager.NewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNews;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNews;

  public NewsManagerNewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNews = new EntityInsertionAdapter<News>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column list. For example, _read is the 9th and
        // _shareUrl the 13th, and bind must use the same positions.
        return "INSERT OR REPLACE INTO `_news`(`_id`,`_category_id`,`_category`,`_sub_category_id`,`_sub_category`,`_content`,`_url`,`_guidance`,`_read`,`_src`,`_datetime`,`_title`,`_shareUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable strings are bound as SQL NULL, while ids and _read are always bound as numbers.
      // OR REPLACE swaps out the whole conflicting row, so a re-inserted item takes _read from the
      // object, not from the stored row.
      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        stmt.bindLong(4, value.getSubCategoryId());
        if (value.getSubCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubCategory());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getGuidance() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGuidance());
        }
        stmt.bindLong(9, value.getRead());
        if (value.getSrc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSrc());
        }
        if (value.getDatetime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDatetime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitle());
        }
        if (value.getShareUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShareUrl());
        }
      }
    };
    // Compiled once and shared; acquire and release hand it to one call at a time.
    this.__preparedStmtOfUpdateNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update _news set _read=1 where _id=? and _category_id=? and _sub_category_id=?";
        return _query;
      }
    };
  }

  @Override
  void insert(News n) {
    // Each insert runs in its own transaction and is committed only if the insert returns without
    // throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNews.insert(n);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateNews(long id, long categoryId, long subCategoryId) {
    // release sits in finally after endTransaction, so the statement is returned even when binding
    // or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNews.acquire();
    __db.beginTransaction();
    try {
      // Indexes are 1-based and follow the order of the ? marks in the SQL.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, categoryId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, subCategoryId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNews.release(_stmt);
    }
  }

  @Override
  List<News> queryLocalNews(long categoryId, long subCategoryId) {
    final String _sql = "select * from _news where _category_id=? and _sub_category_id=? order by _id desc";
    // 2 is the number of placeholders bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subCategoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow fails
      // if a column such as _shareUrl is missing from the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("_category_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("_category");
      final int _cursorIndexOfSubCategoryId = _cursor.getColumnIndexOrThrow("_sub_category_id");
      final int _cursorIndexOfSubCategory = _cursor.getColumnIndexOrThrow("_sub_category");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("_content");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("_url");
      final int _cursorIndexOfGuidance = _cursor.getColumnIndexOrThrow("_guidance");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("_read");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("_src");
      final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("_datetime");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("_title");
      final int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("_shareUrl");
      // Sized to the row count; rows come newest _id first.
      final List<News> _result = new ArrayList<News>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final News _item;
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final Long _tmpSubCategoryId;
        _tmpSubCategoryId = _cursor.getLong(_cursorIndexOfSubCategoryId);
        final String _tmpSubCategory;
        _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpGuidance;
        _tmpGuidance = _cursor.getString(_cursorIndexOfGuidance);
        final Integer _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpShareUrl;
        _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        _item = new News();
        _item.setId(_tmpId);
        _item.setCategoryId(_tmpCategoryId);
        _item.setCategory(_tmpCategory);
        _item.setSubCategoryId(_tmpSubCategoryId);
        _item.setSubCategory(_tmpSubCategory);
        _item.setContent(_tmpContent);
        _item.setUrl(_tmpUrl);
        _item.setGuidance(_tmpGuidance);
        _item.setRead(_tmpRead);
        _item.setSrc(_tmpSrc);
        _item.setDatetime(_tmpDatetime);
        _item.setTitle(_tmpTitle);
        _item.setShareUrl(_tmpShareUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<Integer> queryRead(long id, long categoryId, long subCategoryId) {
    final String _sql = "select _read from _news where _id=? and _category_id=? and _sub_category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subCategoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL _read becomes a null element rather than 0. An empty list means no row matched.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
