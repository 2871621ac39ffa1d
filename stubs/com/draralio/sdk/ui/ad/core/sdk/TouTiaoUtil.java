// Stand-in for the short-video SDK's Pangle setup helper (not served by any registry): the Pangle
// stand-in needs no set-up.
package com.draralio.sdk.ui.ad.core.sdk;

import android.content.Context;

public class TouTiaoUtil {
    public static void init(String appId, Context context) {
    }
}
