// Stand-in for the short-video SDK's ad landing page jump (not served by any registry): opens
// nothing.
package com.draralio.sdk.ylad.util;

import android.content.Context;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public class YLAdJumpUtil {
    public static void adJump(Context context, YLAdEntity entity) {
    }
}
