// Stand-in for the Tencent GDT ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded: every load ends in onNoAD / onError.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * No render callback follows.
     */
    public void render() {
    }

    public void destroy() {
    }
}
