// Stand-in for the short-video SDK's ad request callback (not served by any registry).
package com.draralio.sdk.ui.ad.request;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface AdRequestListener {
    void onSuccess(AdEntity adEntity);

    void onFail(String code, String msg);
}
