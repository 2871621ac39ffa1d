// Stand-in for the short-video SDK's host lifecycle listener (not served by any registry).
package com.draralio.sdk.ylad.manager;

public interface LifecycleListener {
    void onPause();

    void onResume();

    void onDestroy();
}
