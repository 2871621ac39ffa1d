/*
 * Plays an ad's first video material inside a caller-supplied container and turns player events
 * into listener callbacks and ad reports. play() checks the entity, shows the container and stub
 * while hiding the still view, then swaps in a fresh PlayerView wired to one shared UserCallback.
 * That callback writes timing fields into the current entity's report params before each AdReport
 * call, so the reports always describe the entity from the last accepted play(). release() hides
 * everything again and marks the entity's extra data as reported if any buffer was, while a click
 * on the stub sends a click report and then jumps.
 */
package com.draralio.sdk.ui.ad.core.relate;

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
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdModel implements View.OnClickListener {


    private final String TAG = PlayerAdModel.class.getSimpleName();

    private final Context mContext;

    private final View mViewStub;
    private final View mViewStill;
    private final ViewGroup mPlayerContainer;
    private PlayerView mPlayerView;
    /**
     * Optional and package-visible; every callback branch checks it for null before forwarding.
     */
    OnPlayerListener playerListener;
    /**
     * Assigned only by an accepted play() call and then read by the callback, release() and
     * onClick().
     */
    private AdEntity mAdEntity;

    /**
     * Built once here and attached to each new PlayerView, so it always reads whatever mAdEntity
     * holds when the event fires.
     */
    private UserCallback mUserCallback;

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.playerListener = onPlayerListener;
    }

    /**
     * 初始化播放器
     *
     * @param container 播放器的布局容器
     */
    public PlayerAdModel(ViewGroup container, View viewStub, View viewStill) {
        // The container is required because the context, the view adding and all visibility
        // changes go through it.
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        this.mPlayerContainer = container;
        this.mViewStill = viewStill;
        this.mViewStub = viewStub;
        mContext = mPlayerContainer.getContext();
        mUserCallback = new UserCallback() {

            @Override
            public boolean event(int event, PlayData playData, int reserved) {
                // Events are dropped when the entity has no extra data or no play data; every path
                // returns false.
                if (mAdEntity.getExtraData() == null) return false;
                if (playData == null) return false;
                switch (event) {
                    // Prepared opens a report window from 0 to the full duration with playType 1.
                    case 1:   // 准备完成
                        if (playerListener != null) {
                            playerListener.onPrepared(playData.getDuration());
                        }

                        mAdEntity.getAdReportParams().videoTime = playData.getDuration();
                        mAdEntity.getAdReportParams().beginTimeMill = 0;
                        mAdEntity.getAdReportParams().endTimeMill = playData.getDuration();
                        mAdEntity.getAdReportParams().currentMill = 0;
                        mAdEntity.getAdReportParams().playType = 1;
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoBegin(mAdEntity, false);
                        break;
                    // Completion puts the position at the end: for a 15000 ms video, videoTime,
                    // endTimeMill and currentMill all become 15000, while beginTimeMill and
                    // playType keep their earlier values.
                    case 6:   // 视频播放完成
                        if (mViewStill != null) {
                            mViewStill.setVisibility(View.VISIBLE);
                        }
                        if (playerListener != null) {
                            playerListener.onComplete();
                        }

                        mAdEntity.getAdReportParams().videoTime = playData.getDuration();
                        mAdEntity.getAdReportParams().endTimeMill = playData.getDuration();
                        mAdEntity.getAdReportParams().currentMill = playData.getDuration();
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoFinish(mAdEntity, false);
                        break;
                    // An error shows the still view and reports failure without touching the
                    // report params.
                    case 8:   // 播放出错
                        if (mViewStill != null) {
                            mViewStill.setVisibility(View.VISIBLE);
                        }
                        AdReport.getInstance().reportVideoFail(mAdEntity, false);
                        break;
                    // Pause closes the window at the current position: paused at 4200 of 15000
                    // gives endTimeMill = currentMill = 4200 and playType 2.
                    case 3:   // 暂停
                        if (playerListener != null) {
                            playerListener.onPause();
                        }

                        mAdEntity.getAdReportParams().videoTime = playData.getDuration();
                        mAdEntity.getAdReportParams().endTimeMill = playData.getCurrentPos();
                        mAdEntity.getAdReportParams().currentMill = playData.getCurrentPos();
                        mAdEntity.getAdReportParams().playType = 2;
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoPause(mAdEntity);
                        break;
                    // Resume opens a new window from the current position to the duration with
                    // playType 3.
                    case 12:  // 继续播放
                        if (playerListener != null) {
                            playerListener.onResume();
                        }

                        mAdEntity.getAdReportParams().videoTime = playData.getDuration();
                        mAdEntity.getAdReportParams().beginTimeMill = playData.getCurrentPos();
                        mAdEntity.getAdReportParams().endTimeMill = playData.getDuration();
                        mAdEntity.getAdReportParams().currentMill = playData.getCurrentPos();
                        mAdEntity.getAdReportParams().playType = 3;
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoResume(mAdEntity);
                        break;
                    // Each progress tick forwards the position and sends a buffer report;
                    // beginTimeMill and playType are left as the last begin, pause or resume set
                    // them.
                    case 11:  // 播放进度
                        if (playerListener != null) {
                            playerListener.onTimePosition(playData.getCurrentPos(), playData.getDuration());
                        }

                        mAdEntity.getAdReportParams().videoTime = playData.getDuration();
                        mAdEntity.getAdReportParams().endTimeMill = playData.getDuration();
                        mAdEntity.getAdReportParams().currentMill = playData.getCurrentPos();
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoBuffer(mAdEntity, false);
                        break;
                }
                return false;
            }
        };
    }

    public long getCurrentPosition() {
        // Stays 0 unless the player is actually playing, so a paused player reports 0 rather than
        // its paused position.
        long position = 0;
        if (mPlayerView != null && mPlayerView.getPlayer() != null &&
                mPlayerView.getPlayer().isPlaying()) {
            position = mPlayerView.getPlayer().getCurrentPosition();
        }
        return position;
    }

    public void play(AdEntity adEntity, boolean isVideoMute, ViewGroup.LayoutParams params) {
        // Rejects a null entity, missing or empty materials, or an empty first video URL; in that
        // case mAdEntity and any current player stay as they were.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty() ||
                TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideo())) {
            FSLogcat.e(TAG, "1ad illegal, play ignore");
            return;
        }
        this.mAdEntity = adEntity;
        showPlayer();
        // Each call releases and removes any previous player view, then creates a new player view
        // and adds it to the container.
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);
        if (params != null) {
            mPlayerContainer.addView(mPlayerView, params);
        } else {
            mPlayerContainer.addView(mPlayerView);
        }
        // The play list holds a single item built from the first material's video, keyed by the
        // entity's ad position.
        PlayData playData = new PlayData(adEntity.getAdPos());
        playData.setMute(isVideoMute);
        List<Play> listPlay = new ArrayList<>();
        Play play = new Play();
        String video = adEntity.getMaterials().get(0).getVideo();
        // The URI is taken from HttpProxy for the video URL rather than used directly.
        play.setUri(HttpProxy.getInstance().get(video));
        listPlay.add(play);
        playData.setPlayList(listPlay);
        // Mobile-network playback is always allowed for ads.
        playData.setAllowMobilePlay(true);
        mPlayerView.playDirect(playData);
    }

    public void play(AdEntity adEntity, boolean isVideoMute) {
        play(adEntity, isVideoMute, null);
    }

    public void pause() {
        if (mPlayerView != null) mPlayerView.pause();
    }

    public void resume() {
        if (mPlayerView != null) mPlayerView.resume();
    }

    public boolean isComplete() {
        // False when no player has been created yet.
        return mPlayerView != null && mPlayerView.isComplete();
    }

    public void release() {
        // Returns early when there is no player or when its release() returns false; otherwise the
        // UI is hidden. The mPlayerView reference itself is kept.
        if (mPlayerView != null ? !mPlayerView.release() : true) {
            return;
        }
        hidePlayer();
        // The player is already hidden at this point even when there is no extra data.
        if (mAdEntity.getExtraData() == null) return;
        List<ExtraData.Buffer> buffers = mAdEntity.getExtraData().getBuffer();
        // One reported buffer is enough to mark the whole extra data reported, so the loop stops
        // at the first.
        if (buffers != null && buffers.size() != 0) {
            for (ExtraData.Buffer buffer : buffers) {
                if (buffer.isReported()) {
                    mAdEntity.getExtraData().setReported(true);
                    break;
                }
            }
        }
    }

    private void showPlayer() {
        // The stub becomes the click target only while the player is shown.
        if (mViewStill != null) mViewStill.setVisibility(View.GONE);
        if (mViewStub != null) {
            mViewStub.setOnClickListener(this);
            mViewStub.setVisibility(View.VISIBLE);
        }
        this.mPlayerContainer.setVisibility(View.VISIBLE);
    }

    private void hidePlayer() {
        if (mViewStill != null) mViewStill.setVisibility(View.VISIBLE);
        // Removes every child of the container, including the current PlayerView.
        this.mPlayerContainer.removeAllViews();
        this.mPlayerContainer.setVisibility(View.GONE);
        if (mViewStub != null) mViewStub.setVisibility(View.GONE);
    }

    public interface OnPlayerListener {
        void onComplete();

        void onTimePosition(long currentPosition, long duration);

        void onPause();

        void onPrepared(long durtion);

        void onResume();
    }

    @Override
    public void onClick(View v) {
        // Builds the click report from the current entity's slot id, ad position, position and
        // request id, with fixed source and buffer values.
        AdReportBody reportBody = new AdReportBody();
        reportBody.setAd_id(mAdEntity.getAdSlotId());
        reportBody.setAd_source(String.valueOf(202));
        reportBody.setAd_type(mAdEntity.getAdPos());
        reportBody.setPos(mAdEntity.getPosition());
        reportBody.setBuffer(1);
        reportBody.setReq_id(mAdEntity.getReqId());
        YLReport.instance().report(YLReport.EVENT.AD_CLICK, reportBody);

        // The jump runs after the click report has been sent.
        Adjump.jumpOld(v.getContext(), v, mAdEntity, mViewStub);
    }

    public boolean isPlaying(AdEntity adEntity) {
        // Identity comparison: true only for the same entity instance, and only once the
        // PlayerView has child views.
        return (mAdEntity != null && mAdEntity == adEntity && mPlayerView != null && mPlayerView.getChildCount() > 0);
    }

    public boolean isMediaPlaying() {
        // Without a player nothing can be playing.
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPlaying();
    }

}
