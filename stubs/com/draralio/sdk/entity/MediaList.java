// Stand-in for the short-video SDK's video list answer (not served by any registry).
package com.draralio.sdk.entity;

import java.util.List;

public class MediaList {
    private List<MediaInfo> data;

    public List<MediaInfo> getData() { return data; }
}
