// Stand-in for the keep-alive module (com.yj.keepalive): a device-level service that is not rebuilt
// here. Nothing is started and no address is known.
package com.yj.keepalive;

import android.content.Context;

public class KeepAlive {
    public static void startAliveService(Context context, boolean foreground) {}

    /** The device's last known address; null: none known. */
    public static String getAddr() {
        return null;
    }
}
