/*
 * Loads one related ad: it first asks MTAdRequestImpl for the entity and shows the result in an
 * AdOriginalView, and on failure falls back to a third-party view chosen by the entity's AdSource
 * alli code. isCanceled is cleared at the start of each request and set by destroy(), so late
 * success callbacks are dropped. The activity is held weakly and passed on as is, so views may
 * receive null if it was collected. Before a view is made, updateAdEntity copies slot data from
 * the original entity into the one that came back.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class RelateAdItem extends AbsAd {
    private AbsAdView mAdView;
    private WeakReference<Activity> mActivityRef;
    private AdListener mAdListener;
    private AdEntity mAdEntity;
    /**
     * Cleared by request() and set by destroy(); checked in the request callbacks and in the
     * fallback success path.
     */
    private boolean isCanceled;


    /**
     * Stores the entity first because the three-argument request() runs with whatever mAdEntity
     * already holds.
     */
    public void request(Activity activity, ViewGroup container, AdEntity adEntity, AdListener adListener) {
        mAdEntity = adEntity;
        request(activity, container, adListener);
    }

    /**
     * Intentionally empty; showing is left to the created ad view.
     */
    @Override
    public void show(ViewGroup container, AdListener adListener) {

    }

    @Override
    public void request(final Activity activity, ViewGroup container, AdListener adListener) {
        mActivityRef = new WeakReference<>(activity);
        mAdListener = adListener;
        request();
    }

    private void request() {
        // Reset here so an item can request again after destroy().
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) return;
                // mAdListener is not called here; it is handed to the AdOriginalView, which
                // reports success or failure itself.
                updateAdEntity(adEntity, mAdEntity);
                Activity activity = mActivityRef.get();
                createAdView(activity, adEntity);
            }

            @Override
            public void onFail(String status, String msg) {
                // After destroy(), the failure is dropped and no fallback runs.
                if (isCanceled) return;
                Activity activity = mActivityRef.get();
                getThirdAd(activity, mAdEntity);
            }
        });
    }


    private void getThirdAd(Activity activity, AdEntity originAdEntity) {
        // The fallback uses the original entity's AdSource; with none, the listener gets a failure
        // naming the slot id.
        final AdSource source = originAdEntity.getAdSource();
        if (source == null) {
            // 没有可用的第三方广告源
            if (mAdListener != null) {
                mAdListener.onNoAD("request mt relate ad: " + originAdEntity.getAdSlotId() + " fail");
            }
            return;
        }

        // Only onSuccess checks isCanceled; onNoAD always forwards, and "" + s turns a null
        // message into "null".
        AdListenerAdapter adListener = new AdListenerAdapter() {
            @Override
            public void onNoAD(String s) {
                if (mAdListener != null) {
                    mAdListener.onNoAD("" + s);
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                if (isCanceled) return;
                updateAdEntity(adEntity, mAdEntity);
                if (mAdListener != null) {
                    mAdListener.onSuccess(adEntity);
                }
            }
        };

        //  广点通
        if (source.getAlli() == 1) {
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, originAdEntity, adListener);
        } else if (source.getAlli() == 2) {
            // 百度
            mAdView = new AdBaiduView(this);
            mAdView.create(activity, null, originAdEntity, adListener);
        } else if (source.getAlli() == 4) {
            try {
                // Probes the classpath for the Toutiao SDK; if it is absent the wrapping listener
                // receives onNoAD("hasNoAd").
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoView adTouTiaoView = new AdToutiaoView(this);
                adTouTiaoView.setPortrait(false);
                mAdView = adTouTiaoView;
                mAdView.create(activity, null, originAdEntity, adListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                adListener.onNoAD("hasNoAd");
                return;
            }
        } else if (source.getAlli() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoNativeView adToutiaoNativeView = new AdToutiaoNativeView(this);
                adToutiaoNativeView.setPortrait(1);
                mAdView = adToutiaoNativeView;
                mAdView.create(activity, null, originAdEntity, adListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                adListener.onNoAD("hasNoAd");
                return;
            }
        }
    }

    /**
     * parentEntity is the entity returned by the request and entity is the original one; the
     * AdSource is copied whole if the returned entity has none, otherwise only its style is taken.
     */
    private void updateAdEntity(AdEntity parentEntity, AdEntity entity) {
        parentEntity.setIdx(entity.getIdx());
        parentEntity.setIndex(entity.getIndex());
        parentEntity.setPosition(entity.getPosition());
        parentEntity.setSources(entity.getSources());
        if (entity.getAdSource() != null) {
            if (parentEntity.getAdSource() == null) {
                parentEntity.setAdSource(entity.getAdSource());
            } else {
                parentEntity.getAdSource().setStyle(entity.getAdSource().getStyle());
            }
        }
        parentEntity.setChannelID(entity.getChannelID());
        // Links the current value of mAdView. On the request-success path this runs before
        // createAdView() assigns a new view, so the linked view is whichever one existed before.
        parentEntity.setAdView(mAdView);
        parentEntity.setSuccess(true);
        parentEntity.setAdPos(entity.getAdPos());
    }

    private void createAdView(Activity activity, AdEntity adEntity) {
        if (adEntity == null) return;
        mAdView = new AdOriginalView(this);
        mAdView.create(activity, null, adEntity, mAdListener);
    }


    /**
     * The flag is set before the view is destroyed, so callbacks that arrive during teardown are
     * ignored.
     */
    @Override
    public void destroy() {
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
