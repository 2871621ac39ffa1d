package com.melnerex.desktop.data.db.liked;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table like (an SQL keyword, so always back-quoted): one row per liked id.
 */
@Entity(tableName = "like")
public class Liked {
    /**
     * Only the key is stored, so an id either has a row or does not.
     */
    @PrimaryKey
    @NonNull
    private String likeId = "";

    @NonNull
    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(@NonNull String likeId) {
        this.likeId = likeId;
    }
}
