/*
 * Room DAO contract for the reward table: it marks ids as done by inserting them and reports
 * whether an id exists.
 */
package com.melnerex.desktop.data.db.reward;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface RewardDao {
    /**
     * The count is turned into a boolean, so any count above 0 reads as true.
     */
    @Query("SELECT COUNT(*) count from reward where id=:id")
    boolean isRewardDone(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void setRewardDone(Reward... reward);
}
