/*
 * Room DAO contract for the short_video_classify_cache table that mirrors ShortVideoCacheDao: it
 * lists all rows, counts them, inserts while skipping duplicate keys and clears the table.
 */
package com.melnerex.desktop.data.db.shortvideo;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShortVideoClassifyCacheDao {
    @Query("SELECT * FROM `short_video_classify_cache`")
    List<ShortVideoClassifyCache> selectAll();

    @Query("SELECT COUNT(1) FROM `short_video_classify_cache`")
    int selectCount();

    /**
     * Under IGNORE, rows whose Id already exists are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertShortVideos(ShortVideoClassifyCache... shortVideoCaches);


    /**
     * deleteAll returns the number of rows removed.
     */
    @Query("DELETE FROM `short_video_classify_cache`")
    int deleteAll();
}
