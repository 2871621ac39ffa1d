/*
 * Requests ads from the GDT SDK in six formats (splash, reward video, full-screen video, banner,
 * interstitial and native express) and turns each SDK callback into a call on the caller's
 * YLAdListener, which may be null. Every request method except the banner one first probes for a
 * GDT class and reports an error instead of loading when it is missing. Except for the splash,
 * each request stores its SDK object or loaded view on the AdEntity with setLoad. The show step
 * for reward video, full-screen video and interstitial reads it back from there, and destroy later
 * finds it there. Loading is asynchronous, so results arrive only through the listener callbacks.
 */
package com.draralio.sdk.adlib.GDT;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.util.List;

public class GDTRequest {

    /**
     * Builds a container that the SDK fetches and shows the splash into. The same container is
     * handed to the listener in onSuccess, and its tag tracks the countdown so that a dismissal
     * can be told apart as a timeout or a skip.
     */
    public static void requestSplash(final YLAdListener listener, final AdEntity ad, String account_id, String pos_id, final Activity activity) {
        try {
            // Probing a GDT class lets a host without the SDK get an onError callback here instead
            // of a class-loading error when a GDT type is first used below.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }
        final FrameLayout container = new FrameLayout(activity);
        // the tag holds the remaining countdown in ms
        container.setTag(5000L);
        SplashAD splashAD = new SplashAD(activity, account_id, pos_id, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (listener != null) {
                    Object o = container.getTag();
                    if (o instanceof Long) {
                        long millisLeft = (long) o;
                        // Under 600 ms left counts as the countdown having run out: a last tick of
                        // 400 gives onTimeOver, while a dismissal after a tick of 3200 gives
                        // onSkip.
                        if (millisLeft < 600)
                            listener.onTimeOver(1, false, ad);
                        else
                            listener.onSkip(1, false, ad);
                    } else {
                        listener.onSkip(1, false, ad);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null)
                    listener.onShow(1, false, ad);
            }

            @Override
            public void onADClicked() {
                if (listener != null)
                    listener.onClick(1, false, ad);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Each tick overwrites the tag with the time still left, which onADDismissed then
                // reads.
                container.setTag( millisUntilFinished);
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                // Success hands over the container itself, which only shows the splash once the
                // caller attaches it to a visible layout.
                if (listener != null)
                    listener.onSuccess(1, false, container, ad);
            }
        });




        // Loading and display both go through this one call, and all results come back through the
        // listener above.
        splashAD.fetchAndShowIn(container);
    }

    /**
     * Loads a reward video and shows it as soon as it loads. Earning the reward is reported as
     * onTimeOver, and closing is reported as onClose.
     */
    public static void requestRewardVideo(final YLAdListener listener, final AdEntity ad, String account_id, String pos_id, Activity activity) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }

        // Runs after the SDK probe, so a null entity still gets the "has no gdt sdk" error when
        // the SDK is missing. Otherwise it returns with no callback at all, because
        // showRewardVideo needs the entity to hold the ad.
        if (ad == null) {
            return;
        }
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, account_id, pos_id, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (listener != null)
                    listener.onSuccess(1, false, null, ad);
                // The ad is shown straight after onSuccess, and it is read back from the entity
                // rather than from the local variable.
                showRewardVideo(ad);

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                if (listener != null)
                    listener.onShow(1, false, ad);
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                // Earning the reward is reported as onTimeOver, the same event the splash uses for
                // a countdown that ran out.
                if (listener != null)
                    listener.onTimeOver(1, false, ad);
            }

            @Override
            public void onADClick() {
                if (listener != null)
                    listener.onClick(1, false, ad);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                if (listener != null)
                    listener.onClose(1, false, ad);
            }

            @Override
            public void onError(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }
        });
        // Stored before loadAD so that onADLoad can find the ad on the entity.
        ad.setLoad(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * Shows the reward video held by the entity unless it has already been shown. An entity
     * holding anything else, or nothing, is ignored.
     */
    private static void showRewardVideo(AdEntity adEntity) {
        Object load = adEntity.getLoad();
        if (load instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) load;
            if (!rewardVideoAD.hasShown())
                rewardVideoAD.showAD();
        }
    }

    /**
     * Loads a full-screen interstitial video that autoplays muted and shows it full screen from
     * onADReceive. Visibility is reported on exposure rather than on open.
     */
    public static void requestFullVideo(final YLAdListener listener, final AdEntity ad, String account_id, String pos_id, final Activity context) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }
        if (ad == null)
            return;

        final UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(context, account_id, pos_id, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (listener != null)
                    listener.onSuccess(1, false, null, ad);
                // The ad is read back from the entity, so it is shown only if the setLoad below
                // has already stored it.
                Object load = ad.getLoad();
                if (load instanceof UnifiedInterstitialAD) {
                    UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) load;
                    unifiedInterstitialAD.showFullScreenAD(context);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // onShow fires on exposure, while onADOpened stays empty.
                if (listener != null)
                    listener.onShow(1, false, ad);
            }

            @Override
            public void onADClicked() {
                if (listener != null)
                    listener.onClick(1, false, ad);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (listener != null)
                    listener.onClose(1, false, ad);
            }
        });

