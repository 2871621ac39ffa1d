// Stand-in for the short-video SDK's ad engine interface (not served by any registry).
package com.draralio.sdk.ylad.engine;

import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public interface IYLAdEngine {
    String getAdID();

    String getAdName();

    void request(ViewGroup viewGroup);

    void request(ViewGroup view, String adId);

    boolean hasAd();

    void setAdListener(YLInnerAdListener listener);

    void renderAd(YLAdEntity entity);

    void renderAd(YLAdEntity entity, ViewGroup view);

    void setAdSize(int w, int h);

    void onPause();

    void onResume();

    void onDestroy();

    void reset();
}
