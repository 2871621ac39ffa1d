// Stand-in for the short-video SDK's preference store (not served by any registry): SharedPreferences
// of the application given to YLUIInit.
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralio.sdk.ui.YLUIInit;

public class Preference {
    private static final Preference INSTANCE = new Preference();

    public static Preference instance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return YLUIInit.getInstance().getApplication().getSharedPreferences("yl_sdk_pref", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
