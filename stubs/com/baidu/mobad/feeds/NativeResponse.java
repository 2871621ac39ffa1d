// Stand-in for the Baidu Mobads ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded: every request ends in onNativeFail.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getIconUrl();

    String getImageUrl();

    String getTitle();

    String getDesc();

    void recordImpression(View view);

    void handleClick(View view);
}
