// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded: every load ends in onNoAD / onError.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Fails within the call; GDT answers asynchronously.
        listener.onNoAD(new AdError(-1, "no ad"));
    }

    public void fetchAdOnly() {
        listener.onNoAD(new AdError(-1, "no ad"));
    }

    public void showAd(ViewGroup container) {
    }
}
