/*
 * Declares access to the art table: replace-on-insert by code, deletion of rows older than a
 * cutoff, and a list of every stored code.
 */
package com.melnerex.desktop.data.db.art;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ArtDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArts(Art art);

    /**
     * Removes the articles read before the given time (seconds).
     */
    @Query("DELETE FROM `art` WHERE `timecode` < :time")
    void clearCache(long time);

    @Query("SELECT `code` FROM `art`")
    List<String> selectArtIds();
}
