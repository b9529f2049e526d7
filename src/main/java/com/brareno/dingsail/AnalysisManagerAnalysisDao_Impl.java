/*
 * Carries out the four table operations declared by AnalysisDao against the _data table. insert
 * writes one element through an insertion adapter inside a transaction; delete binds an inclusive
 * time range to a shared prepared statement inside a transaction. The two queries bind their
 * arguments, then map each cursor row into a new AnalysisElement, keeping the ascending time order
 * the SQL asks for. Every statement, query and cursor is released or closed in a finally block, so
 * a failed call does not keep holding them.
 */
package com.brareno.dingsail;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brareno.dingsail.AnalysisManager.AnalysisDao;
import com.brareno.dingsail.AnalysisManager.AnalysisElement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalysisManagerAnalysisDao_Impl extends AnalysisDao {
    // Database this DAO belongs to; all transactions and queries go through it.
    private final RoomDatabase __db;

    // Prepares the insert statement and binds each element's fields to it.
    private final EntityInsertionAdapter __insertionAdapterOfAnalysisElement;

    // Reusable delete statement; acquire and release must pair on each call.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public AnalysisManagerAnalysisDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAnalysisElement = new EntityInsertionAdapter<AnalysisElement>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so SQLite assigns the next autoincrement
                // id for new elements; an explicit id that already exists aborts the insert.
                return "INSERT OR ABORT INTO `_data`(`_id`,`_code`,`_state`,`_at`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnalysisElement value) {
                // Bind order matches the column list in the insert query.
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

    @Override
    void insert(AnalysisElement element) {
        // The insert is committed only once setTransactionSuccessful runs; an exception skips it
        // and endTransaction rolls the insert back.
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
        // The acquired statement is bound afresh on each call, so arguments from an earlier delete
        // never carry over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The first placeholder is the lower bound and the second the upper, both inclusive.
            _stmt.bindLong(_argIndex, begin);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, end);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after the transaction ends lets the next delete call reuse the statement.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    List<AnalysisElement> getAllElement() {
        final String _sql = "select * from _data order by _at asc";
        // Takes a pooled query object with no arguments; it is released in the finally block after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once before the loop; a missing column throws instead
            // of reading the wrong value.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("_code");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("_state");
            final int _cursorIndexOfAt = _cursor.getColumnIndexOrThrow("_at");
            // Sized to the row count so the list does not grow while filling; an empty table gives
            // an empty list, not null.
            final List<AnalysisElement> _result = new ArrayList<AnalysisElement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AnalysisElement _item;
                _item = new AnalysisElement();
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
    List<AnalysisElement> queryAnalysisElement(int value, long begin, long end) {
        final String _sql = "select * from _data where _code = ? and _at >= ? and _at <= ? order by _at asc";
        // Pooled query object with three arguments, bound in placeholder order: page code, lower
        // time bound, upper time bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, value);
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
            // Rows arrive oldest first and the result keeps that order.
            final List<AnalysisElement> _result = new ArrayList<AnalysisElement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AnalysisElement _item;
                _item = new AnalysisElement();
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
