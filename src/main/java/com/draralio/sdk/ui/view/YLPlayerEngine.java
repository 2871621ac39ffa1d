/*
 * Shares one player view per container and tag among list items, moving it over the item being
 * played instead of giving each item its own player. The view is found again by its string tag,
 * and the engine is stored on it under a second tag key, so lookups return the same engine. play
 * binds an item's anchor and cover, resolves its URL asynchronously and keeps the player over the
 * anchor through translationY on each scroll. The player is shown and the cover hidden on the
 * first rendered frame, and this is reversed on stop. The check* methods act only when given the
 * current item, compared by reference.
 */
package com.draralio.sdk.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.IdRes;

import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.Result;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.OnSimplePlayerCallBack;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.bean.MediaInfo;

/**
 * 播放器引擎
 * 封装播放器操作
 */
public class YLPlayerEngine {

    private final String TAG = "YL_PLAYER";
    /**
     * Screen y of the player without any translation, measured once after its first layout;
     * checkMove offsets from it.
     */
    private int playerY;
    private YLPlayerView mPlayerView;
    private MediaInfo info;
    private View cover;
    private View anchorView;
    private String playerTag;

    /**
     * A new engine always adds a new player view to the parent; the static lookups reuse an
     * existing one when the tag is found.
     */
    public YLPlayerEngine(ViewGroup parent, String playerTag) {
        if (parent == null) {
            throw new RuntimeException("player must have a container");
        }
        this.playerTag = playerTag;
        initView(parent);
    }

