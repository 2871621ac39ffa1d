// Stand-in for the short-video SDK's player event callback (not served by any registry).
package com.draralio.sdk.player;

import com.draralio.sdk.player.entity.PlayData;

public interface UserCallback {
    boolean event(int what, PlayData data, int message1);
}
