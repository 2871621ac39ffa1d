/*
 * RewardDao_Impl backs RewardDao with an insertion adapter built once in the constructor, which
 * writes only the id column. isRewardDone counts the rows for an id through a pooled query and
 * maps the count to a boolean. Both methods run against the same RoomDatabase.
 */
package com.melnerex.desktop.data.db.reward;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RewardDao_Impl implements RewardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReward;

  public RewardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReward = new EntityInsertionAdapter<Reward>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, marking an id that already exists is a conflict-free overwrite
        // instead of an error.
        return "INSERT OR REPLACE INTO `reward`(`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reward value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void setRewardDone(Reward... reward) {
    // A batch of ids commits together or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReward.insert(reward);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isRewardDone(String id) {
    final String _sql = "SELECT COUNT(*) count from reward where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. id=NULL matches nothing, so the count is 0 and the result false.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // COUNT(*) always returns exactly one row, so the false branch is only a fallback.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // For example, a count of 1 gives true and a count of 0 gives false.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The finally block frees the cursor and returns the statement to its pool on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
