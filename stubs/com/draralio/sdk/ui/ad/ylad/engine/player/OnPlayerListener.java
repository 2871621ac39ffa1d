// Stand-in for the short-video SDK's ad player listener, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.ylad.engine.player;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface OnPlayerListener {
    void onPrepared(AdEntity ad, PlayData data);

    void onPause(AdEntity ad, PlayData data);

    void onResume(AdEntity ad, PlayData data);

    void onTimePosition(AdEntity ad, PlayData data);

    void onComplete(AdEntity ad, PlayData data);

    void onError(AdEntity ad, PlayData data);
}
