// Stand-in for the short-video SDK's own ad request parameters (not served by any registry).
package com.draralio.sdk.ui.ad.request.mt;

import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.HashMap;
import java.util.Map;

public class MTAdRequestHelper {
    public static Map<String, String> getRequestParam(AdEntity adEntity) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", adEntity.getAdSlotId());
        return params;
    }
}
