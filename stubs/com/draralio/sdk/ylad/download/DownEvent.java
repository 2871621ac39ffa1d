// Stand-in for the short-video SDK's download progress event (not served by any registry).
package com.draralio.sdk.ylad.download;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public class DownEvent {
    private final YLAdEntity entity;

    public DownEvent(YLAdEntity entity) {
        this.entity = entity;
    }

    public YLAdEntity getEntity() {
        return entity;
    }
}
