// Stand-in for the short-video SDK's feed ad listener (not served by any registry).
package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface AdListener {
    void onSuccess(AdEntity adEntity);

    void onNoAD(String msg);

    void onNoAD(String adSlotId, AdEntity adEntity);
}
