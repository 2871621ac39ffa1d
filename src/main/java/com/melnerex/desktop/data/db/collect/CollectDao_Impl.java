/*
 * Implements the collect table's DAO. The constructor prepares one insert adapter and two shared
 * delete statements bound to the same database. collect, delete and empty each run inside their
 * own transaction, marked successful only after the statement completes, so a throw rolls the
 * change back. queryCollect and isCollected read through pooled queries, closing the cursor and
 * then releasing the query in finally. queryCollect maps each row back into a new Collect through
 * its setters.
 */
package com.melnerex.desktop.data.db.collect;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * CollectDao over its table, written in the form Room's compiler gives (the build runs no annotation
 * processor, like the other checked-in *_Impl classes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectDao_Impl implements CollectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCollect;

  // One shared statement per delete query, so each can be reused across calls without being
  // prepared again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfEmpty;

  public CollectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollect = new EntityInsertionAdapter<Collect>(__db) {
      @Override
      public String createQuery() {
        // Columns appear in the entity's field order, and bind below must fill placeholders 1 to
        // 16 in exactly that order; a new field has to be added to both.
        return "INSERT OR REPLACE INTO `collect`(`code`,`title`,`detailurl`,`icon`,`coverImg`,`price`,`shareurl`,`desc`,`status`,`readcount`,`timecode`,`platforms`,`publishTimeStr`,`authorName`,`authorHeaderImgUrl`,`durationStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collect value) {
        // Every text property follows this pattern: null binds SQL NULL, any other value binds as
        // a string.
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
        if (value.getDetailurl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetailurl());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getCoverImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverImg());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrice());
        }
        if (value.getShareurl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShareurl());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDesc());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getReadcount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReadcount());
        }
        // timecode is a primitive, so it binds directly with no null check, always at placeholder
        // 11.
        stmt.bindLong(11, value.getTimecode());
        if (value.getPlatforms() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlatforms());
        }
        if (value.getPublishTimeStr() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPublishTimeStr());
        }
        if (value.getAuthorName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAuthorName());
        }
        if (value.getAuthorHeaderImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAuthorHeaderImgUrl());
        }
        if (value.getDurationStr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDurationStr());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `collect` WHERE `code` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfEmpty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `collect`";
        return _query;
      }
    };
  }

  @Override
  public void collect(Collect collect) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCollect.insert(collect);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Collect> queryCollect() {
    // The largest time comes first: times 300, 100 and 200 come back as 300, 200, 100; equal times
    // have no defined order.
    final String _sql = "SELECT * FROM `collect` ORDER BY `timecode` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once before the loop, so the mapping does not depend on
      // column order; a missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDetailurl = _cursor.getColumnIndexOrThrow("detailurl");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfShareurl = _cursor.getColumnIndexOrThrow("shareurl");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfReadcount = _cursor.getColumnIndexOrThrow("readcount");
      final int _cursorIndexOfTimecode = _cursor.getColumnIndexOrThrow("timecode");
      final int _cursorIndexOfPlatforms = _cursor.getColumnIndexOrThrow("platforms");
      final int _cursorIndexOfPublishTimeStr = _cursor.getColumnIndexOrThrow("publishTimeStr");
      final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
      final int _cursorIndexOfAuthorHeaderImgUrl = _cursor.getColumnIndexOrThrow("authorHeaderImgUrl");
      final int _cursorIndexOfDurationStr = _cursor.getColumnIndexOrThrow("durationStr");
      // Presized from the cursor's row count; an empty table yields an empty list, never null.
      final List<Collect> _result = new ArrayList<Collect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collect _item;
        // A fresh Collect per row, so each list element is a separate object filled field by
        // field.
        _item = new Collect();
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDetailurl;
        _tmpDetailurl = _cursor.getString(_cursorIndexOfDetailurl);
        _item.setDetailurl(_tmpDetailurl);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.setCoverImg(_tmpCoverImg);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpShareurl;
        _tmpShareurl = _cursor.getString(_cursorIndexOfShareurl);
        _item.setShareurl(_tmpShareurl);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpReadcount;
        _tmpReadcount = _cursor.getString(_cursorIndexOfReadcount);
        _item.setReadcount(_tmpReadcount);
        final long _tmpTimecode;
        // Read as a long to match the entity's primitive field.
        _tmpTimecode = _cursor.getLong(_cursorIndexOfTimecode);
        _item.setTimecode(_tmpTimecode);
        final String _tmpPlatforms;
        _tmpPlatforms = _cursor.getString(_cursorIndexOfPlatforms);
        _item.setPlatforms(_tmpPlatforms);
        final String _tmpPublishTimeStr;
        _tmpPublishTimeStr = _cursor.getString(_cursorIndexOfPublishTimeStr);
        _item.setPublishTimeStr(_tmpPublishTimeStr);
        final String _tmpAuthorName;
        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        _item.setAuthorName(_tmpAuthorName);
        final String _tmpAuthorHeaderImgUrl;
        _tmpAuthorHeaderImgUrl = _cursor.getString(_cursorIndexOfAuthorHeaderImgUrl);
        _item.setAuthorHeaderImgUrl(_tmpAuthorHeaderImgUrl);
        final String _tmpDurationStr;
        _tmpDurationStr = _cursor.getString(_cursorIndexOfDurationStr);
        _item.setDurationStr(_tmpDurationStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanup steps sit in finally, so they run even when a column read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(String code) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null code binds NULL, which = never matches, so the delete then removes nothing.
      if (code == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, code);
      }
      // The affected-row count is discarded; deleting a code that is not stored is not an error.
      _stmt.executeUpdateDelete();
      // Marking success before endTransaction commits the delete; if executeUpdateDelete throws,
      // this line is skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void empty() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmpty.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement inside one transaction, so a failure leaves the table
      // as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEmpty.release(_stmt);
    }
  }

  @Override
  public boolean isCollected(String code) {
    final String _sql = "SELECT COUNT(*) FROM `collect` WHERE `code` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, which matches no row, so the answer is false.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // COUNT(*) returns one row, so this branch is the normal path; the else only covers a cursor
      // with no rows.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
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
