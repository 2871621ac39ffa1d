/*
 * Loads one Baidu native feed ad for an AdEntity and fills the entity with what the caller needs
 * to display and track it. request stores the activity, entity and listener in fields, validates
 * them, then registers the app id and asks BaiduNative for ads on the entity's psid. On load, one
 * response is picked and copied into a Material. The response is stored as the entity's load and
 * given expose and click hooks that report to YLReport and forward to the response, and then
 * onSuccess fires. Errors go through fail, which logs and calls onFail.
 */
package com.draralio.sdk.baidu;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduAdNativeRequest {
    private static final String TAG = BaiduAdNativeRequest.class.getSimpleName();
    protected AdEntity mAdEntity;
    protected Activity mActivity;
    protected AdRequestListener mAdListener;
    private String mAdSlot;

    /**
     * The fields are overwritten on each call, so one instance follows only its latest request.
     */
    public void request(Activity activity, AdEntity adEntity, AdRequestListener adRequestListener) {
        this.mAdEntity = adEntity;
        this.mActivity = activity;
        this.mAdListener = adRequestListener;
        // check runs before request() sets mAdSlot, so a failure here reaches onFail with a null
        // slot.
        if (!check()) return;
        request();
    }

    private boolean check() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null || mActivity == null) {
            fail("request baidu ad illegal, null adsoure ");
            return false;
        }
        return true;
    }

    protected void request() {

        String appid = mAdEntity.getAdSource().getAppid();
        AdView.setAppSid(mActivity, appid);

        mAdSlot = mAdEntity.getAdSource().getPsid();

        BaiduNative baiduNative = new BaiduNative(mActivity, mAdSlot, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                fail("request baidu ad fail" + errorCode);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list ends the request with neither onSuccess nor onFail.
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // pick one of the returned ads at random
                    Random random = new Random();
                    // nextInt(size) gives an index from 0 to size-1, so with three responses any
                    // of indexes 0, 1 or 2 can be chosen.
                    int i = random.nextInt(size);
                    NativeResponse nativeResponse = list.get(i);
                    updateEntity(nativeResponse);
                    success();
                }
            }
        });

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(requestParameters);
    }


    private void updateEntity(final NativeResponse nativeResponse) {
        AdEntity.Material material = new AdEntity.Material();
        material.setIcon(nativeResponse.getIconUrl());
        material.setImg(nativeResponse.getImageUrl());
        material.setTitle(nativeResponse.getTitle());
        material.setSubTitle(nativeResponse.getDesc());
        mAdEntity.setLoad(nativeResponse);
        // One report body is shared by the expose and click hooks below, so both events carry the
        // same ids.
        final AdReportBody body = new AdReportBody();
        body.setAd_id(mAdEntity.getAdSlotId());
        body.setAd_source(String.valueOf(2));
        body.setAd_type(mAdEntity.getAdPos());
        body.setPos(mAdEntity.getPosition());
        body.setReq_id(mAdEntity.getReqId());
        body.setBuffer(1);

        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View adView) {
                // The show event is reported once per entity through the reported flag, but
                // recordImpression is forwarded to Baidu on every expose.
                if (!mAdEntity.isReported()) {
                    FSLogcat.d("AdReport", " show baidu" + mAdEntity.getAdSlotId());
                    YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);
                    mAdEntity.setReported(true);
                }
                nativeResponse.recordImpression(adView);
            }
        });
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View view) {
                FSLogcat.d("AdReport", " click baidu" + mAdEntity.getAdSlotId());
                // Clicks are reported every time, with no once-only flag.
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
                nativeResponse.handleClick(view);
            }
        });
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        mAdEntity.setMaterials(materials);
    }

    private void success() {
        if (mAdListener != null)
            mAdListener.onSuccess(mAdEntity);
    }

    /**
     * Logs the slot id, or null when there is no entity, and passes mAdSlot, which is still null
     * if request() never ran.
     */
    private void fail(String error) {
        Log.e(TAG, "request baidu ad fail" + (mAdEntity == null ? null : mAdEntity.getAdSlotId()) + " " + error);
        if (mAdListener != null)
            mAdListener.onFail(mAdSlot, error);
    }
}
