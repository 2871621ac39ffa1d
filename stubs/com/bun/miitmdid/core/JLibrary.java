/*
 * Stand-in for the MSA device-id SDK's JLibrary (com.bun.miitmdid.core), which no registry serves:
 * the real one loads the SDK's native library before any device-id call; there is none here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
