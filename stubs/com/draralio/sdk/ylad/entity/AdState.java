// Stand-in for the short-video SDK's ad engine states (not served by any registry).
package com.draralio.sdk.ylad.entity;

public enum AdState {
    RESET(0), REQUEST(1), ERROR(2), SUCCESS(3), DESTROY(4);

    public final int value;

    AdState(int value) {
        this.value = value;
    }
}
