package com.melnerex.desktop.data.db.shortvideo;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "short_video")
public class ShortVideo {
    /**
     * Id is the primary key with no auto-generation. Two objects left at the default 0L share key
     * 0.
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
     * Capacity is a boxed Float, so unlike the int fields it can hold null through setCapacity.
     */
    private Float Capacity = 0.0f;

    /**
     * 是否显示
     */
    private Boolean IsShow = false;

    /**
     * IsCollection is a boxed Boolean defaulting to false. A setter can still store null.
     */
    private Boolean IsCollection = false;

    /**
     * 插入时间
     */
    private Long CreatedAt = System.currentTimeMillis();

    @NotNull
    public Long getId() {
        return Id;
    }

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

    public Boolean getIsShow() {
        return IsShow;
    }

    /**
     * This setter accepts null because IsShow is boxed, so getIsShow may return null.
     */
    public void setIsShow(Boolean show) {
        IsShow = show;
    }

    public Boolean getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(Boolean collection) {
        IsCollection = collection;
    }

    public Long getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(Long createdAt) {
        CreatedAt = createdAt;
    }
}
