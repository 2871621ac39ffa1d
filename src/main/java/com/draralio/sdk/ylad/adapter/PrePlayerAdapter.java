/*
 * Shows a pre-roll ad in a container and counts down until it closes itself. onRender uses the
 * first material. A video URL starts the shared player engine, with an image layered in the same
 * 16:9 area when an image URL exists; otherwise only the image is shown. Either way the time view
 * is added and starts the countdown job. Each tick lowers the remaining time and skip wait and
 * refreshes both labels. At zero the job reports completion and ends the ad through the listener
 * and the inherited engine. onPause, onResume and onDestroy cancel, restart or stop the job from
 * the time and skip fields.
 */
package com.draralio.sdk.ylad.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.Job;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.AdPlayerEngine;
import com.draralio.sdk.ylad.view.AdRelativeLayout;

/**
 * Description : 前贴广告播放适配器
 */
public class PrePlayerAdapter extends AdPlayerAdapter {

    private TextView totalText;
    private TextView skipText;
    /**
     * The active countdown; replaced by each startTimeTask after cancelling the old one, and left
     * null by onPause and onDestroy.
     */
    private Job job;
    /**
     * Remaining display seconds and remaining seconds before closing is allowed; the tick lowers
     * both, and they are kept across a pause so the countdown resumes where it stopped.
     */
    private int time;
    private int skip;


    public PrePlayerAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    @Override
    public void onRender(ViewGroup container, YLAdEntity ad) {
        // With no material the container is left untouched and no countdown starts.
        if (ad.getMaterials() == null || ad.getMaterials().isEmpty()) {
            FSLogcat.e("YL_AD_ADAPTER", "没有广告素材，渲染失败 has no material");
            return;
        }
        container.removeAllViewsInLayout();
        container.setVisibility(View.VISIBLE);
        AdRelativeLayout videoContainer = new AdRelativeLayout(container.getContext());
        container.addView(videoContainer);

        YLAdEntity.Material material = ad.getMaterials().get(0);
        if (material.getVideoUrl() != null) {
            // 视频
            ImageView imageView = null;
            if (!TextUtils.isEmpty(material.getImgUrl())) {
                imageView = new ImageView(videoContainer.getContext());
            }
            // The area is the full width by 9/16 of the screen width, rounded down, e.g. 720
            // pixels wide gives 405.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(container.getContext()) * 9 / 16);
            AdPlayerEngine adPlayer = createAdPlayer(videoContainer, imageView);
            adPlayer.play(ad, false, layoutParams);
            if (imageView != null) {
                videoContainer.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(container.getContext()) * 9 / 16));
                ImageLoader.load(imageView, material.getImgUrl());
            }
            // Configured total and skip go to addTimeView, which replaces any value under 1 with a
            // default.
            addTimeView(videoContainer, ad.getExtraData().getConf().getVideo_total(), ad.getExtraData().getConf().getFront_skip());

        } else {
            // A material with neither video nor image URL is logged and skipped, so no time view
            // is added.
            if (TextUtils.isEmpty(material.getImgUrl())) {
                FSLogcat.e("YL_AD_ADAPTER", "没有广告素材，渲染失败 has no image");
                return;
            }
            // 图片
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(container.getContext()) * 9 / 16);
            ImageView imageview = new ImageView(videoContainer.getContext());
            videoContainer.addView(imageview, layoutParams);
            ImageLoader.load(imageview, material.getImgUrl());
            addTimeView(videoContainer, ad.getExtraData().getConf().getVideo_total(), ad.getExtraData().getConf().getFront_skip());
        }

    }

    @Override
    public void onPrepared(YLAdEntity ad, PlayData data) {
        super.onPrepared(ad, data);
        // Without a configured total, the video length decides the time. The tick reads this
        // field, so the countdown continues from it, e.g. a 45999 duration becomes 45 and a zero
        // duration becomes 15.
        if (ad.getExtraData().getConf().getVideo_total() < 1) {
            // 这种情况只能在ad配置曝光时长为0的情况下，按照视频播放时长计算
            time = data.getDuration() > 0 ? (int) (data.getDuration() / 1000) : 15;
        }
    }

    private void addTimeView(RelativeLayout videoContainer, int time, int skip) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = FSScreen.dip2px(videoContainer.getContext(), 10);
        layoutParams.setMargins(0, margin, margin, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View timeView = LayoutInflater.from(videoContainer.getContext()).inflate(R.layout.yl_ad_layout_pre, videoContainer, false);
        videoContainer.addView(timeView, layoutParams);
        totalText = timeView.findViewById(R.id.ad_total_time);
        skipText = timeView.findViewById(R.id.ad_skip_time);
        // Totals below 1 become 15 and skip waits below 1 become 5, e.g. a total of 20 and skip of
        // 0 start at 20 and 5.
        startTimeTask(time < 1 ? 15 : time, skip < 1 ? 5 : skip);

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is only possible once the skip wait has reached zero; the skip event
                // needs a held job, while the engine is torn down in any case.
                if (PrePlayerAdapter.this.skip <= 0) {
                    if (job != null) {
                        listener.onSkip(202, true, entity);
                    }
                    engine.onDestroy();
                }
            }
        });
    }

    private void startTimeTask(int time, int skip) {
        PrePlayerAdapter.this.time = time;
        PrePlayerAdapter.this.skip = skip;
        totalText.setText(time + "s");
        // After the skip wait the number disappears and only the close label stays, e.g. skip 2
        // shows 2 ahead of it and skip 0 shows nothing.
        String subStr = skip <= 0 ? "" : skip + "";
        skipText.setText(String.format("%s  关闭广告", subStr));
        if (job != null) {
            job.cancel();
        }
        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                PrePlayerAdapter.this.time -= 1;
                PrePlayerAdapter.this.skip -= 1;
                totalText.setText(PrePlayerAdapter.this.time + "s");
                String sbStr = PrePlayerAdapter.this.skip <= 0 ? "" : PrePlayerAdapter.this.skip + "";
                skipText.setText(String.format("%s  关闭广告", sbStr));
                // When time runs out while a job is held, completion is reported if the player has
                // play data, and then the listener is told the time is over.
                if (PrePlayerAdapter.this.time <= 0) {
                    if (job != null) {
                        if (getAdPlayer() != null && getAdPlayer().data != null) {
                            onComplete(entity, getAdPlayer().data);
                        }
                        listener.onTimeOver(202, true, entity);
                        engine.onDestroy();
                    }
                }
            }
        }, 990);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (job != null) {
            job.cancel();
            job = null;
        }
        // A zero time stops a later onResume from starting the countdown again.
        time = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finished countdown is left alone; an unfinished one is cancelled, and its time and
        // skip wait are kept for onResume.
        if (job != null && time > 0) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because startTimeTask cancels any held job first, resuming twice still leaves a single
        // countdown.
        if (time > 0) {
            startTimeTask(time, skip);
        }
    }
}
