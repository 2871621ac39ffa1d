// Stand-in for the short-video SDK's renderer with an ad player, older stack (not served by any
// registry): one player per adapter, paused, resumed and released with it.
package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.engine.RenderAdAdapter;
import com.draralio.sdk.ui.ad.ylad.engine.player.AdPlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.player.OnPlayerListener;

public abstract class AdPlayerAdapter<V extends View> extends RenderAdAdapter<V> implements OnPlayerListener {
    private AdPlayerEngine adPlayerEngine;

    public AdPlayerAdapter(V rootView, YLAdListener listener) {
        super(rootView, listener);
    }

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

    @Override
    public void onPrepared(AdEntity ad, PlayData data) {
    }

    @Override
    public void onPause(AdEntity ad, PlayData data) {
    }

    @Override
    public void onResume(AdEntity ad, PlayData data) {
    }

    @Override
    public void onTimePosition(AdEntity ad, PlayData data) {
    }

    @Override
    public void onComplete(AdEntity ad, PlayData data) {
    }

    @Override
    public void onError(AdEntity ad, PlayData data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPlayerEngine != null) {
            adPlayerEngine.release();
            adPlayerEngine = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adPlayerEngine != null && adPlayerEngine.isMediaPlaying()) adPlayerEngine.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adPlayerEngine != null) adPlayerEngine.resume();
    }
}
