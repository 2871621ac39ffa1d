/*
 * Room DAO contract for the short_video_cache table: it lists all rows, counts them, inserts while
 * skipping duplicates and clears the table.
 */
package com.melnerex.desktop.data.db.shortvideo;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShortVideoCacheDao {
    @Query("SELECT * FROM `short_video_cache`")
    List<ShortVideoCache> selectAll();

    @Query("SELECT COUNT(1) FROM `short_video_cache`")
    int selectCount();

    /**
     * OnConflictStrategy.IGNORE skips rows whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertShortVideos(ShortVideoCache... shortVideoCaches);


    /**
     * deleteAll returns the number of rows removed.
     */
    @Query("DELETE FROM `short_video_cache`")
    int deleteAll();
}
