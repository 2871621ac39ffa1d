/*
 * Loads a GDT unified interstitial in its non-full-screen form, using loadAD and show rather than
 * the full-screen calls, and pops it over the host Activity on render. request checks that the GDT
 * SDK is present, builds the ad on an Activity, sets muted autoplay and a video length window,
 * stores it in ad and starts loading. SDK events reach the YLInnerAdListener. onRender shows
 * whatever ad is stored, and onDestroy clears it.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class InterstitialRequest extends BaseGDTRequest{

    /**
     * Set by request and cleared by onDestroy; onRender acts only while it is non-null.
     */
    private UnifiedInterstitialAD ad;

    public InterstitialRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, final Context context) {
        if(innerAdListener == null){
            FSLogcat.e("YL_AD_GDT:","listener can not be null");
            return;
        }
        try {
            // A missing GDT SDK is reported as error 1002 and stops the request before any SDK
            // object is made.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"has no gdt sdk");
            return;
        }

        // context must be an Activity, or the cast throws before loading.
        final UnifiedInterstitialAD interstitialAD = new UnifiedInterstitialAD((Activity) context, appID, adBottom.getPsid(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                innerAdListener.onSuccess(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Load failures reuse code 1002; only the message, "code:<errorCode>
                // msg:<errorMsg>", tells them apart from a missing SDK.
                innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"code:"+adError.getErrorCode()+"  msg:"+adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                innerAdListener.onShow(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClosed() {
                innerAdListener.onClose(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onVideoCached() {

            }
        });
        interstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build());  //视频广告设置
        interstitialAD.setMaxVideoDuration(60);  //最大视频时长
        interstitialAD.setMinVideoDuration(10);  //最小视频时长
        // Stored before loadAD so a render request can find the ad even before onADReceive fires.
        ad = interstitialAD;
        ad.loadAD();
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // Drops the reference only; no SDK cleanup call is made here.
        ad = null;

    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup viewGroup, YLInnerAdListener innerAdListener) {
        if(ad != null){
            // The popup is shown on the Activity behind viewGroup's context, so viewGroup must be
            // non-null and hosted in an Activity.
            ad.show((Activity) viewGroup.getContext());
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }
}
