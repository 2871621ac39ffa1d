/*
 * Implements the cache DAO for short_video_classify_cache over a RoomDatabase. The constructor
 * prepares an insert adapter and a shared DELETE. insertShortVideos and deleteAll run inside
 * transactions, while selectCount and selectAll acquire a pooled query, read the cursor and
 * release both in finally. selectAll rebuilds each row field by field, turning NULL into null only
 * for the boxed Id and Capacity columns.
 */
package com.melnerex.desktop.data.db.shortvideo;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * ShortVideoClassifyCacheDao over short_video_classify_cache, written in the form of
 * ShortVideoCacheDao_Impl (the build runs no annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShortVideoClassifyCacheDao_Impl implements ShortVideoClassifyCacheDao {
  private final RoomDatabase __db;

  // Binds the twelve columns of one ShortVideoClassifyCache per run, in the order of the column
  // list in createQuery.
  private final EntityInsertionAdapter __insertionAdapterOfShortVideoClassifyCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ShortVideoClassifyCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShortVideoClassifyCache = new EntityInsertionAdapter<ShortVideoClassifyCache>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the row already stored when a new one breaks a constraint such as the
        // primary key, unlike the REPLACE used for pd and video; the skipped row raises no error.
        return "INSERT OR IGNORE INTO `short_video_classify_cache`(`Id`,`Title`,`CoverImg`,`Url`,`Height`,`Width`,`BitRate`,`Duration`,`Capacity`,`Sort`,`Page`,`TypeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortVideoClassifyCache value) {
        // Id is a boxed Long: null is bound as NULL, otherwise it is unboxed for bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getCoverImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoverImg());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        // Height, Width, BitRate and Duration go straight to bindLong with no null branch, and
        // Sort, Page and TypeId below are handled the same way.
        stmt.bindLong(5, value.getHeight());
        stmt.bindLong(6, value.getWidth());
        stmt.bindLong(7, value.getBitRate());
        stmt.bindLong(8, value.getDuration());
        // Capacity is a boxed Float widened to double for bindDouble; selectAll narrows it back
        // with getFloat, so a value such as 1.5 comes back as 1.5f.
        if (value.getCapacity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCapacity());
        }
        stmt.bindLong(10, value.getSort());
        stmt.bindLong(11, value.getPage());
        stmt.bindLong(12, value.getTypeId());
      }
    };
    // Reused by deleteAll through acquire and release, so the DELETE is compiled once.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `short_video_classify_cache`";
        return _query;
      }
    };
  }

  @Override
  public void insertShortVideos(ShortVideoClassifyCache... shortVideoCaches) {
    // All varargs entries are written in one transaction: if any insert throws, none are kept, and
    // a call with no arguments commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShortVideoClassifyCache.insert(shortVideoCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, for example 5 for a table of 5
      // rows and 0 for an empty one, and the value is returned only after the commit is marked.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int selectCount() {
    // COUNT(1) returns one row, so the 0 branch only guards against a cursor that has no first
    // row.
    final String _sql = "SELECT COUNT(1) FROM `short_video_classify_cache`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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

  @Override
  public List<ShortVideoClassifyCache> selectAll() {
    final String _sql = "SELECT * FROM `short_video_classify_cache`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // These are the same capitalised names the insert uses; a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("Sort");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("Page");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("TypeId");
      // Presized from the cursor's row count; an empty table yields an empty list rather than
      // null.
      final List<ShortVideoClassifyCache> _result = new ArrayList<ShortVideoClassifyCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortVideoClassifyCache _item;
        _item = new ShortVideoClassifyCache();
        final Long _tmpId;
        // Checked before getLong so a NULL Id stays null rather than taking whatever value getLong
        // reports for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.setCoverImg(_tmpCoverImg);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpHeight;
        // Read with getInt and no NULL check, matching the plain bindLong on insert.
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpBitRate;
        _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
        _item.setBitRate(_tmpBitRate);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final Float _tmpCapacity;
        // Same NULL guard as Id, so a stored NULL Capacity comes back as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _item.setCapacity(_tmpCapacity);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _item.setSort(_tmpSort);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        _item.setPage(_tmpPage);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close and release run whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
