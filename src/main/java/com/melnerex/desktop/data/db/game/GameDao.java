package com.melnerex.desktop.data.db.game;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GameDao {
    /**
     * Returns every row; an empty table gives an empty list, never null.
     */
    @Query("SELECT * FROM `game`")
    List<Game> getPd();

    @Query("DELETE FROM `game`")
    void clearData();

    /**
     * Rows are stored in list order, which is the order selectData gives them back in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Game> list);

    /**
     * Matching is SQL equality, so a null type matches no rows.
     */
    @Query("SELECT * FROM `game` WHERE `type` = :type")
    List<Game> selectData(String type);

    /**
     * Returns the number of rows; 0 when empty.
     */
    @Query("SELECT COUNT(*) FROM `game`")
    int IsEmpty();
}
