/*
 * Implements the art table's DAO. The constructor prepares an insert adapter and a shared delete
 * statement. Each write runs inside its own transaction, marked successful only after the
 * statement completes. selectArtIds reads every code through a pooled query, and no call depends
 * on an earlier one.
 */
package com.melnerex.desktop.data.db.art;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * ArtDao over its table, written in the form Room's compiler gives (the build runs no annotation
 * processor, like the other checked-in *_Impl classes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArtDao_Impl implements ArtDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfArt;

  private final SharedSQLiteStatement __preparedStmtOfClearCache;

  public ArtDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArt = new EntityInsertionAdapter<Art>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means an Art whose code is already stored overwrites all five columns
        // of that row.
        return "INSERT OR REPLACE INTO `art`(`code`,`title`,`icon`,`readcount`,`timecode`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Art value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getReadcount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReadcount());
        }
        if (value.getTimecode() == null) {
          stmt.bindNull(5);
        } else {
          // getTimecode is boxed, so it is checked for null first; unboxing a null Long into
          // bindLong would throw NullPointerException.
          stmt.bindLong(5, value.getTimecode());
        }
      }
    };
    this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: a row with timecode 100 goes when time is 101 and stays when
        // time is 100.
        final String _query = "DELETE FROM `art` WHERE `timecode` < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertArts(Art art) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfArt.insert(art);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearCache(long time) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCache.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement for reuse even when the delete throws.
      __preparedStmtOfClearCache.release(_stmt);
    }
  }

  @Override
  public List<String> selectArtIds() {
    final String _sql = "SELECT `code` FROM `art`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The cursor's row count presizes the list; an empty table returns an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released, and both steps run even if
      // reading throws.
      _statement.release();
    }
  }
}
