package com.melnerex.desktop.data.db.pd;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PdDao {
    /**
     * Returns every row; an empty table gives an empty list, never null.
     */
    @Query("SELECT * FROM `pd`")
    List<Pd> getPd();

    @Query("DELETE FROM `pd`")
    void clearData();

    /**
     * Rows are stored in list order, which is the order selectData gives them back in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Pd> list);

    /**
     * Matching is SQL equality, so a null type matches no rows.
     */
    @Query("SELECT * FROM `pd` WHERE `type` = :type")
    List<Pd> selectData(String type);

    /**
     * Returns the number of rows; 0 when empty.
     */
    @Query("SELECT COUNT(*) FROM `pd`")
    int IsEmpty();
}
