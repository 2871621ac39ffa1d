// Stand-in for the short-video SDK's own ad server request (not served by any registry): there is
// no ad server, so every request ends in a terminal error.
package com.draralio.sdk.ylad.request;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class YLAdRequest {
    public void requestAd(AdRequestBody body, YLInnerAdListener listener) {
        YLAdEntity entity = new YLAdEntity();
        entity.setPid(body.getAdID());
        listener.onError(202, entity, 2002, "no ad server");
    }
}
