// Stand-in for the short-video SDK's ad player listener (not served by any registry).
package com.draralio.sdk.ylad.player;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public interface OnPlayerListener {
    void onPrepared(YLAdEntity ad, PlayData data);

    void onPause(YLAdEntity ad, PlayData data);

    void onResume(YLAdEntity ad, PlayData data);

    void onTimePosition(YLAdEntity ad, PlayData data);

    void onComplete(YLAdEntity ad, PlayData data);

    void onError(YLAdEntity ad, PlayData data);
}
