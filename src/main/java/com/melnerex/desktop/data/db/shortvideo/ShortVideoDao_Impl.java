/*
 * Stores, updates and reads `ShortVideo` records in the `short_video` table through a Room
 * `RoomDatabase`. The constructor builds one insertion adapter and seven reusable write
 * statements. Each write method acquires its statement, binds arguments, runs it inside a
 * transaction and releases it in `finally`. Each read method borrows a pooled `RoomSQLiteQuery`,
 * binds arguments, walks the `Cursor` and copies every column into a fresh `ShortVideo` or a
 * count. Nullable `Boolean` flags are stored as 1/0 integers or SQL NULL. Reads turn any nonzero
 * integer back into true.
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

@SuppressWarnings("unchecked")
public final class ShortVideoDao_Impl implements ShortVideoDao {
  /**
   * Database that every statement, query and transaction in this class runs against; the
   * constructor hands it to each adapter and shared statement.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the twelve-column `INSERT OR REPLACE`; `insertShortVideos` uses it for each
   * element of its varargs array.
   */
  private final EntityInsertionAdapter<ShortVideo> __insertionAdapterOfShortVideo;

  /**
   * Compiled once and reused; despite the delete in its name, the SQL is an UPDATE that sets
   * `isCollection` to 0 on every row and removes none.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCollection;

  /**
   * Reusable statement that removes only rows whose `isShow` equals 1; rows with 0 or NULL stay.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShow;

  /**
   * Reusable single-row delete keyed on `id`; the id is bound fresh on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable statement that empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that writes one bound value into `isShow` on every row, with no WHERE
   * clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllIsShow;

  /**
   * Reusable statement that sets `isShow` to the fixed value 1 for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsShow;

  /**
   * Reusable statement that writes a bound `isCollection` value for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsCollection;

  /**
   * Only prepares SQL text providers and the insert binder; no statement is compiled and no query
   * runs until a DAO method first acquires one.
   */
  public ShortVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter whose `bind` fills parameters 1 to 12 in the same order as the column list in
    // `createQuery`; the two must change together.
    this.__insertionAdapterOfShortVideo = new EntityInsertionAdapter<ShortVideo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key be deleted and re-inserted, so
        // repeated inserts of the same video overwrite it instead of failing.
        return "INSERT OR REPLACE INTO `short_video`(`Id`,`Title`,`CoverImg`,`Url`,`Height`,`Width`,`BitRate`,`Duration`,`Capacity`,`IsShow`,`IsCollection`,`CreatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement; boxed getters that return null become SQL NULL, so
      // no unboxing exception can occur for them.
      @Override
      public void bind(SupportSQLiteStatement stmt, ShortVideo value) {
        // A null Id is bound as NULL rather than a number, leaving the key for the table's own
        // rules to decide.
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
        // Height, width, bit rate and duration are read without a null check, so these getters
        // supply primitive values that always bind as integers.
        stmt.bindLong(5, value.getHeight());
        stmt.bindLong(6, value.getWidth());
        stmt.bindLong(7, value.getBitRate());
        stmt.bindLong(8, value.getDuration());
        // The Float capacity is widened to double for binding; every float value converts to
        // double exactly, so reading it back with `getFloat` returns the same value.
        if (value.getCapacity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCapacity());
        }
        // Boolean flags are stored as integers: true becomes 1, false becomes 0 and null becomes
        // SQL NULL, through an `Integer` step so that null survives.
        final Integer _tmp;
        if (value.getIsShow() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIsShow() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        final Integer _tmp_1;
        if (value.getIsCollection() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsCollection() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        // CreatedAt is a nullable long; the paged queries sort on it, and there NULL values land
        // after all non-null ones in descending order.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCreatedAt());
        }
      }
    };
    // Clears the collection flag for all rows in one statement; `deleteAllCollection` returns the
    // number of rows SQLite reports as changed.
    this.__preparedStmtOfDeleteAllCollection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches identifiers without regard to case, so `isCollection` here addresses the
        // `IsCollection` column the insert writes.
        final String _query = "UPDATE `short_video` SET `isCollection` = 0";
        return _query;
      }
    };
    // Rows with `isShow` set to 1 are removed; `deleteAllShow` returns how many went.
    this.__preparedStmtOfDeleteAllShow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literal 1 matches the value `bind` writes for true, so only rows inserted or updated
        // with a true flag are removed.
        final String _query = "DELETE FROM `short_video` WHERE `isShow` = 1";
        return _query;
      }
    };
    // Matches the `Id` column case-insensitively; a missing id deletes nothing, and `delete`
    // returns 0.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `short_video` WHERE `id` = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so every row goes, including collected ones.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `short_video`";
        return _query;
      }
    };
    // The bound value comes from `updateAllIsShow`; a null argument writes NULL into every row.
    this.__preparedStmtOfUpdateAllIsShow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `short_video` SET `isShow` = ?";
        return _query;
      }
    };
    // Only ever turns the flag on for one row; turning it off needs `updateAllIsShow(false)`,
    // which touches every row.
    this.__preparedStmtOfUpdateIsShow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The constant 1 means `updateIsShow` takes only an id argument.
        final String _query = "UPDATE `short_video` SET `isShow` = 1 WHERE `id` = ?";
        return _query;
      }
    };
    // Parameter 1 is the flag and parameter 2 the id; `updateIsCollection` binds them in that
    // order.
    this.__preparedStmtOfUpdateIsCollection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `short_video` SET `isCollection` = ? WHERE `id` = ?";
        return _query;
      }
    };
  }

  /**
   * All videos of the varargs array go in one transaction, so if any insert throws, none of them
   * is kept.
   */
  @Override
  public void insertShortVideos(ShortVideo... videos) {
    // An insert with no surrounding transaction would commit one at a time; grouping them makes
    // the batch atomic and saves a commit per row.
    __db.beginTransaction();
    try {
      // An empty array inserts nothing and still commits an empty transaction.
      __insertionAdapterOfShortVideo.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      // If `setTransactionSuccessful` was not reached because of an exception, ending here rolls
      // the whole batch back.
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed by the flag reset, which is every row in the table,
   * including those already at 0.
   */
  @Override
  public int deleteAllCollection() {
    // The shared statement is acquired before the transaction begins and released after it ends,
    // so it is handed back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCollection.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release must follow `endTransaction`, otherwise the same compiled statement could be
      // handed to another caller while this one still uses it.
      __preparedStmtOfDeleteAllCollection.release(_stmt);
    }
  }

  /**
   * Returns the number of deleted rows; 0 if no row has `isShow` equal to 1.
   */
  @Override
  public int deleteAllShow() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShow.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShow.release(_stmt);
    }
  }

  /**
   * Removes the row with the given id and returns 1 if it existed, otherwise 0.
   */
  @Override
  public int delete(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The id is rebound on every call because the compiled statement is shared between calls.
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the number of rows removed, which is the table's row count before the call.
   */
  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Writes the same flag to every row and returns how many rows were updated, which is every row.
   */
  @Override
  public int updateAllIsShow(Boolean value) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllIsShow.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Integer _tmp;
      // A null argument is kept as null, so the column becomes SQL NULL; the filtered reads that
      // compare `isShow = ?` then find those rows under neither true nor false.
      if (value == null) {
        _tmp = null;
      } else {
        _tmp = value ? 1 : 0;
      }
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // `executeUpdateDelete` returns the number of rows affected, which becomes the method's
      // result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllIsShow.release(_stmt);
    }
  }

  /**
   * Marks one video as shown and returns 1 if its id exists, 0 otherwise.
   */
  @Override
  public int updateIsShow(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsShow.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsShow.release(_stmt);
    }
  }

  /**
   * Sets or clears the collection flag of one video; for example `(true, 7)` binds 1 and 7 and
   * returns 1 when row 7 exists.
   */
  @Override
  public int updateIsCollection(Boolean value, long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsCollection.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Integer _tmp;
      if (value == null) {
        _tmp = null;
      } else {
        _tmp = value ? 1 : 0;
      }
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // The id goes into the second placeholder, after the flag, matching the order of `?` in the
      // UPDATE.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsCollection.release(_stmt);
    }
  }

  /**
   * Reads every row with no filter or order, so the list follows whatever order SQLite returns; an
   * empty table gives an empty list, never null.
   */
  @Override
  public List<ShortVideo> selectAll() {
    final String _sql = "SELECT * FROM `short_video`";
    // The second argument is the number of bind parameters; this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once before the loop; a missing column makes
      // `getColumnIndexOrThrow` throw instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("IsShow");
      final int _cursorIndexOfIsCollection = _cursor.getColumnIndexOrThrow("IsCollection");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      // The list is presized from the cursor's row count so adding rows does not resize it.
      final List<ShortVideo> _result = new ArrayList<ShortVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortVideo _item;
        _item = new ShortVideo();
        final Long _tmpId;
        // Id is checked for NULL first, because `getLong` on a NULL would return 0 and not null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        // String columns need no check: `getString` already returns null for SQL NULL.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.setCoverImg(_tmpCoverImg);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpHeight;
        // Integer columns are read with `getInt` without a NULL check, so a NULL here comes back
        // as 0.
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
        // Capacity keeps NULL as a null Float rather than letting `getFloat` turn it into 0.
        final Float _tmpCapacity;
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _item.setCapacity(_tmpCapacity);
        final Boolean _tmpIsShow;
        final Integer _tmp;
        // The flag is read as an Integer first so that NULL stays null; any nonzero value, such as
        // 2, becomes true.
        if (_cursor.isNull(_cursorIndexOfIsShow)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsShow);
        }
        // Example: stored 1 gives true, stored 0 gives false, SQL NULL gives null.
        _tmpIsShow = _tmp == null ? null : _tmp != 0;
        _item.setIsShow(_tmpIsShow);
        final Boolean _tmpIsCollection;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsCollection)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollection);
        }
        _tmpIsCollection = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsCollection(_tmpIsCollection);
        // CreatedAt is set straight from the cursor inside each branch, with no temporary; it has
        // the same effect as the other nullable columns.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.setCreatedAt(null);
        } else {
          _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose `isShow` equals the bound 1 or 0; a null argument binds NULL, and `=
   * NULL` matches no row in SQL, so the list is then empty.
   */
  @Override
  public List<ShortVideo> selectAll(Boolean isShow) {
    final String _sql = "SELECT * FROM `short_video` where `isShow` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    if (isShow == null) {
      _tmp = null;
    } else {
      _tmp = isShow ? 1 : 0;
    }
    // The one parameter is bound before the query runs; binding happens outside the `try` because
    // nothing has to be closed yet.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // No transaction is opened for reads; the query runs directly on the database.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("IsShow");
      final int _cursorIndexOfIsCollection = _cursor.getColumnIndexOrThrow("IsCollection");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final List<ShortVideo> _result = new ArrayList<ShortVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortVideo _item;
        _item = new ShortVideo();
        final Long _tmpId;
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
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _item.setCapacity(_tmpCapacity);
        final Boolean _tmpIsShow;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsShow)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsShow);
        }
        _tmpIsShow = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsShow(_tmpIsShow);
        final Boolean _tmpIsCollection;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsCollection)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsCollection);
        }
        _tmpIsCollection = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setIsCollection(_tmpIsCollection);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose `isShow` equals the bound flag; it is the same count as `selectIsShowCount`.
   */
  @Override
  public int selectCount(Boolean isShow) {
    final String _sql = "SELECT count(1) FROM `short_video` where `isShow` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    if (isShow == null) {
      _tmp = null;
    } else {
      _tmp = isShow ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // `count(1)` always yields one row, so the 0 fallback is only reached if the cursor comes
      // back empty.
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

  /**
   * Returns one page of rows with the given flag, newest `CreatedAt` first; pages are numbered
   * from 1.
   */
  @Override
  public List<ShortVideo> selectAll(Boolean isShow, int page, int pageSize) {
    // The offset is computed in SQL as pageSize*(page-1); example page 3, pageSize 10 gives LIMIT
    // 10 OFFSET 20, so rows 21 to 30.
    final String _sql = "SELECT * FROM `short_video` where `isShow` = ? ORDER BY `CreatedAt` DESC limit ? offset ?*(?-1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final Integer _tmp;
    if (isShow == null) {
      _tmp = null;
    } else {
      _tmp = isShow ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // pageSize is bound twice, once for LIMIT and once as the multiplier of the offset, because
    // the SQL names it twice.
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 4;
    // page goes into the fourth placeholder, the `?-1` term; page 1 yields offset 0 and the first
    // page.
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("IsShow");
      final int _cursorIndexOfIsCollection = _cursor.getColumnIndexOrThrow("IsCollection");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final List<ShortVideo> _result = new ArrayList<ShortVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortVideo _item;
        _item = new ShortVideo();
        final Long _tmpId;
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
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _item.setCapacity(_tmpCapacity);
        final Boolean _tmpIsShow;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsShow)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsShow);
        }
        _tmpIsShow = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsShow(_tmpIsShow);
        final Boolean _tmpIsCollection;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsCollection)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsCollection);
        }
        _tmpIsCollection = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setIsCollection(_tmpIsCollection);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the name, returns the count of rows with that id rather than a boolean; callers treat
   * values above 0 as present.
   */
  @Override
  public int IsExist(long id) {
    final String _sql = "SELECT count(1) FROM `short_video` where `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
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

  /**
   * Fetches one video by id and returns null when no row matches.
   */
  @Override
  public ShortVideo select(long id) {
    final String _sql = "SELECT * FROM `short_video` where `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("IsShow");
      final int _cursorIndexOfIsCollection = _cursor.getColumnIndexOrThrow("IsCollection");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      // The result is a single entity, not a list; only the first row of the cursor is read.
      final ShortVideo _result;
      // `moveToFirst` is false on an empty cursor, which leads to the null return instead of an
      // exception.
      if(_cursor.moveToFirst()) {
        _result = new ShortVideo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _result.setCoverImg(_tmpCoverImg);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpBitRate;
        _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
        _result.setBitRate(_tmpBitRate);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final Float _tmpCapacity;
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _result.setCapacity(_tmpCapacity);
        final Boolean _tmpIsShow;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsShow)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsShow);
        }
        _tmpIsShow = _tmp == null ? null : _tmp != 0;
        _result.setIsShow(_tmpIsShow);
        final Boolean _tmpIsCollection;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsCollection)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollection);
        }
        _tmpIsCollection = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setIsCollection(_tmpIsCollection);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
      } else {
        // A missing id gives null here, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows whose `isCollection` equals the bound flag, in no set order; passing null
   * gives an empty list because `= NULL` is never true.
   */
  @Override
  public List<ShortVideo> selectAllCollection(Boolean isCollection) {
    final String _sql = "SELECT * FROM `short_video` where `isCollection` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    if (isCollection == null) {
      _tmp = null;
    } else {
      _tmp = isCollection ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("IsShow");
      final int _cursorIndexOfIsCollection = _cursor.getColumnIndexOrThrow("IsCollection");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final List<ShortVideo> _result = new ArrayList<ShortVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortVideo _item;
        _item = new ShortVideo();
        final Long _tmpId;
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
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _item.setCapacity(_tmpCapacity);
        final Boolean _tmpIsShow;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsShow)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsShow);
        }
        _tmpIsShow = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsShow(_tmpIsShow);
        final Boolean _tmpIsCollection;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsCollection)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsCollection);
        }
        _tmpIsCollection = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setIsCollection(_tmpIsCollection);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same paging as the flag-filtered show query, but it filters on `isCollection`; example page 2,
   * pageSize 15 gives rows 16 to 30, newest first.
   */
  @Override
  public List<ShortVideo> selectAllCollection(Boolean isCollection, int page, int pageSize) {
    final String _sql = "SELECT * FROM `short_video` where `isCollection` = ? ORDER BY `CreatedAt` DESC limit ? offset ?*(?-1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final Integer _tmp;
    if (isCollection == null) {
      _tmp = null;
    } else {
      _tmp = isCollection ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("CoverImg");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("Height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("Width");
      final int _cursorIndexOfBitRate = _cursor.getColumnIndexOrThrow("BitRate");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("Duration");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("Capacity");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("IsShow");
      final int _cursorIndexOfIsCollection = _cursor.getColumnIndexOrThrow("IsCollection");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("CreatedAt");
      final List<ShortVideo> _result = new ArrayList<ShortVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortVideo _item;
        _item = new ShortVideo();
        final Long _tmpId;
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
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        _item.setCapacity(_tmpCapacity);
        final Boolean _tmpIsShow;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsShow)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsShow);
        }
        _tmpIsShow = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsShow(_tmpIsShow);
        final Boolean _tmpIsCollection;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsCollection)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsCollection);
        }
        _tmpIsCollection = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setIsCollection(_tmpIsCollection);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose `isShow` equals the flag; it can size the pages of the paged show query, for
   * example 45 rows at pageSize 20 fill pages 1 to 3.
   */
  @Override
  public int selectIsShowCount(Boolean value) {
    final String _sql = "SELECT COUNT(1) FROM `short_video` where `isShow` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    if (value == null) {
      _tmp = null;
    } else {
      _tmp = value ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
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

  /**
   * Counts rows whose `isCollection` equals the flag, binding true as 1 and false as 0; a null
   * flag binds NULL and returns 0.
   */
  @Override
  public int selectIsCollectionCount(Boolean value) {
    final String _sql = "SELECT COUNT(1) FROM `short_video` where `isCollection` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    if (value == null) {
      _tmp = null;
    } else {
      _tmp = value ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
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
}
