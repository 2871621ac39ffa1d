/*
 * Routes an ad request to the matching GDTRequest call based on the ad type, using the stored app
 * id and the placement id from the ad's source. The context is held through a WeakReference. Every
 * supported type needs it to still resolve to an Activity; otherwise the listener gets onError
 * with code 1. destroyEntity hands a loaded ad back to GDTRequest for cleanup.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;

import com.draralio.sdk.adlib.GDT.GDTRequest;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.lang.ref.WeakReference;

public class GDTEngine {
    private String appid;//应用id
    /**
     * Weak, so this engine does not keep an Activity alive. Once that Activity is collected, get()
     * returns null and every request fails the Activity check.
     */
    private WeakReference<Context> context;//上下文...

    public GDTEngine(String appid, Context context) {
        this.appid = appid;
        this.context = new WeakReference<Context>(context);
    }

    //请求...
    public void request(YLAdListener listener, AdEntity adEntity, AdConstants.AdName adName) {
        // A missing ad type, ad, source or placement id is reported as onAdEmpty with code 1;
        // adEntity may itself be null in that call.
        if (adName == null || adEntity == null || adEntity.getAdSource() == null ||
                adEntity.getAdSource().getPsid() == null) {
            if (listener != null) listener.onAdEmpty(1, false, adEntity);
            return;
        }

        // A null or empty app id ends the request without any listener call.
        if (appid == null || appid.length() < 1) return;

        switch (adName) {
            // FEED_INTERSTITIAL shares requestInteraction with the three interstitial types
            // further down.
            case FEED_INTERSTITIAL:
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通banner～");
                    return;
                }
                GDTRequest.requestInteraction(listener, adEntity, appid,
                        adEntity.getAdSource().getPsid(), (Activity) context.get());
                break;
            case EXPRESS_BANNER://banner广告内容
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通banner～");
                    return;
                }
                GDTRequest.requestExpressBanner(listener, adEntity, appid,
                        adEntity.getAdSource().getPsid(), (Activity) context.get());
                break;
            case FULL_SCREEN://全屏广告...
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通全屏广告～");
                    return;
                }
                GDTRequest.requestFullVideo(listener, adEntity, appid,
                        adEntity.getAdSource().getPsid(), (Activity) context.get());
                break;
            case SPLASH://开屏广告
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通开屏～");
                    return;
                }
                GDTRequest.requestSplash(listener, adEntity, appid,
                        adEntity.getAdSource().getPsid(), (Activity) context.get());
                break;
            case REWARD_VIDEO://激励视频
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通激励视频～");
                    return;
                }
                GDTRequest.requestRewardVideo(listener, adEntity, appid, adEntity.getAdSource().getPsid(),
                        (Activity) context.get());
                break;
            case PLAYER_INTERSTITIAL:
            case VERTICAL_INTERSTITIAL:
            case H5_INTERSTITIAL://插屏
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通banner～");
                    return;
                }
                GDTRequest.requestInteraction(listener, adEntity, appid,
                        adEntity.getAdSource().getPsid(), (Activity) context.get());
                break;
            // Pre-roll, pause and post-roll slots all go through requestNativeExpress.
            case POST_PLAYER:
            case PLAYER_PAUSE:
            case PRE_PLAYER://原生插屏
                if (context == null
                        || !(context.get() instanceof Activity)) {
                    listener.onError(1, adEntity, "容器不是Activity，无法使用广点通banner～");
                    return;
                }
                GDTRequest.requestNativeExpress(listener, adEntity, appid,
                        adEntity.getAdSource().getPsid(), (Activity) context.get());
                break;
            // Ad types not listed produce no request and no listener call.
            default:
                return;
        }
    }


    /**
     * Only an entity whose getLoad() is non-null is passed to GDTRequest.destroy; any other entity
     * is left as it is.
     */
    public void destroyEntity(AdEntity adEntity) {
        if (adEntity == null || adEntity.getLoad() == null) return;
        GDTRequest.destroy(adEntity);
    }
}
