// Stand-in for the short-video SDK's ad page configuration, older stack (not served by any
// registry).
package com.draralio.sdk.ui.ad.entity.mt;

public class MTAdConfig {
    public static class PageConfig {
        private int show_time;

        public int getShow_time() { return show_time; }
    }
}
