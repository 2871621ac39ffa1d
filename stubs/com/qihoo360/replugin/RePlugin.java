/*
 * Stand-in for RePlugin's host library (com.qihoo360.replugin), which no registry serves. RePlugin
 * is a plug-in host; no plug-in is installed here, so the host forwards nothing and every
 * plug-in asked for is missing.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class RePlugin {

    public static boolean preload(String pluginName) {
        return false;
    }

    public static boolean isPluginInstalled(String pluginName) {
        // Always false here; RePlugin answers true for an installed plug-in.
        return false;
    }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activity) {
        return false;
    }

    /** The Application's callbacks, handed to the plug-in host. */
    public static class App {
        public static void attachBaseContext(Application application) {
        }

        public static void onCreate() {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration config) {
        }
    }
}
