// Stand-in for the short-video SDK's ad view helpers (not served by any registry).
package com.draralio.sdk.ylad.util;

import android.text.TextUtils;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public class AdUtils {
    public static String getNonNullString(String text) {
        return text == null ? "" : text;
    }

    /** An ad with a download hash installs an app. */
    public static boolean isDownloadAd(YLAdEntity entity) {
        return !TextUtils.isEmpty(entity.getExtraData().getConf().getDown_hash());
    }

    public static String getButtonText(YLAdEntity entity) {
        return getNonNullString(entity.getExtraData().getConf().getButton_text());
    }
}
