/*
 * Holds one row of table game: a text id as primary key, plus a name and the type that selectData
 * filters on.
 */
package com.melnerex.desktop.data.db.game;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table game: one channel (id, name, type) per row.
 */
@Entity(tableName = "game")
public class Game {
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
