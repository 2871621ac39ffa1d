// Stand-in for the short-video SDK's download states (not served by any registry).
package com.draralio.sdk.ylad.download;

public enum DownState {
    NONE(0), DOWNLOAD_ING(1), DOWNLOAD_SUCCESS(2), ACTIVE(3);

    public final int value;

    DownState(int value) {
        this.value = value;
    }
}
