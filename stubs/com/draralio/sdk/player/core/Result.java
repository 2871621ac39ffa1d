// Stand-in for the short-video SDK's play address callback (not served by any registry).
package com.draralio.sdk.player.core;

import com.draralio.sdk.entity.PlayUrlList;

public interface Result {
    void call(PlayUrlList playUrlList);
}
