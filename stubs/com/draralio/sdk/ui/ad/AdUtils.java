// Stand-in for the short-video SDK's ad view helper, older stack (not served by any registry).
package com.draralio.sdk.ui.ad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ylad.view.AdContainerView;

public class AdUtils {
    /** Copies the container's last touch points onto the entity's report values. */
    public static void setXY(AdEntity entity, View view) {
        if (entity == null || !(view instanceof AdContainerView)) return;
        AdContainerView container = (AdContainerView) view;
        entity.getAdReportParams().dScreenX = container.getDScreenX();
        entity.getAdReportParams().dScreenY = container.getDScreenY();
        entity.getAdReportParams().uScreenX = container.getUScreenX();
        entity.getAdReportParams().uScreenY = container.getUScreenY();
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }
}
