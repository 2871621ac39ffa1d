/*
 * Keeps one YLPlayerView per container and tags it so that the engine can be found again from that
 * container. While views scroll, it shifts the player vertically to follow an anchor view. play
 * sets the ad, volume and data source, and starts preparation only when the ad or the anchor
 * changes. Player info and state callbacks then toggle visibility, fill the ad's report params,
 * send the matching AdReport call and notify the YLInnerAdListener with code 202. The check
 * methods act only on the ad that is currently loaded.
 */
package com.draralio.sdk.ylad.player;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.OnSimplePlayerCallBack;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.AdReport;

/**
 * 广告视频播放引擎
 */


public class YLAdPlayerEngine {
    private final String TAG = "YL_AD_PLAYER";
    /**
     * 播放视图
     */
    private YLPlayerView mPlayerView;

    private YLInnerAdListener listener;

    /**
     * 广告对象
     */
    private YLAdEntity mAdEntity;
    /**
     * Screen Y of the player view with its translation removed, measured once after layout;
     * checkMove offsets the player from this value.
     */
    private int screenY;

    /**
     * The window's decor view is the container, so repeated calls for the same activity find the
     * already attached engine instead of adding another player.
     */
    public static YLAdPlayerEngine getEngineByActivity(Activity activity){
        return YLAdPlayerEngine.getEngineByContainer((ViewGroup) activity.getWindow().getDecorView());
    }

    public static YLAdPlayerEngine getEngineByContainer(ViewGroup viewGroup){
        // findViewWithTag searches the whole subtree and returns the first match; the engine is
        // read back from the keyed tag on that view.
        YLPlayerView playerView = viewGroup.findViewWithTag("engine_ad_player");
        if (playerView == null){
            // Constructing an engine adds its player view to viewGroup as a side effect.
            return new YLAdPlayerEngine(viewGroup);
        }
        return (YLAdPlayerEngine) playerView.getTag(R.id.engine_player);
    }

    public YLAdPlayerEngine(ViewGroup playerContainer) {
        if (playerContainer == null) throw new RuntimeException("player must have a container");
        initView(playerContainer);
    }

