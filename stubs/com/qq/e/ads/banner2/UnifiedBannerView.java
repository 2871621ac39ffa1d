// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded: every load ends in onNoAD / onError.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        // Fails within the call; GDT answers asynchronously.
        listener.onNoAD(new AdError(-1, "no ad"));
    }

    public void destroy() {
    }
}
