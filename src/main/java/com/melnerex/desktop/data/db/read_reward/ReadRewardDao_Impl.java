/*
 * ReadRewardDao_Impl backs ReadRewardDao with a single insertion adapter built in the constructor
 * and reused on every insert call. getTimes binds the name into a pooled query, reads one column
 * and releases the cursor and the statement in a finally block. Both methods go through the
 * RoomDatabase passed in.
 */
package com.melnerex.desktop.data.db.read_reward;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadRewardDao_Impl implements ReadRewardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReadReward;

  public ReadRewardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadReward = new EntityInsertionAdapter<ReadReward>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key. An id of 5
        // instead replaces the existing row 5.
        return "INSERT OR REPLACE INTO `readreward`(`id`,`rrName`,`rrTimes`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadReward value) {
        stmt.bindLong(1, value.getId());
        // A null name is stored as SQL NULL rather than failing the bind.
        if (value.getRrName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRrName());
        }
        stmt.bindLong(3, value.getRrTimes());
      }
    };
  }

  @Override
  public void insert(ReadReward... rewards) {
    // All rows of one vararg call commit together. If one bind throws, endTransaction rolls back
    // the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReadReward.insert(rewards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getTimes(String name) {
    final String _sql = "SELECT rrTimes FROM readreward WHERE rrName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and rrName=NULL never matches in SQL, so the call returns 0.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // If several rows share the name, only the first row the cursor yields is read.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing name gives 0, the same as a row that stores 0.
        _result = 0;
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled query even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
