// Stand-in for the short-video SDK's own-ad feed view (not served by any registry): the entity is
// already loaded, so it is handed to the listener as it is.
package com.draralio.sdk.ui.ad.core.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public class AdOriginalView extends AbsAdView {
    public AdOriginalView(AbsAd ad) {
        super(ad);
    }

    @Override
    public void create(Activity activity, ViewGroup container, AdEntity entity, AdListener listener) {
        if (listener != null) listener.onSuccess(entity);
    }
}
