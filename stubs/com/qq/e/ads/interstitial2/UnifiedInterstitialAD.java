// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded: every load ends in onNoAD / onError.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void loadAD() {
        // Fails within the call; GDT answers asynchronously.
        listener.onNoAD(new AdError(-1, "no ad"));
    }

    public void loadFullScreenAD() {
        listener.onNoAD(new AdError(-1, "no ad"));
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
    }
}
