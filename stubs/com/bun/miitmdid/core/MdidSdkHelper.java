// Stand-in for the MSA device-id SDK's entry: no OAID is available here, so the listener is never called
// (as the SDK does on an unsupported device) and the call returns the SDK's "device not supported" code.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** The result comes later, through the listener. */
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;

    /**
     * Context and isLogOn go unused here, unlike the real SDK, which reads both.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
