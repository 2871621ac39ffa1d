// Stand-in for the short-video SDK's own ad answer reader (not served by any registry): the answer
// format is not known here, so no ad is read from it.
package com.draralio.sdk.ui.ad.request.mt;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;

public class MTAdResponseHelper {
    public static AdEntity getAdEntity(String adSlotId, MTAdEntity mtAdEntity) {
        return null;
    }
}
