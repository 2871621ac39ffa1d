/*
 * Reads and writes the advert table, where each row pairs an ad name with a count of times shown.
 * The constructor builds one insert adapter and two shared statements on the same database. Each
 * write runs inside a transaction that is marked successful only after its statement returns, so a
 * throw rolls the change back. addShowingTimes only changes rows that insert has already created;
 * it never adds one.
 */
package com.melnerex.desktop.data.db.advert;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * AdvertDao over its table, written in the form Room's compiler gives (the build runs no annotation
 * processor, like the other checked-in *_Impl classes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdvertDao_Impl implements AdvertDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdvert;

  private final SharedSQLiteStatement __preparedStmtOfClearData;

  private final SharedSQLiteStatement __preparedStmtOfAddShowingTimes;

  public AdvertDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvert = new EntityInsertionAdapter<Advert>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an Advert whose id is 0 is not stored under
        // key 0; any other id replaces the row holding that key.
        return "INSERT OR REPLACE INTO `advert`(`id`,`adName`,`adTimes`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Advert value) {
        stmt.bindLong(1, value.getId());
        if (value.getAdName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdName());
        }
        stmt.bindLong(3, value.getAdTimes());
      }
    };
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `advert`";
        return _query;
      }
    };
    this.__preparedStmtOfAddShowingTimes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds to the stored count in place: with times 3, a row holding 5 ends up holding 8.
        final String _query = "UPDATE `advert` SET `adTimes` = `adTimes` + ? WHERE `adName` = ?";
        return _query;
      }
    };
  }

  @Override
  public void clearData() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after endTransaction, so the shared statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public int addShowingTimes(String name, int times) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddShowingTimes.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, times);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      // The result is the number of rows matched. It is 0 when no row has this name, or when name
      // is null, since = never matches NULL.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddShowingTimes.release(_stmt);
    }
  }

  @Override
  public void insert(Advert advert) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdvert.insert(advert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getShowingTimes(String name) {
    final String _sql = "SELECT `adTimes` FROM `advert` WHERE `adName` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // With no matching row the count reads as 0, the same value a stored 0 gives, so callers
      // cannot tell the two apart.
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
