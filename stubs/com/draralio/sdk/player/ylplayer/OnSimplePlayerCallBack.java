// Stand-in for the short-video SDK's player info callback (not served by any registry).
package com.draralio.sdk.player.ylplayer;

public class OnSimplePlayerCallBack {
    public void onInfo(int what, int extra) {
    }
}
