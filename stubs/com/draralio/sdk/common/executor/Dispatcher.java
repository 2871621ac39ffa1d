// Stand-in for the short-video SDK's executor dispatchers (not served by any registry).
package com.draralio.sdk.common.executor;

public enum Dispatcher {
    MAIN, IO
}
