/*
 * Plays the video of an ad inside a caller-supplied container and relays player events to an
 * OnPlayerListener. The constructor builds one UserCallback that maps numeric player events to
 * listener methods and passes along the ad from the latest valid play(). Each play() swaps in a
 * fresh PlayerView, hides the optional still view and starts the first material's video. pause(),
 * resume() and the query methods act on that current view. release() hides the player and restores
 * the still view only when the PlayerView reports a successful release.
 */
package com.draralio.sdk.ui.ad.ylad.engine.player;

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
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

public class AdPlayerEngine {
    private final String TAG = AdPlayerEngine.class.getSimpleName();
    /**
     * Set only by a play() call that passes validation; the event callback and isPlaying read it.
     */
    private AdEntity mAdEntity;//ad
    private PlayerView mPlayerView;
    private final ViewGroup mPlayerContainer;
    private final View mViewStill;
    private final Context mContext;
    /**
     * Rebuilt by every valid play(); holds the ad position, mute flag and single-item play list
     * last sent to the player.
     */
    public PlayData data;
    /**
     * May stay null; every callback branch checks it, so events that arrive before
     * setOnPlayerListener are dropped.
     */
    OnPlayerListener playerListener;
    private UserCallback mUserCallback;

    public AdPlayerEngine(ViewGroup viewGroup, View viewStill) {
        // The container is required because every view operation goes through it; viewStill may be
        // null, and showPlayer and hidePlayer then skip it.
        if (viewGroup == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = viewGroup;
        mViewStill = viewStill;
        mContext = mPlayerContainer.getContext();
        // One callback object is shared by every PlayerView this engine creates, and it reads
        // mAdEntity and playerListener when an event arrives. Codes 1, 3, 12, 6, 8 and 11 map to
        // onPrepared, onPause, onResume, onComplete, onError and onTimePosition. Any other code is
        // ignored, and false is always returned.
        mUserCallback = new UserCallback() {
            @Override
            public boolean event(int event, PlayData playData, int reserved) {
                // 播放器事件码转发给广告回调
                switch (event) {
                    case 1:
                        if (playerListener != null) {
                            playerListener.onPrepared(mAdEntity, playData);
                        }
                        break;
                    case 3:
                        if (playerListener != null) {
                            playerListener.onPause(mAdEntity, playData);
                        }
                        break;
                    case 12:
                        if (playerListener != null) {
                            playerListener.onResume(mAdEntity, playData);
                        }
                        break;
                    case 6:
                        if (playerListener != null) {
                            playerListener.onComplete(mAdEntity, playData);
                        }
                        break;
                    case 8:
                        if (playerListener != null) {
                            playerListener.onError(mAdEntity, playData);
                        }
                        break;
                    case 11: {
                        if (playerListener != null)
                            playerListener.onTimePosition(mAdEntity, playData);
                        break;
                    }
                    default:
                }
                return false;
            }
        };
    }


    /**
     * 设置回调
     */
    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.playerListener = onPlayerListener;
    }

    /**
     * 获取当前播放位置
     */
    public long getCurrentPosition() {
        // Reports 0 whenever the player is not actively playing, so a paused ad yields 0 rather
        // than its paused position.
        if (mPlayerView != null && mPlayerView.getPlayer() != null && mPlayerView.getPlayer().isPlaying()) {
            return mPlayerView.getPlayer().getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 播放并自定义container的LayoutParams
     *
     * @param ad     广告实例 不可为空
     * @param isMute 是否静音
     * @param params container的默认layoutParams，例如传入FrameLayout.LayoutParams就会以FrameLayout.LayoutParams的形式被添加到container中去
     */
    public AdPlayerEngine play(AdEntity ad, boolean isMute, ViewGroup.LayoutParams params) {
        // Only the first material is checked and played. An empty materials list is
        // ignored.
        if (ad == null
                || ad.getMaterials() == null
                || ad.getMaterials().isEmpty()
                || TextUtils.isEmpty(ad.getMaterials().get(0).getVideo())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }

        // A new PlayerView is added to the container on every call; a previous one is released
        // and removed first.
        this.mAdEntity = ad;
        // The still view is hidden and the container shown before the new PlayerView is attached.
        showPlayer();

        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        mPlayerView = new PlayerView(mContext);
        // The callback is attached before playDirect so that events from the start of playback
        // reach the listener.
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);//广告控制样式
        if (params != null) {
            mPlayerContainer.addView(mPlayerView, params);
        } else {
            mPlayerContainer.addView(mPlayerView);
        }
        data = new PlayData(ad.getAdPos());//记录广告位
        data.setMute(isMute);
        List<Play> playList = new ArrayList<>();
        Play play = new Play();
        String videoUrl = ad.getMaterials().get(0).getVideo();
        // The video URL is passed through HttpProxy, and the returned value becomes the play
        // item's URI.
        play.setUri(HttpProxy.getInstance().get(videoUrl));
        playList.add(play);
        data.setPlayList(playList);
        data.setAllowMobilePlay(true);
        mPlayerView.playDirect(data);//开始播放.
        return this;
    }

    /**
     * A null params value means the PlayerView is added with the container's default layout
     * params.
     */
    public void play(AdEntity adEntity, boolean isMute) {
        play(adEntity, isMute, null);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mPlayerView != null) mPlayerView.pause();
    }

    /**
     * 播放被暂停之后调用
     */
    public void resume() {
        if (mPlayerView != null) mPlayerView.resume();
    }

    /**
     * 主要用于check，并不保证准确
     */
    public boolean isComplete() {
        // False if play() has never run with a valid ad.
        return mPlayerView != null && mPlayerView.isComplete();
    }

    /**
     * 停止播放,释放资源
     */
    public void release() {
        // The container is cleared and hidden, and the still view restored, only when
        // PlayerView.release() returns true; mPlayerView itself stays assigned.
        if (mPlayerView != null && mPlayerView.release()) {
            hidePlayer();
        }
    }


    private void showPlayer() {
        if (mViewStill != null) mViewStill.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);
    }

    private void hidePlayer() {
        if (mViewStill != null) mViewStill.setVisibility(View.VISIBLE);
        // Removing all children also detaches the PlayerView, so the container is left empty.
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }


    /**
     * Compares by reference, so an equal but distinct AdEntity gives false. It checks only that
     * the PlayerView has children, not that media is running; isMediaPlaying covers that.
     */
    public boolean isPlaying(AdEntity adItem) {
        return mAdEntity != null
                && mAdEntity == adItem
                && mPlayerView != null
                && mPlayerView.getChildCount() > 0;
    }

    public boolean isMediaPlaying() {
        // False before the first valid play().
        return mPlayerView != null && mPlayerView.isPlaying();
    }
}
