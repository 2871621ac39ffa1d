/*
 * Holds one read article as a row in table art; ArtDao writes it whole and later deletes rows by
 * comparing timecode.
 */
package com.melnerex.desktop.data.db.art;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table art: an article read, keyed by its id as text; timecode is the read time
 * in seconds.
 */
@Entity(tableName = "art")
public class Art {
    @PrimaryKey
    @NonNull
    private String code = "";

    private String title;

    private String icon;

    private String readcount;

    /**
     * A boxed Long, so a missing time is stored as NULL; such rows never satisfy the less-than
     * test in clearCache and stay.
     */
    private Long timecode;

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public Long getTimecode() {
        return timecode;
    }

    public void setTimecode(Long timecode) {
        this.timecode = timecode;
    }
}
