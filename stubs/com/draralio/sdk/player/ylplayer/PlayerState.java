// Stand-in for the short-video SDK's player states (not served by any registry).
package com.draralio.sdk.player.ylplayer;

public enum PlayerState {
    RESET(0), PREPARING(1), START(2), PAUSE(3), RESUME(4), COMPLETE(5), ERROR(6);

    public final int value;

    PlayerState(int value) {
        this.value = value;
    }
}
