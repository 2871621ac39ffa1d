/*
 * Renders a pre-roll ad from the first material of an AdEntity into an AdRelativeLayout. It shows
 * either a video player with an optional image layered on it, or one image, each sized to the
 * screen width at 16:9. A countdown view in the top-right corner shows the remaining seconds and
 * when the ad can be closed. The time and skip fields are shared by the tick task, the click
 * handler and the lifecycle overrides. The engine is destroyed when the time ends or when the view
 * is clicked once skip reaches zero; onPause halts the ticking and onResume resumes it from the
 * stored counts.
 */
package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.Job;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.uibase.util.ImageLoader;

public class PrePlayerAdapter extends AdPlayerAdapter<AdRelativeLayout> {
    /**
     * Countdown task handle. It is set by startTimeTask and cleared by onPause or onDestroy, and
     * the tick and click handlers test it to see whether a countdown is live.
     */
    private Job job;
    private TextView totalText, skipText;
    /**
     * Seconds left for the ad and seconds until closing is allowed. Both fall by one per tick, and
     * skip can go negative.
     */
    private int time, skip;

    public PrePlayerAdapter(AdRelativeLayout adView, YLAdListener listener) {
        super(adView, listener);
    }

    @Override
    public void onRender(AdRelativeLayout adView, AdEntity adEntity) {
        // Views are cleared and the container is shown before the material check, so an ad without
        // material leaves an empty visible container.
        adView.removeAllViewsInLayout();
        adView.setVisibility(View.VISIBLE);
        //广告布局
        if (adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) {
            FSLogcat.e("PlayerRenderAdapter", "has no ad info");
            return;
        }
        // Only the first material is used; any others are ignored.
        AdEntity.Material ad = adEntity.getMaterials().get(0);
        if (ad.getVideo() != null) {
            ImageView imageView = null;
            if (!TextUtils.isEmpty(ad.getImg())) {
                imageView = new ImageView(adView.getContext());
            }
            // The height is width times 9/16 with integer division: a 720 px wide screen gives
            // 6480/16 = 405 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(adView.getContext()) * 9 / 16);
            // The image view is passed to the player and is added to adView only after play has
            // been called.
            createAdPlayer(adView, imageView).play(adEntity, false, layoutParams);
            if (imageView != null) {
                adView.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(adView.getContext()) * 9 / 16));
                ImageLoader.load(imageView, ad.getImg());
            }
            // Countdown length and skip delay come from conf; values below 1 are replaced by
            // defaults in addTimeView.
            addTimeView(adView, adEntity.getExtraData().getConf().getVideo_total(), adEntity.getExtraData().getConf().getFront_skip());
        } else if (!TextUtils.isEmpty(ad.getImg())) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(adView.getContext()) * 9 / 16);
            ImageView imageView = new ImageView(adView.getContext());
            adView.addView(imageView, layoutParams);
            ImageLoader.load(imageView, ad.getImg());
            addTimeView(adView, adEntity.getExtraData().getConf().getVideo_total(), adEntity.getExtraData().getConf().getFront_skip());
        } else {
            FSLogcat.e("PlayerRenderAdapter", "has no ad img");
        }
    }

    @Override
    public void onPrepared(AdEntity ad, PlayData data) {
        super.onPrepared(ad, data);
        // Only when conf gives no total is the countdown reset from the media length. A duration
        // of 20000 gives 20 s, a duration of 0 or less gives 15 s, and the running task continues
        // from that value.
        if (ad.getExtraData().getConf().getVideo_total() < 1) {
            time = (int) ((data.getDuration() > 0 ? data.getDuration() : 15 * 1000) / 1000);
        }
    }

    public void addTimeView(RelativeLayout adParent, int videotime, int skipTime) {
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 10 dp in pixels, applied as the top and right margins to pin the view to the top-right
        // corner.
        int margin = FSScreen.dip2px(adParent.getContext(), 10);
        timeParams.setMargins(0, margin, margin, 0);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View timeView = LayoutInflater.from(adParent.getContext()).inflate(R.layout.yl_layout_time_out, adParent, false);
        adParent.addView(timeView, timeParams);
        totalText = timeView.findViewById(R.id.ad_total_time);
        skipText = timeView.findViewById(R.id.ad_skip_time);

        // Defaults are a 15 s countdown and 5 s before a click closes the ad.
        startTimeTask(videotime < 1 ? 15 : videotime, skipTime < 1 ? 5 : skipTime);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while skip is positive. onSkip is reported only while a
                // countdown task exists, so after onPause a click destroys the engine without a
                // skip report.
                if (skip <= 0) {
                    if (job != null) {
                        listener.onSkip(202, true, entity);
                    }
                    engine.onDestroy();
                }
            }
        });
    }

    private void startTimeTask(int videoTime, int skipTime) {
        time = videoTime;
        skip = skipTime;
        totalText.setText(time + "s");
        // At zero or below the number is blanked and only the close label remains.
        String skipInfo = skip <= 0 ? "" : (skip + "");
        skipText.setText(String.format("%s  关闭广告", skipInfo));
        // Cancelling the earlier task keeps two tasks from decrementing the shared counters after
        // a resume or a second render.
        if (job != null) {
            job.cancel();
        }
        // executeTime runs the runnable on the main dispatcher with 990 as its timing argument.
        // Each run decrements both counters and updates the texts: from 15 and 5, closing is
        // enabled after the fifth run and the ad times out on the fifteenth.
        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                time--;
                skip--;
                totalText.setText(time + "s");
                String skipInfo = skip <= 0 ? "" : (skip + "");
                skipText.setText(String.format("%s  关闭广告", skipInfo));
                // The job check keeps a late tick after onPause or onDestroy from finishing the
                // ad. When player data exists, completion is reported before onTimeOver and engine
                // teardown.
                if (time <= 0 && job != null) {
                    if (getAdPlayer() != null && getAdPlayer().data != null) {
                        onComplete(entity, getAdPlayer().data);
                    }
                    listener.onTimeOver(202, true, entity);
                    engine.onDestroy();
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
        // Zeroing time stops onResume from restarting the countdown of a destroyed ad.
        time = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // If time has already run out the task is left in place. Otherwise it is cancelled and
        // cleared, and the counts are kept for onResume.
        if (job != null && time > 0) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes from the stored counts. For example, pausing at time 10 and skip 3 resumes
        // showing 10 s and 3 s to close.
        if (time > 0) {
            startTimeTask(time, skip);
        }
    }
}
