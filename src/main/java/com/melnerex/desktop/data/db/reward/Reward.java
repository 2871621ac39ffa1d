package com.melnerex.desktop.data.db.reward;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table reward: a row with the reward's id marks it as done.
 */
@Entity(tableName = "reward")
public class Reward {
    /**
     * Only the key is stored; inserting the same id again cannot make a second row.
     */
    @PrimaryKey
    @NonNull
    private String id = "";

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}
