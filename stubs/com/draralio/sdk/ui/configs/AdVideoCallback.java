// Stand-in for the short-video SDK's ad video callback (not served by any registry).
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface AdVideoCallback {
    void onVideoLoad(AdEntity entity);

    void onVideoError(int errorCode, AdEntity entity);

    void onVideoAdStartPlay(AdEntity entity);

    void onVideoAdPaused(AdEntity entity);

    void onVideoAdContinuePlay(AdEntity entity);

    void onVideoAdComplete(AdEntity entity);
}
