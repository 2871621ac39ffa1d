// Stand-in for the short-video SDK's floating video view (not served by any registry): no decoder;
// it keeps the data source and walks the player states it is told to, telling the state listener.
package com.draralio.sdk.player.ylplayer;

import android.content.Context;
import android.widget.FrameLayout;

public class YLPlayerView extends FrameLayout {
    private PlayerState state = PlayerState.RESET;
    private OnPlayerStateChanged stateChanged;
    private String dataSource;

    public YLPlayerView(Context context) {
        super(context);
    }

    public void setPlayerCallback(OnSimplePlayerCallBack callBack) {
    }

    public void setOnPlayerStateChanged(OnPlayerStateChanged listener) {
        this.stateChanged = listener;
    }

    public void setStyle(PlayerStyle style) {
    }

    private void moveTo(PlayerState next) {
        PlayerState old = state;
        state = next;
        if (stateChanged != null) stateChanged.onStateChanged(old, next);
    }

    public PlayerState getState() {
        return state;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void setDataSource(String url) {
        dataSource = url;
    }

    public void setLooping(boolean looping) {
    }

    public void setVolume(float left, float right) {
    }

    public void prepareAndPlay() {
        if (dataSource != null) moveTo(PlayerState.PREPARING);
    }

    public void start() {
        if (state == PlayerState.PAUSE) moveTo(PlayerState.RESUME);
    }

    public void pause() {
        if (state.value > PlayerState.PREPARING.value && state.value < PlayerState.COMPLETE.value) moveTo(PlayerState.PAUSE);
    }

    public void stop() {
        if (state != PlayerState.RESET) moveTo(PlayerState.COMPLETE);
    }

    public void reset() {
        dataSource = null;
        moveTo(PlayerState.RESET);
    }
}
