// Stand-in for the Pangle ad SDK's TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final Context context;
    private final TTAdConfig config;

    TTAdManager(Context context, TTAdConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Unlike the Pangle SDK, which requests ads from its server, this stub ignores the context and
     * hands out a loader that answers every request with no ad, and getSDKVersion below returns a
     * fixed string.
     */
    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
