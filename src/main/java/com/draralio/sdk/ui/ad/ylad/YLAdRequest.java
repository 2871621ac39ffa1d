/*
 * Requests an ad for one slot over the network and turns the reply into an AdEntity for a
 * YLAdListener. requestAd posts parameters built from the caller's entity and converts the parsed
 * response for the same slot id. It copies placement fields from the request entity onto the
 * result, then reports success or failure with code 202.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.text.TextUtils;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestHelper;
import com.draralio.sdk.ui.ad.request.mt.MTAdResponseHelper;

import java.util.UUID;

public class YLAdRequest extends Request {
    /**
     * Returns without any callback when the slot id is empty, so a listener waiting on this call
     * hears nothing in that case.
     */
    public void requestAd(AdEntity adEntity, YLAdListener adListener) {
        final String adSlotId = adEntity.getAdSlotId();
        if(TextUtils.isEmpty(adSlotId))
            return;

        request(Urls.getAdUrl("/s?"), MTAdRequestHelper.getRequestParam(adEntity), new NSubscriber2<MTAdEntity>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(adListener != null)
                    adListener.onError(202,adEntity,e.getMessage());
            }

            @Override
            public void onNext(MTAdEntity mtAdEntity) {
                super.onNext(mtAdEntity);
                if(adListener == null)
                    return;

                // A null result means the response held no ad for this slot, and it is reported as
                // an error with the message "no ad".
                AdEntity adResult = MTAdResponseHelper.getAdEntity(adSlotId, mtAdEntity);

                if(adResult != null) {
                    // Each successful result gets a fresh random request id. The response's own ad
                    // source is kept and is only filled from the request when it is missing.
                    adResult.setReqId(UUID.randomUUID().toString());
                    adResult.setSuccess(true);
                    adResult.setSources(adEntity.getSources());

                    if (adResult.getAdSource() == null) {
                        adResult.setAdSource(adEntity.getAdSource());
                    }

                    adResult.setGoods_id(adEntity.getGoods_id());
                    adResult.setAdPos(adEntity.getAdPos());
                    adResult.setIdx(adEntity.getIdx());
                    adResult.setIndex(adEntity.getIndex());
                    adResult.setPosition(adEntity.getPosition());
                    adResult.setChannelID(adEntity.getChannelID());
                    adListener.onSuccess(202, true, null, adResult);
                }else{
                    adListener.onError(202,adEntity,"no ad");
                }
            }
        });
    }

}
