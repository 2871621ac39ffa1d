/*
 * Loads one little-video ad slot. It first asks MTAdRequestImpl for the slot's entity and, on
 * success, shows it in an AdOriginalView that reports to the caller's listener. On failure it
 * walks the entity's third-party sources, creating a view chosen by the source's alli code and
 * moving to the next source whenever one reports no ad. The slot entity, the current view and the
 * cancel flag are shared by every callback. Call the four-argument request first so mAdEntity is
 * set before the MT request reads it; destroy() drops later success results and destroys the
 * current view.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.ui.configs.LittleVideoConfig;

import java.lang.ref.WeakReference;

class LittleAdItem extends AbsAd {

    private AdListener mAdListener;
    private AbsAdView mAdView;
    private AdEntity mAdEntity;
    /**
     * Callbacks read the activity with get(), so it may be null by the time a result arrives.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Set by destroy() so that late success callbacks are dropped. The MT failure path also
     * checks it.
     */
    private boolean isCanceled;

    /**
     * The three-argument override alone does not set mAdEntity, so it would reuse whatever entity
     * an earlier call stored.
     */
    public void request(Activity activity, ViewGroup adContainer, AdEntity adEntity, AdListener adListener) {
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
        // Cleared on each request so an item that was destroyed can be asked for an ad again.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) return;
                // Placement fields are copied before the view is built, so the view receives the
                // fetched entity already carrying the slot's position and ids.
                updateAdEntity(adEntity, mAdEntity);
                Activity activity = mActivityRef.get();
                createAdView(activity, adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                if (isCanceled) return;
                Activity activity = mActivityRef.get();
                // A null activity makes getThirdAd return at once, and the listener gets no
                // result.
                getThirdAd(activity, mAdEntity);
            }
        });
    }

    /**
     * Copies placement fields from the slot entity onto the fetched one and marks it successful.
     * The fetched video is copied the other way, into the slot entity's extra data.
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity mAdEntity) {
        adEntity.setIdx(mAdEntity.getIdx());
        adEntity.setIndex(mAdEntity.getIndex());
        adEntity.setPosition(mAdEntity.getPosition());
        // mAdView is the view from the previous attempt, if any. createAdView() replaces it after
        // this call.
        adEntity.setAdView(mAdView);
        adEntity.setAd_effect(mAdEntity.getAd_effect());
        adEntity.setChannelID(mAdEntity.getChannelID());
        adEntity.setSuccess(true);
        adEntity.setAdPos(mAdEntity.getAdPos());
        mAdEntity.getExtraData().setVideo(adEntity.getExtraData().getVideo());
    }


    @Override
    public void show(ViewGroup adContainer, AdListener adListener) {

    }

    private void createAdView(Activity activity, AdEntity mAdEntity) {
        // The parameter hides the field of the same name; the view is built for the fetched
        // entity, not the slot entity.
        if (mAdEntity == null) return;
        mAdView = new AdOriginalView(this);
        mAdView.create(activity, null, mAdEntity, mAdListener);
    }

    /**
     * 请求第三方
     */
    private void getThirdAd(final Activity activity, final AdEntity adEntity) {
        // Recurses through the source chain: each call builds one view whose listener either
        // finishes the chain or picks the next source and calls this method again.
        AdSource adSource = adEntity.getAdSource();
        if (activity == null) {
            return;
        }
        // With no source, or a source whose alli code is 202, no view is built and the listener
        // gets both forms of onNoAD.
        if (adSource == null || adSource.getAlli() == 202) {
            if (mAdListener != null) {
                mAdListener.onNoAD("request mt little ad: " + adEntity.getAdSlotId() + " fail");
                mAdListener.onNoAD(adEntity.getAdSlotId(), adEntity);
            }
            return;
        }
        // One adapter handles whichever view the alli checks below create for this source.
        AdListenerAdapter thirdAdListener = new AdListenerAdapter() {

            @Override
            public void onNoAD(String s) {
                AdSource adSource = mAdEntity.getNextSource();
                // The chain stops when there is no next source, or when the next one is the
                // current or the F source, so a source is not retried in a cycle; otherwise it
                // becomes the current source.
                if (adSource == null || adSource == mAdEntity.getAdSource() || adSource == mAdEntity.getFSource()) {
                    if (mAdListener != null) {
                        mAdListener.onNoAD("" + s);
                        mAdListener.onNoAD(mAdEntity.getAdSlotId(), mAdEntity);
                    }
                } else {
                    mAdEntity.setAdSource(adSource);
                    Activity activity = mActivityRef.get();
                    getThirdAd(activity, mAdEntity);
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                // The cancel check runs after the adapter's own handling, so only the forwarding
                // to the caller is suppressed.
                super.onSuccess(adEntity);
                if (isCanceled) return;
                updateAdEntity(adEntity, mAdEntity);
                if (mAdListener != null) mAdListener.onSuccess(adEntity);
            }
        };
        // The alli checks are separate ifs, but each code matches at most one of them. A code
        // matching none creates no view, so no callback arrives for this attempt.
        if (adSource.getAlli() == 21 || adSource.getAlli() == 28 || adSource.getAlli() == 29) {
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, adEntity, thirdAdListener);
        }
        if (adSource.getAlli() == 4) {
            try {
                // Class.forName checks that the library class is on the classpath; if it is
                // missing, the attempt counts as no ad and the chain moves to the next source.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoView adToutiaoView = new AdToutiaoView(this);
                adToutiaoView.setPortrait(true);
                mAdView = adToutiaoView;
                mAdView.create(activity, null, adEntity, thirdAdListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                thirdAdListener.onNoAD("hasNoAd");
                return;
            }
        }
        if (adSource.getAlli() == 27) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoNativeView adToutiaoNativeView = new AdToutiaoNativeView(this);
                adToutiaoNativeView.setPortrait(1);
                mAdView = adToutiaoNativeView;
                mAdView.create(activity, null, adEntity, thirdAdListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                thirdAdListener.onNoAD("hasNoAd");
                return;
            }
        }
        if (adSource.getAlli() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoNativeView adToutiaoNativeView = new AdToutiaoNativeView(this);
                // The configured size is used only when width and height are both positive;
                // otherwise 360 by 600 is passed.
                int[] size = LittleVideoConfig.getInstance().getAdSize();
                if (size[0] > 0 && size[1] > 0)
                    adToutiaoNativeView.setPortrait(0, size[0], size[1]);
                else adToutiaoNativeView.setPortrait(0, 360, 600);
                mAdView = adToutiaoNativeView;
                mAdView.create(activity, null, adEntity, thirdAdListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                thirdAdListener.onNoAD("hasNoAd");
                return;
            }
        }
        if (adSource.getAlli() == 23) {
            AdKSView adView = new AdKSView(this);
            adView.setType(1);
            mAdView = adView;
            mAdView.create(activity, null , adEntity, thirdAdListener);
        }
        if (adSource.getAlli() == 26) {
            AdKSView adView = new AdKSView(this);
            adView.setType(0);
            mAdView = adView;
            mAdView.create(activity, null, adEntity, thirdAdListener);
        }
    }


    @Override
    public void destroy() {
        // The flag is set before the view is destroyed, so a success arriving during teardown is
        // ignored.
        isCanceled = true;
        if (mAdView != null) mAdView.destroy();
    }

}
