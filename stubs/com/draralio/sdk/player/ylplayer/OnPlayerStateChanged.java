// Stand-in for the short-video SDK's player state listener (not served by any registry).
package com.draralio.sdk.player.ylplayer;

public interface OnPlayerStateChanged {
    void onStateChanged(PlayerState oldState, PlayerState state);
}
