/*
 * Declares the Room queries over table short_video: inserts, deletes, flag updates on isShow and
 * isCollection, counts, and paged reads ordered by CreatedAt. Room binds the Boolean arguments as
 * integers, so a null argument makes each equality filter false and the query matches nothing.
 */
package com.melnerex.desktop.data.db.shortvideo;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ShortVideoDao {
    /**
     * REPLACE: a video that clashes with a stored row on a unique key replaces it, flags included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertShortVideos(ShortVideo... videos);

    /**
     * Clears the collection flag on every row; no row is deleted.
     */
    @Query("UPDATE `short_video` SET `isCollection` = 0")
    int deleteAllCollection();

    /**
     * Returns how many rows with isShow set were deleted; rows with isShow 0 stay.
     */
    @Query("DELETE FROM `short_video` WHERE `isShow` = 1")
    int deleteAllShow();

    @Query("DELETE FROM `short_video` WHERE `id` = :id")
    int delete(long id);

    @Query("DELETE FROM `short_video`")
    int deleteAll();

    /**
     * Sets isShow on every row at once and returns the number of rows updated.
     */
    @Query("UPDATE `short_video` SET `isShow` = :value")
    int updateAllIsShow(Boolean value);

    @Query("UPDATE `short_video` SET `isShow` = 1 WHERE `id` = :id")
    int updateIsShow(long id);

    @Query("UPDATE `short_video` SET `isCollection` = :value WHERE `id` = :id")
    int updateIsCollection(Boolean value, long id);

    @Query("SELECT * FROM `short_video`")
    List<ShortVideo> selectAll();

    @Query("SELECT * FROM `short_video` where `isShow` = :isShow")
    List<ShortVideo> selectAll(Boolean isShow);

    @Query("SELECT count(1) FROM `short_video` where `isShow` = :isShow")
    int selectCount(Boolean isShow);

    /**
     * Pages count from 1, newest CreatedAt first.
     */
    @Query("SELECT * FROM `short_video` where `isShow` = :isShow ORDER BY `CreatedAt` DESC limit :pageSize offset :pageSize*(:page-1)")
    List<ShortVideo> selectAll(Boolean isShow, int page, int pageSize);

    @Query("SELECT count(1) FROM `short_video` where `id` = :id")
    int IsExist(long id);

    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * FROM `short_video` where `id` = :id")
    ShortVideo select(long id);

    @Query("SELECT * FROM `short_video` where `isCollection` = :isCollection")
    List<ShortVideo> selectAllCollection(Boolean isCollection);

    /**
     * The offset is pageSize*(page-1): page 3 of size 10 skips 20 rows and returns rows 21 to 30
     * by CreatedAt descending.
     */
    @Query("SELECT * FROM `short_video` where `isCollection` = :isCollection ORDER BY `CreatedAt` DESC limit :pageSize offset :pageSize*(:page-1)")
    List<ShortVideo> selectAllCollection(Boolean isCollection, int page, int pageSize);

    @Query("SELECT COUNT(1) FROM `short_video` where `isShow` = :value")
    int selectIsShowCount(Boolean value);

    @Query("SELECT COUNT(1) FROM `short_video` where `isCollection` = :value")
    int selectIsCollectionCount(Boolean value);
}
