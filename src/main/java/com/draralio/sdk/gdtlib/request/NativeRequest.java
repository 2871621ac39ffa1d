/*
 * Loads one GDT native express ad and places its view into a host container. request checks that
 * the GDT SDK is present and asks an NativeExpressAD for a single full-width ad. The load callback
 * keeps the first returned view in ad, starts its render and reports success. Render, exposure,
 * click and close events are forwarded to the YLInnerAdListener. onRender attaches the kept view,
 * and onDestroy destroys it. Unlike the other request types, the field is filled by the callback
 * rather than by request itself.
 */
package com.draralio.sdk.gdtlib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class NativeRequest extends BaseGDTRequest{

    /**
     * Holds the single express view from the last successful load; written in onADLoaded, not in
     * request.
     */
    private NativeExpressADView ad;

    public NativeRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom  adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, final Context context) {
        if(innerAdListener == null){
            FSLogcat.e("YL_AD_GDT:","listener can not be null");
            return;
        }
        try {
            // Only checks that the GDT SDK can be found; if not, error 1002 is reported and no ad
            // manager is created.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"has no gdt sdk");
            return;
        }

        // context is passed without an Activity cast here; the size asks for full width with a
        // height chosen by the SDK.
        NativeExpressAD adManager = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT), appID, adBottom.getPsid(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A null or empty list is reported as onAdEmpty, not as an error.
                if(adList == null || adList.isEmpty()){
                    innerAdListener.onAdEmpty(adBottom.getAlli(),false,adEntity);
                }else{
                    // Only the first view is kept, matching loadAD(1); render() is started and
                    // success is reported at once, so onSuccess can come before the render result.
                    ad = adList.get(0);
                    ad.render();
                    innerAdListener.onSuccess(adBottom.getAlli(),false,adEntity);
                }
            }

            // No event is forwarded for a successful render.
            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // Render failures go to onRenderError, separate from the onError path for load
                // failures, though both use code 1002.
                innerAdListener.onRenderError(adBottom.getAlli(),adEntity,1002,"gdt render error!");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                innerAdListener.onShow(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                innerAdListener.onClick(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                innerAdListener.onClose(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"code:"+adError.getErrorCode()+"  msg:"+adError.getErrorMsg());
            }
        });
        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());  //视频广告设置
        adManager.setVideoPlayPolicy(1); //视频播放策略
        // Requests exactly one ad, which is why onADLoaded only looks at index 0.
        adManager.loadAD(1);
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        if (ad != null){
            // Destroy then null, so a repeat call or a later onRender does nothing.
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup viewGroup, YLInnerAdListener innerAdListener) {
        if(viewGroup == null){
            return;
        }
        if(ad != null){
            NativeExpressADView expressView = ad;
            // A view can have only one parent, so the express view is detached from any other
            // container first.
            if(expressView.getParent() != null && expressView.getParent() != viewGroup){
                ((ViewGroup)expressView.getParent()).removeViewInLayout(expressView);
            }
           viewGroup.setVisibility(View.VISIBLE);
            // Case trace: an empty container gets the view; a container whose first child is
            // already this view is untouched; a container holding another view is cleared and then
            // given this one.
            if (viewGroup.getChildCount() == 0) {
                viewGroup.addView(expressView);
            } else if (viewGroup.getChildAt(0) != expressView) {
                viewGroup.removeAllViewsInLayout();
                viewGroup.addView(expressView);
            }
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }
}
