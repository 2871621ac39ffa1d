// Stand-in for the short-video SDK's play request (not served by any registry).
package com.draralio.sdk.player.entity;

import com.draralio.sdk.entity.Play;

import java.util.List;

public class PlayData {
    private final String id;
    private boolean mute;
    private boolean allowMobilePlay;
    private List<Play> playList;
    private long duration;
    private long currentPos;

    public PlayData(String id) {
        this.id = id;
    }

    public void setMute(boolean mute) { this.mute = mute; }
    public void setAllowMobilePlay(boolean allow) { this.allowMobilePlay = allow; }
    public void setPlayList(List<Play> playList) { this.playList = playList; }
    public long getDuration() { return duration; }
    public long getCurrentPos() { return currentPos; }
}
