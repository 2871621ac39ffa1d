/*
 * Implements VideoDao directly against a RoomDatabase, in the same shape as PdDao_Impl but for the
 * video table. Prepared statements for insert and clear are built in the constructor and reused.
 * Reads bind their arguments into a pooled query, copy each cursor row into a new Video, and free
 * the cursor and query in finally. Writes commit only if no exception escapes between
 * beginTransaction and setTransactionSuccessful.
 */
package com.melnerex.desktop.data.db.video;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoDao over its table, written in the form Room's compiler gives (the build runs no annotation
 * processor, like the other checked-in *_Impl classes).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  // Owns the connection that every query and transaction here goes through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVideo;

  private final SharedSQLiteStatement __preparedStmtOfClearData;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters are 1-based and follow the column list: 1 id, 2 name, 3 type.
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // A second Video with an existing id deletes the old row and inserts the new one, so
        // within one list the later entry wins.
        return "INSERT OR REPLACE INTO `video`(`id`,`name`,`type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // A null name or type becomes SQL NULL, since bindString takes no null.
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
    // Built once; clearData acquires and releases it so the compiled DELETE is reused.
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `video`";
        return _query;
      }
    };
  }

  @Override
  public List<Video> queryVideos() {
    final String _sql = "SELECT * FROM `video`";
    // Zero declared arguments; the query comes from Room's pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop reads every row, and none for an empty
      // table.
      while(_cursor.moveToNext()) {
        final Video _item;
        _item = new Video();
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
    // The delete is undone if executeUpdateDelete throws, because the success flag is then not
    // set.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the next clearData can reuse the compiled
      // statement.
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public void insert(List<Video> list) {
    // One transaction covers the whole list: a failure on any element leaves the table as it was
    // before the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Video> selectData(String type) {
    final String _sql = "SELECT * FROM `video` WHERE `type` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With null, the filter type = NULL matches no row, so no Video comes back.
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
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        _item = new Video();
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
}
