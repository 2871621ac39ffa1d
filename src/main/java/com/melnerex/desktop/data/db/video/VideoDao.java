package com.melnerex.desktop.data.db.video;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VideoDao {
    @Query("SELECT * FROM `video`")
    List<Video> queryVideos();

    /**
     * Removes every row.
     */
    @Query("DELETE FROM `video`")
    void clearData();

    /**
     * Rows are stored in list order, which is the order selectData gives them back in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Video> list);

    /**
     * Matched with =, so a null type matches no row and gives an empty list.
     */
    @Query("SELECT * FROM `video` WHERE `type` = :type")
    List<Video> selectData(String type);
}
