/*
 * Implements PdDao by hand over a RoomDatabase. The constructor compiles the insert and delete
 * statements once, and every later call reuses them. Each read acquires a pooled RoomSQLiteQuery,
 * walks the cursor into new Pd objects, and closes the cursor and releases the query in a finally
 * block. Both writes run inside a transaction that is committed only when the statement returns
 * without throwing.
 */
package com.melnerex.desktop.data.db.pd;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * PdDao over its table, written in the form Room's compiler gives (the build runs no annotation
 * processor, like the other checked-in *_Impl classes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PdDao_Impl implements PdDao {
  private final RoomDatabase __db;

  // Turns each Pd into one run of the insert SQL, binding id, name and type to parameters 1 to 3
  // in the column order of createQuery.
  private final EntityInsertionAdapter __insertionAdapterOfPd;

  // One compiled DELETE shared across calls; clearData must acquire it and hand it back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfClearData;

  public PdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPd = new EntityInsertionAdapter<Pd>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a repeated id overwrite the stored row: inserting [(a, x, t), (a, y,
        // t)] leaves one row a with name y.
        return "INSERT OR REPLACE INTO `pd`(`id`,`name`,`type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pd value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Android's bindString does not accept null, so a missing name or type is written as SQL
        // NULL instead.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
      }
    };
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `pd`";
        return _query;
      }
    };
  }

  @Override
  public List<Pd> getPd() {
    final String _sql = "SELECT * FROM `pd`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of these
      // columns, before any row is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<Pd> _result = new ArrayList<Pd>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pd _item;
        _item = new Pd();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearData() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public void insert(List<Pd> list) {
    // All rows go in under one transaction: if the third row of three fails, the first two are
    // rolled back too, and an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPd.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Pd> selectData(String type) {
    final String _sql = "SELECT * FROM `pd` WHERE `type` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL is never true in SQL, so the result is then an empty
    // list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<Pd> _result = new ArrayList<Pd>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pd _item;
        _item = new Pd();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int IsEmpty() {
    final String _sql = "SELECT COUNT(*) FROM `pd`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, so the 0 fallback covers only a cursor that cannot move
      // to a first row.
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
