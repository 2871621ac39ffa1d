// Stand-in for the short-video SDK's ad slot names (not served by any registry).
package com.draralio.sdk.ylad.constant;

public class YLAdConstants {
    public enum AdName {
        BANNER("banner");

        public final String value;

        AdName(String value) {
            this.value = value;
        }
    }
}
