// Stand-in for the short-video SDK's UI-side video entity (not served by any registry): the video
// entity plus the play address found for it.
package com.draralio.sdk.ui.bean;

public class MediaInfo extends com.draralio.sdk.entity.MediaInfo {
    public String videoUrl;
}
