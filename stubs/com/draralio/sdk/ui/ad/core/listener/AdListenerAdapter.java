// Stand-in for the short-video SDK's feed ad listener with empty defaults (not served by any
// registry).
package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public class AdListenerAdapter implements AdListener {
    @Override
    public void onSuccess(AdEntity adEntity) {
    }

    @Override
    public void onNoAD(String msg) {
    }

    @Override
    public void onNoAD(String adSlotId, AdEntity adEntity) {
    }
}
