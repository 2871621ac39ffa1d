// Stand-in for the Baidu Mobads ad SDK (not served by any registry): only the members the
// short-video SDK files call. No ad is ever loaded: every request ends in onNativeFail.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    public static void setAppSid(Context context, String appSid) {
    }
}
