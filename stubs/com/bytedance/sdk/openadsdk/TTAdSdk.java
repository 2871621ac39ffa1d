// Stand-in for the Pangle (穿山甲) ad SDK entry point, com.bytedance.sdk.openadsdk.TTAdSdk:
// keeps the config and hands out ad natives that serve no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {}

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(context.getApplicationContext(), config);
        return manager;
    }

    public static synchronized TTAdManager getAdManager() {
        if (manager == null) throw new IllegalStateException("TTAdSdk.init has not been called");
        return manager;
    }
}
