package com.melnerex.desktop.data.db.advert;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table advert: how many times an ad (by name) has been counted as shown.
 */
@Entity(tableName = "advert")
public class Advert {
    /**
     * 0 means not stored yet; the insert binds 0 as NULL, so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Nothing here makes adName unique; rows are told apart only by id.
     */
    @ColumnInfo(name = "adName")
    private String adName;

    @ColumnInfo(name = "adTimes")
    private int adTimes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdTimes() {
        return adTimes;
    }

    public void setAdTimes(int adTimes) {
        this.adTimes = adTimes;
    }
}
