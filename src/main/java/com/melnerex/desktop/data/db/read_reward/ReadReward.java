/*
 * Room entity for the readreward table, where each row pairs a name with an integer count under a
 * long key that SQLite assigns.
 */
package com.melnerex.desktop.data.db.read_reward;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "readreward")
public class ReadReward {
    /**
     * With autoGenerate, an id of 0 counts as unset. ReadRewardDao_Impl turns it into NULL so that
     * SQLite picks a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;


    @ColumnInfo(name = "rrName")
    private String rrName;

    @ColumnInfo(name = "rrTimes")
    private int rrTimes;


    public String getRrName() {
        return rrName;
    }

    public void setRrName(String rrName) {
        this.rrName = rrName;
    }

    public int getRrTimes() {
        return rrTimes;
    }

    public void setRrTimes(int rrTimes) {
        this.rrTimes = rrTimes;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
