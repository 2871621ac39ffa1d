// Stand-in for Umeng's configuration entry (com.umeng.commonsdk.UMConfigure): nothing is sent
// anywhere; the call is only written to logcat.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * pushSecret is ignored here.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + deviceType);
    }
}
