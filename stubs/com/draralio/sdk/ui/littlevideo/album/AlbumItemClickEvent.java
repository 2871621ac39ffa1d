// Stand-in for the short-video SDK's album item event (not served by any registry).
package com.draralio.sdk.ui.littlevideo.album;

import com.draralio.sdk.entity.MediaInfo;

public class AlbumItemClickEvent {
    private final MediaInfo mediaInfo;

    public AlbumItemClickEvent(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
