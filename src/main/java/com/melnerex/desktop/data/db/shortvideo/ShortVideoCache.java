/*
 * Room entity for the short_video_cache table. It holds the same video fields as ShortVideo
 * without the flags or insertion time, and adds a sort position, a page number and a type id.
 * ShortVideoCacheDao_Impl writes rows with INSERT OR IGNORE keyed on Id and reads them back by
 * column name through these setters.
 */
package com.melnerex.desktop.data.db.shortvideo;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "short_video_cache")
public class ShortVideoCache {
    /**
     * Because inserts ignore conflicts, a second row with an Id already present is dropped and the
     * stored row is kept.
     */
    @PrimaryKey
    @NonNull
    private Long Id = 0L;

    /**
     * 视频标题
     */
    @NonNull
    private String Title = "";

    /**
     * 图片地址
     */
    @NonNull
    private String CoverImg = "";

    /**
     * 播放地址
     */
    @NonNull
    private String Url = "";

    private int Height = 0;

    private int Width = 0;

    /**
     * 码率
     */
    private int BitRate = 0;

    private int Duration = 0;

    /**
     * Capacity may be null. The DAO binds NULL for it and maps a NULL column back to null.
     */
    private Float Capacity = 0.0f;

    /**
     * 排序
     */
    private int Sort = 0;

    /**
     * 第几页
     */
    private int Page = 0;

    /**
     * TypeId defaults to 0 when a caller leaves it unset.
     */
    private int TypeId = 0;

    @NotNull
    public Long getId() {
        return Id;
    }

    /**
     * No null check happens here, even though the key column is marked non-null.
     */
    public void setId(@NotNull Long id) {
        Id = id;
    }

    @NotNull
    public String getTitle() {
        return Title;
    }

    public void setTitle(@NotNull String title) {
        Title = title;
    }

    @NotNull
    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(@NotNull String coverImg) {
        CoverImg = coverImg;
    }

    @NotNull
    public String getUrl() {
        return Url;
    }

    public void setUrl(@NotNull String url) {
        Url = url;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getBitRate() {
        return BitRate;
    }

    public void setBitRate(int bitRate) {
        BitRate = bitRate;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public Float getCapacity() {
        return Capacity;
    }

    public void setCapacity(Float capacity) {
        Capacity = capacity;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }
}
