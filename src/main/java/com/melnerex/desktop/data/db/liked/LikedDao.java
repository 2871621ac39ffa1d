/*
 * Declares access to the like table: mark an id as liked, unmark it, and test whether it is
 * marked.
 */
package com.melnerex.desktop.data.db.liked;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface LikedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Liked liked);

    @Query("DELETE FROM `like` WHERE `likeId` = :likeId")
    void delete(String likeId);

    /**
     * A count of 0 maps to false, and any other count maps to true.
     */
    @Query("SELECT COUNT(*) FROM `like` WHERE `likeId` = :likeId")
    boolean hasRecord(String likeId);
}
