package com.melnerex.desktop.data.db.advert;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AdvertDao {
    /**
     * Removes every count.
     */
    @Query("DELETE FROM `advert`")
    void clearData();

    /**
     * Adds times to the named ad's count; returns the number of rows changed (0 when the name has no row yet).
     */
    @Query("UPDATE `advert` SET `adTimes` = `adTimes` + :times WHERE `adName` = :name")
    int addShowingTimes(String name, int times);

    /**
     * An id of 0 adds a new row; an existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Advert advert);

    /**
     * Returns 0 when the name has no row.
     */
    @Query("SELECT `adTimes` FROM `advert` WHERE `adName` = :name")
    int getShowingTimes(String name);
}
