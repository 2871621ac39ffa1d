// Stand-in for the short-video SDK's video entity (not served by any registry).
package com.draralio.sdk.entity;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private String video_id;
    private String title;
    private String image;
    private long duration;
    private long like_num;
    private MediaAlbumInfo album_info;
    private Provider provider;
    private transient Object extraEntity;

    public String getVideo_id() { return video_id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public long getDuration() { return duration; }
    public long getLike_num() { return like_num; }
    public MediaAlbumInfo getAlbumInfo() { return album_info; }
    public Provider getProvider() { return provider; }
    public Object getExtraEntity() { return extraEntity; }

    /** Attaches an ad entity to this video. */
    public void setCoolEntity(Object entity) { this.extraEntity = entity; }

    public static class Provider implements Serializable {
        private String name;
        private String avatar;

        public String getName() { return name; }
        public String getAvatar() { return avatar; }
    }
}