    private void initView(ViewGroup parent) {

        mPlayerView = new YLPlayerView(parent.getContext());
        // Both tags are needed: getEngineByContainer searches for the string tag, and the keyed
        // tag carries this engine back.
        mPlayerView.setTag("engine_ad_player");
        mPlayerView.setTag(R.id.engine_player,this);
        // Full width with wrap-content height; the vertical position is only ever changed through
        // translationY.
        parent.addView(mPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every scroll in the view tree re-aligns the player to the current anchor; nothing moves
        // while anchorView is null.
        mPlayerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (anchorView!=null){
                    checkMove(anchorView,mPlayerView);
                }
            }
        });
        // Posted so the location is read after layout; subtracting translationY gives the
        // untranslated position even if checkMove already ran, e.g. location 500 with translation
        // 120 gives screenY 380.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mPlayerView.getLocationOnScreen(location);
                screenY = (int) (location[1] - mPlayerView.getTranslationY());
            }
        });

        mPlayerView.setPlayerCallback(new OnSimplePlayerCallBack(){
            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);

                // Info code 3 shows the view; it otherwise stays hidden from initView until a
                // START state.
                if (what == 3){
                    showPlayer();

                }
                if (mAdEntity!=null) {
                    // A buffer report is sent on every info callback, whatever the code, while the
                    // ad has buffer extra data; videoTime and endTimeMill both take the duration.
                    if (mAdEntity.getExtraData() != null && mAdEntity.getExtraData().getBuffer() != null) {
                        mAdEntity.getAdReportParams().videoTime =getDuration();
                        mAdEntity.getAdReportParams().endTimeMill = getDuration();
                        mAdEntity.getAdReportParams().currentMill = getCurrentPosition();
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoBuffer(mAdEntity, false);
                        return;
                    }
                }
            }
        });
        mPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(PlayerState preState, PlayerState nextState) {
                // START and COMPLETE change visibility before the null checks, so the view is
                // shown or hidden even for ads without play extra data; reporting and listener
                // calls need that data.
                if (nextState == PlayerState.START){
                    showPlayer();
                    if (mAdEntity == null|| mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() ==null)
                        return;
                    mAdEntity.getAdReportParams().videoTime =getDuration();
                    // A begin report covers 0 to the full duration with playType 1; resume uses
                    // playType 3 and pause uses 2.
                    mAdEntity.getAdReportParams().beginTimeMill = 0;
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    mAdEntity.getAdReportParams().currentMill = 0;
                    mAdEntity.getAdReportParams().playType = 1;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoBegin(mAdEntity,false);
                    if(listener != null){
                        listener.onVideoStart(202,true,mAdEntity);
                    }
                }else if(nextState == PlayerState.RESUME){
                    if (mAdEntity == null|| mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() ==null)
                        return;
                    mAdEntity.getAdReportParams().videoTime =getDuration();
                    // On resume the span starts at the current position, e.g. resuming at 4000 ms
                    // of a 15000 ms ad reports begin 4000 and end 15000.
                    mAdEntity.getAdReportParams().beginTimeMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    mAdEntity.getAdReportParams().currentMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().playType = 3;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoResume(mAdEntity);
                    if(listener != null){
                        listener.onVideoResume(202,true,mAdEntity);
                    }
                }else if(nextState == PlayerState.PAUSE){
                    if (mAdEntity == null|| mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay()==null)
                        return;
                    mAdEntity.getAdReportParams().videoTime =getDuration();
                    // On pause the span ends at the current position instead of the duration.
                    mAdEntity.getAdReportParams().endTimeMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().currentMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().playType = 2;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoPause(mAdEntity);
                    if(listener != null){
                        listener.onVideoPause(202,true,mAdEntity);
                    }
                }else if (nextState == PlayerState.COMPLETE){
                    // hidePlayer also pauses the view, and this happens before the finish report
                    // is sent.
                    hidePlayer();
                    if (mAdEntity == null|| mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay()==null)
                        return;
                    mAdEntity.getAdReportParams().videoTime =getDuration();
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    mAdEntity.getAdReportParams().currentMill = getDuration();
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoFinish(mAdEntity, false);
                    if (listener!=null){
                        listener.onVideoComplete(202,true,mAdEntity);
                    }
                }else if (nextState == PlayerState.ERROR){
                    if (mAdEntity == null|| mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay()==null)
                        return;
                    // Errors are reported without refreshing the report params, so they carry the
                    // values from the last state change.
                    AdReport.getInstance().reportVideoFail(mAdEntity,false);
                    if (listener!=null){
                        listener.onVideoError(202,true,mAdEntity);
                    }
                }
            }
        });
        // The view starts out hidden and paused.
        hidePlayer();
    }

    public long getCurrentPosition() {
        if (mPlayerView != null) {
            return mPlayerView.getCurrentPosition();
        } else {
            return 0L;
        }
    }
    public long getDuration() {
        if (mPlayerView != null) {
            return mPlayerView.getDuration();
        } else {
            return 1;
        }
    }
    /**
     * View the player follows; checkStop clears it, after which scroll events stop moving the
     * player.
     */
    private View anchorView;

    /**
     * 开始并准备播放
     *
     * @param ylAdEntity      广告对象
     */
    public YLAdPlayerEngine play(YLAdEntity ylAdEntity, boolean mute, View anchor, YLInnerAdListener listener) {
        // Only the first material is used; an empty list is ignored as illegal.
        if (ylAdEntity == null || ylAdEntity.getMaterials() == null || ylAdEntity.getMaterials().isEmpty() || TextUtils.isEmpty(ylAdEntity.getMaterials().get(0).getVideoUrl())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }
        // The listener is replaced on every valid call, even when playback is not restarted.
        this.listener = listener;
        // A new ad is loaded only when the anchor or the ad changes. A call with the same anchor
        // and ad only updates the listener and keeps the current ad.
        if (anchorView!= anchor || mAdEntity != ylAdEntity){
            anchorView = anchor;
            // The anchor must not be null when it differs from the current one, because post is
            // called on it; the first alignment runs once the anchor's queue reaches it.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    checkMove(anchorView,mPlayerView);
                }
            });
            this.mAdEntity = ylAdEntity;

            // Mute is switched on or off for each new ad.
            if (mute){
                mPlayerView.setVolume(0f,0f);
            } else {
                mPlayerView.setVolume(1f,1f);
            }

            // Preparation starts at once, but the view becomes visible only when the player
            // reports info code 3 or START.
            mPlayerView.setDataSource(ylAdEntity.getMaterials().get(0).getVideoUrl());
            mPlayerView.prepareAndPlay();
        }


        return this;
    }

    /**
     * checkPause, checkResume and checkStop act only when given the same entity object as the one
     * playing, compared by reference.
     */
    public void checkPause(YLAdEntity ylAdEntity){
        if (ylAdEntity!=mAdEntity){

        }else{
            if (mPlayerView!=null){
                mPlayerView.pause();
            }
        }
    }

    public void checkResume(YLAdEntity ylAdEntity){
        if (ylAdEntity!=mAdEntity){

        }else{
            if (mPlayerView!=null){
                mPlayerView.start();
            }
        }
    }


    public void pause() {
        if (mPlayerView != null)
            mPlayerView.pause();
    }

    public void resume() {
        if (mPlayerView != null)
            mPlayerView.start();
    }

    /**
     * 是否播放完成
     * @return
     */
    public boolean isComplete() {
        // Reads the state straight from the view, which the constructor always creates.
        return mPlayerView.getState() == PlayerState.COMPLETE;
    }

    /**
     * Unlike checkStop, stop keeps the ad, anchor and listener, so a later play with the same ad
     * and anchor does not load the video again.
     */
    public void stop() {
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.reset();
        }
        hidePlayer();
    }
    public void checkStop(YLAdEntity ylAdEntity) {
        if (ylAdEntity!=mAdEntity){

        }else{
            if (mPlayerView != null) {
                mPlayerView.stop();
                mPlayerView.reset();
                // With the ad and anchor cleared, the next play always reloads, and scrolling no
                // longer moves the view.
                anchorView = null;
                mAdEntity = null;
                listener = null;
            }
            hidePlayer();
        }
    }
    /**
     * Adaper View 播放视频的时候，视频要跟随 anchorView
     * @param anchorView 根据此views 定义位移
     */
    private void checkMove(View anchorView,View playerView) {
        if (anchorView == null){
            return;
        }
        int[] screenLocation = new int[2];
        anchorView.getLocationOnScreen(screenLocation);
        // The translation is the anchor's screen Y minus the untranslated player Y, e.g. an anchor
        // at 900 with screenY 300 gives 600, which lines the player's top up with the anchor's
        // top.
        playerView.setTranslationY(screenLocation[1] - screenY);
    }

    private void showPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);

    }
    /**
     * play hide
     */
    private void hidePlayer() {
        // Every hide also pauses playback, including the one done in initView.
        mPlayerView.pause();
        mPlayerView.setVisibility(View.GONE);
    }
}
