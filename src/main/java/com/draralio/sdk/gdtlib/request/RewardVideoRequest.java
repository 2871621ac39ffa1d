/*
 * Loads a GDT rewarded video and plays it when the host asks to render. request checks that the
 * GDT SDK is present, creates the ad with the given context and starts loading. The SDK's load,
 * show, reward, click, close and error events are mapped onto the YLInnerAdListener. onRender
 * plays the stored ad at most once per load, and onDestroy clears it.
 */
package com.draralio.sdk.gdtlib.request;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class RewardVideoRequest extends BaseGDTRequest{

    /**
     * Created in request and cleared by onDestroy; onRender reads it.
     */
    private RewardVideoAD ad;

    public RewardVideoRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, final Context context) {
        if(innerAdListener == null){
            FSLogcat.e("YL_AD_GDT:","listener can not be null");
            return;
        }
        try {
            // A missing GDT SDK ends the request with error 1002 before the ad is built.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"has no gdt sdk");
            return;
        }
        // context is passed as is, with no Activity cast.
        ad = new RewardVideoAD(context, appID, adBottom.getPsid(), new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                innerAdListener.onSuccess(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                innerAdListener.onShow(adBottom.getAlli(),false,adEntity);
            }

            // Exposure is not forwarded; onADShow already reports onShow.
            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
                // The reward callback is reported as onTimeOver; the inner listener gets no
                // separate reward event.
                innerAdListener.onTimeOver(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClick() {
                innerAdListener.onClick(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                innerAdListener.onClose(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onError(AdError adError) {
                // SDK errors use code 1002 with the SDK's own code and message in the text.
                innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"code:"+adError.getErrorCode()+"  msg:"+adError.getErrorMsg());
            }
        });
        ad.loadAD();
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // Drops the reference only; no SDK cleanup call is made.
        ad = null;
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup viewGroup, YLInnerAdListener innerAdListener) {
        // hasShown stops a loaded ad from being shown twice: the first onRender calls showAD, and
        // later ones do nothing until request loads a new ad; viewGroup is not used.
        if(ad != null && !ad.hasShown()){
            ad.showAD();
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }
}
