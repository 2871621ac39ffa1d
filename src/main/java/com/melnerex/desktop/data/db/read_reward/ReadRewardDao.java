/*
 * Room DAO contract for the readreward table: it reads the stored count for a name and inserts
 * rows that replace any row clashing on key.
 */
package com.melnerex.desktop.data.db.read_reward;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ReadRewardDao {
    @Query("SELECT rrTimes FROM readreward WHERE rrName=:name")
    int getTimes(String name);

    /**
     * A clash is only on the id key, because rrName carries no uniqueness here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReadReward... rewards);
}
