/*
 * Declares access to the collect table: store with replace, list newest first, delete one code or
 * all rows, and check whether a code is stored.
 */
package com.melnerex.desktop.data.db.collect;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CollectDao {
    /**
     * Collecting an id again replaces its row, with the new time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void collect(Collect collect);

    /**
     * Newest collected first.
     */
    @Query("SELECT * FROM `collect` ORDER BY `timecode` DESC")
    List<Collect> queryCollect();

    @Query("DELETE FROM `collect` WHERE `code` = :code")
    void delete(String code);

    @Query("DELETE FROM `collect`")
    void empty();

    /**
     * COUNT is mapped to boolean, so 0 gives false and any other count true; code is the primary
     * key, so the count is 0 or 1.
     */
    @Query("SELECT COUNT(*) FROM `collect` WHERE `code` = :code")
    boolean isCollected(String code);
}
