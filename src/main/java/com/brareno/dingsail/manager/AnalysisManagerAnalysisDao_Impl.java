/*
 * Implements the analysis DAO on top of Room's SQLite wrappers. The insert adapter and the delete
 * statement are built once in the constructor and reused, and every write runs in its own
 * transaction. Each read acquires a pooled query, maps every cursor row to a new AnalysisElement
 * through column indices looked up once, and closes the cursor and releases the query in finally,
 * even when mapping throws.
 */
package com.brareno.dingsail.manager;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalysisManagerAnalysisDao_Impl extends AnalysisManager.AnalysisDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAnalysisElement;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AnalysisManagerAnalysisDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalysisElement = new EntityInsertionAdapter<AnalysisManager.AnalysisElement>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the default for a new element, into NULL so SQLite
        // assigns the next autoincrement id; OR ABORT makes a clash with an existing id throw.
        return "INSERT OR ABORT INTO `_data`(`_id`,`_code`,`_state`,`_at`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalysisManager.AnalysisElement value) {
        // Bind positions 1 to 4 follow the column order listed in the insert query.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCode());
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from _data where _at >= ? and _at <= ?";
        return _query;
      }
    };
  }

  // If the adapter throws, endTransaction runs without setTransactionSuccessful, so the row is
  // rolled back.
  @Override
  void insert(AnalysisManager.AnalysisElement element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnalysisElement.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(long begin, long end) {
    // The shared statement is borrowed here and handed back in finally so the next delete can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, begin);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, end);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  List<AnalysisManager.AnalysisElement> getAllElement() {
    final String _sql = "select * from _data order by _at asc";
    // Nothing to bind, so the pooled query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("_code");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("_state");
      final int _cursorIndexOfAt = _cursor.getColumnIndexOrThrow("_at");
      // The cursor count presizes the list; an empty table yields an empty list, not null.
      final List<AnalysisManager.AnalysisElement> _result = new ArrayList<AnalysisManager.AnalysisElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalysisManager.AnalysisElement _item;
        _item = new AnalysisManager.AnalysisElement();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpAt;
        _tmpAt = _cursor.getLong(_cursorIndexOfAt);
        _item.setAt(_tmpAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<AnalysisManager.AnalysisElement> queryAnalysisElement(int code, long begin, long end) {
    final String _sql = "select * from _data where _code = ? and _at >= ? and _at <= ? order by _at asc";
    // Three slots, bound in placeholder order: page code, then start time, then end time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, code);
    _argIndex = 2;
    _statement.bindLong(_argIndex, begin);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("_code");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("_state");
      final int _cursorIndexOfAt = _cursor.getColumnIndexOrThrow("_at");
      final List<AnalysisManager.AnalysisElement> _result = new ArrayList<AnalysisManager.AnalysisElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalysisManager.AnalysisElement _item;
        _item = new AnalysisManager.AnalysisElement();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpAt;
        _tmpAt = _cursor.getLong(_cursorIndexOfAt);
        _item.setAt(_tmpAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
