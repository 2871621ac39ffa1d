/*
 * Room reads video rows into this bean through its setters and writes them from its getters; name
 * and type start null and are stored as NULL when left unset.
 */
package com.melnerex.desktop.data.db.video;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table video: one channel (id, name, type) per row.
 */
@Entity(tableName = "video")
public class Video {
    @PrimaryKey
    @NonNull
    private String id = "";

    private String name;

    private String type;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
