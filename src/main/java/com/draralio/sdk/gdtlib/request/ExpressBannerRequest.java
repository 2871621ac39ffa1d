/*
 * Loads a GDT unified banner for one ad slot and places it into a host container when asked.
 * request checks that the GDT SDK classes can be found, builds the banner on an Activity, and
 * forwards its load, exposure, click and close events to the YLInnerAdListener. It then keeps the
 * view in ad. onRender attaches that stored view and onDestroy releases it, so both depend on
 * request having run first.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class ExpressBannerRequest extends BaseGDTRequest{

    /**
     * Set at the end of request and cleared by onDestroy; null means there is nothing to render or
     * destroy.
     */
    private UnifiedBannerView ad;

    public ExpressBannerRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        if(innerAdListener == null){
            FSLogcat.e("YL_AD_GDT:","listener can not be null");
            return;
        }
        try {
            // The lookup only tests whether the GDT SDK is on the classpath; when it is absent the
            // listener gets code 1002 and no banner is built.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"has no gdt sdk");
            return;
        }

        // context must be an Activity; any other Context fails this cast with a ClassCastException
        // before anything loads.
        UnifiedBannerView banner = new UnifiedBannerView((Activity) context, appID, adBottom.getPsid(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Load failures share code 1002 with the missing-SDK case, so they differ only by
                // the message, built as "code:<errorCode>  msg:<errorMsg>".
                innerAdListener.onError(adBottom.getAlli(),adEntity,1002,"code:"+adError.getErrorCode()+"  msg:"+adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                innerAdListener.onSuccess(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADExposure() {
                innerAdListener.onShow(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClosed() {
                innerAdListener.onClose(adBottom.getAlli(),false,adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(),false,adEntity);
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
        // Sets the banner's auto-refresh interval to 30 before the first load.
        banner.setRefresh(30);
        banner.loadAD();
        // The view is stored without waiting for onADReceive, so onRender may attach a banner that
        // is still loading.
        this.ad = banner;
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        if(ad != null){
            // Destroying and then nulling makes a second onDestroy, or an onRender after it, do
            // nothing.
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
            UnifiedBannerView bannerView = ad;
            // A view can have only one parent, so the banner is detached from any other container
            // before it is added here.
            if(bannerView.getParent() != null && bannerView.getParent() != viewGroup){
                ((ViewGroup)bannerView.getParent()).removeViewInLayout(bannerView);
            }
            viewGroup.setVisibility(View.VISIBLE);
            // Case trace: an empty container gets the banner; a container whose first child is
            // already the banner is left alone; a container showing something else is cleared and
            // then given the banner.
            if (viewGroup.getChildCount() == 0) {
                viewGroup.addView(bannerView);
            } else if (viewGroup.getChildAt(0) != bannerView) {
                viewGroup.removeAllViewsInLayout();
                viewGroup.addView(bannerView);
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
