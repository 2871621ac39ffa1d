/*
 * Connects one lazily created AdPlayerEngine to ad reporting and to the adapter listener.
 * Subclasses call createAdPlayer while rendering, and the engine then calls the OnPlayerListener
 * methods here with the ad and the current PlayData. Each playback callback first checks that data
 * and the ad's extra play data exist. It then fills the ad's report parameters from position and
 * duration, sends the matching AdReport event and, where a listener is set, forwards the event.
 * The no-argument lifecycle methods run the parent step first and then pause, resume or release
 * the same engine.
 */
package com.draralio.sdk.ylad.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.AdPlayerEngine;
import com.draralio.sdk.ylad.player.OnPlayerListener;
import com.draralio.sdk.ylad.report.AdReport;

/**
 * Description : 带有播放器的适配器
 */

public abstract class AdPlayerAdapter extends RenderAdAdapter implements OnPlayerListener {

    /**
     * The one engine shared by createAdPlayer, getAdPlayer and the lifecycle methods; it is null
     * before the first createAdPlayer call and again after onDestroy.
     */
    private AdPlayerEngine adPlayerEngine;

    public AdPlayerAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    /**
     * Builds the engine only on the first call and registers this adapter as its listener; later
     * calls return that same engine and ignore the group and image view they pass, until onDestroy
     * clears the field.
     */
    protected AdPlayerEngine createAdPlayer(ViewGroup group, View imgView) {
        if (adPlayerEngine == null) {
            adPlayerEngine = new AdPlayerEngine(group, imgView);
            adPlayerEngine.setOnPlayerListener(this);
        }
        return adPlayerEngine;
    }

    protected AdPlayerEngine getAdPlayer() {
        return adPlayerEngine;
    }


    @CallSuper
    @Override
    public void onTimePosition(YLAdEntity ad, PlayData data) {
        // Progress updates also need buffer data in the extra data, and unlike the other callbacks
        // no listener event follows the report.
        if (data == null || ad.getExtraData() == null || ad.getExtraData().getPlay() == null || ad.getExtraData().getBuffer() == null)
            return;
        ad.getAdReportParams().videoTime = data.getDuration();
        ad.getAdReportParams().endTimeMill = data.getDuration();
        ad.getAdReportParams().currentMill = data.getCurrentPos();
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
        AdReport.getInstance().reportVideoBuffer(ad, false);
    }

    @CallSuper
    @Override
    public void onPrepared(YLAdEntity ad, PlayData data) {
        if (data == null || ad.getExtraData() == null || ad.getExtraData().getPlay() == null) return;
        ad.getAdReportParams().videoTime = data.getDuration();
        // Start is reported from zero with the whole duration as the end, e.g. a 30000 duration
        // gives begin 0 and end 30000.
        ad.getAdReportParams().beginTimeMill = 0;
        ad.getAdReportParams().endTimeMill = data.getDuration();
        ad.getAdReportParams().currentMill = 0;
        ad.getAdReportParams().playType = 1L;
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
        AdReport.getInstance().reportVideoBegin(ad, false);
        if (listener != null) {
            listener.onVideoStart(202, true, ad);
        }
    }

    @CallSuper
    @Override
    public void onResume(YLAdEntity ad, PlayData data) {
        if (data == null || ad.getExtraData() == null || ad.getExtraData().getPlay() == null) return;
        ad.getAdReportParams().videoTime = data.getDuration();
        // The reported span starts at the current position, so resuming at 12000 of 30000 gives
        // begin 12000 and end 30000.
        ad.getAdReportParams().beginTimeMill = data.getCurrentPos();
        ad.getAdReportParams().endTimeMill = data.getDuration();
        ad.getAdReportParams().currentMill = data.getCurrentPos();
        ad.getAdReportParams().playType = 3L;
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
        AdReport.getInstance().reportVideoResume(ad);
        if (listener != null) {
            listener.onVideoResume(202, true, ad);
        }
    }

    @CallSuper
    @Override
    public void onPause(YLAdEntity ad, PlayData data) {
        if (data == null || ad.getExtraData() == null || ad.getExtraData().getPlay() == null) return;
        ad.getAdReportParams().videoTime = data.getDuration();
        // A pause closes the span at the current position rather than at the duration.
        ad.getAdReportParams().endTimeMill = data.getCurrentPos();
        ad.getAdReportParams().currentMill = data.getCurrentPos();
        ad.getAdReportParams().playType = 2L;
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
        AdReport.getInstance().reportVideoPause(ad);
        if (listener != null) {
            listener.onVideoPause(202, true, ad);
        }
    }

    @CallSuper
    @Override
    public void onError(YLAdEntity ad, PlayData data) {
        if (data == null || ad.getExtraData() == null || ad.getExtraData().getPlay() == null) return;
        // Errors are reported without refreshing the report parameters, so they carry whatever the
        // last callback wrote.
        AdReport.getInstance().reportVideoFail(ad, false);
        if (listener != null) {
            listener.onVideoError(202, true, ad);
        }
    }

    @CallSuper
    @Override
    public void onComplete(YLAdEntity ad, PlayData data) {
        if (data == null || ad.getExtraData() == null || ad.getExtraData().getPlay() == null) return;
        ad.getAdReportParams().videoTime = data.getDuration();
        ad.getAdReportParams().endTimeMill = data.getDuration();
        // Completion reports the position as the full duration, whatever the last position was.
        ad.getAdReportParams().currentMill = data.getDuration();
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
        AdReport.getInstance().reportVideoFinish(ad, false);
        if (listener != null) {
            listener.onVideoComplete(202, true, ad);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after release lets a later createAdPlayer build a fresh engine.
        if (adPlayerEngine != null) {
            adPlayerEngine.release();
            adPlayerEngine = null;
        }

    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while media is playing, whereas onResume calls resume whenever an engine
        // exists.
        if (null != adPlayerEngine && adPlayerEngine.isMediaPlaying()) {
            adPlayerEngine.pause();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (null != adPlayerEngine) {
            adPlayerEngine.resume();
        }
    }
}
