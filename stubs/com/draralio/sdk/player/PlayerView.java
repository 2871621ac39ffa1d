// Stand-in for the short-video SDK's video player view (not served by any registry): no decoder, so
// nothing plays; it keeps the play request and reports no progress.
package com.draralio.sdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.entity.PlayData;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends FrameLayout {
    public interface OnMobileListener {
        void onMobile();
    }

    /** The player core behind the view. */
    public static class Player {
        public boolean isPlaying() {
            return false;
        }

        public long getCurrentPosition() {
            return 0;
        }
    }

    /** The controller bar; state 8 means playback completed. */
    public static class PlayerController {
        public int getCurrentState() {
            return 0;
        }
    }

    private final List<UserCallback> callbacks = new ArrayList<>();
    private OnMobileListener onMobileListener;
    private PlayData playData;

    public PlayerView(Context context) {
        super(context);
    }

    public void setOnMobileListener(OnMobileListener listener) {
        this.onMobileListener = listener;
    }

    public void addUserCallback(UserCallback callback) {
        if (callback != null) callbacks.add(callback);
    }

    public void setControllerStyle(int style) {
    }

    public String playShortVideo(MediaInfo media, boolean loop, boolean replay) {
        return media.getVideo_id();
    }

    public void playDirect(PlayData data) {
        this.playData = data;
    }

    public void setNeedPlay(boolean need) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean release() {
        playData = null;
        return true;
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isComplete() {
        return false;
    }

    public Player getPlayer() {
        return null;
    }

    public PlayerController getPlayerController() {
        return null;
    }
}
