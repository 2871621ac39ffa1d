// Stand-in for the short-video SDK's ad engine interface, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

public interface IYLAdEngine<V extends View> {
    MTAdConfig.PageConfig getPageConfig();

    void request(V v);

    void request(V v, int position);

    boolean isSuccess();

    boolean hasAd();

    void setAdListener(YLAdListener listener);

    void renderAd(AdEntity ad, V v);

    void onPause();

    void onResume();

    void onDestroy();

    void reset();
}