// 设置视频播放策略
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build());
// 设置视频广告的最大最小时长
        unifiedInterstitialAD.setMaxVideoDuration(60);
        unifiedInterstitialAD.setMinVideoDuration(10);
        // setLoad runs after loading starts. An onADReceive that fired before setLoad would find
        // no interstitial and would not show it.
        unifiedInterstitialAD.loadFullScreenAD(); // 加载全屏视频广告
        ad.setLoad(unifiedInterstitialAD);
    }
    /**
     * Wraps a banner view in a white container and hands that container to the listener once an ad
     * is received. No SDK probe or null check runs before this method starts.
     */
    public static void requestExpressBanner(final YLAdListener listener, final AdEntity ad, String account_id, String pos_id, Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(Color.WHITE);

        UnifiedBannerView bannerView = new UnifiedBannerView(activity, account_id, pos_id, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (listener != null)
                    listener.onError(1, ad, adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                if (listener != null)
                    listener.onSuccess(1, false, container, ad);
            }

            @Override
            public void onADExposure() {
                if (listener != null)
                    listener.onShow(1, false, ad);
            }

            @Override
            public void onADClosed() {
                if (listener != null)
                    listener.onClose(1, false, ad);
            }

            @Override
            public void onADClicked() {
                if (listener != null)
                    listener.onClick(1, false, ad);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // The banner is added before loading, so the container passed to onSuccess already holds
        // it.
        container.addView(bannerView);
        bannerView.setRefresh(30);//设置广告轮播时间，单位为s
        // Stored before loading so that destroy can find and release the banner.
        ad.setLoad(bannerView);
        bannerView.loadAD();
    }

    /**
     * Follows the same flow as requestFullVideo, but the received ad is shown as a regular
     * interstitial with show instead of full screen.
     */
    public static void requestInteraction(final YLAdListener listener, final AdEntity ad, String account_id, String pos_id, final Activity context) {

        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }
        if (ad == null)
            return;

        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(context, account_id, pos_id, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (listener != null)
                    listener.onSuccess(1, false, null, ad);
                // As in requestFullVideo, the ad is taken from the entity, so it is shown only if
                // the setLoad below ran before this callback.
                Object load = ad.getLoad();
                if (load instanceof UnifiedInterstitialAD) {
                    UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) load;
                    unifiedInterstitialAD.show(context);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                if (listener != null)
                    listener.onShow(1, false, ad);
            }

            @Override
            public void onADClicked() {
                if (listener != null)
                    listener.onClick(1, false, ad);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (listener != null)
                    listener.onClose(1, false, ad);
            }
        });

        iad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build());
// 设置视频广告的最大最小时长
        iad.setMaxVideoDuration(60);
        iad.setMinVideoDuration(10);

        iad.loadAD();
        ad.setLoad(iad);
    }

    /**
     * Requests one full-width, auto-height express view. The first view returned goes to the
     * listener, is rendered, and is stored on the entity for destroy.
     */
    public static void requestNativeExpress(final YLAdListener listener, final AdEntity ad, String account_id, String pos_id, Activity activity) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(1, ad, "has no gdt sdk");
            }
            return;
        }
        if (ad == null)
            return;

        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), account_id, pos_id, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(final List<NativeExpressADView> list) {
                // A null or empty list returns with no listener callback at all, neither success
                // nor error.
                if (list == null || list.isEmpty())
                    return;
                if (listener != null) {
                    // The view is handed over before render is called, so a later rendering
                    // failure arrives separately as onRenderFail.
                    listener.onSuccess(1, false, list.get(0), ad);
                }
                list.get(0).render();
                ad.setLoad(list.get(0));
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onError(1, ad, "onRenderFail");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onShow(1, false, ad);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onClick(1, false, ad);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onClose(1, false, ad);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(1, ad, adError.getErrorMsg());
                }
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);
        // Asks for a single ad, and onADLoaded uses only the first list entry in any case.
        nativeExpressAD.loadAD(1);
    }


    /**
     * Releases whatever the entity holds if it is a native express view, a banner or an
     * interstitial. A reward video, or any other object, is left alone.
     */
    public static void destroy(AdEntity ad) {
        Object load = ad.getLoad();
        if (load instanceof NativeExpressADView) {
            NativeExpressADView gdtADView = (NativeExpressADView) load;
            gdtADView.destroy();
        }
        if (load instanceof UnifiedBannerView) {
            UnifiedBannerView unifiedBannerView = (UnifiedBannerView) load;
            unifiedBannerView.destroy();
        }
        if (load instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) load;
            unifiedInterstitialAD.destroy();
        }
    }
}
