// Stand-in for the short-video SDK's player styles (not served by any registry).
package com.draralio.sdk.player.ylplayer;

public enum PlayerStyle {
    STYLE_UGC
}
