package com.brareno.dingsail.manager;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brareno.dingsail.mvp.modal.NewsSubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of NewsManager.NewsSubCategoryDao; SQL and bind order must match that
 * interface and the NewsSubCategory entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsManagerNewsSubCategoryDao_Impl extends NewsManager.NewsSubCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNewsSubCategory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReadCount;

  public NewsManagerNewsSubCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsSubCategory = new EntityInsertionAdapter<NewsSubCategory>(__db) {
      @Override
      public String createQuery() {
        // Column 1 comes from getId and column 2 from getName, matching the placeholder order.
        return "INSERT OR REPLACE INTO `_sub_category`(`_sub_category_id`,`_sub_category`,`_un_read_count`,`_category_id`,`_category`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsSubCategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getUnread());
        stmt.bindLong(4, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategory());
        }
      }
    };
    this.__preparedStmtOfUpdateReadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Subtracts exactly one per call, so it should run once per item that becomes read, as
        // NewsManager.read does.
        final String _query = "update _sub_category set _un_read_count=_un_read_count-1 where _category_id=? and _sub_category_id=?";
        return _query;
      }
    };
  }

  @Override
  void insert(NewsSubCategory nsc) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsSubCategory.insert(nsc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateReadCount(long categoryId, long subCategoryId) {
    // The statement is released after endTransaction, even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, categoryId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, subCategoryId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadCount.release(_stmt);
    }
  }

  @Override
  List<Integer> queryRead(long categoryId, long subCategoryId) {
    final String _sql = "select _un_read_count from _sub_category where _category_id=? and _sub_category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subCategoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL count becomes a null element; no matching subcategory gives an empty list.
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

  @Override
  int allUnreadCount() {
    final String _sql = "select sum(_un_read_count) from _sub_category";
    // No placeholders, so the size is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query yields one row; the 0 branch covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
