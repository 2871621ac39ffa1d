// Stand-in for the short-video SDK's log helper (not served by any registry): writes to android.util.Log.
package com.draralio.sdk.common.util;

import android.util.Log;

public class FSLogcat {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
