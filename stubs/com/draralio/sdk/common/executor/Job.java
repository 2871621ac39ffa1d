// Stand-in for the short-video SDK's executor job handle (not served by any registry).
package com.draralio.sdk.common.executor;

public interface Job {
    void cancel();
}
