/*
 * Wraps a single PlayerView inside a caller-supplied container so a screen can play one short
 * video at a time. Each play() first tears down the previous player through release(). It then
 * builds a fresh PlayerView, reapplies the stored mobile listener, adds the callback, attaches the
 * view to the container and starts playback. The MediaInfo is kept for replay(). pause, resume,
 * isPlaying and setNeedPlay delegate to the current view and do nothing, or return false, before
 * the first play().
 */
package com.draralio.sdk.ui.littlevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;

/**
 * 视频播放的 Model，视频播放控制器与 UI 分离，
 * 无论是在 Activity 还是在 Fragment 中，都可以
 * 直接使用 PlayerModel 进行视频播放
 */

public class PlayerModel {

    private final ViewGroup mPlayerContainer;
    private final ViewGroup mViewStub;
    private final Context mContext;
    private MediaInfo mLastMediaInfo;
    private PlayerView mPlayerView;
    /**
     * Kept so that a listener set before play() is still applied to each newly created PlayerView.
     */
    PlayerView.OnMobileListener  onMobileListener;

    /**
     * Throws RuntimeException when playerContainer is null. The Context used to build every new
     * player is taken from the container.
     */
    public PlayerModel(ViewGroup playerContainer, ViewGroup viewStub) {
        if (playerContainer == null) {throw new RuntimeException("player must have a container");}
        this.mPlayerContainer = playerContainer;
        mViewStub = viewStub;
        mContext = mPlayerContainer.getContext();
    }

    public MediaInfo getLastMediaInfo() {
        return mLastMediaInfo;
    }

    public void setOnMobileListener(PlayerView.OnMobileListener onMobileListener) {
        this.onMobileListener = onMobileListener;
        if (mPlayerView != null) {
            mPlayerView.setOnMobileListener(onMobileListener);
        }
    }

    /**
     * Returns an empty string and leaves the current player untouched when info is null. Otherwise
     * it returns whatever playShortVideo returns for the new player.
     */
    public String play(MediaInfo info, UserCallback userCallback) {
        if (info == null) {return "";}
        // Releasing first means the container holds at most one player, because release() empties
        // it before the new view is added.
        release();
        mLastMediaInfo = info;
        mPlayerView = new PlayerView(mContext);
        if(onMobileListener != null){
            mPlayerView.setOnMobileListener(onMobileListener);
        }
        mPlayerView.addUserCallback(userCallback);
        mPlayerView.setControllerStyle(1);
        mPlayerContainer.addView(mPlayerView);
        return mPlayerView.playShortVideo(mLastMediaInfo, true, false);
    }

    public void pause() {
        if (mPlayerView != null) {
            FSLogcat.e("LittleVideoFragment", "pause player2");
            mPlayerView.setNeedPlay(false);
            mPlayerView.pause();
        }
    }

    /**
     * Returns true only when a player exists and its controller is not in state 8. The state check
     * is skipped when the controller is null, so resume() is still called.
     */
    public boolean resume() {
        if (mPlayerView != null) {
            // state 8: playback completed, nothing to resume
            if (mPlayerView.getPlayerController() != null &&
                    mPlayerView.getPlayerController().getCurrentState() == 8) {
                return false;
            }
            mPlayerView.resume();
            return true;
        }
        return false;
    }

    public void release() {
        // The stub view is made visible on every release, even when no player exists yet, and the
        // container is emptied afterwards.
        mViewStub.setVisibility(View.VISIBLE);
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        mPlayerContainer.removeAllViews();
    }

    public boolean isPlaying() {
        if (mPlayerView == null) {return false;}
        return mPlayerView.isPlaying();
    }

    public void replay() {
        mPlayerView.playShortVideo(mLastMediaInfo, true, true);
    }

    public PlayerView getPlayerView() { return mPlayerView;}


    /**
     *  设置当前界面是否需要自动播放， true：需要
     */
    public void setNeedPlay(boolean need) {
        if (mPlayerView != null) {
            mPlayerView.setNeedPlay(need);
        }
    }

}
