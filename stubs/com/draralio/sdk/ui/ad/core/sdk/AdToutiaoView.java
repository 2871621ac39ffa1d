// Stand-in for the short-video SDK's Pangle feed ad view (not served by any registry): the Pangle SDK is
// not integrated, so every request ends with no ad.
package com.draralio.sdk.ui.ad.core.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public class AdToutiaoView extends AbsAdView {
    public AdToutiaoView(AbsAd ad) {
        super(ad);
    }

    public void setPortrait(boolean portrait) {
    }

    @Override
    public void create(Activity activity, ViewGroup container, AdEntity entity, AdListener listener) {
        if (listener != null) listener.onNoAD("Pangle ad sdk not integrated");
    }
}
