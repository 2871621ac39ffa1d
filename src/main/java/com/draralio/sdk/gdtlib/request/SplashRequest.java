/*
 * Fetches a GDT splash ad without displaying it, then shows it inside a host container on render.
 * request checks that the GDT SDK is present and builds the splash on an Activity with a listener
 * that maps SDK events onto the YLInnerAdListener. That listener also tracks the countdown in
 * time. On dismissal, the remaining time decides whether onTimeOver or onSkip is reported.
 * onRender draws the fetched ad into the given container.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class SplashRequest extends BaseGDTRequest{

    /**
     * Created in request and cleared by onDestroy; onRender needs it to be non-null.
     */
    private SplashAD ad;
    /**
     * Milliseconds left on the countdown, updated by onADTick; it starts at 0 and request does not
     * reset it.
     */
    private long time = 0;

    public SplashRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, final Context context) {
        if(innerAdListener == null){
            FSLogcat.e("YL_AD_GDT:","listener can not be null");
            return;
        }
        try {
            // Only tests that the GDT SDK can be found; if not, error 1002 is reported and nothing
            // is fetched.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"has no gdt sdk");
            return;
        }
        // context must be an Activity, or the cast throws before fetching.
        this.ad = new SplashAD((Activity) context, appID, adBottom.getPsid(), new SplashADListener() {
            // With the 600 threshold, a dismissal at 400 ms left reports onTimeOver and one at
            // 2500 ms left reports onSkip; if no tick has arrived yet, time is 0 and onTimeOver is
            // reported.
            @Override
            public void onADDismissed() {
                // little time left on the countdown counts as played through, otherwise as skipped
                if(time < 600){
                    innerAdListener.onTimeOver(adBottom.getAlli(),false,adEntity);
                }else{
                    innerAdListener.onSkip(adBottom.getAlli(),false,adEntity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"code:"+adError.getErrorCode()+"  msg:"+adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                innerAdListener.onShow(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                time = millisUntilFinished;
            }

            @Override
            public void onADExposure() {

            }

            // The long argument is ignored; loading only reports onSuccess, and nothing appears
            // until onRender.
            @Override
            public void onADLoaded(long l) {
                innerAdListener.onSuccess(adBottom.getAlli(),false,adEntity);
            }
        });
        // Loads without displaying, which keeps loading in request apart from display in onRender.
        this.ad.fetchAdOnly();
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // Drops the reference only, so a later onRender shows nothing.
        ad = null;
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup viewGroup, YLInnerAdListener innerAdListener) {
        if(ad != null){
            // The splash is drawn into viewGroup; with no ad, before request or after onDestroy,
            // display is skipped.
            ad.showAd(viewGroup);
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }
}
