/*
 * Loads and shows ads through the TTAdSdk native loader and turns each SDK callback into a
 * YLAdListener call. request() validates the ad, builds one AdSlot from the source's placement id
 * and from sizes chosen per ad type, then hands it to one of five request methods. Each method
 * registers a load listener and, once the ad loads, an interaction listener. Full-screen, reward
 * and interstitial ads are shown on the stored context cast to Activity, while banner and splash
 * views reach the caller through onSuccess. Errors report adEntity.getAdAlli(), while most other
 * events report the source's getAlli().
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.sdk.TouTiaoUtil;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.util.List;

public class TouTiaoEngine {

    private TTAdNative mTTAdNative;
    /**
     * Stored as given; the full-screen, reward and interstitial paths cast it to Activity when
     * they show the ad.
     */
    private Context context;

    public TouTiaoEngine(String appId, Context context) {
        // Initialisation runs before TTAdSdk.getAdManager() is asked for the native loader that
        // every request method uses.
        TouTiaoUtil.init(appId, context);
        this.context = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    public void request(YLAdListener listener, AdEntity adEntity, AdConstants.AdName adName) {
        // A missing ad type, ad, source or placement id gives onAdEmpty with code 1 and no SDK
        // call.
        if (adName == null || adEntity == null || adEntity.getAdSource() == null ||
                adEntity.getAdSource().getPsid() == null) {
            if (listener != null) listener.onAdEmpty(1, false, adEntity);
            return;
        }
        // The 720 by 1280 defaults are kept for splash, reward and full-screen; the interstitial
        // and banner cases replace them below.
        int imageSizeW = 720;
        int imageSizeH = 1280;
        // Each request asks for a single ad with deep links enabled, keyed by the source's
        // placement id.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adEntity.getAdSource().getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(imageSizeW, imageSizeH);
        // Ad types without a case here, such as PRE_PLAYER, leave the method with no request and
        // no listener call.
        switch (adName) {
            case REWARD_VIDEO:
                // Reward ads are shown with (Activity) context in onRewardVideoAdLoad, so a
                // non-Activity context is rejected before loading.
                if (!(context instanceof Activity)) {
                    if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, "激励视频context 必须是activity");
                    return;
                }
                builder.setExpressViewAcceptedSize(500, 500);
                requestRewardVideo(listener, adEntity, builder.build());
                break;
            case SPLASH:
                // Splash has no Activity check and no express size; it uses only the default slot
                // settings.
                requestSplash(listener, adEntity, builder.build());
                break;
            case FEED_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
            case VERTICAL_INTERSTITIAL:
            case H5_INTERSTITIAL:
                // The interstitial is shown with (Activity) context after rendering, hence the
                // same Activity check.
                if (!(context instanceof Activity)) {
                    if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, "激励视频context 必须是activity");
                    return;
                }
                // Express width 300 with height 0, and the image size becomes 640 by 320 instead
                // of the default.
                builder.setExpressViewAcceptedSize(300, 0);
                imageSizeW = 640;
                imageSizeH = 320;
                builder.setImageAcceptedSize(imageSizeW, imageSizeH);
                requestInteraction(listener, adEntity, builder.build());
                break;
            case EXPRESS_BANNER:
                // Banner asks for a 600 by 100 express view and 600 by 320 images. It needs no
                // Activity because its view is returned through onSuccess.
                builder.setExpressViewAcceptedSize(600, 100);
                imageSizeW = 600;
                imageSizeH = 320;
                builder.setImageAcceptedSize(imageSizeW, imageSizeH);
                requestBanner(listener, adEntity, builder.build());
                break;
            // onFullScreenVideoAdLoad casts context to Activity, so a non-Activity context is
            // reported as an error before the request.
            case FULL_SCREEN:
                if (!(context instanceof Activity)) {
                    if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, "全屏视频context 必须是activity");
                    return;
                }
                builder.setExpressViewAcceptedSize(500, 500);
                // setOrientation(1) is applied only to the full-screen slot.
                requestFullScreen(listener, adEntity, builder.setOrientation(1).build());
                break;
        }
    }

    /**
     * FULL_SCREEN
     */
    public void requestFullScreen(YLAdListener listener, AdEntity adEntity, AdSlot adSlot) {
        // onSuccess fires with a null view as soon as the ad loads, before the interaction
        // listener is set and the ad is shown. Cache and video-completion callbacks are not
        // forwarded.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, message);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd fullScreenVideoAd) {
                if (listener != null) listener.onSuccess(adEntity.getAdSource().getAlli(), false, null, adEntity);
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) listener.onShow(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null) listener.onClick(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) listener.onClose(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null) listener.onSkip(adEntity.getAdSource().getAlli(), false, adEntity);
                    }
                });
                // Shown right after loading, on the context cast to Activity; request() has
                // already checked that cast for FULL_SCREEN.
                fullScreenVideoAd.showFullScreenVideoAd((Activity) context);
            }
        });
    }


    /**
     * BANNER
     */
    public void requestBanner(YLAdListener listener, AdEntity adEntity, AdSlot adSlot) {
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is used, matching the slot's ad count of 1.
                TTNativeExpressAd ad = ads.get(0);
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) listener.onClick(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) listener.onShow(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Unlike the full-screen and reward paths, success is reported only after
                        // rendering, and it carries the rendered view for the caller to place.
                        if (listener != null) listener.onSuccess(adEntity.getAdSource().getAlli(), false, view, adEntity);
                    }
                });
                // render() leads to onRenderSuccess or onRenderFail on the listener set just
                // above, so that listener has to be attached first.
                ad.render();
            }
        });
    }

    /**
     * INTERSTITIAL
     */
    public void requestInteraction(YLAdListener listener, AdEntity adEntity, AdSlot adSlot) {
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Declared final so that the render callback can show this same ad.
                final TTNativeExpressAd interactionAd = ads.get(0);
                interactionAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) listener.onClick(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) listener.onShow(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (listener != null) {
                            // The ad is shown on the Activity before onSuccess is sent, and the
                            // listener receives no view.
                            interactionAd.showInteractionExpressAd((Activity) context);
                            listener.onSuccess(adEntity.getAdSource().getAlli(), false, null, adEntity);
                        }
                    }
                });
                interactionAd.render();
            }
        });
    }


    /**
     * REWARD_VIDEO
     */
    public void requestRewardVideo(final YLAdListener listener, final AdEntity adEntity, AdSlot adSlot) {
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Success with a null view is reported on load, before the interaction listener is
                // attached and the ad is shown.
                if (listener != null) listener.onSuccess(adEntity.getAdSource().getAlli(), false, null, adEntity);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) listener.onShow(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null) listener.onClick(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) listener.onClose(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error after loading also arrives as onError, with a fixed
                        // message instead of an SDK message.
                        if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, "激励视频加载失败");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // A passed reward verification is forwarded as onTimeOver with a fixed code 1.
                        // The amount and name are discarded.
                        if (listener != null && rewardVerify) listener.onTimeOver(1, false, adEntity);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null) listener.onSkip(adEntity.getAdAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                });
                // Shown only after the interaction listener is attached, so onAdShow and the later
                // events reach the listener.
                ad.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * SPLASH
     */
    public void requestSplash(final YLAdListener listener, final AdEntity adEntity, AdSlot adSlot) {
        // Load errors and the SDK's onTimeout callback both become onError. A loaded ad is
        // forwarded as described below, and 3000 is the extra argument that loadSplashAd takes
        // after the listener.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, message);
            }

            @Override
            public void onTimeout() {
                if (listener != null) listener.onError(adEntity.getAdAlli(), adEntity, "time out");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The splash view goes to the caller through onSuccess. Click, show, skip and
                // time-over are forwarded by the interaction listener attached right after.
                if (listener != null) listener.onSuccess(adEntity.getAdSource().getAlli(), false, ad.getSplashView(), adEntity);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) listener.onClick(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) listener.onShow(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) listener.onSkip(adEntity.getAdSource().getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) listener.onTimeOver(adEntity.getAdSource().getAlli(), false, adEntity);
                    }
                });
            }
        }, 3000);
    }
}
