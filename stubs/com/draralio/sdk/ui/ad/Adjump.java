// Stand-in for the short-video SDK's ad landing page jump, older stack (not served by any
// registry): opens no page.
package com.draralio.sdk.ui.ad;

import android.content.Context;
import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public class Adjump {
    public static void jumpOld(Context context, View clicked, AdEntity entity, View container) {
    }
}
