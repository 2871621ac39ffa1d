// Stand-in for the short-video SDK's share callback (not served by any registry).
package com.draralio.sdk.ui.configs;

import android.content.Context;

import com.draralio.sdk.entity.MediaInfo;

public interface ShareCallback {
    void onShare(Context context, MediaInfo media);
}
