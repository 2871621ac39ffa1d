/*
 * Plays the first video of an ad inside a container supplied by the caller, hiding a cover view
 * while the player is shown. Each play call builds a fresh PlayerView and feeds it a PlayData
 * holding a single Play, whose URI is routed through HttpProxy. It also attaches the engine's one
 * UserCallback, which turns numeric player events into OnPlayerListener calls carrying the current
 * ad. pause, resume and the state queries do nothing or return false or 0 until play has created a
 * view. release restores the cover and empties the container only when the PlayerView reports a
 * successful release.
 */
package com.draralio.sdk.ylad.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.Play;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告视频播放引擎
 */

public class AdPlayerEngine {
    private final String TAG = "YL_AD_PLAYER";
    /**
     * 封面视图
     */
    private final View mViewStill;
    /**
     * 播放视图
     */
    private final ViewGroup mPlayerContainer;
    /**
     * 广告对象
     */
    private YLAdEntity mAdEntity;

    private PlayerView mPlayerView;
    private final Context mContext;

    /**
     * Read at each event, so a listener set after play still receives later events; while it is
     * null, events are dropped.
     */
    OnPlayerListener playerListener;

    /**
     * 视频播放类
     *
     * @param playerContainer 播放器view
     * @param viewStill       背景view
     */
    public AdPlayerEngine(ViewGroup playerContainer, View viewStill) {
        // The context and every view operation come from the container, so a null container fails
        // here; viewStill may be null and is then skipped by showPlayer and hidePlayer.
        if (playerContainer == null) throw new RuntimeException("player must have a container");
        this.mPlayerContainer = playerContainer;
        this.mViewStill = viewStill;

        mContext = mPlayerContainer.getContext();
        // Created once per engine and added to every PlayerView that play creates, so each one
        // reports against whatever mAdEntity is current when the event fires.
        mUserCallback = new UserCallback() {
            @Override
            public boolean event(int what, PlayData data, int message1) {
                // Codes 1, 3, 12, 11, 6 and 8 go to onPrepared, onPause, onResume, onTimePosition,
                // onComplete and onError; any other code is ignored, and every code returns false.
                switch (what) {
                    case 1:
                        if (playerListener != null) {
                            playerListener.onPrepared(mAdEntity, data);
                        }
                        break;
                    case 3:
                        if (playerListener != null) {
                            playerListener.onPause(mAdEntity, data);
                        }
                        break;
                    case 12:
                        if (playerListener != null) {
                            playerListener.onResume(mAdEntity, data);
                        }
                        break;
                    case 11:
                        if (playerListener != null) {
                            playerListener.onTimePosition(mAdEntity, data);
                        }
                        break;
                    case 6:
                        if (playerListener != null) {
                            playerListener.onComplete(mAdEntity, data);
                        }
                        break;
                    case 8:
                        if (playerListener != null) {
                            playerListener.onError(mAdEntity, data);
                        }
                        break;
                }
                return false;
            }
        };
    }

    //接口回调
    public void setOnPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Returns 0 both when there is no player and when the player is not playing, so a paused ad
     * reads as position 0 rather than its last position.
     */
    public long getCurrentPosition() {
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            if (mPlayerView.getPlayer().isPlaying()) {
                return mPlayerView.getPlayer().getCurrentPosition();
            }else{
                return 0L;
            }

        } else {
            return 0L;
        }
    }

    /**
     * 开始并准备播放
     *
     * @param entity      广告对象
     * @param layoutParam 播放器视图的LayoutParams  只在添加的时候生效
     */
    public AdPlayerEngine play(YLAdEntity entity, boolean mute, ViewGroup.LayoutParams layoutParam) {
        // Only the first material is checked and played. An empty material list is ignored.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty() || TextUtils.isEmpty(entity.getMaterials().get(0).getVideoUrl())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }

        // Stored before the new view is built, so callbacks from the new player carry this ad.
        this.mAdEntity = entity;
        // Hides the cover before the new view is added. A repeated play call first releases and
        // removes the previous PlayerView.
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        showPlayer();
        //---- 播放器展示
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        //隐藏播放控制按钮
        mPlayerView.setControllerStyle(5);
        // A null layoutParam adds the view with the container's default parameters.
        if (layoutParam != null) {
            mPlayerContainer.addView(mPlayerView, layoutParam);
        } else {
            mPlayerContainer.addView(mPlayerView);
        }
        //---- 播放流程

        data = new PlayData(entity.getPid());
        data.setMute(mute);
        List<Play> playList = new ArrayList<>();
        Play play = new Play();
        String uri = entity.getMaterials().get(0).getVideoUrl();
        // The raw material URL is not played directly; the play URI is whatever the HttpProxy
        // singleton returns for it.
        play.setUri(HttpProxy.getInstance().get(uri));
        playList.add(play);
        data.setPlayList(playList);
        data.setAllowMobilePlay(true);
        mPlayerView.playDirect(data);
        return this;
    }

    /**
     * Overload that adds the view with the container's default layout parameters and does not
     * return the engine.
     */
    public void play(YLAdEntity entity, boolean mute) {
        play(entity, mute, null);
    }

    public void pause() {
        if (mPlayerView != null)
            mPlayerView.pause();
    }

    public void resume() {
        if (mPlayerView != null)
            mPlayerView.resume();
    }

    /**
     * False if play has not yet succeeded, because mPlayerView is still null.
     */
    public boolean isComplete() {
        return mPlayerView != null && mPlayerView.isComplete();
    }

    public PlayData data;

    public boolean isMediaPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    public void release() {
        // If play never ran or the release fails, the cover and container are left as they are.
        if (mPlayerView == null || !mPlayerView.release()) return;
        hidePlayer();
    }

    private void showPlayer() {
        //隐藏封面
        if (mViewStill != null) mViewStill.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * play hide
     */
    private void hidePlayer() {
        if (mViewStill != null) mViewStill.setVisibility(View.VISIBLE);
        // removeAllViews removes every child of the container, not only the PlayerView.
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    private UserCallback mUserCallback;
}
