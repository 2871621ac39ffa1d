/*
 * Loads a single cool-ad entity through MTAdRequestImpl. On success the slot's placement and
 * source fields are copied onto the fetched entity, which is shown in an AdOriginalView reporting
 * to the caller's listener. On failure the listener gets onNoAD with the message, and no
 * third-party source is tried. destroy() sets a flag that drops a later success and destroys the
 * current view.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class LittleCoolAdItem extends AbsAd {

    private AdListener mAdListener;
    private AbsAdView mAdView;
    private AdEntity mAdEntity;
    /**
     * Callbacks read the activity with get(), so a null activity can reach createAdView.
     */
    private WeakReference<Activity> mActivityRef;
    private boolean isCanceled;

    public void request(Activity activity, ViewGroup adContainer, AdEntity adEntity, AdListener adListener) {
        // Stores the slot entity that the MT request reads; the three-argument override does not
        // set it.
        this.mAdEntity = adEntity;
        request(activity, adContainer, adListener);
    }

    @Override
    public void request(Activity activity, ViewGroup adView, AdListener adListener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mAdListener = adListener;
        request();
    }

    private void request() {
        // Reset so a destroyed item can request again.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) return;
                updateAdEntity(adEntity, mAdEntity);
                Activity activity = mActivityRef.get();
                createAdView(activity, adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                // This path does not check isCanceled, so a failure still reaches the listener
                // after destroy().
                if (mAdListener != null) mAdListener.onNoAD(msg);
            }
        });
    }

    /**
     * Copies placement and source fields from the slot entity onto the fetched entity, and marks
     * it successful. mAdView here is whatever view existed before createAdView() replaces it.
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity mAdEntity) {
        adEntity.setIdx(mAdEntity.getIdx());
        adEntity.setIndex(mAdEntity.getIndex());
        adEntity.setPosition(mAdEntity.getPosition());
        // Unlike the single-slot item, the source and source list are carried over onto the
        // fetched entity.
        adEntity.setAdSource(mAdEntity.getAdSource());
        adEntity.setSources(mAdEntity.getSources());
        adEntity.setAdView(mAdView);
        adEntity.setAdPos(mAdEntity.getAdPos());
        adEntity.setSuccess(true);
        adEntity.setAdPos(mAdEntity.getAdPos());
    }


    @Override
    public void show(ViewGroup adContainer, AdListener adListener) {

    }

    private void createAdView(Activity activity, AdEntity mAdEntity) {
        if (mAdEntity == null) return;
        mAdView = new AdOriginalView(this);
        mAdView.create(activity, null, mAdEntity, mAdListener);
    }

    @Override
    public void destroy() {
        isCanceled = true;
        if (mAdView != null) mAdView.destroy();
    }
}
