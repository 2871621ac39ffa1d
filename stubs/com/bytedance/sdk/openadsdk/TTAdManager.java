// Stand-in for the Pangle (ByteDance) ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
