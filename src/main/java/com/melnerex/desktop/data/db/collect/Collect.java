/*
 * Holds one collected item as a row in table collect, with every property stored as text except
 * the numeric timecode. CollectDao_Impl binds and reads all sixteen properties by column name.
 */
package com.melnerex.desktop.data.db.collect;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for table collect: a collected article or video, keyed by its id as text; timecode
 * is the time of collecting in seconds.
 */
@Entity(tableName = "collect")
public class Collect {
    @PrimaryKey
    @NonNull
    private String code = "";

    private String title;

    private String detailurl;

    /**
     * NOCASE makes SQLite compare icon values without regard to ASCII letter case, so "A.png" and
     * "a.png" count as equal in comparisons on this column.
     */
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    private String icon;

    private String coverImg;

    private String price;

    private String shareurl;

    /**
     * The column is named desc, an SQL keyword, so every query that names it has to back-quote it.
     */
    private String desc;

    private String status;

    private String readcount;

    /**
     * A primitive long, so it is never null: an unset Collect stores 0, which sorts after any
     * positive time in queryCollect's newest-first order.
     */
    private long timecode;

    private String platforms;

    private String publishTimeStr;

    private String authorName;

    private String authorHeaderImgUrl;

    private String durationStr;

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

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public long getTimecode() {
        return timecode;
    }

    public void setTimecode(long timecode) {
        this.timecode = timecode;
    }

    public String getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorHeaderImgUrl() {
        return authorHeaderImgUrl;
    }

    public void setAuthorHeaderImgUrl(String authorHeaderImgUrl) {
        this.authorHeaderImgUrl = authorHeaderImgUrl;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }
}
