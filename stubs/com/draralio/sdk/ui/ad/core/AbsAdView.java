// Stand-in for the short-video SDK's feed ad view base (not served by any registry).
package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public abstract class AbsAdView {
    protected final AbsAd ad;

    public AbsAdView(AbsAd ad) {
        this.ad = ad;
    }

    public abstract void create(Activity activity, ViewGroup container, AdEntity entity, AdListener listener);

    public void destroy() {
    }
}
