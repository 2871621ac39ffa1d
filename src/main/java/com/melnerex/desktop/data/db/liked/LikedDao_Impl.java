/*
 * Keeps a set of liked ids in table like: insert adds an id, delete removes it, and hasRecord
 * counts matches to answer membership. Each write runs in its own transaction and releases its
 * shared statement in finally. The read uses a pooled query that is released after its cursor
 * closes.
 */
package com.melnerex.desktop.data.db.liked;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * LikedDao over its table, written in the form Room's compiler gives (the build runs no annotation
 * processor, like the other checked-in *_Impl classes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LikedDao_Impl implements LikedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLiked;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LikedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiked = new EntityInsertionAdapter<Liked>(__db) {
      @Override
      public String createQuery() {
        // likeId is the only column and the key, so liking the same id twice leaves one unchanged
        // row: REPLACE removes the old row and inserts an identical one.
        return "INSERT OR REPLACE INTO `like`(`likeId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Liked value) {
        if (value.getLikeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLikeId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `like` WHERE `likeId` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Liked liked) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiked.insert(liked);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String likeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, which = never matches, so nothing is deleted.
      if (likeId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, likeId);
      }
      // The number of deleted rows is discarded; removing an id that was never liked is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public boolean hasRecord(String likeId) {
    final String _sql = "SELECT COUNT(*) FROM `like` WHERE `likeId` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (likeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, likeId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any non-zero count is true; since likeId is the primary key, the count is only 0 or 1.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
