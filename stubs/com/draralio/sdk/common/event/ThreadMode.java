// Stand-in for the short-video SDK's event bus thread modes (not served by any registry).
package com.draralio.sdk.common.event;

public enum ThreadMode {
    POSTING, MAIN
}
