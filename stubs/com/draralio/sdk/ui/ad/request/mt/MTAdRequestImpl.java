// Stand-in for the short-video SDK's own ad server request (not served by any registry): there is
// no ad server, so every request fails.
package com.draralio.sdk.ui.ad.request.mt;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

public class MTAdRequestImpl {
    public void requestAd(AdEntity adEntity, AdRequestListener listener) {
        if (listener != null) listener.onFail("-1", "no ad server");
    }
}
