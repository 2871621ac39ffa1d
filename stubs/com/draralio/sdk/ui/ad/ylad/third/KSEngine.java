// Stand-in for the short-video SDK's Kuaishou ad engine (not served by any registry): the Kuaishou
// SDK is not integrated, so every request ends with an error.
package com.draralio.sdk.ui.ad.ylad.third;

import android.content.Context;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

public class KSEngine {
    public void request(YLAdListener listener, AdEntity entity, AdConstants.AdName adName, Context context) {
        if (listener != null) listener.onError(23, entity, "kuaishou ad sdk not integrated");
    }
}