    /**
     * Both activity variants search the window's decor view, so there is one player per window for
     * each tag.
     */
    public static YLPlayerEngine getEngineByActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        return getEngineByContainer(decorView, "engine_player");
    }

    public static YLPlayerEngine getEngineByActivity(Activity activity, String playerTag) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        return getEngineByContainer(decorView, playerTag);
    }


    public static YLPlayerEngine getEngineByContainer(ViewGroup viewGroup) {
        return getEngineByContainer(viewGroup, "engine_player");
    }


    /**
     * Returns the engine stored on a player view carrying this tag, or creates one, which attaches
     * a new player view.
     */
    public static YLPlayerEngine getEngineByContainer(ViewGroup viewGroup, String playerTag) {
        YLPlayerView playerView = viewGroup.findViewWithTag(playerTag);
        if (playerView == null) {
            return new YLPlayerEngine(viewGroup, playerTag);
        } else {
            return (YLPlayerEngine) playerView.getTag(R.id.yl_engine_player);
        }
    }

    private void initView(ViewGroup parent) {
        mPlayerView = new YLPlayerView(parent.getContext());
        mPlayerView.setTag(playerTag);
        mPlayerView.setTag(R.id.yl_engine_player, this);
        // The player spans the parent's width, and its height wraps its content.
        parent.addView(mPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any scroll in the window repositions the player over the current anchor; nothing moves
        // once checkStop has cleared the anchor.
        mPlayerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (anchorView != null)
                    checkMove(anchorView, mPlayerView);
            }
        });
        // Posted so the position is read after layout. Subtracting translationY gives the
        // untranslated y: a screen y of 300 with a translation of 120 gives playerY 180.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mPlayerView.getLocationOnScreen(location);
                // 计算第一次父布局的y
                playerY = (int) (location[1] - mPlayerView.getTranslationY());
            }
        });
        mPlayerView.setPlayerCallback(new OnSimplePlayerCallBack() {
            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);
                // 3: 开始渲染首帧
                if (what == 3) {
                    showPlayer();
                }
            }
        });

        // Dropping the cover on RESET means neither play nor showPlayer/hidePlayer will change
        // that view again.
        mPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(PlayerState oldState, PlayerState state) {
                if (state == PlayerState.RESET) {
                    cover = null;
                }
            }
        });
        mPlayerView.setStyle(PlayerStyle.STYLE_UGC);

    }


    /**
     * Defaults are 0 for position and 1 for duration when there is no player view.
     */
    public long getCurrentPosition() {
        return mPlayerView != null ? mPlayerView.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPlayerView != null ? mPlayerView.getDuration() : 1;
    }


    /**
     * Only resolves the first bitrate's getRealUri into mediaInfo.videoUrl and preloads it;
     * nothing is played, and play itself uses getUri.
     */
    public void prePlay(MediaInfo mediaInfo) {
        HttpProxy.getInstance().requestUrl(mediaInfo.getVideo_id(),new Result() {
            @Override
            public void call(PlayUrlList playUrlList) {
                if(playUrlList==null || playUrlList.getBitrates().isEmpty()) {
                    return;
                }
                String url = playUrlList.getBitrates().get(0).getRealUri();

                // 预缓存获取到的播放链接
                mediaInfo.videoUrl=url;
                HttpProxy.getInstance().preload(mediaInfo.videoUrl);
            }
        });
    }


    public YLPlayerEngine play(MediaInfo mediaInfo, View anchorView, @IdRes int coverId) {
        // 与当前视频相同则直接返回
        if (mediaInfo == info) return this;
        this.info = mediaInfo;
        // 重新显示上一个视频的封面
        if (cover != null) cover.setVisibility(View.VISIBLE);
        this.anchorView = anchorView;
        // The cover is looked up inside the new anchor; if the id is not found it is null and the
        // show/hide helpers skip it.
        cover = this.anchorView.findViewById(coverId);

        // Posted so the anchor has been laid out before its screen position is read.
        this.anchorView.post(new Runnable() {
            @Override
            public void run() {
                checkMove(YLPlayerEngine.this.anchorView, mPlayerView);
            }
        });
        HttpProxy.getInstance().requestUrl(mediaInfo.getVideo_id(),new Result() {
            @Override
            public void call(PlayUrlList playUrlList) {
                if(playUrlList==null || playUrlList.getBitrates().isEmpty()) {
                    return;
                }
                // Drops stale responses: play A then play B, and A's answer arriving later finds
                // info is B and is ignored.
                if (mediaInfo != info) {
                    return;
                }
                // The first bitrate's URI is played, looping.
                String url = playUrlList.getBitrates().get(0).getUri();
                mPlayerView.setDataSource(url);
                mPlayerView.setLooping(true);
                mPlayerView.prepareAndPlay();
            }
        });
        return this;
    }


    public void checkPause(MediaInfo mediaInfo) {
        // Guards against a recycled or off-screen item pausing, resuming or stopping another
        // item's playback.
        if (mediaInfo != info) return;
        pause();
    }

    public void checkResume(MediaInfo mediaInfo) {
        if (mediaInfo != info) return;
        if (mPlayerView != null) {
            mPlayerView.start();
        }
    }

    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            // Starts only in states whose value lies strictly between PREPARING and COMPLETE, so
            // neither an unprepared nor a finished player is restarted.
            if (mPlayerView.getState().value > PlayerState.PREPARING.value
                    && mPlayerView.getState().value < PlayerState.COMPLETE.value) {
                mPlayerView.start();
            }
        }
    }


    public boolean isComplete(){
        if(mPlayerView.getState()==PlayerState.COMPLETE){
            return true;
        }
        return false;
    }


    /**
     * Unlike checkStop, the item and anchor are kept, so a later play with the same item returns
     * early without reloading.
     */
    public void stop() {
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        hidePlayer();
    }

    /**
     * Clearing info lets the same item be played again, and clearing the anchor stops scroll
     * repositioning.
     */
    public void checkStop(MediaInfo mediaInfo) {
        if (mediaInfo != info) return;
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.reset();
            this.anchorView = null;
            this.info = null;
        }
        hidePlayer();
    }


    public PlayerState getPlayerState() {
        if (mPlayerView != null) {
            return mPlayerView.getState();
        }
        return PlayerState.RESET;
    }

    // 显示播放器
    private void showPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    // 隐藏播放器
    private void hidePlayer() {
        // INVISIBLE rather than GONE, so the player keeps its size in the parent's layout.
        mPlayerView.setVisibility(View.INVISIBLE);
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
    }

    // 将播放器平移到anchorView所在位置
    private void checkMove(View anchorView, View playerView) {
        if(anchorView==null){
            return;
        }
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        // Only the vertical offset changes: an anchor at screen y 800 with playerY 180 gives a
        // translation of 620.
        playerView.setTranslationY(anchorLoc[1] - playerY);
    }
}
