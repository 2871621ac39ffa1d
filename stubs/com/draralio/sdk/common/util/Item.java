// Stand-in for the short-video SDK's preference keys (not served by any registry).
package com.draralio.sdk.common.util;

public class Item {
    public static final String PREF_HISTORY_JSON = "pref_history_json";
}
